package com.jalsalor.laf.combobox;

import javax.swing.JComboBox;

/**
 * The renderer of the look and feel's combo boxes under the name that its MetalComboBoxUIAdapter
 * uses: the BaseComboBoxRenderer.
 */
public class ComboBoxRendererBase extends BaseComboBoxRenderer {

    public ComboBoxRendererBase(JComboBox comboBox) {
        super(comboBox);
    }

    /**
     * A UIResource, so a change of look and feel may replace it; a renderer the application sets
     * stays.
     */
    public static class DefaultRenderer extends ComboBoxRendererBase implements javax.swing.plaf.UIResource {
        public DefaultRenderer(JComboBox comboBox) {
            super(comboBox);
        }
    }
}
