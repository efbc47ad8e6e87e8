package com.nokia.em.bts.trs.gui.error;

import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.widgets.labels.PMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The error view of the TRS manager as a modal dialog: it shows the error that the
 * {@link PErrorHandler} passes to it (short description, description, reason and recovery
 * actions, with an icon by severity), with a help button when the error has a help id, and a
 * close button. Closing hides the dialog, so the same dialog shows the next error.
 */
public class PErrorDialog extends JDialogViewBase implements PErrorView {

    /** Icons for the error severities */
    protected Icon myWarningIcon = UIManager.getIcon("OptionPane.informationIcon");

    protected Icon myCriticalIcon = UIManager.getIcon("OptionPane.warningIcon");

    protected Icon myFatalIcon = UIManager.getIcon("OptionPane.errorIcon");

    protected PMultiLineLabel myLabelForShortDescription = new PMultiLineLabel();

    protected PMultiLineLabel myLabelForDescription = new PMultiLineLabel();

    protected PMultiLineLabel myLabelForReason = new PMultiLineLabel();

    protected PMultiLineLabel myLabelForRecoveryActions = new PMultiLineLabel();

    protected JButton myCloseButton = new JButton(UIManager.getString("OptionPane.okButtonText"));

    protected JButton myHelpButton = new JButton("?");

    private JLabel myIconLabel = new JLabel();

    /**
     * @param ctrl the error handler
     * @param owner the owner frame, or null
     */
    public PErrorDialog(PErrorHandler ctrl, JFrame owner) {
        super(ctrl, owner, true);
        initComponents();
    }

    /**
     * @param owner the owner frame, or null
     */
    public PErrorDialog(JFrame owner) {
        this(null, owner);
    }

    /**
     * @param ctrl the error handler
     * @param owner the owner dialog
     */
    public PErrorDialog(PErrorHandler ctrl, JDialog owner) {
        super(ctrl, owner, true);
        initComponents();
    }

    private void initComponents() {
        // the dialog is reused for the next error
        setDestroyOnClose(false);

        JPanel textPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(4, 8, 4, 8);
        textPanel.add(myLabelForShortDescription, c);
        textPanel.add(myLabelForDescription, c);
        textPanel.add(myLabelForReason, c);
        textPanel.add(myLabelForRecoveryActions, c);

        myIconLabel.setVerticalAlignment(JLabel.TOP);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(myHelpButton);
        buttonPanel.add(myCloseButton);

        myCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hideRequest();
            }
        });
        myHelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (myController instanceof PErrorHandler) {
                    ((PErrorHandler) myController).showHelpWanted();
                }
            }
        });

        getContentPane().add(myIconLabel, BorderLayout.WEST);
        getContentPane().add(textPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(myCloseButton);
    }

    /**
     * Fills the dialog with the error; {@link #showRequest()} shows it.
     */
    public void showError(PErrorDescription errorDescription) {
        String userOperation = errorDescription.getUserOperation();
        if (null != userOperation) {
            setTitle(errorDescription.getAppName() + " - " + userOperation);
        } else {
            setTitle(errorDescription.getAppName());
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
            default:
                break;
        }
        myHelpButton.setVisible(errorDescription.getHelpId() != null);
        pack();
    }
}
