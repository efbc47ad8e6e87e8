/*
 * Turns edits of the system time object and its NTP servers into model operations, with different
 * paths for offline and online state. Offline, each create, delete or modify wraps a copy of the
 * object in one synchronous offline operation. Online, the get*Operations calls return no
 * operations. NTP server changes are buffered as copies, and a SystemTime change is mapped into a
 * pending managed object. A save cycle must call saveChangesBeginNotify, then the get*Operations
 * calls, then saveChangesEndNotify, which merges everything into a single modify operation.
 * setModelGroup must run first, because every method dereferences the group.
 */
package com.nokia.em.bts.trs.model.systemtime.xoh;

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
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.RefreshSystemTimeModelOperation;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class SystemTimeModelXohOpFactoryImpl implements ModelOperationFactory, ModelOperationResponseHandler
{
   /**
    * Resource keys used as description tags; RamlOperation resolves them through its I18n bundle
    * into progress text.
    */
   public static final String READ_SYSTEMTIME_CONFIG_DESCRIPTION = "SystemTimeModel.RefreshNtpServer_Text";
   public static final String SET_SYSTEMTIME_CONFIG_DESCRIPTION = "SystemTimeModel.SetParameter_Text";
   public static final String CREATE_NTP_SERVER = "SystemTimeModel.CreateNtpServer_Text";
   public static final String DELETE_NTP_SERVER = "SystemTimeModel.DeleteNtpServer_Text";
   
   private SystemTimeModelGroupImpl myModelGroup;
   /**
    * NTP server copies recorded online since the last saveChangesBeginNotify, in call order;
    * deleted copies report isDeleted, and ones with a null object id are treated as new.
    */
   private List<NtpServerImpl>      myChangedNtpServers = new ArrayList<NtpServerImpl>();
   /**
    * Managed object for the pending modify request, filled by the private getModifyOperations and
    * by saveChangesEndNotify, and reset at the start of each save cycle.
    */
   private RAMLManagedObject       myChangedMo;
   
   public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl object)
   {
      if (myModelGroup.getModelRootImpl().isOfflineState())
      {
         final Collection<ModelObject> objects = new ArrayList<ModelObject>(1);
         // Runs before getCopy, so whatever the mapper sets on the object is included in the copy
         // passed to the offline operation.
         myModelGroup.getDataMapper().createObjectId(object);
         objects.add(object.getCopy());
         
         return getOfflineOperations(objects, ModelOperationImpl.OPER_TYPE_CREATE);
      }
      else
      {
         if (object instanceof NtpServerImpl)
         {
            // No operation is built here; saveChangesEndNotify later appends this copy when its
            // object id is null. Online, non-NTP creates are ignored.
            myChangedNtpServers.add((NtpServerImpl) object.getCopy());
         }
      }
      
      return new ArrayList<ModelOperationImpl>(0);
   }
   
   public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl object)
   {
      if (myModelGroup.getModelRootImpl().isOfflineState())
      {
         final Collection<ModelObject> objects = new ArrayList<ModelObject>(1);
         ModelObject copy = object.getCopy();
         copy.delete();
         objects.add(copy);
         
         return getOfflineOperations(objects, ModelOperationImpl.OPER_TYPE_DELETE);
      }
      else
      {
         if (object instanceof NtpServerImpl)
         {
            NtpServerImpl copy = (NtpServerImpl) object.getCopy();
            copy.delete();
            // Recorded as deleted; saveChangesEndNotify removes the equal child from the list it
            // sends.
            myChangedNtpServers.add(copy);
         }
      }
      
      return new ArrayList<ModelOperationImpl>(0);
   }
   
   public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl oldModelObject,
                                                             ModelObjectImpl newModelObject)
   {
      if (myModelGroup.getModelRootImpl().isOfflineState())
      {
         // Offline modify carries only the new state.
         return getOfflineOperations(Arrays.asList((ModelObject) newModelObject), ModelOperationImpl.OPER_TYPE_MODIFY);
      }
      else
      {
         if (oldModelObject instanceof SystemTimeImpl)
         {
            // Still returns an empty list; the mapped managed object is kept in myChangedMo for
            // saveChangesEndNotify.
            return getModifyOperations((SystemTimeImpl) oldModelObject, (SystemTimeImpl) newModelObject);
         }
         if (oldModelObject instanceof NtpServerImpl)
         {
            // The new state replaces the equal child at its position when changes are saved.
            myChangedNtpServers.add((NtpServerImpl) newModelObject.getCopy());
         }
      }
      
      return new ArrayList<ModelOperationImpl>(0);
   }
   
   public ModelOperationImpl getOngoingRefreshOperation()
   {
      return myModelGroup.getModelRootImpl().findOngoingOperation(RefreshSystemTimeModelOperation.class);
   }
   
   public ModelOperationImpl getRefreshOperation(Object object)
   {
      // Reusing the in-flight refresh means repeated requests share one query instead of sending
      // another.
      ModelOperationImpl op = getOngoingRefreshOperation();
      
      if (null != op)
      {
         return op;
      }
      
      // Query managed object for a fixed distinguished name; the version comes from the
      // "RamlMoVersion" setting and defaults to an empty string.
      RAMLManagedObject mo = new RAMLManagedObject("FTM-1/IPNO-1/INTP-1", "INTP", "query", null);
      mo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
      
      List<RamlOperation> ops = new ArrayList<RamlOperation>();
      
      ops.add(new RefreshSystemTimeRamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_READ, mo,
                                                 READ_SYSTEMTIME_CONFIG_DESCRIPTION));
      
      return new RefreshSystemTimeRamlGroupOperationImpl(myModelGroup, ops);
   }
   
   public void processOperationResponse(ModelOperationImpl modelOperation)
      throws PException
   {
      ModelDataMapper dataMapper = myModelGroup.getDataMapper();
      
      // With no mapper, the response is dropped unmapped.
      if (null != dataMapper)
      {
         dataMapper.map(modelOperation);
      }
   }
   
   public void saveChangesBeginNotify(List<ModelOperationImpl> operations)
   {
      // Starts each save cycle with empty buffers, so changes recorded in an earlier cycle are not
      // sent again.
      myChangedNtpServers.clear();
      myChangedMo = null;
   }
   
   public void saveChangesEndNotify(List<ModelOperationImpl> operations)
   {
      if (!myChangedNtpServers.isEmpty())
      {
         List<NtpServerImpl> modObjects = new ArrayList<NtpServerImpl>();
         // Begins from the current children and applies buffered changes in order, e.g. children
         // [A, B] with buffered [deleted A, new C] gives [B, C].
         modObjects.addAll(((SystemTimeImpl) myModelGroup.getSystemTime()).getChildren());
         
         for (NtpServerImpl ntp : myChangedNtpServers)
         {
            if (ntp.isDeleted())
            {
               modObjects.remove(ntp);
            }
            else if (ntp.getObjectId() == null)
            {
               modObjects.add(ntp);
            }
            else
            {
               // Position is found by equals, so a modified server keeps its place in the list.
               int pos = modObjects.indexOf(ntp);
               modObjects.set(pos, ntp);
            }
         }
         // The full resulting server list is merged into myChangedMo, which may still be null if
         // SystemTime was not changed, and the result replaces it.
         myChangedMo = ((SystemTimeModelXohDataMapper) myModelGroup.getDataMapper()).map(modObjects, myChangedMo);
      }
      if (myChangedMo != null)
      {
         // One modify operation carries both SystemTime and NTP list changes, ordered as
         // INTP_MODIFY.
         operations.add(new RamlOperation(myModelGroup, myChangedMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY,
                                          myChangedMo, SET_SYSTEMTIME_CONFIG_DESCRIPTION, OperationExecutionOrder.INTP_MODIFY));
      }
   }
   
   public void setModelGroup(ModelGroupImpl modelGroup)
   {
      myModelGroup = (SystemTimeModelGroupImpl) modelGroup;
   }
   
   private Collection<ModelOperationImpl> getModifyOperations(SystemTimeImpl oldObject, SystemTimeImpl newObject)
   {
      ArrayList<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
      
      List<RAMLManagedObject> moList = null;
      try
      {
         // Only the first managed object of the mapped list is kept.
         moList = (List<RAMLManagedObject>) myModelGroup.getDataMapper().map(oldObject, newObject);
      }
      catch (PException e)
      {
         // On failure the error is logged, and myChangedMo keeps its previous value.
         Logger
               .getLogger(getClass())
               .error(
                     "SystemTimeModelXohOpFactoryImpl.getModifyOperations() failed for SystemTime", e);
      }
      
      if (moList != null)
      {
         myChangedMo = moList.get(0);
      }
      
      return operations;
   }
   
   private Collection<ModelOperationImpl> getOfflineOperations(Collection<ModelObject> objects, int operationType)
   {
      final Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
      
      ModelOperationImpl offlineOperation = new SynchronousOfflineOperation(myModelGroup, operationType, objects);
      operations.add(offlineOperation);
      
      return operations;
   }
   
}
