/*
 * Turns the RAML reply of a data store write or refresh operation into one map from item id to
 * data string. map(Object) checks the operation's class: NE3SModifyFHEMOperation and
 * NE3SRefreshOperation go to mapFHEM, and anything else gets an empty list. mapFHEM takes the
 * reply text, parses it into a RAML file and reads the "emData" list of the first managed object.
 * The other map overloads and the remaining members return null or do nothing.
 */
package com.nokia.em.elm.model.datastore.r22;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.elm.model.datastore.ElmDataStoreModelGroupImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Mapper for element manager data store (FHEM) responses
 *
 */
public class ElmDataStoreMapper_XC_22 implements ModelDataMapper {

	/**
	 * Model group object to be updated
	 */
	protected ElmDataStoreModelGroupImpl modelGroup;
	
    
    /**
     * The cast means a group of any class other than ElmDataStoreModelGroupImpl fails here with a
     * ClassCastException.
     */
    public void setModelGroup(ModelGroupImpl grp)
    {
    	this.modelGroup = (ElmDataStoreModelGroupImpl) grp;
    }
    
    @SuppressWarnings("unchecked")
	protected Collection<?> mapFHEM(ModelOperationImpl op) {
		ArrayList myMappedObjectsList = new ArrayList();
		// The cast assumes the operation's response is an XCCommandResponse, whose getResponse()
		// returns the RAML text.
		String ramlFileAsString = ((XCCommandResponse) op.getResponse()).getResponse();
		RAMLFile ramlFile = RamlReader.getRamlFileFromString(ramlFileAsString);
		Collection<RAMLManagedObject> moList = RamlReader.getMOs(ramlFile);
		Iterator<RAMLManagedObject> moIter = moList.iterator();
		// Only the first managed object is read; any later ones are ignored.
		if(moIter.hasNext()){
			RAMLManagedObject mo  = moIter.next();
			RAMLItemList emData = (RAMLItemList)mo.getList("emData");

			Vector<RAMLItem> items = emData.getItems();
			
			Map<String,String> dataMap = new HashMap<String,String>();
			for(RAMLItem item : items){
  			    String id = item.getParameter("id").getValue();
  			    String newData = item.getParameter("data").getValue();
  			    // A repeated id overwrites the earlier entry, so items (a,"x") then (a,"y") leave
  			    // a mapped to "y".
  			    dataMap.put(id, newData);
			}
			
			myMappedObjectsList.add(dataMap);
		}

		return myMappedObjectsList;
	}
	
	
	/**
	 * Both object-based overloads return null; only the operation overload below maps data.
	 */
	public Collection<?> map(ModelObjectImpl invocationObject)
			throws PException {
		return null;
	}


	public Collection<?> map(ModelObjectImpl modelObject,
			ModelObjectImpl parentObject) throws PException {
		return null;
	}


	@SuppressWarnings("unchecked")
	public Collection<?> map(Object modelOperation) throws PException {
		ModelOperationImpl op = null;
		
		Collection<?> mappedObjects;
		if(modelOperation instanceof NE3SModifyFHEMOperation){
			op = (ModelOperationImpl)modelOperation;
			mappedObjects = mapFHEM(op);
		} else if (modelOperation instanceof NE3SRefreshOperation) {
			op = (ModelOperationImpl)modelOperation;			
			mappedObjects = mapFHEM(op);
		} else{
			mappedObjects = new ArrayList();
		}
		
		return mappedObjects;
	}


	/**
	 * This and the remaining members return null or do nothing.
	 */
	public Object createObjectId(ModelObjectImpl imo) {
	    return null;
	}


	public void createOfflineModel() {
    }


	public ModelDataValidator getDataValidator() {
	    return null;
	}


	public void setDefaultValues(ModelObjectImpl arg0) {
	}


}
