/*
 * Translates between RAML managed-object data and the IP route objects held by one IP routing
 * model group and the model root's object registry. The entry point map(Object) dispatches RAML
 * results, offline operations and model update requests, always returns an empty collection, and
 * changes the group and root in place. A successful RAML read rebuilds the whole route list from
 * the "forwardingEntries" items through addRoute, which registers each route without events, and
 * then fires a single change event. Offline and update-request paths create, modify or delete one
 * route at a time and fire one event per object. setModelGroup must run before any method that
 * reaches the group.
 */
package com.nokia.em.bts.trs.model.iprouting.xoh;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.OfflineOperation;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelDataMapper;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * Implementation of IpRoutingModelDataMapper using Xoh database connection
 */
public class IpRoutingModelXohDataMapper implements IpRoutingModelDataMapper
{
   /**
    * Map between route type and Ip Routing Data Model route type
    */
   protected Map<String, Integer> myIpRouteTypeToIpRoutingDm = new HashMap<String, Integer>();
   
   /**
    * Validator for the IP routing data
    */
   protected ArielIpRoutingModelDataValidator myValidator = new ArielIpRoutingModelDataValidator();
   
   /**
    * Set by setModelGroup; the processing, creation and RAML-building methods all dereference it,
    * so it has to be assigned before data arrives.
    */
   protected IpRoutingModelGroupImpl myModelGroup;

   
   
   /**
    * constructor
    */
   public IpRoutingModelXohDataMapper()
   {
      // initMaps is called from the constructor, so an override in a subclass runs before that
      // subclass's own field initializers.
      initMaps();
   }
   

   // ---------------------------------------------------------------------------------------------------------------------
   // Methods from implemented interface ModelDataMapper 
   // ---------------------------------------------------------------------------------------------------------------------
   
   /**
    * Method for initializing maps used in transformations.
    */
   protected void initMaps()
   {
      initIpRouteTypeToIpRoutingDataModelMap();
   }
   
 
   /**
    * Method for initializing IpRouteType to ModelIpRouteType map used in data transformations. 
    */
   protected void initIpRouteTypeToIpRoutingDataModelMap()
   {
      // Maps the RAML "routeType" strings to the numeric route type stored on the route; addRoute
      // leaves the type unset for any other string, including null.
      myIpRouteTypeToIpRoutingDm.put("direct", 3);
      myIpRouteTypeToIpRoutingDm.put("indirect", 4);
   }
   
   public void setModelGroup(ModelGroupImpl modelGroup)
   {
      // The cast means only an IpRoutingModelGroupImpl, or a subclass of it, can be passed without
      // a ClassCastException.
      myModelGroup = (IpRoutingModelGroupImpl)modelGroup;
   }

   /**
    * Synchronized so that two callers do not build ids at the same time.
    */
   public synchronized Object createObjectId(ModelObjectImpl modelObject)
   {
      if (null == modelObject)
      {
         return null;
      }
      if (modelObject instanceof IpRouteImpl)
      {
         // The id is written onto the route itself by the overload below, so the caller gets null
         // back even on success.
         createObjectId((IpRouteImpl)modelObject);
      }
      else
      {
         // Any model object other than an IP route is treated as a programming error and raises an
         // Error rather than an exception.
         throw new Error("Model object " + modelObject.getClass().getName() + " is unknown to the IpRouting data model");
      }
      return null;
   }


   public void createOfflineModel()
   {
   }


   public ModelDataValidator getDataValidator()
   {
      return myValidator;
   }


   public Collection<? extends ModelObjectImpl> map(final Object dataResponse)
   {
      // A null response and any type not matched below are ignored.
      if (null != dataResponse)
      {
         if (dataResponse instanceof RamlOperation)
         {
            processRamlOperation((RamlOperation)dataResponse);
         }
         else if (dataResponse instanceof OfflineOperation)
         {
            processOfflineOperation((OfflineOperation)dataResponse);
         }
         else if (dataResponse instanceof SynchronousOfflineOperation)
         {
            processOfflineOperation((SynchronousOfflineOperation)dataResponse);
         }
         else if (dataResponse instanceof ModelUpdateRequestEvent)
         {
            processModelUpdateRequest((ModelUpdateRequestEvent)dataResponse);
         }
      }
      // Callers always get a new empty list; the results of mapping exist only in the model group
      // and root.
      return new ArrayList<ModelObjectImpl>(0);
   }


