/*
 * Lazily creates one shared data provider and hands it to every caller, so all network requests go
 * through getDataProvider instead of new instances.
 */
package com.zn.promag.data;

import com.zn.promag.data.api.DataProviderImpl;
import com.zn.promag.data.api.IDataProvider;

public abstract class DataManager {

    private static volatile IDataProvider instance;

    private DataManager() {
    }

    /**
     * get the data provider, using case:
     * DataManager.getDataProvider().getXXXX
     */
    public static IDataProvider getDataProvider() {
        if (instance == null) {
            synchronized (DataManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a provider.
                if (instance == null) {
                    instance = new DataProviderImpl();
                }
            }
        }
        return instance;
    }


}
