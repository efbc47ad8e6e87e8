package com.nokia.em.bts.common.dialog;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.notification.Notification;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Generates standard dialogs from parameters.
 */

public final class StaticDialogs
{
// Constants
/** Used for error messages */
    public final static int ERROR_MESSAGE = 0;

/** Used for information messages */
    public final static int INFORMATION_MESSAGE = 1;

/** Used for warning messages */
    public final static int WARNING_MESSAGE = 2;

/** Used for questions */
    public final static int QUESTION_MESSAGE = 3;

/** No icon is used */
    public final static int PLAIN_MESSAGE = -1;

// Private attributes
    private static ResourceBundle theRB = I18n.getI18n().getBundle(StaticDialogs.class);

    public final static int DEFAULT_BUTTON_NONE = -1;
    public final static String CANCEL_BUTTON = "CancelButton";
    /**
     * Default constructor.
     */
    private StaticDialogs()
    {
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param h helpActionListener
     * @return the name of the button pushed
     */
    public static String getErrorDialog(String wTitle, String wHeadline, String wText, final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getErrorDialog(wTitle, wHeadline, wText,
                new String[]{"CloseButton"}, 0, h);
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param h helpActionListener
     * @param listener dialogStateListener
     * @return the name of the button pushed
     */
    public static String getErrorDialog(String wTitle, String wHeadline, String wText, final ActionListener h, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getErrorDialog(wTitle, wHeadline, wText,
                new String[]{"CloseButton"}, 0, h, listener);
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     * with multiple buttons
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @param listener dialogStateListener
     * @return the name of the button pushed
     */
    public static String getErrorDialog(
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return getErrorDialog(ui.getFrame(), wTitle, wHeadline, wText, buttons, defaultIndex, h, listener);
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     * with multiple buttons
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @return the name of the button pushed
     */
    public static String getErrorDialog(
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }

        return getErrorDialog(wTitle, wHeadline, wText, buttons, defaultIndex, h, null);
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param h helpActionListener
     * @return the name of the button pushed
     */
    public static String getErrorDialog(Component parent, String wTitle, String wHeadline, String wText, final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getErrorDialog(parent, wTitle, wHeadline, wText,
                new String[]{"CloseButton"}, 0, h);
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param h helpActionListener
     * @param listener dialogStateListener
     * @return the name of the button pushed
     */
    public static String getErrorDialog(Component parent, String wTitle, String wHeadline, String wText, final ActionListener h, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getErrorDialog(parent, wTitle, wHeadline, wText,
                new String[]{"CloseButton"}, 0, h ,listener);
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     * with multiple buttons
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headine
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @param listener dialogStateListener
     * @return the name of the button pushed
     */
    public static String getErrorDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        Object[] options = null;
        Object[] message = {wHeadline, wText};
        // Create basic optionpane
        final JOptionPane errorOptionPane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        JDialog dialog = createErrorDialogBox(parent, wTitle, wHeadline, wText, buttons, defaultIndex, h, errorOptionPane);

        // Wait for user input
        options = errorOptionPane.getOptions();
        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogOpened(errorOptionPane, evt);
        }
        // This blocks until the modal dialog closes. The listener is notified just before opening
        // and just after closing, each time with a fresh event bound to the dialog.
        dialog.setVisible(true);
        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogClosed(errorOptionPane, evt);

        }
        int optionSelected = -1;
        for (int j = 0; j <= options.length - 1; j++) {
            // Identity comparison against the button objects that the listeners pass to setValue.
            if (errorOptionPane.getValue() == options[j]) {
                optionSelected = j;
            }
        }

        // Cleanup
        dialog.dispose();

        // Return answer
        if (optionSelected != -1) {
            // Options and buttons share indexes because the help button is always last and never
            // becomes the value.
            return buttons[optionSelected];
        } else {
            // A dialog closed without a button returns the localized close text instead of a
            // button key.
            return theRB.getString("CloseButton_Text");
        }
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     * with multiple buttons
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @return the name of the button pushed
     */
    public static String getErrorDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        // Unlike the other overloads, this one also requires a non-null parent.
        if ((parent == null) || (wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getErrorDialog(parent, wTitle, wHeadline, wText, buttons, defaultIndex, h, null);
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     * with multiple buttons
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @return the dialog
     */
    public static JDialog getErrorDialogBox(
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return getErrorDialogBox(ui.getFrame(), wTitle, wHeadline, wText, buttons, defaultIndex, h);
    }

    /**
     * Method to retrieve an Error Dialog during tools runtime
     * with multiple buttons
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @return the dialog
     */
    public static JDialog getErrorDialogBox(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {

            return getErrorDialogBoxWithPanel(parent, wTitle, wHeadline, wText,  buttons, defaultIndex, h, null);
    }

    public static JDialog getErrorDialogBoxWithPanel(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h, JPanel panel) {
        // A parent is required. Any overload that passes a null frame fails here.
        if ((parent == null) || (wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        Object[] message = null;
        // An extra panel is appended below the text as a third message part.
        if(panel != null) {
            message = new Object[3];
            message[0] = wHeadline;
            message[1] = wText;
            message[2] = panel;
        } else {
            message = new Object[2];
            message[0] = wHeadline;
            message[1] = wText;
        }

        // Create basic optionpane
        final JOptionPane errorOptionPane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);
        JDialog dialog = createErrorDialogBox(parent, wTitle, wHeadline, wText, buttons, defaultIndex, h, errorOptionPane);

        // Return answer
        return dialog;
    }

    /**
     * This method builds one JButton per key and appends the help button when h is non-null. It
     * does not show the dialog. buttons must be non-null, and defaultIndex must be a valid options
     * index or DEFAULT_BUTTON_NONE.
     */
    private static JDialog createErrorDialogBox(Component parent, String wTitle, String wHeadline, String wText, String[] buttons, int defaultIndex, final ActionListener h, final JOptionPane errorOptionPane) {
        Object[] options = null;
        if (h != null) {
            // One extra slot holds the help button after all named buttons. For example, 2 keys
            // plus help gives 3 options.
            options = new Object[buttons.length + 1];
        } else {
            options = new Object[buttons.length];
        }
        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton extraButton = new JButton();
            // The key is set as the name before localizeButton, so the localizer can look up the
            // label for it.
            extraButton.setName(buttons[idx]);
            localizeButton(extraButton);
            options[index++] = extraButton;
            extraButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Pressing the button stores the button itself as the pane value. The
                        // result loops rely on this to find its index.
                        errorOptionPane.setValue(extraButton);
                    }
                });
        }
        if (h != null) {
            PHelpButton helpButton = new PHelpButton();
            // The help button only runs h. It never sets the pane value, so it does not close the
            // dialog.
            helpButton.addActionListener(h);
            options[index] = helpButton;
        }

        errorOptionPane.setOptions(options);

// Set default button if needed
        if (defaultIndex != DEFAULT_BUTTON_NONE) {
            // The default button must be set before createDialog so the dialog focuses it
            // initially.
            errorOptionPane.setInitialValue(options[defaultIndex]);
        } else {
            // Request focus if no default button is selected
            errorOptionPane.requestFocus();
        }

        final JDialog dialog = errorOptionPane.createDialog(parent, wTitle);
        // The dialog is named after the headline, which may be null.
        dialog.setName(wHeadline);
        errorOptionPane.selectInitialValue();

        return dialog;

    }

    public static JOptionPane getErrorDialogWindow(
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        // Unlike the dialog variants, this method needs no title, because it only builds the pane.
        // defaultIndex must be a valid index here, because DEFAULT_BUTTON_NONE is not handled.
        if ((wText == null) || (buttons == null) || (buttons.length == 0)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        Object[] options = null;
        Object[] message = {wHeadline, wText};
        if (h != null) {
            options = new Object[buttons.length + 1];
        } else {
            options = new Object[buttons.length];
        }
        // Create basic optionpane
        final JOptionPane errorOptionPane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton button = new JButton();
            button.setName(buttons[idx]);
            localizeButton(button);
            options[index++] = button;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    errorOptionPane.setValue(button);
                }
            });
        }
        if (h != null) {
            PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(h);
            options[index] = helpButton;
        }

        errorOptionPane.setOptions(options);

// Set default button
        errorOptionPane.setInitialValue(options[defaultIndex]);

        return errorOptionPane;
    }

    /**
     * A localizer is looked up and bound to this class's bundle on every call. It labels the
     * button from its name.
     */
    private static void localizeButton(JButton b) {
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(theRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(b));
    }

    /**
     * Method to retrieve an Information Dialog during tools runtime
     * with multiple buttons
     *
     * @param wTitle Dialog title
     * @param wHeadline headine
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @return the dialog
     */
    public static JDialog getInformationDialog(String wTitle, String wHeadline, String wText, String[] buttons, int defaultIndex, final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return getInformationDialog(ui.getFrame(), wTitle, wHeadline, wText, buttons, defaultIndex, h);
    }

    /**
     * Method to retrieve an Information Dialog during tools runtime
     *
     * @param wTitle Dialog title
     * @param wHeadline headine
     * @param wText description of errors
     * @param h helpActionListener
     * @return the dialog
     */
    public static JDialog getInformationDialog(String wTitle, String wHeadline, String wText, final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }

        return getInformationDialog(wTitle, wHeadline, wText,
                new String[]{"InfoDialogCloseButton"}, 0, h);
    }

