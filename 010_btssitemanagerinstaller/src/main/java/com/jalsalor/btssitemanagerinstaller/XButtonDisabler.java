/*
 * Uninstall action that finds the installer's main window through the static
 * GUIAccessRegistryPanel.gui and disables its Cancel button. It walks the component tree
 * recursively and matches the button by accessible name. The install step does nothing. A helper
 * method can also strip non-JDK window listeners from a frame and keep them in the shared
 * GUIAccessRegistryPanel.listeners collection.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class XButtonDisabler extends CustomCodeAction {


  public void install(InstallerProxy ip) throws InstallException {
       
  }
  public void uninstall(UninstallerProxy up) throws InstallException {
        SiteMgrInstController.logEntry("======================uninstall()=======================");
        // GUIAccessRegistryPanel.gui must already be set by the time uninstall runs, because the
        // frame is read from it here.
        Frame frame = GUIAccessRegistryPanel.gui.getFrame();

        Container parentContainer = frame;
        SiteMgrInstController.logEntry("parentContainer instanceof JFrame " + (parentContainer instanceof JFrame));
        // Only a Swing JFrame is searched. A plain AWT Frame is left unchanged.
        if (parentContainer instanceof JFrame) {
            JFrame jframe = (JFrame)parentContainer;
            disableXButton(jframe);
            SiteMgrInstController.logEntry("======================uninstall() if=======================");

        }

    }
    public void disableXButtonListeners(JFrame jframe){
        SiteMgrInstController.logEntry("======================disableXButtonListeners()=======================");
        WindowListener[] listeners = jframe.getWindowListeners();

        for (WindowListener listener : listeners){
            SiteMgrInstController.logEntry("listeners " + listener.getClass().getName());
            // Listeners whose class names start with "java" are kept. Every other listener is
            // first stored in the shared list and then removed from the frame, so it can be
            // attached again later.
            if (!listener.getClass().getName().startsWith("java")){
                GUIAccessRegistryPanel.listeners.add(listener);
                SiteMgrInstController.logEntry("removed listener " + listener.getClass().getName());
                jframe.removeWindowListener(listener);
                SiteMgrInstController.logEntry("======================disableXButtonListeners() for if=======================");

            }
        }
    }
    /**
     * Depth-first search of the component tree. Every button with the accessible name "Cancel" is
     * disabled, not just the first one found.
     */
    public void disableXButton(Component comp){
        if (comp instanceof JButton){
            SiteMgrInstController.logEntry("comp is a button ");
            String accName = ((JButton)comp).getAccessibleContext().getAccessibleName();
            SiteMgrInstController.logEntry("comp name is: " + accName);
            // Matching is exact and case-sensitive. A null accessible name never matches, because
            // equals is called on the literal.
            if ("Cancel".equals(accName)){
                SiteMgrInstController.logEntry("x button found");
                ((JButton)comp).setEnabled(false);
            }
            
            SiteMgrInstController.logEntry(accName + " enabled: " + ((JButton)comp).isEnabled());
        }
        // JButton is itself a Container, so after a button is checked its children are searched
        // too.
        if (comp instanceof Container ){
            SiteMgrInstController.logEntry("comp is a container ");
            Component[] comps = ((Container)comp).getComponents();
            int y = comps.length;
            for (int x = 0; x < y; x++) {
                disableXButton(comps[x]);
            }
        }

    }
      public String getInstallStatusMessage() { return ""; }
      public String getUninstallStatusMessage() { return ""; }
}
