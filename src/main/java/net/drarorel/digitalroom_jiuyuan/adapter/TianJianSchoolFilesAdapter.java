/*
 * Lists FileModel attachments, each row showing the file name after an attachment prefix and an
 * action label. The label depends on the file path: "打开" (open) when the path contains
 * "zhinong/download", and "下载" (download) otherwise. addData replaces or appends entries and clear
 * empties them, and both notify the ListView. Rows reuse their two TextViews through a ViewHold
 * tag.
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
import net.drarorel.digitalroom_jiuyuan.model.FileModel;

public class TianJianSchoolFilesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FileModel> mList;
	private Activity mContext;

	public TianJianSchoolFilesAdapter(Activity mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = new ArrayList<FileModel>();
	}

	/**
	 * files must be non-null; with flag true the old entries are dropped first, and with false the
	 * new ones are appended.
	 */
	public void addData(List<FileModel> files, boolean flag) {
		if (flag) {
			mList.clear();
		}
		mList.addAll(files);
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
			convertView = mInflater.inflate(
					R.layout.item_tianjianschollfujian, parent, false);
			mViewHold.tv_dailytitle = (TextView) convertView
					.findViewById(R.id.tv_dailytitle);
			mViewHold.tv_download = (TextView) convertView
					.findViewById(R.id.tv_download);
			// 将ViewHolder和item的布局绑定到一块
			convertView.setTag(mViewHold);
		} else {
			// 已经存在，直接拿来用
			mViewHold = (ViewHold) convertView.getTag();
		}
		String fileName = mList.get(position).getFileName();
		// The "【附件】" prefix marks each row as an attachment before its name.
		mViewHold.tv_dailytitle.setText("【附件】" + fileName);
		// The substring test decides the label. For example, a path ending
		// "zhinong/download/a.pdf" shows "打开" and any other path shows "下载". getFilePath must be
		// non-null, or contains throws.
		if (mList.get(position).getFilePath().contains("zhinong/download")) {
			mViewHold.tv_download.setText("打开");

		} else {
			mViewHold.tv_download.setText("下载");
		}

		return convertView;
	}

	class ViewHold {
		TextView tv_dailytitle;
		TextView tv_download;
	}

}
