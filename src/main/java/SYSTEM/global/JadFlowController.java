/*
 * Page flow controller base that records a navigation history: each action that forwards to a JSP
 * pushes an action URI and a serialized copy of the submitted form to the script manager of the
 * shared SharedData flow. Tracking can be switched off, and the stack size passed along defaults
 * to 10. The copy is taken before the action runs, so the history holds the form as it was
 * submitted, unaffected by changes the action makes.
 */
package SYSTEM.global;

import com.soltario.jad.logging.LogWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  A version of the JadFlowController that keeps a track of the page flow.
 *  This is only useful for logical calls that use allot of pages.
 */
public class JadFlowController extends PageFlowController 
{	
	private static final long serialVersionUID = 1L;
	private boolean m_keepTrack = true;
	/*
	Maximum size of the navigation history stack.
	*/
	private int m_maxStackSize = 10;
	
	protected void keepNavigationHistory(boolean keep) 
	{
		m_keepTrack = keep;
	}
	
	protected boolean getKeepNavigationHistory() 
	{
		return m_keepTrack;
	}
	
	protected void setMaxStackSize(int size) 
	{
		m_maxStackSize = size;
	}
	
	protected int getMaxStackSize() 
	{
		return m_maxStackSize;
	}
	
	@Override
	protected ActionForward internalExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		// Copying must happen before super.internalExecute because the action may change the form
		// in place; the copy is null for a null form or a failed serialization.
		ActionForm formCopy = copyForm(form);
		ActionForward f = super.internalExecute(mapping, form, request, response);
		// Only forwards ending in .jsp are recorded, so a forward to another action adds no entry;
		// the URI comes from getPreviousActionInfo, which alwaysTrackPreviousAction asks the
		// framework to keep.
		if(f != null && f.getPath().endsWith(".jsp")) 
			pushEntry(getPreviousActionInfo().getActionURI(), formCopy, request);
		return f;
	}
	
	protected void continueNavigationHistory() 
	{
		String prefix = this.getRequest().getServletPath();
		// 47 is the character code of '/', so the last path segment is removed, e.g.
		// /SYSTEM/flows/Controller.jpf becomes /SYSTEM/flows; a path with no slash is kept whole.
		if (prefix.lastIndexOf(47) > -1) 
			prefix = prefix.substring(0, prefix.lastIndexOf(47));

		// Any reader must match this attribute name exactly, leading space included.
		getRequest().setAttribute(" __JAD_CONTINUE_TRACK__", prefix);
	}

	/**
	 * Pushes the given action path and form onto the navigation history of the script manager.
	 * @param path
	 * @param form
	 * @param request
	 */
	public void pushEntry(String path, ActionForm form, HttpServletRequest request) 
	{ 
		// Returns without pushing when tracking is off or the path is null or empty.
		if (m_keepTrack == false) 
			return;
		if (path == null || path.length() == 0)
			return;
		// Passes getMaxStackSize rather than the field, so a subclass that overrides the getter
		// changes the limit handed to the script manager.
		SharedData global = (SharedData)PageFlowUtils.getSharedFlow(SharedData.class.getName(), request, request.getSession().getServletContext());
		global.getScriptManager().pushUri(path, form, request, getMaxStackSize());
	}
	
	protected boolean alwaysTrackPreviousPage() 
	{
		return true;
	}
	
	protected boolean alwaysTrackPreviousAction() 
	{
		return true;
	}
	
	/**
	 * Deep-copies the form by writing it to an in-memory object stream and reading it back, so the
	 * form and everything it references must be serializable; on any failure the error is logged
	 * and null is returned.
	 */
	protected ActionForm copyForm(ActionForm form) 
	{
		ActionForm formCopy = null;
		if (form != null) 
		{
			ByteArrayOutputStream baos = null;
			ObjectOutputStream oos = null;
			ByteArrayInputStream bais = null;
			ObjectInputStream ois = null;
			try 
			{
				baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeObject(form);
				bais = new ByteArrayInputStream(baos.toByteArray());
				ois = new ObjectInputStream(bais);
				formCopy = (ActionForm)ois.readObject();
			} 
			catch(Exception ex) 
			{
				LogWrapper.error(0, ex);
			} 
			finally 
			{
				// Each stream is closed in its own try so that one failing close does not skip the
				// others.
				try 
				{
					if (baos != null)
						baos.close();
				} catch (IOException e) 
				{
				  LogWrapper.error(0, e);
				}
				try 
				{
					if (oos != null)
						oos.close();
				} catch (IOException e) 
				{
				  LogWrapper.error(0, e);
				}
				try 
				{
					if (bais != null)
						bais.close();
				} catch (IOException e) 
				{
				  LogWrapper.error(0, e);
				}
				try 
				{
					if (ois != null)
						ois.close();
				} catch (IOException e) 
				{
				  LogWrapper.error(0, e);
				}
			}
		}
		return formCopy;
	}
}
