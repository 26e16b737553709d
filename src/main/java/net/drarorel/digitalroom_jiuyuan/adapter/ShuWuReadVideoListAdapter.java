/*
 * Backs a ListView of ShuWuReadBookBean entries. Each row shows a cover image, a title, an update
 * time and the author. addData replaces or extends mList and clear empties it; both call
 * notifyDataSetChanged, and getCount and getView then read the new list. Rows are reused through a
 * ViewHold kept in the view tag, and the cover is handed to the shared MyImageLoader on each bind.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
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
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

public class ShuWuReadVideoListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ShuWuReadBookBean> mList;
	private Activity mContext;
	private String regMatchTag = "<[^>]*>";// 去除标签的正则表达式
	private String keyword = "";

	public ShuWuReadVideoListAdapter(Activity mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = new ArrayList<ShuWuReadBookBean>();
	}

	/**
	 * flag true replaces everything, so a first page or a refresh should pass true and later pages
	 * false; list must be non-null.
	 */
	public void addData(List<ShuWuReadBookBean> list, boolean flag) {
		if (flag) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Stored only; nothing in getView reads the keyword.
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
		ViewHold mViewHold;
		if (convertView == null) {
			mViewHold = new ViewHold();
			// The inflated row is not attached here (false), because the ListView adds the view
			// returned from getView itself.
			convertView = mInflater.inflate(
					R.layout.item_shuwureadvideo, parent, false);
			
			mViewHold.tv_swrbtitle = (TextView) convertView
					.findViewById(R.id.tv_swrbtitle);
			mViewHold.tv_swrbdate = (TextView) convertView
					.findViewById(R.id.tv_swrbdate);
			mViewHold.tv_swrbpublisher = (TextView) convertView
					.findViewById(R.id.tv_swrbpublisher);
			mViewHold.iv_swrbcover = (ImageView) convertView
					.findViewById(R.id.iv_swrbcover);
			// 将ViewHolder和item的布局绑定到一块
			convertView.setTag(mViewHold);
		} else {
			// 已经存在，直接拿来用
			mViewHold = (ViewHold) convertView.getTag();
		}
		ShuWuReadBookBean item = mList.get(position);
		// Runs on each bind, recycled rows included, so the row's ImageView is given the cover of
		// the item now at this position.
		MyImageLoader.getInstance().displayImage(item.getCover(), mViewHold.iv_swrbcover);
		mViewHold.tv_swrbtitle.setText(item.getTitle());
		// The date slot shows the update time and the next slot shows the author.
		mViewHold.tv_swrbdate.setText(item.getUpdateTime());
		mViewHold.tv_swrbpublisher.setText(item.getAuthor());
		return convertView;
	}

	class ViewHold {
		ImageView iv_swrbcover;
		TextView tv_swrbtitle;
		TextView tv_swrbdate;
		TextView tv_swrbpublisher;
	}

}
