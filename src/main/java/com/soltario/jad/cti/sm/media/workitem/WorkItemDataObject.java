package com.soltario.jad.cti.sm.media.workitem;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.media.AbstractMediaDataObject;

public class WorkItemDataObject extends AbstractMediaDataObject {

	/**
	 * Fixed channel name reported by every generic work item.
	 */
	@Override
	public String getChannelType() {
		return CTIConstants.CHANNEL_TYPES.WORK_ITEM;
	}

}
