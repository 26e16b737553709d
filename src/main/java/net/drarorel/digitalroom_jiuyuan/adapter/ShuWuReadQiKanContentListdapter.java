/*
 * Feeds a ListView with rows of ShuWuReadQiKanBaseInfoBean items, each showing a title, the author
 * and a year-and-issue label. Callers fill mList through addData, which either replaces the
 * contents or appends to them. Both addData and clear call notifyDataSetChanged so the list asks
 * getCount and getView again. Each row keeps its three TextViews in a ViewHold stored as the
 * view's tag.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBaseInfoBean;

public class ShuWuReadQiKanContentListdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ShuWuReadQiKanBaseInfoBean> mList;
	private Activity mContext;
	/**
	 * Only stored and returned through the getter and setter; getView draws rows without it.
	 */
	private String keyword = "";

	public ShuWuReadQiKanContentListdapter(Activity mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = new ArrayList<ShuWuReadQiKanBaseInfoBean>();
	}

	/**
	 * With flag true the old rows are dropped first, so true replaces the contents and false
	 * appends a page after them; list must be non-null because addAll reads it.
	 */
	public void addData(List<ShuWuReadQiKanBaseInfoBean> list, boolean flag) {
		if (flag) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
		ViewHold mViewHold;
		if (convertView == null) {
			mViewHold = new ViewHold();
			convertView = mInflater.inflate(
					R.layout.item_shureadqikancontent, parent, false);
			mViewHold.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			mViewHold.tv_browse = (TextView) convertView
					.findViewById(R.id.tv_browse);
			mViewHold.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			// 将ViewHolder和item的布局绑定到一块
			convertView.setTag(mViewHold);
		} else {
			// 已经存在，直接拿来用
			mViewHold = (ViewHold) convertView.getTag();
		}

		ShuWuReadQiKanBaseInfoBean item = mList.get(position);
		mViewHold.tv_title.setText(item.getTitle());
		mViewHold.tv_browse.setText(item.getAuthor());
		// Concatenation builds the label, so year 2020 and issue 5 show as "2020年5期"; a null from
		// either getter appears as the text "null".
		mViewHold.tv_time.setText(item.getYear()+"年"+item.getQi() +"期");
		return convertView;
	}

	class ViewHold {
		TextView tv_title;
		TextView tv_browse;
		TextView tv_time;

	}

}
