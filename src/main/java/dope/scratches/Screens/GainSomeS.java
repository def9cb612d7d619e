/*
 * Runs a prize wheel: each tap on the spin button takes one spin from a stored quota of five and
 * spins the wheel to a random segment. When the wheel stops, a dialog offers to add that segment's
 * points to a stored balance. All state lives in the default SharedPreferences: the quota, the
 * balance, a lock flag and a lock deadline. When the quota reaches zero, a deadline three minutes
 * ahead is saved, and a once-a-second Timer shows the countdown until it clears the lock and
 * restores the quota. onResume creates the Timer that StartCountdown schedules on, and onPause
 * cancels it.
 */
package dope.scratches.Screens;

import android.app.Dialog;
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

public class GainSomeS extends AppCompatActivity implements View.OnClickListener {

    /**
     * Points string of the segment the wheel last stopped on, set by the wheel listener.
     */
    public String wonSpins = "0";
    ImageView bck, spinthewheel;
    WheelStuffView wheel;
    /**
     * Filled in step with listofscore, so listofscore.get(i) is the points of listofarray.get(i).
     */
    List<StuffsForPie> listofarray = new ArrayList<>();
    List<String> listofscore = new ArrayList<>();
    TextView olds, oldremaining, spacefortime;
    Dialog dialog1, balanceDialog;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    MediaPlayer player;
    Timer timer;
    RelativeLayout timerLayout;
    /**
     * Guards against a second spin while the wheel is turning; set on a tap and cleared by the
     * wheel result, the lock path and onPause.
     */
    boolean spinInProgress = false;
    /**
     * Both are read once in onCreate and compared only in JustIncrement, so later changes to these
     * preferences are not seen by this screen.
     */
    private String change, seekingP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // set full screen
        setContentView(R.layout.gainsomespin_ac);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // With the empty-string defaults, JustIncrement counts nothing unless these keys hold
        // exactly "yes" and "no".
        change = preferences.getString(ConstantSaticData.W_CHA, "");
        seekingP = preferences.getString(ConstantSaticData.seekingP, "");


