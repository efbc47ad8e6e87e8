/*
 * Keeps a configuration-management model of managed objects, keyed by object id in a sorted map,
 * in step with the hardware model group taken from the same model root. The constructor registers
 * this group as a change listener on the hardware group. Unit create, modify, delete and hierarchy
 * events then create, remove or rebuild each unit's managed objects, and subclasses supply the
 * creation step. Operation responses return through processOperationResponse: a refresh operation
 * marks the model complete and starts polling, while read and modify responses copy values into
 * existing config items and fire change events.
 */
package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.dependency.DependencyValidationResult;
import com.nokia.em.elm.model.cm.persistence.AbstractCMModelGroupPersistenceDelegate;
import com.nokia.em.elm.model.cm.persistence.CMModelObjectPersistenceDelegate;
import com.nokia.em.elm.model.cm.persistence.CfgEnumPersistenceDelegate;
import com.nokia.em.elm.model.cm.persistence.CfgItemPersistenceDelegate;
import com.nokia.em.elm.model.cm.persistence.DependencyValidationResultPersistenceDelegate;
import com.nokia.em.elm.model.cm.persistence.ValidationResultPersistenceDelegate;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.persistence.PersistableModelGroup;
import com.nokia.em.elm.util.poller.PollExecutor;
import com.nokia.em.elm.util.poller.PollingService;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.beans.Encoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public abstract class AbstractCMModelGroup extends ElmModelGroupImpl implements CMModelGroup, ModelChangeListener, ModelOperationResponseHandler, PersistableModelGroup {
   /**
    * Taken from the model root in the constructor; the listener registration made there is undone
    * in destroy.
    */
   protected ElmHwModelGroup   myHwModelGroup  = null;
   /**
    * Ids are the map keys, so getChildren and every lookup built on it visit objects in id order.
    */
   protected Map<String, CMModelObject> myModels = new TreeMap<String, CMModelObject>();
   
   public AbstractCMModelGroup(String id,ElmModelRootImpl root,ModelOperationFactory operationFactory,ModelDataMapper persistingManager)
   {
      super(id,root,operationFactory,persistingManager);
      // If the group registered under HwModelGroup is not an ElmHwModelGroup, this cast throws
      // ClassCastException; a null group passes the cast and then fails on addChangeListener.
      myHwModelGroup = (ElmHwModelGroup) super.getModelRoot( ).getModelGroup(HwModelGroup.class );
      myHwModelGroup.addChangeListener( this );
   }

   @Override
   public void destroy( )
   {

      // Removal is skipped once the hardware group is already destroyed.
      if (!myHwModelGroup.isDestroyed() )
      {
         myHwModelGroup.removeChangeListener( this );
      }
      super.destroy( );
   }

   /**
    * Returns the live map rather than a copy, so changes a caller makes show up in this group.
    */
   public Map<String,CMModelObject> getModelData()
   {
      return myModels;
   }

   /**
    * Only the reference is swapped: objects in the old map are neither destroyed nor removed from
    * the model root.
    */
   public void setModelData(Map<String,CMModelObject> models)
   {
      myModels = models;
   }

   protected abstract void createModelObjects(ElmUnit unit);

   /**
    * Depth first, a parent reaches the root before its children; each item must be a
    * ModelObjectImpl or the cast throws.
    */
   protected void addChildHierarchyToRoot( Collection<CfgItem> collection ) 
   {
      for ( CfgItem item : collection )
      {
         myRoot.addObject( (ModelObjectImpl)item );
         addChildHierarchyToRoot( item.getChildren());
      }
   }


   /**
    * The model is emptied first, then every unit of the hardware group is created or removed as if
    * it had just changed.
    */
   private void createFromHierarcy()
   {
      Logger.getLogger(getClass()).debug("Full update from hardware, clearing model and rebuilding" );
      clear();
      for (ElmUnit unit : ((ElmHwModelGroupImpl)myHwModelGroup).getUnits())
      {
         updateModelObjects( unit );
      }
   }

   /**
    * Only a unit that is both present and installed gets objects; any other state removes what
    * exists for it.
    */
   private void updateModelObjects(ElmUnit unit)
   {
      if (unit.isPresent( ) && unit.isInstalled( ) )
         createModelObjects( unit );
      else
         removeModelObjects( unit );
   }

   /**
    * getManagedObjects returns a fresh list, so removing from myModels inside this loop does not
    * disturb the iteration; each object leaves the map and the root before it is deep-destroyed.
    */
   private void removeModelObjects(ElmUnit unit)
   {
      for (CMModelObject object : getManagedObjects( CM_MO_PREFIX + unit.getSDN() ,null) )
      {
         myModels.remove( object.getObjectId() );
         myRoot.removeObject( object.getObjectId() );
         ((ModelObjectImpl)object).deepDestroyImpl( );
      }
   }
   
   
   @Override
   public void processOperationResponse(ModelOperationImpl operation)
   {
      // A refresh operation ends processing here whether or not it succeeded: the model is marked
      // complete, polling starts and one whole-model refresh event fires.
      if (operation instanceof CMRefreshModelOperation)
      {
         if (((CMRefreshModelOperation)operation).isFullRefresh() )
         {

         }

         setComplete(true);
         startPolling( );
         fireEntireModelRefreshed();
         return;
      }

      // Any failed operation other than a refresh changes nothing, including the refreshed flags
      // set below.
      if (!operation.isSuccessful( ) )
      {
         return;
      }

      // Response-driven updates only run when a response is present; a read refreshes the items,
      // a modify applies only the values that differ.
      if (operation.getResponse() != null)
      switch (operation.getOperationType( ) )
      {
         case ModelOperationImpl.OPER_TYPE_READ:
            refreshModelObjects((Collection) operation.getResponse());
            break;
         case ModelOperationImpl.OPER_TYPE_MODIFY:
            updateCurrentModel((Collection)operation.getResponse());
            break;
      }

      // The object id may join several ids with semicolons, e.g. "CM/1.1;CM/1.2" yields two
      // lookups; ids not in the map are skipped. Each found object fires its own event, but every
      // event carries the whole joined string, not the single id.
      if (operation instanceof CMRefreshMOOperation )
      {
         String objectIds = operation.getObjectId().toString();
         String[] ids = objectIds.split(";");
         for (int i=0; i<ids.length;i++)
         {
            CMModelObject managedObject = getManagedObject(ids[i]);
            if (managedObject != null )
            {
               managedObject.setRefreshed( true );
               managedObject.setRefreshTimestamp(System.currentTimeMillis());
               fireManagedObjectRefreshed(objectIds);
            }
         }
      }
   }

   @SuppressWarnings("unchecked")
   private void updateCurrentModel(Collection<ModelObjectImpl> changedItems)
   {
      // A null response is ignored.
      if (changedItems == null)
         return;

      for ( ModelObjectImpl changed : changedItems )
      {
         // Items are matched through the model root by id; deleted items and ids unknown to the
         // root are skipped, and only items whose compare reports a difference are modified.
         ModelObjectImpl current = getModelRootImpl( ).getObject( changed.getObjectId() );
         if ( ! changed.isDeleted( ) &&  current != null )
         {
            if (!current.compare( changed ) )
               modifyModelObject(current, changed);
         }
      }
   }

   /**
    * Both objects are cast to CfgItemImpl, so any other type throws ClassCastException; only value
    * and refresh timestamp are copied, and the event names the current object.
    */
   private void modifyModelObject(ModelObjectImpl current,ModelObjectImpl commandResult)
   {
      ((CfgItemImpl)current).setValue(((CfgItemImpl)commandResult).getValue());
      ((CfgItemImpl)current).setRefreshTimestamp(((CfgItemImpl)commandResult).getRefreshTimestamp());
      fireModelChanged(new ModelChangeEvent(this, current, ModelChangeEvent.TYPE_MODIFY));
   }

   @SuppressWarnings("unchecked")
   private void refreshModelObjects(Collection modelObjects)
   {
      // A null response is ignored; elements are cast unchecked, so a non-ModelObjectImpl element
      // throws during iteration.
      if (modelObjects != null)
      {
         for (ModelObjectImpl mo : (Collection<ModelObjectImpl>) modelObjects )
         {
            refreshModelObject( mo );
         }
      }
   }

   private void refreshModelObject(ModelObjectImpl mo)
   {
      // The original item is located with findItem, which looks only two levels deep, so a deeper
      // item goes unrefreshed.
      mo.clearCopyFlag();
      if(mo instanceof CfgItemImpl ) 
      {
         CfgItem originalObject = findItem((String)mo.getObjectId());
         if(originalObject!=null) 
         {
            Object newValue = ((CfgItemImpl)mo).getValue();
            ((CfgItemImpl)originalObject).setValue(newValue);
            ((CfgItemImpl)originalObject).setRefreshTimestamp(((CfgItemImpl)mo).getRefreshTimestamp());
         }
      } else
         Logger.getLogger(getClass()).error("Given model object does not belong to CM-group: Model object: " + mo.getClass().getName( ) );
      
      // This event carries the response object rather than the stored original, and it fires even
      // when no original was found or the object was not a CfgItemImpl.
      fireModelChanged(new ModelChangeEvent(this, mo, ModelChangeEvent.TYPE_MODIFY));
   }
   
   @Override
   public void processNotification(Object notificationElement)
   {
   }
   
   @Override
   public Collection<CMModelObject> getChildren()
   {
      // A new list of the map values in key order, so later map changes do not affect a caller
      // that is iterating it.
      Collection<CMModelObject> children = new ArrayList<CMModelObject>();
      children.addAll(myModels.values( ) );
      return children;
   }


   @Override
   public List<CMModelObject> getManagedObjects(String unitSDN,String sClassName)
   {
      List<CMModelObject> list = new ArrayList<CMModelObject>();

      for ( CMModelObject item : getChildren() )
      {
         String parent = item.getParentUnitSdn();
         String category = item.getCategory();
         if ((parent.equals(unitSDN)) &&
             (sClassName == null || sClassName.equalsIgnoreCase(category)))
              list.add(item);
         else if (((ModelObjectImpl)item).getObjectId( ).toString().equalsIgnoreCase(unitSDN) 
               && 
               (sClassName == null || sClassName.equalsIgnoreCase(category)))
            list.add(item);


         String sOwner = ((CMModelObjectImpl) item).getOwner();
         if (!unitSDN.equalsIgnoreCase(""))
         {
            if (!unitSDN.contains(sOwner))
            {
               list.remove(item);
            }
         }
      }
      return list;
   }

   @Override
   public void modelChanged(ModelChangeEvent modelEvent )  
   {
      // Only events from the hardware group implementation are handled; events from any other
      // group are ignored.
      if (modelEvent.getModelGroup() instanceof ElmHwModelGroupImpl )
      {
         switch(modelEvent.getChangeType())
         {
         case ModelChangeEvent.TYPE_CREATE:
               if (modelEvent.getModelObject() instanceof ElmUnit)
               {
                  Logger.getLogger(getClass()).debug("CM got event: New ElmUnit added to HwModel: "+((ModelObjectImpl)modelEvent.getModelObject()).getObjectId( ) );
                  updateModelObjects( (ElmUnit ) modelEvent.getModelObject() );
               }
               break;
         case ModelChangeEvent.TYPE_MODIFY:
            if (modelEvent.getModelObject() instanceof ElmUnit)
            {
               ElmUnit unit = ((ElmUnit) modelEvent.getModelObject());
               if (unit.isPresent( ) && unit.isInstalled( ) )
               {
                  // A radio gets new objects only when none exist or its type identifier changed;
                  // any other unit is recreated on every modify event.
                  if (!(unit instanceof Radio) || !modelObjectsExistForUnit(unit))
                  {
                     createModelObjects( (ElmUnit ) modelEvent.getModelObject() );
                  }
               }
               else 
               {
                  removeModelObjects( unit );
               }
            }
            break;
         case ModelChangeEvent.TYPE_DELETE:
            if (modelEvent.getModelObject() instanceof ElmUnit)
               removeModelObjects( (ElmUnit ) modelEvent.getModelObject() );
            break;
         case ModelChangeEvent.TYPE_HIERARCHY:
            // TYPE_HIERARCHY means the whole hardware model changed, so the CM model is cleared and
            // rebuilt from every unit.
            createFromHierarcy();
            break;
         }
      }
   }
   
   private boolean modelObjectsExistForUnit(ElmUnit unit)
   {
     // Compares the first HW-category object's stored identifier with the unit's current one, so a
     // change of type name or SW version makes this false; with no such objects it is also false.
     List<CMModelObject> sameMos = getManagedObjects(CM_MO_PREFIX+((ModelObjectImpl)unit).getObjectId( ), "HW" );
     if (!sameMos.isEmpty( ) )
     {
        String unitType = createUnitTypeIdentifier( unit );
        if (sameMos.get(0).getUnitTypeIdentifier( ).equals(unitType )) return true;
     }
     return false;
   }
   
   protected static String createUnitTypeIdentifier(ElmUnit unit)
   {
      // Type name and SW version joined by one space; modelObjectsExistForUnit compares this
      // string to decide whether a radio's objects are stale.
      return unit.getTypeName()+" "+unit.getSwVersion();
   }

   @Override
   public void clear()
   {
      Iterator<CMModelObject> it=null;
      try
      {
         it = myModels.values( ).iterator();
         while (it.hasNext())
         {
            ModelObjectImpl mo = (ModelObjectImpl)it.next();
            // Each entry is removed through the iterator before it is destroyed, so the map never
            // holds a destroyed object. A runtime exception is logged and rethrown, which can
            // leave the map partly cleared and super.clear not run.
            it.remove();
            mo.deepDestroyImpl();
         }
         super.clear();
      } catch (RuntimeException e)
      {
         Logger.getLogger(getClass()).error("RuntimeException", e);
         throw e;
      }
   }

   @Override
   public CfgItem findItem(String itemId)
   {
      // Only top-level config items and their direct children are compared, by exact id; the first
      // match in key order wins, otherwise null.
      for ( CMModelObject item : getChildren() )
      {

         for (CfgItem i : item.getCfgItems( ))
         {
            if ( ((CfgItemImpl)i).getObjectId( ).equals( itemId ) )
               return i;

            for (CfgItem cfgItem: i.getChildren( ))
            {
               if ( ((CfgItemImpl)cfgItem).getObjectId( ).equals( itemId ) )
                  return cfgItem;
            }
         }
      }
      return null;
   }

   @Override
   public CMModelObject getManagedObject(String objectId)
   {
      return myModels.get( objectId );
   }

   @Override
   public CMModelObject findManagedObjectFromCfgItem(String cfgItemObjectId)
   {
      // Same two-level search as findItem, but it returns the managed object that owns the
      // matching item.
      for ( CMModelObject item : getChildren() )
      {

         for (CfgItem i : item.getCfgItems( ))
         {
            if ( ((CfgItemImpl)i).getObjectId( ).equals( cfgItemObjectId ) )
               return item;

            for (CfgItem cfgItem: i.getChildren( ))
            {
               if ( ((CfgItemImpl)cfgItem).getObjectId( ).equals( cfgItemObjectId ) )
                  return item;
            }
         }
      }
      return null;
   }

   @Override
   public CMModelObject getManagedObject(String unitSdn, String className)
   {
      CMModelObject mo=null;
      // With no class name the id is the prefix plus the SDN, e.g. "CM/1.2"; otherwise it takes
      // the factory's form, e.g. "CM/1.2/HW-1" for class "HW".
      if (className == null)
      {
         mo = myModels.get(CM_MO_PREFIX+unitSdn);
      } else
         mo = myModels.get(AbstractModelObjectFactory.createModelObjectId( CM_MO_PREFIX+unitSdn, className));
      return mo;
   }

   private void fireEntireModelRefreshed()
   {
      fireModelChanged(new CMModelRefreshedEvent(this, CMModelRefreshedEvent.Type.ENTIRE_MODEL));
   }
   
   private void fireManagedObjectRefreshed(String moid)
   {
      fireModelChanged(new CMModelRefreshedEvent(this, CMModelRefreshedEvent.Type.MANAGED_OBJECT, moid));
   }

   protected void doItemPoll(List<CfgItem> itemsToPoll)
   {
      // The root's delayed refresh runs first on every call, even when there is nothing to poll.
      getModelRoot( ).doDelayedRefresh( );
      if( itemsToPoll.isEmpty() ) {
         return;
      }

      ModelOperationImpl operation = ((CMModelOperationFactory)myOperationFactory).getPollingOperation(itemsToPoll);
      
      // The operation runs only when the factory returned one and it is not already running, so
      // overlapping polls do not start it twice.
      if(operation != null && !operation.isRunning()) {
         operation.run();   
      }
   }
   
   public abstract void doItemPoll();

   public abstract void doMetrohopperCommissioningCompletePoll();
   
   private void startPolling()
   {
      PollingService pollingService = PollExecutor.getInstance();
      // One task is kept per service under this class name and created only when missing; each
      // refresh response reactivates it and clears its removed flag.
      CmItemPollingTask pollingTask = (CmItemPollingTask)pollingService.getTask( CmItemPollingTask.class.getName() );
      if (pollingTask == null)
      {
         pollingTask = new CmItemPollingTask( this );
         pollingService.addTask(pollingTask);
      }
      pollingTask.setActive(true);
      pollingTask.setRemoved(false);
   }

   @Override
   public CMModelOperationFactory getOperationFactory() {
      return (CMModelOperationFactory)super.getOperationFactory();
   }
   
   public static String removeSdnCMPrefix(String id)
   {
      // E.g. "CM/1.2 " becomes "1.2"; an id without the prefix is only trimmed, and a null id
      // throws.
      if (id.startsWith(CM_MO_PREFIX))
         id = id.substring( CM_MO_PREFIX.length() );
      return id.trim();
   }

   @Override
   public void setupPersistenceDelegates(Encoder encoder)
   {
      // Delegates are registered on the java.beans Encoder for the runtime subclass of this group
      // and for each object type it holds, so encoding the group uses them throughout.
      encoder.setPersistenceDelegate(this.getClass( ), new AbstractCMModelGroupPersistenceDelegate( ));
      encoder.setPersistenceDelegate( CMModelObjectImpl.class, new CMModelObjectPersistenceDelegate( ));
      encoder.setPersistenceDelegate( CfgItemImpl.class, new CfgItemPersistenceDelegate( ));
      encoder.setPersistenceDelegate( CfgEnum.class, new CfgEnumPersistenceDelegate( ));
      encoder.setPersistenceDelegate( ValidationResult.class, new ValidationResultPersistenceDelegate( ));
      encoder.setPersistenceDelegate( DependencyValidationResult.class, new DependencyValidationResultPersistenceDelegate());
   }
}
