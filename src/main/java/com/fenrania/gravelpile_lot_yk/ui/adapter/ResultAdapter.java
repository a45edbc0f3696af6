package com.fenrania.gravelpile_lot_yk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.List;

/**
 * 成果列表：桩号、成桩（下沉结束）时间、桩长、是否已上传。列表由调用者持有并原地刷新。
 */
public class ResultAdapter extends BaseAdapter {
    private static final String TAG = "ResultAdapter";
    private final Context context;
    private final List<ResultModel> data;

    public ResultAdapter(Context context, List<ResultModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_result, parent, false);
        }
        ResultModel r = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_pileno_item_result)).setText(r.getPileNo());
        ((TextView) convertView.findViewById(R.id.tv_time_item_result)).setText(TimeConvert.getDateToString(r.getSinkeTime()));
        ((TextView) convertView.findViewById(R.id.tv_depth_item_result)).setText(String.format("%.2f", r.getPileDepth()));
        ((TextView) convertView.findViewById(R.id.tv_upload_item_result))
                .setText(r.getIsUpload() == 1 ? R.string.state_uploaded : R.string.state_not_uploaded);
        return convertView;
    }
}
