/*
 * Keeps a seconds counter for park-pay parking that counts up once per second and broadcasts every
 * value on the same action that TimeService uses. A TIME_UPDATE start intent sets the type and the
 * starting count, then startTimerTask cancels any earlier Timer and schedules a new one at 0 ms
 * delay and a 1000 ms period. The count is static and separate from TimeService's, so the two
 * services can count at the same time. onDestroy cancels the timer.
 */
package com.prirazo.btpark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class TimeService2 extends Service {
    public final static int APP_UPDATE = 0;
    public final static int TIME_UPDATE = 1;

    public final static int TYPE_PARKPAY = 4;

    /**
     * Static, so the count outlives one service instance; it is set from the "times" extra and
     * incremented on the timer thread.
     */
    static int parktimes = 0;
    private int parktype;
    private Timer parktimer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if(intent != null){
            int serviceType = intent.getIntExtra("service",APP_UPDATE);
            switch (serviceType){
                case TIME_UPDATE:
                    // The default is TYPE_PARKPAY, so a TIME_UPDATE intent without a "parktype"
                    // extra still starts counting.
                    parktype = intent.getIntExtra("parktype",TYPE_PARKPAY);
                    if(parktype == TYPE_PARKPAY)
                        parktimes = intent.getIntExtra("times",0);
                    startTimerTask();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void startTimerTask()
    {
        if(parktype == TYPE_PARKPAY){
            // Cancelling first keeps one timer at most, even when start commands repeat.
            if (parktimer != null) {
                parktimer.cancel();
                parktimer = null;
            }

            parktimer = new Timer();
            parktimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A later start command can change parktype without cancelling this timer;
                    // ticks then keep broadcasting, but the count stops rising.
                    if (parktype == TYPE_PARKPAY)
                        parktimes++;

                    Intent it = new Intent(
                            "com.zbtpark.parkingpay.times.acition");
                    it.putExtra("seconds", parktimes);
                    // Receivers of the shared action can tell this counter apart by the "type"
                    // extra.
                    it.putExtra("type", TYPE_PARKPAY);
                    sendBroadcast(it);
                }

            }, 0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (parktimer != null) {
            parktimer.cancel();
            parktimer = null;
        }
    }
}
