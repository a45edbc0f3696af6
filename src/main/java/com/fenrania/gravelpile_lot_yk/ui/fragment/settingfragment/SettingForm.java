/*
 * Builds a settings form row by row through chained calls. Each row joins the group opened most
 * recently by group or link, and each row remembers the value it showed when it was created. A
 * Saver gets its rows' current values in the order field and choice were called after that group.
 * save compares every row with its remembered value, checks all rows of the changed groups before
 * writing any, then writes each changed group, updates its remembered values and runs its restart.
 * Savers use the static helpers i, f and trans to parse the string values.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialTypeDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页表单（布局 fragment_setting_form，每行 item_setting_row）：若干分组，每组若干带标签的行
 * （文本、整数、小数或下拉，下拉的值为所选序号），组有自己的写入动作和可选的重启动作。
 * 保存只处理内容有改动的组：先检查这些组的每一行（不能为空，数字须能解析），全部通过后依次写入并重启。
 */
public class SettingForm implements View.OnClickListener {
    private static final String TAG = "SettingForm";

    /** 一组的写入动作，v 为该组各行的值（按添加顺序） */
    public interface Saver {
        /**
         * If this throws, save() stops, reports failure and skips the remaining changed groups.
         * Groups already written stay written.
         */
        void save(String[] v) throws Exception;
    }

    /**
     * Each kind is also passed straight to setInputType. check compares kind by exact value, so
     * any other flag combination gets only the empty check and no numeric parse.
     */
    public static final int TEXT = InputType.TYPE_CLASS_TEXT;
    /** 可以为空的文本（账号、密码等） */
    public static final int OPTIONAL = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    public static final int INT = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
    /**
     * DEC holds all INT flags plus the decimal flag. Its value therefore differs from INT, and
     * check parses it as a float.
     */
    public static final int DEC = INT | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    /**
     * -1 marks spinner rows. Their value is always a position string, so check passes them without
     * looking at it.
     */
    private static final int CHOICE = -1;
    /** 开关类下拉：0 否，1 是 */
    public static final String[] NO_YES = {"否", "是"};

    private final Context context;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final List<Group> groups = new ArrayList<>();

    /**
     * A row holds either edit or spinner, depending on kind. saved is the value at construction or
     * after the last successful write, and Group.changed compares against it.
     */
    private static class Row {
        String label;
        int kind;
        EditText edit;
        Spinner spinner;
        String saved;

        String value() {
            // Text is trimmed, so spaces added at either end do not count as a change. A spinner
            // value is its selected position as a decimal string, e.g. "1" for 是 in NO_YES.
            return kind == CHOICE ? String.valueOf(spinner.getSelectedItemPosition()) : edit.getText().toString().trim();
        }

        /** 不合格时给出提示，合格为 null */
        String check() {
            String v = value();
            // An OPTIONAL row that is not empty is checked like TEXT, which has no format rule.
            if (kind == CHOICE || (kind == OPTIONAL && v.isEmpty())) {
                return null;
            }
            if (v.isEmpty()) {
                return label + "不能为空";
            }
            try {
                // Only whether the text parses matters, and the parsed number is discarded.
                // Integer.parseInt rejects "3.5" and values outside int range, such as
                // "3000000000".
                if (kind == INT) {
                    Integer.parseInt(v);
                } else if (kind == DEC) {
                    // Float.parseFloat also accepts exponent forms such as "1e3", so these pass.
                    Float.parseFloat(v);
                }
                return null;
            } catch (NumberFormatException e) {
                return label + "格式不正确";
            }
        }
    }

    /**
     * changed returns true at the first row whose current value differs from its saved value.
     */
    private static class Group {
        Saver saver;
        Runnable restart;
        final List<Row> rows = new ArrayList<>();

