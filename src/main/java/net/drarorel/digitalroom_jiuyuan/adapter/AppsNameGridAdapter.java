/*
 * Backs a grid where each cell shows an app name with an icon above it. Names live in the
 * adapter's own list, filled by addData or emptied by clear, each call refreshing the grid;
 * getView reuses cells through the ViewHold tag and asks Util.getDrawable for the icon by name.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

/**
 * 首页的应用网格：每格是应用名和它的图标（图标由 Util.getDrawable(名称) 给出）。
 * 与 Dao_AppsNameGridAdapter 同一套接口，只是没有增删按钮。
 */
public class AppsNameGridAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list; addData copies entries into it, so it never holds the caller's list
     * object.
     */
    private List<String> mList;

    public AppsNameGridAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * update 为 true 时替换全部数据，否则追加。数据复制到自己的列表，
     * 调用方随后清空自己的列表不影响显示。
     */
    public void addData(List<String> list, boolean update) {
        // A null list with update true simply empties the grid.
        if (update) mList.clear();
        if (list != null) mList.addAll(list);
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
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_home_appname_grid, parent, false);
            viewHold.tv_appname = (TextView) convertView.findViewById(R.id.tv_appname_grid);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        String name = mList.get(position);
        viewHold.tv_appname.setText(name);
        Drawable drawable = Util.getDrawable(name);
        if (drawable != null) {
            // setCompoundDrawables 需要先设置边界，否则不画
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // A null drawable is still passed here, which clears the icon a reused cell showed for an
        // earlier name.
        viewHold.tv_appname.setCompoundDrawables(null, drawable, null, null);
        return convertView;
    }

    /**
     * Caches the cell's text view so a recycled cell skips findViewById.
     */
    class ViewHold {
        TextView tv_appname;
    }
}
