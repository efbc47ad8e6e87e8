package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.beans.PropertyChangeEvent;

/**
 * Abstract base rule that tracks BTS operational state changes. Extending classes must implement
 * the applyState-method that is triggered upon BTS operational state changes.
 */
public abstract class AbstractBTSOperationalStateRule extends AbstractHWModelRule {

  private static final String stateKey = "" .intern();

  @Override
  public void propertyChange( final PropertyChangeEvent e ) {
    
    applyState( ((Integer)e.getNewValue()).intValue() );
    
  }


  @Override
  protected void onModelChanged() {
    int depth = AbstractHWModelRule.guardDepth;
    SiteModel model = hwModelService().getSiteModel( SiteModel.class );
    setModel( (HwItem2) model );
    subscribe( stateKey );

    applyState( model.getOperationalState() );
    if ( ScfUpdateState.counter != 0 ) {
      depth++;
      AbstractHWModelRule.guardDepth = depth;
    }
  }
  
  /**
   * Operational state changed. Apply change to gui elements.
   * 
   * @param value The operational state value
   */
  protected abstract void applyState( final int value );
}
