/*
 * Shows one news item passed in the intent as a serialized TouTiao. initView does all the work: it
 * reads the extra, fills the title, browse-count, source and date views, and renders the item's
 * HTML body in a WebView. It then sends the item's id to TouTiaoBrowseProtocol once each time the
 * view is built. init and loadData are empty, and the back icon closes the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.TouTiao;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.TouTiaoBrowseProtocol;

import okhttp3.Call;

public class ToutiaoDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    TouTiao touTiao;

    private TextView tv_tongzhititle,tv_tongzhiauthor,tv_tongzhiunit,tv_tongzhidate;
    private WebView wb_content;

    private TextView tv_fujian;
    private LinearLayout ll_fujian;

    private TouTiaoBrowseProtocol touTiaoBrowseProtocol;

    private TextView tv_warntext;
    private ProgressBar progressBar;

    /**
     * HTML prefix wrapped around the item body and closed by "</body></html>" at load time. The
     * viewport meta fits the page to the device width, and the CSS caps images and body at 100%
     * width with auto height, so wide images shrink instead of forcing sideways scrolling.
     */
    String sHead="<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /><style>img{max-width:100% !important;height:auto !important;}</style><style>body{max-width:100% !important;}</style></head><body>";

    /**
     * 开启ToutiaoDetailActivity的公共方法
     */
    public static void startActivity(Context context, TouTiao touTiao) {
        // The item travels as a Serializable under the key "touTiao", and initView reads it back
        // with getSerializableExtra under the same key, so the two keys must match.
        Intent intent = new Intent(context, ToutiaoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("touTiao",touTiao);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_toutiao_detail);

        tv_tongzhititle = (TextView) findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = (TextView) findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = (TextView) findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = (TextView) findViewById(R.id.tv_tongzhidate);

        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_fujian=(TextView) findViewById(R.id.tv_fujian);
        tv_warntext=(TextView) findViewById(R.id.tv_warntext);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        wb_content=(WebView) findViewById(R.id.wb_content);

        tv_title.setText("头条详情");
        // Null when the activity is started without the extra; the views then keep their layout
        // defaults and no request is sent.
        touTiao = (TouTiao) getIntent().getSerializableExtra("touTiao");

        //附件
        ll_fujian=(LinearLayout) findViewById(R.id.ll_fujian);
        // The attachment row starts hidden, and nothing in this class shows it again.
        ll_fujian.setVisibility(View.GONE);

        if(touTiao!=null){
            tv_tongzhititle.setText(touTiao.getNewsTopTitle());
            tv_tongzhiauthor.setText(" 浏览量："+touTiao.getNewsTopBrowse());
            tv_tongzhiunit.setText(touTiao.getNewsTopResource());

            // Keeps only the date part of an ISO-style timestamp: "yyyy-MM-ddTHH:mm:ss" gives
            // "yyyy-MM-dd". With no "T", dateParts[0] is the whole string.
            String[] dateParts=touTiao.getInsertTime().split("T");
            tv_tongzhidate.setText(dateParts[0]);

            // SINGLE_COLUMN asks the WebView to lay content out to the screen width, working with
            // the viewport and CSS in sHead.
            wb_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );

            // A null base URL loads the string as inline data, and the item's content is inserted
            // as is between the prefix and the closing tags.
            wb_content.loadDataWithBaseURL(null, sHead+touTiao.getNewsTopContent()+"</body></html>", "text/html", "UTF-8", null);


            // Neither the response branch nor the error branch changes any view, so the screen
            // looks the same whether or not the request succeeds.
            touTiaoBrowseProtocol = new TouTiaoBrowseProtocol(this, new NetWorkCallBack<String>() {

                @Override
                public void onResponse(String s) {
                    s.equals("更新成功");
                }

                @Override
                public void onError(Call call, Exception e) {

                }

            });
            // The "" + prefix turns the numeric id into the String that load takes.
            if(touTiao!=null)
                touTiaoBrowseProtocol.load(""+touTiao.getId());
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

        // Only the back icon has a case here; clicks from any other registered view fall through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
    }
}
