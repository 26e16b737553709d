/*
 * Shows one detail item identified by the "id" extra. loadData fetches it through
 * NjInfoDetailProtocol, and the callback fills the headline, a source line and a WebView with the
 * item's HTML content. The content is wrapped between sHead, which adds a viewport tag and styles
 * for image sizing, body margins and font size, and closing body and html tags. With no network a
 * toast is shown and nothing is requested.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.NJInfoDetailBean;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.NjInfoDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class NjInfoDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_detailinfo, tv_detailsource;
    private WebView webview;
    private String id;
    private NjInfoDetailProtocol njInfoDetailProtocol;
    /**
     * Images keep their natural size ratio, body text gets 15px side margins and a 15px font size,
     * and long words wrap instead of widening the page; sHead embeds this block.
     */
    String css = "<style type=\"text/css\" text-indent:2em> img {"
            + "width:auto;"
            + "height:auto;"
            + "}"
            + "body {"
            + "margin-right:15px;"
            + "margin-left:15px;"
            + "margin-top:5px;"
            + "font-size:15px;"
            + "word-wrap:break-word;"
            + "}" + "</style>";
    /**
     * Opens the document and head, caps images at the page width and ends by opening body. The
     * fetched content is therefore placed as body markup, closed by the tags added in the response
     * callback.
     */
    String sHead = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /><style>img{max-width:100%;height:auto !important;}</style>"
            + css
            + "<style>body{max-width:100% ;}</style></head><body>";


    public static void startActivity(Context context,String id) {
        Intent intent = new Intent(context, NjInfoDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_njinfodetail);
        // loadData passes this id to the protocol; if the extra is absent it stays null.
        id = getIntent().getStringExtra("id");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情页");
        tv_detailinfo = (TextView)findViewById(R.id.tv_detailinfo);
        tv_detailinfo.setVisibility(View.VISIBLE);
        tv_detailsource = (TextView) findViewById(R.id.tv_detailsource);
        webview = (WebView) findViewById(R.id.webview);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);

        WebSettings settings = webview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
    }


    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        njInfoDetailProtocol = new NjInfoDetailProtocol(this, new NetWorkCallBack<NJInfoDetailBean>() {
            @Override
            public void onResponse(NJInfoDetailBean njInfoDetailBean) {
                tv_detailinfo.setText(njInfoDetailBean.get_title());
                tv_detailsource.setText("来源：" + njInfoDetailBean.get_resource());

                // A null base URL means relative links or image paths in the content have no site
                // to resolve against. The content string is inserted as-is between the head and
                // the closing tags.
                webview.loadDataWithBaseURL(null, sHead + njInfoDetailBean.get_content() + "</body></html>", "text/html", "UTF-8", null);

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        if (NetUtils.isNetworkConnected()) {
            njInfoDetailProtocol.load(id);
        } else {
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
