/*
 * Models one ATM virtual path: its VPI, parent ATM interface, child virtual channels,
 * service-category bitmask, traffic descriptor, segment-end-point flag and PM flag. Each public
 * setter calls checkIsModifiable and then hands the value to its matching Impl setter, which
 * writes the field without that check. Channels are added through addVirtualChannel, which
 * re-sorts the list so that the VCI queries can read its first and last entries. getCopy copies
 * attributes only, while getDeepCopy also deep-copies the channels and points them at the new
 * path. compare and isModified check attributes through null-tolerant helpers, and compareTo
 * orders paths by VPI.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ObjectIdCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Virtual Path model (business) object for NMS - NEm communication
 *
 */
public class VirtualPathImpl extends ModelObjectImpl implements VirtualPath, Comparable
{
  /**
    * Virtual Path Identifier
    */  
  private int myVpId;
   
  /**
    * Pointer to AtmInterface
    */  
  private AtmInterfaceImpl myAtmInterface;
  
  /**
    * List of Child Virtual Channels
    */  
  private List myVirtualChannels = new ArrayList();
  
  /**
    * Bitmask (int) of supported service categories.
    */  
  private int mySupportedServiceCategories;
  
  /**
    * Traffic descriptor containing the traffic parameters
    */  
  private TrafficDescriptorImpl myTrafficDescriptor;
    
  private boolean myIsSegmentEndPoint;
    
  private boolean myPmEnabled;

  /**
   * Default Constructor for VirtualPathImpl
   */    
  public VirtualPathImpl()
  {
  }
  
  /**
   * Constructor for VirtualPathImpl
   *
   * @param objectId   the object id of this virtual path
   * @param modelGroup the ModelGroupImpl where this object belongs to
   */
  public VirtualPathImpl(Object objectId, ModelGroupImpl modelGroup)
  {
    super(objectId, modelGroup);
    // default service category bitmask
    this.mySupportedServiceCategories = 17;
  }

  /**
   * Constructor for VirtualPathImpl
   *
   * @param objectId      the object id of this virtual path
   * @param modelGroup    the ModelGroupImpl where this object belongs to
   * @param atmInterface  the AtmInterface where this object belongs to
   */
  public VirtualPathImpl(Object objectId, ModelGroupImpl modelGroup, AtmInterfaceImpl atmInterface)
  {
    // Chains to the two-argument constructor so the default service-category mask is set before
    // the parent interface is stored.
    this(objectId, modelGroup);
    this.myAtmInterface = atmInterface;
  }
  
  public void addVirtualChannel(VirtualChannelImpl virtualChannel)
  {
    // A null channel is silently ignored.
    if (null != virtualChannel)
    {
      // Removing before adding keeps a channel that is already present (by equals) from appearing
      // twice. Re-sorting after every add keeps the list in VirtualChannelImpl natural order,
      // which getMinUsedVci, getMaxUsedVci and findNextFreeVci read as VCI order.
      myVirtualChannels.remove(virtualChannel);
      myVirtualChannels.add(virtualChannel);
      Collections.sort(myVirtualChannels);
    }
  }
  
  public void removeVirtualChannelImpl(VirtualChannelImpl virtualChannel)
  {
    // Removal needs no re-sort, because taking an element out of a sorted list leaves it sorted.
    myVirtualChannels.remove(virtualChannel);
  }

  /*
   * Impl setters
   */ 
  public void setSupportedServiceCategoriesImpl(int myMask)
  {
    // The Impl setters write fields directly with no checkIsModifiable call; the public setters
    // below perform that check first and then delegate here.
    mySupportedServiceCategories = myMask;
  }
  
  public void setTrafficDescriptorImpl(TrafficDescriptorImpl trafficDescriptor)
  {
    this.myTrafficDescriptor = trafficDescriptor;
  }

  public void setAtmInterfaceImpl(AtmInterfaceImpl atmInterface)
  {
    this.myAtmInterface = atmInterface;
  }
  
  public void setVpiImpl(int vpi)
  {
    this.myVpId = vpi;
  }

  public boolean isVpTerminated()
  {
    // The object id must be an ObjectIdCollection, or the cast throws ClassCastException. The path
    // counts as terminated when the collection holds more than one id: two ids give true, one
    // gives false.
    return (1 < ((ObjectIdCollection)this.myObjectId).getObjectIds().size());
  }

  public void setSegmentEndPointImpl(boolean isSegmentEndPoint)
  {
    this.myIsSegmentEndPoint = isSegmentEndPoint;
  }

