package com.nokia.em.poseidon.trs.gui.views;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PButtonRowLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class is a modal dialog that is used for User notifications and prompts. This class will set
 * options on the dialog based on it's creation type. This class will set action
 * listeners on the buttons of the Dialog. The button the user pressed can be read with
 * getUserSelection() after the dialog has closed.
 *
 */
public class MessageDialog extends JDialog {
    /** The name for the YesAction button */
    private static final String YES_ACTION = "YesAction";

    /** The name for the NoAction button */
    private static final String NO_ACTION = "NoAction";

    /** The name for the CancelAction button */
    private static final String CANCEL_ACTION = "CancelAction";

    /** The name for the CloseAction button */
    private static final String CLOSE_ACTION = "CloseAction";

    /** The name for the OkAction button */
    private static final String OK_ACTION = "OkAction";

    /**  Buttons that appear on dialog will be YES_ACTION and NO_ACTION */
    public static final int YES_NO_BUTTONS = 10;
    
    /** Buttons that appear on dialog will be YES_ACTION, NO_ACTION, CANCEL_ACTION */
    public static final int YES_NO_CANCEL_BUTTONS = 11;
    
    /** Buttons that appear on dialog will be OK_ACTION and CANCEL_ACTION */
    public static final int OK_CANCEL_BUTTONS = 12;
    
    /** Buttons that appear on dialog will be CLOSE_ACTION */
    public static final int CLOSE_BUTTONS = 13;

    /** Value that will be returned when the close button is pressed */
    public static final int CLOSE_OPTION = 0;

    /** Value that will be returned when the ok button is pressed */
    public static final int OK_OPTION = 1;

    /** Value that will be returned when the cancel button is pressed */
    public static final int CANCEL_OPTION = 2;

    /** Value that will be returned when the yes button is pressed */
    public static final int YES_OPTION = 3;

    /** Value that will be returned when the no button is pressed */
    public static final int NO_OPTION = 4;

    /** Resource bundle that will be used to obtain user string and images */
    protected ResourceBundle myResourceBundle;

    /** Returns the results of the user action */
    protected int myUserSelection;

    /** String that will be prefixed to the resource bundle keys for titles and messages */
    protected String myBaseId;

    /** Resource bundle key for the dialog header text */
    protected String myDialogHeader;

    /** Resource bundle key for the dialog description text */
    protected String myDialogDescription;
    
    /** Resource bundle key for the dialog iconimage string */
    protected String myDialogIcon;

    /** Value that describes what buttons are display on the dialog */
    protected int myDialogButtons;

    /** UI Panel that will display the users message image and text */
    protected PPanel myUserAreaPanel;

    /** UI Panel that will display the buttons described on the dialog */
    protected PPanel myButtonAreaPanel;

    // User area controls
    protected PLabel myIconLabel;

    protected PLabel myHeaderLabel;
    
    protected PLabel myDescriptionLabel;
    
    /**
     * Constructor that will use key strings in a resource bundle to make the dialog's title,
     * header message, description message and icon and provide the buttons for the dialog.
     * 
     * @param titleKey resource bundle key for the dialog title String.
     * @param headerKey resource bundle key for the header messages String.
     * @param descriptionKey resource bundle key for the description messages String.
     * @param imageKey resource bundle key for the icon image String.
     * @param buttons one of YES_NO_BUTTONS, YES_NO_CANCEL_BUTTONS, OK_CANCEL_BUTTONS,
     *      CLOSE_BUTTONS.
     * @param parent reference to where this dialog will be placed.
     * @param resourceBundle the ResourceBundle that will be used for string and image resources.
     */
    public MessageDialog(String titleKey,
                         String headerKey,
                         String descriptionKey,
                         String imageKey,
                         int buttons,
                         JFrame parent,
                         ResourceBundle resourceBundle) {
        // The title is resolved before any field is set, because super must be the first
        // statement.
        super(parent, resourceBundle.getString(titleKey));

        myBaseId = "";
        myResourceBundle = resourceBundle;
        myDialogHeader = headerKey;
        myDialogDescription = descriptionKey;
        myDialogIcon = imageKey;
        // Only the four *_BUTTONS constants are accepted, so the default branch in buildButtonArea
        // is never reached from these constructors.
        if ((buttons != YES_NO_BUTTONS)
            && (buttons != YES_NO_CANCEL_BUTTONS)
            && (buttons != OK_CANCEL_BUTTONS)
            && (buttons != CLOSE_BUTTONS)) {
              throw new IllegalArgumentException("invalid dialog buttons");
        }
        myDialogButtons = buttons;

        // buildUI reads every field set above, so it has to come last.
        buildUI();

    }

