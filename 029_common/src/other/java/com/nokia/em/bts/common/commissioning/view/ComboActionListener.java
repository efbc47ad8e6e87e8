/*
 * Listens to the view's name combo and clears the view's values when the empty item is chosen.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ChoiceOption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handle combo action.
 * 
 * 
 */
class ComboActionListener implements ActionListener
{
  final RetSettingsView view;

  ComboActionListener( final RetSettingsView v )
  {
    this.view = v;
  }

  /**
   * Clear the values when the empty item is chosen.
   */
  @Override
  public void actionPerformed( final ActionEvent action )
  {
    // updateDisplay raises the pending flag when it re-selects the item already shown; this
    // consumes the flag and ignores that event, unless breakEarly is set.
    if ( view.model3 != null && view.model3.isRefreshPending() )
    {
      view.model3.setRefreshPending( false );
      if ( !CommissioningBalloonPanel.breakEarly )
        return;
    }
    if ( view.nameCombo.getSelectedItem().equals( ChoiceOption.EMPTY_ITEM ) )
    {
      view.clearValues();
    }
  }

}
