package com.nokia.em.bts.trs.gui.views;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;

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
 * Modal message dialog with an icon, header and description above one of four fixed button sets;
 * the pressed button is read back through getUserSelection.
 */
public class MessageDialog extends JDialog
{
    private final static String YES_ACTION = "YesAction";
    private final static String NO_ACTION = "NoAction";
    private final static String CANCEL_ACTION = "CancelAction";
    private final static String CLOSE_ACTION = "CloseAction";
    private final static String OK_ACTION = "OkAction";

    /**
     * Button set codes accepted by the constructors; any other value throws
     * IllegalArgumentException.
     */
    public final static int YES_NO_BUTTONS = 10;
    public final static int YES_NO_CANCEL_BUTTONS = 11;
    public final static int OK_CANCEL_BUTTONS = 12;
    public final static int CLOSE_BUTTONS = 13;

    /**
     * Values returned by getUserSelection; CLOSE_OPTION is also the result when the dialog is
     * closed without a button.
     */
    public final static int CLOSE_OPTION = 0;
    public final static int OK_OPTION = 1;
    public final static int CANCEL_OPTION = 2;
    public final static int YES_OPTION = 3;
    public final static int NO_OPTION = 4;

    protected ResourceBundle myResourceBundle;
    protected int myUserSelection;
    protected String myBaseId;
    protected String myDialogHeader;
    protected String myDialogDescription;
    protected String myDialogIcon;
    protected int myDialogButtons;

    protected PPanel myUserAreaPanel;
    protected PPanel myButtonAreaPanel;
    protected PLabel myIconLabel;
    protected PLabel myHeaderLabel;
    protected PLabel myDescriptionLabel;

    /**
     * Creates a new {@code MessageDialog} with the given parameters. The <i>titleKey</i> is the key of the title in
     * the given bundle.
     * <p>
     * For detailed informations see {@link #MessageDialog(String, int, JFrame, ResourceBundle)} .
     * <p>
     * @param titleKey The title key of the message dialog.
     * @param headerKey The header text key of the message dialog's user area.
     * @param descriptionKey The description text key of the message dialog's user area.
     * @param icon The icon reference which should appear in the left corner of the user area.
     * @param buttons One of the following constants in this class: {@link #YES_NO_BUTTONS}, {@link #YES_NO_CANCEL_BUTTONS},
     * {@link #CLOSE_BUTTONS} {@link #OK_CANCEL_BUTTONS}
     * @param parent Reference to the parent frame instance.
     * @param bundle The bundle to be used for the localization.
     *
     * @throws IllegalArgumentException if an invalid dialog buttons parameter has been passed.
     */
    public MessageDialog(String titleKey, String headerKey, String descriptionKey, String icon, int buttons,
        JFrame parent, ResourceBundle bundle)
    {
        // The title key is resolved before any field is set, because the superclass constructor
        // needs the title.
        super(parent, bundle.getString(titleKey));
        myBaseId = "";
        myResourceBundle = bundle;
        myDialogHeader = headerKey;
        myDialogDescription = descriptionKey;
        myDialogIcon = icon;

        // Only the four button set constants are accepted, so buildButtonArea never reaches its
        // default branch from these constructors.
        switch (buttons)
        {
        case YES_NO_BUTTONS:
        case YES_NO_CANCEL_BUTTONS:
        case OK_CANCEL_BUTTONS:
        case CLOSE_BUTTONS:
            myDialogButtons = buttons;
            break;
        default:
            throw new IllegalArgumentException("invalid dialog buttons");
        }

        // buildUI must run last because it reads the header, description, icon and button fields
        // set above.
        buildUI();
    }

