/*
 * Shows the main menu in a title-less dialog over the current foreground activity. Each of its six
 * buttons becomes one call on the registered callback. The dialog is dismissed before the call is
 * made. A click with no callback set, or on an unknown id, only closes the menu.
 */
package com.fenrania.gravelpile_lot_yk.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;

/**
 * 主菜单：项目管理、导入文件、校准、设置、成果查询、退出。点一项先关菜单再回调。
 */
public class DialogMenu extends Dialog implements View.OnClickListener {
    private static final String TAG = "DialogMenu";

    /**
     * This is optional. While it is null, every button just closes the menu.
     */
    private DialogMenuCallBack callBack;

    public DialogMenu() {
        super(BaseApp.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_menu);
        findViewById(R.id.btn_project_menu).setOnClickListener(this);
        findViewById(R.id.btn_import_menu).setOnClickListener(this);
        findViewById(R.id.btn_calibration_menu).setOnClickListener(this);
        findViewById(R.id.btn_setting_menu).setOnClickListener(this);
        findViewById(R.id.btn_upload_menu).setOnClickListener(this);
        findViewById(R.id.btn_exit_menu).setOnClickListener(this);
    }

    public void setDialogMenuCallBack(DialogMenuCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Because dismissal comes first, the menu is gone whichever branch runs below, including
        // the early return when no callback is set.
        dismiss();
        if (callBack == null) {
            return;
        }
        // The mapping from button id to callback method is fixed here. For example,
        // btn_upload_menu calls btn_UpData and btn_exit_menu calls btn_exit.
        switch (v.getId()) {
            case R.id.btn_project_menu:
                callBack.btn_ProjectManagement();
                break;
            case R.id.btn_import_menu:
                callBack.btn_ImportFile();
                break;
            case R.id.btn_calibration_menu:
                callBack.btn_Calibration();
                break;
            case R.id.btn_setting_menu:
                callBack.btn_setting();
                break;
            case R.id.btn_upload_menu:
                callBack.btn_UpData();
                break;
            case R.id.btn_exit_menu:
                callBack.btn_exit();
                break;
            default:
                break;
        }
    }

    /** 菜单各项 */
    public interface DialogMenuCallBack {
        void btn_ProjectManagement();

        void btn_ImportFile();

        void btn_Calibration();

        void btn_setting();

        void btn_UpData();

        void btn_exit();
    }
}
