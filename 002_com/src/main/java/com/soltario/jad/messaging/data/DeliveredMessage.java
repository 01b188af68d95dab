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
	 * Required. With CascadeType.ALL, persisting, merging or removing this record does the same to
	 * its Message, so removing it also removes the message.
	 */
	@ManyToOne(optional = false, cascade = CascadeType.ALL)
	@JoinColumn(name="MESSAGE_ID")
	private Message message;
	
	@Column (name = "USER_NAME", length = 50)
	private String userName;
	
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