    /**
     * Creates a new {@code MessageDialog} with the given parameters. The <i>baseId</i> is the name (base) of a
     * message dialog and is used to address the other values in the given bundle. The following keys are built
     * from this base:
     *
     * <pre>
     * String dialog title key = baseId + &quot;_Title&quot;
     * </pre>
     *
     * <pre>
     * String header key      = baseId + &quot;Header_Text&quot;
     * </pre>
     *
     * <pre>
     * String description key = baseId + &quot;Description_Text&quot;
     * </pre>
     * <p>
     * For detailed informations see {@link #MessageDialog(String, int, JFrame, ResourceBundle)} .
     * <p>
     * @param baseId The base of the keys of this message dialog.
     * @param icon The icon reference which should appear in the left corner of the user area.
     * @param buttons One of the following constants in this class: {@link #YES_NO_BUTTONS}, {@link #YES_NO_CANCEL_BUTTONS},
     * {@link #CLOSE_BUTTONS} {@link #OK_CANCEL_BUTTONS}
     * @param parent Reference to the parent frame instance.
     * @param bundle The {@code ResourceBundle} to be used for the localization (where to search for the messages).
     *
     * @throws IllegalArgumentException if an invalid dialog buttons parameter was passed.
     */
    public MessageDialog(String baseId, String icon, int buttons, JFrame parent, ResourceBundle bundle)
    {
        // Keys are derived from baseId. Example: baseId "Del" uses "Del_Title", "DelHeader_Text"
        // and "DelDescription_Text".
        super(parent, bundle.getString(baseId + "_Title"));
        myBaseId = baseId;
        myResourceBundle = bundle;
        myDialogHeader = baseId + "Header_Text";
        myDialogDescription = baseId + "Description_Text";
        myDialogIcon = icon;

        switch (buttons)
        {
        case YES_NO_BUTTONS:
        case YES_NO_CANCEL_BUTTONS:
        case OK_CANCEL_BUTTONS:
        case CLOSE_BUTTONS:
            myDialogButtons = buttons;
            break;
        default:
            throw new IllegalArgumentException("invalid dialog buttons");
        }

        buildUI();
    }

    /**
     * Creates a new Message Dialog. A Message Dialog has two different areas:
     * <ul>
     * <li>The User Area: It is divided into two different parts: The icon on the left and a panel with the header text
     * on the top and the description text below it.</li>
     * <li>The Button Area: It contains the buttons, which depend on the parameter <code>buttons</code></li>
     * </ul>
     * Only the title is loaded from the given bundle; header, description and icon stay empty.
     * @param titleKey The title key of the message dialog.
     * @param buttons One of the following constants in this class: {@link #YES_NO_BUTTONS}, {@link #YES_NO_CANCEL_BUTTONS},
     * {@link #CLOSE_BUTTONS} {@link #OK_CANCEL_BUTTONS}
     * @param parent Reference to the parent frame instance.
     * @param bundle The bundle to be used for the localization.
     *
     * @throws IllegalArgumentException if an invalid dialog buttons parameter was passed.
     */
    public MessageDialog(String titleKey, int buttons, JFrame parent, ResourceBundle bundle)
    {
        // Unlike the other constructors, myBaseId is left null here.
        super(parent, bundle.getString(titleKey));

        myResourceBundle = bundle;
        // Null keys make buildUserArea create empty labels; setHeaderDescriptionAndIcon can fill
        // them later.
        myDialogHeader = null;
        myDialogDescription = null;
        myDialogIcon = null;

        switch (buttons)
        {
        case YES_NO_BUTTONS:
        case YES_NO_CANCEL_BUTTONS:
        case OK_CANCEL_BUTTONS:
        case CLOSE_BUTTONS:
            myDialogButtons = buttons;
            break;
        default:
            throw new IllegalArgumentException("invalid dialog buttons");
        }

        buildUI();
    }

    /**
     * Disposes the dialog.
     * <p>
     */
    public void disposeWindow()
    {
        dispose();
    }