    /**
     * Constructor will use a prefix string to build resource bundle keys for the dialogs title,
     * messages and buttons.
     * The dialog title will be built from the value in the resource bundle with the key 
     * prefix + "_Title".
     * The dialog header message will be taken from the value in the resource bundle with the key 
     * prefix + "Header_Text".
     * The dialog description message will be taken from the value in the resource bundle with the key 
     * prefix + "Description_Text".
     * The dialog icon image will be taken from the value in the resource bundle with the key
     * that was passed in.
     * The dialog buttons will be identified by the int value that is passed in.
     * @param imageKey resource bundle key for the icon image String.
     * @param resourceBundleBaseKey will be prefixed to the resource bundle keys for
     *      titles and messages.
     * @param buttons is the value that describes what buttons that will appear on the dialog.
     * @param parent reference to where this dialog will be placed.
     * @param resourceBundle ResourceBundle that will be used for string and image resources.
     */
    public MessageDialog(String resourceBundleBaseKey,
                         String imageKey,
                         int buttons,
                         JFrame parent,
                         ResourceBundle resourceBundle) {
        // Keys are built by plain concatenation. With the base "Save", the keys are "Save_Title",
        // "SaveHeader_Text" and "SaveDescription_Text"; only the title key has an underscore
        // before the suffix.
        super(parent, resourceBundle.getString(resourceBundleBaseKey + "_Title"));

        myBaseId = resourceBundleBaseKey;
        myResourceBundle = resourceBundle;
        myDialogHeader = resourceBundleBaseKey + "Header_Text";
        myDialogDescription = resourceBundleBaseKey + "Description_Text";
        myDialogIcon = imageKey;

       if ((buttons != YES_NO_BUTTONS)
            && (buttons != YES_NO_CANCEL_BUTTONS)
            && (buttons != OK_CANCEL_BUTTONS)
            && (buttons != CLOSE_BUTTONS)) {
              throw new IllegalArgumentException("invalid dialog buttons");
        }
        myDialogButtons = buttons;

        buildUI();

    }

    /**
     * Constructor only sets the title then leave the header, description and icon blank.
     * The title will come from the resource bundle with the key passed in.
     * 
     * @param titleKey resource bundle key for the dialog title String.
     * @param buttons one of YES_NO_BUTTONS, YES_NO_CANCEL_BUTTONS, OK_CANCEL_BUTTONS,
     *      CLOSE_BUTTONS.
     * @param parent reference to where this dialog will be placed.
     * @param resourceBundle the ResourceBundle that will be used for string and image resources.
     */
    public MessageDialog(String titleKey,
                         int buttons,
                         JFrame parent,
                         ResourceBundle resourceBundle) {
        // myBaseId is not set here and stays null in this constructor.
        super(parent, resourceBundle.getString(titleKey));

        myResourceBundle = resourceBundle;
        // Null keys make buildUI create empty labels; fill them later with
        // setHeaderDescriptionAndIcon.
        myDialogHeader = null;
        myDialogDescription = null;
        myDialogIcon = null;

        if ((buttons != YES_NO_BUTTONS)
            && (buttons != YES_NO_CANCEL_BUTTONS)
            && (buttons != OK_CANCEL_BUTTONS)
            && (buttons != CLOSE_BUTTONS)) {
              throw new IllegalArgumentException("invalid dialog buttons");
        }
        myDialogButtons = buttons;

        buildUI();

    }

    /**
     * Disposes of message.
     */
    public void disposeWindow() {
       // The listeners call this method instead of dispose directly, so a subclass can override it
       // to change the closing behaviour.
       dispose();
       return;
    }

    /**
     * show the message dialog.
     */
    public void show() {

        // Center the dialog over a visible parent
        Component parent = getParent();
        // Skipped for a missing or hidden parent, so the dialog keeps its default location.
        if (parent != null && parent.isVisible()) {
            Rectangle bounds = parent.getBounds();
            Dimension dialogDims = getPreferredSize();
            // Centres using the dialog's preferred size, not its current size. For example, a
            // parent at x=100 with width 800 and a dialog 400 wide gives x = 100 + (800 - 400) / 2
            // = 300. The offset goes negative when the dialog is larger than the parent.
            setLocation(bounds.x + (bounds.width - dialogDims.width) / 2,
                        bounds.y + (bounds.height - dialogDims.height) / 2);
        }
        // Resetting to CLOSE_OPTION before showing means a dialog dismissed without any button,
        // such as through the window border, reports CLOSE_OPTION, even when it is shown again
        // after an earlier choice.
        myUserSelection = CLOSE_OPTION;
        // The dialog is modal, so this call blocks until a button listener disposes the window;
        // getUserSelection is only meaningful after it returns.
        super.show();
    }

