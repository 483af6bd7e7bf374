/*
 * Binds FaceAuthActivity's views by id and routes clicks on nine of them to its onViewClicked
 * method, using ButterKnife's runtime helpers. The constructor fills the activity's sixteen view
 * fields and keeps a separate reference to every clickable view, since unbind needs those
 * references to remove the listeners after the fields are cleared. A binding is meant to be
 * cleared once: unbind nulls its target first, and a second call throws.
 */
package com.zn.promag.ui.face_auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class FaceAuthActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private FaceAuthActivity target;
    /**
     * Each of these click references exists only so unbind can detach the listener from that view.
     */
    private View rightBtnClick;
    private View housingValueClick;
    private View buildingValueClick;
    private View unitValueClick;
    private View sexValueClick;
    private View validDaysValueClick;
    private View faceFontImageClick;
    private View faceFontDelClick;
    private View statusBarBackClick;

    @UiThread
    public FaceAuthActivity_ViewBinding(FaceAuthActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceAuthActivity_ViewBinding(FaceAuthActivity target, View source) {
        this.target = target;

        // The findRequired helpers throw when the id is missing from the layout, and the
        // description string names the field or method in that error.
        target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
        View view;
        // For clickable views the view is fetched once, cast into the field, remembered for
        // unbind, then given a listener.
        view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onViewClicked'");
        target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
        rightBtnClick = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has run
        // again after the first one, so a quick double tap on the confirm button reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.housing_value, "field 'housingValue' and method 'onViewClicked'");
        target.housingValue = Utils.castView(view, R.id.housing_value, "field 'housingValue'", TextView.class);
        housingValueClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.building_value, "field 'buildingValue' and method 'onViewClicked'");
        target.buildingValue = Utils.castView(view, R.id.building_value, "field 'buildingValue'", TextView.class);
        buildingValueClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.unit_value, "field 'unitValue' and method 'onViewClicked'");
        target.unitValue = Utils.castView(view, R.id.unit_value, "field 'unitValue'", TextView.class);
        unitValueClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and cast in one step.
        target.nickValue = Utils.findRequiredViewAsType(source, R.id.nick_value, "field 'nickValue'", EditText.class);
        target.idCardValue = Utils.findRequiredViewAsType(source, R.id.id_card_value, "field 'idCardValue'", EditText.class);
        target.phoneValue = Utils.findRequiredViewAsType(source, R.id.phone_value, "field 'phoneValue'", EditText.class);
        view = Utils.findRequiredView(source, R.id.sex_value, "field 'sexValue' and method 'onViewClicked'");
        target.sexValue = Utils.castView(view, R.id.sex_value, "field 'sexValue'", TextView.class);
        sexValueClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.authTypeValue = Utils.findRequiredViewAsType(source, R.id.auth_type_value, "field 'authTypeValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.valid_days_value, "field 'validDaysValue' and method 'onViewClicked'");
        target.validDaysValue = Utils.castView(view, R.id.valid_days_value, "field 'validDaysValue'", TextView.class);
        validDaysValueClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.relValidDays = Utils.findRequiredViewAsType(source, R.id.rel_valid_days, "field 'relValidDays'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.face_font_image, "field 'faceFontImage' and method 'onViewClicked'");
        target.faceFontImage = Utils.castView(view, R.id.face_font_image, "field 'faceFontImage'", ImageView.class);
        faceFontImageClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.remarkValue = Utils.findRequiredViewAsType(source, R.id.remark_value, "field 'remarkValue'", EditText.class);
        target.textLimitsValue = Utils.findRequiredViewAsType(source, R.id.text_limits_value, "field 'textLimitsValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.face_font_del, "field 'faceFontDel' and method 'onViewClicked'");
        target.faceFontDel = Utils.castView(view, R.id.face_font_del, "field 'faceFontDel'", ImageView.class);
        faceFontDelClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button is bound only for its click; no activity field receives it, so
        // statusBarBackClick is its only reference.
        view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
        statusBarBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceAuthActivity target = this.target;
        // Reading and clearing target first makes a repeated unbind fail at once instead of
        // working on already nulled references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the view tree.
        target.statusBarTitleValue = null;
        target.rightBtn = null;
        target.housingValue = null;
        target.buildingValue = null;
        target.unitValue = null;
        target.nickValue = null;
        target.idCardValue = null;
        target.phoneValue = null;
        target.sexValue = null;
        target.authTypeValue = null;
        target.validDaysValue = null;
        target.relValidDays = null;
        target.faceFontImage = null;
        target.remarkValue = null;
        target.textLimitsValue = null;
        target.faceFontDel = null;

        // Listeners are removed through the saved references, because the target's fields were
        // just cleared and the back button never had a field.
        rightBtnClick.setOnClickListener(null);
        rightBtnClick = null;
        housingValueClick.setOnClickListener(null);
        housingValueClick = null;
        buildingValueClick.setOnClickListener(null);
        buildingValueClick = null;
        unitValueClick.setOnClickListener(null);
        unitValueClick = null;
        sexValueClick.setOnClickListener(null);
        sexValueClick = null;
        validDaysValueClick.setOnClickListener(null);
        validDaysValueClick = null;
        faceFontImageClick.setOnClickListener(null);
        faceFontImageClick = null;
        faceFontDelClick.setOnClickListener(null);
        faceFontDelClick = null;
        statusBarBackClick.setOnClickListener(null);
        statusBarBackClick = null;
    }
}
