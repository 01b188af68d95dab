package com.soltario.jad.cti.entities;

import java.io.Serializable;

/**
 * This is the id class for DialListNumber: transfer number plus transfer type. Its field names and
 * types must stay in step with that entity.
 */
public class DialListNumberKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transferNumber;

	private String transferType;

	public String getTransferNumber() {
		return transferNumber;
	}

	public void setTransferNumber(String transferNumber) {
		this.transferNumber = transferNumber;
	}

	public String getTransferType() {
		return transferType;
	}

	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}

	/**
	 * Two keys are equal when both parts are equal, as JPA requires of an id class.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DialListNumberKey)) {
			return false;
		}
		DialListNumberKey other = (DialListNumberKey) obj;
		return same(transferNumber, other.transferNumber) && same(transferType, other.transferType);
	}

	@Override
	public int hashCode() {
		return 31 * (transferNumber == null ? 0 : transferNumber.hashCode())
				+ (transferType == null ? 0 : transferType.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
