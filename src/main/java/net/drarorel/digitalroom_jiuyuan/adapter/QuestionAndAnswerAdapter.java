/*
 * Lists question-and-answer entries, one row each with title and a line giving author and view
 * count. addData appends entries or replaces the current ones, clear removes them all, and both
 * call notifyDataSetChanged so the widget rebuilds its rows. getView fills a recycled or newly
 * inflated row from the entry at the given position.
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
import net.drarorel.digitalroom_jiuyuan.model.QuestionAndAnswer;

/**
 * 问答适配器
 */
public class QuestionAndAnswerAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Created empty in the constructor and changed only by addData and clear.
     */
    private List<QuestionAndAnswer> mList;

    public QuestionAndAnswerAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With isReflash true the previous entries are cleared first; with false the new ones are
     * added after them, e.g. 10 plus 10 gives 20 rows.
     */
    public void addData(List<QuestionAndAnswer> list, boolean isReflash) {
        if (isReflash) {
            mList.clear();
        }
        mList.addAll(list);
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
        ViewHold viewHolder = null;
        // The title and count views are found once for each inflated row and kept in the holder
        // tagged on it, so recycled rows skip the lookup.
        if (convertView == null) {
            viewHolder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_question_and_answer, parent, false);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final QuestionAndAnswer item = mList.get(position);
        viewHolder.tv_title.setText(item.getTitle());
        // Joins author and view count into one line, e.g. author A with 8 views shows "作者：A
        // 浏览量：8".
        viewHolder.tv_browse.setText("作者：" + item.getAuthor() + " 浏览量：" + item.getBrowseCount());
        return convertView;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_browse;
    }
}
