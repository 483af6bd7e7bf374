package com.zn.promag.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entries are keyed by the object itself, so two live instances of one class each have their own
 * CompositeDisposable, and unRegist on one leaves the other's running.
 */
public class RxLifecycle
{
    /**
     * Entries remain until unRegist removes them or their object is no longer reachable.
     */
    private Map<Object , CompositeDisposable> providerMap = new WeakHashMap<>();
    private RxLifecycle(){

    }

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
     * creation.
     */
    private static final class InstanceHolder{
        static final RxLifecycle INSTANCE = new RxLifecycle();
    }

    public static RxLifecycle getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * 注册
     * @param owner
     */
    public void regist(Object owner){
        // Null is ignored; registering the same object again keeps the existing container.
        if(owner == null) return;
        CompositeDisposable temp = providerMap.get(owner);
        if( temp == null){
            temp = new CompositeDisposable();
            providerMap.put(owner , temp);
        }
    }

    /**
     * 这里需要被CompositeDisposable.dispose() 只能被执行一次
     * @param owner
     */
    public void unRegist(Object owner){
        if(owner == null) return;
        CompositeDisposable temp = providerMap.get(owner);
        if(temp != null){
            /**
             * dispose all Disposables bound to this object
             */
            temp.dispose();
            /**
             * a disposed CompositeDisposable can't be reused,
             * so a later bind() creates a new one
             */
            providerMap.remove(owner);
        }
    }


    /**
     * 绑定一个Disposable到Lifecycle
     * @param owner
     * @param disposable
     */
    public void bind(Object owner , Disposable disposable){
        if(owner == null) return;
        if(disposable == null) return;
        CompositeDisposable temp = providerMap.get(owner);
        // bind works without a prior regist and creates the container itself.
        if(temp == null) {
            temp = new CompositeDisposable();
            temp.add(disposable);
            providerMap.put(owner, temp);
        }else{
            temp.add(disposable);
        }
    }

}