   public Collection <? extends RAMLManagedObject> map(ModelObjectImpl modelObject)
   {
      return Collections.emptyList();
   }
   
   
   public Collection<? extends ModelOperationImpl> map(final ModelObjectImpl current, final ModelObjectImpl apply)
   {
      return Collections.emptyList();
   }


   /**
    * Objects that are not IP routes are left untouched.
    */
   public void setDefaultValues(ModelObjectImpl modelObject)
   {
      if (modelObject instanceof IpRouteImpl)
      {
         IpRouteImpl ipRoute = (IpRouteImpl)modelObject;
         // New routes start out static, with empty destination and netmask, and indirect ones also
         // get an empty gateway.
         ipRoute.setIsStaticRoute(true);
         ipRoute.setDestIpAddrImpl(IpAddress.EMPTY_ADDRESS);
         ipRoute.setNetMaskImpl(SubnetMask.EMPTY_NETMASK);
         if (modelObject instanceof IndirectIpRouteImpl)
         {
            ((IndirectIpRouteImpl)modelObject).setGatewayImpl(IpAddress.EMPTY_ADDRESS);
         }
      }
   }

   
   public DirectIpRoute createDirectIpRoute()
   {
      // The route is built with a null id and is not added to the group; createObjectId and
      // addIpRoutingDataModelObject have to be called before it takes part in the model.
      DirectIpRouteImpl ipRoute = new DirectIpRouteImpl(null, myModelGroup);
      setDefaultValues(ipRoute);
      return ipRoute;
   }
   
   
   public IndirectIpRouteImpl createIndirectIpRoute()
   {
      IndirectIpRouteImpl gateway = new IndirectIpRouteImpl(null, myModelGroup);
      setDefaultValues(gateway);
      return gateway;
   }
   
   /**
    * Returns the default distName for IpRouting model.
    * @return the default distName for IpRouting model
    */
   public String composeDistName()
   {
      // Yields "FTM-1/IPNO-1/IPRT-2" when the group is a BtsIpRoutingModelGroupImpl and the root
      // reports isWnProduct, and "FTM-1/IPNO-1/IPRT-1" in every other case, including a null
      // group; createObjectId uses the same test and has to stay in step.
      String distNamePrefix = "FTM-1/IPNO-1/IPRT-";
      String distName;
      if (myModelGroup instanceof BtsIpRoutingModelGroupImpl && myModelGroup.getModelRootImpl().isWnProduct())
      {
         distName = distNamePrefix + "2";
      }
      else
      {
         distName = distNamePrefix + "1";
      }
      return distName;
   }
   
   
   /**
    * Composes RAML Operation parameters using update operation for adding given list of gateway 
    * routes 
    * 
    * @param gatewayRoutes new entries list
    * @return update operation parameters
    */
   protected Collection<?> map(final List<IndirectIpRouteImpl> gatewayRoutes)
   {
      // All given routes, creates and deletes alike, go into one managed object, so the result
      // always holds exactly one element.
      List<Object> retVal = new ArrayList<Object>();
      
      retVal.add(createRamlManagedObject(gatewayRoutes));
        
      return retVal;
   }
   

   /**
    * Returns the Managed Object used in the update operation's parameters, with the entries from the gatewayRoutes parameter. 
    * @param gatewayRoutes the gateway routes to be added to the static routes list
    * @return Managed Object to be passed in update operation
    */
   private RAMLManagedObject createRamlManagedObject(final Collection<IndirectIpRouteImpl> gatewayRoutes)
   {
      // Each route becomes one item of the "staticRoutes" list, in the order the collection gives
      // them.
      RAMLItemList staticRoutesList = new RAMLItemList();
      staticRoutesList.setName("staticRoutes");
      for (IndirectIpRouteImpl item : gatewayRoutes)
      {
         staticRoutesList.add(createRamlItem(item));
      }
      
      // An "update" on the IPRT object at the composed dist name; the per-item operations below
      // decide what happens to each route.
      RAMLManagedObject mo = new RAMLManagedObject(composeDistName(), "IPRT", 
    		                                       "update", null);
      // The version is taken from the root settings key "RamlMoVersion" and becomes an empty
      // string when that setting is absent.
      mo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
      mo.addList(staticRoutesList);
      return mo;
   }
   
