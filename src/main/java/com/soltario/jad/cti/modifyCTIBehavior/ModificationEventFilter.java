/*
 * Decides whether an incoming CTI event may have its handling modified, returning its CTIEvents
 * name or null. A static table, built once when the class loads, links three voice event classes
 * to their names. filter scans that table, comparing simple class names.
 */
package com.soltario.jad.cti.modifyCTIBehavior;

import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceInboundTransferredCall;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ModificationEventFilter implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all callers; only the static block below fills it, and nothing else writes to it.
	 */
	private static Map<Class<? extends ICTIEvent>,CTIEvents> events = new HashMap<Class<? extends ICTIEvent>,CTIEvents>();
	
	static
	{
		events.put(VceInboundCall.class,CTIEvents.INBOUND_CALL);
		events.put(VceTransferredIncall.class,CTIEvents.TRANSFERRED_CALL);
		events.put(VceInboundTransferredCall.class, CTIEvents.INBOUND_TRANSFERRED_CALL);
	}
	
	public static String filter(ICTIEvent event) {
		
		final String eventSimpleName = event.getClass().getSimpleName();
		LogWrapper.debug("Modification Filter: got event: " + eventSimpleName);
		
		Iterator<Entry<Class<? extends ICTIEvent>, CTIEvents>> iterator = events.entrySet().iterator();
		while(iterator.hasNext()){
			final Entry<Class<? extends ICTIEvent>, CTIEvents> paires = iterator.next();
			// The match uses the simple name and ignores case, so a class with the same simple
			// name in another package also matches.
			if(paires.getKey().getSimpleName().equalsIgnoreCase(event.getClass().getSimpleName())){
				LogWrapper.debug("Modification Filter: found event for modification: " + eventSimpleName);
				return paires.getValue().getValue();
			}
		}
		// Reached when no table entry matches, which is the case for any event class other than
		// the three registered.
		return null;
		
	}
}
