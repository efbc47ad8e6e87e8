/*
 * When the site save timer fires, stops that timer, clears the model's save state, sets the status
 * to saving complete and then calls setSiteModelValues on the model.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoconnectionRegistrationModel$3
  implements ActionListener
{
  @Override
  public void actionPerformed(final ActionEvent event)
  {
    // Stop the site save timer and report the completed save
    AutoconnectionRegistrationModel.getSiteSaveTimer(model).stop();
    AutoconnectionRegistrationModel.resetSaveState(model);
    model.setStatus(AutoconnectionRegistrationModel.Status.SAVING_COMPLETE);
    model.setSiteModelValues();
  }

/**
 * Set once by the constructor; every step in actionPerformed acts on this model.
 */
final AutoconnectionRegistrationModel model;
 AutoconnectionRegistrationModel$3 (final AutoconnectionRegistrationModel acrm)
    {
	 super();
	 model=acrm;
	 }
}
