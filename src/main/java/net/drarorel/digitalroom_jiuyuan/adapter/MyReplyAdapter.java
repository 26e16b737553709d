/*
 * Lists the posts the user has replied to, with review status, title, reply time and an image
 * marker, and offers a checkbox edit mode for picking several rows. Each Post carries its own
 * selected flag, which this adapter reads and writes. Rows with status 1 show no checkbox and are
 * not touched by the bulk select and unselect methods. Toggling a single row through setItemStatus
 * can trigger an optional listener when the whole selectable set becomes selected or loses that
 * state. getData returns the backing list itself, so callers can collect the chosen posts from it.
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
 * 我回复的帖子列表
 */
public class MyReplyAdapter  extends BaseAdapter{


    private List<Post> mList;
    private LayoutInflater mInflater;

    private Activity mContext;

    public MyReplyAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Off by default; while off, getView hides every checkbox with GONE.
     */
    private boolean mIsEdit;

    /**
     * Scans for a row that is both unselected and not status 1; finding none, including in an
     * empty list, gives true. Example: statuses [1,0] with the status-0 post selected gives true.
     */
    public boolean isAllSelected() {
        for (int i = 0;i < mList.size(); i++){
            Post post = mList.get(i);
            if(!post.isSelected() && post.getStatus() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does not exclude status-1 rows, so one selected row of any status gives false; an empty list
     * gives true.
     */
    public boolean isAllUnSelected() {
        for (int i = 0;i < mList.size(); i++){
            Post post = mList.get(i);
            if(post.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void setEdit(boolean  isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Leaves status-1 rows out so they stay unselected, matching what isAllSelected ignores.
     */
    public void setItemAllSelected() {
        for (int i = 0;i < mList.size(); i++){
            Post post = mList.get(i);
            if(post.getStatus() != 1) {
                post.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Status-1 rows are left out here as well, keeping whatever flag they had.
     */
    public void setItemAllUnselected() {
        for (int i = 0;i < mList.size(); i++){
            Post post = mList.get(i);
            if(post.getStatus() != 1) {
                post.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * With isClearAll false the page is appended below the current rows; list must not be null,
     * since addAll needs a collection.
     */
    public void addData(List<Post> list, boolean isClearAll){
        if (isClearAll){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 清空集合
     */
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Hands out the list the rows are drawn from, not a copy.
     */
    public List<Post> getData() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if(convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_my_post,parent,false);

            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            hold.tv_name =(TextView) convertView.findViewById(R.id.tv_name);
            hold.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            hold.tv_checked = (TextView) convertView.findViewById(R.id.tv_checked);
            hold.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            hold.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        Post  post = mList.get(position);

        // INVISIBLE for status-1 rows keeps their checkbox space, so the titles of all rows stay
        // aligned.
        if(mIsEdit) {
            if(post.getStatus() == 1) {
                hold.iv_select.setVisibility(View.INVISIBLE);
            } else {
                hold.iv_select.setVisibility(View.VISIBLE);
                if(post.isSelected()) {
                    hold.iv_select.setImageResource(R.drawable.my_post_all_selected);
                } else {
                    hold.iv_select.setImageResource(R.drawable.my_post_all_unselected);
                }
            }
        } else {
            hold.iv_select.setVisibility(View.GONE);
        }


        //0未审核，1已经通过审核,2是未通过
        if(post.getStatus() == 0){
            // Statuses outside 0, 1 and 2 leave the label untouched, so a recycled row keeps its
            // old text.
            hold.tv_checked.setText(R.string.unchecked);
        } else if(post.getStatus() == 1){
            hold.tv_checked.setText(R.string.checked);
        }  else if(post.getStatus() == 2){
            hold.tv_checked.setText(R.string.checked_not_pass);
        }

        hold.tv_title.setText(post.getTitle());

        // A value of 0 hides the image marker; anything else shows it.
        if(post.getIsImage() == 0) {
            hold.iv_icon.setVisibility(View.GONE);
        } else {
            hold.iv_icon.setVisibility(View.VISIBLE);
        }
        // Uses the reply date rather than the publish date and swaps each T for a space, turning
        // yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss.
        hold.tv_time.setText(post.getReplyDate().replace("T", " "));
        return convertView;
    }

    public void setItemStatus(int position){
        Post post = mList.get(position);
        // The order differs by branch: before a deselect, a full selection makes the listener hear
        // false; after a select, completing the set makes it hear true.
        if(post.isSelected()){
            if(isAllSelected() &&  mListener != null) {
                mListener.setOnItemAllSelectedListener(false);
            }
            post.setSelected(false);
            notifyDataSetChanged();
        }else {
            post.setSelected(true);
            if(isAllSelected() &&  mListener != null) {
                mListener.setOnItemAllSelectedListener(true);
            }
            notifyDataSetChanged();
        }
    }

    class ViewHold{
        TextView tv_title;//帖子标题
        TextView tv_name;
        TextView tv_time;//回复时间
        TextView tv_checked;//是否审核
        ImageView iv_icon;//是否有图片
        ImageView iv_select;
    }

    /**
     * Told true when the selectable rows have just become all selected, and false when a deselect
     * breaks a full selection.
     */
    public interface OnItemAllSelectedListener{
        void  setOnItemAllSelectedListener(boolean flag);
    }

    /**
     * Left null unless set; setItemStatus then fires no callback.
     */
    private OnItemAllSelectedListener mListener;
    public void setOnOnItemAllSelectedListener(OnItemAllSelectedListener listener) {
        mListener = listener;
    }
}
