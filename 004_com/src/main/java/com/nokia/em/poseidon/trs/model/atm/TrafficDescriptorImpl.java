/*
 * Holds one ATM traffic descriptor's parameters as a ModelObjectImpl: service category,
 * conformance definition, cell rates, CDV tolerances, burst size, label and TRDE id. Each public
 * setter calls checkIsModifiable and then the matching Impl setter, which writes the field
 * directly. getInUseCount walks the owning AtmModelGroup from its interfaces down through virtual
 * paths to virtual channels, counting references for which equals holds with this descriptor.
 * Descriptors are ordered by TRDE id through compareTo, while compare and isModified check every
 * parameter, the id and the in-use count.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.List;

public class TrafficDescriptorImpl extends ModelObjectImpl implements TrafficDescriptor, Comparable
{
  /**
   * Starts at the UNKNOWN value 0, and the named categories are the single-bit values 1, 2, 4, 8
   * and 16.
   */
  private int myServiceCategory        = SERVICE_CATEGORY_UNKNOWN;
  private int myConformanceDefinition  = CONFORMANCE_DEFINITION_UNKNOWN;
  private int myPeakCellRate;
  /**
   * Starts as an empty string rather than null, because compare and isModified call equals on it
   * and it must not be null there.
   */
  private String myUserLabel   = "";
  private int myCdvtPcr;
  private int mySustainableCellRate;
  private int myMaxBurstSize;
  private int myCdvtScr;
  /**
   * Stays -1 until setIdImpl or setValuesFrom assigns an id, so an unassigned descriptor sorts
   * before any non-negative id.
   */
  private int myTrdeId = -1; //TRDE id, used for comparing and ordering traffic descriptors.


  public TrafficDescriptorImpl()
  {
  }

  public TrafficDescriptorImpl(Object objectId,ModelGroupImpl myModelGroup)
  {
    super(objectId,myModelGroup);
  }

  /**
   * The Impl setters skip checkIsModifiable and store any int as given, with no range check.
   */
  public void setServiceCategoryImpl(int serviceCategory)
  {
    myServiceCategory = serviceCategory;
  }

  public void setConformanceDefinitionImpl(int conformanceDefinition)
  {
    myConformanceDefinition = conformanceDefinition;
  }

  public void setPeekCellRateImpl(int peakCellRate)
  {
    myPeakCellRate = peakCellRate;
  }

  public void setUserLabelImpl(String userLabel)
  {
    myUserLabel = userLabel;
  }
  
  public void setIdImpl(int trdeId)
  {
  	myTrdeId = trdeId;
  }
  
  public int getId()
  {
  	return myTrdeId;
  }

  public void setCdvtPcrImpl(int cdvt)
  {
    myCdvtPcr = cdvt;
  }

  /**
   * The SCR tolerance has only this Impl setter, because the interface declares no public setter
   * for it.
   */
  public void setCdvtScrImpl(int cdvt)
  {
    myCdvtScr = cdvt;
  }

  public void setSustainableCellRateImpl(int scr)
  {
    mySustainableCellRate = scr;
  }

  public void setMaxBurstSizeImpl(int mbs)
  {
    myMaxBurstSize = mbs;
  }

  public void setServiceCategory(int serviceCategory)
  {
    checkIsModifiable();
    setServiceCategoryImpl(serviceCategory);
  }

  public int getServiceCategory()
  {
    return myServiceCategory;
  }

  public void setConformanceDefinition(int conformanceDefinition)
  {
    checkIsModifiable();
    setConformanceDefinitionImpl(conformanceDefinition);
  }

  public int getConformanceDefinition()
  {
    return myConformanceDefinition;
  }

  public void setPeekCellRate(int peekCellRate)
  {
    checkIsModifiable();
    setPeekCellRateImpl(peekCellRate);
  }

  public int getPeekCellRate()
  {
    return myPeakCellRate;
  }

  public void setUserLabel(String userLabel)
  {
    checkIsModifiable();
    setUserLabelImpl(userLabel);
  }

  public String getUserLabel()
  {
    return myUserLabel;
  }

  public void setCdvtPcr(int cdvt)
  {
    checkIsModifiable();
    setCdvtPcrImpl(cdvt);
  }

  public int getCdvtPcr()
  {
    return myCdvtPcr;
  }

  public void setSustainableCellRate(int scr)
  {
    checkIsModifiable();
    setSustainableCellRateImpl(scr);
  }

  public int getSustainableCellRate()
  {
    return mySustainableCellRate;
  }

  public void setMaxBurstSize(int mbs)
  {
    checkIsModifiable();
    setMaxBurstSizeImpl(mbs);
  }

  public int getMaxBurstSize()
  {
    return myMaxBurstSize;
  }

  public int getCdvtScr()
  {
    return myCdvtScr;
  }

  public int getInUseCount()
  {
    int inUse = 0;
    // Assumes the model group is an AtmModelGroup, since the cast fails otherwise. For example,
    // one interface whose single path uses this descriptor, with one of that path's two channels
    // also using it, yields 1 + 1 = 2.
    for (AtmInterface ai : (List<AtmInterface>)((AtmModelGroup)myModelGroup).getAtmInterfaces())
    {
      inUse += getInUseCountWith(ai);
    }
    return inUse;
  }

  /**
   * Accepts only a TrafficDescriptorImpl, and other types raise IllegalArgumentException.
   */
  public void setValuesFrom(ModelObjectImpl other)
  {
    if (other instanceof TrafficDescriptorImpl)
    {
      setValuesFrom((TrafficDescriptorImpl)other);
    }
    else
      throw new IllegalArgumentException("Traffic Descriptor can't set the values of the "+other.getClass().getName());
  }

  /**
   * A null baseline counts as unmodified instead of throwing.
   */
  public boolean isModified(ModelObject other)
  {
    if (null == other)
      return false;
    
    if (other instanceof TrafficDescriptorImpl)
    {
      return isModified((TrafficDescriptorImpl)other);
    }
    throw new IllegalArgumentException("TrafficDescriptor can't be checked for modifications against "+other.getClass().getName());
  }

  public ModelObject getCopy()
  {
    // Fields are assigned directly on the copy, bypassing checkIsModifiable, and the label String
    // reference is shared between both objects.
    TrafficDescriptorImpl copy = (TrafficDescriptorImpl)super.getCopy();
    copy.myCdvtPcr    = myCdvtPcr;
    copy.myCdvtScr    = myCdvtScr;
    copy.myConformanceDefinition = myConformanceDefinition;
    copy.myMaxBurstSize          = myMaxBurstSize;
    copy.myPeakCellRate          = myPeakCellRate;
    copy.myServiceCategory       = myServiceCategory;
    copy.mySustainableCellRate   = mySustainableCellRate;
    copy.myUserLabel             = myUserLabel;
    copy.myTrdeId                = myTrdeId;
    return copy;
  }

  public boolean compare(ModelObject other)
  {
    if (null == other)
      return false;
    
    if (other instanceof TrafficDescriptorImpl)
    {
      return compare((TrafficDescriptorImpl)other);
    }
    throw new IllegalArgumentException("TrafficDescriptor can't be compared with "+other.getClass().getName());
  }

  public final int compareTo(Object other)
  {
    // A null argument compares as equal (0) instead of throwing.
    if (null == other)
      return 0;
    
    if (other instanceof TrafficDescriptorImpl)
    {
      return compareTo((TrafficDescriptorImpl)other);
    }
    throw new IllegalArgumentException("TrafficDescriptor can't be compared with "+other.getClass().getName());
  }

  public final int compareTo(TrafficDescriptorImpl other)
  {
    // Returns the difference of the ids, so ids 3 and 7 give -4 and id 3 sorts first. An
    // unassigned id of -1 against 0 gives -1.
    return getId() - other.getId();
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("TrafficDescriptorImpl\n");
    buf.append("------------------------------\n");
    buf.append("CdvTolerancePcr: ");
    buf.append(myCdvtPcr);
    buf.append('\n');
    buf.append("CdvToleranceScr: ");
    buf.append(myCdvtScr);
    buf.append('\n');
    buf.append("ConformanceDefinition: ");
    buf.append(myConformanceDefinition);
    buf.append('\n');
    buf.append("MaxBurstSize: ");
    buf.append(myMaxBurstSize);
    buf.append('\n');
    buf.append("PeakCellRate: ");
    buf.append(myPeakCellRate);
    buf.append('\n');
    buf.append("SerciceCategory: ");
    buf.append(myServiceCategory);
    buf.append('\n');
    buf.append("SustainableCellRate: ");
    buf.append(mySustainableCellRate);
    buf.append('\n');
    buf.append("UserLabel: ");
    buf.append(myUserLabel);
    buf.append('\n');
    buf.append("TRDE Id: ");
    buf.append(myTrdeId);
    buf.append('\n');
    buf.append("\n\n");
    buf.append(super.toString());
    return buf.toString();
  }

  private void setValuesFrom(TrafficDescriptorImpl other)
  {
    super.setValuesFrom(other);
    // Copies every parameter and the id through the getters, which is the same field set that
    // getCopy assigns.
    myCdvtPcr    = other.getCdvtPcr();
    myCdvtScr    = other.getCdvtScr();
    myConformanceDefinition = other.getConformanceDefinition();
    myMaxBurstSize          = other.getMaxBurstSize();
    myPeakCellRate          = other.getPeekCellRate();
    myServiceCategory       = other.getServiceCategory();
    mySustainableCellRate   = other.getSustainableCellRate();
    myUserLabel             = other.getUserLabel();
    myTrdeId                = other.getId();
  }

  private boolean isModified(TrafficDescriptorImpl other)
  {
    // Includes getInUseCount, so each side walks its own model group, and equal parameters with a
    // different number of users still count as modified.
    if (   getCdvtPcr() != other.getCdvtPcr()
        || getCdvtScr() != other.getCdvtScr()
        || getConformanceDefinition() != other.getConformanceDefinition()
        || getInUseCount() != other.getInUseCount()
        || getMaxBurstSize() != other.getMaxBurstSize()
        || getPeekCellRate() != other.getPeekCellRate()
        || getServiceCategory() != other.getServiceCategory()
        || getSustainableCellRate() != other.getSustainableCellRate()
        || !getUserLabel().equals(other.getUserLabel())
        || getId() != other.getId()
        )
      return true;
    return false;
  }

  private boolean compare(TrafficDescriptorImpl other)
  {
    // Checks the same fields as isModified. Because && short-circuits, the in-use walk runs only
    // if the CDV tolerances and conformance definition already match.
    return  getCdvtPcr() == other.getCdvtPcr()
        && getCdvtScr() == other.getCdvtScr()
        && getConformanceDefinition() == other.getConformanceDefinition()
        && getInUseCount() == other.getInUseCount()
        && getMaxBurstSize() == other.getMaxBurstSize()
        && getPeekCellRate() == other.getPeekCellRate()
        && getServiceCategory() == other.getServiceCategory()
        && getSustainableCellRate() == other.getSustainableCellRate()
        && getUserLabel().equals(other.getUserLabel())
        && getId() == other.getId()
        ;
  }

  /**
   * For each path it adds one if the path itself uses this descriptor, then adds its channels'
   * count through the overload, so a matching path and a matching channel contribute two.
   */
  private int getInUseCountWith(AtmInterface ai)
  {
    int inUse = 0;
    for (VirtualPath vp : (List<VirtualPath>)ai.getVirtualPaths())
    {
      TrafficDescriptor tdfp = vp.getTrafficDescriptor();
      // The null check comes first, so equals is never given a missing descriptor.
      if (null != tdfp && equals(tdfp))
      {
        inUse++;
      }
      inUse += getInUseCountWith(vp);
    }
    return inUse;
  }

  private int getInUseCountWith(VirtualPath vp)
  {
    int inUse = 0;
    for (VirtualChannel vc : (List<VirtualChannel>)vp.getVirtualChannels())
    {
      TrafficDescriptor tdf = vc.getTrafficDescriptor();
      // Each channel adds at most one, since a channel holds a single descriptor reference.
      if (null != tdf && equals(tdf))
      {
        inUse++;
      }
    }
    return inUse;
  }


}
