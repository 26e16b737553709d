/*
 * Backs the grid of third-level disciplines nested in each second-level row. Each cell shows only
 * a name. A tap on the cell's container posts what 3 to the Handler, with a comma-joined string of
 * the item's code, its name and the parent name given at construction. addData stores the list and
 * resets the selected position to 0.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.BookThirdDiscipline;

public class BookThirdDisciplineAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookThirdDiscipline> mList;
    private int mSelectedPosition;
    private String fartherName;
    private Handler mHandler;

    /**
     * fartherName is the second-level name this grid belongs to, and it ends every message string
     * sent on a tap.
     */
    public BookThirdDisciplineAdapter(Context context, String fartherName, List<BookThirdDiscipline> list, Handler handler) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mHandler = handler;
        this.fartherName = fartherName;
        this.mList = new ArrayList();
        addData(list);
    }

    /**
     * Keeps the caller's list object and replaces null with an empty list, so getCount never
     * fails. The selected index goes back to 0 on every call.
     */
    public void addData(List<BookThirdDiscipline> list) {
        if (list == null) {
            this.mList = new ArrayList();
        } else {
            this.mList = list;
        }
        this.mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // No holder is kept, so both views are looked up again on every bind. The tap target is
        // the container with id ll_item, not the text view.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.item_teachbookthreechoose, viewGroup, false);
        }
        RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.ll_item);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(mList.get(position).getName());
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                // With code A1, name Wheat and parent Grains, the obj sent is the string
                // "A1,Wheat,Grains".
                message.what = 3;
                // code, name and parent name, comma separated
                message.obj = mList.get(position).getCode() + "," + mList.get(position).getName() + "," + fartherName;
                mHandler.sendMessage(message);
            }
        });
        return view;
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }


}
