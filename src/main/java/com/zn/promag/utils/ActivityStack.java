/*
 * Keeps one static list of live activities shared by all callers, so any screen can find the top
 * one, close one by class or close them all. push appends at the end, so the last element is
 * treated as the top.
 */
package com.zn.promag.utils;

import android.app.Activity;

import com.zn.promag.ui.start.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack stack = null;

    protected static final List<Activity> list = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        if (stack == null) {
            stack = new ActivityStack();
        }
        return stack;
    }


    public void push(Activity act) {
        if (act != null && !act.isFinishing())
            list.add(act);
    }

    public Activity peek() {
        if (list == null || list.isEmpty())
            return null;
        return list.get(list.size() - 1);
    }

    public void finish(Activity activity) {
        if (list == null || list.isEmpty() || activity == null)
            return;
        if (!activity.isFinishing())
            activity.finish();
        list.remove(activity);

    }

    /**
     * Closes only the first entry whose exact class matches, so subclasses do not match. It then
     * returns at once, so the loop never continues over the list after finish has removed an
     * element from it.
     */
    public void finishActivity(Class cls) {

        if (list == null || list.isEmpty())
            return;
        for (Activity activity : list) {
            if (activity != null && !activity.isFinishing()) {
                if (activity.getClass() == cls) {
                    finish(activity);
                    return;
                }
            }
        }
    }

    /**
     * Returns true while at least one activity is registered and false when the list is empty.
     */
    public boolean acitivtyAllFinish() {
        return null != list && !list.isEmpty();
    }


    public boolean isCurrentActivity(Class<LoginActivity> startActivityClass) {
        if (null == list || list.isEmpty())
            return false;

        // Compares the exact runtime class of the last pushed activity.
        return list.get(list.size() - 1).getClass() == startActivityClass;
    }

    public void finishAll() {
        if (null == list || list.isEmpty())
            return;

        // iterate over a copy, entries are removed from the list inside the loop
        for (Activity activity : new ArrayList<Activity>(list)) {
            if (!activity.isFinishing())
                activity.finish();
            list.remove(activity);
        }
    }
}
