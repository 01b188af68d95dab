/*
 * Exposes one POST endpoint, /contacts/search/contact/name. It passes the expression from the JSON
 * request body to the DirectorySearchManager's contact name search and returns the result with
 * status 200. The controller is created lazily and receives the manager by field injection. Any
 * exception from the manager propagates out of the handler.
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

@Lazy
@Controller
@RequestMapping(value = "/contacts")
public class ContactSearchController {

	@Autowired
	private DirectorySearchManager directorySearchManager;

	@RequestMapping(value = "search/contact/name", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<ContactSearchResult> searchContactByName( @RequestBody SearchExpressionHolder expressionHolder )
			throws Exception {
		// The log message is concatenated only when this debug check passes.
		if(LogWrapper.isDebugEnabled(0)){
			LogWrapper.debug(this.getClass().getName()+".searchContactByName using expression: "+expressionHolder.getExpression());
		}
		return new ResponseEntity<>(directorySearchManager
				.searchContactByName(expressionHolder.getExpression()),
				HttpStatus.OK);
	}
}
