/*
 * Lets the user tap one of three eggs (month, week, solar term) to request a draw, shows the
 * outcome in a ZaJiangAlertDialog and swaps that egg's image, lists draw records under the eggs,
 * and turns three reminder buttons into push-tag requests. onCreateView binds the views and calls
 * loadData, which builds the shared zaJiangCallback and the list protocol and loads the first list
 * page. An egg tap stores flag and calls loadZaJiang, whose per-egg protocol records responseFlag
 * before forwarding the reply to zaJiangCallback. The dialog gets mhandler, where message 1
 * restores all egg images and message 2 opens SavePostInfoActivity.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.SavePostInfoActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ZaDanDongTaiListAdapter;
import net.drarorel.digitalroom_jiuyuan.common.PostPage;
import net.drarorel.digitalroom_jiuyuan.model.UserZaDanList;
import net.drarorel.digitalroom_jiuyuan.protocol.ZaJiangDongTaiListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ZaJiangProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ExampleUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.TagAliasOperatorHelper;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ZaJiangAlertDialog;

import okhttp3.Call;

import org.json.JSONObject;

public class HitEggFragment extends Fragment implements  android.view.View.OnClickListener{
    /**
     * Which egg was tapped last: 0 month, 1 week, 2 solar term, -1 before any tap.
     */
    private int flag = -1;
    /** The egg of the request that the response being handled belongs to. */
    private int responseFlag = -1;
    /**
     * Single reply handler shared by the three egg protocols; loadData assigns it and the per-egg
     * wrappers call it at reply time, so loadData must have run before any draw reply arrives.
     */
    private StringCallback zaJiangCallback;
    private View mView;
    private ImageView iv_jindan,iv_yindan,iv_tongdan;//月、周、节气蛋
    private Button btn_jindanwarn,btn_yindanwarn,btn_tongdanwarn;//月、周、节气蛋的提醒设置
    private TextView tv_title;
    private ListView lv_zajiang;
    private ZaDanDongTaiListAdapter zaDanDongTaiListAdapter;
    private ZaJiangDongTaiListProtocol zaJiangDongTaiListProtocol;
    /** One draw protocol per egg, each with its own in-flight guard. */
    private ZaJiangProtocol[] zaJiangProtocols = new ZaJiangProtocol[3];
    private int currentPage = 1;
    private boolean isSetFirst = true;
    private ZaJiangAlertDialog mZDialog;
    /**
     * Total record count that loadMore checks against currentPage*150; while it stays at its
     * default 0, loadMore only shows the no-more-data toast.
     */
    public static int count;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hitegg,container,false);
        iv_jindan = (ImageView)mView.findViewById(R.id.iv_jindan);
        iv_yindan = (ImageView) mView.findViewById(R.id.iv_yindan);
        iv_tongdan = (ImageView) mView.findViewById(R.id.iv_tongdan);
        btn_jindanwarn = (Button) mView.findViewById(R.id.btn_jindanwarn);
        btn_yindanwarn = (Button) mView.findViewById(R.id.btn_yindanwarn);
        btn_tongdanwarn = (Button) mView.findViewById(R.id.btn_tongdanwarn);

        lv_zajiang = (ListView)mView.findViewById(R.id.lv_zajiang);
        zaDanDongTaiListAdapter = new ZaDanDongTaiListAdapter(getActivity());
        lv_zajiang.setAdapter(zaDanDongTaiListAdapter);
        iv_jindan.setOnClickListener(this);
        iv_yindan.setOnClickListener(this);
        iv_tongdan.setOnClickListener(this);
        btn_jindanwarn.setOnClickListener(this);
        btn_yindanwarn.setOnClickListener(this);
        btn_tongdanwarn.setOnClickListener(this);

        // Runs last so the adapter exists before the list protocol's first reply calls addData.
        loadData();
        return mView;
    }

    private void loadData(){
          zaJiangCallback = new StringCallback() {
              @Override
              public void onError(Call call, Exception e) {

              }

              @Override
              public void onResponse(String response) {
                  // A fresh dialog is built for each reply and given mhandler, so its messages
                  // reach the handler below.
                  mZDialog = new ZaJiangAlertDialog(getActivity(),mhandler);
                  try{
                      LogUtils.d(response);
                      JSONObject jsonObject = new JSONObject(response);
                      // Without RightFlag the reply counts as a failure: after the toast the
                      // thrown exception jumps to the catch, so no broadcast or dialog follows.
                      if(jsonObject.isNull("RightFlag")){
                          ToastUtil.showMessage("请求出错了....");
                          throw new Exception(getString(R.string.commit_fail));
                      }
                      // Sent for every reply that has RightFlag, before its value is checked, so a
                      // rejected draw also triggers the broadcast.
                      getActivity().sendBroadcast(new Intent("action_hitegg"));
                      // RightFlag 1 means the draw was processed, and ZaDanFlag then picks the
                      // case: 1 is a win, 0 a loss, and any other value only shows WrongMsg as the
                      // title with no egg change. WrongMsg is read with getString, so a reply
                      // lacking it throws into the catch and shows no dialog.
                      if(jsonObject.getInt("RightFlag")==1){
                          if(!jsonObject.isNull("ZaDanFlag")){
                              int i = jsonObject.getInt("ZaDanFlag");
                              String message = jsonObject.getString("WrongMsg");
                              if(i==1){
                                    mZDialog.setTitlemsg("恭喜中奖了\n"+"获得一个"+message);
                                    // The first argument is the win or loss result and the second
                                    // is the egg this response belongs to.
                                    changeDan(1,responseFlag);
                              }else if(i==0){
                                  if(message.equals("")){
                                      mZDialog.setTitlemsg("很遗憾没有中奖，继续加油哦");
                                  }else{
                                      mZDialog.setTitlemsg(message);
                                  }
                                  changeDan(0,responseFlag);
                              }else{
                                  mZDialog.setTitlemsg(message);
                              }
                              // Reached by all three ZaDanFlag cases, so every processed draw
                              // shows the dialog.
                              mZDialog.show();

                          }else{
                              ToastUtil.showMessage("请求出错。。。");
                          }
                      }else{
                          // Any RightFlag other than 1 shows WrongMsg in a toast; if WrongMsg is
                          // absent, getString throws and only the stack trace is printed.
                          ToastUtil.showMessage("出错了"+jsonObject.getString("WrongMsg"));
                      }

                  }catch (Exception e){
                      // Handles JSON errors and the missing-RightFlag exception alike; the user
                      // sees at most the toast shown before the throw.
                      e.printStackTrace();
                  }
              }
          };


        // Record list loader: null or empty pages are ignored, and other pages go to the adapter
        // with false as the second argument.
        zaJiangDongTaiListProtocol = new ZaJiangDongTaiListProtocol(getActivity(), new PostPage.NetWorkCallBack<UserZaDanList>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<UserZaDanList> list) {
                if(list!=null&&list.size()>0){
                    zaDanDongTaiListAdapter.addData(list,false);

                }
            }
        });
        zaJiangDongTaiListProtocol.load(true);

    }


    @Override
    public void onClick(View v) {
        // Egg taps set flag before the request, so mhandler sees the egg tapped last; the egg each
        // reply belongs to is tracked separately in responseFlag.
        switch (v.getId()){
            case R.id.iv_jindan:
                flag = 0;
                loadZaJiang(0, "month");
                break;
            case R.id.iv_yindan:
                flag = 1;
                loadZaJiang(1, "week");
                break;
            case R.id.iv_tongdan:
                flag = 2;
                loadZaJiang(2, "jieqi");
                break;
            case R.id.btn_jindanwarn:
                //月蛋提醒
                tags = getInPutTags("jindan");
                if (null == tags) {
                    return;
                }
                // Action 2 goes into the shared tagAliasBean, and the global sequence is bumped
                // before handleAction so each request carries a new number. isAliasAction stays
                // false in this class, so the tags branch is taken.
                action = 2;
                tagAliasBean.action = action;
                TagAliasOperatorHelper.sequence++;
                if (isAliasAction){
                    tagAliasBean.alias = alias;
                }else {
                    tagAliasBean.tags = tags;
                }
                tagAliasBean.isAliasAction = isAliasAction;
                TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);
                break;
            case R.id.btn_tongdanwarn:
                //节气蛋提醒
                tags = getInPutTags("tongdan");
                if (null == tags) {
                    return;
                }
                action = 2;
                tagAliasBean.action = action;
                TagAliasOperatorHelper.sequence++;
                if (isAliasAction){
                    tagAliasBean.alias = alias;
                }else {
                    tagAliasBean.tags = tags;
                }
                tagAliasBean.isAliasAction = isAliasAction;
                TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);
                break;
            case R.id.btn_yindanwarn:
                //周蛋提醒
                tags = getInPutTags("yindan");
                if (null == tags) {
                    return;
                }
                action = 2;
                tagAliasBean.action = action;
                TagAliasOperatorHelper.sequence++;
                if (isAliasAction){
                    tagAliasBean.alias = alias;
                }else {
                    tagAliasBean.tags = tags;
                }
                tagAliasBean.isAliasAction = isAliasAction;
                TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);
                break;
        }
    }

    // 取得输入的Tags
    private Set<String> getInPutTags(String publishRangeTag) {
        // Splits the input on commas into an ordered set; LinkedHashSet drops repeats, so a,b,a
        // gives {a, b}. One invalid item rejects the whole input with a toast and null. An input
        // of only commas splits into an empty array, so the set stays empty and the final check
        // returns null.
        if (TextUtils.isEmpty(publishRangeTag)) {
            ToastUtil.showMessage(R.string.error_tag_empty);
            return null;
        }
        final String[] sArray = publishRangeTag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                ToastUtil.showMessage(R.string.error_tag_gs_empty);
                return null;
            }
            tagSet.add(sTagItme);
        }
        if (tagSet.isEmpty()) {
            ToastUtil.showMessage(R.string.error_tag_gs_empty);
            return null;
        }
        return tagSet;
    }
    /**
     * Requests another page while the pages so far cover fewer records than count. With count 400:
     * 150 < 400 loads page 2, 300 < 400 loads page 3, then 450 is not below 400 and the toast
     * shows.
     */
    public void loadMore(){
        if(currentPage*150<count){
            currentPage++;
            isSetFirst = false;
            zaJiangDongTaiListProtocol.load(isSetFirst);
        }else{
            ToastUtil.showMessage("无更多数据");
        }
    }
    /**
     * State shared by the three reminder buttons; each tap overwrites tags and action before use.
     */
    Set<String> tags = null;
    String alias = null;
    int action=-1;
    boolean isAliasAction = false;
    /**
     * Built without a looper argument, so it binds to the looper of the thread creating the
     * fragment. Message 1 restores all three eggs whenever flag is 0, 1 or 2 and does nothing
     * before the first egg tap, while flag is -1.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1&&flag==0){
                resetEggs();
            }else if(msg.what==1&&flag==1){
                resetEggs();
            }else if(msg.what==1&&flag==2){
                resetEggs();
            }else if(msg.what==2){
                SavePostInfoActivity.startActivity(getActivity());
            }
        }
    };
    /**
     * One bean reused by every reminder tap, so fields set by an earlier tap stay in it.
     */
    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();

    /**
     * flag is the draw result (1 win, anything else loss), and day is the index of the egg the
     * response belongs to. Any index outside 0 to 2 changes nothing.
     */
    private void changeDan(int flag,int day){
        // The parameter flag shadows the field, so this reads the draw result, not the last-tapped
        // egg.
        if(flag==1){
            switch (day){
                case 0:
                    iv_jindan.setBackgroundResource(R.drawable.dan_month_prize);
                    break;
                case 1:
                    iv_yindan.setBackgroundResource(R.drawable.dan_week_prize);
                    break;
                case 2:
                    iv_tongdan.setBackgroundResource(R.drawable.dan_jieqi_prize);
                    break;
            }
        }else{
            switch (day){
                case 0:
                    iv_jindan.setBackgroundResource(R.drawable.dan_month_click);
                    break;
                case 1:
                    iv_yindan.setBackgroundResource(R.drawable.dan_week_click);
                    break;
                case 2:
                    iv_tongdan.setBackgroundResource(R.drawable.dan_jieqi_click);
                    break;
            }
        }

    }
    /**
     * eggFlag indexes zaJiangProtocols and must be 0 to 2; each egg's protocol is created on its
     * first tap and reused after.
     */
    private void loadZaJiang(final int eggFlag, String type){
        // The protocol is kept, so a second tap on the same egg while its draw runs is still ignored.
        if (zaJiangProtocols[eggFlag] == null) {
            zaJiangProtocols[eggFlag] = new ZaJiangProtocol(getActivity(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    zaJiangCallback.onError(call, e);
                }

                @Override
                public void onResponse(String response) {
                    // Set just before forwarding so changeDan updates the egg whose request
                    // produced this reply, even if flag has since moved to another egg.
                    responseFlag = eggFlag;
                    zaJiangCallback.onResponse(response);
                }
            });
        }
        zaJiangProtocols[eggFlag].load(type);
    }
    /**
     * Restores the default image of every egg, not only the one that changed.
     */
    private void resetEggs(){
        iv_jindan.setBackgroundResource(R.drawable.dan_month);
        iv_yindan.setBackgroundResource(R.drawable.dan_week);
        iv_tongdan.setBackgroundResource(R.drawable.dan_jieqi);
    }
}
