/*
 * Row adapter for pile results that fills each row with the pile number, the sink time formatted
 * by TimeConvert, the pile depth and an uploaded or not-uploaded label.
 */
package com.fenrania.gravelpile_lot_yk.ui.adapter;

import android.content.Context;
import android.view.View;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.List;

/**
 * 成果列表：桩号、成桩（下沉结束）时间、桩长、是否已上传。列表由调用者持有并原地刷新。
 */
public class ResultAdapter extends RowAdapter<ResultModel> {
    private static final String TAG = "ResultAdapter";

    public ResultAdapter(Context context, List<ResultModel> data) {
        super(context, data, R.layout.item_result);
    }

    @Override
    protected void bind(View row, ResultModel r, int position) {
        setText(row, R.id.tv_pileno_item_result, r.getPileNo());
        setText(row, R.id.tv_time_item_result, TimeConvert.getDateToString(r.getSinkeTime()));
        // The depth is formatted with two decimals in the default locale, for example 8.5 shows as
        // 8.50.
        setText(row, R.id.tv_depth_item_result, String.format("%.2f", r.getPileDepth()));
        setText(row, R.id.tv_upload_item_result,
                context.getString(r.getIsUpload() == 1 ? R.string.state_uploaded : R.string.state_not_uploaded));
    }
}