   /**
    * Returns the RAMLItem Object constructed from the route parameter, containing the necessary data for adding the new entry.
    * @param item route data
    * @return RAMLItem object for the given parameter
    */
   private RAMLItem createRamlItem(final IndirectIpRouteImpl item)
   {
      RAMLItem route = new RAMLItem();
      
      // Values are sent as the string forms of the address, netmask and gateway, so the gateway
      // has to be non-null for every route passed in.
      route.addParameter(new RAMLParameter("destIpAddr", item.getDestIpAddr().toString()));
      route.addParameter(new RAMLParameter("netmask", item.getNetMask().toString()));
      route.addParameter(new RAMLParameter("gateway", item.getGateway().toString()));
      
      // A route marked deleted is sent as "delete" and every other route as "create"; there is no
      // modify item.
      if (item.isDeleted())
      {
         route.setOperation("delete");
      }
      else
      {
         route.setOperation("create");
      }
      
      return route;
   }

   /**
    * Creates the unique id for a route entry.
    * @param route the route entry
    */
   protected void createObjectId(final IpRouteImpl route)
   {
      StringBuffer objectId = new StringBuffer();
      objectId.append("DN:");
      objectId.append("IPNO");
      objectId.append("-1/");
      
      if (myModelGroup instanceof BtsIpRoutingModelGroupImpl && myModelGroup.getModelRootImpl().isWnProduct())
      {
         objectId.append("IPRT-2/");
      }
      else
      {
         objectId.append("IPRT-1/");
      }
      
      objectId.append(route.getDestIpAddr());
      objectId.append("-");
      objectId.append(route.getNetMask());
   
      route.setObjectId(objectId.toString());
   }


   // ---------------------------------------------------------------------------------------------------------------------
   // Internal mapper methods
   // ---------------------------------------------------------------------------------------------------------------------
   
   protected void processRamlOperation(RamlOperation ramlOperation)
   {
      // A failed operation goes to dcnRefreshCheck; a successful operation of any type other than
      // read or modify does nothing.
      if (ramlOperation.isSuccessful())
      {
         // query all
         if (ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ)
         {
            // A read answer is a list of managed objects from which only the IPRT object with this
            // mapper's dist name is used.
            List<RAMLManagedObject> ramlObjects = (List<RAMLManagedObject>)ramlOperation.getResponse();
            if (null != ramlObjects)
            {
               RAMLManagedObject ipRouteMo = null;
               for (RAMLManagedObject ramlObject : ramlObjects)
               {
                  // Every object is passed to the validator, including objects that are skipped
                  // afterwards.
                  myValidator.validate(ramlObject);
                  if (ramlObject.getMOClass().equals("IPRT") && ramlObject.getDistName().equals(composeDistName()))
                  {
                     ipRouteMo = ramlObject;
                     // Each match rebuilds the route list, marks the group complete and fires one
                     // whole-group change event.
                     processRamlQueryOperation(ipRouteMo);
                     myModelGroup.setComplete(true);
                     myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
                  }
               }
            }
         }
         // query
         else if (ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY)
         {
            // A modify answer carries one managed object, which is read the same way as a read
            // answer.
            processRamlQueryOperation((RAMLManagedObject)ramlOperation.getResponse());
            myModelGroup.setComplete(true);
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
         }
      }
      else
      {
         dcnRefreshCheck(ramlOperation);
      }
   }
   
