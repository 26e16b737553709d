/*
 * Displays Province objects by their getProvinceName value and reports taps through a Handler. A
 * tap posts a message with what 1 whose obj is the Province itself, so the receiver gets the whole
 * object and not just its name.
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
import net.drarorel.digitalroom_jiuyuan.model.Province;

public class BookSelectProvinceAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Province> mList = new ArrayList<>();
    Handler mHandler;

    /**
     * Copies the given provinces into the adapter's own list, so a null list throws
     * NullPointerException and later changes to the caller's list are not seen.
     */
    public BookSelectProvinceAdapter(Activity context, List<Province> provinceList, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList.addAll(provinceList);
        mHandler = handler;
    }


    /**
     * Only appends and never clears, so repeated calls with the same items list them more than
     * once.
     */
    public void addData(List<Province> list) {
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_select_province, viewGroup, false);
            viewHold.tv_province = view
                    .findViewById(R.id.tv_province);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        final Province province = mList.get(i);
        viewHold.tv_province.setText(province.getProvinceName());
        // A new listener is set on every bind, replacing the one left over from the row this view
        // showed before, so a tap always sends the Province captured just above.
        viewHold.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1;
                message.obj = province;
                mHandler.sendMessage(message);
            }
        });
        return view;
    }

    class ViewHold {
        TextView tv_province;
    }
}
