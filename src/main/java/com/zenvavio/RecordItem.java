/*
 * One records-table row as a string map keyed by NICK, SCORE and STATUS, the shape SimpleAdapter
 * binds to columns.
 */
package com.zenvavio;

import java.util.HashMap;

public class RecordItem extends HashMap<String, String>
{
    public static final String NICK = "nick";
    public static final String SCORE = "score";
    public static final String STATUS = "status";
	private static final long serialVersionUID = 1L;

	/**
	 * The score is stored as decimal text, so readers parse it back with Integer.parseInt.
	 */
	public RecordItem(String nick, int score, String status)
    {
        super();
        super.put(NICK, nick);
        super.put(SCORE, String.valueOf(score));
        super.put(STATUS, status);
        
    } //RecordItem(String nick, int score, String status)
    
} //class RecordItem
