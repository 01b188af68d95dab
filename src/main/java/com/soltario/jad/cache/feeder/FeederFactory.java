/*
 * Builds feeders: one method picks a feeder class from a type string, the other builds an RSS
 * feeder from explicit settings and runs its init.
 */
package com.soltario.jad.cache.feeder;

import com.soltario.jad.logging.LogWrapper;

import org.apache.log4j.Logger;

public class FeederFactory {
	public static final String FEEDER_CLASS_NAME = "Feeder";

	public static final String FEEDER_PACKAGE = "com.soltario.jad.cache.feeder";
	public static Logger logger = Logger.getLogger("Soltario.Debug.JFAP");

	public static final String RESOURSE_LOCATION_ATTRIBUTE = "Resource Location";
	public static final String REFRESH_RATE_ATTRIBUTE = "Refresh Rate";
	public static final String TTL_ATTRIBUTE = "Time To Live (TTL)";

	/**
	 * RSS and FILE match in any case. Any other non-empty type is loaded by name, so "Xml" becomes
	 * com.soltario.jad.cache.feeder.XmlFeeder. An empty type returns null, and a null type throws.
	 */
	public static AbstractFeeder createFeeder(String type)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {

		// The message is logged before any check, so it appears even for an empty or null type.
		LogWrapper.info(0,
				"FeederFactory creates a Feeder for: " + type, new Object[0]);
		if (type.equalsIgnoreCase("RSS")) {
			return new RSSFeeder();
		} else if (type.equalsIgnoreCase("FILE")) {
			return new FileFeeder();
		} else {
			if (!type.equals("")) {
				// Reflection needs a public no-argument constructor on a subclass of
				// AbstractFeeder; otherwise newInstance or the cast throws.
				Class c = Class.forName(FEEDER_PACKAGE + "." + type
						+ FEEDER_CLASS_NAME);
				return (AbstractFeeder) c.newInstance();
			}
		}
		return null;

	}

	/**
	 * Always builds an RSSFeeder, whatever the feed id, setting name, location, refresh rate and
	 * TTL before calling init; any failure is logged rather than thrown.
	 */
	public static AbstractFeeder createFeeder(String feedId, String location,
			long refreshRate, long ttl) {
		AbstractFeeder feeder = null;
		try {
			feeder = new RSSFeeder();
			feeder.setLogicalName(feedId);
			feeder.setResourceLocation(location);
			feeder.setRefreshRate(refreshRate);
			feeder.setTtl(ttl);
			feeder.init();
		} catch (Exception e) {
			LogWrapper
					.error(
							0,
							"AbstractFeeder problem in creating RssFeeder",
							e, new Object[0]);
		}
		return feeder;
	}
}
