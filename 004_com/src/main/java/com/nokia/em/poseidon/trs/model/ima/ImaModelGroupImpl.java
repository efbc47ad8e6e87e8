/*
 * Holds a model's IMA groups in a list sorted by group id; the class serves as its own comparator
 * for that sort. Groups enter and leave through addImaModelObject and removeImaModelObject; other
 * object types are logged and ignored. Lookups scan the groups in id order, and link lookups are
 * handed to each group in turn. Notifications and offline operation responses go to the data
 * mapper, and any PException is logged, not rethrown. Clearing deep-destroys every group before
 * the list is emptied.
 */
package com.nokia.em.poseidon.trs.model.ima;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.model.hw.Interface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ImaModelGroupImpl extends ModelGroupImpl
                               implements ImaModelGroup, Comparator
{
  /**
   * Sorted by group id after each add; findNextFreeImaGroupId relies on this order.
   */
  private List myImaGroups;
  
  public ImaModelGroupImpl(final ModelRootImpl root,
                           final ModelOperationFactory operationFactory,
                           final ModelDataMapper mapper)
  {
    super(root, operationFactory, mapper);
    myImaGroups = new ArrayList();
  }

  public void destroy()
  {
    clear();
    super.destroy();
  }

  /* Groups are kept sorted by id, so the first gap at or above startId is returned */
  public int findNextFreeImaGroupId(int startId)
  {
    // Example: ids 1,2,4 with startId 1 give 1→2→3, then 4 > 3 stops the scan and returns 3; with
    // startId 5 no id matches and 5 is returned.
    int rv = startId;
    Iterator it = myImaGroups.iterator();

    while (it.hasNext())
    {
      ImaGroupImpl imaGroup = (ImaGroupImpl)it.next();

      // Since the list is sorted, every id after this one is also larger, so the gap at rv is
      // free.
      if (imaGroup.getGroupId() > rv)
      {
        break;
      }

      if (imaGroup.getGroupId() == rv)
      {
        ++rv;
      }
    }
        
    return rv;
  }

  public void addImaModelObject(final ModelObjectImpl modelObject)
  {
    if (modelObject instanceof ImaGroupImpl)
    {
      addImaGroup((ImaGroupImpl)modelObject);
    }
    else
    {
      myLogger.error("Given model object does not belong to IMA Model Group: " +
                     "Model object: " + modelObject.getClass().getName());
    }
  }

  public void removeImaModelObject(final ModelObjectImpl modelObject)
  {
    if (modelObject instanceof ImaGroupImpl)
    {
      removeImaGroup((ImaGroupImpl)modelObject);
    }
    else
    {
      myLogger.error("Given model object cannot be removed from IMA Model Group: " +
                     "Model object: " + modelObject.getClass().getName());
    }
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.trs.model.ima.ImaModelGroup#getImaGroups()
   */
  public Collection getImaGroups()
  {
    // A new list is returned, so callers cannot reorder or alter the internal sorted list.
    return new ArrayList(myImaGroups);
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.trs.model.ima.ImaModelGroup#createImaGroup()
   */
  public ImaGroup createImaGroup()
  {
    // Requires the mapper to be an ImaModelDataMapper, otherwise the cast throws
    // ClassCastException.
    return ((ImaModelDataMapper)getDataMapper()).createImaGroup();
  }

  public ImaGroup findImaGroup(final Object objectId)
  {
    ImaGroup imaGroup = null;
    Iterator it = myImaGroups.iterator();
    while (it.hasNext())
    {
      imaGroup = (ImaGroup)it.next();
      
      // Matches on the group's ATM interface, not on the group's own id; the first match in id
      // order wins.
      if (imaGroup.getAtmInterface().equals(objectId))
        return imaGroup;
    }
    return null;    
  }

  public ImaLink findImaLink(final Interface hwInterface)
  {
    for(Iterator it = myImaGroups.iterator(); it.hasNext();)
    {
      ImaGroup imaGroup = (ImaGroup)it.next();
      
      // The first group (in id order) that knows the interface gives the result; null means no
      // group has it.
      ImaLink imaLink = imaGroup.findImaLink(hwInterface);

      if(imaLink != null)
      {
        return imaLink;
      }
    }
    
    return null;
  }

  /**
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(final Object arg0, final Object arg1)
  {
    // A null argument is treated as equal to anything.
    if (arg0 == null || arg1 == null)
    {
      return 0;
    }
    /* Cast both objects to IMA groups */
    ImaGroupImpl ao = (ImaGroupImpl)arg0;
    ImaGroupImpl ab = (ImaGroupImpl)arg1;

    /* Comparison */
    return ao.getGroupId()-ab.getGroupId();
  }

  public void clearImpl()
  {
    // myImaGroups is only assigned after super(...) returns, so this check covers a call made
    // before that assignment.
    if (myImaGroups != null)
    {
      clearImaGroups();
    }
    
    super.clearImpl();
  }

  public void processNotification(final Object notification)
  {
    try
    {
      getDataMapper().map(notification);
    }
    catch (PException e)
    {
      myLogger.error("Mapping error of the notification: " +
                     e.getMessage());
    }
  }

  public void processOperationResponse(ModelOperationImpl transaction)
  {
    try
    {
      // Only in offline state are operation responses mapped here; in online state this method
      // does nothing.
      if (getModelRootImpl().isOfflineState())
      {
        getDataMapper().map(transaction);
      }
    }
    catch (PException e)
    {
      myLogger.error("Mapping error of the offline operation: " + e.getMessage());
    }
  }

  public Collection getChildren()
  {
    return new ArrayList(myImaGroups);
  }
  
  /* ImaGroup management */
  
  private void addImaGroup(final ImaGroupImpl imaGroup)
  {
    // Removing first keeps an equal group from appearing twice; the sort then restores id order
    // for the new entry.
    myImaGroups.remove(imaGroup);
    myImaGroups.add(imaGroup);
    Collections.sort(myImaGroups, this);
  }
  
  private void removeImaGroup(final ImaGroupImpl imaGroup)
  {
    if (myImaGroups.contains(imaGroup))
    {
      myImaGroups.remove(imaGroup);
    }
  }
  
  private void clearImaGroups()
  {
    Iterator it = myImaGroups.iterator();
    while (it.hasNext())
    {
      ((ImaGroupImpl)it.next()).deepDestroyImpl();
    }
    
    myImaGroups.clear();
  }  
}
