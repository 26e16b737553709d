/*
 * Shows a course's teacher and class details inside the detail pager. newInstance stores the class
 * id in the arguments Bundle and keeps the pager. onCreateView inflates the layout, binds the
 * views into fields, then calls loadData. The protocol callback later fills those fields from the
 * server's MukeClass and also writes the composite score into a text view of the activity's third
 * fragment.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.MukeVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.MukeClass;
import net.drarorel.digitalroom_jiuyuan.model.MukeClassRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassBaseInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;

import okhttp3.Call;

/**
 * Silences lint's warning about a fragment constructor that takes arguments, so the pager-taking
 * constructor can stay.
 */
@SuppressLint("ValidFragment")
public class MuClass_detail_infoFragment extends Fragment {

    private TextView tv_teachername;
    private TextView tv_teacherobj;
    private TextView tv_teacherscore;
    private TextView tv_forPeople;
    private TextView tv_classInfo;
    private TextView tv_classObj;
    private TextView tv_classSpe;
    private TextView tv_typicalApp;
    private RatingBar rtb_teacher;
    private GetMukeClassBaseInfoProtocol getMukeClassBaseInfoProtocol;
    private MukeClass mukeClass;
    private CircleImageView civ_photo;
    private CustomViewPager cvp;
    public MuClass_detail_infoFragment(CustomViewPager _cvp) {
        this.cvp = _cvp;
    }
    private final static String SIMPLE_CLASSID = "classId";
    /**
     * The framework recreates fragments through this no-argument constructor, so such an instance
     * has a null pager and gets its class id only from the arguments Bundle.
     */
    public MuClass_detail_infoFragment() {
        super();//必须写
    }
    /**
     * The id goes into the arguments so it survives recreation, while the pager is passed through
     * the constructor and does not.
     */
    public static MuClass_detail_infoFragment newInstance(CustomViewPager cvp,String classId) {
        MuClass_detail_infoFragment fragment = new MuClass_detail_infoFragment(cvp);
        Bundle bundle = new Bundle();
        bundle.putString(SIMPLE_CLASSID, classId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muclassdetailinfo, container, false);
        Bundle bundle = getArguments();
        // Expects the Bundle set by newInstance. The id stays a string until the request is made.
        String classId = bundle.getString(SIMPLE_CLASSID);
        try {
            // This registers this page's view at pager position 0. If the pager is null, the
            // registration is skipped, and the views and the load after it still run.
            if (cvp != null) {
                cvp.setObjectForPosition(view, 0);
            }
            tv_teachername = (TextView) view.findViewById(R.id.tv_teachername);
            tv_teacherobj = (TextView) view.findViewById(R.id.tv_teacherobj);
            tv_teacherscore = (TextView) view.findViewById(R.id.tv_teacherscore);
            tv_forPeople = (TextView) view.findViewById(R.id.tv_forPeople);
            tv_classInfo = (TextView) view.findViewById(R.id.tv_classInfo);
            tv_classObj = (TextView) view.findViewById(R.id.tv_classObj);
            tv_classSpe = (TextView) view.findViewById(R.id.tv_classSpe);
            tv_typicalApp = (TextView) view.findViewById(R.id.tv_typicalApp);
            rtb_teacher = (RatingBar) view.findViewById(R.id.rtb_teacher);
            civ_photo = (CircleImageView) view.findViewById(R.id.civ_photo);
            // Called last because the callback writes into the view fields bound above. A
            // NumberFormatException from a non-numeric id is caught below, and the bare layout is
            // still returned.
            loadData(classId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData(String classId) {
        getMukeClassBaseInfoProtocol = new GetMukeClassBaseInfoProtocol(getActivity(), new NetWorkCallBack<MukeClassRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }

            @Override
            public void onResponse(MukeClassRoot response) {
                // A null response is ignored without a message, leaving the layout's default
                // texts.
                if (response != null) {
                    // Only an r value of "1" counts as success. A null r throws here, and an error
                    // callback shows a failure toast.
                    if (response.getR().equals("1")) {
                        mukeClass = response.getData();
                        if (mukeClass != null) {
                            tv_teachername.setText(mukeClass.getTeacher());
                            // For a score of 4.5 this reads 综合评分：4.5分.
                            tv_teacherscore.setText("综合评分：" + mukeClass.getCompsiteScore() + "分");
                            //设置评分
                            MukeVideoDetailActivity mukeVideoDetailActivity = ((MukeVideoDetailActivity)getActivity());
                            ((TextView) mukeVideoDetailActivity.fragments.get(2).getView().findViewById(R.id.tv_score)).setText(mukeClass.getCompsiteScore() + "分");
                             tv_teacherobj.setText(mukeClass.getTeacherpro());   //设置教师简介
                            tv_forPeople.setText(mukeClass.getForPeople()); //适合人群
                            MyImageLoader.getInstance().displayImage(mukeClass.getTeacherimgurl(), civ_photo);
                            // The score is turned into text and parsed, so 4.5 becomes 4.5f stars,
                            // whatever type the getter returns, as long as its text parses as a
                            // float.
                            rtb_teacher.setRating(Float.parseFloat(""+mukeClass.getCompsiteScore()));
                            // Each of the four descriptive fields may hold HTML or be absent. It
                            // is stripped of markup only when present, and a null field leaves
                            // that view's text unchanged.
                            if (mukeClass.getClassInfo() != null) {
                                tv_classInfo.setText(Util.clearHtml(mukeClass.getClassInfo()));
                            }
                            if (mukeClass.getClassObj() != null) {
                                tv_classObj.setText(Util.clearHtml(mukeClass.getClassObj()));
                            }
                            if (mukeClass.getClassSpe() != null) {
                                tv_classSpe.setText(Util.clearHtml(mukeClass.getClassSpe()));
                            }
                            if(mukeClass.getTypicalApp()!=null){
                                tv_typicalApp.setText(Util.clearHtml(mukeClass.getTypicalApp()));
                            }

                        } else {
                            ToastUtil.showMessage("为请求到课程信息");
                        }
                    } else {
                        ToastUtil.showMessage("请求出错。。。");
                    }


                }
            }
        });
        // Starts the request, and its result arrives later through the callback above. The class
        // id must be a decimal integer string.
        getMukeClassBaseInfoProtocol.load(Integer.parseInt(classId));
    }


}
