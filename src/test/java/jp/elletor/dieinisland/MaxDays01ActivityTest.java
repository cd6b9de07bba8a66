/*
 * Checks the record screen. It must show the days extra in its text and offer a rating button. A
 * click on that button stores HYOKA as 1 in DataSave and opens a view intent for this package.
 * Later starts hide the button, because the flag stays saved.
 */
package jp.elletor.dieinisland;

import static jp.elletor.dieinisland.Stage01ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxDays01ActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MaxDays01Activity start(Intent intent) {
        return Robolectric.buildActivity(MaxDays01Activity.class, intent).setup().get();
    }

    @Test
    public void theRecordShowsAndRatingIsOfferedUntilUsed() {
        Intent intent = new Intent(context, MaxDays01Activity.class).putExtra("days", 9);
        MaxDays01Activity activity = start(intent);
        assertEquals("記録：9日目", text(activity, R.id.shiintext));
        View rate = activity.findViewById(R.id.hyoka01);
        assertEquals(View.VISIBLE, rate.getVisibility());

        rate.performClick();

        assertEquals(1, context.getSharedPreferences("DataSave", Context.MODE_PRIVATE).getInt("HYOKA", 0));
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        // The listing is picked by the id query parameter of the intent's data, which must be the
        // app's package name.
        assertEquals(context.getPackageName(), listing.getData().getQueryParameter("id"));

        // This is the same intent in the same test, so the HYOKA flag set above is still present.
        MaxDays01Activity later = start(intent);
        assertEquals(View.INVISIBLE, later.findViewById(R.id.hyoka01).getVisibility());
        later.findViewById(R.id.return01).performClick();
        assertTrue(later.isFinishing());
    }

    @Test
    public void withoutDaysTheRecordIsDay0() {
        // A missing days extra reads as 0.
        assertEquals("記録：0日目", text(start(new Intent(context, MaxDays01Activity.class)), R.id.shiintext));
    }
}
