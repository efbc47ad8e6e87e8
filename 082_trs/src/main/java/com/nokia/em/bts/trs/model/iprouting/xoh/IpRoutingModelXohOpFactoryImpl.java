/*
 * Builds model operations for IP routing objects, choosing offline or online handling from the
 * model root's offline state. Offline, each create, delete or modify becomes a
 * SynchronousOfflineOperation that carries copies of the objects. Online, create and delete return
 * no operations. Instead, copies of indirect routes are gathered in a list that
 * saveChangesBeginNotify clears and saveChangesEndNotify maps into RAML modify operations added to
 * the caller's list, so a save needs begin, then the per-object calls, then end. A refresh request
 * reuses an ongoing refresh of the matching class or else builds a new RAML query.
 */
package com.nokia.em.bts.trs.model.iprouting.xoh;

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
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class IpRoutingModelXohOpFactoryImpl implements ModelOperationFactory, ModelOperationResponseHandler
{
   public static final String READ_IPROUTING_CONFIG_DESCRIPTION = "IpRoutingModel.ReadIpRoutingTableConfig_Text";

   /**
    * Set only by setModelGroup, and every method except saveChangesBeginNotify dereferences it;
    * the cast there throws ClassCastException for any group that is not an
    * IpRoutingModelGroupImpl.
    */
   private IpRoutingModelGroupImpl myModelGroup;
   /**
    * Copies of indirect routes created or deleted online since the last saveChangesBeginNotify.
    * Deleted routes are held as copies on which delete() was called.
    */
   private List<IndirectIpRouteImpl> myModifiedIpRoutes = new ArrayList<IndirectIpRouteImpl>();

   public void setModelGroup(ModelGroupImpl theModelGroup)
   {
      myModelGroup = (IpRoutingModelGroupImpl)theModelGroup;
   }

   public void saveChangesBeginNotify(List<ModelOperationImpl> theUnMergedOperations)
   {
      myModifiedIpRoutes.clear();
   }

   public void saveChangesEndNotify(List<ModelOperationImpl> theUnMergedOperations)
   {
      // Starts empty so that, when no route changed, the mapper is not called and the loop adds
      // nothing.
      Collection managedObjects = new ArrayList();
      if (!myModifiedIpRoutes.isEmpty())
      {
         // All collected routes go to the mapper in one call. This needs the group's mapper to be
         // an IpRoutingModelXohDataMapper and its result to be a Collection of RAMLManagedObject.
         managedObjects = (Collection)((IpRoutingModelXohDataMapper)myModelGroup.getDataMapper()).map(myModifiedIpRoutes);
      }

      for (Iterator i = managedObjects.iterator(); i.hasNext();)
      {
         RAMLManagedObject managedObj = (RAMLManagedObject)i.next();

         // Each managed object becomes one modify operation keyed by its dist name, with an empty
         // description and IPRT_MODIFY order. Route deletions reach this point as deleted copies,
         // not as separate delete operations.
         theUnMergedOperations.add( new RamlOperation(myModelGroup, managedObj.getDistName(),
               ModelOperationImpl.OPER_TYPE_MODIFY, managedObj, "", OperationExecutionOrder.IPRT_MODIFY));
      }
   }

   public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl theModelObject)
   {
      if (myModelGroup.getModelRootImpl().isOfflineState())
      {
         Collection<ModelObject> modelObjects = new ArrayList<ModelObject>(1);
         // The object id is created on the original before copying, so the copy placed in the
         // offline operation carries it.
         myModelGroup.getDataMapper().createObjectId(theModelObject);
         ModelObject copy = theModelObject.getCopy();
         modelObjects.add(copy);

         return getOfflineOperations(modelObjects, ModelOperationImpl.OPER_TYPE_CREATE);
      }
      else
      {
         if (theModelObject instanceof IndirectIpRouteImpl)
         {
            // Online, only indirect routes are tracked; other object types produce nothing.
            myModifiedIpRoutes.add((IndirectIpRouteImpl)theModelObject.getCopy());
         }
      }

      // The online path returns an empty list because its operations are only built in
      // saveChangesEndNotify.
      return new ArrayList<ModelOperationImpl>(0);
   }

   public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl theModelObject)
   {
      if (myModelGroup.getModelRootImpl().isOfflineState())
      {
         Collection<ModelObject> modelObjects = new ArrayList<ModelObject>(1);
         ModelObject copy = theModelObject.getCopy();
         // The offline delete operation carries a copy on which delete() has been called.
         copy.delete();
         modelObjects.add(copy);

         return getOfflineOperations(modelObjects, ModelOperationImpl.OPER_TYPE_DELETE);
      }
      else
      {
         if (theModelObject instanceof IndirectIpRouteImpl)
         {
            IndirectIpRouteImpl copy = (IndirectIpRouteImpl)theModelObject.getCopy();
            copy.delete();

            myModifiedIpRoutes.add(copy);
         }
      }

      return new ArrayList<ModelOperationImpl>(0);
   }

   public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl theOldState, ModelObjectImpl theNewState)
   {
      // Only indirect routes are handled; any other type gets an empty list in both modes.
      if (theNewState instanceof IndirectIpRouteImpl)
      {
         if (myModelGroup.getModelRootImpl().isOfflineState())
         {
            // Offline, a modify becomes two operations in order: delete of the old state, then
            // create of the new one.
            Collection<ModelOperationImpl> modifyOps = new ArrayList<ModelOperationImpl>(2);
            modifyOps.addAll(getDeleteOperations(theOldState));
            modifyOps.addAll(getCreateOperations(theNewState));
            return modifyOps;
         }
         else
         {
            // remove the existing ipRoute and add the modified ipRoute
            getDeleteOperations(theOldState);
            // Online, the results are empty and ignored; the two calls add a deleted copy of the
            // old route and then a copy of the new route to myModifiedIpRoutes.
            getCreateOperations(theNewState);
         }
      }
      return new ArrayList<ModelOperationImpl>(0);
   }

   public ModelOperationImpl getRefreshOperation(Object theRequest)
   {
      // Returning the running refresh means a second request while a read is in progress shares it
      // instead of starting another.
      ModelOperationImpl refreshOperation = getOngoingRefreshOperation();
      if (null != refreshOperation)
      {
         return refreshOperation;
      }

      String distName = ((IpRoutingModelXohDataMapper)myModelGroup.getDataMapper()).composeDistName();

      // Query object of class "IPRT"; its version comes from the "RamlMoVersion" setting, with an
      // empty string when that setting is absent.
      RAMLManagedObject ramlManagedObject = new RAMLManagedObject(distName, "IPRT", "query", null);
      ramlManagedObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));

      // The class picked here must match the one getOngoingRefreshOperation searches for, or a
      // running refresh would not be found and reused.
      if (myModelGroup instanceof BtsIpRoutingModelGroupImpl)
      {
         return new RefreshBtsIPRoutingOperationImpl(myModelGroup, ramlManagedObject.getDistName(), ModelOperationImpl.OPER_TYPE_READ, 
               ramlManagedObject, READ_IPROUTING_CONFIG_DESCRIPTION, OperationExecutionOrder.READ);
      }
      else
      {
         return new RefreshIPRoutingOperationImpl(myModelGroup, ramlManagedObject.getDistName(), ModelOperationImpl.OPER_TYPE_READ, 
               ramlManagedObject, READ_IPROUTING_CONFIG_DESCRIPTION, OperationExecutionOrder.READ);
      }
   }

   public ModelOperationImpl getOngoingRefreshOperation()
   {
      if (myModelGroup instanceof BtsIpRoutingModelGroupImpl)
         return myModelGroup.getModelRootImpl().findOngoingOperation(RefreshBtsIPRoutingOperationImpl.class);
      else
         return myModelGroup.getModelRootImpl().findOngoingOperation(RefreshIPRoutingOperationImpl.class);
   }

   public void processOperationResponse(ModelOperationImpl theOperation) throws PException
   {
      ModelDataMapper mapper = myModelGroup.getDataMapper();
      // With no mapper the response is ignored.
      if (null != mapper)
      {
         mapper.map(theOperation);
      }
   }

   private Collection<ModelOperationImpl> getOfflineOperations(Collection<ModelObject> theObjects, int theOperationType)
   {
      // All given objects go into one SynchronousOfflineOperation, returned as a one-element
      // collection.
      Collection operations = new ArrayList(1);
      SynchronousOfflineOperation offlineRequest =
         new SynchronousOfflineOperation(myModelGroup, theOperationType, theObjects);
      operations.add(offlineRequest);

      return operations;
   }
}
