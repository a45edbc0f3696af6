/*
 * Wraps one Dialog built once in the constructor. The label view is looked up there, so setLabel
 * and updateLabel work both before and while showing. show, isShowing and dismiss all forward to
 * the same dialog, which lets DialogUtils avoid showing or dismissing twice.
 */
package com.fenrania.gravelpile_lot_yk.ui.view.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;

/**
 * 进度框：转圈加一行文字，不可取消，由任务在结束时关闭。
 */
public class KProgressHUD {
    private static final String TAG = "KProgressHUD";

    private final Dialog dialog;
    private final TextView label;

    public KProgressHUD(Context context) {
        dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, so the title is removed
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_kprogresshud);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window background is made transparent, so only the layout's own content is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        label = dialog.findViewById(R.id.tv_label_kprogresshud);
    }

    /**
     * Returns this so it can be chained with show.
     */
    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    /** 显示中更新文字 */
    public void updateLabel(String text) {
        setLabel(text);
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
