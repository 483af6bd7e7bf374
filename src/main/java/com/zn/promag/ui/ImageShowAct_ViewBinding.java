/*
 * Connects the image viewer's pager and title fields to views found in its layout, and clears them
 * again in unbind.
 */
package com.zn.promag.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zn.promag.R;
import com.zn.promag.widget.ShowImagesViewPager;

/**
 * Butter Knife binding for ImageShowAct (ButterKnife.bind finds it by name): the pager and the
 * "n / total" title.
 */
public class ImageShowAct_ViewBinding implements Unbinder {
  private ImageShowAct target;

  @UiThread
  public ImageShowAct_ViewBinding(ImageShowAct target) {
    // Uses the window's decor view as the search root, so both ids are looked up across the whole
    // content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageShowAct_ViewBinding(ImageShowAct target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view has another class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ShowImagesViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageShowAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind call fails at the check above because target is now null.
    this.target = null;

    target.viewPager = null;
    target.title = null;
  }
}
