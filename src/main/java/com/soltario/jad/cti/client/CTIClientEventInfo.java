/*
 * Builds a client-facing copy of a CTI event. The constructor copies the event's params into a new
 * map, keeps its attached data and renders both as JSON strings. It also records the event class's
 * simple name and sets the channel type to voice or customItem from the event's interface. Error
 * text and supervisor details are filled in afterwards through setErrorField and
 * setStateMachineFields.
 */
package com.soltario.jad.cti.client;

import com.soltario.jad.cti.events.AbstractCTIEvent;
import com.soltario.jad.cti.events.openMedia.IOpenMediaEvent;
import com.soltario.jad.cti.events.voice.IVoiceEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CTIClientEventInfo extends AbstractCTIEvent{
	private static final long serialVersionUID = 1L;
	
  public  String attachedDataJsonString = "";  
  public  String paramsJsonString = "";
  public  String errorMessage = "";
 
	
  public CTIClientEventInfo(){
	  params =  new HashMap<String, String>();
  }
  
  public CTIClientEventInfo(ICTIEvent event) {
	super();
	params = new HashMap<String, String>(event.getParams());
	attatchDataObject= event.getAttachedData();
	// Both JSON setters read params and attatchDataObject, so they must run after those fields are
	// assigned.
	setParamsJsonString();
	setAttachedDataJsonString();
	setEventName(event.getClass().getSimpleName());
	 if(event instanceof IVoiceEvent)
		  setChannelType("voice");
	  else if(event instanceof IOpenMediaEvent)
		  setChannelType("customItem");
  }
	
  private void setParamsJsonString() {

		// With null or empty params, paramsJsonString keeps its empty default. Otherwise, for
		// example, the params {a=1} become {"a":"1"}.
		if (this.params != null && this.params.size() > 0) {
			Map<String, Object> paramObj = new HashMap<String, Object>();
			String key;
			String item;
			Set<String> keys = this.params.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				key = it.next();
				item = this.params.get(key);
				paramObj.put(key, item);
			}
			
			JSONObject json = new JSONObject(paramObj);
			this.paramsJsonString = json.toString();
		}
	}
  
  private void setAttachedDataJsonString(){
	  if (this.attatchDataObject != null) {
		  // A HashMap is converted to JSON only when it is non-empty, and a String is taken as
		  // already built JSON; any other type leaves the string empty.
		  if (this.attatchDataObject instanceof HashMap<?,?>) {
			  try {
				  HashMap<String, Object> attatchDataObjectMap = (HashMap<String, Object>) this.attatchDataObject;
				  if (attatchDataObjectMap.size() > 0) {
						JSONObject json = new JSONObject(attatchDataObjectMap);
						this.attachedDataJsonString = json.toString();
				  }
			  }
			  catch (Exception e) {
					 LogWrapper.error(LogWrapper.CTI, "CTIClientEventInfo.setAttachedDataJsonString: reflective operation failed");
					 throw new RuntimeException(e);
			  }
		  }
		  else if (this.attatchDataObject instanceof String) {
			  //the attachedDataJsonString was built in a custom way
			  this.attachedDataJsonString = this.attatchDataObject.toString();
		  }
		}
  }
  
  public void setErrorField(String errMessage){
	  // A null or empty argument leaves the previous error message unchanged.
	  if (errMessage != null && errMessage.length() > 0)
		  this.errorMessage = errMessage;
  }
  
  public void setStateMachineFields(AbstractCTIStateMachine sm){
      if (sm instanceof  AbstractVoiceStateMachine){
            AbstractVoiceStateMachine vsm = (AbstractVoiceStateMachine) sm;
            // Only a voice state machine with a supervisor fills the second DN and call id;
            // otherwise they stay unset.
            if (vsm.getPartyManager().hasSupervisor()){
                  this.setSecondDn(vsm.getPartyManager().getSupervisorInfo().getDN());
                  this.setSecondCallId(vsm.getPartyManager().getSupervisorInfo().getCallId());
            }

      }      
  }
}
