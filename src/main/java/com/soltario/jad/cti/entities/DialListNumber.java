/*
 * JPA entity for the TRANSFERNUMBERS table, keyed jointly by transfer number and transfer type
 * through DialListNumberKey, and held in Hibernate's second-level cache with read-write
 * concurrency. The privilege is mapped twice over the same PRIVILEGE_ID column: the plain
 * privilegeId field is what gets written, while the privilege association is read-only and loaded
 * from that column. Both filters start as the '*' wildcard, which the DAO's filtered query treats
 * as matching any input.
 */
package com.soltario.jad.cti.entities;

import com.soltario.jad.rap.entities.Privilege;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "TRANSFERNUMBERS")
@IdClass(DialListNumberKey.class)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class DialListNumber implements Serializable {
	@Id
	@Column(name = "TRANSFERNUMBER", length = 64)
	private String transferNumber;
	@Column(name = "NAME", length = 64, nullable = false)
	private String transferName;
	@Column(name = "DESCRIPTION")
	private String transferDescription;
	@Column(name = "USEACCESSCODE", length = 10, nullable = false)
	private String useAccessCode;

	/**
	 * Second half of the composite key; a lookup by DialListNumberKey needs both transfer number
	 * and transfer type.
	 */
	@Id
	@Column(name = "TRANSFERTYPE", length = 64, nullable = false)
	private String transferType;

	@Column(name = "PRIVILEGE_ID")
	private Long privilegeId = -1L;
	
	@ManyToOne
	@JoinColumn(name = "PRIVILEGE_ID",insertable = false, updatable = false)
	private Privilege privilege;

	@Column(name = "FILTER1", length = 64)
	private String filter1 = "*"; // The default value for both filters is '*'

	@Column(name = "FILTER2", length = 64)
	private String filter2 = "*";

	public DialListNumber() {
		filter1 = "*";
		filter2 = "*";
	}
	
	/**
	 * Clones given instance - creates new object with same values but different memory allocation
	 */
	public static DialListNumber clone(DialListNumber orig) {
		// The copy is shallow: the new object shares the same Privilege reference, while the
		// strings are immutable anyway.
		DialListNumber clone = new DialListNumber();
		clone.setFilter1(orig.getFilter1());
		clone.setFilter2(orig.getFilter2());
		clone.setPrivilege(orig.getPrivilege());
		clone.setPrivilegeId(orig.getPrivilegeId());
		clone.setTransferDescription(orig.getTransferDescription());
		clone.setTransferName(orig.getTransferName());
		clone.setTransferNumber(orig.getTransferNumber());
		clone.setTransferType(orig.getTransferType());
		clone.setUseAccessCode(orig.getUseAccessCode());
		return clone;
	}

	public String getTransferNumber() {
		return transferNumber;
	}

	public void setTransferNumber(String transferNumber) {
		this.transferNumber = transferNumber;
	}

	public String getTransferName() {
		return transferName;
	}

	public void setTransferName(String transferName) {
		this.transferName = transferName;
	}

	public String getTransferDescription() {
		return transferDescription;
	}

	public void setTransferDescription(String transferDescription) {
		this.transferDescription = transferDescription;
	}

	public String getUseAccessCode() {
		return useAccessCode;
	}

	public void setUseAccessCode(String useAccessCode) {
		this.useAccessCode = useAccessCode;
	}

	public String getTransferType() {
		return transferType;
	}

	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}

	public String getFilter1() {
		return filter1;
	}

	public void setFilter1(String filter1) {
		this.filter1 = filter1;
	}

	public String getFilter2() {
		return filter2;
	}

	public void setFilter2(String filter2) {
		this.filter2 = filter2;
	}

	public Privilege getPrivilege() {
		return privilege;
	}

	public void setPrivilege(Privilege privilege) {
		this.privilege = privilege;
	}

	public Long getPrivilegeId() {
		return privilegeId;
	}

	public void setPrivilegeId(Long privilegeId) {
		this.privilegeId = privilegeId;
	}

}
