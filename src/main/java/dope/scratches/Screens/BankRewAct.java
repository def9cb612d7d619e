/*
 * Runs the daily-reward bank screen: tapping the bank draws 0 to 44 coins, at most once while a
 * 24-hour lock holds, and credits them when the following full-screen ad closes, or at once if no
 * ad can show. State lives in default SharedPreferences: rewardedTime holds the unlock time,
 * rewardSetup and W_Check_F1 mark the lock, W_U_SCORE holds the score and totalCountForCom counts
 * clicks toward the next ad. OfferDailyCoins and checkingFor pick Facebook or Unity by the W_P
 * preference, and the two show methods hand over to each other or straight to CompleteClick.
 * adCompletesClick and positionClicked are set before an ad shows and decide whether its end
 * credits coins or opens the history screen. onResume re-reads the lock and restarts a one-second
 * countdown while it holds.
 */
package dope.scratches.Screens;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.Other.IsInternetAvailableOrNot;
import dope.scratches.R;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import static dope.scratches.Other.ConstantSaticData.W_CHA;
import static dope.scratches.Other.ConstantSaticData.W_Check_F1;
import static dope.scratches.Other.ConstantSaticData.W_F_B;
import static dope.scratches.Other.ConstantSaticData.W_F_V;
import static dope.scratches.Other.ConstantSaticData.W_P;
import static dope.scratches.Other.ConstantSaticData.W_U_SCORE;
import static dope.scratches.Other.ConstantSaticData.W_U_V;
import static dope.scratches.Other.ConstantSaticData.W_Volume;
import static dope.scratches.Other.ConstantSaticData.totalCountForCom;

