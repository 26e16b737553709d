/*
 * Lists prizes that can be redeemed with points, each row showing cover, name, point price and
 * remaining stock. The screen loads prizes with addData and supplies the user's point balance
 * through setJifenTotal; tapping a row's redeem button works out how many of that prize the
 * balance can buy and opens a DuiJiangAlertDialog with that maximum, passing along the Handler the
 * adapter was built with.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.JiFenJiangPinBean;
import net.drarorel.digitalroom_jiuyuan.widget.DuiJiangAlertDialog;

public class JiFenDJJPAdapter extends BaseAdapter {
    private Context mContext;
    private List<JiFenJiangPinBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Handler mHandler;
    /**
     * The user's point balance; it stays 0 until setJifenTotal is called, so the count computed on
     * a tap is 0 until then.
     */
    private int jifenTotal;
    /**
     * Scratch value rewritten on each tap; shared by all rows, it holds only the last computed
     * count.
     */
    private int jifenExChangeTotal;

    public JiFenDJJPAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
    }

    public void addData(List<JiFenJiangPinBean> beanList, boolean islashdown) {
        if (islashdown) {
            mList.clear();
        }
        mList.addAll(beanList);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view: the balance is read only when a redeem button is tapped, so no
     * redraw is needed.
     */
    public void setJifenTotal(int jifenTotal) {
        this.jifenTotal = jifenTotal;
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
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_jifendjjp, parent, false);
            viewHold.iv_jpcover = (ImageView) convertView.findViewById(R.id.iv_jpcover);
            viewHold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHold.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            viewHold.tv_lessnum = (TextView) convertView.findViewById(R.id.tv_lessnum);
            viewHold.tv_duihuan = (TextView) convertView.findViewById(R.id.tv_duihuan);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        final JiFenJiangPinBean jiFenJiangPinBean = mList.get(position);
        // The cover address is a fixed shop prefix plus the prize's image path.
        MyImageLoader.getInstance().displayImage("http://shop.example/" + jiFenJiangPinBean.getP_Image(), viewHold.iv_jpcover);
        viewHold.tv_title.setText(jiFenJiangPinBean.getP_Name());
        viewHold.tv_score.setText(jiFenJiangPinBean.getP_Integration() + "积分");
        // Remaining stock arrives as text; parseInt throws NumberFormatException if it is not a
        // whole number.
        int lesstotal = Integer.parseInt(jiFenJiangPinBean.getP_Surplus_Count());
        viewHold.tv_lessnum.setText("仅剩" + lesstotal + "件");

        viewHold.tv_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Affordable quantity, capped at the remaining stock
                jifenExChangeTotal = jifenTotal / Integer.parseInt(jiFenJiangPinBean.getP_Integration());
                int lesstotal = Integer.parseInt(jiFenJiangPinBean.getP_Surplus_Count());
                // For a balance of 250 and a price of 100, integer division gives 2; with 1 left
                // in stock the count drops to 1, while with 5 left it stays 2.
                if (jifenExChangeTotal >= lesstotal) {
                    jifenExChangeTotal = lesstotal;
                }

                // A new dialog is built on each tap and given the prize name, id and the computed
                // maximum, with the adapter's Handler passed in.
                DuiJiangAlertDialog duiJiangAlertDialog = new DuiJiangAlertDialog(mContext, mHandler);
                duiJiangAlertDialog.setTitlemsg(jiFenJiangPinBean.getP_Name());
                duiJiangAlertDialog.setJpId(jiFenJiangPinBean.getP_Id());
                duiJiangAlertDialog.setTotalnum(jifenExChangeTotal);
                duiJiangAlertDialog.show();
            }
        });
        return convertView;
    }

    class ViewHold {
        ImageView iv_jpcover;
        TextView tv_title;
        TextView tv_score;
        TextView tv_lessnum;
        TextView tv_duihuan;
    }
}
