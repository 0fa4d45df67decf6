/*
 * Runs the app's frame loop as a libGDX ApplicationListener, keeping one active Screen and passing
 * lifecycle calls to it. Each render updates and draws that screen, then polls the result flags
 * set by the menu or game screen and switches between them. On start it copies menu settings into
 * the game, and on game over it copies the game's record counts into the menu. create must run
 * first, because it builds both screens and sets screen.
 */
package com.zenvavio;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

public class MyGame implements ApplicationListener
{
    public ZenvaVioLite myActivity;
    public GameScreen MyGameScreen;
    public MenuScreen MyMenuScreen;
    /**
     * Mirrors which screen is active; render checks this, not the screen field, to decide which
     * result flag to poll.
     */
    public int currentScreen = 0; // 0-menu, 1-game
    public float kWH;
    private Screen screen;

    public MyGame(ZenvaVioLite myActivity,float kWH)
    {
        super();
        this.myActivity=myActivity;
        this.kWH = kWH;
    }

    @Override
    public void create() 
    {
        MyMenuScreen = new MenuScreen(this);
        MyGameScreen = new GameScreen(this);
        currentScreen=0;
        screen=MyMenuScreen;
    }

    @Override
    public void resume() 
    {
        screen.resume();
    }

    @Override
    public void render() 
    {
        // A switch made below takes effect after this frame is drawn, so the newly chosen screen
        // is first updated and drawn on the next render.
        screen.update(Gdx.graphics.getDeltaTime());
        screen.present(Gdx.graphics.getDeltaTime());

        switch(currentScreen){
        case 0:{
            if(MyMenuScreen.MenuResult==1){ // start
                // The screen is swapped by assignment rather than setScreen, so the menu is
                // neither paused nor disposed and keeps its state for the return.
                screen=MyGameScreen;
                currentScreen=1;
                MyGameScreen.MusicVolume=MyMenuScreen.MusicVolume;
                MyGameScreen.volume=MyMenuScreen.Volume;
                MyGameScreen.vibrateBum=MyMenuScreen.VibrOnHit;
                MyGameScreen.vibrateDead=MyMenuScreen.VibrOnDie;
                MyGameScreen.minScore=MyMenuScreen.MinScore;
                MyGameScreen.Record.Clear=true;
                MyGameScreen.StartGame();
            }else if(MyMenuScreen.MenuResult==2){ // exit
                myActivity.finish();
            }
        };break;
        case 1:{
                
                if(MyGameScreen.Result==1){ // exit to menu
                    screen=MyMenuScreen;
                    currentScreen=0;
                    // Quitting to the menu reports no new record, unlike the game-over branch
                    // below.
                    MyMenuScreen.NewRecord=0;
                    MyMenuScreen.ShowFlag=true;
                    MyGameScreen.ExitGame();
                }
                else if(MyGameScreen.Result==2){ // game over
                    currentScreen=0;
                    MyMenuScreen.NewRecord=MyGameScreen.NewRecord;
                    MyMenuScreen.Record.Tapki=MyGameScreen.Record.Tapki;
                    MyMenuScreen.Record.Chitki=MyGameScreen.Record.Chitki;
                    MyMenuScreen.Record.Moneti=MyGameScreen.Record.Moneti;
                    MyMenuScreen.Record.Hd=MyGameScreen.Record.Hd;
                    MyMenuScreen.Record.Jevachki=MyGameScreen.Record.Jevachki;
                    screen=MyMenuScreen;
                    MyMenuScreen.ShowFlag=true;
                    MyGameScreen.ExitGame();
                }
            };break;
        }
    }

    @Override
    public void resize(int width, int height) 
    {
    }

    @Override
    public void pause() 
    {
        screen.pause();
    }

    @Override
    public void dispose() 
    {
        screen.dispose();
    }

    /**
     * Pauses and disposes the outgoing screen before replacing it; render switches screens without
     * calling this.
     */
    public void setScreen (Screen screen) 
    {
        this.screen.pause();
        this.screen.dispose();
        this.screen = screen;
    }
}