    /**
     * Method to retrieve an Information Dialog during tools runtime
     * with multiple buttons
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @return the name of the button pushed
     */
    public static String getInformationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        Object[] message = {wHeadline, wText};
        // Create basic optionpane
        final JOptionPane errorOptionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        JDialog dialog = createErrorDialogBox(parent, wTitle, wHeadline, wText, buttons, defaultIndex, h, errorOptionPane);

        // Wait for user input
        Object[] options = errorOptionPane.getOptions();

        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogOpened(errorOptionPane, evt);
        }
        dialog.setVisible(true);
        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogClosed(errorOptionPane, evt);
        }

        int optionSelected = -1;
        for (int j = 0; j <= (options.length - 1); j++) {
            if (errorOptionPane.getValue() == options[j]) {
                optionSelected = j;
            }
        }

        // Cleanup
        dialog.dispose();

        // Return answer
        if (optionSelected != -1) {
            return buttons[optionSelected];
        } else {
            return theRB.getString("CloseButton_Text");
        }
    }

    /**
     * Method to retrieve an Information Dialog during tools runtime
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param h helpActionListener
     * @param dialogStateListener dialogStateListener
     * @return the name of the button pushed
     */
    public static String getInformationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            ActionListener h, IOptionDialogStateListener dialogStateListener) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getInformationDialog(parent, wTitle, wHeadline, wText,
                new String[]{"CloseButton"}, 0, h, dialogStateListener);
    }

    /**
     * Method to retrieve an Information Dialog during tools runtime
     * with multiple buttons
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h helpActionListener
     * @return the dialog
     */
    public static JDialog getInformationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        Object[] options = null;
        Object[] message = {wHeadline, wText};
        // Create basic optionpane
        final JOptionPane errorOptionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        if (h != null) {
            options = new Object[buttons.length + 1];
        } else {
            options = new Object[buttons.length];
        }
        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton extraButton = new JButton();
            extraButton.setName(buttons[idx]);
            // The mnemonic comes from the bundle for the button key, in addition to the localized
            // label.
            extraButton.setMnemonic(theRB.getMnemonic(buttons[idx]));
            localizeButton(extraButton);
            options[index++] = extraButton;
            extraButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        errorOptionPane.setValue(extraButton);
                    }
                });
        }
        if (h != null) {
            PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(h);
            options[index] = helpButton;
        }

        errorOptionPane.setOptions(options);

