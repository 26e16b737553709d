/*
 * Feeds a list widget with catalog entries, showing the catalog name of each entry in its own row.
 * The entry list starts empty; addData appends to it or replaces it, clear empties it, and each of
 * these calls notifyDataSetChanged so the widget rebuilds its rows. Rows come from getView, which
 * inflates the row layout when no old view is handed in and otherwise takes the holder stored as
 * the view's tag.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.PicGatherCatalogBean;

/**
 * 图片收集分类适配器
 */
public class PicGatherXuekeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Created in the constructor and never replaced, so the list object returned by getDatas stays
     * valid for the adapter's life.
     */
    private List<PicGatherCatalogBean> mList;

    private int mSelectedPosition;//选中的项

    public PicGatherXuekeAdapter(Context context) {
        mList = new ArrayList<>();

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * isReflash chooses between replacing and appending: true clears first, so 4 old rows and 2
     * new entries leave 2 rows; false keeps the 4 and gives 6.
     */
    public void addData(List<PicGatherCatalogBean> source, boolean isReflash) {
        if (isReflash) {
            mList.clear();
        }
        mList.addAll(source);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<PicGatherCatalogBean> getDatas() {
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

    /**
     * Ids are simply positions and are not tied to the entry itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder = null;
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the list while the list stays in charge of adding it.
        if (convertView == null) {
            viewHolder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_area, parent, false);
            viewHolder.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            viewHolder.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }

        // The entry at position must exist, so getCount and the list have to agree when the widget
        // calls this.
        String catalogName = mList.get(position).getCatalogName();
        viewHolder.tv_discipline.setText(catalogName);
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_discipline;
        TextView tv_sel;
    }
}
