/*
 * Drops the phantom call only for an item that was never retrieved and whose queue configuration
 * enables automatic dropping.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.sm.framework.process.ProcessObject;

public class DropPhantomCallAction extends AbstractPhantomCallAction {

	@Override
	public void execute(ProcessObject processObject, Object triggerEvent) {
		MediaProcessObject mediaProcessObject = (MediaProcessObject)processObject;
		if (!mediaProcessObject.isRetrieved() && shouldDropPhantomCall(mediaProcessObject)) {
			dropPhantomCall(mediaProcessObject);
		}
	}

}