// Set default button if needed
        errorOptionPane.setInitialValue(options[defaultIndex]);
        errorOptionPane.selectInitialValue();
        // Close button should close the message box
        final JDialog dialog = errorOptionPane.createDialog(parent, wTitle);
        // Closing the window disposes of the returned dialog, because callers only call setVisible
        // on it.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        return dialog;

    }

    public static JDialog getWarningDialogWindow(
            Component parent,
            String wTitle,
            String wHeadline,
            Object wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        Object[] options = null;
        Object[] message = null;
        // An array message is spliced in as separate parts after the headline. For example, two
        // items give a message of length 3. Any other non-String object is shown as is.
        if (wText.getClass().isArray()) {
            Object[] msgs = (Object[])wText;
            message = new Object[msgs.length+1];
            message[0] = wHeadline;
            System.arraycopy(msgs, 0, message, 1, msgs.length);
        } else if (wText instanceof String) {
            // Plain text is wrapped in a scroll pane so long warnings do not stretch the dialog.
            PLabel messageText = PLabel.createValueText((String)wText);
            messageText.setForeground(UIManager.getColor("OptionPane.messageForeground"));
            JScrollPane scrollPane = new JScrollPane(messageText);
            scrollPane.setViewportBorder(null);
            message = new Object[2];
            message[0] = wHeadline;
            message[1] = scrollPane;
        } else {
            message = new Object[2];
            message[0] = wHeadline;
            message[1] = wText;
        }
        // Create basic optionpane
        final JOptionPane errorOptionPane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        if (h != null) {
            options = new Object[buttons.length + 1];
        } else {
            options = new Object[buttons.length];
        }
        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton extraButton = new JButton();
            extraButton.setName(buttons[idx]);
            extraButton.setMnemonic(theRB.getMnemonic(buttons[idx]));
            localizeButton(extraButton);
            options[index++] = extraButton;
            extraButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        errorOptionPane.setValue(extraButton);
                    }
                });
        }
        if (h != null) {
            PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(h);
            options[index] = helpButton;
        }

        errorOptionPane.setOptions(options);

// Set default button if needed
        errorOptionPane.setInitialValue(options[defaultIndex]);
        errorOptionPane.selectInitialValue();

        final JDialog dialog = errorOptionPane.createDialog(parent, wTitle);
        return dialog;
    }

    public static void showInformationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        Object[] options = null;
        Object[] message = {wHeadline, wText};
        // Create basic optionpane
        final JOptionPane infoOptionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        if (h != null) {
            options = new Object[buttons.length + 1];
        } else {
            options = new Object[buttons.length];
        }
        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton extraButton = new JButton();
            extraButton.setName(buttons[idx]);
            extraButton.setMnemonic(theRB.getMnemonic(buttons[idx]));
            localizeButton(extraButton);
            options[index++] = extraButton;
            extraButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        infoOptionPane.setValue(extraButton);
                    }
                });
        }
        if (h != null) {
            PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(h);
            options[index] = helpButton;
        }

        infoOptionPane.setOptions(options);

