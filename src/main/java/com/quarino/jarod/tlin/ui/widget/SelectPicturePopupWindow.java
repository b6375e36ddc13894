/*
 * Inflates the picture-source menu once in the constructor and shows it in a full-screen
 * PopupWindow at the bottom of an activity. All four tappable views report to the single
 * OnSelectedListener with a type code. Clicks never dismiss the window, so the listener or caller
 * must call dismissPopupWindow.
 */
package com.quarino.jarod.tlin.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.quarino.jarod.tlin.R;

/**
 * 选择图片来源的弹窗：拍照、从相册选择、取消
 */
public class SelectPicturePopupWindow implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View mMenuView;

    public SelectPicturePopupWindow(Context context) {
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_select_picture, null);
        mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        mMenuView.findViewById(R.id.btn_picture_cancel).setOnClickListener(this);
        // 点击弹窗外的半透明区域等同于取消
        mMenuView.findViewById(R.id.view_picture_out).setOnClickListener(this);
    }

    public void showPopupWindow(Activity activity) {
        // A new PopupWindow around the same menu view is created on every show, and the field then
        // points only to the newest one. Show should therefore not be called again before
        // dismissPopupWindow.
        popupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismissPopupWindow() {
        // Does nothing when no window exists or it is already hidden; the field is cleared after
        // dismissal, so a repeated call is a no-op.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    // 选择类型：0 拍照，1 相册，2 取消
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than the two photo buttons maps to 2, so the cancel button and the outside
        // area both report cancel.
        int type = id == R.id.btn_take_photo ? 0 : id == R.id.btn_pick_photo ? 1 : 2;
        if (mOnSelectedListener != null) {
            // The type code is passed as the interface's position argument.
            mOnSelectedListener.OnSelected(v, type);
        }
    }

    /**
     * Null until it is set; clicks before then are ignored.
     */
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void OnSelected(View v, int position);
    }
}
