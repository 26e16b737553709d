/*
 * List adapter for notice messages that renders each TongzhiBean as a title plus one info line
 * built from author, unit and insert time; pages arrive through addData, where the flag decides
 * between replacing and appending.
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
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;

/**
 * 系统消息（通知）列表：标题一行，发布人、单位、时间一行。与 NotifyAdapter 同样的形状。
 */
public class MessageAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<TongzhiBean> mList;

    public MessageAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        mList = new ArrayList<>();
    }

    /**
     * isClear 为 true 时替换全部数据（第一页），否则追加。
     */
    public void addData(List<TongzhiBean> list, boolean isClear) {
        // With isClear false, a null list still triggers a redraw but adds nothing.
        if (isClear) mList.clear();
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
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hv;
        if (view == null) {
            hv = new ViewHold();
            // Inflated without attaching to the parent, because the list attaches the returned
            // view itself.
            view = mInflater.inflate(R.layout.item_xitong_message, viewGroup, false);
            hv.tv_title = (TextView) view.findViewById(R.id.tv_msg_title);
            hv.tv_info = (TextView) view.findViewById(R.id.tv_msg_info);
            view.setTag(hv);
        } else {
            hv = (ViewHold) view.getTag();
        }
        TongzhiBean bean = mList.get(i);
        hv.tv_title.setText(bean.getTitle());
        // Parts are joined with single spaces and empty ones are skipped, so author "A", no unit
        // and time "x" give "A x", not "A  x".
        StringBuilder info = new StringBuilder();
        appendPart(info, bean.getAuthorName());
        appendPart(info, bean.getUnit());
        // "yyyy-MM-ddTHH:mm:ss" 显示为 "yyyy-MM-dd HH:mm:ss"
        appendPart(info, bean.getInsertTime() == null ? null : bean.getInsertTime().replace("T", " "));
        hv.tv_info.setText(info.toString());
        return view;
    }

    /**
     * Adds a space only when the builder already holds text, so there is never a leading space;
     * null and empty parts add nothing.
     */
    private static void appendPart(StringBuilder sb, String part) {
        if (part == null || part.length() == 0) return;
        if (sb.length() > 0) sb.append(' ');
        sb.append(part);
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_info;
    }
}
