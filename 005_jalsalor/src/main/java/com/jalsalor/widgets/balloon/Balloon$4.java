/*
 * Listens for property changes and refreshes the balloon's UI delegate, layout and painting when
 * the event comes from that balloon.
 */
package com.jalsalor.widgets.balloon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class Balloon$4 implements PropertyChangeListener {
    final Balloon balloon;

    Balloon$4(Balloon balloon) {
        this.balloon = balloon;
    }

    public void propertyChange(PropertyChangeEvent e) {
    // Events from any other source are ignored.
    if (e.getSource() == balloon) {
                    // The UI is reinstalled first so that revalidate and repaint use the new
                    // delegate.
                    balloon.updateUI();
                    balloon.revalidate();
                    balloon.repaint();
    }
}
}
