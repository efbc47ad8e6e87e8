/*
 * Status bar that shows the five application lifecycle phases in a row, left to right: initialize,
 * startup, ready, exit, shutdown. Each phase starts with the upcoming icon. showAppStatus marks
 * the given phase as ongoing and every earlier phase as done, and never changes later phases.
 * buildUI must run before showAppStatus, because it creates the labels and loads the bundle; the
 * constructor calls it.
 */
package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.jalsalor.widgets.Statusbar;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusView extends JPanelViewBase {

    /**
     * One label per phase, kept so their icons can be replaced later; their text never changes
     * after buildUI.
     */
    protected JLabel myInitializeLabel;
    protected JLabel myStartupLabel;
    protected JLabel myReadyLabel;
    protected JLabel myExitLabel;
    protected JLabel myShutDownLabel;

    /**
     * Supplies both the label strings and the three icon keys: upcoming, ongoing and done.
     */
    protected ResourceBundle myBundle;

    /**
     * Constructor
     *
     * @param controller {@link Controller}
     */
    public StatusView(Controller controller) {
        super(controller);

        buildUI();
    }

    /**
     * Builds UI
     */
    public void buildUI() {
        setLayout(new BorderLayout());

        // The bundle is looked up from getClass(), so a subclass would read its own bundle.
        myBundle = I18n.getI18n().getBundle(getClass());

        Statusbar statusbar = new Statusbar();
        // All labels go into the status bar's user area, not directly into this panel; the panel
        // holds only the status bar.
        JPanel user = statusbar.getUserArea();

        user.add(new JLabel(myBundle.getString("StatusController.applicationStatus")));

        myInitializeLabel = new JLabel(myBundle.getString("StatusController.initialize"),
                myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT);
        // A 10-pixel gap separates the heading from the first phase; the later phases are 5 pixels
        // apart.
        user.add(Box.createHorizontalStrut(10));
        user.add(myInitializeLabel);

        myStartupLabel = new JLabel(myBundle.getString("StatusController.startup"),
                myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT);
        user.add(Box.createHorizontalStrut(5));
        user.add(myStartupLabel);

        myReadyLabel = new JLabel(myBundle.getString("StatusController.ready"),
                myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT);
        user.add(Box.createHorizontalStrut(5));
        user.add(myReadyLabel);

        myExitLabel = new JLabel(myBundle.getString("StatusController.exit"),
                myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT);
        user.add(Box.createHorizontalStrut(5));
        user.add(myExitLabel);

        myShutDownLabel = new JLabel(myBundle.getString("StatusController.shutdown"),
                myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT);
        user.add(Box.createHorizontalStrut(5));
        user.add(myShutDownLabel);

        add(statusbar, BorderLayout.CENTER);
    }

    /**
     * display application status
     *
     * @param appStatus application status
     */
    public void showAppStatus(ApplicationStatus appStatus) {
        // Each case sets every earlier phase to done instead of relying on earlier calls, so going
        // from INITIALIZE straight to READY still gives initialize done, startup done and ready
        // ongoing. No case resets an icon to upcoming, so after READY and then STARTUP, ready
        // keeps its ongoing icon. A null status throws NullPointerException at the switch.
        switch (appStatus) {
            case INITIALIZE:
                myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
                break;

            case STARTUP:
                myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myStartupLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
                break;

            case READY:
                myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myStartupLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myReadyLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
                break;

            case EXIT:
                myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myStartupLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myReadyLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myExitLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
                break;

            case SHUTDOWN:
                myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myStartupLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myReadyLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myExitLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
                myShutDownLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
                break;

            // Any other ApplicationStatus value leaves all five icons unchanged.
            default:
                break;
        }
    }

}
