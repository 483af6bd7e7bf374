/*
 * Presents the repair-order screen: it builds five order-list pages for a ViewPager and recolours
 * five tab labels so the chosen one stands out. initFragments creates one OrderFragment per tab,
 * picks the first page, and relays every later page change to the view. changeStatus works on its
 * own and restyles the labels for whatever position it is given. The view passed to the
 * constructor is the only state the methods share, and each callback to it checks for null first.
 * Any failure inside either method is caught and only logged.
 */
package com.zn.promag.presenters;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zn.promag.R;
import com.zn.promag.adapters.MainAdapter;
import com.zn.promag.contracts.RepairContract;
import com.zn.promag.ui.fix_manage.OrderFragment;
import com.zn.promag.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class RepairPresenter extends RepairContract.Presenter {
    /**
     * May be null; every callback to it is guarded, so a presenter built without a view still sets
     * up the pager silently.
     */
    private RepairContract.View view;

    public RepairPresenter(RepairContract.View view) {
        this.view = view;
    }

    /**
     * Resets all five tabs to blue text on white, then inverts only the tab at position (0 to 4).
     * Any other value leaves every tab unselected. Failures are only logged.
     */
    @Override
    public void changeStatus(Context context, TextView orderAll, TextView onHand, TextView inHand, TextView handled, TextView noHand,
                             int position) {
        try {
            orderAll.setTextColor(context.getResources().getColor(R.color.color_2c7dff));
            onHand.setTextColor(context.getResources().getColor(R.color.color_2c7dff));
            inHand.setTextColor(context.getResources().getColor(R.color.color_2c7dff));
            handled.setTextColor(context.getResources().getColor(R.color.color_2c7dff));
            noHand.setTextColor(context.getResources().getColor(R.color.color_2c7dff));

            orderAll.setBackgroundColor(context.getResources().getColor(R.color.white));
            onHand.setBackgroundColor(context.getResources().getColor(R.color.white));
            inHand.setBackgroundColor(context.getResources().getColor(R.color.white));
            handled.setBackgroundColor(context.getResources().getColor(R.color.white));
            noHand.setBackgroundColor(context.getResources().getColor(R.color.white));

            if (position == 0) {
                orderAll.setTextColor(context.getResources().getColor(R.color.white));
                orderAll.setBackgroundColor(context.getResources().getColor(R.color.color_2c7dff));
            } else if (position == 1) {
                onHand.setTextColor(context.getResources().getColor(R.color.white));
                onHand.setBackgroundColor(context.getResources().getColor(R.color.color_2c7dff));
            } else if (position == 2) {
                inHand.setTextColor(context.getResources().getColor(R.color.white));
                inHand.setBackgroundColor(context.getResources().getColor(R.color.color_2c7dff));
            }else if (position == 3) {
                handled.setTextColor(context.getResources().getColor(R.color.white));
                handled.setBackgroundColor(context.getResources().getColor(R.color.color_2c7dff));
            }else if (position == 4) {
                noHand.setTextColor(context.getResources().getColor(R.color.white));
                noHand.setBackgroundColor(context.getResources().getColor(R.color.color_2c7dff));
            }

        } catch (Exception ex) {
            LogUtils.e("changeStatus", ex.getLocalizedMessage());
        }
    }

    @Override
    public void initFragments(Context context, FragmentManager fragmentManager, ViewPager viewPager, int tab) {
        try {
            // Tab titles in page order: the pages are built in this order, so the order of the
            // strings fixes which title belongs to which page.
            String[] fragmentTag = {context.getResources().getString(R.string.order_all), context.getResources().getString(R.string.on_hand)
                    , context.getResources().getString(R.string.in_hand), context.getResources().getString(R.string.handle),
                    context.getResources().getString(R.string.no_hand)};


            // Status value handed to each page, matched by index with fragmentTag: page 0 gets 0,
            // page 1 gets 2, page 2 gets 3, page 3 gets 4 and page 4 gets 1. Both arrays must keep
            // the same length and order.
            int[] stats = new int[]{0, 2, 3, 4, 1};
            List < Fragment > fragments = new LinkedList <>();
            for (int i = 0; i < fragmentTag.length; i++) {
                fragments.add(OrderFragment.newInstance(fragmentTag[i], stats[i]));
            }
            viewPager.setAdapter(new MainAdapter(fragmentManager, fragments));
            // Any tab other than -1 opens page 1, whatever its value; tab 3, for example, still
            // lands on page 1. The view is told by hand because the page-change listener is
            // attached only below, so this first setCurrentItem reaches no listener.
            if (tab != -1) {
                viewPager.setCurrentItem(1);
                if (view != null) {
                    view.onPageSelected(1);
                }
            } else {
                viewPager.setCurrentItem(0);
            }
            // A limit of 5 with five pages keeps every other page alive, so switching tabs does
            // not recreate the order lists.
            viewPager.setOffscreenPageLimit(stats.length);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (view != null) {
                        view.onPageSelected(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (Exception ex) {
            LogUtils.e("initFragments", ex.getLocalizedMessage());
        }
    }
}
