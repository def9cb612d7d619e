/*
 * Runs a redeem screen where the user trades points kept in default SharedPreferences for a payout
 * order under one of two options. A tap on pytmOpt or pyplOpt sets positionClicked, and
 * CompleteClick checks the stored W_U_SCORE against that option's minimum before it opens the
 * option's form dialog or the sorry dialog. A valid form writes an order under "orders" and a
 * record under "order_user" in the Firebase Realtime Database, lowers the stored score and shows a
 * success dialog whose button plays an ad. Banner, interstitial and Unity ads run alongside, as
 * does looping music gated by W_Volume, and seekingP and change steer the ad fallbacks and the
 * JustIncrement counter.
 */
package dope.scratches.Screens;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import dope.scratches.Model.M_BuySuccess;
import dope.scratches.Model.M_Users;
import dope.scratches.Other.ConstantSaticData;
import dope.scratches.Other.IsInternetAvailableOrNot;
import dope.scratches.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;

import static dope.scratches.Other.ConstantSaticData.W_CHA;
import static dope.scratches.Other.ConstantSaticData.W_F_B;
import static dope.scratches.Other.ConstantSaticData.W_F_V;
import static dope.scratches.Other.ConstantSaticData.W_P;
import static dope.scratches.Other.ConstantSaticData.W_U_SCORE;
import static dope.scratches.Other.ConstantSaticData.W_Volume;
import static dope.scratches.Other.ConstantSaticData.totalCountForCom;

public class WithdrawAct extends AppCompatActivity implements View.OnClickListener {
    TextView head;
    ImageView bck;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Both are read once in onCreate and compared with "no" and "yes" in the ad error paths and in
     * JustIncrement; they default to "", so those conditions fail when the preferences are unset.
     */
    private String seekingP = "", change = "";
    private boolean bannerShowing = false;
    private AdView adView;
    private InterstitialAd fbvideo;
    private DatabaseReference firebasedata, firebase_sec;
    RelativeLayout fb, pytmOpt, pyplOpt;
    Dialog pytmOptDai, pyplOptDai;
    AlertDialog dailogAlert;
    /**
     * 1 means pytmOpt and 2 means pyplOpt; onClick sets it just before CompleteClick reads it, and
     * any other value makes CompleteClick do nothing.
     */
    public int positionClicked = 0;
    int score;
    /**
     * updated holds a dd-MM-yyyy-HH-mm-ss stamp set in StartSoundAndOrderTime and reset by
     * getUniqueId; it is the child key under "orders".
     */
    String uniqueId, updated;
    /**
     * Bound afresh each time OptingPytm inflates its dialog; NewOrder reads num and status, so it
     * only works after that dialog has been built.
     */
    EditText num, fon, status;
    Button brn_Goooo;
    Dialog dialog1;

    SoundPool pool;
    MediaPlayer player;
    private AudioManager manager;
    int soundId;
    /**
     * Half the ring-volume fraction, so it lies between 0 and 0.5.
     */
    float vol;

    /**
     * Used on API 21 and up, with at most six streams playing at once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {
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
     * Older-API path: ten streams on the music stream, with a source quality of 0.
     */
    protected void createSoundPoolWithConstructor() {
        pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or Android throws when the window feature is
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.withdraw_ac);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        new IsInternetAvailableOrNot(WithdrawAct.this).AvailibilityOfNet();
        change = preferences.getString(W_CHA, "");

        seekingP = preferences.getString(ConstantSaticData.seekingP, "");

