// Stand-in for RxPermissions 0.9.x: only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.ReplaySubject;

/**
 * 运行时权限申请: 已授予的权限立即回答, 其余向系统申请一次, 以系统的结果回答。
 */
public class RxPermissions {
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
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /**
     * 每个权限发出一个结果, 全部回答后结束
     */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(new Permission(permission, true, false));
            } else {
                ask.add(permission);
            }
        }
        if (ask.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        if (logging) {
            Log.d("RxPermissions", "requestPermissions " + ask);
        }
        // 无界面 Fragment 接收系统的申请结果
        PermissionsFragment fragment = new PermissionsFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        // The system is asked as soon as requestEach is called, whereas the library waits until
        // the returned Observable is subscribed.
        fragment.requestPermissions(ask.toArray(new String[0]), 1);
        // Already-granted permissions are emitted first and the asked ones follow in the system's
        // order, while the library emits in the order of the arguments.
        return Observable.fromIterable(granted).concatWith(fragment.results);
    }

    public static class PermissionsFragment extends Fragment {
        final ReplaySubject<Permission> results = ReplaySubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                results.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            results.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