    /**
     * Sets the visibility of this dialog.
     * <p>
     * If the parent of this dialog is set and visible, then this dialog is shown centered related to its parent.
     */
    public void setVisible(boolean visible)
    {
        // The selection is reset to CLOSE_OPTION on every show, so a dialog closed by the window
        // frame reports close and not the previous choice.
        if (visible) {
            Dimension mySize;
            Rectangle parentBounds;
            Component parent = getParent();

            if ((parent != null) && parent.isVisible()) {
                parentBounds = parent.getBounds();
                mySize = getPreferredSize();
                // Centers by preferred size. Example: a parent at x=100 and 800 wide with a
                // 400-wide dialog gives x = 100 + 200 = 300.
                setLocation(parentBounds.x + (parentBounds.width - mySize.width) / 2, parentBounds.y + (parentBounds.height - mySize.height) / 2);
            }
            myUserSelection = CLOSE_OPTION;
        }
        // The dialog is modal, so showing it blocks until a button disposes it and the selection
        // can then be read.
        super.setVisible(visible);
    }

    public int getUserSelection()
    {
        return myUserSelection;
    }

    /**
     * @return returns a reference to the OK button.
     */
    public JButton getOKButton()
    {
        return getButton(OK_ACTION);
    }

    /**
     * @return returns a reference to the YES button.
     */
    public JButton getYesButton()
    {
        return getButton(YES_ACTION);
    }

    /**
     * @return returns a reference to the NO button.
     */
    public JButton getNoButton()
    {
        return getButton(NO_ACTION);
    }

    /**
     * @return returns a reference to the Cancel button.
     */
    public JButton getCancelButton()
    {
        return getButton(CANCEL_ACTION);
    }

    /**
     * @return returns a reference to the Close button.
     */
    public JButton getCloseButton()
    {
        return getButton(CLOSE_ACTION);
    }

    /**
     * Sets the header and / or description text and the icon. If you do not want to change any of these three
     * parameters, pass null.
     * @param header : The header text
     * @param description : The description text
     * @param icon : the icon
     */
    public void setHeaderDescriptionAndIcon(String header, String description, Icon icon)
    {
        if (icon != null) {
            myIconLabel.setIcon(icon);
        }
        if (header != null) {
            myHeaderLabel.setText(header);
        }
        if (description != null) {
            myDescriptionLabel.setText(description);
        }

        this.pack();
    }

    /**
     * Builds the Dialog. See also {@link #buildUserArea()} and {@link #buildButtonArea()}
     */
    protected void buildUI()
    {
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        // creating the user and button areas
        myUserAreaPanel = buildUserArea();
        myButtonAreaPanel = buildButtonArea();

        // and add them to the contentPane
        contentPane.add(myUserAreaPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(myButtonAreaPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Set the dialog modal.
        setModal(true);
        pack();
    }

    /**
     * Creates the user area. A user area is a panel which contains the icon in the left part
     * and a panel with the header text and description text on the right side.
     * @return The user area with the panel that contains the user information pieces.
     */
    protected PPanel buildUserArea()
    {
        PPanel userAreaPanel = new PPanel(new GridBagLayout());
        userAreaPanel.setVisibleLowerEdge(true);
        userAreaPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // Icon, header and description are looked up in the bundle only when their keys are not
        // null.
        if (myDialogIcon != null) {
            myIconLabel = new PLabel(myResourceBundle.getImageIcon(myDialogIcon));
        } else {
            myIconLabel = new PLabel();
        }

        PPanel userAreaInfoPanel = new PPanel(new GridBagLayout());
        userAreaInfoPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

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
        userAreaInfoPanel.add(myHeaderLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // The 12-pixel top inset separates the description from the header.
        userAreaInfoPanel.add(myDescriptionLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 0), 0, 0));

        // creating mainPanel
        userAreaPanel.add(myIconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(12, 12, 0, 12), 0, 0));

        userAreaPanel.add(userAreaInfoPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(12, 0, 12, 12), 0, 0));

