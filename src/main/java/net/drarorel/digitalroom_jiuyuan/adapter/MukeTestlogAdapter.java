/*
 * Renders a test record: each row shows the numbered question, its options one per line, the
 * correct answer, the user's answer and the analysis, reusing the homework log row layout. Each
 * addData call replaces the whole list.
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
import net.drarorel.digitalroom_jiuyuan.model.MuClassTestBean;

/**
 * 慕课测验记录：题目、选项、正确答案、你的答案、解析。与作业记录 MukeHomeworklogAdapter 同样的行布局。
 */
public class MukeTestlogAdapter extends BaseAdapter {

    private List<MuClassTestBean> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public MukeTestlogAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * 替换全部数据；null 显示为空。
     */
    public void addData(List<MuClassTestBean> data) {
        // The size check only skips clearing an already empty list; either way the old rows are
        // gone before the new ones are added.
        if (mList.size() > 0) mList.clear();
        if (data != null) mList.addAll(data);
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
        MuClassTestBean test = mList.get(position);
        // 从 1 开始编号，如 "1.题目"
        hold.tv_quetitle.setText((position + 1) + "." + test.getTaskTitle());
        // 类型 "1" 没有选项；其它类型的选项以 "<br />" 分隔，每项一行
        if ("1".equals(test.getTaskType()) || test.getTaskOption() == null) {
            hold.tv_options.setText("");
        } else {
            // Splits on the literal "<br />" text: "A. x<br />B. y" becomes "A. x\nB. y\n", with a
            // trailing newline after the last option.
            String[] options = test.getTaskOption().split("<br />");
            StringBuilder opstxt = new StringBuilder();
            for (String option : options) {
                opstxt.append(option).append("\n");
            }
            hold.tv_options.setText(opstxt.toString());
        }
        // The labels are added here; the values are concatenated exactly as the bean returns them.
        hold.tv_collectans.setText("正确答案：" + test.getTaskCorrectOption());
        hold.tv_yourans.setText("您的答案：" + test.getTaskYourAnswer());
        // The analysis is shown as plain text without a label.
        hold.tv_anAsys.setText(test.getTaskAnswerAnalysis());
        return convertView;
    }

    class ViewHold {
        TextView tv_quetitle;
        TextView tv_options;
        TextView tv_collectans;
        TextView tv_yourans;
        TextView tv_anAsys;
    }
}
