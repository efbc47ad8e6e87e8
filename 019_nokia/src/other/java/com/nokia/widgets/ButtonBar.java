/*
 * Arranges groups of buttons in a ButtonBarLayout and finds them again. The constructor installs
 * the layout, adds each of the three button arrays under its own layout constraint from the string
 * table, then sets the panel type and shows only the upper edge. Lookups walk the current child
 * components. getButtonAt counts only buttons, while the text, name and icon lookups share
 * findButton, which calls a no-argument getter by reflection and compares its result.
 */
package com.nokia.widgets;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.util.ComponentUtil;

public class ButtonBar extends BaseWidget
{
   private static final String[] strings;

   // Decodes the string table
   static
   {
      String[] decoded = new String[6];
      int state = -1, index = 0;
      for(;;)
      {
         char[] chars = "".toCharArray();
         int pos = 0, length = chars.length;
         do
         {
            switch(pos % 5)
            {
               case 0: chars[pos] ^= 28; break;
               case 1: chars[pos] ^= 86; break;
               case 2: chars[pos] ^= 81; break;
               case 3: chars[pos] ^= 123; break;
               default: chars[pos] ^= 30;
            }
            pos++;
         }
         while(pos < length);
         String value = new String(chars).intern();
         switch(state)
         {
            case 0: decoded[index] = value; index = 2; state = 1; continue;
            case 1: decoded[index] = value; index = 3; state = 2; continue;
            case 2: decoded[index] = value; index = 4; state = 3; continue;
            case 3: decoded[index] = value; index = 5; state = 4; continue;
            case 4: decoded[index] = value; break;
            default: decoded[index] = value; index = 1; state = 0; continue;
         }
         break;
      }
      strings = decoded;
   }

   /**
    * Creates an empty bar, because addButtons skips each null array; buttons must then be added
    * through the inherited add methods.
    */
   public ButtonBar()
   {
      this(null, null, null);
   }

   public ButtonBar(
      AbstractButton[] topButtons,
      AbstractButton[] bottomButtons,
      AbstractButton[] additionalButtons)
   {
      ButtonBarLayout layout = new ButtonBarLayout();
      // The layout is installed before any add call so that each constraint string reaches
      // ButtonBarLayout. In right-to-left orientation its alignment is changed first, so every
      // button is placed under that alignment.
      setLayout(layout);
      if(ComponentUtil.isRightToLeft((Component) this))
      {
         layout.setAlignment(11);
      }
      addButtons(topButtons, strings[3]);
      addButtons(bottomButtons, strings[4]);
      addButtons(additionalButtons, strings[2]);

      setPanelType(LabelConstants.BUTTON_BAR);
      setVisibleUpperEdge(true);
      setVisibleLeadingEdge(false);
      setVisibleTrailingEdge(false);
      setVisibleLowerEdge(false);
   }

   private void addButtons(AbstractButton[] buttons, String constant)
   {
      // A null or empty array adds nothing. Otherwise buttons are appended in array order, all
      // with the same constraint.
      if(buttons == null || buttons.length < 1)
      {
         return;
      }
      for(int i=0; i<buttons.length; i++)
      {
         add(buttons[i], constant);
      }
   }

   /**
    * The index counts buttons only and skips other children. With children label, A and B, index 1
    * returns B. A negative or too large index returns null.
    */
   public AbstractButton getButtonAt(int index)
   {
      int num = 0;
      for(int i=0; i<getComponents().length; i++)
      {
         Component component = getComponent(i);
         if(component instanceof AbstractButton)
         {
            if(num == index)
            {
               return (AbstractButton)component;
            }
            num++;
         }
      }
      return null;
   }

   public AbstractButton getButtonByText(String text)
   {
      return findButton(strings[0], text);
   }

   public AbstractButton getButtonByName(String name)
   {
      return findButton(strings[5], name);
   }

   public AbstractButton getButtonByIcon(Icon icon)
   {
      return findButton(strings[1], icon);
   }

   /**
    * Any exception ends the whole search with null instead of moving on to the next button. Such
    * an exception can be a missing getter, or a null value that makes equals throw. With no match
    * the result is also null.
    */
   private AbstractButton findButton(String methodName, Object value)
   {
      for(int i=0; i<getComponents().length; i++)
      {
         try
         {
            if(getComponents()[i] instanceof AbstractButton)
            {
               AbstractButton button = (AbstractButton) getComponents()[i];
               Class clazz = button.getClass();
               Method getMethod = clazz.getMethod(methodName, null);
               Object result = getMethod.invoke(button, null);
               if(value.equals(result))
               {
                  return button;
               }
            }
         }
         catch (Exception ex)
         {
            return null;
         }
      }
      return null;
   }
}
