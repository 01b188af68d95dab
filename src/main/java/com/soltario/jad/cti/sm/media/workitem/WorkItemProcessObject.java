/*
 * Media process for work items; it adds nothing beyond passing the party info to the
 * MediaProcessObject constructor.
 */
package com.soltario.jad.cti.sm.media.workitem;

import com.soltario.jad.cti.party.media.IMediaPartyInfo;
import com.soltario.jad.cti.sm.media.MediaProcessObject;

public class WorkItemProcessObject extends MediaProcessObject{

	public WorkItemProcessObject(IMediaPartyInfo mediaPartyInfo) {
		super(mediaPartyInfo);
	}
}
