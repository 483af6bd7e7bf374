/*
 * A three-tab bottom bar made of home, door and me tabs. It inflates one layout for all three,
 * passes each tab tap to a single listener as index 0, 1 or 2, and recolors icons and titles
 * through changeTabStatus. A tap does not move the highlight by itself; the listener's owner must
 * call changeTabStatus with the chosen index. The bar starts with tab 0 highlighted.
 */
package com.zn.promag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zn.promag.R;

public class BottomMenuView extends LinearLayout {

    /**
     * Kept after init so changeTabStatus can swap between the plain and selected drawables and
     * colors.
     */
    private ImageView homeIcon, doorIcon, meIcon;
    private TextView homeTitle, doorTitle, meTitle;

    /**
     * Stored by init for the color lookups in changeTabStatus.
     */
    private Context context;
    /**
     * May be null; each tap checks it first, so taps that come before setListener are dropped.
     */
    private BottomMenuViewListener listener;

    public void setListener(BottomMenuViewListener listener) {
        this.listener = listener;
    }

    public BottomMenuView(Context context) {
        this(context,null);
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Inflated with no parent, so the root's layout params are replaced below before it is
        // added to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_layout,null);
        RelativeLayout homeRel = view.findViewById(R.id.home_rel);
        homeRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) listener.onBottomMenuViewListener(0);

            }
        });
        homeIcon = view.findViewById(R.id.home_icon);
        homeTitle = view.findViewById(R.id.home_title);

        RelativeLayout doorRel = view.findViewById(R.id.door_rel);
        doorRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) listener.onBottomMenuViewListener(1);
            }
        });
        doorIcon = view.findViewById(R.id.door_icon);
        doorTitle = view.findViewById(R.id.door_title);

        RelativeLayout meRel = view.findViewById(R.id.me_rel);
        meRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) listener.onBottomMenuViewListener(2);

            }
        });
        meIcon = view.findViewById(R.id.me_icon);
        meTitle = view.findViewById(R.id.me_title);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);

        setGravity(Gravity.CENTER);

        // Must run after all six views are found, since it writes to each of them; this starts the
        // bar on the home tab.
        changeTabStatus(0);

    }


    /**
     * 改变选中状态
     */
    public void changeTabStatus(int index){

        // Resets all three tabs to the grey unselected look first, then highlights only the
        // matching one; an index other than 0, 1 or 2 leaves every tab grey.
        homeIcon.setImageResource(R.drawable.menu_face_icon);
        homeTitle.setTextColor(context.getResources().getColor(R.color.color_999999));

        doorIcon.setImageResource(R.drawable.menu_repair_icon);
        doorTitle.setTextColor(context.getResources().getColor(R.color.color_999999));

        meIcon.setImageResource(R.drawable.menu_mine_icon);
        meTitle.setTextColor(context.getResources().getColor(R.color.color_999999));

        if(index == 0){

            homeIcon.setImageResource(R.drawable.menu_face_icon_ed);
            homeTitle.setTextColor(context.getResources().getColor(R.color.color_2c7dff));

        }else if(index == 1){

            doorIcon.setImageResource(R.drawable.menu_repair_icon_ed);
            doorTitle.setTextColor(context.getResources().getColor(R.color.color_2c7dff));

        }else if(index == 2){

            meIcon.setImageResource(R.drawable.menu_mine_icon_ed);
            meTitle.setTextColor(context.getResources().getColor(R.color.color_2c7dff));

        }

    }


    /**
     * Receives the tapped tab's position: 0 for home, 1 for door, 2 for me.
     */
    public interface BottomMenuViewListener{

        void onBottomMenuViewListener(int position);
    }
}
