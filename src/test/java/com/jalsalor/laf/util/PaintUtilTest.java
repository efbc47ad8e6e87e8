package com.jalsalor.laf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;

import org.junit.Test;

public class PaintUtilTest
{
   @Test
   public void highlightMarksTheMatchAndResetPutsTheTextBack()
   {
      JLabel label = new JLabel("Filter <all> rows");
      // Matching ignores case. The text around the marked span is HTML-escaped, so < and > become
      // &lt; and &gt;.
      PaintUtil.applyHighlightText(label, "ALL");
      assertTrue(label.getText().startsWith("<html>Filter &lt;<span"));
      assertTrue(label.getText().contains(">all</span>&gt; rows"));
      // Reset puts back the text exactly as it was before the highlight.
      PaintUtil.resetHighlight(label);
      assertEquals("Filter <all> rows", label.getText());
   }

   @Test
   public void noMatchLeavesTheLabelAlone()
   {
      JLabel label = new JLabel("Cell");
      // With no match the label is left as it is, and reset still gives back the plain text.
      PaintUtil.applyHighlightText(label, "x");
      PaintUtil.resetHighlight(label);
      assertEquals("Cell", label.getText());
   }
}
