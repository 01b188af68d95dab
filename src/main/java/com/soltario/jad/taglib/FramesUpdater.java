package com.soltario.jad.taglib;

import com.soltario.jad.FrameInfo;
import com.soltario.jad.FramesManager;
import com.soltario.jad.logging.LogWrapper;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Soltario Frames Updater
 * The tag should be put on the page that should update some frames. The tag
 * will generate a JavaScript that will execure after load of the page and
 * will update all the frames from the group associated with the page.
 *
 * Example:
 * <soltario:FramesUpdater />
*/
public class FramesUpdater extends BodyTagSupport {

	private static final long serialVersionUID = 1L;
	/**
	 * Reset at every doStartTag, because containers may reuse tag instances across pages.
	 */
	protected boolean addedScript;

    /**
     * Processes the start tag.
     * @exception   JspException if a JSP exception has occurred
     * @return      SKIP_BODY
     */
    public int doStartTag() throws JspException {
        StringBuffer html = new StringBuffer();

        FramesManager manager = FramesManager.getFramesManager(pageContext.getSession());
        if (manager == null) {
        	// This means that framesets are not defined in session. This is
        	// an error case but in order to prevent the session object from being
        	// created we just return SKIP_BODY
        	return (SKIP_BODY);
        }

        try {

            addedScript = false;

            // Every frame is checked against each group. A frame in two listed groups gets two
            // load calls.
            List<String> groups = manager.clearUpdatedGroups();
            List<FrameInfo> collection = manager.getFrames();

            Iterator<String> iterator = groups.iterator();
            while (iterator.hasNext()) {
               String group = iterator.next();
               refreshGroup(html, group, collection);
            }

            // The script element is closed only if refreshGroup opened it, so a page with no
            // matching frames gets no script at all.
            if (addedScript) {
            	html.append("// -->\n");
            	html.append("</script>\n");
            }

            pageContext.getOut().print(html.toString());
        }
        catch(Exception ex) {
            LogWrapper.error( ex);
            throw new JspException("FramesUpdater: IO problems");
        }
        // Retrun skip body since nothing should be displayed between these
        // tags
      return (SKIP_BODY);
    }

    /**
     * Generate a JavaScript that will update all frames with url contents in
     * the group.
     * @param html - html content to be added to the page
     * @param group - group nam
     * @param collection - all defined frames on page
     */
    protected void refreshGroup(StringBuffer html, String group, List<FrameInfo> collection) {
    	Iterator<FrameInfo> iterator = collection.iterator();

    	while (iterator.hasNext()){
    		FrameInfo info = iterator.next();
            // The group match is case-insensitive. A frame whose group is null never matches.
            if (group.equalsIgnoreCase(info.getGroup())){
                // We only need to add script section if we have actually any
                // frames belong to this group. If no frames are defined for the
                // group we should not add javascript
                if (!addedScript) {
                    html.append("<script type=\"text/javascript\">\n");
                    html.append("<!--\n");
                    addedScript = true;
                }
                html.append("window.parent.loadintoIframe(\"");
            	html.append(info.getId());
            	html.append("\", \"");
            	html.append(info.getUrl());
            	html.append("\");");
            }
    	}
	}


}
