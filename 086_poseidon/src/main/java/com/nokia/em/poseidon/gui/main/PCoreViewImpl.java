package com.nokia.em.poseidon.gui.main;

import com.nokia.em.poseidon.core.PAppDescription;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * The core's main frame (PoseidonCore.getMainView): the application fills it with its menu bar,
 * status bar (south) and centre panel; the main controller puts its view bar on the west side.
 */
public class PCoreViewImpl extends JFrame implements PCoreView {

    private Controller myController;
    private Component myCenter;
    private Component myStatusBar;

    public PCoreViewImpl() {
        // The close box neither hides nor disposes the frame; closing is left to whatever handles
        // the window's events.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(1024, 768);
    }

    public void setAppDescription(PAppDescription anAppDescription) {
        if (anAppDescription != null && anAppDescription.getPublicName() != null) {
            setTitle(anAppDescription.getPublicName());
        }
    }

    public void checkCmdLineParams(PCmdLineParams someCmdLineParams) {
    }

    public void setMenuBar(JMenuBar aMenuBar) {
        setJMenuBar(aMenuBar);
    }

    public void setStatusBar(JPanel aPanel) {
        // The status bar lives in the south region and the centre panel in the centre region; a
        // null panel empties that region.
        myStatusBar = replace(myStatusBar, aPanel, BorderLayout.SOUTH);
    }

    public void setCenterPanel(JPanel aPanel) {
        myCenter = replace(myCenter, aPanel, BorderLayout.CENTER);
    }

    public void setIcon(ImageIcon anIcon) {
        setIconImage(anIcon == null ? null : anIcon.getImage());
    }

    public void update() {
        // Validate lays out the components that were added or removed; repaint then shows the new
        // layout.
        validate();
        repaint();
    }

    public Controller getController() {
        return myController;
    }

    public void setController(Controller controller) {
        myController = controller;
    }

    public boolean canDispose() {
        return true;
    }

    public boolean isDisposed() {
        // Also true before the frame has first been made displayable by pack or show.
        return !isDisplayable();
    }

    public void showRequest() {
        setVisible(true);
    }

    public boolean isShown() {
        return isShowing();
    }

    public void hideRequest() {
        setVisible(false);
    }

    public void add(View view, Object constraints) {
        // A view that is not a Component is ignored.
        if (view instanceof Component) {
            getContentPane().add((Component) view, constraints);
        }
    }

    /**
     * Removes the old component before adding the new one, because each BorderLayout region holds
     * one component. Returns the new one so the caller's field follows it.
     */
    private Component replace(Component old, Component component, String constraints) {
        if (old != null) {
            getContentPane().remove(old);
        }
        if (component != null) {
            getContentPane().add(component, constraints);
        }
        update();
        return component;
    }
}
