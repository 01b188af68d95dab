package com.soltario.jad.im.web.commands;

/**
 * Request command of addToFavorites: the id of the contact to add.
 */
public class AddToFavoritesCommand {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
