/*
 * Lists price unit strings for the user to pick from, one row each. The starting strings are
 * copied into the adapter's own list in the constructor and addData can only append more. Tapping
 * a row's text sends a Message with what 1 and the chosen string as obj to the Handler given at
 * construction, which is how the pick reaches the caller.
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

/**
 * 价格单位选择适配器
 */
public class PriceUnitSelectAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter keeps its own list, so later changes to the list passed into the constructor do
     * not change the rows.
     */
    private List<String> mList = new ArrayList<String>();
    Handler mHandler;

    public PriceUnitSelectAdapter(Activity context, List<String> list, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList.addAll(list);
        mHandler = handler;
    }

    /**
     * Appends only; there is no way here to replace or remove units, e.g. 3 units plus 2 gives 5
     * rows.
     */
    public void addData(List<String> source) {
        mList.addAll(source);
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
        ViewHold viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHold();
            // The row reuses the province item layout and its text view to show a unit string.
            convertView = mInflater.inflate(R.layout.item_select_province, parent, false);
            viewHolder.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final String item = mList.get(position);
        viewHolder.tv_province.setText(item);
        // A new listener is set on every bind so a recycled row reports the string it now shows,
        // not the one it first showed.
        viewHolder.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                // The chosen unit is sent as what 1 with the string in obj; the handler's owner
                // reads both to act on the pick.
                message.what = 1;
                message.obj = item;
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }

    class ViewHold {
        TextView tv_province;
    }
}
