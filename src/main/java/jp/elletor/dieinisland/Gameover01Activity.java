/*
 * Shows the game-over screen. It takes a cause-of-death code from the launching intent and fills
 * in the matching text, then runs an eight-frame image animation built from chained delayed posts.
 * At the last frame it may show a full-screen ad and then makes the return button visible. Whether
 * the ad can appear comes from a random roll made in onCreate, which is forced off while the saved
 * day count is below 5. The return button clears the images and finishes, which sends control back
 * to the screen that launched this one.
 */
package jp.elletor.dieinisland;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Gameover01Activity extends AppCompatActivity {
    ImageView image00;
    ImageView gameover01;
    ImageView shiin01;
    TextView shiintext;
    ImageButton return01;
    /**
     * Cause-of-death code taken from the intent extra "tekino". It is 0 when the extra is missing,
     * and only the values 1 to 32 pick a text.
     */
    int tekino = 0;
    Intent intent;
    /**
     * Ad roll for this visit. Only the value 1 lets the interstitial show at the end of the
     * animation.
     */
    int num = 0;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * The "DataSave" preferences file, which MaxDays01Activity also opens. This screen only reads
     * "DAY" from it.
     */
    SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameover01);

        //広告
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The interstitial starts loading here, so it has about 2.1 s (seven 300 ms steps) to
        // arrive before the last frame checks isLoaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));

        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());

        //広告閉じ時の処理
        mInterstitialAd.setAdListener(new AdListener() {
            // Asks for a fresh ad once the shown one is dismissed, so the next isLoaded check has
            // something to show.
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .build());
            }
        });

        intent = getIntent();                        //前画面の情報読み込み
        tekino = intent.getIntExtra("tekino",0);   //名称：tekino,初期値：0

        //変数指定
        image00 = findViewById(R.id.image00);
        gameover01 = findViewById(R.id.gameover01);
        shiin01 = findViewById(R.id.shiin01);
        shiintext = findViewById(R.id.shiintext);
        return01 = findViewById(R.id.return01);

        //ランダム（広告用）
        Random rnum = new Random();
        // nextInt(4) returns 0, 1, 2 or 3 with equal odds, so the ad shows on roughly 1 roll in 4.
        num = rnum.nextInt(4);  //0から3までのランダムを生成

        //セーブデータ読み込み
        data = getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        // DAY is 0 when it was never saved, so a save without a day count also takes the no-ad
        // branch below.
        int DAY = data.getInt("DAY",0);
        // Example: DAY = 3 forces num to 0, and no ad shows whatever was rolled. With DAY = 5 or
        // more the roll is kept.
        if(DAY < 5){
            num = 0; //DAYが5未満の場合
        }

        //死因
        switch (tekino){
            case 1:
                shiintext.setText(R.string.shiin01);

                break;

            case 2:
                shiintext.setText(R.string.shiin02);

                break;

            case 3:
                shiintext.setText(R.string.shiin03);

                break;

            case 4:
                shiintext.setText(R.string.shiin04);

                break;

            case 5:
                shiintext.setText(R.string.shiin05);

                break;

            case 6:
                shiintext.setText(R.string.shiin06);

                break;

            case 7:
                shiintext.setText(R.string.shiin07);

                break;

            case 8:
                shiintext.setText(R.string.shiin08);

                break;

            case 9:
                shiintext.setText(R.string.shiin09);

                break;

            case 10:
                shiintext.setText(R.string.shiin10);

                break;

            case 11:
                shiintext.setText(R.string.shiin11);

                break;

            case 12:
                shiintext.setText(R.string.shiin12);

                break;

            case 13:
                shiintext.setText(R.string.shiin13);

                break;

            case 14:
                shiintext.setText(R.string.shiin14);

                break;

            case 15:
                shiintext.setText(R.string.shiin15);

                break;

            case 16:
                shiintext.setText(R.string.shiin16);

                break;

            case 17:
                shiintext.setText(R.string.shiin17);

                break;

            case 18:
                shiintext.setText(R.string.shiin18);

                break;

            case 19:
                shiintext.setText(R.string.shiin19);

                break;

            case 20:
                shiintext.setText(R.string.shiin20);

                break;

            case 21:
                shiintext.setText(R.string.shiin21);

                break;

            case 22:
                shiintext.setText(R.string.shiin22);

                break;

            case 23:
                shiintext.setText(R.string.shiin23);

                break;

            case 24:
                shiintext.setText(R.string.shiin24);

                break;

            case 25:
                shiintext.setText(R.string.shiin25);

                break;

            case 26:
                shiintext.setText(R.string.shiin26);

                break;

            case 27:
                shiintext.setText(R.string.shiin27);

                break;

            case 28:
                shiintext.setText(R.string.shiin28);

                break;

            case 29:
                shiintext.setText(R.string.shiin29);

                break;

            case 30:
                shiintext.setText(R.string.shiin30);

                break;

            case 31:
                shiintext.setText(R.string.shiin31);

                break;

            case 32:
                shiintext.setText(R.string.shiin32);

                break;
        }

        //アニメーション
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                gameover01.setImageResource(R.drawable.gameover02);

                //アニメーション
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        gameover01.setImageResource(R.drawable.gameover03);

                        //アニメーション
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                gameover01.setImageResource(R.drawable.gameover04);

                                //アニメーション
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        gameover01.setImageResource(R.drawable.gameover05);

                                        //アニメーション
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                gameover01.setImageResource(R.drawable.gameover06);

                                                //アニメーション
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        gameover01.setImageResource(R.drawable.gameover07);

                                                        //アニメーション
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                gameover01.setImageResource(R.drawable.gameover08);

                                                                //広告表示
                                                                if(num == 1) {
                                                                    if (mInterstitialAd.isLoaded()) {
                                                                        mInterstitialAd.show();
                                                                    } else {
                                                                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                                                                    }
                                                                }

                                                                //クリックの許可
                                                                return01.setVisibility(View.VISIBLE);

                                                            }
                                                        }, 300);
                                                    }
                                                }, 300);
                                            }
                                        }, 300);
                                    }
                                }, 300);
                            }
                        }, 300);
                    }
                }, 300);
            }
        }, 300);

        //戻るボタン
        return01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //画像解放
                releaseImageView();

                //画面終了
                finish();
            }
        });
    }

    //画像解放
    private void releaseImageView() {

        // Clears the drawables of the four image views, skipping any that lookup left null, and
        // empties the cause text.
        if(image00 != null)     {image00.setImageDrawable(null);}
        if(gameover01 != null)       {gameover01.setImageDrawable(null);}
        if(shiin01 != null)         {shiin01.setImageDrawable(null);}
        if(return01 != null)             {return01.setImageDrawable(null);}

        //テキストの解放
        shiintext.setText("");

    }

}
