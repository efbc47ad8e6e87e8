/*
 * Binds a combo box to the detection source antenna of the selected active MHA settings.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

class ALSModel$4 implements ComboBoxItemSelector
{
   final ALSModel alsModel;

   ALSModel$4(ALSModel model)
   {
      alsModel = model;
   }

   @Override
   public Object getSelectedItem()
   {
      return this.alsModel.getSelectedActiveMHASettings().getDetectionSourceAntenna();
   }

   @Override
   public void setSelectedItem(Object comboBoxValue)
   {
      // Unlike the commissioned-antenna selector, this setter fires no change event after the
      // write.
      this.alsModel.getSelectedActiveMHASettings().setDetectionSourceAntenna( ( AntennaModel )comboBoxValue);
   }

}
