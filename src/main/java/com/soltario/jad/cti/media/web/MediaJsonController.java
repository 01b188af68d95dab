/*
 * Receives browser requests on media items and delegates each to the media controller logic.
 * buttonClicked first copies the raw request body into the command's data, because the logic
 * parses that data as JSON event parameters; loadMessageBody writes the HTML body it gets back as
 * UTF-8 text; contextSwitch passes the command straight through. The logic must be set through its
 * setter before any request arrives.
 */
package com.soltario.jad.cti.media.web;

import com.soltario.jad.cti.media.MediaControllerLogic;
import com.soltario.jad.cti.media.web.commands.ClickButtonCommand;
import com.soltario.jad.cti.media.web.commands.ContextSwitchCommand;
import com.soltario.jad.cti.media.web.commands.LoadMessageBodyCommand;
import com.soltario.jad.feature.web.WorkspaceJsonController;
import com.soltario.jad.logging.LogWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles JSON operations invoked from the browser
 */
public class MediaJsonController extends WorkspaceJsonController{

    private MediaControllerLogic mediaControllerLogic;
    
    
    public void buttonClicked(HttpServletRequest request,
    					HttpServletResponse response,
    					ClickButtonCommand command) throws Exception
    					{
		if(LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("MediaJsonController got 'buttonClicked' operation: " + command.getOperation() + ", uniqueId: " + command.getUniqueId());
		}
		
		// The body is read here, not bound to the command, so its JSON reaches the logic as one
		// string.
		String data = readRequestBody(request.getInputStream());
		if(LogWrapper.isTraceEnabled(0)) {
			LogWrapper.trace("MediaJsonController request body: " + data);
		}
		
		command.setData(data);		
        mediaControllerLogic.clickButton(command);        
    }
    
    public void loadMessageBody(HttpServletRequest request,
    			HttpServletResponse response,
    			LoadMessageBodyCommand command) throws Exception
    			{
		if(LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("MediaJsonController got 'loadMessageBody' for uniqueId: " + command.getUniqueId());
		}

		String htmlBody = mediaControllerLogic.getMessageBody(command.getUniqueId());
		// Sent as HTML rather than JSON so the body can be shown directly.
		response.setContentType("text/html; charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter writer = response.getWriter();
		try{
			// If no body was found, PrintWriter prints the text "null".
			writer.print(htmlBody);
			writer.flush();
		}
		finally{
			// Closing in finally releases the writer even when printing fails.
			writer.close();
		}
	}
    
    public void contextSwitch(HttpServletRequest request,
    			HttpServletResponse response,
    			ContextSwitchCommand command) throws Exception
    			{
		if(LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("MediaJsonController got 'contextSwitch' operation for uniqueId " + command.getUniqueId() + ". Unhold? " + command.isUnhold());
		}
		
        mediaControllerLogic.contextSwitch(command);        
    }
    
    private String readRequestBody(InputStream in) {
    	StringBuffer body = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            // readLine strips line terminators and the lines are joined directly, so "a\nb"
            // becomes "ab".
            for (String line = reader.readLine(); (line != null); line = reader.readLine()) {
            	body.append(line);
            }
        } catch (IOException e) {
            LogWrapper.error("Failed to ready request body", e);
            // An empty result makes a send-email click produce no event, since its translation
            // requires non-empty data.
            return "";
        }
        
        return body.toString(); 
    }
    
	public MediaControllerLogic getMediaControllerLogic() {
		return mediaControllerLogic;
	}
	
	public void setMediaControllerLogic(
			MediaControllerLogic mediaControllerLogic) {
		this.mediaControllerLogic = mediaControllerLogic;
	}

}
