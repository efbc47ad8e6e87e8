/*
 * Lays out an option pane as a message panel above a button panel, each painted with a background
 * colour read from UIManager. The base class calls installDefaults before it builds the areas, so
 * the colours are ready when createMessageArea and createButtonArea read them. getButtons supplies
 * the entries, either the pane's own options or default buttons chosen by option type.
 * addButtonComponents turns each entry into a component and hands it to addComponent, which picks
 * one of two layout constraints. The button at the initial index becomes the root pane's default
 * button once it is placed in a window.
 */
package com.jalsalor.laf;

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

import com.jalsalor.widgets.layout.ZoneLayout;

public class LafOptionPaneUI extends BasicOptionPaneUI
{

  /**
   * Each option pane gets its own instance, so the colour fields below are never shared between
   * panes.
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new LafOptionPaneUI();
  }

  /**
   * Set in installDefaults and cleared in uninstallDefaults. A missing key leaves it null, and
   * setBackground(null) makes the panel take its parent's background.
   */
  private Color messageAreaBackground;

  private Color buttonAreaBackground;

  protected static final Dimension emptySize = new Dimension(0, 0);

  /**
   * Strings used only by index, both as UIManager keys and as layout or client-property keys.
   * Index 1 serves as an Action value key and as a client-property key.
   */
  private static final String[] resourceKeys = { "".intern(), "".intern(), "".intern(), "".intern(),
      "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
      "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
      "".intern(), "".intern(), "".intern(), "".intern(), "".intern() };

  public void installDefaults()
  {
    super.installDefaults();
    messageAreaBackground = UIManager.getColor(resourceKeys[21]);
    buttonAreaBackground = UIManager.getColor(resourceKeys[22]);
  }

  public void uninstallDefaults()
  {
    super.uninstallDefaults();
    messageAreaBackground = null;
    buttonAreaBackground = null;
  }

  protected Container createMessageArea()
  {
    JPanel top = new JPanel();
    top.setBorder(UIManager.getBorder(resourceKeys[20]));
    top.setLayout(new BorderLayout());

    JPanel body = new JPanel();
    JPanel messagePanel = new JPanel();
    messagePanel.setLayout(new BorderLayout());
    messagePanel.add(body, resourceKeys[19]);

    body.setLayout(new GridBagLayout());
    GridBagConstraints cons = new GridBagConstraints();

    cons.gridy = 0;
    cons.gridx = 0;
    cons.gridwidth = GridBagConstraints.REMAINDER;
    cons.gridheight = 1;
    cons.anchor = GridBagConstraints.LINE_START;
    // The top inset works out to 4 - 4 = 0 and the left inset to 4, so message rows sit flush at
    // the top and start slightly indented.
    cons.insets = new Insets(4 - 4, 4, 0, 0);

    Object message = getMessage();

    // A multi-part message whose first entry is a string is shown without that entry
    if ((message instanceof Object[]) && (((Object[]) message).length > 1) && (((Object[]) message)[0] instanceof String))
    {
      // For example, {"Title", panel, "text"} becomes {panel, "text"}. A one-element array fails
      // the length > 1 test and is kept whole.
      Object[] msg = new Object[((Object[]) message).length - 1];
      System.arraycopy(((Object[]) message), 1, msg, 0, msg.length);
      message = msg;
    }

    // The base class places each message part into body as a row of the grid, wrapping text at the
    // pane's character limit.
    addMessageComponents(body, cons, message, getMaxCharactersPerLineCount(), false);

    top.add(messagePanel, resourceKeys[19]);
    top.setBackground(messageAreaBackground);
    // This replaces the border set from UIManager above. The padding works out to top 18, left 14,
    // bottom 24, right 20.
    top.setBorder(BorderFactory.createEmptyBorder(24 - 6, 10 + 4, 24, 12 + 8));
    return top;
  }

