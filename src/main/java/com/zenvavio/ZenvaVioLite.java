/*
 * Hosts the libGDX game in an Android activity, with a banner ad layered at the top right whose
 * visibility is switched through a Handler. It copies settings returned by a launched activity
 * into public fields. It saves player and statistics records as newline-separated text files in
 * private storage. Each load reads fields in the order its save wrote them, and any I/O or parse
 * failure is swallowed.
 */
package com.zenvavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.bugsense.trace.BugSenseHandler;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ZenvaVioLite extends AndroidApplication {
	RelativeLayout layout;
	private AdView adView;
	private MyGame game;
	
	private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    public boolean ads = false;
    public float Volume;
    public float MusicVolume;
    public int MinScore;
    public boolean VibrOnDie;
    public boolean VibrOnHit;
    public int MenuResult;
    
    /**
     * The Handler is bound to the thread that builds the activity, so showAds can be called from
     * another thread while the ad view is only touched on this one.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            	case SHOW_ADS:
            	{
            		adView.setVisibility(View.VISIBLE);
            		break;
            	}
            	case HIDE_ADS:
                {
                	adView.setVisibility(View.GONE);
                	break;
                }
            }
        }
    };
    
	private String FileName = "GameStatistyc.txt";
	private String FileNamePlayerInfo = "GamePlayer.txt";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		layout = new RelativeLayout(this);
		
		// Window features must be requested before setContentView, which runs at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		
		
		Display display = getWindowManager().getDefaultDisplay(); 
		int ScreenWidth = display.getWidth();  // deprecated
		int ScreenHeight = display.getHeight();  // deprecated
		// A nonzero rotation (a portrait-natural phone held in landscape) swaps the pair, so the
		// ratio falls below 1 and GameScreen reads the tilt along that phone's axes.
		if(display.getOrientation() != 0)
		{
			int temp = ScreenWidth;
			ScreenWidth = ScreenHeight;
			ScreenHeight = temp;
		}
		
		// The float cast keeps the fraction: a screen of 800 by 480 gives about 1.67, where
		// integer division would give 1.
		game = new MyGame(this, (float)ScreenWidth/ScreenHeight);
		View gameView = initializeForView(game, false);
	    
		// Create the adView
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        
        // Initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest());
        
        // The game view is added first, so the ad view added later is drawn on top of it.
        layout.addView(gameView);
        
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(adView,  params);
        
        this.setContentView(layout);
        
        BugSenseHandler.setup(this, "YOUR_BUGSENSE_API_KEY");	
        // The banner starts hidden until showAds(true) is called.
        showAds(false);
    }
	
	@Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Extras are read only on RESULT_OK, so a cancelled activity leaves the earlier settings
        // in place. Volumes arrive as percentages, so 75 becomes 0.75.
        if (resultCode == Activity.RESULT_OK)
		{
			Bundle bundle=data.getExtras();
			Volume = (float)bundle.getInt("volume") / 100;
			MinScore = bundle.getInt("min_score");
			VibrOnDie = bundle.getBoolean("vibr_on_death");
			VibrOnHit = bundle.getBoolean("vibr_on_kick");
			MusicVolume = (float)bundle.getInt("music") / 100;
			MenuResult = bundle.getInt("menu_result");
		}
    }
	
	/**
	 * Writes Id, Nick and Death as three lines, replacing any earlier file of that name.
	 */
	public void SavePlayerInfo(PlayerDate info)
	{
		try 
		{
			OutputStreamWriter outStream =
	               new OutputStreamWriter(openFileOutput(FileNamePlayerInfo, MODE_PRIVATE));
			outStream.write(info.Id + "\n");
			outStream.write(info.Nick + "\n");
			outStream.write(info.Death + "\n");
			
			outStream.close();
		}
		catch (Exception e)
		{
			
		}
	}
	
    /**
     * Fields are assigned one at a time. If the Death line fails to parse, Id and Nick already
     * hold the new values and Death keeps its old one.
     */
    public void LoadPlayerInfo(PlayerDate info)
	{
		
        try (InputStream inStream = openFileInput(FileNamePlayerInfo))
        {
        	
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            
            info.Id = Integer.parseInt(reader.readLine());
            info.Nick = reader.readLine();
            info.Death = Integer.parseInt(reader.readLine());
           
            inStream.close();
        } 
        catch (Exception e)
        {
        	
        }
		
	}
	
	/**
	 * Writes six counters, one per line, in the fixed order that LoadStatistic reads them back.
	 */
	public void SaveStatistic(Date info)
	{
		 try 
		 {
			OutputStreamWriter outStream =
	               new OutputStreamWriter(openFileOutput(FileName, MODE_PRIVATE));
			outStream.write(info.Chitki + "\n");
			outStream.write(info.Hd + "\n");
			outStream.write(info.Jevachki + "\n");
			outStream.write(info.MaxRecord + "\n");
			outStream.write(info.Moneti + "\n");
			outStream.write(info.Tapki + "\n");
			
			outStream.close();
			
		} catch (Exception e) 
		{
			
			
		}
	}
	
	/**
	 * A missing file leaves every field untouched. A short or non-numeric file updates only the
	 * fields read before the failing line.
	 */
	public void LoadStatistic(Date info)
	{
		try (InputStream inStream = openFileInput(FileName))
		{
        	
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            
            info.Chitki = Integer.parseInt(reader.readLine());
            info.Hd = Integer.parseInt(reader.readLine());
            info.Jevachki = Integer.parseInt(reader.readLine());
            info.MaxRecord = Integer.parseInt(reader.readLine());
            info.Moneti = Integer.parseInt(reader.readLine());
            info.Tapki = Integer.parseInt(reader.readLine());
            
            inStream.close();
            
		} catch (Exception e) 
		{
			
		}				
	}	
	
	/**
	 * The flag is stored before posting, so ads reflects the requested state even before the
	 * Handler applies it.
	 */
	public void showAds(boolean show)
	{
		ads = show;
        handler.sendEmptyMessage( (ads) ? SHOW_ADS : HIDE_ADS );
	}
}
