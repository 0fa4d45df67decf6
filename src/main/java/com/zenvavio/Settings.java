package com.zenvavio;

/**
 * Plain holder of public mutable fields; a new instance starts with these defaults and all
 * counters at zero.
 */
public class Settings
{
	public int Volume = 75;
	
	public int Music  = 50;													// громкость музыки
	
	public int MinScore  = 35;
	public boolean VibrOnDeath = true;										// включить или выключить виброотклик на события
	public boolean VibrOnKick = false;										// включить или выключить виброотклик на события
	
	// счетчики уборов и т.п.
	public int Slipper = 0;
	public int Shield = 0;
	public int Coin = 0;
	
	public int Gum = 0;
	public int Death = 0;
	
	public int MaxRecord = 0;

	public Settings()
	{}
}
