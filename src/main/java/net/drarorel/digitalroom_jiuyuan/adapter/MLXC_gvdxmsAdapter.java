/*
 * Grid adapter that binds typical-model beans to two-line cells, a title and a subtitle; the
 * owning screen replaces the whole list through addData, which triggers a redraw.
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
import net.drarorel.digitalroom_jiuyuan.model.MLXC_DXMSBean;

/**
 * 美丽乡村“典型模式”网格：模式名 + 代表村。
 */
public class MLXC_gvdxmsAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter; addData copies the caller's elements in, so later edits to the
     * caller's list are not seen here.
     */
    private List<MLXC_DXMSBean> mList = new ArrayList<>();

    public MLXC_gvdxmsAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 替换全部数据；null 显示为空。
     */
    public void addData(List<MLXC_DXMSBean> list) {
        // Clearing first makes every call a full replacement; passing null leaves the grid empty
        // rather than keeping old cells.
        mList.clear();
        if (list != null) mList.addAll(list);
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHold holder;
        // A recycled cell already carries its ViewHold in the tag, so findViewById runs only once
        // per inflated cell.
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_mlxc_dxms, viewGroup, false);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_dxms_title);
            holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_dxms_subtitle);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        MLXC_DXMSBean bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_subtitle.setText(bean.getSubtitle());
        return view;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_subtitle;
    }
}
