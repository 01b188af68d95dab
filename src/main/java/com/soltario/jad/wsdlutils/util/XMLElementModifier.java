/*
 * Fills XML templates with values in two ways and returns the filled XML as a string.
 * fillXMLElementTemplate swaps text placeholders (a parameter name plus VALUE_SUFFIX) for escaped
 * values. fillXMLTemplateWithValues parses the template into a DOM and sets text at XPath
 * locations, calling addNodesAsNecessary2 to build missing elements before it looks a path up
 * again. createDomAsString serializes that DOM. Both fill paths finish with
 * replaceEmptyParameters, which uses the shared static pattern p to blank every placeholder that
 * no value filled. getLocalPart and wrapWithRootElements are string helpers that strip prefixes
 * and namespace declarations, or add two enclosing elements.
 */
package com.soltario.jad.wsdlutils.util;

import com.soltario.jad.wsdlutils.exception.InvalidParameterException;
import com.soltario.logging.LogWrapper;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLElementModifier {

	/**
	 * A placeholder is a parameter name followed by this suffix, so the key "reference" is looked
	 * up as "reference" plus the suffix.
	 */
	public static final String VALUE_SUFFIX = "___value_____";

	/**
	 * Matches a whole element text made of an element name (letters, digits, underscores, ...)
	 * plus the suffix.
	 */
	public static Pattern p = Pattern.compile(">([^<>]*"+VALUE_SUFFIX+")<");
	
	/**
	 * Replaces only the first occurrence of each key's placeholder, using the first string of its
	 * value array. A key with no placeholder throws InvalidParameterException naming that key.
	 */
	public static String fillXMLElementTemplate(String xmlTemplate, Map<String, String[]> parameteres) throws InvalidParameterException {
		StringBuffer input = new StringBuffer(xmlTemplate);
		for(Iterator<Entry<String, String[]>> it = parameteres.entrySet().iterator(); it.hasNext();) {
			Entry<String, String[]> entry = it.next();
			String toReplace = entry.getKey() + VALUE_SUFFIX;
			int index = input.indexOf(toReplace);
			if (index == -1) {
				throw new InvalidParameterException(entry.getKey());
			}
			// The ampersand is escaped first so the entities made by the later replacements are
			// not escaped again, e.g. a<b&c becomes a&lt;b&amp;c.
			input.replace(index, index+toReplace.length(), entry.getValue()[0].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
			// Removes the entry from the caller's map, so after a successful call the map is
			// empty, and after a throw the earlier keys are already gone.
			it.remove();
		}
		return replaceEmptyParameters(input.toString());
	}

	/**
	 * Only text that is wholly a placeholder between > and < matches, e.g. <d>description plus
	 * suffix</d> becomes <d></d>; with no match the input comes back unchanged.
	 */
	public static String replaceEmptyParameters(String input) {
		Matcher m = p.matcher(input);
		if (m.find()) { //unfilled placeholders remain
			input = m.replaceAll("><");
		}
		return input;
	}

	/**
	 * The first regex drops a word-and-colon prefix after < or </, e.g. </ns1:item> becomes
	 * </item>; the second removes whitespace-led xmlns attributes with double-quoted values.
	 */
	public static String getLocalPart(String input) {
		return input.
			replaceAll("(</?)(\\w+:)", "$1").
			replaceAll("\\sxmlns[^\"]+\"[^\"]+\"", "");
	}
	
	/**
	 * Gives a fragment with several top-level elements a single root, e.g. <a/><b/> becomes
	 * <wrapper><root><a/><b/></root></wrapper>.
	 */
	public static String wrapWithRootElements(String input) {
		return "<wrapper><root>" + input + "</root></wrapper>";
	}

	/**
	 * Keys are absolute XPath paths starting with '/', values are element text. Returns null if a
	 * path still matches nothing after node creation.
	 */
	public static String fillXMLTemplateWithValues(String xmlTemplate, Map<String, String> values) throws Exception {
		String result = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness makes getNamespaceURI, getPrefix and getLocalName return values; the
		// local-name counting in addNodesAsNecessary2 depends on it.
		factory.setNamespaceAware(true); 
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The template is read directly as characters.
		Document doc = builder.parse(new InputSource(new StringReader(xmlTemplate)));
		
		// The prefix and namespace come from the document's root element. A root in a default
		// namespace is named through the prefix "root"; a root in no namespace needs none.
		final String ns = doc.getDocumentElement().getNamespaceURI();
		// For <type1:loanApprovalResponse xmlns:type1=...> the prefix is type1. A
		// default-namespace root gets "root", because XPath cannot match a namespaced name without
		// a prefix. With no namespace and no prefix, nsPrefix stays null.
		final String nsPrefix = doc.getDocumentElement().getPrefix() != null || ns == null ? doc.getDocumentElement().getPrefix() : "root";
		XPathFactory xpathFactory = XPathFactory.newInstance();
		XPath xpath = xpathFactory.newXPath();
		xpath.setNamespaceContext(new NamespaceContext() {
		      public String getNamespaceURI(String prefix) {
		    	  // Only the chosen prefix resolves to the root namespace; every other prefix maps
		    	  // to the empty string.
		    	  if (prefix.equals(nsPrefix)) {
		    		  return ns;
		    	  }
		    	  return "";
		      }
		      // Dummy implementation - not used!
		      public Iterator getPrefixes(String val) {
		        throw new UnsupportedOperationException("No need to support");
		      }
		      // Dummy implemenation - not used!
		      public String getPrefix(String uri) {
		        throw new UnsupportedOperationException ("No need to support");
		      }
		    });
		for (Entry<String, String> entry : values.entrySet()) {			
			String path = entry.getKey();
			String value = entry.getValue();
			// Only the first step gets the prefix: /loanApprovalResponse/reference becomes
			// /type1:loanApprovalResponse/reference, because substring(1) drops the leading slash
			// and unprefixed child steps match children in no namespace.
			path = nsPrefix == null ? path : "/"+nsPrefix+":"+path.substring(1);
			XPathExpression expr = xpath.compile(path);
			Node node = (Node) expr.evaluate(doc, XPathConstants.NODE);
			if (node != null) {
				// setTextContent replaces all children of the first matching node with one text
				// node.
				node.setTextContent(value);
			}
			else {
				// Even when creation reports false, the path is looked up again, and that second
				// lookup decides the outcome.
				if (!addNodesAsNecessary2(doc, xpath, path)) {
					LogWrapper.error("XMLElementModifier.fillXMLTemplateWithValues - something wrong with the path " + entry.getKey(), new Object[] {});
				}
				node = (Node) expr.evaluate(doc, XPathConstants.NODE);
				if (node != null) {
					node.setTextContent(value);
				}
				else { //something is wrong
					// On failure the partly filled document is only traced and the caller receives
					// null rather than an exception.
					String docAsAtring = createDomAsString(doc);
					LogWrapper.error("XMLElementModifier.fillXMLTemplateWithValues - something went wrong with XML filling.", new Object[] {});
					LogWrapper.trace("Generated Document\n" + docAsAtring);
					return null;
				}
			}
		}
		result = createDomAsString(doc);
		
		return replaceEmptyParameters(result);
	}
	
	protected static String createDomAsString(Document doc) throws Exception{
		DOMSource domSource = new DOMSource(doc);
		   StringWriter writer = new StringWriter();
		   StreamResult streamResult = new StreamResult(writer);

		   TransformerFactory tf = TransformerFactory.newInstance();
		   // A transformer with no stylesheet and no output properties copies the DOM to the
		   // writer as is.
		   Transformer transformer = tf.newTransformer();
		   transformer.transform(domSource, streamResult);

		   String result = writer.toString();
		   return result;
	}
	
	/**
	 * Splits at the last slash, e.g. .../rejectionReason[3]/reason gives the parent
	 * .../rejectionReason[3] and the leaf reason. A missing parent is created first by recursion,
	 * so ancestors are built outermost first. Returns false when there is no slash or the parent
	 * cannot be made.
	 */
	protected static boolean addNodesAsNecessary2(Document doc, XPath xpath, String path) throws Exception{
		int lastSlash = path.lastIndexOf('/');
		if (lastSlash == -1) {
			return false;
		}
		String pathToParent = path.substring(0, lastSlash);
		String pathToCreate = path.substring(lastSlash+1);
		XPathExpression expr = xpath.compile(pathToParent);
		Node parentNode = (Node) expr.evaluate(doc, XPathConstants.NODE);
		if (parentNode == null) { //if we have really complex path and this parent doesn't exists we'll try to create it as well
			if (!addNodesAsNecessary2(doc, xpath, pathToParent)) {
				return false;
			}
			parentNode = (Node) expr.evaluate(doc, XPathConstants.NODE);
			if (parentNode == null) {
				return false;
			}
		}
		// responseDescription[5] splits into responseDescription and 5, and a name with no
		// brackets stays one part; a non-numeric predicate makes parseInt throw
		// NumberFormatException.
		String [] splitted = pathToCreate.split("\\[|\\]");
		if (splitted.length == 1) { //just to create a new node
			// The new element has no namespace and is appended after the parent's existing
			// children.
			Node child = doc.createElementNS(null, pathToCreate);
			parentNode.appendChild(child);
		}
		else { //there is index in the name
			Node nextSibling = null;
			int exist = 0;
			
			NodeList children = parentNode.getChildNodes();
			Node lastOccurrence = null;
			int length = children.getLength();
			for (int childIndex = 0; childIndex < length; childIndex++) {
				Node node = children.item(childIndex);
				// Same-named children are counted by local name only, and the last one is
				// remembered.
				if ((node.getLocalName() != null) && node.getLocalName().equals(splitted[0])) {
					lastOccurrence = node;
					exist++;
				}
			}
			if (lastOccurrence != null) {
				// New elements go right after the last same-named sibling; if there is none,
				// nextSibling stays null and insertBefore appends.
				nextSibling = lastOccurrence.getNextSibling();
			}
			int nodeIndex = Integer.parseInt(splitted[1]);
			
			// Creates elements until nodeIndex exist, e.g. two existing responseDescription and
			// [5] add three more; an index no greater than the count adds nothing.
			while (exist < nodeIndex) {
				Node child = doc.createElementNS(null, splitted[0]);
				parentNode.insertBefore(child, nextSibling);
				exist++;
			}
			
		}
		return true;
	}
	
	/**
	 * Returns the node after the last child with this local name, or null when there is no such
	 * child or it is the last child.
	 */
	protected static Node findNextSibling(Node parentNode, String nodeName) {
		Node nextSibling = null;
		
		NodeList children = parentNode.getChildNodes();
		Node lastOccurrence = null;
		int length = children.getLength();
		for (int childIndex = 0; childIndex < length; childIndex++) {
			Node node = children.item(childIndex);
			if ((node.getLocalName() != null) && node.getLocalName().equals(nodeName)) {
				lastOccurrence = node;
			}
		}
		if (lastOccurrence != null) {
			nextSibling = lastOccurrence.getNextSibling();
		}
		return nextSibling;
	}
	
	
	/**
	 * With the prefixed template, rejectionReason[3]/reason adds two rejectionReason elements
	 * after the existing one and then a reason under the third, and the result is printed.
	 */
	public static void main(String [] args) throws Exception {
		String resp = "<type1:loanApprovalResponse xmlns:type1=\"http://schemas.active-endpoints.com/sample/LoanRequest/2008/02/loanRequest.xsd\"><reference>reference___value_____</reference><responseToLoanRequest>approved</responseToLoanRequest><responseDescription>value1</responseDescription><responseDescription>value2</responseDescription><rejectionReason><reason>lowCredit</reason><description>description___value_____</description></rejectionReason></type1:loanApprovalResponse>";
		String resp1 = "<loanApprovalResponse><reference>reference___value_____</reference><responseToLoanRequest>approved</responseToLoanRequest><responseDescription>responseDescription___value_____</responseDescription><rejectionReason><reason>lowCredit</reason><description>description___value_____</description></rejectionReason></loanApprovalResponse>";
		String output =  "{" +
			"/loanApprovalResponse/reference:/loanApprovalResponse/responseToLoanRequest:declined" +
			"/loanApprovalResponse/responseDescription:ddd3" +
			"/loanApprovalResponse/rejectionReason/reason:loanValue"+
			"/loanApprovalResponse/rejectionReason/description:ggg4"+
			"}";
		
		Map<String, String> values = new HashMap<String, String>();
		values.put("/loanApprovalResponse/reference","some new reference");
		values.put("/loanApprovalResponse/responseDescription","some new value1");
		values.put("/loanApprovalResponse/responseDescription[2]","some new value2");
		values.put("/loanApprovalResponse/responseDescription[5]","some new value3");
		values.put("/loanApprovalResponse/rejectionReason[3]/reason","loan     Value");
		values.put("/loanApprovalResponse/rejectionReason[2]/reason","good credit");
		
		
		String out = fillXMLTemplateWithValues(resp, values);
		System.out.println(out);
		
	}
}
