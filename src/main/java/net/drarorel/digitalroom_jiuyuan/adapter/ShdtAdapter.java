/*
 * Lists ShdtBean entries. Each row shows a title, a line with real name, unit and the date part of
 * the insert time, and a strip of thumbnails. When status is "title", the first occurrence of
 * keyword in the title is coloured through matcherSearchText, so setStatus and setKeyword must be
 * called before the list redraws. Image names come from a semicolon-separated field joined to a
 * base path. Tapping the strip opens ImageZhidaoADDActivity with the full list of paths.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ImageZhidaoADDActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ShdtBean;

public class ShdtAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ShdtBean> mList;
    private Activity mContext;
    /**
     * Only the value "title" turns on keyword highlighting; any other value shows plain titles.
     */
    private String status = "";
    private String keyword = "";
    /**
     * Shared by all rows; each click clears and refills it before handing it to the activity.
     */
    private ArrayList<String> paths = new ArrayList<>();

    public ShdtAdapter(Activity mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    public void addData(List<ShdtBean> item, boolean isClear) {
        if (isClear) {
            mList.clear();
        }
        mList.addAll(item);
        notifyDataSetChanged();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_shdt, parent, false);
            viewHold.tv_shdttitle = (TextView) convertView.findViewById(R.id.tv_shdttitle);
            viewHold.tv_shdtinfo = (TextView) convertView.findViewById(R.id.tv_shdtinfo);
            viewHold.ll_imggroup = (LinearLayout) convertView.findViewById(R.id.img_group);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        final ShdtBean bean = mList.get(position);
        if (status.equals("title")) {
            viewHold.tv_shdttitle.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), bean.getTitle(), keyword));
        } else {
            viewHold.tv_shdttitle.setText(bean.getTitle());
        }
        // split(" ")[0] keeps the text before the first space, so "day time" shows as "day". A
        // value without a space is shown whole.
        viewHold.tv_shdtinfo.setText(bean.getRealName() + "  " + bean.getUnit() + " " + bean.getInsertTime().split(" ")[0]);
        String imgUrls = bean.getImgUrl();
        // An empty image field hides the whole strip.
        if (imgUrls.equals("")) {
            viewHold.ll_imggroup.setVisibility(View.GONE);
        } else {
            viewHold.ll_imggroup.setVisibility(View.VISIBLE);
            // Recycled rows still hold their old thumbnails, so those are removed before the
            // current ones are added.
            viewHold.ll_imggroup.removeAllViews();
            // String.split drops trailing empty pieces, so "a.jpg;b.jpg;" yields two images.
            final String[] imgs = imgUrls.split(";");
            for (int i = 0; i < imgs.length; i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_80),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_70));
                // The margin is in raw pixels, while width and height come from dimension
                // resources.
                layoutParams.leftMargin = 10;
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setLayoutParams(layoutParams);
                MyImageLoader.getInstance().displayImage(bean.getExFilePath() + imgs[i], imageView);
                viewHold.ll_imggroup.addView(imageView);
            }
            // The listener captures this row's bean and imgs, so a recycled row is given a fresh
            // listener for its current entry.
            viewHold.ll_imggroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paths.size() > 0)
                        paths.clear();
                    for (int i = 0; i < imgs.length; i++) {
                        paths.add(bean.getExFilePath() + imgs[i]);
                    }
                    ImageZhidaoADDActivity.startActivity(mContext, 0, paths);
                }
            });
        }
        return convertView;
    }

    /**
     * @param color  要改变的颜色
     * @param text   原始文本
     * @param target 需要高亮的关键字
     * @return
     */
    public CharSequence matcherSearchText(int color, String text, String target) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Only the first occurrence is coloured, and the match is case-sensitive: text "abcab"
        // with target "ab" gets a span over indices 0 to 2. With no match, the text comes back
        // uncoloured.
        int start = text.indexOf(target);
        if (start != -1) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
            // edge of the match.
            builder.setSpan(span, start, start + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    class ViewHold {
        TextView tv_shdttitle;
        TextView tv_shdtinfo;
        LinearLayout ll_imggroup;
    }
}
