package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom code panel that keeps the GUIAccess service and a list of removed
 * window listeners in static fields, so that custom code actions can reach them.
 */
public class GUIAccessRegistryPanel extends CustomCodePanel {

    CustomCodePanelProxy panelProxy = null;
    public static GUIAccess gui = null;
    public static List<WindowListener> listeners = null;

    @Override
    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        panelProxy = customCodePanelProxy;
        // The GUIAccess service and a fresh listener list are published statically here, so
        // CustomXButtonAction must run after this panel is set up.
        gui = (GUIAccess) customCodePanelProxy.getService(com.zerog.ia.api.pub.GUIAccess.class);
        listeners = new ArrayList<WindowListener>();
        // Returning false means the panel has no UI to display; it only registers these fields.
        return false;
    }

    @Override
    public void panelIsDisplayed() {
    }

    @Override
    public boolean okToContinue() {
        return true;
    }

    @Override
    public boolean okToPrevious() {
        // Going back is refused during uninstallation.
        return false;
    }

    @Override
    public String getTitle() {
        return "Uninstalling...";
    }
}
