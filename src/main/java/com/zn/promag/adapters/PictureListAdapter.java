/*
 * Grid of picked image paths capped at maxCount entries, where the placeholder string "空" marks
 * the add-button slot kept at the end while there is room. The adapter edits its own list field,
 * handed to the base adapter at construction; addPictureUrl, the delete button and clean change it
 * and refresh the grid. Tapping the placeholder asks the OnPictureClick callback for a new
 * picture, and getPictureUrls joins the real paths with commas.
 */
package com.zn.promag.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zn.promag.R;

import java.util.ArrayList;
import java.util.List;

public class PictureListAdapter extends BaseQuickAdapter<String , BaseViewHolder> {
    private OnPictureClick onPictureClick;
    private List<String> data;
    /**
     * Three slots by default, counting the placeholder; setMaxCount changes the cap for later adds
     * but does not trim the list.
     */
    private int maxCount = 3;

    public PictureListAdapter(OnPictureClick onPictureClick ) {
        super(R.layout.item_picture_list);
        this.onPictureClick = onPictureClick;

        data = new ArrayList<>();
        data.add("空");
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final ImageView pic = helper.getView(R.id.iv_photo);
        final ImageView delete = helper.getView(R.id.iv_delete);

        if("空".equals(item)){
            delete.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.ic_add_pic);
        }else{
            delete.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item).into(pic);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove drops only the first equal path, so with duplicate paths one copy stays.
                data.remove(item);
                // A full list has no placeholder. After a slot is freed it is appended again so
                // the add button returns, also when the only picture was removed.
                if(data.isEmpty() || !"空".equals(data.get(data.size() - 1))){
                    data.add("空");
                }
                PictureListAdapter.this.notifyDataSetChanged();
            }
        });

        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("空".equals(item)){
                    onPictureClick.addNewPicture();
                }
            }
        });
    }

    /**
     * 获取图片的路径
     * @return
     */
    public String getPictureUrls(){
        if(data == null) return "";
        StringBuilder builder = new StringBuilder();

        // Example: [a, b, 空] builds "a,b,", and the trailing comma is cut below; a list holding
        // only the placeholder gives an empty string.
        for(int i = 0 ;i < data.size() ;i ++){
            if(!"空".equals(data.get(i))){
                builder.append(data.get(i));
                builder.append(",");
            }
        }

        String result = builder.toString();
        if(!TextUtils.isEmpty(result)){
            result = result.substring(0 , result.length() - 1);
        }
        return result;
    }

    /**
     * 添加图片
     * @param url
     */
    public void addPictureUrl(String url){
        // Example with maxCount 3: [a, 空] gets b inserted before the placeholder, giving [a, b,
        // 空]; adding c then replaces the placeholder, giving [a, b, c]. A full list without a
        // placeholder ignores the new url.
        if(data.size() == maxCount){
            if("空".equals(data.get(maxCount - 1))){
                data.remove(maxCount - 1);
                data.add(url);
            }
        }else{
            data.add(data.size() - 1 , url);
        }

        notifyDataSetChanged();
    }

    public void setMaxCount(int count){
        maxCount = count;
        notifyDataSetChanged();
    }
    /**
     * 清除
     */
    public void clean(){
        data.clear();
        data.add("空");
        notifyDataSetChanged();
    }

    public interface OnPictureClick {
        public void addNewPicture();
    }

}
