/*
 * Backs a banner pager whose pages are CustomLayout views built from BannerBean items. addData
 * replaces the banners and rebuilds a parallel array of their image addresses; instantiateItem
 * creates one page per position, tags it with its index and makes the adapter its click listener.
 * onClick reads that index back and opens either a web detail screen for banners carrying a link
 * or a notice detail screen built from the banner's own fields.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.BannerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.model.BannerBean;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;
import net.drarorel.digitalroom_jiuyuan.widget.CustomLayout;

public class GalleryPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Activity mContext;
    private int[] mImageResources = new int[]{R.drawable.ic_autoloop1, R.drawable.ic_autoloop2,
            R.drawable.ic_autoloop3, R.drawable.ic_autoloop4, R.drawable.ic_autoloop5};
    private String[] mNewsUrls = new String[]{"http://points.example/NoticeNView.aspx?id=2343",
            "http://agri.example/StaticPages/E人E本/index.html",
            "http://agri.example/survey.html",
            "http://agri.example/StaticPages/jiangsai2015/index.html",
            "http://agri.example/StaticPages/whsy/index.html"};
    /**
     * Fixed titles, paired by index with the links above, that onClick uses only when no banners
     * are loaded.
     */
    private String[] mNewsTitles = new String[]{"关于开展征集课程送积分活动的预通知",
            "农业科技网络书屋——管理系统云办公记事本",
            "全国基层农技人员能力提升需求——2015年调研报告",
            "农业科技网络书屋学习大赛活动",
            "”维汉双语资源库“上线了"};
    private List<BannerBean> beanList;
    private String[] mImgUrls;

    public GalleryPagerAdapter(Activity context) {
        this.mContext = context;
        beanList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void addData(List<BannerBean> list) {
        if (beanList.size() > 0) {
            beanList.clear();
        }
        beanList.addAll(list);
        // Sized from the incoming list, which matches beanList after the replace above, so index i
        // holds the image of banner i.
        mImgUrls = new String[list.size()];
        for (int i = 0; i < beanList.size(); i++) {
            mImgUrls[i] = beanList.get(i).getBannerImage();
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CustomLayout parentLayout = new CustomLayout(mContext, null);
        parentLayout.setBannerBean(beanList.get(position));
        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        container.addView(parentLayout);
        parentLayout.setOnClickListener(this);
        // The position tag is how onClick finds which banner was tapped, since one listener serves
        // every page.
        parentLayout.setTag(position);

        return parentLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (beanList.size() > 0) {
            // A non-empty link wins: the banner opens as a web page with its id, title and link.
            if (beanList.get(pos).getBannerUrl() != null && !beanList.get(pos).getBannerUrl().equals("")) {
                NewsInformationDetailActivity.startActivity(mContext, "" + beanList.get(pos).getId(), beanList.get(pos).getTitle(), beanList.get(pos).getBannerUrl());
            } else {
                // Without a link, banner fields are copied into a TongzhiBean: the browse count
                // goes into the author line with a label, and the resource into the unit.
                TongzhiBean bean = new TongzhiBean();
                bean.setAuthorName("浏览量：" + beanList.get(pos).getBrowseCount());
                bean.setId(beanList.get(pos).getId());
                bean.setTitle(beanList.get(pos).getTitle());
                bean.setContent(beanList.get(pos).getContent());
                bean.setInsertTime(beanList.get(pos).getInsertTime());
                bean.setUnit(beanList.get(pos).getResource());
                if (beanList.get(pos).getFilePath() != null && !beanList.get(pos).getFilePath().equals("")) {
                    // Only the first of the semicolon-separated files is used, prefixed by
                    // getExFilePath; for "a.pdf;b.pdf" that is the prefix plus "a.pdf". A value
                    // made only of separators, such as ";;", splits to no parts, so the path is
                    // left empty.
                    String[] arr = beanList.get(pos).getFilePath().split(";");
                    if (arr.length!=0) {
                        bean.setFilePath(beanList.get(pos).getExFilePath()+arr[0]);
                    }else {
                        bean.setFilePath("");
                    }
                } else {
                    bean.setFilePath("");
                }
                BannerDetailActivity.startActivity(mContext, beanList.get(pos).getTopInfo(), bean);
            }
        } else {
            NewsInformationDetailActivity.startActivity(mContext, "", mNewsTitles[pos], mNewsUrls[pos]);
        }

    }
}
