package SYSTEM.global.managers;

import java.io.Serializable;

/**
 * Binds a URI together with the serializable form it refers to.
 */
class UriWrapper implements Serializable {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Package-visible fields; nothing in this class changes them after construction.
	 */
	String						m_uri;
	Serializable				m_form;

	public UriWrapper(String uri, Serializable form) {
		m_uri = uri;
		m_form = form;
	}

	public Serializable getForm() {
		return m_form;
	}

	public String getUri() {
		return m_uri;
	}
}
