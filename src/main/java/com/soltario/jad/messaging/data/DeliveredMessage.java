/*
 * Maps one row of the deliveredmessages table, linking a required Message through MESSAGE_ID to a
 * user name and a reading time. Only plain getters and setters follow, so the cascade rules on the
 * message field decide how saving this record affects its message.
 */
package com.soltario.jad.messaging.data;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="deliveredmessages")
public class DeliveredMessage extends AbstractEntity {

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Required. Persisting, merging, refreshing or detaching this record does the same to
	 * its Message; removing it leaves the message in place.
	 */
	@ManyToOne(optional = false, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
	@JoinColumn(name="MESSAGE_ID")
	private Message message;
	
	/**
	 * Declared with length 50, which limits the user names the schema holds.
	 */
	@Column (name = "USER_NAME", length = 50)
	private String userName;
	
	/**
	 * Maps to the READING_TIME column, whose name differs from the field's.
	 */
	@Column (name = "READING_TIME")
	private Date readingDate;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getReadingDate() {
		return readingDate;
	}

	public void setReadingDate(Date readingDate) {
		this.readingDate = readingDate;
	}
	
	

}
