/*
 * Builds a two-button prompt whose title, message, button texts, colours, visibility and dismissal
 * rules are set through the setters. Each button press goes to the callback when one is set.
 * Otherwise the press simply closes the dialog. With a callback, the dialog stays open until the
 * caller dismisses it, for example through dismissDialog.
 */
package com.fenrania.gravelpile_lot_yk.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;
import com.tj.cn.commonutils.callback.DialogCallBack;

/**
 * 提示框：标题、内容、取消/确认两个按钮，建在当前前台界面（BaseApp.activity）上。
 * 按钮只回调，由调用方决定何时关闭。
 */
public class DialogTip extends Dialog {
    private static final String TAG = "DialogTip";

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final Button btnCancel;
    private final Button btnConfirm;
    private DialogCallBack callBack;

    public DialogTip() {
        super(BaseApp.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        tvTitle = findViewById(R.id.tv_title_dialog_tip);
        tvMessage = findViewById(R.id.tv_message_dialog_tip);
        btnCancel = findViewById(R.id.btn_cancel_dialog_tip);
        btnConfirm = findViewById(R.id.btn_confirm_dialog_tip);
        // Touching outside does not close the prompt by default. setCanceledOnTouchOutSide can
        // turn that back on, and setCanceledBackKey controls the back key.
        setCanceledOnTouchOutside(false);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.cancel();
                } else {
                    dismiss();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The confirm callback always receives null, because the prompt has no input
                    // to pass.
                    callBack.click(null);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setCancleText(String text) {
        btnCancel.setText(text);
    }

    public void setConfirmText(String text) {
        btnConfirm.setText(text);
    }

    /** View.VISIBLE / View.GONE */
    public void setIsShowCancel(int visibility) {
        btnCancel.setVisibility(visibility);
    }

    public void setIsShowConfirm(int visibility) {
        btnConfirm.setVisibility(visibility);
    }

    public void setCanceledOnTouchOutSide(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /** 返回键是否关闭 */
    public void setCanceledBackKey(boolean cancel) {
        setCancelable(cancel);
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Does nothing when the prompt is not showing, so it can be called from any callback path.
     */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
