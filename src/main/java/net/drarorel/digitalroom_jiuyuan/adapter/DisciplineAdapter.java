/*
 * Backs a single-choice list of discipline names, marking the chosen row with a green bar in its
 * tv_sel view and leaving the others white. The highlighted row is select_position, which starts
 * at 0, so the first row is marked until the caller picks another. Names come in through addData,
 * which either replaces or appends.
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

public class DisciplineAdapter extends BaseAdapter {


    private Activity mContext;
    private LayoutInflater mInflater;

    private List<String> mList;

    /**
     * Index of the highlighted row; a value outside 0..getCount()-1 highlights no row.
     */
    private int select_position;

    public DisciplineAdapter(Activity context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList=new ArrayList<>();

    }

    /**
     * update true clears the old names before adding; false appends them.
     */
    public void addData(List<String> list, boolean update){
        if (update) mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
            return mList.size();
        }

    public int getSelect_position() {
        return select_position;
    }

    /**
     * Only stores the index; the highlight changes on screen only after notifyDataSetChanged or
     * some other redraw.
     */
    public void setSelect_position(int select_position) {
        this.select_position = select_position;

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
            ViewHold viewHold;

            if (convertView == null) {
                viewHold= new ViewHold();
                // Child views are looked up once per inflated row and kept in the tag.
                convertView = mInflater.inflate(R.layout.item_lv_discipline, parent, false);
                viewHold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
                viewHold.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);
                convertView.setTag(viewHold);
            } else
                viewHold = (ViewHold) convertView.getTag();

            String curName = mList.get(position);
            viewHold.tv_discipline.setText(curName);

            // Both branches set a color because a recycled row would otherwise keep the previous
            // row's highlight.
            if (select_position==position)
                viewHold.tv_sel.setBackgroundColor(Color.parseColor("#27B14B"));
            else
                viewHold.tv_sel.setBackgroundColor(Color.WHITE);

            return convertView;
        }


        class ViewHold {
            TextView tv_discipline;
            TextView tv_sel;
        }




}
