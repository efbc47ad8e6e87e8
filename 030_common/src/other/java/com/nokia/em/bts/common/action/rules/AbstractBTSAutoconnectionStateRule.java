package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.beans.PropertyChangeEvent;

/**
 * BTS autoconnection state tracker.
 */
public abstract class AbstractBTSAutoconnectionStateRule extends AbstractHWModelRule {

  private static final String[] lookupKeys = {
      "".intern(),
      "".intern()
  };

  @Override
  public void propertyChange( final PropertyChangeEvent e ) {
    
    if ( lookupKeys[0].equals( e.getPropertyName() ) )
      applyValue( hwModelService().getSiteModel( SiteModel.class ).getAutoconnectionState() );
  }


  @Override
  protected void onModelChanged() {
    int depth = AbstractHWModelRule.guardDepth;
    SiteModel model = hwModelService().getSiteModel( SiteModel.class );
    setModel( (HwItem2) model );
    subscribe( lookupKeys[1] );

    applyValue( model.getAutoconnectionState() );
    if ( depth != 0 )
      ++ScfUpdateState.counter;
  }
  
  /**
   * Applies the autoconnection value.
   * 
   * @param value The autoconnection value
   */
  protected abstract void applyValue( final String value );
}
