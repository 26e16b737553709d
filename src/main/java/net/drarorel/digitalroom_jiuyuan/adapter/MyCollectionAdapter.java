/*
 * Adapter for the user's favourite posts with an edit mode for batch selection. Selection state
 * lives on the Post objects themselves: the bulk setters and setItemStatus flip each Post's
 * selected flag, and getView draws the marker from it while mIsEdit is on. setItemStatus also
 * tells an optional listener when the list enters or leaves the fully selected state, so the
 * screen can update a select-all control. isAllSelected, isAllUnSelected and getData let the
 * caller read the result.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.Post;

/**
 * 我的收藏（收藏的帖子）。选择接口与 MyPostAdapter 相同；收藏的帖子都可以取消收藏，
 * 所以这里每一行都能选中，不看审核状态。
 */
public class MyCollectionAdapter extends BaseAdapter {

    /**
     * 行是 Post 对象，选择方法直接改它们的 selected 标记。
     */
    private List<Post> mList;
    private LayoutInflater mInflater;
    private Activity mContext;

    /**
     * 编辑模式下每行显示选择标记。
     */
    private boolean mIsEdit;

    public MyCollectionAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * 空列表返回 true。
     */
    public boolean isAllSelected() {
        // Scans every row and stops at the first unselected one, so the cost grows with list size.
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Also true for an empty list, so on an empty list this and isAllSelected both report true at
     * once.
     */
    public boolean isAllUnSelected() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void setEdit(boolean isEdit) {
        // Redraws so every visible row shows or hides its marker immediately.
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setItemAllSelected() {
        // Neither bulk setter informs the listener; the caller updates its own select-all state.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void setItemAllUnselected() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据并刷新显示
     *
     * @param isClearAll true：先清空所有数据再添加；false 不清空（下一页）
     */
    public void addData(List<Post> list, boolean isClearAll) {
        // New posts are added as given, with their selected flag untouched.
        if (isClearAll) {
            mList.clear();
        }
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 返回列表本身，调用方改动后要自己 notifyDataSetChanged。
     */
    public List<Post> getData() {
        return mList;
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
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_my_collection, parent, false);
            hold.iv_select = (ImageView) convertView.findViewById(R.id.iv_collect_select);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_collect_title);
            hold.tv_image = (TextView) convertView.findViewById(R.id.tv_collect_image);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_collect_author);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_collect_time);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        Post post = mList.get(position);

        // GONE rather than INVISIBLE takes the marker out of the layout entirely outside edit
        // mode.
        if (mIsEdit) {
            hold.iv_select.setVisibility(View.VISIBLE);
            hold.iv_select.setImageResource(post.isSelected()
                    ? R.drawable.my_post_all_selected : R.drawable.my_post_all_unselected);
        } else {
            hold.iv_select.setVisibility(View.GONE);
        }

        hold.tv_title.setText(post.getTitle());
        // Only an isImage value of 0 hides the image tag; any other value shows it.
        hold.tv_image.setVisibility(post.getIsImage() == 0 ? View.GONE : View.VISIBLE);
        hold.tv_name.setText(post.getRealName() == null ? "" : post.getRealName());
        // "yyyy-MM-ddTHH:mm:ss" 显示为 "yyyy-MM-dd HH:mm:ss"
        String date = post.getPublishDate();
        hold.tv_time.setText(date == null ? "" : date.replace("T", " "));
        return convertView;
    }

    /**
     * 切换一行的选中状态；进入或离开“全部选中”时通知监听者。
     */
    public void setItemStatus(int position) {
        Post post = mList.get(position);
        // With three rows all selected, tapping one reports false and then clears it. With two of
        // three selected, tapping the third sets it, the scan finds all selected and reports true.
        // Any other tap reports nothing.
        if (post.isSelected()) {
            // 取消之前检查：只有原来是全选时才报告 false
            if (isAllSelected() && mListener != null) {
                mListener.setOnItemAllSelectedListener(false);
            }
            post.setSelected(false);
        } else {
            post.setSelected(true);
            // 选中之后检查：这一下凑成全选时报告 true
            if (isAllSelected() && mListener != null) {
                mListener.setOnItemAllSelectedListener(true);
            }
        }
        notifyDataSetChanged();
    }

    class ViewHold {
        ImageView iv_select;
        TextView tv_title;//帖子标题
        TextView tv_image;//是否有图片
        TextView tv_name;//发帖人
        TextView tv_time;//发布时间
    }

    public interface OnItemAllSelectedListener {
        void setOnItemAllSelectedListener(boolean flag);
    }

    /**
     * Optional; setItemStatus checks for null before each call.
     */
    private OnItemAllSelectedListener mListener;

    public void setOnOnItemAllSelectedListener(OnItemAllSelectedListener listener) {
        mListener = listener;
    }
}
