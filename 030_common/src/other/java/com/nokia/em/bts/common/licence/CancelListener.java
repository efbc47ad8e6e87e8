/*
 * Forwards a cancel from a progress view to the LicenceController given at construction by calling
 * its cancelLicensing, which closes the progress dialog and marks the run cancelled.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.widgets.progress.views.ProgressViewListener;

class CancelListener
  implements ProgressViewListener
{
  //////////////////////////////////////////////////////////////////////////////
  CancelListener(LicenceController owner)
  {
    this.owner = owner;
  }

  //////////////////////////////////////////////////////////////////////////////
  public void onCancel()
  {
    owner.cancelLicensing();
  }

  final LicenceController owner;
}
