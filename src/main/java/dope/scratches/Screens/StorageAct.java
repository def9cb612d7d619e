/*
 * Runs the wallet screen: it shows the stored score and sends taps on its withdraw and history
 * buttons through an ad gate before opening the matching screen. onClick records the target in
 * positionClicked, and checkingFor raises a persisted tap counter. Once that counter reaches a
 * stored threshold, a Facebook or Unity interstitial is shown and the counter is reset.
 * CompleteClick then starts the target activity, either at once or later from an ad callback.
 * Background music and a sound pool are created in onCreate and then paused, stopped or released
 * across the lifecycle methods, gated by a stored volume flag.
 */
package dope.scratches.Screens;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.EnumSet;

public class StorageAct extends AppCompatActivity implements View.OnClickListener {
    public TextView header;
   public SharedPreferences preferences;
   public SharedPreferences.Editor editor;
   public TextView yourSc;
     ImageView backButton, historypage, withnow;
    MediaPlayer mediaPlayer;
    RelativeLayout bannerContainer;
    private InterstitialAd fbvideo;
    private AdView adView;
    private AudioManager manager;
    SoundPool soundPool;
    int soundId;
    float volume;
    /**
     * Both flags are read from preferences in onCreate; only the pair seekingP "no" and change
     * "yes" enables ad fallback on error and counting of back taps.
     */
    private   String change;
    /**
     * Starts as an empty string rather than null, so the equals checks run without a null test.
     */
    private String seekingP = "";




    private boolean bannerShowing = false;

    /**
     * Used on API 21 and later: game usage, sonification content, and at most six streams playing
     * at once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(6)
                .build();

    }

    /**
     * Used below API 21: ten streams on the music stream, with a quality argument of 0.
     */
    protected void createSoundPoolWithConstructor() {
        soundPool =  new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.storage_ac);
        preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor=preferences.edit();
        IsInternetAvailableOrNot internetAvailableOrNot=new IsInternetAvailableOrNot(StorageAct.this);
        internetAvailableOrNot.AvailibilityOfNet();
       change = preferences.getString(ConstantSaticData.W_CHA,"");
        seekingP = preferences.getString(ConstantSaticData.seekingP,"");
        // A missing W_P key defaults to "0" here, so the banner shows unless a different value is
        // stored, and only while a network is reported.
        if (preferences.getString(ConstantSaticData.W_P,"0").equals("0") && ConstantSaticData.isNetworkAvailable(StorageAct.this) ){
            showBannerAd();
        }

        // initViews must run before onResume reads yourSc; the interstitial is loaded now so one
        // may be ready by the first gated tap.
        startBackgroundMusic();
        initViews();
        StartSound();

