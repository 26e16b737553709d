/*
 * Banner page holder for ShuWuReadBookBean: createView inflates the shared banner page and keeps
 * its cover and title views, and UpdateUI fills them for each position. UpdateUI relies on the
 * fields set in createView.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

/**
 * 书屋“农书”轮播的一页：封面 + 书名。
 */
public class ShuWuReadBookViewHolder implements Holder<ShuWuReadBookBean> {
    private ImageView iv_cover;
    private TextView tv_title;

    @Override
    public View createView(Context context) {
        // Inflating without a parent means the root's layout attributes in the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shuwu_banner_page, null);
        iv_cover = (ImageView) view.findViewById(R.id.iv_banner_cover);
        tv_title = (TextView) view.findViewById(R.id.tv_banner_title);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, ShuWuReadBookBean data) {
        // The cover value is passed to the image loader unchanged.
        MyImageLoader.getInstance().displayImage(data.getCover(), iv_cover);
        tv_title.setText(data.getTitle());
    }
}
