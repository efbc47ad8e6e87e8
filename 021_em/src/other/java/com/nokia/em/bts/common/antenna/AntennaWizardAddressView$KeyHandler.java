/*
 * Key listener that repaints the view's repaint target after each key release; it holds no state
 * beyond the owning view.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AntennaWizardAddressView$KeyHandler
extends KeyAdapter {
    final AntennaWizardAddressView view;

    private AntennaWizardAddressView$KeyHandler(AntennaWizardAddressView view) {
        this.view = view;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        AntennaWizardAddressView.getRepaintTarget(this.view).repaint();
    }

    /**
     * Delegates to the private constructor and ignores the second argument.
     */
    AntennaWizardAddressView$KeyHandler(AntennaWizardAddressView view, AntennaWizardAddressView$1 anonymousClass1) {
        this(view);
    }
}
