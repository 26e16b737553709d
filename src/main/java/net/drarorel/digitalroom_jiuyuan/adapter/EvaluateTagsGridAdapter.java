/*
 * Backs a grid of tag labels the user can toggle, with at most three selected at once. boollist
 * runs parallel to mList, one flag per tag: addData appends a false for each new tag, and clear
 * empties both lists. getView picks the selected or unselected background from the flag at the
 * same index. setSelection flips a flag within the limit, and getSelCount and getSelItem read the
 * current choices.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class EvaluateTagsGridAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<String> mList;
    /**
     * Selection flags kept index-aligned with mList; addData and clear change both lists together.
     */
    private List<Boolean> boollist;

    /**
     * Scratch field that getView reuses for the tag it is binding.
     */
    private String tags;

    public EvaluateTagsGridAdapter(Activity context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList=new ArrayList<>();
        boollist=new ArrayList<>();

    }

    public void addData(List<String> list){
        mList.addAll(list);
        // One false per new tag keeps boollist the same length as mList, so new tags start
        // unselected.
        for (int i = 0; i <list.size() ; i++) {
            boollist.add(false);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();
        boollist.clear();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;

            if (convertView == null) {
                viewHold= new ViewHold();
                convertView = mInflater.inflate(R.layout.item_getgridevaes, parent, false);
                viewHold.tv_itemeva = (TextView) convertView.findViewById(R.id.tv_itemeva);
                convertView.setTag(viewHold);
            } else
                viewHold = (ViewHold) convertView.getTag();

            tags = mList.get(position);


            // Both backgrounds are set explicitly so a recycled cell drops the previous row's
            // selection look.
            if (boollist.get(position)){
                viewHold.tv_itemeva.setBackgroundResource(R.drawable.tv_sel_circle_bg);
            } else
                viewHold.tv_itemeva.setBackgroundResource(R.drawable.tv_tagscircle_bg);

            viewHold.tv_itemeva.setText(tags);

            return convertView;
        }


    /**
     * @return 获取已选数量
     */

    public int getSelCount() {
        int count = 0;
        // Counts true flags across the whole list; e.g. flags [true,false,true] give 2.
        for (int i = 0; i < boollist.size(); i++) {
            if (boollist.get(i))
                count++;
        }
        return count;
    }

    /**
     * @return 获取选中的item
     */
    public String getSelItem() {
        // Each selected tag is prefixed with a comma, so selecting "a" and "c" yields ",a,c"; with
        // nothing selected the starting value is returned as is.
        String csitem = "";
        for (int i = 0; i < mList.size(); i++) {
            if (boollist.get(i))
                csitem = csitem + "," + mList.get(i);
        }
        return csitem;
    }

    /**
     * @param position 设置选中或取消
     */
    public void setSelection(int position) {
        // A selected tag is always deselected. An unselected one is selected only while fewer than
        // three are chosen; with three chosen, getSelCount() is 3 > 2, so a toast is shown and the
        // method returns before notifyDataSetChanged, since nothing changed.
        if (boollist.get(position))
            boollist.set(position, false);
        else if (getSelCount()>2) {
            ToastUtil.showMessage("标签最多选3个哦");
            return;
        }else {
            boollist.set(position, true);
        }
        notifyDataSetChanged();

    }



        class ViewHold {
            TextView tv_itemeva;
        }




}
