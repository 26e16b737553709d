/*
 * Renders PicGatherBean posts as item_picgather rows with the author's avatar and name, a title, a
 * cover image and text counters for likes, views and reposts. Clicks do no network work here. They
 * update the local counter where needed, redraw, and post a Message to the Handler supplied by the
 * owner. The what code tells the owner the action: 0 opens by title and carries the post id, 1 is
 * a like with the id, and 2 is a repost with the whole bean. Code 2 is sent from both the share
 * icon and the repost counter.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import net.drarorel.digitalroom_jiuyuan.model.PicGatherBean;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;

public class PicGatherAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInfalter;
    private ArrayList<PicGatherBean> dataList;
    /**
     * Receives every action message, so it must be non-null before any click reaches a listener.
     */
    private Handler mHandler;

    public PicGatherAdapter(Context context, Handler handler) {
        this.mContext = context;
        mInfalter = LayoutInflater.from(mContext);
        dataList = new ArrayList<>();
        this.mHandler = handler;
    }

    /**
     * Uses the same replace-or-append rule as the other adapters: flag true clears the old posts
     * first.
     */
    public void setDatas(List<PicGatherBean> list, boolean flag) {
        if (flag) {
            dataList.clear();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position is final, so each listener created below refers to the row it was bound to.
        // Listeners are replaced on every bind, so a recycled row never acts on its earlier item.
        ViewHoder viewHoder = null;
        View view = null;
        if (convertView == null) {
            viewHoder = new ViewHoder();
            view = mInfalter.inflate(R.layout.item_picgather, parent, false);
            viewHoder.civ_head = (CircleImageView) view.findViewById(R.id.civ_head);
            viewHoder.tv_username = (TextView) view.findViewById(R.id.tv_username);
            viewHoder.iv_share = (ImageView) view.findViewById(R.id.iv_share);
            viewHoder.iv_imgfengmian = (ImageView) view.findViewById(R.id.iv_fengmian);
            viewHoder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHoder.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            viewHoder.tv_browse = (TextView) view.findViewById(R.id.tv_browse);
            viewHoder.tv_zhuanfa = (TextView) view.findViewById(R.id.tv_zhuanfa);
            view.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
            view = convertView;
        }

        MyImageLoader.getInstance().displayImage(dataList.get(position).getUserImg(), viewHoder.civ_head);
        viewHoder.tv_username.setText(dataList.get(position).getRealName());
        viewHoder.tv_title.setText(dataList.get(position).getTitle());
        // Counts are stored as strings on the bean and passed straight to setText.
        viewHoder.tv_zan.setText(dataList.get(position).getGood());
        viewHoder.tv_browse.setText(dataList.get(position).getLook());
        viewHoder.tv_zhuanfa.setText(dataList.get(position).getRepeat());
        // The cover path from the bean is appended to a fixed base address to form the image URL.
        MyImageLoader.getInstance().displayImage("http://media.example/bchzj" + dataList.get(position).getCoverPath(), viewHoder.iv_imgfengmian);

        viewHoder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //增加转发数
                int i = Integer.parseInt(dataList.get(position).getRepeat());
                // The repost count is parsed, raised by one and stored back as text, so "12"
                // becomes "13". A null or non-numeric count makes Integer.parseInt throw
                // NumberFormatException before any message is sent.
                dataList.get(position).setRepeat((i + 1) + "");
                // Redraws so the new count shows at once, before the owner handles the message.
                notifyDataSetChanged();
                // A new Message is built for each click. For what 2, obj carries the bean itself,
                // while codes 0 and 1 carry only the id.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = dataList.get(position);
                mHandler.sendMessage(msg);
            }
        });
        viewHoder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 0;
                // Opening by title changes no counter, so no redraw is needed.
                msg.obj = dataList.get(position).getId();
                mHandler.sendMessage(msg);
            }
        });
        viewHoder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //增加点赞数
                int i = Integer.parseInt(dataList.get(position).getGood());
                // Applies the same parse-and-increment to the like count, so "0" becomes "1". The
                // owner then gets only the id, with what 1.
                dataList.get(position).setGood((i + 1) + "");
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = dataList.get(position).getId();
                mHandler.sendMessage(msg);
            }
        });
        viewHoder.tv_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //增加转发数
                int i = Integer.parseInt(dataList.get(position).getRepeat());
                // Does the same as the share icon handler, so both views send an identical what 2
                // message.
                dataList.get(position).setRepeat((i + 1) + "");
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = dataList.get(position);
                mHandler.sendMessage(msg);
            }
        });
        return view;
    }

    /**
     * Its fields are private, but because the class is nested in the adapter, getView still reads
     * and writes them directly.
     */
    public class ViewHoder {
        private CircleImageView civ_head;
        private TextView tv_username;
        private ImageView iv_share;
        private ImageView iv_imgfengmian;
        private TextView tv_title;
        private TextView tv_zan;
        private TextView tv_browse;
        private TextView tv_zhuanfa;
    }
}
