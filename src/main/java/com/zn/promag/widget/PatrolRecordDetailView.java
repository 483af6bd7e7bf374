/*
 * Shows patrol points as a vertical stack of rows. setData clears the old rows, then inflates one
 * row per list entry, in list order. Each row holds the point's name, its time or a not-patrolled
 * label, and a normal or abnormal status icon. Calling setData again rebuilds every row from
 * scratch.
 */
package com.zn.promag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zn.promag.R;
import com.zn.promag.entitys.PatrolRecordBean;

import java.util.List;

public class PatrolRecordDetailView extends LinearLayout {

    public PatrolRecordDetailView(Context context){
        this(context, null);
    }

    public PatrolRecordDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PatrolRecordDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(List<PatrolRecordBean.PointListBean> list){

        removeAllViews();

        // A null or empty list leaves the view with no rows, since the old rows are already
        // removed.
        if (list == null || list.isEmpty())return;

        for (int i=0;i<list.size();i++){
            addView(getView(list,i), i);
        }

    }

    private View getView(List<PatrolRecordBean.PointListBean> list, int position){

        View view = inflate(getContext(), R.layout.item_order_detail, null);

        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvTime = view.findViewById(R.id.tv_time);
        ImageView iv = view.findViewById(R.id.iv_status);

        String pointName = list.get(position).getPatrolPointName();
        // Names longer than 8 characters are cut to 8 plus an ellipsis, e.g. "North Gate Entrance"
        // becomes "North Ga…"; the name must not be null.
        if (pointName.length() >8){
            tvName.setText(pointName.substring(0,8)+"…");
        }else {
            tvName.setText(pointName);
        }

        // Status "0" shows the recorded time; any other value, including null, shows the
        // not-patrolled label.
        if ("0".equals(list.get(position).getPatrolStatus())){
            tvTime.setText(list.get(position).getPatrolTime());//(巡检)时间
        }else {
            tvTime.setText("未巡更");
        }

        // Submit status "0" picks the normal icon; any other value picks the abnormal one.
        if ("0".equals(list.get(position).getSubmitStatus())){
            iv.setImageResource(R.drawable.ic_nomal);
        }else {
            iv.setImageResource(R.drawable.ic_abnormal);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);
        return  view;

    }


}
