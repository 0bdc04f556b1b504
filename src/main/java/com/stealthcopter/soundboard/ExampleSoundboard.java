package com.stealthcopter.soundboard;

import android.os.Bundle;

/** The example app: a soundboard of two sound sets and an "All" tab */
public class ExampleSoundboard extends SoundboardActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One background per tab, the "All" tab first
		setBackground(new int[] {R.drawable.background_all, R.drawable.background_greetings, R.drawable.background_numbers});
		setTab(R.drawable.tab, R.drawable.tab_high);
		setButton(R.drawable.button);
		setTabTextColor("#FF000000");
		setButtonTextColor("#FFFFFFFF");
		setSeperatorColor("#FFFFD54F");
		
		addSounds("Greetings", new int[] {R.raw.hello, R.raw.goodbye}, new String[] {"Hello", "Goodbye"});
		addSounds("Numbers", new int[] {R.raw.one, R.raw.two}, new String[] {"One", "Two"});
		setShowAllTab(true);
		
		// This app holds no valid licence code, so its sounds do not play or save.
		setLicenceCode(this, "00000000");
		
		populateSoundboard();
	}
	
}
