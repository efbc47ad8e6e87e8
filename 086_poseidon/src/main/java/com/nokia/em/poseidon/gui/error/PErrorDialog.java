package com.nokia.em.poseidon.gui.error;

import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PErrorSeverities;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Standard modal error dialog: the error view that PErrorHandler fills and shows.
 */
public class PErrorDialog extends JDialogViewBase implements PErrorView {

    /** Shared state flag of the error handling (PErrorHandler skips its work while it is set). */
    public static boolean callLoop;

    // Action names, also the localization keys of the buttons
    private static final String HELP_ON_ERROR_ACTION = "PErrorDialog.HelpAction";
    private static final String CLOSE_ACTION = "PErrorDialog.CloseAction";

    protected PErrorHandler myController;
    protected JButton myCloseButton = new JButton();
    protected JButton myHelpButton = new JButton();
    protected JPanel myButtonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    protected ActionListener myCloseActionListener;
    protected Localizer myLocalizer;

    protected Icon myWarningIcon = UIManager.getIcon("OptionPane.informationIcon");
    protected Icon myCriticalIcon = UIManager.getIcon("OptionPane.warningIcon");
    protected Icon myFatalIcon = UIManager.getIcon("OptionPane.errorIcon");

    protected JLabel myLabelForShortDescription = new JLabel();
    protected JLabel myLabelForDescription = new JLabel();
    protected JLabel myLabelForReason = new JLabel();
    protected JLabel myLabelForRecoveryActions = new JLabel();
    private JLabel myIconLabel = new JLabel();

    public PErrorDialog(PErrorHandler ctrl, JDialog owner) {
        super(ctrl, owner);
        myController = ctrl;
        buildGUI();
    }

    public PErrorDialog(JDialog owner) {
        this(null, owner);
    }

    public PErrorDialog(PErrorHandler ctrl, JFrame owner) {
        super(ctrl, owner);
        myController = ctrl;
        buildGUI();
    }

    public PErrorDialog(JFrame owner) {
        this(null, owner);
    }

    /**
     * The handler that calls setErrorView becomes the controller of the help button and F1.
     */
    public void setController(com.nokia.em.poseidon.frameworks.hmvc.Controller controller) {
        super.setController(controller);
        if (controller instanceof PErrorHandler) {
            myController = (PErrorHandler)controller;
        }
    }

    protected void buildGUI() {
        JPanel texts = new JPanel(new GridLayout(0, 1, 0, 5));
        texts.add(myLabelForShortDescription);
        texts.add(myLabelForDescription);
        texts.add(myLabelForReason);
        texts.add(myLabelForRecoveryActions);
        JPanel upper = new JPanel(new BorderLayout(12, 12));
        upper.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        upper.add(myIconLabel, BorderLayout.WEST);
        upper.add(texts, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(upper, BorderLayout.CENTER);
        getContentPane().add(myButtonPane, BorderLayout.SOUTH);

        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.isConsumed()) {
                    return;
                }
                if (e.getKeyCode() == KeyEvent.VK_F1 && myController != null) {
                    myController.showHelpWanted();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    hideRequest();
                }
            }
        });

        myCloseActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hideRequest();
            }
        };
        myCloseButton.addActionListener(myCloseActionListener);
        myCloseButton.setName(CLOSE_ACTION);
        myHelpButton.setName(HELP_ON_ERROR_ACTION);
        myHelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (myController != null) {
                    myController.showHelpWanted();
                }
            }
        });
        setModal(true);

        // The button texts come from this class's bundle through the swing localizer, when one is registered.
        myLocalizer = LocalizerRegistry.lookup("swing");
        if (myLocalizer != null) {
            myLocalizer.setResourceBundle(I18n.getI18n().getBundle(getClass()));
        }
        localize(myCloseButton);
        localize(myHelpButton);
    }

    private void localize(JButton button) {
        if (myLocalizer != null) {
            myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
        }
    }

    /**
     * The dialog holds no child views.
     */
    public void add(com.nokia.em.poseidon.frameworks.hmvc.View view, Object constraints) {
    }

    /**
     * Updates the dialog to show the given error.
     */
    public void showError(PErrorDescription errorDescription) {
        String userOperation = errorDescription.getUserOperation();
        if (userOperation != null) {
            setTitle(errorDescription.getAppName() + " - " + userOperation);
        } else {
            setTitle(errorDescription.getAppName());
        }

        myButtonPane.removeAll();
        if (errorDescription.getCustomActions() != null && errorDescription.getCustomActions().size() > 0) {
            for (Action action : errorDescription.getCustomActions()) {
                JButton button = new JButton(action);
                button.addActionListener(myCloseActionListener);
                button.setName((String)action.getValue(Action.NAME));
                localize(button);
                myButtonPane.add(button);
            }
        } else {
            myButtonPane.add(myCloseButton);
        }

        myLabelForShortDescription.setText(errorDescription.getShortDescription());
        myLabelForDescription.setText(errorDescription.getDescription());
        myLabelForReason.setText(errorDescription.getReason());
        myLabelForRecoveryActions.setText(errorDescription.getRecoveryActions());

        switch (errorDescription.getSeverity()) {
            case PErrorSeverities.SEVERITY_WARNING:
                myIconLabel.setIcon(myWarningIcon);
                break;
            case PErrorSeverities.SEVERITY_CRITICAL:
                myIconLabel.setIcon(myCriticalIcon);
                break;
            case PErrorSeverities.SEVERITY_FATAL:
                myIconLabel.setIcon(myFatalIcon);
                break;
        }
        if (errorDescription.getHelpId() != null) {
            myButtonPane.add(myHelpButton);
        }
    }

    /**
     * Shows the error centred on its owner. The dialog is modal, so this blocks until it is closed.
     */
    public void showRequest() {
        pack();
        setLocationRelativeTo(getOwner());
        toFront();
        super.showRequest();
    }
}
