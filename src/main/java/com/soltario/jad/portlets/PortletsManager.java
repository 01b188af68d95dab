package com.soltario.jad.portlets;

import com.soltario.jad.entities.layoutmanagement.DynamicLayout;
import com.soltario.jad.layout.dao.LayoutDao;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.utils.ProjectUtils;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The portlet layout of the logged-in agent, one per session: the layout the agent chose (the
 * "LayoutName" personalization setting) when the project has a layout of that title, otherwise the
 * project's default layout, which itself falls back to the default for all projects.
 */
public class PortletsManager implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SESSION_ATTRIBUTE = "jad.portletsManager";

	private final DynamicLayout layout;

	PortletsManager(LayoutDao layoutDao, String projectId, String layoutName) {
		DynamicLayout chosen = null;
		if (layoutName != null && layoutName.length() > 0) {
			chosen = layoutDao.getDynamicLayoutByTitleAndProject(layoutName, projectId);
		}
		if (chosen == null) {
			chosen = layoutDao.getDefaultLayout(projectId);
		}
		this.layout = chosen;
	}

	/**
	 * The session's manager, created on first use from the layout DAO bean and the agent's
	 * personalization (stored in the session by then; without it the default layout is used).
	 * 
	 * @throws JspException
	 *             when the layout cannot be read
	 */
	public static PortletsManager getInstance(HttpServletRequest request) throws JspException {
		HttpSession session = request.getSession();
		PortletsManager manager = (PortletsManager) session.getAttribute(SESSION_ATTRIBUTE);
		if (manager == null) {
			try {
				LayoutDao layoutDao = WebApplicationContextUtils.getRequiredWebApplicationContext(session.getServletContext())
						.getBean(LayoutDao.class);
				IPersonalization personalization = (IPersonalization) session.getAttribute(IPersonalization.PERSONALIZATION_TAG_NAME);
				String layoutName = personalization == null ? null : personalization.getString(IPersonalization.LAYOUT_FIELD_NAME, null);
				manager = new PortletsManager(layoutDao, ProjectUtils.calculateProjectId(request), layoutName);
			} catch (RuntimeException ex) {
				LogWrapper.error("PortletsManager: failed to load the agent's layout", ex);
				throw new JspException("Failed to load the portlet layout", ex);
			}
			session.setAttribute(SESSION_ATTRIBUTE, manager);
		}
		return manager;
	}

	/**
	 * The agent's layout, or null when no layout is defined at all.
	 */
	public DynamicLayout getLayout() {
		return layout;
	}
}
