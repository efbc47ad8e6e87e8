package com.nokia.em.poseidon.widgets.ipfield;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PHostNameComboBox$PaintFocusAdapter extends FocusAdapter {
    final PHostNameComboBox comboBox;

    private Component component;

    /**
     * Construct.
     *
     * @param component the component to handle the repainting
     */
    public PHostNameComboBox$PaintFocusAdapter(PHostNameComboBox nc, Component component) {
        super();
        this.comboBox = nc;
        this.component = component;
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public void focusGained(FocusEvent event) {
        repaintParent();
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public void focusLost(FocusEvent event) {
        repaintParent();
    }

    /**
     * Repaints the
     * {@link java.awt.Component#getParent() parent} of
     * {@link #component}, or the component itself if it has no parent.
     */
    private void repaintParent() {
        Component componentToRepaint = component.getParent();
        if (componentToRepaint != null) {
            componentToRepaint = component.getParent();
        } else {
            componentToRepaint = component;
        }

        componentToRepaint.repaint();
    }
}
