/*
 * Records created, deleted and modified cross-connections, plus a bank activation, while a save is
 * in progress, and returns no per-object operations. When the save ends, saveChangesEndNotify
 * batches everything into one MWRWriteCrossConnectionsOperation and then clears the pending state,
 * so each save queues at most one write. The four pending fields are the state shared between the
 * get*Operations calls and saveChangesEndNotify. Refresh reuses a MWRReadCrossConnectionsOperation
 * already running in the model root, or else creates a new one. The RAML helpers build XCCC and
 * XCCS managed objects, with each cross-connection written as one list item.
 */
package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CCOperationFactory_XC_21 implements ModelOperationFactory,
        com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionRamlConstants
{

  private CrossConnectionModelGroupImpl modelGroup;
  private List<CrossConnection> createdConnections = new ArrayList<CrossConnection>();
  private List<CrossConnection> deletedConnections = new ArrayList<CrossConnection>();
  private List<CrossConnection> modifiedConnections = new ArrayList<CrossConnection>();
  /**
   * Holds only the latest bank modification; a second one in the same save replaces the first.
   */
  private CrossConnectionBank activatedBank = null;

  @Override
  public void setModelGroup(ModelGroupImpl modelGroup)
  {
    this.modelGroup = (CrossConnectionModelGroupImpl) modelGroup;
  }

  @Override
  public void saveChangesBeginNotify(List saveOperations)
  {
  }

  @Override
  public void saveChangesEndNotify(List saveOperations)
  {
	  // Nothing is queued when no change or activation was recorded since the last save.
	  if (createdConnections.isEmpty() == false || deletedConnections.isEmpty() == false || modifiedConnections.isEmpty() == false || activatedBank != null) {
		MWRWriteCrossConnectionsOperation operation = new MWRWriteCrossConnectionsOperation(this.modelGroup, createdConnections, deletedConnections, modifiedConnections, activatedBank);

		saveOperations.add(operation);
		// Resetting here makes the next save start with no pending changes.
		createdConnections.clear();
		deletedConnections.clear();
		modifiedConnections.clear();
		activatedBank = null;
	  }
  }

  @Override
  public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl object)
  {
	  // Only CrossConnectionImpl objects are recorded; the empty result is deliberate because the
	  // work is deferred to saveChangesEndNotify.
	  if (object instanceof CrossConnectionImpl) {
            createdConnections.add((CrossConnection) object);
      }
      return new ArrayList<ModelOperationImpl>(0);
  }

  /**
   * Moves every connection whose bank id equals bankId - 1 out of the given list and into the
   * result, so bankId is the 1-based bank number. For example, bankId 2 takes the connections of
   * bank id 1. The caller's list is modified.
   */
  private List<CrossConnection> removeCCsForBank(int bankId, List<CrossConnection> connections) {
	  List<CrossConnection> bankCCs = new ArrayList<CrossConnection>();
	  Iterator<CrossConnection> iter = connections.iterator();
	  while (iter.hasNext()) {
		  CrossConnection cc = iter.next();
		  if (cc.getCrossConnectionBank().getBankId() == bankId - 1) {
			  iter.remove();
			  bankCCs.add(cc);
		  }
	  }
	  return bankCCs;
  }

  private RAMLFile initializeRamlFile() {
      RAMLFile ramlFile = new RAMLFile();
      ramlFile.setVersion(2.0);
      return ramlFile;
  }

  private RAMLManagedObject initializeCCRamlMo(RAMLFile ramlFile, int bankId) {
	  RAMLCMData cmData = ramlFile.createCMData();
      // bankId goes into the name as given, so 2 gives "FHXC-1/XCCC-2".
      RAMLManagedObject managedObject = new RAMLManagedObject("FHXC-1/XCCC-" + bankId, "XCCC", cmData);
      managedObject.setAttribute("version", "1.0");
      managedObject.setAttribute("operation", "update");
      return managedObject;
  }

  private RAMLManagedObject initializeBankActivityRamlMo(RAMLFile ramlFile) {
	  RAMLCMData cmData = ramlFile.createCMData();
      RAMLManagedObject managedObject = new RAMLManagedObject("FHXC-1/XCCS-1", "XCCS", cmData);
      managedObject.setAttribute("version", "1.0");
      managedObject.setAttribute("operation", "update");
      return managedObject;
  }

  /**
   * Builds one item list named parameterName, with one item per cross-connection in list order,
   * and attaches it to the managed object.
   */
  protected void addCCListToRamlMo(RAMLManagedObject ramlMo, String parameterName, List<CrossConnection> ccList)
  {
      RAMLItemList itemList = new RAMLItemList();
      itemList.setName(parameterName);

  	  Iterator<CrossConnection> iter = ccList.iterator();
  	  while (iter.hasNext()) {
  		  CrossConnection crossConnection = iter.next();
  	      RAMLItem item = new RAMLItem();
  	      List<RAMLParameter> ccParameters = new ArrayList<RAMLParameter>();

  	      // A ccId of -1 is left out of the item.
  	      if (crossConnection.getCCId() != -1) {
  	          ccParameters.add(new RAMLParameter("ccId", String.valueOf(crossConnection.getCCId())));
  	      }
  	      // Delete lists carry only the id. All other lists add the label, a fixed "2M"
  	      // granularity, multiplier "1" and both endpoint SDNs, so a delete entry with ccId -1
  	      // becomes an empty item.
  	      if (parameterName.equals("crossconnectionsDelete") == false) {
  	    	  ccParameters.add(new RAMLParameter("ccLabel", crossConnection.getLabel()));
  	    	  ccParameters.add(new RAMLParameter("ccGranularity", "2M"));
  	    	  ccParameters.add(new RAMLParameter("ccMultiplier", "1"));
  	    	  ccParameters.add(new RAMLParameter("firstSDN", crossConnection.getFirstTermPoint().getSdn()));
  	    	  ccParameters.add(new RAMLParameter("secondSDN", crossConnection.getSecondTermPoint().getSdn()));
  	      }
  	      for (RAMLParameter ccParameter : ccParameters) {
  	          item.addParameter(ccParameter);
  	      }
  	      itemList.add(item);
  	  }
  	  ramlMo.addList(itemList);
  }

  @Override
  public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl object)
  {
    if (object instanceof CrossConnectionImpl)
    {
        deletedConnections.add((CrossConnection) object);
    }
    return new ArrayList<ModelOperationImpl>(0);
  }

  @Override
  public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl object, ModelObjectImpl modifiedObject)
  {
    // A bank change is checked first and is recorded as the activation; a cross-connection change
    // is queued, and any other object is ignored.
    if (modifiedObject instanceof CrossConnectionBank)
    {
        this.activatedBank = (CrossConnectionBank) modifiedObject;
    }
    else if (modifiedObject instanceof CrossConnectionImpl)
    {
        modifiedConnections.add((CrossConnection) modifiedObject);
    }
      return new ArrayList<ModelOperationImpl>(0);
  }

  @Override
  public ModelOperationImpl getRefreshOperation(Object key)
  {
    // Reusing an ongoing read means a second request does not start another one while a read is in
    // progress; the key is not used.
    ModelOperationImpl refreshOperation = getOngoingRefreshOperation();

    if (null != refreshOperation)
    {
      return refreshOperation;
    }
    else
    {
     return new MWRReadCrossConnectionsOperation(modelGroup);
    }
  }

  @Override
  public ModelOperationImpl getOngoingRefreshOperation()
  {
    // Looked up by class in the model root, and null when no such read is running.
    return modelGroup.getModelRootImpl().findOngoingOperation(MWRReadCrossConnectionsOperation.class);
  }
}
