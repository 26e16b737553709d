/*
 * Shows a numbered log of sign-ins, one row per SignLog, each with its list number, the user name
 * and the sign time. addData replaces or appends entries and clear empties them. Each change
 * notifies the ListView, which calls getView again, and recycled rows reuse their TextView through
 * a ViewHold tag.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.SignLog;

public class SignLogAdapter extends BaseAdapter {



    private LayoutInflater mInflater;
    private List<SignLog> mList;
    private Activity mContext;



    public SignLogAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<SignLog>();
    }

    /**
     * flag true replaces the current entries and false appends; list must be non-null.
     */
    public void addData(List<SignLog> list, boolean flag) {
        if (flag) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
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
        ViewHold mViewHold;
        if (convertView == null) {
            mViewHold = new ViewHold();
            convertView = mInflater.inflate(
                    R.layout.item_signlog, parent, false);
            mViewHold.tv_signlog = (TextView) convertView
                    .findViewById(R.id.tv_signlog);

            // 把ViewHolder和item的布局绑定到一块
            convertView.setTag(mViewHold);
        } else {
            // 已经存在，直接拿来用
            mViewHold = (ViewHold) convertView.getTag();
        }
        SignLog signLog = mList.get(position);
        // Numbers are position + 1 and so count from 1: position 2 with name u and time t shows
        // "3. u   t", with three spaces before the time; numbers follow list order, so appended
        // entries keep counting on.
        mViewHold.tv_signlog
                .setText((position + 1) + ". " + signLog.getUsername() + "   " + signLog.getSigntime());
		return convertView;
	}


    class ViewHold {
        TextView tv_signlog;
    }


}
