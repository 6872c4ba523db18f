/*
 * Supplies the rows of a color picker spinner: each position pairs a name, a button drawable and a
 * text color from three parallel six-entry arrays. ClockWindow also reads the colors array
 * statically, through the stored index.
 */
package aes.soundsleeper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

public class MyCustomAdapter extends ArrayAdapter<String>   
{	
	public static String[] iconnames = {"Blue", "Green", "Pink", "Purple", "Red", "Yellow"};
	public static int[] iconfiles;       
	public static int[] colors = {Color.BLUE, Color.GREEN,  Color.rgb(255, 184, 241), Color.rgb(255, 0, 255), Color.RED, Color.YELLOW};
	LayoutInflater linflate; 
	
	public MyCustomAdapter(Context ctx, int txtViewResourceId, LayoutInflater linflate_in) 
	{       
		super(ctx, txtViewResourceId, iconnames);           
		linflate = linflate_in; 
		
		// iconfiles is filled only when an adapter is built and stays null until then; names and
		// colors need no instance.
		iconfiles = new int[] {R.drawable.blue_button, R.drawable.green_button, R.drawable.pink_255_184_241_255_button, R.drawable.purple_button, R.drawable.red_button, R.drawable.yellow_button};
	}    
	
	@Override   
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{       
		return getCustomView(position, convertView, parent);    
	}           
	
	@Override    
	public View getView(int position, View convertView, ViewGroup parent) 
	{       
		return getCustomView(position, convertView, parent);     
	}
	
	public View getCustomView(int position, View convertView, ViewGroup parent) 
	{       
		// A new row is inflated on every call, for both the closed spinner and the drop-down list;
		// child 0 must be the image and child 1 the label.
		TableRow row = (TableRow)linflate.inflate(R.layout.layout_spinner_color, parent, false);   
		TextView label=(TextView)row.getChildAt(1);          
		ImageView icon=(ImageView)row.getChildAt(0);
		label.setText(iconnames[position]);   
		label.setTextSize(TypedValue.COMPLEX_UNIT_PT,10);
		label.setTextColor(colors[position]);
		icon.setImageResource(iconfiles[position]);    
		return row; 
	}

}
