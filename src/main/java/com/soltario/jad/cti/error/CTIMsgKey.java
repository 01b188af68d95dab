/*
 * Holds string keys for CTI errors and warnings, which callers pass to LogWrapper.error together
 * with an argument array. For example, EventTimerTask logs ERR25 when an action's timer expires
 * and ERR26 when handling that expiry throws.
 */
package com.soltario.jad.cti.error;

/**
 * The class holds only constants and has no behaviour. Each value must stay unique, since a
 * duplicate would make two different failures look the same in the log. The names carry no meaning
 * beyond a counter, so check usages before changing a value. ERR25 is logged with the task, its
 * action and its event list, and ERR26 with the exception message and the exception itself.
 */
public class CTIMsgKey
{
	//-----------------------------------------------------------------------
	// Errors
	//-----------------------------------------------------------------------
	
	// error
	public static final String ERR1 = "CTI11000";
	
	// error
	public static final String ERR2 = "CTI11001";
	
	// error
	public static final String ERR3 = "CTI11002";
	
	// error
	public static final String ERR4 = "CTI11003";
	
	// error
	public static final String ERR5 = "CTI11004";
	
	// error
	public static final String ERR6 = "CTI11005" ;
	
	// error
	public static final String ERR7 = "CTI11006" ;
	
	// error
	public static final String ERR8 = "CTI11007";

	// error
	public static final String ERR9 = "CTI11008";
	
	// error
	public static final String ERR10 = "CTI11009";
	
	// error
	public static final String ERR11 = "CTI11010";
	
	// error
	public static final String ERR12 = "CTI11011";
	
	// error
	public static final String ERR13 = "CTI11012";

	// error
	public static final String ERR14 = "CTI11013";
	
	// error
	public static final String ERR15 = "CTI11014";
	
	// error
	public static final String ERR16 = "CTI11015";
	
	// error
	public static final String ERR17 = "CTI11016";
	
	// error
	public static final String ERR18 = "CTI11017";
	
	// error
	public static final String ERR19= "CTI11018";

	// error
	public static final String ERR20 = "CTI11019";
	
	// error
	public static final String ERR21 = "CTI11020";
	
	// error
	public static final String ERR22 = "CTI11021";
	
	// error
	public static final String ERR23 = "CTI11022";
	
	// error
	public static final String ERR24 = "CTI11023";
	
	// error
	public static final String ERR25 = "CTI11024";
	
	// error
	public static final String ERR26= "CTI11025";

	// error
	public static final String ERR27 = "CTI11026";
	
	// error
	public static final String ERR28 = "CTI11027";
	
	// error
	public static final String ERR29 = "CTI11028";
	
	// error
	public static final String ERR30 = "CTI11029";
	
	// error
	public static final String ERR31 = "CTI11030";
	
	// error
	public static final String ERR32= "CTI11032";
	
	//-----------------------------------------------------------------------
	// Warning
	//-----------------------------------------------------------------------
	
	// warning
	public static final String WRN1 = "CTI21000";
	
	// warning
	public static final String WRN2 = "CTI21001";
	
}