    /**
     * Find what button the user selected
     * @return int value of one of CLOSE_OPTION, OK_OPTION, CANCEL_OPTION, YES_OPTION, NO_OPTION.
     */
    public int getUserSelection() {
        // Returns CLOSE_OPTION before the first show, and whenever the window was closed without
        // using a button.
        return myUserSelection;
    }

    /**
     * Get the OK button
     * @return JButton or null if that button does not exist
     */
    public JButton getOKButton() {
        return getButton(OK_ACTION);
    }
    
    /**
     * Get the Yes button
     * @return JButton or null if that button does not exist
     */
    public JButton getYesButton() {
        return getButton(YES_ACTION);
    }
    
    
    /**
     * Get the No button
     * @return JButton or null if that button does not exist
     */
    public JButton getNoButton() {
        return getButton(NO_ACTION);
    }
    
    /**
     * Get the Cancel button
     * @return JButton or null if that button does not exist
     */
    public JButton getCancelButton() {
        return getButton(CANCEL_ACTION);
    }
    
    /**
     * Get the Close button
     * @return JButton or null if that button does not exist
     */
    public JButton getCloseButton() {
        return getButton(CLOSE_ACTION);
    }

    /**
     * Set the value of the header label, the description label and the icon image.
     * If a parameter has a value of null it will not be changed.
     * @param header new header text
     * @param description new description text
     * @param icon new icon
     */
    public void setHeaderDescriptionAndIcon(String header, String description, Icon icon) {
        // Each null argument leaves its current value in place. Because of this, the method cannot
        // clear a label.
        if (icon != null) {
            myIconLabel.setIcon(icon);
        }
        if (header != null) {
            myHeaderLabel.setText(header);
        }
        if (description != null) {
            myDescriptionLabel.setText(description);
        }
        // Repacks so that the dialog size follows the new text or icon.
        pack();
    }

    /**
     * Builds the UI
     */
    protected void buildUI() {
        Container dialogPane = getContentPane();
        // Two rows: the user area takes all the extra space, while the button row only stretches
        // horizontally.
        dialogPane.setLayout(new GridBagLayout());

        // build the user area
        myUserAreaPanel = buildUserArea();

        // build the buttons based on the button type requested
        myButtonAreaPanel = buildButtonArea();

        // add the user area and button panels to the dialog
        dialogPane.add(myUserAreaPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
        dialogPane.add(myButtonAreaPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

        // Modality is set here, so every constructor yields a modal dialog and show() blocks.
        setModal(true);

        // The dialog is packed to its preferred size, which show() then uses for centring.
        pack();
    }

    /**
     * Builds the user area of the dialog
     */
    protected PPanel buildUserArea() {
        PPanel panel = new PPanel(new GridBagLayout());
        panel.setVisibleLowerEdge(true);
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        if (myDialogIcon != null) {
            // The icon is resolved when the dialog is built; a later bundle change does not affect
            // it.
            myIconLabel = new PLabel(myResourceBundle.getImageIcon(myDialogIcon));
        } else {
            myIconLabel = new PLabel();
        }

        PPanel msgPanel = new PPanel(new GridBagLayout());
        msgPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        if (myDialogHeader != null) {
            myHeaderLabel = new PLabel(myResourceBundle.getString(myDialogHeader));
        } else {
            myHeaderLabel = new PLabel();
        }
        myHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);

        if (myDialogDescription != null) {
            myDescriptionLabel = new PLabel(myResourceBundle.getString(myDialogDescription));
        } else {
            myDescriptionLabel = new PLabel();
        }

        msgPanel.add(myHeaderLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 0));
        // The description takes the vertical weight, so extra height falls below the header, with
        // a 12-pixel gap above the description.
        msgPanel.add(myDescriptionLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(12, 0, 0, 0), 0, 0));

