package com.soltario.jad.taglib.xml;

/**
 * A tag that produces a configuration string from its attributes.
 * Implementations have to
 * 
 * <br>
 * 
 * 1. return true or false in showAttributesAsElements <br>
 * 2. return a valid xml name in getXmlElementName <br>
 * 3. return the string to be put in the xml header for getXmlHeader <br>
 */
public interface IConfigurationTag
{
	public String toXmlStringStart();
	public String toXmlStringEnd();

	/**
	 * This function returns the xml string that should represent the _name of the tag
	 */
	public String getXmlElementName();

	/**
	 * This function returns the xml string that should be used as the header of the element in the tag
	 * (e.g. a namespace declaration)
	 */
	public String getXmlHeader();

	/**
	 * This function returns if all tag attributes would be enclosed in <attribute-name>value</attribute-name>
	 * e.g.  <BR>
	 * <Tag attributename1="attributevalue1" />   <BR>
	 * or  <BR>
	 * <Tag>    <BR>
	 * 		<attributename2>value1</attributename2>    <BR>
	 * </Tag>    <BR>
	 */
	public boolean showAttributesAsElements();
}
