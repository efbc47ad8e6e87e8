/*
 * Turns completed configuration-management operations into updated model objects. The Object
 * overload of map records one timestamp per call and ignores anything that is not a successful
 * ModelOperationImpl. It then dispatches by operation type to a helper that copies the item stored
 * in the model group, fills the copy from the response, clears its copy flag and appends it to the
 * returned list. Table operations instead change the stored table in place and re-register its
 * cell items with the model root. setModelGroup must run before map, because the helpers reach
 * items through that group.
 */
package com.nokia.em.elm.model.cm.fxfa;

import com.nokia.em.elm.comm.q1.cm.ReadLimitsOperation;
import com.nokia.em.elm.comm.q1.cm.SetNodeTimeFromPCTimeQ1Operation;
import com.nokia.em.elm.comm.q1.cm.TableQ1Operation;
import com.nokia.em.elm.comm.q1.cm.metrohopper.GetMetroHopperEndModeOperation;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperation;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperationImpl;
import com.nokia.em.elm.model.cm.CMRefreshItemModelOperation;
import com.nokia.em.elm.model.cm.CMRefreshItemModelOperationImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgMinMaxTable;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public final class CMMapper_FxFA_10 implements ModelDataMapper
{
	static Logger logger = Logger.getLogger(CMMapper_FxFA_10.class);
	/**
	 * Null until setModelGroup runs, so any map call that reaches a helper before then fails with
	 * a NullPointerException.
	 */
	private AbstractCMModelGroup myModelGroup = null;
	/**
	 * Set once at the start of each map call and shared by the helpers, so every item refreshed
	 * from one response carries the same refresh time.
	 */
	private long timestamp;
	
	@Override
	public void setModelGroup(ModelGroupImpl modelGroup) {
		// Throws ClassCastException if the group is not an AbstractCMModelGroup.
		this.myModelGroup = (AbstractCMModelGroup)modelGroup;
	}

	@Override
	public Collection<ModelObjectImpl> map(Object commandOrResponse) throws PException 
	{
		// Stays empty for failed operations, for inputs that are not operations and for operation
		// types that no branch handles.
		List<ModelObjectImpl> changes = new ArrayList<ModelObjectImpl>();

		timestamp = System.currentTimeMillis();

		if(commandOrResponse instanceof ModelOperationImpl) {
			ModelOperationImpl op = (ModelOperationImpl)commandOrResponse;
			if(!op.isSuccessful()) { return changes;}

			// The instanceof checks run in order and the first match wins, so an operation that
			// matches several of these types is handled only by the earliest branch.
			if(op instanceof CMModifyItemModelOperation) {
				mapQ1ModifyResponse(op, changes);
			}
			else if(op instanceof CMRefreshItemModelOperation) {
				mapQ1RefreshResponse(op, changes);
			}
			else if(op instanceof ReadLimitsOperation) {
				mapQ1LimitsRefreshResponse(op, changes);
			}
			else if(op instanceof SetNodeTimeFromPCTimeQ1Operation) {
				mapTimeOperation(op, changes);
			}
			else if(op instanceof GetMetroHopperEndModeOperation) {
				mapMetroHopperResponse((GetMetroHopperEndModeOperation)op, changes);
			}
			else if(op instanceof TableQ1Operation) {
				TableQ1Operation tableOp = (TableQ1Operation)op;
				List<List<Object>> values = tableOp.getRows();
				CfgTable target = tableOp.getTable();
				// The stored table itself is changed and reported, not a copy of it, unlike the
				// single-item helpers.
				CfgTable temp = (CfgTable)myModelGroup.findItem((String)target.getObjectId());
				// A read clears the stored rows before mapCfgTable runs, so no old cell items are
				// removed from the model root; only the new cells are added. Other types remove
				// the old cells first and only then replace the rows.
				if(((ModelOperationImpl)tableOp).getOperationType() == ModelOperationImpl.OPER_TYPE_READ) {
					temp.getData().clear();
					temp.setUninitializedData(values);
					mapCfgTable(temp, values);						
				}
				else {
					mapCfgTable(temp, values);
					temp.setData(values);
				}				
				changes.add(temp);
			}
		}
		return changes;
	}
	private void mapMetroHopperResponse(GetMetroHopperEndModeOperation op, List<ModelObjectImpl> changes)
	{
		// A null response keeps the copy's previous value, but the copy is still reported as a
		// change.
		String pmIdRoot = (String)op.getObjectId();

		CfgItem cfg = myModelGroup.findItem(pmIdRoot);
		// Works on the copy, so the stored item is not altered by this method.
		CfgItemImpl data = (CfgItemImpl)cfg.getCopy();
		if(op.getResponse() == null) {
			logger.error(((CfgItemImpl)cfg).getDebugName() + " value is NULL");
			//we should leave the previous value
		}
		else {
			Object respVal =  op.getResponse();
			data.setValue(respVal.toString());
			logger.debug(pmIdRoot + op.getResponse().toString());
		}		
		data.clearCopyFlag();
		changes.add(data);
	}
	
	@SuppressWarnings("rawtypes")
	private void mapTimeOperation(Object commandOrResponse, List<ModelObjectImpl> changes)
	{
		SetNodeTimeFromPCTimeQ1Operation op = (SetNodeTimeFromPCTimeQ1Operation)commandOrResponse; 
		
		List respList = (List)op.getResponse(); 

		CfgItemImpl serverTime = (CfgItemImpl)respList.get(0);
		
		//set the current node time
		mapTimeCfg(serverTime, serverTime.getValue(), changes);
		
		// set the value for the setter cfg item
		Long pcTime = (Long)respList.get(1);
		String pcTimeId = op.getTimeCfgId();
		CfgItem pcTimeItem = myModelGroup.findItem(pcTimeId);

		mapTimeCfg(pcTimeItem, pcTime, changes);
	}
	/**
	 * Shared by both time updates: stamps the copy with this call's timestamp before adding it.
	 */
	private void mapTimeCfg(CfgItem cfgItem, Object val, List<ModelObjectImpl> changes) {
		CfgItemImpl copy = (CfgItemImpl)cfgItem.getCopy();
		copy.setValue(val);
		copy.setRefreshTimestamp(timestamp);
		copy.clearCopyFlag();
		changes.add(copy);		
	}
	/**
	 * Unlike the other helpers, stores the raw response object rather than a string and leaves the
	 * refresh timestamp unchanged.
	 */
	private void mapQ1LimitsRefreshResponse(Object commandOrResponse, List<ModelObjectImpl> changes) 
	{
		String pmIdRoot = (String)((ModelOperationImpl)commandOrResponse).getObjectId();

		CfgItem cfg = myModelGroup.findItem(pmIdRoot);
		// Throws ClassCastException unless the stored item is a CfgMinMaxTable.
		CfgMinMaxTable data = (CfgMinMaxTable)cfg.getCopy();
		Q1CommandResponseEx resp = (Q1CommandResponseEx)((ModelOperationImpl)commandOrResponse).getResponse();
		if(resp == null) {
			logger.error(((CfgItemImpl)cfg).getDebugName() + " value is NULL");
		}
		else {
			Object respVal =  resp.getResponse();
			data.setValue(respVal);
			logger.debug(pmIdRoot + respVal.toString());			
		}		
		data.clearCopyFlag();
		changes.add(data);		
	}
	/**
	 * Keeps the model root's registry in step with the table's cells, matching them by object id.
	 * Only CfgItemImpl cells are touched; for a row [item a, "x"] only a is removed or added. The
	 * target's current rows must still be in place when this runs.
	 */
	private void mapCfgTable(CfgTable target, List<List<Object>> values) 
	{
		Iterator i = target.getData().iterator();
		while (i.hasNext()) {
			List<Object> row = (List<Object>) i.next();
			for (Object c : row) {
				if(c instanceof CfgItemImpl) {
					CfgItemImpl cItem = (CfgItemImpl)c;
					myModelGroup.getModelRootImpl().removeObject(cItem.getObjectId());
				}
			}
		}

		// New cells have their copy flag cleared before they are added to the model root.
		i = values.iterator();
		while (i.hasNext()) {
			List<Object> row = (List<Object>) i.next();
			for (Object c : row) {
				if(c instanceof CfgItemImpl) {
					CfgItemImpl cItem = (CfgItemImpl)c;
					cItem.clearCopyFlag();
					myModelGroup.getModelRootImpl().addObject(cItem);
				}
			}
		}
	}
	/**
	 * Accepts two response forms: a Q1CommandResponseEx, whose payload is stored as a string, or a
	 * CfgItem, whose string value is copied. Any other response adds the copy unchanged and
	 * without a new timestamp.
	 */
	private void mapQ1RefreshResponse(Object commandOrResponse, List<ModelObjectImpl> changes) 
	{
		String pmIdRoot = (String)((Q1ModelOperationEx)commandOrResponse).getObjectId();
		CfgItem cfg = myModelGroup.findItem(pmIdRoot);
		// An id that is not in the model group yields no change and no log entry.
		if(cfg == null){
			return;
		}
		CfgItemImpl data = (CfgItemImpl)cfg.getCopy();
		
		if(((Q1ModelOperationEx)commandOrResponse).getResponse() instanceof Q1CommandResponseEx) {
			Q1CommandResponseEx resp = (Q1CommandResponseEx)((CMRefreshItemModelOperationImpl)commandOrResponse).getResponse();
			if(resp == null) {
				logger.error(((CfgItemImpl)cfg).getDebugName() + " value is NULL");
			}
			else {
				Object respVal =  resp.getResponse();
				data.setValueAsString(respVal.toString());
				data.setRefreshTimestamp(timestamp);
				logger.debug(pmIdRoot + respVal.toString());
			}					
		}
		else if(((Q1ModelOperationEx)commandOrResponse).getResponse() instanceof CfgItem) {
			CfgItem cfgResponse = (CfgItem)((Q1ModelOperationEx)commandOrResponse).getResponse();
			data.setValueAsString(cfgResponse.getValueAsString());
			data.setRefreshTimestamp(timestamp);
			logger.debug(pmIdRoot + cfgResponse.toString());
		}

		data.clearCopyFlag();
		changes.add(data);		
	} 
	/**
	 * For a Q1 response, the new value comes from the command that was sent, not from the response
	 * payload; the response only has to be present. A CfgItem response supplies the value
	 * directly.
	 */
	private void mapQ1ModifyResponse(ModelOperationImpl commandOrResponse, List<ModelObjectImpl> changes) throws PException {
		String pmIdRoot = (String)((Q1ModelOperationEx)commandOrResponse).getObjectId();

		CfgItem cfg = myModelGroup.findItem(pmIdRoot);
		CfgItemImpl data = (CfgItemImpl)cfg.getCopy();
		if(((Q1ModelOperationEx)commandOrResponse).getResponse() instanceof Q1CommandResponseEx) {
			Q1CommandResponseEx resp = (Q1CommandResponseEx)((CMModifyItemModelOperationImpl)commandOrResponse).getResponse();				
			if(resp == null) {
				logger.error(((CfgItemImpl)cfg).getDebugName() + " value is NULL");
			}
			else {
				// Throws ClassCastException unless the command is a SingleQ1Cmd.
				SingleQ1Cmd q1Cmd = (SingleQ1Cmd)((CMModifyItemModelOperationImpl)commandOrResponse).getQ1Command();
				String val = q1Cmd.getValue();
				data.setValueAsString(val);
				data.setRefreshTimestamp(timestamp);
			}
		}
		else if(((Q1ModelOperationEx)commandOrResponse).getResponse() instanceof CfgItem) {
			CfgItem cfgResponse = (CfgItem)((Q1ModelOperationEx)commandOrResponse).getResponse();
			data.setValueAsString(cfgResponse.getValueAsString());
			data.setRefreshTimestamp(timestamp);
		}
		data.clearCopyFlag();
		changes.add(data);		
	}
	/**
	 * Returns null; this mapper does not turn model objects into commands, so callers must check
	 * for null.
	 */
	@Override
	public Collection<?> map(ModelObjectImpl object) throws PException
	{
		return null;
	}
	/**
	 * Returns null, so callers must check for null.
	 */
	@Override
	public Collection<?> map(ModelObjectImpl obj, ModelObjectImpl parent) throws PException
	{
		return null;
	}
	/**
	 * Returns null, so this mapper creates no object ids.
	 */
	@Override
	public Object createObjectId(ModelObjectImpl obj) 
	{
		return null;
	}

	/**
	 * Does nothing; this mapper builds no offline model.
	 */
	@Override
	public void createOfflineModel() {
	}

	/**
	 * Returns null, so callers must handle the absence of a validator.
	 */
	@Override
	public ModelDataValidator getDataValidator() {
		
		return null;
	}

	@Override
	public void setDefaultValues(ModelObjectImpl modelObject) 
	{
		//nothing to do
	}
}
