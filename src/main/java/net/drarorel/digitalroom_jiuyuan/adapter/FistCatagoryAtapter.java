/*
 * Shows first-level catalog names in a list, painting the row at curPos white and every other row
 * light grey to mark the selected category. addDatas swaps in a new list and setCurPos moves the
 * highlight; both redraw immediately.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.InfoReCatalog;

/**
 * 一级分类

 */
public class FistCatagoryAtapter extends BaseAdapter {

    private List<InfoReCatalog> mDatas ;
    private Context mContext ;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * selection.
     */
    private int curPos = 0 ;

    public FistCatagoryAtapter(Context context) {
        this.mContext = context ;
        mDatas = new ArrayList<>() ;
    }

    public void addDatas(List<InfoReCatalog> datas) {
        if (mDatas.size() != 0){
            mDatas.clear();
        }
        // The caller's list itself is kept, so later changes to it show here. The clear above
        // empties the previously held list, which may be one an earlier caller still holds. datas
        // must not be null, since getCount reads its size.
        mDatas = datas ;
        notifyDataSetChanged();
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is cached, so findViewById runs on every bind. The background is set in both
        // branches, so a recycled row never keeps an old highlight.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select,parent,false) ;
        }

        InfoReCatalog infoReCatalog = mDatas.get(position) ;
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name) ;


        if (curPos == position){
            tv_name.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }else {
            tv_name.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        tv_name.setText(infoReCatalog.getClassName());


        return convertView;
    }
}
