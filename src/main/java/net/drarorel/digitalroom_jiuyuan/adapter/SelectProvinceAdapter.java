/*
 * Lists Province entries by name and turns a tap into the hosting activity's result. Each bind
 * attaches a fresh click listener that captures that row's province. On a tap the listener puts
 * the province id and name under the SelectProvinceActivity extra keys, sets RESULT_OK and
 * finishes the activity, so the caller receives them in onActivityResult.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.SelectProvinceActivity;
import net.drarorel.digitalroom_jiuyuan.model.Province;

/**
 * 选择省份页的省份列表。点一个省份就把它作为结果（省份 id 和名称）返回并关闭页面，
 * 与页面头部“当前地区”的返回方式相同。
 */
public class SelectProvinceAdapter extends BaseAdapter {
    /**
     * Must be the activity that returns the result, because the click handler calls setResult and
     * finish on it.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Province> mList = new ArrayList<>();

    public SelectProvinceAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 替换全部数据。
     */
    public void addData(List<Province> list) {
        // Replaces rather than appends; a null list leaves the list empty.
        mList.clear();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_select_province, viewGroup, false);
            viewHold.tv_province = (TextView) view.findViewById(R.id.tv_province);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // Declared final so the anonymous listener can capture it.
        final Province province = mList.get(i);
        viewHold.tv_province.setText(province.getProvinceName());
        // 每次绑定重设监听，复用的行返回它当前显示的省份
        viewHold.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(SelectProvinceActivity.PROVINCE_ID_EXTRA, province.getProvinceId());
                intent.putExtra(SelectProvinceActivity.PROVINCE_NAME_EXTRA, province.getProvinceName());
                // setResult is called before finish so the result goes back with the closing
                // activity.
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            }
        });
        return view;
    }

    class ViewHold {
        TextView tv_province;
    }
}