  protected Container createButtonArea()
  {
    Object[] buttons = getButtons();
    JPanel bottom = new JPanel();
    bottom.setBorder(UIManager.getBorder(resourceKeys[4]));
    // With no buttons, the panel gets a zero preferred size, so it takes up no room under the
    // message.
    if (buttons == null || buttons.length == 0)
    {
      bottom.setPreferredSize(new Dimension(0, 0));
      return bottom;
    }
    ZoneLayout zl = new ZoneLayout(new Dimension(24, 24), null, true);
    zl.setVerticalAlignment(SwingConstants.CENTER);
    bottom.setLayout(zl);
    addButtonComponents(bottom, buttons, getInitialValueIndex());
    bottom.setBackground(buttonAreaBackground);
    return bottom;
  }

  protected void addButtonComponents(Container container, Object[] buttons, int initialIndex)
  {
    // A JComponent entry is used as it is and sets the base class's hasCustomComponents flag. Any
    // other entry is made into a JButton according to its type. A null entry reaches toString and
    // throws a NullPointerException.
    for (int counter = 0, maxCounter = buttons.length; counter < maxCounter; counter++)
    {
      JComponent newPiece;
      Object thPiece = buttons[counter];
      if (thPiece instanceof JComponent)
      {
        newPiece = (JComponent) thPiece;
        hasCustomComponents = true;
      }
      else
      {
        JButton aPiece;
        if (thPiece instanceof ButtonDescriptor)
        {
          aPiece = ((ButtonDescriptor) thPiece).createButton();
        }
        else if (thPiece instanceof Icon)
        {
          aPiece = new JButton((Icon) thPiece);
        }
        else if (thPiece instanceof Action)
        {
          Action action = (Action) buttons[counter];
          aPiece = new JButton(action);
          // The Action's value for this key is copied onto the button, so that addComponent can
          // read it as a client property.
          aPiece.putClientProperty(resourceKeys[1], action.getValue(resourceKeys[1]));
        }
        else
        {
          aPiece = new JButton(buttons[counter].toString());
        }
        aPiece.setName(aPiece.getText());
        // UIManager.getInt returns 0 when the value is missing or not an Integer, which leaves no
        // multi-click threshold.
        aPiece.setMultiClickThreshhold(UIManager.getInt(resourceKeys[5]));
        // The listener is bound to this entry's index, so a click reports the matching option to
        // the base class.
        ActionListener action = createButtonActionListener(counter);
        if (action != null)
        {
          aPiece.addActionListener(action);
        }
        newPiece = aPiece;
      }
      addComponent(container, newPiece);
      // If getInitialValueIndex returns -1, no counter matches, and no component gets initial
      // focus or becomes the default button.
      if (counter == initialIndex)
      {
        initialFocusComponent = newPiece;
        if (initialFocusComponent instanceof JButton)
        {
          ((JButton) initialFocusComponent).addAncestorListener(new AncestorListener()
          {

            public void ancestorAdded(AncestorEvent event)
            {
              final JButton jButton = (JButton) event.getComponent();
              JRootPane root = SwingUtilities.getRootPane(jButton);
              if (root != null)
              {
                root.setDefaultButton(jButton);
              }
            }

            public void ancestorRemoved(AncestorEvent event)
            {

            }

            public void ancestorMoved(AncestorEvent event)
            {
            }
          });
        }
      }
    }
  }

  protected void addComponent(Container c, JComponent comp)
  {
    // Boolean.TRUE.equals is false for null and for non-Boolean values, so only an explicit TRUE
    // in either property selects the constraint at index 0.
    if (Boolean.TRUE.equals(comp.getClientProperty(resourceKeys[2])) || Boolean.TRUE.equals(comp.getClientProperty(resourceKeys[1])))
    {
      c.add(comp, resourceKeys[0]);
    }
    else
    {
      c.add(comp, resourceKeys[3]);
    }
  }

