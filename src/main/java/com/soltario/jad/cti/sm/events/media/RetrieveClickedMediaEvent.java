/*
 * Media event built either from a unique id alone or from a parameter map.
 */
package com.soltario.jad.cti.sm.events.media;

import java.util.Map;

public class RetrieveClickedMediaEvent extends AbstractMediaEvent {

	private static final long serialVersionUID = 1L;

	public RetrieveClickedMediaEvent(String uniqueId) {
		super();
		// The unique id is set through an inherited setter, not through the params map.
		this.setUniqueId(uniqueId);
	}

	public RetrieveClickedMediaEvent(Map<String,String> params) {
		super(params);
	}
}
