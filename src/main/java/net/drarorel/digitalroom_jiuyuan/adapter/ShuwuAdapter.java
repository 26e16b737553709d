/*
 * Shows QuestionAndAnswer entries as ListView rows with a title and a browse count. Callers add
 * data through addData, which replaces or appends, or remove it all through clear. Each change
 * calls notifyDataSetChanged, and the list then rebuilds rows with getView, which reuses rows
 * through a ViewHold tag.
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
import net.drarorel.digitalroom_jiuyuan.model.QuestionAndAnswer;

public class ShuwuAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<QuestionAndAnswer> mList;
	private Activity mContext;

	public ShuwuAdapter(Activity mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = new ArrayList<QuestionAndAnswer>();
	}

	/**
	 * With flag true the list is emptied before the new items are added; with false they are
	 * appended after the existing ones, which gives paging.
	 */
	public void addData(List<QuestionAndAnswer> list, boolean flag) {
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
			// false keeps the row unattached; the ListView attaches the returned view.
			convertView = mInflater.inflate(
					R.layout.item_shuwu, parent, false);
			mViewHold.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			mViewHold.tv_browse = (TextView) convertView
					.findViewById(R.id.tv_browse);
			// 将ViewHolder和item的布局绑定到一块
			convertView.setTag(mViewHold);
		} else {
			// 已经存在，直接拿来用
			mViewHold = (ViewHold) convertView.getTag();
		}
	
		QuestionAndAnswer questionAndAnswer = mList.get(position);
		mViewHold.tv_title.setText(questionAndAnswer.getTitle());
		// Appending "" turns the count into a string; if the count is an int, passing it bare
		// would pick setText(int), which treats the number as a string resource id.
		mViewHold.tv_browse.setText(questionAndAnswer.getBrowseCount()+"");
		return convertView;
	}

	class ViewHold {
		TextView tv_title;
		TextView tv_browse;

	}

}
