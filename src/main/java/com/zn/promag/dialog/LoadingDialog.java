/*
 * Shows a modal loading indicator with a caption, and builds its own layout in onCreate, which
 * Android runs on the first show.
 */
package com.zn.promag.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zn.promag.R;

public class LoadingDialog extends Dialog {
     
    private String mTitle="";
     
    /**
     * A null title is allowed and replaced with default text in onCreate.
     */
    public LoadingDialog(Context context, String mTitle) {
        super(context, R.style.loadingDialogStyle);
        this.mTitle=mTitle;
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定布局
        this.setContentView(R.layout.loading_dialog);
        TextView tv = findViewById(R.id.tv);
        // Only null gets the default; an empty string is shown as it is.
        if (mTitle==null) {
            mTitle="加载中...";
        }
        tv.setText(mTitle);
        LinearLayout linearLayout= findViewById(R.id.LinearLayout);
        // An alpha of 210 out of 255 leaves the background about 82% opaque.
        linearLayout.getBackground().setAlpha(210);//0~255透明度值
    }
}
