package com.soltario.jad.faq;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of the FAQ document. The root element name defaults to "faqGroupList" from the class name.
 */
@SuppressWarnings("unused")
@XmlRootElement
@XmlType(name = "faqGroupList")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class FaqGroupList implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	protected String greeting;
	protected String heading;
	protected String agentmessage;
	protected String freetext;
	protected FaqGroup[] groups;

	public FaqGroupList()
	{

	}

	/**
	 * @return the greeting
	 */
	public String getGreeting()
	{
		return greeting;
	}

	/**
	 * @param greeting
	 *            the greeting to set
	 */
	public void setGreeting(String greeting)
	{
		this.greeting = greeting;
	}

	/**
	 * @return the heading
	 */
	public String getHeading()
	{
		return heading;
	}

	/**
	 * @param heading
	 *            the heading to set
	 */
	public void setHeading(String heading)
	{
		this.heading = heading;
	}

	/**
	 * @return the agentmessage
	 */
	public String getAgentmessage()
	{
		return agentmessage;
	}

	/**
	 * @param agentmessage
	 *            the agentmessage to set
	 */
	public void setAgentmessage(String agentmessage)
	{
		this.agentmessage = agentmessage;
	}

	/**
	 * @return the groups
	 */
	@XmlElement(name = "group")
	public FaqGroup[] getGroups()
	{
		return groups;
	}

	/**
	 * @param groups
	 *            the groups to set
	 */
	public void setGroups(FaqGroup[] groups)
	{
		this.groups = groups;
	}

	/**
	 * Searches the groups in array order, and the first match wins. If two groups hold ids
	 * differing only in case, the earlier group's Faq is returned. A null or empty groups array
	 * yields null, but each group present must have a non-null faqs array.
	 */
	public Faq getFaq(String faqId)
	{
		if ((groups == null) || (groups.length == 0))
			return null;
		for (int i = 0; i < groups.length; ++i)
		{
			Faq tmp = groups[i].getFaq(faqId);
			if (tmp != null)
				return tmp;
		}
		return null;
	}

	/**
	 * @return the freetext
	 */
	public String getFreetext()
	{
		return freetext;
	}

	/**
	 * @param freetext
	 *            the freetext to set
	 */
	public void setFreetext(String freetext)
	{
		this.freetext = freetext;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Strings are immutable, so sharing them is enough. Each group is cloned in turn, which in
		// turn clones its Faqs. Requires groups to be non-null.
		FaqGroupList copy = (FaqGroupList) super.clone();
		copy.agentmessage = this.agentmessage;
		copy.freetext = this.freetext;
		copy.greeting = this.greeting;
		copy.heading = this.heading;
		copy.groups = new FaqGroup[this.groups.length];
		for (int i = 0; i < copy.groups.length; ++i)
		{
			copy.groups[i] = (FaqGroup) this.groups[i].clone();
		}
		return copy;
	}

}
