/*
 * Backs a ranking list: each row shows a member's photo, name and answer count, plus a rank badge
 * taken from the row's position in the list. Callers fill the list through addData or empty it
 * with clear, and both notify the list view so it rebinds. getView inflates a row only when no
 * recycled view is passed in, and keeps its child views in a ViewHold stored as the row's tag.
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
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ExerRankBean;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;

public class ExerciseRankAdapter extends BaseAdapter {

    /**
     * Rows appear in this list's order, and the top three badges are chosen by position, so
     * callers must pass entries already sorted by rank.
     */
    private List<ExerRankBean> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public ExerciseRankAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * When clearCache is true the new page replaces the old rows; when false it is appended, so
     * paging calls pass false after the first load.
     */
    public void addData(List<ExerRankBean> data, boolean clearCache) {
        if (clearCache) mList.clear();
        mList.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when rows are inserted or cleared.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // The findViewById lookups run once per inflated row; a recycled row reuses the holder
        // from its tag, so the tag and the layout must stay paired.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_exerrank, parent, false);
            viewHold.civ_photo = (CircleImageView) convertView.findViewById(R.id.tv_photocircle);
            viewHold.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHold.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        ExerRankBean rankBean = mList.get(position);
        // The image is set on every bind so a recycled row never keeps the previous member's
        // photo.
        MyImageLoader.getInstance().displayImage(rankBean.getImageUrl(), viewHold.civ_photo);
        // Positions 0, 1 and 2 get the three crown drawables; from position 3 on, the row shows
        // getRankNum over a circle background, e.g. the fourth row shows its own rank number.
        if (position == 0) {
            // The text is cleared because a recycled row may still hold a rank number from a lower
            // position.
            viewHold.tv_rank.setText("");
            viewHold.tv_rank.setBackgroundResource(R.drawable.ic_crown);
        } else if (position == 1) {
            viewHold.tv_rank.setText("");
            viewHold.tv_rank.setBackgroundResource(R.drawable.ic_crown_yin);
        } else if (position == 2) {
            viewHold.tv_rank.setText("");
            viewHold.tv_rank.setBackgroundResource(R.drawable.ic_crown_tong);
        } else {
            viewHold.tv_rank.setText(rankBean.getRankNum());
            viewHold.tv_rank.setBackgroundResource(R.drawable.tv_exerrankcircle);
        }
        viewHold.tv_name.setText(rankBean.getRealName());
        // Name and count are reset on every bind, so no stale values survive recycling.
        viewHold.tv_num.setText(rankBean.getAnswerNum());
        return convertView;
    }

    class ViewHold {
        CircleImageView civ_photo;    //头像
        TextView tv_rank; //排名
        TextView tv_name; //姓名
        TextView tv_num; //答题数目
    }
}
