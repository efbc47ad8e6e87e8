/*
 * Copies the edited field's full current text into the panel's device model as the antenna model
 * number, on every document change.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class AntennaDeviceAdditionalDataPanel$1 extends AntennaDeviceAdditionalDataPanel$DocumentListenerAdapter {
   final AntennaDeviceAdditionalDataPanel panel;
   
   AntennaDeviceAdditionalDataPanel$1(AntennaDeviceAdditionalDataPanel p) {
      super(p);
      panel = p;
   }

   @Override
   void documentChanged(DocumentEvent e) {
      // The text is passed as is, so an emptied field stores an empty string.
      AntennaDeviceAdditionalDataPanel.getDeviceModel(panel).setAntennaModelNumber(this.getText(e));
}
}
