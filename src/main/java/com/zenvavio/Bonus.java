/*
 * A timed pickup at a fixed spot: it animates its sprite until its lifetime runs out, then asks
 * the game screen to drop that sprite. Update returns 1 once expired and 0 before. Ok drops the
 * sprite early, and collision tests use a hitbox inset from the drawn bounds.
 */
package com.zenvavio;

import android.graphics.Rect;

public class Bonus {
	public int X = 0;
	public int Y = 0;
	public int Width = 64;
	public int Height = 64;
	public Rect BonusRect = new Rect();
	
	public int Type;
	
	private SpriteAnimation sprite;
	private GameScreen gameView;
	
	public float stateTime;
	public float currentTime;

    Bonus(GameScreen game_View, SpriteAnimation sprite, int x, int y, int width, int height, float state_Time, int type) {
		this.sprite = sprite;
		this.X = x;
		this.Y = y;
		this.Width = width;
		this.Height = height;
		this.gameView = game_View;
		this.sprite.SetSize(Width, Height);
		this.stateTime = state_Time;
		this.currentTime = 0;
		this.Type = type;
		
		// Each side is pulled in by 10 pixels, so a 64 by 64 bonus at (0, 0) gets the box 10..54
		// on both axes.
		BonusRect.left = x + 10;
		BonusRect.right = x + width - 10;
		BonusRect.top = y + 10;
		BonusRect.bottom = y + height - 10;
	}
	
    int Update(float deltaTime) {
		int result = 0;		

		currentTime = currentTime + deltaTime;
		
		// The test is strict, so with a lifetime of 2.0 the bonus still animates at exactly 2.0
		// and expires on the first later update.
		if (this.stateTime < currentTime) {
			gameView.RemoveEffectSprite(sprite);
			result = 1;
		}
		else {
			sprite.Update(this.X, this.Y, 0, currentTime);
		}
		return result;
	}
	
	public void Ok() {
		this.gameView.RemoveEffectSprite(sprite);
	}
	
	public boolean isCollision(Rect playerRect) {
		return BonusRect.intersect(playerRect);
	}
}
