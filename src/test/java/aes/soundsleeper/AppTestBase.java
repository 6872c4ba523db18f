/*
 * Gives every test class one way to launch MainApp and a shared set of actions and checks on the
 * running app. launch fills the shared fields from Start.launch, and every other helper reads
 * them, so launch must run first in each test. Taps and alarm deliveries drain the main looper
 * before returning, so work the app posted has already run when the caller asserts. ring chains an
 * On tap with delivery of the alarm that tap scheduled, and the alarm tests build on it.
 */
package aes.soundsleeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** What the tests share: MainApp launched by Start, and the taps and checks on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	/**
	 * Kept so a test can call recreate to rotate the screen; app must then be reassigned, because
	 * it still points at the old activity.
	 */
	protected ActivityController<MainApp> controller;
	protected MainApp app;
	protected AudioManager audio;
	protected ShadowAlarmManager alarms;

	protected void launch()
	{
		controller = Start.launch();
		app = controller.get();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The shadow lets tests read scheduled alarms and fire them at once instead of waiting for
		// their trigger time.
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	protected String text(int id)
	{
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	protected void tap(int id)
	{
		app.findViewById(id).performClick();
		// Runs what the click posted to the main thread, such as handler messages, so views read
		// afterwards show its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses and releases a key on a screen. */
	protected static void press(Activity activity, int keyCode)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Opens the options menu, as the Menu key does, and picks an item of it. */
	protected boolean menu(int itemId)
	{
		// The result says whether an item handled the pick; MainAppTest expects true even when
		// MainApp refuses to open a screen.
		return app.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
	}

	protected void assertVolumes(int expected)
	{
		for (int stream : Start.STREAMS)
		{
			assertEquals("stream " + stream, expected, audio.getStreamVolume(stream));
		}
	}

	/** Opens the screen that MainApp last started for a result, with the intent it gave. */
	protected <T extends Activity> T startedForResult(Class<T> screen)
	{
		// Taking the entry removes it, so a second call sees the next start; with none recorded,
		// the next line throws a NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs create through resume, with the intent MainApp built, so extras it passed
		// reach the new screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void assertTargets(ShadowAlarmManager.ScheduledAlarm alarm, Class<?> receiver)
	{
		assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/** Delivers a scheduled alarm to the receiver it names, and checks which that is. */
	protected void fire(ShadowAlarmManager.ScheduledAlarm alarm, Class<?> receiver)
	{
		// Checked before firing, so a wrong receiver fails by class name rather than by a later
		// side effect.
		assertTargets(alarm, receiver);
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the alarm and lets it go off. */
	protected void ring()
	{
		tap(R.id.buttonOnOff);
		// Peeking leaves the alarm scheduled; the receiver's own work decides what remains.
		fire(alarms.peekNextScheduledAlarm(), AlarmReceiver.class);
	}
}
