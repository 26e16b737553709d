/*
 * Binds RDZTBean items to item_rdzt_list rows that are loaded a page at a time through addData. A
 * first page replaces the held list and a later page is appended to it, and each change calls
 * notifyDataSetChanged so the list redraws. getView reuses rows through a ViewHold stored as the
 * view tag. It hides the image when the bean has no image address. It builds the author and time
 * lines with join, so missing parts leave no stray separators.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.RDZTBean;

/**
 * 热点专题的资源（文章）列表：配图（没有就不占位）、标题、作者和机构、刊名和更新时间。
 */
public class RDZTListAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Items are copied in by addAll, so later changes to the caller's own list do not show up
     * here.
     */
    private List<RDZTBean> mList = new ArrayList<>();

    public RDZTListAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isFirstPage 为 true 时替换全部数据，否则追加下一页。
     */
    public void addData(List<RDZTBean> list, boolean isFirstPage) {
        if (isFirstPage) mList.clear();
        // A null page adds nothing but still notifies, so a null first page leaves the list empty.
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
            convertView = mInflater.inflate(R.layout.item_rdzt_list, parent, false);
            hold.iv_img = (ImageView) convertView.findViewById(R.id.iv_rdzt_img);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_rdzt_title);
            hold.tv_author = (TextView) convertView.findViewById(R.id.tv_rdzt_author);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_rdzt_time);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        RDZTBean bean = mList.get(position);
        // 复用的行可能是隐藏的，两种情况都设置
        if (TextUtils.isEmpty(bean.getImg())) {
            hold.iv_img.setVisibility(View.GONE);
        } else {
            hold.iv_img.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage(bean.getImg(), hold.iv_img);
        }
        hold.tv_title.setText(bean.getTitle());
        hold.tv_author.setText(join(bean.getAuthor(), bean.getJiGou()));
        // The 'T' between date and time is replaced with a space. A null time is passed on as
        // null, so join leaves that part out.
        hold.tv_time.setText(join(bean.getZWKM(), bean.getUpdateTime() == null ? null : bean.getUpdateTime().replace("T", " ")));
        return convertView;
    }

    /**
     * Joins two optional parts with two spaces and skips a part that is null or empty: join("A",
     * "B") gives "A  B", join(null, "B") gives "B", and two empty parts give "".
     */
    private static String join(String a, String b) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(a)) sb.append(a);
        if (!TextUtils.isEmpty(b)) {
            if (sb.length() > 0) sb.append("  ");
            sb.append(b);
        }
        return sb.toString();
    }

    class ViewHold {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_author;
        TextView tv_time;
    }
}
