/*
 * Handles JPush broadcasts according to their action. Most actions are only logged, but a
 * notification the user opened starts a screen. The opened notification's extra JSON decides which
 * screen: a type of 1 opens HitEggActivity, and missing, unparseable or other data opens
 * MainActivity. Each started screen receives the whole push bundle as extras.
 */
package net.drarorel.digitalroom_jiuyuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.Iterator;

import net.drarorel.digitalroom_jiuyuan.activity.HitEggActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The bundle is written out before the action is checked, so every received action is
		// logged with all its extras.
		LogUtil.e("listen11", "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			LogUtils.d("接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			LogUtils.d("接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			LogUtils.d("接收到推送下来的通知");
			int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			LogUtils.d("接收到推送下来的通知的ID: " + notificationId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			LogUtils.d("用户点击打开了通知");

			// 获取附加的JSON数据
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			LogUtil.e("listen11", extras);
			// 如果Extras 为空
			if (StringUtils.isEmpty(extras)) {
				LogUtils.i("This message has no Extra data");
				Intent i = new Intent(context, MainActivity.class);
				i.putExtras(bundle);
				// 设置 flag
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);

				// Extras 不为空
			} else {
				try {
					// 把字符串类型的数据转为json对象
					JSONObject json = new JSONObject(extras);
					if (json != null) {
						// getInt throws when "type" is missing or not numeric. The catch below
						// then opens the main screen for such a notification.
						int type = json.getInt("type");
						LogUtil.e("listen11", "type:"+ type+"");
						// 1.天天金蛋
						if (type == 1) {
							Intent i = new Intent(context, HitEggActivity.class);
							i.putExtras(bundle);
							// 设置 flag
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(i);
						} else { // 其他
							LogUtils.i("This message has no Extra data");
							Intent i = new Intent(context, MainActivity.class);
							i.putExtras(bundle);
							// 设置 flag
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(i);
						}
					} else { // 其他
						LogUtils.i("This message has no Extra data");
						Intent i = new Intent(context, MainActivity.class);
						i.putExtras(bundle);
						// 设置 flag
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent i = new Intent(context, MainActivity.class);
					i.putExtras(bundle);
					// 设置 flag
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			LogUtils.d("用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// The extra defaults to false when it is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			LogUtils.w(intent.getAction() + " connected state change to " + connected);
		} else {
			LogUtils.d("[MyReceiver] Unhandled intent - " + intent.getAction());
		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra string adds no line for this key.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					// Each JSON field becomes its own line under the EXTRA key. For example,
					// {"type":1} gives "key:cn.jpush.android.EXTRA, value: [type - 1]".
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
