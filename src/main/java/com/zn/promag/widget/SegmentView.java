/*
 * A two-option toggle made of two equal-width TextViews that share one color selector and use left
 * and right background drawables. init builds both views with the first one selected. A tap on the
 * unselected one swaps the selection and reports it to the listener as position 0 or 1. A tap on
 * the already selected one does nothing. getSegmentSelected reads the choice back from the first
 * view's selected state.
 */
package com.zn.promag.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zn.promag.R;

/**
 * 适用于两个选项的 segmentview
 */
public class SegmentView extends LinearLayout {

    private TextView mTextView1, mTextView2;
    private onSegmentViewClickListener listener;

    public SegmentView(Context context, AttributeSet attr) {

        super(context, attr);
        init();
    }

    public SegmentView(Context context) {

        super(context);
        init();
    }

    private void init(){

        mTextView1 = new TextView(getContext());
        mTextView2 = new TextView(getContext());

        // Zero width with weight 1 splits the row evenly between the two segments.
        mTextView1.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        mTextView2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));

        // The selector's colors follow each view's selected state, so calling setSelected recolors
        // the text with no other calls.
        XmlResourceParser xml = getResources().getXml(R.drawable.seg_text_color_selector);

        try {

            ColorStateList colorList = ColorStateList.createFromXml(getResources(), xml);
            mTextView1.setTextColor(colorList);
            mTextView2.setTextColor(colorList);

        } catch (Exception e) { }
        // The parser is closed whether or not the color list was built.
        xml.close();

        mTextView1.setGravity(Gravity.CENTER);
        mTextView2.setGravity(Gravity.CENTER);

        mTextView1.setPadding(3, 6, 3, 6);
        mTextView2.setPadding(3, 6, 3, 6);
        // Must come after both TextViews exist, since it sizes each of them.
        setSegmentTextSize(14); // dp

        mTextView1.setBackgroundResource(R.drawable.seg_left);
        mTextView2.setBackgroundResource(R.drawable.seg_right);

        mTextView1.setSelected(true); //default is selected

        removeAllViews();
        addView(mTextView1);
        addView(mTextView2);

        invalidate();

        mTextView1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Returning early keeps a repeated tap on the selected segment from firing the
                // listener again.
                if (mTextView1.isSelected()) return;

                mTextView1.setSelected(true);
                mTextView2.setSelected(false);

                if (listener != null) listener.onSegmentViewClick(mTextView1,0);

            }
        });

        mTextView2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mTextView2.isSelected()) return;

                mTextView2.setSelected(true);
                mTextView1.setSelected(false);

                if (listener != null) listener.onSegmentViewClick(mTextView2,1);

            }
        });

    }


    public void setSegmentTextSize(int size) {
        // The size is read as dp, so it scales with screen density.
        mTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private static int dp2Px(Context context, float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 gives
        // 17.5 + 0.5 = 18.
        return (int)(value * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public void setOnSegmentViewClickListener(onSegmentViewClickListener listener) {
        this.listener = listener;
    }

    public void setSegmentText(CharSequence text, int position) {

        // Positions other than 0 and 1 are ignored.
        if (position == 0) {
            mTextView1.setText(text);
        }
        if (position == 1) {
            mTextView2.setText(text);
        }

    }

    public int getSegmentSelected() {

        // Any state where the first segment is not selected counts as 1.
        return mTextView1.isSelected() == true ? 0 : 1;
    }


    public interface onSegmentViewClickListener{

        void onSegmentViewClick(View v, int position);
    }
}
