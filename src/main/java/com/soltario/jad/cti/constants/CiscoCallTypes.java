/*
 * Pairs each call-type constant with a fixed label string, which getCallType returns unchanged.
 */
package com.soltario.jad.cti.constants;

public enum CiscoCallTypes
{
	/**
	 * The label's case differs from the constant name here, so name() gives "CONFERENCE" but
	 * getCallType() gives "Conference".
	 */
	CONFERENCE("Conference"),
	CONSULT("Consult"),
	ACDIn("ACDIn"),
	PreRouteACDIn("PreRouteACDIn");

	private final String callType;

	CiscoCallTypes(final String callType)
	{
		this.callType = callType;
	}

	public String getCallType()
	{
		return this.callType;
	}

}
