/*
 * Shows one randomly chosen phrase for a few seconds at a given position: Active picks a phrase
 * and resets the timer, Update follows the position and adds frame time, and render draws the text
 * at double scale while active.
 */
package com.zenvavio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Vhihi
{
	private boolean active = false;
	private String[] textArray = new String[10];
	private String text;
	private int X = 0;
	private int Y = 0;
	private float stateTime = 0.0f;
	private BitmapFont font;
	
	public Vhihi(int width, int height)
	{
		textArray[0] = "ha-ha! missed me!";
		textArray[1] = "Save me!";
		textArray[2] = "Help me run!";
		textArray[3] = "I want to see my family!";
		textArray[4] = "I'm too young to die!";
		textArray[5] = "Faster, faster!";
		textArray[6] = "Keep me alive!";
		textArray[7] = "Phew, that was close";
		textArray[8] = "Watch out!";
		textArray[9] = "Come on, tilt that phone!";
		font = new BitmapFont();
		font.setColor(Color.WHITE);
	}
	
	public void Active()
	{
		active = true;
		stateTime = 0.0f;
		// Math.random is below 1, so num falls in 0 to 9; the clamp only guards the upper bound.
		int num = (int) (Math.random() * 10);
		
		if (num >= 10) num = 9;
		text = textArray[num];
	}
	
	public void DeActive()
	{
		active = false;
	}

	public void dispose()
	{
		font.dispose();
	}
	
	public void render(SpriteBatch batch)
	{
		if(active == true)
		{
			font.setScale(2.0f);
			font.draw(batch, text, X - 80, Y);
			font.setScale(1.0f);
		}
	}
	
	public void Update(int x, int y)
	{
		if(active == true)
		{
			X = x;
			Y = y;
		
			float delta = Gdx.graphics.getDeltaTime();
			stateTime += delta;
			
			// Hides the text once 3.5 seconds have passed since Active.
			if(stateTime > 3.5f)
			{
				active = false;
			}
		}
	}
}
