/*
 * Turns the RAML text returned by a successful refresh or modify operation into updated model
 * objects. Scalar parameters become timestamped copies of existing configuration items. Each list
 * becomes the model's own table, whose pending changes are dropped and whose rows are replaced.
 * map(Object) is the only method here that produces objects, and every item mapped in one call
 * shares the timestamp it sets. setModelGroup must run first, since readers, item lookups and the
 * model root are all reached through the stored group; the other mapper methods return null or do
 * nothing.
 */
package com.nokia.em.elm.model.cm.xc.r21;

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

public class CMMapper_XC_21 implements ModelDataMapper {
	/**
	 * Group used to build readers, to find items by key and to reach the model root; null until
	 * setModelGroup runs.
	 */
	private AbstractCMModelGroup myModelGroup = null;
	/**
	 * Milliseconds of the latest map(Object) call, written to each refreshed item; -1 before the
	 * first call.
	 */
	private long timestamp = -1;

	@Override
	public void setModelGroup(ModelGroupImpl modelGroup) {
		// Throws ClassCastException if the group is not an AbstractCMModelGroup.
		myModelGroup = (AbstractCMModelGroup) modelGroup;
	}

	@Override
	public Collection<ModelObjectImpl> map(Object opResponse) throws PException {
		// Returns an empty list, never null, when the argument is not an operation, the operation
		// failed, or it is neither of the two RAML operation types.
		ArrayList<ModelObjectImpl> objects = new ArrayList<ModelObjectImpl>();

		// Taken once per call so all items from the same response carry the same refresh time.
		timestamp = System.currentTimeMillis();
		ModelOperationImpl op = null;

		if (opResponse instanceof ModelOperationImpl) {
			op = (ModelOperationImpl) opResponse;
			if (op.isSuccessful()) {
				if (op instanceof MWRCMRefreshMOOperationImpl	// RAML refresh
					|| op instanceof MWRCMModifyMOOperationImpl) {	// RAML modify
					// A modify response is mapped exactly like a refresh, so the values read back
					// replace the model's values.
					mapRAMLRefreshResponse(op, objects);
				}
			}
		}
		return objects;
	}

	private void mapRAMLRefreshResponse(ModelOperationImpl op, List<ModelObjectImpl> objects) {
		String objectId = (String) op.getObjectId();
		// The response must be an XCCommandResponse or this cast throws.
		String ramlResponse = ((XCCommandResponse) op.getResponse()).getResponse();
		// Normalised once so both passes below read the same text.
		ramlResponse = removeEmptyRAMLListWhiteSpace(ramlResponse);

		// Scalar items are appended before tables, so the returned list holds items first and
		// tables after.
		mapRefreshedRAMLParameters(objects, objectId, ramlResponse);
		mapRefreshedRAMLLists(objects, ramlResponse);
	}

	// Removes the line break inside an empty staticRoute list
	private String removeEmptyRAMLListWhiteSpace(String ramlResponse) {
		String rwsAdjustedRamlResponse = ramlResponse;
		// Only the exact form with one newline between the tags is matched; a null response is
		// returned unchanged.
		if (ramlResponse != null && ramlResponse.contains("<list name=\"staticRoute\">\n</list>"))
			rwsAdjustedRamlResponse = ramlResponse.replace("<list name=\"staticRoute\">\n</list>", "<list name=\"staticRoute\"></list>");
		return rwsAdjustedRamlResponse;
	}

