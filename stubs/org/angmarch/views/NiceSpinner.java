/*
 * Stands for: org.angmarch.views.NiceSpinner, a published spinner widget that no registry of this build
 * serves. Only the members the screens call. As the screens expect, setSelectedIndex fires the
 * item-selected listener, and where no adapter is set the items come from android:entries.
 */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 文字框式下拉选择：显示选中项的文字，点击弹出列表。
 */
public class NiceSpinner extends TextView {
    private static final String TAG = "NiceSpinner";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ListAdapter adapter;
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
        if (entries != 0) {
            CharSequence[] items = context.getResources().getTextArray(entries);
            setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList(items)));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    /** 换数据源：选中第 0 项（不触发监听） */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        showSelected();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** 选中第 index 项并通知监听；超出范围的下标不理会 */
    public void setSelectedIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        selectedIndex = index;
        showSelected();
        if (listener != null) {
            listener.onItemSelected(null, this, index, adapter.getItemId(index));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void showSelected() {
        setText(adapter != null && adapter.getCount() > selectedIndex
                ? String.valueOf(adapter.getItem(selectedIndex)) : "");
    }

    private void showPopup() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(adapter);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setSelectedIndex(position);
            }
        });
        popup.show();
    }
}
