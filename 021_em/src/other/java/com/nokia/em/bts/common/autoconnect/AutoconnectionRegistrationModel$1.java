package com.nokia.em.bts.common.autoconnect;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that validates the Site ID.
 */
class AutoconnectionRegistrationModel$1
  implements DocumentListener
{

  @Override
  public void changedUpdate(final DocumentEvent e)
  {
    // Not needed
  }

  @Override
  public void insertUpdate(final DocumentEvent e)
  {
    // Site ID text field change
    AutoconnectionRegistrationModel.validateSiteId(model);
  }

  @Override
  public void removeUpdate(final DocumentEvent e)
  {
    // Site ID text field change
    AutoconnectionRegistrationModel.validateSiteId(model);
  }

final AutoconnectionRegistrationModel model;

 AutoconnectionRegistrationModel$1(final AutoconnectionRegistrationModel acrm)
    {
    super();
    model=acrm;
    }
     }
