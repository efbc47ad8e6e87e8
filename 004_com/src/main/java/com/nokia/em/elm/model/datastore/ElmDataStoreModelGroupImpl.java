package com.nokia.em.elm.model.datastore;

import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * The group's single child is replaced whenever a successful response is handled.
 */
public class ElmDataStoreModelGroupImpl
    extends ElmModelGroupImpl
    implements ElmDataStoreModelGroup {

    protected DataStoreModelObjectImpl myChild;

    public ElmDataStoreModelGroupImpl(String name, ElmModelRootImpl root, ModelOperationFactory operationFactory, ModelDataMapper dataMapper) {
        super(name, root, operationFactory, dataMapper);        
    }

    public String getValue(String key) {
        return this.myChild.getValue(key);
    }
    
    /**
     * set a key to a defined value on the store
     * @param key
     * @param value
     * @param progressListener
     * @return false - if the store would get too big, to set the value
     *         true - if set was successful
     */
    public boolean setValue(String key, String value, PProgressListener progressListener) {
        // check if setting this value will make the store too big
        DataStoreModelObjectImpl copy = (DataStoreModelObjectImpl)this.myChild.getCopy();
        // The size is checked on a copy first, so a value that is too large never reaches the
        // model.
        copy.setValue(key, value);
        if (((ElmDatastoreOperationFactory)this.myOperationFactory).isStoreOversize(copy)) {
            return false;
        }
        
        // mark the copy as changed
        this.addChanges(copy);
        
        // set the value in the model
        this.myChild.setValue(key, value);
        
        // run the change operations
        for (ModelOperationImpl operation : (Collection<ModelOperationImpl>)this.createChangeOperations()) {
            operation.addProgressListener(progressListener);
            operation.run();
        }
        
        return true;
    }
    
    /**
     * remove key from datastore
     * @param key
     * @param progressListener
     * @return always true
     */
    public boolean removeValue(String key, PProgressListener progressListener) {
        // remove the value (always possible)
        DataStoreModelObjectImpl copy = (DataStoreModelObjectImpl)this.myChild.getCopy();
        copy.removeValue(key);
        
        // The live child is not changed here; the key goes away only when the response replaces
        // the child.
        this.addChanges(copy);
        
        // run the change operations
        for (ModelOperationImpl operation : (Collection<ModelOperationImpl>)this.createChangeOperations()) {
            operation.addProgressListener(progressListener);
            operation.run();
        }

        return true;
    }

    public Collection<String> getKeys() {
        return this.myChild.getKeys();
    }

    /**
     * A one-element list; it holds null before any response has arrived.
     */
    public Collection<ModelObjectImpl> getChildren() {
        ArrayList<ModelObjectImpl> result = new ArrayList<ModelObjectImpl>();
        result.add(this.myChild);
        return result;
    }
    
    public void processOperationResponse (ModelOperationImpl operation)
    {
        // On failure the model stays as it was and no event is fired.
        if (!operation.isSuccessful()) {
            // do nothing
            return;
        }
        
        // Rebuilds the child from the response, so the model shows the stored data rather than the
        // local edit.
        this.handleModifyOperationResponse((Collection)operation.getResponse());
        
        this.setComplete(true);
        
        // fire model change event
        this.fireModelChanged(new DataStoreModelChangeEvent(this));
    }
    
    public void clearImpl()
    {
        if (this.myChild != null) {
            this.myChild.destroyImpl();
        }
                
        super.clearImpl();
    }
    
    private void handleModifyOperationResponse (Collection datastoreMap)
    {
        // A null response leaves the current child in place.
        if (datastoreMap == null) {
            return;
        }
        
        // fill model
        for (Object mapObject : datastoreMap) {
            // Each map in the response creates a new child, so only the last map is kept.
            if (mapObject instanceof HashMap) {
                DataStoreModelObjectImpl modelObject = new DataStoreModelObjectImpl("FHEMModelObject1", this);
                // add all keys and values to the model
                for (String key : (Set<String>)((HashMap)mapObject).keySet()) {
                    modelObject.setValue(key, (String)((HashMap)mapObject).get(key));
                }
                this.myChild = modelObject;
            }
        }
    }
    
    private void handleRefreshOperationResponse (Collection mapOfObjects)
    {
        this.handleModifyOperationResponse(mapOfObjects);
    }

    public void generateTestData() {    
    }
}
