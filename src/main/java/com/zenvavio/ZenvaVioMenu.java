/*
 * Runs the main menu activity and keeps its settings, player profile and statistics in private
 * text files, one value per line. onCreate wires the buttons, loads the settings, and reads the
 * new_record extra; a non-zero value saves the settings and opens Records. It then loads the
 * profile and asks for a nick if the stored one is the default. Start and Exit save the settings
 * and finish with RESULT_OK, sending the settings back with menu_result 1 or 2. The records button
 * registers the player with the score server when needed, uploads the statistics and opens the
 * score page in a browser.
 */
package com.zenvavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ZenvaVioMenu extends Activity implements OnClickListener {
	private static MediaPlayer mp = null;

	ImageButton StartButton, RecordsButton, OptionsButton, ExitButton,StarButton, HDButton;
	/**
	 * These request codes are matched in onActivityResult. ID_OPT replaces and saves the sound and
	 * vibration settings; ID_REC only changes MinScore in memory.
	 */
	private static final int ID_OPT = 1;
	private static final int ID_REC = 2;//id activity
	/**
	 * The statistics file has six integer lines in the order Chitki, Hd, Jevachki, MaxRecord,
	 * Moneti, Tapki, shared by SaveStatistic and LoadStatistic.
	 */
	private String FileName="GameStatistyc.txt";
	/**
	 * This is the same file as _userInfoFileName, with three lines: id, nick, death count.
	 * SavePlayerInfo and LoadPlayerInfo use this field, while LoadUserInfo and the nick dialog use
	 * the constant.
	 */
	private String FileNamePlayerInfo = "GamePlayer.txt";
	/**
	 * Settings live here in memory. LoadConfig fills them, Options and Records results change
	 * them, and SaveConfig writes them out.
	 */
	private Settings _config = new Settings();
	/**
	 * The settings file holds eleven lines, in the order written by SaveConfig and read by
	 * LoadConfig.
	 */
	private static final String _FILENAME = "settings_file.txt";
	private static final String _userInfoFileName = "GamePlayer.txt";
	private int _userId=0;//уникальный id игрока
	private String _UserNick;//ник игрока
	/**
	 * LoadUserInfo writes this sentinel when no profile can be read, and onCreate shows the nick
	 * dialog whenever the stored nick equals it.
	 */
	private static final String _defaultUserName = "@#$Default_name%^&";//дефолтное имя
	/**
	 * This holds the death count read from the profile, and the nick dialog writes it back
	 * unchanged.
	 */
	private int _death=0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The window feature must be requested before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.main);
	    
	    StartButton=(ImageButton)findViewById(R.id.StartButton);
	    RecordsButton=(ImageButton)findViewById(R.id.RecordsButton);
	    OptionsButton=(ImageButton)findViewById(R.id.OptionButton);
	    ExitButton=(ImageButton)findViewById(R.id.ExitButton);
	    StarButton=(ImageButton)findViewById(R.id.StarButton);
	    HDButton=(ImageButton)findViewById(R.id.HDButton);
	    
	    // Both this button and the star button open a fixed web address through ACTION_VIEW.
	    HDButton.setOnClickListener(new OnClickListener(){
	    	@Override
	    	public void onClick(View v) {
	    		Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/details?id=com.bugsavershd"));
	    		startActivity(browserIntent);
	    	}
	
	    });
	    StarButton.setOnClickListener(new OnClickListener(){
	    	@Override
	    	public void onClick(View v) {
	    		Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/details?id=com.zenvavio"));
	    		startActivity(browserIntent);
	    	}
	
	    });
	    StartButton.setOnClickListener(new OnClickListener(){
	
	        @Override
	    	public void onClick(View v) {
	            // The pressed image stays until onResume restores the normal images when the menu
	            // is shown again.
	            StartButton.setBackgroundResource(R.drawable.start_but_on);
	            
	            // The settings are saved before finishing, so the file matches the values returned
	            // to the caller.
	            SaveConfig(_FILENAME);
	    		Intent intentStart = new Intent();//новое намерение
	    		intentStart.putExtra("volume", _config.Volume);
	    		intentStart.putExtra("min_score", _config.MinScore);
	    		intentStart.putExtra("vibr_on_death", _config.VibrOnDeath);
	    		intentStart.putExtra("vibr_on_kick", _config.VibrOnKick);
	    		intentStart.putExtra("music", _config.Music);
	    		// The caller can tell the buttons apart by menu_result: 1 here and 2 from Exit.
	    		intentStart.putExtra("menu_result", 1);
	    		setResult(RESULT_OK, intentStart);//установка результата
				finish();
	        }
	    });
	    
	    RecordsButton.setOnClickListener(new OnClickListener(){
	
	        @Override
	    	public void onClick(View v) {
	        	
	    		try {
	    			HttpParams httpParameters = new BasicHttpParams();
	    			// Set the timeout in milliseconds until a connection is established.
	    			int timeoutConnection = 3000;
	    			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	    			// Set the default socket timeout (SO_TIMEOUT) 
	    			// in milliseconds which is the timeout for waiting for data.
	    			int timeoutSocket = 5000;
	    			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

	    			// All network work below runs inside this click handler. A failure is only
	    			// printed, and no browser opens.
	    			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
	    			
	    			PlayerDate PlayerIndef = new PlayerDate();
	    			Date Record = new Date();
	    			
	    			// LoadPlayerInfo shows a toast if the profile can't be read, and it may leave
	    			// fields partly filled. LoadStatistic ignores errors silently, leaving
	    			// Record's fields at the values already parsed or at zero.
	    			LoadPlayerInfo(PlayerIndef);
	    			LoadStatistic (Record);
	    			
	    			// Registration happens only when the profile has no id and a best score
	    			// exists. The request sends i=0 and the URL-encoded nick, and the server's
	    			// reply carries the new id.
	    			if (PlayerIndef.Id == 0 && Record.MaxRecord!=0){
		    			String str = "http://highscores.example/add.php?i=0&n="+URLEncoder.encode(PlayerIndef.Nick,"UTF-8");
			    		HttpGet httpget = new HttpGet(str);
			    		
			    		HttpResponse response = httpclient.execute(httpget);
						
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							response.getEntity().writeTo(out);
							out.close();
							String responseString = out.toString();
							String[] ResponseMass;
							// The server replies with the id on the first line, its line ending
							// trimmed; 0 means no id was assigned.
							ResponseMass=responseString.split("\n");
							PlayerIndef.Id=Integer.parseInt(ResponseMass[0].trim());
							// If the server still gives 0, the score site opens. The profile is
							// saved with id 0, so the next press tries to register again.
							if(PlayerIndef.Id==0){
				    			Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://highscores.example"));
					    		startActivity(browserIntent);
							}
							// The profile is rewritten with the new id, keeping the nick and death
							// count that were loaded.
							SavePlayerInfo(PlayerIndef);
						}
	    			}
	    			// With an id, whether from the file or just assigned, the statistics are sent
	    			// as query parameters with h fixed at 0. For example, id 7 and MaxRecord 1200
	    			// give i=7&sc=1200&h=0&d=…. The reply is not checked, and the player's page
	    			// opens afterwards.
	    			if (PlayerIndef.Id != 0) {
	    				String str = "http://highscores.example/add.php?i="+PlayerIndef.Id+
	    								"&sc="+Record.MaxRecord+
	    								"&h="+0+
	    								"&d="+PlayerIndef.Death+
	    								"&sl="+Record.Tapki+
	    								"&sh="+Record.Chitki+
	    								"&c="+Record.Moneti+
	    								"&g="+Record.Jevachki+
	    								"&hd="+Record.Hd;
	    				
		    			HttpGet httpget = new HttpGet(str);
			    		httpclient.execute(httpget);
			    		
			    		String site = "http://highscores.example";
			    		if (PlayerIndef.Id!=0)
			    			site+="/?i="+PlayerIndef.Id;
		    			Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(site));
			    		startActivity(browserIntent);
	    			}
	    			else{
	    				// Without an id, nothing is uploaded and only the site's front page opens.
	    				String str = "http://highscores.example";
		    			Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(str));
			    		startActivity(browserIntent);
	    			}
	    			
	    		} catch (ClientProtocolException e) {
	    			e.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		} catch (NumberFormatException e) {
	    			// A registration reply with no id is treated like a network error.
	    			e.printStackTrace();
	    		}
	        }
	    });
	    OptionsButton.setOnClickListener(new OnClickListener(){
	
	        @Override
			public void onClick(View v) {
	            OptionsButton.setBackgroundResource(R.drawable.options_but_on);
	    		// Options gets the current values and is started for a result. Its reply is
	    		// handled by the ID_OPT case in onActivityResult.
	    		Intent intent = new Intent(getApplication(), Options.class);
	    		intent.putExtra("volume", _config.Volume);
	    		intent.putExtra("vibr_on_death", _config.VibrOnDeath);
	    		intent.putExtra("vibr_on_kick", _config.VibrOnKick);
	    		intent.putExtra("music", _config.Music);
	    		startActivityForResult(intent, ID_OPT);
	        }
	    });
	    ExitButton.setOnClickListener(new OnClickListener(){
	
	        @Override
			public void onClick(View v) {
	        	ExitButton.setBackgroundResource(R.drawable.exit_but_on);
	            
	            SaveConfig(_FILENAME);
	    		Intent intentExit = new Intent();
	    		intentExit.putExtra("volume", _config.Volume);
	    		intentExit.putExtra("min_score", _config.MinScore);
	    		intentExit.putExtra("vibr_on_death", _config.VibrOnDeath);
	    		intentExit.putExtra("vibr_on_kick", _config.VibrOnKick);
	    		intentExit.putExtra("music", _config.Music);
	    		intentExit.putExtra("menu_result", 2);
	    		setResult(RESULT_OK, intentExit);
				finish();
	        }
	    });
	    
	    StartButton.setBackgroundResource(R.drawable.start_but);
	    RecordsButton.setBackgroundResource(R.drawable.record_but);
	    OptionsButton.setBackgroundResource(R.drawable.options_but);
	    ExitButton.setBackgroundResource(R.drawable.exit_but);
		
	   
		// The settings must be loaded before any SaveConfig below, or the save would overwrite the
		// file with Settings defaults.
		LoadConfig(_FILENAME);
		
		
	    // getExtras() throws if the activity was started with no extras. A value of 0 means there
	    // is no new record to show.
	    int newRecord = getIntent().getExtras().getInt("new_record");
	    if(newRecord != 0)
	    	SaveConfig(_FILENAME);
	    // The profile is loaded first so that Records receives the saved nick.
	    LoadUserInfo();
	    if(newRecord != 0){
	    	// Records reports MinScore back through ID_REC. That value is written only by a later
	    	// SaveConfig, such as Start, Exit or an Options result.
	    	Intent intent = new Intent(getApplication(), Records.class);
	    	intent.putExtra("nick", _UserNick);
	    	intent.putExtra("score", newRecord);
	    	startActivityForResult(intent, ID_REC);
	    }
	    
	    
	    // A profile that was just created by LoadUserInfo also carries the default nick, so the
	    // first run always asks for one.
	    if(_UserNick.equals(_defaultUserName))
	    	ShowEnterNickDialog();	       
	       
	    }
	/**
	 * Reads id, nick and death count from the profile. On any failure, such as a missing file or a
	 * bad number, it recreates the file with id 0, the default nick and 0 deaths, and sets
	 * _UserNick to the default. Any values already parsed stay in _userId and _death.
	 */
	private void LoadUserInfo()
	{
		// openFileInput throws FileNotFoundException for a missing file, so that case reaches the
		// catch block.
		try (InputStream inStream = this.openFileInput(_userInfoFileName)) {
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
	            
	            _userId = Integer.parseInt(reader.readLine());
	            _UserNick = reader.readLine();
	            _death = Integer.parseInt(reader.readLine());
	            
				reader.close();
			}
			inStream.close();
		} catch (Exception e) {			
			try {
				OutputStreamWriter outStream  = 	new OutputStreamWriter(this.openFileOutput(_userInfoFileName, MODE_PRIVATE));
		    	outStream.write(0+"\n");
	            outStream.write(_defaultUserName+"\n");
	            outStream.write(0+"\n");
	    		outStream.close();
	    		_UserNick = _defaultUserName;
    		}			
		    catch (Exception ex) {
		    	// If the default profile can't be written either, _UserNick keeps its previous
		    	// value.
		    	Toast.makeText(getApplicationContext(), "Exception: " + ex.toString(), Toast.LENGTH_LONG).show();
		    }
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    // This undoes the pressed images set by the click handlers when the menu returns to the
	    // foreground.
	    StartButton.setBackgroundResource(R.drawable.start_but);
	    RecordsButton.setBackgroundResource(R.drawable.record_but);
	    OptionsButton.setBackgroundResource(R.drawable.options_but);
	    ExitButton.setBackgroundResource(R.drawable.exit_but);
	}

	
