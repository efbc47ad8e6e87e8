package com.nokia.em.bts.common.software;

import com.nokia.widgets.ProgressBar;

/**
 * Progressbar which keeps track of percentage value when not showing it.
 * This is so the application can continue showing the old percentage value
 * when disabled.
 *
 */
public class PercentProgressBar extends ProgressBar
{
   private int percent = getValue();
   private static final int MIN_PERCENT = 0;
   private static final int MAX_PERCENT = 100;
   private String completionText;

   /**
    * Create a new PercentProgressBar with an optional end text.
    * @param completionText Text shown when complete.
    */
   public PercentProgressBar(String completionText)
   {
      super(0, 100);
      this.completionText = completionText;
      setStringPainted(true);
   }

   public void setMinimum(int n)
   {
   }

   public void setMaximum(int n)
   {
   }

   @Override
   public void setValue(int newValue)
   {
      percent = clampPercent(newValue);
      setIndeterminate(false);
      if (isEnabled())
      {
         super.setValue(percent);
      }
      refreshText();
   }

   private int clampPercent(int value)
   {
      return value < 0 ? 0 : value > 100 ? 100 : value;
   }

   private void refreshText()
   {
      boolean b = percent == 100 && completionText != null;
      setString(b ? completionText : percent + "%");
   }

   @Override
   public void setEnabled(boolean b)
   {
      super.setEnabled(b);
      if (b)
      {
         setValue(percent);
      }
      else
      {
         super.setValue(0);
      }
   }

   /**
    * Checks if the progressbar is at 100%.
    * @return True if complete.
    */
   public boolean isComplete()
   {
      return percent >= 100;
   }

   @Override
   public void setIndeterminate(boolean b)
   {
      super.setIndeterminate(b);
      if (b)
      {
         setString("");
      }
   }
}
