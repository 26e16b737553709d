/*
 * Shows a book's table of contents (TeachBookDetailAnswers items) in a popup and reports the
 * tapped entry's position as a string. It reuses the city-selection layout and recolours its list.
 * Its width comes from a dimension resource, not from the caller. The view, the adapter and the
 * click handling are set up only when the constructor receives a non-null list.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.BookMuluDetailAdapter;
import net.drarorel.digitalroom_jiuyuan.model.TeachBookDetailAnswers;

public class TeachBookCatalogPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;

    private ListView mListView;

    private BookMuluDetailAdapter bookmuluDetailAdapter;

    private List<TeachBookDetailAnswers> mList;

    public TeachBookCatalogPopupWindow(Activity context,List<TeachBookDetailAnswers> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        if (list == null){
            mList = new ArrayList<>();
        }else {
            mList=list;
            initView();
        }
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = (ListView) contentView.findViewById(R.id.lv_province);

        //设置listview的背景颜色
        mListView.setBackgroundColor(Color.parseColor("#C49E5F"));

        setContentView(contentView);

        // getDimensionPixelSize converts the dp resource to pixels for the current screen, so
        // every instance has the same physical width whatever the caller's layout.
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_300));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        bookmuluDetailAdapter = new BookMuluDetailAdapter(mContext,mList);
        mListView.setAdapter(bookmuluDetailAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is sent as a decimal string; for example, the first entry sends
                // "0", and callers parse it back to index into the same list.
                mListener.getOrderRule(position+"");
            }
        });
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
