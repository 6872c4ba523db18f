/*
 * Activity for editing the sleep time, clock color, relative-time flag, ringer and vibrate modes,
 * and the volume of each audio stream. onCreate fills the static label arrays, sets each spinner
 * and seek bar from values held in MainApp (originalAudio, sleepTime, clockcolor, RelativeTime),
 * and attaches listeners. Those listeners apply changes at once, either through
 * MainApp.application.SetAudio or by writing shared preferences. The OK button and the back key
 * only close the screen, choosing the result code by whether the relative-time flag was toggled.
 */
package aes.soundsleeper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

//Settings class
public class Settings extends Activity
{
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static Settings settings;
		
	/**
	 * Static label arrays are refilled in every onCreate; their order is what maps a spinner
	 * position back to a value in the listeners.
	 */
	private static String[] sleeptime_spinner = new String[6];
	private static String[] vibratemode_spinner	= new String[3];
	private static String[] ringermode_spinner	= new String[3];
			
	/**
	 * Starts as a copy of MainApp.RelativeTime and follows the checkbox; compared with
	 * MainApp.RelativeTime on exit to pick the result code.
	 */
	private boolean relativetime;
		
	//Audio manager object
	public static AudioManager audio;
				
	//Returns the spinner entry matching the sleep time, or the first entry if none matches
	private int GetSpinnerIndex(long sleeptime)
	{
		// Converts milliseconds to minutes, e.g. 120000 ms gives 2.0.
		double sleep = (double)sleeptime/60000;
		double cv = 0;
		
		for(int i=0;i<sleeptime_spinner.length;i++)
		{
			// Takes the number before the first space of each label, e.g. "5 Minutes" gives "5",
			// so every label must contain a space and onCreate must have filled the array first.
			String timestr = sleeptime_spinner[i].substring(0, sleeptime_spinner[i].indexOf(' '));
			
			cv = Double.parseDouble(timestr.trim());	
			// The "30 Seconds" label parses as 30 but means half a minute, so it is rescaled to .5
			// to compare in minutes.
			if(cv == 30)
				cv = .5;
			
			// Picks the first entry at least as long as the sleep time, e.g. 90000 ms is 1.5
			// minutes, which passes 0.5 and 1 and returns index 2, "2 Minutes".
			if(sleep <= cv)
				return i;
		}
		return 0;
	}
		
