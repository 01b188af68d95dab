/*
 * Holds one headed group of FAQ entries, bound to XML through its getters, so the array is written
 * as repeated "item" elements inside an XML type named "group". getFaq looks an entry up by id,
 * and clone gives a deep copy whose entries are cloned one by one.
 */
package com.soltario.jad.faq;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@SuppressWarnings("unused")
@XmlType(name = "group")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class FaqGroup implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	protected String heading;
	protected Faq[] faqs;

	public FaqGroup()
	{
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
	 * @return the faqs
	 */
	@XmlElement(name = "item")
	public Faq[] getFaqs()
	{
		return faqs;
	}

	/**
	 * @param faqs
	 *            the faqs to set
	 */
	public void setFaqs(Faq[] faqs)
	{
		this.faqs = faqs;
	}

	public Faq getFaq(String faqId)
	{
		// Linear scan that returns the first entry whose id matches ignoring case, or null when
		// none does; faqs and every entry's id must be non-null.
		for (int i = 0; i < this.faqs.length; ++i)
		{
			if (this.faqs[i].getId().equalsIgnoreCase(faqId))
			{
				return faqs[i];
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		FaqGroup copy = (FaqGroup) super.clone();
		copy.heading = this.heading;
		// A new array with each Faq cloned, so the copy shares no entries with this group; faqs
		// must be non-null here.
		copy.faqs = new Faq[this.faqs.length];
		for (int i = 0; i < copy.faqs.length; ++i)
		{
			copy.faqs[i] = (Faq) this.faqs[i].clone();
		}
		return copy;
	}

}