	private void mapRefreshedRAMLParameters(List<ModelObjectImpl> objects,
											String objectId, String ramlResponse) {

		RamlReader ramlReader = new RamlReader(myModelGroup);
		Iterator<RamlReader.SdnValuePair> sdnValuePairs = ramlReader.makeCMObjects(ramlResponse).iterator();
		while (sdnValuePairs.hasNext()) {
			RamlReader.SdnValuePair pair = sdnValuePairs.next();
			// Items are keyed by "CM/" plus the pair's SDN, e.g. SDN "A/B" is looked up as
			// "CM/A/B".
			ModelObject cm = myModelGroup.findItem("CM/" + pair.getSdn());
			if (cm != null) {
				// The stored item is not changed here; its copy gets the new value and this call's
				// timestamp, and has its copy flag cleared before being returned.
				CfgItemImpl cfgItem = (CfgItemImpl) cm.getCopy();
				cfgItem.setValueAsString(pair.getValue());
				cfgItem.setRefreshTimestamp(timestamp);
				Logger.getLogger(getClass()).debug(objectId + pair.getValue());
				cfgItem.clearCopyFlag();
				objects.add(cfgItem);
			} else {
				// A pair with no matching item is logged and skipped, not reported as an error.
				Logger.getLogger(getClass()).debug("CMModelDataMapper: failed to map " + pair.getSdn());
			}
		}
	}

	private void mapRefreshedRAMLLists(List<ModelObjectImpl> objects,
											String ramlResponse) {

		RamlReader ramlReader = new RamlReader(myModelGroup);
		Iterator<RamlReader.TableRowData> tableRowDatas = ramlReader.createTableRowDatas(ramlResponse).iterator();
		while (tableRowDatas.hasNext()) {
			RamlReader.TableRowData tableRowData = tableRowDatas.next();
			CfgTable modelTable = tableRowData.getModelTable();
			List<List<Object>> newRows = tableRowData.getNewRows();

			// Drop pending row changes and old data before setting the new rows
			modelTable.getNewRows().clear();
			modelTable.getDeletedRows().clear();
			modelTable.getModifiedRows().clear();
			modelTable.getData().clear();

			// The new rows become the table's data before their items are registered with the
			// model root.
			modelTable.setUninitializedData(newRows);
			mapCfgTable(modelTable, newRows);
			// The model's own table object is returned, not a copy as for scalar items.
			objects.add(modelTable);
		}
	}
	
	/**
	 * Keeps the model root's object index in step with the table: items in the rows the table
	 * holds at call time are removed by object id, then every item of the given rows is added with
	 * its copy flag cleared. Cells that are not CfgItemImpl are skipped in both passes.
	 */
	private void mapCfgTable(CfgTable cfgTable, List<List<Object>> data) {
		// Remove the items of the current rows from the model root
		for (Iterator<List<Object>> iRow = cfgTable.getData().iterator(); iRow.hasNext(); ) {
			List<Object> row = iRow.next();
			for (Iterator<Object> iObject = row.iterator(); iObject.hasNext(); ) {
				Object o = iObject.next();
				if (o instanceof CfgItemImpl) {
					CfgItemImpl item = (CfgItemImpl) o;
					myModelGroup.getModelRootImpl().removeObject(item.getObjectId());
				}
			}
		}

		// Register the items of the new rows with the model root
		for (Iterator<List<Object>> iRow = data.iterator(); iRow.hasNext(); ) {
			List<Object> row = iRow.next();
			for (Iterator<Object> iObject = row.iterator(); iObject.hasNext(); ) {
				Object o = iObject.next();
				if (o instanceof CfgItemImpl) {
					CfgItemImpl item = (CfgItemImpl) o;
					item.clearCopyFlag();
					this.myModelGroup.getModelRootImpl().addObject(item);
				}
			}
		}
	}

	@Override
	public Collection<?> map(ModelObjectImpl modelOperation) throws PException {
		// Returns null; only map(Object) yields mapped objects in this mapper.
		return null;
	}

	@Override
	public Collection<?> map(ModelObjectImpl modelObject, ModelObjectImpl otherModelObject) throws PException {
		return null;
	}

	@Override
	public Object createObjectId(ModelObjectImpl modelObject) {
		return null;
	}

	@Override
	public void createOfflineModel() {}

	@Override
	public void setDefaultValues(ModelObjectImpl modelOperation) {}

	@Override
	public ModelDataValidator getDataValidator() {
		return null;
	}
}
