/*
 * Serves dial-list data to a workspace front end. The three list handlers each turn the
 * transferImpl request parameter into a TransferType, ask the injected DialListManager for the
 * matching list, log its size and pass it to the inherited generateModelAndView. isShowDialList
 * works differently: it writes a bare "true" or "false" to the response and hands the raw
 * parameter string to the manager. The manager must be set through setDialListManager before any
 * handler runs.
 */
package com.soltario.jad.dialList.web;

import com.soltario.jad.cti.constants.TransferType;
import com.soltario.jad.cti.entities.DialListNumber;
import com.soltario.jad.dialList.entities.DialingNumber;
import com.soltario.jad.dialList.entities.RecentlyDialedNumber;
import com.soltario.jad.dialList.model.interfaces.DialListManager;
import com.soltario.jad.feature.web.WorkspaceJsonController;
import com.soltario.logging.LogWrapper;

import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class DialListJsonController extends WorkspaceJsonController {
	
	/**
	 * Injected through the setter pair below. Being transient, it is left out when the controller
	 * is serialized.
	 */
	private transient DialListManager dialListManager;
	
	/**
	 * Get recently dialed numbers
	 * 
	 * @param request
	 * @param response
	 * @return a list of the recently dialed numbers
	 * @throws Exception
	 */
	public ModelAndView getRecentlyDialed(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		TransferType transferType = initTransferType(request);
		// The manager must return a non-null list, because the next line calls size() on it.
		List<RecentlyDialedNumber> list = dialListManager.getRecentlyDialedNumbers(transferType);
		LogWrapper.debug("DialListJsonController. Returning " + list.size() + " recent dialed numbers.");
		return generateModelAndView(list);
	}

	/**
	 * Get address book numbers
	 * 
	 * @param request
	 * @param response
	 * @return a list of the address book numbers
	 * @throws Exception
	 */
	public ModelAndView getAddressBook(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		TransferType transferType = initTransferType(request);
		List<DialListNumber> list = dialListManager.getAddressBook(transferType);
		LogWrapper.debug("DialListJsonController. Returning " + list.size() + " numbers in address book.");
		return generateModelAndView(list);
	}
	
	/**
	 * Follows the same flow as the two handlers above, except that the manager returns a
	 * Collection instead of a List.
	 */
	public ModelAndView getDialingNumbers(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		TransferType transferType = initTransferType(request);
		Collection<DialingNumber> list = dialListManager.getDialingNumbers(transferType);
		LogWrapper.debug("DialListJsonController. Returning " + list.size() + " dialing numbers.");
		return generateModelAndView(list);
	}
	
	/**
	 * Returns true only when both lists are empty. The recently dialed check is consulted only
	 * when the address book is empty.
	 */
	private boolean isGridEmpty(String transferImpl) {
		return dialListManager.isAddressBookEmpty(transferImpl)
				&& dialListManager.isRecentlyDialedListEmpty(transferImpl);
	}
	
	/**
	 * Return "true" if dial-list should be displayed, and "false" if not.
	 * @param request
	 * @param response
	 * @throws Exception if exception occurs while reading response writer
	 */
	public void isShowDialList(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String transferImpl = request.getParameter("transferImpl");
		boolean isGridEmpty = isGridEmpty(transferImpl);
		String show = "true";
		// Example: an empty address book plus three recent numbers makes isGridEmpty false, so
		// "true" is written unless the manager reports the dial list disabled.
		if(isGridEmpty || (!dialListManager.isDialListEnabled())) {
			show = "false";
		}
		LogWrapper.debug("DialListJsonController. Is show dial list? " + show);
		response.getWriter().write(show);
	}
	
	private TransferType initTransferType(HttpServletRequest request) {
		String transferImpl = request.getParameter("transferImpl");
		// Compares the parameter with CONNECT's string form, ignoring case. Any other value,
		// including an empty string, falls back to STANDARD. The parameter must be present,
		// because it is dereferenced directly.
		if(transferImpl.equalsIgnoreCase(TransferType.CONNECT.toString())) {
			return TransferType.CONNECT;
		}
		return TransferType.STANDARD;
	}

	public DialListManager getDialListManager() {
		return dialListManager;
	}

	public void setDialListManager(DialListManager dialListManager) {
		this.dialListManager = dialListManager;
	}

}
