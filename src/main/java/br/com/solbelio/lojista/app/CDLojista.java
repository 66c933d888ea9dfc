package br.com.solbelio.lojista.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mazenrashed.printooth.Printooth;

import io.paperdb.Paper;

/**
 * The application. It sets up Paper and Printooth for printing and keeps isInForeground current for the
 * push messages.
 */
public class CDLojista extends Application implements Application.ActivityLifecycleCallbacks {

    // True while any activity of the app is started.
    public boolean isInForeground;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
        Printooth.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        isInForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        isInForeground = startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
