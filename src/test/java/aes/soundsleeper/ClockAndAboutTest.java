/*
 * Checks the two screens MainApp opens for a result, the clock and About: each is reached through
 * the AppTestBase helpers, closed either by its button or by a key, and expected to finish with
 * RESULT_OK.
 */
package aes.soundsleeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.DigitalClock;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ClockAndAboutTest extends AppTestBase
{
	static void assertClosedWithOk(Activity activity)
	{
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	ClockWindow showClock()
	{
		tap(R.id.buttonShowClock);
		return startedForResult(ClockWindow.class);
	}

	About openAbout()
	{
		menu(R.id.menu_about);
		return startedForResult(About.class);
	}

	@Test
	public void clockShowsTheChosenColourAndBackOrHomeCloseIt()
	{
		// Written before launch, so MainApp reads colour index 2 at startup; the digits must then
		// use MyCustomAdapter.colors[2].
		RuntimeEnvironment.getApplication().getSharedPreferences(MainApp.userData, Context.MODE_PRIVATE).edit().putInt("clockcolor", 2).commit();
		launch();
		ClockWindow clock = showClock();
		DigitalClock digits = (DigitalClock) clock.findViewById(R.id.digitalClock1);
		assertEquals(MyCustomAdapter.colors[2], digits.getCurrentTextColor());
		// Allows one or two hour digits and any suffix, so both 12- and 24-hour clocks, with or
		// without AM/PM, pass.
		assertTrue(digits.getText().toString().matches("\\d{1,2}:\\d\\d.*"));
		press(clock, KeyEvent.KEYCODE_BACK);
		assertClosedWithOk(clock);
		// The first clock has finished, so a new one is opened to test the Home key.
		clock = showClock();
		press(clock, KeyEvent.KEYCODE_HOME);
		assertClosedWithOk(clock);
	}

	@Test
	public void aboutClosesWithOkOrBack()
	{
		launch();
		About about = openAbout();
		about.findViewById(R.id.buttonAboutOk).performClick();
		assertClosedWithOk(about);
		about = openAbout();
		press(about, KeyEvent.KEYCODE_BACK);
		assertClosedWithOk(about);
	}
}
