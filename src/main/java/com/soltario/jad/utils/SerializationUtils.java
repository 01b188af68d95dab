/*
 * Measures how many bytes objects take when serialized to memory, and logs those sizes at trace
 * level. getSerializable does the writing for both public methods. sizeOfSerializable returns its
 * byte count. printMembers logs the size of each value in a Hashtable, walking into Stack values,
 * or of each public non-primitive field of any other object. A failed write is rethrown with the
 * stream's getStack() text in the message.
 */
package com.soltario.jad.utils;

import com.soltario.jad.logging.LogWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * The Class SerializationUtils.
 */
public class SerializationUtils {

	/**
	 * Gets the serializable.
	 *
	 * @param o the o
	 * @return the serializable
	 * @throws Exception the exception
	 */
	private static byte[] getSerializable(Object o) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DebugObjectOutputStream oos = new DebugObjectOutputStream(out);
		try{
			oos.writeObject(o);
		}
		catch(IOException e){
			// Only IOException is wrapped. The message appends whatever the debug stream reports
			// from getStack() at the point where writing stopped.
			throw new Exception("Exception during serialization : path to non-serializable member "+ oos.getStack(),e);
		}
		finally{
			oos.close();
		}
		return out.toByteArray();
	}

	/**
	 * Size of serializable.
	 *
	 * @param o the o
	 * @return the int
	 * @throws Exception the exception
	 */
	public static int sizeOfSerializable(Object o) throws Exception {
		return getSerializable(o).length;
	}

	/**
	 * Prints the members.
	 *
	 * @param o the o
	 * @throws Exception the exception
	 */
	public static void printMembers(Object o) throws Exception {

		LogWrapper.trace(LogWrapper.DEV_INTERNAL,"------------------------------------------------------------------------");

		// equals matches Hashtable itself only, so subclasses take the field branch.
		if(o.getClass().equals(Hashtable.class)){
			Hashtable t = (Hashtable) o;
			Enumeration e = t.elements();
			while(e.hasMoreElements()){
				Object obj = e.nextElement();
				// Stack elements are passed back into printMembers one by one; any other value is
				// sized as a whole.
				if(obj instanceof Stack){
					Stack s = (Stack) obj;
					Enumeration e1 = s.elements();
					while(e1.hasMoreElements()){
						Object next = e1.nextElement();
						printMembers(next);
					}
				}
				else{
					int j = SerializationUtils.getSerializable(obj).length;
                    LogWrapper.trace(LogWrapper.DEV_INTERNAL, "->sizeof " + obj.getClass() + ":" + j);
				}
			}
		}
		else{
			// getFields returns public fields only, inherited ones included.
			Field[] fields = o.getClass().getFields();
			for (int i = 0; i < fields.length; i++) {

				if (!fields[i].getType().isPrimitive()) {
					// Each field is serialized separately, so an object reached from two fields is
					// counted in both sizes.
					int j = SerializationUtils.getSerializable(fields[i].get(o)).length;
                    LogWrapper.trace(LogWrapper.DEV_INTERNAL, "sizeof " + o.getClass() + "." + fields[i].getName() + ":" + j);
				}
			}
			LogWrapper.trace(LogWrapper.DEV_INTERNAL,"------------------------------------------------------------------------");
		}

	}

}
