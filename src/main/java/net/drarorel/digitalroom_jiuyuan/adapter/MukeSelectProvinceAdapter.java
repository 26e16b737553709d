/*
 * City picker adapter: it shows each MukeCityData's name and, on a tap, posts a Message with what
 * 1 carrying the tapped city to the Handler given at construction, so the owning screen handles
 * the choice on that Handler's thread.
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
import net.drarorel.digitalroom_jiuyuan.model.MukeCityData;

/**
 * 慕课地区选择：显示城市名。点一行向 mHandler 发 what 1，obj 是整个 MukeCityData。
 * 与 BookSelectProvinceAdapter 同样的形状和行布局。
 */
public class MukeSelectProvinceAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MukeCityData> mList = new ArrayList<>();
    private Handler mHandler;

    public MukeSelectProvinceAdapter(Activity context, List<MukeCityData> list, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The cities are copied into the adapter's own list once; this class has no method to
        // change them afterwards, so a different list needs a new adapter.
        if (list != null) mList.addAll(list);
        mHandler = handler;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_select_province, viewGroup, false);
            viewHold.tv_province = (TextView) view.findViewById(R.id.tv_province);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // Declared final so the anonymous listener below can capture the city for this binding.
        final MukeCityData city = mList.get(i);
        viewHold.tv_province.setText(city.getCityname());
        // 每次绑定重设监听，复用的行报告它当前显示的城市
        viewHold.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on the name TextView itself rather than through the list's
                // item click.
                Message message = new Message();
                message.what = 1;
                message.obj = city;
                mHandler.sendMessage(message);
            }
        });
        return view;
    }

    class ViewHold {
        TextView tv_province;
    }
}
