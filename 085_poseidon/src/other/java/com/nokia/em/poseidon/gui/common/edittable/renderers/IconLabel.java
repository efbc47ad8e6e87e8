/*
 * JLabel holding the icon part of CompositeCellRenderer; validation, revalidation, repaint and
 * boolean property-change calls are no-ops because the label is only painted as part of the
 * renderer's stamp.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import java.awt.Rectangle;

import javax.swing.JLabel;

class IconLabel extends JLabel {

    IconLabel(CompositeCellRenderer outer) {
    }

    @Override
    public void validate() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }
}
