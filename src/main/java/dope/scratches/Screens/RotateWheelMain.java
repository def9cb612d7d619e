/*
 * Runs a ten-slice prize wheel: a tap spins it to a random slice, and the slice's points go into a
 * stored score once the player confirms in a dialog. Score, spins left (default 10), the lock flag
 * "rewardSetup2" and the lock deadline "rewardedTime2" all live in the default SharedPreferences.
 * Each spin uses one spin, and when the count reaches zero the wheel locks for one hour. While
 * locked, a Timer ticks every second to show the time left and refills the spins to 10 when the
 * deadline passes. onResume rebuilds the Timer and the labels from preferences, and onPause
 * cancels the timer and clears the spin guard.
 */
package dope.scratches.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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
import android.widget.Toast;

import dope.scratches.InitiateSpinner.ModelWheel.StuffsForPie;
import dope.scratches.InitiateSpinner.WheelStuffView;
import dope.scratches.Other.ConstantSaticData;
import dope.scratches.Other.IsInternetAvailableOrNot;
import dope.scratches.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RotateWheelMain extends AppCompatActivity implements View.OnClickListener {
    TextView pointsYours,olds;
    ImageView spinthewheel;
    MediaPlayer player;
    Timer timer;
    /**
     * Guards against overlapping spins. It is set in onClick before Spin runs.
     */
    boolean isSpinning=false;
    /**
     * dialog holds the prize dialog from ShowAddToBalance, and dialog1 holds the no-spins dialog
     * from PleaseWait.
     */
    Dialog dialog,dialog1;

    RelativeLayout timerLayout;
    SharedPreferences preferences;
    TextView timespace;
    /**
     * Both are read once in onCreate, and JustIncrement compares them. A later change to either
     * preference is not seen until the activity is created again.
     */
    private String change,seekingP="";
    SharedPreferences.Editor editor;
    ImageView backButton;
    WheelStuffView wheelStuffView;
    /**
     * list and pointlist are filled in the same order, so pointlist.get(i) always equals
     * list.get(i).points. The wheel's 1-based index i+1 maps to pointlist.get(i).
     */
    List<StuffsForPie> list=new ArrayList<>();
    List<String> pointlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are applied before setContentView, because a
        // window feature must be requested before content is added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            setContentView(R.layout.rotatewheelmain_ac);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(RotateWheelMain.this,FirstMain.class));
        }

        // This one preferences instance and its single editor are shared by every method below,
        // and each write is followed by apply.
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        editor=preferences.edit();
        change=preferences.getString(ConstantSaticData.W_CHA,"");
        seekingP=preferences.getString(ConstantSaticData.seekingP,"");
        new IsInternetAvailableOrNot(RotateWheelMain.this).AvailibilityOfNet();
        initPlayer();
        initViews();
        isSpinning=false;

    }

    public void initPlayer() {
        // A player exists only while the volume preference is on. Every use checks for null. The
        // player it replaces is released.
        if (preferences.getBoolean(ConstantSaticData.W_Volume,false)) {
            if (player!=null) {
                player.release();
            }
            player=MediaPlayer.create(this,R.raw.main_3);
            player.setLooping(false);
        }
    }

    /**
     * Builds the ten slices in display order and hands them to the wheel, then registers the
     * callback that runs when the wheel stops. Read from index 1 to 10, the slices are worth 1, 6,
     * 2, 7, 3, 1, 4, 2, 5 and 3 points.
     */
    public void initViews() {

        backButton =findViewById(R.id.bck);
        backButton.setOnClickListener(RotateWheelMain.this);

        spinthewheel =findViewById(R.id.spinthewheel);
        spinthewheel.setOnClickListener(RotateWheelMain.this);
        wheelStuffView =findViewById(R.id.wheel);
        timespace=findViewById(R.id.spacefortime);
        olds=findViewById(R.id.olds);
        pointsYours =findViewById(R.id.points);


        StuffsForPie s1=new StuffsForPie();
        s1.points="1";
        s1.img=R.drawable.a;
        s1.color=0xFFFFF3E0;
        list.add(s1);
        // Each add uses an index equal to the list's current size, so every add here appends.
        pointlist.add(0,"1");

        StuffsForPie s2=new StuffsForPie();
        s2.points="6";
        s2.img=R.drawable.b;
        s2.color=0xFFFFE0B2;
        list.add(s2);
        pointlist.add(1,"6");

        StuffsForPie s3=new StuffsForPie();
        s3.points="2";

        s3.img=R.drawable.c;
        s3.color=0xFFFFCC80;
        list.add(s3);
        pointlist.add(2,"2");

        StuffsForPie s4=new StuffsForPie();
        s4.points="7";
        s4.img=R.drawable.d;
        s4.color=0xFFFFF3E0;
        list.add(s4);
        pointlist.add(3,"7");

        StuffsForPie s5=new StuffsForPie();
        s5.points="3";

        s5.img=R.drawable.e;
        s5.color=0xFFFFE0B2;
        list.add(s5);
        pointlist.add(4,"3");

        StuffsForPie s6=new StuffsForPie();
        s6.points="1";
        s6.img=R.drawable.f;
        s6.color=0xFFFFCC80;
        list.add(s6);
        pointlist.add(5,"1");


        StuffsForPie s7=new StuffsForPie();
        s7.points="4";

        s7.img=R.drawable.g;
        s7.color=0xFFFFF3E0;
        list.add(s7);
        pointlist.add(6,"4");

        StuffsForPie s8=new StuffsForPie();
        s8.points="2";

        s8.img=R.drawable.h;
        s8.color=0xFFFFE0B2;
        list.add(s8);
        pointlist.add(7,"2");


        StuffsForPie s9=new StuffsForPie();
        s9.points="5";

        s9.img=R.drawable.i;
        s9.color=0xFFFFCC80;
        list.add(s9);
        pointlist.add(8,"5");


        StuffsForPie s10=new StuffsForPie();
        s10.points="3";

        s10.img=R.drawable.j;
        s10.color=0xFFFFE0B2;
        list.add(s10);
        pointlist.add(9,"3");

        // The slice data is set first, before the round count and the listener.
        wheelStuffView.setData(list);
        wheelStuffView.setRound(getRoundCount());
        wheelStuffView.setLuckyRoundItemSelectedListener(new WheelStuffView.roundInterface() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                if (preferences.getBoolean(ConstantSaticData.W_Volume,false)) {
                    if (player!=null) {
                        player.stop();
                        initPlayer();
                    }
                }

                try {
                    isSpinning=false;
                    // wheel indices start at 1
                    ShowAddToBalance(pointlist.get(index - 1));
                } catch (Exception e) {}

            }
        });



    }

    /**
     * millis is an absolute deadline in epoch milliseconds, not a duration. The task first runs at
     * once and then every 1000 ms on the Timer's own background thread.
     */
    public void StartCountdown(final long millis) {
         if (timer!=null)
        {
            timer.cancel();
            timer=null;
            // A cancelled Timer cannot be scheduled again, so a fresh one replaces it. This method
            // relies on timer being non-null already, which setupTimerLayout ensures in
            // onResume.
            timer=new Timer();
        }
        timer.schedule(new TimerTask()
        {
            public void run() {
                try {
                    // Only this string is computed off the main thread. All preference writes and
                    // view updates happen inside runOnUiThread.
                    final String remaining=TimeLeft(millis,System.currentTimeMillis());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // countdown finished, or its deadline passed between ticks: reset
                                // the spins
                                if (remaining.equals("00:00:01") || System.currentTimeMillis() >= millis) {
                                    // On expiry the lock flags are cleared, the timer is stopped
                                    // and spins are refilled to 10.
                                    editor.putBoolean("rewardSetup2", false);
                                    editor.putBoolean(ConstantSaticData.W_Check_F2, false);
                                    editor.apply();

                                    timer.cancel();
                                    editor.putInt(ConstantSaticData.W_S_Left, 10);
                                    editor.apply();
                                    // apply updates the in-memory preferences at once, so this
                                    // read returns the 10 just written.
                                    int spinsLeft = preferences.getInt(ConstantSaticData.W_S_Left,10);

                                    timespace.setText(String.valueOf(spinsLeft));
                                    timerLayout.setVisibility(View.VISIBLE);
                                } else {
                                    // While time remains, W_Check_F2 is rewritten as true on every
                                    // tick, and timespace shows "HH:MM:SS".
                                    editor.putBoolean(ConstantSaticData.W_Check_F2, true);
                                    editor.apply();
                                    timespace.setText(remaining);
                                }

                        }
                    });
                }
                catch (Exception e){ e.printStackTrace();}

            }
        },0,1000);
    }

    /**
     * Returns milli1 minus milli2, split into whole hours, minutes mod 60 and seconds mod 60, with
     * each part padded to two digits. For example, 3,725,000 ms gives 1 h, 62 min mod 60 = 2 and
     * 3725 s mod 60 = 5, so "01:02:05". Hours do not wrap at 24, and 100 hours or more gives three
     * digits. A negative difference gives negative parts such as "00:00:-1", which the caller's
     * ">= millis" check catches.
     */
    public   String TimeLeft(long milli1,long milli2) {

        long rewardedTime = milli1;
        long curTime = milli2;
        long finalTme = rewardedTime - curTime;
        int hhh = (int) ((finalTme / (1000 * 60 * 60)) ),
                mmm = (int) ((finalTme / (1000 * 60)) % 60 ),
                sss = (int) ((finalTme / 1000) % 60 );

        String realIsHHH = String.valueOf(hhh),
                realIsMMM = String.valueOf(mmm),
                realIsSSS = String.valueOf(sss);
        if (String.valueOf(hhh).length() == 1) realIsHHH = "0" + String.valueOf(hhh);
        if (String.valueOf(mmm).length() == 1) realIsMMM = "0" + String.valueOf(mmm);
        if (String.valueOf(sss).length() == 1) realIsSSS = "0" + String.valueOf(sss);

        return   realIsHHH + ":" + realIsMMM + ":" + realIsSSS;

    }



    /**
     * nextInt(10) + 1 gives 1..10, which matches the wheel's 1-based index. A new Random is
     * created on each call.
     */
    private int pickRandomIndex() {
        return new Random().nextInt(list.size() ) + 1;
    }

    private int getRoundCount() {
        return 3;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.bck:
                JustIncrement();
                onBackPressed();
                break;
            case R.id.spinthewheel:
                // isSpinning blocks a second tap while the wheel turns. It is cleared when a slice
                // is selected, when the lock turns the tap away and in onPause.
                if (isSpinning) {
                    Toast.makeText(RotateWheelMain.this,"Please wait...",Toast.LENGTH_SHORT).show();
                }
                else {
                    isSpinning=true;
                    Spin(1);
                }
                JustIncrement();
                break;
        }
    }

    public void CheckLock() {
        // If no deadline is stored, the default 0 is always in the past, so the wheel is treated
        // as unlocked.
        long milli1 = preferences.getLong("rewardedTime2", 0);

        if (System.currentTimeMillis() > milli1) {

            editor.putBoolean(ConstantSaticData.W_Check_F2, false);
            editor.putBoolean("rewardSetup2", false);
            editor.apply();
            timerLayout.setVisibility(View.GONE);
        } else {

            // From Spin, the deadline was just set one hour ahead, so this branch runs and the
            // countdown starts.
            StartCountdown(milli1);
            editor.putBoolean(ConstantSaticData.W_Check_F2, true);
            editor.putBoolean("rewardSetup2", true);
            editor.apply();
            timerLayout.setVisibility(View.VISIBLE);


        }
    }

    public long OneHourDiff() {
        // Returns the current instant plus one hour, in epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY,1);

        long milli = calendar.getTimeInMillis();
        return milli;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The player is recreated on each resume, so a volume setting changed elsewhere takes
        // effect here.
        initPlayer();
        new IsInternetAvailableOrNot(this).AvailibilityOfNet();
        // setupTimerLayout must run first. It looks up timerLayout and creates timer, and
        // restoreSpinState and StartCountdown use both.
        setupTimerLayout();
        restoreSpinState();
    }


    private void restoreSpinState() {
        try {
            // "rewardSetup2" marks the one-hour lock. While the lock time is still ahead, olds
            // shows 0 and the countdown runs. Once it has passed, both flags are cleared and the
            // spins are refilled to 10, as at the countdown's end.
            if (preferences.getBoolean("rewardSetup2", false)) {
                long milli1 = preferences.getLong("rewardedTime2", 0);
                if (System.currentTimeMillis() > milli1) {
                    editor.putBoolean(ConstantSaticData.W_Check_F2, false);
                    editor.putBoolean("rewardSetup2", false);
                    editor.putInt(ConstantSaticData.W_S_Left, 10);
                    editor.apply();
                    int spinsLeft = preferences.getInt(ConstantSaticData.W_S_Left, 10);
                    timespace.setText(String.valueOf(spinsLeft));
                    olds.setText(String.valueOf(spinsLeft));
                    timerLayout.setVisibility(View.GONE);
                } else {
                    StartCountdown(milli1);
                    editor.putBoolean(ConstantSaticData.W_Check_F2, true);
                    editor.putBoolean("rewardSetup2", true);
                    editor.apply();
                    olds.setText("0");
                    timerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // With no lock, both labels show the stored spins left, 10 if none was ever
                // stored. Any exception in this method is swallowed, which leaves the labels
                // unchanged.
                editor.putBoolean(ConstantSaticData.W_Check_F2, false);
                editor.apply();
                int spinsLeft = preferences.getInt(ConstantSaticData.W_S_Left, 10);
                timespace.setText(String.valueOf(spinsLeft));
                olds.setText(String.valueOf(spinsLeft));
            }
        } catch (Exception ignored) {}
    }

    private void setupTimerLayout() {
        // A new Timer is needed because onPause cancelled the previous one. The layout is hidden
        // first, and restoreSpinState then shows it only while locked.
        timer = new Timer();
        timerLayout = findViewById(R.id.timerLayoutForSpinDisguise);
        timerLayout.setVisibility(View.GONE);
        try {
            if (preferences != null) {
                int curr = preferences.getInt(ConstantSaticData.W_U_SCORE, 0);
                // Shows the stored score, 0 if none was saved yet.
                pointsYours.setText(String.valueOf(curr));
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
     protected void onPause() {
        super.onPause();
        // A sound still playing is stopped, and the player is recreated so the next start begins
        // cleanly.
        if (preferences.getBoolean(ConstantSaticData.W_Volume,false)) {

            if (player!=null) {
                if (player.isPlaying()) {
                    player.stop();
                    initPlayer();
                }
            }

        }
         isSpinning=false;
        // onResume starts the countdown again on a new Timer.
        if (timer!=null) {
            timer.cancel();
        }
    }
    /**
     * Shows the won points in a cancelable dialog. The score is raised only when AddToBalance is
     * tapped, so closing the dialog any other way credits nothing.
     */
    public void ShowAddToBalance(final String points) {

        try {
            dialog=new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setCancelable(true);
            View view= getLayoutInflater().inflate(R.layout.congo_dai,null);
            TextView yourSc=view.findViewById(R.id.yourSc);
            yourSc.setText(points);
            ImageView addToBalance=view.findViewById(R.id.AddToBalance);
            addToBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // points always comes from pointlist, so it parses as a small integer. For
                        // example, a stored score of 12 plus "7" saves 19 under W_U_SCORE.
                        int won=Integer.parseInt(points);
                        // Spin has already taken one spin off, so olds now shows the lowered
                        // count.
                        int spinsLeft=preferences.getInt(ConstantSaticData.W_S_Left,10);
                        olds.setText(String.valueOf(spinsLeft));
                        int score=preferences.getInt(ConstantSaticData.W_U_SCORE,0);
                        score=score+won;
                        pointsYours.setText(String.valueOf(score));
                        editor.putInt(ConstantSaticData.W_U_SCORE,score);
                        editor.apply();

                       dialog.dismiss();
                       dialog=null;

                    }
                    catch (Exception e){}
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(view);
            dialog.show();
        }
        catch (Exception e){}

    }

    /**
     * Shown when a spin is tapped while the one-hour lock is on. The labels set below replace the
     * layout's text.
     */
    public void PleaseWait() {

        if (dialog1 != null) dialog1 = null;
        dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.dialog_main_all_layout);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView title, content;
        final Button ok, cancel;

        title = dialog1.findViewById(R.id.title);
        content = dialog1.findViewById(R.id.content);
        ok = dialog1.findViewById(R.id.ok);
        cancel = dialog1.findViewById(R.id.cancel);

        title.setText("Sorry..!");
        content.setText("Sorry! You have not enough Spins !\nYou can earn more spin by Earn Spin section");
        ok.setText("Okay");
        cancel.setText("Close");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close counts through JustIncrement only when the dialog was showing. Okay counts
                // on every tap.
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                    JustIncrement();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1.isShowing())
                    dialog1.dismiss();
                JustIncrement();
            }
        });

        dialog1.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here and in initPlayer. After this it is set to null so no
        // later call touches a released instance.
        if (player!=null)
        {
            player.release();
            player=null;
        }
    }

    /**
     * Only button value 1 does anything. If the lock flag is set, the guard is cleared and the
     * no-spins dialog is shown instead of spinning.
     */
    private void Spin(int button ) {

        if (button==1)
        {
            new IsInternetAvailableOrNot(this).AvailibilityOfNet();
            // initPlayer runs before each spin, so the sound comes from a newly created player.
            initPlayer();
            try {
                if (preferences.getBoolean("rewardSetup2",false)) {
                    isSpinning=false;
                    PleaseWait();
                }
                else
                {
                    if (preferences.getBoolean(ConstantSaticData.W_Volume,false)) {
                        try {
                            if (player!=null)
                                player.start();
                        }catch (Exception e){}
                    }

                    // The count is lowered before the wheel turns. With nothing stored, the
                    // default 10 means the first spin saves 9. A stored 1 becomes 0 and locks the
                    // wheel.
                    int spinsLeft=preferences.getInt(ConstantSaticData.W_S_Left,10);
                    spinsLeft=spinsLeft-1;
                    editor.putInt(ConstantSaticData.W_S_Left,spinsLeft);
                    editor.apply();

                    int index=pickRandomIndex();
                    // The target slice is chosen here, and the wheel's listener later reports this
                    // same index so the matching points can be shown.
                    wheelStuffView.startLuckyWheelWithTargetIndex(index);

                    // out of spins: lock the wheel for one hour
                    if (spinsLeft==0) {
                        // The deadline is stored as epoch milliseconds, one hour from now, and
                        // CheckLock then starts the countdown toward it.
                        editor.putLong("rewardedTime2", OneHourDiff());
                        editor.putBoolean("rewardSetup2",true
                        );
                        editor.apply();
                        timerLayout.setVisibility(View.VISIBLE);
                        CheckLock();
                    }
                }
            }
            catch (Exception e){}
        }
    }
    /**
     * Adds one to totalCountForCom only when seekingP is "no" and change is "yes". Both default to
     * "" when unset, and then nothing is counted.
     */
    public void JustIncrement() {

        if (seekingP.equals("no") && change.equals("yes") ) {
            int k=preferences.getInt(ConstantSaticData.totalCountForCom,0);
            k=k+1;
            editor.putInt(ConstantSaticData.totalCountForCom,k);
            editor.apply();
        }

    }
}
