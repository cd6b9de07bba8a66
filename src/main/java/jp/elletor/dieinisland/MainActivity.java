/*
 * Title screen. Its start button plays a short sound, measures the display and passes width and
 * height to Stage01Activity, which it launches for a result. It then clears its own images, and
 * onActivityResult puts them back when the stage screen returns. The sound pool lives from
 * onCreate to onDestroy.
 */
package jp.elletor.dieinisland;

import android.content.Intent;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
    ImageButton start01;
    ImageView image00;
    ImageView title01;
    Intent intent;

        /**
         * Created in onCreate and released in onDestroy. It plays at most 2 sounds at once.
         */
        private SoundPool soundPool = null;
        private int sound1;

    WindowManager wm; //サイズ取得
    Display disp;
    Point realSize;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //広告
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // soundpool設定
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0); // 第1引数→音源数, 第2引数→音源の種類, 第3引数→音源の品質？（現在は無効な引数）
        } else {
            AudioAttributes attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            soundPool = new SoundPool.Builder().setAudioAttributes(attr).setMaxStreams(2).build();
        }
        // The load runs in the background and returns a sound id. A tap that comes before loading
        // finishes may play nothing.
        sound1 = soundPool.load(this, R.raw.se_decision3,1);

        //変数指定
        start01 = findViewById(R.id.start01);
        image00 = findViewById(R.id.image00);
        title01 = findViewById(R.id.title01);

        //ゲーム開始ボタン
        start01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 効果音を鳴らす
                soundPool.play(sound1,1.0f,1.0f,0,0,1.0f); // soundPoolで再生
                //画面遷移
                intent = new Intent(getApplication(), Stage01Activity.class); //Stage01Activity

                //サイズ取得
                wm = (WindowManager)getSystemService(WINDOW_SERVICE);
                disp = wm.getDefaultDisplay();
                realSize = new Point();
                // getSize gives the app's display area, which can leave out system bars. The
                // intent carries these values as "width" and "height".
                disp.getSize(realSize);
                intent.putExtra("width", realSize.x); //幅の大きさ
                intent.putExtra("height",realSize.y); //高さの大きさ

                // Request code 1000. onActivityResult does not check it.
                startActivityForResult(intent,1000);

                //画像解放
                releaseImageView();

            }
        });
    }

    /**
     * Restores all three drawables on any return, whatever the request or result code, undoing
     * releaseImageView.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        start01.setImageResource(R.drawable.s0001);
        image00.setImageResource(R.drawable.titleimage);
        title01.setImageResource(R.drawable.title);

    }

    //画像解放
    private void releaseImageView() {

        if(start01 != null)     {start01.setImageDrawable(null);}
        if(image00 != null)       {image00.setImageDrawable(null);}
        if(title01 != null)         {title01.setImageDrawable(null);}

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the sound pool's loaded sounds and streams when the activity is destroyed.
        soundPool.release();
    }

}
