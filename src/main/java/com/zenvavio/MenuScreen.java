package com.zenvavio;

import android.content.Intent;

public class MenuScreen extends Screen {
	private Intent _menuIntent;
	public float Volume;//громкость
	public int MinScore;//минимальное количество очков для входа в рекорды
	public boolean VibrOnDie;//вибро при смерти
	public boolean VibrOnHit;//вибро при ударе
	public float MusicVolume;//громкость музыки
	public int MenuResult;
	public int NewRecord=0;
	public boolean ShowFlag=true;
	public Date Record=new Date();
	
	/**
	 * Shadows com.zenvavio.Date inside this class, so Record has Death and no MaxRecord.
	 */
	class Date{
		int Tapki=0;
		int Chitki=0;
		int Moneti=0;
		int Jevachki=0;
		int Death=0;
		int Hd=0;
	}
	
	public MenuScreen(MyGame game) {
		super(game);
	}

	/**
	 * Starts the menu once each time ShowFlag is set, and clearing it stops a launch on every
	 * frame. The new_record extra must always be present, because ZenvaVioMenu reads it on
	 * create.
	 */
	public void update(float deltaTime) {
        if(ShowFlag==true) {
			MenuResult=0;
			_menuIntent = new Intent(game.myActivity, ZenvaVioMenu.class);//новое намерение
			_menuIntent.putExtra("new_record", NewRecord);
			_menuIntent.putExtra("slipper",Record.Tapki);
			_menuIntent.putExtra("shield",Record.Chitki);
			_menuIntent.putExtra("coin",Record.Moneti);
			_menuIntent.putExtra("gum",Record.Jevachki);
			_menuIntent.putExtra("death", Record.Death);
			game.myActivity.startActivityForResult(_menuIntent, 0);//запуска актива с результатом
			ShowFlag=false;
		}
	}

	public void present(float deltaTime) {
		
	}

	public void pause() {
		
	}

	/**
	 * Copies the menu results from game.myActivity. NewRecord is cleared so the next menu launch
	 * does not save again.
	 */
	public void resume() {
		Volume=game.myActivity.Volume;
		MinScore=game.myActivity.MinScore;
		VibrOnDie=game.myActivity.VibrOnDie;
		VibrOnHit=game.myActivity.VibrOnHit;
		MusicVolume=game.myActivity.MusicVolume;
		MenuResult=game.myActivity.MenuResult;
		NewRecord=0;
	}

	public void dispose() {
		
	}

}
