/*
 * Plays the stage screen day by day on Robolectric's main looper. Its clock moves only through
 * idle, so the message slide, the panel reveal at 2500 ms and the 500 ms day change are checked at
 * exact times. Tests read the activity's fields tekino, mental, power, winRate and the plus values
 * directly and compare them with the views. Taking an encounter can win or lose, while declining
 * follows a fixed path that ends at the game-over screen. When DAY grows, the result from that
 * screen leads on to the record screen.
 */
package jp.elletor.dieinisland;

import static jp.elletor.dieinisland.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Stage01ActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static void idle(long millis) {
        // Advances the looper's clock by millis and runs each task due by then; the other screen
        // tests import this helper too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Stage01Activity start(Intent intent) {
        return Robolectric.buildActivity(Stage01Activity.class, intent).setup().get();
    }

    private Stage01Activity start() {
        // Passes the width and height extras that the title screen sends; the slide offset depends
        // on the width.
        return start(new Intent(context, Stage01Activity.class).putExtra("width", 320).putExtra("height", 470));
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Stage01Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The message's slide-in offset at its first frame. */
    private static float slideStart(Stage01Activity activity) {
        Animation slide = activity.findViewById(R.id.message01).getAnimation();
        // Sizes of 1 let the animation resolve its values; at time 0 the matrix holds the first
        // frame's X translation.
        slide.initialize(1, 1, 1, 1);
        Transformation transformation = new Transformation();
        slide.getTransformation(0, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Checks the day's panel against the encounter that the day picked. */
    private void assertEncounter(Stage01Activity activity) {
        int tekino = activity.tekino;
        // Numbers 1 to 16 are enemies and 17 to 32 are food. So tekino 20 expects the drawable
        // food04, while the comment string keeps the full number, teki_comment20.
        boolean enemy = tekino <= 16;
        String name = String.format("%s%02d", enemy ? "teki" : "food", enemy ? tekino : tekino - 16);
        int picture = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so a missing picture fails here
        // first.
        assertNotEquals(0, picture);
        assertEquals(picture, shown((ImageView) activity.findViewById(R.id.teki01)));
        assertEquals(context.getString(context.getResources().getIdentifier(
                String.format("teki_comment%02d", tekino), "string", context.getPackageName())),
                text(activity, R.id.comment01));
        assertEquals((enemy ? "勝率" : "生存率") + activity.winRate + "%", text(activity, R.id.teki03));
        // The rate must lie from winRateMin up to, but not including, winRateMax.
        assertTrue(activity.winRate >= activity.winRateMin && activity.winRate < activity.winRateMax);
        assertEquals(enemy ? R.drawable.sentaku01 : R.drawable.sentaku03,
                shown((ImageView) activity.findViewById(R.id.sentaku01)));
        assertEquals(enemy ? R.drawable.sentaku02 : R.drawable.sentaku04,
                shown((ImageView) activity.findViewById(R.id.sentaku02)));
    }

    @Test
    public void eachDayCountsUpAndShowsItsEncounterOnceTheMessageHasPassed() {
        Stage01Activity activity = start();
        for (int day = 1; day <= 2; day++) {
            assertEquals(day + "日目", text(activity, R.id.day01));
            assertTrue(activity.tekino >= 1 && activity.tekino <= 32);
            assertEquals(context.getString(activity.tekino <= 16 ? R.string.stage_name01 : R.string.stage_name02),
                    text(activity, R.id.teki02));
            assertEncounter(activity);
            assertEquals("気力" + activity.mental, text(activity, R.id.teki04));
            assertEquals("体力" + activity.power, text(activity, R.id.teki05));
            assertEquals(View.INVISIBLE, visibility(activity, R.id.sentaku01));

            idle(1000);
            // With width 320 the message starts 256 to the side, and the panel frame is still
            // hidden at 1000 ms.
            assertEquals(256f, slideStart(activity), 0.01f);
            assertEquals(View.INVISIBLE, visibility(activity, R.id.waku01));
            // By 2500 ms after the day began the whole panel is up. The two gain labels stay
            // hidden until a choice is made.
            idle(1500);
            for (int id : new int[] {R.id.day01, R.id.teki01, R.id.teki02, R.id.teki03, R.id.teki04,
                    R.id.teki05, R.id.comment01, R.id.waku01, R.id.itemwaku01, R.id.sentaku01, R.id.sentaku02}) {
                assertEquals(View.VISIBLE, visibility(activity, id));
            }
            assertEquals(View.INVISIBLE, visibility(activity, R.id.teki06));
            assertEquals(View.INVISIBLE, visibility(activity, R.id.teki07));

            // Declining and then waiting 500 ms moves the screen to the next day, which the loop's
            // next pass checks.
            activity.findViewById(R.id.sentaku02).performClick();
            idle(500);
        }
    }

    @Test
    public void everyEncounterHasItsPictureCommentAndRate() {
        Stage01Activity activity = start();
        for (int tekino = 1; tekino <= 32; tekino++) {
            // The field is set by hand and the private teki or food method is called through
            // reflection. This draws each of the 32 encounters without waiting for a day to pick
            // it, and food gets the full number too.
            activity.tekino = tekino;
            ReflectionHelpers.callInstanceMethod(activity, tekino <= 16 ? "teki" : "food",
                    ClassParameter.from(int.class, tekino));
            assertEncounter(activity);
        }
    }

    @Test
    public void takingItAddsTheGainsOnAWinAndEndsTheRunOnALoss() {
        boolean won = false;
        boolean lost = false;
        // The outcome varies between launches, so up to 200 fresh stages are played until both a
        // win and a loss have been seen.
        for (int tries = 0; tries < 200 && !(won && lost); tries++) {
            Stage01Activity activity = start();
            idle(2500);
            int mental = activity.mental;
            int power = activity.power;
            int tekino = activity.tekino;
            activity.findViewById(R.id.sentaku01).performClick();
            ShadowActivity.IntentForResult gameOver = shadowOf(activity).getNextStartedActivityForResult();
            // A win starts no activity, while a loss opens the game-over screen at once.
            if (gameOver == null) {
                won = true;
                assertEquals("　   +" + activity.mentalplus, text(activity, R.id.teki06));
                assertEquals("+" + activity.powerplus, text(activity, R.id.teki07));
                assertEquals(View.VISIBLE, visibility(activity, R.id.teki06));
                assertEquals(View.INVISIBLE, visibility(activity, R.id.sentaku01));
                assertEquals(View.INVISIBLE, visibility(activity, R.id.sentaku02));
                assertEquals("気力" + (mental + activity.mentalplus), text(activity, R.id.teki04));
                assertEquals("体力" + (power + activity.powerplus), text(activity, R.id.teki05));
                // The day changes exactly 500 ms after the choice: it is still day 1 at 499 ms and
                // day 2 one millisecond later.
                idle(499);
                assertEquals("1日目", text(activity, R.id.day01));
                idle(1);
                assertEquals("2日目", text(activity, R.id.day01));
            } else {
                lost = true;
                assertEquals(Gameover01Activity.class.getName(), gameOver.intent.getComponent().getClassName());
                assertEquals(1000, gameOver.requestCode);
                assertEquals(tekino, gameOver.intent.getIntExtra("tekino", 0));
                // On a loss the encounter picture is cleared.
                assertNull(((ImageView) activity.findViewById(R.id.teki01)).getDrawable());
            }
        }
        assertTrue(won && lost);
    }

    /** Declines until power runs out: 100, 70, 40, 10, then -20 on the fourth day. */
    private ShadowActivity.IntentForResult declineToTheEnd(Stage01Activity activity) {
        // Mental shows 20 after the first decline and then stays at 0 instead of going negative,
        // while power keeps falling by 30.
        String[] mental = {"気力20", "気力0", "気力0"};
        String[] power = {"体力70", "体力40", "体力10"};
        for (int day = 0; day < 3; day++) {
            idle(2500);
            activity.findViewById(R.id.sentaku02).performClick();
            assertEquals("　   -30", text(activity, R.id.teki06));
            assertEquals("-30", text(activity, R.id.teki07));
            assertEquals(mental[day], text(activity, R.id.teki04));
            assertEquals(power[day], text(activity, R.id.teki05));
            // No game-over starts while power is still positive.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            idle(500);
            assertEquals((day + 2) + "日目", text(activity, R.id.day01));
        }
        idle(2500);
        int tekino = activity.tekino;
        // The fourth decline takes power to -20 and, in the same click, opens the game-over screen
        // for the current encounter.
        activity.findViewById(R.id.sentaku02).performClick();
        assertEquals("体力-20", text(activity, R.id.teki05));
        ShadowActivity.IntentForResult gameOver = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Gameover01Activity.class.getName(), gameOver.intent.getComponent().getClassName());
        assertEquals(1000, gameOver.requestCode);
        assertEquals(tekino, gameOver.intent.getIntExtra("tekino", 0));
        return gameOver;
    }

    @Test
    public void decliningCosts30OfEachUntilPowerRunsOut() {
        declineToTheEnd(start());
    }

    @Test
    public void aNewBestIsSavedAndShownAndAnyOtherReturnClosesTheStage() {
        Stage01Activity activity = start();
        ShadowActivity.IntentForResult gameOver = declineToTheEnd(activity);
        shadowOf(activity).receiveResult(gameOver.intent, Activity.RESULT_CANCELED, null);

        // The four days reached are saved under DAY, the key that the game-over screen's num check
        // reads.
        assertEquals(4, activity.getSharedPreferences("DataSave", Context.MODE_PRIVATE).getInt("DAY", 0));
        ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MaxDays01Activity.class.getName(), record.intent.getComponent().getClassName());
        // 3000 marks the record screen's request, unlike 1000 for game-over. The stage stays open
        // until that result returns.
        assertEquals(3000, record.requestCode);
        assertEquals(4, record.intent.getIntExtra("days", 0));
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(record.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        // In the same test DAY is still 4, so reaching four days again is no new best, and the
        // stage closes without the record screen.
        Stage01Activity tie = start();
        gameOver = declineToTheEnd(tie);
        shadowOf(tie).receiveResult(gameOver.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(tie).getNextStartedActivityForResult());
        assertTrue(tie.isFinishing());
    }

    @Test
    public void withoutTheSizeTheMessageSlidesInPlace() {
        // With no width or height extras, the slide starts at offset 0 and the panel still appears
        // on time.
        Stage01Activity activity = start(new Intent(context, Stage01Activity.class));
        idle(1000);
        assertEquals(0f, slideStart(activity), 0.01f);
        idle(1500);
        assertEquals(View.VISIBLE, visibility(activity, R.id.sentaku01));
    }
}
