/*
 * Answers GET and POST alike by instantiating the class named in the objectType request parameter
 * and writing JSON for it to the response. The class must lie under com.soltario.jad., be
 * Serializable and have a public no-argument constructor. If methodName is given, that public
 * no-argument method must return a JSONObject, which is sent; otherwise JSONObjectEx converts the
 * whole object. Any failure is logged, and the message and stack trace are written to the response
 * as text.
 */
package com.soltario.jad.servlets;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Method;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.json.JSONObjectEx;

@SuppressWarnings("rawtypes")
public class SynchJsonObjectRequestServlet extends HttpServlet implements Servlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Both fields hold request parameter names, not values.
	 */
	public final String objectType = "objectType";
	public final String methodName = "methodName";
	
	@SuppressWarnings("unchecked")
	private void sendObject(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter out=null;
		JSONObject jobj = null;
		Class<? extends Serializable> cd=null;
		  try {
			  // A missing parameter makes className null, and the startsWith check then throws
			  // into the catch below.
			  String className = request.getParameter(objectType);
			  // Only the program's own classes are made and sent
			  if (!className.startsWith("com.soltario.jad.")) {
				  throw new IllegalArgumentException("Class " + className + " is not one of the program's own");
			  }
			  // With initialize set to false, static initializers wait until newInstance;
			  // asSubclass throws ClassCastException for a class that is not Serializable.
			  Class<?> loaded = Class.forName(className, false, SynchJsonObjectRequestServlet.class.getClassLoader());
			  cd = loaded.asSubclass(Serializable.class);
			  String mn = request.getParameter(methodName);
			  Method meth = null;
			  if( mn != null ){
				  meth=cd.getMethod(mn);
				  // The return type is checked before any instance is made, so a bad method fails
				  // without running the constructor.
				  if (!JSONObject.class.isAssignableFrom(meth.getReturnType())) {
					  throw new IllegalArgumentException("Method " + mn + " of " + className + " does not return a JSONObject");
				  }
			  }
			  Object object = cd.newInstance();
			  if( meth != null ){
				  jobj = (JSONObject)meth.invoke(object, (java.lang.Object[])null);
			  }else{ //by default the object itself is serialized to JSON
		    	jobj = new JSONObjectEx((Serializable)object);
			  }
			  out = response.getWriter();
			  out.write(jobj.toString()); //serialize the JSON object as a string into the out stream
		  } catch (Exception ex) {
			  LogWrapper.error(ex);
			  if (out == null) {
				  try {
					  out = response.getWriter();
				  } catch (IOException ioe) {
					  LogWrapper.error(ioe);
					  return;
				  }
			  }
			  out.write("error creating response\n");
			  out.write(String.valueOf(ex.getMessage()));
			  ex.printStackTrace(out);
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		sendObject(request, response);
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		sendObject(request, response);
	}
}
