/*
 * Supplies a Swing option-pane look that keeps BasicOptionPaneUI's behaviour but rebuilds its
 * message area, side icon and button row. installDefaults reads two background colours from
 * UIManager, which createMessageArea and createButtonArea later apply, and uninstallDefaults
 * clears them. Buttons come from getButtons, either the pane's own options or a localized
 * ButtonDescriptor set chosen by option type. addButtonComponents turns each one into a component,
 * wires its action listener by index and makes the initial button the root pane's default once it
 * is shown. Every UIManager key and layout slot name is taken by index from one static string
 * table built when the class loads.
 */
package com.jalsalor.laf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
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

import com.jalsalor.widgets.layout.ThreePartLayout;

public class LafOptionPaneUI extends BasicOptionPaneUI {
	private Color buttonAreaBackground;
	private Color messageAreaBackground;
    protected static final Dimension emptySize = new Dimension(0,0);

    /**
     * The component argument is ignored; each call returns a new delegate, so the per-instance
     * colour fields are never shared between panes.
     */
    public static ComponentUI createUI(JComponent x) {
    	return new LafOptionPaneUI();
    }

	/**
	 * super runs first so the base class finishes its own setup before the colours are read; a
	 * missing key yields null, and setBackground(null) then makes the panel inherit its parent's
	 * background.
	 */
	public void installDefaults() {
        super.installDefaults();
        messageAreaBackground = UIManager.getColor(strings[29]);
        buttonAreaBackground = UIManager.getColor(strings[30]);
    } 

    /**
     * Clearing both colours keeps values from this look from surviving if the pane is later given
     * another UI.
     */
    public void uninstallDefaults() {
    	super.uninstallDefaults();
        messageAreaBackground = null;
        buttonAreaBackground = null;
    }

    protected Container createMessageArea() {
        JPanel messageArea = new JPanel();
        messageArea.setBorder(UIManager.getBorder(strings[32]));
        messageArea.setLayout(new BorderLayout());

        JPanel messageCompHolder = new JPanel();
        JPanel topPart = new JPanel();
        topPart.setLayout(new BorderLayout());
        topPart.add(messageCompHolder,strings[33]);

        messageCompHolder.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.gridwidth =  GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(0, 4, 0, 0);

        // A message array longer than one whose first element is a String loses that first
        // element, so {"text", compA, compB} becomes {compA, compB}; a one-element array or one
        // starting with a non-String is passed on unchanged.
        Object message = getMessage();
        if ((message instanceof Object[]) &&
            ((Object[]) message).length > 1 &&
            (((Object[]) message)[0] instanceof String)) {
            Object[] messageArray = (Object[]) message;
            Object[] newMessage = new Object[messageArray.length - 1];
            System.arraycopy(messageArray, 1, newMessage, 0,
                             newMessage.length);
            message = newMessage;
        }
        addMessageComponents(messageCompHolder, constraints,
                             message, getMaxCharactersPerLineCount(),false);
        messageArea.add(topPart,strings[31]);
        messageArea.setBackground(messageAreaBackground);

        // This replaces the UIManager border set earlier on the same panel, giving fixed gaps of
        // 18 top, 14 left, 24 bottom and 20 right pixels.
        messageArea.setBorder(BorderFactory.createEmptyBorder(18,14,24,20));

        return messageArea;
    }

    protected Container createButtonArea() {
        Object[] buttons = getButtons();
        JPanel bottom = new JPanel();
        bottom.setBorder(UIManager.getBorder(strings[28]));
        // A null or empty button list takes the else branch, which returns a zero-size panel with
        // no layout and no background colour.
        if (buttons != null && buttons.length != 0) {
            ThreePartLayout layout =
                new ThreePartLayout(new Dimension(24, 24), null, true);

            layout.setAlignment(0);
            bottom.setLayout(layout);
            addButtonComponents(bottom, buttons, getInitialValueIndex());
        }
        else {
            bottom.setPreferredSize(new Dimension(0, 0));
            return bottom;
        }
        bottom.setBackground(buttonAreaBackground);
        return bottom;
    }

