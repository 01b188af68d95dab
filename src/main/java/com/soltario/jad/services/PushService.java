package com.soltario.jad.services;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.push.PushHelper;

import org.json.JSONObject;

public class PushService implements IPushService {

	private static final long serialVersionUID = 1L;
	
	@Override
	public void pushMessage(String keyword, String json) throws Exception {
		// The text is parsed first. Malformed JSON throws JSONException and nothing is pushed.
		SerializableJSONObject jsonEntry = new SerializableJSONObject(json);	
		PushHelper.pushMessage(JadThreadLocal.getRequest().getSession(),keyword, jsonEntry);	
		
		
	}

	@Override
	public void pushString(String keyword, String value) throws Exception {
		// The value is pushed as a plain string, not parsed, to the current request's session.
		PushHelper.pushMessage(JadThreadLocal.getRequest().getSession(),keyword, value);
	}
	
	

	/**
	 * org.json's JSONObject is not Serializable, while the push API takes Serializable data and
	 * sends a JSONObject as the message's JSON.
	 */
	private static class SerializableJSONObject extends JSONObject implements java.io.Serializable {
		private static final long serialVersionUID = 1L;

		SerializableJSONObject(String json) {
			super(json);
		}
	}
}
