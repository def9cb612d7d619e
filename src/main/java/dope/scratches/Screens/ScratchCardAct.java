/*
 * Shows one scratch card worth a random 0–40 coins and adds the revealed coins to a score kept in
 * default SharedPreferences. Revealing locks the card for two hours, and the dialog that follows
 * offers to double the coins for watching a video ad. onResume attaches the reveal listener and
 * calls CheckLock, which either clears the lock or starts a one-second countdown. Ads go through
 * showInterstitialAd and showUnityAd, which fall back to each other. adCompletesClick decides
 * whether a finished ad opens WithdrawAct through CompleteClick or pays the double through
 * DoubleCoins.
 */
package dope.scratches.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cooltechworks.views.ScratchTextView;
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
import dope.scratches.R;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ScratchCardAct extends AppCompatActivity {


    private AdView adView;
    private InterstitialAd fbvideo;

    private boolean bannerShowing = false;

    /**
     * Nonzero means a wallet tap is waiting for its ad; CompleteClick opens WithdrawAct only then.
     * The wallet button sets 6, and the double dialog's YES sets 0 so a doubling ad never opens
     * the wallet.
     */
    private int positionClicked = 0;
    ImageView backButton;
    RelativeLayout bannerContainer;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    TextView time;
    Timer timer;
    ScratchTextView mainsrcView;
    /**
     * Coins revealed on this card; DoubleCoins adds this amount a second time.
     */
    public int scratchedScore = 0;
    ImageView wallet;
    Dialog dialog;
    Dialog dialog1;
    /**
     * Score read once in initViews; the reveal stores this plus the card value.
     */
    int startScore;
    TextView points;
    private String change;
    /**
     * True means the next finished ad completes a wallet tap; false means it is a doubling ad.
     */
    public boolean adCompletesClick = true;
    private String seekingP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scratchcard_ac);


        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();

        // change and seekingP only gate the ad-error fallbacks and JustIncrement, by exact match
        // with "yes" and "no".
        change = preferences.getString(ConstantSaticData.W_CHA, "");

        seekingP = preferences.getString(ConstantSaticData.seekingP, "");

        // The default "0" means a missing W_P still shows the banner, but only when a network is
        // available.
        if (preferences.getString(ConstantSaticData.W_P, "0").equals("0"))
            if (ConstantSaticData.isNetworkAvailable(this))
                initBannerAd();

        adCompletesClick = true;
        positionClicked = 0;


        initViews();
        LoadInterstitial();

    }


    private void LoadInterstitial() {
        // A fresh interstitial is built and loaded on every call, with its placement id read from
        // W_F_V.
        fbvideo = new InterstitialAd(this, preferences.getString(ConstantSaticData.W_F_V, ""));
        fbvideo.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    private void initBannerAd() {
        bannerContainer = findViewById(R.id.fb);

        adView = new AdView(this, preferences.getString(ConstantSaticData.W_F_B, ""), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);
        adView.loadAd();
    }

    private void showInterstitialAd() {
        if (fbvideo.isAdLoaded()) {
            fbvideo.show();
        } else if (UnityAds.isReady(ConstantSaticData.W_U_V)) {
            showUnityAd();
        } else {
            // No ad on either network: the wallet opens at once, and a double goes unwatched.
            adCompletesClick = true;
            CompleteClick();
        }

        // The listener goes on the ad object just shown; LoadInterstitial then replaces fbvideo,
        // so the new ad gets its listener on the next call.
        fbvideo.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                ad.destroy();


                // Any dismissal is routed here, whether or not the video played to the end.
                if (adCompletesClick)
                    CompleteClick();
                else if (!adCompletesClick)
                    DoubleCoins();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ad.destroy();
                // Falls back to Unity only when seekingP is "no" and change is "yes"; otherwise a
                // failed ad does nothing further.
                if (seekingP.equals("no")) {
                    if (change.equals("yes"))
                        showUnityAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        LoadInterstitial();
    }

    /**
     * Mirrors showInterstitialAd. Each fallback is taken only when the other network is ready, so
     * the two methods end in a shown ad or in CompleteClick instead of calling each other in a
     * loop.
     */
    private void showUnityAd() {


        if (UnityAds.isReady(ConstantSaticData.W_U_V)) {
            UnityAds.show(this, ConstantSaticData.W_U_V);
        } else if (fbvideo.isAdLoaded()) {
            showInterstitialAd();
        } else {
            adCompletesClick = true;
            CompleteClick();
        }

        // Requests the next ad for the placement after every call, shown or not.
        UnityAds.load(ConstantSaticData.W_U_V);
    }


    private void initViews() {

        points = findViewById(R.id.points);
        time = findViewById(R.id.time);

        startScore = preferences.getInt(ConstantSaticData.W_U_SCORE, 0);
        points.setText(String.valueOf(startScore));

        backButton = findViewById(R.id.bck);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JustIncrement();
                onBackPressed();
            }
        });

        wallet = findViewById(R.id.wallet);
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionClicked = 6;
                int adCount = preferences.getInt(ConstantSaticData.totalCountForCom, 0);

                adCount ++;
                editor.putInt(ConstantSaticData.totalCountForCom, adCount);
                editor.apply();

                // The threshold defaults to 8. With 8, taps 1–7 open WithdrawAct at once, and tap
                // 8 shows an ad and resets the count; the wallet opens when that ad finishes. A
                // missing W_P reads as "" here, which selects Unity.
                if (adCount >= preferences.getInt(ConstantSaticData.totalCountForFire, 8) && ConstantSaticData.isNetworkAvailable(ScratchCardAct.this)) {
                    if (preferences.getString(ConstantSaticData.W_P, "").equals("0")) {
                        showInterstitialAd();
                    } else
                        showUnityAd();

                    editor.putInt(ConstantSaticData.totalCountForCom, 0);
                    editor.apply();
                }else {
                    CompleteClick();
                }
            }

        });


        timer = new Timer();
        mainsrcView = findViewById(R.id.mainsrcView);
        Random random = new Random();
        // The bound is exclusive, so values run from 0 to 40.
        int coins = random.nextInt(41);
        mainsrcView.setText(String.valueOf(coins));


        // Attaches the reveal listener only while the lock flag is false. onResume attaches it
        // again regardless, and CheckLock then blocks touches if the card is locked.
        if (!preferences.getBoolean(ConstantSaticData.W_Scratch_S, false)) {
            try {
                ListenForReveal();
            } catch (Exception e) {

            }
        }


    }

    private void CompleteClick() {
        if (positionClicked != 0) {
            Intent intent = new Intent(this, WithdrawAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    private void ListenForReveal() {


            if (mainsrcView != null) {
                mainsrcView.setRevealListener(new ScratchTextView.IRevealListener() {
                    @Override
                    public void onRevealed(ScratchTextView tv) {
                        // Parses back the number written at setText above, so the text must stay a
                        // plain integer.
                        scratchedScore = Integer.parseInt(mainsrcView.getText().toString());
                        // Example: startScore 100 and a card of 25 store 125.
                        editor.putInt(ConstantSaticData.W_U_SCORE, startScore + scratchedScore);
                        editor.apply();

                        points.setText(String.valueOf(startScore + Integer.parseInt(mainsrcView.getText().toString())));
                        CallDialogForDouble(Integer.parseInt(mainsrcView.getText().toString()));

                        // The lock ends two hours from now; CheckLock compares against this on
                        // every resume.
                        editor.putLong(ConstantSaticData.W_Scratch_T, NextTime());
                        editor.putBoolean(ConstantSaticData.W_Scratch_S, true);
                        editor.apply();

                    }

                    // called on each percent changed for hideable view.
                    @Override
                    public void onRevealPercentChangedListener(ScratchTextView stv, float percent) {

                    }

                });

            }


    }

    /**
     * Builds a new dialog on every reveal; NO only dismisses it, so the single reward stands.
     */
    private void CallDialogForDouble(int i) {
        if (dialog1 != null) {
            dialog1 = null;
        }

        dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.dialog_main_all_layout);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView title = dialog1.findViewById(R.id.title);
        TextView content = dialog1.findViewById(R.id.content);

        Button ok = dialog1.findViewById(R.id.ok);
        Button cancel = dialog1.findViewById(R.id.cancel);

        title.setText("Congratulation..!");
        content.setText("You got " + i + " Free coins\n" +
                "\n" +
                "You want to double these coins? See the video and get double of these coins, No completing the video will resut in no rewarded");
        ok.setText("YES");
        cancel.setText("NO");


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared so that if no ad is available, the CompleteClick fallback opens nothing.
                positionClicked = 0;
                if (dialog1.isShowing())
                    dialog1.dismiss();

                adCompletesClick = false;

                // A missing W_P reads as "" and selects Unity.
                if (preferences.getString(ConstantSaticData.W_P, "").equals("0")) {
                    showInterstitialAd();
                } else
                    showUnityAd();

            }
        });


        dialog1.show();

    }

    /**
     * Not cancelable, so only the two buttons close it, and both reset adCompletesClick to true.
     */
    private void DoubleCoins() {
        if (dialog != null)
            dialog = null;

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_main_all_layout);
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);

        Button ok = dialog.findViewById(R.id.ok);
        Button cancel = dialog.findViewById(R.id.cancel);

        title.setText("Congratulation..!");
        content.setText("You got doubled reward.");
        ok.setText("Okay");
        cancel.setText("Close");


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    adCompletesClick = true;
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing())
                    dialog.dismiss();

                adCompletesClick = true;
            }
        });


        dialog.show();

        // Reads the current stored score rather than startScore. Example: 125 stored plus 25 gives
        // 150.
        int score = preferences.getInt(ConstantSaticData.W_U_SCORE, 0);
        editor.putInt(ConstantSaticData.W_U_SCORE, score + scratchedScore);
        editor.apply();

        points.setText(String.valueOf(score + scratchedScore));


    }

    public void CheckLock() {
        // A card never scratched has no end time, so 0 makes it count as unlocked.
        final long endTime = preferences.getLong(ConstantSaticData.W_Scratch_T, 0);

        long currentTime = System.currentTimeMillis();

        if (currentTime > endTime) {
            editor.putBoolean(ConstantSaticData.W_Scratch_S, false);
            editor.apply();
            time.setVisibility(View.GONE);
        } else {
            StartCountdown(endTime);
            editor.putBoolean(ConstantSaticData.W_Scratch_S, true);
            editor.apply();
            time.setVisibility(View.VISIBLE);

            // Consuming every touch keeps the card from being scratched while the countdown runs.
            mainsrcView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Initializes Unity if needed, otherwise replaces the listener so finish and error
        // callbacks reach this activity.
        if (!UnityAds.isInitialized()){
            UnityAdsListener mlistener = new UnityAdsListener();
            UnityAds.initialize(this, ConstantSaticData.unityGameID, mlistener, ConstantSaticData.testMode);

        } else {
            UnityAds.setListener(new UnityAdsListener());
        }
        // The listener is attached before CheckLock, which may then block touches.
        ListenForReveal();
        CheckLock();
    }

    public long NextTime() {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The lock lasts two hours from the current time.
        cal.add(Calendar.HOUR_OF_DAY, 2);

        return cal.getTimeInMillis();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    public void StartCountdown(final long endTime) {
        // Replaces any running timer, because a cancelled Timer can't accept new tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        }
        // First tick runs at once, then every 1000 ms on the timer's background thread; the UI
        // work is posted through runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {

                    final String remaining = TimeLeft(endTime, System.currentTimeMillis());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stops one second early or once past the end. READY only changes the
                            // label, and W_Scratch_S is cleared by a later CheckLock.
                            if (remaining.equals("00:00:01") || System.currentTimeMillis() >= endTime) {
                                editor.putBoolean("re_c", false);
                                editor.apply();
                                timer.cancel();
                                time.setText("READY");
                            } else {
                                editor.putBoolean("re_c", true);
                                editor.apply();
                                time.setText(remaining);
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
     * Hours aren't wrapped. Example: a diff of 3,725,000 ms gives 1 h 2 min 5 s, shown as
     * "01:02:05".
     */
    public String TimeLeft(long endTime, long startTime) {
        long diff = endTime - startTime;

        int seconds = (int) (diff / 1000 % 60);
        int minutes = (int) ((diff / (1000 * 60)) % 60);
        int hours = (int) ((diff / (1000 * 60 * 60)));


        String ho = String.valueOf(hours);
        String mm = String.valueOf(minutes);
        String ss = String.valueOf(seconds);


        if (String.valueOf(hours).length() == 1) {
            ho = "0" + String.valueOf(hours);
        }
        if (String.valueOf(minutes).length() == 1) {
            mm = "0" + String.valueOf(minutes);
        }
        if (String.valueOf(seconds).length() == 1) {
            ss = "0" + String.valueOf(seconds);
        }


        return ho + ":" + mm + ":" + ss;

    }


    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if (adCompletesClick)
                CompleteClick();
            else if (finishState == UnityAds.FinishState.COMPLETED)
                DoubleCoins();
            else
                adCompletesClick = true;

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // Falls back to the interstitial only when change is "yes" and seekingP is "no".
            if (change.equals("yes")) {
                if (seekingP.equals("no")){
                    showInterstitialAd();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it doesn't tick after the activity is gone.
        timer.cancel();

        try {
            if (adView != null)
                adView.destroy();

            if (fbvideo != null)
                fbvideo.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back presses count toward the wallet ad threshold under these flags but show no ad, so a
     * later wallet tap reaches the threshold sooner.
     */
    public void JustIncrement() {
        if (seekingP.equals("no")) {
            if (change.equals("yes")) {
                int adCount = preferences.getInt(ConstantSaticData.totalCountForCom, 0);
                adCount += 1;
                editor.putInt(ConstantSaticData.totalCountForCom, adCount);
                editor.apply();
            }
        }
    }

}
