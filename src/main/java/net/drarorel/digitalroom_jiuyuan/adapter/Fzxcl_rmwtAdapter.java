/*
 * Shows a list of question titles, each prefixed with its one-based number. Every addData call
 * replaces the whole list and redraws.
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
import net.drarorel.digitalroom_jiuyuan.model.Fzxc_RMWTBean;

public class Fzxcl_rmwtAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Fzxc_RMWTBean> mList;
    private Activity mContext;

    public Fzxcl_rmwtAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<Fzxc_RMWTBean>();
    }
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents: old rows are cleared and the items of list are added to the adapter's
     * own list. list must not be null.
     */
    public void addData(List<Fzxc_RMWTBean> list) {
        if(mList.size()>0){
            mList.clear();
        }
        mList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits to it appear after the next notifyDataSetChanged.
     */
    public List<Fzxc_RMWTBean> getData() {
        return mList;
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

    /**
     * Caches the title view on the row's tag so recycled rows skip findViewById.
     */
    class ViewHold {
        TextView tv_title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_fzxcsingletitle, parent,false);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // The number comes from the row position rather than the bean, so the first row reads "1."
        // followed by its title, and numbers shift when rows are removed or reordered.
        hold.tv_title.setText((position+1)+"."+mList.get(position).getTitle());//编号 -  问题
        return convertView;
    }


}
