package com.nokia.em.elm.model.datastore.r22;

import com.nokia.em.elm.model.datastore.DataStoreModelObject;
import com.nokia.em.elm.model.datastore.DataStoreModelObjectImpl;
import com.nokia.em.elm.model.datastore.ElmDataStoreModelGroupImpl;
import com.nokia.em.elm.model.datastore.ElmDatastoreOperationFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Operation factory to create element manager data store operations
 *
 */
public class ElmDataStoreOperationFactory_XC_22 implements ElmDatastoreOperationFactory{
    
    /**
     * The cast in setModelGroup requires an ElmDataStoreModelGroupImpl; all operations built here
     * use this group.
     */
    protected ElmDataStoreModelGroupImpl modelGroup;
	private List<ModelObjectImpl> modifiedObjects = new ArrayList<ModelObjectImpl>();
    /**
     * Upper bound in bytes for the estimated message size checked by isStoreOversize.
     */
    protected final int MAX_STORESIZE = 32768;
    
    
	public void setModelGroup(ModelGroupImpl grp)
	{
	    this.modelGroup = (ElmDataStoreModelGroupImpl) grp;	
	}
	
    
    /**
     * Returns the ongoing refresh operation if there is one, otherwise a new refresh operation
     */
    public ModelOperationImpl getRefreshOperation(Object invokeModelObject) {
        // Reuses an ongoing group refresh so a second refresh is not started alongside it.
        ModelOperationImpl refresh = getOngoingRefreshOperation();
        if (refresh != null)
        {
            return refresh;
        }
        return new NE3SRefreshOperation(modelGroup);
    }
    
    public ModelOperationImpl getOngoingRefreshOperation() {
        // The cast throws if the ongoing operation found is not an NE3SRefreshGroupOperation.
        NE3SRefreshGroupOperation refresh = (NE3SRefreshGroupOperation)modelGroup.getModelRootImpl().findOngoingOperation(NE3SRefreshGroupOperation.class);
        return refresh;
    }
	
	/**
	 * Creates an operation chain that writes the changes and then refreshes the data
	 */
	public ModelOperationImpl createFHEMUpdateOperation(DataStoreModelObjectImpl modifiedObject) { 
	    
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		String request = getChangesRaml(modifiedObject);
		
		NE3SModifyFHEMOperation normalOperation = new NE3SModifyFHEMOperation(modelGroup,request);
	    
		operations.add(normalOperation);
		
		// The refresh is added after the write so the model reflects the stored values once the
		// write is done.
		operations.add(getRefreshOperation(null));
		
		// Wraps the write and the refresh in one parent operation so they run as a single unit.
		ModelOperationImpl parentOperation = new ModelGroupOperationImpl(modelGroup, null, operations) {
		};
		
		return parentOperation;
	}
	
	/**
	 * Creates the operations that write the new object and then refresh the data
	 */
	public Collection<ModelOperationImpl> createFHEMCreateOperation(DataStoreModelObjectImpl newObject) { 
	    
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		String request = getChangesRaml(newObject);
		
		NE3SModifyFHEMOperation normalOperation = new NE3SModifyFHEMOperation(modelGroup,request);
	    
		operations.add(normalOperation);
		// Same write-then-refresh order as the update, returned as a plain list instead of a
		// parent operation.
		operations.add(getRefreshOperation(null));
		return operations;
	}
	
	
	public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
		
	}

	public void saveChangesEndNotify( List<ModelOperationImpl> operations) {
		
	}
	
	/**
	 * Returns the RAML update document for all entries of the given object as a string
	 */
	protected String getChangesRaml(DataStoreModelObjectImpl changes) {
		RAMLFile ramlFile = createFHEMUpdateRaml(changes);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
		    ramlFile.writeTo(baos);
		}
		catch(IOException ioe)
		{
		    // Write failures are only logged; whatever was written to the stream so far is still
		    // returned, possibly empty.
		    Logger.getLogger(getClass()).error("IOException",ioe);
		}
		catch(Exception e)
		{
		    Logger.getLogger(getClass()).error("Exception",e);
			
		}
		// Decodes with the platform default charset.
		return baos.toString();
	}
	
	  /**
     * Creates a RAML update file containing all entries of the given object
     */
    private RAMLFile createFHEMUpdateRaml(DataStoreModelObjectImpl changes) {
    
        RAMLFile file = new RAMLFile();
        // Every entry is sent with an update operation on the single FHEM object, so the whole
        // store is rewritten.
        file.setVersion(2.0);
        RAMLCMData cmData = file.createCMData();
        RAMLManagedObject mo = new RAMLManagedObject("FHXC-1/FHEM-1", "FHEM", cmData);
        mo.setAttribute("version", "1.0");
        mo.setAttribute("operation", "update");
        RAMLItemList itemList = new RAMLItemList();
        itemList.setName("emData");
        mo.addList(itemList);
        
        //iterate through all changes and add them to emData list 
        Collection<String> params = changes.getKeys();
        // One emData item is added per key; with no keys the list is sent empty.
        for(String id : params){
            RAMLItem item = new RAMLItem();
            item.addParameter(new RAMLParameter("id",id));
            item.addParameter(new RAMLParameter("data",changes.getValue(id)));
            itemList.add(item);
        }
    
        return file;
    }
    
    /**
     * Returns true if size of this DataStoreModelObject exceeds 
     * maximum allowed for the data store
     */
    public boolean isStoreOversize(DataStoreModelObject model){
        Collection<String> keys = model.getKeys();
        int size = 0;
        for(String key : keys){
            // Byte counts use the platform default charset; a null value throws
            // NullPointerException.
            size += key.getBytes().length + model.getValue(key).getBytes().length;
        }
        
        //Assume each item also takes 50 bytes for all additional XML tags
        size += keys.size()*50;
        //Also assume some amount of size is taken by static data
        //in each RAML file
        size += 200;
        //Similarly include size for SOAP message
        size += 100;

        // Example: 100 entries with 200 bytes of key and data each give 20000 + 5000 + 300 =
        // 25300, under 32768.
        if(size > MAX_STORESIZE)
            return true;
        else
            return false;
    }


	public int getMaxStoreSize() {
		// Returns 0 rather than MAX_STORESIZE.
		return 0;
	}


	@Override
	public ModelOperationImpl getModifyOperations(
			DataStoreModelObjectImpl modifiedObject) {
		return createFHEMUpdateOperation(modifiedObject);  
	}


	@Override
	public Collection<ModelOperationImpl> getCreateOperations(
			ModelObjectImpl createdObject) {
		// Records the created object; the list is only ever appended to here.
		modifiedObjects.add(createdObject);
		return createFHEMCreateOperation((DataStoreModelObjectImpl)createdObject);
	}


	@Override
	public Collection<ModelOperationImpl> getDeleteOperations(
			ModelObjectImpl deletedObject) {
		// Deletion produces no operations and returns null.
		return null;
	}


	@Override
	public Collection<ModelOperationImpl> getModifyOperations(
			ModelObjectImpl modifiedObject, ModelObjectImpl invokeObject) {
		// Records the invoking object but returns no operations; writes go through the
		// single-argument getModifyOperations.
		modifiedObjects.add(invokeObject);
	    return Collections.<ModelOperationImpl>emptyList();
	}	
	   
}
