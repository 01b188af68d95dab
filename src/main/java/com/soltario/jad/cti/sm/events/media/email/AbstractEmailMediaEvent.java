/*
 * Base for email events: both constructors tag the event with the "email" context type, and
 * toString dumps the params map as tab-separated keys and values.
 */
package com.soltario.jad.cti.sm.events.media.email;

import com.soltario.jad.cti.sm.events.media.AbstractMediaEvent;
import com.soltario.jad.cti.sm.media.email.EmailFields;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.util.StringUtils;

public abstract class AbstractEmailMediaEvent extends AbstractMediaEvent {

	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_FIELD = "HtmlBody"; 
	
	public AbstractEmailMediaEvent() {
		setContextType("email");
	}

	public AbstractEmailMediaEvent(Map<String,String> params) {
		super(params);
		setContextType("email");
	}
	
	@Override
	public String toString() {
		String resultString = this.getClass().getName() + "\t";
		Set<String> keys = params.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = params.get(key);
			// Null or empty values are skipped, key included, since hasLength is false for both.
			if (StringUtils.hasLength(value)) {
				resultString += "\t " + key;
				// Body fields print their key only, e.g. HtmlBody=<p>hi</p> gives "\t HtmlBody"
				// while From=a@b gives "\t From: a@b ".
				if (!key.equals(MESSAGE_FIELD) && !key.equals(EmailFields.Body.name()) && !key.equals("undefined")) {
					resultString += ": " + value + " ";
				}
			}
		}
		return resultString;
	}
}
