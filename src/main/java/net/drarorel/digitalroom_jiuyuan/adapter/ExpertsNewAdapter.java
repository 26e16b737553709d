/*
 * Binds Expert records to rows of item_expert_list and wires each row's photo, pin, phone, video
 * and message controls. No level is fixed at construction: the detail screen receives each
 * expert's own getExpertLevel value, and the call menu always gets "3". datas holds pin flags, but
 * addData never fills it. The pin handler therefore pads datas to the size of data before indexing
 * it.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertNewDetailActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyHeadImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.Expert;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;

public class ExpertsNewAdapter extends BaseAdapter {
    private Context cxt;
    private LayoutInflater inflater = null;
    private List<Expert> data;
    private List<String> datas;
    /**
     * 显示搜索内容专用
     */
    private String name = "";
    private Handler mHandler;

    public ExpertsNewAdapter(Context context,  Handler mHandler) {
        inflater = LayoutInflater.from(context);
        cxt = context;
        data = new ArrayList<Expert>();
        datas = new ArrayList<String>();
        this.mHandler = mHandler;
    }

    class ViewHold {
        CircleImageView img_photo;// 头像
        TextView lbl_name, lbl_specify;
        /**
         * 拨打电话
         */
        Button btn_tel;
        /**
         * 视频通话
         */
        Button btn_video;
        /**
         * 发送短信
         */
        Button btn_mms;
        TextView tv_zhiding;
    }

    /**
     * flag true replaces the current rows and false appends to them. list must not be null.
     */
    public void addData(List<Expert> list, boolean flag) {
        if (flag)
            data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the Expert at position; an index outside data throws.
     */
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHold viewhold;
        // A fresh row is inflated with its views cached in a ViewHold tag; a recycled row reuses
        // them, so each field below is set on every bind.
        if (convertView == null) {
            viewhold = new ViewHold();
            convertView = inflater.inflate(R.layout.item_expert_list, null);
            viewhold.img_photo = (CircleImageView) convertView.findViewById(R.id.img_photo);
            viewhold.lbl_name = (TextView) convertView.findViewById(R.id.lbl_name);
            viewhold.btn_tel = (Button) convertView.findViewById(R.id.btn_tel);
            viewhold.btn_video = (Button) convertView.findViewById(R.id.btn_video);
            viewhold.btn_mms = (Button) convertView.findViewById(R.id.btn_mms);
            viewhold.lbl_specify = (TextView) convertView.findViewById(R.id.lbl_specify);
            viewhold.tv_zhiding = (TextView) convertView.findViewById(R.id.tv_zhiding);
            convertView.setTag(viewhold);
        } else {
            viewhold = (ViewHold) convertView.getTag();
        }

        // An empty name shows the plain expert name; otherwise the name is passed through
        // Util.matcherSearchText with the search colour and term.
        if (name.equals("")) {
            viewhold.lbl_name.setText(data.get(position).getExpertName());
        } else {
            viewhold.lbl_name.setText(Util.matcherSearchText(cxt.getResources().getColor(R.color.search_color), data.get(position).getExpertName(), name));
        }
        // getImgUrl must not return null, since equals is called on it; an empty URL shows the
        // ic_photo drawable.
        if (data.get(position).getImgUrl().equals("")) {
            viewhold.img_photo.setImageResource(R.drawable.ic_photo);
        } else {
            MyHeadImageLoader.getInstance().displayImage(data.get(position).getImgUrl(), viewhold.img_photo);
        }
        // A non-null introduction is only the trigger: the row then shows the level and study
        // direction on two lines. Otherwise the text is cleared so a recycled row shows nothing.
        if (data.get(position).getIntroduction() != null) {
            // 专长
            viewhold.lbl_specify.setText(data.get(position).getExpertLevel() + "\n" + data.get(position).getStudyDirection());

        } else {
            viewhold.lbl_specify.setText("");
        }

        viewhold.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the expert together with its own level value.
                ExpertNewDetailActivity.startActivity(cxt, data.get(position), data.get(position).getExpertLevel());
                //详情
            }
        });
        viewhold.tv_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                while (datas.size() < data.size()) datas.add("0");
                // The loop above pads datas with "0" up to the size of data; without it, set would
                // throw IndexOutOfBoundsException. For example, with 3 experts and an empty datas,
                // it grows to three "0"s before index position becomes "1".
                datas.set(position, "1");
                for (int i = 0; i < datas.size(); i++) {
                    LogUtil.e("listen", "remove before：" + datas.get(i));
                }

                // Moves the expert and its flag to the front together, so both lists keep matching
                // indices.
                data.add(0, data.remove(position));
                datas.add(0, datas.remove(position));
                for (int i = 0; i < datas.size(); i++) {
                    LogUtil.e("listen", "remove after：" + datas.get(i));
                }
                notifyDataSetChanged();
                //置顶
            }
        });

        viewhold.btn_tel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /**拨打电话**/
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                // The number dialled is getUnit(), the same value used below as the SMS recipient.
                intent.setData(Uri.parse("tel:"
                        + data.get(position).getUnit()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cxt.startActivity(intent);

            }
        });
        viewhold.btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {

                    // The expert name fills both display arguments and the level argument is the
                    // fixed string "3". Any exception thrown here is caught and the tap does
                    // nothing further.
                    CCPAppManager.showCallMenu(cxt, "" + data.get(position)
                                    .getExpertName(), "" + data.get(position)
                                    .getExpertUserName(),
                            "" + data.get(position).getExpertName(), ""
                                    + "3");


                } catch (Exception e) {

                }
            }
        });
        viewhold.btn_mms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Uri smsToUri = Uri.parse("smsto:" + data.get(position).getUnit());
                Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                cxt.startActivity(mIntent);
            }
        });

        return convertView;
    }
}
