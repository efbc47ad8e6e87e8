/* Stand-in for the installer program's CustomCodePanel (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/**
 * A page of custom code that the installer shows in its window. The host sets the proxy before
 * setupUI; setupUI returning false skips the page.
 */
public abstract class CustomCodePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected CustomCodePanelProxy customCodePanelProxy;

    public void setCustomCodePanelProxy(CustomCodePanelProxy proxy) {
        customCodePanelProxy = proxy;
    }

    public abstract boolean setupUI(CustomCodePanelProxy proxy);

    public void panelIsDisplayed() {
    }

    public boolean okToContinue() {
        return true;
    }

    public boolean okToPrevious() {
        return true;
    }

    public String getTitle() {
        return "";
    }
}
