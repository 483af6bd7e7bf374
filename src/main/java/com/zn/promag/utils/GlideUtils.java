/*
 * Loads an image URL into an ImageView with Glide and swaps in a bundled drawable when the load
 * fails. The two methods differ only in which drawable they fall back to: a general image or a
 * head image.
 */
package com.zn.promag.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zn.promag.R;

/**
 * Glide工具类
 */

public class GlideUtils {
    /**
     * 显示默认图片
     */
    public static void  show(Context context, String URL, ImageView imageview){
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_image);
        Glide.with(context)
                .load(URL)
                .apply(options)
                .into(imageview);
    }
    /**
     * 显示默认头像
     */
    public static void  showHead(Context context, String URL, ImageView imageview){
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_head_image);
        Glide.with(context)
                .load(URL)
                .apply(options)
                .into(imageview);
    }
}