    /**
     * The loop counter is both the button's position and the index given to
     * createButtonActionListener, so a button's listener reports the option at the same array
     * position.
     */
    protected void addButtonComponents(Container container, 
            Object[] buttons, int initialIndex) {
        for (int counter = 0, maxCounter = buttons.length;
             counter < maxCounter; counter++) {
            Object button = buttons[counter];
            JComponent buttonArea;

            if (button instanceof JComponent) {
                buttonArea = (JComponent)button;
                // Marks on the base class that a caller-supplied component is among the buttons.
                hasCustomComponents = true;
            } else {
                JButton b;
                if (button instanceof ButtonDescriptor) {
                    b = ((ButtonDescriptor)button).createButton();
                } else if (button instanceof Icon) {
                    b = new JButton((Icon)button);
                } else if (button instanceof Action) {
                    b = new JButton((Action)button);
                    // Copies one value of the Action onto the button as a client property, which
                    // it can read later.
                    b.putClientProperty(strings[25], ((Action)button).getValue(strings[26]));
                } else {
                	//Button with no icon   
                    b = new JButton(button.toString());
                }
                b.setName(b.getText());
                // UIManager.getInt gives 0 when the key has no Integer value, which leaves no
                // extra multi-click delay.
                b.setMultiClickThreshhold(UIManager.getInt(strings[24]));
                ActionListener buttonActionListener = createButtonActionListener(counter);
                // createButtonActionListener may return null, in which case the button gets no
                // listener from this class.
                if(buttonActionListener != null) {
                    b.addActionListener(buttonActionListener);
                }
                buttonArea = b;
            }
            addButtonComponent(container, buttonArea);

            // When initialIndex matches no position, initialFocusComponent keeps whatever value it
            // already had.
            if (counter == initialIndex) {
                initialFocusComponent = buttonArea;
                if(initialFocusComponent instanceof JButton) {
                	((JButton)initialFocusComponent).addAncestorListener(new AncestorListener() {
                		public void ancestorAdded(AncestorEvent event) {
                			JButton defButton = (JButton)event.getComponent();
                			JRootPane rootPane = SwingUtilities.getRootPane(defButton);
                			if (rootPane != null) {
                				rootPane.setDefaultButton(defButton);
                			}
                		}
                		public void ancestorRemoved(AncestorEvent event) {}
                		public void ancestorMoved(AncestorEvent event) {}
                	});
                }
            }
        }
    }

    /**
     * Boolean.TRUE.equals treats an absent (null) client property as false, so only components
     * with either property set to TRUE go to the first slot and all others go to the second.
     */
    protected void addButtonComponent(Container container, JComponent component) {
    	if (Boolean.TRUE.equals(component.getClientProperty(strings[36]))
    	 || Boolean.TRUE.equals(component.getClientProperty(strings[34]))) {
    		container.add(component, strings[37]);
    	}
    	else {
    		container.add(component, strings[35]);
    	}
    }

    protected void addIcon(Container top) {
        // With no icon nothing is added, so the message area has no side label.
        Icon sideIcon = getIcon();
        if (sideIcon != null) {
            JLabel iconLabel = new JLabel(sideIcon);
            iconLabel.setBorder(BorderFactory.createEmptyBorder(4,0,0,14));
            iconLabel.setVerticalAlignment(SwingConstants.TOP);
            top.add(iconLabel,strings[27]);
        }
    }

