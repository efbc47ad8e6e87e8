/*
 * Demo panel that launches a ten-page wizard, either embedded in itself or inside a separate
 * dialog. createUI rebuilds the panel from scratch with two buttons and then embeds a new wizard.
 * Both buttons and createWizardView replace myController with a controller over a freshly built
 * model and register this panel as its listener. When the wizard is cancelled or finished, the
 * panel unregisters from the current controller and calls createUI again, so a new embedded wizard
 * replaces it. Next, previous and activate notifications are ignored.
 */
package com.nokia.em.poseidon.demos.components.wizard;

import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;
import com.nokia.em.poseidon.gui.wizard.PWizardController;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Example wizard panel implementation.
 */
public class WizardPanel extends JPanel implements PWizardListener {

    /**
     * Each new wizard overwrites this field, and the cancel and finish handlers remove the
     * listener from whichever controller it holds at that moment.
     */
    private PWizardController myController;

    public WizardPanel() {
        createUI();
    }

    private void createUI() {
        // removeAll lets the notify handlers call createUI again without stacking duplicate
        // buttons.
        removeAll();
        setLayout(new FlowLayout());

        JButton button = new JButton();
        button.setAction(new AbstractAction("Start dialog") {
            /* (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                // Same progress key and title as the embedded wizard, but the parent container is
                // a new JDialog placed at 300,200 with size 800x600.
                myController = new PWizardController("PWizardConcept.ProgressCurrent", "Demo Wizard", createModel());
                myController.addWizardListener(WizardPanel.this);
                JDialog parent = new JDialog();
                myController.setParentContainer(parent);
                parent.setBounds(300, 200, 800, 600);
            }
        });
        add(button);

        button = new JButton();
        button.setAction(new AbstractAction("Start view") {
            /* (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                // Replaces the current controller with a new embedded wizard over a fresh model.
                createWizardView();
            }
        });
        add(button);


        // An embedded wizard exists right after construction, before any button is pressed.
        createWizardView();
        // revalidate and repaint are needed because the component tree changes while the panel may
        // already be on screen, as happens when called from the notify handlers.
        revalidate();
        repaint();
    }

    private void createWizardView() {
        myController = new PWizardController("PWizardConcept.ProgressCurrent", "Demo Wizard", createModel());
        myController.addWizardListener(WizardPanel.this);
        // Hands this panel to the controller as its parent container, next to the two buttons in
        // the FlowLayout.
        myController.setParentContainer(WizardPanel.this);
    }

    private PWizardModel createModel() {

        // Builds two groups of five pages; only the tenth page passes isLast as true, so only it
        // offers Finish. New pages are built on every call, so separate wizards never share page
        // state.
        DemoPageController page1 = new DemoPageController("First Page", false);
        DemoPageController page2 = new DemoPageController("Second Page", false);
        DemoPageController page3 = new DemoPageController("Third Page", false);
        DemoPageController page4 = new DemoPageController("Fourth Page", false);
        DemoPageController page5 = new DemoPageController("Fifth Page", false);

        PWizardGroup group1 = new PWizardGroup("First Group");
        group1.addPage(page1);
        group1.addPage(page2);
        group1.addPage(page3);
        group1.addPage(page4);
        group1.addPage(page5);

        DemoPageController page6 = new DemoPageController("Sixth Page", false);
        DemoPageController page7 = new DemoPageController("Seventh Page", false);
        DemoPageController page8 = new DemoPageController("Eight Page", false);
        DemoPageController page9 = new DemoPageController("Ninth Page", false);
        DemoPageController page10 = new DemoPageController("Tenth Page", true);

        PWizardGroup group2 = new PWizardGroup("Second Group");
        group2.addPage(page6);
        group2.addPage(page7);
        group2.addPage(page8);
        group2.addPage(page9);
        group2.addPage(page10);

        PWizardModel model = new PWizardModel();
        model.addGroup(group1);
        model.addGroup(group2);
        return model;
    }


    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardListener#nextNotify(com.nokia.em.poseidon.frameworks.wizard.PWizardEvent)
     */
    public void nextNotify(PWizardEvent event) {
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardListener#previousNotify(com.nokia.em.poseidon.frameworks.wizard.PWizardEvent)
     */
    public void previousNotify(PWizardEvent event) {
        // NOP
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardListener#cancelNotify()
     */
    public void cancelNotify() {
        // Unregisters before createUI, which creates a new controller and registers this panel
        // with it.
        myController.removeWizardListener(this);
        createUI();
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardListener#finishNotify()
     */
    public void finishNotify() {
        // Same teardown as cancelNotify, so the panel reaches the same state whether the wizard
        // ends by cancel or by finish.
        myController.removeWizardListener(this);
        createUI();
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardListener#activateNotify(com.nokia.em.poseidon.frameworks.wizard.PWizardEvent)
     */
    public void activateNotify(PWizardEvent event) {
        // NOP
    }
}