        initViews();
        // Must come after preferences is assigned, since StartVolume reads the volume flag from
        // it.
        StartVolume();
        spinInProgress = false;
    }

    /**
     * Makes a new player only while the volume preference is on, releasing the one it replaces. A
     * MediaPlayer cannot be started again after stop() without preparing it, so callers rebuild it
     * here after stopping.
     */
    public void StartVolume() {
        if (preferences.getBoolean(ConstantSaticData.W_Volume, false)) {
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(this, R.raw.main_3);
            player.setLooping(false); // Set looping
        }


    }

    /**
     * Looks up the views and builds the ten-segment wheel, then registers the listener that turns
     * a stopped wheel into a reward dialog.
     */
    public void initViews() {
        bck = findViewById(R.id.bck);
        bck.setOnClickListener(this);
        spinthewheel = findViewById(R.id.spinthewheel);
        spinthewheel.setOnClickListener(this);
        wheel = findViewById(R.id.wheel);
        spacefortime = findViewById(R.id.spacefortime);
        olds = findViewById(R.id.olds);
        oldremaining = findViewById(R.id.oldremaining);
        spacefortime = findViewById(R.id.spacefortime);
        timerLayout = findViewById(R.id.timerLayoutForSpinDisguise);
        // Stays hidden until onResume or a spin finds an active lock.
        timerLayout.setVisibility(View.GONE);

        // Each segment carries its points text, an icon and a background colour; the colours cycle
        // through three shades of orange.
        StuffsForPie fp = new StuffsForPie();
        fp.points = "2";
        fp.img = R.drawable.s_1;
        fp.color = 0xFFFFF3E0;
        listofarray.add(fp);
        // The explicit insert position always equals the current list size, so these adds just
        // append.
        listofscore.add(0, "2");

        fp = new StuffsForPie();
        fp.points = "5";
        fp.img = R.drawable.s_2;
        fp.color = 0xFFFFE0B2;
        listofarray.add(fp);
        listofscore.add(1, "5");

        fp = new StuffsForPie();
        fp.points = "1";
        fp.img = R.drawable.s_3;
        fp.color = 0xFFFFCC80;
        listofarray.add(fp);
        listofscore.add(2, "1");

        fp = new StuffsForPie();
        fp.points = "7";
        fp.img = R.drawable.s_4;
        fp.color = 0xFFFFF3E0;
        listofarray.add(fp);
        listofscore.add(3, "7");

        fp = new StuffsForPie();
        fp.points = "3";
        fp.img = R.drawable.s_5;
        fp.color = 0xFFFFE0B2;
        listofarray.add(fp);
        listofscore.add(4, "3");

        fp = new StuffsForPie();
        fp.points = "9";
        fp.img = R.drawable.s_1;
        fp.color = 0xFFFFCC80;
        listofarray.add(fp);
        listofscore.add(5, "9");

        fp = new StuffsForPie();
        fp.points = "4";
        fp.img = R.drawable.s_2;
        fp.color = 0xFFFFF3E0;
        listofarray.add(fp);
        listofscore.add(6, "4");

        fp = new StuffsForPie();
        fp.points = "10";
        fp.img = R.drawable.s_3;
        fp.color = 0xFFFFE0B2;
        listofarray.add(fp);
        listofscore.add(7, "10");

        fp = new StuffsForPie();
        fp.points = "6";
        fp.img = R.drawable.s_4;
        fp.color = 0xFFFFCC80;
        listofarray.add(fp);
        listofscore.add(8, "6");

        fp = new StuffsForPie();
        fp.points = "8";
        fp.img = R.drawable.s_5;
        fp.color = 0xFFFFE0B2;
        listofarray.add(fp);
        listofscore.add(9, "8");

        // The data goes in first so that later spins target an index into these ten segments.
        wheel.setData(listofarray);
        wheel.setRound(initialRound()); // Initial round, by default is three

        /**
         * Listen to wheel rotation.
         * */
        wheel.setLuckyRoundItemSelectedListener(new WheelStuffView.roundInterface() {
            @Override
            public void LuckyRoundItemSelected(int index) {


                // Stops the spin sound when the wheel lands and builds a new player, because a
                // stopped MediaPlayer cannot simply be started again.
                if (preferences.getBoolean(ConstantSaticData.W_Volume, false)) {
                    if (player != null) {
                        player.stop();
                        StartVolume();
                    }
                }

                // The wheel reports a 1-based index, matching pickRandomIndex, hence the minus
                // one. An index outside the list throws, and the empty catch then drops the result
                // with no dialog shown. The flag is cleared before that, so the button still works
                // afterwards.
                try {
                    spinInProgress = false;
                    wonSpins = listofscore.get(index - 1);
                    AskToAddSpins(listofscore.get(index - 1));
                } catch (Exception e) {

                }
            }
        });

    }


    /**
     * Calculate the initial round.
     *
     * @return the number of rounds
     */
    private int initialRound() {


        // Fixed at three full turns before the wheel settles.
        return 3;
    }

    /**
     * Schedules a tick right away and then every 1000 ms on the timer field. Each tick formats the
     * time left to the given deadline and posts the UI update to the main thread. It relies on
     * onResume having already created the Timer. When one exists, it is cancelled and replaced so
     * that only one countdown runs.
     */
    public void StartCountdown(final long time2) {

        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Formatting runs on the Timer thread; only the view changes below are posted
                    // to the UI thread.
                    final String remaining = TimeLeft(time2, System.currentTimeMillis());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            // The countdown is treated as finished when it shows one second left
                            // rather than zero, or once a late tick finds the deadline passed. This
                            // resets the quota to 5 spins and clears the stored deadline, so a later
                            // onResume sees no active lock.
                            if (remaining.equals("00:00:01") || System.currentTimeMillis() >= time2) {


                                editor.putBoolean("SpinTrialsOver", false);
                                editor.apply();

                                timer.cancel();

                                // The quota goes back to 5 both in storage and on screen, so the
                                // next tap spins normally.
                                editor.putInt(ConstantSaticData.W_S_Remaining, 5);
                                editor.apply();
                                oldremaining.setText("5");
                                editor.putLong("spinTrialOver", 0);
                                editor.apply();
                                int spinsLeft=preferences.getInt(ConstantSaticData.W_S_Left,10);
                                spacefortime.setText(String.valueOf(spinsLeft));
                                spacefortime.setVisibility(View.GONE);
                                timerLayout.setVisibility(View.GONE);

                            } else {
                                // Rewritten on every tick, so the lock flag stays true for as long
                                // as the deadline is ahead.
                                editor.putBoolean("SpinTrialsOver", true);
                                editor.apply();
                                timerLayout.setVisibility(View.VISIBLE);
                                spacefortime.setVisibility(View.VISIBLE);
                                spacefortime.setText(remaining);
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
     * Splits d1 - d2 milliseconds into hours, minutes and seconds and pads each to two digits. For
     * example, 125000 ms gives 0, 2 and 5, which becomes "00:02:05". Hours are not wrapped at 24.
     * Integer division truncates toward zero, so a difference under one second gives "00:00:00".
     */
    public String TimeLeft(long d1, long d2) {
        long diff = d1 - d2;

        int hours = (int) (diff / (1000 * 60 * 60));
        int minutes = (int) (diff / (1000 * 60) % 60);
        int seconds = (int) (diff / 1000 % 60);


        String hh = String.valueOf(hours);
        String mm = String.valueOf(minutes);
        String ss = String.valueOf(seconds);

        if (hh.length() == 1) {
            hh = "0" + String.valueOf(hours);
        }

        if (mm.length() == 1) {
            mm = "0" + String.valueOf(minutes);
        }

        if (ss.length() == 1) {
            ss = "0" + String.valueOf(seconds);
        }
        return hh + ":" + mm + ":" + ss;

    }


    // get random index for spin the wheel
    private int pickRandomIndex() {
        // nextInt(10) gives 0 to 9, and the +1 shifts this to 1 to 10, the 1-based index the wheel
        // listener expects. An empty list would make nextInt throw.
        int numbers = listofarray.size();
        int total = new Random().nextInt(numbers);

        return total + 1;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Leaves the screen through the normal back handling.
            case R.id.bck:
                onBackPressed();
                break;

            case R.id.spinthewheel:
                // The flag is cleared when the wheel reports a result, when the lock turns the tap
                // away and in onPause, so a spin interrupted by leaving the screen does not block
                // the button forever.
                if(spinInProgress){
                    Toast.makeText(GainSomeS.this,"Please Wait..!!",Toast.LENGTH_SHORT).show();
                }else{
                    // Set before the lock check so that any tap arriving during the spin gets the
                    // wait toast.
                    spinInProgress = true;


                    // Builds a fresh player for each spin when sound is on.
                    StartVolume();

                    try {


                        // The lock flag is written by the countdown ticks, CheckLock and onResume.
                        boolean overTrial=preferences.getBoolean("SpinTrialsOver",false);

                        if(overTrial){
                            spinInProgress = false;
                            Wait();
                        }else {

                            if (preferences.getBoolean(ConstantSaticData.W_Volume, false)) {
                                try {
                                    if (player != null) {
                                        player.start();
                                    }

                                } catch (Exception e) {
                                }
                            }
                            // The quota defaults to 5 when never stored. For example, a stored 1
                            // drops to 0 here and triggers the lock below.
                            int old_remaining = preferences.getInt(ConstantSaticData.W_S_Remaining, 5);

                            old_remaining--;
                            oldremaining.setText(String.valueOf(old_remaining));

                            editor.putInt(ConstantSaticData.W_S_Remaining, old_remaining);
                            editor.apply();

                            // The spin that uses the last of the quota still turns the wheel.
                            wheel.startLuckyWheelWithTargetIndex(pickRandomIndex());

                            // On reaching zero, this saves a deadline three minutes ahead and
                            // shows 0. It stores the quota as 5 again at once. CheckLock then sees
                            // a future deadline and starts the countdown, and the lock flag turns
                            // away taps until it ends.
                            if (old_remaining == 0) {


                                long time = NextTime();

                                editor.putLong("spinTrialOver", time);
                                editor.apply();

                                timerLayout.setVisibility(View.VISIBLE);
                                oldremaining.setText("0");

                                editor.putInt(ConstantSaticData.W_S_Remaining,5);
                                editor.apply();
                                CheckLock();

                            }
                        }
                    }catch (Exception e){

                    }


                }
                // Runs on every tap, including taps answered by the wait toast or the lock dialog.
                incrementTotalCount();
                break;

        }

    }

    /**
     * Counts spin-button taps under the same key that JustIncrement raises.
     */
    private void incrementTotalCount() {
        // Total Count++
        int count = preferences.getInt(ConstantSaticData.totalCountForCom, 0);
        count = count + 1;
        editor.putInt(ConstantSaticData.totalCountForCom, count);
        editor.apply();
    }

    /**
     * Compares now with the stored deadline. A passed deadline, including the default 0, clears
     * the lock flag and the deadline. A future one starts the countdown to it and sets the flag.
     */
    public void CheckLock() {

        long trialOverTime = preferences.getLong("spinTrialOver", 0);
        if (System.currentTimeMillis() > trialOverTime) {


            editor.putBoolean("SpinTrialsOver", false);
            editor.apply();

            editor.putLong("spinTrialOver", 0);
            editor.apply();

            timerLayout.setVisibility(View.GONE);

        } else {

            StartCountdown(trialOverTime);
            editor.putBoolean("SpinTrialsOver", true);
            editor.apply();
            timerLayout.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Returns the current time plus three minutes, in epoch milliseconds, which is the length of
     * the lock.
     */
    public long NextTime() {

        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, 3);
        long times = cal.getTimeInMillis();

        return times;

    }

    @Override
    protected void onResume() {
        super.onResume();
        new IsInternetAvailableOrNot(this).AvailibilityOfNet();
        // A fresh Timer is made on every resume because StartCountdown schedules on this field and a
        // cancelled Timer cannot be reused.
        timer = new Timer();
        try {
            if (preferences != null) {
                // Shows the stored quota first; the lock check below may overwrite it with 0.
                int remaining = preferences.getInt(ConstantSaticData.W_S_Remaining, 5);
                oldremaining.setText(String.valueOf(remaining));
            }
        } catch (Exception e) {
        }

        try {

            // Makes the same deadline test as CheckLock but also refreshes the balance and quota
            // labels. With no lock saved, the deadline is 0, so this always takes the unlocked
            // branch.
            long trialOverTime = preferences.getLong("spinTrialOver", 0);
            if (System.currentTimeMillis() > trialOverTime) {

                editor.putBoolean("SpinTrialsOver", false);
                editor.apply();

                int spinsLeft = preferences.getInt(ConstantSaticData.W_S_Left, 10);
                spacefortime.setVisibility(View.GONE);
                olds.setText(String.valueOf(spinsLeft));

                int remaining = preferences.getInt(ConstantSaticData.W_S_Remaining, 5);
                oldremaining.setText(String.valueOf(remaining));

                editor.putBoolean("SpinTrialsOver", false);
                editor.apply();

                timerLayout.setVisibility(View.GONE);
            } else {
                // Resumes the countdown on the new Timer. The label shows 0 even though the stored
                // quota was already reset to 5 when the lock began.
                StartCountdown(trialOverTime);


                editor.putBoolean("SpinTrialsOver", true);
                editor.apply();

                int spinsLeft = preferences.getInt(ConstantSaticData.W_S_Left, 10);
                olds.setText(String.valueOf(spinsLeft));
                oldremaining.setText("0");
                spacefortime.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }


    }

    //BackPress
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only a sound that is still playing is stopped; the player is then rebuilt so the next
        // spin can start it.
        if (preferences.getBoolean(ConstantSaticData.W_Volume, false)) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                    StartVolume();
                }
            }
        }

        spinInProgress = false;
        // onResume starts the countdown again on a new Timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Shows the reward dialog with the points text. Tapping the add image parses that text and
     * adds it to the balance, whose default is 10. For example, a balance of 10 and a reward of
     * "7" store and show 17. A parse failure is swallowed and the dialog stays open.
     */
    public void ShowAddToBalance(final String scoreValues) {

        try {
            balanceDialog = new Dialog(GainSomeS.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            balanceDialog.setCancelable(true);
            final View dialogView = getLayoutInflater().inflate(R.layout.congo_dai, null);
            TextView yourSc = dialogView.findViewById(R.id.yourSc);
            yourSc.setText(scoreValues);


            ImageView addToBalance = dialogView.findViewById(R.id.AddToBalance);
            addToBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {


                        int reward = Integer.parseInt(scoreValues);

                        int spinsLeft = preferences.getInt(ConstantSaticData.W_S_Left, 10);
                        spinsLeft = spinsLeft + reward;

                        editor.putInt(ConstantSaticData.W_S_Left, spinsLeft);
                        editor.apply();
                        olds.setText(String.valueOf(spinsLeft));
                        balanceDialog.dismiss();
                        // Cleared after dismissal so that a dismissed dialog is not kept by this
                        // field.
                        balanceDialog = null;

                        JustIncrement();


                    } catch (Exception e) {

                    }
                }
            });
            balanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            balanceDialog.setContentView(dialogView);
            balanceDialog.show();

        } catch (Exception e) {

        }

    }

    /**
     * Shown when a tap arrives during the lock. Close calls JustIncrement only if the dialog was
     * still showing, while Okay calls it in every case.
     */
    public void Wait() {
        if (dialog1 != null) {
            dialog1 = null;
        }

        dialog1 = new Dialog(GainSomeS.this);
        dialog1.setContentView(R.layout.dialog_main_all_layout);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = dialog1.findViewById(R.id.title);
        TextView content = dialog1.findViewById(R.id.content);
        Button ok = dialog1.findViewById(R.id.ok);
        Button cancel = dialog1.findViewById(R.id.cancel);

        title.setText("Sorry..!");
        content.setText("Sorry! Your daily free spins quota is over ! you will get another chance after some times.");
        ok.setText("Okay");
        cancel.setText("Close");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                    JustIncrement();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                JustIncrement();
            }
        });

        dialog1.show();
    }

    /**
     * Offers the landed reward. YES dismisses the dialog, counts, and opens the balance dialog
     * with the same string. NO dismisses and counts only if the dialog was still showing.
     */
    public void AskToAddSpins(final String rewardInteger) {
        if (dialog1 != null) {
            dialog1 = null;
        }
        // custom dialog

        dialog1 = new Dialog(GainSomeS.this);
        dialog1.setContentView(R.layout.dialog_main_all_layout);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = dialog1.findViewById(R.id.title);
        TextView content = dialog1.findViewById(R.id.content);
        Button ok = dialog1.findViewById(R.id.ok);
        Button cancel = dialog1.findViewById(R.id.cancel);

        title.setText("Congratulation..!");
        content.setText("You got " + rewardInteger + " Free Spins\n\nYou want to add these spins or not ?");
        ok.setText("YES");
        cancel.setText("NO");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                    JustIncrement();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                JustIncrement();
                ShowAddToBalance(rewardInteger);
            }
        });

        dialog1.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player resources when the screen goes away.
        if (player != null) {
            player.release();
            player = null;
        }

    }


    // Just++

    public void JustIncrement() {

        // Raises totalCountForCom by one only when seekingP is "no" and change is "yes", as read
        // in onCreate; otherwise it does nothing.
        if (seekingP.equals("no")) {
            if (change.equals("yes")) {
                int g = preferences.getInt(ConstantSaticData.totalCountForCom, 0);
                g++;
                editor.putInt(ConstantSaticData.totalCountForCom, g);
                editor.apply();

            }
        }

    }

}
