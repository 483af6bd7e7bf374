// Stand-in for RxPermissions 0.9.x: only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * 运行时权限申请: 已授予的权限立即回答, 其余通过挂在 Activity 上的无界面 Fragment 申请。
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;
    private boolean logging;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public boolean isGranted(String permission) {
        return activity.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 发出一个结果: 全部授予时为 true
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> list) {
                for (Permission permission : list) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /**
     * 每个权限发出一个结果, 按传入顺序, 全部回答后结束
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Observable<Permission>> results = new ArrayList<>();
                List<String> ask = new ArrayList<>();
                PermissionsFragment fragment = null;
                for (String permission : permissions) {
                    if (isGranted(permission)) {
                        results.add(Observable.just(new Permission(permission, true, false)));
                        continue;
                    }
                    if (fragment == null) {
                        fragment = getFragment();
                    }
                    PublishSubject<Permission> subject = fragment.subjects.get(permission);
                    if (subject == null) {
                        // 同一权限正在申请时共用一个结果
                        subject = PublishSubject.create();
                        fragment.subjects.put(permission, subject);
                        ask.add(permission);
                    }
                    results.add(subject);
                }
                if (!ask.isEmpty()) {
                    if (logging) {
                        Log.d(TAG, "requestPermissions " + ask);
                    }
                    fragment.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
                }
                return Observable.concat(results);
            }
        });
    }

    private PermissionsFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * 无界面 Fragment, 接收系统的申请结果
     */
    public static class PermissionsFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        public PermissionsFragment() {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
