/*
 * Keeps the antenna location of the panel's device model in step with an edited text field by
 * parsing its text as an integer on each document change. The device model must be a TiltModel, or
 * the cast throws ClassCastException.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.TiltModel;

import javax.swing.event.DocumentEvent;

class AntennaDeviceAdditionalDataPanel$10 extends AntennaDeviceAdditionalDataPanel$DocumentListenerAdapter {
	final AntennaDeviceAdditionalDataPanel panel;
   
	AntennaDeviceAdditionalDataPanel$10(AntennaDeviceAdditionalDataPanel p) {
	      super(p);
	      panel = p;
	   }

		 @Override
		 void documentChanged(DocumentEvent e) {
				 // Only when SITE_MODE is 0 can an empty field clear the location to null; in any
				 // other mode the text always goes to Integer.parseInt.
				 if(PageView.SITE_MODE == 0){
				// Non-numeric text, such as "12a", makes Integer.parseInt throw
				// NumberFormatException.
				if(this.getText(e).isEmpty())
				{
					((TiltModel)AntennaDeviceAdditionalDataPanel.getDeviceModel(panel)).setAntennaLocation(null);
				}
				else
				{
					((TiltModel)AntennaDeviceAdditionalDataPanel.getDeviceModel(panel)).setAntennaLocation(Integer.parseInt(this.getText(e)));
				}
			 }
			 else{
				 ((TiltModel)AntennaDeviceAdditionalDataPanel.getDeviceModel(panel)).setAntennaLocation(Integer.parseInt(this.getText(e)));
			 }
	   }
}
