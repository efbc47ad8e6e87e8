/*
 * A fixed Condition whose XML is always the same pRef block marking creation as mandatory, with
 * each line ending in a carriage return.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

/**
 * 
 * <code>MandatoryRelatedCondition</code>
 * <pRef>
     <creation priority="mandatory"/>
 * </pRef>
 *
 */
public class MandatoryRelatedCondition implements Condition
{

    @Override
    public String generatorXML()
    {
        return" <pRef>\r"
              +"  <creation priority=\"mandatory\"/>\r"
              +" </pRef>\r";
    }
}
