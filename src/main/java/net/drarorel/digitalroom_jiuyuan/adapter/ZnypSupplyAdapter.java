/*
 * Fills a list view with supply or demand entries, binding the title, price, detail, address,
 * release time and an optional first image for each row. Two constructor flags set the mode for
 * the adapter's lifetime: issupply decides whether images may show, and isMySelf equal to 1 adds a
 * review status badge and, for rejected items, a link that opens the rejection reason in a dialog.
 * Rows come from a list that addData appends to or replaces and clear empties, and getView caches
 * each row's views in a ViewHold tag. GetHtmlImageSrcList and matcherSearchText work only on the
 * strings passed in and touch no row state.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ZnypBean;
import net.drarorel.digitalroom_jiuyuan.utils.html.DateUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class ZnypSupplyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ZnypBean> mList;
    private Activity mContext;
    private String regMatchTag = "<[^>]*>";
    private String keyword = "";
    private boolean issupply = true;
    private int isMySelf = 0;
    /**
     * issupply and isMySelf are set only here and have no setters, so a list that needs another
     * mode needs a new adapter.
     */
    public ZnypSupplyAdapter(Activity context,boolean issupply,int isMySelf) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        this.issupply = issupply;
        this.isMySelf = isMySelf;
    }

    /**
     * isRestart true drops the old rows first; list must be non-null since addAll is called on it.
     */
    public void addData(List<ZnypBean> list, boolean isRestart) {
        if (isRestart) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Stores the keyword without requesting a redraw.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder;
        // The lookups by id run only when a row is first inflated; recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(
                    R.layout.item_znyp, parent, false);
            holder.tv_status = (TextView) convertView
                    .findViewById(R.id.tv_status);
            holder.tv_znyp_title = (TextView) convertView
                    .findViewById(R.id.tv_znyp_title);
            holder.tv_znyp_priceunit = (TextView) convertView
                    .findViewById(R.id.tv_znyp_priceunit);
            holder.tv_znypdetail = (TextView) convertView
                    .findViewById(R.id.tv_znypdetail);
            holder.tv_loc_txt = (TextView) convertView
                    .findViewById(R.id.tv_loc_txt);
            holder.tv_releasetime = (TextView) convertView
                    .findViewById(R.id.tv_releasetime);
            holder.tv_seesms = (TextView) convertView
                    .findViewById(R.id.tv_seesms);
            holder.iv_znyp = (ImageView) convertView
                    .findViewById(R.id.iv_znyp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        final ZnypBean item = mList.get(position);
        // Only isMySelf 1 shows the status badge. Status "1" and "0" each get their own text and
        // colour and hide the reason link; any other value, such as "2", counts as rejected and
        // shows the link. status must be non-null here.
        if (isMySelf==1){
            holder.tv_status.setVisibility(View.VISIBLE);
            if (item.get_status().equals("1")){
                holder.tv_status.setText("已通过");
                holder.tv_status.setTextColor(Color.parseColor("#27B14B"));
                holder.tv_seesms.setVisibility(View.GONE);
            } else if (item.get_status().equals("0")){
                holder.tv_status.setText("审核中");
                holder.tv_status.setTextColor(Color.parseColor("#ff8d1f"));
                holder.tv_seesms.setVisibility(View.GONE);
            } else {
                holder.tv_status.setText("未通过");
                holder.tv_status.setTextColor(Color.parseColor("#fe0100"));
                holder.tv_seesms.setVisibility(View.VISIBLE);
            }

        } else {
            holder.tv_status.setVisibility(View.GONE);
            holder.tv_seesms.setVisibility(View.GONE);
        }
        // images is a ";"-separated list and only its first part is shown, prefixed with the fixed
        // supply host: for "a.jpg;b.jpg" the loader gets the host followed by "a.jpg", while a
        // value of just ";" splits into no parts and hides the image. When issupply is false the
        // image stays hidden whatever images holds.
        if (item.get_images()!=null && !item.get_images().equals("")){
            if (issupply){
                if (item.get_images().split(";").length!=0){
                    holder.iv_znyp.setVisibility(View.VISIBLE);
                    MyImageLoader.getInstance().displayImage("https://supply.example"+item.get_images().split(";")[0],holder.iv_znyp);
                } else {
                    holder.iv_znyp.setVisibility(View.GONE);
                }

            } else {
                holder.iv_znyp.setVisibility(View.GONE);
            }
        } else {
            holder.iv_znyp.setVisibility(View.GONE);
        }

        holder.tv_znyp_title.setText(item.get_title());
        // Price is written only when goodsstatus is non-empty; otherwise the price text is
        // cleared. When goodsstatus is not "1", limitdate must be non-null or split
        // throws.
        holder.tv_znyp_priceunit.setText("");
        if (!issupply){
            if (item.get_goodsstatus()!=null && !item.get_goodsstatus().equals("")){
                if (!item.get_goodsstatus().equals("1")){
                    DateUtil.isDateOneBigger(DateUtil.getDateFromMillis(System.currentTimeMillis()),item.get_limitdate().split("T")[0]);
                }

                // Price and unit are joined around the per-unit text, so price "5" with unit "kg"
                // shows "5元/kg".
                holder.tv_znyp_priceunit.setText(item.get_price()+"元/"+item.get_priceunit());
            }
        } else{
            if (item.get_goodsstatus()!=null && !item.get_goodsstatus().equals("")){
                if (!item.get_goodsstatus().equals("1")){
                    DateUtil.isDateOneBigger(DateUtil.getDateFromMillis(System.currentTimeMillis()),item.get_limitdate().split("T")[0]);
                }
                holder.tv_znyp_priceunit.setText(item.get_price()+"元/"+item.get_priceunit());
            }
        }

        holder.tv_znypdetail.setText(item.get_detail());
        // A null or empty address shows a fixed placeholder text instead.
        if (item.get_address()!=null && !item.get_address().equals("")){
            holder.tv_loc_txt.setText(item.get_address());
        } else {
            holder.tv_loc_txt.setText("该用户未上传相关信息");
        }
        // releasetime must be non-null; each "T" becomes a space, so the date and time read as one
        // string.
        holder.tv_releasetime.setText(item.get_releasetime().replace("T"," "));
        // The listener is set on every bind, so a recycled row opens the reason of its current
        // item. ext5 is shown as the rejection reason, and confirming toasts the same text.
        holder.tv_seesms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("未通过原因")
                        .setMessage(item.get_ext5())
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtil.showMessage(item.get_ext5());
                            }
                        })
                        .show();
            }
        });
        return convertView;
    }

    //从HTML文本中取出第一个图片的src路径，没有则返回空串
    public String GetHtmlImageSrcList(String data) {
        List<String> list = new ArrayList<String>();  //用以存放图片路径
        // Collects every src value in data and returns the first, or an empty string when there is
        // none. After src= an optional quote is skipped, then the capture runs lazily up to the
        // next quote, ">" or whitespace: for <img src="a.png"> it is a.png, and for src=b.png> it
        // is b.png. data must be non-null.
        String p = "src=\"?(.*?)(\"|>|\\s+)";
        Matcher m = Pattern.compile(p).matcher(data);
        while (m.find()) {
            list.add(m.group(1));   /*m.group(1)为图片路径，存放到list中*/
        }
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return "";
    }

    /**
     * Tints only the first match of keyword in text: for text "abcd" and keyword "bc" the span
     * covers indices 1 to 3; with no match the text is returned unstyled.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(color);
        int index = text.indexOf(keyword);
        if (index != -1) {
            builder.setSpan(blackSpan, index, keyword.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    class ViewHold {
        TextView tv_status;
        TextView tv_znyp_title;
        TextView tv_znyp_priceunit;
        TextView tv_znypdetail;
        TextView tv_loc_txt;
        TextView tv_releasetime;
        TextView tv_seesms;
        ImageView iv_znyp;
    }

}
