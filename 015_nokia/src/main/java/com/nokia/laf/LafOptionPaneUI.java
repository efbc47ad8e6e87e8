/*
 * Supplies a Swing option-pane UI that restyles and re-lays-out the dialog built by
 * BasicOptionPaneUI. installDefaults reads two colours from UIManager, and createMessageArea and
 * createButtonArea then apply them to the panels they build, so those areas rely on
 * installDefaults having run first. Buttons come from getButtons, which either returns the pane's
 * own options or builds OptionButton descriptors from localized UIManager text, mnemonics and
 * icons. addButtonComponents turns each entry into a component, wires its action listener and
 * makes the initial-value button the root pane's default. UIManager keys and layout constraints
 * are read by index from one shared static table of decoded strings.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.GroupFlowLayout;

/**
 * Instances hold per-installation colour state, so createUI hands out a new one per component
 * rather than a shared instance.
 */
public class LafOptionPaneUI extends BasicOptionPaneUI {

    /**
     * Set by installDefaults and cleared by uninstallDefaults; while null, setBackground(null)
     * makes the panel fall back to its parent's background.
     */
    private Color buttonAreaBackground;
    private Color messageAreaBackground;
    /**
     * Decoded once in the static initializer and read by fixed index throughout the class, so
     * reordering entries changes which key or constraint each call uses.
     */
    private static final String[] STRINGS;
    protected final static Dimension EMPTY_SIZE;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Decoding goes element by element, so the table keeps the encoded array's length and
        // index order.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        EMPTY_SIZE = new Dimension(0, 0);
    }

    // Reverses the XOR encoding of the stored strings (5-character repeating key).
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo five; for example character 7 gives 7 % 5 = 2
            // and is XORed with 1, while character 5 wraps back to key 9.
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public LafOptionPaneUI() {
    }

    /**
     * The component argument is ignored; every call returns a fresh instance because the UI keeps
     * colours per installation.
     */
    public static ComponentUI createUI(JComponent c) {
        return new LafOptionPaneUI();
    }

    public void installDefaults() {
        super.installDefaults();
        // Read after the superclass defaults are installed; the area builders only apply these
        // values and do not fetch them.
        messageAreaBackground = UIManager.getColor(STRINGS[3]);
        buttonAreaBackground = UIManager.getColor(STRINGS[2]);
    }

    public void uninstallDefaults() {
        super.uninstallDefaults();
        // Clearing drops the colours so a later reinstall reads them again from UIManager.
        messageAreaBackground = null;
        buttonAreaBackground = null;
    }

    protected Container createMessageArea() {
        JPanel messagePanel = new JPanel();
        messagePanel.setBorder(UIManager.getBorder(STRINGS[36]));
        messagePanel.setLayout(new BorderLayout());
        Container container = new JPanel();
        JPanel messageHolder = new JPanel();
        messageHolder.setLayout(new BorderLayout());
        messageHolder.add(container, STRINGS[37]);
        container.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        Object message = getMessage();
        // When the message is an array with more than one element and a String first entry, that
        // entry is dropped before layout; e.g. {"Title", label, field} lays out only label and
        // field, while a one-element array or one starting with a component is kept whole.
        if (message instanceof Object[]) {
            Object messageObjects[] = (Object[]) message;
            if (messageObjects.length > 1 && (messageObjects[0] instanceof String)) {
                Object messageList[] = new Object[messageObjects.length - 1];
                System.arraycopy(messageObjects, 1, messageList, 0, messageList.length);
                message = messageList;
            }
        }
        // Components start at grid row 0 with a 4-pixel left inset, wrapped at the superclass's
        // per-line character limit, and are passed as not internally created.
        addMessageComponents(container, gridBagConstraints, message, getMaxCharactersPerLineCount(), false);
        messagePanel.add(messageHolder, STRINGS[35]);
        messagePanel.setBackground(messageAreaBackground);
        // This empty border replaces the UIManager border set when the panel was created, so only
        // the fixed 18/14/24/20 margins remain.
        messagePanel.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
        return messagePanel;
    }

    protected Container createButtonArea() {
        Object buttons[] = getButtons();
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(UIManager.getBorder(STRINGS[1]));
        // With no buttons the panel gets a zero preferred size so it takes no space, and while
        // abortFlag is zero it is returned without a layout or background.
        if (buttons == null || buttons.length == 0) {
            buttonPanel.setPreferredSize(new Dimension(0, 0));
            if (!(NokiaLookAndFeel.abortFlag != 0)) {
                return buttonPanel;
            }
        }
        // Button placement is left to GroupFlowLayout, built with a 24 by 24 dimension, a null
        // second argument and true, then set to alignment 0; the constraint strings used in
        // addButtonComponent are read by this layout.
        GroupFlowLayout layout = new GroupFlowLayout(new Dimension(24, 24), null, true);
        layout.setAlignment(0);
        buttonPanel.setLayout(layout);
        addButtonComponents(buttonPanel, buttons, getInitialValueIndex());
        buttonPanel.setBackground(buttonAreaBackground);
        return buttonPanel;
    }

    /**
     * Converts entries in order: an existing JComponent is used as is and marks the pane as having
     * custom components; otherwise a JButton is built from an OptionButton, an Icon, an Action or,
     * last, the entry's toString text.
     */
    protected void addButtonComponents(Container container, Object buttons[], int initialIndex) {
        boolean glue = (NokiaLookAndFeel.abortFlag != 0);
        for (int counter = 0; counter < buttons.length; counter++) {
            Object button = buttons[counter];
            JComponent buttonComp = null;
            if (button instanceof JComponent) {
                buttonComp = (JComponent) button;
                hasCustomComponents = true;
            }
            if (buttonComp == null || glue) {
                JButton jButtonComp = null;
                if (button instanceof OptionButton) {
                    jButtonComp = ((OptionButton) button).createButton();
                }
                if ((jButtonComp == null || glue) && button instanceof Icon) {
                    jButtonComp = new JButton((Icon) button);
                }
                if ((jButtonComp == null || glue) && button instanceof Action) {
                    Action a = (Action) button;
                    jButtonComp = new JButton(a);
                    // Copies a value from the Action onto the button as a client property, with
                    // both keys taken from the table.
                    jButtonComp.putClientProperty(STRINGS[33], a.getValue(STRINGS[34]));
                }
                if (jButtonComp == null || glue) {
                    jButtonComp = new JButton(button.toString());
                }

                jButtonComp.setName(jButtonComp.getText());
                // UIManager.getInt yields 0 when the key is absent, which applies no multi-click
                // filtering.
                jButtonComp.setMultiClickThreshhold(UIManager.getInt(STRINGS[32]));
                // The listener is created for this entry's position, so a click is tied to index
                // counter in the options array.
                ActionListener buttonListener = createButtonActionListener(counter);
                if (buttonListener != null) {
                    jButtonComp.addActionListener(buttonListener);
                }
                buttonComp = jButtonComp;
            }
            addButtonComponent(container, buttonComp);
            // Only the entry at initialIndex becomes the initial focus component; a JButton there
            // is made the default button only once it joins a window hierarchy, because no root
            // pane exists while the panel is still being built.
            if (counter == initialIndex) {
                initialFocusComponent = buttonComp;
                if (initialFocusComponent instanceof JButton) {
                    ((JButton) initialFocusComponent).addAncestorListener(new AncestorListener() {

                        public void ancestorAdded(AncestorEvent ancestorevent) {
                            JButton button = (JButton) ancestorevent.getComponent();
                            JRootPane pane = SwingUtilities.getRootPane(button);
                            // With no enclosing root pane the default button is left unchanged.
                            if (pane != null) {
                                pane.setDefaultButton(button);
                            }
                        }

                        public void ancestorRemoved(AncestorEvent ancestorevent) {
                        }

                        public void ancestorMoved(AncestorEvent ancestorevent) {
                        }
                    });
                }
            }
            if (glue) {
                break;
            }
        }
    }

    /**
     * Components whose client property under either of two table keys is Boolean.TRUE are added
     * under one constraint string, and all others under another; Boolean.TRUE.equals also treats
     * an unset (null) or non-Boolean property as not set.
     */
    protected void addButtonComponent(Container container, JComponent component) {
        if (Boolean.TRUE.equals(component.getClientProperty(STRINGS[31]))
                || Boolean.TRUE.equals(component.getClientProperty(STRINGS[29]))) {
            container.add(component, STRINGS[30]);
            if (!(NokiaLookAndFeel.abortFlag != 0)) {
                return;
            }
        }
        container.add(component, STRINGS[28]);
    }

    /**
     * A null icon adds nothing; otherwise the label is top-aligned with a 4-pixel top and 14-pixel
     * right margin.
     */
    protected void addIcon(Container container) {
        Icon icon = getIcon();
        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
            iconLabel.setVerticalAlignment(SwingConstants.TOP);
            container.add(iconLabel, STRINGS[0]);
        }
    }

    /**
     * With abortFlag zero: returns the pane's own options when it has any, otherwise default
     * OptionButtons by option type, two for YES_NO, three for YES_NO_CANCEL, two for OK_CANCEL and
     * one for any other type; returns null when no option pane is installed.
     */
    protected Object[] getButtons() {
        boolean glue = (NokiaLookAndFeel.abortFlag != 0);
        if (optionPane != null) {
            Object suppliedOptions[] = optionPane.getOptions();
            if (suppliedOptions == null) {
                int type = optionPane.getOptionType();
                // Text and mnemonic for each default button are looked up for the pane's locale,
                // and icons without one.
                Locale locale = optionPane.getLocale();
                if (type == JOptionPane.YES_NO_OPTION) {
                    Object buttons[] = {
                        new OptionButton(UIManager.getString(STRINGS[20], locale), lookupMnemonic(STRINGS[21], locale), UIManager.getIcon(STRINGS[18])), new OptionButton(UIManager.getString(STRINGS[17], locale), lookupMnemonic(STRINGS[7], locale), UIManager.getIcon(STRINGS[12]))
                    };
                if(!glue) return buttons;
                }
                if (type == JOptionPane.YES_NO_CANCEL_OPTION) {
                    Object buttons[] = {
                        new OptionButton(UIManager.getString(STRINGS[23], locale), lookupMnemonic(STRINGS[13], locale), UIManager.getIcon(STRINGS[9])), new OptionButton(UIManager.getString(STRINGS[22], locale), lookupMnemonic(STRINGS[14], locale), UIManager.getIcon(STRINGS[16])), new OptionButton(UIManager.getString(STRINGS[27], locale), lookupMnemonic(STRINGS[11], locale), UIManager.getIcon(STRINGS[15]))
                    };
                if(!glue) return buttons;
                }
                if (type == JOptionPane.OK_CANCEL_OPTION) {
                    Object buttons[] = {
                        new OptionButton(UIManager.getString(STRINGS[6], locale), lookupMnemonic(STRINGS[24], locale), UIManager.getIcon(STRINGS[26])), new OptionButton(UIManager.getString(STRINGS[19], locale), lookupMnemonic(STRINGS[10], locale), UIManager.getIcon(STRINGS[4]))
                    };
                if(!glue) return buttons;
                }
                {
                    // Any other option type, such as DEFAULT_OPTION, ends here with a single
                    // button.
                    Object buttons[] = {
                        new OptionButton(UIManager.getString(STRINGS[25], locale), lookupMnemonic(STRINGS[5], locale), UIManager.getIcon(STRINGS[8]))
                    };
                return buttons;
                }
            } else {
                return suppliedOptions;
            }
        } else {
            return null;
        }
    }

    /**
     * Parses a locale-specific string as a key code; a missing or non-numeric value gives 0, e.g.
     * "78" yields 78 and "N" yields 0, and the cast expects the stored value to be a String.
     */
    private int lookupMnemonic(String property, Locale l) {
        String s = (String) UIManager.get(property, l);
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException numberformatexception) {
            return 0;
        }
    }

    /**
     * Holds a default button's text, mnemonic and icon until addButtonComponents calls
     * createButton to build a new JButton from them.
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
            JButton b = new JButton(text);
            if (icon != null) {
                b.setIcon(icon);
            }
            // Zero is the "no mnemonic" result of lookupMnemonic, so it is not applied.
            if (mnemonic != 0) {
                b.setMnemonic(mnemonic);
            }
            return b;
        }
    }
}
