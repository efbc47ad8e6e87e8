/*
 * Supplies a Swing look-and-feel delegate for JOptionPane that builds the message panel and button
 * bar with its own colors, padding and layout. installDefaults reads two background colors from
 * UIManager, the message area and button area paint them behind their panels, and
 * uninstallDefaults clears them again. getButtons either passes the pane's own options through or
 * builds ButtonSpec entries from locale-specific UIManager text, mnemonic and icon entries.
 * addButtonComponents then turns each entry into a component, wires it to the pane and picks the
 * initial focus and default button. Every UIManager key, layout constraint and client-property
 * name used here is read by index from a static table of 38 strings, filled once when the class
 * loads.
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.ButtonBarLayout;

public class NokiaOptionPaneUI extends BasicOptionPaneUI {

    /**
     * Background for the message panel, read from UIManager in installDefaults; it stays null
     * until then and again after uninstallDefaults.
     */
    private Color messageBackground;
    private Color buttonBackground;
    protected static final Dimension zeroSize = new Dimension(0, 0);
    /**
     * Lookup table shared by all instances; each use below picks its entry by a fixed index, so
     * the table size and the order of its entries must stay in step with those indexes.
     */
    private static final String[] strings;
    
    public NokiaOptionPaneUI() {
    	super();
    }
    /**
     * Returns a new delegate per component because each instance keeps per-pane state: the two
     * colors and the initial focus component.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new NokiaOptionPaneUI();
    }
    
    @Override
    public void installDefaults() {
        super.installDefaults();
        // BasicOptionPaneUI installs defaults before it builds the message and button areas, so
        // both colors are already set when createMessageArea and createButtonArea read them.
        messageBackground = UIManager.getColor(NokiaOptionPaneUI.strings[0]);
        buttonBackground = UIManager.getColor(NokiaOptionPaneUI.strings[1]);
    }
    
    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        // Dropping the colors lets a later installDefaults pick up the current theme values
        // instead of stale ones.
        messageBackground = null;
        buttonBackground = null;
    }
    
    @Override
    protected Container createMessageArea() {
        final JPanel top = new JPanel();
        top.setBorder(UIManager.getBorder(NokiaOptionPaneUI.strings[31]));
        top.setLayout(new BorderLayout());
        final JPanel body = new JPanel();
        final JPanel messageWrapper = new JPanel();
        messageWrapper.setLayout(new BorderLayout());
        messageWrapper.add(body, NokiaOptionPaneUI.strings[32]);
        body.setLayout(new GridBagLayout());
        // gridwidth 0 is GridBagConstraints.REMAINDER, so each message row takes the full width,
        // and anchor 21 is LINE_START, so rows align to the leading edge with a 4-pixel left
        // inset.
        final GridBagConstraints cons = new GridBagConstraints();
        cons.gridy = 0;
        cons.gridx = 0;
        cons.gridwidth = 0;
        cons.gridheight = 1;
        cons.anchor = 21;
        cons.insets = new Insets(0, 4, 0, 0);
        // Example of the trim below: an array of a String followed by two components becomes just
        // the two components, while a one-element array is passed on unchanged.
        Object msg = this.getMessage();
        // A message array that starts with a string is shown without that first entry
        if (msg instanceof Object[]) {
            final Object[] msgs = (Object[])msg;
            if (msgs.length > 1 && msgs[0] instanceof String) {
                final Object[] tmp = new Object[msgs.length - 1];
                System.arraycopy(msgs, 1, tmp, 0, tmp.length);
                msg = tmp;
            }
        }
        // The false argument marks the message as supplied by the caller rather than created
        // internally by the delegate.
        this.addMessageComponents(body, cons, msg, this.getMaxCharactersPerLineCount(), false);
        top.add(messageWrapper, NokiaOptionPaneUI.strings[33]);
        top.setBackground(this.messageBackground);
        // Replaces the border set at creation with fixed padding of 18 top, 14 left, 24 bottom and
        // 20 right pixels.
        top.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
        return top;
    }
    
    @Override
    protected Container createButtonArea() {
        final Object[] buttons = this.getButtons();
        final JPanel bottom = new JPanel();
        bottom.setBorder(UIManager.getBorder(NokiaOptionPaneUI.strings[2]));
        // With no buttons the panel is still returned but has a zero preferred size, so it takes
        // no room in the dialog.
        if (buttons == null || buttons.length == 0) {
            bottom.setPreferredSize(new Dimension(0, 0));
            return bottom;
        }
        // ButtonBarLayout comes from the widgets package; its first argument is a 24 by 24
        // Dimension.
        ButtonBarLayout layout = new ButtonBarLayout(new Dimension(24, 24), null, true);
        layout.setAlignment(0);
        bottom.setLayout(layout);
        this.addButtonComponents(bottom, buttons, this.getInitialValueIndex());
        bottom.setBackground(this.buttonBackground);
        return bottom;
    }
    
    @Override
    protected void addButtonComponents(final Container container, final Object[] buttons, final int initialIndex) {
        // Each entry becomes one component in array order, so the button's position in the bar
        // matches its index in the options array.
        for (int counter = 0; counter < buttons.length; ++counter) {
            final Object button = buttons[counter];
            JComponent component;
            if (button instanceof JComponent) {
                component = (JComponent)button;
                // A caller-supplied component is added as it stands: it gets no listener here, so
                // it must report its own value to the pane.
                hasCustomComponents = true;
            } else {
                JButton newButton;
                if (button instanceof ButtonSpec) {
                    newButton = ((ButtonSpec)button).createButton();
                } else if (button instanceof Icon) {
                    newButton = new JButton((Icon)button);
                } else if (button instanceof Action) {
                    final Action action = (Action)button;
                    newButton = new JButton(action);
                    // Copies one of the action's values into a client property on the button so it
                    // can be read from the button later.
                    newButton.putClientProperty(NokiaOptionPaneUI.strings[29], action.getValue(NokiaOptionPaneUI.strings[28]));
                } else {
                    newButton = new JButton(button.toString());
                }
                newButton.setName(newButton.getText());
                // The threshold from UIManager makes clicks that come faster than that interval
                // count as one, so a quick double click cannot fire the option twice.
                newButton.setMultiClickThreshhold(UIManager.getInt(NokiaOptionPaneUI.strings[30]));
                // The listener is bound to this entry's index, so choosing the button sets the
                // pane's value to the option at that position.
                final ActionListener al = this.createButtonActionListener(counter);
                if (al != null) {
                    newButton.addActionListener(al);
                }
                component = newButton;
            }
            this.addToContainer(container, component);
            // initialIndex comes from getInitialValueIndex; if it matches no index, no initial
            // focus component is set here.
            if (counter == initialIndex) {
                this.initialFocusComponent = component;
                if (this.initialFocusComponent instanceof JButton) {
                    // Makes the initial button the default button once it is shown in a root pane
                    ((JButton)this.initialFocusComponent).addAncestorListener(new AncestorListener() {
                        public void ancestorAdded(final AncestorEvent event) {
                            final JButton button = (JButton)event.getComponent();
                            // The root pane can still be null when the button is added to a
                            // hierarchy that has no JRootPane yet; then no default button is set.
                            final JRootPane rp = SwingUtilities.getRootPane(button);
                            if (rp != null) {
                                rp.setDefaultButton(button);
                            }
                        }
                        
                        public void ancestorRemoved(final AncestorEvent event) {
                        }
                        
                        public void ancestorMoved(final AncestorEvent event) {
                        }
                    });
                }
            }
        }
    }
    
    /**
     * Places one button component in the button bar, choosing one of two layout constraints from
     * its client properties.
     */
    protected void addToContainer(final Container container, final JComponent b) {
        // Components flagged by either client property use a different layout constraint
        if (Boolean.TRUE.equals(b.getClientProperty(NokiaOptionPaneUI.strings[35]))
                || Boolean.TRUE.equals(b.getClientProperty(NokiaOptionPaneUI.strings[34]))) {
            container.add(b, NokiaOptionPaneUI.strings[36]);
            return;
        }
        container.add(b, NokiaOptionPaneUI.strings[37]);
    }
    
    @Override
    protected void addIcon(final Container top) {
        final Icon sideIcon = this.getIcon();
        if (sideIcon != null) {
            final JLabel iconLabel = new JLabel(sideIcon);
            iconLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
            // Vertical alignment 1 is SwingConstants.TOP, so the icon lines up with the first line
            // of the message rather than its middle.
            iconLabel.setVerticalAlignment(1);
            top.add(iconLabel, NokiaOptionPaneUI.strings[27]);
        }
    }
    
    @Override
    protected Object[] getButtons() {
        // Returns null only when no option pane is installed; createButtonArea treats null the
        // same as an empty array.
        if (optionPane != null) {
            final Object[] options = optionPane.getOptions();
            // Caller-supplied options win; the built-in buttons below are created only when the
            // pane has no options of its own.
            if (options == null) {
                final int optionType = optionPane.getOptionType();
                final Locale locale = optionPane.getLocale();
                // Types 0, 1 and 2 are JOptionPane's YES_NO_OPTION, YES_NO_CANCEL_OPTION and
                // OK_CANCEL_OPTION, giving two, three and two buttons; any other type, such as
                // DEFAULT_OPTION (-1), falls through to a single button.
                if (optionType == 0) {
                    final ButtonSpec[] buttons = new ButtonSpec[] { new ButtonSpec(UIManager.getString(NokiaOptionPaneUI.strings[20], locale), this.getMnemonic(NokiaOptionPaneUI.strings[7], locale), UIManager.getIcon(NokiaOptionPaneUI.strings[17])), new ButtonSpec(UIManager.getString(NokiaOptionPaneUI.strings[21], locale), this.getMnemonic(NokiaOptionPaneUI.strings[24], locale), UIManager.getIcon(NokiaOptionPaneUI.strings[3])) };
                    return buttons;
                }
                if (optionType == 1) {
                    final ButtonSpec[] buttons2 = new ButtonSpec[3];
                    buttons2[0] = new ButtonSpec(UIManager.getString(NokiaOptionPaneUI.strings[14], locale), this.getMnemonic(NokiaOptionPaneUI.strings[23], locale), UIManager.getIcon(NokiaOptionPaneUI.strings[18]));
                    buttons2[1] = new ButtonSpec(UIManager.getString(NokiaOptionPaneUI.strings[15], locale), this.getMnemonic(NokiaOptionPaneUI.strings[11], locale), UIManager.getIcon(NokiaOptionPaneUI.strings[12]));
                    buttons2[2] = new ButtonSpec(UIManager.getString(NokiaOptionPaneUI.strings[10], locale), this.getMnemonic(NokiaOptionPaneUI.strings[5], locale), UIManager.getIcon(NokiaOptionPaneUI.strings[22]));
                    return buttons2;
                }
                if (optionType == 2) {
                    final ButtonSpec[] buttons3 = new ButtonSpec[2];
                    buttons3[0] = new ButtonSpec(UIManager.getString(NokiaOptionPaneUI.strings[26], locale), this.getMnemonic(NokiaOptionPaneUI.strings[8], locale), UIManager.getIcon(NokiaOptionPaneUI.strings[6]));
                    buttons3[1] = new ButtonSpec(UIManager.getString(NokiaOptionPaneUI.strings[9], locale), this.getMnemonic(NokiaOptionPaneUI.strings[19], locale), UIManager.getIcon(NokiaOptionPaneUI.strings[16]));
                    return buttons3;
                }
                final ButtonSpec[] buttons4 = new ButtonSpec[1];
                buttons4[0] = new ButtonSpec(UIManager.getString(NokiaOptionPaneUI.strings[25], locale), this.getMnemonic(NokiaOptionPaneUI.strings[13], locale), UIManager.getIcon(NokiaOptionPaneUI.strings[4]));
                return buttons4;
            }
            return options;
        }
        return null;
    }

    /**
     * Reads a mnemonic stored as text under a locale-specific key; 0 stands for no mnemonic, which
     * ButtonSpec.createButton skips.
     */
    private int getMnemonic(final String key, final Locale l) {
        final String value = (String) UIManager.get(key, l);
        if (value == null) {
            return 0;
        }
        try {
            // Example: a stored value of "89" gives key code 89, while a non-numeric value such as
            // "Y" throws here and yields 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException ex2) {
            return 0;
        }
    }
    
    /**
     * Holds the text, mnemonic and icon of a built-in button so getButtons can describe buttons
     * without creating them; addButtonComponents creates the real JButton later.
     */
    private static class ButtonSpec
    {
        private String text;
        private int mnemonic;
        private Icon icon;
        
        ButtonSpec(final String text, final int mnemonic, final Icon icon) {
            this.text = text;
            this.mnemonic = mnemonic;
            this.icon = icon;
        }
        
        JButton createButton() {
            final JButton b = new JButton(this.text);
            if (this.icon != null) {
                b.setIcon(this.icon);
            }
            // A mnemonic of 0 comes from getMnemonic when the value is missing or unreadable, and
            // leaves the button without a keyboard shortcut.
            if (this.mnemonic != 0) {
                b.setMnemonic(this.mnemonic);
            }
            return b;
        }
    }

    static {
        // Builds the shared table once at class load, one entry per index used above.
        final String[] table = new String[38];
        for (int entry = 0; entry < table.length; entry++) {
            final char[] chars = "".toCharArray();
            int index = 0;
            // Each character is XORed with a repeating five-value key
            do {
                int key;
                switch (index % 5) {
                    case 0: {
                        key = 45;
                        break;
                    }
                    case 1: {
                        key = 54;
                        break;
                    }
                    case 2: {
                        key = 72;
                        break;
                    }
                    case 3: {
                        key = 2;
                        break;
                    }
                    default: {
                        key = 66;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance for all later lookups.
            table[entry] = new String(chars).intern();
        }
        strings = table;
    }
}
