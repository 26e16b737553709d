/*
 * Shows second-level disciplines, each row holding its name and a grid of that entry's third-level
 * children. Tapping a name posts a message with what 2 and the BookSecondDiscipline object to the
 * shared Handler. The same Handler is handed to each child BookThirdDisciplineAdapter, which posts
 * what 3 for taps in the grid, so one receiver handles both levels. addData replaces the list and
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.BookSecondDiscipline;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

public class BookSecondDisciplineAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookSecondDiscipline> mList = new ArrayList<>();
    private Handler mHandler;
    private int mSelectedPosition;
    private BookThirdDisciplineAdapter bookThirdDisciplineAdapter;

    public BookSecondDisciplineAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mHandler = handler;
    }

    /**
     * Stores the caller's list object itself, and swaps a null list for an empty one so getCount
     * stays valid.
     */
    public void addData(List<BookSecondDiscipline> list) {
        if (list == null) {
            this.mList = new ArrayList();
        } else {
            this.mList = list;

        }
        this.mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.mInflater.inflate(R.layout.item_teachbookchoose, viewGroup, false);
            // The holder stores itself as the view's tag in its own constructor, so getTag on a
            // recycled view returns it.
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_name.setText(mList.get(position).getName());
        // The listener is replaced on every bind, so it captures the position being drawn now and
        // not the one the recycled view held before.
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 2;
                message.obj = mList.get(position);
                mHandler.sendMessage(message);
            }
        });

        // A new child adapter is built on every bind, so a recycled grid always shows the current
        // row's children. The field keeps only the adapter of the row bound most recently.
        bookThirdDisciplineAdapter = new BookThirdDisciplineAdapter(mContext, mList.get(position).getName(), mList.get(position).getChildCode
                (), mHandler);
        viewHolder.gv_threedispline.setAdapter(bookThirdDisciplineAdapter);
        return view;
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {

        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class ViewHolder {

        TextView tv_name;
        MyGridView gv_threedispline;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            gv_threedispline = (MyGridView) view.findViewById(R.id.gv_treedispline);
            view.setTag(this);

        }
    }


}