        boolean changed() {
            for (Row r : rows) {
                if (!r.value().equals(r.saved)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** root 为 fragment_setting_form 布局 */
    public SettingForm(LayoutInflater inflater, View root) {
        // The save button is wired here, so every click runs save(). Every row and button is added
        // to ll_form_setting in call order.
        this.inflater = inflater;
        this.context = root.getContext();
        container = root.findViewById(R.id.ll_form_setting);
        root.findViewById(R.id.btn_save_setting).setOnClickListener(this);
    }

    /** 只有标签的一行（分组标题、说明） */
    public SettingForm label(String text) {
        // A label belongs to no group, so it never takes part in change detection or saving.
        TextView tv = addRow(text).findViewById(R.id.tv_label_setting);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    /** 开始一组；restart 可为 null */
    public SettingForm group(String title, Saver saver, Runnable restart) {
        // The title label comes first. The new group is then last in groups, so the following
        // field and choice calls attach to it.
        label(title);
        Group g = new Group();
        g.saver = saver;
        g.restart = restart;
        groups.add(g);
        return this;
    }

    /** 一条通讯链路：通讯方式（v[0]，DeviceTransEnum 序号）、串口/IP（v[1]）、波特率/端口（v[2]） */
    public SettingForm link(String title, DeviceTransEnum trans, DeviceConnection c, Saver saver, Runnable restart) {
        // The transport spinner is preselected using trans.getType() as a position in
        // DeviceTransEnum.toArray(). A type outside that array shows the first item.
        return group(title, saver, restart).choice("通讯方式", DeviceTransEnum.toArray(), trans.getType())
                .field("串口/IP", c.getDevice(), TEXT).field("波特率/端口", c.getBaudrate(), INT);
    }

    /** 串口控制卡类型（SerialTypeDeviceUtil 的序号） */
    public SettingForm serialType(int type) {
        // Adds a spinner row to the current group. Like choice, it needs a group opened first.
        return choice("控制卡类型", SerialTypeDeviceUtil.getSerialTypes(), type);
    }

    /** 输入行，kind 为 TEXT、OPTIONAL、INT 或 DEC */
    public SettingForm field(String label, Object value, int kind) {
        Row r = newRow(label, kind);
        r.edit = addRow(label).findViewById(R.id.et_value_setting);
        r.edit.setVisibility(View.VISIBLE);
        r.edit.setInputType(kind);
        // Any object is shown through String.valueOf, and null shows as empty.
        r.edit.setText(value == null ? "" : String.valueOf(value));
        // saved is read back through value(), so it is the trimmed text. A value " 9600 " is shown
        // with its spaces but remembered as "9600", so the row counts as unchanged until the user
        // edits it.
        r.saved = r.value();
        return this;
    }

    /** 下拉行，值为所选序号；越界的 index 选第 0 项 */
    public SettingForm choice(String label, String[] items, int index) {
        Row r = newRow(label, CHOICE);
        r.spinner = addRow(label).findViewById(R.id.sp_value_setting);
        r.spinner.setVisibility(View.VISIBLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        r.spinner.setAdapter(adapter);
        r.spinner.setSelection(index >= 0 && index < items.length ? index : 0);
        // saved is taken after setSelection, so the clamped position becomes the baseline.
        r.saved = r.value();
        return this;
    }

    /** 把标签为 label 的输入行改为 value（如下载到的参数），待保存时写入 */
    public void setValue(String label, String value) {
        for (Group g : groups) {
            for (Row r : g.rows) {
                if (r.label.equals(label) && r.edit != null) {
                    r.edit.setText(value);
                }
            }
        }
    }

    /** 打开其他界面的按键 */
    public SettingForm button(String text, View.OnClickListener listener) {
        // The button is added to the container but belongs to no group, so it plays no part in
        // saving.
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(listener);
        container.addView(b);
        return this;
    }

    private Row newRow(String label, int kind) {
        Row r = new Row();
        r.label = label;
        r.kind = kind;
        // A row joins the last group. With no group yet, groups.get(-1) throws
        // IndexOutOfBoundsException, so group or link must be called first.
        groups.get(groups.size() - 1).rows.add(r);
        return r;
    }

    private View addRow(String label) {
        // The row is inflated with attachToRoot false and added explicitly below, so rows keep
        // call order.
        View v = inflater.inflate(R.layout.item_setting_row, container, false);
        // 各行的编辑框同 id，按 id 存取的视图状态会互相覆盖，值只来自设置
        v.setSaveFromParentEnabled(false);
        ((TextView) v.findViewById(R.id.tv_label_setting)).setText(label);
        container.addView(v);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The boolean result is ignored here.
        save();
    }

    /** 保存有改动的组；有一行不合格则提示，什么也不写 */
    public boolean save() {
        // Changed groups are collected first, so validation and writing cover the same set.
        // Unchanged groups are never checked, so a bad value stored there cannot block saving the
        // others.
        List<Group> changed = new ArrayList<>();
        for (Group g : groups) {
            if (g.changed()) {
                changed.add(g);
            }
        }
        // Every row of a changed group is checked, including rows that were not edited. The first
        // failing row's message is shown and nothing is written.
        for (Group g : changed) {
            for (Row r : g.rows) {
                String msg = r.check();
                if (msg != null) {
                    ToastUtil.showMsg(msg);
                    return false;
                }
            }
        }
        try {
            for (Group g : changed) {
                // The values array follows row order, which matches the indexes each Saver reads.
                String[] values = new String[g.rows.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = g.rows.get(i).value();
                }
                g.saver.save(values);
                // saved is refreshed only after the Saver returns. A group whose save throws
                // therefore stays changed and is written again on the next save.
                for (Row r : g.rows) {
                    r.saved = r.value();
                }
                // restart runs once per changed group, after that group is written and its
                // baselines are updated.
                if (g.restart != null) {
                    g.restart.run();
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop here, including one from restart or from a parse inside
            // a Saver. Groups handled earlier remain written and marked saved.
            Log.e(TAG, "save:" + e.getMessage());
            ToastUtil.showMsg(R.string.toast_save_fail);
            return false;
        }
        // The success message also appears when nothing changed, because the loops do nothing with
        // an empty list.
        ToastUtil.showMsg(R.string.toast_save_successful);
        return true;
    }

    /** 下拉值转为通讯方式 */
    public static DeviceTransEnum trans(String v) {
        // v is a spinner position string. Non-numeric text throws NumberFormatException, and
        // inside a Saver the catch in save() handles it.
        return DeviceTransEnum.fromInt(Integer.parseInt(v));
    }

    /**
     * Parses an INT row's value inside a Saver. Such rows have already passed check, so they parse
     * here.
     */
    public static int i(String v) {
        return Integer.parseInt(v);
    }

    /**
     * Parses a DEC row's value. It accepts the same text that check accepted.
     */
    public static float f(String v) {
        return Float.parseFloat(v);
    }
}