	/**
	 * Shared by all seven seek bars; the volume is applied only when the user lifts the thumb, not
	 * on every progress step, and the stream is chosen from the bar's view id.
	 */
	public static SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// The bar's range was set to the stream's maximum volume in onCreate, so the progress
			// is passed on directly as the volume index.
			int scrollvalue = seekBar.getProgress();
			switch(seekBar.getId())
			{
				case R.id.seekBarSettingsAlarm:
					MainApp.application.SetAudio(AudioManager.STREAM_ALARM, scrollvalue, MainApp.SoundVibrateRinger.Sound, true);
					break;
				case R.id.seekBarSettingsDTMF:
					MainApp.application.SetAudio(AudioManager.STREAM_DTMF, scrollvalue, MainApp.SoundVibrateRinger.Sound, true);
					break;
				case R.id.seekBarSettingsMusic:
					MainApp.application.SetAudio(AudioManager.STREAM_MUSIC, scrollvalue, MainApp.SoundVibrateRinger.Sound, true);
					break;
				case R.id.seekBarSettingsNotifications:
					MainApp.application.SetAudio(AudioManager.STREAM_NOTIFICATION, scrollvalue, MainApp.SoundVibrateRinger.Sound, true);
					break;
				case R.id.seekBarSettingsRing:
					MainApp.application.SetAudio(AudioManager.STREAM_RING, scrollvalue, MainApp.SoundVibrateRinger.Sound, true);
					break;
				case R.id.seekBarSettingsSystem:
					MainApp.application.SetAudio(AudioManager.STREAM_SYSTEM, scrollvalue, MainApp.SoundVibrateRinger.Sound, true);
					break;
				case R.id.seekBarSettingsVoiceCall:
					MainApp.application.SetAudio(AudioManager.STREAM_VOICE_CALL, scrollvalue, MainApp.SoundVibrateRinger.Sound, true);
					break;
			}
		}
	};
	
	/**
	 * Closes the screen with RESULT_OK when the relative-time flag ends where it started and
	 * RESULT_CANCELED when it was toggled; MainApp.RelativeTime itself is not changed here.
	 */
	View.OnClickListener onClickOk = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(relativetime == MainApp.RelativeTime)
			{
				Settings.this.setResult(Activity.RESULT_OK);
			}
			else
				Settings.this.setResult(Activity.RESULT_CANCELED);
			
			finish();
		}
	};
	
	/**
	 * Routes the back key through the OK handler so leaving either way sets the same result code;
	 * other keys get default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A null view is acceptable because the handler never reads its argument.
			onClickOk.onClick(null);
		}
		else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings);
		
		settings = this;

		CheckBox checkboxRelativeTime = (CheckBox)findViewById(R.id.checkBoxRelativeTime);
		// Seeded before the listener is attached, and setChecked runs before the listener exists,
		// so the initial state is not written back to preferences.
		relativetime = MainApp.RelativeTime;
		checkboxRelativeTime.setChecked(MainApp.RelativeTime);
		checkboxRelativeTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Writes the flag to the "relativetime" key at once; this local name hides the
				// static settings field.
				SharedPreferences settings = getSharedPreferences(MainApp.userData, MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();        
				editor.putBoolean("relativetime", isChecked);
		    	editor.commit();
		    	relativetime = isChecked;
			}});
		
		Button buttonOK = (Button)findViewById(R.id.buttonSettingsOk);
		
		// Must be assigned before the seek bars below query each stream's maximum volume.
		audio = (AudioManager)getSystemService(AUDIO_SERVICE);
				
		// Order must match the cases in the sleep spinner listener, and the "number unit" format
		// is what GetSpinnerIndex parses.
		sleeptime_spinner[0] = "30 Seconds";
		sleeptime_spinner[1] = "1 Minute";
		sleeptime_spinner[2] = "2 Minutes";
		sleeptime_spinner[3] = "5 Minutes";
		sleeptime_spinner[4] = "10 Minutes";
		sleeptime_spinner[5] = "20 Minutes";
		
		// Indexed by the AudioManager constants so a spinner position equals the vibrate setting
		// value.
		vibratemode_spinner[AudioManager.VIBRATE_SETTING_ON]		= "VIBRATE ON";
		vibratemode_spinner[AudioManager.VIBRATE_SETTING_OFF]		= "VIBRATE OFF";
		vibratemode_spinner[AudioManager.VIBRATE_SETTING_ONLY_SILENT]	= "VIBRATE ONLY SILENT";
		
		// Indexed by ringer mode constants, so the selected position is itself the ringer mode.
		ringermode_spinner[AudioManager.RINGER_MODE_NORMAL]			= "RINGER NORMAL";
		ringermode_spinner[AudioManager.RINGER_MODE_SILENT]			= "RINGER SILENT";
		ringermode_spinner[AudioManager.RINGER_MODE_VIBRATE]		= "RINGER VIBRATE";
		
		Spinner spinnerRingerMode = (Spinner)findViewById(R.id.spinnerRingerMode);
		ArrayAdapter<String> adapterRingerMode = new ArrayAdapter<String>(this, R.layout.layout_spinner_item_small, ringermode_spinner);
		spinnerRingerMode.setAdapter(adapterRingerMode);
		spinnerRingerMode.setSelection(MainApp.originalAudio.ringerMode);
		spinnerRingerMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The position passed on is a RINGER_MODE value because of how ringermode_spinner
				// is indexed.
				MainApp.application.SetAudio(AudioManager.VIBRATE_SETTING_OFF, position, MainApp.SoundVibrateRinger.Ringer, true);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});
		
		Spinner spinnerVibrateNotification = (Spinner)findViewById(R.id.spinnerVibrationNotification);
		ArrayAdapter<String> adapterVibrateNotification = new ArrayAdapter<String>(this, R.layout.layout_spinner_item_small, vibratemode_spinner);
		spinnerVibrateNotification.setAdapter(adapterVibrateNotification);
		spinnerVibrateNotification.setSelection(MainApp.originalAudio.vibrateTypeNotification);
		spinnerVibrateNotification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Position is a VIBRATE_SETTING value applied to the notification vibrate type.
				MainApp.application.SetAudio(AudioManager.VIBRATE_TYPE_NOTIFICATION, position, MainApp.SoundVibrateRinger.Vibrate, true);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});
		
		Spinner spinnerVibrateRinger = (Spinner)findViewById(R.id.spinnerVibrateRinger);
		ArrayAdapter<String> adapterVibrateRinger = new ArrayAdapter<String>(this, R.layout.layout_spinner_item_small, vibratemode_spinner);
		spinnerVibrateRinger.setAdapter(adapterVibrateRinger);
		spinnerVibrateRinger.setSelection(MainApp.originalAudio.vibrateRingerType);
		spinnerVibrateRinger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Position is a VIBRATE_SETTING value applied to the ringer vibrate type.
				MainApp.application.SetAudio(AudioManager.VIBRATE_TYPE_RINGER, position, MainApp.SoundVibrateRinger.Vibrate, true);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});
		
		Spinner spinnerSleep = (Spinner)findViewById(R.id.spinnerSleep);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_item, sleeptime_spinner);
		spinnerSleep.setAdapter(adapter);
		// Preselects the entry matching the current sleep time in milliseconds.
		spinnerSleep.setSelection(GetSpinnerIndex(MainApp.sleepTime));
		spinnerSleep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Cases must match the sleeptime_spinner order; values are milliseconds. Positions
				// outside 0 to 5 leave sleepTime unchanged.
				switch(position)
				{
					case 0:
						MainApp.sleepTime = 30000;
						break;
					case 1:
						MainApp.sleepTime = 60000;
						break;
					case 2:
						MainApp.sleepTime = 60000*2;
						break;
					case 3:
						// Position 3 gives 60000*5 = 300000 ms, five minutes.
						MainApp.sleepTime = 60000*5;
						break;
					case 4:
						MainApp.sleepTime = 60000*10;
						break;
					case 5:
						MainApp.sleepTime = 60000*20;
						break;
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});
			    		
		Spinner colorspinner = (Spinner) findViewById(R.id.spinnerClockViewColor);        
		// The color spinner's rows come from a custom adapter; only the selected position index is
		// stored, not a color value.
		MyCustomAdapter adapterColors = new MyCustomAdapter(this, R.layout.layout_spinner_color, getLayoutInflater());
		colorspinner.setAdapter(adapterColors);
		
		// clockcolor is a position in this adapter, so it must stay within the adapter's item
		// count.
		colorspinner.setSelection(MainApp.clockcolor);
		colorspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Updates the in-memory value for the current session and persists it under
				// "clockcolor" for later launches.
				MainApp.clockcolor = position;    					
				SharedPreferences settings = getSharedPreferences(MainApp.userData, MODE_PRIVATE);
    			SharedPreferences.Editor editor = settings.edit();
    			
    			editor.putInt("clockcolor", position);
    			editor.commit();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});
		    	
		// Same handler as the back key, so both exits set the result code identically.
		buttonOK.setOnClickListener(onClickOk);
		
		SeekBar seekBarSettingsAlarm = (SeekBar)findViewById(R.id.seekBarSettingsAlarm);
		// Range runs 0 to the stream's maximum, matching volume indexes one for one.
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		seekBarSettingsAlarm.setMax(max);
		// Starting positions come from MainApp.originalAudio rather than from the live
		// AudioManager volume.
		int cv = MainApp.originalAudio.streamAlarm;
		seekBarSettingsAlarm.setSoundEffectsEnabled(true);
		seekBarSettingsAlarm.setProgress(cv);
		seekBarSettingsAlarm.setOnSeekBarChangeListener(seekBarListener);
		
		SeekBar seekBarSettingsDTMF = (SeekBar)findViewById(R.id.seekBarSettingsDTMF);// AudioManager.STREAM_DTMF
		max = audio.getStreamMaxVolume(AudioManager.STREAM_DTMF);
		seekBarSettingsDTMF.setMax(max);
		seekBarSettingsDTMF.setSoundEffectsEnabled(true);
		cv = MainApp.originalAudio.streamDTMF;
		seekBarSettingsDTMF.setProgress(cv);
		seekBarSettingsDTMF.setOnSeekBarChangeListener(seekBarListener);
		
		SeekBar seekBarSettingsMusic = (SeekBar)findViewById(R.id.seekBarSettingsMusic);// AudioManager.STREAM_MUSIC
		max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		seekBarSettingsMusic.setMax(max);
		seekBarSettingsMusic.setSoundEffectsEnabled(true);
		cv = MainApp.originalAudio.streamMusic;
		seekBarSettingsMusic.setProgress(cv);
		seekBarSettingsMusic.setOnSeekBarChangeListener(seekBarListener);
		
		SeekBar seekBarSettingsNotifications = (SeekBar)findViewById(R.id.seekBarSettingsNotifications);// AudioManager.STREAM_NOTIFICATION
		max = audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		seekBarSettingsNotifications.setMax(max);
		seekBarSettingsNotifications.setSoundEffectsEnabled(true);
		cv = MainApp.originalAudio.streamNotification;
		seekBarSettingsNotifications.setProgress(cv);
		seekBarSettingsNotifications.setOnSeekBarChangeListener(seekBarListener);
		
		SeekBar seekBarSettingsRing = (SeekBar)findViewById(R.id.seekBarSettingsRing);// AudioManager.STREAM_RING
		max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
		seekBarSettingsRing.setMax(max);
		seekBarSettingsRing.setSoundEffectsEnabled(true);
		cv = MainApp.originalAudio.streamRing;
		seekBarSettingsRing.setProgress(cv);
		seekBarSettingsRing.setOnSeekBarChangeListener(seekBarListener);
		
		SeekBar seekBarSettingsSystem = (SeekBar)findViewById(R.id.seekBarSettingsSystem); // AudioManager.STREAM_SYSTEM
		max = audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		seekBarSettingsSystem.setMax(max);
		seekBarSettingsSystem.setSoundEffectsEnabled(true);
		cv = MainApp.originalAudio.streamSystem;
		seekBarSettingsSystem.setProgress(cv);
		seekBarSettingsSystem.setOnSeekBarChangeListener(seekBarListener);
		
		SeekBar seekBarSettingsVoiceCall = (SeekBar)findViewById(R.id.seekBarSettingsVoiceCall);// AudioManager.STREAM_VOICE_CALL
		max = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		seekBarSettingsVoiceCall.setMax(max);
		seekBarSettingsVoiceCall.setSoundEffectsEnabled(true);
		cv = MainApp.originalAudio.streamVoiceCall;
		seekBarSettingsVoiceCall.setProgress(cv);
		// All seven bars share seekBarListener, which dispatches by view id, so any new bar also
		// needs a case there.
		seekBarSettingsVoiceCall.setOnSeekBarChangeListener(seekBarListener);
	}
}
