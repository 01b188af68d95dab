/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.tags.IErrorReporter, not the real product:
 * only the members that JAD implements.
 */
package org.apache.beehive.netui.tags;

import java.util.ArrayList;

/**
 * Collects the errors of the tags inside it (an enclosing tag, or the request attribute
 * "_netui.ErrorReporter") while it is reporting.
 */
public interface IErrorReporter
{
	void addError(AbstractPageError error);

	ArrayList<AbstractPageError> returnErrors();

	boolean isReporting();
}
