/*
 * Runs the sleep timer screen: arming it mutes every audio stream and schedules a wake-up
 * broadcast, and disarming it, by hand or from AlarmReceiver, cancels the broadcast and writes
 * back the saved audio settings. State lives in static fields so the receiver, the static
 * SetSystem and later instances share it: ON and pendingIntent mark an armed alarm, triggerTime
 * drives the countdown, and originalAudio holds the volumes to restore. onCreate must run first,
 * since it sets application, audio, alarm and ringer, which the other methods use. The time picker
 * means hours and minutes from now in relative mode, or a time of day otherwise.
 */
package aes.soundsleeper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class MainApp extends Activity 
{
	public static String tvText;
	public static int clockcolor = 0; 
	/**
	 * True means the picker gives a delay from now; false means a time of day. It is saved under
	 * "relativetime" and flipped by onActivityResult.
	 */
	public static boolean RelativeTime = true; 
	public static boolean checkBoxAlarmValue = true;
	public static long sleepTime = 30000; //Hopefully easy to change. (Long, 30000 milliseconds, 30 seconds)
	//If TRUE alarm has been set.
	public static boolean ON = false; 
	public static boolean isRinging = false; 
	/**
	 * Wall-clock milliseconds at which the pending broadcast fires; the chronometer tick counts
	 * down to it.
	 */
	public static long triggerTime = 0;
    /**
     * Non-null while a broadcast is scheduled; CancelAlarm does nothing when it is null, and
     * onCreate uses it to keep ON across new instances.
     */
    public static PendingIntent pendingIntent = null;
    /**
     * Name of the private SharedPreferences file holding clockcolor and relativetime.
     */
    public static String userData = "userdata";  
    
    public static AlarmManager alarm;
    public static AudioManager audio;
    /**
     * Audio state to put back when the alarm is cancelled, as captured by AudioSettings and then
     * updated by SetAudio.
     */
    public static AudioSettings originalAudio;
    /**
     * The most recent MainApp instance, set in onCreateFunction; AlarmReceiver and the static
     * SetSystem reach views and methods through it.
     */
    public static MainApp application;
    public static RingtoneManager ringerManager;
    public static Uri ringtoneUri;
    public static Ringtone ringer;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Each new instance starts with no alarm set, unless one is still pending (e.g. after a
        // rotation), before onCreateFunction paints the on/off button from ON.
        if(pendingIntent == null)
        {
        	ON = false;
        }
        // Preferences are read before onCreateFunction because its UpdateTimePicker call sets up
        // the picker from RelativeTime.
        SharedPreferences settings = getSharedPreferences(userData, MODE_PRIVATE); 
        clockcolor = settings.getInt("clockcolor", 0);
        RelativeTime = settings.getBoolean("relativetime", true);
        onCreateFunction(); 
        
        // SetAlarm, CancelAlarm and SetSystem use these two services, so they must be fetched
        // before any button can be pressed.
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
    	
    	TextView tv = (TextView)findViewById(R.id.textViewChronometer); 
    	tv.setText("0");  
    	// The chronometer only paces the countdown redraw, so it is restarted when the alarm is
    	// still armed.
    	if(ON)
    	{
    		((Chronometer) findViewById(R.id.chronometerInvisible)).start();
    	}
    	
    	// originalAudio below is captured at launch, so CancelAlarm restores the volumes in effect
    	// then, plus later SetAudio changes; while ON they are muted, so the kept values stay.
    	Context context = this.getApplicationContext(); 

        //Get common settings up to snuff. 
        if(!ON)
        {
        	// AudioSettings goes through application, so this needs onCreateFunction to have set
        	// it above.
        	originalAudio = new AudioSettings(audio); 
        }
        //original audio setting lets us just grab the settings in one command. 
        ringerManager = new RingtoneManager(context); 
		ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE); //Default Ringtone (Phone.) 
		// A ringtone still playing, e.g. across a rotation, stays the one Stop Alarm and Sleep reach.
		if(ringer == null || !ringer.isPlaying())
		{
			ringer = RingtoneManager.getRingtone(context, ringtoneUri); 
		}
		
		// Display on screen message
		tv = (TextView)findViewById(R.id.textViewMessage);
		tv.setText(ON ? "All Volume Muted" : "All Volume Normal"); 
        
    }
    
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	// Back moves the task to the background rather than finishing the activity, the same
        	// as the close button.
        	moveTaskToBack(true);
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // While armed, both menu items are refused with a toast, and the selection counts as
	    // handled.
	    if( ON == true ) 
	    {
	    	Toast.makeText(this.getApplicationContext(), "Settings Menu is not available when ON.", Toast.LENGTH_LONG).show();
	    	return true; //Return for now. 
	        
	    }
	    else 
	    {
	    	// Handle item selection
		    switch (item.getItemId()) 
		    {
		        case R.id.menu_settings:
		            application.StartSettings();
		            return true;
		        case R.id.menu_about:
		        	application.StartAbout();
		            return true;
		        default:
		            return super.onOptionsItemSelected(item);
		    }
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main_menu, menu);
	    return true;
	}
	
	private View.OnClickListener onClickCloseButton = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			MainApp.this.moveTaskToBack(true); 
		}
	};	
	
	private View.OnClickListener onClickOnOffButton = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			// Armed means cancel and restore the audio; disarmed means arm and mute.
			if(ON)
			{
				application.CancelAlarm(MainApp.this.getApplicationContext());
			}
			else
			{
				application.SetAlarm(MainApp.this.getApplicationContext());
			}
		}
	};
	
	/**
	 * If this button is clicked while the alarm
	 * is sounding, it turns the stupid alarm off!
	 */
	private View.OnClickListener onClickAlarmSoundOnOff = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			
			// Does nothing unless the ringtone is playing; stopping it leaves ON and any scheduled
			// broadcast as they are.
			if(ringer.isPlaying())
			{
				TextView tv = (TextView)findViewById(R.id.textViewMessage); 
				tv.setText("Alarm Sound is Off."); 
				ringer.stop();
			}
				
		}
	};	
	
	/**
	 * Goes to clock view.  
	 */
	private View.OnClickListener onClickClockView = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			application.StartClock(); 
		}
		
		
	};		
	
	/**
	 * Method for Sleep Button Hit. 
	 * Cancels the Current ringing alarm if it is sounding.
	 * Sets the trigger time 30 seconds in the future at which a one time only alarm will sound. 
	 */
	private View.OnClickListener onClickSleep = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			
			TextView tv = (TextView)findViewById(R.id.textViewMessage);
			
			// Only acts while ringing: it stops the sound and schedules a SleepReceiver broadcast
			// sleepTime ms later, for example 30000 ms after now with the default.
			if(ringer.isPlaying())
			{
				ringer.stop();
				tv.setText("Sleep Button Hit!");
				//Cancel the alarm and set it to go off again in 30 seconds. 
				long currentTime = System.currentTimeMillis();
				triggerTime = (sleepTime + currentTime);
	            Intent intent = new Intent(MainApp.this, SleepReceiver.class);
			    // The result replaces the shared pendingIntent, so a later CancelAlarm cancels
			    // this snooze and restores the saved audio; ON is not changed here.
			    pendingIntent = PendingIntent.getBroadcast(MainApp.this, 192837, intent, 0);
			    alarm.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
			    
			    //Display Alert to Let us know. 
			    Toast.makeText(MainApp.this, "Sleep Button Hit!",  Toast.LENGTH_LONG).show(); 
			}				
		}
	};		

	/**
	 * Plays alarm if checked. 
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangedAlarm = new CompoundButton.OnCheckedChangeListener()
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			TextView tv = (TextView)findViewById(R.id.textViewMessage);
			// AlarmReceiver checks this static value before playing, and onCreateFunction restores
			// it to the box.
			MainApp.checkBoxAlarmValue = isChecked;
			if(isChecked)
			{
				tv.setText("Alarm Sound is set to On.");
			}
			else
			{
				tv.setText("Alarm Sound is set to Off.");
			}
		}
	};	
	
	/**
	 * Create the event handlers
	 */
	public void onCreateFunction()
	{		
		// Set first, so the static methods, AudioSettings and AlarmReceiver work with this
		// instance and its views.
		application = this; 
		
		Button onoffButton = (Button) findViewById(R.id.buttonOnOff);
		Button alarmSleep = (Button) findViewById(R.id.buttonSleep);
		Button alarmOff = (Button) findViewById(R.id.buttonStopAlarm);
		Button closeButton = (Button) findViewById(R.id.buttonClose);
		Chronometer timeRemaining = (Chronometer) findViewById(R.id.chronometerInvisible);
		
		CheckBox checkBoxAlarm = (CheckBox) findViewById(R.id.checkBoxPlayAlarm);
		
		UpdateTimePicker();

		// The label and color follow ON, which onCreate has already reset to false when nothing is
		// pending.
		if(!ON)
		{
			onoffButton.setText("Off");
			onoffButton.setTextColor(Color.RED);
		}
		else
		{
			onoffButton.setText("On");
			onoffButton.setTextColor(Color.GREEN);
		}
		
		
		onoffButton.setOnClickListener(onClickOnOffButton);
		checkBoxAlarm.setChecked(MainApp.checkBoxAlarmValue);
		checkBoxAlarm.setOnCheckedChangeListener(onCheckedChangedAlarm);
		alarmOff.setOnClickListener(onClickAlarmSoundOnOff);
		timeRemaining.setOnChronometerTickListener(onChronometerTick);
		alarmSleep.setOnClickListener(onClickSleep);
		closeButton.setOnClickListener(onClickCloseButton);
		Button showClock = (Button) findViewById(R.id.buttonShowClock);
		showClock.setOnClickListener(onClickClockView);
		
	}	
	
	public void StartAbout() 
	{
		Intent activityIntent = new Intent(this.getApplicationContext(), About.class);
		// onActivityResult handles only request code 1234567 from settings; the results from about
		// and the clock are ignored.
		startActivityForResult(activityIntent, 1234568); 
	}
	
	public void StartSettings() 
	{
		Context context = this.getApplicationContext();
		Intent intent = new Intent(context, Settings.class);
		// onActivityResult toggles RelativeTime when this returns RESULT_CANCELED.
		startActivityForResult(intent, 1234567); 
		
	}

	public void StartClock() 
	{
		Context context = this.getApplicationContext();
		Intent intent = new Intent(context, ClockWindow.class);
		startActivityForResult(intent, 1234569); 
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//From Settings Activity: RESULT_CANCELED toggles RelativeTime.
		if(requestCode == 1234567)
		{
			// Any other result leaves the mode unchanged.
			if(resultCode == RESULT_CANCELED)
			{
				// After the flip, UpdateTimePicker resets the picker to the new mode's default.
				RelativeTime = !RelativeTime;
				UpdateTimePicker();
			}
		}
	}
	
	/**
	 * Applies ringer mode, vibrate settings and all stream volumes, in the order given by AudioSettings.ToArray().
	 */
	public static void SetSystem(int[] settings)
	{
		// Expects ten values in ToArray order: ringer mode, the two vibrate settings, then the
		// alarm, DTMF, music, notification, ring, system and voice call volumes; any other length
		// is ignored. SetAlarm passes ten zeros, which means silent ringer mode, vibrate off and
		// zero volume on every stream.
		if(settings.length == 10)
		{
			audio.setRingerMode(settings[0]);
			audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, settings[1]);
			audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, settings[2]);
			application.setVolumeControlStream(AudioManager.STREAM_ALARM);
			audio.setStreamVolume(AudioManager.STREAM_ALARM, settings[3], 0); 
			application.setVolumeControlStream(AudioManager.STREAM_DTMF);
			audio.setStreamVolume(AudioManager.STREAM_DTMF, settings[4], 0);
			application.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, settings[5], 0);
	        application.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);          
			audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, settings[6], 0);
	        application.setVolumeControlStream(AudioManager.STREAM_RING);
			audio.setStreamVolume(AudioManager.STREAM_RING, settings[7], 0);
	        application.setVolumeControlStream(AudioManager.STREAM_SYSTEM);
			audio.setStreamVolume(AudioManager.STREAM_SYSTEM, settings[8], 0);
	        application.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, settings[9], 0);
			// The volume control stream ends on ring, and the ringer mode is set again last so it
			// is the final value even if a volume change altered it.
			application.setVolumeControlStream(AudioManager.STREAM_RING);
			audio.setRingerMode(settings[0]);
		}		
		
	}
	
	/**
	 * Sets a ringer mode, vibrate setting or stream volume and stores it in originalAudio.
	 * @param soundType
	 * @param volumeCommand
	 * @param val
	 * @param playsound
	 */
	public void SetAudio(int soundType, int volumeCommand, SoundVibrateRinger val, boolean playsound)
	{
		// Ringer and Vibrate apply the setting and copy it into originalAudio; any other kind
		// treats soundType as a stream and volumeCommand as its volume.
		if(val == SoundVibrateRinger.Ringer)
		{
			audio.setRingerMode(volumeCommand);
			originalAudio.ringerMode = volumeCommand; 
		}
		else if(val == SoundVibrateRinger.Vibrate) 
		{
			audio.setVibrateSetting(soundType, volumeCommand); 
			// Any vibrate type other than notification is recorded as the ringer vibrate setting.
			if(AudioManager.VIBRATE_TYPE_NOTIFICATION == soundType)
			{
				originalAudio.vibrateTypeNotification = volumeCommand; 
			}
			else
			{
				originalAudio.vibrateRingerType = volumeCommand; 
			}
			
		}
		else
		{
			// A stream type not listed here is still applied below but is not recorded, so
			// CancelAlarm will not restore it.
			switch(soundType)
			{
				case AudioManager.STREAM_ALARM:
					originalAudio.streamAlarm = volumeCommand; 
					break; 
				case AudioManager.STREAM_DTMF:   					//DTMF Tones
					originalAudio.streamDTMF = volumeCommand; 
					break; 
				case AudioManager.STREAM_MUSIC:
					originalAudio.streamMusic = volumeCommand; 
					break; 
				case AudioManager.STREAM_NOTIFICATION:
					originalAudio.streamNotification = volumeCommand; 
					break; 
				case AudioManager.STREAM_RING:
					originalAudio.streamRing = volumeCommand; 
					break; 
				case AudioManager.STREAM_SYSTEM:   				//Keypress and other interface.
					originalAudio.streamSystem = volumeCommand; 
					break; 
				case AudioManager.STREAM_VOICE_CALL:   			//Current Call View Volume.
					originalAudio.streamVoiceCall = volumeCommand; 
					break; 
			}
			application.setVolumeControlStream(soundType);
			audio.setStreamVolume(soundType, volumeCommand, 0);
			// When asked, a key click follows the change as feedback.
			if(playsound)
			{
				audio.playSoundEffect(AudioManager.FX_KEY_CLICK, volumeCommand);
			}			
		}		
		
	}
	
	public void RestoreActivity()
	{
		
		Context context = this.getApplicationContext();
		Intent intent = new Intent(context, MainApp.class);
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);	
		
	}
	
	public void RestoreActivity(Context context)
	{
		
		// The intent is built from the caller's context but started through this activity, so a
		// live application instance is needed.
		Intent intent = new Intent(context, MainApp.class);
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);	
		
	}	
	
	public void SetAlarm(Context context)
	{
		
		ON = true;
		
		Button onoffButton = (Button) findViewById(R.id.buttonOnOff);
		onoffButton.setText("On");
		onoffButton.setTextColor(Color.GREEN);
		Chronometer timeRemaining = (Chronometer) findViewById(R.id.chronometerInvisible);
		// The base is reset to now; its ticks only trigger the redraw, and the countdown itself is
		// computed from triggerTime.
		timeRemaining.setBase(SystemClock.elapsedRealtime());
		TimePicker tPicker = (TimePicker) findViewById(R.id.timePicker1);
		int setHour = tPicker.getCurrentHour();
		int setMinute = tPicker.getCurrentMinute();
		long currentTime = System.currentTimeMillis();		
		// In relative mode the picker is a delay: 1:30 gives 3600000 + 1800000 = 5400000 ms,
		// firing 90 minutes from now. The largest pick, 23:59, still fits in an int.
		long addTime = 3600000*setHour + 60000*setMinute;
		if(!RelativeTime)
		{
			// Picked time of day already passed today: use tomorrow.
			Calendar c = Calendar.getInstance();
			Date d = c.getTime();
			int dhours = d.getHours();
			int dmins = d.getMinutes();
			int dtimeofday = 3600000*dhours + 60000*dmins;
			// Example: at 22:00 a pick of 07:15 gives 26100000 < 79200000, so the date moves a day
			// ahead before its hour and minute become 7:15; the seconds and milliseconds stay
			// those of now.
			if(addTime < dtimeofday)
			{
				c.add(Calendar.HOUR_OF_DAY, 24);
				d = c.getTime();
			}
			d.setHours(setHour);
			d.setMinutes(setMinute);
			// addTime becomes the gap from now, so triggerTime below equals that date's epoch
			// time.
			addTime = d.getTime() - currentTime;
		}		
		triggerTime = (currentTime + addTime);

		
	    Intent intent = new Intent(context, AlarmReceiver.class);
	    
	    // Ten zeros mute everything; originalAudio, captured in onCreate, keeps the values
	    // CancelAlarm puts back.
	    SetSystem(new int[10]);
	    TextView tv = (TextView)findViewById(R.id.textViewMessage);
	    tv.setText("All Volume Muted");
	    // Request code 192837 with flags 0; CancelAlarm cancels through the stored reference, not
	    // by rebuilding the intent.
	    pendingIntent = PendingIntent.getBroadcast(context, 192837, intent, 0);
	    // RTC_WAKEUP reads triggerTime as wall-clock time and wakes the device when it fires.
	    alarm.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);	  
	    
	    Toast.makeText(context, "Alarm set", Toast.LENGTH_LONG).show();
	    
	    //Start Stopwatch: 
	    
	    timeRemaining.start();  
		
		
	}	
	
	public void UpdateTimePicker()
	{
		TimePicker tPicker = (TimePicker) findViewById(R.id.timePicker1);
		// Relative mode uses the 24-hour view so the hours read as a duration; it starts at 1:00,
		// one hour from now.
		tPicker.setIs24HourView(RelativeTime);
		if(RelativeTime)
		{
			tPicker.setCurrentHour(1);
			tPicker.setCurrentMinute(0);
		}
		else
		{
			Calendar c = Calendar.getInstance();
			Date d = c.getTime();
			// Time-of-day mode starts one hour ahead, for example 22:40 shows 23:40; if the pick
			// is earlier than now, SetAlarm moves it to the next day.
			d.setTime(d.getTime() + 3600000);  //Add one hour
			tPicker.setCurrentHour(d.getHours());
			tPicker.setCurrentMinute(d.getMinutes()); 
		}		
		
	}	
	
	/**
	 *  Called after the alarm has gone off.
	 *  This is also called when an alarm hasn't gone off and it is set to ON, and the ON button is pressed.
	 */
	public void CancelAlarm(Context context)
	{
		TextView tv = (TextView)findViewById(R.id.textViewMessage);
	    Chronometer timeRemaining = (Chronometer) findViewById(R.id.chronometerInvisible);
		// Only acts while something is scheduled, so calling it again, or while disarmed, changes
		// nothing.
		if (pendingIntent != null) 
	    {
			try
			{
				// If the cancel fails, a message is shown, but the state reset below still runs.
				alarm.cancel(pendingIntent);
			}
			catch(Exception e)
			{
				tv.setText("Error Occured in cancel.)");
			}
	        Button onoffButton = (Button) findViewById(R.id.buttonOnOff);
			onoffButton.setTextColor(Color.RED);
	        ON = false;
	        onoffButton.setText("Off");
	        //Reset Volumes to what they were. 
	        SetSystem(originalAudio.ToArray());
	        // Cleared so the next call does nothing and new instances start disarmed.
	        pendingIntent  = null; 
	        timeRemaining.stop();
	    	TextView tv2 = (TextView)findViewById(R.id.textViewChronometer);
	    	tv2.setText("0"); 
	    	tv.setText("All Volume Normal"); 
	    	Toast.makeText(context, "Alarm off", Toast.LENGTH_LONG).show();
	    } 		
		
	}	
	
	/**
	 * Tells SetAudio whether volumeCommand is a ringer mode, a vibrate setting or a stream volume.
	 */
	public static enum SoundVibrateRinger
	{
		Sound,
		Vibrate, 
		Ringer
	}
	
	private Chronometer.OnChronometerTickListener onChronometerTick = new Chronometer.OnChronometerTickListener()
	{
		public void onChronometerTick(Chronometer chronometer) 
		{
            TextView textViewChronometer = (TextView)findViewById(R.id.textViewChronometer);
            if(ON)
            {
	            // Seconds left, split into h:mm:ss; for example, 3725 s gives 1 h, (3725 - 3600) /
	            // 60 = 2 min and 5 s, shown as 1:02:05.
	            long difftime = (triggerTime - System.currentTimeMillis())/1000;
	            long difftimehours = difftime/3600;
	            long difftimeminutes = (difftime - 3600*difftimehours)/60;
	            long difftimeseconds = difftime - 3600*difftimehours - 60*difftimeminutes;
	            String display = String.format("%d:%02d:%02d",difftimehours,difftimeminutes,difftimeseconds);
	            textViewChronometer.setText(display);
            }
            else
            {
            	textViewChronometer.setText("0");
            }
		}
    };
    
    
    
    // Stores all the audio information, so that we can set both system volume and audio settings. 
    public class AudioSettings
    {
        public int ringerMode;
        public int vibrateTypeNotification;
        public int vibrateRingerType; 
        public int streamAlarm; 
        public int streamDTMF; 
        public int streamMusic; 
        public int streamNotification; 
        public int streamRing; 
        public int streamSystem; 
        public int streamVoiceCall;
        
        public AudioSettings(AudioManager audio_in)
        {
        	// This also replaces the static audio with audio_in; the reads below go through
        	// application, which must already be set.
        	audio = audio_in;
        	ringerMode = audio.getRingerMode();     
        	vibrateTypeNotification = audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);  	
        	vibrateRingerType = audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER); 
        	// Each read is paired with setVolumeControlStream on that stream, as in SetSystem, and
        	// the last call returns it to ring.
        	application.setVolumeControlStream(AudioManager.STREAM_ALARM);
        	streamAlarm = audio.getStreamVolume(AudioManager.STREAM_ALARM); 
        	application.setVolumeControlStream(AudioManager.STREAM_DTMF);
        	streamDTMF = audio.getStreamVolume(AudioManager.STREAM_DTMF); 
        	application.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        	streamMusic = audio.getStreamVolume(AudioManager.STREAM_MUSIC); 
        	application.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
        	streamNotification = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION); 
        	application.setVolumeControlStream(AudioManager.STREAM_RING);
        	streamRing = audio.getStreamVolume(AudioManager.STREAM_RING); 
        	application.setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        	streamSystem = audio.getStreamVolume(AudioManager.STREAM_SYSTEM); 
        	application.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        	streamVoiceCall = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        	application.setVolumeControlStream(AudioManager.STREAM_RING);
        }	
        
        /**
         * Returns all the audio settings in the order SetSystem expects. 
         */
        public int[] ToArray()
        {
        	// The order must match the indices that SetSystem reads.
        	return new int[] {ringerMode, vibrateTypeNotification, vibrateRingerType, streamAlarm, streamDTMF, streamMusic, streamNotification, streamRing,streamSystem,streamVoiceCall};
        }
    }
    	
    
}
