/*
 * Lists attachments as "【附件】 name" rows, with a delete icon shown on each row while mFlag is true.
 * The adapter itself is the click listener for both views in every row. It learns which row was
 * tapped from the Integer position stored as the view's tag on each bind. Tapping a name is
 * forwarded to the OnItemTextClickListener; tapping delete removes that entry and redraws.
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
import net.drarorel.digitalroom_jiuyuan.model.FileModel;

public class FileAdapter extends BaseAdapter implements View.OnClickListener{

	private LayoutInflater mInflater;
	private ArrayList<FileModel> mList;
	private Activity mContext;
	private boolean mFlag;
	int i;
	
	/**
	 * Delete icons are shown by default.
	 */
	public FileAdapter(Activity context) {
		this(context, true);
	}

	public FileAdapter(Activity context, boolean flag) {
		mContext = context;
		mFlag = flag;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<FileModel>();
	}

	public boolean ismFlag() {
		return mFlag;
	}

	/**
	 * Redraws so every row shows or hides its delete icon at once.
	 */
	public void setmFlag(boolean mFlag) {
		this.mFlag = mFlag;
		notifyDataSetChanged();
	}

	public void addData(FileModel model) {
		mList.add(model);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void addData(List<FileModel> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so changes made through it appear after the next
	 * notifyDataSetChanged.
	 */
	public List<FileModel> getData() {
		return mList;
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

	class ViewHold {
		TextView iv_photo;
		ImageView iv_delete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		this.i= position;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = mInflater.inflate(R.layout.item_file, parent, false);
			hold.iv_photo = (TextView) convertView.findViewById(R.id.iv_photo);
			hold.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.iv_photo.setText("【附件】"+" " +mList.get(position).getFileName());
		// When mFlag is false the icon is only hidden; its earlier listener and tag remain, but a
		// gone view takes no taps.
		if (mFlag) {
			hold.iv_delete.setOnClickListener(this);
			hold.iv_delete.setVisibility(View.VISIBLE);
			hold.iv_delete.setTag(position);
		} else {
			hold.iv_delete.setVisibility(View.GONE);
		}
		hold.iv_photo.setOnClickListener(this);
		// Tags are rewritten on every bind, so after a removal and redraw they hold the new
		// positions.
		hold.iv_photo.setTag(position);
		return convertView;
	}



	@Override
	public void onClick(View v) {
		// Both clickable views carry the position tag set in getView, and the view id decides the
		// action.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.iv_photo:
			// mOnItemTextClickListener must be set before a name is tapped, since it is called
			// without a null check.
			mOnItemTextClickListener.onTextClick(position);
			break;
		case R.id.iv_delete:
			mList.remove(position);
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	OnItemTextClickListener mOnItemTextClickListener;
	
	
	public void setOnItemTextClickListener(
			OnItemTextClickListener onItemTextClickListener) {
		this.mOnItemTextClickListener = onItemTextClickListener;
	}
	
	/**
	 * Receives the position of the tapped name, which indexes the list from getData().
	 */
	public interface OnItemTextClickListener {
       public void onTextClick(int position);
    }
}