  /**
   * Adds nothing when there is no icon. Otherwise the label is top-aligned, with 4 pixels above
   * and 14 (12 + 2) to the right of the icon.
   */
  protected void addIcon(Container top)
  {
    Icon iconToUse = getIcon();
    if (iconToUse != null)
    {
      JLabel iconLabel = new JLabel(iconToUse);
      iconLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 12 + 2));
      iconLabel.setVerticalAlignment(SwingConstants.TOP);
      top.add(iconLabel, resourceKeys[6]);
    }
  }

  /**
   * Returns null when no option pane is installed, and createButtonArea handles that as having no
   * buttons. Options supplied by the pane are returned as they are.
   */
  protected Object[] getButtons()
  {
    Object[] result = null;
    if (optionPane != null)
    {
      Object[] suppliedOptions = optionPane.getOptions();
      if (suppliedOptions == null)
      {
        int type = optionPane.getOptionType();
        Locale locale = optionPane.getLocale();
        if (type == JOptionPane.YES_NO_OPTION)
        {
          result = new ButtonDescriptor[] { new ButtonDescriptor(UIManager.getString(resourceKeys[17], locale), getMnemonic(resourceKeys[16], locale), UIManager.getIcon(resourceKeys[10])),
              new ButtonDescriptor(UIManager.getString(resourceKeys[8], locale), getMnemonic(resourceKeys[18], locale), UIManager.getIcon(resourceKeys[11])) };
        }
        else if (type == JOptionPane.YES_NO_CANCEL_OPTION)
        {
          result = new ButtonDescriptor[] { new ButtonDescriptor(UIManager.getString(resourceKeys[17], locale), getMnemonic(resourceKeys[16], locale), UIManager.getIcon(resourceKeys[10])),
              new ButtonDescriptor(UIManager.getString(resourceKeys[8], locale), getMnemonic(resourceKeys[18], locale), UIManager.getIcon(resourceKeys[11])),
              new ButtonDescriptor(UIManager.getString(resourceKeys[12], locale), getMnemonic(resourceKeys[7], locale), UIManager.getIcon(resourceKeys[14])) };
        }
        else if (type == JOptionPane.OK_CANCEL_OPTION)
        {
          result = new ButtonDescriptor[] { new ButtonDescriptor(UIManager.getString(resourceKeys[9], locale), getMnemonic(resourceKeys[15], locale), UIManager.getIcon(resourceKeys[13])),
              new ButtonDescriptor(UIManager.getString(resourceKeys[12], locale), getMnemonic(resourceKeys[7], locale), UIManager.getIcon(resourceKeys[14])) };
        }
        else
        {
          // Any other option type, including DEFAULT_OPTION, gets a single button made from the
          // same keys as the first button of OK_CANCEL_OPTION.
          result = new ButtonDescriptor[] { new ButtonDescriptor(UIManager.getString(resourceKeys[9], locale), getMnemonic(resourceKeys[15], locale), UIManager.getIcon(resourceKeys[13])) };
        }
      }
      else
      {
        result = suppliedOptions;
      }
    }
    return result;
  }

  /**
   * The value must be a String holding a decimal key code, such as "78" giving 78. A null or
   * unparsable value yields 0, which createButton treats as no mnemonic.
   */
  private int getMnemonic(String key, Locale l)
  {
    String value = (String) UIManager.get(key, l);
    if (value == null)
    {
      return 0;
    }
    try
    {
      return Integer.parseInt(value);
    }
    catch (NumberFormatException nfe)
    {
      return 0;
    }
  }

  /**
   * Holds the text, mnemonic and icon for a default button until addButtonComponents creates the
   * button.
   */
  private static class ButtonDescriptor
  {

    private String text;

    private int mnemonic;

    private Icon icon;

    ButtonDescriptor(String text, int mnemonic, Icon icon)
    {
      super();
      this.text = text;
      this.mnemonic = mnemonic;
      this.icon = icon;
    }

    /**
     * The icon and the mnemonic are applied only when present, so a null icon or a mnemonic of 0
     * leaves the JButton's own defaults in place.
     */
    JButton createButton()
    {
      JButton button = new JButton(text);
      if (icon != null)
      {
        button.setIcon(icon);
      }
      if (mnemonic != 0)
      {
        button.setMnemonic(mnemonic);
      }
      return button;
    }

  }

}
