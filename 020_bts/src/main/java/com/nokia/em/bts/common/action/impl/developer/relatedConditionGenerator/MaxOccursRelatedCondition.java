/*
 * A Condition that writes a pRef element with optional class and list attributes and a nested
 * occurs element that holds the maxOccurs value. Each output line ends in a carriage return.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

/**
 * 
 * <code>MaxOccursRelatedCondition</code>
 * <pRef  class="className" list="listName">
       <occurs maxOccurs="maxOccurs"/>
		</pRef>
 */
public class MaxOccursRelatedCondition implements Condition
{
    private String className;
    private String listName;
    private String maxOccurs;
    
    public MaxOccursRelatedCondition()
    {
    }
    
    public String getClassName()
    {
        return className;
    }

    public void setClassName(final String className)
    {
        this.className = className;
    }

    public String getListName()
    {
        return listName;
    }

    public void setListName(final String listName)
    {
        this.listName = listName;
    }

    public String getMaxOccurs()
    {
        return maxOccurs;
    }

    public void setMaxOccurs(final String maxOccurs)
    {
        this.maxOccurs = maxOccurs;
    }

    @Override
    public String generatorXML()
    {
        StringBuilder sb = new StringBuilder();
        //pRef
        sb.append(" <pRef ");
        //attr (class and list)
        sb.append(getClassNameXML());
        // Both helpers end their attribute with a space, so the tag reads as <pRef class="Cell" >
        // when the list name is empty.
        sb.append(getListNameXML());
        sb.append(">\r");
        //maxOccurs
        sb.append("  <occurs maxOccurs=\"");
        // maxOccurs is inserted as given, with no empty check, so an empty value still yields
        // maxOccurs="".
        sb.append(maxOccurs);
        sb.append("\"/>\r");
        sb.append(" </pRef>\r");
        return sb.toString();
    }

    private String getClassNameXML()
    {
        // Only an empty string drops the attribute. Any other value, such as "Cell", gives
        // class="Cell" followed by a space that separates it from the next attribute.
        return "".equals(className) ? "" : "class=\"" + className + "\" ";
    }

    private String getListNameXML()
    {
        return "".equals(listName) ? "" : "list=\"" + listName + "\" ";
    }

}
