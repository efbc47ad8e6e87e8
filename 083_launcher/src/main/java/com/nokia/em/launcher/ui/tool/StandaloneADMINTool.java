/*
 * Shows a small fixed-size window where the user types a host and presses a launch button that
 * opens it in the system browser and then ends the process. The base class calls createFrame,
 * createRootPanel and createButtons in that order on the event thread. The text field's listener
 * enables or disables the launch button, which createButtons assigns after the field exists, so
 * the listener only works once the window is built and the user can type.
 */
package com.nokia.em.launcher.ui.tool;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.DocumentAdapter;
import com.nokia.widgets.text.PTextField;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

public class StandaloneADMINTool extends StandaloneTool {

    private PTextField myIP;
    private PButton myLaunchButton;

    /**
     * Construction only schedules the window build on the Swing event thread, so main returns at
     * once.
     */
    public static void main(final String[] cmdParams) {
        new StandaloneADMINTool(cmdParams);
    }

    public StandaloneADMINTool(final String[] cmdParams) {
        super(cmdParams);
    }

    @Override
    protected JFrame createFrame() {
        final JFrame frame = new JFrame();
        frame.setResizable(false);
        frame.setTitle(myResourceBundle.getString("ADMIN_TOOL_TITLE"));
        frame.setName(myResourceBundle.getString("ADMIN_TOOL_TITLE"));
        // The icon path comes from a system property; getToolIcon falls back to a stock icon when
        // nothing loads from it.
        frame.setIconImage(getToolIcon(System.getProperty("sem.applicationIcon")));
        return frame;
    }

    @Override
    protected JComponent createRootPanel() {
        final PPanel panel = new PPanel();
        panel.setLayout(new MigLayout("insets 20 20 12 12 ", "", "top"));

        myIP = new PTextField();
        myIP.setColumns(30);
        myIP.setMandatoryEntry(true);
        myIP.addDocumentListener(new DocumentAdapter() {
            @Override
            protected void onEvent(final DocumentEvent e) {
                // Any non-empty text, even spaces, enables launch, and clearing the field disables
                // it again; myLaunchButton is already assigned by the time a user edit fires this.
                myLaunchButton.setEnabled(myIP.getText().length() > 0);
            }
        });

        final PLabel ipLabel = new PLabel();
        ipLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        ipLabel.setName(myResourceBundle.getString("ADMIN_TOOL_IP_TEXT"));
        ipLabel.setText(myResourceBundle.getString("ADMIN_TOOL_IP_TEXT"));
        ipLabel.setLabelFor(myIP);

        panel.add(ipLabel);
        panel.add(myIP, "growx, wrap");

        return panel;
    }

    @Override
    protected AbstractButton[] createButtons() {
        myLaunchButton = new PButton();
        myLaunchButton.setName(myResourceBundle.getString("ADMIN_TOOL_LAUNCH_TEXT"));
        myLaunchButton.setText(myResourceBundle.getString("ADMIN_TOOL_LAUNCH_TEXT"));
        myLaunchButton.setMnemonic(myResourceBundle.getMnemonic("ADMIN_TOOL_LAUNCH_MNEMONIC"));
        // Starts disabled because the field starts empty.
        myLaunchButton.setEnabled(false);
        myLaunchButton.addActionListener(this::browse);
        return new AbstractButton[]{myLaunchButton, createCloseButton()};
    }

    private void browse(final ActionEvent event) {
        try {
            Desktop.getDesktop().browse(new URI("https://" + myIP.getText() + ":3600"));
        } catch (final Exception e) {
            e.printStackTrace();

        }
        // Exits with status 0 whether or not the browser opened, while the close button exits with
        // 3.
        System.exit(0);
    }

}
