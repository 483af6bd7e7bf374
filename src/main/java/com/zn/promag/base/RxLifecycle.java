package com.zn.promag.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entries are keyed by the object's class, not the instance. Two live instances of one class share
 * a CompositeDisposable, and unRegist on either disposes both.
 */
public class RxLifecycle
{
    /**
     * Class keys stay reachable while their class is loaded, so entries remain until unRegist
     * removes them.
     */
    private Map<Class<?> , CompositeDisposable> providerMap = new WeakHashMap<>();
    private RxLifecycle(){

    }

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
     * creation.
     */
    private static final class BusHolder{
        static final RxLifecycle INSTANCE = new RxLifecycle();
    }

    public static RxLifecycle getInstance(){
        return BusHolder.INSTANCE;
    }

    /**
     * 注册
     * @param cls
     */
    public void regist(Object cls){
        // Null is ignored; registering the same class again keeps the existing container.
        if(cls == null) return;
        CompositeDisposable temp = providerMap.get(cls.getClass());
        if( temp == null){
            temp = new CompositeDisposable();
            providerMap.put(cls.getClass() , temp);
        }
    }

    /**
     * 这里需要被CompositeDisposable.dispose() 只能被执行一次
     * @param cls
     */
    public void unRegist(Object cls){
        if(cls == null) return;
        CompositeDisposable temp = providerMap.get(cls.getClass());
        if(temp != null){
            /**
             * dispose all Disposables bound to this object
             */
            temp.dispose();
            /**
             * a disposed CompositeDisposable can't be reused,
             * so a later bind() creates a new one
             */
            providerMap.remove(cls.getClass());
        }
    }


    /**
     * 绑定一个Disposable到Lifecycle
     * @param t
     * @param disposable
     */
    public void bind(Object t , Disposable disposable){
        if(t == null) return;
        if(disposable == null) return;
        CompositeDisposable temp = providerMap.get(t.getClass());
        // bind works without a prior regist and creates the container itself.
        if(temp == null) {
            temp = new CompositeDisposable();
            temp.add(disposable);
            providerMap.put(t.getClass(), temp);
        }else{
            temp.add(disposable);
        }
    }

}