        return userAreaPanel;
    }

    /**
     * Creates a button area. The button area is build by adding the buttons selected by the dialog buttons
     * setting to a panel.
     * @return The panel with the dialog buttons.
     */
    protected PPanel buildButtonArea()
    {
        // Button order and the default button depend on the button set; Yes or OK is the default,
        // so Enter triggers it.
        JButton closeButton = null;
        JButton yesButton = null;
        JButton noButton = null;
        JButton okButton = null;
        JButton cancelButton = null;

        PPanel buttonAreaPanel = new PPanel(new PButtonRowLayout());
        buttonAreaPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

        switch (myDialogButtons) {
        case YES_NO_CANCEL_BUTTONS:
            yesButton = createYesButton();
            noButton = createNoButton();
            cancelButton = createCancelButton();
            buttonAreaPanel.add(yesButton);
            buttonAreaPanel.add(noButton);
            buttonAreaPanel.add(cancelButton);
            getRootPane().setDefaultButton(yesButton);
            break;

        case YES_NO_BUTTONS:
            yesButton = createYesButton();
            noButton = createNoButton();
            buttonAreaPanel.add(yesButton);
            buttonAreaPanel.add(noButton);
            getRootPane().setDefaultButton(yesButton);
            break;

        case OK_CANCEL_BUTTONS:
            okButton = createOkButton();
            cancelButton = createCancelButton();
            buttonAreaPanel.add(okButton);
            buttonAreaPanel.add(cancelButton);
            getRootPane().setDefaultButton(okButton);
            break;

        case CLOSE_BUTTONS:
            closeButton = createCloseButton();
            buttonAreaPanel.add(closeButton);
            getRootPane().setDefaultButton(closeButton);
            break;

        default:
            // Should never happen. Falls back to a single close button.
            closeButton = createCloseButton();
            buttonAreaPanel.add(closeButton);
            getRootPane().setDefaultButton(closeButton);
        }

        // Button captions are filled in by the localizer, which looks up the bundle keys built
        // from each button's name.
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
            .localizeObjectHierarchy(new SwingHierarchyIterator(buttonAreaPanel));

        return buttonAreaPanel;
    }

    /**
     * Each button stores its option in myUserSelection before disposing, so the value is ready
     * when the modal setVisible returns.
     */
    private JButton createCloseButton()
    {
        JButton closeButton = new JButton();
        // The button name is both the localization key and the lookup key used by getButton.
        closeButton.setName(CLOSE_ACTION);
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                myUserSelection = CLOSE_OPTION;
                disposeWindow();
            }
        });
        return closeButton;
    }

    private JButton createYesButton()
    {
        JButton yesButton = new JButton();
        yesButton.setName(YES_ACTION);
        yesButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                myUserSelection = YES_OPTION;
                disposeWindow();
            }
        });
        return yesButton;
    }

    private JButton createNoButton()
    {
        JButton noButton = new JButton();
        noButton.setName(NO_ACTION);
        noButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                myUserSelection = NO_OPTION;
                disposeWindow();
            }
        });
        return noButton;
    }

    private JButton createOkButton()
    {
        JButton okButton = new JButton();
        okButton.setName(OK_ACTION);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                myUserSelection = OK_OPTION;
                disposeWindow();
            }
        });
        return okButton;
    }

    private JButton createCancelButton()
    {
        JButton cancelButton = new JButton();
        cancelButton.setName(CANCEL_ACTION);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                myUserSelection = CANCEL_OPTION;
                disposeWindow();
            }
        });
        return cancelButton;
    }

    /**
     * Generic Method to return one of the following button types: {@link #YES_ACTION}, {@link #NO_ACTION},
     * {@link #OK_ACTION}, {@link #CANCEL_ACTION}, {@link #CLOSE_ACTION}
     * @param name The name of the button to be retrieved of the following instances: {@link #YES_ACTION},
     * {@link #NO_ACTION}, {@link #OK_ACTION}, {@link #CANCEL_ACTION}, {@link #CLOSE_ACTION}
     * @return The name button or {@code null} if the button was not found.
     */
    private JButton getButton(String name)
    {
        JButton button = null;

        Component[] buttons = myButtonAreaPanel.getComponents();
        for (int i = 0; i < buttons.length; ++i) {
            JButton currentButton = (JButton) buttons[i];
            if (currentButton.getName().equals(name)) {
                button = currentButton;
                break;
            }
        }
        return button;
    }

}
