/*
 * Both helpers accept null and check isShowing first, so repeated show or dismiss calls do
 * nothing. Any exception from the dialog is logged and swallowed instead of reaching the caller.
 */
package com.fenrania.gravelpile_lot_yk.ui.view;

import android.util.Log;

import com.fenrania.gravelpile_lot_yk.ui.view.kprogresshud.KProgressHUD;

/**
 * 进度框的显示与关闭（界面线程调用），界面已关闭时不抛出。
 */
public class DialogUtils {
    private static final String TAG = "DialogUtils";

    public static void showDialog(KProgressHUD hud) {
        try {
            if (hud != null && !hud.isShowing()) {
                hud.show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "showDialog:" + ex.getMessage());
        }
    }

    public static void dimissDialog(KProgressHUD hud) {
        try {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception ex) {
            Log.e(TAG, "dimissDialog:" + ex.getMessage());
        }
    }
}
