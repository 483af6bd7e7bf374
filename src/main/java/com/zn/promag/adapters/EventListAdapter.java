/*
 * Binds each event entity into an event row: the photo is loaded through GlideUtils, report time
 * and address are always shown, and the handling time appears only when the message state is
 * non-zero.
 */
package com.zn.promag.adapters;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zn.promag.R;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.utils.GlideUtils;

import java.util.List;

public class EventListAdapter extends BaseQuickAdapter<EventEntity, BaseViewHolder> {

    public EventListAdapter(@Nullable List<EventEntity> data) {
        super(R.layout.item_event_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventEntity item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        GlideUtils.show(mContext , item.getPhotographUrl() , imageView);

        int state = item.getMessageState();
        // Cleared first so a recycled row keeps no earlier item's text.
        helper.setText(R.id.tv_handle_time , "");

        //状态为0时不显示处理时间
        if(state == 0){
            helper.setVisible(R.id.tv_handle_time , false);
        }else{
            helper.setVisible(R.id.tv_handle_time , true);
            helper.setText(R.id.tv_handle_time , "处理时间:" + item.getDisposeDate());
        }
        helper.setText(R.id.tv_report_time , "报警时间:" +item.getCreateDate());
        helper.setText(R.id.tv_address , "地址:" +item.getAddress());

        // Registers root_view with the base adapter's child click mechanism, so taps reach its
        // item-child click listener.
        helper.addOnClickListener(R.id.root_view);
    }
}
