package com.nokia.em.bts.common.srvc.validator.object;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTextField;

/**
 * Field-Value map.
 */
public class FieldValueMap {
    /**
     * Map of field to key-value pair.
     */
    private Map<JTextField, NameValuePair> bindings = new LinkedHashMap<JTextField, NameValuePair>();

    /**
     * Bind field to a key-value pair.
     * 
     * @param field field
     * @param pair key-value pair
     */
    public void bind(JTextField field, NameValuePair pair) {
        bindings.put(field, pair);
    }

    /**
     * Look up key-value pair by field.
     * 
     * @param field field
     * @return key-value pair
     */
    public NameValuePair lookup(JTextField field) {
        return bindings.get(field);
    }

    /**
     * Check if there are bindings.
     * 
     * @return true if there are bindings
     */
    public boolean hasBindings() {
        return !bindings.isEmpty();
    }
}
