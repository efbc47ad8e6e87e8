package com.jalsalor.laf;

import javax.swing.AbstractButton;

/**
 * The base of the UI of a combo box's arrow button: a rollover button UI with the keys of the
 * defaults whose paints fill the button in its normal, rollover and pressed states, and when its
 * combo box has the focus while disabled. The subclass sets them; a key left unset keeps the rollover
 * button's own.
 */
public class BaseComboBoxUI extends RolloverButtonUI
{
   protected String normalPaintKey;
   protected String rolloverPaintKey;
   protected String pressedPaintKey;
   protected String disabledFocusedKey;

   @Override
   public void installDefaults(AbstractButton b)
   {
      // The superclass sets the default paint keys first. The overrides below must come after it,
      // or it would overwrite them.
      super.installDefaults(b);
      // Each key is replaced only when the subclass set one. Otherwise the rollover button's own
      // key stays.
      if (normalPaintKey != null)
      {
         normalKey = normalPaintKey;
      }
      if (rolloverPaintKey != null)
      {
         rolloverKey = rolloverPaintKey;
      }
      if (pressedPaintKey != null)
      {
         pressedKey = pressedPaintKey;
      }
   }

   /** Whether the button shows its selected face; the subclass decides it from its combo box. */
   protected boolean isSpecialButton(AbstractButton b)
   {
      return super.isSelected(b);
   }

   @Override
   protected boolean isSelected(AbstractButton b)
   {
      // Routing through isSpecialButton lets a subclass decide the selected face. Without an
      // override, the answer is the rollover button's own.
      return isSpecialButton(b);
   }
}
