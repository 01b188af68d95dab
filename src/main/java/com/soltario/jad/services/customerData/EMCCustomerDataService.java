/*
 * Exposes three POST endpoints under /emc/CustomerDataService that each take a JSON-bound notes
 * body and an interaction id from the path and pass both to the notes service. The voice, email
 * and chat routes run the same logic. Each answers 200 with NotesUpdated when updateMediaNotes
 * returns true and 500 with NotesUpdateFailed when it returns false.
 */
package com.soltario.jad.services.customerData;

import com.soltario.jad.cti.sm.media.notes.NotesData;
import com.soltario.jad.cti.sm.media.notes.NotesService;
import com.soltario.management.AbstractUrlCalculator;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * A service that updates the notes of voice, email and chat interactions.
 */
@Controller
@RequestMapping("/emc/CustomerDataService")
public class EMCCustomerDataService 
{
	/**
	 * These plain-text bodies are all a caller receives, so clients must match on these exact
	 * strings.
	 */
	private static final String NOTES_UPDATED = "NotesUpdated"; 
	private static final String NOTES_UPDATE_FAILED = "NotesUpdateFailed";

    @Autowired
	private AbstractUrlCalculator urlCalculator;
		
    @Autowired
	private NotesService notesService;
   	
    /**
     * The path is relative to the class prefix; for example, POST
     * /emc/CustomerDataService/update/voice/42 passes "42" as interactionId.
     */
    @RequestMapping(value = "update/voice/{interactionId}", 
      		method = RequestMethod.POST) 
    public ResponseEntity<String> updateVoiceNotes(@RequestBody NotesData notesData, @PathVariable String interactionId, HttpServletRequest request)
    {
    	// A false result maps to 500, and the service's reason for the failure is not passed back
    	// to the client.
    	if (notesService.updateMediaNotes(interactionId, notesData)) return new ResponseEntity<String>(NOTES_UPDATED, HttpStatus.OK); 
    	return new ResponseEntity<String>(NOTES_UPDATE_FAILED, HttpStatus.INTERNAL_SERVER_ERROR);
    }
    
    @RequestMapping(value = "update/email/{interactionId}", 
      		method = RequestMethod.POST) 
    public ResponseEntity<String> updateEmailNotes(@RequestBody NotesData notesData, @PathVariable String interactionId, HttpServletRequest request)
    {
    	if (notesService.updateMediaNotes(interactionId, notesData)) return new ResponseEntity<String>(NOTES_UPDATED, HttpStatus.OK); 
    	return new ResponseEntity<String>(NOTES_UPDATE_FAILED, HttpStatus.INTERNAL_SERVER_ERROR);
    }
    
    /**
     * Chat uses the same updateMediaNotes call as voice and email, so the media type appears only
     * in the URL and is never sent to the service.
     */
    @RequestMapping(value = "update/chat/{interactionId}", 
      		method = RequestMethod.POST) 
    public ResponseEntity<String> updateChatNotes(@RequestBody NotesData notesData, @PathVariable String interactionId)
    {
    	if (notesService.updateMediaNotes(interactionId, notesData)) return new ResponseEntity<String>(NOTES_UPDATED, HttpStatus.OK); 
    	return new ResponseEntity<String>(NOTES_UPDATE_FAILED, HttpStatus.INTERNAL_SERVER_ERROR);
    }
}
