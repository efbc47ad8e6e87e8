/*
 * Keeps an HWSelectionListener informed about unit changes in one cabinet. The public constructor
 * registers this monitor on the cabinet and creates one child monitor per unit already present.
 * Each child is registered on its own unit, stored in myInstances and linked back through
 * myParent. Children turn unit events into unitAdded, unitRemoved or unitChanged calls by
 * comparing the unit's exist flag with the last one seen. The parent's childAdded adds children
 * for units that arrive later, and destroy unregisters everything.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

public class FileModeHWChangeMonitor implements ObjectChangeListener
{
  private Cabinet myCabinet = null;
  
  private Unit myUnit = null;
  
  private List<FileModeHWChangeMonitor> myInstances = null;
  
  /**
   * Last exist flag seen; children seed it from their unit so the first event is compared against
   * the state at creation.
   */
  private boolean myUnitExistStatus = true;   // default value for existance status

  private HWSelectionListener myHwChangeListener = null;
  
  private FileModeHWChangeMonitor myParent=null;
  
  public FileModeHWChangeMonitor(HWSelectionListener listener, Cabinet cabinet)
  {
    myCabinet = cabinet;
    myHwChangeListener = listener;
    myUnit = null;        // no unit added, add currently all
    myParent=null;
    myInstances = new ArrayList<FileModeHWChangeMonitor>();
    registerListeners();
  }
  
  private FileModeHWChangeMonitor(FileModeHWChangeMonitor parent, HWSelectionListener listener, Unit unit, Cabinet cabinet)
  {
    myHwChangeListener = listener;
    myParent=parent;
    myUnit = unit;    
    // The unit must be non-null here; this constructor registers nothing, so the caller attaches
    // it to the unit.
    myUnitExistStatus = myUnit.getExist();   // add default value for existance status
    myCabinet = cabinet;
    myInstances = new ArrayList<FileModeHWChangeMonitor>();
  }
  
  public void destroy()
  {
    //object itself is already destroyed
    if (myInstances==null){
      return;
    }
    if (myCabinet!=null){
      // Listeners are removed for this monitor and for every child, from both the cabinet and each
      // child's unit.
      myCabinet.removeObjectChangeListener(CoreUtils.spinOver(this));
      for (FileModeHWChangeMonitor fileMon: myInstances){
        myCabinet.removeObjectChangeListener(CoreUtils.spinOver(fileMon));
        if (fileMon.myUnit!=null){
          fileMon.myUnit.removeObjectChangeListener(CoreUtils.spinOver(fileMon));
        }
      }
    }
      
    if (myUnit!=null){
      myUnit.removeObjectChangeListener(CoreUtils.spinOver(this));
      for (FileModeHWChangeMonitor fileMon: myInstances){
        myUnit.removeObjectChangeListener(CoreUtils.spinOver(fileMon));
      }
    }
    // Nulling myInstances makes a repeated destroy call return at the first check.
    myInstances.clear();
    myCabinet=null;
    myHwChangeListener=null;
    myInstances=null;
    myUnit=null;
    
  }  
  
  /**
   * register listeners for this object
   */
  private void registerListeners()
  {
    FileModeHWChangeMonitor tempObj=null;
    // The raw cast reads the cabinet's unit list as units without a per-element check.
    for (Unit u : (List<Unit>) (List) myCabinet.getUnits())
    {
      tempObj=new FileModeHWChangeMonitor(this,myHwChangeListener, u,myCabinet);
      u.addObjectChangeListener(CoreUtils.spinOver(tempObj));
      myInstances.add(tempObj);
    }
    // Only the parent listens on the cabinet, so childAdded for new units arrives here.
    myCabinet.addObjectChangeListener(CoreUtils.spinOver(this));
  }
  
  public void removeChild(FileModeHWChangeMonitor child){
    if (myInstances!=null){
      this.myInstances.remove(child);
    }
  }
  
  
  /**
   * send information about HW Changes to changeListener
   * @param bCO
   */
  public void objectChanged(BTSConfigObject bCO)
  {
    // changes of objects of type 4 are not reported
    if (bCO.getObjectType()==4){
      return;
    }
    // Any event that is not of type 4 is treated as a Unit.
    Unit tempUnit=((Unit)bCO);
    
    // Example: with the stored flag true, an event where getExist is false reports unitRemoved,
    // and a later false event reports unitChanged.
    if (tempUnit.getExist() != myUnitExistStatus){
      if (!tempUnit.getExist()){
        // not exist anymore, unit removed
        myHwChangeListener.unitRemoved(myUnit);
      }else{
        myHwChangeListener.unitAdded(myUnit);
      }
    }else{
       myHwChangeListener.unitChanged(myUnit);
    }
    // Refreshed after reporting so the next event compares against this state.
    myUnitExistStatus = myUnit.getExist();        
  }
  public void objectRemoved()
  {
    if (myUnit!=null)
      this.myUnit.removeObjectChangeListener(CoreUtils.spinOver(this));
    // Detaching from the parent keeps a later destroy from touching this monitor.
    if (myParent!=null)
      this.myParent.removeChild(this);
    if (this.myUnit!=null)
      myHwChangeListener.unitRemoved(myUnit);
   
  }

  public void childAdded(int e, int who)
  {
    // 10: an added unit
    if (who==10&&myCabinet!=null){
      // e is used as the unit's index in the cabinet.
      Unit u=myCabinet.getUnit(e);
      FileModeHWChangeMonitor temp=new FileModeHWChangeMonitor(this,myHwChangeListener,u,myCabinet);
      this.myInstances.add(temp);
      u.addObjectChangeListener(CoreUtils.spinOver(temp));
      // Units present at construction are not reported, but each later one is reported at once.
      myHwChangeListener.unitAdded(u);
    }
  }
  public void childRemoved(int a, int b)
  { 
  }
  public void objectRemoveRequested()
  {
    
  }
  public void objectRemoveFailed(int errorCode)
  {
    
  }
}
