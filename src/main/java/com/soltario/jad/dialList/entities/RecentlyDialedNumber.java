package com.soltario.jad.dialList.entities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Represents a recently dialed number for the given agent.
 * 
 */
@Entity
@Table(name = "recently_dialed_numbers")
public class RecentlyDialedNumber implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The generated ID of the number in the DB.
     */
    @Id
    @GeneratedValue
    @Column(name = "CALL_ID")
    private final Long id = -1L;

    /**
     * A dialed phone number (the one the current agent dialed).
     */
    @Column(name = "DIALED_NUMBER", length = 64, nullable = false)
    private String dialedNumber;

    /**
     * The type of the call (transfer type).
     */
    @Column(name = "TRANSFER_TYPE", nullable = false)
    private String transferType;

    /**
     * The ID of the agent who dialed the number.
     */
    @Column(name = "AGENT_ID", nullable = false)
    private String agentId;

    /**
     * The date and time the call took place.
     */
    @Column(name = "CALL_DATE", nullable = false)
    private Date callDate;

    /**
     * String representation of the date above.
     */
    @Transient
    private String callDateStr;

    /**
     * @return the dialed number.
     */
    public String getDialedNumber() {
        return dialedNumber;
    }

    /**
     * @param dialedNumber
     *            the dialed number to set.
     */
    public void setDialedNumber(final String dialedNumber) {
        this.dialedNumber = dialedNumber;
    }

    /**
     * @return the transfer type of the number.
     */
    public String getTransferType() {
        return transferType;
    }

    /**
     * @param transferType
     *            the transfer type to set.
     */
    public void setTransferType(final String transferType) {
        this.transferType = transferType;
    }

    /**
     * @return the agent Id associated with the number.
     */
    public String getAgentId() {
        return agentId;
    }

    /**
     * @param agentId
     *            the agent ID of the owner of this number.
     */
    public void setAgentId(final String agentId) {
        this.agentId = agentId;
    }

    /**
     * @return the callDate of the call of the number.
     */
    public Date getCallDate() {
        return callDate;
    }

    /**
     * @param callDate
     *            the call date to set.
     */
    public void setCallDate(final Date callDate) {
        this.callDate = callDate;
        // Keeps callDateStr in step with callDate, as month-day-year with 24-hour time. A null
        // date makes format throw.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        this.callDateStr = dateFormat.format(callDate);
    }

    public Long getId() {
        return id;
    }

    /**
     * @return the string containing the date and time of the number.
     */
    public String getCallDateStr() {
        // Mapping annotations are on fields, so JPA loads callDate without calling setCallDate.
        // The string is therefore built here on first use, and a null callDate throws.
        if (callDateStr == null) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
            this.callDateStr = dateFormat.format(callDate);
        }

        return callDateStr;
    }

    /**
     * @param callDateStr
     *            the string containing the date and time of the call of the
     *            number.
     */
    public void setCallDateStr(final String callDateStr) {
        this.callDateStr = callDateStr;
    }

    /**
     * Numbers are equal if they have the same number, the same agent ID and
     * transfer type.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecentlyDialedNumber)) {
            return false;
        }
        final RecentlyDialedNumber number = (RecentlyDialedNumber) other;
        // Compares only the number, agent ID and transfer type; id and callDate play no part.
        // Throws NullPointerException if the other object has any of those three null.
        final boolean isNumber = number.getDialedNumber().equals(getDialedNumber());
        final boolean isAgent = number.getAgentId().equals(getAgentId());
        final boolean isType = number.getTransferType().equals(getTransferType());
        return isNumber && isAgent && isType;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, so equal numbers hash alike. Because the parts are
        // summed, swapping values between fields gives the same hash. Example: all three null
        // gives 31 * 1 = 31.
        int hashCode = (this.agentId == null ? 0 : this.agentId.hashCode())
                + (this.dialedNumber == null ? 0 : this.dialedNumber.hashCode())
                + (this.transferType == null ? 0 : this.transferType.hashCode()) + 1;
        return 31 * hashCode;
    }

}
