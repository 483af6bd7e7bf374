/*
 * Builds a dialog that slides up from the bottom and fills the screen width, with an optional
 * title, a list of rows and a cancel button. builder() inflates the layout and creates the dialog,
 * so it must be called before setTitle, setCanceledOnTouchOutside, any add method or show. Each
 * add method takes its own entity type, turns it into a list of labels and passes that list to
 * addRows. A tapped row reports its index and then closes the dialog.
 */
package com.zn.promag.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zn.promag.R;
import com.zn.promag.entitys.BlockListEntity;
import com.zn.promag.entitys.ComiUnitEntity;
import com.zn.promag.entitys.CommunityListEntity;
import com.zn.promag.entitys.FaceDayEntity;
import com.zn.promag.entitys.FaceSexEntity;
import com.zn.promag.entitys.StatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择列表。builder() 之后才能调用其它方法；每行显示条目名称，
 * 点击后把下标回调给 OnCommunitySheetItemClickListener 并关闭。
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    /**
     * Rows and separators are appended here, and the layout is kept across add calls.
     */
    private LinearLayout contentLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        titleView = view.findViewById(R.id.action_sheet_title);
        contentLayout = view.findViewById(R.id.action_sheet_content);
        TextView cancelView = view.findViewById(R.id.action_sheet_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the listener is not called.
                dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 从底部弹出，宽度占满屏幕
        Window dialogWindow = dialog.getWindow();
        // With the width set to MATCH_PARENT below, this pins the dialog to the bottom edge across
        // the full width.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changed attributes take effect only once they are written back to the window.
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        // Also forces the title visible, whatever its state in the layout.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Rows show community names.
     */
    public ActionSheetDialog addSheetItems(List<CommunityListEntity> items, OnCommunitySheetItemClickListener listener) {
        List<String> names = new ArrayList<>();
        for (CommunityListEntity item : items) {
            names.add(item.getCommunityName());
        }
        addRows(names, listener);
        return this;
    }

    /**
     * Rows show block names.
     */
    public ActionSheetDialog addSheetItemBlock(List<BlockListEntity> items, OnCommunitySheetItemClickListener listener) {
        List<String> names = new ArrayList<>();
        for (BlockListEntity item : items) {
            names.add(item.getBlockName());
        }
        addRows(names, listener);
        return this;
    }

    /**
     * Rows show unit names.
     */
    public ActionSheetDialog addSheetItemUnit(List<ComiUnitEntity> items, OnCommunitySheetItemClickListener listener) {
        List<String> names = new ArrayList<>();
        for (ComiUnitEntity item : items) {
            names.add(item.getUnitName());
        }
        addRows(names, listener);
        return this;
    }

    /**
     * These add methods differ only in which getter gives the row label.
     */
    public ActionSheetDialog addSheetItemSex(List<FaceSexEntity> items, OnCommunitySheetItemClickListener listener) {
        List<String> names = new ArrayList<>();
        for (FaceSexEntity item : items) {
            names.add(item.getName());
        }
        addRows(names, listener);
        return this;
    }

    public ActionSheetDialog addSheetItemDays(List<FaceDayEntity> items, OnCommunitySheetItemClickListener listener) {
        List<String> names = new ArrayList<>();
        for (FaceDayEntity item : items) {
            names.add(item.getName());
        }
        addRows(names, listener);
        return this;
    }

    /**
     * Status options are labelled by getName, like the sex and day options.
     */
    public ActionSheetDialog addSheetItemStatus(List<StatusBean> items, OnCommunitySheetItemClickListener listener) {
        List<String> names = new ArrayList<>();
        for (StatusBean item : items) {
            names.add(item.getName());
        }
        addRows(names, listener);
        return this;
    }

    /**
     * 每个名称一行，行与行之间一条细线
     */
    private void addRows(List<String> names, final OnCommunitySheetItemClickListener listener) {
        // 50 dp in pixels, truncated by the cast: at density 2.0 it gives 100 px, at 1.5 it gives
        // 75 px.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < names.size(); i++) {
            // A separator goes before every row except the first one in the layout, so rows from a
            // second add call are also divided from the earlier ones.
            if (contentLayout.getChildCount() > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#e5e5e5"));
                contentLayout.addView(line, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(context);
            row.setText(names.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#333333"));
            row.setBackgroundColor(Color.WHITE);
            // The index counts within the list passed to this call, so after two add calls the
            // second list's rows start again at 0.
            final int which = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dialog closes.
                    listener.onClick(which);
                    dismiss();
                }
            });
            contentLayout.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShow() {
        // Null-safe, so it can be called before builder().
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnCommunitySheetItemClickListener {
        void onClick(int which);
    }
}
