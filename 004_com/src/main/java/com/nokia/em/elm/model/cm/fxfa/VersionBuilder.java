package com.nokia.em.elm.model.cm.fxfa;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This is a class that for a given equipment, 
 * software and version, will provide the xml
 * elements that define the cm template for parsing
 * and transforming config into poseidon.
 */
public final class VersionBuilder {
	
    static Logger logger = Logger.getLogger(VersionBuilder.class);

	private static final String unit_tag = "unit";
	
	private static final String software_tag = "software";

	private static final String version_tag = "version";

	private static final String label_attr = "label";
	
	private Element rootElement = null;

	
	public VersionBuilder() {
		// The root is null when versiondb.xml is missing or unreadable, and getSoftwareElement
		// then fails on it.
		rootElement = loadVersionXML();
	}
	
	public Element loadVersionXML() {
			
		// read the templates

		SAXBuilder builder = new SAXBuilder();

		// versions

		Document versionDoc = null;
		
		String resourcePath = "com/nokia/em/elm/model/cm/fxfa/templates/versiondb.xml";

		Element resultRoot = null;
		
		try {
			logger.info("Importing cm versiondb xml.");
			InputStream is = null;
			is = getClass().getClassLoader().getResourceAsStream(resourcePath);
			// A missing resource is logged and yields null instead of throwing.
			if (is == null) {
				logger.fatal("Could not load the cm versiondb.xml");
				return null;
			}
			versionDoc = builder.build(is);
			resultRoot = versionDoc.getRootElement();
		} catch (JDOMException e) {
			logger.fatal("JDom problem, could not read cm versiondb");
		} catch (IOException e) {
			logger.fatal("IO problem, could not open cm versiondb");
		}
		return resultRoot;
	}

	protected Element getSoftwareElement(String equipment, String software) {
		Element result = null;
		Element element = null;
		
		element = findFirstElement(rootElement, unit_tag, label_attr, equipment);
		if (element != null) {
			result = findFirstElement(element, software_tag, label_attr, software);
		}
		return result;
	}
	
	protected Element findFirstElement(Element e, String tag, String attr, String value) {
		// Sequential search for the first child whose attribute equals the value, ignoring case (no regex).
		Element result = null;
		List matches = e.getChildren(tag);
		for(Object o : matches) {
			Element element = (Element)o;
			// An absent attribute counts as "" so it can never match a non-empty value.
			if (0 == element.getAttributeValue(attr, "").compareToIgnoreCase(value)) {
				result = element;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Get a cm template based on equipment, software and version.
	 * 
	 * @param equiplabel - equipment label, for instance "BTSFIU"
	 * @param swissuelabel - software issue label, for instance "3.0"
	 * @param cmlabel - cm label for requested version, for instance "2.0"
	 * @return xml of requested version, null if nothing suitable found.
	 */
	public String getCMTemplate(String equiplabel, String swissuelabel, String cmlabel) {
				
		String result = null;
		Element swElement = null;
		swElement = getSoftwareElement(equiplabel, swissuelabel);
		Element element = null;
		// An empty software element, or one not found, yields null.
		if (swElement != null && swElement.getChildren().size() > 0) {
			List children = swElement.getChildren(version_tag);
			for(Object o : children) {
				element = (Element)o;
				String attr = element.getAttributeValue(label_attr);
				if (attr != null) {
					// An exact label match, ignoring case, is preferred over any wildcard.
					if (attr.equalsIgnoreCase(cmlabel)) {
						return element.getValue();
					}
				}
			}
			// we have a wildcard or a failure
			List matches = new ArrayList();
			matches.addAll(children);
			// sort by label, highest first
			Collections.sort(matches, new Comparator() {
			    public int compare(Object arg0, Object arg1) {
			    	int result = 0;
			    	if (arg0 instanceof Element && arg1 instanceof Element) {
			    		Element e1 = (Element)arg0;
			    		Element e2 = (Element)arg1;
			    		// Sorting is by text, highest first, so "10.0" sorts below "9.0"; every
			    		// version child needs a label or this throws.
			    		result = e2.getAttributeValue(label_attr).compareToIgnoreCase(e1.getAttributeValue(label_attr));
			    	}
			        return result;
			    }
			});
			// the wildcard "**" requests the highest version
			if (cmlabel.startsWith("**")) {
				element = (Element)matches.get(0);
				return element.getValue();
			}
			// otherwise, find a wildcard version of the same category
			for(Object o : matches) {
				element = (Element)o;
				String attr = element.getAttributeValue(label_attr);
				if (attr != null) {
					if (attr.contains("*")) {
						// Only the first character counts as the category, e.g. "2.3" matches
						// "2.*"; an empty cmlabel throws here.
						if (attr.startsWith(cmlabel.substring(0, 1))) {
							return element.getValue();
						}
					}
				}
			}
			// try to load a wildcard version from the highest lower category
			for(Object o : matches) {
				element = (Element)o;
				String attr = element.getAttributeValue(label_attr);
				if (attr != null) {
					if (attr.contains("*")) {
            			 // Check version lexicographically if it is a wildcard element
						int result1 = cmlabel.substring(0, 1).compareTo(attr.substring(0, 1));
						if (result1 > 0) 
							return element.getValue();
					}
				}
			}
			
		}

		// Reaching here means no match, so null is returned.
		return result;
	}

}
