package com.soltario.jad.utils;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ObjectOutputStream that keeps the path of objects being written, from the root object down
 * to the one being written now. When writing fails, getStack() names the member that could not be
 * serialized and the objects that hold it.
 */
public class DebugObjectOutputStream extends ObjectOutputStream {

	/**
	 * The JDK method that writes one object; it recurses once per level of the object graph.
	 */
	private static final String WRITE_ONE_OBJECT = "writeObject0";

	private final List<Class<?>> stack = new ArrayList<Class<?>>();

	/**
	 * Set once an object that cannot be serialized is met, which keeps its path; the stream then
	 * fails and writes the exception, whose objects must not replace the path.
	 */
	private boolean failed = false;

	public DebugObjectOutputStream(OutputStream out) throws IOException {
		super(out);
		enableReplaceObject(true);
	}

	/**
	 * Called by the JDK for every object before it is written; the object is kept, at the depth it
	 * is written at, and returned unchanged.
	 */
	@Override
	protected Object replaceObject(Object obj) {
		if (failed) {
			return obj;
		}
		int depth = 0;
		for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
			if (WRITE_ONE_OBJECT.equals(frame.getMethodName()) && ObjectOutputStream.class.getName().equals(frame.getClassName())) {
				depth++;
			}
		}
		while (stack.size() >= depth && !stack.isEmpty()) {
			stack.remove(stack.size() - 1);
		}
		stack.add(obj == null ? null : obj.getClass());
		failed = obj != null && !(obj instanceof Serializable);
		return obj;
	}

	/**
	 * The classes of the objects on the path from the root to the last object written, root first.
	 */
	public List<Class<?>> getStack() {
		return stack;
	}
}
