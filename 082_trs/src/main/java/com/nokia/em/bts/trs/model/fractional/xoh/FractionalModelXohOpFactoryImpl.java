/*
 * Builds the model operations that create, delete and refresh fractional links and hands operation
 * responses to the group's data mapper. In offline state each create or delete becomes one
 * synchronous offline operation on a copy of the object. Otherwise it becomes a RAML operation on
 * the managed object. Each physical interface of a link created or deleted online is remembered
 * between saveChangesBeginNotify and saveChangesEndNotify, and at the end of a save an ATM
 * interface delete is appended for each one. setModelGroup must run first, because every other
 * method reads myModelGroup.
 */
package com.nokia.em.bts.trs.model.fractional.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelOperationFactory;
import com.nokia.em.bts.trs.model.fractional.FractionalLinkImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class FractionalModelXohOpFactoryImpl implements ModelOperationFactory,
                                      ModelOperationResponseHandler {
  
  private FractionalModelGroupImpl myModelGroup;
  /**
   * A set, so an interface touched by several links in one save yields only one ATM delete
   * request; it is emptied at both the start and the end of a save.
   */
  private Set<Interface> myToBeDeletedAtmInterfaces = new HashSet<Interface>();
  
  /**
   * The operation works on a copy, and for a delete the copy itself is marked deleted. The result
   * always holds exactly one operation, tagged with the given object id.
   */
  private Collection<ModelOperationImpl> getOfflineOperations(Object objectId, ModelObject modelObject, int operationType) {
    Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
    ModelObject copy = modelObject.getCopy();
    // operation type 4 is delete
    if (4 == operationType) {
      copy.delete();
    }
    List<ModelObject> mos = new ArrayList<ModelObject>(1);
    mos.add(copy);
    SynchronousOfflineOperation operation = new SynchronousOfflineOperation(myModelGroup, operationType, mos);
    operation.setObjectId(objectId);
    operations.add(operation);
    return operations;
  }

  @Override
  public Collection<ModelOperationImpl> getCreateOperations(
  				ModelObjectImpl modelObject) {

    List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);

    // Any object that is not a fractional link gets an empty list.
    if (modelObject instanceof FractionalLinkImpl) {
      
      // The id is assigned before the offline check so that offline and online operations both
      // carry it.
      modelObject.setObjectId(myModelGroup.getDataMapper().createObjectId(modelObject));
      
      if (myModelGroup.getModelRootImpl().isOfflineState()) { // Offline OK
        return getOfflineOperations(modelObject.getObjectId(), modelObject, 
            ModelOperationImpl.OPER_TYPE_CREATE);
      }
      
      // Create data in raml
      try {
        FractionalLinkImpl frliModelObject = (FractionalLinkImpl) modelObject;
        // Only the first managed object returned by the mapper becomes an operation.
        RAMLManagedObject ramlMo = ((List <RAMLManagedObject>)
            myModelGroup.getDataMapper().map(frliModelObject)).get(0);
        
        operations.add(new RamlOperation(myModelGroup, ramlMo.getDistName(),
            ModelOperationImpl.OPER_TYPE_CREATE, ramlMo, "", OperationExecutionOrder.FRLI_CREATE));
        
        // The interface is recorded only after the RAML operation is added; if mapping throws
        // PException, the error is logged, nothing is recorded and the list is returned empty.
        myToBeDeletedAtmInterfaces.add(frliModelObject.getPhysicalInterface());
      } catch (PException e) {
        Logger.getLogger(getClass()).error("getCreateOperations() failed", e);
      }
    }

    return operations;

  }
  
  @Override
  public Collection<ModelOperationImpl> getDeleteOperations(
      ModelObjectImpl modelObject) {
    
    List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
    
    if (modelObject instanceof FractionalLinkImpl) {
      
      if (myModelGroup.getModelRootImpl().isOfflineState()) { // Offline OK
        return getOfflineOperations(modelObject.getObjectId(), modelObject,
            ModelOperationImpl.OPER_TYPE_DELETE);
      }
      
      FractionalLinkImpl frliModelObject = (FractionalLinkImpl) modelObject;
      // The RAML distinguished name comes from the link's primary object id. The delete request
      // carries no attributes apart from its version.
      String distName = RamlUtilities.convertLMOIDtoDistName(frliModelObject
          .getPrimaryObjectId().toString());

      RAMLManagedObject ramlMo = new RAMLManagedObject(distName,
          "FRLI", "delete",
          null);
      
      // The version comes from the "RamlMoVersion" setting, defaulting to an empty string.
      ramlMo.setVersion(myModelGroup.getModelRootImpl().getSettings().get(
          "RamlMoVersion", ""));

      operations.add(new RamlOperation(myModelGroup, distName, 
          ModelOperationImpl.OPER_TYPE_DELETE, ramlMo, "", OperationExecutionOrder.FRLI_DELETE));
      
      myToBeDeletedAtmInterfaces.add(frliModelObject.getPhysicalInterface());

    }
    
    return operations;
  }

  @Override
  public Collection<ModelOperationImpl> getModifyOperations(
      ModelObjectImpl oldModelObject, ModelObjectImpl newModelObject) {
    
    // Modifying a link never produces operations.
    return Collections.emptyList();
  }
  
  @Override
  public ModelOperationImpl getOngoingRefreshOperation() {
    return myModelGroup.getModelRootImpl().findOngoingOperation(
        RefreshFractionalRamlGroupOperationImpl.class);
  }
  
  @Override
  public ModelOperationImpl getRefreshOperation(Object clientObject) {

    FractionalModelGroupImpl fractionalModelGroup = myModelGroup;
    
    // For a product where isWnProduct is false, nothing is read: the group is marked complete and
    // null is returned.
    if (!fractionalModelGroup.getModelRootImpl().isWnProduct()) {
      fractionalModelGroup.setComplete(true);
      return null;
    }
    
    // An already running fractional refresh is returned instead of starting a second one.
    ModelOperationImpl ongoingRefresh = getOngoingRefreshOperation();
    if (null != ongoingRefresh) {
      return ongoingRefresh;
    }
    
    List<RamlOperation> atomicOps = new ArrayList<RamlOperation>();

    // Read FRLI data of the FTM in management plane
    RAMLManagedObject ramlMo = new RAMLManagedObject("FTM-1",
        "FTM", "query", null);
    ramlMo.setVersion(fractionalModelGroup.getModelRootImpl().getSettings()
        .get("RamlMoVersion", ""));
    // The query on the FTM object is narrowed to fractional data by the funcScope attribute.
    ramlMo.setAttribute("funcScope", RamlDefinitions.FuncScope.FRACTIONAL.Value());
    atomicOps.add(new RefreshFractionalRamlOperation(this.myModelGroup, null,
        1, ramlMo, ""));

    RefreshFractionalRamlGroupOperationImpl refreshOp = new RefreshFractionalRamlGroupOperationImpl(
        this.myModelGroup, atomicOps);

    return refreshOp;
  }
  
  @Override
  public void saveChangesBeginNotify(List<ModelOperationImpl> ops) {
    myToBeDeletedAtmInterfaces.clear();
  }
  
  @Override
  public void saveChangesEndNotify(List<ModelOperationImpl> ops) {
    
    // For every recorded interface, the ATM operation factory's interface delete operations (flag
    // true) are appended to the caller's ops list, so that list grows in place.
    AtmModelGroupImpl atmModelGroup = (AtmModelGroupImpl)
        myModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);

    for (Interface ifc : myToBeDeletedAtmInterfaces) {
      AtmModelOperationFactory atmModelOpFactory = (AtmModelOperationFactory) atmModelGroup.getOperationFactory();
      Collection<ModelOperationImpl> atmOps = atmModelOpFactory
          .getAtmIfDeleteOperation((ModelObjectImpl) ifc, true);
      ops.addAll(atmOps);
    }

    myToBeDeletedAtmInterfaces.clear();
  }
  
  @Override
  public void setModelGroup(ModelGroupImpl modelGroup) {
    myModelGroup = (FractionalModelGroupImpl) modelGroup;
  }
  
  @Override
  public void processOperationResponse(ModelOperationImpl modelOp) throws PException {
    // With no data mapper, the response is ignored.
    ModelDataMapper mapper = myModelGroup.getDataMapper();
    if (null != mapper) {
      mapper.map(modelOp);
    }
  }

}
