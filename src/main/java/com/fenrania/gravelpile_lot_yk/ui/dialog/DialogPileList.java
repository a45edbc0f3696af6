/*
 * Lists piles in a dialog and lets the user search for one or pick one. Searches go through the
 * callback, which returns the matching piles. setData copies them into the dialog's own list,
 * which the adapter reads directly. A row click takes the pile at that position in the same list
 * and hands it, together with the dialog, to the callback. Finished piles go to pileChecked and
 * all others go to pileSelected. Nothing here closes the dialog on a pick; only the close button
 * dismisses it.
 */
package com.fenrania.gravelpile_lot_yk.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;
import com.fenrania.gravelpile_lot_yk.ui.adapter.RowAdapter;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileOpenStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 桩列表：按桩号（包含）或排/序查询，点未完成的桩即选中，点已完成的桩交回调确认重打。
 */
public class DialogPileList extends Dialog {
    private static final String TAG = "DialogPileList";

    /**
     * The dialog owns this list and shares it by reference with the adapter. It is changed only in
     * setData, which notifies the adapter afterwards.
     */
    private final List<PilePointModel> piles = new ArrayList<>();
    private final PileAdapter adapter = new PileAdapter();
    private final ListView listView;
    private final EditText etName, etRow, etCol;
    private PileListCFGCallBack callBack;

    public DialogPileList() {
        super(BaseApp.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pile_list);
        etName = findViewById(R.id.et_name_pile_list);
        etRow = findViewById(R.id.et_row_pile_list);
        etCol = findViewById(R.id.et_col_pile_list);
        listView = findViewById(R.id.lv_pile_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row position indexes piles directly because the adapter shows this same list
                // in the same order.
                PilePointModel pile = piles.get(position);
                if (callBack == null) {
                    return;
                }
                // Only the finish state decides the route. An abnormal or already-opened pile
                // still counts as unfinished and goes to pileSelected.
                if (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
                    callBack.pileChecked(position, pile, DialogPileList.this);
                } else {
                    callBack.pileSelected(position, pile, DialogPileList.this);
                }
            }
        });
        findViewById(R.id.btn_query_pile_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
        findViewById(R.id.btn_close_pile_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(List<PilePointModel> list) {
        // Copies the given piles rather than keeping the caller's list. A null list just empties
        // the view.
        piles.clear();
        if (list != null) {
            piles.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** 列表停在该桩（按 UUID 找），null 不动 */
    public void setPosition(PilePointModel pile) {
        if (pile == null) {
            return;
        }
        for (int i = 0; i < piles.size(); i++) {
            // Piles are matched by UUID, not by reference. A pile without a UUID, or one not in
            // the list, leaves the scroll position unchanged.
            if (pile.getUUID() != null && pile.getUUID().equals(piles.get(i).getUUID())) {
                listView.setSelection(i);
                return;
            }
        }
    }

    public void setCallBack(PileListCFGCallBack callBack) {
        this.callBack = callBack;
    }

    // 桩号优先；否则按排（序可空），都空则列全部
    private void query() {
        if (callBack == null) {
            return;
        }
        String name = etName.getText().toString().trim();
        // Any non-blank name wins, and the row and sequence boxes are then ignored.
        if (!name.isEmpty()) {
            setData(callBack.query(name));
        } else {
            setData(callBack.query(toInt(etRow), toInt(etCol)));
        }
    }

    /**
     * Blank or non-numeric input becomes -1, which the query contract reads as no limit. For
     * example, row "3" with an empty sequence box queries every pile in row 3.
     */
    private static int toInt(EditText et) {
        try {
            return Integer.parseInt(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private class PileAdapter extends RowAdapter<PilePointModel> {
        PileAdapter() {
            super(DialogPileList.this.getContext(), piles, R.layout.item_pile);
        }

        @Override
        protected void bind(View v, PilePointModel pile, int position) {
            setText(v, R.id.tv_name_item_pile, pile.getPileName());
            setText(v, R.id.tv_rowcol_item_pile, pile.getRow() + "-" + pile.getSequence());
            String state;
            // The checks run in order: finished, then abnormal, then opened. A finished pile
            // therefore shows as finished whatever its opening state.
            if (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
                state = "已完成";
            } else if (pile.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                state = "异常";
            } else if (pile.getIsFirst() == PileOpenStateEnum.UNFIRST.getMode()) {
                state = "已开孔";
            } else {
                state = "未开孔";
            }
            setText(v, R.id.tv_state_item_pile, state);
        }
    }

    /** 选桩回调（界面线程） */
    public interface PileListCFGCallBack {
        void pileSelected(int position, PilePointModel entity, Dialog dialog);

        /** 已完成的桩：重打前须确认 */
        void pileChecked(int position, PilePointModel entity, Dialog dialog);

        /** row 为 -1 时全部；col 为 -1 时该排全部 */
        List<PilePointModel> query(int row, int col);

        List<PilePointModel> query(String name);
    }
}
