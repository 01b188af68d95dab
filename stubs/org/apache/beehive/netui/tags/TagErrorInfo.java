/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.tags.TagErrorInfo, not the real product:
 * only the members that JAD uses.
 */
package org.apache.beehive.netui.tags;

/**
 * A tag error with its message.
 */
public class TagErrorInfo extends AbstractPageError
{
	private static final long serialVersionUID = 1L;

	public String message;
}
