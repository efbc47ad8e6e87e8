/*
 * A Swing look-and-feel delegate for JOptionPane built on BasicOptionPaneUI, which replaces how
 * the message area and the button area are assembled. installDefaults caches two background colors
 * from UIManager, and the two area builders later apply them. Buttons come from the pane's own
 * options or, if it has none, from a default set chosen by option type, each with localized text,
 * mnemonic and icon. The button at the initial-value index becomes the root pane's default button
 * once it is placed in a window. Every UIManager key and layout constraint is read by index from
 * the static STRINGS table.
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
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.SectionedFlowLayout;

public class NokiaOptionPaneUI extends BasicOptionPaneUI {

    /**
     * Set in installDefaults and cleared in uninstallDefaults; createButtonArea applies it only
     * when there is at least one button.
     */
    private Color buttonAreaBackground;
    /**
     * Applied to the outer message panel by createMessageArea; null after uninstallDefaults.
     */
    private Color messageAreaBackground;

    /**
     * Filled once when the class loads, one entry per encoded source entry; callers use fixed
     * indexes, so the entry order must not change.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // Decodes one entry of the XOR-encoded string table
    private static String decode(String text) {
        // Each character is combined with one of five keys chosen by its position modulo 5, so the
        // key sequence repeats every five characters; the result is interned so equal keys share
        // one instance.
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            // For example, index 7 gives 7 % 5 = 2 and uses the case 2 key, the same key as index
            // 2.
            switch (index % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }


    public NokiaOptionPaneUI() {
    }

    /**
     * Returns a new delegate for each pane, because the delegate keeps per-pane state in its color
     * fields.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NokiaOptionPaneUI();
    }


    public void installDefaults() {
        // The superclass defaults are installed first, then this delegate's two colors are looked
        // up.
        super.installDefaults();
        messageAreaBackground = UIManager.getColor(STRINGS[33]);
        buttonAreaBackground = UIManager.getColor(STRINGS[32]);
    }


    public void uninstallDefaults() {
        super.uninstallDefaults();
        messageAreaBackground = null;
        buttonAreaBackground = null;
    }


    protected Container createMessageArea() {
        // The message panel is nested three deep: a GridBag body, inside a BorderLayout bodyPane,
        // inside the outer mainPane.
        JPanel mainPane = new JPanel();
        Border border1 = UIManager.getBorder(STRINGS[4]);
        mainPane.setBorder(border1);
        mainPane.setLayout(new BorderLayout());

        /* Fill the body. */
        JPanel body = new JPanel();
        JPanel bodyPane = new JPanel();
        bodyPane.setLayout(new BorderLayout());
        bodyPane.add(body, STRINGS[3]);
        body.setLayout(new GridBagLayout());

        // The constraints start at row 0, column 0, spanning the remaining columns and one row;
        // the same object is passed to addMessageComponents to place the message parts.
        GridBagConstraints  cons = new GridBagConstraints();
        cons.gridy = 0;
        cons.gridx = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;

        cons.anchor = GridBagConstraints.LINE_START;
        // The 4-pixel left inset indents every message component from the body edge.
        cons.insets = new Insets(0,4,0,0);

        Object message = getMessage();
        if (message instanceof Object[]) {
            // a leading String of a message array is not shown
            Object[] array = (Object[])message;
            // For example, {"Title", label, field} becomes {label, field}, while a one-element
            // {"Text"} is left whole, as is any array whose first element is not a String.
            if (array.length > 1 && array[0] instanceof String) {
                Object[] tmp = new Object[array.length - 1];
                System.arraycopy(array, 1, tmp, 0, tmp.length);
                message = tmp;
            }
        }
        // Wrapping uses the pane's maximum characters per line; false marks the message as
        // supplied by the pane rather than created internally.
        addMessageComponents(body, cons, message,
                getMaxCharactersPerLineCount(), false);

        mainPane.add(bodyPane, STRINGS[5]);

        mainPane.setBackground( messageAreaBackground );
        // This empty border, 18 top, 14 left, 24 bottom and 20 right pixels, is the border the
        // returned panel ends up with.
        mainPane.setBorder( BorderFactory.createEmptyBorder(18,14,24,20) );

        return mainPane;
    }


    protected static final Dimension emptySize = new Dimension(0, 0);

    protected Container createButtonArea() {

        Object[] opts = getButtons();
        JPanel bottom = new JPanel();
        Border border = UIManager.getBorder(STRINGS[7]);
        bottom.setBorder(border);

        //no buttons -> no space for them
        if (opts == null || opts.length == 0) {
            bottom.setPreferredSize(new Dimension(0, 0));
            return bottom;
        } else {
            //layout for the buttons
            SectionedFlowLayout layout = new SectionedFlowLayout(
                    new Dimension(24,24),
                    null,
                    true);
            layout.setAlignment(0);
            bottom.setLayout(layout);
            // The initial-value index tells addButtonComponents which created component gets
            // initial focus and default-button status.
            addButtonComponents(bottom, opts, getInitialValueIndex());
        }
        bottom.setBackground( buttonAreaBackground );

        return bottom;
    }


    protected void addButtonComponents(Container container, Object[] buttons,
                                       int initialIndex) {
        // Each option becomes one component in array order, so the counter is both the option
        // index and the index passed to the action listener.
        for (int counter = 0; counter < buttons.length; counter++) {
            JComponent result = null;
            Object button = buttons[counter];
            if (button instanceof JComponent) {
                result = (JComponent) button;
                // A caller-supplied component is added as is, gets no listener, and sets the
                // inherited custom-components flag.
                hasCustomComponents = true;
            } else {
                JButton jButton = null;
                if (button instanceof OptionButton) {
                    jButton = ((OptionButton)button).createButton();
                }
                else if (button instanceof Icon) {
                    jButton = new JButton((Icon)button);
                }
                else if (button instanceof Action) {
                    Action a = (Action)button;
                    jButton = new JButton(a);
                    // A value taken from the Action is copied onto the button as a client
                    // property.
                    jButton.putClientProperty(STRINGS[2],
                            a.getValue(STRINGS[0]));
                }
                else {
                    jButton = new JButton(button.toString());
                }
                result = jButton;

                // The component name follows the button text, which is null for a button built
                // from an Icon alone.
                jButton.setName(jButton.getText());

                // UIManager.getInt gives 0 when the key holds no Integer.
                jButton.setMultiClickThreshhold(UIManager.getInt(STRINGS[1]));
                // The listener is bound to this option's index so a click reports which option was
                // chosen; a null listener is skipped.
                ActionListener listener = createButtonActionListener(counter);

                if (listener != null) {
                    jButton.addActionListener(listener);
                }
            }

            addComponentToArea(container, result);

            // Only the option whose index matches initialIndex gets focus; a negative index
            // matches none.
            if (counter == initialIndex) {
                initialFocusComponent = result;
                if(initialFocusComponent instanceof JButton) {
                    ((JButton)initialFocusComponent).addAncestorListener( new AncestorListener() {

                        public void ancestorAdded(AncestorEvent event) {
                            JButton button = (JButton)event.getComponent();
                            JRootPane rPane = SwingUtilities.getRootPane(button);
                            if (rPane != null) {
                                rPane.setDefaultButton(button);
                            }
                        }

                        public void ancestorMoved(AncestorEvent event)
                        {
                        }
                        public void ancestorRemoved(AncestorEvent event)
                        {
                        }

                    });
                }
            }
        }
    }


    protected void addComponentToArea(Container addedComponent, JComponent component) {

        // A component whose client property at either of two keys is Boolean.TRUE is added under
        // one constraint; any other value, or none, gives the other constraint.
        if (Boolean.TRUE.equals(component.getClientProperty(STRINGS[37]))
                || Boolean.TRUE.equals(component.getClientProperty( STRINGS[34] ))) {
            addedComponent.add(component, STRINGS[35]);
        }
        else addedComponent.add(component, STRINGS[36]);
    }


    protected void addIcon(Container top) {
        // Without an icon nothing is added to the container.
        Icon sideIcon = getIcon();
        if (sideIcon != null) {
            JLabel iconLabel = new JLabel(sideIcon);
            // The 4-pixel top padding lines the icon up with the message, and the 14-pixel right
            // padding keeps it apart from the text.
            iconLabel.setBorder(BorderFactory.createEmptyBorder(4,0,0,14));
            iconLabel.setVerticalAlignment(SwingConstants.TOP);
            top.add(iconLabel, STRINGS[6]);
        }
    }


    // creates default value of buttons depending on optionType
    // values what are displayed for buttons are stored in UIDefaults
    protected Object[] getButtons() {
        Object[] buttons;

        // With no pane installed there is nothing to read, so null is returned, and
        // createButtonArea treats that as no buttons.
        if(optionPane == null) {
            return null;
        }

        buttons = optionPane.getOptions();
        // Options set on the pane win; defaults are built only when it has none.
        if (buttons == null) {
            int type = optionPane.getOptionType();

            Locale l = optionPane.getLocale();

            if (type == JOptionPane.OK_CANCEL_OPTION) {
                buttons = new OptionButton[2];
                buttons[0] = new OptionButton(UIManager.getString(STRINGS[15], l),
                getMnemonic(STRINGS[30], l), UIManager.getIcon(STRINGS[22]));
                buttons[1] = new OptionButton(UIManager.getString(STRINGS[26], l),
                getMnemonic(STRINGS[25], l), UIManager.getIcon(STRINGS[24]));
            } else if (type == JOptionPane.YES_NO_CANCEL_OPTION) {
                buttons = new OptionButton[3];
                buttons[0] = new OptionButton(UIManager.getString(STRINGS[21], l),
                getMnemonic(STRINGS[29], l), UIManager.getIcon(STRINGS[31]));
                buttons[1] = new OptionButton(UIManager.getString(STRINGS[20], l),
                getMnemonic(STRINGS[8], l), UIManager.getIcon(STRINGS[27]));
                buttons[2] = new OptionButton(UIManager.getString(STRINGS[14], l),
                getMnemonic(STRINGS[23], l), UIManager.getIcon(STRINGS[13]));
            } else if (type == JOptionPane.YES_NO_OPTION) {
                buttons = new OptionButton[2];
                buttons[0] = new OptionButton(UIManager.getString(STRINGS[9], l),
                getMnemonic(STRINGS[11], l), UIManager.getIcon(STRINGS[18]));
                buttons[1] = new OptionButton(UIManager.getString(STRINGS[28], l),
                getMnemonic(STRINGS[16], l), UIManager.getIcon(STRINGS[19]));
            } else {
                buttons = new OptionButton[1];
                buttons[0] = new OptionButton(UIManager.getString(STRINGS[10], l),
                getMnemonic(STRINGS[12], l), UIManager.getIcon(STRINGS[17]));
            }
        }
        return buttons;
    }


    private int getMnemonic(String key, Locale l) {
        // The value is read for the pane's locale and must be a String holding a decimal key code.
        String value = (String)UIManager.get(key, l);

        // Both a missing value and an unparsable one give 0, which createButton treats as no
        // mnemonic.
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
        }
        return 0;
    }

    /**
     * Holds the text, mnemonic and icon of a default button until addButtonComponents turns it
     * into a JButton; each createButton call makes a new button.
     */
    private static class OptionButton
    {
        private Icon icon;
        private String text;
        private int mnemonic;

        OptionButton(String text, int mnemonic, Icon i)
        {
            this.text = text;
            this.mnemonic = mnemonic;
            this.icon = i;
        }

        JButton createButton()
        {
            JButton b = new JButton(text);

            // A missing icon leaves a text-only button.
            if(icon != null)
            {
                b.setIcon(icon);
            }
            if(mnemonic != 0)
            {
                b.setMnemonic(mnemonic);
            }

            return b;
        }
    }
}
