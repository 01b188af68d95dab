/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.tags.AbstractPageError, not the real product:
 * only the members that JAD uses.
 */
package org.apache.beehive.netui.tags;

import java.io.Serializable;

/**
 * An error that a tag raised on a page; errorNo is its number in the error reporter that holds it.
 */
public abstract class AbstractPageError implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int errorNo;
}
