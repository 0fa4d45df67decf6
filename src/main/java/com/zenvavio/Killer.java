/*
 * Shows a sprite for endTimer seconds and exposes two hit rectangles fixed at construction. Update
 * advances two clocks. It returns 1 after asking the GameScreen to remove the sprite, 2 while
 * inside the kill window and 0 otherwise. isCollision reports whether a given rectangle touches
 * either hit area.
 */
package com.zenvavio;

import android.graphics.Rect;

import com.badlogic.gdx.Gdx;

public class Killer {
	public  int X=0;
	public  int Y=0;
	private  float endTimer = 2000;
	private  float killTimer = 1000;
	
	private  Rect rect1=new Rect();
	private  Rect rect2=new Rect();
	
	public SpriteAnimation hlopEffect = null;
	public boolean hlopCreated = false;
	public boolean endHlop = false;
	private int rot = 0;
	private SpriteAnimation sprite;

	private GameScreen gameView;

	//animation the Sprite here
	private float stateTime;
	private float currentTime;
	
	public Killer(GameScreen gameView,SpriteAnimation animationPrunik,
			int X,int Y,int Width,int Height,float endTimer,
			float killTimer, int type) {
		this.sprite = animationPrunik;
		this.X=X;
		this.Y=Y;
		this.endTimer = endTimer;
		this.killTimer = killTimer;
		this.gameView = gameView; 
		this.stateTime=0f;
		this.currentTime=0f;
		
		// rect1 is the lower band, from Y+128 down to Y+231. rect2 is the upper band, from Y+25 to
		// Y+128, with its right edge fixed at X+113 whatever Width is.
		rect1.left=X+15;
		rect1.right=X+Width-15;
		rect1.bottom=Y+256-25;
		rect1.top=Y+128;
		
		rect2.left=X+15;
		rect2.right=X+113;
		rect2.top=Y+25;
		rect2.bottom=Y+128;
		
		this.rot = 0;

		this.sprite.SetSize(Width, Height);

	}

public void SetHlop(SpriteAnimation animation)
{
	hlopEffect = animation;
}
//Update Killer

public  int Update()
{
	// The animation clock runs at 0.8/endTimer of real time, so it reaches 0.8 as the sprite
	// expires. For example, with endTimer 2 it is 0.4 after one second.
	this.stateTime = this.stateTime + Gdx.graphics.getDeltaTime()*0.8f/this.endTimer;
	this.currentTime = this.currentTime + Gdx.graphics.getDeltaTime() ;
	if (this.currentTime >= endTimer)
	{
		this.gameView.RemoveSprite(this.sprite);
		return 1;
	}
	this.sprite.Update(X,Y, rot, this.stateTime );
	// The window is killTimer to killTimer + 0.12*endTimer seconds. With killTimer 1 and endTimer
	// 2, Update returns 2 from 1.0 s to 1.24 s.
	if (currentTime >= killTimer && currentTime <= killTimer + 0.12*endTimer)
	{
		return 2;		
	}
	return 0;
}

public  boolean isCollision(Rect rect)
{
	return Rect.intersects(rect1, rect) || Rect.intersects(rect2, rect);
}
}
