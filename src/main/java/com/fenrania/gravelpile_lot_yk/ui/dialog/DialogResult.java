/*
 * Shows one result record as text in a dialog over the current foreground activity and reports
 * which button was pressed. The detail text is built once in the constructor, so later changes to
 * the record are not shown. The record itself is kept only to be handed back unchanged with the
 * chosen upload mode.
 */
package com.fenrania.gravelpile_lot_yk.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.callback.Result_DialogCallBack;
import com.tj.cn.commonutils.utils.TimeConvert;

/**
 * 成果详情对话框（在当前前台界面上显示）：
 * "上传过程和成果" 回调 type 1，"只传成果" 回调 type 0，取消回调 cancel；按键后自行关闭。
 */
public class DialogResult implements View.OnClickListener {
    private static final String TAG = "DialogResult";
    /** 先传全部施工过程，再传成果 */
    public static final int UPLOAD_ALL = 1;
    /** 只传成果 */
    public static final int UPLOAD_RESULT = 0;

    private final ResultModel result;
    private final Dialog dialog;
    private Result_DialogCallBack callBack;

    public DialogResult(ResultModel result) {
        this.result = result;
        // This class wraps a plain Dialog instead of extending one, so callers reach it only
        // through show and setCallBack.
        dialog = new Dialog(BaseApp.activity);
        dialog.setContentView(R.layout.dialog_result);
        ((TextView) dialog.findViewById(R.id.tv_detail_dialog_result)).setText(detail(result, dialog));
        dialog.findViewById(R.id.btn_upload_all_dialog_result).setOnClickListener(this);
        dialog.findViewById(R.id.btn_upload_dialog_result).setOnClickListener(this);
        dialog.findViewById(R.id.btn_cancel_dialog_result).setOnClickListener(this);
    }

    public void setCallBack(Result_DialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callBack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_upload_all_dialog_result) {
            callBack.click(result, UPLOAD_ALL);
        } else if (id == R.id.btn_upload_dialog_result) {
            callBack.click(result, UPLOAD_RESULT);
        } else {
            callBack.cancel();
        }
    }

    private static String detail(ResultModel r, Dialog d) {
        // Depth is shown with two decimals; for example, 12.345 gives "12.35 m". The upload flag
        // reads as uploaded only when it equals 1; any other value shows as not uploaded.
        return "桩号：" + r.getPileNo()
                + "\n下沉：" + TimeConvert.getDateToString(r.getSinksTime()) + " ~ " + TimeConvert.getDateToString(r.getSinkeTime())
                + "\n提升：" + TimeConvert.getDateToString(r.getLiftsTime()) + " ~ " + TimeConvert.getDateToString(r.getLifteTime())
                + "\n桩长：" + String.format("%.2f m", r.getPileDepth())
                + "\n桩径：" + r.getPileDiameter() + " mm"
                + "\n垂直度：" + r.getVerticality()
                + "\n实际位置：" + r.getActualloc()
                + "\n状态：" + d.getContext().getString(r.getIsUpload() == 1 ? R.string.state_uploaded : R.string.state_not_uploaded);
    }
}
