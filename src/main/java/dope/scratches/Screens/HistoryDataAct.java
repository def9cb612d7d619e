/*
 * Shows the user's redeem history, read live from the Firebase "order_user" node into a
 * RecyclerView, with the saved score, a back button and a withdraw button. onCreate reads the
 * preference flags, loads a Facebook banner when the W_P preference is "0" and the network is up,
 * builds the views and sounds, starts the history listener and preloads a Facebook interstitial. A
 * withdraw tap raises a click counter kept in preferences. Once the counter reaches its threshold,
 * a Facebook or Unity ad is tried with fallback to the other, and CompleteClick opens WithdrawAct
 * when the ad ends or when none is shown. Looping music exists only while the W_Volume preference
 * is true; it follows onResume, onPause and onStop, and onDestroy releases the sound objects, the
 * database listener and the ads.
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
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.UnityAds;

import dope.scratches.Adap.Adapter_Buy;
import dope.scratches.Model.M_Users;
import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

import java.util.ArrayList;
import java.util.EnumSet;

import static dope.scratches.Other.ConstantSaticData.W_CHA;
import static dope.scratches.Other.ConstantSaticData.W_F_B;
import static dope.scratches.Other.ConstantSaticData.W_F_V;
import static dope.scratches.Other.ConstantSaticData.W_P;
import static dope.scratches.Other.ConstantSaticData.W_U_SCORE;
import static dope.scratches.Other.ConstantSaticData.W_U_V;
import static dope.scratches.Other.ConstantSaticData.W_Volume;
import static dope.scratches.Other.ConstantSaticData.isNetworkAvailable;
import static dope.scratches.Other.ConstantSaticData.testMode;
import static dope.scratches.Other.ConstantSaticData.totalCountForCom;
import static dope.scratches.Other.ConstantSaticData.unityGameID;

/**
 * Handles taps on the back and withdraw views itself; the two Unity and Facebook callback paths
 * both end in CompleteClick.
 */
public class HistoryDataAct extends AppCompatActivity implements View.OnClickListener {

    private AdView adView;
    MediaPlayer player;
    SoundPool pool;
    float vol;
    ImageView bck;
    TextView points;
    LinearLayout withNow;

    RecyclerView recyclerView;
    /**
     * Owned by this screen and handed to each new Adapter_Buy; it is cleared before every refill,
     * so the list mirrors the latest snapshot with no duplicates.
     */
    ArrayList<M_Users> users = new ArrayList<>();
    Adapter_Buy buy_adapter;

    TextView  head;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    private AudioManager manager;
    private DatabaseReference databaseReference;
    private ValueEventListener historyListener;
    public ProgressBar progressBar;
    /**
     * Read once in onCreate with an empty default; only the value "yes", together with seekingP
     * being "no", enables the ad error fallbacks and JustIncrement.
     */
    private String change;
    /**
     * Stays 0 until the withdraw view is tapped; CompleteClick acts only on the value 2, so ad
     * callbacks before any withdraw tap open nothing.
     */
    public int positionClicked = 0;
    TextView empty;
    ImageView img;
    RelativeLayout fb;
    private boolean bannerShowing = false;
    private InterstitialAd fbvideo;
    private String seekingP = "";

    /**
     * Create sound pool with builder api 21.
     */

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {
        // Game-usage sonification attributes; the built pool plays at most six sounds at once.
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        pool = new SoundPool.Builder()
                .setAudioAttributes(attrs)
                .setMaxStreams(6)
                .build();
    }

    /**
     * Creates sound pool with old constructor
     */
    protected void createSoundPoolWithConstructor() {
        // Pre-Lollipop path: up to ten streams on the music stream, with quality argument 0.
        pool = new SoundPool(10,AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.historydata_ac);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Both flags are cached here, so preference changes made while this screen is open are not
        // seen by its ad logic.
        change  = preferences.getString(W_CHA, "");
        seekingP = preferences.getString(ConstantSaticData.seekingP, "");


        // A missing W_P key counts as "0" here, so the banner is tried unless another value was
        // saved.
        if (preferences.getString(W_P, "0").equals("0")){
            if (isNetworkAvailable(this)) {
                loadFacebookBanner();
            }
        }

        // loadHistory needs no earlier step, but LoadInterstitial must run before any withdraw
        // tap, because the ad methods call fbvideo.isAdLoaded without a null check.
        initMusicAndViews();
        StartSound();
        loadHistory();
        LoadInterstitial();
    }

