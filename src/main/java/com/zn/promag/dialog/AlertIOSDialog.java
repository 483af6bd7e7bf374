/*
 * Builds a centered alert with an optional title, an optional message and up to two buttons, in a
 * fluent style where each setter returns the same instance. Call the constructor with an Activity,
 * then builder() to inflate the views and create the Dialog, then the setters, then show();
 * setters called before builder() hit null views. Setters fill the views and raise the show flags,
 * while every view starts GONE. show() runs setLayout(), which turns those flags into visibility,
 * default text and button backgrounds. Every dismissal of the dialog reaches the optional
 * IOSDismissListener through the dialog's own dismiss listener.
 */
package com.zn.promag.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zn.promag.R;
import com.zn.promag.utils.DisplayUtil;

public class AlertIOSDialog {
    private Dialog dialog;
    private TextView dialogTitle, dialogMsg;
    // 确定 右 positive
    private Button poBtn;
    // 取消，左 negative
    private Button neBtn;
    /**
     * Divider between the two buttons; setLayout makes it visible only when both buttons are
     * requested.
     */
    private View line;
    private Context context;
    //是否可见
    private boolean showPoBtn, showNeBtn;
    //手机屏幕的宽度
    private int screenWidth = 0;
    /**
     * Raised by setTitle/setMsg and read by setLayout; nothing resets them, so they stay true for
     * the life of the instance.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    /**
     * Read at dismiss time, not at build time, so it may be set before or after builder().
     */
    private IOSDismissListener listener;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. The width
     * is two thirds of the real screen width, truncated: 1080 gives 720, and 1081 gives 720.66,
     * stored as 720.
     */
    public AlertIOSDialog(Context context) {
        this.context = context;
        screenWidth = (int) (DisplayUtil.getScreenRealWidth((Activity) context) / 3.0f * 2);
    }

