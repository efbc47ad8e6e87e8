/*
 * Holds one precondition row and writes it as a single self-closing pRef element. Its attributes
 * appear in the order class, name, list, parentClass, value or valueOperation, then scope. An
 * attribute is left out when its field is the empty string. The operation field is never written
 * here; PreconditionTableModel reads it to place the element at top level or inside an AND or OR
 * group.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

public class Precondition implements Condition
{
    private String className;
    private String paramName;
    private String value;
    private String listName;
    private String parentClass;
    private String scope;
    private String operation;
    
    public Precondition()
    {
    }
    
    

    public String getOperation()
    {
        return operation;
    }

    public void setOperation(final String operation)
    {
        this.operation = operation;
    }

    public String getScope()
    {
        return scope;
    }

    public void setScope(final String scope)
    {
        this.scope = scope;
    }

    public String getParentClass()
    {
        return parentClass;
    }

    public void setParentClass(final String parentClass)
    {
        this.parentClass = parentClass;
    }

    public String getListName()
    {
        return listName;
    }

    public void setListName(final String listName)
    {
        this.listName = listName;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(final String className)
    {
        this.className = className;
    }

    public String getParamName()
    {
        return paramName;
    }

    public void setParamName(final String paramName)
    {
        this.paramName = paramName;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(final String value)
    {
        this.value = value;
    }

    @Override
    public String generatorXML()
    {
        StringBuilder sb = new StringBuilder();
        // pRef
        sb.append("<pRef ");
        // attr
        sb.append(getClassNameXML());
        sb.append(getParamNameXML());
        sb.append(getListNameXML());
        sb.append(getParentClassXML());
        sb.append(getValueXML());
        sb.append(getScopeXML());
        // Every attribute ends in a space, so the tag closes as " />". For example, className
        // "Cell", paramName "state", value "EMPTY" and all other fields empty give <pRef
        // class="Cell" name="state" valueOperation="EMPTY" />.
        sb.append("/>\r");
        return sb.toString();
    }

    private String getClassNameXML()
    {
        // Only the empty string drops the attribute. A null field does not equal "" and is written
        // out.
        return "".equals(className) ? "" : "class=" + "\"" + className + "\" ";
    }

    private String getParamNameXML()
    {
        return "".equals(paramName) ? "" : "name=\"" + paramName + "\" ";
    }

    private String getValueXML()
    {
        // The keywords EMPTY and NOT_EMPTY become a valueOperation attribute instead of a literal
        // value attribute.
        if ("EMPTY".equals(value) || "NOT_EMPTY".equals(value))
        {
            return "valueOperation=\"" + value + "\" ";
        }
        return "".equals(value) ? "" : "value=\"" + value + "\" ";
    }

    private String getListNameXML()
    {
        return "".equals(listName) ? "" : "list=\"" + listName + "\" ";
    }

    private String getParentClassXML()
    {
        return "".equals(parentClass) ? "" : "parentClass=\"" + parentClass + "\" ";
    }

    private String getScopeXML()
    {
        return "".equals(scope) ? "" : "scope=\"" + scope + "\" ";
    }

}
