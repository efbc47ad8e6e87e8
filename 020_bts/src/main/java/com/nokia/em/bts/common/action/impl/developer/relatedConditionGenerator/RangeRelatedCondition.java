/*
 * A Condition that writes a pRef element holding one range element with optional minIncl and
 * maxIncl attributes. Each attribute is dropped when its field is the empty string.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

/**
 * 
 * <code>RangeRelatedCondition</code>
 *   <pRef>
		  <range minIncl="minIncl" maxIncl="maxIncl"/>
		</pRef>
 */
public class RangeRelatedCondition implements Condition
{
    private String maxIncl;
    private String minIncl;

    @Override
    public String generatorXML()
    {
        StringBuilder sb = new StringBuilder();
        //pRef
        sb.append(" <pRef>\r");
        //range
        sb.append("  <range ");
        // Despite the helper names, this call writes the minIncl attribute first and the next call
        // writes maxIncl. For example, minIncl "0" with an empty maxIncl gives <range minIncl="0"
        // />.
        sb.append(getMaxInclXML());
        sb.append(getMinInclXML());
        sb.append("/>\r");
        sb.append(" </pRef>\r");
        return sb.toString();
    }

    private String getMinInclXML()
    {
        return "".equals(maxIncl) ? "" : "maxIncl=\"" + maxIncl + "\" ";
    }

    private String getMaxInclXML()
    {
        return "".equals(minIncl) ? "" : "minIncl=\"" + minIncl + "\" ";
    }

    public String getMaxIncl()
    {
        return maxIncl;
    }

    public void setMaxIncl(final String maxIncl)
    {
        this.maxIncl = maxIncl;
    }

    public String getMinIncl()
    {
        return minIncl;
    }

    public void setMinIncl(final String minIncl)
    {
        this.minIncl = minIncl;
    }
}
