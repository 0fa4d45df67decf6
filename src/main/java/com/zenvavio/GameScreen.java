/*
 * Runs one tilt-controlled round of a dodging game: update reads the device pitch and roll to move
 * the player, spawns killers on a shrinking timer, resolves each killer's strike as a death or a
 * point, and spawns and collects bonuses, while present draws the same lists in layers. The
 * killers, bonuses and effects live in object lists paired with sprite lists (animArray,
 * effectAnimArray), so anything added to one must be added to and removed from the other. The
 * flags gameActive, gameEnd, gameVictory and pause, shared by update, present and the touch
 * callbacks, decide which phase runs. StartGame must run before present or an active update, since
 * both read player, which only StartGame creates.
 */
package com.zenvavio;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GameScreen extends Screen implements InputProcessor
{
	public String FileName = "GameStatistic.txt";
	public String FileNamePlayer = "GamePlayer.txt";
	private String FileNamePlayerInfo = "GamePlayer.txt";
	
	/**
	 * Difficulty tuning: most values feed exponential decays in blockCount, so spawn gaps, killer
	 * lifetimes and the chance of targeting the player all tighten as more killers have struck.
	 */
	class Level{
		/**
		 * Decay rate of the gap between spawns; NewBlock uses 2000*exp(-0.025*blockCount) for the
		 * normal gap, e.g. 736 ms at blockCount 40.
		 */
		public double aspeed=0.05;
		/**
		 * sver and aver set the threshold sver*exp(-blockCount*aver) that a random draw must beat
		 * to place a killer near the player: 20% chance at blockCount 0, about 71% at 100.
		 */
		public float sver=0.8f;
		public float aver=0.010f;
		/**
		 * Killer lifetime in ms before decay by abptimer, floored at bMinTimer: 3000*exp(-0.4)
		 * gives 2011 ms at blockCount 50, and at 100 it drops below the floor of 1800.
		 */
		public long bptimer=3000;
		
		public long bMinTimer=1800;
		public float abptimer=0.008f;
		/**
		 * Chance that the next gap is a random fraction of the decayed gap, which has no floor and
		 * can put two killers almost together.
		 */
		public float twoBlock=0.275f;
		/**
		 * Floors on the normal gap, chosen by blockCount: minBlockTimer up to 90, minBlockTimer2
		 * from 91 to 120, minBlockTimer3 above 120.
		 */
		public long minBlockTimer=450;
		public long minBlockTimer2=390;
		public long minBlockTimer3=300;
		public int twoUpBlock=90;
		public int threeUpBlock=120;
		/**
		 * Chance that a killer's strike spawns a bonus.
		 */
		public float bonusP=0.2f;
		
	};
	
	/**
	 * Effect sounds play at volumeEffect*volume and voice sounds at volumeHuman*volume, so volume
	 * scales everything.
	 */
	private float volumeEffect=0.7f;
	private float volumeHuman=1.0f;
	public float volume=1.0f;
	
	public float MusicVolume=1.0f;
	/**
	 * Vibrate 600 ms on death; vibrateBum adds 200 ms on each scored strike.
	 */
	public boolean vibrateDead=true;	
	public boolean vibrateBum=false;	
	
	
	public int minScore=0;
	
	/**
	 * Seconds since the last tilt sound; update plays one at most every 0.25 s.
	 */
	private float soundTukTime=0;
	
	/**
	 * Sprites drawn over the effect layer, holding the player and killer sprites; effectAnimArray
	 * holds effect and bonus sprites drawn beneath them.
	 */
	private List<SpriteAnimation> animArray=new ArrayList<SpriteAnimation>();
	private List<SpriteAnimation> effectAnimArray=new ArrayList<SpriteAnimation>();
	
	private boolean gameActive=false;
	private boolean gameEnd=false;
	private boolean gameVictory=false;
	
	/**
	 * Killers that struck without killing the player; it drives all of Level's decays and the
	 * per-strike score.
	 */
	private int blockCount=0;
	
	private List<Killer> killerArray=new ArrayList<Killer>();
	private List<Effect> effectArray=new ArrayList<Effect>();
	private List<Bonus> bonusArray=new ArrayList<Bonus>();
	
	/**
	 * Timers in milliseconds: newBlockTimer is the current gap and lastBlockTimer the wall-clock
	 * time of the last spawn.
	 */
	private long defaultBlockTimer=2000;
	private long newBlockTimer=defaultBlockTimer;
	private long lastBlockTimer=0;
	private Level levelDefault=new Level();
	/**
	 * Play area, set by StartGame to the full 640x480 virtual screen; spawn positions are drawn
	 * from it.
	 */
	public Rect gameRect=new Rect();
	
	
	private Player player;
	/**
	 * Idle detection: while the player stays within 32 px of (lastX, lastY), curStateTimer grows,
	 * and past maxStateTimer (2.5 s) every new killer is aimed at the player.
	 */
	private int lastX=0;
	private int lastY=0;
	private float maxStateTimer=2.5f;
	private float curStateTimer=0;
	
	/**
	 * Both the victory and end overlays wait until curVictory, advanced in present, passes
	 * sleepVictory; death resets curVictory to 0.
	 */
	private float sleepVictory=1.5f;
	private float curVictory=0;
	/**
	 * Seconds since the laugh effect was last triggered; a strike can trigger it again only after
	 * 3.5 s.
	 */
	private float hihiNext=0;
		
	
    /**
     * Only indices 1 and 2 are written: clamped tilt angles in degrees, used both for movement and
     * for the tilt sound.
     */
    private float[] orientation = new float[3];
    private float[] touch=new float[2];	
    
    /**
     * Phase for the bobbing of the end and victory images: cos(endPosition)*6 moves them by up to
     * 6 px around y=50.
     */
    private float endPosition=0;
    
	
    /**
     * Virtual resolution; the camera, layout and touch-zone scaling all work in these units.
     */
    private int wHeight=480;
    private int wWidth=640;
    
    /**
     * Set to 1 by the back button and to 2 by the lower zone of the end screen; StartGame resets
     * it to 0.
     */
    public int Result=0;
    
    public int NewRecord=0;
    public int GameScore=0;
    
    /**
     * Which of three images the victory screen shows, 0, 1 or 2, picked on a new record.
     */
    private int victoryPod=0;
    /**
     * Passed to every new Killer; nothing shown here changes it from 0.
     */
    private int newType=0;
    /**
     * Pause works in two steps: touchDown sets pauseStart on the button, and touchUp toggles pause
     * only if the finger is released still on it.
     */
    private boolean pause=false;
    private boolean pauseStart=false;
    private boolean backStart=false;
    private boolean back=false;
    
    /*   Draw variables   */
	private OrthographicCamera guiCam;
	private SpriteBatch batcher;
	private BitmapFont font;
	
	private Texture fonRegion;
	private Texture panelRegion;	
	
	
	
	private SpriteAnimation playerAnim;
	private SpriteAnimation playerGAnim;
	private SpriteAnimation playerJAnim;
	
	private SpriteAnimation bonusAnim1;
	private SpriteAnimation bonusAnim2;
	private SpriteAnimation bonusAnim3;
	
	private SpriteAnimation killerAnim1;
	private SpriteAnimation killerAnim2;
	private SpriteAnimation killerAnim3;
	private SpriteAnimation hlopAnim;
	private SpriteAnimation klaksaAnim;
	private SpriteAnimation scoreAnim;
	private SpriteAnimation endAnim;
	
	private SpriteAnimation victoryAnimPod1;
	private SpriteAnimation victoryAnimPod2;
	private SpriteAnimation victoryAnimPod3;
	
	private SpriteAnimation victoryAnim;
	
	
	private SpriteAnimation menuAnimPause;
	private SpriteAnimation menuAnimPlay;
	private SpriteAnimation menuAnimBack;
	private Vhihi hihi;
	
	
	
	
	private Sound soundTuk3;
	private Sound soundHlop;
	private Sound soundHaha1;
	private Sound soundHaha2;
	private Sound soundHihi1;
	private Sound soundHihi2;
	private Sound soundHihi3;
	private Sound soundHihi4;
	private Sound soundHihi5;
	private Sound soundTuk4;
	private Sound soundNewGame;
	private Sound soundDead;
	private Sound soundBonus1;
	private Sound soundBonus2;
	private Sound soundBonus3;
	private Sound soundBonus2New;
	private Sound soundBonus3New;
	
	private Music music;
	private MyGame myGame;
	
	public Date Record;
	public PlayerDate PlayerIndef;
	
	/**
	 * Loads the saved statistics into Record, sets up a camera centred at (320,240) so drawing
	 * uses 0..640 by 0..480 with y upward, loads textures, animations and sounds, and registers
	 * this screen for input.
	 */
	public GameScreen(MyGame game) 
	{
		super(game);		
		myGame=game;
		
		Record=new Date();
		myGame.myActivity.LoadStatistic(Record);
		PlayerIndef=new PlayerDate();
		
		
		
		
	    touch[0]=wWidth/2;
	    touch[1]=wHeight/2;
		
		guiCam = new OrthographicCamera(wWidth, wHeight);		
		guiCam.position.set(wWidth / 2, wHeight / 2, 0);
		
		batcher = new SpriteBatch();
		font=new BitmapFont();
		font.setColor(Color.WHITE);
		
		try {
			
		fonRegion=new Texture(Gdx.files.internal("data/fone.png"));
		panelRegion=new Texture(Gdx.files.internal("data/panel.png"));
		
		playerAnim=new SpriteAnimation("data/myplayer.png",4,4);
		playerGAnim=new SpriteAnimation("data/myplayerg.png",4,4);
		playerJAnim=new SpriteAnimation("data/myplayerj.png",4,4);
		
		bonusAnim1=new SpriteAnimation ("data/gbug.png",4,4);
		bonusAnim2=new SpriteAnimation ("data/bublegum.png",1,1);
		bonusAnim3=new SpriteAnimation ("data/shield.png",4,4);
		
		killerAnim1=new SpriteAnimation("data/killer1.png",8,4);
		killerAnim2=new SpriteAnimation("data/killer2.png",8,4);
		killerAnim3=new SpriteAnimation("data/killer3.png",8,4);
		hlopAnim=new SpriteAnimation("data/hlop.png",1,1);
		klaksaAnim=new SpriteAnimation("data/klaksa.png",1,1);
		scoreAnim=new SpriteAnimation("data/score.png",1,1);
		endAnim=new SpriteAnimation("data/ends.png",1,1);
		victoryAnimPod1=new SpriteAnimation("data/cat.png",1,1);
		victoryAnimPod2=new SpriteAnimation("data/straus.png",1,1);
		victoryAnimPod3=new SpriteAnimation("data/monkey.png",1,1);
		victoryAnim=new SpriteAnimation("data/newrecord.png",1,1);
		menuAnimPause=new SpriteAnimation("data/pause.png",1,1);
		menuAnimPlay=new SpriteAnimation("data/play.png",1,1);
		menuAnimBack=new SpriteAnimation("data/back.png",1,1);
		
		} catch (Exception e) {
		}
		
		// As in present, the first two Update arguments are the draw position; these fixed images
		// are placed once here.
		victoryAnimPod1.Update(40, 50, 0, 0);
		victoryAnimPod1.SetSize(256,256);
		
		victoryAnimPod2.Update(40, 50, 0, 0);
		victoryAnimPod2.SetSize(256,256);
		
		victoryAnimPod3.Update(40, 50, 0, 0);
		victoryAnimPod3.SetSize(256,256);
		
		// Pause and play share the corner at x=576, y=0, the bottom of the screen in this y-up
		// camera; present draws just one of them, depending on pause.
		menuAnimPause.Update(wWidth-64, 0, 0, 0);		
		menuAnimPause.SetSize(50,50);
				
		menuAnimPlay.Update(wWidth-64, 0, 0, 0);		
		menuAnimPlay.SetSize(50,50);
		
		menuAnimBack.Update(wWidth/2-25, 0, 0, 0);		
		menuAnimBack.SetSize(50,50);
		
		klaksaAnim.SetSize(96,96); 
		scoreAnim.Update(10,0,0,0);		
		scoreAnim.SetSize(96,213);
		
		
		hihi=new Vhihi(40,40);
		endAnim.SetSize(400, 400);
		endAnim.Update(100,60,0,0);
		
		victoryAnim.SetSize(400, 400);
		victoryAnim.Update(100,60,0,0);
		
		
		
		// Without this the touch callbacks below get no events.
		Gdx.input.setInputProcessor(this);
		
		
		
		try {
		soundTuk3 = Gdx.audio.newSound(Gdx.files.internal("audio/tuk3.ogg"));
		soundHlop = Gdx.audio.newSound(Gdx.files.internal("audio/muh.ogg"));
		soundHaha1 = Gdx.audio.newSound(Gdx.files.internal("audio/haha1.ogg"));
		soundHaha2 = Gdx.audio.newSound(Gdx.files.internal("audio/haha2.ogg"));
		soundHihi1 = Gdx.audio.newSound(Gdx.files.internal("audio/hihi1.ogg"));
		soundHihi2 = Gdx.audio.newSound(Gdx.files.internal("audio/hihi2.ogg"));
		soundHihi3 = Gdx.audio.newSound(Gdx.files.internal("audio/hihi3.ogg"));
		soundHihi4 = Gdx.audio.newSound(Gdx.files.internal("audio/laugh1.ogg"));
		soundHihi5 = Gdx.audio.newSound(Gdx.files.internal("audio/laugh8.ogg"));
		soundTuk4 = Gdx.audio.newSound(Gdx.files.internal("audio/tuk4.ogg"));
		soundNewGame = Gdx.audio.newSound(Gdx.files.internal("audio/newgame.ogg"));
		soundDead = Gdx.audio.newSound(Gdx.files.internal("audio/dead.ogg"));
		soundBonus1 = Gdx.audio.newSound(Gdx.files.internal("audio/coin.ogg"));
		soundBonus2 = Gdx.audio.newSound(Gdx.files.internal("audio/gumtouch.ogg"));
		soundBonus3 = Gdx.audio.newSound(Gdx.files.internal("audio/shieldpick.ogg"));
		soundBonus2New = Gdx.audio.newSound(Gdx.files.internal("audio/gumdrop.ogg"));
		soundBonus3New = Gdx.audio.newSound(Gdx.files.internal("audio/shielddrop.ogg"));
		
		
		music= Gdx.audio.newMusic(Gdx.files.internal("audio/fone.ogg"));
		} catch  (Exception e) {
			}
	}
	
	/**
	 * Removes the first entry equal to sp, so a sprite added twice needs two calls.
	 */
	public void RemoveSprite(SpriteAnimation sp){
			
		animArray.remove(sp);
	
	}
	public void RemoveEffectSprite(SpriteAnimation sp){
		
		
			effectAnimArray.remove(sp);
		
	}	
	
	/**
	 * Keeps an effect and its sprite paired: effectArray is updated in update, effectAnimArray is
	 * drawn in present.
	 */
	public void AddEffect(Effect ef){
		
		
		effectArray.add(ef);
		effectAnimArray.add(ef.Sprite);
				
		}
	
	
	/**
	 * True when no killer collides with the rectangle, including when there are no killers.
	 */
	private boolean GetTestRect(Rect removeRect){
		for (Killer NextKiller:killerArray){
			if (NextKiller.isCollision(removeRect)){
				return false;
				}
			}
		return true;
		
		}
	
	/**
	 * Each candidate's hit box is the 128x256 block inset by 10 px on the sides and top, with its
	 * bottom at +196. A near-player candidate is offset by -35..+35 in x and -178..-78 in y.
	 * Random candidates fall in x 0..511 and y 0..223 on a 640x480 area. After up to four rejected
	 * random tries the last candidate is returned even if it overlaps a killer. permission=true
	 * skips the near-player choice unless the player has been idle.
	 */
	private Point GetNewPosition(boolean permission){
		Point nextPoint=new Point();
		Rect testRect=new Rect();		
		
		boolean found=false;
		
						
			// Place the block near the player, or anywhere when the player keeps still for too long
			if ((!permission&&Math.random()>levelDefault.sver*Math.exp(-blockCount*levelDefault.aver))||(maxStateTimer<curStateTimer)){
					nextPoint.x=player.X+(int)((Math.random()*70)-35);
					nextPoint.y=player.Y+(int)((Math.random()*100)-50)-128;
					
					testRect.left=nextPoint.x+10;
					testRect.right=nextPoint.x+128-10;
					testRect.top=nextPoint.y+10;
					testRect.bottom=nextPoint.y+196;					
					found=GetTestRect(testRect);					
					for (int i=4;(!found)&&(i>0);i--){				
							nextPoint.x=(int)((Math.random()*(gameRect.right-128)));
							nextPoint.y=(int)((Math.random()*(gameRect.bottom-256)));
							
							testRect.left=nextPoint.x+10;
							testRect.right=nextPoint.x+128-10;
							testRect.top=nextPoint.y+10;
							testRect.bottom=nextPoint.y+196;					
							found=GetTestRect(testRect);			
						}		
				
			return nextPoint;
				
			
			}else{								
					for (int j=4;(!found)&&(j>0);j--){							
						nextPoint.x=(int)((Math.random()*(gameRect.right-128)));
						nextPoint.y=(int)((Math.random()*(gameRect.bottom-256)));
						
						testRect.left=nextPoint.x+10;
						testRect.right=nextPoint.x+128-10;
						testRect.top=nextPoint.y+10;
						testRect.bottom=nextPoint.y+196;					
						found=GetTestRect(testRect);			
												
						}					
					return nextPoint;
			
			}
			
		
		
		
		
		}

	
	
	
	
	/**
	 * Resets the spawn clock first, so update's elapsed-time check restarts from now.
	 */
	protected void NewBlock(boolean permission){
		lastBlockTimer=System.currentTimeMillis();
		
		
		Point nextPosition=GetNewPosition(permission);		
		
		int wn=128;
		int hn=256;
		// Worked example at blockCount 100: 3000*exp(-0.8)=1348 ms, raised to 1800, so timerHlop
		// is 955 ms; Killer receives both in seconds.
		long timer=(long) (levelDefault.bptimer* Math.exp(-blockCount*levelDefault.abptimer));
		if (levelDefault.bMinTimer>timer) timer=levelDefault.bMinTimer;
		long timerHlop=(long) (0.531* timer);
		// Each of the three killer templates is picked with about a one-in-three chance.
		double ir=Math.random();
		SpriteAnimation newSprite;
		if (ir>0.66) newSprite= new SpriteAnimation(killerAnim1);				
		else if (ir>0.33) newSprite= new SpriteAnimation(killerAnim2);				
			else newSprite= new SpriteAnimation(killerAnim3);		
		
		animArray.add(newSprite);	
		
		Killer newKil =new Killer(this,newSprite,nextPosition.x,nextPosition.y,wn,hn,(float)timer/1000,(float)timerHlop/1000,newType);
		newKil.SetHlop(hlopAnim);
		killerArray.add(newKil);
		
		// Short branch: a uniform gap between 0 and 2000*exp(-0.05*blockCount) ms, with no floor.
		if (Math.random()<levelDefault.twoBlock) 
			newBlockTimer= (long) (Math.random()*(defaultBlockTimer*Math.exp(-blockCount*levelDefault.aspeed)));
			else{
				// Normal branch: 2000*exp(-0.025*blockCount), so at blockCount 60 it is 446 ms,
				// lifted to 450 by the first floor; at 100 it is 164 ms, lifted to 390.
				newBlockTimer= (long) (defaultBlockTimer*Math.sqrt(Math.exp(-blockCount*levelDefault.aspeed)));
				if (levelDefault.threeUpBlock<blockCount)
					{if (newBlockTimer<levelDefault.minBlockTimer3) newBlockTimer=levelDefault.minBlockTimer3;}
					
					else if (levelDefault.twoUpBlock<blockCount){
						if (newBlockTimer<levelDefault.minBlockTimer2) newBlockTimer=levelDefault.minBlockTimer2;
						
						}else{
							 if (newBlockTimer<levelDefault.minBlockTimer) newBlockTimer=levelDefault.minBlockTimer;
								}
				
			}
		
	
	}
	
	
	
	/**
	 * Picks a bonus type, lifetime and drop sound, then places it at a random spot and adds its
	 * sprite to effectAnimArray.
	 */
	protected void NewBonus(){
		
		double ir=Math.random();
		SpriteAnimation newSprite;
		int type=0;
		
		float timer=5;
		// Shield (type 2, 10 s) on a draw above 0.75 unless the player is already shielded; then
		// that draw falls through to gum (type 1, 8 s), doubling gum's chance to 50%. Coins (type
		// 0, 5 s) play no drop sound.
		if (ir>0.75&&player.CurrentSost.Type!=2){		
			newSprite= new SpriteAnimation(bonusAnim3);
			type=2;
			timer=10;
			soundBonus3New.play(volumeEffect*volume);
				}
		else if (ir>0.5){
			newSprite= new SpriteAnimation(bonusAnim2);
			type=1;
			timer=8;
			soundBonus2New.play(volumeEffect*volume);
		}
		else
			newSprite= new SpriteAnimation(bonusAnim1);
		
		
		
		
		Rect testRect=new Rect();
		// x is in 0..(right-64) and y in 64..(bottom-64); on overlap with the player one fresh
		// spot is drawn and used without a second check.
		int x=(int)((Math.random()*(gameRect.right-64)));
		int y=(int)((Math.random()*(gameRect.bottom-128)))+64;
		
		testRect.left=x+10;
		testRect.right=x+128-10;
		testRect.top=y+10;
		testRect.bottom=y+196;		
		if (Rect.intersects(player.PlayerRect, testRect)){
			x=(int)((Math.random()*(gameRect.right-64)));
			y=(int)((Math.random()*(gameRect.bottom-128)))+64;
			}
		
		Bonus bn;
		
		bn=new Bonus(this,newSprite,x,y,64,64,timer,type);		
		effectAnimArray.add(newSprite);
		bonusArray.add(bn);
	}
	
	/**
	 * Frame logic: reads tilt, plays tilt sounds, moves the player, spawns killers, then updates
	 * killers, bonuses and effects in that order while gameActive.
	 */
	@Override
	public void update(float deltaTime) {
		
		hihiNext+=deltaTime;

		
		
		// kWH decides which sensor angle drives which axis; the -30 offset makes a 30-degree tilt
		// the resting position.
		if (myGame.kWH>1) {
			orientation[1]=-Gdx.input.getPitch()-30;
			orientation[2]=Gdx.input.getRoll();
		}else{
			orientation[1]=-Gdx.input.getRoll()-30;
			orientation[2]=-Gdx.input.getPitch();
			
		}
		// Clamping to ±30 degrees caps movement at 3 units per frame after the division by 10
		// below.
		if (orientation[1]>30) orientation[1]=30;
		else if (orientation[1]<-30) orientation[1]=-30;
		
		if (orientation[2]>30) orientation[2]=30;
		else if (orientation[2]<-30) orientation[2]=-30;
		
		
		
		
		soundTukTime+=deltaTime;
		
		if ((gameActive)){	
		// Tilt beyond 5 degrees on either axis plays a sound. The sound depends on which side of
		// the line y = -0.208x + 0.75*bottom the player's Y+32 falls; with bottom 480 that line
		// runs from y=360 at x=0 to about y=227 at x=640.
		if (((Math.abs(orientation[1])>5)||(Math.abs(orientation[2])>5))&&soundTukTime>0.25f) {
			soundTukTime=0;
			
			if (player.Y+32<(int)(-0.208f*player.X+0.75f*gameRect.bottom)) 
				soundTuk4.play(volumeEffect*volume);
			
			else soundTuk3.play(volume);	
			
		}
		
		}	
		
		if (gameActive){
			
			player.Move(-orientation[1]/10, orientation[2]/10);
			player.Update();
			
			
			// Moving 32 px or more on either axis restarts the idle timer and moves the reference
			// point.
			if (Math.abs(player.X-lastX)<32&&Math.abs(player.Y-lastY)<32)
				curStateTimer+=deltaTime;
			else {
				curStateTimer=0;
				lastX=player.X;
				lastY=player.Y;
				
				}
			
			
			
			if (System.currentTimeMillis()-lastBlockTimer>newBlockTimer)
				NewBlock(false);
				
			
		
		
		// Walking backwards lets elements be removed during the loop without skipping the next
		// one. Update returns 1 when a killer is finished and 2 while it strikes.
		for (int i=killerArray.size()-1;i>=0;--i){
			Killer elem=killerArray.get(i);
				int mess=elem.Update();
				if (mess==1){
							killerArray.remove(elem);
						}
				else if (mess==2){
					// Only shield state 2 protects. A hit ends the round, and a score above the
					// saved best turns it into a victory that saves the statistics.
					if (elem.isCollision(player.PlayerRect)&&player.CurrentSost.Type!=2){
						player.Die();
						
							EndGame();
							
							soundHlop.play(volumeEffect*volume);
							
							soundDead.play(volumeEffect*volume);
							
							if (Math.random()>0.5) {
								soundHaha1.play(volumeHuman*volume);}
							else {
								soundHaha2.play(volumeHuman*volume);}
							
							if (vibrateDead) Gdx.input.vibrate(600);
							curVictory=0;
							if (Record.MaxRecord<GameScore) {
								gameVictory=true;
								NewRecord=GameScore;
								Record.MaxRecord=GameScore;
								Record.Tapki=blockCount;
								// Maps the random draw onto 0, 1 or 2 for the three victory
								// images.
								victoryPod=(int)(Math.random()*1000)%3;
								
								myGame.myActivity.SaveStatistic(Record);
								}
								else {gameEnd=true;
								
								}
							hihi.DeActive();
							soundHihi1.stop();
							soundHihi2.stop();
							soundHihi3.stop();
							soundHihi4.stop();
							soundHihi5.stop();
							
							
							// Death count is saved on every death, record or not.
							PlayerIndef.Death++;
							myGame.myActivity.SavePlayerInfo(PlayerIndef);
							
							
						effectAnimArray.remove(elem.hlopEffect);
						
						}else{
							
							// endHlop makes the reward part run once per killer even though Update
							// may return 2 over several frames.
							if (!elem.endHlop){
							
							if (!elem.hlopCreated){
								if (elem.hlopEffect!=null){
									
									blockCount++;
									// Per-strike score grows with blockCount: blockCount 1..10
									// gives +1 (at 10, 15*0.06666 is just under 1), 11 gives +2,
									// 100 gives +10.
									GameScore+=(int)(15f*(blockCount*0.006666f))+1;
									AddEffect(new Effect(this,new SpriteAnimation(elem.hlopEffect),elem.X-32,elem.Y-32,192,320,0.3f));
									elem.hlopCreated=true;
									if (vibrateBum) Gdx.input.vibrate(200);
									
									
									}
								
								}
						elem.endHlop=true;
						soundHlop.play(volumeEffect*volume);
						
						// About a 5% chance per strike, and only 3.5 s after the last one, to
						// trigger the laugh effect; five sounds get a 20% share each.
						if (Math.random()<0.05&&hihiNext>3.5f){
							hihi.Active();
							hihiNext=0;	
						double soundt=Math.random();
							if (soundt>0.8){
								soundHihi1.play(volumeHuman*volume);
								
								}
							else if (soundt>0.6){
								soundHihi2.play(volumeHuman*volume);
								}
								else if (soundt>0.4){
									soundHihi3.play(volumeHuman*volume);
									}
									else if (soundt>0.2){
										soundHihi4.play(0.4f*volumeHuman*volume);
										}
										else{
											soundHihi5.play(volumeHuman*volume);
											
											
									}
							
							
							}
							if (levelDefault.bonusP>Math.random()) NewBonus(); 
				
						}
					}
			}
		}
		// A bonus either expires (Update returns 1) or is collected on touching the player.
		for (int i=bonusArray.size()-1;i>=0;--i){
			Bonus elem=bonusArray.get(i);				
						if (elem.Update(deltaTime)==1){
							bonusArray.remove(elem);
						}else{
								if (elem.isCollision(player.PlayerRect)) {
									elem.Ok();
									
									// Coin: +30 and a coin count. Gum: starts state 1 for 4 s, but
									// on a shielded player it only ends the shield. Shield: state
									// 2 for 7 s. Gum and shield each give +2.
									if (elem.Type==0){
										Record.Moneti++;
										GameScore+=30;
										soundBonus1.play(volumeEffect*volume);
										}
									else if (elem.Type==1) {
										
										if (player.CurrentSost.Type!=2)
											player.CurrentSost.Start(1, 4f);
											else{
												player.CurrentSost.Stop();
												}
										
										Record.Jevachki++;
										GameScore+=2;
										soundBonus2.play(volumeEffect*volume);
										
										
										}
									else { 
										
										player.CurrentSost.Start(2, 7f);
										
										GameScore+=2;
										Record.Chitki++;
										soundBonus3.play(volumeEffect*volume);
										
										}
									
									bonusArray.remove(elem);
									}
								
								}
					}
			
			
			
			// Effects are dropped from effectArray once Update returns 1; their sprites leave
			// effectAnimArray through RemoveEffectSprite.
			for (int i=effectArray.size()-1;i>=0;--i){
				Effect elem=effectArray.get(i);
					if (elem.Update()==1){
										effectArray.remove(elem);
									}				
				
				}
			
		
		
		}
		
		
		
		
	}
	
	
	
	
	/**
	 * Draws in layers: background, the splash at the player's spot after the round ends, effects
	 * and bonuses, the laugh sprite, player and killers, victory images, then the 64 px bottom
	 * panel with score and buttons, and finally the end image.
	 */
	@Override
	public void present(float deltaTime) {
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		
		   gl.glViewport(0, 0,Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		   batcher.begin();        
		   batcher.draw(fonRegion, 0, 0, wWidth, wHeight);
		   batcher.end(); 
		
		
		   
		
		batcher.enableBlending();
		
		
		batcher.begin();
		
		// After the round ends, the splash image is drawn at the player's last position, under
		// every other sprite.
		if (gameEnd||gameVictory){
			klaksaAnim.Update(player.X, player.Y, 0, 0);
			klaksaAnim.render(batcher);
			
			}
			
			
		
		for (SpriteAnimation nextSprite:effectAnimArray){
			
			
			nextSprite.render(batcher);}
			
			
		// Reads player, so this needs StartGame to have run first.
		hihi.Update(player.X+48, player.Y+106);
			hihi.render(batcher);
			
		for (SpriteAnimation nextSprite:animArray)
			nextSprite.render(batcher);	
		
		
		// The victory image waits 1.5 s of rendered time, then bobs via endPosition.
		if (gameVictory){
			curVictory+=deltaTime;
			if (curVictory>sleepVictory) {
					if (victoryPod==0) victoryAnimPod1.render(batcher);
					else if (victoryPod==1)victoryAnimPod2.render(batcher);
					else victoryAnimPod3.render(batcher);
					victoryAnim.Update(100, (int)(Math.cos(endPosition)*6)+50, 0, 0);
					victoryAnim.render(batcher);
				endPosition+=deltaTime;
				if (endPosition>360) endPosition=0;
				
				}
			
			
			}
		
		
		
		// Panel and buttons are drawn after the game layers so they stay on top.
		batcher.draw(panelRegion, 0, 0,wWidth,64);		
		
		font.setScale(2);
		scoreAnim.render(batcher);
		font.draw(batcher, GameScore+"(Best: "+Record.MaxRecord+")" , 121, 36);
		
		font.setScale(1);
		
		if (pause) {
				menuAnimPlay.render(batcher);
				menuAnimBack.render(batcher);
				
				}
		else menuAnimPause.render(batcher);
		
			
		// Ads appear only after the end delay and are hidden again whenever no end screen is
		// active, so a restart removes them.
		if (gameEnd){
			curVictory+=deltaTime;
			if (curVictory>sleepVictory){
				if (!myGame.myActivity.ads){
					myGame.myActivity.showAds(true);
				}	
			endAnim.Update(100, (int)(Math.cos(endPosition)*6)+50, 0, 0);
			endAnim.render(batcher);
			endPosition+=deltaTime;
			if (endPosition>360) endPosition=0;
			}
		}else{
			if (myGame.myActivity.ads){
				myGame.myActivity.showAds(false);
			}
			}
		
		
		
		
		
		
		batcher.end();


		
	}
	
	
	
	
	
	

	@Override
	public void pause() {
		// Stops play and music while the app is in the background; pause state is kept.
		gameActive=false;		
		music.stop();
		
	}

	@Override
	public void resume() {
		// Resuming restarts play only if the round has not ended and the player has not paused it.
		if (!gameVictory&&!gameEnd&&!pause) gameActive=true;
		if (!pause) music.play();
		
	}

	/**
	 * Releases all loaded textures, animations, sounds, the batch and the music; nothing here may
	 * be used afterwards.
	 */
	@Override
	public void dispose() {
		fonRegion.dispose();
		panelRegion.dispose();
		font.dispose();
		playerAnim.dispose();
		
		playerGAnim.dispose();
		playerJAnim.dispose();
		
		killerAnim1.dispose();
		killerAnim2.dispose();
		killerAnim3.dispose();
		hlopAnim.dispose();
		endAnim.dispose();
		scoreAnim.dispose();
		bonusAnim1.dispose();
		bonusAnim2.dispose();
		bonusAnim3.dispose();
		
		victoryAnimPod1.dispose();
		victoryAnimPod2.dispose();
		victoryAnimPod3.dispose();
		victoryAnim.dispose();
		
		menuAnimPause.dispose();
		menuAnimPlay.dispose();
		menuAnimBack.dispose();
		
		soundHlop.dispose();
		soundHaha1.dispose();
		soundHaha2.dispose();
		soundTuk4.dispose();
		soundHihi1.dispose();
		soundHihi2.dispose();
		soundHihi3.dispose();
		soundHihi4.dispose();
		soundHihi5.dispose();
		soundNewGame.dispose();
		soundTuk3.dispose();
		soundBonus1.dispose();
		soundBonus2.dispose();
		soundBonus3.dispose();
		soundBonus2New.dispose();
		soundBonus3New.dispose();
		
		soundDead.dispose();
		klaksaAnim.dispose();
		hihi.dispose();
		batcher.dispose();
		
		music.dispose();		
	}
	
	/**
	 * Resets flags, counters and all five lists, restarts the spawn clock and music, and builds a
	 * new player at a random spot in 50..400 on each axis.
	 */
	protected void StartGame(){
		
		pause=false;
		pauseStart=false;
		backStart=false;
		back=false;
		gameRect.top=0;
		gameRect.left=0;
		gameRect.bottom=wHeight;
		gameRect.right=wWidth;
		blockCount=0;
		GameScore=0;
		gameVictory=false;
		
		killerArray.clear();
		bonusArray.clear();
		animArray.clear();
		effectArray.clear();
		effectAnimArray.clear();
		
		newBlockTimer=defaultBlockTimer;
		
		gameActive=true;
		gameEnd=false;	
		gameVictory=false;	
		SpriteAnimation newSprite= new SpriteAnimation(playerAnim);
		animArray.add(newSprite);	
		// The player's second and third animations are added as shared instances, not new ones, so
		// they are drawn from animArray each frame.
		animArray.add(playerGAnim);	
		animArray.add(playerJAnim);
		
		player=new Player(this,newSprite,playerGAnim,playerJAnim,(int)(50+(Math.random()*350)),(int)(50+(Math.random()*350)),96,96);
		
		lastBlockTimer=System.currentTimeMillis();
		Result=0;
		NewRecord=0;
		music.setLooping(true);
		music.setVolume(MusicVolume*volume);
		music.play();
		
		// Player info is reloaded each round, so the Death count continues from the saved value.
		Record.Null();
		myGame.myActivity.LoadPlayerInfo(PlayerIndef);
		
		
	
	}
	
	/**
	 * Only stops gameplay; the caller sets gameEnd or gameVictory to choose the screen.
	 */
	public void EndGame(){
		
		gameActive=false;	
	
		
	}
	
	public void ExitGame(){
		
		 music.stop();
	}
	
	/**
	 * Returning false leaves the event unhandled; keys have no effect here.
	 */
	@Override
	public boolean keyDown(int keycode) {
		
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	
	/**
	 * Touch y counts down from the top, so a test against height-N finds a spot N physical pixels
	 * above the bottom. Overlay zones scale the 640x480 layout by koefx and koefy, but the pause
	 * and back buttons use fixed physical pixels.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		int width=Gdx.graphics.getWidth();
		int height=Gdx.graphics.getHeight();
		
		
		if (gameVictory)
	    {
	      float koefx=width/(float)wWidth;
	      float koefy=height/(float)wHeight;
	      
	      // Upper zone, virtual x 220..480 and y 250..450 from the bottom.
	      if (x>220*koefx&&x<480*koefx&&y>height-450*koefy&&y<height-250*koefy)
	      {
	        // Register the player if needed, submit the score and open the score site
	        try
	        {
	          HttpParams httpParameters = new BasicHttpParams();
			
			 // Timeouts of 3 s to connect and 5 s to read bound how long this callback can block,
			 // since each request runs on the thread that delivers the touch.
			 int timeoutConnection = 3000;
			 HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			 int timeoutSocket = 5000;
			 HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			 DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

			 String str;
	          
	         if (PlayerIndef.Id==0)
	         {
	             // Registers the nickname, URL-encoded as UTF-8, when no id has been saved yet.
	             str="http://scores.example/add.php?i="+0+"&n="+URLEncoder.encode(PlayerIndef.Nick,"UTF-8");
	            HttpResponse response = httpclient.execute(new HttpGet(str));
	            StatusLine statusLine = response.getStatusLine();
	            if(statusLine.getStatusCode() == HttpStatus.SC_OK)
	            {
	                ByteArrayOutputStream out = new ByteArrayOutputStream();
	                response.getEntity().writeTo(out);
	                out.close();
	                String responseString = out.toString();
	                String[] ids=responseString.split("\n");
	                
	                // The first response line, with its line ending trimmed, is the numeric id. An id
	                // of 0 opens the score site instead.
	                PlayerIndef.Id=Integer.parseInt(ids[0].trim());
	                if (PlayerIndef.Id==0){
	                	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://scores.example"));											
						myGame.myActivity.startActivity(browserIntent);
	                }
	                
	                myGame.myActivity.SavePlayerInfo(PlayerIndef);
		        	
	                
	            } else{
	            	// A non-OK reply's body is closed so the connection can be reused for the
	            	// score request below.
	            	response.getEntity().getContent().close();
	            	
	            }	
			}
			 // Sends the score, the death count and the Record counters under the current id; h is
			 // always 0.
			 str="http://scores.example/add.php?i="+PlayerIndef.Id+
					 "&sc="+GameScore+
					 "&h="+0+
					 "&d="+PlayerIndef.Death+
					 "&sl="+Record.Tapki+
					 "&sh="+Record.Chitki+
					 "&c="+Record.Moneti+
					 "&g="+Record.Jevachki+
					 "&hd="+Record.Hd;
			 
			 
			 httpclient.execute(new HttpGet(str));
			 str="http://scores.example";
	         
			 // With a known id the page opens on that player's entry; a network error skips the
			 // page entirely.
			 if (PlayerIndef.Id!=0){
				 str=str+"/?i="+PlayerIndef.Id;
				 }
	            
	            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));											
				myGame.myActivity.startActivity(browserIntent);
			 
			 }
	        catch (ClientProtocolException e) {
	        
	        	e.printStackTrace();
	        } catch (IOException e) {
	        
	        	e.printStackTrace();
	        } catch (NumberFormatException e) {
	        	// A registration reply with no id is treated like a network error.
	        	e.printStackTrace();
	        }
			
	        
	      }else if (x>150*koefx&&x<450*koefx&&y>height-250*koefy&&y<height-140*koefy)
	      {
	    	  // On the victory screen the lower area restarts. On the end screen the upper area
	    	  // restarts and the lower one sets Result to 2.
	    	  StartGame();
	    	  soundNewGame.play(0.5f*volume);
	    	  
	      }
	      
	    }else if (!gameVictory&&gameEnd){
	    	float koefx=width/(float)wWidth;
	    	float koefy=height/(float)wHeight;
	    	
	    	if (x>220*koefx&&x<480*koefx&&y>height-450*koefy&&y<height-250*koefy){
	    		StartGame();
		    	  soundNewGame.play(0.5f*volume);}
	    	 else if (x>150*koefx&&x<450*koefx&&y>height-250*koefy&&y<height-140*koefy){ 
	    		 // Result 2 together with NewRecord and Tapki carries the round's outcome; nothing
	    		 // here restarts the round.
	    		 Result=2;
	    		 NewRecord=GameScore;
	    		 Record.Tapki=blockCount;
	    		} 
	    	 
	      } else if (!pause&&!pauseStart&&x>width-84&&x<width&&y>height-60&&y<height){
					
					pauseStart=true;
					
					}else if (pause&&!pauseStart&&x>width-84&&x<width&&y>height-60&&y<height){
						pauseStart=true;
						
						}else if (!back&&!backStart&&x>width/2-35&&x<width/2+35&&
								y>height-60&&y<height){
								Result=1;								
								}
	    
	    
	// touch keeps the last press point until touchUp resets it to the screen centre.
	touch[1]=y;
	touch[0]=x;

	 
	return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		
		int width=Gdx.graphics.getWidth();
		int height=Gdx.graphics.getHeight();
		
		// The release zone (100 by 70 px) is a little larger than the press zone (84 by 60), so a
		// slight slide still counts; releasing elsewhere cancels the toggle.
		if (pauseStart&&(x>width-100&&x<width)&&(y>height-70&&y<height))
			{
			// Pausing stops play and pauses the music; unpausing restarts both.
			if (!pause){
				pause=true;						
				gameActive=false;
				pauseStart=false;
				music.pause();
			}else{
			pause=false;						
			gameActive=true;
			pauseStart=false;
			music.play();
			}
			
		}else if (pauseStart) pauseStart=false;
		
		if (backStart&&(x>width/2-35&&x>width/2+35)&&(y>height-60&&y<height))
			{
			back=true;
			backStart=false;
			
		}else backStart=false;
		
		
		
	touch[1]=wHeight/2;
	touch[0]=wWidth/2;	 
	return false;
	}

	
	@Override
	public boolean mouseMoved(int x, int y) {
		return false;	
		}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		
		// Dragging keeps touch on the current finger position.
		touch[1]=y;
		touch[0]=x;
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

}
