/*
 * Emits one timeline band as a script block: a JavaScript object literal holding the band's
 * settings, followed by a call that adds the band from that object. The container sets the
 * attributes as strings through the setters, with defaults from the constants. When the parent is
 * set, the tag walks up to the enclosing TimelineTag, whose id goes into the object so the script
 * can find its timeline. The tag's body is never evaluated.
 */
package com.soltario.jad.taglib.timeline;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class TimelineBandTag extends BodyTagSupport {
	/**
	 * Written before every entry after the first, so the literal never ends with a trailing comma.
	 */
	private static final String END_OF_PARAM = ",\n";
	private static final long serialVersionUID = 1L;
	
	//Interval unit enum
	public static enum IntervalUnit {
		YEARLY, MONTHLY, WEEKLY, DAILY;
		/**
		 * Matches case-insensitively against the constant names. An unknown value throws
		 * IllegalArgumentException, which doStartTag catches and logs, so no band script is
		 * printed.
		 */
		public static IntervalUnit fromString(String value) {
			if (value.equalsIgnoreCase(YEARLY.toString()))
				return YEARLY;
			else if (value.equalsIgnoreCase(MONTHLY.toString()))
				return MONTHLY;
			else if (value.equalsIgnoreCase(WEEKLY.toString()))
				return WEEKLY;
			else if (value.equalsIgnoreCase(DAILY.toString()))
				return DAILY;
			throw new IllegalArgumentException("Illegal value for IntervalUnit: " + value);
		}
		
		/**
		 * Returns a bare JavaScript expression naming a Timeline.DateTime constant, which is why
		 * the result is not quoted in the map. Each of the four constants has its own case.
		 */
		public static String toJsString(IntervalUnit value) {
			String toReturn = "";
			switch (value) {
			case DAILY:
				toReturn = "Timeline.DateTime.DAY";
				break;
			case YEARLY:
				toReturn = "Timeline.DateTime.YEAR";
				break;
			case MONTHLY:
				toReturn = "Timeline.DateTime.MONTH";
				break;
			case WEEKLY:
				toReturn = "Timeline.DateTime.WEEK";
				break;
			default:
				toReturn = toJsString(MONTHLY);
				break;
			}
			return toReturn;
		}
	};
	
	//Default Constant values
	public static final String DEFAULT_INTERVAL_PIXELS = "200";
	/**
	 * This value is emitted under the key 'width' in the band map.
	 */
	public static final String DEFAULT_HEIGHT = "100%";
	public static final IntervalUnit DEFAULT_INTERVAL_UNIT = IntervalUnit.MONTHLY;	//month
	
	//Tag params
	protected String startupJsonEventsFunction = null;
	protected String dateInFocus = "";
	protected String intervalWidth = DEFAULT_INTERVAL_PIXELS;
	/**
	 * Kept as the constant's name and parsed back through fromString when the map is built.
	 */
	protected String intervalUnit = DEFAULT_INTERVAL_UNIT.toString();
	protected String height = DEFAULT_HEIGHT;
	protected String startDate = null;
	protected String endDate = null;
	protected String linkedBand = null;
	/**
	 * Converted with Boolean.valueOf, so only "true" in any case gives true.
	 */
	protected String zoomInOnMouseScroll = "false";
	protected String dateFormat = null;
	protected String filterHandler = null;
	
	//Bean getters and setters
	public String getId() {
		// The id field is inherited from the tag support base class; it names the band and its
		// params variable.
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	//TimelineTag reference
	protected TimelineTag timelineContainer = null;
	
	/**
	 * The container is resolved again each time a parent is assigned, so the band always points at
	 * its current enclosing timeline.
	 */
	@Override
	public void setParent(Tag tag) {
		super.setParent(tag);
		timelineContainer = getContainer(tag);
	}
	
	/**
	 * A band must sit inside a TimelineTag at any depth. Without one, the walk reaches a null
	 * parent and the next call throws NullPointerException.
	 */
	protected TimelineTag getContainer(Tag tag) {
		if (tag instanceof TimelineTag)
			return (TimelineTag)tag;
		return getContainer(tag.getParent());
	}
	
	/**
	 * The declaration is printed before the call, so the function receives an already defined
	 * variable. A failure is only logged, and the body is skipped either way.
	 */
	@Override
	public int doStartTag() throws JspException {
		try {
			StringBuffer html = new StringBuffer();
			html.append("<script type=\"text/javascript\">\n");
		
			String paramsString = buildBandParamsMap();
			html.append(paramsString);
			html.append("addBandToTimelineAccordingToParams(" + this.getParamsVarName() + ");\n");
			
			html.append("</script>\n");
			pageContext.getOut().print(html.toString());
		} catch (Exception e) {
    		LogWrapper.error(0, e);
    	}
		return SKIP_BODY;
	}
	
	/**
	 * Construct a json map with the band parameters, with the format:<br>
	 * "var " + params_[bandId] + " ={
	 * 'tlId' : timelineId,
	 * 'bId' : bandId,
	 * 'startupJsonEvents' : startupJsonEvents,
	 * 'intervalUnit' : intervalUnit,
	 * 'intervalPixels' : intervalWidth,
	 * 'width' : height,
	 * ...
	 * };
	 * 
	 * After calling this method, to address any choice parameter
	 * call:<br>
	 * var params = params_[bandId];<br>
	 * alert(params["startupJsonEvents"]);
	 * @return the javascript declaration of the parameters map
	 */
	private String buildBandParamsMap() {
		// For id "b1" inside timeline "tl", the output begins "var params_b1 ={'tlId': 'tl'". Most
		// values are placed between single quotes exactly as given, while
		// startupJsonEventsFunction and filterHandler are inserted as raw JavaScript expressions.
		String toReturn = "";
		toReturn += "var " + getParamsVarName() + " ={";
		
		toReturn += "'tlId': " + "'" + getTimelineContainer().getId() + "'";
		toReturn += END_OF_PARAM;
		
		toReturn += "'bId': " + "'" + id + "'";
		
		if (startupJsonEventsFunction != null) {
			toReturn += END_OF_PARAM;
			toReturn += "'startupJsonEvents': " + startupJsonEventsFunction;
		}
		
		toReturn += END_OF_PARAM;
		// Round-trips the string attribute, so "weekly" becomes WEEKLY and then
		// Timeline.DateTime.WEEK.
		toReturn += "'intervalUnit': " + IntervalUnit.toJsString(IntervalUnit.fromString(intervalUnit));
		
		toReturn += END_OF_PARAM;
		toReturn += "'intervalPixels': " + "'" + intervalWidth + "'";
		
		toReturn += END_OF_PARAM;
		toReturn += "'width': " + "'" + height + "'";
		
		toReturn += END_OF_PARAM;
		toReturn += "'dateInFocus': " + "'" + dateInFocus + "'";
		
		toReturn += END_OF_PARAM;
		// "TRUE" writes true, and any other string, including a null one, writes false.
		toReturn += "'zoomInOnScroll': " + Boolean.valueOf(zoomInOnMouseScroll);
		
		if (startDate != null) {
			toReturn += END_OF_PARAM;
			toReturn += "'startDate': " + "'" + startDate + "'";
		}
		
		if (endDate != null) {
			toReturn += END_OF_PARAM;
			toReturn += "'endDate': " + "'" + endDate + "'";
		}
		
		if (linkedBand != null) {
			toReturn += END_OF_PARAM;
			toReturn += "'linkToOtherBand': " + "'" + linkedBand + "'";
		}
		
		if (dateFormat != null) {
			toReturn += END_OF_PARAM;
			toReturn += "'dateFormat': " + "'" + dateFormat + "'";
		}
		
		if (filterHandler != null) {
			toReturn += END_OF_PARAM;
			toReturn += "'filterHandler': " + filterHandler;
		}
		
		toReturn += "};\n";
		return toReturn;
	}
	
	/**
	 * One global variable per band id, so bands with distinct ids do not overwrite each other's
	 * params.
	 */
	private String getParamsVarName() {
		return "params_" + id; 
	}
	
	public TimelineTag getTimelineContainer() {
		return timelineContainer;
	}

	public void setTimelineContainer(TimelineTag timelineContainer) {
		this.timelineContainer = timelineContainer;
	}
	

	public String getStartupJsonEventsFunction() {
		return startupJsonEventsFunction;
	}

	public void setStartupJsonEventsFunction(String startupJsonEventsFunction) {
		this.startupJsonEventsFunction = startupJsonEventsFunction;
	}

	public String getDateInFocus() {
		return dateInFocus;
	}

	public void setDateInFocus(String dateInFocus) {
		this.dateInFocus = dateInFocus;
	}

	public String getIntervalWidth() {
		return intervalWidth;
	}

	public void setIntervalWidth(String intervalWidth) {
		this.intervalWidth = intervalWidth;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getIntervalUnit() {
		return intervalUnit;
	}

	public void setIntervalUnit(String intervalUnit) {
		this.intervalUnit = intervalUnit;
	}

	public String getFilterHandler() {
		return filterHandler;
	}

	public void setFilterHandler(String filterHandler) {
		this.filterHandler = filterHandler;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getLinkedBand() {
		return linkedBand;
	}

	public void setLinkedBand(String linkedBand) {
		this.linkedBand = linkedBand;
	}

	public String getZoomInOnMouseScroll() {
		return zoomInOnMouseScroll;
	}

	public void setZoomInOnMouseScroll(String zoomInOnMouseScroll) {
		this.zoomInOnMouseScroll = zoomInOnMouseScroll;
	}
}
