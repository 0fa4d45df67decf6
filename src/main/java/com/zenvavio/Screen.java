/*
 * Base for the screens MyGame switches between: it holds the owning game and declares the
 * per-frame and lifecycle hooks MyGame calls.
 */
package com.zenvavio;

public abstract class Screen
{
    MyGame game;
    
    public Screen( MyGame game )
    {
        this.game = game;
    }

    public abstract void update( float deltaTime );
    public abstract void present( float deltaTime );
    public abstract void pause();
    public abstract void resume();
    public abstract void dispose();
    
} //abstract class Screen
