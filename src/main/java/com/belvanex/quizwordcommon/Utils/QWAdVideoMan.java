/*
 * Full-screen activity that plays one video ad with the AdVideoPlayer from its layout and returns
 * an activity result to its caller. The static adCode must be set before launch as three
 * slash-separated parts; onCreate splits it and starts the ad only when there are exactly three.
 * Player events arrive through onAdPlayerReceive, which hands each code to handleResultCode on the
 * player's thread. That method maps codes 1 to 3 to result -20, a listed set of other codes to
 * -99, and -1 to a plain finish. Lifecycle callbacks are forwarded to the player so it can pause,
 * resume and clean up.
 */
package com.belvanex.quizwordcommon.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.belvanex.quizwordcommon.R;
import com.mapps.android.listner.AdVideoPlayerErrorListener;
import com.mapps.android.listner.AdVideoPlayerListener;
import com.mapps.android.view.AdVideoPlayer;

import lib.core.util.ToastUtil;

@SuppressWarnings("WeakerAccess")
public class QWAdVideoMan extends Activity implements AdVideoPlayerErrorListener, AdVideoPlayerListener
{
    /**
     * Format is part/part/part; onCreate calls split on it, so it must be set before the activity
     * starts.
     */
    public static String adCode;
    AdVideoPlayer adPlayer = null;
    private Handler handler = new Handler();
    /**
     * Starts true so the first onResume, right after onCreate, does not call the player's
     * onResume; once onPause clears it, every later resume is forwarded.
     */
    private boolean resumed = true;

    /**
     * Codes not listed here are ignored and the activity stays open. -1 finishes without calling
     * setResult, so the caller gets the default canceled result.
     */
    private void handleResultCode(int outCode)
    {
        Log.d("inCode", String.valueOf(outCode));
        switch (outCode)
        {
            case -1000:
                setResult(-99);
                finish();
                break;

            case -900:
                setResult(-99);
                finish();
                break;

            case -700:
                // 광고가 없을때
                ToastUtil.show(getApplicationContext(), getString(R.string.toast_ad_video_no_ads), Toast.LENGTH_SHORT);
                setResult(-99);
                finish();
                break;

            case -600:
                setResult(-99);
                finish();
                break;

            case -500:
                setResult(-99);
                finish();
                break;

            case -400:
                setResult(-99);
                finish();
                break;

            case -300:
                setResult(-99);
                finish();
                break;

            case -200:
                setResult(-99);
                finish();
                break;

            case -100:
                setResult(-99);
                finish();
                break;

            case -1:
                finish();
                break;

            case 1:
                // Codes 1, 2 and 3 all return -20 with an empty Intent, so the caller sees
                // non-null data that carries no extras.
                setResult(-20, new Intent());
                finish();
                break;

            case 2:
                setResult(-20, new Intent());
                finish();
                break;

            case 3:
                setResult(-20, new Intent());
                finish();
                break;

            case 100:
                setResult(-99);
                finish();
                break;

            case 101:
                setResult(-99);
                finish();
                break;

            case 401:
                setResult(-99);
                finish();
                break;

            case 402:
                setResult(-99);
                finish();
                break;

            default:
                break;
        }
    }

    private void showToast(String message)
    {
        Toast.makeText(QWAdVideoMan.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdPlayerDurationReceive(View video, int value)
    {
        // Polls the player once a second until it reports -1 for its current position or adPlayer
        // is null; the loop does nothing else.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (adPlayer != null && adPlayer.getVideoCurrentDuration() != -1)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onAdPlayerReceive(View view, final int outCode)
    {
        // Only events from this activity's own player are handled; posting to the view runs
        // setResult and finish on the UI thread.
        if (adPlayer != null && adPlayer == view)
        {
            adPlayer.post(new Runnable()
            {
                @Override
                public void run()
                {
                    handleResultCode(outCode);
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
        // The activity's own back handling runs first, and then the player is told.
        super.onBackPressed();

        if (adPlayer != null)
            adPlayer.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Lets the ad show over the lock screen and dismisses a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.layout_player);

        adPlayer = findViewById(R.id.ad_player);
        String[] parts = adCode.split("/");

        if (parts.length == 3)
        {
            adPlayer.setAdViewCode(parts[0], parts[1], parts[2]);
            // Listeners are registered before showAd starts the request.
            adPlayer.setAdVideoPlayerErrorListner(this);
            adPlayer.setAdVideoPlayerListner(this);
            adPlayer.setVideoMode(2);
            adPlayer.showAd();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (adPlayer != null)
            adPlayer.onDestory();
    }

    @Override
    public void onError(MediaPlayer mp, final int what, final int extra)
    {
        // handler was created with the activity on the main thread, so the toast is shown there
        // whichever thread reports the error.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                showToast("VideoError=" + Integer.toString(what));
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        resumed = false;

        if (adPlayer != null)
            adPlayer.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (!resumed)
        {
            if (adPlayer != null)
                adPlayer.onResume();
        }
    }
}
