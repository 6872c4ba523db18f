/*
 * Opens Settings the way MainApp does, changes one control, and checks where the change lands:
 * shared preferences, AudioManager, or MainApp once the result is handed back. Robolectric
 * delivers no activity result by itself, so closeSettings must follow any change that MainApp
 * should apply. Several tests turn the alarm On and Off afterwards to show that the value chosen
 * in Settings is what Off restores.
 */
package aes.soundsleeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;

public class SettingsTest extends AppTestBase
{
	/**
	 * The Settings screen from the latest openSettings; each call replaces it.
	 */
	Settings settings;

	/** Opens Settings from MainApp's menu, as MainApp starts it. */
	void openSettings()
	{
		menu(R.id.menu_settings);
		settings = startedForResult(Settings.class);
	}

	/** Leaves Settings with OK and hands its result to MainApp. */
	void closeSettings()
	{
		settings.findViewById(R.id.buttonSettingsOk).performClick();
		// Hands back the intent Settings was started with, so MainApp receives the result of the
		// request it made, carrying whatever code Settings set when OK was clicked.
		shadowOf(app).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
	}

	Spinner spinner(int id)
	{
		return (Spinner) settings.findViewById(id);
	}

	void pick(int spinnerId, int position)
	{
		spinner(spinnerId).setSelection(position);
		// Spinner selection callbacks are posted, so idling makes the change take effect before
		// the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void relativeTimeChangeIsSavedAndFlipsMainAppsMode()
	{
		launch();
		openSettings();
		settings.findViewById(R.id.checkBoxRelativeTime).performClick();
		// The preference is written at the click, before OK is pressed.
		assertFalse(app.getSharedPreferences(MainApp.userData, Context.MODE_PRIVATE).getBoolean("relativetime", true));
		closeSettings();
		// OK finishes with RESULT_CANCELED, and MainApp still switches to clock mode after it.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		assertFalse(MainApp.RelativeTime);
		assertFalse(((TimePicker) app.findViewById(R.id.timePicker1)).is24HourView());

		openSettings();
		// A key-down alone is enough to end Settings, with RESULT_OK.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		shadowOf(app).receiveResult(settings.getIntent(), Activity.RESULT_OK, null);
		// Nothing was changed the second time, so clock mode stays.
		assertFalse(MainApp.RelativeTime);
	}

	@Test
	public void sleepSpinnerSetsTheSnoozeLengthAndOpensOnIt()
	{
		launch();
		openSettings();
		// Six snooze lengths, with the first selected when nothing has been saved.
		assertEquals(6, spinner(R.id.spinnerSleep).getCount());
		assertEquals(0, spinner(R.id.spinnerSleep).getSelectedItemPosition());
		pick(R.id.spinnerSleep, 2);
		closeSettings();
		ring();
		long before = System.currentTimeMillis();
		tap(R.id.buttonSleep);
		long after = System.currentTimeMillis();
		long snooze = alarms.peekNextScheduledAlarm().triggerAtTime;
		// Position 2 gives a snooze of 120000 ms, two minutes.
		assertTrue(snooze >= before + 120000 && snooze <= after + 120000);
		tap(R.id.buttonStopAlarm);
		// The alarm is stopped and cycled On and Off before reopening, so the check shows the
		// choice was kept.
		tap(R.id.buttonOnOff);
		tap(R.id.buttonOnOff);
		openSettings();
		assertEquals("2 Minutes", spinner(R.id.spinnerSleep).getSelectedItem());
	}

	@Test
	public void clockColourShowsSixColoursAndIsSavedForTheClock()
	{
		launch();
		openSettings();
		Spinner colours = spinner(R.id.spinnerClockViewColor);
		int[] icons = {R.drawable.blue_button, R.drawable.green_button, R.drawable.pink_255_184_241_255_button,
				R.drawable.purple_button, R.drawable.red_button, R.drawable.yellow_button};
		assertEquals(6, colours.getCount());
		for (int i = 0; i < 6; i++)
		{
			TableRow row = (TableRow) colours.getAdapter().getDropDownView(i, null, colours);
			// Compares the drawable resource each row was built from, in the order of icons.
			assertEquals(icons[i], shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
			TextView label = (TextView) row.getChildAt(1);
			assertEquals(MyCustomAdapter.iconnames[i], label.getText().toString());
			assertEquals(MyCustomAdapter.colors[i], label.getCurrentTextColor());
		}
		pick(R.id.spinnerClockViewColor, 4);
		// Saved at selection, before OK is pressed.
		assertEquals(4, app.getSharedPreferences(MainApp.userData, Context.MODE_PRIVATE).getInt("clockcolor", 0));
		closeSettings();
		tap(R.id.buttonShowClock);
		ClockWindow clock = startedForResult(ClockWindow.class);
		// Position 4, the red icon, makes the clock digits red.
		assertEquals(Color.RED, ((DigitalClock) clock.findViewById(R.id.digitalClock1)).getCurrentTextColor());
	}

	@Test
	public void ringerModeIsSetAndRestoredAfterAnAlarm()
	{
		launch();
		openSettings();
		// Spinner positions match the AudioManager ringer-mode constants, so the constant itself
		// serves as the position.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, spinner(R.id.spinnerRingerMode).getSelectedItemPosition());
		pick(R.id.spinnerRingerMode, AudioManager.RINGER_MODE_VIBRATE);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		closeSettings();
		tap(R.id.buttonOnOff);
		tap(R.id.buttonOnOff);
		// Off restores the mode chosen in Settings, not the normal mode.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void vibrateSettingsAreKept()
	{
		launch();
		openSettings();
		// The vibrate spinners are likewise indexed by the AudioManager vibrate-setting constants.
		pick(R.id.spinnerVibrationNotification, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
		pick(R.id.spinnerVibrateRinger, AudioManager.VIBRATE_SETTING_ON);
		closeSettings();
		openSettings();
		assertEquals("VIBRATE ONLY SILENT", spinner(R.id.spinnerVibrationNotification).getSelectedItem());
		assertEquals("VIBRATE ON", spinner(R.id.spinnerVibrateRinger).getSelectedItem());
	}

	@Test
	public void releasedSeekBarsSetTheirStreamsAndAreRestoredAfterAnAlarm()
	{
		launch();
		openSettings();
		int[] bars = {R.id.seekBarSettingsAlarm, R.id.seekBarSettingsDTMF, R.id.seekBarSettingsMusic,
				R.id.seekBarSettingsNotifications, R.id.seekBarSettingsRing, R.id.seekBarSettingsSystem,
				R.id.seekBarSettingsVoiceCall};
		int[] chosen = new int[bars.length];
		for (int i = 0; i < bars.length; i++)
		{
			SeekBar bar = (SeekBar) settings.findViewById(bars[i]);
			// Bars follow the order of Start.STREAMS, each ranging over its stream's full volume.
			assertEquals(audio.getStreamMaxVolume(Start.STREAMS[i]), bar.getMax());
			assertEquals(Start.VOLUME, bar.getProgress());
			long now = SystemClock.uptimeMillis();
			float x = bar.getWidth() * 0.9f;
			// A press and release at the same point near the right end moves the bar there, away
			// from VOLUME, and the release sets the stream.
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
			chosen[i] = bar.getProgress();
			assertNotEquals(Start.VOLUME, chosen[i]);
			assertEquals(chosen[i], audio.getStreamVolume(Start.STREAMS[i]));
		}
		closeSettings();
		tap(R.id.buttonOnOff);
		tap(R.id.buttonOnOff);
		for (int i = 0; i < bars.length; i++)
		{
			// Off brings back the volumes chosen in Settings, not VOLUME.
			assertEquals(chosen[i], audio.getStreamVolume(Start.STREAMS[i]));
		}
	}
}
