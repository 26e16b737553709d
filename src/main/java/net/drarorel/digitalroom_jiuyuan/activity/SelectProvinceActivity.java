/*
 * Lets the user pick a province and hands it back to the calling activity as a result. initView
 * builds a list with a header row and starts a background task. That task parses a bundled JSON
 * array of provinces into both the adapter and mList. While the activity is started, the shared
 * location service reports a position, and the listener matches its province name against mList,
 * updating the header and the current id and name. Tapping the header returns those two values as
 * RESULT_OK extras, while back finishes without setting a result.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.SelectProvinceAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.model.Province;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SelectProvinceActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Extra keys under which onClick puts the chosen id (an int) and name (a String) into the
     * result intent.
     */
    public static final String PROVINCE_ID_EXTRA = "provinceId";
    public static final String PROVINCE_NAME_EXTRA = "provinceName";
    private ListView mListView;
    private TextView mCurrentAreaTextView;
    private SelectProvinceAdapter mSelectProvinceAdapter;
    private LocationService mLocationService;
    private MyLocationListener mListener;
    private List<Province> mList;
    /**
     * Hold the province returned by a header tap; init sets a default id and name, and a location
     * match replaces them.
     */
    private int mCurrentProvinceId;
    private String mCurrentProvinceName;

    /**
     * Starts this screen for a result, so the caller receives the province extras in
     * onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectProvinceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_province);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.select_province);
        mListView = (ListView) findViewById(R.id.lv_province);
        // The header becomes list position 0 and holds the text view that shows the located
        // province; setListener uses mCurrentAreaTextView, so initView must run before it.
        View headerView = View.inflate(this, R.layout.layout_select_province_header, null);
        mCurrentAreaTextView = (TextView) headerView.findViewById(R.id.tv_province);
        mListView.addHeaderView(headerView);
        mSelectProvinceAdapter = new SelectProvinceAdapter(this);
        mListView.setAdapter(mSelectProvinceAdapter);
        // The asset is read off the main thread, and rows appear only once onPostExecute adds
        // them.
        ProvinceAsyncTask task = new ProvinceAsyncTask();
        task.execute();
    }

    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {

        @Override
        protected List<Province> doInBackground(Void... Void) {
            AssetManager assetManager =SelectProvinceActivity.this.getAssets();
            BufferedReader reader = null;
            List<Province> list = new ArrayList<>();
            Gson gson = new Gson();
            try {
                InputStream in = assetManager.open("province.json");
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined with no separator, which JSON tolerates because newlines
                // between tokens are only whitespace.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // If the text is not a JSON array the cast throws and the catch below returns the
                // list as it stands; a failure midway likewise keeps the provinces parsed so far.
                JSONArray jsonArray = (JSONArray) new JSONTokener(sb.
                        toString()).nextValue();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    // Each element is serialized again and mapped by Gson onto the Province fields
                    // by name.
                    Province province = gson.fromJson(jo.toString(), Province.class);
                    list.add(province);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Province> list) {
            super.onPostExecute(list);
            // Runs on the main thread; replacing mList lets the location listener match against
            // the loaded provinces. A location that arrives before this sees the empty list from
            // init and changes nothing.
            mList = list;
            mSelectProvinceAdapter.addData(list);
        }
    }

    @Override
    protected void init() {
        mCurrentProvinceId = 101;
        mCurrentProvinceName = getString(R.string.bei_jin);
        mList = new ArrayList<>();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mCurrentAreaTextView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh listener is registered on each start and removed in onStop, so location
        // callbacks arrive only between those two calls.
        mListener = new MyLocationListener();
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        mLocationService.registerListener(mListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String provinceName = bdLocation.getProvince();
            // If the fix has no province, only a toast is shown and the current selection is kept.
            if (StringUtils.isEmpty(provinceName)) {
                UIUtils.showToastSafe(R.string.location_fail, SelectProvinceActivity.this);
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                Province province = mList.get(i);
                String name = province.getProvinceName();
                // Containment rather than equality lets a located name with a suffix, such as
                // "Hubei Province", match the list entry "Hubei"; the first match in list order
                // wins.
                if (provinceName.contains(name)) {
                    mCurrentProvinceId = province.getProvinceId();
                    mCurrentProvinceName = name;
                    mCurrentAreaTextView.setText(name);
                    break;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        mLocationService.unregisterListener(mListener);
        mLocationService.stop();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_province:
                // Returns whatever is current, which is the init default if no location ever
                // matched.
                Intent intent = new Intent();
                intent.putExtra(PROVINCE_ID_EXTRA, mCurrentProvinceId);
                intent.putExtra(PROVINCE_NAME_EXTRA, mCurrentProvinceName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