  public void setPmEnabledImpl(boolean isPmEnabled)
  {
    myPmEnabled = isPmEnabled;
  }

  
  /*
   * VirtualPath interface methods:
   */ 
  public int getVpi()
  {
    return myVpId;
  }
  
  public void setVpi(int vpi)
  {
    checkIsModifiable();
    setVpiImpl(vpi);
  }
  
  public AtmInterface getAtminterface()
  {
    return myAtmInterface;
  }

  public VirtualChannel createVirtualChannel(int vci)
  {
     //create a new VC and add it to the this VP.
     return ((AtmModelDataMapper)myModelGroup.
       getDataMapper()).createVirtualChannel(vci, this);
  }
  
  public VirtualChannel findVirtualChannel(int vci)
  {
    // Linear scan that returns the first channel with a matching VCI, or null when none matches.
    Iterator it = this.myVirtualChannels.iterator();
    VirtualChannel virtualChannel = null;
    while (it.hasNext())
    {
      virtualChannel = (VirtualChannel)it.next();
      if (virtualChannel.getVci() == vci)
      {
        return virtualChannel;
      }
    }
    
    return null;
  }
  
  public List getVirtualChannels()
  {
    // Returns a fresh list, so callers can reorder or shrink it without disturbing the internal
    // sorted list; the channel objects themselves are shared.
    return new ArrayList(myVirtualChannels);
  }
  
  public void setSupportedServiceCategories(int myMask)
  {
    checkIsModifiable();
    setSupportedServiceCategoriesImpl(myMask);
  }
  
  public int getSupportedServiceCategories()
  {
    return mySupportedServiceCategories;
  }
  
  public void setTrafficDescriptor(TrafficDescriptor trafficDescriptor)
  {
    checkIsModifiable();
    // Only TrafficDescriptorImpl instances are accepted; any other TrafficDescriptor fails the
    // cast with ClassCastException.
    setTrafficDescriptorImpl((TrafficDescriptorImpl)trafficDescriptor);
  }
  
  public TrafficDescriptor getTrafficDescriptor()
  {
    return myTrafficDescriptor;
  }

  public void setSegmentEndPoint(boolean isSegmentEndPoint)
  {
    checkIsModifiable();
    setSegmentEndPointImpl(isSegmentEndPoint);
  }
  
  public boolean isSegmentEndPoint()
  {
    return myIsSegmentEndPoint;
  }

  
  /**
   * Returns the Min Used VCI on this VP
   */
  public int getMinUsedVci()
  {
    // Returns -1 when there are no channels. This includes the state after destroyImpl, when the
    // list is null.
    if ((null == myVirtualChannels) || (0 == myVirtualChannels.size()))
    {
      return -1;
    }
    else
    {
      // Because the list is sorted, the first element holds the lowest VCI.
      VirtualChannel virtualChannel = (VirtualChannel)myVirtualChannels.get(0);
      return virtualChannel.getVci();
    }
  }
  
  /**
   * Returns the Max Used VCI on this VP
   */
  public int getMaxUsedVci()
  {
    if ((null == myVirtualChannels) || (0 == myVirtualChannels.size()))
    {
      return -1;
    }
    else
    {
      // The last element of the sorted list holds the highest VCI.
      VirtualChannel virtualChannel = (VirtualChannel)myVirtualChannels.get(myVirtualChannels.size() - 1);
      return virtualChannel.getVci();
    }
  }
  
  public int findNextFreeVci(int lowestVci)
  {
    int nextFreeVci = lowestVci;
    VirtualChannel virtualChannel = null;
    // If lowestVci itself is unused, it is returned at once without scanning.
    if (null == (virtualChannel = findVirtualChannel(lowestVci)))
    {
      return lowestVci;
    }
    else
    {
      // the channels are kept sorted by VCI
      Iterator it = this.myVirtualChannels.iterator();
      VirtualChannelImpl vcImpl = null;
      // The candidate moves up by one each time it matches a channel, and the scan stops at the
      // first VCI above the candidate; channels below lowestVci match neither branch. Example:
      // with VCIs 32, 33, 34, 40 and lowestVci 32, the candidate climbs to 35 and then 40 ends the
      // loop, giving 35. If every later VCI is taken contiguously, the result is the highest VCI
      // plus one.
      while (it.hasNext())
      {
        vcImpl = (VirtualChannelImpl)it.next();
        if (vcImpl.getVci() > nextFreeVci)
        {
          break;
        }
        else if (vcImpl.getVci() == nextFreeVci)
        {
          nextFreeVci++;
        }
      }
      return nextFreeVci;
    }
  }

