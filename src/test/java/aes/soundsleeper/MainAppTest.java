/*
 * Drives MainApp's main screen, the On/Off button, Stop Alarm, Sleep, the play-alarm box, Close,
 * Back and the menu, and checks texts, colours, volumes, ringer mode and the alarms scheduled.
 * Each time is checked against a window bracketed by System.currentTimeMillis before and after the
 * action, since the app reads the clock somewhere in between. Alarms go off only when a test fires
 * them through AppTestBase; the test then checks the sound and that MainApp was started again.
 */
package aes.soundsleeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class MainAppTest extends AppTestBase
{
	/**
	 * Truncates to whole seconds and formats H:MM:SS: 3,599,400 ms gives 3599 s, which gives
	 * "0:59:59".
	 */
	static String countdown(long millisLeft)
	{
		long s = millisLeft / 1000;
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	void assertReturnedToMainApp()
	{
		// Takes the oldest start still recorded, so a test that expects a later one must clear
		// earlier starts first.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainApp.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void launchShowsAlarmOffWithPickerAnHourAhead()
	{
		launch();
		assertEquals("All Volume Normal", text(R.id.textViewMessage));
		assertEquals("0", text(R.id.textViewChronometer));
		assertEquals("Off", text(R.id.buttonOnOff));
		assertEquals(Color.RED, ((Button) app.findViewById(R.id.buttonOnOff)).getCurrentTextColor());
		assertTrue(((CheckBox) app.findViewById(R.id.checkBoxPlayAlarm)).isChecked());
		TimePicker picker = (TimePicker) app.findViewById(R.id.timePicker1);
		assertTrue(picker.is24HourView());
		// In relative mode the picker holds a duration, so an hour ahead reads as 1:00.
		assertEquals(1, (int) picker.getCurrentHour());
		assertEquals(0, (int) picker.getCurrentMinute());
	}

	@Test
	public void launchInClockModeReadsUserdata()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences(MainApp.userData, Context.MODE_PRIVATE).edit()
				.putBoolean("relativetime", false).putInt("clockcolor", 3).commit();
		// In clock mode the picker holds the clock time an hour from now; the minute may roll over
		// during launch, so both ends of the window are accepted.
		Date before = new Date(System.currentTimeMillis() + 3600000);
		launch();
		Date after = new Date(System.currentTimeMillis() + 3600000);
		TimePicker picker = (TimePicker) app.findViewById(R.id.timePicker1);
		assertFalse(picker.is24HourView());
		int picked = picker.getCurrentHour() * 60 + picker.getCurrentMinute();
		assertTrue(picked == before.getHours() * 60 + before.getMinutes() || picked == after.getHours() * 60 + after.getMinutes());
		assertEquals(3, MainApp.clockcolor);
	}

	@Test
	public void onMutesAndSchedulesTheAlarm()
	{
		launch();
		long before = System.currentTimeMillis();
		tap(R.id.buttonOnOff);
		long after = System.currentTimeMillis();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertVolumes(0);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The trigger must be exactly one hour after some instant inside the tap.
		assertTrue(alarm.triggerAtTime >= before + 3600000 && alarm.triggerAtTime <= after + 3600000);
		assertTargets(alarm, AlarmReceiver.class);
		assertEquals("On", text(R.id.buttonOnOff));
		assertEquals(Color.GREEN, ((Button) app.findViewById(R.id.buttonOnOff)).getCurrentTextColor());
		assertEquals("All Volume Muted", text(R.id.textViewMessage));
		assertEquals("Alarm set", ShadowToast.getTextOfLatestToast());
		// Either a full hour or a few seconds less, depending on when the first tick is drawn.
		assertTrue(text(R.id.textViewChronometer).matches("0:59:5\\d|1:00:00"));
	}

	@Test
	public void clockTimeAlreadyPastIsSetForTomorrow()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences(MainApp.userData, Context.MODE_PRIVATE).edit()
				.putBoolean("relativetime", false).commit();
		launch();
		// A time one minute past, for example 10:29 when it is 10:30:20, has gone by today, so the
		// alarm must land the next day, just under 24 hours away.
		Date minuteAgo = new Date(System.currentTimeMillis() - 60000);
		TimePicker picker = (TimePicker) app.findViewById(R.id.timePicker1);
		picker.setCurrentHour(minuteAgo.getHours());
		picker.setCurrentMinute(minuteAgo.getMinutes());
		long now = System.currentTimeMillis();
		tap(R.id.buttonOnOff);
		long trigger = alarms.peekNextScheduledAlarm().triggerAtTime;
		assertTrue(trigger - now > 23 * 3600000L && trigger - now <= 24 * 3600000L);
		Date fires = new Date(trigger);
		// The hour and minute of the trigger must still be the ones picked.
		assertEquals(minuteAgo.getHours(), fires.getHours());
		assertEquals(minuteAgo.getMinutes(), fires.getMinutes());
	}

	@Test
	public void offCancelsTheAlarmAndRestoresVolumes()
	{
		launch();
		tap(R.id.buttonOnOff);
		// The second tap is Off.
		tap(R.id.buttonOnOff);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertVolumes(Start.VOLUME);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals("Off", text(R.id.buttonOnOff));
		assertEquals(Color.RED, ((Button) app.findViewById(R.id.buttonOnOff)).getCurrentTextColor());
		assertEquals("All Volume Normal", text(R.id.textViewMessage));
		assertEquals("0", text(R.id.textViewChronometer));
		assertEquals("Alarm off", ShadowToast.getTextOfLatestToast());
		// A rotation while on keeps the alarm on and counting down, and off still restores the volumes.
		tap(R.id.buttonOnOff);
		// Rotation builds a new MainApp; the state must come through it.
		app = controller.recreate().get();
		assertEquals("On", text(R.id.buttonOnOff));
		assertEquals("All Volume Muted", text(R.id.textViewMessage));
		assertTrue(text(R.id.textViewChronometer).matches("0:59:5\\d|1:00:00"));
		tap(R.id.buttonOnOff);
		assertVolumes(Start.VOLUME);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void countdownTicksWhileOn() throws InterruptedException
	{
		launch();
		tap(R.id.buttonOnOff);
		String first = text(R.id.textViewChronometer);
		// Real sleep moves the wall clock the countdown reads by a second, and idleFor then runs
		// the tick that is due, so the text must change.
		Thread.sleep(1000);
		long before = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long after = System.currentTimeMillis();
		String ticked = text(R.id.textViewChronometer);
		assertFalse(ticked.equals(first));
		// A second boundary may fall between the two reads, so the countdown for either one is
		// accepted.
		assertTrue(ticked.equals(countdown(MainApp.triggerTime - before)) || ticked.equals(countdown(MainApp.triggerTime - after)));
		tap(R.id.buttonOnOff);
		// Once Off, a later tick must leave the reset "0" in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0", text(R.id.textViewChronometer));
	}

	@Test
	public void alarmRestoresVolumesRingsAndReturns()
	{
		launch();
		ring();
		assertVolumes(Start.VOLUME);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals("Off", text(R.id.buttonOnOff));
		assertTrue(MainApp.ringer.isPlaying());
		assertReturnedToMainApp();
	}

	@Test
	public void alarmWithPlayUncheckedStaysSilent()
	{
		launch();
		// The box starts checked, so this tap turns the alarm sound off.
		tap(R.id.checkBoxPlayAlarm);
		ring();
		assertVolumes(Start.VOLUME);
		assertFalse(MainApp.ringer.isPlaying());
		assertReturnedToMainApp();
	}

	@Test
	public void playAlarmBoxSaysWhetherTheAlarmSounds()
	{
		launch();
		tap(R.id.checkBoxPlayAlarm);
		assertEquals("Alarm Sound is set to Off.", text(R.id.textViewMessage));
		tap(R.id.checkBoxPlayAlarm);
		assertEquals("Alarm Sound is set to On.", text(R.id.textViewMessage));
	}

	@Test
	public void stopAlarmSilencesOnlyARingingAlarm()
	{
		launch();
		// With nothing ringing, Stop Alarm leaves the message untouched.
		tap(R.id.buttonStopAlarm);
		assertEquals("All Volume Normal", text(R.id.textViewMessage));
		ring();
		tap(R.id.buttonStopAlarm);
		assertFalse(MainApp.ringer.isPlaying());
		assertEquals("Alarm Sound is Off.", text(R.id.textViewMessage));
		// A rotation while it rings still leaves the ringing sound in reach of Stop Alarm.
		ring();
		// The Ringtone that rang before the rotation is kept, so the check proves that this very
		// sound stops.
		Ringtone ringing = MainApp.ringer;
		app = controller.recreate().get();
		tap(R.id.buttonStopAlarm);
		assertFalse(ringing.isPlaying());
	}

	@Test
	public void sleepSnoozesOnlyARingingAlarm()
	{
		launch();
		tap(R.id.buttonSleep);
		// With nothing ringing, Sleep schedules no snooze.
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals("All Volume Normal", text(R.id.textViewMessage));
		ring();
		long before = System.currentTimeMillis();
		tap(R.id.buttonSleep);
		long after = System.currentTimeMillis();
		assertFalse(MainApp.ringer.isPlaying());
		assertEquals("Sleep Button Hit!", text(R.id.textViewMessage));
		ShadowAlarmManager.ScheduledAlarm snooze = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, snooze.type);
		// 30000 ms is the snooze length Start.launch sets.
		assertTrue(snooze.triggerAtTime >= before + 30000 && snooze.triggerAtTime <= after + 30000);
		assertTargets(snooze, SleepReceiver.class);
	}

	@Test
	public void snoozeRingsAgainAndReturns()
	{
		launch();
		ring();
		tap(R.id.buttonSleep);
		// Drops the start made by the first ring, so the check below sees only the one from the
		// snooze.
		shadowOf(app).clearNextStartedActivities();
		fire(alarms.peekNextScheduledAlarm(), SleepReceiver.class);
		assertTrue(MainApp.ringer.isPlaying());
		assertReturnedToMainApp();
	}

	@Test
	public void closeAndBackSendTheAppToTheBackground()
	{
		launch();
		tap(R.id.buttonClose);
		// Close moves the task back rather than finishing the activity.
		assertTrue(shadowOf(app).isTaskMovedToBack());
		assertFalse(app.isFinishing());
		// A fresh launch gives Back a new, untouched activity.
		launch();
		press(app, KeyEvent.KEYCODE_BACK);
		assertTrue(shadowOf(app).isTaskMovedToBack());
		assertFalse(app.isFinishing());
	}

	@Test
	public void menuOpensSettingsAndAboutOnlyWhileOff()
	{
		launch();
		ShadowActivity shadow = shadowOf(app);
		assertTrue(menu(R.id.menu_settings));
		ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
		assertEquals(Settings.class.getName(), settings.intent.getComponent().getClassName());
		// The request code MainApp is expected to use for Settings.
		assertEquals(1234567, settings.requestCode);
		assertTrue(menu(R.id.menu_about));
		assertEquals(About.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Once the alarm is On, both items still report handled, but nothing is started and a
		// toast explains why.
		tap(R.id.buttonOnOff);
		assertTrue(menu(R.id.menu_settings));
		assertTrue(menu(R.id.menu_about));
		assertNull(shadow.getNextStartedActivityForResult());
		assertEquals("Settings Menu is not available when ON.", ShadowToast.getTextOfLatestToast());
	}
}
