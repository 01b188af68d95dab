/*
 * Writes a small WSDL into a temporary file, with one port type whose single operation has an
 * output message of the given parts over the given schema, and checks the XML template or the JSON
 * metadata that WSDLParser.createOutputXMLTemplate builds for that output. TemporaryFolder gives
 * each test a new folder, so the fixed file name task.wsdl does not clash between tests.
 */
package com.soltario.jad.wsdlutils.parser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The output template of a task type, built from its WSDL (the output form of the human tasks). */
public class WSDLParserTest {

	/**
	 * A new folder is created before each test and deleted after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A WSDL whose one operation answers with a message of the given parts, over the given schema. */
	private URL wsdl(String schema, String parts) throws Exception {
		File file = folder.newFile("task.wsdl");
		OutputStream out = new FileOutputStream(file);
		// The schema declares its own simple type string in urn:t, so tns:string names it and not
		// xsd:string; the request message has no parts.
		out.write(("<definitions targetNamespace=\"urn:t\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:tns=\"urn:t\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><types><xsd:schema targetNamespace=\"urn:t\">"
				+ "<xsd:simpleType name=\"string\"><xsd:restriction base=\"xsd:string\"/></xsd:simpleType>" + schema
				+ "</xsd:schema></types><message name=\"request\"/><message name=\"response\">" + parts + "</message>"
				+ "<portType name=\"PT\"><operation name=\"op\"><input message=\"tns:request\"/><output message=\"tns:response\"/>"
				+ "</operation></portType></definitions>").getBytes("UTF-8"));
		// Closed before the URL is returned, so the whole document is on disk when the parser
		// reads it.
		out.close();
		return file.toURI().toURL();
	}

	@Test
	public void anExtendedTypeGivesTheMembersOfItsBaseThenItsOwn() throws Exception {
		// decision is a choice of approved or declined, and approval extends it with a sequence
		// holding note. Both choice branches come first, then note; each placeholder is the
		// element name followed by ___value_____, the root gets the prefix type1 bound to the
		// target namespace, and children are indented by two spaces.
		URL url = wsdl("<xsd:complexType name=\"decision\"><xsd:choice><xsd:element name=\"approved\" type=\"tns:string\"/>"
				+ "<xsd:element name=\"declined\" type=\"tns:string\"/></xsd:choice></xsd:complexType>"
				+ "<xsd:element name=\"approval\"><xsd:complexType><xsd:complexContent><xsd:extension base=\"tns:decision\">"
				+ "<xsd:sequence><xsd:element name=\"note\" type=\"tns:string\"/></xsd:sequence></xsd:extension>"
				+ "</xsd:complexContent></xsd:complexType></xsd:element>",
				"<part name=\"response\" element=\"tns:approval\"/>");
		assertEquals("<type1:approval xmlns:type1=\"urn:t\">\n  <approved>approved___value_____</approved>\n"
				+ "  <declined>declined___value_____</declined>\n  <note>note___value_____</note>\n</type1:approval>",
				WSDLParser.createOutputXMLTemplate(url).getElementXMLTemplate());
	}

	@Test
	public void aLaterPartDeclaredByTypeLeavesTheTemplateOfTheElementPart() throws Exception {
		// Two parts, the first by element and the second by type: the template stays that of the
		// element part, with its root in the default namespace and a trailing newline.
		URL url = wsdl("<xsd:element name=\"decision\" type=\"tns:string\"/>",
				"<part name=\"response\" element=\"tns:decision\"/><part name=\"note\" type=\"xsd:string\"/>");
		assertEquals("<decision xmlns=\"urn:t\">decision___value_____</decision>\n",
				WSDLParser.createOutputXMLTemplate(url).getElementXMLTemplate());
	}

	@Test
	public void aSimpleTypeWithoutANameIsTypedByItsRestrictionsBase() throws Exception {
		// The anonymous simple type restricts xsd:string, so the metadata type is string;
		// minOccurs and maxOccurs are 1 and nillable false, the schema defaults.
		URL url = wsdl("<xsd:element name=\"note\"><xsd:simpleType><xsd:restriction base=\"xsd:string\"><xsd:maxLength value=\"200\"/>"
				+ "</xsd:restriction></xsd:simpleType></xsd:element>", "<part name=\"response\" element=\"tns:note\"/>");
		assertEquals("{\"name\":\"note\", \"complex\":false, \"xmlns\":\"urn:t\", \"minOccurs\":1, \"maxOccurs\":1, \"nillable\":false, \"type\":\"string\"}",
				WSDLParser.createOutputXMLTemplate(url).getElementMetadata());
	}

	@Test
	public void aListTypeWithoutANameIsAnySimpleType() throws Exception {
		// The anonymous list of xsd:int is typed anySimpleType, not int.
		URL url = wsdl("<xsd:element name=\"codes\"><xsd:simpleType><xsd:list itemType=\"xsd:int\"/></xsd:simpleType></xsd:element>",
				"<part name=\"response\" element=\"tns:codes\"/>");
		assertEquals("{\"name\":\"codes\", \"complex\":false, \"xmlns\":\"urn:t\", \"minOccurs\":1, \"maxOccurs\":1, \"nillable\":false, \"type\":\"anySimpleType\"}",
				WSDLParser.createOutputXMLTemplate(url).getElementMetadata());
	}
}
