/*
 * Carries one CTI event as a set of public string fields, filled from HTTP request parameters,
 * from a string map, or by copying another message. Attached data arrives as JSON text under the
 * mapAttachedData key, and each constructor that reads it passes it through setJsonAttachedData,
 * which parses it into a JSONObject. Because that object is transient, serializing a message keeps
 * all the string fields, but a deserialized copy has jsonAttachedData null. toString gives a
 * one-line summary for logs.
 */
package com.soltario.jad.cti;

import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class CTIMessage implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setJsonAttachedData succeeds. It remains null after the no-argument
     * constructor, after a request without mapAttachedData, and after deserialization, so readers
     * must check for null.
     */
    public  transient JSONObject jsonAttachedData  		    = 			null;

    /**
     * Each field starts as an empty string, but the request and map constructors overwrite every
     * one with whatever the lookup returns, so an absent parameter leaves null rather than empty.
     */
    public String eventName                               =                  "";
    public String eventReason                               =                  "";
    public String dn                                      =                  "";
    public String secondDn                                      =                  "";
    public String secondCallId                                      =                  "";
    public String callId							   =			  "";
    public String data     =       "";
    public String agentDn									  =	                  "";
    public String server                                  =                   "";
    public String linkId                                  =                   "";
    public String changeMode                              =                   "";
    public String ANI                                     =                   "";
    public String DNIS                                = "";
    public String callAttachedData                                      =                  "";
    public String huntGroup                                      =                  "";
    public String timeStamp                           =                   "";
    public String eventStatus                              =                  "";
    public String callType                              =                  "";
    public String id													=	 "";
    public String channelType										=			 "";

    
    public CTIMessage() {
    }

    public CTIMessage(HttpServletRequest request) {
        getParams(request);
    }
    
    /**
     * Copies fields by exact key name, and a key absent from the map sets its field to null.
     * mapAttachedData is URL-decoded as UTF-8 before parsing, so %7B%22a%22%3A1%7D becomes {"a":1}
     * and a '+' becomes a space.
     */
    public CTIMessage(Map<String, String> params) {
        
        eventName = params.get("eventName");
        eventReason = params.get("eventReason");
        eventStatus = params.get("eventStatus");
        dn = params.get("dn");
        secondDn = params.get("secondDn");
        secondCallId = params.get("secondCallId");
        callType = params.get("callType");
        id = params.get("id");
        agentDn = params.get("agentDn");
        ANI = params.get("ANI");
        callId = params.get("callId");
        changeMode = params.get("changeMode");
        data = params.get("data");
        DNIS = params.get("DNIS");
        linkId = params.get("linkId");
        server = params.get("server");
        timeStamp = params.get("timeStamp");
        callAttachedData = params.get("callAttachedData");
        huntGroup = params.get("huntGroup");
        channelType = params.get("channelType");
        String mapAttachedData  = params.get("mapAttachedData");
        
        // When the key is absent, null is passed on and setJsonAttachedData stores an empty
        // JSONObject. The request constructor differs here: it leaves the field null.
        if (mapAttachedData != null) {
        	try {
				mapAttachedData = URLDecoder.decode(mapAttachedData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				LogWrapper.error("Failure in CTIMessage.<init>() "+e.getMessage(), e);
			}
        }

        setJsonAttachedData(mapAttachedData);

    }

    /**
     * Copies each string field by reference, which is enough because strings are immutable. The
     * attached data is rebuilt from its JSON text, so the copy gets its own JSONObject, and a null
     * source leaves the copy's field null.
     */
    public CTIMessage(CTIMessage msg) {
        eventName  		= 	msg.eventName;
        eventReason  		= 	msg.eventReason;
        agentDn  			= 	msg.agentDn;
        dn				= 	msg.dn;
        secondDn				= 	msg.secondDn;
        secondCallId				= 	msg.secondCallId;
        server		= 	msg.server;
        linkId			= 	msg.linkId;
        callId			= 	msg.callId;		
        changeMode	= 	msg.changeMode;
        ANI				= 	msg.ANI;
        DNIS				= 	msg.DNIS;
        data			= 	msg.data;
        timeStamp			= 	msg.timeStamp;
        callType	= 	msg.callType;
        eventStatus = msg.eventStatus;
        id =		msg.id;
        callAttachedData = msg.callAttachedData;
        huntGroup = msg.huntGroup;
        channelType = msg.channelType;
        if (msg.getJsonAttachedData() != null) {
        	this.setJsonAttachedData(msg.getJsonAttachedData().toString());
        }
    }

    /**
     * Reads each field from the request parameter of the same name. mapAttachedData is passed on
     * without URL decoding, since the servlet container already decodes parameter values, and it
     * is parsed only when present.
     */
    private void getParams(HttpServletRequest request) {
        this.eventName  		= 	request.getParameter("eventName");
        this.eventReason  		= 	request.getParameter("eventReason");
        this.agentDn  			= 	request.getParameter("agentDn");
        this.dn				= 	request.getParameter("dn");
        this.secondDn				= 	request.getParameter("secondDn");
        this.secondCallId				= 	request.getParameter("secondCallId");
        this.server		= 	request.getParameter("server");
        this.linkId			= 	request.getParameter("linkId");
        this.callId			= 	request.getParameter("callId");		
        this.changeMode	= 	request.getParameter("changeMode");
        this.ANI				= 	request.getParameter("ANI");
        this.DNIS				= 	request.getParameter("DNIS");
        this.data			= 	request.getParameter("data");
        this.timeStamp			= 	request.getParameter("timeStamp");
        this.callType	= 	request.getParameter("callType");
        this.eventStatus = request.getParameter("eventStatus");
        this.id = request.getParameter("id");
        this.callAttachedData	= 	request.getParameter("callAttachedData");
        this.huntGroup			= 	request.getParameter("huntGroup");
        if (request.getParameter("mapAttachedData") != null) {
        	this.setJsonAttachedData(request.getParameter("mapAttachedData"));	
        }
        this.channelType			= 	request.getParameter("channelType");
    }

    @Override
    public String toString() {
        // eventReason and changeMode appear only when non-empty. Every other string field is
        // printed even when null, and jsonAttachedData is never included.
        StringBuffer sb = new StringBuffer();
        sb.append("CTIMessage: {");
        sb.append("  \tagent: "       + this.agentDn);
        sb.append("  \tdn: "       + this.dn );
        sb.append("\tsecondDn: "   	+ this.secondDn);
        sb.append("\tsecondCallId: "   	+ this.secondCallId);
        sb.append(", \teventName: "       + this.eventName );
        if(eventReason != null && eventReason.length() > 0) {
            sb.append(", \teventReason: "       + this.eventReason );
        }
        if(changeMode != null && changeMode.length() > 0) {
            sb.append(", \tchangeMode: "       + this.changeMode);
        }    
        sb.append(", \tserver: "       + this.server);
        sb.append(", \tlinkId: "       + this.linkId );
        sb.append(", \tcallId: "       + this.callId);
        sb.append(", \tANI: "       + this.ANI);
        sb.append(", \tDNIS: "       + this.DNIS);
        sb.append(", \tdata: "       + this.data);
        sb.append(", \ttimeStamp: "       + this.timeStamp);

        sb.append(", \tcallType: "       + this.callType);
        sb.append(", \teventStatus: "       + this.eventStatus);
        sb.append(", \tid: "       + this.id);
        sb.append(", \tcallAttachedData: "       + this.callAttachedData);
        sb.append(", \thuntGroup: "       + this.huntGroup);
        sb.append(", \tchannelType: "       + this.channelType);
        sb.append("}");
        return sb.toString();
    }

	
	public JSONObject getJsonAttachedData() {
		return jsonAttachedData;
	}
	

    /**
     * Null or empty text gives an empty JSONObject. If parsing throws, the error is logged and the
     * field keeps its previous value, so a bad payload does not abort construction. Because the
     * method is final, subclasses cannot change what the constructors call.
     */
    public  final void setJsonAttachedData(String data) {
    	try {
	    	if (data!= null && data.length() > 0) {
	    		jsonAttachedData = new JSONObject(data);
	    	} else {
	    		jsonAttachedData = new JSONObject();
	    	}
    	} catch (Exception e) {
    		LogWrapper.get(LogWrapper.CTI).error("In CTIMessage.setJsonAttachedData() got exception when trying to construct jason object from cti attached data ", e);
    	}
	}

	
}
