/*
 * Runs a day-by-day survival round: each day draws either an enemy card (numbers 1 to 16) or a
 * food card (17 to 32), shows its odds and rewards, and lets the player take it on or back away.
 * selectStage advances the day, fills the card through teki or food, which set winRate and the
 * pending mental and power gains, then plays a timed sequence that hides the panel, slides a
 * message across and shows the panel again. Taking the card calls fight, which rolls against
 * winRate; a win adds the gains, backing away costs 30 of each, and both paths schedule the next
 * selectStage. A lost roll, or power at or below zero, opens Gameover01Activity with request code
 * 1000, and onActivityResult then stores a new best day count in the "DataSave" preferences or
 * finishes the activity.
 */
package jp.elletor.dieinisland;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Stage01Activity extends AppCompatActivity {

    /**
     * Created in onCreate and released in onDestroy; every sound id below belongs to this pool.
     */
    private SoundPool soundPool = null;

    private TranslateAnimation translateAnimation;

    /**
     * Ids returned by load in onCreate: sound1 plays on taking a food card and on a lost fight,
     * sound2 on backing away from food, sound3 on taking on an enemy, sound4 on backing away from
     * an enemy.
     */
    private int sound1;
    private int sound2;
    private int sound3;
    private int sound4;

    ImageView image00;
    TextView day01;
    /**
     * teki02 shows the card kind, teki03 the drawn percentage, teki04 and teki05 the current
     * mental and power, and teki06 and teki07 the deltas after a choice.
     */
    TextView teki02;
    TextView teki03;
    TextView teki04;
    TextView teki05;
    TextView teki06;
    TextView teki07;
    TextView comment01;
    ImageView waku01;
    ImageView teki01;
    ImageButton sentaku01;
    ImageButton sentaku02;
    ImageView itemwaku01;
    /**
     * message01 is left out of onoff; only the two slide animations move it on and off screen.
     */
    ImageView message01;

    /**
     * winRate is the percentage drawn once per card and read by fight; winRateMax and winRateMin
     * are the card's bounds handed to kakuritsu.
     */
    int winRate = 0;
    int winRateMax = 0;
    int winRateMin = 0;
    int imageId = 1;
    /**
     * Incremented at the start of every selectStage, so the first day shown is 1.
     */
    int days = 0;
    /**
     * 1 to 16 for enemies, 17 to 32 for food; also passed to the game over screen.
     */
    int tekino = 0;
    /**
     * Starts at 50 and power at 100; wins add mentalplus and powerplus, backing away subtracts 30
     * from each.
     */
    int mental = 50;
    int power = 100;
    int mentalplus = 0;
    int powerplus = 0;
    /**
     * 0 for an enemy card, 1 for food; the click handlers pick their sounds from it.
     */
    int num = 0;
    int stage = 0;

    /**
     * Holds the launching intent in onCreate and is later replaced by the game over intent.
     */
    Intent intent;

    // SharedPreference用
    SharedPreferences data;
    SharedPreferences.Editor editor;

    private AdView mAdView;

    /** 画面サイズ取得用変数 */
    int full_width = 0;
    int full_height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage01);

        // admob用の設定
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        intent = getIntent();
        // Both sizes fall back to 0 when the caller leaves the extra out.
        full_width = intent.getIntExtra("width", 0);
        full_height = intent.getIntExtra("height", 0);

        // サウンド設定
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC,0);
        } else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(2)
                    .build();
        }


        // load returns the id at once and decodes in the background; the first click comes at
        // least 2.5 s later, after the panel appears.
        sound1 = soundPool.load(Stage01Activity.this, R.raw.se_eat, 1);
        sound2 = soundPool.load(Stage01Activity.this, R.raw.se_haraheri, 1);
        sound3 = soundPool.load(Stage01Activity.this, R.raw.se_knock2, 1);
        sound4 = soundPool.load(Stage01Activity.this, R.raw.se_runaway, 1);

        image00 = findViewById(R.id.image00);

        day01 = findViewById(R.id.day01);
        teki02 = findViewById(R.id.teki02);
        teki03 = findViewById(R.id.teki03);
        teki04 = findViewById(R.id.teki04);
        teki05 = findViewById(R.id.teki05);
        teki06 = findViewById(R.id.teki06);
        teki07 = findViewById(R.id.teki07);
        comment01 = findViewById(R.id.comment01);
        waku01 = findViewById(R.id.waku01);

        teki01 = findViewById(R.id.teki01);

        sentaku01 = findViewById(R.id.sentaku01);
        sentaku02 = findViewById(R.id.sentaku02);

        itemwaku01 = findViewById(R.id.itemwaku01);

        message01 = findViewById(R.id.message01);

        // Draws the first day right away so the panel is filled before it is first shown.
        stage = selectStage();

        sentaku01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(num == 0){
                    soundPool.play(sound3, 1.0f, 1.0f, 0, 0, 1.0f);
                }else {
                    soundPool.play(sound1, 1.0f, 1.0f, 0, 0, 1.0f);
                }
                // fight plays the loss sound and opens the game over screen itself, so only the
                // win result 0 is handled here.
                int result = fight();
                if (result == 0) {
                    // Hiding both buttons blocks a second click during the 500 ms wait, which
                    // would otherwise add the gains twice and start two days.
                    sentaku01.setVisibility(View.INVISIBLE);
                    sentaku02.setVisibility(View.INVISIBLE);
                    teki06.setText("　   +" + mentalplus);
                    teki06.setVisibility(View.VISIBLE);
                    teki07.setText("+" + powerplus);
                    teki07.setVisibility(View.VISIBLE);
                    // For example mental 50 with a card gain of 30 becomes 80; no upper limit is
                    // applied.
                    mental += mentalplus;
                    power += powerplus;
                    teki04.setText("気力" + mental);
                    teki05.setText("体力" + power);
                    // The 500 ms lets the player see the deltas before selectStage's onoff(1)
                    // hides them.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            selectStage();
                        }
                    }, 500);
                }
            }
        });
        sentaku02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(num == 0){
                    soundPool.play(sound4, 1.0f, 1.0f, 0, 0, 1.0f);
                }else {
                    soundPool.play(sound2, 1.0f, 1.0f, 0, 0, 1.0f);
                }
                sentaku01.setVisibility(View.INVISIBLE);
                sentaku02.setVisibility(View.INVISIBLE);
                teki06.setText("　   -30");
                teki06.setVisibility(View.VISIBLE);
                teki07.setText("-30");
                teki07.setVisibility(View.VISIBLE);
                // Only mental is held at zero: mental 20 goes to -10 and is set to 0, while power
                // is left as is and tested against zero below.
                mental -= 30;
                power -= 30;
                if(mental <= 0){
                    mental = 0;
                }
                teki04.setText("気力" + mental);
                teki05.setText("体力" + power);
                if(power <= 0){
                    // The result of this screen comes back to onActivityResult under request code
                    // 1000.
                    intent = new Intent(getApplication(),Gameover01Activity.class);
                    intent.putExtra("tekino", tekino);
                    startActivityForResult(intent,1000);
                }else{
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            selectStage();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Starts a new day: increments days, draws the card kind, fills the card, then schedules the
     * hide, slide and show steps; returns the drawn kind.
     */
    private int selectStage(){
        Random rand = new Random();

        num = 0;
        days++;
        day01.setText(days+"日目");
        if(mental>100 && power>50) {
            // nextInt(2) gives 0 (enemy) or 1 (food), each with equal chance.
            num = rand.nextInt(2);
        } else {
            num = rand.nextInt(2);
        }

        switch (num){
            case 0:
                teki02.setText(R.string.stage_name01);
                message01.setImageResource(R.drawable.message01);
                // nextInt(16) + 1 gives 1 to 16, the range teki handles.
                tekino = rand.nextInt(16) + 1;
                teki(tekino);
                break;
            case 1:
                teki02.setText(R.string.stage_name02);
                message01.setImageResource(R.drawable.message02);
                // Gives 17 to 32; food subtracts 16 to get back to 1 to 16.
                tekino = rand.nextInt(16) + 17;
                food(tekino);
                break;
            case 2:
                teki02.setText(R.string.stage_name03);
                message01.setImageResource(R.drawable.message03);
                break;
        }

        // Hides the whole panel, including the previous day's deltas, while the message plays.
        onoff(1);

        // 1秒停止(仮)
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                startTranslate1();
                // 1秒停止(仮)
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        startTranslate2();
                        // 0.5秒停止(仮)
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                onoff(0);
                            }
                        }, 500);
                    }
                }, 1000);
            }
        }, 1000);

        // The calls scheduled by the click handlers ignore this value; only onCreate keeps it in
        // stage.
        return num;
    }

    /**
     * Drops the drawables held by the frame, the card image, both buttons and the background
     * before the activity leaves; the null checks keep it callable before the views are found.
     */
    private void releaseImageView() {
        if (waku01 != null) {
            waku01.setImageDrawable(null);
        }
        if (teki01 != null) {
            teki01.setImageDrawable(null);
        }
        if (sentaku01 != null) {
            sentaku01.setImageDrawable(null);
        }
        if (sentaku02 != null) {
            sentaku02.setImageDrawable(null);
        }
        if (image00 != null) {
            image00.setImageDrawable(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the sound ids are no longer valid for this pool.
        soundPool.release();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // 1000 is the game over screen, opened by a lost fight or by power falling to zero.
        if(requestCode==1000){
            data = getSharedPreferences("DataSave", MODE_PRIVATE);
            editor = data.edit();

            // For example a run that ended on day 5 with a stored best of 3 stores 5 and shows the
            // record screen; a stored best of 5 or more goes straight to finish.
            if(days > data.getInt("DAY",0)) {
                editor.putInt("DAY", days);
                editor.apply();

                Intent intent = new Intent(getApplication(),MaxDays01Activity.class);
                intent.putExtra("days", days);
                // Returning from the record screen uses request code 3000, which lands in the
                // outer else below and finishes.
                startActivityForResult(intent, 3000);
            }else {
                // Buttonやimageのnullクリア
                releaseImageView();
                finish();
            }
        }else {
            // Buttonやimageのnullクリア
            releaseImageView();
            finish();
        }
    }

    /**
     * Rolls 0 to 99 and wins when the roll is below winRate; with winRate 85, rolls 0 to 84 win,
     * 85 of 100 outcomes. Returns 0 on a win and 1 on a loss.
     */
    private int fight(){
        Random rand = new Random();
        int winner = rand.nextInt(100);
        if (winner < winRate) {
            return 0;
        } else {
            // Plays the loss sound, then opens the game over screen with request code 1000.
            soundPool.play(sound1, 1.0f, 1.0f, 0, 0, 1.0f);
            intent = new Intent(getApplication(),Gameover01Activity.class);
            intent.putExtra("tekino", tekino);
            startActivityForResult(intent, 1000);
            // Buttonやimageのnullクリア
            releaseImageView();
            return 1;
        }
    }

    /**
     * Loads enemy card tekino (1 to 16): its odds bounds, its mental and power gains and its
     * comment, then draws winRate and refreshes the labels and button images. Every case keeps
     * winRateMax above winRateMin, as kakuritsu requires.
     */
    private void teki(int tekino){
        switch (tekino) {
            case 1:
                winRateMax = 100;
                winRateMin = 90;
                mentalplus = 10;
                powerplus = 0;
                comment01.setText(R.string.teki_comment01);
                break;
            case 2:
                winRateMax = 95;
                winRateMin = 80;
                mentalplus = 10;
                powerplus = 10;
                comment01.setText(R.string.teki_comment02);
                break;
            case 3:
                winRateMax = 90;
                winRateMin = 85;
                mentalplus = 10;
                powerplus = 10;
                comment01.setText(R.string.teki_comment03);
                break;
            case 4:
                winRateMax = 95;
                winRateMin = 75;
                mentalplus = 20;
                powerplus = 0;
                comment01.setText(R.string.teki_comment04);
                break;
            case 5:
                winRateMax = 85;
                winRateMin = 75;
                mentalplus = 20;
                powerplus = 10;
                comment01.setText(R.string.teki_comment05);
                break;
            case 6:
                winRateMax = 75;
                winRateMin = 65;
                mentalplus = 30;
                powerplus = 0;
                comment01.setText(R.string.teki_comment06);
                break;
            case 7:
                winRateMax = 70;
                winRateMin = 50;
                mentalplus = 30;
                powerplus = 10;
                comment01.setText(R.string.teki_comment07);
                break;
            case 8:
                winRateMax = 65;
                winRateMin = 50;
                mentalplus = 30;
                powerplus = 20;
                comment01.setText(R.string.teki_comment08);
                break;
            case 9:
                winRateMax = 60;
                winRateMin = 40;
                mentalplus = 30;
                powerplus = 15;
                comment01.setText(R.string.teki_comment09);
                break;
            case 10:
                winRateMax = 50;
                winRateMin = 30;
                mentalplus = 20;
                powerplus = 20;
                comment01.setText(R.string.teki_comment10);
                break;
            // The widest range of the table: kakuritsu can draw anything from 1 to 98.
            case 11:
                winRateMax = 99;
                winRateMin = 1;
                mentalplus = 40;
                powerplus = 10;
                comment01.setText(R.string.teki_comment11);
                break;
            case 12:
                winRateMax = 50;
                winRateMin = 20;
                mentalplus = 30;
                powerplus = 20;
                comment01.setText(R.string.teki_comment12);
                break;
            case 13:
                winRateMax = 40;
                winRateMin = 10;
                mentalplus = 40;
                powerplus = 10;
                comment01.setText(R.string.teki_comment13);
                break;
            case 14:
                winRateMax = 35;
                winRateMin = 15;
                mentalplus = 40;
                powerplus = 20;
                comment01.setText(R.string.teki_comment14);
                break;
            case 15:
                winRateMax = 25;
                winRateMin = 10;
                mentalplus = 50;
                powerplus = 10;
                comment01.setText(R.string.teki_comment15);
                break;
            case 16:
                winRateMax = 15;
                winRateMin = 1;
                mentalplus = 90;
                powerplus = 10;
                comment01.setText(R.string.teki_comment16);
                break;
        }
        String drawableName;
        // Zero-pads to two digits, so 7 gives "teki07" and 12 gives "teki12".
        if(tekino < 10) {
            drawableName = "teki" + "0" + tekino;
        }else {
            drawableName = "teki" + tekino;
        }
        // getIdentifier returns 0 when no drawable has that name.
        imageId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        teki01.setImageResource(imageId);
        // Drawn once per card, so the percentage shown is the same value fight compares against.
        winRate = kakuritsu(winRateMax, winRateMin);
        teki03.setText("勝率" + winRate + "%");
        teki04.setText("気力" + mental);
        teki05.setText("体力" + power);
        sentaku01.setImageResource(R.drawable.sentaku01);
        sentaku02.setImageResource(R.drawable.sentaku02);
    }

    /**
     * Loads food card tekiNumber (17 to 32) with the same odds bounds as the matching enemy card,
     * but with the mental and power gains swapped in every case, for example enemy 16 gives 90 and
     * 10, food 32 gives 10 and 90.
     */
    private void food(int tekiNumber){
        // Maps 17 to 1 and 32 to 16 so the cases and drawable names run from 1 to 16.
        int foodNo = tekiNumber - 16;
        switch (foodNo) {
            case 1:
                winRateMax = 100;
                winRateMin = 90;
                mentalplus = 0;
                powerplus = 10;
                comment01.setText(R.string.teki_comment17);
                break;
            case 2:
                winRateMax = 95;
                winRateMin = 80;
                mentalplus = 10;
                powerplus = 10;
                comment01.setText(R.string.teki_comment18);
                break;
            case 3:
                winRateMax = 90;
                winRateMin = 85;
                mentalplus = 10;
                powerplus = 10;
                comment01.setText(R.string.teki_comment19);
                break;
            case 4:
                winRateMax = 95;
                winRateMin = 75;
                mentalplus = 0;
                powerplus = 20;
                comment01.setText(R.string.teki_comment20);
                break;
            case 5:
                winRateMax = 85;
                winRateMin = 75;
                mentalplus = 10;
                powerplus = 20;
                comment01.setText(R.string.teki_comment21);
                break;
            case 6:
                winRateMax = 75;
                winRateMin = 65;
                mentalplus = 0;
                powerplus = 30;
                comment01.setText(R.string.teki_comment22);
                break;
            case 7:
                winRateMax = 70;
                winRateMin = 50;
                mentalplus = 10;
                powerplus = 30;
                comment01.setText(R.string.teki_comment23);
                break;
            case 8:
                winRateMax = 65;
                winRateMin = 50;
                mentalplus = 20;
                powerplus = 30;
                comment01.setText(R.string.teki_comment24);
                break;
            case 9:
                winRateMax = 60;
                winRateMin = 40;
                mentalplus = 15;
                powerplus = 30;
                comment01.setText(R.string.teki_comment25);
                break;
            case 10:
                winRateMax = 50;
                winRateMin = 30;
                mentalplus = 20;
                powerplus = 20;
                comment01.setText(R.string.teki_comment26);
                break;
            case 11:
                winRateMax = 99;
                winRateMin = 1;
                mentalplus = 10;
                powerplus = 40;
                comment01.setText(R.string.teki_comment27);
                break;
            case 12:
                winRateMax = 50;
                winRateMin = 20;
                mentalplus = 20;
                powerplus = 30;
                comment01.setText(R.string.teki_comment28);
                break;
            case 13:
                winRateMax = 40;
                winRateMin = 10;
                mentalplus = 10;
                powerplus = 40;
                comment01.setText(R.string.teki_comment29);
                break;
            case 14:
                winRateMax = 35;
                winRateMin = 15;
                mentalplus = 20;
                powerplus = 40;
                comment01.setText(R.string.teki_comment30);
                break;
            case 15:
                winRateMax = 25;
                winRateMin = 10;
                mentalplus = 10;
                powerplus = 50;
                comment01.setText(R.string.teki_comment31);
                break;
            case 16:
                winRateMax = 15;
                winRateMin = 1;
                mentalplus = 10;
                powerplus = 90;
                comment01.setText(R.string.teki_comment32);
                break;
        }
        String drawableName;
        // Same padding as teki: 3 gives "food03", 16 gives "food16".
        if(foodNo < 10) {
            drawableName = "food" + "0" + foodNo;
        }else {
            drawableName = "food" + foodNo;
        }
        imageId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        teki01.setImageResource(imageId);
        winRate = kakuritsu(winRateMax, winRateMin);
        // The food card labels the percentage differently, but fight uses it the same way.
        teki03.setText("生存率" + winRate + "%");
        teki04.setText("気力" + mental);
        teki05.setText("体力" + power);
        // Food cards use a second pair of button images; the click handlers stay the same.
        sentaku01.setImageResource(R.drawable.sentaku03);
        sentaku02.setImageResource(R.drawable.sentaku04);
    }

    /**
     * Draws from minNumber up to maxNumber - 1: bounds 100 and 90 give 90 to 99, never 100.
     * maxNumber must exceed minNumber, since nextInt throws IllegalArgumentException for a bound
     * of 0 or less.
     */
    private int kakuritsu (int maxNumber, int minNumber){
        Random rand = new Random();
        return rand.nextInt(maxNumber - minNumber) + minNumber;
    }

    /**
     * 1 hides the whole panel; 0 shows it again except teki06 and teki07, which stay hidden until
     * a choice makes them visible.
     */
    private void onoff(int onoff){
        switch (onoff) {
            case 0:
                day01.setVisibility(View.VISIBLE);
                teki02.setVisibility(View.VISIBLE);
                teki03.setVisibility(View.VISIBLE);
                teki04.setVisibility(View.VISIBLE);
                teki05.setVisibility(View.VISIBLE);
                comment01.setVisibility(View.VISIBLE);
                waku01.setVisibility(View.VISIBLE);
                teki01.setVisibility(View.VISIBLE);
                sentaku01.setVisibility(View.VISIBLE);
                sentaku02.setVisibility(View.VISIBLE);
                itemwaku01.setVisibility(View.VISIBLE);
                break;
            case 1:
                day01.setVisibility(View.INVISIBLE);
                teki02.setVisibility(View.INVISIBLE);
                teki03.setVisibility(View.INVISIBLE);
                teki04.setVisibility(View.INVISIBLE);
                teki05.setVisibility(View.INVISIBLE);
                teki06.setVisibility(View.INVISIBLE);
                teki07.setVisibility(View.INVISIBLE);
                comment01.setVisibility(View.INVISIBLE);
                waku01.setVisibility(View.INVISIBLE);
                teki01.setVisibility(View.INVISIBLE);
                sentaku01.setVisibility(View.INVISIBLE);
                sentaku02.setVisibility(View.INVISIBLE);
                itemwaku01.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void startTranslate1() {
        // full_width comes from the "width" extra and defaults to 0. Without it both slides move
        // by 0 px.
        // Slides in from 80% of the screen width to the view's own place. For example, a width of
        // 1080 starts the message at 864 px.
        translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, (float)(full_width*0.8),
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f);

        translateAnimation.setDuration(500);
        translateAnimation.setRepeatMode(0);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        message01.startAnimation(translateAnimation);
    }

    /**
     * Slides the message from its resting place to 80% of the width to the left, for example -864
     * px at a width of 1080; started at 2000 ms, it ends at 2500 ms just as onoff(0) shows the
     * panel.
     */
    private void startTranslate2() {
        translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, (float)(full_width*0.8*-1),
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f);

        translateAnimation.setDuration(500);
        translateAnimation.setRepeatMode(0);
        translateAnimation.setRepeatCount(0);
        // Keeps the message slid away once the slide-out ends, until the next day's slide-in.
        translateAnimation.setFillAfter(true);
        message01.startAnimation(translateAnimation);
    }
}
