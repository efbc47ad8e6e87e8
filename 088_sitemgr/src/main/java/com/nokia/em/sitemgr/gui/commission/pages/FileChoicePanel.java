package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * Dialog in which the user chooses whether the configuration file in use is kept or a new file
 * is taken. The choice is read with {@link #getChoice()} after the dialog has closed.
 */
public class FileChoicePanel extends JDialog {

    /** The choice; set when the dialog is confirmed. */
    FileChoiceOption choice = FileChoiceOption.NEW_FILE;

    private final JRadioButton currentButton;

    public FileChoicePanel(Window owner, String title, String currentText, String newText, String okText) {
        // Application modal, so showing the dialog blocks the caller until confirm() disposes it.
        super(owner, title, ModalityType.APPLICATION_MODAL);
        currentButton = new JRadioButton(currentText, true);
        JRadioButton newButton = new JRadioButton(newText);
        ButtonGroup group = new ButtonGroup();
        group.add(currentButton);
        group.add(newButton);
        // The two radio buttons get different key adapters.
        currentButton.addKeyListener(new RadioEnterKeyAdapter(this));
        newButton.addKeyListener(new RadioSpaceKeyAdapter(this));

        JPanel choices = new JPanel();
        choices.setLayout(new BoxLayout(choices, BoxLayout.Y_AXIS));
        choices.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        choices.add(currentButton);
        choices.add(newButton);

        JButton okButton = new JButton(okText);
        okButton.addActionListener(new RadioChoiceListener(this, currentButton));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(choices, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        // Enter anywhere in the window is routed to the confirm listener, in addition to the
        // default button.
        getRootPane().registerKeyboardAction(new ConfirmActionListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Packed before positioning, so the centring over the owner uses the final size.
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Takes the selected choice and closes the dialog.
     */
    public void confirm() {
        // The choice is read from the radio buttons only here. Closing the dialog any other way
        // leaves the initial NEW_FILE, even though the current-file button starts selected.
        choice = currentButton.isSelected() ? FileChoiceOption.USE_CURRENT : FileChoiceOption.NEW_FILE;
        dispose();
    }

    /**
     * @return the user's choice
     */
    public FileChoiceOption getChoice() {
        return choice;
    }
}
