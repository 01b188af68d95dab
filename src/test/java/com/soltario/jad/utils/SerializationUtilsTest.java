/*
 * Serializes a Root that holds a Holder, whose connection field is a Connection that is not
 * Serializable, through SerializationUtils.sizeOfSerializable. The expected exception message must
 * list the classes from the root down to the failing member, in order, inside brackets.
 */
package com.soltario.jad.utils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.Serializable;

import org.junit.Test;

/** A failed serialization names the path to the member that is not serializable. */
public class SerializationUtilsTest {

	/**
	 * Not Serializable, so Java serialization throws NotSerializableException when it reaches this
	 * field.
	 */
	static class Connection {
	}

	static class Holder implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * A String serializes, so it does not appear in the reported path.
		 */
		String name = "agent";
		Connection connection = new Connection();
	}

	static class Root implements Serializable {
		private static final long serialVersionUID = 1L;
		Holder holder = new Holder();
	}

	@Test
	public void pathToTheNonSerializableMemberIsReported() {
		try {
			SerializationUtils.sizeOfSerializable(new Root());
			// fail throws an AssertionError, an Error and not an Exception, so it escapes the
			// catch below.
			fail("Connection is not serializable");
		} catch (Exception e) {
			String message = e.getMessage();
			// Class.toString gives "class " plus the binary name, such as
			// SerializationUtilsTest$Root; the message is also the assertion message, so a failure
			// shows it.
			assertTrue(message, message.contains("[class " + Root.class.getName() + ", class " + Holder.class.getName()
					+ ", class " + Connection.class.getName() + "]"));
		}
	}
}