    private void LoadInterstitial() {
        // The placement id comes from the W_F_V preference; only video assets are cached ahead.
        fbvideo = new InterstitialAd(this, preferences.getString(W_F_V, ""));
        fbvideo.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    private void loadFacebookBanner() {
        fb = findViewById(R.id.fb);
        // The banner is 50dp high, uses the placement id saved under W_F_B, and goes into the fb
        // container before loading.
        adView = new AdView(this, preferences.getString(W_F_B, ""), AdSize.BANNER_HEIGHT_50);
        fb.addView(adView);
        adView.loadAd();
    }

    private void showFacebookInterstitial() {

        // Facebook comes first. Control passes to showUnityAd only when a Unity ad is ready, so
        // the two methods cannot keep calling each other. With neither ready the withdraw screen
        // opens at once.
        if (fbvideo.isAdLoaded()) {
            fbvideo.show();
        } else if (UnityAds.isReady(W_U_V)) {
            showUnityAd();
        } else {
            CompleteClick();
        }
        // On dismissal the shown ad is destroyed and the withdraw screen opens; on an error the
        // Unity ad is tried only when seekingP is "no" and change is "yes".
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

                if (seekingP.equals("no")) {
                    if (change.equals("yes")) {
                        showUnityAd();
                    }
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

        // Puts a fresh InterstitialAd into fbvideo and starts loading it, so later isAdLoaded
        // checks refer to the new instance.
        LoadInterstitial();

    }

    private void showUnityAd() {

        if (UnityAds.isReady(W_U_V)) {

            UnityAds.show(this, W_U_V);
        } else {
            // Control passes back only when a Facebook ad is already loaded, which ends the
            // fallback chain; else the withdraw screen opens at once.
            if (fbvideo.isAdLoaded()) {
                showFacebookInterstitial();
            } else {
                CompleteClick();
            }
        }
        // Asks Unity to load the next video for the same placement whichever branch ran.
        UnityAds.load(W_U_V);
    }

    /**
     * Set as the Unity listener in onResume, so these callbacks reach the screen that was last
     * resumed.
     */
    private class UnityAdsListener implements com.unity3d.ads.IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Runs for every finish state, completed, skipped or errored, so the withdraw screen
            // opens however the ad ends.
            CompleteClick();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            // Falls back to Facebook only when change is "yes" and seekingP is "no"; otherwise an
            // error leaves the user on this screen.
            if (change.equals("yes")) {
                if (seekingP.equals("no")) {
                    showFacebookInterstitial();
                }
            }
        }
    }

    private void loadHistory() {

        empty = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recyclerView);
        // Item changes will not resize the RecyclerView itself, which lets it skip a full layout
        // pass.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        progressBar = findViewById(R.id.progressBar);
        // The spinner shows until the first snapshot or a cancel arrives.
        progressBar.setVisibility(View.VISIBLE);

        // The root reference is kept so onDestroy can remove the listener from the same
        // "order_user" child.
        databaseReference = FirebaseDatabase.getInstance().getReference();

        empty.setVisibility(View.GONE);
        img  = findViewById(R.id.image);
        img.setVisibility(View.GONE);
        // Empties any earlier entries before the first snapshot comes in.
        users.clear();

