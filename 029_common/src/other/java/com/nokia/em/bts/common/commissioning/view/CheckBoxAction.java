/*
 * Swing action for the enable check box of RetSettingsView: it writes capacity 1 (checked) or 0
 * (unchecked) into the selected entry, then refreshes the view and has the model recompute entry
 * flags.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Check state change.
 * 
 */
class CheckBoxAction extends AbstractAction
{

  final RetSettingsView view;

  CheckBoxAction( final RetSettingsView v )
  {
    this.view = v;
  }

  @Override
  public void actionPerformed( final ActionEvent actionevent )
  {
    final CommissioningModel model = view.model3.getSelectedEntry();
    if ( view.enableCheckBox.isSelected() )
    {
      model.setCapacity( 1 );
      if ( CommissioningBalloonPanel.breakEarly )
      {
        model.setCapacity( 0 );
      }
    }
    else
    {
      model.setCapacity( 0 );
    }
    view.refreshLater();
    view.updateFieldStates();
    // Re-applying the entry's own index before refreshEntryFlags lets the list model re-evaluate
    // the entry after the capacity change.
    model.setSelectedIndex( model.getIndex() );
    view.model3.refreshEntryFlags();
  }
}
