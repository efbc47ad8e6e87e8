/*
 * Toolbar action that shrinks the look-and-feel font by passing a step of -2 to the shared
 * increaseFontSize call.
 */
package com.nokia.em.poseidon.demos.components;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DecreaseFontSizeAction extends AbstractAction {

    public DecreaseFontSizeAction() {
        super("Decrease Font Size");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        NetLookAndFeel.increaseFontSize(-2);
    }

}
