package com.nokia.em.poseidon.core;

import com.nokia.em.poseidon.frameworks.hmvc.Application;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.navigation.PViewApp;
import com.nokia.em.poseidon.frameworks.navigation.PViewItemDescription;
import com.nokia.em.poseidon.gui.main.PCoreViewImpl;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The controller of the core's main frame (PCoreViewImpl): shows the application switched to (its
 * menu bar, status bar and centre panel) and, for a PViewApp, its view items as the view bar on
 * the frame's west side; keeps the frame's bounds in the settings.
 */
public class PoseidonMainControllerImpl extends ControllerBase implements PoseidonMainController {

    /**
     * Keys are this prefix plus x, y, width or height, e.g. "PoseidonMainView.bounds.width".
     */
    private static final String BOUNDS_KEY = "PoseidonMainView.bounds.";

    private final PCoreViewImpl myMainView = new PCoreViewImpl();
    private final JPanel myViewBar = new JPanel();
    private PApplication myApplication;

    public PoseidonMainControllerImpl() {
        // Y_AXIS stacks the view item buttons top to bottom in the west part of the frame.
        myViewBar.setLayout(new BoxLayout(myViewBar, BoxLayout.Y_AXIS));
        myMainView.getContentPane().add(myViewBar, BorderLayout.WEST);
        setView(myMainView);
    }

    public void initialize(Application app, ManagedPoseidon poseidon) {
        // Settings are restored last, so the stored bounds are applied after the command-line
        // parameters are checked.
        setApplication(app);
        myMainView.checkCmdLineParams(poseidon.getParameters());
        restoreSettingsFrom(poseidon.getSettings());
    }

    public void setAppDescription(PAppDescription pad) {
        myMainView.setAppDescription(pad);
    }

    public JFrame getMainView() {
        return myMainView;
    }

    public void setTitle(String title) {
        myMainView.setTitle(title);
    }

    /** Deactivates the application shown, shows the given one with its view items and activates it. */
    public void switchTo(PApplication app) {
        // Switching to the application already shown does not deactivate it, but it is still
        // activated again at the end. The app must not be null, since its bars are read without a
        // check.
        if (myApplication != null && myApplication != app) {
            myApplication.deactivateNotify();
        }
        myApplication = app;
        myMainView.setMenuBar(app.getMenuBar());
        myMainView.setStatusBar(app.getStatusBar());
        myMainView.setCenterPanel(app.getCenterPanel());
        // The previous application's buttons are always removed, so an app that is not a PViewApp,
        // or that has null items, leaves the bar empty.
        myViewBar.removeAll();
        if (app instanceof PViewApp && ((PViewApp) app).getViewItems() != null) {
            for (PViewItemDescription item : ((PViewApp) app).getViewItems()) {
                JButton button = new JButton(item.getAction());
                button.setToolTipText(item.getTooltip());
                myViewBar.add(button);
            }
        }
        myMainView.update();
        // Activation comes after the frame is updated, so the application is told only once its
        // panels are in place.
        app.activateNotify();
    }

    public void restoreSettingsFrom(PSettings ps) {
        Rectangle bounds = myMainView.getBounds();
        // The current bounds are the default for each missing key, so a partial set of stored
        // values changes only those fields.
        myMainView.setBounds(ps.get(BOUNDS_KEY + "x", bounds.x), ps.get(BOUNDS_KEY + "y", bounds.y),
                ps.get(BOUNDS_KEY + "width", bounds.width), ps.get(BOUNDS_KEY + "height", bounds.height));
    }

    public void storeSettingsTo(PSettings ps) {
        Rectangle bounds = myMainView.getBounds();
        ps.set(BOUNDS_KEY + "x", bounds.x);
        ps.set(BOUNDS_KEY + "y", bounds.y);
        ps.set(BOUNDS_KEY + "width", bounds.width);
        ps.set(BOUNDS_KEY + "height", bounds.height);
    }

    public void checkCommandLineParams(PCmdLineParams params) {
        myMainView.checkCmdLineParams(params);
    }

    public void setApplicationIcon(Icon icon) {
        // Icons other than ImageIcon are ignored, and the frame icon stays as it was.
        if (icon instanceof ImageIcon) {
            myMainView.setIcon((ImageIcon) icon);
        }
    }

    public void setElementIcon(Icon flag) {
    }

    /** Shows or hides the view bar and tells the application shown. */
    public void setViewBarVisible(boolean b) {
        myViewBar.setVisible(b);
        myMainView.update();
        if (myApplication instanceof PViewApp) {
            ((PViewApp) myApplication).viewBarVisibilityChanged(b);
        }
    }

    public boolean isViewBarVisible() {
        return myViewBar.isVisible();
    }
}
