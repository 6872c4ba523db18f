/*
 * Prepares the environment the tests rely on and launches MainApp from a clean start; AppTestBase
 * launches through it, and the start test runs it alone and prints what the main screen shows.
 * launch prepares the phone first, so the volumes MainApp finds, and later restores, are VOLUME.
 * It then resets MainApp's statics and builds the activity with setup, which takes it through
 * create, start and resume.
 */
package aes.soundsleeper;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app on Robolectric's stand-in phone: `mvn -B -q test -Dtest=Start`. The tests
 * prepare the phone and launch MainApp through the same code.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	/** Every stream's volume at launch; a real phone starts above 0, Robolectric at 0. */
	public static final int VOLUME = 5;

	/** The seven streams whose volumes MainApp mutes and restores. */
	public static final int[] STREAMS = {AudioManager.STREAM_ALARM, AudioManager.STREAM_DTMF, AudioManager.STREAM_MUSIC,
			AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM,
			AudioManager.STREAM_VOICE_CALL};

	/**
	 * Gives the stand-in phone what a real one has: a ringtone chosen in its settings, media that
	 * plays, and volumes above 0. A real phone replays a stopped Ringtone through its system
	 * ringtone player; Robolectric has none, so Ringtone falls back to its own fallback sound,
	 * which plays only when a ringtone is chosen.
	 */
	public static void preparePhone()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Names a chosen ringtone, which the fallback sound needs before it will play.
		Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE,
				"content://media/internal/audio/media/1");
		// Every source reports a 60000 ms length and no preparation delay, so played media runs
		// for a minute.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		for (int stream : STREAMS)
		{
			// Flags of 0 set the level without showing UI or playing a sound.
			audio.setStreamVolume(stream, VOLUME, 0);
		}
	}

	/** Launches MainApp as the launcher does, in what is to the app a new process. */
	public static ActivityController<MainApp> launch()
	{
		preparePhone();
		// Robolectric keeps static fields from one test to the next; a new process starts with these.
		MainApp.checkBoxAlarmValue = true;
		// A 30000 ms snooze, the length MainAppTest expects when Settings is left alone.
		MainApp.sleepTime = 30000;
		// Cleared so no alarm or sound from an earlier test is still visible.
		MainApp.pendingIntent = null;
		MainApp.ringer = null;
		// The same action and category a launcher sends to open the app.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainApp.class);
		return Robolectric.buildActivity(MainApp.class, intent).setup();
	}

	@Test
	public void start()
	{
		MainApp app = launch().get();
		TimePicker picker = (TimePicker) app.findViewById(R.id.timePicker1);
		System.out.println("Message:    " + ((TextView) app.findViewById(R.id.textViewMessage)).getText());
		System.out.println("Countdown:  " + ((TextView) app.findViewById(R.id.textViewChronometer)).getText());
		System.out.println("On/Off:     " + ((TextView) app.findViewById(R.id.buttonOnOff)).getText());
		// The minute is padded to two digits, so 1 hour 0 minutes prints as 1:00.
		System.out.println("Picker:     " + picker.getCurrentHour() + ":" + String.format("%02d", picker.getCurrentMinute()));
		System.out.println("Play alarm: " + ((CheckBox) app.findViewById(R.id.checkBoxPlayAlarm)).isChecked());
	}
}
