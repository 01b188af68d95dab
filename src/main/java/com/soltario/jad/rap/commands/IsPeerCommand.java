/*
 * Carries the "peer" request parameter bound for the peers handler.
 */
package com.soltario.jad.rap.commands;

public class IsPeerCommand 
{
	protected String peer;

	public String getPeer() {
		return peer;
	}

	public void setPeer(String peer) {
		this.peer = peer;
	}
}
