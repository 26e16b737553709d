/*
 * Lists a homework log with one row per task, showing its numbered title, the options, the correct
 * answer, the user's answer and the analysis. addData replaces the held tasks and redraws. getView
 * reuses rows through a ViewHold cache and fills each one from the task at that position.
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
import net.drarorel.digitalroom_jiuyuan.model.MuClassSectionTaskBean;

public class MukeHomeworklogAdapter extends BaseAdapter {

    private List<MuClassSectionTaskBean> mList;
    private Activity mContext;

    private LayoutInflater mInflater;

    public MukeHomeworklogAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Replaces the list rather than appending; data must be non-null.
     */
    public void addData(List<MuClassSectionTaskBean> data) {
        if (mList.size() > 0) mList.clear();
        mList.addAll(data);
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
            convertView = mInflater.inflate(R.layout.item_homeworklog, parent, false);
            hold.tv_quetitle = (TextView) convertView.findViewById(R.id.tv_quetitle);
            hold.tv_options = (TextView) convertView.findViewById(R.id.tv_options);
            hold.tv_collectans = (TextView) convertView.findViewById(R.id.tv_collectans);
            hold.tv_yourans = (TextView) convertView.findViewById(R.id.tv_yourans);
            hold.tv_anAsys = (TextView) convertView.findViewById(R.id.tv_anAsys);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Numbering starts at 1, so the task at position 0 is titled 1.<title>.
        hold.tv_quetitle.setText((position + 1) + "." + mList.get(position).getTaskTitle());
        // Tasks whose type is exactly "1" get empty option text, which also wipes options a
        // recycled row showed for another task; getTaskType must be non-null.
        if (mList.get(position).getTaskType().equals("1")) hold.tv_options.setText("");
        else {
            // Options arrive joined by <br /> tags and are turned into lines, each with a trailing
            // newline, so "A<br />B" becomes A, newline, B, newline.
            String[] options = mList.get(position).getTaskOption().split("<br />");
            String opstxt = "";
            for (int i = 0; i < options.length; i++) {
                opstxt = opstxt + options[i] + "\n";
            }
            hold.tv_options.setText(opstxt);
        }
        // The correct and given answers are shown as returned, after fixed label prefixes.
        hold.tv_collectans.setText("正确答案：" + mList.get(position).getTaskCorrectOption());
        hold.tv_yourans.setText("您的答案：" + mList.get(position).getTaskYourAnswer());
        hold.tv_anAsys.setText(mList.get(position).getTaskAnswerAnalysis());
        return convertView;
    }

    /**
     * Caches one row's text views so that a recycled row is rebound without findViewById.
     */
    class ViewHold {
        TextView tv_quetitle;
        TextView tv_options;
        TextView tv_collectans;
        TextView tv_yourans;
        TextView tv_anAsys;

    }
}
