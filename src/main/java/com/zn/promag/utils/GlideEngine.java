/*
 * Supplies PictureSelector's image loading through Glide as one shared instance; plain, folder and
 * grid loads go straight into the given view, while the preview load also drives the caller's
 * loading callback and picks between a long-image view and an ImageView.
 */
package com.zn.promag.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zn.promag.R;

/**
 * PictureSelector 的图片加载引擎, 用 Glide 实现
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Synchronized so concurrent first calls still create a single engine.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览大图: 显示在调用方设为可见的控件上(长图控件或 ImageView)
     */
    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Loaded as a Bitmap because both possible targets, ImageSource.bitmap and setImageBitmap,
        // take one.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The callback shows its loading indicator here; it is hidden again on failure or
                // when a bitmap arrives.
                callback.onShowLoading();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onHideLoading();
            }

            @Override
            protected void setResource(Bitmap resource) {
                if (resource == null) {
                    return;
                }
                callback.onHideLoading();
                // The caller decides the target by making the long-image view visible or not; only
                // one of the two views receives the bitmap.
                if (longImageView.getVisibility() == View.VISIBLE) {
                    longImageView.setImage(ImageSource.bitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded at 180 by 180 pixels and center-cropped, with default_image
        // shown until loaded.
        Glide.with(context).asBitmap().load(url)
                .apply(new RequestOptions().override(180, 180).centerCrop()
                        .placeholder(R.drawable.default_image))
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells use the same scheme at 200 by 200 pixels, loading through Glide's default
        // type rather than asBitmap.
        Glide.with(context).load(url)
                .apply(new RequestOptions().override(200, 200).centerCrop()
                        .placeholder(R.drawable.default_image))
                .into(imageView);
    }
}
