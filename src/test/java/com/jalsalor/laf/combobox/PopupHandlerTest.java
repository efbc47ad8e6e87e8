package com.jalsalor.laf.combobox;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

public class PopupHandlerTest
{
   @Test
   public void searchFiltersTheListAndAClickTakesTheMatch()
   {
      JComboBox combo = new JComboBox(new Object[] { "alpha", "beta", "gamma" });
      ThemedComboBox popup = new ThemedComboBox(combo);
      popup.setSearchField();
      // Matching ignores case: "ET" leaves only "beta" in the list.
      popup.searchField.setText("ET");
      JList list = popup.getList();
      assertEquals(1, list.getModel().getSize());
      assertEquals("beta", list.getModel().getElementAt(0));
      // A single button-1 release at (1, 1) on the list stands for the user's click on the match.
      new PopupHandler(popup).mouseReleased(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0,
            InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
      assertEquals("beta", combo.getSelectedItem());
   }

   @Test
   public void aClickOnTheNoMatchEntryChangesNothing()
   {
      JComboBox combo = new JComboBox(new Object[] { "alpha", "beta" });
      ThemedComboBox popup = new ThemedComboBox(combo);
      popup.setSearchField();
      // No item contains "zzz", so the list holds only its no-match entry, and clicking it must
      // leave "alpha" selected.
      popup.searchField.setText("zzz");
      JList list = popup.getList();
      list.setSelectedIndex(0);
      new PopupHandler(popup).mouseReleased(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0,
            InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
      assertEquals("alpha", combo.getSelectedItem());
   }
}