// Set default button if needed
        infoOptionPane.setInitialValue(options[defaultIndex]);
        infoOptionPane.selectInitialValue();

        final JDialog dialog = infoOptionPane.createDialog(parent, wTitle);


        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogOpened(infoOptionPane, evt);

        }
        dialog.setVisible(true);

        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogClosed(infoOptionPane, evt);

        }

        // The result is not returned. Only the listener sees the pane, and with it the pane value.
        dialog.dispose();
    }

    public static JDialog getInformationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            final ActionListener h) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getInformationDialog(parent, wTitle, wHeadline, wText,
                new String[]{"InfoDialogCloseButton"}, 0, h);
    }

    public static JOptionPane getInfomationDialogWindow(
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wText == null) || (buttons == null) || (buttons.length == 0)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        Object[] options = null;
        Object[] message = {wHeadline, wText};
        if (h != null) {
            options = new Object[buttons.length + 1];
        } else {
            options = new Object[buttons.length];
        }

        // Create basic optionpane
        final JOptionPane confirmationOptionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null) {
            // When there is no default button, focus goes to the pane itself, so Enter does not
            // trigger any button.
            @Override
            public void selectInitialValue() {
                if (defaultIndex != DEFAULT_BUTTON_NONE) {
                    super.selectInitialValue();
                } else {
                    requestFocus();
                }
            }
        };

        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton button = new JButton();
            button.setName(buttons[idx]);
            localizeButton(button);
            options[index++] = button;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    confirmationOptionPane.setValue(button);
                }
            });
        }
        if (h != null) {
            PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(h);
            options[index] = helpButton;
        }

        confirmationOptionPane.setOptions(options);

        // Set default button if needed
        if(defaultIndex != DEFAULT_BUTTON_NONE)
            confirmationOptionPane.setInitialValue(options[defaultIndex]);

        return confirmationOptionPane;
    }

    public static JOptionPane getConfirmationDialogWindow(
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wText == null) || (buttons == null) || (buttons.length == 0)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        Object[] options = null;
        Object[] message = {wHeadline, wText};
        if (h != null) {
            options = new Object[buttons.length + 1];
        } else {
            options = new Object[buttons.length];
        }

        // Create basic optionpane
        final JOptionPane confirmationOptionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null) {
            @Override
            public void selectInitialValue() {
                if (defaultIndex != DEFAULT_BUTTON_NONE) {
                    super.selectInitialValue();
                } else {
                    requestFocus();
                }
            }
        };

        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton button = new JButton();
            button.setName(buttons[idx]);
            localizeButton(button);
            options[index++] = button;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    confirmationOptionPane.setValue(button);
                }
            });
        }
        if (h != null) {
            PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(h);
            options[index] = helpButton;
        }

        confirmationOptionPane.setOptions(options);

        // Set default button if needed
        if(defaultIndex != DEFAULT_BUTTON_NONE)
            confirmationOptionPane.setInitialValue(options[defaultIndex]);

        return confirmationOptionPane;
    }

    public static String getConfirmationDialog(String wTitle, String wHeadline, String wText, final String bname, final ActionListener h) {
        if ((wTitle == null) || (wText == null) || (bname == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        // The default index 1 is the cancel button, so pressing Enter does not confirm.
        return getConfirmationDialog(wTitle, wHeadline, wText,
                new String[]{bname, CANCEL_BUTTON}, 1, h);
    }

    public static String getConfirmationDialog(String wTitle, String wHeadline, String wText, final String bname, final ActionListener h, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null) || (bname == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        // The default index 1 is the cancel button, so pressing Enter does not confirm.
        return getConfirmationDialog(wTitle, wHeadline, wText,
                new String[]{bname, CANCEL_BUTTON}, 1, h, listener);
    }

    public static String getConfirmationDialog(
                String wTitle,
                String wHeadline,
                String wText,
                String[] buttons,
                int defaultIndex, final ActionListener h, IOptionDialogStateListener listener) {
        // The default button stays enabled.
        return getConfirmationDialog(wTitle, wHeadline, wText, buttons, defaultIndex, true, h, listener);
    }

    public static String getConfirmationDialog(
                String wTitle,
                String wHeadline,
                String wText,
                String[] buttons,
                int defaultIndex, final ActionListener h) {
        return getConfirmationDialog(wTitle, wHeadline, wText, buttons, defaultIndex, true, h);
    }

    public static String getConfirmationDialog(
                String wTitle,
                String wHeadline,
                String wText,
                String[] buttons,
                int defaultIndex,
                boolean defaultButtonEnabled,
                final ActionListener h) {
        return getConfirmationDialog(wTitle, wHeadline, wText, buttons, defaultIndex, defaultButtonEnabled, h, null);
    }

    public static String getConfirmationDialog(
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex,
            boolean defaultButtonEnabled,
            final ActionListener h, IOptionDialogStateListener listener) {
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return getConfirmationDialog(ui.getFrame(), wTitle, wHeadline, wText, buttons, defaultIndex, defaultButtonEnabled, h, listener);
    }

    /**
     * Confirmation dialog whose body is the given panel shown below the headline, instead of a
     * text.
     *
     * @return the name of the pressed button, or the localized cancel text if none was pressed
     */
    public static String getConfirmationDialog(
            String wTitle,
            String wHeadline,
            JPanel panel,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wTitle == null) || (panel == null) || (buttons == null) || (buttons.length == 0)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);

        final JOptionPane confirmationOptionPane = getConfirmationDialogWindow(wHeadline, "", buttons, defaultIndex, h);
        confirmationOptionPane.setMessage(new Object[] {wHeadline, panel});
        Object[] options = confirmationOptionPane.getOptions();

        final JDialog dialog = confirmationOptionPane.createDialog(ui.getFrame(), wTitle);
        confirmationOptionPane.selectInitialValue();
        dialog.setVisible(true);

        int optionSelected = -1;
        for (int j = 0; j <= (options.length - 1); j++) {
            if (confirmationOptionPane.getValue() == options[j]) {
                optionSelected = j;
            }
        }
        dialog.dispose();

        if (optionSelected != -1) {
            return buttons[optionSelected];
        } else {
            return theRB.getString(CANCEL_BUTTON + "_Text");
        }
    }

    public static String getConfirmationDialog(Component parent, String wTitle, String wHeadline, String wText, final String bname, final ActionListener h) {
        if ((wTitle == null) || (wText == null) || (bname == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        return getConfirmationDialog(parent, wTitle, wHeadline, wText,
                new String[]{bname, CANCEL_BUTTON}, 1, h);
    }

    public static String getConfirmationDialog(Component parent, String wTitle, String wHeadline, String wText, final String bname, final ActionListener h, IOptionDialogStateListener dialogStateListener) {
        if ((wTitle == null) || (wText == null) || (bname == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        return getConfirmationDialog(parent, wTitle, wHeadline, wText,
                new String[]{bname, CANCEL_BUTTON}, 1, h, dialogStateListener);
    }

    public static String getConfirmationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h, IOptionDialogStateListener listener) {
        return getConfirmationDialog(parent, wTitle, wHeadline, wText, buttons, defaultIndex, true, h, listener);
    }

    public static String getConfirmationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        return getConfirmationDialog(parent, wTitle, wHeadline, wText, buttons, defaultIndex, true, h);
    }

    public static String getConfirmationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex,
            boolean defaultButtonEnabled,
            final ActionListener h) {
        return getConfirmationDialog(parent, wTitle, wHeadline, wText, buttons, defaultIndex, defaultButtonEnabled, h, null);
    }

    public static String getConfirmationDialog(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex,
            boolean defaultButtonEnabled,
            final ActionListener h, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null) || (buttons == null) || (buttons.length == 0)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }

        // The pane, its buttons and their listeners all come from getConfirmationDialogWindow.
        // Here the pane is only wrapped in a modal dialog.
        final JOptionPane confirmationOptionPane = getConfirmationDialogWindow(wHeadline, wText, buttons, defaultIndex, h);

        // These are the same button objects the pane stores as its value, so identity comparison
        // after closing finds the pressed one.
        Object[] options = confirmationOptionPane.getOptions();

        // Disable default button if needed
        if (0 <= defaultIndex)
            ((JButton) options[defaultIndex]).setEnabled(defaultButtonEnabled);

        final JDialog dialog = confirmationOptionPane.createDialog(parent, wTitle);

        confirmationOptionPane.selectInitialValue();

        // Wait for user input
        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogOpened(confirmationOptionPane, evt);

        }
        // createDialog yields a modal dialog, so this call blocks until a button sets the value or
        // the window is closed.
        dialog.setVisible(true);

        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogClosed(confirmationOptionPane, evt);

        }

        int optionSelected = -1;
        // Option indexes match button indexes because the help button, if present, is appended
        // last. The help button never sets the value, so it is never returned.
        for (int j = 0; j <= (options.length - 1); j++) {
            if (confirmationOptionPane.getValue() == options[j]) {
                optionSelected = j;
            }
        }

        // Cleanup
        dialog.dispose();

        // Return answer
        if (optionSelected != -1) {
            return buttons[optionSelected];
        } else {
            // A dialog closed without a button returns the localized cancel text, not the
            // CANCEL_BUTTON key. Callers comparing against keys will therefore match no button.
            return theRB.getString(CANCEL_BUTTON + "_Text");
        }
    }


    /**
     * Method to retrieve an Confirmation Dialog during tools runtime
     * with multiple buttons
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @return the dialog
     */
    public static JDialog getConfirmationDialogBox(
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return getConfirmationDialogBox(ui.getFrame(), wTitle, wHeadline, wText, buttons, defaultIndex, h);
    }

    /**
     * Method to retrieve an Confirmation Dialog during tools runtime
     * with multiple buttons
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of errors
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param h ActionListener for help button
     * @return the dialog
     */
    public static JDialog getConfirmationDialogBox(
            Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wTitle == null) || (wText == null) || (buttons == null) || (buttons.length == 0)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }

        final JOptionPane confirmationOptionPane = getConfirmationDialogWindow(wHeadline, wText, buttons, defaultIndex, h);

        // The initial value is selected before createDialog, mirroring the other Box variants. The
        // returned dialog is not shown yet.
        confirmationOptionPane.selectInitialValue();

        final JDialog dialog = confirmationOptionPane.createDialog(parent, wTitle);
        return dialog;
    }

    public static JDialog getConfirmationDialogBox(
            JOptionPane confirmationOptionPane,
            String wTitle) {
        if (confirmationOptionPane == null) {
            throw new IllegalArgumentException("Cannot instantiate dialog without proper option pane.");
        }
        // The pane is expected to already carry its options. This only wraps it in a dialog over
        // the main frame.
        confirmationOptionPane.selectInitialValue();

        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        final JDialog dialog = confirmationOptionPane.createDialog(ui.getFrame(), wTitle);
        return dialog;
    }

    /**
     * Method to retrieve a Warning Dialog during tools runtime
     * with multiple buttons.
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of warning
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param listener dialogStateListener
     *
     * @return the name of the button pushed
     */
    public static String getWarningDialog(String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, IOptionDialogStateListener listener) {
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return getWarningDialog(ui.getFrame(), wTitle, wHeadline, wText, buttons, defaultIndex, listener);
    }

    /**
     * Method to retrieve a Warning Dialog during tools runtime
     * with multiple buttons.
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of warning
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     *
     * @return the dialog
     */
    public static JDialog getWarningDialog(String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex) {
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return getWarningDialog(ui.getFrame(), wTitle, wHeadline, wText, buttons, defaultIndex);
    }

    /**
     * Method to retrieve a Warning Dialog during tools runtime
     * with multiple buttons.
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of warning
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @param listener dialogStateListener
     *
     * @return the name of the button pushed
     */
    public static String getWarningDialog(Component parent,
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, IOptionDialogStateListener listener) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        // Typed as JButton[] so that getName can be called on the entries when the result is
        // checked.
        final JButton[] options = new JButton[buttons.length]; // Buttons used

        // Any index of 0 or above counts as a default. DEFAULT_BUTTON_NONE (-1) means no default.
        final boolean hasDefaultButton = (defaultIndex > DEFAULT_BUTTON_NONE);

        String[] message = {wHeadline, wText};

        // Create basic optionpane
        final JOptionPane warningOptionPane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null) {
            @Override
            public void selectInitialValue() {
                if (hasDefaultButton) {
                    super.selectInitialValue();
                } else {
                    requestFocus();
                }
            }
        };

        // createWarningDialog fills options in place, and the result loop below reads that same
        // array.
        JDialog dialog = createWarningDialog(parent, wTitle, wHeadline, wText, buttons, defaultIndex, options, hasDefaultButton, warningOptionPane);

        // Wait for user input
        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogOpened(warningOptionPane, evt);
        }
        dialog.setVisible(true);
        if(listener != null) {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            listener.dialogClosed(warningOptionPane, evt);
        }
        // Check if any options were selected
        int optionSelected = -1;
        for (int j = 0; j <= (options.length - 1); j++) {
            // Optionpane returns either object or name of the object -> check both
            if ((warningOptionPane.getValue() == options[j]) || options[j].getName().equals(warningOptionPane.getValue())) {
                optionSelected = j;
            }
        }

        // Cleanup
        dialog.dispose();

        // Return answer
        if (optionSelected != -1) {
            return buttons[optionSelected];
        } else {
            // Null means the dialog was closed without pressing any listed button.
            return null; // No button was selected
        }
    }


    /**
     * Method to retrieve a Warnning Dialog during tools runtime
     * with multiple buttons
     *
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of warninng
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     * @return the dialog
     */
    public static JDialog getWarnningDialogBox(
            String wTitle,
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wTitle == null) || (wText == null) || (buttons == null) || (buttons.length == 0)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }


        final JOptionPane warnningOptionPane = getWarnningDialogWindow(wHeadline, wText, buttons, defaultIndex, h);

        warnningOptionPane.selectInitialValue();

        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        final JDialog dialog = warnningOptionPane.createDialog(ui.getFrame(), wTitle);
        return dialog;
    }

    public static JOptionPane getWarnningDialogWindow(
            String wHeadline,
            String wText,
            String[] buttons,
            int defaultIndex, final ActionListener h) {
        if ((wText == null) || (buttons == null) || (buttons.length == 0)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        Object[] options = null;
        Object[] message = {wHeadline, wText};
        if (h != null) {
            options = new Object[buttons.length + 1];
        } else {
            options = new Object[buttons.length];
        }

        // The flag is captured by the overridden selectInitialValue, which runs later when the
        // dialog is built.
        final boolean hasDefaultButton = (defaultIndex > DEFAULT_BUTTON_NONE);

        // Create basic optionpane
        final JOptionPane warnningOptionPane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null) {
            @Override
            public void selectInitialValue() {
                if (hasDefaultButton) {
                    super.selectInitialValue();
                } else {
                    requestFocus();
                }
            }
        };

        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton button = new JButton();
            button.setName(buttons[idx]);
            localizeButton(button);
            options[index++] = button;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    warnningOptionPane.setValue(button);
                }
            });
        }
        if (h != null) {
            PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(h);
            options[index] = helpButton;
        }

        warnningOptionPane.setOptions(options);

        // Set default button if needed
        if(defaultIndex != DEFAULT_BUTTON_NONE)
            warnningOptionPane.setInitialValue(options[defaultIndex]);

        return warnningOptionPane;
    }

    /**
     * Method to retrieve a Warning Dialog during tools runtime
     * with multiple buttons.
     *
     * @param parent Component parent dialog
     * @param wTitle Dialog title
     * @param wHeadline headline
     * @param wText description of warning
     * @param buttons String array of button labels
     * @param defaultIndex index of default selected button/option
     *
     * @return the dialog
     */
    public static JDialog getWarningDialog(Component parent,
                                             String wTitle,
                                             String wHeadline,
                                             String wText,
                                             String[] buttons,
                                             int defaultIndex) {
        if ((wTitle == null) || (wText == null)) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        // There is no help button here, so the options array has exactly one slot per button key.
        final Object[] options = new Object[buttons.length]; // Buttons used

        final boolean hasDefaultButton = (defaultIndex > DEFAULT_BUTTON_NONE);

        String[] message = {wHeadline, wText};

        // Create basic optionpane
        final JOptionPane warningOptionPane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null) {
            @Override
            public void selectInitialValue() {
                if (hasDefaultButton) {
                    super.selectInitialValue();
                } else {
                    requestFocus();
                }
            }
        };

        return createWarningDialog(parent, wTitle, wHeadline, wText, buttons, defaultIndex, options, hasDefaultButton, warningOptionPane);
    }

    /**
     * options must have room for every button key and is filled in place, so the caller keeps
     * references to the buttons. No help button is added.
     */
    private static JDialog createWarningDialog(Component parent, String wTitle, String wHeadline, String wText, String[] buttons, int defaultIndex, Object[] options, boolean hasDefaultButton, final JOptionPane warningOptionPane) {
        int index = 0;
        for (int idx = 0 ; idx <= (buttons.length - 1) ; idx++) {
            final JButton extraButton = new JButton();
            extraButton.setName(buttons[idx]);
            localizeButton(extraButton);
            options[index++] = extraButton;
            extraButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        warningOptionPane.setValue(extraButton);
                    }
                });
        }

        warningOptionPane.setOptions(options);

        // Set default button if needed
        if (hasDefaultButton) {
            warningOptionPane.setInitialValue(options[defaultIndex]);
            warningOptionPane.selectInitialValue();
        }

        final JDialog dialog = warningOptionPane.createDialog(parent, wTitle);
        dialog.setName(wHeadline);

        return dialog;
    }


    /**
     * Show snapshot mode error dialog.
     *
     * @param title dialog title
     */
    public static void showSnapshotModeError(final String title)
    {
        // Off the event dispatch thread, the call is re-posted to it, so the dialog is always
        // built and shown on the Swing thread. It returns before the dialog appears.
        if(!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showSnapshotModeError(title);
                }
            });
        } else {
            // The Box variant is non-blocking and is not disposed here. Closing relies on its
            // DISPOSE_ON_CLOSE setting.
            getInformationDialog(title,
                theRB.getString("Snapshot_OpenError_Header"),
                theRB.getString("Snapshot_OpenError_Text"),null).setVisible(true);
        }
    }

    /**
     * Show snapshot mode error dialog.
     *
     * @param parent Component parent dialog
     * @param title dialog title
     */
    public static void showSnapshotModeError(final Component parent, final String title)
    {
        if(!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showSnapshotModeError(parent, title);
                }
            });
        } else {
            getInformationDialog(parent,
                title,
                theRB.getString("Snapshot_OpenError_Header"),
                theRB.getString("Snapshot_OpenError_Text"),
                null).setVisible(true);
        }
    }

    /**
     * Show "Read-Only Mode" welcome message notification.
     * The notification delay is set to 30 s.
     */
    public static void showReadOnlyModeWelcomeMessage() {
        String headline = theRB.getString("ReadOnly_Welcome_Header");
        String description = theRB.getString("ReadOnly_Welcome_Text");
        UserInterface ui = PoseidonRuntime.getRuntime().
                getService(UserInterface.class);
        Component parent = ui.getFrame();
        Notification notification = new Notification(parent, headline, description);
        // The delay is in milliseconds: 30 * 1000 is 30000 ms, which is 30 s.
        notification.setDismissDelay(30*1000); // 30 s
        notification.setVisible(true);
    }

    /**
     * Shows a notification in the right bottom corner of the main window, dismissed after the
     * notification's default delay.
     *
     * @param headline notification headline
     * @param message notification text
     */
    public static void sendNotificationOnRightBottom(String headline, String message) {
        UserInterface ui = PoseidonRuntime.getRuntime().
                getService(UserInterface.class);
        Component parent = ui.getFrame();
        Notification notification = new Notification(parent, headline, message);
        notification.setVisible(true);
    }

    /**
     * Show "read Only mode" error dialog.
     *
     * @param parent Component parent dialog
     * @param title dialog title
     */
    public static void showReadOnlyModeError(Component parent, String title)
    {
        getInformationDialog(parent,
                title,
                theRB.getString("ReadOnly_Warning_Header"),
                theRB.getString("ReadOnly_Warning_Text"),
                null).setVisible(true);
    }


    /**
     * Show "read Only mode" error dialog.
     *
     * @param title dialog title
     */
    public static void showReadOnlyModeError(String title)
    {
        getInformationDialog(title,
                theRB.getString("ReadOnly_Warning_Header"),
                theRB.getString("ReadOnly_Warning_Text"),
                null).setVisible(true);
    }

    /**
     * Show unauthorized operation error dialog.
     *
     */

    public static void showUnauthorizedOperationError(Component parent)
    {
        String version = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("version"); 

        // Shown only when the runtime version property exists and does not contain "LN". Otherwise
        // the call does nothing.
        if (version != null && version.indexOf("LN") == -1) {
            getErrorDialog(parent,
                    theRB.getString("Unauthorized_Operation_Error_Title"),
                    theRB.getString("Unauthorized_Operation_Error_Header"),
                    theRB.getString("Unauthorized_Operation_Error_Text"),
                    null);
        }
    }

    public static void showUnauthorizedOperationError()
    {
        String version = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("version"); 

        if (version != null && version.indexOf("LN") == -1) {
            // This runs on the calling thread and blocks until the error dialog is closed.
            getErrorDialog(theRB.getString("Unauthorized_Operation_Error_Title"),
                theRB.getString("Unauthorized_Operation_Error_Header"),
                theRB.getString("Unauthorized_Operation_Error_Text"),
                null);
        }
    }

    /**
     * Show BTS does not respond, please check network connection error dialog.
     *
     */
    public static void showBTSNotRespondError(String title)
    {
        // The title argument is a bundle key, not display text.
        getErrorDialog(theRB.getString(title),
                       theRB.getString("BTSNotRespondErrorHeadLine"),
                       theRB.getString("BTSNotRespondErrorText"),
                       null);
    }

    /**
     * Show BTS does not respond, please check network connection error dialog.
     *
     */
    public static void showBTSNotRespondError(Component parent, String title)
    {
        getErrorDialog(parent,
                theRB.getString(title),
                theRB.getString("BTSNotRespondErrorHeadLine"),
                theRB.getString("BTSNotRespondErrorText"),
                null);
    }

    /**
     * Show snapshot open error dialog.
     *
     * @param title dialog title
     */
    public static void showSnapshotDataMissing(final String title)
    {
        if(!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showSnapshotDataMissing(title);
                }
            });
        } else {
            getInformationDialog(title,
               theRB.getString("Snapshot_OpenDataMissing_Header"),
               theRB.getString("Snapshot_OpenDataMissing_Text"),null).setVisible(true);
        }
    }

    /**
     * Show snapshot open error dialog.
     *
     * @param parent Component parent dialog
     * @param title dialog title
     */
    public static void showSnapshotDataMissing(final Component parent, final String title)
    {
        if(!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showSnapshotDataMissing(parent, title);
                }
            });
        } else {
            getInformationDialog(parent,
               title,
               theRB.getString("Snapshot_OpenDataMissing_Header"),
               theRB.getString("Snapshot_OpenDataMissing_Text"),
               null).setVisible(true);
        }
    }


    /**
     * Shows a selection dialog (Warning, Information, Question, Error)
     * that only contains a combo box, a caption and a header.
     * The dialog must have buttons to close itself.
     *
     * @param type the kind of dialog. Use the constants of this class to
     *   specify this
     * @param title dialog title
     * @param header key of the header text
     * @param message dialog text
     * @param buttonIdOK key for the OK button label to be shown
     * @param buttonIdCancel key for the Cancel button label to be shown
     * @param itemsLabel optional label to the combo box items. If null, label is not shown.
     * @param itemsToBeSelected possible selections. Can't be null.
     * @param selectedIndex the item to preselect. Pass -1 if no item should be preselected.
     * @param mandatory flag to indicate if a selection must be done bevor the
     *   user is allowed to continue
     * @return the selection index as specified by itemsToBeSelected. A return value of -1
     *   means the user has cancelled the operation.
     */
    public static int showSelectionDialog( final int type, final String title, final String header, final String message, final String buttonIdOK,
        final String buttonIdCancel, final String itemsLabel, final Object[] itemsToBeSelected, final int selectedIndex, final boolean mandatory ) {
        int retVal = -1;
        Object object = null;
        final PComboBox combo = new PComboBox( itemsToBeSelected ) {
            public boolean isMissing() {
                // An empty selection (-1) counts as missing, so the mandatory-entry marking
                // applies until an item is chosen.
                return getSelectedIndex() == -1;
            }
        };
        // A value of -1 leaves nothing selected.
        combo.setSelectedIndex( selectedIndex );
        combo.setMandatoryEntry( mandatory );
        object = combo;
        if ( itemsLabel != null ) {
            // A leading flow layout with a 15 px vertical gap puts the label and combo on one row.
            // The label's 10 px right border separates them.
            object = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 15 ) );
            final JLabel label = new JLabel( theRB.getString( itemsLabel ) );
            label.setBorder( new EmptyBorder( 0, 0, 0, 10 ) );
            ((JPanel)object).add( label );
            ((JPanel)object).add( combo );
        }
        // header and message are bundle keys that are resolved here.
        final Object[] objects = { theRB.getString( header ), theRB.getString( message ) , object };
        final JOptionPane pane = new JOptionPane( objects, type );
        final JDialog dialog = createSelectionDialog( type,  title,  header,  message,  buttonIdOK,
                 buttonIdCancel,  itemsLabel,  itemsToBeSelected,  selectedIndex,
                mandatory,  combo,  objects, pane );
        dialog.setVisible( true );
        final Object value = pane.getValue();
        // Only the OK listener stores an Integer, namely the combo index. Cancel or closing the
        // window leaves some other value, which maps to -1. OK with nothing selected also returns
        // -1.
        if ( value instanceof Integer ) retVal = ((Integer)value).intValue();
        dialog.dispose();
        return retVal;
    }


    /**
     * Shows a selection dialog (Warning, Information, Question, Error)
     * that only contains a combo box, a caption and a header.
     * The dialog must have buttons to close itself.
     *
     * @param type the kind of dialog. Use the constants of this class to
     *   specify this
     * @param title dialog title
     * @param header key of the header text
     * @param message dialog text
     * @param buttonIdOK key for the OK button label to be shown
     * @param buttonIdCancel key for the Cancel button label to be shown
     * @param itemsLabel optional label to the combo box items. If null, label is not shown.
     * @param itemsToBeSelected possible selections. Can't be null.
     * @param selectedIndex the item to preselect. Pass -1 if no item should be preselected.
     * @param mandatory flag to indicate if a selection must be done bevor the
     *   user is allowed to continue
     * @return the dialog.
     */
    public static JDialog getSelectionDialog( final int type, final String title, final String header, final String message, final String buttonIdOK,
        final String buttonIdCancel, final String itemsLabel, final Object[] itemsToBeSelected, final int selectedIndex, final boolean mandatory ) {
        Object object = null;
        final PComboBox combo = new PComboBox( itemsToBeSelected ) {
            public boolean isMissing() {
                return getSelectedIndex() == -1;
            }
        };
        combo.setSelectedIndex( selectedIndex );
        combo.setMandatoryEntry( mandatory );
        object = combo;
        if ( itemsLabel != null ) {
            object = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 15 ) );
            final JLabel label = new JLabel( theRB.getString( itemsLabel ) );
            label.setBorder( new EmptyBorder( 0, 0, 0, 10 ) );
            ((JPanel)object).add( label );
            ((JPanel)object).add( combo );
        }
        final Object[] objects = { theRB.getString( header ), theRB.getString( message ) , object };
        final JOptionPane pane = new JOptionPane( objects, type );
        return createSelectionDialog( type,  title,  header,  message,  buttonIdOK,
                 buttonIdCancel,  itemsLabel,  itemsToBeSelected,  selectedIndex,
                mandatory,  combo,  objects, pane );
    }

    private static JDialog createSelectionDialog(final int type, final String title, final String header, final String message, final String buttonIdOK, final String buttonIdCancel, final String items_label, final Object[] itemsToBeSelected, final int selected_index, final boolean mandatory, final PComboBox combo, final Object[] objects, final JOptionPane pane) {
        // The dialog is always parented to the main frame, whatever the caller's context.
        final JFrame parentComponent = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(); // the parent that the dialog blocks
        final JDialog dialog;                    // the dialog that will be created

// Configure the buttons (OK, Cancel) and assign them to the "standard" button array
        final JButton buttonOK = new JButton();
        final JButton buttonCancel = new JButton();
        // Index 0 is OK and index 1 is Cancel.
        final Object[] buttons = new Object[]{buttonOK, buttonCancel};
        buttonOK.setName( buttonIdOK );
        buttonCancel.setName( buttonIdCancel );

// Take care the buttons and the labels are correctly localized
        final Localizer loc = LocalizerRegistry.lookupAndSetBundle("swing", theRB);

// If it's a mandatory selection, disable the OK button at start up ...
        if ( mandatory && (selected_index == -1) )
            buttonOK.setEnabled( false );

// React on a action (selection) within the combo BOX
        combo.addActionListener( new ActionListener() { public void actionPerformed( final ActionEvent e ) { pane.repaint(); } } );
// React on user interaction that ends with a selection within the COMBO box
        combo.addPopupMenuListener( new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {}
                @Override
                public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
                    // After the popup closes the selection is final, so OK follows whether an item
                    // is now chosen. This only applies to mandatory dialogs.
                    if ( mandatory ) buttonOK.setEnabled( combo.getSelectedIndex() != -1 );
                }
                @Override
                public void popupMenuCanceled( PopupMenuEvent e ) {
                    if ( mandatory ) buttonOK.setEnabled( combo.getSelectedIndex() != -1 );
                    pane.repaint();
                }
            } );

