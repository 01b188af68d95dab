package com.soltario.jad.rap.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The link of a role to one of its privileges (a row of the Role_Privilege table that
 * {@link Role#getPrivileges()} maps), with the ENABLED permission granted on it.
 */
@Entity
@Table(name = "Role_Privilege")
public class PermittedPrivilege implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private Id id;

	@Column(name = "ENABLED")
	private Boolean enabled;

	public PermittedPrivilege() {
	}

	public Id getId() {
		return id;
	}

	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Key of a role-privilege link: the role id and the privilege id.
	 */
	@Embeddable
	public static class Id implements Serializable {

		private static final long serialVersionUID = 1L;

		@Column(name = "ROLE_ID")
		private Long roleId;

		@Column(name = "PRIVILEGE_ID")
		private Long privilegeId;

		public Id() {
		}

		public Id(Long roleId, Long privilegeId) {
			this.roleId = roleId;
			this.privilegeId = privilegeId;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof Id))
				return false;
			Id other = (Id) obj;
			return (roleId == null ? other.roleId == null : roleId.equals(other.roleId))
					&& (privilegeId == null ? other.privilegeId == null : privilegeId.equals(other.privilegeId));
		}

		@Override
		public int hashCode() {
			return 31 * (roleId == null ? 0 : roleId.hashCode()) + (privilegeId == null ? 0 : privilegeId.hashCode());
		}
	}
}
