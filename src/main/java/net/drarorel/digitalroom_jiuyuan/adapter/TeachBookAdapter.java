/*
 * Backs a ListView of TeachBook entries, each row showing a cover, a title, two editor fields
 * joined by a space, and an info line. Before it requests a cover, getView compares the image name
 * with the name cached on the ImageView under R.id.indexTag, and it loads only when they differ.
 * The whole bind runs inside a try block, so any exception is printed and the row is returned as
 * it stands. matcherSearchText is a separate helper that colors the first match of a keyword in a
 * text.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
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

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

public class TeachBookAdapter extends BaseAdapter {


	private LayoutInflater mInflater;
	private List<TeachBook> mList;
	private Activity mContext;
	/**
	 * Read and written only through getKeyword and setKeyword; getView does not use it.
	 */
	private String keyword = "";


	public TeachBookAdapter(Activity mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = new ArrayList<TeachBook>();
	}

	/**
	 * flag true replaces the contents and false appends; the adapter notifies the list in both
	 * cases.
	 */
	public void addData(List<TeachBook> list, boolean flag) {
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
        // Starts as null because it is assigned only inside the try block below.
        ViewHold mViewHold = null;
		try {
			if (convertView == null) {
				mViewHold = new ViewHold();
				convertView = mInflater.inflate(
						R.layout.item_shuwuteachbook, parent, false);
				mViewHold.iv_swrbcover = (ImageView) convertView
						.findViewById(R.id.iv_swrbcover);
				mViewHold.tv_swrbtitle = (TextView) convertView
						.findViewById(R.id.tv_swrbtitle);
				mViewHold.tv_swrbdate = (TextView) convertView
						.findViewById(R.id.tv_swrbdate);
				mViewHold.tv_swrbpublisher = (TextView) convertView
						.findViewById(R.id.tv_swrbpublisher);
				// 将ViewHolder和item的布局绑定到一块
				convertView.setTag(mViewHold);
			} else {
				// 已经存在，直接拿来用
				mViewHold = (ViewHold) convertView.getTag();
			}
			// Guards the bind so that no row is filled while mList is empty.
			if ((mList != null) && (mList.size() > 0)) {
				TeachBook teachBook = mList.get(position);
				// Logs each bound item through LogUtil.e under the tag "listen".
				LogUtil.e("listen", "questionAndAnswer::" + teachBook.toString());
				// A recycled row that already shows this image name skips the request. For
				// example, if a reused row's tag holds "a.jpg" and the item's img is "a.jpg",
				// nothing is loaded. equals is called on getImg(), so a null image name throws and
				// lands in the catch below.
				if (!teachBook.getImg().equals(mViewHold.iv_swrbcover.getTag(R.id.indexTag))) {
					// The full URL is the fixed download prefix followed by the image name.
					MyImageLoader.getInstance().displayImage("http://images.example/filedownload/" + teachBook.getImg(), mViewHold.iv_swrbcover);
					// The name is recorded only after the request, so the next bind of this row
					// compares against the image it was last given.
					mViewHold.iv_swrbcover.setTag(R.id.indexTag, teachBook.getImg());
				}
				// The date slot holds the two editor fields, and the publisher slot holds
				// getSomeInfo.
				mViewHold.tv_swrbtitle.setText(teachBook.getTitle());
				mViewHold.tv_swrbdate.setText(teachBook.getZhubian1() + " " + teachBook.getZhubian2());
				mViewHold.tv_swrbpublisher.setText(teachBook.getSomeInfo());
			}
		} catch (Exception e) {
			// Whatever fails in inflation or binding is printed, and the method still returns
			// convertView.
			e.printStackTrace();
		}
		return convertView;
    }
	
	/**
	 * Only the first occurrence is colored, and the match is case-sensitive. For example, text
	 * "abcabc" with keyword "bc" gives start 1 and a span over 1 to 3. A null text or keyword
	 * throws. If the keyword does not occur, the text comes back uncolored.
	 */
	public CharSequence matcherSearchText(int color, String text, String keyword) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int start = text.indexOf(keyword);
		if(start != -1) {
			// With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the match is
			// left uncolored.
			builder.setSpan(new ForegroundColorSpan(color), start, (start + keyword.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	class ViewHold {
		ImageView iv_swrbcover;
		TextView tv_swrbtitle;
		TextView tv_swrbdate;
		TextView tv_swrbpublisher;
	}
}
