/*
 * Extends ProgressAdapter and overrides only onClose, so closing the progress dialog calls
 * cancelLicensing on the owning LicenceController, the same path a cancel takes.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.widgets.progress.ProgressAdapter;

class CloseListener extends ProgressAdapter
{
  //////////////////////////////////////////////////////////////////////////////
  CloseListener(LicenceController owner)
  {
    this.owner = owner;
  }

  //////////////////////////////////////////////////////////////////////////////
  public void onClose()
  {
    owner.cancelLicensing();
  }

  final LicenceController owner;
}
