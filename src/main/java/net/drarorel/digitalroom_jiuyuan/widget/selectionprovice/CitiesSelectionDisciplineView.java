/*
 * Shows three rows (province, city, county) and lets the user pick one entry per row, each from a
 * drop-down popup built from the list given to setDiscipline. The chosen indexes are kept in
 * mFirstPosition, mSecondPosition and mThirdPosition. A lower row ignores taps until the row above
 * has an index. A pick in one row resets the labels below it and refills any popup already built
 * for the next row. The listener gets "0" and null for province and city picks, and the county
 * code and city name for a county pick. When zoneCode is set before the list arrives, initCity
 * preselects the rows that match it.
 */
package net.drarorel.digitalroom_jiuyuan.widget.selectionprovice;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * 地域选择类
 */
public class CitiesSelectionDisciplineView extends LinearLayout implements
        View.OnClickListener {
    /**
     * Kept so the popups can be created lazily inside onClick.
     */
    private Context mContext;

    private TextView mFirstDisciplineTextView;
    private TextView mSecondDisciplineTextView;
    private TextView mThirdDisciplineTextView;

    private LinearLayout mFirstDisciplineLayout;
    private LinearLayout mSecondDisciplineLayout;
    private LinearLayout mThirdDisciplineLayout;

    private ProvincePopupWindow mFirstDisciplinePopupWindow;
    private CityPopupWindow mSecondDisciplinePopupWindow;
    private XianPopupWindow mThirdDisciplinePopupWindow;

    /**
     * Indexes into mDisciplineList, into the chosen province's city list and into the chosen
     * city's county list; -1 means that level has no selection, and the guards in onClick test for
     * it.
     */
    private int mFirstPosition = -1;
    private int mSecondPosition = -1;
    private int mThirdPosition = -1;

    /**
     * Code to preselect; setDiscipline compares it with province, city and county codes through
     * initCity only when it is non-null and non-empty.
     */
    private String zoneCode;

    /**
     * Null until setDiscipline is called; a tap on the province row while it is null only shows a
     * toast.
     */
    private List<ProvinceData> mDisciplineList;

    /**
     * Optional; every call to it is guarded by a null check.
     */
    private OnDisciplineSelectListener mListener;

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public CitiesSelectionDisciplineView(Context context) {
        super(context);
        initView(context);
    }

    public CitiesSelectionDisciplineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the rows become children of this view and findViewById
     * can find them right after.
     */
    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(
                R.layout.layout_selection_discipline, this, true);

        mFirstDisciplineLayout = (LinearLayout) findViewById(R.id.ll_first_discipline);
        mSecondDisciplineLayout = (LinearLayout) findViewById(R.id.ll_second_discipline);
        mThirdDisciplineLayout = (LinearLayout) findViewById(R.id.ll_third_discipline);

        mFirstDisciplineTextView = (TextView) findViewById(R.id.tv_first_discipline);
        mSecondDisciplineTextView = (TextView) findViewById(R.id.tv_second_discipline);
        mThirdDisciplineTextView = (TextView) findViewById(R.id.tv_third_discipline);

        // These placeholder strings are also the values the selection callbacks write back to
        // clear a lower row.
        mFirstDisciplineTextView.setText("所在省");
        mFirstDisciplineTextView.setTextColor(Color.BLACK);
        mSecondDisciplineTextView.setText("所在市");
        mSecondDisciplineTextView.setTextColor(Color.BLACK);
        mThirdDisciplineTextView.setText("所在县");
        mThirdDisciplineTextView.setTextColor(Color.BLACK);

        setListener();
    }

    /**
     * A row's text and its icon share this handler, and onClick treats each pair of ids as one
     * case.
     */
    private void setListener() {
        mFirstDisciplineTextView.setOnClickListener(this);
        mSecondDisciplineTextView.setOnClickListener(this);
        mThirdDisciplineTextView.setOnClickListener(this);
        findViewById(R.id.iv_first_discipline).setOnClickListener(this);
        findViewById(R.id.iv_second_discipline).setOnClickListener(this);
        findViewById(R.id.iv_third_discipline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first_discipline:
            case R.id.iv_first_discipline:
                if (mDisciplineList == null) {
                    ToastUtil.showMessage("正在加载列表哦...");
                    return;
                }
                // Each popup is built once, on first click. By then the row is laid out, so
                // getWidth gives its real width instead of 0. Later clicks reuse the same window
                // until setDiscipline supplies a list again while it is closed.
                if (mFirstDisciplinePopupWindow == null) {
                    mFirstDisciplinePopupWindow = new ProvincePopupWindow(
                            mContext, mDisciplineList,
                            mFirstDisciplineLayout.getWidth());
                    mFirstDisciplinePopupWindow
                            .setOnFirstDisciplineSelectListener(new ProvincePopupWindow.OnFirstDisciplineSelectListener() {
                                @Override
                                public void onFirstDisciplineSelect(int position) {
                                    // The popup was built from mDisciplineList, so its row
                                    // position indexes that list directly.
                                    mFirstPosition = position;
                                    // Clearing the city index makes the county row ignore taps
                                    // until a city is chosen again.
                                    mSecondPosition = -1;
                                    ProvinceData model = mDisciplineList.get(mFirstPosition);
                                    mFirstDisciplineTextView.setText(model
                                            .getProvinceName());
                                    mSecondDisciplineTextView.setText("所在市");
                                    mThirdDisciplineTextView.setText("所在县");
                                    // The city popup exists only after the city row has been
                                    // opened once; if it is still null, it will be built later
                                    // from whichever province is current then.
                                    if (mSecondDisciplinePopupWindow != null) {
                                        mSecondDisciplinePopupWindow.addData(model
                                                .getCityModelList());
                                    }

                                    mFirstDisciplinePopupWindow.dismiss();
                                    if (mListener != null) {
                                        // Province and city picks report "0" and null; only a
                                        // county pick carries a real code.
                                        mListener.OnDisciplineSelect("0", null);
                                    }
                                }
                            });
                }
                mFirstDisciplinePopupWindow.showAsDropDown(mFirstDisciplineLayout);
                break;

            case R.id.tv_second_discipline:
            case R.id.iv_second_discipline:
                // Does nothing until a province is chosen here or preselected by initCity.
                if (mFirstPosition < 0) {
                    return;
                }
                if (mSecondDisciplinePopupWindow == null) {
                    // Built from the province current at the first tap; later province changes
                    // reach it through addData.
                    mSecondDisciplinePopupWindow = new CityPopupWindow(
                            mContext, mDisciplineList.get(mFirstPosition).getCityModelList(),
                            mSecondDisciplineLayout.getWidth());
                    mSecondDisciplinePopupWindow.setOnSecondDisciplineSelectListener(new CityPopupWindow.OnSecondDisciplineSelectListener() {
                                @Override
                                public void onSecondDisciplineSelect(int position) {
                                    // The popup's list is the current province's city list, so the
                                    // same index finds the CityData here.
                                    mSecondPosition = position;
                                    CityData selectSecondDisciplineModel = mDisciplineList
                                            .get(mFirstPosition).getCityModelList()
                                            .get(mSecondPosition);
                                    mSecondDisciplineTextView
                                            .setText(selectSecondDisciplineModel
                                                    .getCityName());
                                    mThirdDisciplineTextView.setText("所在县");

                                    // As with the city popup, a county popup that was never opened
                                    // is built later from the current city.
                                    if (mThirdDisciplinePopupWindow != null) {
                                        mThirdDisciplinePopupWindow.addData(selectSecondDisciplineModel.getCountyModelList());
                                    }

                                    mSecondDisciplinePopupWindow.dismiss();

                                    if (mListener != null) {
                                        mListener.OnDisciplineSelect("0", null);
                                    }
                                }
                            });
                }
                mSecondDisciplinePopupWindow
                        .showAsDropDown(mSecondDisciplineLayout);
                break;

            case R.id.tv_third_discipline:
            case R.id.iv_third_discipline:
                // Needs a city index, which a province pick or the initial -1 leaves unset.
                if (mSecondPosition < 0) {
                    return;
                }
                if (mThirdDisciplinePopupWindow == null) {
                    mThirdDisciplinePopupWindow = new XianPopupWindow(
                            mContext,
                            mDisciplineList.get(mFirstPosition).getCityModelList().get(mSecondPosition).getCountyModelList(),
                            mThirdDisciplineLayout.getWidth());
                    mThirdDisciplinePopupWindow
                            .setOnThirdDisciplineSelectListener(new XianPopupWindow.OnThirdDisciplineSelectListener() {
                                @Override
                                public void onThirdDisciplineSelect(int position) {
                                    mThirdPosition = position;

                                    // The city is looked up here as well because its name goes to
                                    // the listener together with the county code.
                                    CityData city = mDisciplineList.get(mFirstPosition).getCityModelList().get(mSecondPosition);
                                    final CountyData selectThirdDisciplineModel = city.getCountyModelList().get(mThirdPosition);
                                    mThirdDisciplineTextView
                                            .setText(selectThirdDisciplineModel
                                                    .getCountyName());

                                    mThirdDisciplinePopupWindow.dismiss();

                                    if (mListener != null) {
                                        // For example, county index 3 of city index 1 reports that
                                        // county's code and the city's name.
                                        mListener.OnDisciplineSelect(selectThirdDisciplineModel.getCountyCode(), city.getCityName());
                                    }
                                }
                            });
                }
                mThirdDisciplinePopupWindow.showAsDropDown(mThirdDisciplineLayout);
                break;
        }
    }

    /**
     * Stores the list and preselects from zoneCode when both are present.
     */
    public void setDiscipline(List<ProvinceData> disciplineList) {
        mDisciplineList = disciplineList;
        // A closed province popup is dropped so the next tap rebuilds it with the new list and a
        // current row width; an open one is kept and keeps the list it was built with.
        if (mFirstDisciplinePopupWindow != null && !mFirstDisciplinePopupWindow.isShowing()) {
            mFirstDisciplinePopupWindow = null;
        }
        if (mDisciplineList != null && zoneCode != null && !zoneCode.equals("")) {
            initCity(mDisciplineList);
        }
    }

    public void setOnDisciplineSelectListener(OnDisciplineSelectListener listener) {
        mListener = listener;
    }

    /**
     * id is "0" for province and city picks and a county code otherwise; name is null or the city
     * name.
     */
    public interface OnDisciplineSelectListener {
        void OnDisciplineSelect(String id, String name);
    }

    /**
     * Matches zoneCode against province, city and county codes. A match at any level records the
     * index of that level and of its parents. The labels of the recorded levels are then filled
     * from their indexes.
     */
    private void initCity(List<ProvinceData> list) {
        // A province match breaks out of the whole scan, but city and county matches leave only
        // their inner loop, so later provinces are still scanned and a later match overwrites the
        // indexes. Indexes are not cleared first, so earlier values stay when nothing matches.
        for (int i = 0; i < list.size(); i++) {
            if (zoneCode.equals(list.get(i).getProvinceCode())) {
                mFirstPosition = i;
                break;
            }
            for (int j = 0; j < list.get(i).getCityModelList().size(); j++) {
                if (zoneCode.equals(list.get(i).getCityModelList().get(j).getCityCode())) {
                    mFirstPosition = i;
                    mSecondPosition = j;
                    break;
                }

                for (int k = 0; k < list.get(i).getCityModelList().get(j).getCountyModelList().size(); k++) {
                    if (zoneCode.equals(list.get(i).getCityModelList().get(j).getCountyModelList().get(k).getCountyCode())) {
                        mFirstPosition = i;
                        mSecondPosition = j;
                        mThirdPosition = k;
                        break;
                    }
                }
            }
        }

        // Labels are filled top-down and stop at the first level still at -1. For example, a match
        // on city 2 of province 5 sets the first two labels; the county label keeps its text
        // unless mThirdPosition was already set.
        if (mFirstPosition < 0) {
            return;
        }
        mFirstDisciplineTextView.setText(list.get(mFirstPosition).getProvinceName());
        if (mSecondPosition < 0) {
            return;
        }
        mSecondDisciplineTextView.setText(list.get(mFirstPosition)
                .getCityModelList().get(mSecondPosition).getCityName());
        if (mThirdPosition < 0) {
            return;
        }
        mThirdDisciplineTextView.setText(list.get(mFirstPosition).getCityModelList().get(mSecondPosition).
                getCountyModelList().get(mThirdPosition).getCountyName());
    }
}
