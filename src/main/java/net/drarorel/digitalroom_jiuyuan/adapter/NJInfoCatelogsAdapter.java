/*
 * Shows a list of category names and highlights one of them by drawing it in the home_title color,
 * while the other rows use black55d. The caller appends or replaces entries with addData and moves
 * the highlight with setSelectedPosition. Both of these redraw the list.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.NjInfoThirdCatelogBean;

/**
 * 类别目录列表适配器
 */

public class NJInfoCatelogsAdapter extends BaseAdapter {
    /**
     * Created where it is declared, so getCount works before the first addData.
     */
    private List<NjInfoThirdCatelogBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public NJInfoCatelogsAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    //添加数据
    public void addData(List<NjInfoThirdCatelogBean> list, boolean isClearAll){
        //如果清空true  清空
        if (isClearAll){
            mList.clear();
        }
        // With isClearAll false the entries are appended; list must not be null, because addAll
        // needs a collection.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //清空集合
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    //获取集合
    public List<NjInfoThirdCatelogBean> getDatas(){

        return mList;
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
        // Ids are plain positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        // Recycled rows reuse the ViewHold stored in their tag, so lookups happen only once per
        // inflated row.
        if (view == null) {
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_lv_njinfocatelogs, viewGroup,false);
            hold.tv_discipline = (TextView) view.findViewById(R.id.tv_discipline);
            hold.tv_sel = (TextView) view.findViewById(R.id.tv_sel);
            view.setTag(hold);
        }else {
            hold = (ViewHold) view.getTag();
        }
        NjInfoThirdCatelogBean data = mList.get(i);

        //显示类别名称
        hold.tv_discipline.setText(data.getName());

        // Both branches set a color, because a recycled row may still carry the highlight from
        // another position.
        if(mSelectedPosition == i) {
            hold.tv_discipline.setTextColor(mContext.getResources().getColor(R.color.home_title));
        } else {
            hold.tv_discipline.setTextColor(mContext.getResources().getColor(R.color.black55d));
        }
        return view;
    }

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called; a position
     * outside the list highlights no row.
     */
    private int mSelectedPosition;

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }



    class ViewHold{
        TextView tv_discipline;
        TextView tv_sel;
    }
}
