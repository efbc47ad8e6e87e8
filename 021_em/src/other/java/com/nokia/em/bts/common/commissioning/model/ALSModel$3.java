/*
 * Binds a combo box to the commissioned antenna of the selected active MHA settings, reading it
 * from those settings and writing it through the owning model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

class ALSModel$3 implements ComboBoxItemSelector
{
   final ALSModel alsModel;

   ALSModel$3(ALSModel model)
   {
      alsModel = model;
   }

   @Override
   public Object getSelectedItem()
   {
      return this.alsModel.getSelectedActiveMHASettings().getCommissionedAntenna();
   }

   @Override
   public void setSelectedItem(Object comboBoxValue)
   {
      // The value is cast to AntennaModel, so a value of any other type throws ClassCastException.
      this.alsModel.setCommissionedAntennaForMha( this.alsModel.getSelectedActiveMHASettings() , ( AntennaModel )comboBoxValue );
      this.alsModel.fireDataChanged();
   }

}
