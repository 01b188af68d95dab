/*
 * Persists a broadcast message in table messages. It holds the text, the dates, the repeat rule,
 * where and how the message is shown, its priority and its recipients. Recipients are either all
 * users or the groups linked through MESSAGES_GROUPS. Each delivery is a DeliveredMessage row that
 * refers back to this message. Both collections load eagerly with the message. Deliveries follow
 * every persistence operation on it. The class only holds state; it checks no dates or flags.
 */
package com.soltario.jad.messaging.data;

import com.soltario.jad.rap.entities.Group;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name="messages")
public class Message  extends AbstractEntity{
	
	private static final long serialVersionUID = 1L;
    
	/**
	 * The length of 4000 shapes the generated column; the entity itself does not truncate or check
	 * the text.
	 */
	@Column (name = "SUBJECT", length = 4000)
	private 	String subject;
	
	@Column (name = "CONTENT", length = 4000)
	private 	String content;
	
	@Column (name = "CREATION_DATE")
	private 	Date creationDate;
	
	@Column (name = "ACTIVATION_DATE")
	private 	Date activationDate;
	
	@Column (name = "EXPIRY_DATE")
	private 	Date expiryDate;
	
	@Column (name = "REPEATING")
	private 	boolean repeating;
	
	/**
	 * Stored as an ordinal, so reordering or inserting RepeatingPeriodType constants changes the
	 * meaning of existing rows. For example, ONE_WEEK is stored as 3.
	 */
	@Column (name = "REPEATING_PERIOD_TYPE")
	@Enumerated(EnumType.ORDINAL)
	private 	RepeatingPeriodType repeatingPeriodType;
	
	/**
	 * Also stored by ordinal: ALL is 0 and GROUP is 1.
	 */
	@Column (name = "RECIPIENT_TYPE")
	@Enumerated(EnumType.ORDINAL)
	private 	RecipientType recipientType;
	
	/**
	 * In the join table, ID refers to this message and GROUP_ID to a group. No cascade is set, so
	 * groups are not saved through the message.
	 */
	@ManyToMany(fetch=FetchType.EAGER)
	@JoinTable(name="MESSAGES_GROUPS", joinColumns = @JoinColumn(name="ID"), inverseJoinColumns=@JoinColumn(name="GROUP_ID"))
	private 	Set<Group> groups = new HashSet<Group>();

	@Column (name = "READ_ONCE")
	private 	boolean readOnce;
	
	@Column (name = "SHOW_ON_WELCOME_SCREAN")
	private 	boolean showOnWelcomeScreen;
	
	@Column (name = "SHOW_ON_MESSAGE_BOARD")
	private 	boolean showOnMessageBoard;
	
	@Column (name = "SHOW_ON_TICKER_TAPE")
	private 	boolean showOnTickerTape;
	
	@Column (name = "FLASH_ON_TICKER_TAPE")
	private 	boolean flashOnTickerTape;
	
	@Column (name = "PAUSE_ON_TICKER_TAPE")
	private 	boolean pauseOnTickerTape;
	
	/**
	 * Any int is accepted; no range is enforced here.
	 */
	@Column (name = "PRIORITY")
	private 	int priorityLevel;
	
	@Column (name = "COLOR_ON_TICKER_TAPE", length = 20)
	private String colorOnTickerTape;
	
	@Column (name = "MUST_READ")
	private 	boolean mustRead;
	
	/**
	 * Because of mappedBy, DeliveredMessage.message holds the foreign key. Adding to this list
	 * alone links nothing; each delivery must also point at this message. CascadeType.ALL
	 * persists, merges and removes deliveries along with the message.
	 */
	@OneToMany(mappedBy="message", fetch=FetchType.EAGER, cascade = CascadeType.ALL)
	private  List<DeliveredMessage> deliveredmessages = new ArrayList<DeliveredMessage>();

	public String getColorOnTickerTape() {
		return colorOnTickerTape;
	}

	public void setColorOnTickerTape(String colorOnTickerTape) {
		this.colorOnTickerTape = colorOnTickerTape;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}


	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public boolean getFlashOnTickerTape() {
		return flashOnTickerTape;
	}

	public void setFlashOnTickerTape(boolean flashOnTickerTape) {
		this.flashOnTickerTape = flashOnTickerTape;
	}

	public boolean getMustRead() {
		return mustRead;
	}

	public void setMustRead(boolean mustRead) {
		this.mustRead = mustRead;
	}

	public boolean getPauseOnTickerTape() {
		return pauseOnTickerTape;
	}

	public void setPauseOnTickerTape(boolean pauseOnTickerTape) {
		this.pauseOnTickerTape = pauseOnTickerTape;
	}

	public int getPriorityLevel() {
		return priorityLevel;
	}

	public void setPriorityLevel(int priorityLevel) {
		this.priorityLevel = priorityLevel;
	}

	public boolean getReadOnce() {
		return readOnce;
	}

	public void setReadOnce(boolean readOnce) {
		this.readOnce = readOnce;
	}

	public RecipientType getRecipientType() {
		return recipientType;
	}

	public void setRecipientType(RecipientType recipientType) {
		this.recipientType = recipientType;
	}

	public boolean getRepeating() {
		return repeating;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	public RepeatingPeriodType getRepeatingPeriodType() {
		return repeatingPeriodType;
	}

	public void setRepeatingPeriodType(RepeatingPeriodType repeatingPeriodType) {
		this.repeatingPeriodType = repeatingPeriodType;
	}

	public boolean getShowOnMessageBoard() {
		return showOnMessageBoard;
	}

	public void setShowOnMessageBoard(boolean showOnMessageBoard) {
		this.showOnMessageBoard = showOnMessageBoard;
	}

	public boolean getShowOnTickerTape() {
		return showOnTickerTape;
	}

	public void setShowOnTickerTape(boolean showOnTickerTape) {
		this.showOnTickerTape = showOnTickerTape;
	}

	public boolean getShowOnWelcomeScreen() {
		return showOnWelcomeScreen;
	}

	public void setShowOnWelcomeScreen(boolean showOnWelcomeScreen) {
		this.showOnWelcomeScreen = showOnWelcomeScreen;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	public List<DeliveredMessage> getDeliveredmessages() {
		return deliveredmessages;
	}

	/**
	 * Replaces the list object itself, so an earlier reference from getDeliveredmessages no longer
	 * reflects the entity.
	 */
	public void setDeliveredmessages(List<DeliveredMessage> deliveredmessages) {
		this.deliveredmessages = deliveredmessages;
	}

	public Set<Group> getGroups() {
		return groups;
	}

	public void setGroups(Set<Group> groups) {
		this.groups = groups;
	}
	
	/**
	 * The HashSet uses Group's equals and hashCode, so adding a group that is already present
	 * leaves the set unchanged.
	 */
	public void addGroup(Group group){
		groups.add(group);
	}
	
	/**
	 * Removing a group that is not in the set does nothing.
	 */
	public void removeGroup(Group group){
		groups.remove(group);
	}
	
}
