/*
 * Keeps a once-per-second seconds counter for after-pay parking, which counts up, and prepay
 * parking, which counts down, and broadcasts each new value. A start intent with
 * service=TIME_UPDATE stores the park type and the starting count, then calls startTimerTask.
 * startTimerTask replaces any running Timer with one that fires at once and then every 1000 ms, on
 * the Timer's own thread. The count is a static field, so it outlives one instance of the service.
 * onDestroy stops the timer but leaves the count as it was.
 */
package com.prirazo.btpark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {
    public final static int APP_UPDATE = 0;
    public final static int TIME_UPDATE = 1;

    public final static int TYPE_AFTERPAY = 2;
    public final static int TYPE_PREPAY = 3;
    public final static int TYPE_PARKPAY = 4;

    /**
     * Static, so its value lasts across instances of this service in the same process; it is
     * written here from the "times" extra and changed by the timer thread on every tick.
     */
    static int roadtimes = 0;
    private int parktype;
    private Timer pretimer;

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
            // An intent without a "service" extra reads as APP_UPDATE, which matches no case, so
            // the service starts but does nothing.
            int serviceType = intent.getIntExtra("service",APP_UPDATE);
            switch (serviceType){
                case TIME_UPDATE:
                    parktype = intent.getIntExtra("parktype",TYPE_AFTERPAY);
                    // For any other park type the count keeps its previous value, and
                    // startTimerTask schedules nothing.
                    if(parktype == TYPE_AFTERPAY || parktype == TYPE_PREPAY)
                        roadtimes = intent.getIntExtra("times",0);
                    startTimerTask();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void startTimerTask()
    {
        if(parktype == TYPE_AFTERPAY || parktype == TYPE_PREPAY){
            // The old timer is cancelled first so that repeated start commands do not leave two
            // timers both changing roadtimes.
            if (pretimer != null) {
                pretimer.cancel();
                pretimer = null;
            }

            // The count changes before each broadcast, so with times=10 and after-pay the first
            // broadcast at delay 0 carries 11, and the next one, a second later, carries 12.
            pretimer = new Timer();
            pretimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Post-pay counts up, prepay counts down, once per second
                    if (parktype == TYPE_AFTERPAY)
                        roadtimes++;
                    else if (parktype == TYPE_PREPAY)
                        roadtimes--;
                    Intent it = new Intent(
                            "com.zbtpark.parkingpay.times.acition");
                    it.putExtra("seconds", roadtimes);
                    it.putExtra("type", TYPE_AFTERPAY);
                    sendBroadcast(it);
                }

            }, 0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling ends the timer thread so broadcasts stop; roadtimes keeps its last value
        // because it is static.
        if (pretimer != null) {
            pretimer.cancel();
            pretimer = null;
        }
    }
}
