/*
 * Lists yield statistics records. Each row shows the type, class and variety as a title, a line
 * with the person, unit and insert time, and a coloured status dot. When status is set to "name",
 * the first match of keyword in that second line is coloured with search_color, so a caller sets
 * status and keyword before a refresh to highlight search hits. addData replaces or extends the
 * records and clear empties them, each followed by a redraw.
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
import net.drarorel.digitalroom_jiuyuan.model.CeChanTongji;

public class CeChanTongJiAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<CeChanTongji> mList;
    /**
     * Both start as empty strings rather than null, so getView can call status.equals and pass
     * keyword to matcherSearchText without a null check.
     */
    private String status = "";
    private String keyword = "";

    public CeChanTongJiAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }


    /**
     * With isFrush true the old records are cleared first; otherwise the new ones are appended. A
     * null list throws NullPointerException from addAll.
     */
    public void addData(List<CeChanTongji> list, boolean isFrush) {
        if (isFrush) {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public String getStatus() {
        return status;
    }

    /**
     * Neither this setter nor setKeyword redraws; the new value takes effect at the next getView,
     * for example after addData or clear.
     */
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
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_zhidaojilu, viewGroup, false);
            viewHold.tv_greencircle = view
                    .findViewById(R.id.tv_greencircle);

            viewHold.tv_zhidaotitle = view
                    .findViewById(R.id.tv_zhidaotitle);
            viewHold.tv_zhidaouser = view
                    .findViewById(R.id.tv_zhidaouser);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        CeChanTongji bean = mList.get(i);
        viewHold.tv_zhidaotitle.setText(bean.getYieldTypeName() + " " + bean.getClassName() + " " + bean.getYieldPinZhong());

        // Only the exact value "name" turns highlighting on; any other status shows the line
        // without styling.
        if (status.equals("name")) {
            // replace changes every T in the insert time, so a value of the form dateTtime is
            // shown as date time.
            viewHold.tv_zhidaouser.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), bean.getRealName() + " " +
                    bean.getUnit() + " " +
                    bean.getInsertTime().replace("T", " "), keyword));
        } else {
            viewHold.tv_zhidaouser.setText(bean.getRealName() + " " +
                    bean.getUnit() + " " +
                    bean.getInsertTime().replace("T", " "));
        }


        // "0" is yellow, "1" green and "2" red. Any other value shows no dot.
        viewHold.tv_greencircle.setBackgroundResource(0);
        // The reset just above is needed because rows are recycled: a row whose status matches
        // none of the three values would otherwise keep the previous row's dot.
        if (bean.getStatus().equals("0")) {
            viewHold.tv_greencircle.setBackgroundResource(R.drawable.tv_yellowcircle);
        } else if (bean.getStatus().equals("1")) {
            viewHold.tv_greencircle.setBackgroundResource(R.drawable.tv_greencircle);
        } else if (bean.getStatus().equals("2")) {
            viewHold.tv_greencircle.setBackgroundResource(R.drawable.tv_redcircle);
        }

        return view;

    }

    /**
     * Only the first match is coloured. With the text "Li Farm 12:00" and the keyword "Farm",
     * indexOf returns 3 and the span covers 3 to 7. If the keyword is not found the text comes
     * back unstyled. A new SpannableStringBuilder is returned on every call.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword);
        if (start != -1) {
            ssb.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    class ViewHold {
        TextView tv_greencircle;
        TextView tv_zhidaotitle;
        TextView tv_zhidaouser;
    }
}
