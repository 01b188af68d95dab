package com.soltario.jad.cti;

import java.io.Serializable;

/**
 * Name, code and description of one CTI state code. The name is set through setCodeName.
 */
public class CTIStateCodeInfo implements Serializable {

	

	private static final long serialVersionUID = 1L;
	protected String stateCodeName;
	protected String description;
	protected String code;

	/**
	 * Constructor
	 * @param stateCodeName
	 * @param code
	 * @param description
	 */
	public CTIStateCodeInfo(String stateCodeName, String code, String description) {
		// The argument order is name, code, description. Callers must pass the code second, not
		// last.
		super();
		this.stateCodeName = stateCodeName;
		this.description = description;
		this.code = code;
	}

	public void setCodeName(String codeName) {
		this.stateCodeName = codeName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the code name
	 */
	public String getCodeName() {
		return stateCodeName;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

}
