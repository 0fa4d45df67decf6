/*
 * Holds a player's id, nickname and death count.
 */
package com.zenvavio;

public class PlayerDate 
{
    public int Id=0;
    public String Nick="";
    public int Death=0;
}
