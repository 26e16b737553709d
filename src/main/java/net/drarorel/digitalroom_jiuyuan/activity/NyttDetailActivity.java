/*
 * Shows one agricultural headline article by its id, rendering the body as HTML in a WebView. The
 * caller passes the page title and article id as Intent extras through startActivity. initView
 * reads them into fields, and loadData builds the request protocol and asks for that id. The
 * response callback parses the JSON with Gson, fills the headline and meta text views, then wraps
 * the content in a fixed HTML head and loads it.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.NyttDetailBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNyttDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class NyttDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_detailTitle,tv_detailOther;
    private WebView wb_content;
    private TextView tv_content;
    private String nyttId="";

    /**
     * 获取农业头条详情接口
     */
    private GetNyttDetailProtocol getNyttDetailProtocol;

    /**
     * Both extras are read back in initView under the same keys, so the key strings must match
     * there.
     */
    public static void startActivity(Context context, String title, String nyttId) {
        Intent intent = new Intent(context, NyttDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("nyttId", nyttId);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_nyttdetail);

        TextView tv_title=findViewById(R.id.tv_title);
        tv_detailTitle=findViewById(R.id.tv_nytttitle);
        tv_detailOther=findViewById(R.id.tv_nyttother);
        wb_content=findViewById(R.id.wb_content);
        tv_content=findViewById(R.id.tv_content);
        // getStringExtra returns null when the extra is absent, replacing the empty default, and
        // that value is what load receives later.
        nyttId=getIntent().getStringExtra("nyttId");
        title=getIntent().getStringExtra("title");
        tv_title.setText(title);

        //设置适应屏幕，内容将自动缩放
        wb_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The WebView text size is pinned to normal so the 13pt font sizes written into the
        // content below are not scaled further.
        wb_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected void init() {

    }
    /**
     * Extra CSS that lets images keep their natural size, gives the body side margins and a 15px
     * base font, and breaks long words.
     */
    String css = "<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}" +
            "body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}" +
            "</style>";
    /**
     * Document prefix: a referrer policy meta, a device-width viewport zoomable between 0.5x and
     * 2x, images capped at 100% width, then the css rules. It leaves the body open, so the closing
     * tags must be appended after the content.
     */
    String sHead = "<html><head>" +
            "<meta name=\"referrer\" content=\"never\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" + "<style>img{max-width:100%;height:auto !important;}</style>" +

            css +
            "<style>body{max-width:100% ;}</style>" +
            "</head><body>";
    String title = "";
    @Override
    protected void loadData() {
        getNyttDetailProtocol=new GetNyttDetailProtocol(NyttDetailActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                NyttDetailBean nyttDetailBean;
                // Gson returns null for an empty response body, which leads to the toast branch.
                nyttDetailBean= new Gson().fromJson(response, NyttDetailBean.class);
                if (nyttDetailBean!=null){
                    tv_detailTitle.setText(nyttDetailBean.getTitle());
                    // For resource "X", browseCount 12 and insertTimeStr "T" this shows "来源：X
                    // 浏览：12  时间：T".
                    tv_detailOther.setText("来源："+nyttDetailBean.getResource()+"  浏览："+nyttDetailBean.getBrowseCount()+"  时间："+nyttDetailBean.getInsertTimeStr());
                    // replaceAll sets every inline font-size declaration in the content to 13pt,
                    // leaving tag names and other style properties as they are.
                    String content=nyttDetailBean.getContent().replaceAll("(?i)font-size\\s*:\\s*[^;\"'<>{}]*;?","font-size:13pt;");

                    // A null base URL means relative links and images in the content are not
                    // resolved against any host.
                    wb_content.loadDataWithBaseURL(null, sHead + content + "</body></html>", "text/html", "UTF-8", null);

                }else {
                    ToastUtil.showMessage("请求出错了");
                }
            }
        });
        // The request is sent here, and the views are filled later, when onResponse runs on the
        // callback.
        getNyttDetailProtocol.load(nyttId);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
