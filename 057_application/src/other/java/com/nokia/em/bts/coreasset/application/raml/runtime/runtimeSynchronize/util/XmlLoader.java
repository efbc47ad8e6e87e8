/*
 * Builds a ConfigModel from an XML resource on the classpath. parseDocument walks the root's
 * children and hands each recognised section to parseElements or parseSettings. parseElements
 * turns element entries and their nested attribute entries into RamlElement and RamlAttribute
 * objects, with rules from RuntimeComponentRegistry. parseSettings adds registry synchronizers.
 * Any failure is logged, and the model filled so far is returned.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.SynchronizeRunner;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlAttribute;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlElement;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlLoader {

	public static ConfigModel parseDocument(String path) {
		ConfigModel configModel = new ConfigModel();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document document;
			// The ClassLoader lookup resolves the path from the classpath root; a missing resource
			// gives a null stream, parse then throws, and an empty model is returned.
			document = db.parse(SynchronizeRunner.class.getClassLoader().getResourceAsStream(path));
			Element root = document.getDocumentElement();

			NodeList nodeList = root.getChildNodes();

			// Child nodes include text and comment nodes; the name checks skip them.
			for (int i = 0; i < nodeList.getLength(); i++) {
				if ("".equals(nodeList.item(i).getNodeName())) {
					parseElements(nodeList.item(i).getChildNodes(), configModel);
				} else if ("".equals(nodeList.item(i).getNodeName())) {
					parseSettings(nodeList.item(i).getChildNodes(), configModel);
				}
			}
		} catch (Exception e) {
			// The exception is logged rather than rethrown, so callers receive a model, possibly
			// partial.
			Logger.getLogger(SynchronizeRunner.class).error("", e);
		}
		return configModel;
	}

	private static final String attributeNode = "";
	private static void parseElements(NodeList nodeList, ConfigModel configModel) {

		for (int i = 0; i < nodeList.getLength(); i++) {
			if (elementNode.equals(nodeList.item(i).getNodeName())) {
				Node n = nodeList.item(i);
				RamlElement ramlElement = new RamlElement();
				// A missing name attribute makes getNamedItem return null and this line throw,
				// ending the whole parse at the catch in parseDocument; elements added before it
				// stay in the model.
				ramlElement.setName(n.getAttributes().getNamedItem(elementNameAttribute).getNodeValue());
				Node ruleNode = n.getAttributes().getNamedItem(elementRuleAttribute);
				// The rule attribute is optional; without it no rule is set.
				if (ruleNode != null) {
					ramlElement.setRule(RuntimeComponentRegistry.getRule(ruleNode.getNodeValue()));
				}
				NodeList attrList = n.getChildNodes();
				for (int j = 0; j < attrList.getLength(); j++) {
					if (attributeNode.equals(attrList.item(j).getNodeName())) {
						Node attrNode = attrList.item(j);
						RamlAttribute ramlAttribute = new RamlAttribute();
						ramlAttribute.setName(attrNode.getAttributes().getNamedItem(attributeNameAttribute).getNodeValue());
						Node synchronizerNode = attrNode.getAttributes().getNamedItem(attributeRuleAttribute);
						if (synchronizerNode != null) {
							ramlAttribute.setRule(RuntimeComponentRegistry.getRule(synchronizerNode.getNodeValue()));
						}
						Node runtimeSynchronizer = attrNode.getAttributes().getNamedItem(runtimeSynchronizerAttribute);
						// Unlike the rules, the runtime synchronizer is always looked up, with an
						// empty string passed when the attribute is absent.
						String runtimeSynchronizerValue=runtimeSynchronizer==null?"":runtimeSynchronizer.getNodeValue();
						ramlAttribute.setRuntimeSynchronizer(RuntimeComponentRegistry.getRuntimeSynchronizer(runtimeSynchronizerValue));
						ramlElement.addAttribute(ramlAttribute);
					}
				}
				// The element is added only after all its attribute children are read.
				configModel.addRamlElement(ramlElement);
			}
		}
	}
	
	private static void parseSettings(NodeList nodeList, ConfigModel configModel) {
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (synchronizerNode.equals(nodeList.item(i).getNodeName())) {
				// Each matching child must carry the synchronizer attribute, or the parse stops
				// here in the same way as for elements.
				configModel.addSynchronizer(RuntimeComponentRegistry.getSynchronizer(nodeList.item(i).getAttributes().getNamedItem(synchronizerAttribute).getNodeValue()));
			}
		}
	}
	/**
	 * These static final constants hold the tag and attribute names matched above; Java allows
	 * them to follow the methods that use them.
	 */
	private static final String synchronizerAttribute="";
	private static final String attributeNameAttribute="";
	private static final String elementRuleAttribute="";
	private static final String elementNameAttribute="";
	private static final String elementNode="";
	private static final String attributeRuleAttribute="";
	private static final String runtimeSynchronizerAttribute="";
	private static final String synchronizerNode="";
}