        if (ConstantSaticData.isNetworkAvailable(this)) {
            try {
                // The listener reads the whole node and fires again whenever the data changes, not
                // just once, until onDestroy removes it.
                historyListener = databaseReference.child("order_user").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        users.clear();
                        for (DataSnapshot next : dataSnapshot.getChildren()) {
                            if (dataSnapshot.exists()) {

                                // Each child of "order_user" is mapped onto M_Users by field name.
                                M_Users m_users = next.getValue(M_Users.class);
                                users.add(m_users);

                            }
                        }
                        // If no entries were read, the list is hidden and the empty image and text
                        // are shown; entries read later show the list again.
                        if (users.size() != 0) {

                            // A new adapter is built on every data change instead of updating the
                            // old one.
                            buy_adapter = new Adapter_Buy(users, HistoryDataAct.this);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(buy_adapter);
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            empty.setVisibility(View.GONE);
                            buy_adapter.notifyDataSetChanged();

                        } else {


                            img.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On cancellation only the spinner is hidden; the list and empty views
                        // keep their current visibility.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(HistoryDataAct.this, "Sorry! Your history could not be loaded", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection..!!", Toast.LENGTH_SHORT).show();
        }

    }

    public void StartSound() {

        manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Ring volume as a share of its maximum, then halved; e.g. ring level 5 of 7 gives 5/7 ≈
        // 0.714, then 0.357.
        vol = manager.getStreamVolume(AudioManager.STREAM_RING) / (float) manager.getStreamMaxVolume(AudioManager.STREAM_RING);
        vol = vol / 2;

        // Load the sounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }

        // Loads main1 into the pool with priority 1 and keeps its id in soundId.
        soundId = pool.load(this, R.raw.main1, 1);

    }

    public void initMusicAndViews() {

        // When W_Volume is false the player stays null, and the lifecycle methods below skip it.
        if (preferences.getBoolean(W_Volume, false)) {

            player = MediaPlayer.create(this, R.raw.main1);
            player.setLooping(true); // Set looping
        }
        bck = findViewById(R.id.bck);
        bck.setOnClickListener(this);

        points = findViewById(R.id.points);
        // Shows the saved score, or 0 when none was stored.
        int count = preferences.getInt(W_U_SCORE, 0);
        points.setText(String.valueOf(count));

        withNow = findViewById(R.id.withNow);
        withNow.setOnClickListener(this);

        head = findViewById(R.id.head);
        head.setText("Redeem History");

    }

    /**
     * Holds the pool id of the main1 sound from StartSound.
     */
    int soundId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bck:
                // May count the back tap toward the ad threshold before the screen closes.
                JustIncrement();
                onBackPressed();
                break;
            case R.id.withNow:
                // This must be set before checkingFor, because CompleteClick only opens
                // WithdrawAct when positionClicked is 2, whether it runs directly or from an ad
                // callback.
                positionClicked = 2;
                try {
                    // Any exception from the ad or counter path is swallowed, so a failure leaves
                    // the user on this screen.
                    checkingFor(2);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The Unity SDK is initialised once per process; later resumes only make this screen's
        // listener the one that hears the ads.
        if (!UnityAds.isInitialized()) {
            UnityAdsListener listener = new UnityAdsListener();
            UnityAds.initialize(this, unityGameID, listener, testMode);
        } else {
            UnityAds.setListener(new UnityAdsListener());
        }


        // Music plays only while this screen is in front and the volume preference is on.
        if (preferences.getBoolean(W_Volume, false)) {

            if (player != null) {
                player.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (preferences.getBoolean(W_Volume, false)) {

            if (player != null) {
                player.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();


        // The pool is released each time the screen leaves view.
        if (pool != null) {
            pool.release();
        }

        if (preferences.getBoolean(W_Volume, false)) {

            if (player != null) {
                player.stop();
                player.release();
                // A stopped MediaPlayer cannot start again without being prepared, so a new
                // prepared player is made for the next onResume.
                player = MediaPlayer.create(this, R.raw.main1);
                player.setLooping(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pool != null) {
            pool.release();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // Without this removal the listener would keep firing and touching this screen's views
        // after it is gone.
        if (historyListener != null) {
            databaseReference.child("order_user").removeEventListener(historyListener);
        }
        // Ad SDK teardown errors are logged and do not stop the screen from closing.
        try {
            if (adView != null) {
                adView.destroy();
            }

            if (fbvideo != null) {
                fbvideo.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one to the saved click count and shows an ad once it reaches the threshold, 8 by
     * default; e.g. a saved count of 7 becomes 8, which meets 8, so an ad is tried and the count
     * resets to 0, while a saved 3 becomes 4 and the withdraw screen opens directly.
     */
    private void checkingFor(int postionClicked) {

        int countingForCom = preferences.getInt(ConstantSaticData.totalCountForCom, 0) + 1;
        editor.putInt(ConstantSaticData.totalCountForCom, countingForCom);
        editor.apply();

        int totalCountForFire = preferences.getInt(ConstantSaticData.totalCountForFire, 8);

        if (countingForCom >= totalCountForFire) {

            if (ConstantSaticData.isNetworkAvailable(this)) {
                // With the default of "" a missing W_P key sends the user to Unity first; only "0"
                // tries Facebook first.
                if (preferences.getString(W_P, "").equals("0")) {

                    showFacebookInterstitial();
                } else {
                    //unity ads
                    showUnityAd();
                }

                // The reset happens as soon as an ad is attempted, whether or not one is actually
                // shown.
                editor.putInt(totalCountForCom, 0);
                editor.apply();
            } else {

                // Offline, no ad is tried and the counter is not reset, so the next online tap
                // reaches the threshold at once.
                CompleteClick();
            }
        } else {

            CompleteClick();
        }
    }

    /**
     * Final step of every withdraw path, reached directly or from an ad's dismiss or finish
     * callback.
     */
    private void CompleteClick() {

        if (positionClicked == 2) {
            Intent intent = new Intent(this, WithdrawAct.class);
            startActivity(intent);
        }

    }
    /**
     * Adds to the shared click counter without checking the threshold, so back taps bring the next
     * withdraw-triggered ad closer; it only counts when seekingP is "no" and change is "yes".
     */
    public void JustIncrement(){

        if (seekingP.equals("no")){
            if (change.equals("yes")) {
                int i = preferences.getInt(ConstantSaticData.totalCountForCom, 0) + 1;
                editor.putInt(ConstantSaticData.totalCountForCom, i);
                editor.apply();
            }
        }
    }
}
