/*
 * Turns DOM elements from the mapping XML into mapping and relation definitions, and holds the tag
 * and attribute names the format uses. parseMappingElement reads a mapping element's raml-class
 * plus its optional model-type, relation and relation-type attributes. parseCustomizedRelation
 * reads a relation name and, when a class attribute is given, loads that class.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ScfModelMappingParserDelegate {
	
	//
    // Confgurable Mapping Service: Mapping XML Tags
    //
    
    // XML element tags
    public static final String MAPPINGS_ELEMENT  = "mappings" ;
    public static final String MAPPING_DEFINITION_ELEMENT  = "mapping-definition" ;
    public static final String CUSTOMIZED_RELATIONS_ELEMENT  = "customized-relations" ;
    public static final String CUSTOMIZED_RELATION_ELEMENT  = "customized-relation" ;
    public static final String MAPPING_ELEMENT  = "mapping" ;
    
    // Attribute tags
    public static final String RAML_CLASS_ATTRIBUTE  = "raml-class" ;
    /**
     * Mapping elements carry raml-class, model-type, relation and relation-type.
     * Customized-relation elements carry relation-name and class.
     */
    public static final String MODEL_TYPE_ATTRIBUTE  = "model-type" ;
    public static final String RELATION_ATTRIBUTE = "relation" ;
    public static final String RELATION_NAME_ATTRIBUTE = "relation-name" ;
    public static final String CLASS_ATTRIBUTE = "class" ;
    public static final String RELATION_TYPE_ATTRIBUTE = "relation-type";
    
    /**
     * Matches on either the qualified node name or the local name, so a tag compares equal with or
     * without a namespace prefix.
     */
    public boolean nodeNameEquals(Node node, String desiredName) {
    	return desiredName.equals(node.getNodeName()) || desiredName.equals(getLocalName(node));
    }
    
    public String getLocalName(Node node) {
        return node.getLocalName();
    }
    
    public ScfModelMappingDef parseMappingElement(Element ele) {
		String ramlClass = ele.getAttribute(RAML_CLASS_ATTRIBUTE);
		ScfModelMappingDef smm = new ScfModelMappingDef(ramlClass);
		
		// Optional attributes are set only when present, so missing ones leave the definition's
		// fields null. A missing relation-type makes both isRelationType checks return false.
		if(ele.hasAttribute(MODEL_TYPE_ATTRIBUTE)){
			smm.setModelType(ele.getAttribute(MODEL_TYPE_ATTRIBUTE));
		}
		if(ele.hasAttribute(RELATION_ATTRIBUTE)){
			smm.setRelationName(ele.getAttribute(RELATION_ATTRIBUTE));
		}
		if(ele.hasAttribute(RELATION_TYPE_ATTRIBUTE)){
			smm.setRelationType(ele.getAttribute(RELATION_TYPE_ATTRIBUTE));
		}
		return smm;
    }
    
    public CustomizedRelationDef parseCustomizedRelation(Element ele) throws ClassNotFoundException{
		
		String relationName = ele.getAttribute(RELATION_NAME_ATTRIBUTE);
		CustomizedRelationDef crd = new CustomizedRelationDef(relationName);
		// Class.forName may throw ClassNotFoundException, which propagates to the caller instead
		// of yielding a definition without a class.
		if(ele.hasAttribute(CLASS_ATTRIBUTE)){
			crd.setClazz(Class.forName(ele.getAttribute(CLASS_ATTRIBUTE)));
		}		
		return crd;
    }

}
