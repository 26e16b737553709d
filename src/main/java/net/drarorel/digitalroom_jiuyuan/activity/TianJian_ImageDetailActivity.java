/*
 * Shows an image-type detail item. It fetches detail records by id, file type and module type, and
 * turns every record's file path into an image URL. ConvenientBanner shows those images as a
 * carousel. The first record supplies the title, insert time and HTML content shown as styled
 * text. Tapping a banner page opens ImageGalleryActivity at that page with the whole list. The
 * carousel turns automatically while the screen is resumed and stops on pause.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.TianJianVedioDetailBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetTianJianSchoolVedioDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ImageViewHolder;

import okhttp3.Call;

import org.json.JSONObject;

public class TianJian_ImageDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private ConvenientBanner cbb;
    private String id;
    private GetTianJianSchoolVedioDetailProtocol getTianJianSchoolVedioDetailProtocol;
    private TianJianVedioDetailBean jianVedioDetailBean;
    private TextView tv_vediotitle;
    private TextView tv_vedioinfo;
    private TextView tv_vediotime;
    /**
     * Null until a response is parsed. It is both the banner's page source and the list handed to
     * the gallery.
     */
    private ArrayList<String> mImageList;
    private String fileType;
    private String moduletype;

    /**
     * The extra keys must match those read in initView.
     */
    public static void startActivity(Context context, String id, String fileType, String moduletype) {
        Intent intent = new Intent(context, TianJian_ImageDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("fileType", fileType);
        intent.putExtra("moduletype", moduletype);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tianjianimagedetail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText("详情页");
        id = getIntent().getStringExtra("id");
        fileType = getIntent().getStringExtra("fileType");
        moduletype = getIntent().getStringExtra("moduletype");
        cbb = (ConvenientBanner) findViewById(R.id.cbb);
        tv_vediotitle = (TextView) findViewById(R.id.tv_vediotitle);
        tv_vedioinfo = (TextView) findViewById(R.id.tv_vedioinfo);
        tv_vediotime = (TextView) findViewById(R.id.tv_vediotime);

        // Pages are built from mImageList, so the banner position is also the index into that list
        // for the gallery.
        cbb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ImageGalleryActivity.startActivity(TianJian_ImageDetailActivity.this,position,mImageList);
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        getTianJianSchoolVedioDetailProtocol = new GetTianJianSchoolVedioDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.d(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or null flag leaves the screen unchanged without any toast.
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            List<TianJianVedioDetailBean> detailBeans = gson.fromJson(data,
                                    new TypeToken<List<TianJianVedioDetailBean>>() {
                                    }.getType());
                            // An empty or null array would leave nothing for the header or the
                            // banner, so the method stops with an error toast.
                            if (detailBeans == null || detailBeans.isEmpty()) {
                                ToastUtil.showMessage("请求出错");
                                return;
                            }
                            jianVedioDetailBean = detailBeans.get(0);

                            mImageList = new ArrayList<>();
                            // Each record contributes one image, the first included. The URL is
                            // the host prefix plus the server-relative path.
                            for (TianJianVedioDetailBean tianJianVedioDetailBean : detailBeans) {
                                mImageList.add("https://files.example" + tianJianVedioDetailBean.getFilePath());
                            }
                            tv_vediotitle.setText(jianVedioDetailBean.getTitle());
                            tv_vediotime.setText(jianVedioDetailBean.getInsertTime());
                            // Html.fromHtml turns basic tags into text spans rather than rendering
                            // full HTML as a web view would.
                            tv_vedioinfo.setText(Html.fromHtml(jianVedioDetailBean.getContent()));

                            // Each page is drawn by an ImageViewHolder from its URL. The page
                            // indicator dots are centered horizontally.
                            cbb.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                                @Override
                                public ImageViewHolder createHolder() {
                                    return new ImageViewHolder();
                                }
                            }, mImageList)
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                        } else {
                            ToastUtil.showMessage("请求出错");
                        }

                    }
                } catch (Exception e) {
                    // Parsing failures are only printed, with no toast, unlike the flag error
                    // branch.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // With no network, no request is made and the banner stays empty.
        if (NetUtils.isNetworkConnected()){
            getTianJianSchoolVedioDetailProtocol.load(id, fileType, moduletype);
        }else {
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    public void onResume() {
        //开始自动翻页
        super.onResume();
        // Auto-turning every 2000 ms starts on each resume, even before any pages have been
        // loaded.
        cbb.startTurning(2000);
    }

    @Override
    public void onPause() {
        //停止翻页
        super.onPause();
        // Stopping on pause keeps the banner from turning while the screen is not visible.
        cbb.stopTurning();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it finishes the activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
