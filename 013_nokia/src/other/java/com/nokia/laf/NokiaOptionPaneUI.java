/*
 * Swing option-pane UI delegate that extends the basic one to give the message and button areas
 * their own backgrounds and padding, lay buttons out with a ZonedLayout, and build default buttons
 * from UIManager label, mnemonic and icon entries. installDefaults caches the two background
 * colors that createMessageArea and createButtonArea later apply, so it has to run before those
 * areas are built, and uninstallDefaults clears them. getButtons supplies the option list, which
 * addButtonComponents turns into components, placing each through addLayoutComponent and making
 * the one at the initial-value index the root pane's default button once it is shown. Every
 * UIManager key and constraint name comes from the STRINGS table filled by the static initializer,
 * and several branches depend on NokiaLookAndFeel.s40Mobile.
 */
package com.nokia.laf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.ZonedLayout;

public class NokiaOptionPaneUI extends BasicOptionPaneUI {
    /**
     * Background for the message area; set by installDefaults and null again after
     * uninstallDefaults.
     */
    private Color messageBackground;
    private Color buttonBackground;

    protected static final Dimension EMPTY_SIZE = new Dimension(0, 0);
    /**
     * Key and constraint strings, filled once by the static initializer and read only by index
     * throughout the class.
     */
    private static final String[] STRINGS;

    @Override
    public void installDefaults() {
        super.installDefaults();
        // UIManager.getColor returns null for a missing key, in which case setBackground later
        // receives null.
        messageBackground = UIManager.getColor(STRINGS[36]);
        buttonBackground = UIManager.getColor(STRINGS[37]);
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        // With the cached colors cleared, installDefaults has to run again before new areas get a
        // background color.
        messageBackground = null;
        buttonBackground = null;
    }

    @Override
    protected Container createMessageArea() {
        // The root panel holds a wrapper panel, which in turn holds the GridBag container that
        // receives the message parts.
        JPanel messagePanelRoot = new JPanel();
        messagePanelRoot.setBorder(UIManager.getBorder(STRINGS[5]));
        messagePanelRoot.setLayout(new BorderLayout());
        JPanel messagePanelContainer = new JPanel();
        JPanel messagePanelWrapper = new JPanel();
        messagePanelWrapper.setLayout(new BorderLayout());
        messagePanelWrapper.add(messagePanelContainer, STRINGS[6]);
        messagePanelContainer.setLayout(new GridBagLayout());
        // Each message part starts in column 0 of row 0, spans the rest of the row, and is
        // anchored at the line start with a 4-pixel left inset.
        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.gridy = 0;
        gridConstraints.gridx = 0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridConstraints.gridheight = 1;
        gridConstraints.anchor = GridBagConstraints.LINE_START;
        gridConstraints.insets = new Insets(0, 4, 0, 0);
        Object message = getMessage();
        // a leading string entry is dropped from multi-part messages
        if (message instanceof Object[] && ((Object[]) message).length > 1 && ((Object[]) message)[0] instanceof String) {
            // For a message {"Title", panel, "text"} the copy has length 3 - 1 = 2 and holds
            // {panel, "text"}; a one-element array is left unchanged.
            Object[] newMessage = new Object[((Object[]) message).length - 1];
            System.arraycopy((Object[]) message, 1, newMessage, 0, newMessage.length);
            message = newMessage;
        }
        addMessageComponents(messagePanelContainer,
                gridConstraints,
                message,
                getMaxCharactersPerLineCount(),
                false);
        messagePanelRoot.add(messagePanelWrapper, STRINGS[7]);
        messagePanelRoot.setBackground(messageBackground);
        // This empty border replaces the one set from UIManager above, so the final padding is 18
        // top, 14 left, 24 bottom and 20 right.
        messagePanelRoot.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
        return messagePanelRoot;
    }

    @Override
    protected Container createButtonArea() {
        Object[] buttons = getButtons();
        JPanel buttonContainer = new JPanel();
        buttonContainer.setBorder(UIManager.getBorder(STRINGS[11]));
        // With no buttons the area gets a zero preferred size; outside S40 it is returned empty at
        // once, while on S40 it still gets the layout and the button pass below.
        if (buttons == null || buttons.length == 0) {
            buttonContainer.setPreferredSize(new Dimension(0, 0));
            if (NokiaLookAndFeel.s40Mobile == 0) {
                return buttonContainer;
            }
        }
        // The ZonedLayout gets a 24 by 24 Dimension, null and true, then alignment 0;
        // addLayoutComponent supplies the constraint for each button.
        ZonedLayout buttonLayout = new ZonedLayout(new Dimension(24, 24), null, true);
        buttonLayout.setAlignment(0);
        buttonContainer.setLayout(buttonLayout);

        addButtonComponents(buttonContainer, buttons, getInitialValueIndex());
        buttonContainer.setBackground(buttonBackground);
        return buttonContainer;
    }

