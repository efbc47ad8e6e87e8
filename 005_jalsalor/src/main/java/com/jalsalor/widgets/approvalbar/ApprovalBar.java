package com.jalsalor.widgets.approvalbar;

import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.buttons.StyledButton;
import com.jalsalor.widgets.layout.ZoneLayout;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A sliding panel with two buttons that performs two common actions. Buttons are
 * modifiable. <br>
 * The <code>ApprovalBar</code> basically takes the following text parameters: <br>
 * <ul>
 * <li>the label of the primary button - a positive action like an <i>ok</i> or
 * <i>apply</i> button
 * <li>a mnemonic for the primary button
 * <li>the label of the secondary button - a negative action like a <i>cancel</i>
 * button
 * <li>a mnemonic for the negative action button
 * </ul>
 * <p>
 * For <b>setting the default button</b>, for using the <code>ApprovalBar</code>
 * like a dialog, call
 * <blockquote>
 * 
 * <pre>
 * m_ApprBtn.setDefaultButton(m_ApprBtn.getPrimaryButton());
 * </pre>
 * 
 * </blockquote>
 * <p>
 * See also {@link StyledButton}
 */
public class ApprovalBar extends SlidingPanel {
    /**
     * A styled primary button, for performing the 'primary' action - an ok or
     * apply
     * action event
     */
    protected StyledButton primaryButton;

    /**
     * A styled secondary button, for performing the 'secondary' action - a
     * cancel
     * action event
     */
    protected StyledButton secondaryButton;

    /**
     * The action listener which fires the events from the <code>ApprovalBar</code>
     */
    protected ActionListener listener;

    protected StyledButton defaultButton;

    public static boolean swapped;

    /**
     * Constructor of the <code>ApprovalBar</code>.
     * <p>
     * Only the ActionListener is needed to be register
     * 
     * @param listener The actionListener of the <code>ApprovalBar</code>.
     */
    public ApprovalBar(ActionListener listener) {
        super();
        setLayout(new BorderLayout());
        this.listener = listener;
        buildLayout(
                // primary button
                Messages.getText(strings[2]), Messages.getMnemonic(strings[0]),
                // secondary button
                Messages.getText(strings[3]), Messages.getMnemonic(strings[1]));

        if(WidgetFlags.swapButtons) {
            swapped = !swapped;
        }
    }

    /**
     * Constructor of the <code>ApprovalBar</code>.
     * <p>
     * The ESC key is bound to the secondary button.
     * 
     * @param listener The actionListener of the <code>ApprovalBar</code>.
     * @param label1 The primary button label.
     * @param mnemonic1 The mnemonic for the primary button.
     * @param label2 the secondary button label.
     */
    public ApprovalBar(ActionListener listener, String label1, int mnemonic1, String label2) {
        super();
        setLayout(new BorderLayout());
        this.listener = listener;
        buildLayout(label1, mnemonic1, label2, KeyEvent.VK_ESCAPE);
    }

    /**
     * Constructor of the <code>ApprovalBar</code>.
     * 
     * @param listener The actionListener of the <code>ApprovalBar</code>.
     * @param label1 The primary button label.
     * @param mnemonic1 The mnemonic for the primary button.
     * @param label2 the secondary button label.
     * @param mnemonic2 The mnemonic for the secondary button; <code>VK_ESCAPE</code>
     *            binds the ESC key to a click on the secondary button instead.
     */
    public ApprovalBar(ActionListener listener, String label1, int mnemonic1, String label2,
            int mnemonic2) {
        super();
        setLayout(new BorderLayout());
        this.listener = listener;
        buildLayout(label1, mnemonic1, label2, mnemonic2);
    }

    /**
     * Method which build the <code>ApprovalBar</code> layout.
     * 
     * @param label1 The primary button label.
     * @param mnemonic1 The mnemonic for the primary button.
     * @param label2 the secondary button label.
     * @param mnemonic2 The mnemonic for the secondary button; <code>VK_ESCAPE</code>
     *            binds the ESC key to a click on the secondary button instead.
     */
    protected void buildLayout(String label1, int mnemonic1, String label2, int mnemonic2) {
        final boolean swapped = ApprovalBar.swapped;

        // create a zoneLayout with corresponding horizontal and vertical margin
        ZoneLayout approvalBarLayout = new ZoneLayout();
        approvalBarLayout.setHorizontalMargin(12);
        approvalBarLayout.setVerticalMargin(12);

        // set layout
        setLayout(approvalBarLayout);
        setPanelType(PanelTypes.STAY_AT_CONTAINER_END);
        setVisibleUpperEdge(true);
        setOpaque(true);

        // create primary button and set corresponding label and mnemonic
        primaryButton = new StyledButton();
        defaultButton = primaryButton;
        primaryButton.setText(label1);
        primaryButton.setMnemonic(mnemonic1);

        // add action listener and place button on the layout
        primaryButton.addActionListener(listener);

        add(primaryButton, strings[5]);

        // create secondary button and set corresponding label
        secondaryButton = new StyledButton();
        secondaryButton.setText(label2);

        // VK_ESCAPE is bound as a key instead of being used as mnemonic
        if (mnemonic2 != KeyEvent.VK_ESCAPE) {

            secondaryButton.setMnemonic(mnemonic2);
            if(!swapped) {
                secondaryButton.addActionListener(listener);
                add(secondaryButton, strings[5]);
                return;
            }
            WidgetFlags.swapButtons= !WidgetFlags.swapButtons;
        }
        // bind the key to a click on the secondary button
        final InputMap im = secondaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        final String ACTION = strings[4];
        im.put(KeyStroke.getKeyStroke(mnemonic2, 0), ACTION);
        ActionMap am = secondaryButton.getActionMap();
        AbstractAction escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                secondaryButton.doClick();
            }
        };
        am.put(ACTION, escapeAction);
        secondaryButton.addActionListener(listener);
        // add secondary button to approvalBar layout
        add(secondaryButton, strings[5]);
    }

    /**
     * The method returns a the primary {@link StyledButton}.
     * 
     * @return The primary styled button.
     */
    public StyledButton getPrimaryButton() {
        return primaryButton;
    }

    /**
     * The method returns a the secondary {@link StyledButton}.
     * 
     * @return The secondary styled button.
     */
    public StyledButton getSecondaryButton() {
        return secondaryButton;
    }

    public void setDefaultButton(StyledButton defaultButton) {
        this.defaultButton = defaultButton;
    }

    /**
     * The method enables the {@link ApprovalBar} and both of its buttons.
     */
    public void enableButtons() {
        primaryButton.setEnabled(true);
        secondaryButton.setEnabled(true);

        super.expand();

        // Set the default button of the root pane
        JRootPane parentRootPane = getRootPane();
        if (parentRootPane != null) {
            parentRootPane.setDefaultButton(defaultButton);
        }
    }

    /**
     * The method disables the {@link ApprovalBar} and its buttons.
     */
    public void disableButtons() {
        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);

        super.collapse();
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent ae) {
        // after pressing one of the two buttons, the following
        // code disables the buttons
        if (state == 2) {
            if (primaryButton.isEnabled()) {
                primaryButton.setEnabled(false);
                secondaryButton.setEnabled(false);
            }
        }
        super.actionPerformed(ae);
    }

    /**
     * Return true if the approvealbar is open
     * @return true if the approvealbar is in "open" state
     */
    public boolean isAvailable() {
        return super.isCollapsed();
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = new String[] { decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };
}
