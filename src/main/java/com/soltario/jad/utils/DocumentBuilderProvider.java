package com.soltario.jad.utils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Hands out DocumentBuilder instances created from shared factories, one
 * validating and one non-validating. Creation of the builders is synchronized.
 */
public class DocumentBuilderProvider {

	/**
	 * The Document builder factory with validation.
	 */
	private static DocumentBuilderFactory documentBuilderFactoryWithValidation = DocumentBuilderFactory.newInstance();
	
	/** The document builder factory without validation. */
	private static DocumentBuilderFactory documentBuilderFactoryWithoutValidation;

	/**
	 * This block initiates both Document Builder factories depending on the way they
	 * handle validation.
	 */
	static {
		// Both factories are namespace aware, so they parse alike apart from validation.
		documentBuilderFactoryWithValidation.setValidating(true);
		documentBuilderFactoryWithValidation.setNamespaceAware(true);
		documentBuilderFactoryWithoutValidation = DocumentBuilderFactory.newInstance();
		documentBuilderFactoryWithoutValidation.setValidating(false);
		documentBuilderFactoryWithoutValidation.setNamespaceAware(true);
		// Both factories have external entities turned off.
		disableExternalEntities(documentBuilderFactoryWithValidation);
		disableExternalEntities(documentBuilderFactoryWithoutValidation);
	}

	/**
	 * Turns off resolution of external entities where the parser supports it.
	 *
	 * @param factory the factory to configure
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		try {
			// Both features are set in one try, so if the first is unsupported the second is never
			// attempted.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features; keep its defaults
		}
	}

	/**
	 * Retrieves a document builder without validation.
	 * @return DocumentBuilder
	 */
	public static DocumentBuilder getDocumentBuilder() {
		return DocumentBuilderProvider.getDocumentBuilder(false);
	}
	
	/**
	 * Gets the document builder.
	 *
	 * @param validate the validate
	 * @return the document builder
	 */
	public static DocumentBuilder getDocumentBuilder(boolean validate) {
		return getDocumentBuilderInternal(validate);
	}

	/**
	 * Creates a DocumentBuilder from the matching factory, synchronized.
	 * @param validate boolean
	 * @return DocumentBuilder, or null if it could not be created
	 */
	public static synchronized DocumentBuilder getDocumentBuilderInternal(boolean validate) {
		// The factories are shared and not guaranteed thread-safe, so builder creation is
		// serialized; each call returns a new builder for that caller alone.
		DocumentBuilder documentBuilder;
		try {
			// If it will have the document validated or not.
			if (validate) {
				documentBuilder = documentBuilderFactoryWithValidation.newDocumentBuilder();
			} else {
				documentBuilder = documentBuilderFactoryWithoutValidation.newDocumentBuilder();
			}
		} catch (ParserConfigurationException e) {
			// Callers must handle null; the configuration error is dropped without logging.
			documentBuilder = null;
		}

		return documentBuilder;
	}
}
