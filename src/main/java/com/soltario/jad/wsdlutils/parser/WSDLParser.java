package com.soltario.jad.wsdlutils.parser;

import com.soltario.jad.wsdlutils.data.RequestParameters;
import com.soltario.jad.wsdlutils.exception.NoOperationExistsException;
import com.soltario.jad.wsdlutils.exception.NoServiceExistsException;
import com.soltario.jad.wsdlutils.exception.OperationNotFoundException;
import com.soltario.logging.LogWrapper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.ServiceNotFoundException;

import org.apache.log4j.Level;
import org.ow2.easywsdl.schema.api.ComplexType;
import org.ow2.easywsdl.schema.api.Element;
import org.ow2.easywsdl.schema.api.Enumeration;
import org.ow2.easywsdl.schema.api.Extension;
import org.ow2.easywsdl.schema.api.Restriction;
import org.ow2.easywsdl.schema.api.SimpleType;
import org.ow2.easywsdl.schema.api.Type;
import org.ow2.easywsdl.schema.api.absItf.AbsItfGroup;
import org.ow2.easywsdl.wsdl.WSDLFactory;
import org.ow2.easywsdl.wsdl.api.Binding;
import org.ow2.easywsdl.wsdl.api.Description;
import org.ow2.easywsdl.wsdl.api.Endpoint;
import org.ow2.easywsdl.wsdl.api.Input;
import org.ow2.easywsdl.wsdl.api.InterfaceType;
import org.ow2.easywsdl.wsdl.api.Operation;
import org.ow2.easywsdl.wsdl.api.Output;
import org.ow2.easywsdl.wsdl.api.Part;
import org.ow2.easywsdl.wsdl.api.Service;
import org.ow2.easywsdl.wsdl.api.WSDLReader;

/**
 * This class is uses easywsdl to parse WSDL files and extract
 * from them information needed for allowing to invoke web-service
 * operations.
 * 
 *
 */
public class WSDLParser {
	
	// we define this blank string to produce nice output of the generator XML templates.
	// one can change also to have no pretty output by change this string to ""
	private static String PRETTY = "  ";
	
	/**
	 * This function generates an XML template for a service operation request given the
	 * WSDL and the request parameters.
	 * 
	 * @param wsdlPath
	 * @param rp
	 * @return XML Template for the given inputs
	 * @throws Exception
	 */
	public static ElementInfo createInputXMLTemplate(URL wsdlPath, RequestParameters rp) throws Exception {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
                    LogWrapper.debug("WSDLParser.createInputXMLTemplate. URL: " + wsdlPath + ", " + rp);
                }

