/*
 * Shows a course's credit summary in a collapsible panel and lets the user request a make-up exam.
 * On creation, if a Henan login is active, the credit protocol loads by class ID and user name,
 * and its callback fills the credit, duration, status, relearn and post-time views. The make-up
 * chain runs in three steps. The relearn button starts the re-credit request. A successful reply
 * with data stores the test ID in curTestId and fetches that test by the user's phone. A non-empty
 * test then opens MukeTestActivity with curTestId and the test response. curTestId is shared state
 * between the two callbacks, so the test screen always gets the ID from the latest re-credit
 * reply.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.MukeTestActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiuyuan.model.MukeXuefenBean;
import net.drarorel.digitalroom_jiuyuan.model.MukeXuefenRoot;
import net.drarorel.digitalroom_jiuyuan.model.XuefenReCreditBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassTestByIdProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeXueFenProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeXueFenReCreditProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;
import net.drarorel.digitalroom_jiuyuan.widget.ExpandLayout;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class MuClass_xuefenFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout rl_expandbtn;
    private ExpandLayout expandLayout;
    private TextView tv_arrow,tv_warn1,tv_credit,tv_classlearnDuration,tv_classDuration,tv_learnStatus,tv_postStatus,tv_postTime,tv_relearnBtn,tv_relearn;
    private GetMukeXueFenProtocol getMukeXueFenProtocol;
    private GetMukeXueFenReCreditProtocol getMukeXueFenReCreditProtocol;
    private GetMukeClassTestByIdProtocol getMukeClassTestByIdProtocol;
    private String classId="";
    private String curTestId ="";//申请补考的试卷ID
    /**
     * Null when the no-argument constructor is used, in which case setObjectForPosition throws and
     * the catch below absorbs it.
     */
    private CustomViewPager cvp;

    public MuClass_xuefenFragment(){}

    public MuClass_xuefenFragment(CustomViewPager cvp) {
        this.cvp = cvp;
    }

    /**
     * The class ID travels in the arguments bundle and is read back in onCreateView; the pager is
     * passed only through the constructor.
     */
    public static MuClass_xuefenFragment newInstance(CustomViewPager cvp,String classId){
        MuClass_xuefenFragment fragment = new MuClass_xuefenFragment(cvp);
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muclassxuefen,container,false);
        rl_expandbtn = (RelativeLayout) view.findViewById(R.id.rl_expandbtn);
        expandLayout = (ExpandLayout) view.findViewById(R.id.expandLayout);
        tv_arrow = (TextView) view.findViewById(R.id.tv_arrow);
        expandLayout.initExpand(true);

        rl_expandbtn.setOnClickListener(this);
        try {
            // Registers this view with the pager for page 5, mirroring the task fragment's use of
            // page 3.
            cvp.setObjectForPosition(view, 5);
        }catch (Exception e){
            e.printStackTrace();
        }
        tv_warn1 = (TextView) view.findViewById(R.id.tv_warn1);
        tv_credit = (TextView) view.findViewById(R.id.tv_credit);
        tv_classDuration = (TextView) view.findViewById(R.id.tv_classDuration);
        tv_classlearnDuration = (TextView) view.findViewById(R.id.tv_classlearnDuration);
        tv_learnStatus = (TextView) view.findViewById(R.id.tv_learnStatus);
        tv_relearn = (TextView) view.findViewById(R.id.tv_relearn);
        tv_relearnBtn = (TextView) view.findViewById(R.id.tv_relearnBtn);
        tv_relearnBtn.setOnClickListener(this);
        tv_postStatus = (TextView) view.findViewById(R.id.tv_postStatus);
        tv_postTime = (TextView) view.findViewById(R.id.tv_postTime);
        classId = getArguments().getString("classId");

        //申请补考
        getMukeXueFenReCreditProtocol = new GetMukeXueFenReCreditProtocol(getActivity(), new NetWorkCallBack<XuefenReCreditBean>() {
            @Override
            public void onResponse(XuefenReCreditBean response) {
                if(response!=null){
                    // This reply counts "0" as success, unlike the other replies here, which check
                    // for "1". A null data field means no test is available, and the server
                    // message is shown instead.
                    if(response.getR().equals("0")){
                        if(response.getData()==null)
                            ToastUtil.showMessage(response.getM());
                        else {//测试ID，获取后续才去考试
                            // The data value is turned into a string and kept as the test ID,
                            // because the test callback below needs it later to start the exam
                            // screen.
                            curTestId = response.getData() + "";
                            // The test is fetched with the phone number from the general user
                            // record, not the Henan username used by the other requests.
                            getMukeClassTestByIdProtocol.load(curTestId, UserDao.getInstance().getUser().getPhone());
                            ToastUtil.showMessage("可以考试B了");
                        }
                    }else {
                        ToastUtil.showMessage(response.getM());
                    }
                }else {
                    ToastUtil.showMessage("请求出错");
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getMukeClassTestByIdProtocol = new GetMukeClassTestByIdProtocol(getActivity(), new NetWorkCallBack<MuClassTestBeanRoot>() {
            @Override
            public void onResponse(MuClassTestBeanRoot response) {
                // A "1" reply with an empty question list only shows a toast. Otherwise the exam
                // screen opens with the stored test ID and the full response.
                if(response.getR().equals("1")){
                    if(response.getData().size()==0){
                        ToastUtil.showMessage("该试卷没有试题");
                    }else {
                        MukeTestActivity.startActivity(getActivity(),curTestId,response);
                    }

                }else {
                    ToastUtil.showMessage("获取失败，"+response.getM());
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });


        //根据课程ID和用户账号获取对应的学分值
        getMukeXueFenProtocol = new GetMukeXueFenProtocol(getActivity(), new NetWorkCallBack<MukeXuefenRoot>() {
            @Override
            public void onResponse(MukeXuefenRoot response) {
                if(response == null){
                    ToastUtil.showMessage("请求失败");
                }else if(response.getR().equals("1")){
                    MukeXuefenBean xuefenBean = response.getData();
                    float studyCredit,timeCredit;
                    // A null credit string counts as 0; anything else goes through
                    // Float.parseFloat, which throws on non-numeric text. For example, a time
                    // credit of "1.5" and a null course credit give a sum of 1.5. The text then
                    // shows 1.5 total, 1.5 for time and 0.0 for the course.
                    studyCredit = xuefenBean.getMyclassCredit()==null?0:Float.parseFloat(xuefenBean.getMyclassCredit());
                    timeCredit = xuefenBean.getMyTimeCredit()==null?0:Float.parseFloat(xuefenBean.getMyTimeCredit());
                    float sum = studyCredit+timeCredit;
                    // The class standard is rendered as HTML, so its markup shows as formatted
                    // text.
                    tv_warn1.setText(Html.fromHtml(xuefenBean.getClassStandard()));
                    tv_credit.setText(sum+"分(学时学分"+timeCredit+"分+课程学分"+studyCredit+"分)");
                    tv_classDuration.setText(xuefenBean.getClassDuration()+"分钟");
                    tv_classlearnDuration.setText(xuefenBean.getLearnDuration()+"分钟");
                    // One status value drives two views: "0" marks both learning and posting as
                    // not passed, and every other value marks both as passed.
                    if(xuefenBean.getLearnStatus().equals("0")){
                        tv_learnStatus.setText("未通过");
                        tv_postStatus.setText("未通过");
                    }else {
                        tv_learnStatus.setText("通过");
                        tv_postStatus.setText("通过");
                    }
                    // Only a non-null value other than "0" shows yes; both null and "0" show no.
                    if(xuefenBean.getIsReStudy()!=null){
                        if(xuefenBean.getIsReStudy().equals("0")){
                            tv_relearn.setText("否");
                        }else {
                            tv_relearn.setText("是");
                        }
                    }else {
                        tv_relearn.setText("否");
                    }
                    // A missing post time shows "--" instead of leaving the view's previous text.
                    if(xuefenBean.getPostTime()!=null)
                        tv_postTime.setText(xuefenBean.getPostTime());
                    else tv_postTime.setText("--");


                }else {
                    ToastUtil.showMessage(""+response.getM());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }
        });
        // Without a Henan login no credit request is made, and every field keeps its layout
        // default.
        if(UserDao.getInstance().isHenanLogin())
        getMukeXueFenProtocol.load(classId,UserDao.getInstance().getHeNanUser().get_username() );
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_expandbtn:
                // The arrow is chosen from the state before toggling: an expanded panel gets the
                // down arrow as it collapses, and a collapsed one gets the up arrow as it opens.
                if(expandLayout.isExpand()){
                    tv_arrow.setBackgroundResource(R.drawable.arrow_down2);
                }else {
                    tv_arrow.setBackgroundResource(R.drawable.arrow_up2);
                }
                expandLayout.toggleExpand();
                break;
            case R.id.tv_relearnBtn:
                // The make-up request needs a Henan login, because the request is keyed by that
                // account's username; otherwise the user is asked to log in first.
                if(UserDao.getInstance().isHenanLogin()){
                    getMukeXueFenReCreditProtocol.load(classId, UserDao.getInstance().getHeNanUser().get_username() );
                }else ToastUtil.showMessage("请先登录");

                break;
        }
    }


}
