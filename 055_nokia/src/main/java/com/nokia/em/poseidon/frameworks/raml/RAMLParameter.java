package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Represents parameters in RAML model.
 */
public class RAMLParameter implements Comparable<RAMLParameter>, Serializable {

    private static final long serialVersionUID = 6584818435506140293L;
    private RAMLManagedObject myOwnerMO;
    private Object myParent;
    private String myName;
    private String myValue;
    /**
     * Cached string form of the value as a long; setValue resets it to null so it is recomputed on
     * next request.
     */
    private String myValueAsInt;

    /**
     * Metadata wrapper
     */
    private RAMLMetaParameter myMetaParameter;

    /**
     * Creates parameter object
     *
     * @param name parameter name
     * @param value parameter value
     * @param parent object or other parameter list
     */
    public RAMLParameter(final String name, final String value, final Object parent) {
        this(name, value);
        setParent(parent);
    }

    /**
     * Creates parameter object
     *
     * @param name parameter name
     * @param value parameter value
     * @param parent object or other parameter list
     */
    public RAMLParameter(final String name, final int value, final Object parent) {
        this(name, value);
        setParent(parent);
    }


    /**
     * Creates parameter object
     *
     * @param name parameter name
     * @param value parameter value
     */
    public RAMLParameter(final String name, final String value) {
        // Delegates to the value-only constructor first; setName ignores null or empty names,
        // leaving the name null.
        this(value);
        setName(name);
    }


    /**
     * Creates parameter object
     *
     * @param name parameter name
     * @param value parameter value
     */
    public RAMLParameter(final String name, final int value) {
        this(value);
        setName(name);
    }

    /**
     * Crates parameter object
     *
     * @param value parameter value
     */
    public RAMLParameter(final String value) {
        setValue(value);
    }

    /**
     * Crates parameter object
     *
     * @param value parameter value
     */
    public RAMLParameter(final int value) {
        setValue(value);
    }

    /**
     * Get parameter name
     *
     * @return The parameter name
     */
    public String getName() {
        return myName;
    }

    /**
     * Get parameter value as String
     *
     * @return The parameter value
     */
    public String getValue() {
        return myValue;
    }

    /**
     * Get parameter value as int
     *
     * @return The parameter value as int
     * @throws NumberFormatException if parsing of int from String fails
     */
    public int getValueAsInt() throws NumberFormatException {
        // Parsing through Double accepts decimal text and truncates toward zero, e.g. "3.9" gives
        // 3 and "-3.9" gives -3.
        return new Double(myValue).intValue();
    }

    /**
     * Get parameter value as long
     *
     * @return The parameter value as long
     * @throws NumberFormatException if parsing of long from String fails
     */
    public long getValueAsLong() throws NumberFormatException {
        // Same truncation as getValueAsInt; values past the long range saturate at Long.MAX_VALUE
        // or Long.MIN_VALUE.
        return new Double(myValue).longValue();
    }

    /**
     * Get's Integer or Long number using String representation of it
     *
     * @return Long number formatted as String
     * @throws NumberFormatException if not numeric
     */
    public String getIntegerValueAsString() throws NumberFormatException {

        // Computed lazily and kept until the value changes; "12.7" is cached as "12".
        if (myValueAsInt == null) {
            myValueAsInt = calculateIntegerValueAsString();
        }

        return myValueAsInt;
    }

    private String calculateIntegerValueAsString() throws NumberFormatException {
        return String.valueOf(getValueAsLong());
    }

    /**
     * Returns true if the value is numeric. Numeric value includes non-Integers
     * also
     *
     * @return true if numeric
     */
    public boolean isNumeric() {
        return TextUtils.isNumeric(myValue);
    }

    /**
     * Returns true if the value is an integer (not any other numeric value)
     *
     * @return true if integer
     */
    public boolean isInteger() {
        return TextUtils.isInteger(myValue);
    }

    /**
     * Sets the value of the owner managed object.
     *
     * @param mo RAMLManagedObject that has this item
     */
    public void setRAMLManagedObject(final RAMLManagedObject mo) {
        myOwnerMO = mo;
    }

    /**
     * @return The metadata of this parameter. Will be null if no metadata for
     * this parameter could be found
     */
    public RAMLMetaParameter getMetaData() {

        // A null result is not cached, so a lookup that finds nothing is repeated on every call.
        if (myMetaParameter == null) {
            myMetaParameter = findMetaData();
        }

        return myMetaParameter;
    }