    @Override
    protected void addButtonComponents(Container container,
                                       Object[] buttons,
                                       int initialIndex) {
        // On S40 every option, JComponents included, becomes a plain JButton labelled with its
        // toString text, although JComponents still set hasCustomComponents.
        boolean s40 = NokiaLookAndFeel.s40Mobile != 0;
        boolean skipBoundCheck = s40;
        for (int counter = 0; skipBoundCheck || counter < buttons.length; counter++) {
            skipBoundCheck = false;
            Object button = buttons[counter];
            JComponent comp;
            if (button instanceof JComponent && !s40) {
                comp = (JComponent) button;
                hasCustomComponents = true;
            } else {
                if (button instanceof JComponent) {
                    hasCustomComponents = true;
                }
                JButton realButton;
                if (!s40 && button instanceof OptionButton) {
                    realButton = ((OptionButton) button).createButton();
                } else if (!s40 && button instanceof Icon) {
                    realButton = new JButton((Icon) button);
                } else if (!s40 && button instanceof Action) {
                    Action action = (Action) button;
                    realButton = new JButton(action);
                    realButton.putClientProperty(STRINGS[9], action.getValue(STRINGS[10]));
                } else {
                    realButton = new JButton(button.toString());
                }
                // The button's name mirrors its label text, so the button can be found by that
                // name.
                realButton.setName(realButton.getText());
                realButton.setMultiClickThreshhold
                        (UIManager.getInt(STRINGS[8]));
                // The listener from the basic UI is bound to this option's index, so clicking
                // reports that option; buttons built here get it, while custom JComponents added
                // as they are do not.
                ActionListener actionListener =
                        createButtonActionListener(counter);
                if (actionListener != null) {
                    realButton.addActionListener(actionListener);
                }
                comp = realButton;
            }
            addLayoutComponent(container, comp);
            // Only the component at initialIndex becomes initialFocusComponent, and a JButton
            // there is made the default button when it is added to a hierarchy, because it has no
            // root pane while the area is still being built.
            if (counter == initialIndex) {
                initialFocusComponent = comp;
                if (initialFocusComponent instanceof JButton) {
                    ((JButton) initialFocusComponent).addAncestorListener(new AncestorListener() {
                        @Override
                        public void ancestorAdded(AncestorEvent event) {
                            JButton defaultButton = (JButton) event.getComponent();
                            JRootPane rootPane = SwingUtilities.getRootPane(defaultButton);
                            // The button can end up in a hierarchy that has no JRootPane ancestor,
                            // and in that case no default button is set.
                            if (rootPane != null) {
                                rootPane.setDefaultButton(defaultButton);
                            }
                        }

                        @Override
                        public void ancestorRemoved(AncestorEvent event) {
                        }

                        @Override
                        public void ancestorMoved(AncestorEvent event) {
                        }
                    });
                }
            }
        }
    }

    protected void addLayoutComponent(Container container, JComponent comp) {
        // A component whose client property under either table key is Boolean.TRUE is added with
        // the STRINGS[1] constraint, and outside S40 that is its only add; every other component,
        // and on S40 every component, is then added with STRINGS[2].
        if (Boolean.TRUE.equals(comp.getClientProperty(STRINGS[4])) ||
                Boolean.TRUE.equals(comp.getClientProperty(STRINGS[3]))) {
            container.add(comp, STRINGS[1]);
            if (NokiaLookAndFeel.s40Mobile == 0) {
                return;
            }
        }
        container.add(comp, STRINGS[2]);
    }

    @Override
    protected void addIcon(Container container) {
        Icon optionIcon = getIcon();
        if (optionIcon != null) {
            // The icon label is padded 4 pixels above and 14 to the right, and top-aligned so a
            // tall message does not centre it vertically.
            JLabel iconHolder = new JLabel(optionIcon);
            iconHolder.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
            iconHolder.setVerticalAlignment(SwingConstants.TOP);
            container.add(iconHolder, STRINGS[0]);
        }
    }

