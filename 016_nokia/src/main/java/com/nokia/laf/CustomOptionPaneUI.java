/*
 * A Swing option-pane look-and-feel delegate that builds a dialog from two stacked areas: a
 * message panel with an optional icon, and a button row laid out by SectionedFlowLayout, each
 * given a background colour read in installDefaults. When the pane has no custom options,
 * getButtons turns its option type into ButtonSpec entries, taking text, mnemonic and icon from
 * UIManager for the pane's locale. addButtonComponents then turns each option into a component,
 * wires it to the pane and makes the initial button the root pane's default. Every UIManager key
 * and layout constraint comes from the static strings table, which is filled when the class is
 * initialized.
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.SectionedFlowLayout;

public class CustomOptionPaneUI extends BasicOptionPaneUI 
{

    /**
     * Background for the button row; set by installDefaults, cleared to null by uninstallDefaults,
     * and applied in createButtonArea.
     */
    private Color buttonAreaBackground;
    /**
     * Background for the message panel, with the same install and uninstall lifecycle as the
     * button-area colour; applied in createMessageArea.
     */
    private Color messageAreaBackground;
    static { 
        // Holds 38 entries, indexes 0 to 37, which are read as UIManager keys and layout
        // constraints throughout the class.
        String decodedString[] = new String[38];
        int slot = 0;
        String encoded = "";
        // State -1 sends the first pass to the default case, which fills slot 0; case n then fills
        // slot n + 1. So case 0 fills slot 1 and case 36 fills slot 37, which fills all 38 slots
        // exactly once.
        int state = -1;
        // Each pass of this labeled loop decodes the current encoded text, stores it and moves to
        // the next state; only case 36 leaves the loop.
        decodeLoop:
        do {
            char[] array = encoded.toCharArray();
            int length = array.length;
            int index = 0;

            // each character is XORed with a five-character rolling key
            do {
                char key;
                // The key repeats every five characters. For example, index 7 gives 7 % 5 = 2,
                // which selects the third key character.
                switch(index % 5) {
                case 0:
                    key = 'O';
                    break;

                case 1:
                    key = 'T';
                    break;

                case 2:
                    key = '-';
                    break;

                case 3:
                    key = '#';
                    break;

                default:
                    key = '\\';
                    break;
                }

                // XOR with the same key reverses itself, so this step both encodes and decodes.
                array[index] = (char)(array[index] ^ key);
                index++;
            } while(length > index);

            // Interning makes each entry the canonical String instance for its contents.
            String decoded = (new String(array)).intern();
            // Every case stores the decoded text, points slot at the next index, resets the input
            // and advances state by one, giving a fixed sequence of 38 passes.
            switch(state)  {
                
                case 0:  
                    decodedString[slot] = decoded;
                    slot = 2;
                    encoded = "";
                    state = 1;
                    break;

                case 1: 
                    decodedString[slot] = decoded;
                    slot = 3;
                    encoded = "";
                    state = 2;
                    break;

                case 2:
                    decodedString[slot] = decoded;
                    slot = 4;
                    encoded = "";
                    state = 3;
                    break;

                case 3:
                    decodedString[slot] = decoded;
                    slot = 5;
                    encoded = "";
                    state = 4;
                    break;

                case 4:
                    decodedString[slot] = decoded;
                    slot = 6;
                    encoded = "";
                    state = 5;
                    break;

                case 5:
                    decodedString[slot] = decoded;
                    slot = 7;
                    encoded = "";
                    state = 6;
                    break;

                case 6:
                    decodedString[slot] = decoded;
                    slot = 8;
                    encoded = "";
                    state = 7;
                    break;

                case 7:
                    decodedString[slot] = decoded;
                    slot = 9;
                    encoded = "";
                    state = 8;
                    break;

                case 8:
                    decodedString[slot] = decoded;
                    slot = 10;
                    encoded = "";
                    state = 9;
                    break;

                case 9:
                    decodedString[slot] = decoded;
                    slot = 11;
                    encoded = "";
                    state = 10;
                    break;

                case 10:
                    decodedString[slot] = decoded;
                    slot = 12;
                    encoded = "";
                    state = 11;
                    break;

                case 11:
                    decodedString[slot] = decoded;
                    slot = 13;
                    encoded = "";
                    state = 12;
                    break;

                case 12:
                    decodedString[slot] = decoded;
                    slot = 14;
                    encoded = "";
                    state = 13;
                    break;

                case 13:
                    decodedString[slot] = decoded;
                    slot = 15;
                    encoded = "";
                    state = 14;
                    break;

                case 14:
                    decodedString[slot] = decoded;
                    slot = 16;
                    encoded = "";
                    state = 15;
                    break;

                case 15:
                    decodedString[slot] = decoded;
                    slot = 17;
                    encoded = "";
                    state = 16;
                    break;

                case 16:
                    decodedString[slot] = decoded;
                    slot = 18;
                    encoded = "";
                    state = 17;
                    break;

                case 17:
                    decodedString[slot] = decoded;
                    slot = 19;
                    encoded = "";
                    state = 18;
                    break;

                case 18:
                    decodedString[slot] = decoded;
                    slot = 20;
                    encoded = "";
                    state = 19;
                    break;

                case 19:
                    decodedString[slot] = decoded;
                    slot = 21;
                    encoded = "";
                    state = 20;
                    break;

                case 20:
                    decodedString[slot] = decoded;
                    slot = 22;
                    encoded = "";
                    state = 21;
                    break;

                case 21:
                    decodedString[slot] = decoded;
                    slot = 23;
                    encoded = "";
                    state = 22;
                    break;

                case 22:
                    decodedString[slot] = decoded;
                    slot = 24;
                    encoded = "";
                    state = 23;
                    break;

                case 23:
                    decodedString[slot] = decoded;
                    slot = 25;
                    encoded = "";
                    state = 24;
                    break;

                case 24:
                    decodedString[slot] = decoded;
                    slot = 26;
                    encoded = "";
                    state = 25;
                    break;

                case 25:
                    decodedString[slot] = decoded;
                    slot = 27;
                    encoded = "";
                    state = 26;
                    break;

                case 26:
                    decodedString[slot] = decoded;
                    slot = 28;
                    encoded = "";
                    state = 27;
                    break;

                case 27:
                    decodedString[slot] = decoded;
                    slot = 29;
                    encoded = "";
                    state = 28;
                    break;

                case 28:
                    decodedString[slot] = decoded;
                    slot = 30;
                    encoded = "";
                    state = 29;
                    break;

                case 29:
                    decodedString[slot] = decoded;
                    slot = 31;
                    encoded = "";
                    state = 30;
                    break;

                case 30:
                    decodedString[slot] = decoded;
                    slot = 32;
                    encoded = "";
                    state = 31;
                    break;

                case 31:
                    decodedString[slot] = decoded;
                    slot = 33;
                    encoded = "";
                    state = 32;
                    break;

                case 32:
                    decodedString[slot] = decoded;
                    slot = 34;
                    encoded = "";
                    state = 33;
                    break;

                case 33:
                    decodedString[slot] = decoded;
                    slot = 35;
                    encoded = "";
                    state = 34;
                    break;

                case 34:
                    decodedString[slot] = decoded;
                    slot = 36;
                    encoded = "";
                    state = 35;
                    break;

                case 35:
                    decodedString[slot] = decoded;
                    slot = 37;
                    encoded = "";
                    state = 36;
                    break;

                case 36:
                    decodedString[slot] = decoded;
                    // Both static finals are assigned only here, after every slot has been filled,
                    // so any member that reads strings sees the complete table.
                    strings = decodedString;
                    emptySize = new Dimension(0, 0);
                    break decodeLoop;
                
                // Handles only the first pass, state -1, and starts the chain at slot 0.
                default:
                    decodedString[slot] = decoded;
                    slot = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        } while(true);
    }
    /**
     * Lookup table for the UIManager keys and layout constraints used by the methods below, filled
     * by the static initializer above.
     */
    private static final String strings[];

    /**
     * A 0-by-0 size created once, at the end of the static initializer.
     */
    protected static final Dimension emptySize;

 
    /**
     * Swing's UIManager calls this static factory to get a delegate. The argument is ignored, so
     * each component gets its own instance with its own colour fields.
     */
    public static ComponentUI createUI(JComponent component)
    {
        return new CustomOptionPaneUI();
    }

   
    /**
     * The superclass runs first so its defaults are in place before this class reads the two area
     * colours.
     */
    @Override
   public void installDefaults()
    {
        super.installDefaults();
        // UIManager.getColor returns null when the key holds no Color, so either field may stay
        // null.
        messageAreaBackground = UIManager.getColor(strings[1]);
        buttonAreaBackground = UIManager.getColor(strings[0]);
    }

    /**
     * The superclass is undone first, then the colour references are dropped so the delegate holds
     * nothing after it is uninstalled.
     */
    @Override
    public void uninstallDefaults()
    {
        super.uninstallDefaults();
        messageAreaBackground = null;
        buttonAreaBackground = null;
    }

     /**
      * The later setBorder call on the same panel replaces the UIManager border, so the panel ends
      * up with the 18/14/24/20 empty border.
      */
     @Override
    protected Container createMessageArea()
    {
        JPanel panel = new JPanel();
        panel.setBorder(UIManager.getBorder(strings[33]));
        panel.setLayout(new BorderLayout());
        JPanel messagePanel = new JPanel();
        JPanel messageWrapper = new JPanel();
        messageWrapper.setLayout(new BorderLayout());
        messageWrapper.add(messagePanel, strings[32]);
        messagePanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 0;
        constraints.gridx = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each message component fills the
        // rest of its row.
        constraints.gridwidth = 0;
        constraints.gridheight = 1;
        // An anchor of 21 is GridBagConstraints.LINE_START, which aligns message components to the
        // leading edge, with a 4-pixel left inset.
        constraints.anchor = 21;
        constraints.insets = new Insets(0, 4, 0, 0);
        Object message = getMessage();
        // a leading string in a multi-part message is dropped
        if(message instanceof Object[])
        {
            // Example: {"Title", label, field} becomes {label, field}. A one-element array {"x"}
            // stays as it is because of the length check, and so does {label, "x"} because its
            // first element is not a String.
            Object parts[] = (Object[])message;
            try
            {
                if(parts.length > 1 && (parts[0] instanceof String))
                {
                    Object remaining[] = new Object[parts.length - 1];
                    System.arraycopy(parts, 1, remaining, 0, remaining.length);
                    message = remaining;
                }
            }
            catch(NumberFormatException ex) {
                throw ex;
            }
        }
        
        // The superclass lays out the message parts into the GridBag panel, wrapping text at the
        // pane's maximum characters per line. false marks the components as not created
        // internally.
        addMessageComponents(messagePanel, constraints, message, getMaxCharactersPerLineCount(), false);
        panel.add(messageWrapper, strings[31]);
        panel.setBackground(messageAreaBackground);
        panel.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
        return panel;
    }

    /**
     * Buttons come from getButtons, which may return null when optionPane is null.
     */
    @Override
    protected Container createButtonArea()
    {
        Object buttons[] = getButtons();
        JPanel panel = new JPanel();
        try {
            panel.setBorder(UIManager.getBorder(strings[2]));
            // With no buttons the panel collapses to zero preferred size. It returns early only
            // when abortFlag is zero; otherwise it goes on to build the layout.
            if(buttons == null || buttons.length == 0)
            {
                panel.setPreferredSize(new Dimension(0, 0));
                if(NokiaLookAndFeel.abortFlag == 0) return panel;
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
        
        // The button row uses SectionedFlowLayout. addButtonComponent places each button into a
        // section of it through a string constraint.
        SectionedFlowLayout sectionedflowlayout = new SectionedFlowLayout(new Dimension(24, 24), null, true);
        sectionedflowlayout.setAlignment(0);
        panel.setLayout(sectionedflowlayout);
        addButtonComponents(panel, buttons, getInitialValueIndex());
        panel.setBackground(buttonAreaBackground);
        return panel;
    }

    /**
     * Each option becomes one component, and the component at initialIndex receives initial focus
     * and default-button status. options must be non-null because its length is read.
     */
    @Override
    protected void addButtonComponents(Container container, Object options[], int initialIndex)
    {
        for(int index = 0; index < options.length; index++)
        {
            Object option = options[index];
            JComponent component;
            // A caller-supplied component is used as it is. Setting the superclass's
            // hasCustomComponents flag tells the base class the buttons are not all its own.
            if(option instanceof JComponent)
            {
                component = (JComponent)option;
                hasCustomComponents = true;
            } else
            {
                JButton button;
                // Options are matched in order: ButtonSpec, then Icon, then Action, and anything
                // else falls back to a button labelled with its toString text.
                if(option instanceof ButtonSpec)
                    button = ((ButtonSpec)option).createButton();
                else
                if(option instanceof Icon)
                    button = new JButton((Icon)option);
                else
                if(option instanceof Action)
                {
                    Action action = (Action)option;
                    button = new JButton(action);
                    // Copies one Action value into a client property on the button, keyed by two
                    // table entries.
                    button.putClientProperty(strings[4], action.getValue(strings[3]));
                } else
                {
                    button = new JButton(option.toString());
                }
                // The button is named after its text, so an icon-only button gets whatever text
                // the icon constructor leaves it.
                button.setName(button.getText());
                // UIManager.getInt returns 0 for an absent key, which means no extra multi-click
                // delay.
                button.setMultiClickThreshhold(UIManager.getInt(strings[5]));
                // The superclass listener for this index reports the chosen option back to the
                // pane. It is attached only when the listener is non-null, and only to buttons
                // built here, never to caller components.
                ActionListener actionlistener = createButtonActionListener(index);
                try {
                    if(actionlistener != null) {
                    button.addActionListener(actionlistener);
                    }
                }
                catch (NumberFormatException ex) {
                    throw ex;
                }
                component = button;
            }
            
            addButtonComponent(container, component);
            // The superclass's initialFocusComponent field records which component should get
            // focus when the dialog first appears.
            if(index == initialIndex)
            {
                initialFocusComponent = component;
                try
                {
                    if (initialFocusComponent instanceof JButton) {
                        // make the initially focused button the default once it is shown
                        ((JButton)initialFocusComponent).addAncestorListener(new AncestorListener()
                            {

                                @Override
                                public void ancestorAdded(AncestorEvent event)
                                {
                                    // This runs when the button gains an ancestor. A root pane
                                    // exists only once the button is inside a window, and if none
                                    // is found yet the button is not made the default.
                                    JButton defaultButton = (JButton)event.getComponent();
                                    JRootPane rootPane = SwingUtilities.getRootPane(defaultButton);
                                    if(rootPane != null)
                                        rootPane.setDefaultButton(defaultButton);
                                }

                               
                                @Override
                                public void ancestorRemoved(AncestorEvent event)
                                {
                                }

                               
                                @Override
                                public void ancestorMoved(AncestorEvent event)
                                {
                                }
                            });
                    }
                }
                catch (NumberFormatException ex) {
                    throw ex;
                }
              
            }
            // With a nonzero abortFlag the loop stops after the first option has been added.
            if(NokiaLookAndFeel.abortFlag !=0) break;
        }

    }

 
    /**
     * Chooses between two layout constraints: one if either of two client properties is
     * Boolean.TRUE, another otherwise. A missing property counts as not TRUE.
     */
    protected void addButtonComponent(Container container, JComponent component)
    {
        try {
            // Boolean.TRUE.equals handles a null property value and also rejects non-Boolean
            // values.
            if(Boolean.TRUE.equals(component.getClientProperty(strings[37])) || Boolean.TRUE.equals(component.getClientProperty(strings[36])))
            {
                container.add(component, strings[35]);
                if (NokiaLookAndFeel.abortFlag == 0) return;
            }
            container.add(component, strings[34]);
        }
        catch (NumberFormatException ex) {
            throw ex;
        }  
        
    }

    /**
     * Adds nothing when the pane has no icon, so the message then fills the whole area.
     */
    @Override
    protected void addIcon(Container container) {
        Icon icon = getIcon();
        if(icon != null)
        {
            JLabel label = new JLabel(icon);
            label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
            // A vertical alignment of 1 is SwingConstants.TOP, which keeps the icon level with the
            // first message line. The 4-pixel top and 14-pixel right border space it from the
            // text.
            label.setVerticalAlignment(1);
            container.add(label, strings[30]);
        }
    }

   /**
    * Returns the pane's own options when set. Otherwise it builds ButtonSpecs from the option
    * type: two for YES_NO, three for YES_NO_CANCEL, two for OK_CANCEL, and one for any other type.
    * Returns null when optionPane is null.
    */
   @Override
    protected Object [] getButtons() {
       Object[] things = null;
       // abortFlag is read once, so every branch below sees the same value.
       int flag = NokiaLookAndFeel.abortFlag;
        if(optionPane != null) {
            things = optionPane.getOptions();
            // Only a pane without explicit options gets generated buttons.
            if(things == null) {
                int type = optionPane.getOptionType();
                Locale locale = optionPane.getLocale();
                if(type == JOptionPane.YES_NO_OPTION) {
                    try {
                    things = new ButtonSpec[2];
                    things[0] = new ButtonSpec(UIManager.getString(
                        strings[22], locale), getMnemonic(strings[23], locale),
                        UIManager.getIcon(strings[15]));
                    things[1] = new ButtonSpec(UIManager.getString(
                        strings[6], locale), getMnemonic(strings[13], locale),
                        UIManager.getIcon(strings[9]));
                    if (flag == 0) return things;
                    } catch (NumberFormatException ex) { throw ex;};
                    
                }

                // When flag is nonzero, the yes/no branch does not return and the type checks
                // continue here.
                if(type == JOptionPane.YES_NO_CANCEL_OPTION) {
                    try {
                    things = new ButtonSpec[3];
                    things[0] = new ButtonSpec(UIManager.getString(
                    strings[11], locale), getMnemonic(strings[24], locale),
                        UIManager.getIcon(strings[26]));

                        things[1] = new ButtonSpec (UIManager.getString(
                    strings[12], locale), getMnemonic(strings[21], locale),
                        UIManager.getIcon(strings[18]));
                        
                    things[2] = new ButtonSpec(UIManager.getString(
                    strings[28], locale), getMnemonic(strings[27], locale),
                        UIManager.getIcon(strings[14]));
                    if(flag == 0) return things;
                    }catch (NumberFormatException ex) { throw ex;};
                   
                }

                // Reached for OK_CANCEL, or after an earlier branch did not return because flag
                // was nonzero.
                if(type == JOptionPane.OK_CANCEL_OPTION) {
                    things = new ButtonSpec[2];
                    things[0] = new ButtonSpec(UIManager.getString(
                        strings[20], locale), getMnemonic(strings[17], locale),
                        UIManager.getIcon(strings[16]));
                    things[1] = new ButtonSpec(UIManager.getString(
                        strings[19], locale), getMnemonic(strings[8], locale),
                        UIManager.getIcon(strings[10]));
                    if(flag == 0) return things;
                }
                
                // The single-button fallback, used for DEFAULT_OPTION and any unlisted type, and
                // whenever flag is nonzero. Its array is the one returned.
                things = new ButtonSpec[1];
                things[0] = new ButtonSpec(UIManager.getString(strings[29],
                        locale), getMnemonic(strings[25], locale),
                        UIManager.getIcon(strings[7]));
            }
        }
        return things;
            }
    
 
/**
 * Looks up a locale-specific mnemonic and returns 0 when it is missing or not numeric. For
 * example, "78" gives 78, while "N" or null gives 0.
 */
private int getMnemonic(String string, Locale locale)
    {
        String s = (String)UIManager.get(string, locale);
        try {
            if(s == null) {
                return 0;
            }
        }
        catch (NumberFormatException ex) { throw ex;};
        
        try
        {
            // A value that cannot be parsed is caught below and becomes 0, which ButtonSpec treats
            // as no mnemonic.
            return Integer.parseInt(s);
        }
        catch(NumberFormatException ex)
        {
            return 0;
        }
    }

    /**
     * Holds the text, mnemonic and icon for a button that getButtons generated;
     * addButtonComponents builds the real button from it.
     */
    private static class ButtonSpec {
        
        ButtonSpec(String text, int mnemonic, Icon icon)
        {
            this.text = text;
            this.mnemonic = mnemonic;
            this.icon = icon;
        }

        /**
         * Each call builds a new JButton, so two calls never share a component.
         */
        JButton createButton()
        {
           JButton button = new JButton(text);
           if(icon != null) {
               button.setIcon(icon);
           }
           // A mnemonic of 0 is left unset, matching the value getMnemonic returns for a missing
           // or invalid entry.
           if(mnemonic != 0) {
               button.setMnemonic(mnemonic);
           }
            return button;
        }

        /**
         * text may be null when the UIManager lookup finds nothing, and it is passed to JButton
         * unchanged.
         */
        private String text;
        private int mnemonic;
        private Icon icon;
    }
}
