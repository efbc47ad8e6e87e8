/*
 * Provides the look-and-feel delegate for AccessoryFileChooser, and UIManager creates it through
 * the static createUI. Both the list view and the details view pass through addEmptyLabel before
 * use. Each is wrapped in a panel that puts a blank label above it, which pushes the file view
 * down.
 */
package com.nokia.em.poseidon.gui.common.file;

import com.jalsalor.laf.NetFileChooserUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

/**
 * UI for the accessory chooser
 */
public class AccessoryFileChooserUI extends NetFileChooserUI {
    
    public AccessoryFileChooserUI(final JFileChooser fc) {
        super(fc);
    }
    
    // inherited javadoc
    public static ComponentUI createUI(JComponent c) {
        // The cast requires the component to be a JFileChooser, which holds for choosers whose
        // class ID maps to this delegate.
        return new AccessoryFileChooserUI((JFileChooser) c);
    }
    
    // inherited javadoc
    protected JPanel createList(JFileChooser fc) {
        return addEmptyLabel(super.createList(fc));
    }
    
    // inherited javadoc
    protected JPanel createDetailsView(JFileChooser fc) {
        return addEmptyLabel(super.createDetailsView(fc));
    }
    
    private JPanel addEmptyLabel(JPanel toAdd) {
        JPanel result = new JPanel(new BorderLayout());
        // A single-space label still has text height, and the 6-pixel bottom border adds extra gap
        // below it.
        JLabel labelToUse = new JLabel(" ");
        labelToUse.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        result.add(labelToUse, BorderLayout.NORTH);
        result.add(toAdd, BorderLayout.CENTER);
        return result;
    }
}
