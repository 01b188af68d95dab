/*
 * Maps five POST endpoints under /customers onto the DirectorySearchManager. Four take a search
 * expression from a JSON body and pass it unchanged to the matching manager search: general, name,
 * email or phone. Each returns the result with status 200. The fifth, search/customer/select,
 * takes a SelectedCustomerHolder, lower-cases its interaction type, reports the selection to the
 * manager and answers with an empty 200 response. Every handler guards its debug message with the
 * same check, so the string is built only when debug output is on.
 */
package com.soltario.jad.directory.controller;

import com.soltario.jad.directory.search.interfaces.DirectorySearchManager;
import com.soltario.jad.directory.search.result.ContactSearchResult;
import com.soltario.jad.logging.LogWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Lazy
@Controller
@RequestMapping(value = "/customers")
public class CustomerSearchController {

	@Autowired
	private DirectorySearchManager directorySearchManager;

	/**
	 * Unlike the name, email and phone handlers, this one calls the manager's general customer
	 * search.
	 */
	@RequestMapping(value = "search/customers", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<ContactSearchResult> searchCustomers( @RequestBody SearchExpressionHolder expressionHolder )
			throws Exception {
		if(LogWrapper.isDebugEnabled(0)){
			LogWrapper.debug(this.getClass().getName()+".searchCustomers using expression: "+expressionHolder.getExpression());
		}
		// Whatever the manager returns, including null, is sent with status 200. A null result
		// produces a response with no body.
		return new ResponseEntity<>(directorySearchManager
				.searchCustomers(expressionHolder.getExpression()),
				HttpStatus.OK);
	}

	@RequestMapping(value = "search/customer/name", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<ContactSearchResult> searchCustomerByName( @RequestBody SearchExpressionHolder expressionHolder )
			throws Exception {
		if(LogWrapper.isDebugEnabled(0)){
			LogWrapper.debug(this.getClass().getName()+".searchCustomerByName using expression: "+expressionHolder.getExpression());
		}
		return new ResponseEntity<>(directorySearchManager
				.searchCustomerByName(expressionHolder.getExpression()),
				HttpStatus.OK);
	}

	@RequestMapping(value = "search/customer/email", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<ContactSearchResult> searchCustomerByEmail( @RequestBody SearchExpressionHolder expressionHolder )
			throws Exception {
		if(LogWrapper.isDebugEnabled(0)){
			LogWrapper.debug(0,this.getClass().getName()+".searchCustomerByEmail using email:"+expressionHolder.getExpression());
		}
		ContactSearchResult searchCustomer =directorySearchManager
				.searchCustomerByEmail(expressionHolder.getExpression());
		return new ResponseEntity<>(searchCustomer,HttpStatus.OK);
	}

	@RequestMapping(value = "search/customer/phone", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<ContactSearchResult> searchCustomerByPhone( @RequestBody SearchExpressionHolder expressionHolder )
			throws Exception {
		if(LogWrapper.isDebugEnabled(0)){
			LogWrapper.debug(0,this.getClass().getName()+".searchCustomerByPhone using phone:"+expressionHolder.getExpression());
		}
		ContactSearchResult searchCustomer =directorySearchManager
				.searchCustomerByPhone(expressionHolder.getExpression());
		return new ResponseEntity<>(searchCustomer,HttpStatus.OK);
	}
	
	/**
	 * Notifies the directory search manager that a customer was selected
	 * for an interaction.
	 * 
	 * @param selectedContact
	 */
	@RequestMapping(value = "search/customer/select", method = RequestMethod.POST)
	@ResponseStatus( HttpStatus.OK)
	public void loadContact( @RequestBody SelectedCustomerHolder selectedContact )
			throws Exception {
		if(LogWrapper.isDebugEnabled(0)){
			LogWrapper.debug(0,this.getClass().getName()+".loadContact customer "+selectedContact.getContactId()+" selected for interaction "+selectedContact.getInteractionId());
		}
		
		//Normalize the interaction type to lower case
		selectedContact.setInteractionType(selectedContact.getInteractionType().toLowerCase());
		// The manager receives the same holder object, so it sees the lower-cased type alongside
		// the unchanged contact, interaction and call ids.
		directorySearchManager.customerSelected(selectedContact);
	}
}