        // The banner loads only when W_P holds "0" (the default when unset) and a network is
        // present.
        if (preferences.getString(W_P, "0").equals("0")) {
            if (ConstantSaticData.isNetworkAvailable(WithdrawAct.this)) {
                loadBannerAd();
            }
        }
        // Order matters: the database references are used by the form dialogs,
        // StartSoundAndOrderTime sets updated, and LoadInterstitial creates fbvideo, which both ad
        // show methods dereference.
        initFirebaseAndMusic();
        initViews();
        StartSoundAndOrderTime();
        LoadInterstitial();
    }

    /**
     * Creates a new interstitial from the W_F_V placement id and loads it with video caching;
     * showInterstitialAd calls it again after each attempt, so fbvideo is replaced by a fresh
     * object.
     */
    private void LoadInterstitial() {
        fbvideo = new InterstitialAd(this, preferences.getString(W_F_V, ""));
        fbvideo.loadAd(EnumSet.of(CacheFlag.VIDEO));


    }


    /**
     * Adds a 50dp banner, using the W_F_B placement id, to the fb container.
     */
    private void loadBannerAd() {
        fb = findViewById(R.id.fb);
        adView = new AdView(this, preferences.getString(W_F_B, ""), AdSize.BANNER_HEIGHT_50);
        fb.addView(adView);
        adView.loadAd();
    }

    /**
     * Shows the loaded interstitial, or failing that the W_U_V Unity placement when it is ready;
     * if neither is ready nothing is shown.
     */
    private void showInterstitialAd() {
        if (fbvideo.isAdLoaded()) {
            fbvideo.show();
        } else {
            if ((UnityAds.isReady(ConstantSaticData.W_U_V))) {
                showUnityAd();
            }
        }

        // The listener goes on the current fbvideo, and LoadInterstitial below then replaces
        // fbvideo, so these callbacks belong to the ad just shown or attempted, not the next one.
        fbvideo.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                ad.destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the ad is destroyed, and Unity is tried only when seekingP is "no" and
                // change is "yes".
                ad.destroy();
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
     * Prefers the Unity placement and falls back to a loaded interstitial; each path calls the
     * other only after checking that the other network has an ad ready.
     */
    private void showUnityAd() {
        if (UnityAds.isReady(ConstantSaticData.W_U_V)) {
            UnityAds.show(WithdrawAct.this, ConstantSaticData.W_U_V);
        } else if (fbvideo.isAdLoaded()) {
            showInterstitialAd();
        }
        // Runs whether or not an ad was shown, so a Unity ad is requested for the next call.
        UnityAds.load(ConstantSaticData.W_U_V);
    }


    /**
     * Both references point at the database root: firebasedata receives orders and firebase_sec
     * receives order_user records.
     */
    private void initFirebaseAndMusic() {
        firebasedata = FirebaseDatabase.getInstance().getReference();
        firebase_sec = FirebaseDatabase.getInstance().getReference();
        // Music is created only when W_Volume is true; otherwise player stays null, which the
        // lifecycle methods guard against.
        if (preferences.getBoolean(W_Volume, false)) {
            player = MediaPlayer.create(this, R.raw.main1);
            player.setLooping(true); // Set looping

            player.start();
        }
    }

    /**
     * Sets vol, builds the sound pool for the running API level, loads main1 into it and stamps
     * updated.
     */
    public void StartSoundAndOrderTime() {
        manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // half of the current ring volume
        float actualVolume = manager.getStreamVolume(AudioManager.STREAM_RING);
        float maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Example: a ring volume of 4 out of a maximum of 7 gives 0.571, which is halved to about
        // 0.286.
        vol = actualVolume / maxVolume;
        vol = vol / 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }
        // SoundPool loading is asynchronous; soundId is the pool's handle for the sample.
        soundId = pool.load(this, R.raw.main1, 1);
        // First stamp only; getUniqueId refreshes it before each order is written.
        updated = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss").format(new Date());
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A local class, so each resume gets a listener bound to this activity; when Unity reports
        // an error it falls back to the interstitial under the same "yes" and "no" pairing.
        class UnityAdsListener implements IUnityAdsListener {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                if (change.equals("yes") && seekingP.equals("no")) {
                    showInterstitialAd();
                }
            }

        }

        // Unity is initialized once per process; later resumes only swap in a new listener so
        // callbacks reach this instance.
        if (!UnityAds.isInitialized()) {
            UnityAdsListener unityAdsListener = new UnityAdsListener();
            UnityAds.initialize(WithdrawAct.this, ConstantSaticData.unityGameID, unityAdsListener, ConstantSaticData.testMode);
        } else {
            UnityAds.setListener(new UnityAdsListener());
        }
        // Restarts music that onPause paused; after onStop the player was recreated but not
        // started, so this line also starts it again.
        if (preferences.getBoolean(W_Volume, false) && player != null)
            player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (preferences.getBoolean(W_Volume, false) && player != null)
            player.pause();
    }


    /**
     * Sets the header text and sends back, pytmOpt and pyplOpt taps to onClick.
     */
    public void initViews() {
        head = findViewById(R.id.head);
        head.setText("Redeem Now");
        bck = findViewById(R.id.bck);
        bck.setOnClickListener(this);
        pytmOpt = findViewById(R.id.pytmOpt);
        pytmOpt.setOnClickListener(this);
        pyplOpt = findViewById(R.id.pyplOpt);
        pyplOpt.setOnClickListener(this);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bck:
                // The counter is bumped before the screen closes.
                JustIncrement();
                onBackPressed();
                break;
            case R.id.pyplOpt:
                positionClicked = 2;
                CompleteClick();
                break;
            case R.id.pytmOpt:
                positionClicked = 1;
                CompleteClick();
                break;
        }
    }

    /**
     * Builds a new sorry dialog on each call; its button closes the dialog and bumps the counter
     * through JustIncrement.
     */
    public void LessPointsErr() {
        if (dialog1 != null) {
            dialog1 = null;
        }
        dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.sorry_dai);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        brn_Goooo = dialog1.findViewById(R.id.brn_Goooo);
        brn_Goooo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog1.isShowing())
                    dialog1.dismiss();
                JustIncrement();

            }
        });
        dialog1.show();
    }

    /**
     * Three fields: num and fon must match exactly, and status holds the points to redeem.
     * Example: status "1500" with a stored score of 2000 leaves 500, so the order is written and
     * the score becomes 500. Status "abc" parses to 0 and fails the 1000 minimum, and status
     * "1000" with a score of 800 gives -200 and is refused.
     */
    public void OptingPytm() {
        try {
            pytmOptDai = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            pytmOptDai.setCancelable(true);
            View v = getLayoutInflater().inflate(R.layout.pytm_dai, null);
            TextView redeemNow = v.findViewById(R.id.redeemNow);
            num = v.findViewById(R.id.num);
            fon = v.findViewById(R.id.fon);
            status = v.findViewById(R.id.status);
            pytmOptDai.setContentView(v);
            redeemNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(num.getText()) && !TextUtils.isEmpty(fon.getText())
                            && !TextUtils.isEmpty(status.getText())) {
                        if (num.getText().toString().equals(fon.getText().toString())) {
                            // Points that are no int read as 0, which the minimum refuses.
                            int pointsNeedToRedeem = 0;
                            try {
                                pointsNeedToRedeem = Integer.parseInt(String.valueOf(status.getText()));
                            } catch (NumberFormatException e) {
                            }
                            int presentPoints = preferences.getInt(W_U_SCORE, 0);
                            // 1000 is this option's minimum, the same figure CompleteClick checks
                            // before opening the dialog.
                            if (pointsNeedToRedeem >= 1000) {
                                int remaningPoints = presentPoints - pointsNeedToRedeem;
                                if (remaningPoints >= 0) {
                                    // This must come before NewOrder and the write below, because
                                    // it sets both uniqueId and the updated key they use.
                                    uniqueId = getUniqueId();
                                    // The order is stored at orders/<updated>, keyed by the
                                    // redeem-time stamp.
                                    firebasedata.child("orders").child(updated).setValue(NewOrder());
                                    M_Users m_Users = new M_Users();
                                    // push() builds a unique key on the client, which also serves
                                    // as the record's key under order_user.
                                    m_Users.setPrimaryKey(firebase_sec.child("order_user").push().getKey());
                                    m_Users.setTotlrew(String.valueOf(pointsNeedToRedeem));
                                    m_Users.setUniqueId(uniqueId);
                                    m_Users.setWhichOption("PayTm");
                                    m_Users.setFon(EncodeKey(num.getText().toString()));
                                    firebase_sec.child("order_user").child("").child(m_Users.getPrimaryKey()).setValue(m_Users);

                                    // The score drops once the writes have been issued; Firebase
                                    // writes are asynchronous, so this is not a confirmation from
                                    // the server.
                                    editor.putInt(W_U_SCORE, remaningPoints);
                                    editor.apply();
                                    pytmOptDai.dismiss();
                                    Toast.makeText(WithdrawAct.this, "Thank you ! We are working on your redeem", Toast.LENGTH_SHORT).show();
                                    ShowSuccess(uniqueId);
                                } else
                                    Toast.makeText(WithdrawAct.this, "You Can not Redeems More than Your Points..!!", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(WithdrawAct.this, "Sorry! Please Check Your points to redeem", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(WithdrawAct.this, "Please check your Mobile Number.", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(WithdrawAct.this, "Please enter details", Toast.LENGTH_SHORT).show();
                }
            });
            pytmOptDai.show();
        } catch (Exception e) {
        }
    }

    public static String EncodeKey(String key) {
        return key.replace(".", ",");
    }

    public String getUniqueId() {
        // Taken afresh, to the second, for each redeem, so that each order keeps its own node and id.
        updated = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss").format(new Date());
        // Dropping the dashes turns dd-MM-yyyy-HH-mm-ss into the fourteen digits ddMMyyyyHHmmss,
        // which is shown to the user as the reference id.
        String myKey = updated.replaceAll("-", "");
        return myKey;
    }

    /**
     * Built from the pytmOpt dialog's fields as they stand, with the encoded number, the current
     * uniqueId and the raw points text.
     */
    public M_BuySuccess NewOrder() {
        return new M_BuySuccess(EncodeKey(num.getText().toString()), uniqueId, status.getText().toString());
    }

    /**
     * The dialog cannot be cancelled, so only its button closes it; the button then plays an ad,
     * interstitial first when W_P is "0" and Unity first otherwise, including when W_P is unset,
     * because the default here is "".
     */
    private void ShowSuccess(final String uniqueId) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(WithdrawAct.this).inflate(R.layout.sucess_dai, viewGroup, false);
        TextView order_reference_id = dialogView.findViewById(R.id.order_reference_id);
        brn_Goooo = dialogView.findViewById(R.id.brn_Goooo);
        order_reference_id.setText(uniqueId);
        brn_Goooo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dailogAlert != null)
                    dailogAlert.dismiss();
                if (preferences.getString(W_P, "").equals("0")) {
                    showInterstitialAd();
                } else {
                    showUnityAd();
                }
            }
        });
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialogView);
        dailogAlert = dialog.create();
        dailogAlert.setCancelable(false);
        dailogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogAlert.show();
    }

    /**
     * One account field and a points field, with a minimum of 5000 and no confirm field. Here the
     * score is lowered and the success dialog shown before the database writes are issued.
     * Example: a stored score of 6000 and an entry of 5000 leave 1000.
     */
    public void OptingPypl() {
        try {
            pyplOptDai = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            pyplOptDai.setCancelable(true);
            View v = getLayoutInflater().inflate(R.layout.paypl_dai, null);
            TextView titleDialog = v.findViewById(R.id.titleDialog);
            TextView tvNote = v.findViewById(R.id.tvNote);
            ImageView ivRedeem = v.findViewById(R.id.ivRedeem);
            TextView redeemNow = v.findViewById(R.id.redeemNow);
            final EditText tvNumber = v.findViewById(R.id.editText1);
            final EditText tvPoint = v.findViewById(R.id.editText2);

            pyplOptDai.setContentView(v);
            redeemNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(tvNumber.getText()) && !TextUtils.isEmpty(tvPoint.getText())) {
                        if (tvNumber.getText().length() != 0) {
                            int pointsNeedToRedeem = 0;
                            try {
                                pointsNeedToRedeem = Integer.parseInt(String.valueOf(tvPoint.getText()));
                            } catch (NumberFormatException e) {
                            }
                            int presentPoints = preferences.getInt(W_U_SCORE, 0);
                            if (pointsNeedToRedeem >= 5000) {
                                int remaningPoints = presentPoints - pointsNeedToRedeem;
                                if (remaningPoints >= 0) {
                                    editor.putInt(W_U_SCORE, remaningPoints);
                                    editor.apply();
                                    uniqueId = getUniqueId();
                                    ShowSuccess(uniqueId);

                                    // The order is nested one level deeper than for pytmOpt, at
                                    // orders/<updated>/<encoded account>.
                                    firebasedata.child("orders").child(updated).child(EncodeKey(tvNumber.getText().toString())).setValue(new M_BuySuccess(EncodeKey(tvNumber.getText().toString()), uniqueId, tvPoint.getText().toString()));
                                    M_Users m_Users = new M_Users();
                                    m_Users.setPrimaryKey(firebase_sec.child("order_user").push().getKey());
                                    m_Users.setTotlrew(String.valueOf(pointsNeedToRedeem));
                                    m_Users.setUniqueId(uniqueId);
                                    // Unlike the pytmOpt path, this path shows no toast, only the
                                    // success dialog.
                                    m_Users.setWhichOption("Pay Pal");
                                    m_Users.setFon(EncodeKey(tvNumber.getText().toString()));
                                    firebase_sec.child("order_user").child("").child(m_Users.getPrimaryKey()).setValue(m_Users);
                                    pyplOptDai.dismiss();

                                } else
                                    Toast.makeText(WithdrawAct.this, "You Can not Redeems More than Your Points..!!", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(WithdrawAct.this, "Sorry! Please check Your points to redeem", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(WithdrawAct.this, "Please check your mobile number", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(WithdrawAct.this, "Please enter details", Toast.LENGTH_SHORT).show();
                }
            });
            pyplOptDai.show();
        } catch (Exception e) {
        }
    }

    /**
     * Releases the sound pool; the music player is stopped, released and replaced with a fresh
     * looping player that is not started, so onResume can start it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (pool != null)
            pool.release();
        if (preferences.getBoolean(W_Volume, false) && player != null) {
            player.stop();
            player.release();
            player = MediaPlayer.create(this, R.raw.main1);
            player.setLooping(true);
        }
    }

    /**
     * Releases audio, then destroys both ad objects; their destroy calls sit in a try block, so a
     * failure there only prints a trace.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pool != null)
            pool.release();
        if (preferences.getBoolean(W_Volume, false)) {
            if (player != null) {
                player.release();
                player = null;
            }
        }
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
     * Checks the stored score against the option's minimum before any form is shown; the form then
     * checks the amount entered. Example: with a score of 3000, pytmOpt opens its form while
     * pyplOpt shows the sorry dialog.
     */
    private void CompleteClick() {
        switch (positionClicked) {
            case 1:
                score = preferences.getInt(W_U_SCORE, 0);
                if (score >= 1000)
                    OptingPytm();
                else
                    LessPointsErr();
                break;
            case 2:
                score = preferences.getInt(W_U_SCORE, 0);
                if (score >= 5000)
                    OptingPypl();
                else
                    LessPointsErr();
                break;
        }

    }

    /**
     * Adds one to totalCountForCom only when seekingP is "no" and change is "yes"; it is called
     * from the back button and from the sorry dialog's button.
     */
    public void JustIncrement() {
        if (seekingP.equals("no") && change.equals("yes")) {
            int preImprCount = preferences.getInt(totalCountForCom, 0) + 1;
            editor.putInt(totalCountForCom, preImprCount);
            editor.apply();
        }
    }


}
