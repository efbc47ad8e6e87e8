package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.util.Iterator;

/**
 * HW changes will cause a call to {@link #onModelChanged()}.
 */
public abstract class AbstractUpdateHWModelRule
    extends AbstractHWModelRule<CabinetModel> {

  @Override
  public void validate( @SuppressWarnings( "unused" ) final ValidatorRegistry registry ) {
    onModelChanged();
  }

  @Override
  public void onAttached( @SuppressWarnings( "unused" ) final HwItem2 item ) {
    onModelChanged();
  }

  @Override
  public void onDetached( @SuppressWarnings( "unused" ) final HwItem2 item ) {
    onModelChanged();
  }

  @Override
  public void onChanged( @SuppressWarnings( "unused" ) final HwItem2 item ) {
    onModelChanged();
  }

  /**
   * When Subrack tree is changed, this method will be called.
   */
  @Override
  protected void onModelChanged() {
    int depth = AbstractHWModelRule.guardDepth;
    if ( !hasSite() ) { 
      return;
    }
    final CabinetModel model = hwModelService().getCabinetModel( CabinetModel.class );
    if ( model != null && model.getUnits() != null ) {
      Iterator iterator = model.getUnits().iterator();
      while ( iterator.hasNext() ) {
        CabinetUnit subrack = (CabinetUnit) iterator.next();
        subrack.addListener( this );
        if ( subrack.isActive() ) {
          if ( matchesCabinetUnit( subrack ) ) {
            setAvailable( true );
            setActionEnabled( true );
            return;
          }
        }
        if ( depth != 0 )
          break;
      }
    }
    setAvailable( false );
  }

  /**
   * Checks if the given unit is relevant to this action.
   * 
   * @param subrack The unit to check
   * @return True if the unit is relevant
   */
  public abstract boolean matchesCabinetUnit( final CabinetUnit subrack );

  private boolean hasSite() {
    return ( AppContext.getInstance().getSite() != null );
  }
}