// Create the dialog object
        dialog = pane.createDialog( parentComponent, title );
        dialog.setName( title );

// Define the behavior of the buttons
        final ActionListener okButtonListener = new ActionListener() {
            @Override
            public void actionPerformed( final ActionEvent e ) {
                // The index is autoboxed to Integer, and that is the type showSelectionDialog
                // tests for.
                pane.setValue( combo.getSelectedIndex() );
                // Hiding the modal dialog ends the blocking setVisible(true) call in the caller.
                // The caller is responsible for disposing of it.
                dialog.setVisible( false );
            }};
        final ActionListener cancelButtonListener = new ActionListener() {
            @Override
            public void actionPerformed( final ActionEvent e ) {
                dialog.setVisible( false );
            }};
        buttonOK.addActionListener( okButtonListener );
        buttonCancel.addActionListener( cancelButtonListener );

// Localize the dialog components
        pane.selectInitialValue();
        loc.localizeObject( buttonOK );
        loc.localizeObject( buttonCancel );
        // The dialog is localized after createDialog and setName, so its title key is already in
        // place.
        loc.localizeObject( dialog );

// Apply the buttons
        pane.setOptions( buttons );
        return dialog;
    }

    /**
     * Shows a warning depending on containment of TRS/FSP or not.
     * If TRS/FSP was unsupported a single button dialog is shown.
     * In other cases a "Continue"/"Cancel" dialog is shown.
     *
     * @param unsupportedModules map of module ids to sub ids
     * @param title Dialog title
     * @param isContainTRSorFSP whether TRS or FSP modules are contained
     * @return boolean The flag indicating if parsing should be continued or not
     */
    public static boolean showUnsupportedModulesMsgBox(Map<String, Set<String>>unsupportedModules, final String title, final boolean isContainTRSorFSP) {
        String header = theRB.getString("PartiallyValidHWConfig_Headline");
        StringBuilder sb = new StringBuilder();

        // Create feedback message
        for(Map.Entry<String,Set<String>> entry : unsupportedModules.entrySet()) {
            String module = entry.getKey();
            sb.append(MessageFormat.format(theRB.getString("PartiallyValidHWConfig_List_Text"), module));
            sb.append(" ");
            // The count of the sub-modules still to be written decides which separator follows
            // each one.
            int i = entry.getValue().size();
            for(String subModule : entry.getValue()) {
                i-=1;
                sb.append(subModule);
                // Worked example. With the set {a, b, c}, i starts at 3. After a, i is 2, so ", "
                // follows. After b, i is 1, so " and " follows. After c, i is 0 and nothing
                // follows. The result is "a, b and c". A single entry gets no separator.
                if(i > 1) {
                    sb.append(", ");
                } else if (i == 1) {
                    sb.append(" ");
                    sb.append(theRB.getString("AndString_Text"));
                    sb.append(" ");
                }
            }
            sb.append(".");
            sb.append("\n");
        }
        // Check what kind of dialog should be shown
        if(isContainTRSorFSP) {
            sb.append("\n");
            sb.append(theRB.getString("PartiallyValidHWConfig_RemoveOrReplace_Text"));
            // A default index of -1 means no button is preselected, so the user has to pick one
            // deliberately. The result is ignored because there is only one choice.
            StaticDialogs.getWarningDialog(title, header, sb.toString(),
                new String[] {"CloseButton"}, -1, null);
            return false;
        } else {
            sb.append(theRB.getString("PartiallyValidHWConfig_Continue_Text"));
            String result = StaticDialogs.getWarningDialog(title, header, sb.toString(),
                new String[] {"ContinueButton", CANCEL_BUTTON}, -1, null);
            // Closing the window without pressing a button gives null from getWarningDialog, so
            // that also counts as "do not continue".
            return ("ContinueButton".equals(result));
        }
    }

    public static int getButtonIndex(String[] buttons, String button) {
        for(int idx = 0; idx < buttons.length; idx++) {
            // Returns the first exact match, or -1. button must be non-null.
            if(button.equals(buttons[idx])) {
                return idx;
            }
        }
        return -1;
    }

}
