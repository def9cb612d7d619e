/*
 * Shows a full-screen splash for two seconds, starts both ad SDKs and subscribes to the "mult"
 * node of Firebase Realtime Database. Each snapshot of that node is copied into default
 * SharedPreferences under the keys ScratchCardAct reads for ad units, the banner switch, fallback
 * flags and the wallet ad threshold. After the delay it opens FirstMain and finishes. The value
 * listener stays registered, so later changes to the node are written even after the splash is
 * gone.
 */
package dope.scratches.Screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

public class SplashAct extends AppCompatActivity {
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    TextView text;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content is set.
        initScreen();

        setContentView(R.layout.splash_ac);

        //Preference by default
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();


        AudienceNetworkAds.initialize(this);
        UnityAdsListener mlistener = new UnityAdsListener();
        // The listener here ignores every callback; ScratchCardAct installs its own in onResume.
        UnityAds.initialize(this, ConstantSaticData.unityGameID, mlistener, ConstantSaticData.testMode);

        initFirebase();

        //Open main activity after delay
        openMainAfterDelay();

        //Start fade in text animation
        startTextFadeIn();
    }

    private void initFirebase() {

        // The text view is bound here, so initFirebase must run before startTextFadeIn uses it.
        text = findViewById(R.id.text);

        progressBar = findViewById(R.id.progressBar);

        progressBar.setVisibility(View.VISIBLE);

        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference().child("mult");

        AudienceNetworkAds.initialize(this);


        // Without a network no listener is added, and the preferences keep earlier values or their
        // defaults.
        if (ConstantSaticData.isNetworkAvailable(this)){

            databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // String.valueOf turns a missing child into the text "null", which matches
                    // none of the "0", "yes" or "no" checks.
                    editor.putString(ConstantSaticData.W_P, String.valueOf(dataSnapshot.child("wp").getValue()));
                    editor.putString(ConstantSaticData.W_F_B, String.valueOf(dataSnapshot.child("wfb").getValue()));
                    editor.putString(ConstantSaticData.W_F_V, String.valueOf(dataSnapshot.child("wfv").getValue()));
                    editor.putString(ConstantSaticData.W_CHA, String.valueOf(dataSnapshot.child("wcha").getValue()));
                    // A missing or non-numeric wc makes parseInt throw, so apply isn't reached for
                    // that snapshot.
                    editor.putInt(ConstantSaticData.totalCountForFire, Integer.parseInt(String.valueOf(dataSnapshot.child("wc").getValue())));
                    editor.putString(ConstantSaticData.seekingP, String.valueOf(dataSnapshot.child("seeking").getValue()));
                    editor.apply();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    private void startTextFadeIn() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        text.startAnimation(anim);
    }

    private void initScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void openMainAfterDelay() {
        // Fires after 2000 ms whether or not Firebase data has arrived; values that arrive later
        // are still saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashAct.this, FirstMain.class));
                finish();

            }
        }, 2000);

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

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
}
