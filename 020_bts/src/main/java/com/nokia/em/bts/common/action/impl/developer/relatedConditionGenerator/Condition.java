package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

/**
 * One related-condition kind that renders itself as a piece of XML.
 */
public interface Condition {

    /**
     * Builds the XML fragment of this condition.
     * @return the XML fragment
     */
    public String generatorXML();
}
