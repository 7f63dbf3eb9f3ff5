/*
 * Application object that lazily creates one shared AppManager, installs MultiDex and keeps a few
 * display flags in memory. Fragments reach the manager by casting their application context to
 * this class. A configuration change reapplies the stored language.
 */
package com.solvenix.dogefut19.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

public class OpenPackApplication extends Application {

    private volatile AppManager appManager;
    /**
     * These flags live only in this object and reset when the process restarts; connectOnStart
     * starts true and the others false.
     */
    private boolean connectOnStart = true;
    private boolean showPics;
    private boolean showNames;
    private boolean showNames18;


    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded from then on.
        super.attachBaseContext(base);
        //Multi dex enabled
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Preload the AsyncTask class on the main thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {}
        super.onCreate();
    }

    public AppManager getAppManager() {
        // Double-checked locking: the volatile field is read without a lock, and it is assigned
        // only after initialize finishes, so no thread sees a partly initialized manager.
        if(appManager == null) {
            synchronized (this) {
                if(appManager == null) {
                    AppManager manager = new AppManager();
                    // Whichever thread calls first runs initialize with the base context, while
                    // holding the lock.
                    manager.initialize(getBaseContext());
                    appManager = manager;
                }
            }
        }
        return appManager;
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getAppManager creates the manager here if nothing has requested it yet.
        StateService stateService = getAppManager().getStateService();
        if (stateService != null) {
            // Reapplies the saved language so the app keeps it after the system configuration
            // changes; nothing is done when no language is stored.
            String language = stateService.getLanguage();
            if (language != null)
                stateService.setLocaleForApp(language);
        }
    }

    public boolean getConnectOnStart() {
        return this.connectOnStart;
    }

    public void setConnectOnStart(boolean connect) {
        this.connectOnStart = connect;
    }

    public boolean getShowPics() {
        return this.showPics;
    }


    public void setShowPics(boolean value) {
        this.showPics = value;
    }

    public void setShowNames(boolean value) {
        this.showNames = value;
    }

    public boolean getShowNames() {
        return this.showNames;
    }

    public void setShowNames18(boolean value) {
        this.showNames18 = value;
    }

    public boolean getShowNames18() {
        return this.showNames18;
    }


}
