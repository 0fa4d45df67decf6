/*
 * Timed state: Start sets type and duration, Update counts it down, and type -1 means inactive.
 */
package com.zenvavio;

public class Sost
{
	public int Type = 0;
	public float stateTime = 0.0f;
		
	Sost()
	{}
	
	void Start(int type, float time)
	{
		Type = type;
		stateTime = time;
	}
	
	void Stop()
	{
		Type = -1;
	}
	
	void Update(float delta)
	{
		if (Type != -1)
		{
			stateTime -= delta;
					
			if (stateTime <= 0.0f)
			{
				Type = -1;
			}
		}
	}
}
