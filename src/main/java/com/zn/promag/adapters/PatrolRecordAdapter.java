/*
 * Shows patrol records as expandable rows, each holding the route name, the work time and a detail
 * view filled with the record's point list. Expansion goes through a KeepOneHolder from the
 * ExpandableViewHoldersUtil singleton, which each holder's constructor stores in the adapter's
 * keepOne field. A row tap first notifies the optional ItemClickListener, then toggles the holder
 * and flips the record's select flag together with its icon.
 */
package com.zn.promag.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zn.promag.R;
import com.zn.promag.entitys.PatrolRecordBean;
import com.zn.promag.widget.ExpandableViewHoldersUtil;
import com.zn.promag.widget.PatrolRecordDetailView;

import java.util.List;

public class PatrolRecordAdapter extends RecyclerView.Adapter<PatrolRecordAdapter.PatrolRecordHolder>{
    /**
     * Assigned only in the holder constructor, so it is set before the first bind because
     * RecyclerView creates a holder before binding it.
     */
    private ExpandableViewHoldersUtil.KeepOneHolder<PatrolRecordAdapter.PatrolRecordHolder> keepOne;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<PatrolRecordBean> records;



    /**
     * Optional; the click handler skips it while null.
     */
    private ItemClickListener itemClickListener;



    public void setListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public PatrolRecordAdapter(Context context , List<PatrolRecordBean> data){
        this.context = context;
        this.records = data;
        this.layoutInflater = LayoutInflater.from(context);
        //初始化，允许同时展开多条
        ExpandableViewHoldersUtil.getInstance().init().setNeedExplanedOnlyOne(false);
    }



    @Override
    public PatrolRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new  PatrolRecordHolder(layoutInflater.inflate(R.layout.item_patrol_record , parent ,false));
    }

    @Override
    public void onBindViewHolder(PatrolRecordHolder viewHolder, final int position) {
        // The holder and its position go to the shared helper before the row's contents are
        // rebound.
        keepOne.bind(viewHolder , position);

        final  PatrolRecordBean entity = records.get(position);
        // A full-width colon is appended to the route name.
        viewHolder.tv_root_name.setText(entity.getPatrolRouteName() + "：");
        viewHolder.tv_root_time.setText(entity.getWorkTime());
        viewHolder.relContent.setData(entity.getPointList());

        //展开收起的图标
        if(entity.isSelect()){
            // While select is true the row shows ic_expand, otherwise ic_up; the click handler
            // swaps these before flipping the flag.
            viewHolder.selBtn.setImageResource(R.drawable.ic_expand);
        }else{
            viewHolder.selBtn.setImageResource(R.drawable.ic_up);
        }


        final View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null){
                    // The whole list is passed along with the position, so the listener reads the
                    // record itself.
                    itemClickListener.onItemClickListener(position, records);
                }
            }
        };
        // The icon is chosen from the flag before the flag is flipped. Example: select true shows
        // ic_up, then the flag becomes false, and a later bind with false also shows ic_up.
        // A view holds one click listener, so this one also passes the tap to the item listener.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onClick(v);
                // The listener has already run at this point, so it sees the select flag and icon
                // from before this tap.
                keepOne.toggle(viewHolder);

                if(entity.isSelect()){
                    viewHolder.selBtn.setImageResource(R.drawable.ic_up);
                }else{
                    viewHolder.selBtn.setImageResource(R.drawable.ic_expand);
                }

                entity.setSelect(!entity.isSelect());

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return records == null ? 0 : records.size();
    }


    /**
     * Exposes relContent to the expansion helper as its expandable view; doCustomAnim adds no
     * animation.
     */
    class PatrolRecordHolder extends RecyclerView.ViewHolder implements ExpandableViewHoldersUtil.Expandable{
        private LinearLayout rootView;
        private ImageView selBtn;
        private TextView tv_root_name;
        private TextView tv_root_time;
        private PatrolRecordDetailView relContent;
        private PatrolRecordHolder(View itemView) {
            super(itemView);
            // Every new holder writes the same helper into the adapter-wide field.
            keepOne = ExpandableViewHoldersUtil.getInstance().getKeepOneHolder();
            selBtn = itemView.findViewById(R.id.sel_btn);
            tv_root_name = itemView.findViewById(R.id.tv_root_name);
            tv_root_time = itemView.findViewById(R.id.tv_root_time);

            relContent = itemView.findViewById(R.id.rel_content);
            rootView = itemView.findViewById(R.id.root_view);
        }

        @Override
        public View getExpandView() {
            return relContent;
        }

        @Override
        public void doCustomAnim(boolean show) {

        }
    }

    /**
     * 事件回调
     */
    public interface ItemClickListener {
        /**
         * 子项click点击触发
         */
        void onItemClickListener(int position , List<PatrolRecordBean> data);
    }
}
