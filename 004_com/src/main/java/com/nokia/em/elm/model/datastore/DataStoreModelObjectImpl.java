/*
 * Keeps a model object's data as a string-to-string hash map, which each constructor creates empty
 * and the accessors read and change directly. A copy takes the base class copy and then adds every
 * entry. compare and isModified always return false, and toString lists only the keys.
 */
package com.nokia.em.elm.model.datastore;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DataStoreModelObjectImpl
    extends ModelObjectImpl
    implements DataStoreModelObject {

    protected HashMap<String, String> dataStore = null;

    public DataStoreModelObjectImpl() {
        super();
        dataStore = new HashMap<String, String>();
    }

    public DataStoreModelObjectImpl(Object objectToAssociateWith, ModelGroupImpl modelGroup) {
        super(objectToAssociateWith, modelGroup);
        dataStore = new HashMap<String, String>();
    }

    @Override
    public String getValue(String key) {
        return this.dataStore.get(key);
    }

    @Override
    public void setValue(String key, String value) {
        this.dataStore.put(key, value);
    }

    @Override
    public void removeValue(String key) {
        this.dataStore.remove(key);
    }

    @Override
    public Collection<String> getKeys() {
        // Returns the map's live key view, so removing a key through it also removes that entry
        // from the store.
        return this.dataStore.keySet();
    }

    public ModelObject getCopy() {
        // Relies on the base copy being an instance of this class with a non-null map, which
        // putAll then fills.
        DataStoreModelObjectImpl copy = (DataStoreModelObjectImpl)super.getCopy();

        // copy data store
        copy.dataStore.putAll(this.dataStore);
        return copy;
    }

    @Override
    public boolean compare(ModelObject testObject) {
        return false;
    }

    @Override
    public boolean isModified(ModelObject baseObject) {
        return false;
    }
    
    @Override
    public String toString(){
        return new ToStringBuilder(this)
        .append("keys", getKeys())
        .toString();
    }
}
