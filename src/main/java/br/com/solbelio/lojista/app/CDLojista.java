package br.com.solbelio.lojista.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import br.com.solbelio.lojista.receivers.AlarmReceiver;

import io.paperdb.Paper;

/**
 * The application. It sets up Paper and Printooth for printing, keeps isInForeground current for the
 * push messages, and schedules the AlarmReceiver that reports the login status.
 */
public class CDLojista extends Application implements Application.ActivityLifecycleCallbacks {

    // True while any activity of the app is started.
    public boolean isInForeground;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
        o.e.a.a.init(this);
        registerActivityLifecycleCallbacks(this);

        // Replaces the alarm set by an earlier start, so there is only ever one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent);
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
