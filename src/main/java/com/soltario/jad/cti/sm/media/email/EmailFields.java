/*
 * Names the email fields that EmailDataObject copies from an incoming message.
 */
package com.soltario.jad.cti.sm.media.email;

public enum EmailFields {
	
	From,
	To,
	Cc,
	Sent,
	Date,
	Subject,	
	HtmlBody,
	Body,
	Attachments;
}
