/*
 * Shows the current time, an AM/PM label and a Korean month, day and weekday line in three text
 * views that the caller assigns. Any of them may be null and is then skipped. start schedules a
 * java.util.Timer whose background task posts tick to the main looper, since the views may only be
 * changed on the UI thread. setTimer cancels any previous timer first, so only the newest keeps
 * running.
 */
package com.belvanex.quizwordcommon.quiz;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvanex.quizwordcommon.R;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class ClockView {
    public Timer timer;
    public TextView hourText;
    public TextView ampmText;
    public TextView dateText;
    public Activity activity;

    public ClockView(Activity activity) {
        this.activity = activity;
    }

    private void updateDisplay() {
        DateTime now = new DateTime();
        if (hourText != null) {
            hourText.setVisibility(View.VISIBLE);
            // 12-hour display
            int hour = now.getHourOfDay();
            // Hours after noon drop by 12, so 15 shows as "03", but midnight stays "00" and noon
            // stays "12".
            if (hour > 12) {
                hour -= 12;
            }
            hourText.setText(String.format("%02d:%02d", hour, now.getMinuteOfHour()));
        }
        if (ampmText != null) {
            ampmText.setVisibility(View.VISIBLE);
            if (now.getHourOfDay() < 12) {
                ampmText.setText(activity.getString(R.string.date_text_am));
            } else {
                ampmText.setText(activity.getString(R.string.date_text_pm));
            }
        }
        if (dateText != null) {
            dateText.setVisibility(View.VISIBLE);
            // The fallback is never used, as all seven weekdays have a case.
            String weekday = "월";
            switch (now.getDayOfWeek()) {
                case DateTimeConstants.SUNDAY: weekday = "일"; break;
                case DateTimeConstants.MONDAY: weekday = "월"; break;
                case DateTimeConstants.TUESDAY: weekday = "화"; break;
                case DateTimeConstants.WEDNESDAY: weekday = "수"; break;
                case DateTimeConstants.THURSDAY: weekday = "목"; break;
                case DateTimeConstants.FRIDAY: weekday = "금"; break;
                case DateTimeConstants.SATURDAY: weekday = "토"; break;
            }
            dateText.setText(String.format("%d월 %d일 %s요일", now.getMonthOfYear(), now.getDayOfMonth(), weekday));
        }
    }

    public void start() {
        setTimer(new Timer());
        // The first update comes after 50 ms, then every 1000 ms. Each run posts tick rather than
        // touching views on the timer thread.
        getTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tick();
                    }
                });
            }
        }, 50L, 1000L);
    }

    public void setTimer(Timer timer) {
        cancelTimer();
        this.timer = timer;
    }

    /**
     * The field keeps pointing at the cancelled timer, which cannot be rescheduled, so start
     * always installs a new one.
     */
    public void cancelTimer() {
        if (getTimer() != null) {
            getTimer().cancel();
            getTimer().purge();
        }
    }

    public Timer getTimer() { return timer; }

    public void tick() {
        // Any failure while drawing is printed and the hour view hidden; if that view is null the
        // inner catch swallows the error.
        try {
            updateDisplay();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                hourText.setVisibility(View.GONE);
                hourText.setVisibility(View.GONE);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Draws once right away, so the views are filled before the first 50 ms delay.
     */
    public void restart() {
        tick();
        cancelTimer();
        start();
    }
}
