/*
 * Builds a tabbed soundboard screen from groups of raw sound resources, where each group has a
 * display name and button labels. A caller registers groups with addSounds, sets styles with the
 * setters, and then calls populateSoundboard. populateSoundboard builds the whole view tree: one
 * swipeable GridView page per group, plus either a row of tab buttons or, on Honeycomb and later,
 * the action bar. createSoundBoard is the single place that switches the shown group, and it
 * stores the group index under "mode" in SharedPreferences. Tapping a button plays its sound
 * through one shared MediaPlayer. A long press can copy the sound to external storage and register
 * it with MediaStore. Playback and saving both do nothing until setLicenceCode has accepted a
 * code.
 */
package com.stealthcopter.soundboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundboardActivity extends Activity implements ReflectionBarInterface, SwipeView.OnPageChangedListener{


	// Arrays to store info
	private List<String[]> filenames = new ArrayList<String[]>();
	/**
	 * Parallel lists: entry i of sounds, filenames and charNames describe the same group.
	 * addSounds keeps them aligned, and populateSoundboard and the adapters index them by group.
	 */
	private List<int[]> sounds = new ArrayList<int[]>();
	private ArrayList<String> charNames = new ArrayList<String>();
	/**
	 * Background resource per group index; trySetBackground falls back to the first entry when a
	 * group has no own background.
	 */
	private int[] backGrounds = new int[0];
	
	// Tags
	private static final String tag = "com.stealthcopter.soundboard";
	
	// Main View
	private LinearLayout adlayoutTop; // for ads
	private LinearLayout main_layout;	
	/**
	 * Single player shared by all buttons; curSound holds the resource id it last started, so go
	 * can tell a repeat tap apart from a new sound.
	 */
	private MediaPlayer mp = null;
	private int curSound;
	/**
	 * Index of the group on screen; createSoundBoard wraps it into 0..max_modes before using it as
	 * an index.
	 */
	private int mode = 0; // default mode
	private int max_modes; // 0 to max modes will be tabs
	
	// Tabs
	private Button[] tabArray;
	private HorizontalScrollView tab_scroller;
	private LinearLayout tab_container;
	/**
	 * When true, populateSoundboard prepends an "All" group that holds every registered sound.
	 */
	private boolean boolShowAll = false;
	
	// Styles
	private Integer drawableTab = null; 
	/**
	 * Tab backgrounds stay null until setTab is called; the selected tab gets drawableTabHigh and
	 * every other tab gets drawableTab.
	 */
	private Integer drawableTabHigh = null; 
	private Integer drawableBtn = null;
	private Boolean allowRingtone = true;
	private Boolean allowNotification = true;
	private Boolean allowAlarm = true;
    /**
     * Cleared only by setSaveable when all three save options are off; while false, no button
     * registers for the context menu.
     */
    private boolean allowContext = true;
    
    // Seperator
    private LinearLayout seperator;
	private int sepColor = Color.parseColor("#FF000000");
	
	// Column Layout
	private LinearLayout adlayoutBottom; // for ads
	private LinearLayout adlayoutUnderTabs; // for ads
	/**
	 * One grid per group, added to swipeview in group order, so page i of the swipe view shows
	 * group i.
	 */
	private GridView[] gridarray;
	private SwipeView swipeview;
	
	// Text Color
	private int tabTextColor = Color.parseColor("#FF000000");
	private int buttonTextColor = Color.parseColor("#FFFFFFFF");
	
	
	/**
	 * Save types passed to saveas. Menu item ids carry the button position instead.
	 */
	private static final int MENU_RINGTONE = 0;
	private static final int MENU_NOTIFICATION = 1;
	private static final int MENU_ALARM = 2;

	// license validation
	private boolean m_licenseValid = false;
	
	// Text sizes
	private Integer buttonTextSize = null;
	/**
	 * buttonTextSize is left null so buttons keep the platform default text size unless
	 * setButtonTextSize is called.
	 */
	private Integer tabTextSize = 16;
    
    
    
    
    /** Sets Up Activity */
	public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view exists, so
        // populateSoundboard, which calls setContentView, has to run after this.
        super.onCreate(savedInstanceState);
       
        // Get rid of the title bar on old devices:
        if(!isHoneyComb()) requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    
    /**************************************************************************************************************************/
	/******************************** Getters and Setters ********************************************************************/
    /**************************************************************************************************************************/
    
    
    public void setBackground(int backGround) {
		// A single background becomes a one-element array, so every group gets it through the
		// index-0 fallback.
		this.backGrounds = new int[] {backGround};
	}
    
    public void setBackground(int[] backGrounds) {
		this.backGrounds = backGrounds;
	}
    
    public void setTab(int tab, int tabHigh) {
		this.drawableTab = tab;
		this.drawableTabHigh = tabHigh;
	}
    
    /**
     * Applied in ButtonAdapter.getView, so it must be set before the grids are first drawn.
     */
    public void setButton(int Button) {
		this.drawableBtn = Button;
	}
    
    public void setTabTextColor(String color){
    	// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
    	tabTextColor = Color.parseColor(color);
    }

    public void setButtonTextColor(String color){
    	buttonTextColor = Color.parseColor(color);
    }
    
    public void setTabTextSize(int size){
    	tabTextSize = size;
    }

    public void setButtonTextSize(int size){
    	buttonTextSize = size;
    }
    
    /**
     * Read when a context menu is built. This method can clear allowContext but never sets it back
     * to true.
     */
    public void setSaveable(Boolean allowRingtone,Boolean allowNotification,Boolean allowAlarm){
    	this.allowRingtone = allowRingtone;
    	this.allowNotification = allowNotification;
    	this.allowAlarm = allowAlarm;
    	
    	// If no options defined then remove context menu:
    	if(!allowRingtone && !allowNotification && !allowAlarm){
    		allowContext = false;
    	}
    }
    
    public void setShowAllTab(boolean boolShowAll){
    	this.boolShowAll = boolShowAll;
    }
    
    /**************************************************************************************************************************/
    public void addSounds(String charName, int[] sounds, String[] filenames){
    	
    	// skip if arrays aren't matching
    	if(sounds.length != filenames.length){
    		// A mismatched group is dropped before anything is added, so the three parallel lists
    		// stay the same length.
    		Log.e(tag, "Sounds and filenames do not match in length!");
    		return;
    	}
    	
    	// Appending to all three lists together gives the new group the same index in each.
    	this.charNames.add(charName);
    	this.sounds.add(sounds);
   		this.filenames.add(filenames);
    	
    }
    
    /**
     * Groups without a name get an empty tab label.
     */
    public void addSounds(int[] sounds, String[] filenames){
    	addSounds("", sounds, filenames);
    }
    
    public void addSounds(String charName, HashMap<Integer,String> ids){
    	
    	// HashMap iteration order is unspecified, so buttons follow the map's internal order, not
    	// the order entries were put in.
    	int[] sounds = new int[ids.size()];
    	String[] filenames = new String[ids.size()];
    	
    	int i = 0;
    	for (Map.Entry<Integer, String> entry : ids.entrySet()) {
        	sounds[i] = entry.getKey();
        	filenames[i] = entry.getValue();
        	i++;
         }
    	
    	addSounds(charName, sounds, filenames);
    
    }
    
    public void addSounds(HashMap<Integer,String> ids){
    	addSounds("", ids);
    }

    public LinearLayout getLayoutTop(){
    	return this.adlayoutTop;
    }
    
    public LinearLayout getLayoutUnderTabs(){
    	return this.adlayoutUnderTabs;
    }
    
    public LinearLayout getLayoutBottom(){
    	return this.adlayoutBottom;
    }

    /**
     * Must run once, after all addSounds calls and setters, because it sizes the grids and tabs
     * from the lists as they are at this point.
     */
    public void populateSoundboard(){
    	
    	
    	if(this.boolShowAll){
    		
    		// First pass only counts, to size the merged arrays; for example, groups of 3 and 4
    		// sounds give 7. The second pass copies the entries group by group.
    		int total = 0;
    		for(int i = 0; i < sounds.size(); i++){
    			total += sounds.get(i).length;
    		}

    		int[] tmpSounds = new int[total];
    		String[] tmpFilenames = new String[total];
    		
    		total = 0;
    		for(int i = 0; i < sounds.size(); i++){
    			for(int j = 0; j < sounds.get(i).length; j++){
    				tmpSounds[total] = sounds.get(i)[j];
    				tmpFilenames[total] =filenames.get(i)[j];
    				total++;
    			}
    		}
    		
    		// Inserting at index 0 makes "All" group 0 and moves every registered group up by one
    		// index.
    		filenames.add(0,tmpFilenames);
     		sounds.add(0,tmpSounds);
    		charNames.add(0,"All");
    		
    	}
    	
    	// Set Max Tab/ModeS
        max_modes = charNames.size()-1;

		// Lets the volume keys control the media stream that MediaPlayer plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Retrieve last selected mode
		SharedPreferences storedpref = getSharedPreferences("mode", MODE_PRIVATE);
		// The restored index may be larger than the current group count; createSoundBoard wraps
		// such a value to 0.
		mode = storedpref.getInt("mode",0);
    	
		LinearLayout.LayoutParams params;
		
		// Main layout with ad top
		main_layout = new LinearLayout(this);
		main_layout.setOrientation(LinearLayout.VERTICAL);
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        main_layout.setLayoutParams(params);
        adlayoutTop = new LinearLayout(this);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        adlayoutTop.setLayoutParams(params);
        main_layout.addView(adlayoutTop);
        
		// Settting up the layout with tabs
		tab_scroller = new HorizontalScrollView(this);
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tab_scroller.setLayoutParams(params);
		tab_scroller.setVerticalScrollBarEnabled(false);
		tab_scroller.setHorizontalScrollBarEnabled(false);
		
		
		tab_container = new LinearLayout (this);
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		tab_container.setLayoutParams(params);
		tab_scroller.addView(tab_container);		
		main_layout.addView(tab_scroller);
		
		// Seperator between tabs and buttons
	    seperator = new LinearLayout(this);
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,2);
		seperator.setLayoutParams(params);
		seperator.setBackgroundColor(sepColor);
		main_layout.addView(seperator);
		
        // Vertical order is top ad, tab row, separator, under-tab ad, content, bottom ad. Weight 1
        // gives content the remaining height, which keeps the bottom ad area on screen.
        LinearLayout content = new LinearLayout(this);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
        params.weight = 1;
        content.setLayoutParams(params);
        content.setPadding(0,5,0,0);
        
        // Set up swipe view and grid views inside:
        swipeview = new SwipeView(this);
        swipeview.setOnPageChangedListener(this);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		params.weight = 1;
        swipeview.setLayoutParams(params);
		
	    // One grid per group, including the "All" group if it was added.
	    gridarray = new GridView[sounds.size()];
	    
	    for(int i = 0; i < sounds.size(); i++){
	        gridarray[i] =  new GridView(this);
	        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	        params.weight = 1;
	        gridarray[i].setLayoutParams(params);
	        gridarray[i].setNumColumns(GridView.AUTO_FIT);
		    gridarray[i].setVerticalSpacing(5);
		    gridarray[i].setHorizontalSpacing(5);
		    gridarray[i].setColumnWidth(90);
	        gridarray[i].setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	        gridarray[i].setGravity(Gravity.CENTER);
	        gridarray[i].setNumColumns(GridView.AUTO_FIT);
	       
	        // If its a tablet then increase size:
			if(isTablet()){
				gridarray[i].setColumnWidth(120);
				gridarray[i].setHorizontalSpacing(25);
			}
			else{
				gridarray[i].setColumnWidth(90);
			}
				        
		    // Page order in the swipe view must match group order, because mode is used directly
		    // as the page index.
		    swipeview.addView(gridarray[i]);
	    }
       
        for(int i = 0; i < sounds.size(); i++){
        	// Each adapter is tied to its own group index, not to the current mode, so every page
        	// keeps showing its own sounds.
        	gridarray[i].setAdapter(new ButtonAdapter(this,i));
        }
		

        content.addView(swipeview);
        
        // Add underTabs ad view  and content to main layout
		adlayoutUnderTabs = new LinearLayout(this);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        adlayoutUnderTabs.setLayoutParams(params);
        main_layout.addView(adlayoutUnderTabs);
		main_layout.addView(content);
		
		// Add bottom ad view
		adlayoutBottom = new LinearLayout(this);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        adlayoutBottom.setLayoutParams(params);
        main_layout.addView(adlayoutBottom);
        
		// Set Content View
		setContentView(main_layout);

		// Tabs or action bar tabs are built only when there is something to switch between.
		if(charNames.size() > 1){
			
			// On Honeycomb and later use the action bar
			if(isHoneyComb()){
				
				// Collapse the tab bar and seperator to zero height
				params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
				seperator.setLayoutParams(params);
				tab_scroller.setLayoutParams(params);
				
				// Setup Honeycomb action bar
				ReflectionBar.initActionBar(this, charNames);
				createSoundBoard();
			}

			else{
				
				// Setup tabs (if we have more than one choice)
				tabArray = new Button[charNames.size()];
				// Tab i gets view id i, so the shared click handler reads the group index straight
				// from the clicked view.
				for(int i = 0; i < charNames.size(); i ++){
					tabArray[i] = new Button(this);
					tabArray[i].setText(charNames.get(i));
					tabArray[i].setId(i);
					tabArray[i].setTextSize(tabTextSize);
			        tabArray[i].setMinHeight(40);
			        if (drawableTab!=null)	tabArray[i].setBackgroundResource(drawableTab);
			        tabArray[i].setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			        tabArray[i].setMinWidth(100);
			        tabArray[i].setTextColor(tabTextColor);
			        
			        tabArray[i].setOnClickListener(
			        	new View.OnClickListener()
			        	{
			                public void onClick(View v) {
							// A tap on a tab sets mode from the view id; createSoundBoard then
							// highlights the tab, scrolls the pages and saves the index.
							mode=v.getId();
							createSoundBoard();
			                }
			            });
					tab_container.addView(tabArray[i]);
				}
				
				// Applies the restored mode once, so the right tab is highlighted and the right
				// page is shown at start.
				createSoundBoard();
			
			}
				
		}
		// If there is only one character to choose from ...:
		else{
			
			// Collapse the tab bar and seperator to zero height
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
			seperator.setLayoutParams(params);
			tab_scroller.setLayoutParams(params);
			// With a single group, createSoundBoard still sets the background and saves the index.
			createSoundBoard();
			
								
		}
		
    }
   

    /** Sets a Backgound to be set according to mode */
	private void trySetBackground(int mode) {
		
		// Falls back to the first background when there are fewer backgrounds than groups; with
		// one background and mode 2, backGrounds[0] is used.
		if(backGrounds.length > mode)
			main_layout.setBackgroundResource(backGrounds[mode]);
		else
			main_layout.setBackgroundResource(backGrounds[0]);
    }
	
	/** Sets the colour of the seperator between the tabs and the buttons */
	public void setSeperatorColor(String color){
		
		// The stored colour is applied when populateSoundboard creates the separator; if the
		// separator already exists it is also recoloured now.
		sepColor = Color.parseColor(color);
		
		if(seperator!=null){
			seperator.setBackgroundColor(Color.parseColor(color));
		}
	}
    
    @Override
    protected void onStop(){ 
    	super.onStop();
    	// Only stops playback. The player is reset and released on the next call to go, or at destroy.
    	if(mp != null)
    		mp.stop();
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Releasing frees the player's native resources; setting mp to null keeps go from touching
    	// the released player.
    	if(mp != null){
    		mp.release();
    		mp = null;
    	}
    }
        
	@Override
    protected void onResume(){
    	super.onResume();
    }
    
    /** Updates Soundboard and saves mode */
    private void createSoundBoard() {
   	
    	// Checks to wrap around tabs
    	if(mode < 0)
    		mode = max_modes;
    	else if(mode > max_modes)
    		mode = 0;
    	
    	// The wrap above keeps mode within 0..max_modes before it indexes tabArray and the pages;
    	// with three groups, -1 becomes 2 and 3 becomes 0.
    	if(charNames.size() > 1){
    		// Highlight the selected tab and scroll to it:
    		if(!isHoneyComb()){
		    	// Every tab is reset first, so only the selected one keeps the highlighted
		    	// background.
		    	for(int i = 0; i < charNames.size(); i ++){
	    			tabArray[i].setBackgroundResource(drawableTab);
		    	}
		    	
		    	tabArray[mode].setBackgroundResource(drawableTabHigh);
		    	// Scrolls the tab row so the selected tab is centred: left - (scrollerWidth -
		    	// tabWidth) / 2. A tab at left 300 with width 100 in a 480-wide scroller gives 300
		    	// - 190 = 110.
		    	tab_scroller.smoothScrollTo((tabArray[mode].getLeft() - ((tab_scroller.getWidth()-tabArray[mode].getWidth()))/2),0);
    		}
    	}
    	
    	
    	if(isHoneyComb()){
    		// Keeps the action bar's selected tab in step when the change came from a swipe or a
    		// stored index.
    		ReflectionBar.actionBarChangeTab(this,mode);
    	}
    	
    	// Display grid
    	swipeview.smoothScrollToPage(mode);

    	// Set background (if can be)
    	trySetBackground(mode);
		
    	
    	// Save Mode
		SharedPreferences storedpref = getSharedPreferences("mode", MODE_PRIVATE);
		// commit writes synchronously; the saved index is what populateSoundboard restores next
		// time.
		SharedPreferences.Editor storedvar = storedpref.edit();
		storedvar.putInt("mode", mode);
		storedvar.commit();
    }
    
	
	/** Plays specified id / Stops if already playing */
	private void go(int id) {

		// Without a valid licence code, taps are ignored.
		if(!m_licenseValid) {
		  return;
		}
		
		if(mp != null){
			// Tapping the sound that is playing stops it; any other tap replaces the player.
			if (mp.isPlaying() && curSound==id) {
				mp.stop();
				return;
			}
			mp.reset();
			mp.release();
		}
		curSound = id;
		// MediaPlayer.create returns a player that is already prepared, so start can follow it
		// directly.
		mp = MediaPlayer.create(SoundboardActivity.this, id);
		mp.start();
	}
	
	/** Context menu with the save options */
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	      // Each item takes the button's id, which is its position in the group, so
	      // onContextItemSelected knows which sound to save.
	      super.onCreateContextMenu(menu, v, menuInfo);

	      menu.setHeaderTitle("Ringtone Actions");

	      if(allowRingtone)
	    	  menu.add(Menu.NONE,v.getId(),Menu.NONE,"Save as Ringtone" );

	      if(allowNotification)
	    	  menu.add(Menu.NONE,v.getId(),Menu.NONE,"Save as Notification");

	      if(allowAlarm)
	    	  menu.add(Menu.NONE,v.getId(),Menu.NONE,"Save as Alarm");

	}


	/** Handles selected context menu item */
	public boolean onContextItemSelected(MenuItem item) {
		// Picks the save type from the item title; any title other than the notification and alarm
		// titles is saved as a ringtone.
		if (item.getTitle()=="Save as Notification")
			saveas(item.getItemId(), MENU_NOTIFICATION);
		else if (item.getTitle()=="Save as Alarm")
			saveas(item.getItemId(), MENU_ALARM);
		else
			saveas(item.getItemId(), MENU_RINGTONE);
		return true;
	}

	
	/** Saves specified id to specified type */
	private void saveas(int pos, int type) {

		if(!m_licenseValid) {
		  return;
		}
		String state = Environment.getExternalStorageState();
    	// Saving needs mounted external storage; otherwise the user gets a toast and nothing is
    	// written.
    	if(!Environment.MEDIA_MOUNTED.equals(state)) {
    		toastMessage("SD Card not avaliable\n");
	        return;
    	}
		boolean ringtone = false;
		boolean notification = false;
		boolean alarm = false;
		InputStream fIn;
		byte[] buffer = null;
		String text = "";
		
		// Exactly one of the three flags is set; they become the IS_* columns written to
		// MediaStore.
		if (type==MENU_RINGTONE) {
			ringtone=true;
			text="Ringtone";
		}
		else if (type==MENU_NOTIFICATION) {
			notification=true;
			text="Notification";
		}
		else if (type==MENU_ALARM) {
			alarm=true;
			text="Alarm";
		}
		        
		// Each save type goes to its own folder under external storage; ringtones is the default.
		String path = Environment.getExternalStorageDirectory() + "/media/audio/ringtones/";
		if (type==MENU_NOTIFICATION)
			path = Environment.getExternalStorageDirectory() + "/media/audio/notifications/";
		else if (type==MENU_ALARM)
			path = Environment.getExternalStorageDirectory() + "/media/audio/alarms/";
              
		// Removes invalid characters from filename to prevent saving errors
		String filename = filenames.get(mode)[pos].replaceAll("[^a-zA-Z0-9\\s]","")+".ogg";
		// The name above keeps only ASCII letters, digits and whitespace; for example, "Hello,
		// World!" becomes "Hello World.ogg". The sound is looked up in the group shown now, at the
		// pressed button's position.
		fIn = getBaseContext().getResources().openRawResource(sounds.get(mode)[pos]);

		int size = 0;
		try {
			// available() is taken as the whole resource length, and the buffer is filled with a
			// single read call.
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
              
			boolean exists = (new File(path)).exists();
			// mkdirs also creates any missing parent folders.
			if (!exists){ new File(path).mkdirs(); }
              
			FileOutputStream save = new FileOutputStream(path+filename);
			try {
    		save.write(buffer);
    		save.flush();
			} finally {
    		save.close();
			}
             
             // Insert it into the database
             File file = new File(path, filename);
         
             // These columns list the file under the chosen type only; IS_MUSIC is false, so it is
             // not shown as a music track.
             ContentValues values = new ContentValues();
             values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
             values.put(MediaStore.MediaColumns.TITLE, filenames.get(mode)[pos]);
             values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
             values.put(MediaStore.Audio.Media.ARTIST, "ITCrowd Soundboard ");
             values.put(MediaStore.Audio.Media.TITLE, filenames.get(mode)[pos]);
           
             values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
             values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
             values.put(MediaStore.Audio.Media.IS_MUSIC, false);
             values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
            
         
             // Picks the MediaStore audio table that matches the storage volume of the file's
             // path.
             Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
             this.getContentResolver().insert(uri, values);
             // Asks the media scanner to index the new file as well.
             sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path+filename)));
              
             toastMessage(text + " saved to\n" + path + filename);
		} 
		catch (IOException e) {
			// Failed to save
			toastMessage("Failed to save to\n" + path + filename);
		}
	}
	
	
	/** Our button adapter for the gridview buttons */
	private class ButtonAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * The group this adapter serves; it hides the activity's mode field inside this class.
		 */
		private int mode;
		
		public ButtonAdapter(Context c, int mode) {
			mContext = c;
			this.mode = mode;
		}
		
		public int getCount() {
			// One button per sound in this adapter's group.
			return sounds.get(mode).length;
		}
		
		public Object getItem(int position) {
			// The grid only needs views and counts, so item and id lookups return fixed values.
			return null;
		}
		
		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			Button btn;
			
			// New buttons are sized 140x85 on tablets and 100x55 otherwise; a recycled view
			// already has its size.
			if (convertView == null) {
				btn  = new Button(mContext);
				// If its a tablet then increase size:
				if(isTablet()){
					btn.setLayoutParams(new AbsListView.LayoutParams(140,85));
				}else{
					btn.setLayoutParams(new AbsListView.LayoutParams(100,55));
				}
			}
			else {
				btn = (Button)convertView;
			}
			
			btn.setText(filenames.get(mode)[position]);
			
			if(buttonTextSize != null)	btn.setTextSize(buttonTextSize);
			btn.setTextColor(buttonTextColor);
			
			btn.setBackgroundResource(drawableBtn);
			// The id is the position in the group; onCreateContextMenu passes it on as the menu
			// item id.
			btn.setId(position);
			
         	if(allowContext)
         		registerForContextMenu(btn);
         			    		
         	// New listeners are attached each time, so a recycled button plays the sound at its
         	// new position.
         	btn.setOnClickListener(new MyOnClickListener(position, mode));
         	btn.setOnFocusChangeListener(new MyOnFocusChangeListener(mode));
			return btn;
		}


	}

    /** Listener for selecting sound if button clicked */
    class MyOnClickListener implements View.OnClickListener {

        private final int position, mode;

        public MyOnClickListener(int position, int mode) {
            this.position = position;
            this.mode = mode;
        }

        public void onClick(View v) {
            // Looks up the resource id through the adapter's group, not the currently shown mode.
            go(sounds.get(mode)[position]);
        }
    }
        
    /** Changes tab if button selected */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener {

        private final int mode;

        public MyOnFocusChangeListener(int mode) {
            this.mode = mode;
        }

        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
        		// Moving focus onto a button, for example with a d-pad, scrolls to that button's
        		// page.
        		swipeview.smoothScrollToPage(mode);
            }
        }
    }
    
	
	private static String getVersionName(Context context, Class<?> cls) {
	  try {
	    // Returns null when the package manager cannot find the package.
	    ComponentName comp = new ComponentName(context, cls);
	    PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
	    return pinfo.versionName;
	  } catch (PackageManager.NameNotFoundException e) {
	    return null;
	  }
	}
	
	
	
	
	private void toastMessage(String message){
    	Toast.makeText(this, message, Toast.LENGTH_LONG).show(); 
	}
	
    /** True on API levels above 10 (Honeycomb and later) */
	private static boolean isHoneyComb(){
			  
		// Anything above API level 10 counts as Honeycomb or later.
		if(SoundboardActivity.getSDKversion() > Build.VERSION_CODES.GINGERBREAD_MR1 )
			return true;
		  
		return false;
	}
	
    /** Get android SDK version */
	private static int getSDKversion(){
		// Build.VERSION.SDK is a string, so it is parsed into an int here.
		return Integer.valueOf(Build.VERSION.SDK).intValue();
	}
	

    /** True on extra large screens; always false below API level 4 */
	private boolean isTablet(){
    	// Below API level 4 this returns false without calling ReflectionClass, which compares the
    	// screen-size bits with the extra-large size.
    	if(SoundboardActivity.getSDKversion() < Build.VERSION_CODES.DONUT) return false;
		return ReflectionClass.isTablet(getResources());
    }


    /** Switches to the given tab */
	public void tabPressed(int mode) {
		// Shared entry point for action bar tab selection and page swipes; both paths go through
		// createSoundBoard.
		this.mode = mode; 
		createSoundBoard();
	}


	public void onPageChanged(int oldPage, int newPage) {
		// A swipe already shows the new page, so createSoundBoard's scroll to that page does not
		// move it.
		tabPressed(newPage);

	}
	
    /** Checks license */
	public void setLicenceCode(Context context, String code) {
		// Checks the code against this context's package name.
		m_licenseValid = checkcode(context.getPackageName(),code);
	}
		
    /** Checks licence code against package name */
	protected boolean checkcode(String name, String licencecode){
		
		// Package names of one character or less are rejected at once.
		if(name.length()  <= 1) return false;
		String x = md5(md5(name));
		
		// The expected code is the 8 characters at positions 2, 6, …, 30 of the 32-character hex
		// MD5 of the hex MD5 of the package name.
		char[] array = {x.charAt(2),x.charAt(6),x.charAt(10),x.charAt(14),x.charAt(18),x.charAt(22),x.charAt(26),x.charAt(30)}; 
		String s1 = new String( array );
		
		if(s1.equals(licencecode)) return true;
		
		// A mismatch is logged under the package name and reported as false.
		Log.e(getPackageName().toString(),"Invalid licence code " + licencecode);
		return false;
		
	}
		
    /** Generates MD5 hash from input string */
	protected String md5(String s){
		try {
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i=0; i<messageDigest.length; i++){
				// Masking with 0xFF turns the signed byte into 0..255, and the loop pads to two
				// digits; byte -1 gives "ff" and byte 10 gives "0a", for 32 hex characters in
				// total.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2){
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Returns an empty string only when MD5 is not available.
		return "";
	}
}
