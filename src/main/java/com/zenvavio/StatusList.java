/*
 * Maps a score to a rank title using a table of ascending thresholds built in the constructor;
 * GetStatusForScore returns the title of the highest threshold the score has reached, or the first
 * title for scores below every threshold.
 */
package com.zenvavio;

import java.util.ArrayList;

public class StatusList
{
	private class Status
	{
		 public String _who;
		 public int _score;
		 
		 Status(int scr, String who)
		 {
			_who = who;
			_score = scr;
		 }
	}
	
	/**
	 * Thresholds must stay in ascending order, since the lookup scans forward and stops at the
	 * first larger one.
	 */
	private ArrayList<Status> List = new ArrayList<Status>();
	
	public StatusList()
	{
		List.add(new Status(40,   "newbie"));
		List.add(new Status(80,   "tee-hee"));
		List.add(new Status(120,  "not fast enough"));
		List.add(new Status(160,  "good start"));
		List.add(new Status(200, "keep on savin'!"));
		List.add(new Status(240, "make mama proud"));
		List.add(new Status(280, "getting better!"));
		List.add(new Status(320, "well done!"));
		List.add(new Status(360, "awesome"));
		List.add(new Status(400, "impressive"));
		List.add(new Status(440, "experienced saver"));
		List.add(new Status(480, "bugs love you"));
		List.add(new Status(520, "lifesaver"));
		List.add(new Status(560, "unbelievable"));
		List.add(new Status(610, "modern hero!"));
		List.add(new Status(660, "Immortal!"));
		List.add(new Status(730, "Cheater!"));
		List.add(new Status(800, "one of a kind"));
		List.add(new Status(880, "god of bugs"));
		List.add(new Status(960, "the ultimate savior"));
		List.add(new Status(1050, "the impossible is possible"));
		List.add(new Status(1300, "Bug user!"));
		List.add(new Status(1700, "END OF OUR FANTASY, YOU ARE THE BEST!"));
		
	}


	public String GetStatusForScore(int score)
	{
		if(List.size() == 0)
		{
			return "";
		}
		else
		{
			// Scores below 40, negatives included, still get the first title.
			if(score < List.get(0)._score)
			{
				return 	List.get(0)._who;
			}
			else
			{
				if(score >= List.get(List.size()-1)._score)
				{
					return 	List.get(List.size()-1)._who;
				}
				else 
				{
					int i = 1;
					// The scan stops before the last index, which the branch above already
					// handled; e.g. score 100 passes 80, stops at i=2 (120) and returns entry 1,
					// "tee-hee".
					while( i != List.size()-1 && score >= List.get(i)._score)
					{
						i++;
					}
					
					return List.get(i-1)._who;
				}
			}
		}
	}
}
