package aes.soundsleeper;

/** Automatically-generated resource hierarchy. It should not be modified by hand. */
public final class R {

	public static final class attr {
	}

	public static final class color {
		public static final int myColor=0x7f050000;
		public static final int spinnertextcolor=0x7f050001;
	}
	public static final class drawable {
		public static final int blue_button=0x7f020000;
		public static final int green_button=0x7f020001;
		public static final int ic_about=0x7f020002;
		public static final int ic_settings=0x7f020003;
		public static final int icon=0x7f020004;
		public static final int pink_255_184_241_255_button=0x7f020005;
		public static final int purple_button=0x7f020006;
		public static final int red_button=0x7f020007;
		public static final int yellow_button=0x7f020008;
	}
	public static final class id {
		public static final int buttonAboutOk=0x7f080004;
		public static final int buttonClose=0x7f080031;
		public static final int buttonOnOff=0x7f080026;
		public static final int buttonSettingsOk=0x7f08001f;
		public static final int buttonShowClock=0x7f080032;
		public static final int buttonSleep=0x7f08002e;
		public static final int buttonStopAlarm=0x7f08002d;
		public static final int checkBoxPlayAlarm=0x7f08002f;
		public static final int checkBoxRelativeTime=0x7f080006;
		public static final int chronometerInvisible=0x7f080033;
		public static final int digitalClock1=0x7f080005;
		public static final int imageViewColors=0x7f080021;
		public static final int linearLayout2=0x7f080029;
		public static final int linearLayout3=0x7f080025;
		public static final int menu_about=0x7f080035;
		public static final int menu_settings=0x7f080034;
		public static final int scrollView1=0x7f080024;
		public static final int seekBarSettingsAlarm=0x7f080012;
		public static final int seekBarSettingsDTMF=0x7f080014;
		public static final int seekBarSettingsMusic=0x7f080016;
		public static final int seekBarSettingsNotifications=0x7f080018;
		public static final int seekBarSettingsRing=0x7f08001a;
		public static final int seekBarSettingsSystem=0x7f08001c;
		public static final int seekBarSettingsVoiceCall=0x7f08001e;
		public static final int spinnerClockViewColor=0x7f08000a;
		public static final int spinnerRingerMode=0x7f08000c;
		public static final int spinnerSleep=0x7f080008;
		public static final int spinnerTarget=0x7f080023;
		public static final int spinnerVibrateRinger=0x7f080010;
		public static final int spinnerVibrationNotification=0x7f08000e;
		public static final int tableRow1=0x7f080020;
		public static final int textViewAbout_1=0x7f080001;
		public static final int textViewAbout_2=0x7f080002;
		public static final int textViewAbout_3=0x7f080003;
		public static final int textViewAlarmOnOff=0x7f080030;
		public static final int textViewChronometer=0x7f080028;
		public static final int textViewClockViewColor=0x7f080009;
		public static final int textViewColors=0x7f080022;
		public static final int textViewDummy=0x7f080007;
		public static final int textViewHoursMinutes=0x7f08002b;
		public static final int textViewMessage=0x7f08002a;
		public static final int textViewRingerMode=0x7f08000b;
		public static final int textViewSettingsAlarm=0x7f080011;
		public static final int textViewSettingsDTMF=0x7f080013;
		public static final int textViewSettingsMusic=0x7f080015;
		public static final int textViewSettingsNotifications=0x7f080017;
		public static final int textViewSettingsRing=0x7f080019;
		public static final int textViewSettingsSystem=0x7f08001b;
		public static final int textViewSettingsVoiceCall=0x7f08001d;
		public static final int textViewTimeRemaining=0x7f080027;
		public static final int textViewTitle=0x7f080000;
		public static final int textViewVibrateRinger=0x7f08000f;
		public static final int textViewVibrationNotification=0x7f08000d;
		public static final int timePicker1=0x7f08002c;
	}
	public static final class layout {
		public static final int layout_about=0x7f030000;
		public static final int layout_clock=0x7f030001;
		public static final int layout_settings=0x7f030002;
		public static final int layout_spinner_color=0x7f030003;
		public static final int layout_spinner_item=0x7f030004;
		public static final int layout_spinner_item_small=0x7f030005;
		public static final int main=0x7f030006;
	}
	public static final class menu {
		public static final int main_menu=0x7f070000;
	}
	public static final class string {
		public static final int about=0x7f040004;
		public static final int about_name=0x7f040001;
		public static final int app_name=0x7f040000;
		public static final int myClickHandler=0x7f040003;
		public static final int setting_name=0x7f040002;
		public static final int settings=0x7f040005;
	}
	public static final class style {
		public static final int ClockFont=0x7f060001;
		public static final int ClockFont_Big=0x7f060002;
		public static final int CodeFont=0x7f060000;
		public static final int SpinnerFont=0x7f060003;
	}
}