    /**
     * Each call inflates new views and makes a new Dialog, replacing the earlier references. All
     * parts start GONE so that setLayout alone decides what appears.
     */
    public AlertIOSDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_ios_dialog, null);
        dialogTitle = view.findViewById(R.id.alert_title);
        dialogTitle.setVisibility(View.GONE);
        dialogMsg = view.findViewById(R.id.alert_msg);
        dialogMsg.setVisibility(View.GONE);
        poBtn = view.findViewById(R.id.alert_right_btn);
        poBtn.setVisibility(View.GONE);
        neBtn = view.findViewById(R.id.alert_left_btn);
        neBtn.setVisibility(View.GONE);
        LinearLayout dialog_alert_layout = view.findViewById(R.id.dialog_alert_layout);
        line = view.findViewById(R.id.btn_line);
        line.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != listener) {
                    listener.onDismiss(dialog);
                }
            }
        });
        // After the content is set, the card's width is fixed to screenWidth and its height wraps
        // the content.
        dialog.setContentView(view);
        // 调整dialog背景大小
        dialog_alert_layout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 设置Title
     *
     * @param title String
     * @return AlertIOSDialog
     */
    public AlertIOSDialog setTitle(String title) {
        // The flag is raised even for null, so a null title still shows the title view with empty
        // text.
        showTitle = true;
        if (title == null) {
            dialogTitle.setText("");
        } else {
            dialogTitle.setText(title);
        }
        return this;
    }

    /**
     * 设置消息
     *
     * @param msg String
     * @return AlertIOSDialog
     */
    public AlertIOSDialog setMsg(String msg) {
        showMsg = true;
        if (msg == null) {
            dialogMsg.setText("");
        } else {
            dialogMsg.setText(msg);
        }
        return this;
    }


    /**
     * 设置 右边 text
     * @return AlertIOSDialog
     */
    public AlertIOSDialog setPoBtn(final String strBtnName, final View.OnClickListener listener) {
        // This overload always closes the dialog after the listener runs.
        setButton(strBtnName, listener, true);
        return this;
    }


    /**
     * 设置右边 text
     */
    private void setButton(final String strBtnName, final View.OnClickListener listener, final boolean dismissOnClick) {
        // This is shared by both listener overloads of setPoBtn. With a null listener, any click
        // listener already on the button is left in place.
        showPoBtn = true;
        if (strBtnName == null) {
            poBtn.setText("");
        } else {
            poBtn.setText(strBtnName);
        }
        if (listener != null) {
            poBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs first, so it still sees the dialog showing. The
                    // dismiss happens only when dismissOnClick is set.
                    listener.onClick(v);
                    if(dismissOnClick){
                        dialog.dismiss();// 取消弹出框
                    }
                }
            });
        }
    }

    /**
     * 设置 右边 text
     */
    public AlertIOSDialog setPoBtn(final String strBtnName) {
        // This sets the text only and attaches no click listener. Tapping the button does nothing
        // unless a listener was attached earlier.
        showPoBtn = true;
        if (strBtnName == null) {
            poBtn.setText("");
        } else {
            poBtn.setText(strBtnName);
        }
        return this;
    }

    /**
     * 设置 右边 按钮 是否可点击
     */
    public AlertIOSDialog setPoBtnClickEnable(boolean enable) {
        // An Android setOnClickListener call makes the view clickable again, so disabling has to
        // come after any setPoBtn call that attaches a listener.
        if (null != poBtn) {
            poBtn.setClickable(enable);
        }
        return this;
    }

    public AlertIOSDialog setPoBtn(final String strBtnName, final View.OnClickListener listener, boolean isDismiss) {
        setButton(strBtnName, listener, isDismiss);
        return this;
    }

    /**
     * 设置 右边 text Btn Color
     * @param poTextColor color
     */
    public AlertIOSDialog setPosBtnColor(String poTextColor) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it can't parse.
        showPoBtn = true;
        if (null != poBtn) {
            poBtn.setTextColor(Color.parseColor(poTextColor));
        }
        return this;
    }

    /**
     * 设置 右边 text Btn Color
     * @param poTextColor color
     */
    public AlertIOSDialog setPosBtnColor(int poTextColor) {
        // This expects a resolved ARGB color int, not a color resource id.
        showPoBtn = true;
        if (null != poBtn) {
            poBtn.setTextColor(poTextColor);
        }
        return this;
    }

    public AlertIOSDialog setPosBtnBackGroundColor(String poBackColor) {
        showPoBtn = true;
        if (null != poBtn) {
            poBtn.setBackgroundColor(Color.parseColor(poBackColor));
        }
        return this;
    }


    /**
     * 设置 左边 text
     */
    public AlertIOSDialog setNeBtn(final String strBtnName, final View.OnClickListener listener) {
        // Unlike setPoBtn, the left button always closes the dialog. A null listener still gets a
        // close-only handler.
        showNeBtn = true;
        if (strBtnName == null) {
            neBtn.setText("");
        } else {
            neBtn.setText(strBtnName);
        }
        if (listener != null) {
            neBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dialog.dismiss();// 取消弹出框
                }
            });
        } else {
            // No listener: the button only closes the dialog.
            neBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();// 取消弹出框
                }
            });
        }
        return this;
    }

    /**
     * 设置 左边 Text Btn Color
     * @param color String
     * @return AlertIOSDialog
     */
    public AlertIOSDialog setNeBtnColor(String color) {
        showNeBtn = true;
        if (null != neBtn) {
            neBtn.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    /**
     * 设置 左边 Text Btn Color
     * @param color int
     * @return AlertIOSDialog
     */
    public AlertIOSDialog setNeBtnColor(int color) {
        showNeBtn = true;
        if (null != neBtn) {
            neBtn.setTextColor(color);
        }
        return this;
    }

    public AlertIOSDialog setNeBtnBackGroundColor(String neBackColor) {
        showNeBtn = true;
        if (null != neBtn) {
            neBtn.setBackgroundColor(Color.parseColor(neBackColor));
        }
        return this;
    }





    /**
     * 设置 是否能取消
     */
    public AlertIOSDialog setCancelable(boolean cancelable) {
        // This calls into the Dialog, so builder() must have run first.
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置 是否能取消
     */
    public AlertIOSDialog setCancleAble(boolean cancelable) {
        // Same effect as setCancelable.
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置 各控件的显示
     */
    public void setLayout() {

        // With neither title nor message, the title view is shown with default text, so the card
        // is never empty.
        if (!showTitle && !showMsg) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText("标题");
        }

        if (showTitle) {
            dialogTitle.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            dialogMsg.setVisibility(View.VISIBLE);
        }

        // With no button requested, the right button gets default text and a click handler that
        // only closes the dialog.
        if (!showPoBtn && !showNeBtn) {

            poBtn.setText("确定");
            poBtn.setVisibility(View.VISIBLE);
            poBtn.setBackgroundResource(R.drawable.alertdialog_single_selector);
            poBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
        }

        // A single button uses the single-button selector, so its background fits the card's
        // bottom edge alone.
        if (showPoBtn && !showNeBtn) {
            poBtn.setVisibility(View.VISIBLE);
            poBtn.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPoBtn && showNeBtn) {
            neBtn.setVisibility(View.VISIBLE);
            neBtn.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // With both buttons, the divider between them is shown as well. This method only ever
        // makes views VISIBLE, so calling it again after more setters adds parts but never hides
        // any.
        if (showPoBtn && showNeBtn) {
            poBtn.setVisibility(View.VISIBLE);
            poBtn.setBackgroundResource(R.drawable.alertdialog_right_selector);
            line.setVisibility(View.VISIBLE);
            neBtn.setVisibility(View.VISIBLE);
            neBtn.setBackgroundResource(R.drawable.alertdialog_right_selector);
        }
    }

    /**
     * Layout has to be resolved before the Dialog is shown, so visibility is set before the first
     * draw.
     */
    public void show() {
        setLayout();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 设置 隐藏
     */
    public void dismiss() {
        // cancel() also runs any cancel listener before dismissing, and the dismiss listener from
        // builder() then forwards to IOSDismissListener. Nothing happens when the dialog isn't
        // showing.
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public boolean isShow() {
        return null != dialog && dialog.isShowing();
    }

    /**
     * Receives the DialogInterface that Android passes to the dismiss callback.
     */
    public interface IOSDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Same effect as setPoBtnClickEnable, but it doesn't return the instance for chaining.
     */
    public void setPoBtnClick(boolean enable) {
        if (null != poBtn) {
            poBtn.setClickable(enable);
        }
    }

    public void setOnDismissListener(IOSDismissListener listener) {
        this.listener = listener;
    }

}
