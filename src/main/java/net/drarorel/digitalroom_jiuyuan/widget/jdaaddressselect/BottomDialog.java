/*
 * Dialog shown along the bottom for picking a province, then a city, then a county from an already
 * loaded tree of ProvinceData with nested city and county lists. One ListView and one adapter
 * serve all three levels. mLevel decides which list is shown, and the picks in mProvince, mCity
 * and mCounty decide which tabs are visible, what they say and which row is highlighted.
 * onItemSelected moves down a level or, once the chain ends, calls finish to report the picks;
 * finish itself does not dismiss the dialog.
 */
package net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;

/**
 * 底部弹出的省 / 市 / 县三级地区选择框，数据是页面已加载的省份列表（每个省带市列表，
 * 每个市带县列表）。上方三个标签显示已选的各级，点标签回到那一级重选；
 * 选到没有下一级的地区（或选了县）时回调 OnAddressSelectedListener，由页面关闭对话框。
 */
public class BottomDialog extends Dialog {

    /**
     * The level numbers also serve as indexes into mTabs, so their order must match the three tab
     * views.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;
    private static final int COLOR_SELECTED = Color.parseColor("#E4370E");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final List<ProvinceData> mProvinces;
    /**
     * These hold the current picks. Choosing at a higher level clears the levels below, so a
     * non-null county always belongs to the chosen city.
     */
    private ProvinceData mProvince;
    private CityData mCity;
    private CountyData mCounty;
    /**
     * Decides which list the adapter shows and which tab is coloured; it changes only through
     * showLevel.
     */
    private int mLevel = LEVEL_PROVINCE;
    private OnAddressSelectedListener mListener;

    private final TextView[] mTabs = new TextView[3];
    private final AreaAdapter mAdapter = new AreaAdapter();

    public BottomDialog(Activity context, List<ProvinceData> provinces) {
        super(context);
        // A null list is replaced by an empty one so the adapter and onItemSelected can use it
        // without null checks.
        mProvinces = provinces == null ? new ArrayList<ProvinceData>() : provinces;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views_dialog_address);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Match-parent width with bottom gravity makes the dialog span the full window width
            // at the bottom edge.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        mTabs[LEVEL_PROVINCE] = (TextView) findViewById(R.id.tv_views_address_province);
        mTabs[LEVEL_CITY] = (TextView) findViewById(R.id.tv_views_address_city);
        mTabs[LEVEL_COUNTY] = (TextView) findViewById(R.id.tv_views_address_county);
        for (int i = 0; i < mTabs.length; i++) {
            // Copied into a final local so that each anonymous listener captures its own level.
            final int level = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
        }
        findViewById(R.id.tv_views_address_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_views_address);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });
        // Opens on the province list with nothing picked, and this call also sets the tab texts
        // and visibility.
        showLevel(LEVEL_PROVINCE);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }

    private void onItemSelected(int position) {
        switch (mLevel) {
            case LEVEL_PROVINCE:
                mProvince = mProvinces.get(position);
                // Picking a province drops any city and county from an earlier pick.
                mCity = null;
                mCounty = null;
                // A province without cities ends the choice here, and the listener receives a null
                // city and county.
                if (isEmpty(mProvince.getCityModelList())) {
                    finish();
                } else {
                    showLevel(LEVEL_CITY);
                }
                break;
            case LEVEL_CITY:
                mCity = mProvince.getCityModelList().get(position);
                mCounty = null;
                if (isEmpty(mCity.getCountyModelList())) {
                    finish();
                } else {
                    showLevel(LEVEL_COUNTY);
                }
                break;
            default:
                // This branch is reached only at county level, where showLevel has already ensured
                // that mCity is set.
                mCounty = mCity.getCountyModelList().get(position);
                // Staying on the county level still refreshes the list, so the new pick is
                // highlighted and its tab shows the name.
                showLevel(LEVEL_COUNTY);
                finish();
                break;
        }
    }

    private void finish() {
        // The tabs are refreshed first so they show the final picks even when the level did not
        // change.
        updateTabs();
        if (mListener != null) {
            // A null city or county means the chosen area had no lower level.
            mListener.onAddressSelected(mProvince, mCity, mCounty);
        }
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    private void showLevel(int level) {
        // 上一级还没选时不能跳到下一级
        if ((level >= LEVEL_CITY && mProvince == null) || (level == LEVEL_COUNTY && mCity == null)) {
            // For example, tapping the county tab while no city is picked returns here and leaves
            // the list and tabs as they were.
            return;
        }
        mLevel = level;
        updateTabs();
        mAdapter.notifyDataSetChanged();
    }

    private void updateTabs() {
        String[] names = {mProvince == null ? null : mProvince.getProvinceName(),
                mCity == null ? null : mCity.getCityName(),
                mCounty == null ? null : mCounty.getCountyName()};
        for (int i = 0; i < mTabs.length; i++) {
            // The province tab always shows; the city tab needs a picked province, and the county
            // tab needs a picked city that has counties.
            boolean reachable = i == LEVEL_PROVINCE || (i == LEVEL_CITY && mProvince != null)
                    || (i == LEVEL_COUNTY && mCity != null && !isEmpty(mCity.getCountyModelList()));
            // A picked province with no cities hides the city tab, since there is nothing to
            // choose there.
            if (i == LEVEL_CITY && mProvince != null && isEmpty(mProvince.getCityModelList())) {
                reachable = false;
            }
            mTabs[i].setVisibility(reachable ? View.VISIBLE : View.GONE);
            // Levels that have not been picked show the prompt text instead of a name.
            mTabs[i].setText(names[i] != null ? names[i] : "请选择");
            // Only the tab of the level being shown uses the highlight colour.
            mTabs[i].setTextColor(i == mLevel ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Reads the dialog's fields directly, so the notifyDataSetChanged call in showLevel is all it
     * needs to switch levels.
     */
    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            switch (mLevel) {
                case LEVEL_PROVINCE:
                    return mProvinces.size();
                case LEVEL_CITY:
                    // A missing list counts as zero rows.
                    return mProvince == null || mProvince.getCityModelList() == null ? 0 : mProvince.getCityModelList().size();
                default:
                    return mCity == null || mCity.getCountyModelList() == null ? 0 : mCity.getCountyModelList().size();
            }
        }

        @Override
        public Object getItem(int position) {
            switch (mLevel) {
                case LEVEL_PROVINCE:
                    return mProvinces.get(position);
                case LEVEL_CITY:
                    return mProvince.getCityModelList().get(position);
                default:
                    return mCity.getCountyModelList().get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews built in code, and a recycled row already has its padding
            // and text size.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(parent.getContext());
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                // The left padding is twice that of the other sides: at density 2, that is 48 px
                // on the left and 24 px elsewhere.
                tv.setPadding(pad * 2, pad, pad, pad);
                tv.setTextSize(15);
            }
            String name;
            boolean selected;
            Object item = getItem(position);
            if (item instanceof ProvinceData) {
                name = ((ProvinceData) item).getProvinceName();
                // The highlight is decided by identity: the row whose object is the current pick
                // at that level is coloured.
                selected = item == mProvince;
            } else if (item instanceof CityData) {
                name = ((CityData) item).getCityName();
                selected = item == mCity;
            } else {
                name = ((CountyData) item).getCountyName();
                selected = item == mCounty;
            }
            tv.setText(name);
            tv.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            return tv;
        }
    }
}
