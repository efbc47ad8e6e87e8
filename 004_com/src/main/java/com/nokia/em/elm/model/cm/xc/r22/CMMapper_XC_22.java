/*
 * Turns the result of a successful CM refresh or modify operation into model objects. map checks
 * the operation and takes one timestamp for the whole call. mapRAMLRefreshResponse then reads the
 * XC response text, collapses an empty staticRoute list, and hands the text to RamlReader twice:
 * parameter values become refreshed copies of items already in the model group, and tables are
 * reset and their cell items re-registered in the model root. setModelGroup has to run before map,
 * since both passes read the model group.
 */
package com.nokia.em.elm.model.cm.xc.r22;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Model data mapper for converting response objects from ELM to model objects.
 */
public class CMMapper_XC_22
	implements ModelDataMapper {

    /**
     * Set by setModelGroup, whose cast throws ClassCastException for any group that is not an
     * AbstractCMModelGroup.
     */
    private AbstractCMModelGroup myModelGroup = null;
    /**
     * Stays -1 until the first map call, then is reset at the start of each call so that every
     * item mapped in one call gets the same refresh time.
     */
    private long timestamp = -1;
    
	public CMMapper_XC_22() {}


	public void setModelGroup(ModelGroupImpl modelGroup) {
		myModelGroup = (AbstractCMModelGroup) modelGroup;
	}


	/**
	 * Returns an empty list, never null, for a non-operation source, a failed operation or any
	 * other operation class.
	 */
	public Collection<ModelObjectImpl> map(Object source) throws PException {
            List<ModelObjectImpl> mappedObjects = new ArrayList<ModelObjectImpl>();
            timestamp = System.currentTimeMillis();

            if (source instanceof ModelOperationImpl) {
                ModelOperationImpl sourceOperation = (ModelOperationImpl) source;
                if(!sourceOperation.isSuccessful()){
                    return mappedObjects;
                }
                // Only these two operation classes are read as a RAML response.
                if (sourceOperation instanceof NE3SCMRefreshMOOperationImpl
                        || sourceOperation instanceof NE3SCMModifyMOOperationImpl) {
                    mapRAMLRefreshResponse(sourceOperation, mappedObjects);
                }
            }
            return mappedObjects;
	}


    /**
     * Sets values to the model objects based on the refresh response.
     *
     * @param operation refresh response.
     * @param mappedObjects mapped CM model objects.
     */
    private void mapRAMLRefreshResponse(ModelOperationImpl operation,
            List<ModelObjectImpl> mappedObjects) {
        String objectId = (String) operation.getObjectId();
        // The response must be an XCCommandResponse, or the cast throws ClassCastException.
        String response = ((XCCommandResponse) operation.getResponse()).getResponse();
        // The text is normalised once here, so that both parsing passes below see the same input.
        response = removeEmptyRAMLListWhiteSpace(response);
        mapRefreshedRAMLParameters(mappedObjects, objectId, response);
        mapRefreshedRAMLLists(mappedObjects, response);
    }
    
    
    
    /**
     * Rewrites each occurrence of an empty staticRoute list whose tags are separated by exactly
     * one "\n" into the form with no whitespace. Other whitespace, such as spaces or "\r\n", is
     * left unchanged, and a null input is returned as is.
     */
    private String removeEmptyRAMLListWhiteSpace(String ramlResponse) {
        String response = ramlResponse;
        if (ramlResponse != null) {
            String emptyStaticRoutingtableListWithWhiteSpace = "<list name=\"staticRoute\">\n" +
                    "</list>";
            if(ramlResponse.contains(emptyStaticRoutingtableListWithWhiteSpace)){
                String emptyStaticRoutingTableList = "<list name=\"staticRoute\"></list>";
                response = ramlResponse.replace(emptyStaticRoutingtableListWithWhiteSpace,emptyStaticRoutingTableList);
            }
        }
        return response;
    }



    private void mapRefreshedRAMLParameters(List<ModelObjectImpl> mappedObjects,
            String objectId, String response) {
        //refresh parameter values

        RamlReader ramlReader = new RamlReader(myModelGroup);
        List<RamlReader.SdnValuePair> makeCMObjects = ramlReader.makeCMObjects(response);
        for (RamlReader.SdnValuePair sdnValuePair : makeCMObjects) {
            // Items are looked up by "CM/" plus the SDN, the same id form the model group uses
            // when it creates MOs; SDNs with no matching item are only logged.
            ModelObject findItem = myModelGroup.findItem("CM/" + sdnValuePair.getSdn());
            if (findItem != null) {
                // The value is set on a copy, so the item held by the model group is not changed
                // here; the copy flag is cleared before the copy is returned.
                CfgItemImpl mappedItem = (CfgItemImpl) findItem.getCopy();
                mappedItem.setValueAsString(sdnValuePair.getValue());
                mappedItem.setRefreshTimestamp(timestamp);
                // The object id and the value are logged with no separator between them.
                Logger.getLogger(getClass()).debug(objectId + sdnValuePair.getValue());
                mappedItem.clearCopyFlag();
                mappedObjects.add(mappedItem);
            } else {
                Logger.getLogger(getClass()).debug("CMModelDataMapper: failed to map " + sdnValuePair.getSdn());
            }
        }
    }

    private void mapRefreshedRAMLLists(List<ModelObjectImpl> mappedObjects,
            String response) {
        // refresh parameter tables
        
        RamlReader ramlReader = new RamlReader(myModelGroup);
        List<RamlReader.TableRowData> tableRowDatas = ramlReader.createTableRowDatas(response);
        for (RamlReader.TableRowData tableRowData :tableRowDatas) {
            CfgTable modelTable = tableRowData.getModelTable();
            List<List<Object>> modelTableRows = tableRowData.getNewRows();
            // The pending new, deleted and modified row lists and the current data are all
            // emptied, then the table is given the parsed rows before mapCfgTable re-registers the
            // cell items.
            modelTable.getNewRows().clear();
            modelTable.getDeletedRows().clear();
            modelTable.getModifiedRows().clear();
            modelTable.getData().clear();
            modelTable.setUninitializedData(modelTableRows);
            mapCfgTable(modelTable, modelTableRows);
            mappedObjects.add(modelTable);
        }
        
    }


	/**
	 * This overload and the next one return null, not an empty collection.
	 */
	public Collection<?> map(ModelObjectImpl source) throws PException {
		return null;
	}


	public Collection<?> map(ModelObjectImpl source,
	                         ModelObjectImpl target) throws PException {
		return null;
	}


	public Object createObjectId(ModelObjectImpl modelObject) {
		return null;
	}


	public void createOfflineModel() {

	}


	public ModelDataValidator getDataValidator() {
		return null;
	}


    /**
     * Runs two passes over the table. The first removes from the model root, by object id, every
     * CfgItemImpl cell of the table's current data. The second clears the copy flag on every
     * CfgItemImpl cell of the refreshed rows and adds it to the root. Cells of any other type are
     * skipped in both passes.
     */
    private void mapCfgTable(CfgTable modelTable,
            List<List<Object>> tableRefreshData) {
        
        for (Iterator<List<Object>> iter = modelTable.getData().iterator(); iter.hasNext();) {
            List<Object> cfgTableRow = iter.next();
            for (Iterator<Object> cellIter = cfgTableRow.iterator(); cellIter.hasNext();) {
                Object currentCell = cellIter.next();
                if (currentCell instanceof CfgItemImpl) {
                    CfgItemImpl item = (CfgItemImpl)currentCell;
                    myModelGroup.getModelRootImpl().removeObject(item.getObjectId());
                }
            }
        }
        
        for (Iterator<List<Object>> iter = tableRefreshData.iterator(); iter.hasNext();) {
            List<Object> cfgTableRow = iter.next();
            for (Iterator<Object> cellIter = cfgTableRow.iterator(); cellIter.hasNext();) {
                Object currentCell = cellIter.next();
                if (currentCell instanceof CfgItemImpl) {
                    CfgItemImpl item = (CfgItemImpl)currentCell;
                    item.clearCopyFlag();
                    myModelGroup.getModelRootImpl().addObject(item);
                }
            }
        }
    }


	public void setDefaultValues(ModelObjectImpl modelObject) {

	}

}
