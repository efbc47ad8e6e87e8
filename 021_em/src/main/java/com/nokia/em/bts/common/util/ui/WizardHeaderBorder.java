package com.nokia.em.bts.common.util.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;

/**
 * The border under a wizard's header: a dark line at the bottom with a white line above it, as
 * the wizard bar draws it.
 */
public class WizardHeaderBorder extends CompoundBorder {

    private static final long serialVersionUID = 1L;

    public WizardHeaderBorder() {
        // CompoundBorder draws the first border outside. The white line is the bottom pixel row
        // with the dark line just above it, 2 pixels of bottom inset in all.
        super(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.WHITE),
                BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0x79, 0x79, 0x97)));
    }
}
