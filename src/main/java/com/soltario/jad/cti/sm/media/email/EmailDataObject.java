/*
 * Holds one email's fields for the email channel, copied from a string map under the names of
 * EmailFields, together with its attachments. Fields are read back by enum or by name. HtmlBody is
 * derived from the stored Body by base64 decoding it as UTF-8.
 */
package com.soltario.jad.cti.sm.media.email;

import com.soltario.jad.cti.sm.media.AbstractMediaDataObject;
import com.soltario.jad.cti.sm.media.MediaAttachment;
import com.soltario.logging.LogWrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

public class EmailDataObject extends AbstractMediaDataObject {

	protected Map<String, String> emailMessage = new HashMap<String, String>();
	protected List<MediaAttachment> attachments;
	
	@Override
	public String getChannelType() {
		return "email";
	}
	
	public void loadEmailMessage(Map<String, String> message)	{
		EmailFields[] fields = EmailFields.values();
		for (int i=0; i<fields.length; i++) {
			// Every enum name is put, so a field absent from the message is stored with a null
			// value.
			emailMessage.put(fields[i].name(), message.get(fields[i].name()));		
		}
	}
	
	public String getField(EmailFields field) {
		String fieldValue = emailMessage.get(field.name());
		// HtmlBody ignores its own stored value and decodes Body instead; if Body is absent the
		// result is null.
		if (field.equals(EmailFields.HtmlBody)) {
			fieldValue = emailMessage.get(EmailFields.Body.name());
			if (fieldValue != null) {
				byte[] decoded = DatatypeConverter.parseBase64Binary(fieldValue);
				try {
					fieldValue = new String(decoded, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					LogWrapper.error("Failed to assemble HtmlBody after base64 decode.", e);
				}
			}
		}
		return fieldValue;
	}
	
	public String getField(String field) {
		return emailMessage.get(field);
	}
	
	public Map<String, String> getEmailMessage()	{
		return emailMessage;
	}
	
	public List<MediaAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<MediaAttachment> attachments) {
		this.attachments = attachments;
	}
}