public class BankRewAct extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Created only when W_P is "0" and a network is up, otherwise left null, which onDestroy
     * checks before destroying it.
     */
    private AdView adView;
    /**
     * Replaced with a fresh instance by LoadInterstitial after every show attempt.
     */
    private InterstitialAd fbvideo;
    RelativeLayout fb;
    /**
     * Read once in onCreate from W_CHA. Together with seekingP it gates the error fallbacks
     * between the two ad networks and the extra click counting in JustIncrement.
     */
    private String change;
    private AudioManager am;
    public TextView timeboard;
    public SharedPreferences preferences;
    /**
     * One editor is shared by every write on this screen; each group of writes ends with apply.
     */
    public SharedPreferences.Editor editor;
    /**
     * Created only when the W_Volume preference is true, so it may be null in every method that
     * touches it.
     */
    MediaPlayer player;
    SoundPool pool;
    int soundId;
    TextView points;
    /**
     * Drives the countdown; StartCountdown replaces it with a new instance before scheduling.
     */
    Timer timer;
    private boolean bannerShowing = false;
    Dialog dialog;
    Dialog dialog1;
    Dialog dialog2;
    private String seekingP="";

    /**
     * Chooses what CompleteClick does: 0 credits the daily coins, 3 opens the history screen.
     */
    private int positionClicked=0;
    /**
     * When true, an ad's end runs CompleteClick; when false, it credits dailyCoins through
     * AddDailyCoins. The Okay button in OfferDailyCoins sets it false. onCreate and the
     * AddDailyCoins buttons set it back to true.
     */
    public boolean adCompletesClick=true;
    /**
     * Half the ring volume as a fraction of its maximum, computed in VolumeStart.
     */
    float vol;
    ImageView historypage;


    ImageView bank,bck;

    /**
     * Coins drawn at the last bank opening, 0 to 44. They are added to the score only in
     * AddDailyCoins.
     */
    int dailyCoins;

    /**
     * Pool for game sound effects on API 21 and later, limited to six simultaneous streams.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder()
    {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        pool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(6)
                .build();
    }

    /**
     * Pool for older API levels: ten streams played on the music stream.
     */
    protected void createSoundPoolWithConstructor()
    {
        pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android allows window features to be requested
        // only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.banrew_ac);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(BankRewAct.this.getApplicationContext());
        this.editor = this.preferences.edit();
        this.change = preferences.getString(W_CHA,"");
        this.seekingP = preferences.getString(ConstantSaticData.seekingP,"");



        // The banner loads only when W_P reads "0", which is also its default here, and a
        // connection exists. OfferDailyCoins and checkingFor default W_P to "" instead, so with
        // W_P unset they try Unity first.
        if (this.preferences.getString(W_P,"0").equals("0") && ConstantSaticData.isNetworkAvailable(this))
        {
            loadFacebookBanner();
        }

        // A fresh screen starts with ad ends routed to CompleteClick at position 0.
        adCompletesClick=true;
        positionClicked=0;
        new IsInternetAvailableOrNot(this).AvailibilityOfNet();
        initViews();
        VolumeStart();
        // Starts loading the interstitial early, so an ad may already be loaded at the first show
        // attempt.
        LoadInterstitial();
    }

    /**
     * Builds a new interstitial from the placement ID stored under W_F_V and requests it with
     * video caching. The load is asynchronous, so isAdLoaded stays false until it finishes.
     */
    private void LoadInterstitial()
    {
        fbvideo = new InterstitialAd(this,preferences.getString(W_F_V,""));
        fbvideo.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * Adds a 50dp-high banner, using the ID stored under W_F_B, to the fb container.
     */
    private void loadFacebookBanner()
    {
        fb = findViewById(R.id.fb);
        adView = new AdView(this,preferences.getString(W_F_B,""), AdSize.BANNER_HEIGHT_50);
        fb.addView(adView);
        adView.loadAd();
    }
    /**
     * Shows Facebook if loaded, otherwise Unity if ready. When neither is ready the pending click
     * is completed at once: position 0 credits the coins, 3 opens the history.
     */
    private void showFacebookInterstitial()
    {
        if (fbvideo.isAdLoaded())
        {
            fbvideo.show();
        } else if (UnityAds.isReady(W_U_V))
        {
            showUnityAd();
        } else
        {
            CompleteClick();
        }

        // The listener is attached to the interstitial just shown or checked, before
        // LoadInterstitial below swaps the field for a fresh instance, so its callbacks come from
        // that earlier ad.
        fbvideo.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                ad.destroy();
                // adCompletesClick is false only after the daily-reward offer was accepted, so
                // dismissing this ad credits the drawn coins.
                if (adCompletesClick)
                {
                    CompleteClick();
                }else{
                    AddDailyCoins();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                ad.destroy();
                // A load error falls back to Unity only when seekingP is "no" and change is "yes".
                // Otherwise nothing else runs, and the pending click stays uncompleted.
                if (seekingP.equals("no") && change.equals("yes"))
                {
                    showUnityAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {

            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });
        // Requests the next ad right away, so a later show attempt can find one loaded.
        LoadInterstitial();
    }

    /**
     * Adds dailyCoins to the stored score and shows the result. Example: score 100 and dailyCoins 30
     * store and display 130.
     */
    private void AddDailyCoins()
    {
        if (dialog2 != null)
        {
            dialog2 = null;
        }
        dialog2 = new Dialog(this);
        dialog2.setContentView(R.layout.dialog_main_all_layout);
        // Not cancelable, so only the two buttons close it, and both reset adCompletesClick to
        // true.
        dialog2.setCancelable(false);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView title = dialog2.findViewById(R.id.title);
        TextView content = dialog2.findViewById(R.id.content);
        Button ok = dialog2.findViewById(R.id.ok);
        Button close = dialog2.findViewById(R.id.cancel);
        title.setText("Congratulation..!");
        content.setText("You got Your Daily reward.");
        ok.setText("Okay");
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog2.isShowing())
                {
                    dialog2.dismiss();
                }

                adCompletesClick=true;
            }
        });
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog2.isShowing())
                {
                    dialog2.dismiss();
                }
                adCompletesClick=true;
            }
        });
        dialog2.show();
        // The score is read fresh from preferences rather than from the points view, so the stored
        // value is the base for the addition.
        int finalCoins=preferences.getInt(W_U_SCORE,0)+dailyCoins;
        editor.putInt(W_U_SCORE,finalCoins);
        editor.apply();
        points.setText(String.valueOf(finalCoins));
    }

    /**
     * Falls back to Facebook only when Unity is not ready and a Facebook ad is loaded, and
     * completes the pending click when neither is. The two methods cannot bounce back and forth,
     * because each hands over only to a network that can show.
     */
    private void showUnityAd()
    {
        if (UnityAds.isReady(W_U_V))
        {
            UnityAds.show(this, W_U_V);
        }else if (fbvideo.isAdLoaded())
        {
            showFacebookInterstitial();
        }else
        {
            CompleteClick();
        }
        // Requests the next ad for the W_U_V placement, whichever branch ran.
        UnityAds.load(W_U_V);
    }

    /**
     * Chooses the SoundPool construction by API level and loads the main1 sound, storing the
     * returned ID in soundId.
     */
    public void VolumeStart()
    {
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The cast to float comes before the division; integer division would give 0 for any
        // volume below the maximum. Example: ring volume 5 of 7 gives about 0.714, halved to about
        // 0.357.
        vol = (float) am.getStreamVolume(AudioManager.STREAM_RING) / am.getStreamMaxVolume(AudioManager.STREAM_RING);
        vol = vol / 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }
        soundId = pool.load(this, R.raw.main1, 1);

    }

    public void initViews()
    {
        points = findViewById(R.id.points);
        // Shows the stored score, or 0 when none has been saved yet.
        int totalPoints = preferences.getInt(W_U_SCORE,0);
        points.setText(String.valueOf(totalPoints));

        // Created here so that StartCountdown finds a non-null timer to cancel and replace.
        timer = new Timer();
        bck = findViewById(R.id.bck);
        bck.setOnClickListener(this);
        timeboard = findViewById(R.id.timeboard);
        historypage = findViewById(R.id.historypage);
        historypage.setOnClickListener(this);
        bank = findViewById(R.id.bank);
        // Starts with the closed-bank image; OpenBank switches it to the open one.
        bank.setBackgroundDrawable(getResources().getDrawable(R.drawable.w_cls_bnk));

        BtnClick();

    }

    /**
     * Shows the Wait dialog when both W_Check_F1 and rewardSetup are true, and does nothing
     * otherwise.
     */
    private void Check()
    {
        boolean check = preferences.getBoolean(W_Check_F1, false);
        if (check) {
            try {
                boolean check1 = preferences.getBoolean("rewardSetup", false);
                if (check1)
                {
                    Wait();
                    return;
                }
            } catch (Exception e) {
            }

        }
    }

    private void BtnClick()
    {
        bank.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        OpenBank();
                                    }
                                }
        );

    }


    /**
     * Runs the daily draw when W_Check_F1 is false and shows Wait otherwise. The lock is written
     * before the coins are offered, so closing the offer dialog with Close still uses up the day's
     * draw.
     */
    private void OpenBank()
    {
        boolean check = preferences.getBoolean(W_Check_F1, false);
        if (!check)
        {
            // Plays the opening sound only when W_Volume is on, releasing any earlier player
            // first.
            boolean sound = preferences.getBoolean(W_Volume, false);
            if (sound)
            {
                if (player != null)
                {
                    player.release();
                }
                player = MediaPlayer.create(BankRewAct.this, R.raw.main2);
                player.setLooping(false);
                player.start();
            }
            try
            {
                bank.setBackgroundDrawable(getResources().getDrawable(R.drawable.w_open_bank));

                // Stores the unlock time 24 hours ahead and marks the reward as taken.
                editor.putLong("rewardedTime", getNewTime());
                editor.putBoolean("rewardSetup", true);
                editor.apply();



                 // nextInt(45) yields 0 to 44 inclusive, so a draw of 0 coins is possible.
                 dailyCoins = new Random().nextInt( 45 );
                // CheckLock now sees a future rewardedTime, so it sets both flags and starts the
                // countdown.
                CheckLock();
                OfferDailyCoins(String.valueOf(dailyCoins));

            } catch (Exception e)
            {
            }
        } else
        {
            Wait();
        }
    }

    /**
     * Returns the current time plus 24 hours in epoch milliseconds, the form CheckLock compares
     * with System.currentTimeMillis.
     */
    public long getNewTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.HOUR_OF_DAY, 24);
        return cal.getTimeInMillis();
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bck:
                // Counts the back tap toward the ad threshold, when the seekingP and change gate
                // allows, before leaving the screen.
                JustIncrement();
                onBackPressed();
                break;

            case R.id.historypage:
                // Position 3 makes CompleteClick open the history screen once any ad closes, or at
                // once if no ad shows.
                positionClicked = 3;
                checkingFor(3);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Initializes Unity once per process. Later resumes only make this screen's listener the
        // one that hears the ads.
        if (!UnityAds.isInitialized())
        {
            IUnityAdsListener listener = new UnityAdsListener();
            UnityAds.initialize(this, ConstantSaticData.unityGameID,listener, ConstantSaticData.testMode);
        } else
        {
            UnityAds.setListener(new UnityAdsListener());
        }

        // Restarts music that onPause paused, or starts the fresh player that onStop left behind.
        CheckMedia();
        new IsInternetAvailableOrNot(this).AvailibilityOfNet();
        // Re-syncs the countdown display with the stored lock every time the screen returns.
        CheckTimeForDai();
    }

    /**
     * If W_Check_F1 is set but rewardSetup is not, the lock is treated as stale and cleared. If
     * both are set, CheckLock decides from rewardedTime whether to count down or unlock.
     */
    private void CheckTimeForDai()
    {
        try
        {
            boolean check = preferences.getBoolean(W_Check_F1, false);
            if (check)
            {
                boolean check1 = preferences.getBoolean("rewardSetup", false);
                if (check1)
                {
                    CheckLock();
                }
                else
                {
                    editor.putBoolean(W_Check_F1, false);
                    editor.apply();
                    timeboard.setText("READY");
                }
            }
            else
            {
                timeboard.setText("READY");
            }

        } catch (Exception e)
        {

        }

    }

    private void CheckMedia()
    {
        boolean checkVolume = preferences.getBoolean(W_Volume, false);
        if (checkVolume && player != null)
        {
            player.start();
        }
    }


    /**
     * Unlocks once the current time passes rewardedTime; otherwise it starts the countdown and
     * keeps both flags set. With no stored time, the default 0 is in the past, so the board shows
     * READY.
     */
    public void CheckLock()
    {
        long gap = preferences.getLong("rewardedTime", 0);
        if (System.currentTimeMillis() > (gap))
        {
            editor.putBoolean(W_Check_F1, false);
            editor.putBoolean("rewardSetup", false);
            editor.apply();
            timeboard.setText("READY");
        }

        else
        {
            StartCountdown(gap);

            editor.putBoolean(W_Check_F1, true);
            editor.putBoolean("rewardSetup", true);
            editor.apply();
        }
    }

    /**
     * Schedules a first tick at once and then one every second. Each tick computes the remaining
     * time on the timer thread, then updates the board and the flags on the UI thread.
     */
    public void StartCountdown(final long rewardTime)
    {
        // Cancels any running countdown so two timers never update the board together. A cancelled
        // java.util.Timer cannot take new tasks, hence the new instance.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
            timer = new Timer();
        }
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    timeboard = findViewById(R.id.timeboard);
                    final String remaining = TimeLeft(rewardTime, System.currentTimeMillis());
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // The tick showing one second left, or a late tick past the deadline,
                            // is treated as expiry: both flags are cleared and the timer stopped.
                            if (remaining.equals("00:00:01") || System.currentTimeMillis() >= rewardTime)
                            {
                                editor.putBoolean("rewardSetup", false);
                                editor.putBoolean(W_Check_F1, false);
                                editor.apply();
                                timer.cancel();
                                timeboard.setText("READY");
                            } else {
                                // While time remains, each tick re-asserts W_Check_F1 as true.
                                editor.putBoolean(W_Check_F1, true);
                                editor.apply();
                                timeboard.setText(remaining);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);

    }

    /**
     * Formats last minus now as HH:MM:SS, zero-padding each part to two digits, with hours not
     * wrapped at 24. Example: a gap of 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds,
     * returned as 01:02:05.
     */
    public String TimeLeft(long last, long currentTimeMillis)
    {
        long gap = last - currentTimeMillis;
        int HH = (int) (gap / (60 * 60 * 1000));
        int MM = (int) (gap / (60 * 1000) % 60);
        int SS = (int) (gap / (1000) % 60);
        String hh = String.valueOf(HH);
        String mm = String.valueOf(MM);
        String ss = String.valueOf(SS);
        if (String.valueOf(HH).length() == 1)
            hh = "0" + String.valueOf(HH);
        if (String.valueOf(MM).length() == 1)
            mm = "0" + String.valueOf(MM);
        if (String.valueOf(SS).length() == 1)
            ss = "0" + String.valueOf(SS);
        return hh + ":" + mm + ":" + ss;
    }

    /**
     * Pauses music only when sound is on; CheckMedia restarts it on resume.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        boolean checkVolume = preferences.getBoolean(W_Volume, false);
        if (checkVolume && player != null)
        {
            player.pause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (pool != null)
        {
            pool.release();
        }
        // Swaps in a new, unstarted player so CheckMedia can start it on the next resume.
        boolean checkVolume = preferences.getBoolean(W_Volume, false);
        if (checkVolume && player != null)
        {
            player.stop();
            player.release();
            player = MediaPlayer.create(BankRewAct.this, R.raw.main1);
        }
    }

    /**
     * Releases the sound pool and player, cancels the timer so no tick touches views after
     * destruction, and destroys whichever ad objects exist.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (pool != null)
        {
            pool.release();
        }

        if (player != null)
        {
            player.release();
            player = null;
        }

        if (timer != null)
        {
            timer.cancel();
        }


        try
        {
            if (adView != null)
            {
                adView.destroy();
            }
            if (fbvideo != null)
            {
                fbvideo.destroy();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Tells the user the day's reward is already taken. Unlike the two reward dialogs, it stays
     * cancelable. Okay calls JustIncrement even if the dialog was no longer showing, while Close
     * does so only when it was.
     */
    public void Wait()
    {
        if (dialog1 != null)
        {
            dialog1 = null;
        }
        dialog1 = new Dialog(BankRewAct.this);
        dialog1.setContentView(R.layout.dialog_main_all_layout);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView title = dialog1.findViewById(R.id.title);
        TextView content = dialog1.findViewById(R.id.content);
        Button ok = dialog1.findViewById(R.id.ok);
        Button close = dialog1.findViewById(R.id.cancel);
        title.setText("Sorry..!");
        content.setText("You already got today's reward !\nYou can get daily reward only one time in a day.");
        ok.setText("Okay");
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog1.isShowing())
                {
                    dialog1.dismiss();
                    JustIncrement();
                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog1.isShowing())
                {
                    dialog1.dismiss();
                }
                JustIncrement();

            }
        });
        dialog1.show();
    }




    /**
     * Offers the drawn coins. Okay sets adCompletesClick false and positionClicked 0, so the
     * ad's finish or dismissal credits them through AddDailyCoins.
     */
    public void OfferDailyCoins(String points)
    {
        if (dialog != null) {
            dialog = null;
        }
        dialog = new Dialog(BankRewAct.this);
        dialog.setContentView(R.layout.dialog_main_all_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);

        Button ok = dialog.findViewById(R.id.ok);
        Button close = dialog.findViewById(R.id.cancel);
        title.setText("Congratulation..!");
        content.setText("You Got " + points + " Coins in daily reward\nWatch complete video(or full screen ads) to get this coins. No completing the video will resut in no rewarded");
        ok.setText("Okay");
        close.setText("Close");
        // Close dismisses without any ad, so the drawn coins are never credited, while the lock
        // set in OpenBank still stands.
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adCompletesClick=false;
                positionClicked = 0;
                // When W_P is "0", Facebook is tried first; any other value, including unset,
                // tries Unity first.
                if (preferences.getString(W_P,"").equals("0"))
                {
                    showFacebookInterstitial();
                } else
                {
                    showUnityAd();
                }
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Increments the stored click counter and shows an ad once the counter reaches the
     * totalCountForFire preference (default 8) while a network is up, then resets the counter to
     * 0. Below the threshold, or offline, the click completes at once. Example: counter 7 with
     * threshold 8 becomes 8, so an ad shows and the counter returns to 0.
     */
    private void checkingFor(int positionC)
    {
        int currentC = preferences.getInt(totalCountForCom,0)+1;
        editor.putInt(totalCountForCom,currentC);
        editor.apply();
        if (currentC >= preferences.getInt(ConstantSaticData.totalCountForFire,8) && ConstantSaticData.isNetworkAvailable(this))
        {
            if (preferences.getString(W_P,"").equals("0"))
            {
                showFacebookInterstitial();

            } else
            {
                showUnityAd();
            }
            editor.putInt(totalCountForCom,0);
            editor.apply();
        }else{
            CompleteClick();
        }
    }
    /**
     * Acts on positionClicked: 0 credits dailyCoins and 3 opens the history screen. Any other
     * value does nothing.
     */
    private void CompleteClick()
    {
        switch (positionClicked)
        {
            case 0:
                AddDailyCoins();
                break;
            case 3:
                Intent historyIntent = new Intent(this, HistoryDataAct.class);
                // If a history screen is already in the task, the screens above it are cleared
                // rather than a second copy pushed on top.
                historyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(historyIntent);
                break;
        }
    }




    /**
     * Raises the click counter without showing an ad, but only when seekingP is "no" and change is
     * "yes". The next checkingFor call starts from the raised count.
     */
    public void JustIncrement()
    {
        if (seekingP.equals("no") && change.equals("yes"))
        {
            int currentC = preferences.getInt(totalCountForCom, 0) + 1;
            editor.putInt(totalCountForCom, currentC);
            editor.apply();
        }
    }


    /**
     * onResume installs a fresh instance, either through initialize or through setListener, each
     * time the screen resumes.
     */
    private class UnityAdsListener implements IUnityAdsListener
    {

        @Override
        public void onUnityAdsReady(String s)
        {

        }

        @Override
        public void onUnityAdsStart(String s)
        {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
        {

            // The finish state is not checked, so skipped, errored and completed ads all take the
            // same path.
            if (adCompletesClick)
            {
                CompleteClick();
            }
            else
            {
                AddDailyCoins();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
        {
            // A Unity error falls back to Facebook under the same seekingP and change gate as the
            // Facebook error path.
            if (change.equals("yes") && seekingP.equals("no"))
            {
                showFacebookInterstitial();
            }
        }
    }
}
