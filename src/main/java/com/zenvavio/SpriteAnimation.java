package com.zenvavio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteAnimation
{
	Texture walkSheet;
	TextureRegion[] walkFrames;
	Animation walkAnimation = null;
	TextureRegion currentFrame;

	private float stateTime;
	private int x, y;				// позиция
	private int rotation;			// угол поворота
	private float stateTimeMax;
	
	public boolean Hide = false;

	private int width = 64;
	private int height = 64;
	
	public float u1 = 0, u2 = 1, v1 = 0, v2 = 1;
	
	/**
	 * Shares the source's Animation object only; texture, position and size are not copied, so
	 * size stays 64x64.
	 */
	public SpriteAnimation(SpriteAnimation sAnim)
	{
		walkAnimation = sAnim.walkAnimation;
	}

	/**
	 * Frame size is sheet width / FRAME_COLS by height / FRAME_ROWS, rounded down; a 256x128 sheet
	 * with 4x2 gives eight 64x64 frames.
	 */
	public SpriteAnimation(String filename, int FRAME_COLS, int FRAME_ROWS)
	{
		// Load the sprite sheet as a Texture
		walkSheet = new Texture(Gdx.files.internal(filename));

		// Use the split utility method to create a 2D array of TextureRegions. This is possible because this sprite sheet contains frames of the same size
		TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / FRAME_COLS, walkSheet.getHeight() / FRAME_ROWS);

		// Place the regions into a 1D array in the correct order, starting from the top left, going across first. The Animation constructor requires a 1D array.
		walkFrames = new TextureRegion[FRAME_COLS * FRAME_ROWS];
		int index = 0;

		for (int i = 0; i < FRAME_ROWS; i++)
		{
			for (int j = 0; j < FRAME_COLS; j++)
			{
				walkFrames[index++] = tmp[i][j];
			}
		}

		// Initialize the Animation with the frame interval and array of frames
		walkAnimation = new Animation(0.025f, walkFrames);

		// Reset the elapsed animation time to 0
		stateTime = 0f;
	}

	public void SetSize(int w, int h)
	{
	    width = w;
	    height = h;
	}
	
	/**
	 * time is an absolute animation time, not a delta; it replaces stateTime outright.
	 */
	public void Update(int xx, int yy, int rot,float time)
	{
	    x = xx;
	    y = yy;
	    rotation = rot;
	    stateTime = time;
	}

	public float GetStateTimeMax()
	{
	    return stateTimeMax;
	}
	
	public void render(SpriteBatch spriteBatch)
	{
		if(Hide == false)
		{
			// Looping keyframe lookup: at 0.025 s per frame, eight frames repeat every 0.2 s.
			currentFrame = walkAnimation.getKeyFrame(stateTime, true);
			// Rotation is about the sprite centre, given as an origin relative to the lower-left
			// corner x, y.
			spriteBatch.draw(currentFrame, x, y, width/2, height/2, width, height, 1, 1, rotation);
		}
	}

	public void dispose()
	{
		walkSheet.dispose();
	}
}
