/*
 * Binds a combo box to the LNA number of the selected active MHA settings.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ListItem;

class ALSModel$5 implements ComboBoxItemSelector
{
   final ALSModel alsModel;

   ALSModel$5(ALSModel model)
   {
      alsModel = model;
   }

   @Override
   public Object getSelectedItem()
   {
      return this.alsModel.getSelectedActiveMHASettings().getLNANumber();
   }

   @Override
   public void setSelectedItem(Object comboBoxValue)
   {
      this.alsModel.getSelectedActiveMHASettings().setLNANumber((ListItem)comboBoxValue);
      // Only the LNA-dependent data is reported as changed, not the whole model.
      this.alsModel.firePartialDataChanged( ALSModel.getLnaDependentData( this.alsModel ) );
   }
}
