/*
 * Full-screen digital clock whose text color is the entry of MyCustomAdapter.colors picked by
 * MainApp.clockcolor; back or home closes it with RESULT_OK.
 */
package aes.soundsleeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.DigitalClock;

public class ClockWindow extends Activity 
{
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_clock);
        DigitalClock dc = (DigitalClock)findViewById(R.id.digitalClock1);
        // clockcolor is loaded from preferences in MainApp.onCreate with default 0, so this is
        // Color.BLUE unless it was changed.
        dc.setTextColor(MyCustomAdapter.colors[MainApp.clockcolor]);
    }
    
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	setResult(RESULT_OK);
			finish();
			return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_HOME))
        {
        	setResult(RESULT_OK);
			finish();
			super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }	
}
