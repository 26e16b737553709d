/*
 * Lists city entries from HeNanCityBean and reports a tap on one back to the owning screen through
 * a Handler rather than a direct callback. The constructor copies the starting list into the
 * adapter's own list, addData appends more, and each row's click sends a message carrying the
 * tapped bean.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.HeNanCityBean;

public class HeNanSelectProvinceAdapter extends BaseAdapter {
    /**
     * Receives the selection messages; it must be non-null before any row is tapped.
     */
    Handler mHandler;
    private List<HeNanCityBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity mContext;

    public HeNanSelectProvinceAdapter(Activity context, List<HeNanCityBean> list, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList.addAll(list);
        mHandler = handler;
    }

    /**
     * 添加数据
     *
     * @param beanList
     */
    public void addData(List<HeNanCityBean> beanList) {
        mList.addAll(beanList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewhold;
        if (convertView == null) {
            viewhold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_select_province, parent, false);
            viewhold.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(viewhold);
        } else {
            viewhold = (ViewHold) convertView.getTag();
        }

        final HeNanCityBean province = mList.get(position);
        viewhold.tv_province.setText(province.getName());
        // The listener is set again on every getView call, so a recycled row always reports the
        // bean at its current position, not the one it first showed.
        viewhold.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg =new Message();
                // A what of 1 marks a selection, with the chosen bean in obj for the handler to
                // read.
                msg.what=1;
                msg.obj=province;
                mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }

    class ViewHold {
        TextView tv_province;
    }
}
