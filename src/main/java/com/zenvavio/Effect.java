/*
 * Shows a sprite animation at a fixed rectangle for a set time. Each Update adds the frame delta
 * in seconds to stateTime and draws that frame. Once stateTime reaches endTimer, Update asks the
 * GameScreen to remove the sprite and returns 1.
 */
package com.zenvavio;

import com.badlogic.gdx.Gdx;

public class Effect {
public int X;
public int Y;
public int Width;
public int Height;
public SpriteAnimation Sprite;

private float stateTime;
private float endTimer;

private GameScreen gameView;

public Effect(GameScreen gameView,SpriteAnimation Sprite,
	int X,int Y,int Width,int Height,float endTimer) {
	this.X=X;
	this.Y=Y;
	this.Width=Width;
	this.Height=Height;
	this.Sprite=Sprite;
	// The size is set only here, so later changes to Width or Height do not resize the sprite.
	this.Sprite.SetSize(Width, Height);
	this.stateTime = 0;
	this.endTimer = endTimer;
	
	this.gameView = gameView; 
}


//Update Effect; returns 1 once it has finished

public int Update()
{
	this.stateTime=this.stateTime + Gdx.graphics.getDeltaTime() ;
	if (this.stateTime >= endTimer)
	{
		this.gameView.RemoveEffectSprite(this.Sprite);
		return 1;
	}
	this.Sprite.Update(X,Y, 0, this.stateTime );
	
	return 0;
}


}
