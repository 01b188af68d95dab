package com.soltario.jad.wsdlutils.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/** A task's output XML, filled from the template of its WSDL with the values of the output form. */
public class XMLElementModifierTest {

	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>";

	@Test
	public void aTemplateWhoseRootHasNoPrefixIsFilled() throws Exception {
		// the template of an output element of simple type: the root in a default namespace
		assertEquals(DECLARATION + "<decision xmlns=\"urn:t\">declined</decision>",
				XMLElementModifier.fillXMLTemplateWithValues("<decision xmlns=\"urn:t\">decision___value_____</decision>\n",
						Collections.singletonMap("/decision", "declined")));
		assertEquals(DECLARATION + "<approval><decision>declined</decision></approval>",
				XMLElementModifier.fillXMLTemplateWithValues("<approval><decision>decision___value_____</decision></approval>",
						Collections.singletonMap("/approval/decision", "declined")));
	}

	@Test
	public void aFieldLeftEmptyWhoseNameHasADigitIsEmpty() throws Exception {
		assertEquals(DECLARATION + "<type1:approval xmlns:type1=\"urn:t\"><decision>declined</decision><reason1></reason1></type1:approval>",
				XMLElementModifier.fillXMLTemplateWithValues("<type1:approval xmlns:type1=\"urn:t\"><decision>decision___value_____</decision>"
						+ "<reason1>reason1___value_____</reason1></type1:approval>", Collections.singletonMap("/approval/decision", "declined")));
	}
}
