/*
 * Shows a province, city and county picker as side-by-side lists and reports the chosen area's
 * code and name through OnDistrictSelectListener. The constructor first rewrites the supplied tree
 * in place so that index 0 of each level becomes an "unlimited" entry. It then inflates the
 * layout, fills the lists from the start positions, and only after that attaches the click
 * handlers. A click at one level stores its position, zeroes the positions below it and reloads
 * the lower adapters from the shared mDisciplineList, so later lookups go through mFirstPosition
 * and mSecondPosition. The area-level code can lock the first level, or the first two.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingdistrict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.ForthDisciplineAdapter;

/**级联菜单显示控件
 */
public class DistrictCascadingMenuView extends LinearLayout {
    private static final String TAG = "DistrictCascadingMenuView";
    private Context mContext;
    private ListView mFirstMenuListView, mSecondMenuListView, mThirdMenuListView, mForthMenuListView;

    //第一级Adapter
    private FirstDistrictAdapter mFirstMenuListViewAdapter;
    //第二级Adapter
    private SecondDistrictsAdapter mSecondMenuListViewAdapter;
    //第三级Adapter
    private ThirdDistrictAdapter mThirdMenuListViewAdapter;
    //第四级Adapter
    private ForthDisciplineAdapter mForthMenuListViewAdapter;


    //第一级选择位置
    private int mFirstPosition;

    //第二级选择位置
    private int mSecondPosition;

    //第三级选择位置
    private int mThirdPosition;

    //第四级选择位置
    private int mForthPosition;


    private List<Boolean> flags = new ArrayList<Boolean>();
    private Button btn_selforth_sure;
    //地区级别："3" 时第一级不可切换，"4" 时第一、二级都不可切换
    private String areajibiecode="0";
    private List<ProvinceData> mDisciplineList;
    /**
     * Receives the chosen code and name; each callback site checks it for null, so selections made
     * before it is set are not reported.
     */
    private OnDistrictSelectListener mOnSelectListener;

    private boolean mFlag = false;

    /**
     * Called with the area code and the name to display; for an "unlimited" child the name is that
     * of its parent.
     */
    public interface OnDistrictSelectListener {
        void getDistrict(String code,String name);
    }

    public DistrictCascadingMenuView(int pFirstSelectPosition, int pSecondSelectPosition, int pThirdSelectPosition,String pareajibiecode, Context context, List<ProvinceData> districtList) {
        this(pFirstSelectPosition, pSecondSelectPosition, pThirdSelectPosition,pareajibiecode, context,false, districtList);
    }

    /**
     * Order matters: the data must be rewritten before init builds adapters over it, and listeners
     * come last because they use the list views that init looks up.
     */
    public DistrictCascadingMenuView(int pFirstSelectPosition, int pSecondSelectPosition, int pThirdSelectPosition,String pareajibiecode, Context context, boolean flag , List<ProvinceData> districtList) {
        super(context);
        mContext = context;
        mFlag = flag;
        mDisciplineList = districtList;
        initDisciplineData(context);
        init(pFirstSelectPosition, pSecondSelectPosition, pThirdSelectPosition,pareajibiecode, context);
        setListener();
    }

    /**
     * Overwrites element 0 of each list rather than inserting. Each province's first city becomes
     * an "unlimited" city with the province code, and each city's first county, where a county
     * list exists, becomes an "unlimited" county with the city code. Each city list must be
     * non-null and non-empty, since set(0, ...) on an empty list throws IndexOutOfBoundsException.
     */
    private void initDisciplineData(Context context) {
        for (int i = 0; i < mDisciplineList.size(); i++) {
            ProvinceData pd = mDisciplineList.get(i);
            //第二级
            CityData unlimitedCity = new CityData();
            unlimitedCity.setCityCode(pd.getProvinceCode());
            unlimitedCity.setCityName(context.getString(R.string.unlimited));
            List<CityData> cityList = pd.getCityModelList();
            cityList.set(0, unlimitedCity);
            for (int j = 0; j < cityList.size(); j++) {
                CityData cd = cityList.get(j);
                //第三级
                List<CountyData> cds = cd.getCountyModelList();
                if (cds != null) {
                    CountyData unlimitedCounty = new CountyData();
                    unlimitedCounty.setCountyCode(cd.getCityCode());
                    unlimitedCounty.setCountyName(context.getString(R.string.unlimited));
                    cds.set(0, unlimitedCounty);
                }
            }
        }
        // Runs after the loop, so the cities of the replaced first province were still visited;
        // the first-level click handler recognises this new entry by its code "100".
        ProvinceData firDis = new ProvinceData();
        firDis.setProvinceCode("100");
        firDis.setProvinceName(context.getString(R.string.unlimited));
        mDisciplineList.set(0,firDis);
    }

