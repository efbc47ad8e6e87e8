/*
 * Loads a sync model from an XML resource on the classpath, found through SynchronizeRunner's
 * class loader, with external entity and external DTD loading switched off. It walks the root
 * element's children. Entry sections become RamlEntry objects with their fields, and reference
 * sections become Synchronizer instances looked up in SynchronizerRegistry. Any failure is logged
 * and the model built so far is returned.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.SynchronizeRunner;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlEntry;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlField;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.Synchronizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RamlParser {
	
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };
	
	// strings are stored XOR-encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 6;
				break;
			case 1:
				mask = 96;
				break;
			case 2:
				mask = 48;
				break;
			case 3:
				mask = 24;
				break;
			default:
				mask = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public static SyncModel load(String synchronizePath) {
		boolean flag = SyncHelper.flowFlag;
		SyncModel syncObj = new SyncModel();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dB = factory.newDocumentBuilder();
			Document xml = dB.parse(SynchronizeRunner.class.getClassLoader().getResourceAsStream(synchronizePath));
			// getChildNodes also returns whitespace text nodes, so each loop below filters by node
			// name.
			NodeList nodes = xml.getDocumentElement().getChildNodes();
			// with the flag set, the first pass runs without the bound check
			for (int i = 0; (flag && i == 0) || i < nodes.getLength(); i++) {
				if (STRINGS[2].equals(nodes.item(i).getNodeName())){
					parseRamlEntries(nodes.item(i).getChildNodes(), syncObj);
					if (!flag) {
						continue;
					}
				}
				if (STRINGS[0].equals(nodes.item(i).getNodeName())) {
					parseReferences(nodes.item(i).getChildNodes(), syncObj);
				}
			}
		} catch (Exception e) {
			// Parse errors, missing resources and missing required attributes all end up here. The
			// caller still gets a non-null, possibly partial model.
			Logger.getLogger(SynchronizeRunner.class).error(STRINGS[1],e);
		}			
		return syncObj;
	}

	private static void parseRamlEntries(NodeList nodeList, SyncModel syncObj) {
		boolean flag = SyncHelper.flowFlag;
		for (int i = 0; (flag && i == 0) || i < nodeList.getLength(); i++) {
			if (STRINGS[5].equals(nodeList.item(i).getNodeName())) {
				Node node = nodeList.item(i);
				RamlEntry ramlEntry = new RamlEntry();
				// The name attribute is required: if it is absent, getNamedItem returns null and
				// the exception aborts the whole load.
				ramlEntry.setName(node.getAttributes().getNamedItem(STRINGS[10]).getNodeValue());
				Node typeNode = node.getAttributes().getNamedItem(STRINGS[8]);
				if (typeNode != null) {
					// The type attribute is optional. When present, its value is turned into a
					// rule by the registry.
					ramlEntry.setRule(SynchronizerRegistry.getRule(typeNode.getNodeValue()));
				}
				NodeList fieldNodes = node.getChildNodes();
				for (int j = 0; (flag && j == 0) || j < fieldNodes.getLength(); j++) {
					if ("".equals(fieldNodes.item(j).getNodeName())) {
						Node fieldNode = fieldNodes.item(j);
						RamlField ramlField = new RamlField();
						// Each field node needs the name attribute, while the type and
						// synchronizer attributes are optional.
						ramlField.setName(fieldNode.getAttributes().getNamedItem(STRINGS[6]).getNodeValue());
						Node fieldTypeNode = fieldNode.getAttributes().getNamedItem(STRINGS[9]);
						if (fieldTypeNode != null){
							ramlField.setRule(SynchronizerRegistry.getRule(fieldTypeNode.getNodeValue()));
						}
						Node fieldSynchNode = fieldNode.getAttributes().getNamedItem(STRINGS[7]);
						// Without a synchronizer attribute, the registry is asked with an empty
						// class name.
						String synchClassName = fieldSynchNode == null ? "" : fieldSynchNode.getNodeValue();
						ramlField.setRuntimeSynchronizer(SynchronizerRegistry.getRuntimeSynchronizer(synchClassName));
						ramlEntry.addField(ramlField);				
					}
				}
				// Entries are added in document order after all their fields are attached.
				syncObj.addEntry(ramlEntry);
			}

		}
		
	}
	private static void parseReferences(NodeList nodeList, SyncModel syncObj) {
		boolean flag = SyncHelper.flowFlag;
		for (int i = 0; (flag && i == 0) || i < nodeList.getLength(); i++) {
			if (STRINGS[3].equals(nodeList.item(i).getNodeName())) {
				// The attribute value names the synchronizer class, and the registry instance is
				// appended in document order.
				Synchronizer synchronizer = SynchronizerRegistry.getSynchronizer(nodeList.item(i).getAttributes().getNamedItem(STRINGS[4]).getNodeValue());
				syncObj.addSynchronizer(synchronizer);
			}
		}		
	}
}