    @Override
    protected Object[] getButtons() {
        boolean s40 = NokiaLookAndFeel.s40Mobile != 0;
        // Without an installed option pane there is nothing to read, so null is returned, which
        // createButtonArea treats like an empty list.
        if (optionPane != null) {
            Object[] suppliedOptions = optionPane.getOptions();
            // Caller-supplied options are returned as they are; only a null options array leads to
            // the built-in sets chosen by option type.
            if (suppliedOptions == null) {
                int type = optionPane.getOptionType();
                Locale l = optionPane.getLocale();
                // Types 0, 1 and 2 match JOptionPane's YES_NO_OPTION, YES_NO_CANCEL_OPTION and
                // OK_CANCEL_OPTION and get two, three and two buttons, while any other type gets
                // one; every label, mnemonic and icon is looked up in the pane's locale.
                if (type == 0) {
                    OptionButton[] buttons = new OptionButton[2];
                    buttons[0] = new OptionButton
                            (UIManager.getString(STRINGS[22], l),
                            getMnemonic(STRINGS[17], l),
                            UIManager.getIcon(STRINGS[12]));
                    buttons[1] = new OptionButton
                            (UIManager.getString(STRINGS[14], l),
                            getMnemonic(STRINGS[18], l),
                            UIManager.getIcon(STRINGS[15]));
                    // On S40 the type-specific arrays are not returned and control falls through
                    // to the single-button set, so a type 1 pane on S40 also shows one button.
                    if (!s40) {
                        return buttons;
                    }
                }
                if (type == 1) {
                    OptionButton[] buttons = new OptionButton[3];
                    buttons[0] = new OptionButton
                            (UIManager.getString(STRINGS[31], l),
                            getMnemonic(STRINGS[30], l),
                            UIManager.getIcon(STRINGS[33]));
                    buttons[1] = new OptionButton
                            (UIManager.getString(STRINGS[34], l),
                            getMnemonic(STRINGS[13], l),
                            UIManager.getIcon(STRINGS[32]));
                    buttons[2] = new OptionButton
                            (UIManager.getString(STRINGS[16], l),
                            getMnemonic(STRINGS[35], l),
                            UIManager.getIcon(STRINGS[24]));
                    if (!s40) {
                        return buttons;
                    }
                }
                if (type == 2) {
                    OptionButton[] buttons = new OptionButton[2];
                    buttons[0] = new OptionButton
                            (UIManager.getString(STRINGS[21], l),
                            getMnemonic(STRINGS[23], l),
                            UIManager.getIcon(STRINGS[28]));
                    buttons[1] = new OptionButton
                            (UIManager.getString(STRINGS[25], l),
                            getMnemonic(STRINGS[27], l),
                            UIManager.getIcon(STRINGS[19]));
                    if (!s40) {
                        return buttons;
                    }
                }
                OptionButton[] buttons = new OptionButton[1];
                buttons[0] = new OptionButton
                        (UIManager.getString(STRINGS[26], l),
                        getMnemonic(STRINGS[20], l),
                        UIManager.getIcon(STRINGS[29]));
                return buttons;
            }
            return suppliedOptions;
        }
        return null;
    }

    private int getMnemonic(String key, Locale l) {
        // The mnemonic is stored as a decimal string, so "78" gives 78; a missing entry or text
        // that does not parse gives 0, which createButton treats as no mnemonic.
        String value = (String) UIManager.get(key, l);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * Holds one built-in button's label, mnemonic and icon until addButtonComponents calls
     * createButton.
     */
    private static class OptionButton {
        private String text;
        private int mnemonic;
        private Icon icon;

        OptionButton(String text, int mnemonic, Icon icon) {
            this.text = text;
            this.mnemonic = mnemonic;
            this.icon = icon;
        }

        JButton createButton() {
            JButton button = new JButton(text);
            if (icon != null) {
                button.setIcon(icon);
            }
            if (mnemonic != 0) {
                button.setMnemonic(mnemonic);
            }
            return button;
        }
    }

    /**
     * Each pane gets its own delegate, because the cached colors are per-install state.
     */
    public static ComponentUI createUI(JComponent x) {
        return new NokiaOptionPaneUI();
    }

    static {
        // All 38 slots are filled before STRINGS is assigned, and every index read in this class
        // is at most 37.
        String[] t = new String[38];
        // each entry is stored XOR-encoded with a five-value key
        for (int i0 = 0; i0 < t.length; i0++) {
            String s1 = "";
            char[] ca = s1.toCharArray();
            for (int i = 0; i < ca.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 57;
                        break;
                }
                ca[i] = (char) (ca[i] ^ key);
            }
            // Interning makes equal keys share a single String instance.
            t[i0] = new String(ca).intern();
        }
        STRINGS = t;
    }

}