        // The icon keeps its natural size in column 0, and the message panel to its right absorbs
        // the extra space.
        panel.add(myIconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(12, 12, 0, 12), 0, 0));
        panel.add(msgPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                               GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                               new Insets(12, 0, 12, 12), 0, 0));

        return panel;
    }

    /**
     * Builds the button area, create and add the requested buttons.
     * @return PPanel that contains the buttons.
     */
    protected PPanel buildButtonArea() {
        JButton yesButton = null;
        JButton noButton = null;
        JButton okButton = null;
        JButton cancelButton = null;
        JButton closeButton = null;

        PPanel panel = new PPanel(new PButtonRowLayout());
        panel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

        switch (myDialogButtons) {
            case YES_NO_BUTTONS:
                yesButton = createYesButton(); 
                noButton = createNoButton(); 
                panel.add(yesButton);
                panel.add(noButton);
                // Enter triggers the first, affirmative button of each set.
                getRootPane().setDefaultButton(yesButton);
                break;

            case YES_NO_CANCEL_BUTTONS:
                yesButton = createYesButton(); 
                noButton = createNoButton(); 
                cancelButton = createCancelButton(); 
                panel.add(yesButton);
                panel.add(noButton);
                panel.add(cancelButton);
                getRootPane().setDefaultButton(yesButton);
                break;

            case OK_CANCEL_BUTTONS:
                okButton = createOkButton(); 
                cancelButton = createCancelButton(); 
                panel.add(okButton);
                panel.add(cancelButton);
                getRootPane().setDefaultButton(okButton);
                break;

            case CLOSE_BUTTONS:
                closeButton = createCloseButton(); 
                panel.add(closeButton);
                getRootPane().setDefaultButton(closeButton);
                break;

            // This branch is only reachable when a subclass changes myDialogButtons before calling
            // buildUI; it falls back to a single Close button.
            default:
                closeButton = createCloseButton(); 
                panel.add(closeButton);
                getRootPane().setDefaultButton(closeButton);
                break;
        }
        // The buttons are created without text. The localizer labels them from the bundle by
        // walking the panel hierarchy, presumably keyed on the component names set in the create
        // methods. For that reason it must run after every button has been added.
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
                        .localizeObjectHierarchy(new SwingHierarchyIterator(panel));

        return panel;
    }

    /**
     * Creates a CloseAction button with an action listener
     * @return JButton
     */
    private JButton createCloseButton() {
        JButton closeButton;
        closeButton = new JButton();
        // The name is the key getButton searches for, and it must match the action constants.
        closeButton.setName(CLOSE_ACTION);
        closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // The selection is stored before dispose so that it is already set when the
                    // blocking show() returns.
                    myUserSelection = CLOSE_OPTION;
                    disposeWindow();
                }
            });
        return closeButton;
    }

    /**
     * Creates a YesAction button with an action listener
     * @return JButton
     */
    private JButton createYesButton() {
        JButton yesButton;
        yesButton = new JButton();
        yesButton.setName(YES_ACTION);
        yesButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    myUserSelection = YES_OPTION;
                    disposeWindow();
                }
            });
        return yesButton;
    }

    /**
     * Creates a NoAction button with an action listener
     * @return JButton
     */
    private JButton createNoButton() {
        JButton noButton;
        noButton = new JButton();
        noButton.setName(NO_ACTION);
        noButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    myUserSelection = NO_OPTION;
                    disposeWindow();
                }
            });
        return noButton;
    }

    /**
     * Creates a OkAction button with an action listener
     * @return JButton
     */
    private JButton createOkButton() {
        JButton okButton;
        okButton = new JButton();
        okButton.setName(OK_ACTION);
        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    myUserSelection = OK_OPTION;
                    disposeWindow();
                }
            });
        return okButton;
    }

    /**
     * Creates a CancelAction button with an action listener
     * @return JButton
     */
    private JButton createCancelButton() {
        JButton cancelButton;
        cancelButton = new JButton();
        cancelButton.setName(CANCEL_ACTION);
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    myUserSelection = CANCEL_OPTION;
                    disposeWindow();
                }
            });
        return cancelButton;
    }

    /**
     * Gets a specific button from the dialog
     * @param strName the name of the button to be retrieved
     * @return JButton or null if the button is not found
     */
    private JButton getButton(String strName) {
        JButton button = null;

        // Assumes the button panel holds only JButtons that each have a non-null name, as
        // buildButtonArea creates them. Any other component here breaks the cast or the name
        // comparison.
        Component[] components = myButtonAreaPanel.getComponents();

        for (int i = 0; i < components.length; i++) {
            button = (JButton)components[i];
            if (button.getName().equals(strName)) {
                return button;
            }
        }
        // Null means the current button set has no button with that name, for example Yes on an
        // OK_CANCEL_BUTTONS dialog.
        return null;
    }
}
