package com.soltario.jad.taskmanager;

/**
 * Three time units, Days, Hours and Minutes, with ordinals 0 to 2.
 */
public enum EscalateUnits
{
	Days,
	Hours,
	Minutes;
}
