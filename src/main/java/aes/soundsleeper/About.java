/*
 * Shows the about screen and closes it with RESULT_OK, whether the user taps its OK button or
 * presses back; both paths run the same onClickOk listener.
 */
package aes.soundsleeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class About extends Activity 
{
	
	//Back button press. 
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
    {
        // Back is consumed here and routed through onClickOk, passing null since the listener
        // never reads its view.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	this.onClickOk.onClick(null);
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }	
	
    View.OnClickListener onClickOk = new View.OnClickListener()
    {
		public void onClick(View v) 
		{	
			setResult(RESULT_OK);
			finish();
		}
    };

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		
		Button buttonOK = (Button)findViewById(R.id.buttonAboutOk);
		buttonOK.setOnClickListener(onClickOk);
		
	}

}
