/*
 * Adapter for a course's test list that numbers rows by position and colours a status label by
 * testhasDone; addData either replaces or appends.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.MuKeTestBean;

/**
 * 慕课的测验列表：按顺序编号，testhasDone 为 "0" 的显示“未完成”（点进去做测验），
 * 其它显示“已完成”（点进去看记录）。
 */
public class MukeTestesAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MuKeTestBean> mList = new ArrayList<>();

    public MukeTestesAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isClear 为 true 时替换全部数据，否则追加。
     */
    public void addData(List<MuKeTestBean> list, boolean isClear) {
        // With isClear false rows are appended, and their numbers continue from the current count.
        if (isClear) mList.clear();
        if (list != null) mList.addAll(list);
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
            convertView = mInflater.inflate(R.layout.item_muke_testes, parent, false);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_test_name);
            hold.tv_state = (TextView) convertView.findViewById(R.id.tv_test_state);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        MuKeTestBean test = mList.get(position);
        // Numbers come from position, not from the bean, so the third row reads "测验3" whatever its
        // data; reordering the list renumbers it.
        hold.tv_name.setText("测验" + (position + 1));
        // Only the exact string "0" means unfinished; null or any other value, such as "1", falls
        // into the finished branch. Putting the constant first avoids a null dereference.
        if ("0".equals(test.getTesthasDone())) {
            hold.tv_state.setText("未完成");
            // Both branches set text and colour, so a recycled row never keeps the other state's
            // colour.
            hold.tv_state.setTextColor(Color.parseColor("#FF5500"));
        } else {
            hold.tv_state.setText("已完成");
            hold.tv_state.setTextColor(Color.parseColor("#4CAF50"));
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_name;
        TextView tv_state;
    }
}
