/*
 * Holds integer counts and a best score; Null zeroes every field except MaxRecord.
 */
package com.zenvavio;

public class Date {
	public boolean Clear=false; 
	public  int Tapki=0;
	public  int Chitki=0;
	public  int Moneti=0;
	public  int Jevachki=0;
	public  int Hd=0;
	public  int MaxRecord=0;
	
	public void Null()
	{
		Clear=false; 
		Tapki=0;
		Chitki=0;
		Moneti=0;
		Jevachki=0;
		Hd=0;
	}

}
