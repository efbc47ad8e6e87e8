/*
 * A Condition that wraps the validationPattern string in a pRef element holding a single
 * validationPattern element. Each line ends in a carriage return.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

/**
 * 
 * <code>PatternRelatedCondition</code>
 * <pRef>
    <validationPattern value="Pattern"/>
   </pRef>
 * 
 */
public class PatternRelatedCondition implements Condition
{
    private String validationPattern;
    
    @Override
    public String generatorXML()
    {
        StringBuilder sb = new StringBuilder();
        //pRef
        sb.append(" <pRef>\r");
        //validationPattern
        sb.append("  <validationPattern value=\"");
        // The pattern goes verbatim between the quotes, and with no empty check an empty pattern
        // still produces value="".
        sb.append(validationPattern);
        sb.append("\"");
        sb.append("/>\r");
        sb.append(" </pRef>\r");
        return sb.toString();
    }

    public String getValidationPattern()
    {
        return validationPattern;
    }

    public void setValidationPattern(final String validationPattern)
    {
        this.validationPattern = validationPattern;
    }

}
