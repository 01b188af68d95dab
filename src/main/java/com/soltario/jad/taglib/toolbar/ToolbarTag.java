/*
 * Renders a toolbar as an HTML table built from XML content that a Spring bean named
 * "resourcesManager" supplies. doStartTag calls parseToolbarXML, which parses that content and
 * passes the root element's children to parseElements. Each child element that passes isValid
 * (availability condition bean, then privilege or role) becomes a div string, and its tooltip is
 * localized through getLocalizationValue. doStartTag puts each string in its own table row and
 * prints the table. Any failure along the way is logged and ends in a JspException, and the tag
 * body is never evaluated.
 */
package com.soltario.jad.taglib.toolbar;

import SYSTEM.global.conditions.AbstractCondition;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.management.ResourceManager;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.utils.BeanProvider;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ToolbarTag extends BodyTagSupport {

    /**
     * Element names that get a localized title attribute; toolbar elements with any other name are
     * still rendered, but without a title.
     */
    public final static String PORTLET_TOOLBAR_TAG = "portlet";
    public final static String JAVASCRIPT_TOOLBAR_TAG = "javascript";

    private static final long serialVersionUID = 1L;

    /**
     * Holds the tag's id attribute in a field of this class; nothing in this class reads it while
     * rendering.
     */
    private String id;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }

    /**
     * handle tag start.
     *
     * @return SKIP_BODY
     */
    public int doStartTag() throws JspException {
        try {
            // Missing or empty toolbar content gives an empty list, so the output is a table with
            // no rows.
            ArrayList<String> items = this.parseToolbarXML();
            StringBuffer toolbarHtml = new StringBuffer();
            toolbarHtml.append("\t<table class='top-bar-toolbar'>\n");
            // Each item gets its own row with a single cell, so two visible toolbar elements give
            // two rows in XML order.
            for (String item : items) {
                toolbarHtml.append("<tr class='top-bar-toolbar-item'>\n");
                toolbarHtml.append("\t<td>" + item + "</td>\n");
                toolbarHtml.append("</tr>");
            }
            toolbarHtml.append("\t</table>\n");
            pageContext.getOut().print(toolbarHtml.toString());
            // SKIP_BODY because the toolbar comes only from the XML; any content between the tags
            // is ignored.
            return SKIP_BODY;
        } catch (Exception ex) {
            LogWrapper.error(ex);
            // Failures from parseToolbarXML already arrive as a JspException; they are logged
            // there and again here, then wrapped in a new JspException.
            throw new JspException("ToolbarTag: Error generating content", ex);
        }
    }

    private ArrayList<String> parseToolbarXML() throws JspException {
        ArrayList<String> toolbarItems = new ArrayList<String>();
        try {
            WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(pageContext.getServletContext());

            // Any exception from the context or bean lookup, or from reading the content, ends in
            // the catch below and becomes a JspException.
            ResourceManager resourceManager = (ResourceManager) context.getBean("resourcesManager");

            String toolbarXML = resourceManager.getToolbar().getContent();
            // Null or "" content skips parsing entirely and returns the empty list created above.
            if (toolbarXML != null && !toolbarXML.equals("")) {
                Reader stream = new StringReader(toolbarXML);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setXIncludeAware(false);
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new InputSource(stream));
                // Only the direct children of the document's root element become items. Deeper
                // nesting is not walked.
                toolbarItems = parseElements(document.getDocumentElement().getChildNodes());
            }
            return toolbarItems;
        } catch (Exception e) {
            LogWrapper.error(e);
            throw new JspException("Error processing toolbar.xml.", e);
        }
    }

    /**
     * Walks the nodes in document order and skips text, comment and other non-element nodes, so
     * items keep the XML order. The DOM returns an empty string for a missing attribute, and
     * isValid treats that as not set.
     */
    private ArrayList<String> parseElements(NodeList nodes) {
        ArrayList<String> items = new ArrayList<String>();
        int size = nodes.getLength();
        for (int i = 0; i < size; i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) node;
                String role = elem.getAttribute("role");
                String privilege = elem.getAttribute("privilege");
                String conditionBean = elem.getAttribute("availableCondition");
                if (isValid(role, privilege, conditionBean)) {
                    StringBuffer htmlElem = new StringBuffer();
                    // Example: an element with id "save" and styleClass "btn" yields <div
                    // id='save' class='btn' title='...'
                    // onmouseover="onMouseOverToolbarItem('save');" onmouseout=... onmousedown=...
                    // onclick="onMouseClickToolbarItem('save');runToolbarItem('save');" />.
                    htmlElem.append("<div id='" + elem.getAttribute("id"));
                    htmlElem.append("' class='" + elem.getAttribute("styleClass"));
                    String tooltip = elem.getAttribute("tooltip");
                    if (elem.getNodeName().equals(ToolbarTag.PORTLET_TOOLBAR_TAG)) {
                        // localize the tooltip key, falling back to the portlet title as key
                        htmlElem.append("' title='" + getLocalizationValue(tooltip, elem.getAttribute("portletTitle")));
                    } else if (elem.getNodeName().equals(ToolbarTag.JAVASCRIPT_TOOLBAR_TAG)) {
                        // localize the tooltip key
                        htmlElem.append("' title='" + getLocalizationValue(tooltip, ""));
                    }

                    // The leading quote here closes whichever attribute came last, class or title,
                    // so the markup stays balanced for elements that get no title.
                    htmlElem.append("' onmouseover=\"onMouseOverToolbarItem('" + elem.getAttribute("id"));
                    htmlElem.append("');\"");
                    htmlElem.append(" onmouseout=\"onMouseOutToolbarItem('" + elem.getAttribute("id"));
                    htmlElem.append("');\"");
                    htmlElem.append(" onmousedown=\"onMouseDownToolbarItem('" + elem.getAttribute("id"));
                    htmlElem.append("');\"");
                    htmlElem.append(" onclick=\"onMouseClickToolbarItem('" + elem.getAttribute("id") + "');" + "runToolbarItem('" + elem.getAttribute("id"));
                    htmlElem.append("');\" />");
                    items.add(htmlElem.toString());
                }
            }
        }
        return items;
    }

    /**
     * Checks the item's availability condition, then its privilege or role.
     */
    private boolean isValid(String role, String privilege, String conditionBean) {

        // Checks run in a fixed order. A condition bean that reports invalid hides the item at
        // once. Otherwise a non-empty privilege decides on its own, and the role is consulted only
        // when privilege is empty. With neither set, the item is shown.
        HttpServletRequest httpServletRequest = (HttpServletRequest) pageContext.getRequest();

        if (conditionBean != null && conditionBean.length() != 0) {
            AbstractCondition condition = (AbstractCondition) BeanProvider.getBean(httpServletRequest,
                    conditionBean);
            // A condition name that resolves to no bean does not hide the item.
            if (condition != null && !condition.isValid())
                return false;
        }
        // The authorization bean is fetched even when neither privilege nor role is set.
        Authorization authorization = (Authorization) BeanProvider.getBean(httpServletRequest,
                "authorization");

        if (privilege != null && !privilege.equals(""))
            return authorization.isPrivileged(privilege);

        if (role != null && !role.equals(""))
            return authorization.isUserInRole(httpServletRequest, role);

        return true;
    }

    private String getLocalizationValue(String key, String defaultValue) {
        // The personalization object must already be in the session under this attribute name
        // before the tag runs.
        IPersonalization personalization = (IPersonalization) pageContext.getSession().getAttribute("__JAD_PERSONALIZATION_TAG__");
        // For portlet items, an empty tooltip key falls back to the element's portletTitle
        // attribute as the key.
        if (key == null || key.equals("")) key = defaultValue;
        return personalization.getApplicationLocalizationValue(key);
    }
}
