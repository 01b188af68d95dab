package com.soltario.jad.cti;

import java.io.Serializable;

/**
 * One number the agent can dial or transfer to (dial list, address book, busy list): the number,
 * its name and description, and whether the outbound access code is dialled before it.
 */
public class CTIOutboundInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String dn;
	public String name;
	public String description;
	public boolean useAccessCode;

	public CTIOutboundInfo(String dn, String name, String description, boolean useAccessCode) {
		this.dn = dn;
		this.name = name;
		this.description = description;
		this.useAccessCode = useAccessCode;
	}
}
