/*
 * On focus loss, takes the view's subnet value, splits it through the view's helper with 4 and a
 * dot separator, rejoins the pieces and writes the result into the view's subnet field.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class AntennaWizardAddressView$1
extends FocusAdapter {
    final AntennaWizardAddressView view;

    AntennaWizardAddressView$1(AntennaWizardAddressView view) {
        this.view = view;
    }

    @Override
    public final void focusLost(FocusEvent focusEvent) {
        String[] sArray = AntennaWizardAddressView.splitAddress(this.view, view.getSubnet(), 4, ".");
        AntennaWizardAddressView.getSubnetField(this.view).setText(AntennaWizardAddressView.joinAddress(this.view, sArray));
    }
}
