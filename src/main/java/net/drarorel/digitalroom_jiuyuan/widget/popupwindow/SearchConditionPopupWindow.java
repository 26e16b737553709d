/*
 * Shows a drop-down list of search conditions, supplied as string resource ids, and reports the
 * position of the tapped row to a listener. The constructor stores the activity, the ids, the
 * width and the listener before it calls initView, because the adapter and the click handler read
 * those fields. The inner adapter draws its row count and row text from the same id array. The
 * click handler checks the login state for row 1: if no user is logged in, it opens the login
 * screen instead of reporting the choice.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;

public class SearchConditionPopupWindow extends PopupWindow{

    private int mWidth;
    private int[] mSearchConditions;
    private OnConditionSelectListener mListener;
    private Activity mContext;

    public SearchConditionPopupWindow(Activity context, int[] searchConditions, int width, OnConditionSelectListener listener) {

        mContext = context;
        mWidth = width;
        mSearchConditions = searchConditions;
        mListener = listener;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_search_condition, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list);

        listView.setAdapter(new ConditionAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 1 is reported only when a user is logged in; otherwise the login screen
                // opens, the listener is not called and the popup stays as it is.
                if (position == 1 && !UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(mContext);
                    return;
                }
                // The listener gets the row position, not the resource id, so callers map it back
                // through their own array order; for example, tapping the third row passes 2.
                mListener.getCondition(position);
            }
        });

        setContentView(contentView);
        setWidth(mWidth);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());// 不给个背景设置空英文自动消失不了
        // Touches outside the popup dismiss it, and this depends on the background drawable set on
        // the line above.
        setOutsideTouchable(true);
    }

    public interface OnConditionSelectListener {
        void getCondition(int condition);
    }

    private class ConditionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchConditions.length;
        }

        @Override
        public Object getItem(int position) {
            return mSearchConditions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row view is reused, so only the text needs setting for each position.
                convertView = mContext.getLayoutInflater().inflate(R.layout.item_search_condition, parent, false);
            }
            TextView conditionText = (TextView) convertView.findViewById(R.id.tv_condition);
            // setText(int) treats each array entry as a string resource id, not as a number to
            // print.
            conditionText.setText(mSearchConditions[position]);
            return convertView;
        }
    }

}
