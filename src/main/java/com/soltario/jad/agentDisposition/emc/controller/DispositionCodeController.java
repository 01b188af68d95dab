package com.soltario.jad.agentDisposition.emc.controller;

import com.soltario.jad.agentDisposition.emc.dao.DispositionCodeDAO;
import com.soltario.jad.agentDisposition.emc.domain.DispositionSubmitValues;
import com.soltario.logging.LogWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Created on first request rather than at startup, since the class and its DAO field are both
 * lazy.
 */
@Controller
@RequestMapping(value = "/disposition")
@Lazy
public class DispositionCodeController {

	@Lazy
	@Autowired
	private DispositionCodeDAO dispositionCodeDao;

	/**
	 * This method stores the submitted disposition values into the EMC database.
	 * 
	 * @param values
	 *            Object containing all values that need be stored in EMC
	 * @return standard httpResponse object, with the status being set
	 */
	@RequestMapping(value = "/submit", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<Void> submit(@RequestBody DispositionSubmitValues values) {
		// Starts as OK; only an exception thrown by the DAO changes it to 500.
		HttpStatus status = HttpStatus.OK;
		try {
			dispositionCodeDao.submit(values);
		} catch (Exception e) {
			// Every exception from the DAO is logged and swallowed here, so the caller sees only a
			// status with an empty body.
			LogWrapper.error("DispositionCodeController - failed to save disposition code.", e);
			status = HttpStatus.INTERNAL_SERVER_ERROR;
		}
		return new ResponseEntity<Void>(status);
	}
}
