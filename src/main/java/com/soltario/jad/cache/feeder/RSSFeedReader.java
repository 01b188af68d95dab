/*
 * Fetches a feed from a URL string and parses it with ROME into a WireFeed. The whole response is
 * read into memory first, so the same bytes can be parsed a second time through a SAX InputSource
 * when character decoding fails. Failures are logged and yield null rather than propagating.
 */
package com.soltario.jad.cache.feeder;

import com.rometools.rome.feed.WireFeed;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.WireFeedInput;
import com.rometools.rome.io.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

import java.nio.charset.MalformedInputException;

public class RSSFeedReader {

	private static final Logger logger = Logger.getLogger("Soltario.Debug.JFAP");

	String location;

	public RSSFeedReader(String location) {
		this.location = location;
	}

	public WireFeed retriveRSSFeed() throws FeedException {
		WireFeedInput wireFeedInput = new WireFeedInput();
		WireFeed wireFeed = null;
		XmlReader xmlReader = null;
		InputSource is = null;
		InputStream inputStream = null;
		byte[] buffer = null;
		try {
			// A null or empty location makes getURL throw IllegalArgumentException, which the
			// general catch below logs, so the method returns null; a malformed URL also returns
			// null.
			URL feedUrl = getURL();
			if (feedUrl == null) {
				return wireFeed;
			}
			inputStream = feedUrl.openStream();
			buffer = getBytesFromInputStream(inputStream);
			inputStream.close();
			// XmlReader detects the charset from the buffered bytes; a MalformedInputException
			// raised while decoding lands in the fallback below.
			xmlReader = new XmlReader(new ByteArrayInputStream(buffer));

			wireFeed = wireFeedInput.build(xmlReader);

		} catch (IOException e) {
			if (e instanceof MalformedInputException) {
				is = new InputSource(new ByteArrayInputStream(buffer));
				try {
					wireFeed = wireFeedInput.build(is);
				} catch (Exception e1) {
					logger.error(
							"Exception in RSSFeedReader while trying to read feed: "
									+ location, e1);
				}
			} else {
				logger.error("IOException in RSSFeadReader: " + e.getMessage());
			}
		} catch (Exception e) {
			logger.error(
					"General exception in RSSFeedReader while trying to read feed: "
							+ location, e);
		}
		return wireFeed;
	}

	private URL getURL() {
		URL feedUrl = null;
		if ((location == null) || (location.equals(""))) {
			throw new IllegalArgumentException("Parameter Location is null or empty");
		}
		try {
			feedUrl = new URL(location);
		} catch (MalformedURLException e) {
			logger.error("MalformedURLException: " + e.getMessage());
		}
		return feedUrl;
	}

	/**
	 * Grows the result by copying on every read: if reads return 4096 and then 904 bytes, the
	 * buffer goes from 0 to 4096 to 5000. A failing read is logged and the bytes gathered so far
	 * are returned.
	 */
	public byte[] getBytesFromInputStream(InputStream is) throws IOException {
		byte[] buffer = new byte[0];
		byte[] chunk = new byte[4096];
		try {
			while (true) {
				int count = is.read(chunk);
				if (count < 0)
					break;
				byte[] t = new byte[buffer.length + count];
				System.arraycopy(buffer, 0, t, 0, buffer.length);
				System.arraycopy(chunk, 0, t, buffer.length, count);
				buffer = t;
			}
		} catch (Exception e) {
			logger.error("Exception in RssFeedReader.getBytesFromInputStream: "
					+ e.getMessage());
		}
		return buffer;
	}

}
