/*
 * Paged list adapter for micro videos: each row loads a poster through the shared MyImageLoader
 * from a fixed host joined with the video's relative path, and shows title, zone with uploader,
 * and play and like counts. The host screen feeds pages through addData and empties the list with
 * clear.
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
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.MicroVideo;

/**
 * 微视频列表：海报、标题、分区和上传人、播放数和点赞数。
 */
public class MicroVideoAdapter extends BaseAdapter {
    /** 海报路径是相对路径，与视频播放页用同一个域名 */
    private static final String IMAGE_DOMAIN = "https://video.example";

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MicroVideo> mList;

    public MicroVideoAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * isFirstPage 为 true 时替换全部数据，否则追加下一页。
     */
    public void addData(List<MicroVideo> list, boolean isFirstPage) {
        // The first page clears so a refresh does not duplicate rows; later pages append in
        // arrival order, so positions stay stable while paging.
        if (isFirstPage) mList.clear();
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
            convertView = mInflater.inflate(R.layout.item_micro_video_list, parent, false);
            hold.iv_cover = (ImageView) convertView.findViewById(R.id.iv_mv_cover);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_mv_title);
            hold.tv_author = (TextView) convertView.findViewById(R.id.tv_mv_author);
            hold.tv_count = (TextView) convertView.findViewById(R.id.tv_mv_count);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        MicroVideo video = mList.get(position);
        // Plain concatenation with no slash added, so a path "/p.jpg" yields IMAGE_DOMAIN
        // immediately followed by "/p.jpg".
        MyImageLoader.getInstance().displayImage(IMAGE_DOMAIN + video.getImagePath(), hold.iv_cover);
        hold.tv_title.setText(video.getVedioTitle());
        // Zone and uploader are joined by " : ", so zone "Z" and user "U" show "Z : U".
        hold.tv_author.setText(video.getVedioZone() + " : " + video.getVedioUserName());
        // Counts are concatenated as they come; 12 plays and 3 likes show as "播放 12   赞 3".
        hold.tv_count.setText("播放 " + video.getVedioBrowseCount() + "   赞 " + video.getVedioDianZan());
        return convertView;
    }

    class ViewHold {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_author;
        TextView tv_count;
    }
}
