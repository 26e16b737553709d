/*
 * Backs a reorderable grid of app names for drag and drop, using the same cell layout as the other
 * name grid. A drag can hide the cell under the finger and move entries through swapView.
 * hidePosition names the one cell drawn INVISIBLE, so it keeps its slot while the dragged image is
 * shown elsewhere. hideView sets it, swapView moves it to the target index, and showHideView
 * resets it to -1. Tapping a visible action image posts message code 1 with the row position to
 * the Handler set through setmHandler.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

public class Dao_AppsNameGridAdapter extends BaseAdapter {

    private boolean isSeeFlag = false;

    /**
     * 记录要隐藏的Item的position位置
     */
    private int hidePosition = -1;


    private Activity mContext;
    private LayoutInflater mInflater;
    String curName;
    private Handler mHandler;

    private List<String> mList;


    public Dao_AppsNameGridAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();

    }

    /**
     * update true replaces the current names; false appends the new ones after them.
     */
    public void addData(List<String> list, boolean update) {
        if (update) mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isSeeFlag() {
        return isSeeFlag;
    }

    public void setSeeFlag(boolean seeFlag) {
        isSeeFlag = seeFlag;
        notifyDataSetChanged();

    }


    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    private List<String> getDatas() {
        if (mList != null) {
            return mList;
        }
        return null;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;

        if (convertView == null) {
            viewHold = new ViewHold();
            // Child views are looked up once per inflated cell and cached in the tag for reuse.
            convertView = mInflater.inflate(R.layout.item_appname_daohang, parent, false);
            viewHold.tv_homeAppname = (TextView) convertView.findViewById(R.id.tv_homeAppname);
            viewHold.iv_addorjian = (ImageView) convertView.findViewById(R.id.iv_addorjian);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        curName = mList.get(position);
        viewHold.tv_homeAppname.setText(curName);
        Drawable drawable = Util.getDrawable(curName);
        // Explicit bounds from the drawable's minimum size are needed for setCompoundDrawables to
        // draw it above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHold.tv_homeAppname.setCompoundDrawables(null, drawable, null, null);

        if (isSeeFlag) {
            viewHold.iv_addorjian.setVisibility(View.VISIBLE);
        } else {
            viewHold.iv_addorjian.setVisibility(View.GONE);
        }

        // Each bind sets a new listener so a recycled cell reports its current position, not an
        // earlier one.
        viewHold.iv_addorjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        });
        // Visibility is set in both branches because cells are recycled; a cell hidden for one row
        // would otherwise stay invisible when reused for another.
        if (position == hidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    //隐藏指定item
    public void hideView(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }


    //显示指定item
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();

    }

    //移除指定item
    public void removeView(int position) {
        // Later entries shift down by one index; hidePosition is not touched and still refers to
        // the same index.
        mList.remove(position);
        notifyDataSetChanged();
    }

    //交换item
    public void swapView(int draggedPos, int destPos) {
        //从前向后拖动，其他Item依次前移
        if (draggedPos < destPos) {
            // Insert a copy after the target, then drop the original; e.g. [A,B,C,D,E] with 1→3
            // becomes [A,B,C,D,B,E], then [A,C,D,B,E], so B lands at index 3.
            mList.add(destPos + 1, getItem(draggedPos));
            mList.remove(draggedPos);
        }
        //从后向前拖动，其他Item依次后移
        else if (draggedPos > destPos) {
            // Insert at the target first, which pushes the original one step right, hence remove
            // at draggedPos+1; e.g. [A,B,C,D,E] with 3→1 becomes [A,D,B,C,D,E], then [A,D,B,C,E].
            mList.add(destPos, getItem(draggedPos));
            mList.remove(draggedPos + 1);
        }
        //不管从前向后还是从后向前拖动，都将目标位置记为隐藏位置
        hidePosition = destPos;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_homeAppname;
        ImageView iv_addorjian;
    }


}
