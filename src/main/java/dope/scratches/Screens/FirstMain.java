/*
 * Runs a fullscreen home menu with six tiles that each open another screen, plus a volume toggle
 * for looping background music. A tile tap stores its code in positionClicked and calls
 * checkingFor. checkingFor counts taps in preferences, and once the count reaches a stored
 * threshold while the network is up, it shows a Facebook or Unity interstitial and resets the
 * count. Otherwise CompleteClick opens the screen at once. Ad callbacks also end in CompleteClick,
 * so the tile code must be stored before any ad starts. The music on/off flag lives in
 * preferences: onResume applies it, onPause pauses and onStop rebuilds the player.
 */
package dope.scratches.Screens;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

@SuppressWarnings("deprecation")
public class FirstMain extends AppCompatActivity  implements View.OnClickListener {

    LinearLayout cardScratch,walletforC,historySee;
    RelativeLayout dailyrew,fb;
    RelativeLayout plyfirst,gainsecond;
    ImageView volumebtn;
    int soundId;
    private AudioManager am;
    /**
     * Code of the last tapped tile: 1, 2, 3, 5, 6 or 7. It stays 0 until a tile is tapped, and
     * then CompleteClick matches no case. Ad callbacks read it after the ad closes, so onClick
     * sets it before calling checkingFor.
     */
    public  int positionClicked = 0;
    public SharedPreferences preferences;
    /**
     * One editor is shared by every write in the activity, and each write is followed by apply,
     * which saves in the background.
     */
    public SharedPreferences.Editor editor;
    float vol;
    MediaPlayer media_plr;
    SoundPool soundpoolForSound;
    //   Bulding and configureing soundpool
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {
        // Marks the pool's sounds as game sound effects; this builder path is used only on
        // Lollipop and later.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most six sounds can play at once from this pool.
        soundpoolForSound = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(6)
                .build();
    }
    protected void createSoundPoolWithConstructor() {
        // Older constructor: up to ten streams on the music stream, with sample-rate quality 0.
        soundpoolForSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }
    /**
     * Read once in onCreate. Along with seekingP it decides whether a failed ad on one network
     * falls back to the other: both callbacks need change to be "yes" and seekingP to be "no".
     */
    private String change;
    private InterstitialAd fbvideo;
    private String seekingP = "";
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable, so only a second
     * press inside that window leaves the screen.
     */
    boolean backPressArmed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.firstmain_ac);
         new IsInternetAvailableOrNot(this).AvailibilityOfNet();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        change = preferences.getString(ConstantSaticData.W_CHA, "");
        seekingP = preferences.getString(ConstantSaticData.seekingP, "");
        // The banner loads only when the stored W_P value is "0" (the default here) and a network
        // is present. checkingFor reads the same key with a default of "", so with nothing stored
        // the banner shows but checkingFor picks Unity for the interstitial.
        if (preferences.getString(ConstantSaticData.W_P, "0").equals("0")) {
            if (ConstantSaticData.isNetworkAvailable(FirstMain.this)) {
                loadFacebookBanner();
            }
        }
        // The music player is built here, but its start or stop is decided later by ChangeSound in
        // onResume. initViews must run before that, because ChangeSound sets volumebtn's image.
        FirstMedia();
        initViews();
        StartSound();
        LoadInterstitial();
    }

    private void LoadInterstitial() {
        // The unit id comes from preferences. A fresh instance is made and starts loading on
        // create and after every show, so the next ad can load while the menu is in use.
        fbvideo = new InterstitialAd(this, preferences.getString(ConstantSaticData.W_F_V, ""));
        fbvideo.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }
    private AdView adView;
    private void loadFacebookBanner() {
        fb = findViewById(R.id.fb);
        // A 50-dp-high banner is added inside the fb container and then asked to load.
        adView = new AdView(this, preferences.getString(ConstantSaticData.W_F_B, ""), AdSize.BANNER_HEIGHT_50);
        fb.addView(adView);
        adView.loadAd();
    }
    private void showFacebookAd() {
        // Priority: a loaded Facebook ad, then a ready Unity ad, then opening the tapped screen
        // directly.
        if (fbvideo.isAdLoaded()) {
            fbvideo.show();
        } else {
            if(UnityAds.isReady(ConstantSaticData.W_U_V)){
                showUnityAd();
            }else{
                // With no ad on either network the tap still opens its screen.
                CompleteClick();
            }
        }
        // The listener is attached to the ad that was just shown. The next line then replaces
        // fbvideo with a new instance, which has no listener until this method runs again. The
        // replaced ad is destroyed by its listener once it closes or fails.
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
                // After a Facebook error, Unity is tried only when seekingP is "no" and change is
                // "yes". Otherwise this callback opens no screen.
                if (seekingP.equals("no") && change.equals("yes")) {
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
     * showUnityAd and showFacebookAd each fall back to the other when their own ad is not ready,
     * and open the chosen screen at once when neither is. A Unity ad is always requested again
     * afterwards.
     */
    private void showUnityAd() {
            if(UnityAds.isReady(ConstantSaticData.W_U_V)){
                UnityAds.show(this,ConstantSaticData.W_U_V);
            }else{
                if(fbvideo.isAdLoaded()){
                    showFacebookAd();
                }else{
                    CompleteClick();
                }
            }
            // Runs whichever branch was taken, so the next Unity ad for this placement is always
            // being requested.
            UnityAds.load(ConstantSaticData.W_U_V);
    }
    /**
     * Every Unity finish state, whether completed, skipped or error, leads to CompleteClick. A
     * Unity error falls back to Facebook only under the same two preference flags that the
     * Facebook error path checks.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {}
        @Override
        public void onUnityAdsStart(String s) {}
        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
           CompleteClick();
        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            if(change.equals("yes") && seekingP.equals("no")){
                showFacebookAd();
            }
        }
    }
    IUnityAdsListener unityAdsListener;
     private void FirstMedia() {
        // Any exception while building the player is caught and ignored, leaving media_plr as
        // whatever create returned.
        try {
            media_plr = MediaPlayer.create(this, R.raw.main1);
            media_plr.setLooping(true);
            if (media_plr != null) {
                if (!media_plr.isPlaying()) {
                    media_plr.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();                        }
                    });
                }
            }
        } catch (Exception e) {  }
    }
    public void StartSound() {
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Ring volume as a fraction, then halved. For example, ring level 4 of 7 gives 4/7 ≈
        // 0.571, and halving gives ≈ 0.286.
        vol = am.getStreamVolume(AudioManager.STREAM_RING)/ (float)am.getStreamMaxVolume(AudioManager.STREAM_RING);
        vol = vol / 2;
        // SoundPool.Builder and AudioAttributes need API 21, so older devices use the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        }else{
            createSoundPoolWithConstructor();
        }
        soundpoolForSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() { public void onLoadComplete(SoundPool soundPool, int sampleId, int status){}  });
        // Loading runs asynchronously. The returned id is kept in soundId, and the completion
        // listener does nothing.
        soundId=soundpoolForSound.load(this, R.raw.main1,1);
    }
    public void initViews() {
        dailyrew = findViewById(R.id.dailyrew);
        dailyrew.setOnClickListener(this);
        plyfirst = findViewById(R.id.plyfirst);
        plyfirst.setOnClickListener(this);
        gainsecond = findViewById(R.id.gainsecond);
        gainsecond.setOnClickListener(this);
        volumebtn = findViewById(R.id.volumebtn);
        volumebtn.setOnClickListener(this);
        cardScratch = findViewById(R.id.cardScratch);
        cardScratch.setOnClickListener(this);
        walletforC = findViewById(R.id.walletforC);
        walletforC.setOnClickListener(this);
        historySee = findViewById(R.id.historySee);
        historySee.setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        if (backPressArmed) {
            super.onBackPressed();
        } else {
            backPressArmed = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressArmed = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile maps to its own code, and no tile uses 4. The volume button skips checkingFor,
        // so it never shows an ad itself. It may only add to the tap count through JustIncrement.
        switch (v.getId()) {
            case R.id.dailyrew:
                positionClicked=1;
                checkingFor(1);
                break;
            case R.id.plyfirst:
                positionClicked=2;
                checkingFor(2);
                break;
            case R.id.gainsecond:
                positionClicked=3;
                checkingFor(3);
                break;
            case R.id.cardScratch:
                positionClicked=5;
                checkingFor(5);
                break;
            case R.id.walletforC:
                positionClicked=6;
                checkingFor(6);
                break;
            case R.id.historySee:
                positionClicked=7;
                checkingFor(7);
                break;
            case R.id.volumebtn:
                VolumeStuff();
                JustIncrement();
                break;
        }
    }

    private void VolumeStuff() {
        // The stored flag defaults to false here but to true in ChangeSound. Since onResume always
        // writes the flag, the first toggle sees true.
        if(preferences.getBoolean(ConstantSaticData.W_Volume,false)){
            // Turning off: the playing track is stopped and released, then replaced by a new
            // prepared player that does not loop and is not started.
            volumebtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.vlm_off));
            editor.putBoolean(ConstantSaticData.W_Volume, false);
            editor.apply();
            try {
                  if(media_plr != null){
                      media_plr.stop();
                      media_plr.release();
                      media_plr = null;
                      media_plr = MediaPlayer.create(this, R.raw.main1);
                  }
              }catch (Exception e){}
        }else{
            volumebtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.vlm_on));
            editor.putBoolean(ConstantSaticData.W_Volume, true);
            editor.apply();
            try {
                // Turning on: the old player is released and a new looping one is created and
                // started at once, so the track restarts from the beginning.
                if(media_plr != null){
                    media_plr.release();
                    media_plr = null;
                    media_plr = MediaPlayer.create(this, R.raw.main1);
                    media_plr.setLooping(true);
                    media_plr.start();
                }
            }catch (Exception e){ }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new IsInternetAvailableOrNot(this).AvailibilityOfNet();

        // Unity Ads is initialized once per process. The listener created here drives navigation
        // after a Unity ad finishes, so it takes over from the last screen's on every resume.
        if(!UnityAds.isInitialized()){
            UnityAdsListener listener = new FirstMain.UnityAdsListener();
            UnityAds.initialize(this, ConstantSaticData.unityGameID, listener,ConstantSaticData.testMode);

        }else{
            UnityAds.setListener(new FirstMain.UnityAdsListener());
        }
        // Runs on every resume, including the first, so the button image and the music always
        // follow the stored flag.
        ChangeSound();
    }
    @Override

    public void onPointerCaptureChanged(boolean hasCapture) {
    }
    private void ChangeSound() {
        try {
            // Defaults to true, so a new install starts with music on. Writing the value back
            // means later reads that default to false still see it.
            if (preferences.getBoolean(ConstantSaticData.W_Volume, true)) {
                volumebtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.vlm_on));
                editor.putBoolean(ConstantSaticData.W_Volume, true);
                editor.apply();
                if (media_plr != null) {
                    media_plr.start();
                }
            } else {
                volumebtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.vlm_off));
                editor.putBoolean(ConstantSaticData.W_Volume, false);
                editor.apply();
                if (media_plr != null) {
                    media_plr.stop();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the playback position, and ChangeSound's start on resume continues from
        // there when music is on.
        if (media_plr != null) {
            media_plr.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The sound pool is released when the screen is no longer visible. The player is stopped,
        // released and rebuilt just below.
        if(soundpoolForSound != null){
            soundpoolForSound.release();
        }
        if(media_plr != null){
            media_plr.stop();
            media_plr.release();
            // The player is rebuilt after release so that ChangeSound in onResume has a prepared
            // player to start.
            media_plr = MediaPlayer.create(this, R.raw.main1);
            media_plr.setLooping(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases both audio objects and destroys the banner and interstitial. The ad cleanup
        // sits in a try block, and any exception there is printed rather than thrown.
        super.onDestroy();
        if(soundpoolForSound != null){
            soundpoolForSound.release();
        }
        if(media_plr != null){
            media_plr.release();
            media_plr = null;
        }
        try {
            if(adView != null){
                adView.destroy();
            }
            if(fbvideo != null){
                fbvideo.destroy();
            }
        }catch (Exception e){       e.printStackTrace();
        }
    }
    private void checkingFor(int i) {
        // The tap count is saved in preferences, so it carries across launches. With the default
        // threshold of 8, taps 1 to 7 open their screen directly and the 8th, with network, shows
        // an ad and resets the count to 0. Because the test is >=, a lower stored threshold fires
        // on the next tap.
        int count = preferences.getInt(ConstantSaticData.totalCountForCom,0) + 1;
        editor.putInt(ConstantSaticData.totalCountForCom,count);
        editor.apply();

        // Without network the count is not reset. It stays at or above the threshold, so the next
        // tap made with network shows an ad.
        if(count >= preferences.getInt(ConstantSaticData.totalCountForFire,8)){
            if (ConstantSaticData.isNetworkAvailable(FirstMain.this)) {
            // A W_P value of "0" selects Facebook first. Any other value, including the empty
            // default used here, selects Unity first. Each network's show method still falls back
            // to the other.
            if (preferences.getString(ConstantSaticData.W_P, "").equals("0")) {
                showFacebookAd();
            }else{
                showUnityAd();
            }
            // The reset happens right after the ad is requested, not when it closes, so taps made
            // after a failed ad start counting again from 0.
            editor.putInt(ConstantSaticData.totalCountForCom,0);
            editor.apply();
        }else{
                CompleteClick();
            }
        }else{
            CompleteClick();
        }
    }
    /**
     * Reached directly or from an ad callback. Each screen opens with FLAG_ACTIVITY_CLEAR_TOP, and
     * this activity is not finished, so back returns to the menu.
     */
    public void  CompleteClick(){
        switch (positionClicked){
            case 1:
                Intent intent = new Intent(getApplicationContext(), BankRewAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 2:
                Intent intentLuckyE = new Intent(getApplicationContext(), RotateWheelMain.class);
                intentLuckyE.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentLuckyE);
                break;
            case 3:
                Intent intentchllenge = new Intent(getApplicationContext(), GainSomeS.class);
                intentchllenge.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentchllenge);
                break;
            case 5:
                Intent intentcrd = new Intent(getApplicationContext(), ScratchCardAct.class);
                intentcrd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentcrd);
                break;
            case 6:
                Intent intentStorage = new Intent(getApplicationContext(), StorageAct.class);
                intentStorage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentStorage);
                break;
            case 7:
                Intent intentHistory= new Intent(this, HistoryDataAct.class);
                intentHistory.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHistory);
                break;
        }
    }
    public void  JustIncrement(){
        // Volume taps add to the same tap count only when seekingP is "no" and change is "yes".
        // They never show an ad, so the next tile tap may be the one that crosses the threshold.
        if(seekingP.equals("no") && change.equals("yes")){
            int count = preferences.getInt(ConstantSaticData.totalCountForCom,0) + 1;
            editor.putInt(ConstantSaticData.totalCountForCom,count);
            editor.apply();
        }
    }
}
