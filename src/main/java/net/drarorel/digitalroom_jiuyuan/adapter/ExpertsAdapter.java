/*
 * Binds a list of experts to rows of item_expert_list for one level chosen at construction (3, 4,
 * or any other value), and wires each row's photo, pin, phone, video and message controls. Taps on
 * the phone, video and message buttons first post a Message to the supplied Handler, with the
 * expert as obj and a what code picked from the level, and then start the dial, call-menu or SMS
 * action. The parallel list datas keeps one string flag per row of data. addData, clear and the
 * pin handler each change both lists together so their indices stay matched. Tapping the photo
 * opens the detail screen with the level's label.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertHeBEiDetailActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyHeadImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ExpertHeBei;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;

import org.json.JSONObject;

/**
 *
 * 专家资料适配器
 */
public class ExpertsAdapter extends BaseAdapter {
	JSONObject user;
	private Context cxt;
	private LayoutInflater inflater = null;
	private List<ExpertHeBei> data;
	/**
	 * One flag per entry of data: "0" when added and "1" once that row has been pinned. It must
	 * keep the same length and order as data.
	 */
	private List<String> datas;
	/**
	 * Label derived from expertjibie on each bind and read when the photo is tapped: 3 gives 省, 4
	 * gives 市, anything else gives 县.
	 */
	String jibie="";
	/** 显示搜索内容专用 */
	private String name = "";
	/**
	 * Level code from the constructor; it fixes the label and every Handler what code for all
	 * rows.
	 */
	private int expertjibie;
	private Handler mHandler;

	/**
	 * mHandler must not be null, since every phone, video and message tap sends to it.
	 */
	public ExpertsAdapter(Context context, int type,Handler mHandler) {
		inflater = LayoutInflater.from(context);
		cxt = context;
		expertjibie=type;
		data = new ArrayList<ExpertHeBei>();
		datas = new ArrayList<String>();
		this.mHandler=mHandler;
	}

	class ViewHold {
		CircleImageView img_photo;// 头像
		TextView lbl_name, lbl_specify;
		/** 拨打电话 */
		Button btn_tel;
		/** 视频通话 */
		Button btn_video;
		/** 发送短信 */
		Button btn_mms;
		TextView tv_zhiding;


	}

	/**
	 * flag true replaces the current rows and false appends to them. list must not be null, since
	 * addAll reads it.
	 */
	public void addData(List<ExpertHeBei> list, boolean flag) {
		if (flag) {
			data.clear();
			datas.clear();
		}
		data.addAll(list);
		// One "0" flag per new row keeps datas index-aligned with data.
		for (int i = 0; i < list.size(); i++)
			datas.add("0");
		notifyDataSetChanged();
	}
	public void setName(String name){
		this.name=name;
	}
	public void clear() {
		data.clear();
		datas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns null for every position, so callers must read rows from their own list rather than
	 * through the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold viewhold;
		// A fresh row is inflated and its views are cached in a ViewHold tag. A recycled row
		// reuses the cached views and keeps whatever the previous binding left in them.
		if (convertView == null) {
			viewhold = new ViewHold();
			convertView = inflater.inflate(R.layout.item_expert_list,null);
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

		// An empty name shows the plain real name; otherwise Util.matcherSearchText receives the
		// search colour, the real name and the search term.
		if (name.equals("")) {
			viewhold.lbl_name.setText(data.get(position).getRealName());
		} else {
			viewhold.lbl_name.setText(Util.matcherSearchText(cxt.getResources().getColor(R.color.search_color), data.get(position).getRealName(), name));
		}
		// getImageUrl must not return null, since equals is called on it. An empty URL falls back
		// to the default header drawable.
		if (data.get(position).getImageUrl().equals("")) {
			viewhold.img_photo.setImageResource(R.drawable.ic_personalheader);
		} else {
			MyHeadImageLoader.getInstance().displayImage(data.get(position).getImageUrl(), viewhold.img_photo);
		}
		if (data.get(position).getExpertise() != null) {
			// 专长
			viewhold.lbl_specify.setText(data.get(position).getExpertise());

		}
		if (expertjibie == 3) {
			jibie = "省";
		} else {
			if(expertjibie==4){
				jibie = "市";
			}else{
				jibie = "县";
			}

		}
		// Listeners capture position at bind time. notifyDataSetChanged rebinds every visible row,
		// so after a reorder each captured index matches its row again.
		viewhold.img_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExpertHeBEiDetailActivity.startActivity(cxt,data .get(position),jibie);
				//详情
			}
		});
		viewhold.tv_zhiding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Marks the row, then moves it and its flag to index 0. For example, pinning
				// position 2 of [A,B,C] gives [C,A,B] with flags ["1","0","0"].
				datas.set(position, "1");
				for (int i = 0; i < datas.size(); i++){
					LogUtil.e("listen", "remove before："+datas .get(i));
				}

				// Both lists use the same remove and add so data and datas stay aligned.
				data.add(0,data.remove(position));
				datas.add(0,datas.remove(position));
				for (int i = 0; i < datas.size(); i++){
					LogUtil.e("listen", "remove after："+datas .get(i));
				}
				notifyDataSetChanged();
				//置顶
			}
		});

		viewhold.btn_tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The Handler is told before the dialer starts, so the message is already sent if
				// startActivity then throws. For this button, what is 49, 65 or 33, depending only
				// on the level.
				Message message = new Message();
				message.obj= data.get(position);

				if(expertjibie==3){
					message.what=49;//省
				}else{
					if(expertjibie==4){
						message.what=65;//市
					}else{
						message.what=33;//县
					}

				}
				mHandler.sendMessage(message);

				/**拨打电话**/
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. FLAG_ACTIVITY_NEW_TASK lets the start work when cxt is not an Activity.
				intent.setAction("android.intent.action.DIAL");
				intent.setData(Uri.parse("tel:"
						+data.get(position)
						.getPhone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				cxt.startActivity(intent);

			}
		});
		viewhold.btn_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Any exception from building the message or showing the call menu is caught,
					// so a failing tap has no further effect.
					try {
						Message message = new Message();
						message.obj = data.get(position);

						if (expertjibie == 3) {
							message.what = 50;//省
						}else{
							if(expertjibie==4){
								message.what = 66;//市
							}else{
								message.what = 34;//县

							}
						}
							mHandler.sendMessage(message);

							// The real name is passed as both the second and fourth arguments,
							// alongside the user name and the level as a string.
							CCPAppManager.showCallMenu(cxt, "" + data.get(position)
											.getRealName(), "" + data.get(position)
											.getUserName(),
									data.get(position).getRealName(), ""
											+ expertjibie);


					}catch (Exception e){

					}
			}
		});
		viewhold.btn_mms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.obj= data.get(position);

				if(expertjibie==3){
					message.what=51;//省
				}else{
					if(expertjibie==4){
						message.what=67;//市
					}else{
						message.what=35;//县

					}
				}
				mHandler.sendMessage(message);

				// An empty sms_body extra opens the composer addressed to the expert's phone with
				// no text.
				final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data.get(position).getPhone()));
				intent.putExtra("sms_body", "");
				cxt.startActivity(intent);
			}
		});

		return convertView;
	}
}
