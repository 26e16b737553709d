/*
 * Lists WorkLog entries, each with a title, a line of name and date, and a status circle. Callers
 * set status and keyword: when status is "Name", matcherSearchText highlights the keyword within
 * the name-and-date line. The setters do not refresh the list, so a change shows on the next
 * addData, clear or redraw. getView first resets each row's user text and circle, then binds
 * inside a try block, so a bad entry is only logged.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.WorkLog;

/**
 * Description: 工作任务
 */
public class WorkLogAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<WorkLog> mList;
    private Activity mContext;
    /**
     * Both start empty rather than null, since getView calls status.equals. keyword is read only
     * when status is "Name".
     */
    private String status = "", keyword = "";

    public WorkLogAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With clear false, new items are appended. With true, they replace the current ones.
     */
    public void addData(List<WorkLog> list, boolean clear) {
        if (clear)
            mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_greencircle;
        TextView tv_zhidaotitle;
        TextView tv_zhidaouser;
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
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHold holder = null;
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_zhidaojilu, viewgroup, false);
            holder.tv_greencircle = (TextView) view.findViewById(R.id.tv_greencircle);
            holder.tv_zhidaotitle = (TextView) view.findViewById(R.id.tv_zhidaotitle);
            holder.tv_zhidaouser = (TextView) view.findViewById(R.id.tv_zhidaouser);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }


        holder.tv_zhidaouser.setText("");
        holder.tv_greencircle.setBackgroundResource(0);
        // Any exception, such as a null work time or status, is logged. The user text and circle
        // are cleared first, so no earlier item's values remain on the row.
        try {

            WorkLog workLog = mList.get(position);
            holder.tv_zhidaotitle.setText(workLog.getWorkTitle());
            if (workLog.getRealName() == null) {
                // Without a real name, only the date part is shown: split on "T" keeps the text
                // before the first T of the work time.
                holder.tv_zhidaouser.setText(workLog.getWorkTime().split("T")[0]);
            } else {
                if (status.equals("Name")) {
                    // Name and date are joined first, and then the keyword is coloured inside the
                    // combined text. A keyword that occurs in the date part is therefore matched
                    // there as well.
                    holder.tv_zhidaouser.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), workLog.getRealName() + " " + workLog.getWorkTime().split("T")[0], keyword));
                } else {
                    holder.tv_zhidaouser.setText(workLog.getRealName() + " " + workLog.getWorkTime().split("T")[0]);
                }

            }
            // Status codes "0", "1" and "2" choose yellow, green and red circles. Any other value
            // leaves the circle cleared by the reset above.
            if (workLog.getStatus().equals("0")) {
                holder.tv_greencircle.setBackgroundResource(R.drawable.tv_yellowcircle);
            } else if (workLog.getStatus().equals("1")) {
                holder.tv_greencircle.setBackgroundResource(R.drawable.tv_greencircle);
            } else if (workLog.getStatus().equals("2")) {
                holder.tv_greencircle.setBackgroundResource(R.drawable.tv_redcircle);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * 匹配SpannableStringBuilder
     */
    public CharSequence matcherSearchText(int color, String item, String searchHighlightMatchWord) {

        SpannableStringBuilder builder = new SpannableStringBuilder(item);
        // 匹配字符串的开始位置
        int start = item.indexOf(searchHighlightMatchWord);
        // Only the first occurrence is coloured, by one span over its characters, and with no
        // match the text is returned without a span. For example, for the item "ab cd ab" and the
        // word "ab", start is 0 and the span covers 0 to 2, while the second "ab" stays plain.
        if (start != -1) {
            // 设置指定位置文字颜色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
            builder.setSpan(redSpan, start, start + searchHighlightMatchWord.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }
}
