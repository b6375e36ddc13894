/*
 * Shows the update notice in the same alert layout AlertDialog uses, binding only its title,
 * message and positive button. builder must run first, since it creates the views and the dialog
 * that the setters use; show then displays it.
 */
package main.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.th.waterApp.R;

/**
 * 版本更新提示框: 标题、更新说明和一个按钮; 点按钮会关闭
 */
public class DownloadDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnPos;

    public DownloadDialog(Context context) {
        this.context = context;
    }

    public DownloadDialog builder() {
        View view = View.inflate(context, R.layout.dialog_alert, null);
        txtTitle = view.findViewById(R.id.alert_title);
        txtMsg = view.findViewById(R.id.alert_msg);
        // The layout's negative button is never looked up, so this class leaves it as the layout
        // defines it.
        btnPos = view.findViewById(R.id.alert_pos);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public DownloadDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public DownloadDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public DownloadDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DownloadDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btnPos.setText(text);
        btnPos.setVisibility(View.VISIBLE);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and the listener is called without a
                // null check.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
