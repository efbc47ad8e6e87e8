/*
 * Validates an LCRModel before a commissioning step is accepted. Each check walks a model
 * collection and stops at the first item that fails. The minimum, maximum, settings and
 * consistency checks report that item through the view cast to LCRPanel and then return false,
 * while validateItems reports through the ValidatingBalloonPanel it is given. isConfigured is
 * decided by the model's completeness alone.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.LCRPanel;
import com.nokia.em.bts.common.commissioning.view.ValidatingBalloonPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.LCREQPanel;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.poseidon.util.CompareUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LCRController extends LoopFlags 
{
  private LCRModel lcrModel;
  
  public LCRController(String description, LCRModel model, LCREQPanel view)
  {
    super(description, model, view);
    lcrModel = model; 
  }
  
  public boolean isConfigured()
  {
    // The superclass call runs only for its effects; its result is discarded, and the model's
    // isComplete decides the answer.
    super.isConfigured();
    return lcrModel.isComplete();
  }
  
  /**
   * Inactive children are skipped, and the first child the panel rejects ends the loop with false;
   * a model with no children passes.
   */
  protected boolean validateItems(ValidatingBalloonPanel panel, EventSink2 eventSink)
  {
    // check for each child
    for( EventSink2 child : (List<EventSink2>) lcrModel.getChildren() )
    {
      if( child.isActive() )
      {
        if( !panel.validate(child) ) return false;
      }
    }    
    return true;
  }
  
  protected boolean checkMinimumSizes()
  {
    for( AbstractCell cell : lcrModel.getCells() )
    {
      // Check capacity validity
      int currentOffset = cell.getOffset();
      int currentBandwidth = cell.getBandwidth();
      // Failing either bound is enough: a cell with offset 5 against a minimum of 4 but bandwidth
      // 2 against a minimum of 3 is still reported.
      if( currentOffset < cell.getMinOffset() || currentBandwidth < cell.getMinBandwidth())
      {
        ((LCRPanel)getView()).showBelowMinimum( cell );
        return false;  
      }
    }
    return true;
  }
  
  protected boolean checkMaximumSizes()
  {
    for( AbstractCell cell : lcrModel.getCells() )
    {
      // Check capacity validity
      int currentOffset = cell.getOffset();
      int currentBandwidth = cell.getBandwidth();
      // Cells are checked in getCells order, so only the first cell above either upper bound is
      // shown to the user.
      if( currentOffset > cell.getMaxOffset() || currentBandwidth > cell.getMaxBandwidth())
      {
        ((LCRPanel)getView()).showAboveMaximum( cell, false );
        return false;  
      }
    }
    return true;
  }
  
  protected boolean checkSettingsValid()
  {
    for( HardwareUnit unit : lcrModel.getHardwareUnits() )
    {
      if( !unit.isValid() )
      {
        ((LCRPanel)getView()).showInvalidSettings( unit );
        return false;  
      }
    }
    return true;
  }
  
  protected boolean checkConsistency()
  {
    CabinetType cabinet = lcrModel.getCabinet();
    if( cabinet != null )
    {
      for( HwUnit2 unit : cabinet.getUnits() )
      {
        // Excluded units play no part in the consistency check.
        if (unit.isExcluded()) continue;
        Collection<HardwareUnit> units = unit.getHardwareUnits();
        for( HardwareUnit config : units )
        {
          // Find element with minimum eq-capacity
          if( !config.getAllocation().getCells().isEmpty())
          {
            // Collections.min needs the cells to be mutually Comparable, and the isEmpty guard
            // above avoids the NoSuchElementException it throws on an empty collection.
            AbstractCell min = Collections.min(config.getAllocation().getCells());
            Iterator<AbstractCell> iter = config.getAllocation().getCells().iterator();
            while(iter.hasNext())
            {
              AbstractCell other = iter.next();
              if( !other.equals(min) )
              {
                // Every cell in one allocation has to carry the same capacity value as the minimum
                // cell. For example, cells with capacities 2, 2 and 3 fail on the 3, whichever of
                // them is the minimum.
                if( !CompareUtil.equal(other.getCapacity().getValue(), min.getCapacity().getValue()) )
                {
                  ((LCRPanel)getView()).showInconsistentCapacity( unit, min );
                  return false;
                }
              }
            }
          }
        }
      }
    }
    // A null cabinet passes without any consistency check.
    return true;
  }
  
  @Override
  public String getTypeName()
  {
    return typeName;
  }  

  private static final String typeName = "".intern();
}
