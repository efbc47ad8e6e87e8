/*
 * Toolbar action that enlarges the look-and-feel font by a step of 2; its decrease counterpart
 * passes -2 to the same call.
 */
package com.nokia.em.poseidon.demos.components;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class IncreaseFontSizeAction extends AbstractAction {

    public IncreaseFontSizeAction() {
        super("Increase Font Size");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        NetLookAndFeel.increaseFontSize(2);
    }

}
