/*
 * Shows the end screen for a finished run, with the day record taken from the intent. A rating
 * button sets the saved flag HYOKA to 1 and opens the app's store page with a view intent. Once
 * the flag is set, later visits hide that button. The return button clears the images and finishes
 * back to the caller.
 */
package jp.elletor.dieinisland;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MaxDays01Activity extends AppCompatActivity {
    ImageView image00;
    ImageView congratulations;
    ImageView shiin01;
    TextView shiintext;
    ImageButton hyoka01;
    ImageButton return01;
    int days = 0;
    Intent intent;
    SharedPreferences.Editor editor;
    SharedPreferences data;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_days01);

        //広告
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        intent = getIntent();                        //前画面の情報読み込み
        // Defaults to 0 when the extra is missing, so the record line then reads day 0.
        days = intent.getIntExtra("days", 0);   //名称：days,初期値：0

        //変数指定
        image00 = findViewById(R.id.image00);
        congratulations = findViewById(R.id.congratulations);
        shiin01 = findViewById(R.id.shiin01);
        shiintext = findViewById(R.id.shiintext);
        hyoka01 = findViewById(R.id.hyoka01);
        return01 = findViewById(R.id.return01);

        shiintext.setText("記録：" + days + "日目");

        //セーブデータ
        data = getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        editor = data.edit();
        // HYOKA is 0 until the rating button has been pressed once. Only the exact value 1 hides
        // the button.
        int HYOKA = data.getInt("HYOKA",0);
        if(HYOKA == 1){
            hyoka01.setVisibility(View.INVISIBLE); //初期値ではない時だけ
        }

        hyoka01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //セーブデータに保存
                editor.putInt("HYOKA",1);
                editor.apply();

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.elletor.dieinisland");
                // This local intent shadows the field of the same name. The field keeps the
                // launching intent.
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);

            }
        });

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

        // Clears the drawables of the five image views, skipping any that are null, and empties
        // the record text.
        if(image00 != null)          {image00.setImageDrawable(null);}
        if(congratulations != null)       {congratulations.setImageDrawable(null);}
        if(shiin01 != null)         {shiin01.setImageDrawable(null);}
        if(hyoka01 != null)         {hyoka01.setImageDrawable(null);}
        if(return01 != null)             {return01.setImageDrawable(null);}

        //テキストの解放
        shiintext.setText("");

    }
}
