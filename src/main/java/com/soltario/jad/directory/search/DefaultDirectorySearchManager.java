/*
 * Session-scoped service that reacts to call and media events by finding the matching customer and
 * pushing that customer to the client. init registers three observers on the CTI notification
 * manager: START_BUSINESS_CALL and START_MANUAL_CALL lead to onStartCall, and MEDIA_ITEM_ACCEPTED
 * leads to onMediaItemAccepted. Each handler first tries a direct load by a known customer id. If
 * that finds nothing and autoSearch is on, it hands a DirectorySearchTask to the task executor.
 * handleSearchResults either selects a single match or pushes the whole result list. Every
 * selection goes through notifyContactSelected, and the public search methods delegate
 * synchronously to the two providers.
 */
package com.soltario.jad.directory.search;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltario.jad.configuration.settings.SettingsProvider;
import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.cti.agent.VoiceInformation;
import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.media.MediaOperationProxy;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.email.EmailFields;
import com.soltario.jad.directory.controller.SelectedCustomerHolder;
import com.soltario.jad.directory.search.interfaces.InternalDirectorySearchManager;
import com.soltario.jad.directory.search.provider.SearchProvider;
import com.soltario.jad.directory.search.result.ContactRecord;
import com.soltario.jad.directory.search.result.ContactSearchResult;
import com.soltario.jad.directory.search.task.DirectorySearchTask;
import com.soltario.jad.directory.search.task.SearchTypes;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.annotation.PostConstruct;
import javax.xml.bind.DatatypeConverter;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;

/**
 * Entry point for directory search operations.
 */
@Service
@Scope(value = "session")
public class DefaultDirectorySearchManager implements InternalDirectorySearchManager, ApplicationContextAware, Serializable
{
	/**
	 * Push keyword under which result lists other than a single match are sent to the client's
	 * search window.
	 */
	protected static final String MULTIPLE_SEARCH_KEYWORD = "multipleSearchResult";
	protected static final String CUSTOMER_INFO_UPDATE_KEYWORD = "customerInfoUpdate";
	/**
	 * Starts true but is overwritten during injection by setCustomerAutoSearchProvider. When
	 * false, only direct loads by customer id happen.
	 */
	protected boolean autoSearch = true;
	/**
	 * The bean is Serializable, so this and the injected collaborators are transient and excluded
	 * from its serialized state.
	 */
	protected transient ApplicationContext applicationContext;
	@Autowired
	@Qualifier("contactSearchProvider")
	protected transient SearchProvider contactSearchProvider;
	@Autowired
	@Qualifier("customerSearchProvider")
	protected transient SearchProvider customerSearchProvider;
	@Autowired
	@Qualifier("ctiNotificationManager")
	protected transient ICTINotificationManager<String> ctiNotificationManager;
	@Autowired
	@Qualifier("mediaCommandDispatcher")
	protected transient MediaCommandDispatcher mediaCommandDispatcher;
	@Autowired
	@Qualifier("mediaOperationProxy")
	protected transient MediaOperationProxy mediaOperationProxy;
	@Autowired
	@Qualifier("sessionInformation")
	protected transient SessionInformation sessionInformation;
	@Autowired
	@Qualifier("taskExecutor")
	protected transient TaskExecutor taskExecutor;
	/**
	 * Set from the voice settings. It only changes a missing context id during association from an
	 * error log to a debug log.
	 */
	protected boolean isManualProvider;

	@PostConstruct
	public void init()
	{
		// A business call event carries a map with dn, callId and customerId. A non-empty
		// customerId gets a direct load before any phone search.
		ctiNotificationManager.addObserver(new Observer() {

			@SuppressWarnings("unchecked")
			public void update(Observable o, Object arg)
			{
				String dn = (String) ((Map<String, Object>) arg).get("dn");
				String callId = (String) ((Map<String, Object>) arg).get("callId");
				String customerId = (String) ((Map<String, Object>) arg).get("customerId");
				onStartCall(dn, callId, customerId);
			}

		}, "START_BUSINESS_CALL");

		ctiNotificationManager.addObserver(new Observer() {

			@SuppressWarnings("unchecked")
			public void update(Observable o, Object arg)
			{
				// A manual call event only supplies DNIS, so it serves as both the dialled number
				// and the call id. With a null customer id the path goes straight to the auto
				// search.
				String dn = (String) ((Map<String, Object>) arg).get("DNIS");
				onStartCall(dn, dn, null);
			}

		}, "START_MANUAL_CALL");

		// An accepted media item passes its whole parameter map through unchanged.
		ctiNotificationManager.addObserver(new Observer() {

			@SuppressWarnings("unchecked")
			public void update(Observable o, Object arg)
			{
				Map<String, Object> params = (Map<String, Object>) arg;
				onMediaItemAccepted(params);
			}

		}, "MEDIA_ITEM_ACCEPTED");

	}

