/*
 * Collects an XML request or response template and its JSON-like metadata as WSDLParser walks a
 * schema element; the text only ever grows.
 */
package com.soltario.jad.wsdlutils.parser;

public class ElementInfo  {
	/**
	 * No reset exists; build each template with a fresh instance.
	 */
	private StringBuffer elementXMLTemplate = new StringBuffer();
	private StringBuffer elementMetadata = new StringBuffer();
		
	public void appendToXMLTemplate(String xmlPart) {
		elementXMLTemplate.append(xmlPart);
	}
	public void appendToMetadata(String metadata) {
		elementMetadata.append(metadata);
	}
		
	public String getElementXMLTemplate(){
		return elementXMLTemplate.toString();
	}
	public String getElementMetadata(){
		return elementMetadata.toString();
	}

	public String printInfo() {
		return "ElementInfo [elementXMLTemplate=" + elementXMLTemplate
				+ ", elementMetadata=" + elementMetadata + "]";
	}
}