        LoadInterstitial();




    }

    private void LoadInterstitial() {

        // The placement id comes from preferences, and only video content is cached ahead of
        // showing.
        fbvideo = new InterstitialAd(StorageAct.this, preferences.getString(ConstantSaticData.W_F_V,""));
        fbvideo.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }


    private void showBannerAd() {
        bannerContainer = findViewById(R.id.fb);
        // A 50dp-high banner is added to the container before it loads, so it appears in place
        // once filled.
        adView = new AdView(this, preferences.getString(ConstantSaticData.W_F_B,""), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);
        adView.loadAd();
    }

    private void showInterstitialAd() {

        // Each show method falls over to the other network only when that network reports ready,
        // so the two never call each other in a loop. With neither ready the screen opens at once.
        if (fbvideo.isAdLoaded()) {
            fbvideo.show();

        } else if (UnityAds.isReady(ConstantSaticData.W_U_V)) {
            showUnityAd();
        } else {
            CompleteClick();
        }
        // The listener is attached on each call. Dismissal navigates through CompleteClick, and an
        // error falls back to Unity only under the seekingP and change flags.
        fbvideo.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                ad.destroy();

                CompleteClick();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ad.destroy();


           if (seekingP.equals("no") && change.equals("yes"))
           {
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
        // A fresh interstitial replaces fbvideo, so the next gate has a new ad loading.
        LoadInterstitial();

    }

    private void showUnityAd() {

        if (UnityAds.isReady(ConstantSaticData.W_U_V)) {
            UnityAds.show(StorageAct.this, ConstantSaticData.W_U_V);
        } else if (fbvideo.isAdLoaded()) {
            showInterstitialAd();
        } else {
            CompleteClick();
        }

        // Queues the next Unity load for the same placement whichever branch ran.
        UnityAds.load(ConstantSaticData.W_U_V);
    }

    /**
     * Set as the Unity listener on every resume. A finished ad navigates, and an error falls back
     * to Facebook only under the same flags.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // finishState is not checked, so a skipped ad and a completed one both open the target
            // screen.
            CompleteClick();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            if (change.equals("yes") && seekingP.equals("no")) {
                showInterstitialAd();
            }

        }
    }


    /**
     * The volume flag defaults to false, so with no stored value mediaPlayer stays null; the later
     * lifecycle null checks depend on this.
     */
    private void startBackgroundMusic() {
        if (preferences.getBoolean(ConstantSaticData.W_Volume, false)) {
            mediaPlayer = MediaPlayer.create(StorageAct.this, R.raw.main1);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

    }


    public void StartSound() {
        manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This is the ring stream level as a fraction of its maximum: for example, 7 of 15 gives
        // 0.467, halved below to about 0.233.
        volume = manager.getStreamVolume(AudioManager.STREAM_RING) / (float)manager.getStreamMaxVolume(AudioManager.STREAM_RING);
        volume = volume / 2;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();


        }

        // SoundPool loading is asynchronous; soundId is the handle for the raw clip once the load
        // completes.
        soundId = soundPool.load(StorageAct.this, R.raw.main1, 1);
    }



    public void initViews() {
        header = findViewById(R.id.header);
        header.setText("Wallet");

        yourSc = findViewById(R.id.yourSc);
       // A missing score shows as 0.
       int score = preferences.getInt(ConstantSaticData.W_U_SCORE, 0);
        yourSc.setText(String.valueOf(score));
        backButton = findViewById(R.id.bck);
        backButton.setOnClickListener(this);
        withnow = findViewById(R.id.withNow);
        withnow .setOnClickListener(this);
        historypage = findViewById(R.id.historypage);
        historypage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.withNow:
                // positionClicked must be set before checkingFor, because CompleteClick reads it
                // later, possibly from an ad callback.
                positionClicked =1;

                checkingFor(1);

                break;
            case R.id.historypage:
                positionClicked =2;

                checkingFor(2);

                break;

            case R.id.bck:
                // The back tap counts toward the ad threshold only under the flags in
                // JustIncrement; it never shows an ad itself.
                JustIncrement();
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();



        // Unity is initialized once per process. Its listener drives navigation after an ad
        // finishes or falls back on error, so it is this screen's on every resume.
        if (!UnityAds.isInitialized()){
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.initialize(StorageAct.this,ConstantSaticData.unityGameID,unityAdsListener,ConstantSaticData.testMode);
        } else {
            UnityAds.setListener(new UnityAdsListener());
        }

        // The score is read again on every resume, so a value changed while this screen was hidden
        // is shown.
        int score = preferences.getInt(ConstantSaticData.W_U_SCORE, 0);
        yourSc.setText(String.valueOf(score));
        if (preferences.getBoolean(ConstantSaticData.W_Volume, false)) {
            IsInternetAvailableOrNot internetAvailableOrNot = new IsInternetAvailableOrNot(StorageAct.this);
            internetAvailableOrNot.AvailibilityOfNet();
            // mediaPlayer is null when music was off at onCreate, so nothing starts here.
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }

        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (preferences.getBoolean(ConstantSaticData.W_Volume, false)) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (soundPool != null) {
            soundPool.release();
        }
        // A stopped MediaPlayer cannot start again without preparing, so a fresh looping player is
        // created but not started, leaving onResume to start it.
        if (preferences.getBoolean(ConstantSaticData.W_Volume, false) && mediaPlayer != null) {

            mediaPlayer.stop();
            mediaPlayer.release();


            mediaPlayer = MediaPlayer.create(StorageAct.this, R.raw.main1);
            mediaPlayer.setLooping(true);


        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Ad teardown is wrapped in a try block, so an exception from either SDK is printed
        // instead of escaping onDestroy.
        try {
            if (adView != null) {
                adView.destroy();
            }
            if (fbvideo != null) {
                fbvideo.destroy();
            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * 1 means withdraw and 2 means history; 0 or any other value makes CompleteClick start
     * nothing.
     */
    public int positionClicked = 0;

    /**
     * With the default threshold of 8, a stored count of 7 becomes 8, and since 8 >= 8 an ad is
     * requested and the count is reset to 0. A stored count of 3 becomes 4, which is below 8, so
     * the screen opens at once.
     */
    private void checkingFor(int position) {

            int count = preferences.getInt(ConstantSaticData.totalCountForCom, 0);
            count +=1;
            editor.putInt(ConstantSaticData.totalCountForCom, count);
            editor.apply();

            int countFire = preferences.getInt(ConstantSaticData.totalCountForFire, 8);
            if (count >= countFire) {
                // The default here is "" rather than the "0" used in onCreate, so a missing W_P
                // key sends the gate to Unity.
                if (preferences.getString(ConstantSaticData.W_P, "").equals("0")) {
                    showInterstitialAd();
                } else {
                    showUnityAd();

                }
                // The counter is reset as soon as an ad is requested, without waiting for it to be
                // shown or dismissed.
                editor.putInt(ConstantSaticData.totalCountForCom, 0);
                editor.apply();

            } else {
                CompleteClick();
            }


    }

    public void CompleteClick() {
        // Runs either directly from checkingFor or later from an ad callback, so it relies on the
        // positionClicked value set in onClick.
        switch (positionClicked) {

            case 1:
                Intent intent = new Intent(StorageAct.this, WithdrawAct.class);
                // If the target activity is already in the back stack, the activities above it are
                // cleared instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case 2:
                Intent intent2 = new Intent(StorageAct.this, HistoryDataAct.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
        }

    }


    public void JustIncrement() {
        // The count only grows here; no ad is shown, so a count that reaches the threshold
        // triggers an ad on the next withdraw or history tap.
        if(seekingP.equals("no") && change.equals("yes"))
        {
            int count = preferences.getInt(ConstantSaticData.totalCountForCom, 0);
            count +=1;
            editor.putInt(ConstantSaticData.totalCountForCom, count);
            editor.apply();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