	protected void onStartCall(String dn, String callId, String customerId)
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager. onStartCall dn: " + dn + ", callId: " + callId
					+ ", customerId: " + customerId +", autoSearch? " + autoSearch);
		}

		// A known customer id is tried first. If loadContact returns no record, sent is false and
		// the code falls through to the phone search.
		if (customerId != null && !customerId.isEmpty())
		{
			// The call id doubles as the interaction id for voice, so later association looks up
			// the process object by call id.
			boolean sent = sendCustomerToClient(customerId, callId, "voice", callId);
			if (sent)
			{	
				return;
			}
		}

		// With autoSearch off, a failed direct load ends here and nothing is pushed to the client.
		if (!autoSearch) return;

		// The search is a phone lookup on the dialled number, run asynchronously by the customer
		// provider.
		scheduleSearchTask("voice", callId, callId, "customerSearchProvider", SearchTypes.PHONE, dn);
	}

	protected void onMediaItemAccepted(Map<String, Object> params)
	{
		String interactionId = (String) params.get(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter());
		String contextType = (String) params.get(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter());
		String customerIdentifier = (String) params.get(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_IDENTIFIER.getParameter());
		String callId = (String) params.get("callId");
		// A missing retrieved flag counts as false, so only items explicitly marked retrieved skip
		// the search.
		Boolean retrieved = (Boolean) params.get(CTIConstants.MEDIA_PARAMETERS.RETRIEVED.getParameter());

		if (retrieved == null)
		{
			retrieved = Boolean.FALSE;
		}

		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager.onMediaItemAccepted interactionId: " + interactionId
					+ ", contextType:" + contextType + ", retrieved: "+ retrieved + ", customerIdentifier: "
							+ customerIdentifier + ", autoSearch? " + autoSearch);
		}

		// A blank or whitespace-only identifier skips the direct load. An identifier whose load
		// finds no record falls through to the search logic.
		if (customerIdentifier != null && customerIdentifier.trim().length() > 0)
		{
			if (LogWrapper.isDebugEnabled(0))
			{
				LogWrapper.debug("DefaultDirectorySearchManager.onMediaItemAccepted got customer identifier: "
						+ customerIdentifier + ". Will load without asscociation.");
			}
			if (sendCustomerToClient(customerIdentifier, interactionId, contextType, callId)) return;
		}

		// Retrieved items are never searched, even when their identifier failed to load.
		if (!autoSearch || retrieved)
		{
			if (LogWrapper.isDebugEnabled(0))
			{
				LogWrapper.debug("DefaultDirectorySearchManager.onMediaItemAccepted autoSearch false " +
						"or item was retrieved. No search required.");
			}
			return;
		}

		if (contextType.equals("chat"))
		{
			String customerName = (String) params.get("customerName");
			// The chat customer name arrives base64-encoded and is decoded as UTF-8 bytes before
			// the name search.
			byte[] decoded = DatatypeConverter.parseBase64Binary(customerName);
			try
			{
				customerName = new String(decoded, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				// On this exception customerName keeps its still-encoded value, and the name
				// search below runs with it.
				LogWrapper.error("Failed to UTF-8 encoding customer name after base64 decode.", e);
			}
			scheduleSearchTask(contextType, interactionId, callId,
					"customerSearchProvider", SearchTypes.NAME, customerName);
		}
		else if (contextType.equals("email"))
		{
			String email;
			// An identifier that did not load is reused as the email search expression instead of
			// the From field.
			if (customerIdentifier != null && customerIdentifier.trim().length() > 0)
			{
				email = customerIdentifier;
			}
			else
			{
				email = (String) params.get(EmailFields.From.name());
				// When both angle brackets appear, only the text between the first '<' and the
				// first '>' is kept. For example, "A <b>" becomes "b"; a bare address is used as
				// is.
				if (email.indexOf('<') > -1 && email.indexOf('>') > -1)
				{
					email = email.substring(email.indexOf('<') + 1, email.indexOf('>'));
				}
			}
			scheduleSearchTask(contextType, interactionId, callId,
					"customerSearchProvider", SearchTypes.EMAIL, email);

		}
		else
		{
			LogWrapper.warn("DefaultDirectorySearchManager.onMediaItemAccepted unrecognized context type. No search performed.");
			// An unknown context type gets an empty result. handleSearchResults then sees a count
			// of zero and pushes an empty list to the search window.
			ContactSearchResult results = new ContactSearchResult(new ArrayList<ContactRecord>(0));
			handleSearchResults(results, interactionId, contextType, callId, false);
		}

	}

	protected void scheduleSearchTask(String contextType, String interactionId, String callId, String searchProviderName,
			SearchTypes searchType, String expression)
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager.scheduleSearchTask contextType: " + contextType
					+ ", interactionId: " + interactionId + ", searchType: " + searchType + ", expression: " + expression);
		}

		// The provider is passed by bean name rather than as an instance. The current session is
		// captured now, at scheduling time, for use when the task runs on the executor.
		DirectorySearchTask task = new DirectorySearchTask(contextType, interactionId, callId, searchProviderName,
				searchType, expression, sessionInformation.getSession());

		taskExecutor.execute(task);
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager.scheduleSearchTask task scheduled.");
		}
	}

	@Override
	public void handleSearchResults(ContactSearchResult results, String interactionId, String contextType,
			String callId, boolean associate)
	{
		// Exactly one match selects that customer directly. Zero or several matches are pushed as
		// a list, so the client must choose or search again.
		if (results.getTotalCount() == 1)
		{
			if (LogWrapper.isDebugEnabled(0))
			{
				LogWrapper.debug("DefaultDirectorySearchManager.handleSearchResults found one customer notifying others");
			}

			ContactRecord contactResult = results.firstRecord();
			// The record's id is read from whichever attribute the customer provider names as its
			// contact id.
			String contactId = contactResult.getAttributes().get(customerSearchProvider.getContactIdAttribute()).toString();
			ContactInfoUpdate contactInfo = new ContactInfoUpdate(contactId, contactResult, contextType, interactionId, callId);
			// associate is passed through, so search-driven selections only link the customer to
			// the work item when the caller asks for it.
			notifyContactSelected(contactInfo, associate);
		}
		else
		{
			if (LogWrapper.isDebugEnabled(0))
			{
				LogWrapper.debug("DefaultDirectorySearchManager.handleSearchResults found " + results.getTotalCount()
						+ " customers pushing to search window");
			}

			// Serialization or push failures are only logged, so the caller is never told the
			// client missed the results.
			try
			{
				String json = convertToJson(results);
				PushHelper.pushMessage(sessionInformation.getSession(), MULTIPLE_SEARCH_KEYWORD,json);
			}
			catch (Exception e)
			{
				LogWrapper.error("Failed to send search results to a client", e);
			}
		}
	}

	// API methods

	@Override
	public ContactSearchResult searchCustomers(String searchStr)
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager. searchCustomers searchStr: " + searchStr);
		}
		// Each lookup below runs synchronously on the caller's thread against the customer
		// provider, unlike the scheduled event-driven searches.
		return customerSearchProvider.searchContacts(searchStr);
	}

	@Override
	public ContactSearchResult searchCustomerByEmail(String email)
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager. searchCustomerByEmail email: " + email);
		}
		return customerSearchProvider.searchContactByEmail(email);
	}

	@Override
	public ContactSearchResult searchCustomerByPhone(String phone)
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager. searchCustomerByPhone phone: " + phone);
		}
		return customerSearchProvider.searchContactByPhone(phone);
	}

	@Override
	public ContactSearchResult searchCustomerByName(String name)
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager. searchCustomerByName name: " + name);
		}
		// Customer name searches pass true to the provider, while searchContactByName passes false
		// to the contact provider.
		return customerSearchProvider.searchContactByName(name, true);
	}

	@Override
	public void customerSelected(SelectedCustomerHolder selectedContact) throws Exception
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager. customerSelected contactId: " + selectedContact.getContactId());
		}
		// The contact is reloaded by id instead of using the holder's data, and
		// isProperInteraction decides whether to associate. Exceptions from here propagate to the
		// caller.
		ContactSearchResult result = customerSearchProvider.loadContact(selectedContact.getContactId());
		ContactRecord contactResult = result.firstRecord();
		String contactId = contactResult.getAttributes().get(customerSearchProvider.getContactIdAttribute()).toString();
		ContactInfoUpdate contactInfo = new ContactInfoUpdate(contactId, contactResult,
				selectedContact.getInteractionType(), selectedContact.getInteractionId(), selectedContact.getCallId());
		notifyContactSelected(contactInfo, selectedContact.isProperInteraction());
	}

	@Override
	public ContactSearchResult searchContactByName(String name) throws Exception
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager. searchContactByName name: " + name);
		}
		// This is the only path that uses the contact provider rather than the customer provider.
		return contactSearchProvider.searchContactByName(name, false);
	}

	protected boolean sendCustomerToClient(String customerId, String interactionId, String interactionType, String callId)
	{
		// Returns false only when the load yields no first record. The caller then decides whether
		// to search.
		ContactSearchResult result = customerSearchProvider.loadContact(customerId);
		ContactRecord contactResult = result.firstRecord();
		if (contactResult == null)
		{
			return false;
		}
		String contactId = contactResult.getAttributes().get(customerSearchProvider.getContactIdAttribute()).toString();
		ContactInfoUpdate contactInfo = new ContactInfoUpdate(contactId, contactResult, interactionType, interactionId, callId);
		// Direct loads by id never associate the customer with the work item; they only notify and
		// push.
		notifyContactSelected(contactInfo, false);
		return true;
	}

	protected void notifyContactSelected(ContactInfoUpdate contactInfo)
	{
		// The single-argument form always associates.
		notifyContactSelected(contactInfo, true);
	}

	protected void notifyContactSelected(ContactInfoUpdate contactInfo, boolean associate)
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("DefaultDirectorySearchManager. notifyContactSelected associate: " + associate + ", " + contactInfo);
		}
		// The stage notification fires before association and before the push, whatever the
		// associate flag is.
		ctiNotificationManager.notifyStageNotification("CUSTOMER_INFO_LOADED", contactInfo);

		if (associate)
		{
			try
			{
				// Association needs the interaction's process object with party info and a context
				// id. Any missing link skips associateCustomer.
				MediaProcessObject mpo = (MediaProcessObject) mediaOperationProxy.getProcessObject(contactInfo.getInteractionId());
				if (mpo != null && mpo.getPartyInfo() != null && mpo.getPartyInfo().getContextId() != null)
				{
					mediaCommandDispatcher.associateCustomer(mpo.getPartyInfo().getContextId(),
							contactInfo.getInteractionType(), contactInfo.getContactId());
				}
				else if (isManualProvider)
				{
					if (LogWrapper.isDebugEnabled(0))
					{
						LogWrapper.debug("DefaultDirectorySearchManager. notifyContactSelected Manual provider." +
								" No association made.");
					}
				}
				else
				{
					LogWrapper.error("DefaultDirectorySearchManager. notifyContactSelected Could not get contextId, " +
							"not able to associate.  interactionId: " + contactInfo.getInteractionId());
				}
			}
			catch (Exception e)
			{
				LogWrapper.error("DefaultDirectorySearchManager Failed to associate customer with work item.", e);
			}
		}

		try
		{
			// The contact is pushed even when association failed or was skipped.
			String json = convertToJson(contactInfo);
			PushHelper.pushMessage(sessionInformation.getSession(), CUSTOMER_INFO_UPDATE_KEYWORD,json);
		}
		catch (Exception e)
		{
			LogWrapper.error("DefaultDirectorySearchManager Failed to send customer into to a client", e);
		}

	}

	protected String convertToJson(Object obj) throws Exception
	{
		// A new ObjectMapper is built on every call, so no mapper state is shared between pushes.
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(obj);
	}

	@Autowired
	public void setCustomerAutoSearchProvider(@Qualifier("customerAutoSearchProvider") SettingsProvider customerAutoSearchProvider)
			throws Exception
	{
		// The setting is cast to String. parseBoolean gives true only for "true" in any letter
		// case, so null or any other value turns auto search off.
		String autoSearchStr =  (String) customerAutoSearchProvider.getObject();
		autoSearch = Boolean.parseBoolean(autoSearchStr);
	}

	@Autowired
	public void setIsManualProvider(@Qualifier("voiceInformation") VoiceInformation voiceInformation)
	{
		// Captured once at injection, so later changes to the voice settings are not seen by this
		// bean.
		isManualProvider = voiceInformation.isManualCtiProvider();
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException
	{
		// Stores the context handed over by Spring through ApplicationContextAware.
		this.applicationContext = applicationContext;
	}
}
