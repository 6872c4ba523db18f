/*
 * When its broadcast arrives, starts MainApp's ringer tone and then asks the application to
 * restore its activity.
 */
package aes.soundsleeper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SleepReceiver extends BroadcastReceiver
{	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		MainApp.ringer.play(); // Start the ring tone
		MainApp.application.RestoreActivity(context);
	}
}
