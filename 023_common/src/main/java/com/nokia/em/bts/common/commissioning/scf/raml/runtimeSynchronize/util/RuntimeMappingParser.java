/*
 * Reads an XML mapping resource from the class path into a RuntimeMappingFile. The entry method
 * walks the root element's direct children and hands each creators, specificSyncs or raml section
 * to a matching helper; other children, including whitespace text nodes, are skipped. The helpers
 * turn attribute values into objects through SynchronizeFactory and append them to the shared file
 * object, so list order follows document order. Parsing stops at the first Exception, which is
 * logged, and whatever was collected so far is still returned.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util;

import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.RuntimeSynchronizer;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.raml.RAMLRuntimeMapping;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.raml.RAMLRuntimeMappingParameter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse the mapping file;
 *
 */
public class RuntimeMappingParser {
	private static final String MAPPING_TAG_CREATORS = "creators";

	private static final String MAPPING_TAG_CREATOR = "creator";

	private static final String MAPPING_TAG_CREATOR_ATTR_NAME = "name";

	private static final String MAPPING_TAG_RAML = "raml";

	private static final String MAPPING_TAG_MO = "mo";

	private static final String MAPPING_TAG_MO_ATTR_ROUTE = "route";

	private static final String MAPPING_TAG_ATTR_RULE = "rule";

	private static final String MAPPING_TAG_PARAMETER = "p";

	private static final String MAPPING_TAG_PARAMETER_ATTR_NAME = "name";

	private static final String MAPPING_TAG_PARAMETER_ATTR_SYNCHRONIZER = "synchronizer";
	
	private static final String MAPPING_TAG_SPECIFIC_SYNCS = "specificSyncs";

	private static final String MAPPING_TAG_SPEC = "spec";

	private static final String MAPPING_TAG_SPEC_ATTR_SYNCHRONIZER = "synchronizer";


	

	/**
	 * The name is resolved against the class loader of RuntimeSynchronizer, so it must be a
	 * class-path resource path. A missing attribute raises an Exception that ends parsing and
	 * returns a partly filled result, while an unknown class name in the factory raises an Error,
	 * which is not an Exception and so passes through this catch to the caller.
	 */
	public static RuntimeMappingFile parseParameterMapFromMappingFile(String runtimeMappingFile) {
		RuntimeMappingFile file = new RuntimeMappingFile();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder myDocBuilder = factory.newDocumentBuilder();

			Document doc = myDocBuilder
					.parse(RuntimeSynchronizer.class.getClassLoader().getResourceAsStream(runtimeMappingFile));
			// Only direct children of the root are examined; sections with these names nested
			// deeper are not found.
			NodeList mappings = doc.getDocumentElement().getChildNodes();

			for (int i = 0; i < mappings.getLength(); i++) {

				if (MAPPING_TAG_CREATORS.equals(mappings.item(i).getNodeName())) {
					parseCreators(mappings.item(i).getChildNodes(), file);
				}else if (MAPPING_TAG_SPECIFIC_SYNCS.equals(mappings.item(i).getNodeName())) {
					parseSpecificSyncs(mappings.item(i).getChildNodes(), file);
				} else if (MAPPING_TAG_RAML.equals(mappings.item(i).getNodeName())) {
				    parseRAML(mappings.item(i).getChildNodes(), file);
				}

			}

		} catch (Exception e) {
			Logger.getLogger(RuntimeSynchronizer.class).error("Error when parsing runtime mapping file, ", e);
		}
		return file;
	}

	/**
	 * Each mo element becomes one RAMLRuntimeMapping; its route attribute is required, since a
	 * missing one makes getNamedItem return null and the getNodeValue call throws.
	 */
	private static void parseRAML(NodeList raml, RuntimeMappingFile file) {
		for (int i = 0; i < raml.getLength(); i++) {
            if (MAPPING_TAG_MO.equals(raml.item(i).getNodeName())) {
            	Node mo = raml.item(i);
                RAMLRuntimeMapping mapping = new RAMLRuntimeMapping();
                mapping.setRoute(mo.getAttributes().getNamedItem(MAPPING_TAG_MO_ATTR_ROUTE).getNodeValue());
                
                // The mo-level rule is optional and is resolved to a rule object here, whereas a
                // parameter's rule below is stored as its raw string.
                Node moRuleNode = mo.getAttributes().getNamedItem(MAPPING_TAG_ATTR_RULE); 
                if (moRuleNode != null)
                	mapping.setRule(SynchronizeFactory.getRule(moRuleNode.getNodeValue()));
                
                NodeList pWapper = mo.getChildNodes();
                for (int j = 0; j < pWapper.getLength(); j++) {
                    if (MAPPING_TAG_PARAMETER.equals(pWapper.item(j).getNodeName())) {
                    	Node p = pWapper.item(j);
                    	RAMLRuntimeMappingParameter runtimeMappingParameter = new RAMLRuntimeMappingParameter();
                        runtimeMappingParameter.setName(p.getAttributes().getNamedItem(MAPPING_TAG_PARAMETER_ATTR_NAME).getNodeValue());
                        
                        Node ruleNode = p.getAttributes().getNamedItem(MAPPING_TAG_ATTR_RULE);
                        if (ruleNode != null)
                        	runtimeMappingParameter.setRule(ruleNode.getNodeValue());
                        
                        Node synchronizerNode = p.getAttributes().getNamedItem(MAPPING_TAG_PARAMETER_ATTR_SYNCHRONIZER);
                        // An absent synchronizer attribute is passed as an empty string, which the
                        // factory maps to its default Parameter synchronizer.
                        runtimeMappingParameter.setSynchronizer(
                                SynchronizeFactory.getSynchronizer(synchronizerNode == null ? "" : synchronizerNode.getNodeValue()));
                        mapping.addParameter(runtimeMappingParameter);
                    }
                }
                // The mapping is added only after all its p children are read, so a failure inside
                // one mo drops that whole mo.
                file.addRAMLMapping(mapping);
            }
        }
		
	}

	/**
	 * Each creator element's name attribute is required and is resolved to a shared creator
	 * instance from the factory.
	 */
	private static void parseCreators(NodeList creaters, RuntimeMappingFile file) {
		for(int i = 0; i < creaters.getLength(); i++){
    		if (MAPPING_TAG_CREATOR.equals(creaters.item(i).getNodeName())) {
    			Node creator = creaters.item(i);
    			file.addCreator(SynchronizeFactory.getCreators(creator.getAttributes().getNamedItem(MAPPING_TAG_CREATOR_ATTR_NAME).getNodeValue()));
    		}
    	}
	}
	/**
	 * Works like parseCreators: every spec element needs a synchronizer attribute, which names a
	 * SpecificSynchronizer class.
	 */
	private static void parseSpecificSyncs(NodeList specificSyncs, RuntimeMappingFile file) {
		for(int i = 0; i < specificSyncs.getLength(); i++){
    		if (MAPPING_TAG_SPEC.equals(specificSyncs.item(i).getNodeName())) {
    			Node creator = specificSyncs.item(i);
    			file.addSpecificsync(SynchronizeFactory.getSpecificSynchronizer(creator.getAttributes().getNamedItem(MAPPING_TAG_SPEC_ATTR_SYNCHRONIZER).getNodeValue()));
    		}
    	}
	}
}
