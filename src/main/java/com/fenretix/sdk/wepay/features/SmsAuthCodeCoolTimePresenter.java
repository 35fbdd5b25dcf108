/*
 * Runs a 60-second countdown before an SMS code can be sent again and reports each remaining
 * second to a listener. The state lives in a static map keyed by the view's class, so a new screen
 * of the same class resumes the countdown an earlier one left. setProgressListener starts or
 * resumes the timer, and isCoolTimeRunning and resetCoolTime read and clear the same entry.
 */
package com.fenretix.sdk.wepay.features;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.platform.mvp.BasePresenter;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import wbx.core.ProgressPresenter;

/**
 * 本厂短信验证码的60秒冷却时间{@link BasePresenter}
 */
public class SmsAuthCodeCoolTimePresenter extends BasePresenter implements ProgressPresenter {
    /**
     * 存储所有验证码冷却的状态，以界面类为键
     */
    public static final Map<Class<?>, CoolTimeBo> coolTimeRecords = Collections.synchronizedMap(new HashMap<>());

    public Timer timer;
    public int remainSeconds;

    @Override
    public void resetCoolTime() {
        ObjectX.safeRun(timer, Timer::cancel);
        coolTimeRecords.remove(getViewAPI().getClass());
    }

    @Override
    public void setProgressListener(Consumer<Integer> progressListener) {
        CoolTimeBo coolTimeBo = coolTimeRecords.get(getViewAPI().getClass());
        // A stored record resumes from its whole seconds left: for example, 42.9 s left gives 42.
        // With no record, the count starts at 60.
        remainSeconds = coolTimeBo != null ? coolTimeBo.remainTime() : 60;
        coolTimeRecords.put(getViewAPI().getClass(), CoolTimeBo.start(remainSeconds));

        progressListener.accept(remainSeconds);

        ObjectX.safeRun(timer, Timer::cancel);
        timer = new Timer();
        // Fires at once and then every second. The first tick repeats the value just sent, and
        // each tick then decrements. When the count reaches 0 the timer is cancelled, 0 is still
        // delivered, and the field ends at -1.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainSeconds == 0) {
                    ObjectX.safeRun(timer,Timer::cancel);
                }

                progressListener.accept(remainSeconds);
                synchronized (coolTimeRecords) {
                    // Rewriting the record on each tick keeps its end time tied to the count the
                    // listener sees.
                    coolTimeRecords.put(getViewAPI().getClass(),CoolTimeBo.start(remainSeconds));
                }

                remainSeconds--;
            }
        }, 0, TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public boolean isCoolTimeRunning() {
        CoolTimeBo coolTimeBo = coolTimeRecords.get(getViewAPI().getClass());
        // The millis test comes first because remainTime() returns 60 for an expired record.
        return coolTimeBo != null && coolTimeBo.remainTimeMillis() > -1L && coolTimeBo.remainTime() > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CoolTimeBo coolTimeBo = coolTimeRecords.get(getViewAPI().getClass());
        if (coolTimeBo != null) {
            if (coolTimeBo.remainTimeMillis() < 0) {
                coolTimeRecords.remove(getViewAPI().getClass());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObjectX.safeRun(timer, Timer::cancel);
    }

    public static class CoolTimeBo implements Serializable {
        private final long terminalTime;

        public CoolTimeBo(long terminalTime) {
            this.terminalTime = terminalTime;
        }

        public static CoolTimeBo start(int initRemainSeconds) {
            return new CoolTimeBo(System.currentTimeMillis() + initRemainSeconds * 1000L);
        }

        public int remainTime() {
            long remainMillis = remainTimeMillis();
            return remainMillis > -1L ? (int) (remainMillis / 1000L) : 60;
        }

        public long remainTimeMillis() {
            return terminalTime - System.currentTimeMillis();
        }
    }
}