   /**
    * Special handling for failed QueryAll responses of a non BTS model group: if the IP NE is in IUB IP transport
    * mode, the error is cleared and the model group is completed without ip routes.
    * @param operation the failed operation
    */
   protected void dcnRefreshCheck(RamlOperation operation)
   {
      // Only a failed read on a group that is not a BtsIpRoutingModelGroupImpl is considered; for
      // every other failure the error on the operation stays as it is.
      if (!(myModelGroup instanceof BtsIpRoutingModelGroupImpl) && 
            operation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ)
      {
         // Looks up the DCN model group through the root to learn the IP NE's transport mode.
         IpNe ipNe = myModelGroup.getModelRootImpl().getModelGroup(DcnModelGroup.class).getIpNe();
         if (null != ipNe && ipNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
         {
            // Clearing the error and completing an empty group lets listeners see a finished model
            // with no routes instead of a failed read.
            operation.getProgress().setError(null);
            myModelGroup.clearImpl();
            myModelGroup.setComplete(true);
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
         }
      }
   }
   
   protected void processRamlDeleteOperation(RAMLManagedObject deleteResponse)
   {
      // The RAML dist name is turned into the model object id used by the root registry before the
      // route is looked up and removed.
      processDeleteOperation(RamlUtilities.convertDistNameToLMOID(deleteResponse.getDistName()));
   }
   
   protected void processRamlCreateOperation(RAMLManagedObject createResponse)
   {
      // A response without "destIpAddr" is skipped; when it is present, the other five parameters
      // are read as well.
      if (null == createResponse.getParameter("destIpAddr"))
      {
         return;
      }
      addRoute(createResponse.getParameter("destIpAddr").getValue(),
               createResponse.getParameter("netmask").getValue(),
               createResponse.getParameter("gateway").getValue(),
               createResponse.getParameter("ifNetPtr").getValue(),
               createResponse.getParameter("protocolType").getValue(),
               createResponse.getParameter("routeType").getValue());
   }
   
   protected void processRamlQueryOperation(RAMLManagedObject ramlObject)
   {
      // Only an item list named "forwardingEntries" is read; a missing list or one of another type
      // leaves the group unchanged.
      RAMLList listObj = ramlObject.getList("forwardingEntries");
      if (null != listObj && listObj instanceof RAMLItemList)
      {
         readQueryIpRoutes((RAMLItemList)listObj);
      }
   }
   

   /**
    * Reads all ip routes from RAML response. 
    * @param entries ipRoute data
    */
   protected void readQueryIpRoutes(RAMLItemList entries)
   {
      // The group is emptied first, destroying the routes it held, so a query answer replaces the
      // model rather than merging into it.
      myModelGroup.clearImpl();
      Vector<RAMLItem> items = (Vector<RAMLItem>)(Vector)entries.getItems();
      String destIpAddr;
      String netmask;
      String gateway;
      String routeType;
      String protocolType;
      String ifNetPtr;
      for (RAMLItem item : items)
      {
         // Destination, netmask and gateway are read from every item, while interface, protocol
         // type and route type stay null when the item lacks them.
         destIpAddr = item.getParameter("destIpAddr").getValue();
         netmask = item.getParameter("netmask").getValue();
         gateway = item.getParameter("gateway").getValue();
         routeType = null;
         protocolType = null;
         ifNetPtr = null;
         if (null != item.getParameter("ifNetPtr"))
         {
            ifNetPtr = item.getParameter("ifNetPtr").getValue();
         }
         if (null != item.getParameter("protocolType"))
         {
            protocolType = item.getParameter("protocolType").getValue();
         }
         if (null != item.getParameter("routeType"))
         {
            routeType = item.getParameter("routeType").getValue();
         }
         addRoute(destIpAddr,netmask,gateway,ifNetPtr,protocolType,routeType);
      }
      
      // Hook for subclasses, run once after every item has been added.
      afterReadQueryIpRoutes();
      
   }
   
   protected void afterReadQueryIpRoutes()
   {
      // nothing to do
   }
   
   /**
    * Adds a route to the model group. A new route is created or an existing one is updated. Sets the default values if missing. Creates the unique id for the route.
    * @param destIpAddr    - destination IP. Mandatory.
    * @param netmask       - route net mask. Optional.
    * @param gateway       - route gateway. Optional, set to null for direct routes.
    * @param ifNetPtr      - network interface dist name for direct routes. Set to null for other route types.
    * @param protocolType  - dynamic or static
    * @param routeType     - route type
    */
   protected void addRoute(String destIpAddr, String netmask, String gateway, String ifNetPtr, String protocolType, String routeType)
   {
      IpRouteImpl ipRoute = null;
      // Only the exact string "direct" selects a direct route; a null or any other route type
      // yields an indirect route.
      if (routeType != null && routeType.equals("direct"))
      {
         // A direct route that filterDirectRoutes accepts is dropped before any object is created.
         if (filterDirectRoutes(destIpAddr, netmask, gateway, ifNetPtr))
         {
            return;
         }
         // The direct route is created here without setDefaultValues; the values set further down
         // cover the static flag, destination and netmask.
         ipRoute = new DirectIpRouteImpl(null, myModelGroup);
         ((DirectIpRouteImpl)ipRoute).setDncInterface(RamlUtilities.convertDistNameToLMOID(ifNetPtr));
      }
      else
      {
         // Going through the model group reaches this mapper's createIndirectIpRoute, so the route
         // already has default values before the gateway is set.
         ipRoute = (IndirectIpRouteImpl)myModelGroup.createIndirectIpRoute();         
         ((IndirectIpRouteImpl)ipRoute).setGatewayImpl(new IpAddress(gateway));
      }

      // A missing protocol type counts as static; any value other than "static", for example
      // "dynamic", makes the route dynamic.
      boolean isStatic = true;
      if (protocolType!=null && !protocolType.equals("static"))
      {
         isStatic = false;
      }

      ipRoute.setIsStaticRoute(isStatic);
      // Clearing the copy flag before registration marks this as a live model object rather than a
      // copy.
      ipRoute.clearCopyFlag();

      ipRoute.setDestIpAddrImpl(new IpAddress(destIpAddr));
      ipRoute.setNetMaskImpl(SubnetMask.getByString(netmask));

      // For example, "indirect" sets route type 4 and "direct" sets 3; an unknown or null route
      // type leaves the route type unchanged.
      if(myIpRouteTypeToIpRoutingDm.containsKey(routeType))
      {
         ipRoute.setRouteType(myIpRouteTypeToIpRoutingDm.get(routeType));
      }

      // The id is built after destination and netmask are set because it is derived from them.
      createObjectId(ipRoute);
      // No event is fired per route; the read path fires one change event after the whole list is
      // loaded.
      addIpRoutingDataModelObject(ipRoute, false);
   }

   /**
    * Returns true if the given direct route is to be left out of the model.
    */
   protected boolean filterDirectRoutes(String destIpAddr, String netmask, String gateway, String ifNetPtr)
   {
      // Every direct route is kept here; subclasses can return true to leave particular routes
      // out.
      return false;
   }

   
   // ---------------------------------------------------------------------------------------------------------------------
   // Offline model implementation

   
   protected void processOfflineOperation(ModelOperationImpl modelOperation)
   {
      // Failed offline operations are ignored without logging.
      if (!modelOperation.isSuccessful())
      {
         return;
      }
      
      // The response is taken as a collection of model objects, and the same operation type
      // applies to each of them.
      Collection<ModelObjectImpl> responseData = (Collection<ModelObjectImpl>)modelOperation.getResponse();
      if (null != responseData)
      {
         ModelObjectImpl dataObject = null;
         for (Iterator<ModelObjectImpl> objectIterator = responseData.iterator(); objectIterator.hasNext();)
         {
            dataObject =  objectIterator.next();
            // 2 = create, 4 = delete, 3 = modify
            if (modelOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE)
            {
               processOfflineCreateOperation(dataObject);
            }
            else if (modelOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE)
            {
               processDeleteOperation(dataObject.getObjectId());
            }
            else if (modelOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY)
            {
               processOfflineModifyOperation(dataObject);
            }
            else
            {
               // Each object of an operation with an unsupported type is logged separately.
               Logger.getLogger(getClass()).error("Unsupported offline operation type: " + modelOperation.getOperationType());
            }
         }
      }
   }
   
   protected void processModelUpdateRequest(ModelUpdateRequestEvent updateRequest)
   {
      // A request without model objects does nothing.
      if (null != updateRequest.getModelObjects())
      {
         ModelObjectImpl updatedObject = null;
         ModelObjectImpl existingObject = null;
         for (Iterator<ModelObjectImpl> modelObjects = ((Collection<ModelObjectImpl>)(Collection)updateRequest.getModelObjects()).iterator(); modelObjects.hasNext();)
         {
            updatedObject = modelObjects.next();
            // Objects whose group is not an IP routing group are skipped, so requests meant for
            // other groups pass through unchanged.
            if (null != updatedObject && 
                  updatedObject.getModelGroup() instanceof IpRoutingModelGroupImpl)
            {
               // Whether the object already exists in the root decides between create, delete and
               // update.
               existingObject = myModelGroup.getModelRootImpl().getObject(updatedObject.getObjectId());
               if (null == existingObject)
               {
                  // Create
                  processOfflineCreateOperation(updatedObject);
               }
               else if (updatedObject.isDeleted())
               {
                  // Delete
                  removeIpRoutingDataModelObject(existingObject);
               }
               else
               {
                  // Update
                  existingObject.setValuesFrom(updatedObject);
                  // The modify event carries the incoming object, not the registered one whose
                  // values were just overwritten.
                  notifyModelObjectChanged(updatedObject);
               }
            } 
         }
      }
   }
   
   protected void processOfflineCreateOperation(ModelObjectImpl ipRoutingDataModelObject)
   {
      // Unlike the RAML read path, offline creation fires a create event for the new object.
      addIpRoutingDataModelObject(ipRoutingDataModelObject, true);
   }
   
   
   protected void processOfflineModifyOperation(ModelObjectImpl ipRoutingDataModelObject)
   {
      // The object id has to already be registered in the root, because the looked-up object is
      // used without a null check.
      myModelGroup.getModelRootImpl().getObject(ipRoutingDataModelObject.getObjectId())
         .setValuesFrom(ipRoutingDataModelObject);
      notifyModelObjectChanged(ipRoutingDataModelObject);
   }
   
   
   protected void addIpRoutingDataModelObject(ModelObjectImpl ipRoutingDataModelObject, boolean informObservers)
   {
      // Cleared so the object is treated as a live model object once it is registered.
      ipRoutingDataModelObject.clearCopyFlag();
      if (ipRoutingDataModelObject instanceof IpRouteImpl)
      {
         // The group replaces an equal route and keeps its list sorted by netmask.
         myModelGroup.addIpRoute((IpRouteImpl)ipRoutingDataModelObject);
      }
      // Every object is registered in the root, even one that is not an IP route and was therefore
      // not added to the group list.
      myModelGroup.getModelRootImpl().addObject(ipRoutingDataModelObject);
      
      // Only the offline create path asks for an event; addRoute passes false.
      if (informObservers)
      {
         // 1 = create
         myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, ipRoutingDataModelObject, ModelChangeEvent.TYPE_CREATE));
      }
   }
   
   
   protected void removeIpRoutingDataModelObject(ModelObjectImpl ipRoutingDataModelObject)
   {
      if (ipRoutingDataModelObject instanceof IpRouteImpl)
      {
         // The delete event carries a copy made before destroyImpl runs, so listeners do not
         // receive the destroyed object.
         myModelGroup.removeIpRoute((IpRouteImpl)ipRoutingDataModelObject);
         // 2 = delete
         myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, ipRoutingDataModelObject.getCopy(), ModelChangeEvent.TYPE_DELETE));
         ipRoutingDataModelObject.destroyImpl();
      }
      else
      {
         // Non-route objects are only logged and stay in the model.
         Logger.getLogger(getClass()).error("Unsupported object type for IpRouting model: " + ipRoutingDataModelObject.getClass().getName());
      }
   }
   
   
   protected void notifyModelObjectChanged(ModelObjectImpl ipRoutingDataModelObject)
   {
      // 3 = modify
      myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, ipRoutingDataModelObject, ModelChangeEvent.TYPE_MODIFY));
   }
   
   
   /**
    * An id that is unknown to the root or belongs to another group is ignored.
    */
   protected void processDeleteOperation(Object objectId)
   {
      ModelObjectImpl object = myModelGroup.getModelRootImpl().getObject(objectId);
      if (null != object && 
            object.getModelGroup() instanceof IpRoutingModelGroupImpl)
      {
         removeIpRoutingDataModelObject(object);
      }
   }
}
