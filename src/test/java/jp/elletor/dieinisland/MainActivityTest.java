/*
 * Checks the title screen's start button. It must open the stage for a result with the display
 * size, and the title images must be set again when that result comes back. The other screen tests
 * reuse the static shown helper.
 */
package jp.elletor.dieinisland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reads the resource id that the view's drawable was built from. A view without a drawable
     * makes shadowOf fail, so tests check for null through getDrawable directly.
     */
    static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startOpensTheStageWithTheDisplaySizeAndTheTitleDrawsAgainOnReturn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ImageView start = activity.findViewById(R.id.start01);

        start.performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Stage01Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // The -1 default tells a missing extra apart from a real size.
        assertEquals(size.x, started.intent.getIntExtra("width", -1));
        assertEquals(size.y, started.intent.getIntExtra("height", -1));
        assertNull(start.getDrawable());

        // The stage coming back with RESULT_CANCELED is enough for the title to be drawn again.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertEquals(R.drawable.s0001, shown(start));
        assertEquals(R.drawable.titleimage, shown((ImageView) activity.findViewById(R.id.image00)));
        assertEquals(R.drawable.title, shown((ImageView) activity.findViewById(R.id.title01)));
    }
}
