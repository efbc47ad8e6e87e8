package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RAMLParameterList stores the values of a scalar parameter list.
 */
public class RAMLParameterList extends RAMLList<RAMLParameter> {
    

    private static final long serialVersionUID = -1386119108240372418L;

    /**
     * Create an instance of the list and initializes necessary variables
     */
    public RAMLParameterList() {
        // Fresh backing list per instance; getParameters and toXmlString rely on it being an
        // ArrayList.
        myItems = new ArrayList<RAMLParameter>();
    }
    
    /**
     * Get all parameters copied to java.util.List returned.
     * 
     * @return ArrayList<RAMLParameter> of RAMLParameters
     */
    public List<RAMLParameter> getParameters() {
        // Shallow copy: the list can be changed freely, but the parameter objects are shared.
        return (ArrayList<RAMLParameter>)myItems.clone();
    }

    /**
     * Adds a parameter to the end of the list.
     */
    public void add(RAMLParameter parameter) {
        myItems.add(parameter);
    }

    /**
     * Removes a parameter from the list.
     */
    public void remove(RAMLParameter parameter) {
        myItems.remove(parameter);
    }

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();

        builder.append("RAMLParameterList: " + getName() + "\n");

        final Iterator<RAMLParameter> iter = myItems.iterator();
        while (iter.hasNext()) {
            builder.append("  " + iter.next().toString());
        }
        
        return builder.toString();
    }
    
    @Override
    public String toXmlString() {
        final StringBuilder ramlObjectData = new StringBuilder();

        ramlObjectData.append("<list name=\"");
        ramlObjectData.append(XmlUtils.encode(getName()));
        ramlObjectData.append("\">");
        final Iterator<RAMLParameter> iter = getParameters().iterator();
        while (iter.hasNext()) {
            final RAMLParameter listParam = iter.next();
            ramlObjectData.append("<p>");
            // Scalar list entries are written without a name attribute, only their encoded values.
            ramlObjectData.append(XmlUtils.encode(listParam.getValue()));
            ramlObjectData.append("</p>");
        }
        ramlObjectData.append("</list>");
        return ramlObjectData.toString();
    }
}
