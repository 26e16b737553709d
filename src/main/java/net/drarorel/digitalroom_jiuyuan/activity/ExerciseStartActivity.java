/*
 * Lets the user narrow a question bank by region and up to three nested subject levels, then opens
 * ExerciseInActivity with the chosen filters. Four protocols fetch the lists. Each response
 * callback makes sure a prompt row comes first and posts the list to mHandler, which refills the
 * matching spinner adapter and selects position 0. Picking a real level-one subject fetches level
 * two with its ID, and picking a real level-two subject fetches level three, so the lists arrive
 * in a cascade. The selection listeners keep region, kind, kindId and the three category names
 * current, and onClick reads them. loadData must run before onResume and before any subject
 * listener fires, because both use the protocols it creates.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExerciseAreaAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.ExerciseXueke2Adapter;
import net.drarorel.digitalroom_jiuyuan.adapter.ExerciseXueke3Adapter;
import net.drarorel.digitalroom_jiuyuan.adapter.ExerciseXuekeAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.Exercise_XueKe;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GETDaTiCityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GETDaTiXuekeProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class ExerciseStartActivity extends AppBaseActivity implements View.OnClickListener {


    private Spinner sp_area;
    private Spinner sp_xueke1;
    private Spinner sp_xueke2;
    private Spinner sp_xueke3;
    private TextView btn_beginDati;
    private GETDaTiCityProtocol getDaTiCityProtocol;
    private GETDaTiXuekeProtocol getDaTiXuekeProtocol;
    private GETDaTiXuekeProtocol getDaTiXueke2Protocol;
    private ExerciseAreaAdapter exerciseAreaAdapter;
    private ExerciseXuekeAdapter exerciseXuekeAdapter;
    private ExerciseXueke2Adapter exerciseXueke2Adapter;

    /**
     * Current rows of each subject level. Index 0 is a prompt row, from the placeholders in
     * initView or from the response callbacks, and every listener treats position 0 as "nothing
     * chosen".
     */
    private List<Exercise_XueKe> xueKe1s;
    private List<Exercise_XueKe> xueKe2s;
    private LinearLayout ll_spxueke2;
    private LinearLayout ll_spxueke3;
    private ExerciseXueke3Adapter exerciseXueke3Adapter;
    private List<Exercise_XueKe> xueKe3s;
    private GETDaTiXuekeProtocol getDaTiXueke3Protocol;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ExerciseStartActivity.class);
        context.startActivity(intent);
    }

    // 地域id，-1表示全部
    private String region = "-1";
    /**
     * kindId holds the ID of the deepest real subject selected, and kind holds the level-one ID.
     * Both start at "-1", the ID the callbacks give prompt rows. Example: level one with ID "5",
     * level two with ID "12" and the level-three prompt give kind "5" and kindId "12".
     */
    private String kindId = "-1";
    private String kind = "-1";
    /**
     * Display names for the category path sent on start. A categoryfirst of "全部" means no subject
     * was chosen, and onClick then sends it alone.
     */
    private String categoryfirst = "全部";
    private String categorysecond;
    private String categorythird;

    /**
     * Applies fetched lists through this Handler, so spinner updates run on the thread that
     * created the activity whatever thread delivered the response. msg.what picks the target: 1 to
     * 3 are the subject levels and 4 is regions. Each case replaces the adapter data and selects
     * the prompt row.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://学科
                    // A freshly loaded level-one list makes any earlier subject choice stale, so
                    // both IDs go back to the prompt's "-1" below.
                    xueKe1s = (List<Exercise_XueKe>) msg.obj;
                    exerciseXuekeAdapter.addData(xueKe1s, true);
                    sp_xueke1.setSelection(0);
                    //修改一级kindid为-1
                    kindId = "-1";
                    kind = "-1";


                    break;
                case 2:
                    xueKe2s = (List<Exercise_XueKe>) msg.obj;
                    exerciseXueke2Adapter.addData(xueKe2s, true);
                    sp_xueke2.setSelection(0);


                    break;
                case 3:
                    xueKe3s = (List<Exercise_XueKe>) msg.obj;
                    exerciseXueke3Adapter.addData(xueKe3s, true);
                    sp_xueke3.setSelection(0);


                    break;
                case 4://地域
                    List<ProvinceBean> provinceBeans = new ArrayList<>();
                    provinceBeans = (List<ProvinceBean>) msg.obj;
                    exerciseAreaAdapter.addData(provinceBeans, true);
                    sp_area.setSelection(0);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exercisestart);
        ((TextView) findViewById(R.id.tv_title)).setText("筛选题库");
        sp_area = (Spinner) findViewById(R.id.sp_area);
        sp_xueke1 = (Spinner) findViewById(R.id.sp_xueke1);
        sp_xueke2 = (Spinner) findViewById(R.id.sp_xueke2);
        sp_xueke3 = (Spinner) findViewById(R.id.sp_xueke3);

        btn_beginDati = (TextView) findViewById(R.id.btn_beginDati);
        ll_spxueke2 = (LinearLayout) findViewById(R.id.ll_spxueke2);
        ll_spxueke3 = (LinearLayout) findViewById(R.id.ll_spxueke3);


        // Before any response arrives, each subject spinner gets a one-row list holding only its
        // prompt name, so it shows text instead of being empty. The null checks keep any list that
        // is already set.
        if (null == xueKe1s) {
            Exercise_XueKe exercise_xueKe1 = new Exercise_XueKe();
            exercise_xueKe1.setName("选择一学科");
            xueKe1s = new ArrayList<>();
            xueKe1s.add(exercise_xueKe1);
        }
        if (null == xueKe2s) {
            Exercise_XueKe exercise_xueKe2 = new Exercise_XueKe();
            exercise_xueKe2.setName("选择二学科");
            xueKe2s = new ArrayList<>();
            xueKe2s.add(exercise_xueKe2);
        }
        if (null == xueKe3s) {
            Exercise_XueKe exercise_xueKe3 = new Exercise_XueKe();
            exercise_xueKe3.setName("选择三学科");
            xueKe3s = new ArrayList<>();
            xueKe3s.add(exercise_xueKe3);
        }
        // The region adapter starts with no rows and is filled only by message 4.
        exerciseAreaAdapter = new ExerciseAreaAdapter(this);
        sp_area.setAdapter(exerciseAreaAdapter);
        //学科1
        exerciseXuekeAdapter = new ExerciseXuekeAdapter(this);
        sp_xueke1.setAdapter(exerciseXuekeAdapter);
        exerciseXuekeAdapter.addData(xueKe1s, true);
        //学科2
        exerciseXueke2Adapter = new ExerciseXueke2Adapter(this);
        sp_xueke2.setAdapter(exerciseXueke2Adapter);
        exerciseXueke2Adapter.addData(xueKe2s, true);
        //学科3
        exerciseXueke3Adapter = new ExerciseXueke3Adapter(this);
        sp_xueke3.setAdapter(exerciseXueke3Adapter);
        exerciseXueke3Adapter.addData(xueKe3s, true);


    }


    @Override
    protected void init() {


    }

    @Override
    protected void setListener() {
        btn_beginDati.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ll_spxueke2.setOnClickListener(this);

        ll_spxueke3.setOnClickListener(this);

        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // region takes the chosen province's ID. The prompt row carries "-1", meaning all
                // regions.
                ProvinceBean item = (ProvinceBean) exerciseAreaAdapter.getItem(position);
                region = item.getProvinceID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falling back to position 0 restores the prompt instead of leaving the spinner
                // with no selection.
                sp_area.setSelection(0);
            }
        });

        sp_xueke1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both IDs start from the level-one choice. The deeper listeners later narrow
                // kindId, while kind keeps this value.
                Exercise_XueKe item = (Exercise_XueKe) exerciseXuekeAdapter.getItem(position);
                kind = item.getID();
                kindId = item.getID();

                // On the prompt, the deeper spinners are emptied and nothing is fetched. On a real
                // subject, level three and its name are cleared and the subject's children are
                // fetched with level "2" and its ID. They reach the level-two spinner via message
                // 2.
                if (position == 0) {
                    categoryfirst = "全部";
                    exerciseXueke2Adapter.clear();
                    exerciseXueke3Adapter.clear();

                } else {
                    categoryfirst = item.getName();
                    exerciseXueke3Adapter.clear();
                    categorythird = "";

                    getDaTiXueke2Protocol.load("2", item.getID());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                categoryfirst = "全部";
                sp_xueke1.setSelection(0);
            }
        });
        sp_xueke2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Exercise_XueKe item = (Exercise_XueKe) exerciseXueke2Adapter.getItem(position);
                // The level-two prompt makes kindId fall back to the level-one ID in kind. A real
                // subject becomes kindId and fetches its level-three children, which arrive via
                // message 3.
                if (position == 0) {
                    categorysecond = "";
                    kindId = kind;
                } else {
                    categorysecond = item.getName();
                    kindId = item.getID();
                    getDaTiXueke3Protocol.load("3", item.getID());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                categorysecond = "";
                sp_xueke2.setSelection(0);
            }
        });
        sp_xueke3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Exercise_XueKe item = (Exercise_XueKe) exerciseXueke3Adapter.getItem(position);
                if (position == 0) {
                    categorythird = "";
                    // With the level-three prompt, kindId falls back to the deepest real choice
                    // above it. That is the selected level-two ID if its position is above 0,
                    // otherwise kind. Example: level two at position 2 with ID "12" gives kindId
                    // "12".
                    int secondPosition = sp_xueke2.getSelectedItemPosition();
                    kindId = secondPosition > 0 ? ((Exercise_XueKe) exerciseXueke2Adapter.getItem(secondPosition)).getID() : kind;
                } else {
                    categorythird = item.getName();
                    kindId = item.getID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                sp_xueke3.setSelection(0);
                categorythird = "";
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen resets level one to its prompt and empties levels two and three.
        // If the level-one adapter has no rows, the level-one list is fetched again with the same
        // arguments loadData uses.
        if (exerciseXuekeAdapter.getDatas() != null && exerciseXuekeAdapter.getDatas().size() > 0) {
            sp_xueke1.setSelection(0);
            exerciseXuekeAdapter.setSelectedPosition(0);
            exerciseXueke2Adapter.clear();
            exerciseXueke3Adapter.clear();
        } else {
            getDaTiXuekeProtocol.load("1", "0");

        }

    }


    @Override
    protected void loadData() {
        // Ensures the region list starts with one prompt row of ID "-1". The row is added only
        // when the first server row lacks the prompt name, so repeated loads don't stack prompts.
        // An empty list becomes just the prompt plus a toast. A null list only shows a toast and
        // leaves the spinner unchanged.
        getDaTiCityProtocol = new GETDaTiCityProtocol("http://api.example/SetQuestion/GetAreaType", new Page.NetWorkCallBack<ProvinceBean>() {
            @Override
            public void onError(Call call, Exception e) {

                ToastUtil.showMessage("出错了");
            }

            @Override
            public void onResponse(List<ProvinceBean> provinces) {
                if (provinces != null) {
                    if (provinces.size() > 0) {
                        if(!provinces.get(0).getProvinceName().equals("请选择地域")) {
                            ProvinceBean regionPrompt = new ProvinceBean();
                            regionPrompt.setProvinceName("请选择地域");
                            regionPrompt.setProvinceID("-1");
                            provinces.add(0, regionPrompt);
                        }

                    } else {
                        if (provinces.size() != 0) {
                            provinces.clear();
                        }
                        ProvinceBean regionPrompt = new ProvinceBean();
                        regionPrompt.setProvinceName("请选择地域");
                        regionPrompt.setProvinceID("-1");
                        provinces.add(0, regionPrompt);
                        ToastUtil.showMessage("未请求到数据");
                    }
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = provinces;
                    mHandler.sendMessage(msg);

                } else {
                    ToastUtil.showMessage("未请求到数据");
                }
            }
        });
        getDaTiCityProtocol.load();
        // Level-one subjects follow the same prompt rule with ID "-1". The load call after this
        // asks for level "1" under parent "0", and the result is posted as message 1.
        getDaTiXuekeProtocol = new GETDaTiXuekeProtocol("http://api.example/SetQuestion/GetXueKeType", new Page.NetWorkCallBack<Exercise_XueKe>() {

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<Exercise_XueKe> xuekes) {
                if (xuekes != null) {
                    if (xuekes.size() > 0) {
                        if(!xuekes.get(0).getName().equals("选择一学科"))
                        {
                            Exercise_XueKe exercise_xueKe1 = new Exercise_XueKe();
                            exercise_xueKe1.setName("选择一学科");
                            exercise_xueKe1.setID("-1");
                            xuekes.add(0, exercise_xueKe1);
                        }

                    } else {
                        if (xuekes.size() != 0) {
                            xuekes.clear();
                        }
                        Exercise_XueKe exercise_xueKe1 = new Exercise_XueKe();
                        exercise_xueKe1.setName("选择一学科");
                        exercise_xueKe1.setID("-1");
                        xuekes.add(0, exercise_xueKe1);
                        ToastUtil.showMessage("未请求到数据");
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = xuekes;
                    mHandler.sendMessage(msg);

                } else {
                    ToastUtil.showMessage("未请求到数据");
                }
            }
        });
        getDaTiXuekeProtocol.load("1", "0");
        // Level-two callback, loaded only from the level-one listener with the parent's ID. It
        // uses the same prompt rule with its own prompt name and posts message 2.
        getDaTiXueke2Protocol = new GETDaTiXuekeProtocol("http://api.example/SetQuestion/GetXueKeType", new Page.NetWorkCallBack<Exercise_XueKe>() {


            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<Exercise_XueKe> xuekes) {
                if (xuekes != null) {
                    if (xuekes.size() > 0) {
                        if(!xuekes.get(0).getName().equals("选择二学科"))
                        {
                            Exercise_XueKe exercise_xueKe1 = new Exercise_XueKe();
                            exercise_xueKe1.setName("选择二学科");
                            exercise_xueKe1.setID("-1");
                            xuekes.add(0, exercise_xueKe1);
                        }

                    } else {
                        if (xuekes.size() != 0) {
                            xuekes.clear();
                        }
                        Exercise_XueKe exercise_xueKe1 = new Exercise_XueKe();
                        exercise_xueKe1.setName("选择二学科");
                        exercise_xueKe1.setID("-1");
                        xuekes.add(0, exercise_xueKe1);
                        ToastUtil.showMessage("未请求到二学科");
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = xuekes;
                    mHandler.sendMessage(msg);
                } else {
                    ToastUtil.showMessage("未请求到数据");
                }
            }
        });
        // Level-three callback, loaded from the level-two listener with the parent's ID. It posts
        // message 3.
        getDaTiXueke3Protocol = new GETDaTiXuekeProtocol("http://api.example/SetQuestion/GetXueKeType", new Page.NetWorkCallBack<Exercise_XueKe>() {


            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<Exercise_XueKe> xuekes) {
                if (xuekes != null) {
                    if (xuekes.size() > 0) {
                        if(!xuekes.get(0).getName().equals("选择三学科"))
                        {
                            Exercise_XueKe exercise_xueKe1 = new Exercise_XueKe();
                            exercise_xueKe1.setName("选择三学科");
                            exercise_xueKe1.setID("-1");
                            xuekes.add(0, exercise_xueKe1);
                        }
                    } else {
                        if (xuekes.size() != 0) {
                            xuekes.clear();
                        }
                        Exercise_XueKe exercise_xueKe1 = new Exercise_XueKe();
                        exercise_xueKe1.setName("选择三级科");
                        exercise_xueKe1.setID("-1");
                        xuekes.add(0, exercise_xueKe1);
                    }

                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = xuekes;
                    mHandler.sendMessage(msg);
                } else {
                    ToastUtil.showMessage("未请求到数据");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_beginDati:
                // The category stays "全部" when no level-one subject is chosen. Otherwise it is the
                // three names joined by "/": for example, first "A", second "B" and third "" give
                // "A/B/".
                String category = categoryfirst;
                if (!categoryfirst.equals("全部")) {

                    category = categoryfirst + "/" + categorysecond + "/" + categorythird;
                }


                // Passes the region, the deepest subject ID, the level-one ID and the category
                // path to the exercise screen.
                ExerciseInActivity.startActivity(ExerciseStartActivity.this, region, kindId, kind, category);

                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }
}
