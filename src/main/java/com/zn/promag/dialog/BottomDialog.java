/*
 * Shows a full-width sheet anchored to the bottom of the screen, where the user types a text and
 * then cancels or submits it. Construct it with an Activity context, then call builder() to
 * inflate the layout, wire both buttons and size the window, then show(). setCancelable called
 * before builder() dereferences a null dialog. On submit, a non-empty text goes to the
 * BottomViewListener, and an empty one only raises a toast.
 */
package com.zn.promag.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zn.promag.R;
import com.zn.promag.utils.DisplayUtil;
import com.zn.promag.widget.MyTextWatcher;

public class BottomDialog {


    private Context context;
    private Dialog dialog;
    /**
     * Taken once in the constructor; builder() uses its width as the sheet's minimum width.
     */
    private Display display;
    private BottomViewListener listener;

    public void setListener(BottomViewListener listener) {
        this.listener = listener;
    }

    public BottomDialog(Context context) {
        this.context = context;
        //获取窗口服务
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BottomDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_bottom_alert_dialog, null);
        // The width is in pixels, so the inflated view is at least as wide as the default display.
        view.setMinimumWidth(display.getWidth());

        TextView cancleBtn = view.findViewById(R.id.cancle);
        TextView commitBtn = view.findViewById(R.id.commit);
        EditText refuseCaseValue = view.findViewById(R.id.refuse_case_value);
        TextView limitsText = view.findViewById(R.id.text_limits_value);

        refuseCaseValue.addTextChangedListener(new MyTextWatcher(context, refuseCaseValue, limitsText));

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottom();
            }
        });

        // The sheet is closed on every tap, whatever the text holds.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottom();
                String str = refuseCaseValue.getText().toString();

                // TextUtils.isEmpty is true for null or zero length. A text of only spaces passes
                // and reaches the listener.
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(context, context.getResources().getString(R.string.please_input_refun_introduce), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener is optional; without one, a submitted text is simply dropped.
                if (null != listener) {
                    listener.onBottomViewListener(str);
                }

                dismissBottom();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        //将布局设置给bottom_dialog
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);

        // The width comes from DisplayUtil with the context cast to Activity, and the height wraps
        // the content. The changed attributes take effect only through setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗体的宽高
        lp.width = (int) DisplayUtil.getScreenRealWidth((Activity) context);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        return this;
    }


    /**
     * 设置 隐藏
     */
    public void dismissBottom() {
        // Does nothing before builder() or when the sheet isn't showing, so repeated calls are
        // harmless.
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public boolean isShow() {
        return null != dialog && dialog.isShowing();
    }

    public BottomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Same effect as setCancelable.
     */
    public BottomDialog setCancleAble(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Does nothing before builder(), and returns the instance for chaining.
     */
    public BottomDialog show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    /**
     * onBottomViewListener receives the submitted, non-empty text.
     */
    public interface BottomViewListener {
        // 提交
        void onBottomViewListener(String str);

        void onError(String str);
    }
}
