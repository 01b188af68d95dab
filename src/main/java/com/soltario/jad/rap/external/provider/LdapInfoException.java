package com.soltario.jad.rap.external.provider;

/**
 * Custom Exception class
 * 
 * 
 */
public class LdapInfoException extends RuntimeException {
	/**
	 * Fixed so serialized instances stay compatible while the class is unchanged.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Default constructor.
     */
	public LdapInfoException(){
		
	}
   /**
    * Constructor with arguments.
    * @param p_message java.langString
    * @param p_cause java.lang.Throwable
    */
	public LdapInfoException(String p_message, Throwable p_cause){
		// Unchecked, so LDAP lookups can throw it without declaring it.
		super(p_message, p_cause);
	}

	/**
	 * Constructor with arguments.
	 * @param p_message java.langString
	 */
	public LdapInfoException(String p_message) {
		// Carries only a message; no cause is kept.
		super(p_message);
	}
	/**
	 * Constructor with arguments.
	 * @param p_cause java.lang.Throwable
	 */
	public LdapInfoException(Throwable p_cause) {
		// Wraps a lower-level failure; the message then comes from the cause.
		super(p_cause);
	}
	
}
