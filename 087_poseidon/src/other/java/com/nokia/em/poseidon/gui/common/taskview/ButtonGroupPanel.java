/*
 * Lays out a row of buttons in a Swing panel and lets callers add, insert, remove, clear and look
 * them up by position or by text, name or icon. The text, name and icon lookups share one
 * reflective helper. It calls a no-argument method, named by an entry in the static string table,
 * on each child and compares the result with the given value. Removal by text and the lookups cast
 * every child to AbstractButton. Each loop reads the shared static skipChecks flag once; when it
 * is set, the first pass skips the array bound test.
 */
package com.nokia.em.poseidon.gui.common.taskview;

import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.WidgetStyles;
import com.nokia.widgets.layout.ButtonBarLayout;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public class ButtonGroupPanel
  extends WidgetPanel
{
  /**
   * Shared by every instance; read at the start of each loop rather than per iteration.
   */
  public static boolean skipChecks;
  /**
   * Filled once by the static initializer; entries serve as layout constraints, reflective method
   * names and a client property key.
   */
  private static final String[] strings;
  
  static
  {
    String[] arrayOfString = new String[6];
    arrayOfString[0] = decode("");
    arrayOfString[1] = decode("");
    arrayOfString[2] = decode("");
    arrayOfString[3] = decode("");
    arrayOfString[4] = decode("");
    arrayOfString[5] = decode("");
    strings = arrayOfString;
  }
  
  // Strings are stored XOR-masked and unmasked when the class is loaded.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int k;
      // The key cycles every five characters; for example index 7 gives 7 % 5 = 2, so k = 27, the
      // same key as index 2.
      switch (i % 5)
      {
      case 0: 
        k = 72;
        break;
      case 1: 
        k = 58;
        break;
      case 2: 
        k = 27;
        break;
      case 3: 
        k = 15;
        break;
      default: 
        k = 40;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ k));
    }
    // Interning lets equal unmasked strings share one instance.
    return new String(arrayOfChar).intern();
  }
  
  public ButtonGroupPanel()
  {
    // Delegates with an empty array so layout, border and style are set in one place.
    this(new AbstractButton[0]);
  }
  
  public ButtonGroupPanel(AbstractButton[] paramArrayOfAbstractButton)
  {
    initButtons(paramArrayOfAbstractButton);
  }
  
  public void addButtons(AbstractButton[] paramArrayOfAbstractButton)
  {
    boolean bool = skipChecks;
    int i = 0;
    for (;;)
    {
      if ((!bool) && (i >= paramArrayOfAbstractButton.length)) {
        break;
      }
      // Buttons are appended in array order, so index i in the array becomes the child's position
      // only if the panel started empty.
      add(paramArrayOfAbstractButton[i]);
      i++;
      bool = false;
    }
  }
  
  public void addButton(AbstractButton paramAbstractButton)
  {
    add(paramAbstractButton);
  }
  
  public void addButtonAt(AbstractButton paramAbstractButton, int paramInt)
  {
    add(paramAbstractButton, paramInt);
  }
  
  public void addFixedButton(AbstractButton paramAbstractButton)
  {
    // Adds with strings[4] as the layout constraint, unlike addButton, which passes none.
    add(paramAbstractButton, strings[4]);
  }
  
  public void addFixedButtonAt(AbstractButton paramAbstractButton, int paramInt)
  {
    // Inserts at paramInt with strings[3] as the constraint.
    add(paramAbstractButton, strings[3], paramInt);
  }
  
  public void removeButtonAt(int paramInt)
  {
    remove(paramInt);
  }
  
  public void removeButtonByText(String paramString)
  {
    boolean bool = skipChecks;
    Component[] arrayOfComponent = getComponents();
    int i = 0;
    for (;;)
    {
      if ((!bool) && (i >= arrayOfComponent.length)) {
        break;
      }
      // Only the first child whose text matches is removed, then the method returns; a child whose
      // getText returns null would throw here.
      if (((AbstractButton)arrayOfComponent[i]).getText().equals(paramString))
      {
        remove(arrayOfComponent[i]);
        return;
      }
      i++;
      bool = false;
    }
  }
  
  public void removeButton(AbstractButton paramAbstractButton)
  {
    remove(paramAbstractButton);
  }
  
  public void clear()
  {
    removeAll();
  }
  
  public AbstractButton getButtonAt(int paramInt)
  {
    Component[] arrayOfComponent = getComponents();
    // Out-of-range indexes, negative ones included, give null; with 3 children, index 3 fails 3 <=
    // 2.
    if ((paramInt >= 0) && (paramInt <= arrayOfComponent.length - 1)) {
      return (AbstractButton)arrayOfComponent[paramInt];
    }
    return null;
  }
  
  public AbstractButton findButtonByText(String paramString)
  {
    return findButtonByProperty(strings[0], paramString);
  }
  
  public AbstractButton findButtonByName(String paramString)
  {
    return findButtonByProperty(strings[5], paramString);
  }
  
  public AbstractButton findButtonByIcon(Icon paramIcon)
  {
    return findButtonByProperty(strings[1], paramIcon);
  }
  
  private AbstractButton findButtonByProperty(String paramString, Object paramObject)
  {
    boolean bool = skipChecks;
    Component[] arrayOfComponent = getComponents();
    int i = 0;
    for (;;)
    {
      if ((!bool) && (i >= arrayOfComponent.length)) {
        break;
      }
      try
      {
        AbstractButton localAbstractButton = (AbstractButton)arrayOfComponent[i];
        // Finds a public no-argument method by name on the child's runtime class and invokes it;
        // paramObject.equals decides the match, so paramObject must be non-null.
        if (paramObject.equals(localAbstractButton.getClass().getMethod(paramString, new Class[0]).invoke(localAbstractButton, new Object[0]))) {
          return localAbstractButton;
        }
      }
      catch (Exception localException)
      {
        // Any exception, including a child that is not an AbstractButton, ends the whole search
        // with null rather than moving on.
        return null;
      }
      i++;
      bool = false;
    }
    return null;
  }
  
  private void initButtons(AbstractButton[] paramArrayOfAbstractButton)
  {
    boolean bool = skipChecks;
    // Layout, border and style are set before any child is added.
    setLayout(new ButtonBarLayout());
    setBorder(WidgetBorders.createDefaultBorder());
    putClientProperty(strings[2], WidgetStyles.BUTTON_PANEL);
    int i = 0;
    for (;;)
    {
      if ((!bool) && (i >= paramArrayOfAbstractButton.length)) {
        break;
      }
      add(paramArrayOfAbstractButton[i]);
      i++;
      bool = false;
    }
  }
}
