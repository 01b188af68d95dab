package com.soltario.jad.faq;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One question of the FAQ document (an "item" of a group): its id, its heading and its answer.
 * The FAQ tags read its text properties by name.
 */
@XmlType(name = "item")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Faq implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String heading;
	protected String answer;

	public Faq()
	{
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getHeading()
	{
		return heading;
	}

	public void setHeading(String heading)
	{
		this.heading = heading;
	}

	public String getAnswer()
	{
		return answer;
	}

	public void setAnswer(String answer)
	{
		this.answer = answer;
	}

	/**
	 * Public so a group can copy its items; the fields are strings, so a shallow copy is enough.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