    /**
     * 初始化控件
     */
    private void init(int pFirstSelectPosition, int pSecondSelectPosition, int pThirdSelectPosition,String pareajibiecode, Context context) {

        areajibiecode=pareajibiecode;
        // attachToRoot is true, so the list views found below are children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_districts, this, true);

        //第一级
        mFirstMenuListView = (ListView) findViewById(R.id.listView);
        mFirstMenuListViewAdapter = new FirstDistrictAdapter(context, mDisciplineList);//一级适配器
        mFirstMenuListView.setAdapter(mFirstMenuListViewAdapter);
        mFirstMenuListViewAdapter.setSelectedPosition(pFirstSelectPosition);


        //第二级
        mSecondMenuListView = (ListView) findViewById(R.id.listView2);
        // mFirstPosition is still 0 here, so the second list starts with the first province's
        // cities; a non-zero start position replaces them just below.
        mSecondMenuListViewAdapter = new SecondDistrictsAdapter(context, mDisciplineList.get(mFirstPosition).getCityModelList());
        mSecondMenuListView.setAdapter(mSecondMenuListViewAdapter);
        if (pFirstSelectPosition != 0) {
            mFirstPosition = pFirstSelectPosition;
            mSecondMenuListViewAdapter.addData(mDisciplineList.get(pFirstSelectPosition).getCityModelList());
            mSecondMenuListViewAdapter.setSelectedPosition(pSecondSelectPosition);
        }

        //第三级
        mThirdMenuListView = (ListView) findViewById(R.id.listView3);
        List<CountyData> thirdDisciplineList = null;
        //防止无三级
        List<CityData> sedDisList = mDisciplineList.get(mFirstPosition).getCityModelList();
        if (sedDisList != null) {
            CityData cd = sedDisList.get(mSecondPosition);
            thirdDisciplineList = cd.getCountyModelList();
        }
        mThirdMenuListViewAdapter = new ThirdDistrictAdapter(context, thirdDisciplineList);
        mThirdMenuListView.setAdapter(mThirdMenuListViewAdapter);
        // The third list is reloaded and marked only when both start positions are non-zero;
        // pThirdSelectPosition is highlighted, but mThirdPosition itself is not set.
        if (pFirstSelectPosition != 0 && pSecondSelectPosition != 0) {
            mSecondPosition = pSecondSelectPosition;
            mThirdMenuListViewAdapter.addData(mDisciplineList.get(pFirstSelectPosition).getCityModelList().get(pSecondSelectPosition).getCountyModelList());
            mThirdMenuListViewAdapter.setSelectedPosition(pThirdSelectPosition);
        }

    }

    /**
     * 事件监听
     */
    private void setListener() {
        mFirstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For level "3" or "4" the toast is shown instead of any change, and no positions
                // or lists are touched.
                if(areajibiecode.equals("3")||areajibiecode.equals("4")){
                    ToastUtil.showMessage("领导，您不能切换这一级别地区哦...");
                }else{
                    // Lower positions go back to 0 so the reloaded second and third lists are read
                    // from their first entry.
                    mFirstPosition = position;
                    mSecondPosition = 0;
                    mThirdPosition = 0;
                    mForthPosition = 0;
                    mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);

                    ProvinceData firLevel = mDisciplineList.get(mFirstPosition);
                    List<CityData> sedLevelList = firLevel.getCityModelList();
                    mSecondMenuListViewAdapter.addData(sedLevelList);

                    //防止无三级
                    List<CountyData> thirdDisciplineList = null;
                    // A null city list passes null on to the third adapter instead of throwing.
                    if (sedLevelList != null) {
                        CityData cd = sedLevelList.get(mSecondPosition);
                        thirdDisciplineList = cd.getCountyModelList();
                    }
                    mThirdMenuListViewAdapter.addData(thirdDisciplineList);

                    //选中"不限"时直接回调
                    ProvinceData p = mDisciplineList.get(mFirstPosition);
                    // Only the "unlimited" province, code "100", is reported here; any other
                    // province waits for a choice at a lower level.
                    if (p.getProvinceCode().equals("100")&&mOnSelectListener!=null) {
                        mOnSelectListener.getDistrict(p.getProvinceCode(),p.getProvinceName());
                    }

                }
            }
        });
        mSecondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only level "4" is blocked here, so level "3" users can still change city within
                // their fixed province.
                if(areajibiecode.equals("4")){
                    ToastUtil.showMessage("领导，您不能切换这一级别地区哦...");
                }else{
                    mSecondPosition = position;
                    mThirdPosition = 0;
                    mForthPosition = 0;
                    mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);

                    ProvinceData firDis = mDisciplineList.get(mFirstPosition);
                    CityData sedDis =firDis.getCityModelList().get(mSecondPosition);
                    List<CountyData> thirdDisciplineList = sedDis.getCountyModelList();
                    mThirdMenuListViewAdapter.addData(thirdDisciplineList);

                    // A city without counties is a final choice and is reported at once; a city
                    // with counties is reported only after a county click.
                    if (sedDis.getCountyModelList() == null) {
                        //"不限"项与上一级共用同一个code，此时回调上一级名称
                        if(firDis.getProvinceCode()==sedDis.getCityCode()){
                            if(mOnSelectListener!=null) {
                                mOnSelectListener.getDistrict(sedDis.getCityCode(), firDis.getProvinceName());
                            }

                        }else {
                            if(mOnSelectListener!=null) {
                                mOnSelectListener.getDistrict(sedDis.getCityCode(), sedDis.getCityName());
                            }
                        }
                    }
                }
            }
        });

        // No level lock applies here, so county clicks are always accepted.
        mThirdMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The county is found through the stored first and second positions, which the
                // upper handlers keep in step with the lists shown.
                mThirdPosition = position;
                mForthPosition = 0;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);

                //从一级找到的二级
                CityData secDis = mDisciplineList.get(mFirstPosition)
                        .getCityModelList().get(mSecondPosition);
                CountyData thirdDis = secDis.getCountyModelList().get(
                        mThirdPosition);

                if (mOnSelectListener != null) {


                    // The "unlimited" county was given its city's code in initDisciplineData, so a
                    // match reports the city name. For example, picking index 0 under a city
                    // reports that city's code together with the city's name.
                    if(secDis.getCityCode()==thirdDis.getCountyCode()){
                        mOnSelectListener.getDistrict(thirdDis.getCountyCode(),secDis.getCityName() );
                    }else {
                        mOnSelectListener.getDistrict(thirdDis.getCountyCode(), thirdDis.getCountyName());
                    }

                }
            }
        });

    }

    /**
     * Read at each click, so it may be set or replaced any time after construction.
     */
    public void setOnDistrictSelectListener(OnDistrictSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