    /**
     * A null optionPane returns null, and createButtonArea then builds the empty panel; supplied
     * options are returned as they are, otherwise YES_NO and OK_CANCEL give two descriptors,
     * YES_NO_CANCEL gives three and any other type gives one.
     */
    protected Object[] getButtons() {
        Object[] suppliedOptions = null;
        if (optionPane != null) {
            suppliedOptions = optionPane.getOptions();
            if (suppliedOptions == null) {
                int type = optionPane.getOptionType();
                // The pane's locale is used for both the button texts and the mnemonic values.
                Locale l = optionPane.getLocale();

                if ( type == JOptionPane.YES_NO_OPTION) {
                    ButtonDescriptor[] bd = new ButtonDescriptor[2];
                    bd[0] = new ButtonDescriptor(UIManager.getString(strings[15],l), getIntegerProperty(strings[16],l),
                                                      UIManager.getIcon(strings[12]));
                    bd[1] = new ButtonDescriptor(UIManager.getString(strings[4],l), getIntegerProperty(strings[8],l),
                                                      UIManager.getIcon(strings[21]));
                    return bd;
                }
                else if (type == JOptionPane.YES_NO_CANCEL_OPTION) {
                    ButtonDescriptor[] bd = new ButtonDescriptor[3];
                    bd[0] = new ButtonDescriptor(UIManager.getString(strings[18],l), getIntegerProperty(strings[5],l),
                                                      UIManager.getIcon(strings[13]));
                    bd[1] = new ButtonDescriptor(UIManager.getString(strings[9],l), getIntegerProperty(strings[19],l),
                                                      UIManager.getIcon(strings[22]));
                    bd[2] = new ButtonDescriptor(UIManager.getString(strings[2],l), getIntegerProperty(strings[11],l),
                                                      UIManager.getIcon(strings[1]));
                    return bd;
                }
                else if (type == JOptionPane.OK_CANCEL_OPTION ) {
                    ButtonDescriptor[] bd = new ButtonDescriptor[2];
	                bd[0] = new ButtonDescriptor(UIManager.getString(strings[17],l), getIntegerProperty(strings[0],l),
                            UIManager.getIcon(strings[23]));
	                bd[1] = new ButtonDescriptor(UIManager.getString(strings[14],l), getIntegerProperty(strings[20],l),
                            UIManager.getIcon(strings[7]));
                    return bd;
                }
                else {
                    ButtonDescriptor[] bd = new ButtonDescriptor[1];
                    bd[0] = new ButtonDescriptor(UIManager.getString(strings[3],l), getIntegerProperty(strings[10],l),
                                                      UIManager.getIcon(strings[6]));

                    return bd;
                }
            }
        }
        return suppliedOptions;
    }

    
	/**
	 * Holds every UIManager key and layout slot name used above, looked up by fixed index.
	 */
	private static final String[] strings;
	static {
		String[] defs = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		for (int index = 0; index < defs.length; index++) {
			char[] cs = defs[index].toCharArray();
			// each character is XORed with a key picked by its position; the first one is always decoded
			int i = 0;
			do {
				cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 'x' : (i % 5 == 1 ? 'r' : (i % 5 == 2 ? 'v' : (i % 5 == 3 ? 'B' : '5')))));
				i++;
			} while (i < cs.length);
			// Each entry is interned, so equal strings share one instance.
			defs[index] = new String(cs).intern();
		}
		strings = defs;
	}
	
    /**
     * Holds a button's text, mnemonic and icon until createButton turns them into a new JButton;
     * each call returns a separate button.
     */
    private static class ButtonDescriptor {
        private String text;
        private int mnemonic;
        private Icon icon;

        ButtonDescriptor(String text, int mnemonic, Icon icon) {
            this.text = text;
            this.mnemonic = mnemonic;
            this.icon = icon;
        }

        JButton createButton() {
            JButton button = new JButton(text);
            if (icon != null) {
                button.setIcon(icon);
            }
            // A mnemonic of 0 means none; getIntegerProperty returns 0 for missing or non-numeric
            // values.
            if (mnemonic != 0) {
                button.setMnemonic(mnemonic);
            }
            return button;
        }
    }
    /**
     * Reads a locale-specific String and parses it, so "78" gives 78, while a missing value or
     * text such as "N" gives 0.
     */
    private int getIntegerProperty(String string, Locale l) {
        String i = (String)UIManager.get(string, l);
        if (i == null) return 0;
        try {
            return Integer.parseInt(i);
        } catch (NumberFormatException nfe) {
        	return 0;
        }
    }
}
