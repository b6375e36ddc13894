/*
 * Drives a full-screen popup for voice recording that shows a timer, a recorder image with either
 * recorderGiv or a circular view, and re-record and confirm rows. The constructor inflates the
 * layout once and routes clicks on the re-record button, confirm button and recorder area to
 * onClick. onClick reports each click to a single OnSelectedListener as a type code. Each
 * showPopupWindow call builds a new PopupWindow around the same inflated view, and
 * dismissPopupWindow releases it, so isShowing reflects only the current one.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

/**
 * Popup window for voice recording, with re-record and confirm actions.
 */
public class RecorderPopupWindow implements View.OnClickListener {

	/**
	 * Null until showPopupWindow and again after dismissPopupWindow; isShowing and
	 * dismissPopupWindow check it first.
	 */
	private PopupWindow popupWindow;

    private View mMenuView;
    private TextView timeTv;
    private Button rerecorderBtn,confirmBtn;
    private ImageView recorderIv;
    private ImageView recorderGiv;
    private View outView;
    private LinearLayout rerecorderLL;
    private LinearLayout confirmLL;
    private AccelerateCircularView circularView;
    private RelativeLayout recorderRl;

    public RecorderPopupWindow(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its size comes from the match-parent PopupWindow created
        // at show time.
        mMenuView = inflater.inflate(R.layout.popup_recorder, null);

        outView=mMenuView.findViewById(R.id.view_out);
        rerecorderBtn=mMenuView.findViewById(R.id.btn_rerecorder);
        confirmBtn=mMenuView.findViewById(R.id.btn_confirm);
        timeTv =mMenuView.findViewById(R.id.tv_time);
        rerecorderLL=mMenuView.findViewById(R.id.ll_rerecorder);
        confirmLL=mMenuView.findViewById(R.id.ll_confirm);
        recorderIv = mMenuView.findViewById(R.id.iv_recorder);
        recorderGiv = mMenuView.findViewById(R.id.giv_recorder);
        circularView = mMenuView.findViewById(R.id.circularView);
        recorderRl = mMenuView.findViewById(R.id.rl_recorder);

        rerecorderBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The outside view gets no listener here; it is wired only in showPopupWindow.
        recorderRl.setOnClickListener(this);

    }

    public void showPopupWindow(Activity activity) {
        popupWindow = new PopupWindow(mMenuView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // The popup does not take focus, so key events such as back still go to the underlying
        // activity.
        popupWindow.setFocusable(false);
        // Anchored to the activity's decor view at bottom center; with match-parent size it covers
        // the whole window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The outside listener is attached only at this point, so setOutsideOnclickListener must
        // be called before showPopupWindow to affect that showing.
        if(onClickListener!=null){
            outView.setOnClickListener(onClickListener);
        }
    }
    public boolean isShowing(){
        return popupWindow!=null && popupWindow.isShowing();
    }
     private View.OnClickListener onClickListener;
         public void setOutsideOnclickListener(View.OnClickListener listener){
             this.onClickListener=listener;
         }
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Cleared so isShowing returns false and the next show creates a fresh window.
            popupWindow = null;
        }
    }
    public void setRecorderTimeString(String time){
        // Concatenating with "" turns a null argument into the text "null" instead of passing
        // null.
        timeTv.setText(""+time);
    }
    /**
     * res sets the recorder image; while running, the circular view replaces recorderGiv, and the
     * reverse when stopped.
     */
    public void setRecorderRes(int res,boolean isRunning){
        recorderIv.setImageResource(res);
        if(isRunning){
            recorderGiv.setVisibility(View.GONE);
            circularView.setVisibility(View.VISIBLE);
        }else{
            recorderGiv.setVisibility(View.VISIBLE);
            circularView.setVisibility(View.GONE);
        }
    }
    /**
     * The re-record and confirm rows are always shown or hidden together.
     */
    public void showUploadRerecorder(boolean isShow){
        if(isShow){
            rerecorderLL.setVisibility(View.VISIBLE);
            confirmLL.setVisibility(View.VISIBLE);
        }else{
            rerecorderLL.setVisibility(View.GONE);
            confirmLL.setVisibility(View.GONE);
        }

    }
    // Selection types: 3 = re-record, 4 = confirm, 5 = recorder button
    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set, and any other view id does nothing.
        int id=v.getId();
        if(id==R.id.btn_rerecorder) {
            if (null != mOnSelectedListener) {
                mOnSelectedListener.OnSelected(v,3);
            }
        }else if(id==R.id.btn_confirm) {
            if (null != mOnSelectedListener) {
                mOnSelectedListener.OnSelected(v,4);
            }
        }else if(id==R.id.rl_recorder){
            if (null != mOnSelectedListener) {
                mOnSelectedListener.OnSelected(v,5);
            }
        }
    }
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Receives the clicked view and its type code from onClick.
     */
    public static interface OnSelectedListener {
        void OnSelected(View view, int type);

    }

}
