/*
 * Handles the scheduled alarm broadcast: it clears the armed state in the running MainApp
 * instance, plays the ringtone if the play-alarm box is checked, then brings MainApp to the front.
 */
package aes.soundsleeper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	try 
    	{
    		Toast.makeText(context, "Alarm Received", Toast.LENGTH_LONG).show(); 
    		// Runs before play, so the volumes muted by SetAlarm are put back before the ringtone
    		// starts.
    		MainApp.application.CancelAlarm(context); //Turn alarm setting off
			
			// Play the alarm if checked. 
	        if (MainApp.checkBoxAlarmValue) 
	        {
				MainApp.ringer.play();
	        } 
	        
	        //Turn on MainApp no matter what. 
	        MainApp.application.RestoreActivity(context);

    	} 
    	catch(Exception e)
    	{
    		Toast.makeText(context, "There was an error somewhere, but we still received an alarm" + e.getMessage(), Toast.LENGTH_SHORT).show();
    		e.printStackTrace();
    	}
 
    }
}
