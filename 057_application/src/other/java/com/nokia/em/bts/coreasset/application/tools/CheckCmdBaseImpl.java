/*
 * Abstract tool base that collects each FeedbackResult passed to onResult and turns them into
 * text. getToolGroup joins all entries in arrival order, and getToolLabel returns the first
 * entry's details, or a default label when none has arrived. Subclasses supply the name, version,
 * type and the ToolBase that produces the results.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CheckCmdBaseImpl
      extends ToolImpl
{

   public CheckCmdBaseImpl(String aliasName)
   {
      super(aliasName);
   }

   @Override
   public abstract String getToolName();

   @Override
   public abstract String getToolVersion();

   @Override
   public abstract String getToolType();

   // Concatenates all collected feedback entries
   @Override
   public String getToolGroup()
   {
      // Entries are formatted in the order onResult added them; with no feedback the result is an
      // empty string.
      StringBuffer result = new StringBuffer();
      Iterator<FeedbackResult> itr = this.feedback.iterator();
      while (itr.hasNext())
      {
         result.append(this.formatFeedback((FeedbackResult) itr.next()));
      }
      return result.toString();
   }

   /**
    * Grows with every result and is not cleared in this class, so text builds up across all runs
    * of this instance.
    */
   private List<FeedbackResult> feedback = new ArrayList<FeedbackResult>();
   private final static String[] labels = unmask(new String[] { "", "" });

   /**
    * Each entry is laid out as the first label, the header, two line separators, the details and
    * two more line separators, so a blank line separates entries.
    */
   private String formatFeedback(FeedbackResult res)
   {
      StringBuffer sb = new StringBuffer();
      sb.append(labels[0]);
      sb.append(res.getHeader());
      sb.append("");
      sb.append(lineSeparator);
      sb.append(lineSeparator);
      sb.append(res.getDetails());
      sb.append(lineSeparator);
      sb.append(lineSeparator);
      return sb.toString();
   }

   @Override
   public String getToolLabel()
   {
      // Only the first entry's details are used; labels[1] is the fallback before any result
      // arrives.
      if (feedback.size() > 0)
         return ((FeedbackResult) feedback.get(0)).getDetails();
      return labels[1];
   }

   @Override
   protected abstract ToolBase createToolBase();

   /**
    * Each result must be a FeedbackResult; any other OperationResult makes the cast throw
    * ClassCastException.
    */
   @Override
   protected void onResult(OperationResult opResult)
   {
      this.feedback.add((FeedbackResult) opResult);
   }

   // Texts are stored masked; each character is XOR-ed with a five-value rotating mask
   private static String[] unmask(String[] texts)
   {
      // Applies the same rotating XOR with fixed masks: position 0 uses 46, and position 6 uses 57
      // because 6 modulo 5 is 1.
      String[] plain = new String[texts.length];
      for (int n = 0; n < texts.length; n++)
      {
         char[] chars = texts[n].toCharArray();
         for (int pos = 0; pos < chars.length; pos++)
         {
            int mask;
            switch (pos % 5)
            {
            case 0:
               mask = 46;
               break;
            case 1:
               mask = 57;
               break;
            case 2:
               mask = 102;
               break;
            case 3:
               mask = 104;
               break;
            default:
               mask = 60;
               break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
         }
         plain[n] = new String(chars).intern();
      }
      return plain;
   }

}
