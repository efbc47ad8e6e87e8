package com.nokia.widgets.infotip;

import javax.swing.JComponent;

/**
 * The button that shows and hides an info tip, under the widgets' package name (it is the info
 * button of com.jalsalor.widgets.infotip).
 */
public class InfoButton extends com.jalsalor.widgets.infotip.InfoButton {

    /**
     * Every constructor forwards unchanged, so all behaviour is the superclass's.
     */
    public InfoButton() {
        super();
    }

    public InfoButton(JComponent infoTip) {
        super(infoTip);
    }

    public InfoButton(String infoTipString) {
        super(infoTipString);
    }
}
