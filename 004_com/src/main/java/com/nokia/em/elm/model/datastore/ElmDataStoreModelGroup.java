/*
 * Declares a model group offering key-value store access, where writing and removing take a
 * progress listener and report success as a boolean.
 */
package com.nokia.em.elm.model.datastore;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.Collection;

public interface ElmDataStoreModelGroup extends ElmModelGroup {
    public String getValue(String key);
    public boolean setValue(String key, String value, PProgressListener progressListener);
    public boolean removeValue(String key, PProgressListener progressListener);
    public Collection<String> getKeys();
}
