package com.nokia.em.poseidon.gui.views;

import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Base class of the Poseidon style dialogs.
 * <p>
 * The layout of a dialog: an upper area ({@link #myUpperPanel}, user background) for the content and
 * a button area ({@link #myButtonPanel}, button area background) below it.
 * The dialog bounds are kept in the given settings under {@link #mySettingsKey}.
 * </p>
 */
public abstract class PDialog extends JDialogViewBase implements ComponentListener {

    /**
     * Panel where to place the main content of the dialog - the "upper area".
     */
    protected PPanel myUpperPanel;

    /**
     * Panel where to place the buttons.
     */
    protected PPanel myButtonPanel;

    /**
     * The dialog's "Help" button.
     */
    protected PHelpButton myHelpButton;

    /**
     * Key under which the dialog bounds are stored; by default the class name.
     */
    protected String mySettingsKey;

    /**
     * Settings where the dialog bounds are stored; null when they are not stored.
     */
    protected PSettings mySettings;

    /**
     * @param controller The control that creates this dialog and is notified of the user's actions.
     * @param parent     The frame that is the parent of this dialog.
     * @param settings   Settings where the dialog stores its bounds, or null.
     */
    public PDialog(Controller controller, JFrame parent, PSettings settings) {
        super(controller, parent);
        mySettings = settings;
        // Uses the runtime class name, so each subclass keeps its own bounds, while all instances
        // of one class share them.
        mySettingsKey = getClass().getName();
        // Must run before the client properties below, since the panels are null until it does.
        buildDialogLayout();
        myUpperPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        myButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        // The dialog listens to its own component events; the handlers here do nothing.
        addComponentListener(this);
    }

    /**
     * Adds the given buttons to the button area, with a "Help" button after them if requested.
     *
     * @param buttonList The buttons to add.
     * @param indexOfDefaultButton Index of the button that is triggered when enter is pressed.
     * @param addHelpButton If a "Help" button is appended after the given buttons.
     */
    public void addButtons(List<JButton> buttonList, int indexOfDefaultButton, boolean addHelpButton) {
        // An empty list adds nothing, not even the help button, and sets no default button.
        if (buttonList.size() > 0) {
            for (Iterator<JButton> iter = buttonList.iterator(); iter.hasNext();) {
                myButtonPanel.add(iter.next());
            }
            if (addHelpButton) {
                // A new help button is made on each call that asks for one.
                myHelpButton = new PHelpButton();
                myHelpButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        helpRequest();
                    }
                });
                myButtonPanel.add(myHelpButton);
            }
            // The index counts only the given buttons, not the help button, and must lie within
            // the list. Otherwise this throws after the buttons have already been added.
            getRootPane().setDefaultButton(buttonList.get(indexOfDefaultButton));
        }
    }

    /**
     * Help has been requested, e.g. with the dialog's help button.
     */
    protected abstract void helpRequest();

    @Override
    protected String getSettingsBaseName() {
        return mySettingsKey;
    }

    /**
     * Stores the dialog bounds into the given settings; without them the application's settings are used.
     */
    @Override
    protected void storeSettings() {
        // Without settings of its own, the dialog leaves storage of the bounds to the superclass.
        if (mySettings == null) {
            super.storeSettings();
            return;
        }
        // Each value is stored under the base name followed by its setting suffix, e.g. the class
        // name plus X_LOCATION_SETTING.
        Rectangle bounds = getBounds();
        String base = getSettingsBaseName();
        mySettings.set(base + X_LOCATION_SETTING, bounds.x);
        mySettings.set(base + Y_LOCATION_SETTING, bounds.y);
        mySettings.set(base + WIDTH_LOCATION_SETTING, bounds.width);
        mySettings.set(base + HEIGHT_LOCATION_SETTING, bounds.height);
    }

    /**
     * Restores the dialog bounds from the given settings; the current bounds are the defaults.
     */
    @Override
    protected void restoreSettings() {
        if (mySettings == null) {
            super.restoreSettings();
            return;
        }
        // The current bounds serve as defaults for any value not stored yet.
        Rectangle bounds = getBounds();
        String base = getSettingsBaseName();
        bounds.x = mySettings.get(base + X_LOCATION_SETTING, bounds.x);
        bounds.y = mySettings.get(base + Y_LOCATION_SETTING, bounds.y);
        bounds.width = mySettings.get(base + WIDTH_LOCATION_SETTING, bounds.width);
        bounds.height = mySettings.get(base + HEIGHT_LOCATION_SETTING, bounds.height);
        // Restored values pass through validateBounds before they are applied.
        setBounds(validateBounds(bounds));
    }

    /**
     * Empty listener methods; subclasses override the events they need.
     */
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * Stores the bounds before the window is released.
     */
    @Override
    public void dispose() {
        // The bounds are stored first, before super.dispose releases the window.
        storeSettings();
        super.dispose();
    }

    /**
     * Builds the upper area and the button area below it.
     */
    private void buildDialogLayout() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        GridBagConstraints screenConstr = new GridBagConstraints();
        screenConstr.gridx = 0;
        // RELATIVE places each added component in the row below the previous one, in column 0.
        screenConstr.gridy = GridBagConstraints.RELATIVE;
        screenConstr.gridwidth = 1;
        screenConstr.gridheight = 1;
        screenConstr.weightx = 1.0;
        // The upper area takes all extra vertical space.
        screenConstr.weighty = 1.0;
        screenConstr.fill = GridBagConstraints.BOTH;

        myUpperPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));
        contentPane.add(myUpperPanel, screenConstr);

        myButtonPanel = new PPanel(new RowAlignLayout());
        // The same constraints object is reused, and GridBagLayout copies constraints on add. So
        // these changes affect only the button area, which keeps its preferred height and
        // stretches only sideways.
        screenConstr.weighty = 0.0;
        screenConstr.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(myButtonPanel, screenConstr);
    }
}
