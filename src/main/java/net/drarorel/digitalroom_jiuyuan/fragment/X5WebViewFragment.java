/*
 * Hosts a full-size X5WebView that loads a fixed page inside the fragment's layout. initView
 * inflates the layout and asks the window for hardware acceleration. It then creates the web view
 * in code, adds it to the webViewGroup container, configures its settings and a chrome client that
 * drives the progress bar, starts the load and syncs cookies. onDestroyView detaches and destroys
 * the web view that initView created.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.x5utils.X5WebView;

public class X5WebViewFragment extends AppBaseFragment {

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_x5webview, container, false);

        try {
            // Build.VERSION.SDK is a string, so it is parsed before being compared with API level
            // 11; any exception here, from parsing or from the window call, is dropped and the
            // view is still built.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11)
                getActivity().getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }


        mViewParent = (ViewGroup) view.findViewById(R.id.webViewGroup);
        // The web view is built in code rather than found in the layout, so the fragment holds the
        // only reference and destroys it itself in onDestroyView.
        mWebView = new X5WebView(getActivity(), null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);

        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        // The default agent string is read first, so the fixed suffix is appended to it rather
        // than replacing it.
        String useragent = webSetting.getUserAgentString();
        useragent += ";shuju";

        webSetting.setUserAgentString(useragent);
        webSetting
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (private) creates the folder in app storage if it is absent, giving
        // the app cache, databases and geolocation data separate folders.
        webSetting.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value, e.g. 40, shows it again if it was
                // hidden and sets it to 40, so the bar reappears when a new load starts.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });


        // Loading starts only after the settings and the chrome client are in place, so the first
        // page already uses them.
        mWebView.loadUrl(url);


        // createInstance must run before getInstance, which returns the singleton that
        // createInstance builds.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        return view;
    }


    private String url = "https://4g.dahe.cn/index/0";

    private ProgressBar mProgressBar = null;

    private X5WebView mWebView;
    private ViewGroup mViewParent;

    @Override
    public void onDestroyView() {
        // The null check and the reset below make a repeated call skip cleanup; the view is
        // removed from its parent before it is stopped and destroyed.
        if (mWebView != null) {
            mViewParent.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }


}