private void ShowEnterNickDialog(){
   	
   	LayoutInflater inflater = getLayoutInflater();
   	ViewGroup group = (ViewGroup) findViewById(R.id.NewRecordLayout);
	final View layout=inflater.inflate(R.layout.new_record, group);

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setView(layout);
	builder.setMessage("Profile information");
	// OK writes the profile with the current _userId, _death and the entered nick. _UserNick
	// itself is not updated, and a write error is ignored.
	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    @Override
		public void onClick(DialogInterface dialog, int id) {
	    	try {
	    		EditText nickEdit = (EditText) layout
	    				.findViewById(R.id.NewRecordNick);
				
				String nick = nickEdit.getText().toString();

				// An empty entry is stored as the fallback nick.
				if(nick.equals("") || nick.length()==0)
					nick = "Bug saver";
				
				OutputStreamWriter outStream  = 	new OutputStreamWriter(openFileOutput(_userInfoFileName, MODE_PRIVATE));
		    	outStream.write(_userId+"\n");
	            outStream.write(nick+"\n");
	            outStream.write(_death+"\n");
	    		
	    		outStream.close();
			} catch (IOException e) {

			}
	    }
	});
	// Because the dialog is not cancelable, Back can't dismiss it; only OK closes it.
	builder.setCancelable(false);
	AlertDialog alert = builder.create();
	alert.setOwnerActivity(ZenvaVioMenu.this);
	alert.show();
		
	}
	/**
	 * Each call releases the previous player and replaces mp with a new non-looping player for the
	 * given resource.
	 */
	public static void play(Context context,int id)
	{
	    if (mp != null)
	    	mp.release();
	    mp = MediaPlayer.create(context, id);
	    mp.setLooping(false);
	    mp.start();
	}

	/**
	 * Reads the eleven settings lines in SaveConfig order. Boolean.valueOf gives false for any
	 * text other than "true", ignoring case. On any failure, including a missing file, the
	 * settings read so far plus the Settings defaults are written to _FILENAME, which creates the
	 * file on first run.
	 */
	private void LoadConfig(String FileNameConfig)
	{
		try (InputStream inStream = this.openFileInput(FileNameConfig)) {
			if (inStream != null) {//если файл уже создан
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
	            
	            _config.Volume = Integer.parseInt(reader.readLine());
	            _config.MinScore = Integer.parseInt(reader.readLine());
	            _config.VibrOnDeath = Boolean.valueOf(reader.readLine());
	            _config.VibrOnKick = Boolean.valueOf(reader.readLine());
	            _config.Music = Integer.parseInt(reader.readLine());
	            _config.Slipper = Integer.parseInt(reader.readLine());
	            _config.Shield = Integer.parseInt(reader.readLine());
	            _config.Coin = Integer.parseInt(reader.readLine());
	            _config.Gum = Integer.parseInt(reader.readLine());
	            _config.Death = Integer.parseInt(reader.readLine());
	            _config.MaxRecord = Integer.parseInt(reader.readLine());
	            
				inStream.close();
			}
		} catch (Throwable t) {
			SaveConfig(_FILENAME);
			
		}
	}
	
	/**
	 * Each call overwrites the whole file in MODE_PRIVATE. The line order must match LoadConfig,
	 * and a write error shows only a toast.
	 */
	private void SaveConfig(String FileName)
    {
		
		
	    try {
	    	OutputStreamWriter outStream  = 	new OutputStreamWriter(this.openFileOutput(FileName, MODE_PRIVATE));
	    	
	    	outStream.write(_config.Volume+"\n");
            outStream.write(_config.MinScore+"\n");
            outStream.write(_config.VibrOnDeath+"\n");
            outStream.write(_config.VibrOnKick+"\n");
            outStream.write(_config.Music+"\n");
            outStream.write(_config.Slipper+"\n");
            outStream.write(_config.Shield+"\n");
            outStream.write(_config.Coin+"\n");
            outStream.write(_config.Gum+"\n");
            outStream.write(_config.Death+"\n");
            outStream.write(_config.MaxRecord+"\n");
    		
    		outStream.close();
		} catch (Throwable t) {
			Toast.makeText(getApplicationContext(), "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
		}
    }
    
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      // Results other than RESULT_OK, such as a cancelled Options screen, leave the settings
	      // unchanged.
	      if (resultCode == RESULT_OK) {
	         
	    	  Bundle extras = data.getExtras();
	         
	         switch (requestCode) {
	            case ID_OPT:
	            	_config.Volume = extras.getInt("volume");
	            	_config.VibrOnDeath = extras.getBoolean("vibr_on_death");
	            	_config.VibrOnKick = extras.getBoolean("vibr_on_kick");
	            	_config.Music = extras.getInt("music");
	            	SaveConfig(_FILENAME);
	               break;
	            case ID_REC:
	            	// This changes memory only; the value reaches the file at the next SaveConfig.
	            	_config.MinScore = extras.getInt("min_score");
		               break;
	            default:
	               break;
	         }
	      }
	   }
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * The line order id, nick, death must match LoadPlayerInfo and LoadUserInfo.
	 */
	public void SavePlayerInfo(PlayerDate info){
		try {
			OutputStreamWriter outStream  = 	new OutputStreamWriter(this.openFileOutput(FileNamePlayerInfo, MODE_PRIVATE));
			
			outStream.write(info.Id+"\n");
			outStream.write(info.Nick+"\n");
			outStream.write(info.Death+"\n");
			outStream.close();
		} catch (Throwable t) {
			Toast.makeText(getApplicationContext(), "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Fields are filled in order, so a failure partway keeps those already read. A missing file
	 * shows a toast and leaves info as passed in.
	 */
	public void LoadPlayerInfo(PlayerDate info){
		try (InputStream inStream = this.openFileInput(FileNamePlayerInfo)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
			
			info.Id=Integer.parseInt(reader.readLine());
			info.Nick=reader.readLine();
			info.Death=Integer.parseInt(reader.readLine());
			
			inStream.close();
			
		} catch (Throwable t) {
			Toast.makeText(getApplicationContext(), "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The line order must match LoadStatistic exactly, because values are read back by position.
	 */
	public void SaveStatistic(Date info){
		try {
			OutputStreamWriter outStream  = 	new OutputStreamWriter(this.openFileOutput(FileName, MODE_PRIVATE));
			
			outStream.write(info.Chitki+"\n");
			outStream.write(info.Hd+"\n");
			outStream.write(info.Jevachki+"\n");
			outStream.write(info.MaxRecord+"\n");
			outStream.write(info.Moneti+"\n");
			outStream.write(info.Tapki+"\n");
			
			outStream.close();
		} catch (Throwable t) {
			Toast.makeText(getApplicationContext(), "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Any error, including a missing file, is ignored. Fields read before the failure keep their
	 * new values and the rest are left as passed in.
	 */
	public void LoadStatistic(Date info){
		try (InputStream inStream = this.openFileInput(FileName)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
			
			info.Chitki=Integer.parseInt(reader.readLine());
			info.Hd=Integer.parseInt(reader.readLine());
			info.Jevachki=Integer.parseInt(reader.readLine());
			info.MaxRecord=Integer.parseInt(reader.readLine());
			info.Moneti=Integer.parseInt(reader.readLine());
			info.Tapki=Integer.parseInt(reader.readLine());
			
			inStream.close();
			
		} catch (Exception e) {
		}
	}
	
}