		WSDLReader reader;
		ElementInfo elementInfo = new ElementInfo();
		reader = WSDLFactory.newInstance().newWSDLReader();
		Description desc;
		desc = reader.read(wsdlPath);
			
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
                    LogWrapper.debug("WSDLParser: Searching definition of service: " + rp.getServiceName());
                }
		// Names are matched ignoring case, and a name with no match throws instead of returning
		// null.
		Service service = findService(desc,rp.getServiceName());
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
                    LogWrapper.debug("WSDLParser: Searching definition of operation: " + rp.getOperationName());
                }
		Operation operation = findOperation(service,rp.getOperationName());
			
		Element element = findInputElement(operation);

		// If the input has no element, the result stays empty instead of failing.
		if (element != null){
			Type type = element.getType();								
			// Only ComplexType takes the complex path; every other type is written as simple. The
			// root gets its namespace and no indent.
			if (type instanceof ComplexType){
				createComplexType(elementInfo, element, true,"");
			} else {
				createSimpleType (elementInfo, element, true,"");
			}
		}
		return elementInfo;
	}

	/**
	 * This function generates an XML template for a service operation response
	 * given the WSDL.
	 * 
	 * @param wsdlPath
	 * @return XML template for the operation output.
	 * @throws Exception
	 */
	public static ElementInfo createOutputXMLTemplate(URL wsdlPath) throws Exception {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
                    LogWrapper.debug("WSDLParser.createOutputXMLTemplate. URL: " + wsdlPath);
                }
		
		WSDLReader reader;
		ElementInfo elementInfo = new ElementInfo();		
		reader = WSDLFactory.newInstance().newWSDLReader();
		Description desc;
		desc = reader.read(wsdlPath);
				
		// With no name, the first service is used. If there are no services, findService returns
		// null and the first operation of the first interface is used instead.
		Service service = findService(desc);
		Operation operation = null;
		if (service == null){
			operation = findOperation(desc);
		} else {
			operation = findOperation(service);
		}
		
		Element element = findOutputElement(operation);

		if (element != null){
			Type type = element.getType();								
			if (type instanceof ComplexType){
				createComplexType(elementInfo, element, true,"");
			} else {
				createSimpleType (elementInfo, element, true,"");
			}
		}
		return elementInfo;
	}

	/**
	 * Writes an element of complex type: an opening tag, one entry per child element of its
	 * sequence, all or choice (or of its complex content's extension), then a closing tag. In the
	 * metadata it becomes an object with a members array.
	 */
	protected static void createComplexType (ElementInfo elementInfo,
			Element element,
			boolean appendNamespace,
			String tab){
		ComplexType complexType = (ComplexType) element.getType();
		// The members are those of the type's sequence, all or choice. A type of complex content
		// takes those of its extension's base type first, then those of the extension's sequence.
		List<Element> elements = new ArrayList<Element>();
		for (Type type = complexType; type instanceof ComplexType; ) {
			ComplexType t = (ComplexType) type;
			Extension extension = t.hasComplexContent() ? t.getComplexContent().getExtension() : null;
			AbsItfGroup<Element> group = extension != null ? extension.getSequence() : t.hasSequence() ? t.getSequence() : t.hasAll() ? t.getAll() : t.getChoice();
			if (group != null) {
				elements.addAll(0, group.getElements());
			}
			type = extension != null ? extension.getBase() : null;
		}
			
		elementInfo.appendToMetadata(tab + "{" + "\"name\"" + ":" + "\"" + element.getQName().getLocalPart() + "\"" + ", \"complex\":true, \"xmlns\":");

		// Only the root carries a namespace; nested elements are written with no prefix or xmlns.
		if (appendNamespace){
			// prepend type1 for using prefix in output template. 
			elementInfo.appendToXMLTemplate("<" + "type1:" + element.getQName().getLocalPart() + " xmlns:type1=\"" + element.getQName().getNamespaceURI() + "\">\n");
			elementInfo.appendToMetadata("\"" + element.getQName().getNamespaceURI() + "\"");
		} else {
			elementInfo.appendToXMLTemplate(tab + "<" + element.getQName().getLocalPart() + ">\n");
			elementInfo.appendToMetadata("null");
		}
		
		elementInfo.appendToMetadata(", \"minOccurs\":" + element.getMinOccurs());
                // unbounded has no number, so it is stored as Short.MAX_VALUE (32767); any other
                // value is printed as given.
                elementInfo.appendToMetadata(", \"maxOccurs\":" + (element.getMaxOccurs().equals("unbounded") ? Short.MAX_VALUE : element.getMaxOccurs()) + "");
		elementInfo.appendToMetadata(", \"nillable\":" + element.isNillable());
		elementInfo.appendToMetadata(",\n" + tab + " \"members\":[\n");
		
		// Every member except the last is followed by a comma, so three members give two commas
		// and none trails. For an empty sequence lastIndex is -1, and the members array stays
		// empty.
		int lastIndex = elements.size()-1;
		Element e = null;
		for (int i=0; i<lastIndex; i++){
			// append for each element the metadata and xml template 
			e = elements.get(i);
			addElementInfo(elementInfo, e, tab + PRETTY);
			elementInfo.appendToMetadata(",\n");
		}
		// add the last element and close the complex definition.
		if (lastIndex >= 0){
			e = elements.get(lastIndex);
			addElementInfo(elementInfo, e, tab + PRETTY);
		}
		elementInfo.appendToMetadata("\n");
		
		if (appendNamespace){
			elementInfo.appendToXMLTemplate(tab + "</" + "type1:" + element.getQName().getLocalPart() + ">");
		} else {
			elementInfo.appendToXMLTemplate(tab + "</" + element.getQName().getLocalPart() + ">");
		}
		elementInfo.appendToMetadata(tab + "]}\n");
	}
	
	protected static void addElementInfo (ElementInfo elementInfo,
			Element element,
			String tab){
		Type type = element.getType();								
		if (type instanceof SimpleType){
			createSimpleType (elementInfo, element, false,tab);
		} else {
			createComplexType (elementInfo, element, false,tab);
			// A complex child's closing tag has no newline after it, so one is added here; simple
			// children already end with one.
			elementInfo.appendToXMLTemplate("\n");
		}
	}
	

	/**
	 * Writes an element of simple type. Its tag text is the local name plus a fixed marker, for
	 * example amount___value_____, and its metadata holds occurrence limits and type.
	 */
	protected static void createSimpleType (ElementInfo elementInfo,
			Element element,
			boolean appendNamespace,
			String tab){

		String localName = element.getQName().getLocalPart(); 
		elementInfo.appendToMetadata(tab + "{\"name\":" + "\"" + localName + "\"" + ", \"complex\":false, \"xmlns\":");
		
		if (appendNamespace){
			elementInfo.appendToXMLTemplate("<" + localName + " xmlns=\"" + element.getQName().getNamespaceURI() + "\">");
			elementInfo.appendToMetadata("\"" + element.getQName().getNamespaceURI() + "\"");
		} else {
			elementInfo.appendToXMLTemplate(tab + "<" + localName + ">");
			elementInfo.appendToMetadata("null");
		}
		
		elementInfo.appendToXMLTemplate(localName+"___value_____");
		elementInfo.appendToXMLTemplate("</" + localName + ">\n");
		
		elementInfo.appendToMetadata(", \"minOccurs\":" + element.getMinOccurs());
                elementInfo.appendToMetadata(", \"maxOccurs\":" + (element.getMaxOccurs().equals("unbounded") ? Short.MAX_VALUE : element.getMaxOccurs()) + "");
		elementInfo.appendToMetadata(", \"nillable\":" + element.isNillable());

		SimpleType simpleType = (SimpleType) element.getType();
		Restriction restriction = simpleType.getRestriction();
		List<Enumeration> enumerations = restriction != null ? restriction.getEnumerations() : Collections.<Enumeration>emptyList();
		int size = enumerations.size();
		// Enumerated values make the type options, with each value in its own one-item array: A
		// and B give [["A"],["B"]]. Otherwise the simple type's local name is used as the type, or,
		// for a type declared in the element with no name, the local name of its restriction's base;
		// a list or union has no restriction, and its base is anySimpleType.
		if (size > 0){
			int lastIndex = size-1;
			Enumeration enumeration = null;
			elementInfo.appendToMetadata(", \"type\":\"options\", \"values\":[");
			for (int i= 0; i<lastIndex; i++){
				enumeration = enumerations.get(i);
				elementInfo.appendToMetadata("[\"" + enumeration.getValue() + "\"],");
			}
			enumeration = enumerations.get(lastIndex);
			elementInfo.appendToMetadata("[\"" + enumeration.getValue() + "\"]"+"]");
		} else {
			elementInfo.appendToMetadata(", \"type\":\"" + (simpleType.getQName() != null ? simpleType.getQName().getLocalPart() : restriction != null ? restriction.getBase().getLocalPart() : "anySimpleType") + "\"");
		}
		elementInfo.appendToMetadata("}");
	}
		
	/**
	 * The element is taken from the first message part declared by an element when there are
	 * parts (the template has one root, so later parts and parts declared by type are left out),
	 * otherwise from the input itself; the result may be null.
	 */
	protected static Element findInputElement(Operation operation){
		Element element = null;
		List<Part> parts = operation.getInput().getParts();
		if (parts == null){
			element = operation.getInput().getElement();
		} else {
			for (Part part : parts) {
				element =part.getElement();
				if (element != null) {
					break;
				}
			}
		}
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)){
			if (element != null){
				LogWrapper.debug("WSDLParser: Found Input Element: " + element.getQName().getLocalPart());
			} else {
				LogWrapper.debug("WSDLParser: Found Input Element: null");
			}
		}
		return element;
	}
	
	/**
	 * Works like findInputElement but reads the operation output.
	 */
	protected static Element findOutputElement(Operation operation){
		Element element = null;
		List<Part> parts = operation.getOutput().getParts();
		if (parts == null){
			element = operation.getOutput().getElement();
		} else {
			for (Part part : parts) {
				element =part.getElement();
				if (element != null) {
					break;
				}
			}
		}
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)){
			if (element != null){
				LogWrapper.debug("WSDLParser: Found Output Element: " + element.getQName().getLocalPart());
			} else {
				LogWrapper.debug("WSDLParser: Found Output Element: null");
			}
		}

		return element;
	}
	
	
	protected static Operation findOperation(Description desc) 
		throws OperationNotFoundException, NoOperationExistsException {
		return findOperation(desc,null);
	}

	/**
	 * With no name, only the first operation of the first interface is considered. With a name,
	 * every interface is searched ignoring case and the first match is returned. The names seen
	 * are logged before OperationNotFoundException is thrown.
	 */
	protected static Operation findOperation(Description desc, String operationName) 
		throws OperationNotFoundException, NoOperationExistsException {
		StringBuffer logging = new StringBuffer();
		
		List<InterfaceType> interfaces = desc.getInterfaces();
		if (interfaces.size() == 0){
			throw new NoOperationExistsException();
		}

		if (operationName == null){
			List<Operation> operations = interfaces.get(0).getOperations();
			if (operations.size() == 0){
				throw new NoOperationExistsException();
			}
			return operations.get(0);
		}
		
		for (InterfaceType interfaceType : interfaces) {
			List<Operation> operations = interfaceType.getOperations();
		
			for (Operation op : operations) {
				logging.append(op.getQName().getLocalPart() + "\n");
				
				if (op.getQName().getLocalPart().equalsIgnoreCase(operationName)) {
					if (LogWrapper.isEnabledFor(0, Level.DEBUG)){
						LogWrapper.debug("WSDLParser: Found the operation: " + op.getQName().getLocalPart());
					}
					return op;
				}
			}
		}
		LogWrapper.error("WSDLParser: could not find operation: " + operationName + " from following operations:\n" + logging);
		throw new OperationNotFoundException(operationName);
	}

	protected static Operation findOperation(Service service) 
		throws OperationNotFoundException, NoOperationExistsException {
		return findOperation(service,null);
	}

	/**
	 * Only operations reached through the bindings of the service endpoints are searched. With no
	 * name, the first endpoint decides: its first operation is returned, or
	 * NoOperationExistsException is thrown. A service with no endpoints ends in
	 * OperationNotFoundException.
	 */
	protected static Operation findOperation(Service service, String operationName) 
		throws OperationNotFoundException, NoOperationExistsException {
		StringBuffer logging = new StringBuffer();
		List<Endpoint> endpoints = service.getEndpoints();
						
		for (Endpoint endpoint : endpoints) {
			Binding binding = endpoint.getBinding();
			InterfaceType interfaceType = binding.getInterface();
			List<Operation> operations = interfaceType.getOperations();

			if (operationName == null){
				if (operations.size() == 0){
					throw new NoOperationExistsException();
				}
				return operations.get(0);
			}
				
			for (Operation op : operations) {
				logging.append(op.getQName().getLocalPart() + "\n");
				
				if (op.getQName().getLocalPart().equalsIgnoreCase(operationName)) {
					if (LogWrapper.isEnabledFor(0, Level.DEBUG)){
						LogWrapper.debug("WSDLParser: Found the operation: " + op.getQName().getLocalPart());
					}
					return op;
				}
			}
		}
		LogWrapper.error("WSDLParser: could not find operation: " + operationName + " from following operations:\n" + logging);
		throw new OperationNotFoundException(operationName);
	}

	
	/**
	 * A description with no services gives null, so the caller can fall back to searching the
	 * interfaces.
	 */
	protected static Service findService(Description desc) throws ServiceNotFoundException {
		Service service = null;
		try {
			service = findService(desc,null);
		} catch (NoServiceExistsException ne){
			// we ignore this and return null
		}
		return service;
	}
	
	/**
	 * With no name, the first declared service is returned. Otherwise the first match ignoring
	 * case is returned, and any later services whose names differ only in case are never reached.
	 */
	protected static Service findService(Description desc, String serviceName) 
		throws ServiceNotFoundException, NoServiceExistsException {
		
		StringBuffer logging = new StringBuffer();

		List<org.ow2.easywsdl.wsdl.api.Service> services = desc.getServices();
		
		if (serviceName == null){
			if (services.size() == 0){
				throw new NoServiceExistsException();
			}
			return services.get(0);
		}
		
		for (Service s : services) {
			logging.append(s.getQName().getLocalPart() + "\n");
			
			if (s.getQName().getLocalPart().equalsIgnoreCase(serviceName)) {
				if (LogWrapper.isEnabledFor(0, Level.DEBUG)){
					LogWrapper.debug("WSDLParser: Found service: " + s.getQName().getLocalPart());
				}
				return s;
			}
		}
		LogWrapper.error("WSDLParser: could not find service " + serviceName + " from following services:\n" + logging);
		throw new ServiceNotFoundException(serviceName);
	}
	
	protected static String getElementSchema(Element element){
		String elementSchema = null;
		return elementSchema;
	}
	
	public static void main(String[] args) throws Exception{
		ElementInfo e = WSDLParser.createOutputXMLTemplate(new URL("http://203.0.113.10:8080/active-bpel/catalog/project_-c-_/loan/wsdl/loanApproval.wsdl"));
		System.out.println("XML Template:\n"+e.getElementXMLTemplate());
		System.out.println("Metadata:\n"+e.getElementMetadata());
	}
}