    private RAMLMetaParameter findMetaData() {

        // Requires an owner managed object; without one this throws NullPointerException.
        RAMLMetaManagedObject metaMO = myOwnerMO.getMetaData();

        if (metaMO == null) {
            return null;
        }

        // search from parameters
        if (metaMO.getMetaParameter(myName) != null) {
            return metaMO.getMetaParameter(myName);
        }

        // search from lists
        for (Object list : myOwnerMO.getLists()) {

            // Only the list that actually holds this parameter is searched, so a same-named
            // parameter in another list does not supply the metadata.
            if (list instanceof RAMLItemList && isParentList((RAMLItemList) list)) {
                RAMLMetaParameter metadataFromList = metaMO.getMetaParameterFromList(((RAMLItemList) list).getName(), myName);
                if (metadataFromList != null) {
                    return metadataFromList;
                }
            }
        }

        return null;

    }

    /**
     * Get MO that owns this parameter
     *
     * @return managed object that includes the parameter
     */
    public RAMLManagedObject getManagedObject() {
        return myOwnerMO;
    }

    public Object getParent() {
        return myParent;
    }

    public void setParent(final Object parent) {
        myParent = parent;
    }

    public void setName(final String name) {
        if (name != null && name.length() > 0) {
            myName = name;
        }
    }

    public void setValue(final String value) {
        // A null value is stored as an empty string, so getValue never returns null after this
        // setter.
        myValue = (value == null) ? "" : value;
        myValueAsInt = null;

        /*
         * If the MO owner of this Parameter is known, then remove the parameter
         * from the MO's parameter cache.
         */
        if (myOwnerMO != null) {
            // The owner's cache is keyed by list and parameter name, so the stale entry is dropped
            // whenever the value changes.
            removeFromMOCache();
        }
    }

    public void setValue(final int value) {

        myValue = String.valueOf(value);
        myValueAsInt = null;

        /*
         * If the MO owner of this Parameter is known, then remove the parameter
         * from the MO's parameter cache.
         */
        if (myOwnerMO != null) {
            removeFromMOCache();
        }
    }

    /**
     * Removes the parameter from the cache of parameters in the MO to which
     * this parameter belongs to.
     */
    private void removeFromMOCache() {

        String listName = null;

        // The cache key uses the list name: for an item parameter it is the item's parent list,
        // for a scalar list parameter the list itself, otherwise null for a plain MO parameter.
        if (myParent instanceof RAMLItem) {
            RAMLItemList parent = ((RAMLItem) myParent).getParentList();
            listName = parent != null ? parent.getName() : null;
        } else if (myParent instanceof RAMLParameterList) {
            listName = ((RAMLParameterList) myParent).getName();
        }

        myOwnerMO.removeFromParameterCache(listName, getName());


    }

    /**
     * Returns a literal string representation of the parameter. The literal
     * format can be used for logging purposes but is not suitable for RAML
     * serialization.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("Name: ").append(myName).append(" Value: ").append(myValue).toString();
    }

    public String toXmlString() {

        final StringBuilder ramlObjectData = new StringBuilder();

        // <p name="name">value</p>
        ramlObjectData.append("<p name=\"");
        ramlObjectData.append(XmlUtils.encode(getName()));
        ramlObjectData.append("\">");
        ramlObjectData.append(XmlUtils.encode(getValue()));
        ramlObjectData.append("</p>");
        return ramlObjectData.toString();
    }

    /**
     * Hash code is created using name and value.
     *
     * @return Hash code
     */
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping the hashCode contract.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((myName == null) ? 0 : myName.hashCode());
        result = prime * result + ((myValue == null) ? 0 : myValue.hashCode());
        return result;
    }

    /**
     * Equality is decided by name and value only.
     *
     * @param obj
     * @return true if this instance is equal to specified instance
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RAMLParameter other = (RAMLParameter) obj;
        if (myName == null) {
            if (other.myName != null) {
                return false;
            }
        } else if (!myName.equals(other.myName)) {
            return false;
        }
        if (myValue == null) {
            if (other.myValue != null) {
                return false;
            }
        } else if (!myValue.equals(other.myValue)) {
            return false;
        }
        return true;
    }

    /**
     * Compares this object with the specified object and returns a negative
     * integer, zero, or a positive integer if this object sorts as less than,
     * equal to, or greater than the specified object. Sorted order is according
     * to the names of the parameters.
     *
     * @param o Specified object
     * @return negative, zero, or positive if this object sorts as less than,
     * equal to, or greater than the specified object.
     */
    @Override
    public int compareTo(final RAMLParameter o) {
        // Orders by name only, so it disagrees with equals for same-named parameters with
        // different values. A null name throws NullPointerException.
        return this.getName().compareTo(o.getName());
    }

    /**
     * Matches by identity, not equals, so a parameter with equal name and value in another item
     * does not count.
     */
    private boolean isParentList(final RAMLItemList list) {

        if (myParent instanceof RAMLItem) {

            final List<RAMLItem> items = list.getItems();
            for (final RAMLItem item : items) {

                for (final RAMLParameter p : item.getParameters()) {
                    if (p == this) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
