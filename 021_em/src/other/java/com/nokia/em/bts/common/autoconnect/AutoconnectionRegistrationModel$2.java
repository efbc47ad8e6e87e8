package com.nokia.em.bts.common.autoconnect;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that validates the BTS ID.
 */
class AutoconnectionRegistrationModel$2
  implements DocumentListener
{

final AutoconnectionRegistrationModel model;
   AutoconnectionRegistrationModel$2(final AutoconnectionRegistrationModel acrm)
    {
    super();
    model=acrm;
    }
    
  @Override
  public void changedUpdate(final DocumentEvent e)
  {
    // Not needed
  }

  @Override
  public void insertUpdate(final DocumentEvent e)
  {
    // BTS ID text field change
    AutoconnectionRegistrationModel.validateBtsId(model);
  }

  @Override
  public void removeUpdate(final DocumentEvent e)
  {
    // BTS ID text field change
    AutoconnectionRegistrationModel.validateBtsId(model);
  }
}