  public void setPmEnabled(boolean enabled)
  {
    checkIsModifiable();
    setPmEnabledImpl(enabled);
  }

  public boolean isPmEnabled()
  {
     return myPmEnabled;
  }
  
  /**
   * Set the attributes of this virtual path from another.
   * This method is used in ModelCopy processes to maintain object references
   * insantiated by the new copy.
   *
   * @param from   the Model Object to copy the attributes from
   */
  public void setValuesFrom(ModelObjectImpl from)
  {
    if (from instanceof VirtualPathImpl)
    {
      setValuesFrom((VirtualPathImpl)from);
    }
    else
    {
      throw new IllegalArgumentException("VirtualPath can't set the values of the " + from.getClass().getName());
    }
  }

  public Object getParent()
  {
    return myAtmInterface;
  }

  public ModelObject getCopy()
  {
    // Copies attributes onto the object from super.getCopy. The interface and traffic descriptor
    // references are shared, not cloned, and channels are not copied here; getDeepCopy adds them.
    VirtualPathImpl copy = (VirtualPathImpl)super.getCopy();
    copy.myAtmInterface = myAtmInterface;
    copy.myIsSegmentEndPoint = myIsSegmentEndPoint;
    copy.mySupportedServiceCategories = mySupportedServiceCategories;
    copy.myTrafficDescriptor = myTrafficDescriptor;
    copy.myVpId = myVpId;
    copy.myPmEnabled=isPmEnabled();     
    return copy;
  }

  public Collection getChildCopy()
  {
    final
    List childCopy = new ArrayList(myVirtualChannels.size());
    Iterator it = myVirtualChannels.iterator();
    VirtualChannel vc = null;
    while (it.hasNext())
    {
      vc = (VirtualChannel)it.next();
      // Each channel is deep-copied in list order, so the copied collection keeps the sorted VCI
      // order.
      childCopy.add(vc.getDeepCopy());
    }
    return childCopy;
  }
  
  public ModelObject getDeepCopy()
  {
    final
    VirtualPathImpl deepCopy = (VirtualPathImpl)super.getDeepCopy();
    final
    Collection childCopy = getChildCopy();
    for (Iterator it = childCopy.iterator(); it.hasNext();)
    {
      final
      VirtualChannelImpl vc = (VirtualChannelImpl)it.next();
      // Each copied channel is re-pointed to the new path before it joins the new path's list, so
      // no copy refers back to the original. addAll skips re-sorting because the order is already
      // sorted.
      vc.setVirtualPathImpl(deepCopy);
    }
    deepCopy.myVirtualChannels.addAll(childCopy);
    return deepCopy;
  }
  
  public boolean isModified(ModelObject otherAdaptor)
  {
    if (null == otherAdaptor)
    {
      // A null argument counts as not modified, while a non-VirtualPathImpl argument throws.
      return false;
    } 
    else if (otherAdaptor instanceof VirtualPathImpl)
    {
      return isModified((VirtualPathImpl)otherAdaptor);
    }
    throw new IllegalArgumentException("VirtualPath can't be checked for modifications against " + otherAdaptor.getClass().getName());
  }
  
  public boolean compare(ModelObject otherObject)
  {
    if (null == otherObject)
    {
      return false;
    }
    else if (otherObject instanceof VirtualPathImpl)
    {
      return compare((VirtualPathImpl)otherObject);
    }
    else
    {
      throw new IllegalArgumentException("VirtualPath can't be compared with " + otherObject.getClass().getName());
    }
  }

  public Collection getChildren()
  {
    return getVirtualChannels();
  }

  public void destroyImpl()
  {
    // After this call the channel list is null. getMinUsedVci and getMaxUsedVci then return -1,
    // and toString omits the channel count.
    super.destroyImpl();
    myVirtualChannels.clear();
    myVirtualChannels = null;
    myAtmInterface = null;
    myTrafficDescriptor = null;
  }

