/*
 * Declares reading, writing, removing and listing string keys of a key-value store.
 */
package com.nokia.em.elm.model.datastore;

import java.util.Collection;

public interface DataStoreModelObject {
    public String getValue(String key);
    public void setValue(String key, String value);
    public void removeValue(String key);
    public Collection<String> getKeys();
}
