package com.nokia.widgets.infotip;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * The info tip of the widgets under their own package name: the balloon-like popup of the other
 * widget library (com.jalsalor.widgets.infotip.InfoTip) that shows a text or a component near
 * its invoker.
 */
public class InfoTip extends com.jalsalor.widgets.infotip.InfoTip {

    public InfoTip(Component invokerComponent, JComponent tipContent) {
        super(invokerComponent, tipContent);
    }

    public InfoTip(Component invokerComponent, String tipContent) {
        super(invokerComponent, tipContent);
    }
}