  public String toString()
  {
    final
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("VirtualPathImpl\n");
    strBuf.append("------------------------------\n");
    strBuf.append("VpId: ");
    strBuf.append(myVpId);
    strBuf.append('\n');
    
    strBuf.append("Parent Atm interface: ");
    if (null != myAtmInterface)
    {
      strBuf.append(myAtmInterface.getObjectId());
    }
    else
    {
      strBuf.append("--");
    }
    strBuf.append('\n');
    
    strBuf.append("TrafficDescriptor: ");
    if (null != myTrafficDescriptor)
    {
      strBuf.append(myTrafficDescriptor.getObjectId());
    }
    else
    {
      strBuf.append("--");
    }
    strBuf.append('\n');
    
    strBuf.append("CrossConnection: ");
    // The cross-connection line always prints a placeholder.
    strBuf.append("--");
    strBuf.append('\n');
    
    
    strBuf.append("is SegmentEndPoint: ");
    strBuf.append(myIsSegmentEndPoint);
    strBuf.append('\n');
    
    strBuf.append("SupportedServiceCategories: ");
    strBuf.append(mySupportedServiceCategories);
    
    strBuf.append('\n');

    strBuf.append("PmEnabled: ");
    strBuf.append(myPmEnabled);
    strBuf.append('\n');

    if (null != myVirtualChannels)
    {
      final
      int vcnum;
      strBuf.append("Num of the Virtual Channels: ");
      vcnum = myVirtualChannels.size();
      strBuf.append(vcnum);
      strBuf.append('\n');
    }
    strBuf.append("\n\n");
    strBuf.append(super.toString());
    return strBuf.toString();
  }
  
  /*
   * Comparable interface method
   */  
  public final  int compareTo(Object virtualPathImpl)
  {
    if (null == virtualPathImpl)
    {
      // A null argument compares as equal (0). Any VirtualPath that is not a VirtualPathImpl fails
      // the cast with ClassCastException.
      return 0;
    }
    else if (virtualPathImpl instanceof VirtualPath)
    {
      return compareTo((VirtualPathImpl)virtualPathImpl);
    }
    else
    {
      throw new IllegalArgumentException("VirtualPath can't be compared with " + virtualPathImpl.getClass().getName());
    }
  }
  
  public final int compareTo(VirtualPathImpl other)
  {
    // Orders by VPI difference; for example, VPI 5 against VPI 3 gives 2, so this path sorts after
    // the other.
    return this.getVpi() - other.getVpi();
  }
  
  /*
   * Private utility methods:
   */ 
  private void setValuesFrom(VirtualPathImpl from)
  {
    super.setValuesFrom(from);
    // Copies only the flags, mask and traffic descriptor. The VPI, parent interface and channels
    // of the target keep the references set up for the new copy.
    myIsSegmentEndPoint = from.isSegmentEndPoint();
    mySupportedServiceCategories = from.getSupportedServiceCategories();
    myTrafficDescriptor = (TrafficDescriptorImpl)from.getTrafficDescriptor();
    myPmEnabled=from.isPmEnabled();
  }
  
  private boolean isModified(VirtualPathImpl otherAdaptor)
  {
    // Differs from compare by ignoring the VPI: a change in any other attribute, including the
    // parent interface, counts as a modification.
    return (this.getSupportedServiceCategories() != otherAdaptor.getSupportedServiceCategories()
      || (false == compareTrafficDescriptors((TrafficDescriptorImpl)otherAdaptor.getTrafficDescriptor()))
      || (this.isSegmentEndPoint() != otherAdaptor.isSegmentEndPoint())
      || (false == compareAtmInterfaces((AtmInterfaceImpl)otherAdaptor.getAtminterface()))
      || this.isPmEnabled()!=otherAdaptor.isPmEnabled());
  }
  
  private boolean compare(VirtualPathImpl otherObject)
  {
    return (this.getVpi() == otherObject.getVpi()
      && this.getSupportedServiceCategories() == otherObject.getSupportedServiceCategories()
      && this.isSegmentEndPoint() == otherObject.isSegmentEndPoint()
      && compareTrafficDescriptors((TrafficDescriptorImpl)otherObject.getTrafficDescriptor())
      && compareAtmInterfaces((AtmInterfaceImpl)otherObject.getAtminterface())
      && this.isPmEnabled()==otherObject.isPmEnabled());
  }
  
  private boolean compareTrafficDescriptors(TrafficDescriptorImpl otherTD)
  {
    // With both descriptors present, equals decides; otherwise they match only when both are null.
    if ((null != this.myTrafficDescriptor) && (null != otherTD))
    {
      return this.myTrafficDescriptor.equals(otherTD);
    }
    else
    {
      return this.myTrafficDescriptor == otherTD;
    }
  }
  
  private boolean compareAtmInterfaces(AtmInterfaceImpl otherATMInterface)
  {
    if ((null != this.myAtmInterface) && (null != otherATMInterface))
    {
      return this.myAtmInterface.equals(otherATMInterface);
    }
    else
    {
      return this.myAtmInterface == otherATMInterface;
    }
  }
  
}
