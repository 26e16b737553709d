/*
 * Shows a full-screen filter popup with a photo filter and, unless flag is 1, a post-type filter,
 * and hands both choices to a listener when OK is tapped. Each filter is a pair of buttons.
 * Tapping one selects it and clears its partner, and tapping a selected one clears it. The chosen
 * values wait in mIsImage and mBbsType, and nothing is sent until OK.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * more selectPopupWindow
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

    private Button mHavePhotoButton;
    private Button mHaveNoPhotoButton;
    private Button mTopPostsButton;
    private Button mBoutiqueButton;

    private int mIsImage = -1;
    /**
     * Null until a type button is chosen and again after it is deselected; OK passes null in that
     * case.
     */
    private String mBbsType;

    private OnMoreSelectListener mListener;
    private Activity mContext;
    /**
     * A value of 1 hides the post-type row; any other value shows it.
     */
    private int mFlag;

    public MorePopupWindow(Activity context, int flag, OnMoreSelectListener listener) {
        mContext = context;
        mListener = listener;
        mFlag = flag;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_more, null);

        LinearLayout llPhoto = contentView.findViewById(R.id.rg_photo);
        LinearLayout llType = contentView.findViewById(R.id.rg_type);
        this.mHavePhotoButton = contentView.findViewById(R.id.bar_have_photo);
        this.mHaveNoPhotoButton = contentView.findViewById(R.id.bar_have_no_photo);
        mHavePhotoButton.setOnClickListener(this);
        mHaveNoPhotoButton.setOnClickListener(this);
        // With flag 1 the type buttons are never looked up and get no listeners, so their fields
        // stay null and their click cases below cannot run.
        if (mFlag == 1) {
            llType.setVisibility(View.GONE);
            contentView.findViewById(R.id.line).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_type).setVisibility(View.GONE);
        } else {
            this.mTopPostsButton = contentView.findViewById(R.id.bar_top_posts);
            this.mBoutiqueButton = contentView.findViewById(R.id.bar_boutique);
            mTopPostsButton.setOnClickListener(this);
            mBoutiqueButton.setOnClickListener(this);
        }
        contentView.findViewById(R.id.bt_ok).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The photo buttons act as a toggle pair, and at most one is selected. mIsImage is 1
            // for with photo, 0 for without photo, and -1 after deselecting. Before any tap it
            // holds -1.
            case R.id.bar_have_photo:
                if (view.isSelected()) {
                    view.setSelected(false);
                    mIsImage = -1;
                } else {
                    if (mHaveNoPhotoButton.isSelected()) {
                        mHaveNoPhotoButton.setSelected(false);
                    }
                    view.setSelected(true);
                    mIsImage = 1;
                }
                break;
            case R.id.bar_have_no_photo:
                if (view.isSelected()) {
                    view.setSelected(false);
                    mIsImage = -1;
                } else {
                    if (mHavePhotoButton.isSelected()) {
                        mHavePhotoButton.setSelected(false);
                    }
                    view.setSelected(true);
                    mIsImage = 0;
                }
                break;
            case R.id.bar_boutique:
                if (view.isSelected()) {
                    view.setSelected(false);
                    mBbsType = null;
                } else {
                    // Clears the top-posts button so that at most one type is selected at a time.
                    if (mTopPostsButton.isSelected()) {
                        mTopPostsButton.setSelected(false);
                    }
                    view.setSelected(true);
                    mBbsType = "jingpin";
                }
                break;
            case R.id.bar_top_posts:
                if (view.isSelected()) {
                    view.setSelected(false);
                    mBbsType = null;
                } else {
                    // Mirror of the boutique case: clears the partner button before this one is
                    // selected.
                    if (mBoutiqueButton.isSelected()) {
                        mBoutiqueButton.setSelected(false);
                    }
                    view.setSelected(true);
                    mBbsType = "weekHot";
                }
                break;
            case R.id.bt_ok:
                if (mListener != null) {
                    // Sends the current values even if nothing was tapped, for example -1 and null
                    // for an untouched popup. The popup is not dismissed here.
                    mListener.getMoreSelect(mIsImage, mBbsType);
                }
                break;
        }
    }

    public interface OnMoreSelectListener {
        void getMoreSelect(int isImage, String bbsType);
    }

}
