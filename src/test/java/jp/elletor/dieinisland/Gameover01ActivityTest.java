/*
 * Drives the game-over screen under Robolectric. Each test starts it with an optional tekino extra
 * and moves time on with the shared idle helper. It checks the frame animation and the return
 * button, and the cause text chosen per encounter. It also checks that num stays 0 on a DAY record
 * of 4 in DataSave and can be 1 on a record of 5. The stage screen is what saves that record.
 */
package jp.elletor.dieinisland;

import static jp.elletor.dieinisland.MainActivityTest.shown;
import static jp.elletor.dieinisland.Stage01ActivityTest.idle;
import static jp.elletor.dieinisland.Stage01ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Gameover01ActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Gameover01Activity start(Intent intent) {
        return Robolectric.buildActivity(Gameover01Activity.class, intent).setup().get();
    }

    private Gameover01Activity start(int tekino) {
        return start(new Intent(context, Gameover01Activity.class).putExtra("tekino", tekino));
    }

    @Test
    public void theFramesFollowEvery300msThenReturnShowsAndCloses() {
        Gameover01Activity activity = start(7);
        assertEquals(context.getString(R.string.shiin07), text(activity, R.id.shiintext));
        ImageView frame = activity.findViewById(R.id.gameover01);
        View back = activity.findViewById(R.id.return01);
        // Eight frames with seven 300 ms steps between them, so the return button stays hidden
        // until the eighth frame is up at 2100 ms.
        int[] frames = {R.drawable.gameover01, R.drawable.gameover02, R.drawable.gameover03, R.drawable.gameover04,
                R.drawable.gameover05, R.drawable.gameover06, R.drawable.gameover07, R.drawable.gameover08};
        assertEquals(frames[0], shown(frame));
        for (int i = 1; i < frames.length; i++) {
            assertEquals(View.INVISIBLE, back.getVisibility());
            idle(300);
            assertEquals(frames[i], shown(frame));
        }
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyEncounterHasItsCauseAndNoneKeepsTheLayoutsText() {
        for (int tekino = 1; tekino <= 32; tekino++) {
            // For example, tekino 7 formats to shiin07; getIdentifier gives 0 for a missing name,
            // which makes getString throw.
            assertEquals(context.getString(context.getResources().getIdentifier(
                    String.format("shiin%02d", tekino), "string", context.getPackageName())), text(start(tekino), R.id.shiintext));
        }
        assertEquals("", text(start(new Intent(context, Gameover01Activity.class)), R.id.shiintext));
    }

    private void saveRecord(int days) {
        // commit() writes at once, so the next activity started in this test reads the value.
        context.getSharedPreferences("DataSave", Context.MODE_PRIVATE).edit().putInt("DAY", days).commit();
    }

    @Test
    public void theInterstitialIsRolledOnlyFromARecordOfFiveDays() {
        saveRecord(4);
        for (int i = 0; i < 30; i++) {
            assertEquals(0, start(1).num);
        }

        saveRecord(5);
        boolean rolled = false;
        // num varies between launches, so up to 200 are tried until one gives 1.
        for (int i = 0; i < 200 && !rolled; i++) {
            Gameover01Activity activity = start(1);
            rolled = activity.num == 1;
            if (rolled) {
                // 2100 ms covers the seven frame steps, so the return button must still appear
                // when num is 1.
                idle(2100);
                assertEquals(View.VISIBLE, activity.findViewById(R.id.return01).getVisibility());
            }
        }
        assertTrue(rolled);
    }
}
