/*
 * Shows search results as rows of title, contact or unit, phone and keywords from InfoOfResultBean
 * items. addData either replaces or appends, clear empties the list, and getView fills each
 * recycled row through a cached ViewHold. The adapter also holds status and keyword strings for
 * callers and offers matcherSearchText to colour a keyword within text.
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
import net.drarorel.digitalroom_jiuyuan.model.InfoOfResultBean;

public class InfoOfResultAdapter extends BaseAdapter {

    private List<InfoOfResultBean> mList;
    private LayoutInflater mInflater;
    private Activity mContext;

    public InfoOfResultAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    /**
     * 添加数据
     *
     * @param beanList
     * @param isFlashdown
     */
    public void addData(List<InfoOfResultBean> beanList, boolean isFlashdown) {
        // isFlashdown true replaces the rows, as on a refresh; false appends the next page after
        // the current ones.
        if (isFlashdown) {
            mList.clear();
        }
        mList.addAll(beanList);
        notifyDataSetChanged();
    }

    /**
     * status and keyword start as empty strings rather than null and are only stored here; getView
     * does not read them.
     */
    private String status = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String keyword = "";

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 清空数据
     */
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
        ViewHold viewhold;
        // Layout views are looked up once per new row and cached in its tag; reused rows read them
        // back.
        if (convertView == null) {
            viewhold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_infoofresult, parent, false);
            viewhold.tv_infotitle = (TextView) convertView.findViewById(R.id.tv_infotitle);
            viewhold.tv_infouser = (TextView) convertView.findViewById(R.id.tv_infouser);
            viewhold.tv_infouserphone = (TextView) convertView.findViewById(R.id.tv_infouserphone);
            viewhold.tv_infokeys = (TextView) convertView.findViewById(R.id.tv_infokeys);
            convertView.setTag(viewhold);
        } else {
            viewhold = (ViewHold) convertView.getTag();
        }

        InfoOfResultBean bean = mList.get(position);
        viewhold.tv_infotitle.setText(bean.getTitle());
        // Rows marked "best" name the first completing unit and hide the phone; others name the
        // contact person and show it. getGood must be non-null.
        if (bean.getGood().equals("best")) {
            viewhold.tv_infouser.setText("第一完成单位：" + bean.getUnitName());
            viewhold.tv_infouserphone.setVisibility(View.GONE);
        } else {
            viewhold.tv_infouser.setText("联系人：" + bean.getContactRealName());
            viewhold.tv_infouserphone.setVisibility(View.VISIBLE);
        }
        // The phone text is set in both cases, so a row recycled from a "best" item and shown
        // again carries the current number.
        viewhold.tv_infouserphone.setText("电话：" + bean.getContactPhone());
        viewhold.tv_infokeys.setText("关键字：" + bean.getKeyWord());
        return convertView;
    }

    /**
     * Colours only the first occurrence of keyword in text, and leaves the text plain when there is no
     * match. Both arguments must be non-null. For example, text "水稻种植" with keyword "种植" colours
     * indices 2 to 4.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        // The builder wraps a copy of the text so a span can be attached; the result can be passed
        // straight to setText.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int i = text.indexOf(keyword);
        if (i != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            builder.setSpan(span, i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    class ViewHold {
        TextView tv_infotitle;
        TextView tv_infouser;
        TextView tv_infouserphone;
        TextView tv_infokeys;
    }
}
