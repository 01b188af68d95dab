/*
 * Pushes messages to the client through a new PushService on each call and runs a blocking
 * question and answer with the client. getIsProcessNested pushes an "isProcessNested" request and
 * waits on sync_obj. A later request that carries the answer calls updateNestedProcessResult,
 * which stores the answer in a session attribute keyed by process id and wakes the waiters. Both
 * methods lock the same sync_obj, so the waiter and the updater must share one instance.
 */
package com.soltario.jad.services;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.helpers.SerializableObject;
import com.soltario.jad.logging.LogWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SoltarioService implements ISoltarioService {

	private static final long serialVersionUID = 1L;
	
	protected static final int NESTED_PROCESS_TIMEOUT  = 35000; // 35 sec
	protected SerializableObject sync_obj = new SerializableObject();
	
	public void ShowTab(String tabId) throws Exception {
		pushString("switchToTab",tabId);
	}
	
	public void pushMessage(String keyword,String json) throws Exception {
		IPushService service = new PushService();
		service.pushMessage(keyword,json);
	}
	
	public void pushString(String keyword,String value) throws Exception {
		IPushService service = new PushService();
		service.pushString(keyword,value);
	}

	public String getIsProcessNested(int processID)  throws Exception {
		HttpServletRequest request = JadThreadLocal.getRequest();
		HttpSession session = request.getSession();
		String value;
		
		// asks the client and waits until updateNestedProcessResult stores its answer in the session
		synchronized(sync_obj){
			// The push is sent while the lock is held, so an early answer blocks in
			// updateNestedProcessResult until wait releases the lock and cannot be lost.
			pushString("isProcessNested", "" + processID);
			// Waits at most NESTED_PROCESS_TIMEOUT ms. The answer for this process id ends the wait earlier.
			long deadline = System.currentTimeMillis() + NESTED_PROCESS_TIMEOUT;
			value = (String)session.getAttribute("isProcessNestedResult_" + processID);
			while(value == null){
				long remaining = deadline - System.currentTimeMillis();
				if(remaining <= 0){
					break;
				}
				// notifyAll wakes the waiter for any process id, so the loop re-checks its own key
				// and waits only the remaining time; if it wakes after 10 s, it waits 25 s more.
				sync_obj.wait(remaining);
				value = (String)session.getAttribute("isProcessNestedResult_" + processID);
			}
			// The answer is removed so a later call for the same id cannot read a stale result.
			session.removeAttribute("isProcessNestedResult_" + processID);
			if(value == null){
				value = "timeout";
			}
			LogWrapper.debug("Got result for nested process " + processID + ": " + value);
		}
		
		return value;
	}
	
	public void updateNestedProcessResult(HttpServletRequest request)
	{
		HttpSession session = request.getSession();
		
		synchronized(sync_obj){
			String isProcessNestedResult =request.getParameter("isProcessNestedResult");
			String processID = request.getParameter("processID");
			// A missing processID is concatenated as "null", which stores the answer under the key
			// isProcessNestedResult_null.
			session.setAttribute("isProcessNestedResult_" + processID,isProcessNestedResult);
			sync_obj.notifyAll();
		}		
	}
}
