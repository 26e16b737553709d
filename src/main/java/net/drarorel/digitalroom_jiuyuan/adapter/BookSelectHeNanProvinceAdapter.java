/*
 * Displays province names held as plain strings and reports taps through a Handler. Each tap sends
 * a message with what 1 and the tapped name as obj, and the Handler's owner decides how to react.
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

public class BookSelectHeNanProvinceAdapter extends BaseAdapter {
    Handler mHandler;
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<String> mList = new ArrayList<>();

    /**
     * Copies the given names into the adapter's own list, so a null list throws
     * NullPointerException and later changes to the caller's list are not seen.
     */
    public BookSelectHeNanProvinceAdapter(Activity context, List<String> provinceList, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList.addAll(provinceList);
        mHandler = handler;
    }


    /**
     * Only appends and never clears, so adding the same names twice lists them twice.
     */
    public void addData(List<String> list) {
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
        // Held in a final local so the click listener sends this row's name, even after the view
        // is recycled and bound to another row.
        final String province = mList.get(i);
        viewHold.tv_province.setText(province);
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
