package com.jalsalor.btssitemanagerinstaller;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Custom action for disabling the window listeners of the uninstaller's frame
 * so that the uninstallation cannot be cancelled with the X (close) button.
 * All window listeners except the ones provided by the Java platform are
 * removed and kept in GUIAccessRegistryPanel.listeners. Instead, clicking the
 * X button displays a warning dialog asking the user to wait until the
 * uninstallation is completed.
 */
public class CustomXButtonAction extends CustomCodeActionAdapter {

    private UninstallerProxy myUProxy;

    @Override
    public void uninstall(UninstallerProxy up) throws InstallException {
        myUProxy = up;
        // Relies on GUIAccessRegistryPanel.setupUI having run first; otherwise gui is null and
        // this throws.
        Frame frame = (Frame) SwingUtilities.getRoot(GUIAccessRegistryPanel.gui.getFrame());
        Container parentContainer = frame;
        SiteMgrInstController.logEntry("parentContainer instanceof JFrame " + (parentContainer instanceof JFrame));
        if (parentContainer instanceof JFrame) {
            JFrame jframe = (JFrame) parentContainer;
            disableXButtonListeners(jframe);
            // Both steps run only for a Swing frame. For any other frame the X button keeps its
            // normal behaviour.
            showCannotCancelDialog(jframe);
        }
    }

    /**
     * Selects only non-Java window listeners and removes these from the frame.
     * Removed listeners get put into a list and set as a variable, so they can
     * be restored later. The default Java listeners are not removed.
     */
    private void disableXButtonListeners(JFrame jframe) {
        WindowListener[] listeners = jframe.getWindowListeners();
        for (WindowListener listener : listeners) {
            SiteMgrInstController.logEntry("listeners " + listener.getClass().getName() + " - " + listener.getClass());
            // Only listener classes whose names start with "java" stay attached. All others are
            // detached and saved so they can be restored.
            if (!listener.getClass().getName().startsWith("java")) {
                GUIAccessRegistryPanel.listeners.add(listener);
                // This variable holds a single value, so with several removed listeners it keeps
                // only the last one; the full set is in GUIAccessRegistryPanel.listeners.
                myUProxy.setVariable("$FRAME_LISTENER$", listener);
                SiteMgrInstController.logEntry("removed listener " + listener.getClass().getSimpleName());
                jframe.removeWindowListener(listener);
            }
        }
    }

    /**
     * Adds a listener to the frame that shows a dialog asking the user to wait
     * when the frame is being closed before the uninstallation has finished.
     */
    private void showCannotCancelDialog(JFrame jframe) {
        jframe.addWindowListener(new ZGDialogShower(getCannotCancelDialog(jframe)));
    }

    private ZGStandardDialog getCannotCancelDialog(JFrame jframe) {
        ZGStandardDialog zgdialog = new ZGStandardDialog(jframe,
                "Cancel Uninstallation",
                "Cannot Cancel Uninstallation",
                "Wait until the uninstallation is completed.");
        zgdialog.setDefaultButtonLabel("OK");
        Icon icon = UIManager.getIcon("OptionPane.warningIcon");
        // The cast assumes the look and feel supplies the warning icon as an ImageIcon.
        Image image = ((ImageIcon) icon).getImage();
        zgdialog.setImage(image);
        // The dialog is stored so later actions can reach and close it.
        myUProxy.setVariable(IAVariableName.UNINSTALLATION_WARNING_DIALOG.toString(), zgdialog);
        return zgdialog;
    }

    private class ZGDialogShower extends WindowAdapter {

        private Dialog dialog;

        public ZGDialogShower(Dialog newDialog) {
            dialog = newDialog;
        }

        @Override
        public void windowClosing(WindowEvent we) {
            String isFinished = SiteMgrInstController.getInstance().getIAVariable(IAVariableName.IS_FINISHED);
            // The dialog is shown unless $IS_FINISHED$ is exactly "true"; a null value would throw
            // here.
            if (!isFinished.equals("true")) {
                dialog.setVisible(true);
            }
        }
    }
}
