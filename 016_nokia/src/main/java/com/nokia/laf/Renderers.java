package com.nokia.laf;

import javax.swing.DefaultListCellRenderer;

/**
 * The cell renderers that the look and feel installs through its defaults.
 */
public class Renderers {

    /**
     * Not instantiable; the class only holds the nested renderer.
     */
    private Renderers() {
    }

    /**
     * The list cell renderer of the look and feel; a UI resource, so that a look and feel change
     * replaces it.
     */
    public static class UIResourceRenderer extends DefaultListCellRenderer.UIResource {
    }
}
