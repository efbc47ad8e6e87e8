/*
 * Combo box UI that lets arrow-key navigation skip list entries whose CandidateItem is not
 * selectable, marks Enter as consumed while the dropdown is open, and supplies a popup that
 * filters entries by its search text. The UI registers itself as a key listener on the combo in
 * installListeners and removes the same instance in uninstallListeners, so the two stay paired. On
 * each filter pass the popup builds a fresh list model from the combo model, puts substring
 * matches first, and falls back to one partial match or a message entry when nothing matches.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.ModelItem;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.laf.BaseComboBoxUI;
import com.nokia.laf.combobox.SearchableComboPopup;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.basic.ComboPopup;

public class HWSelectionComboBoxUI extends BaseComboBoxUI
    implements KeyListener
{


  @Override
  protected void installListeners()
  {
    super.installListeners();
    // The UI instance itself is the listener, so keyPressed below receives the combo's key events
    // for as long as this UI is installed.
    this.comboBox.addKeyListener(this);
  }


  @Override
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    this.comboBox.removeKeyListener(this);
  }

  // skip items which are not selectable
  protected void selectPreviousPossibleValue()
  {
    // The skip check runs only when i > 1, so the item above is at index 1 or higher; moving onto
    // index 0 always takes the plain one-step path below, even if that item is not selectable.
    int i = listBox.getSelectedIndex();

    if ( i > 1 )
    {
      Object val = listBox.getModel().getElementAt(i - 1);

      if ((val instanceof CandidateItem) && ! ((CandidateItem)val).isSelectable())
      {
        // get previous selectable item
        int j = findPreviousSelectable(i-1);

        // The search starts at i-2: with i = 5 and item 4 unselectable, indexes 3, 2, 1 and 0 are
        // tried, and if none is selectable the selection stays at 5 instead of landing on item 4.
        if (j < 0) return;

        listBox.setSelectedIndex(j);
        listBox.ensureIndexIsVisible(j);

        if (this.comboBox != null)
        {
          this.comboBox.repaint();
        }

        return;
      }
    }

    // Plain one-step move; at index 0, or -1 when nothing is selected, the selection does not
    // change.
    if (i > 0)
    {
      listBox.setSelectedIndex(i - 1);
      listBox.ensureIndexIsVisible(i - 1);

      if (this.comboBox != null)
      {
        this.comboBox.repaint();
      }
    }
  }

  // skip items which are not selectable
  protected void selectNextPossibleValue()
  {
    int i = listBox.getSelectedIndex();

    // A next entry must exist: with a model of size 10, i may be at most 8.
    if ((this.comboBox != null) && (i < this.comboBox.getModel().getSize() - 1))
    {
      Object val = listBox.getModel().getElementAt(i + 1);

      if ((val instanceof CandidateItem) && ! ((CandidateItem)val).isSelectable())
      {
        // get next selectable item
        int j = findNextSelectable(i+1);

        // The search starts at i+2; if no later entry is selectable, the selection stays put
        // rather than moving onto the unselectable one.
        if (j < 0) return;

        listBox.setSelectedIndex(j);
        listBox.ensureIndexIsVisible(j);

        this.comboBox.repaint();

        return;
      }
    }

    // Reached when the next item is selectable or is not a CandidateItem; with i = -1 (no
    // selection) this selects index 0.
    if ((this.comboBox != null) && (i < this.comboBox.getModel().getSize() - 1))
    {
      listBox.setSelectedIndex(i + 1);
      listBox.ensureIndexIsVisible(i + 1);

      if (this.comboBox != null)
      {
        this.comboBox.repaint();
      }
    }

  }


  /**
   * Returns the first index above count whose element is a selectable CandidateItem, or -1; count
   * itself is never checked. When debugMode is nonzero, only count+1 is examined.
   */
  protected int findNextSelectable(int count)
  {
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    for (int i=count+1; i<listBox.getModel().getSize(); i++)
    {
      Object val = listBox.getModel().getElementAt(i);

      if ((val instanceof CandidateItem) && ((CandidateItem)val).isSelectable())
      {
        return i;
      }

      if (debugMode) break;
    }

    return -1;
  }


  /**
   * Mirror of findNextSelectable: scans downward from count-1 to 0 and returns -1 when nothing
   * qualifies; with debugMode nonzero, only count-1 is examined.
   */
  protected int findPreviousSelectable(int count)
  {
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    for (int i=count-1; i>=0; i--)
    {
      Object val = listBox.getModel().getElementAt(i);

      if ((val instanceof CandidateItem) && ((CandidateItem)val).isSelectable())
      {
        return i;
      }

      if (debugMode) break;
    }

    return -1;
  }


  @Override
  public void keyTyped(KeyEvent evt)
  {
  }

  @Override
  public void keyPressed(KeyEvent evt)
  {
    // intercept ENTER key in dropdown menu
    if ((evt.getKeyChar() == '\n') && this.comboBox.isPopupVisible())
    {
      // Enter is consumed only while the popup is showing, so it is left alone when the dropdown
      // is closed.
      evt.consume();
    }
  }

  @Override
  public void keyReleased(KeyEvent evt)
  {
    return;
  }

  protected ComboPopup createPopup()
  {
    // Replaces the default popup with the filtering one, bound to the same combo.
    return new FilteringPopup(this.comboBox);
  }

  protected class FilteringPopup extends SearchableComboPopup
  {

    /**
     * Message-bundle keys filled once by the static block: index 0 labels the entry appended after
     * a partial match, index 1 the entry shown when nothing matches.
     */
    private static final String[] POPUP_LABELS;

    public FilteringPopup(JComboBox parent)
    {
      super(parent);
    }

    protected void filterList(DocumentEvent evt)
    {
      boolean debugMode = HWSelectionPanel.debugMode != 0;

      String prefix = this.searchField.getText();

      // With null text the method returns before touching the list, so the previous filter result
      // stays visible.
      if (prefix == null) return;

      this.list.removeAll();

      // Results go into a new model that replaces the list's model, so the combo's own model is
      // never modified.
      DefaultListModel model2 = new DefaultListModel();

      ComboBoxModel model = getComboBox().getModel();

      // detect if textfield is cleared, then reset list to initial state

      if (prefix.length() == 0)
      {
        // Empty search text restores every combo entry and selects the first; when debugMode is
        // nonzero, only the first entry is copied and the matching below still runs.
        for (int i=0; i<model.getSize(); i++)
        {
          model2.addElement(model.getElementAt(i));

          if (debugMode) break;
        }

        if (! debugMode)
        {
          this.list.setModel(model2);
          this.list.setSelectedIndex(0);

          return;
        }
      }

      List<CandidateItem> perfectMatch = new ArrayList<CandidateItem>();
      List<CandidateItem> partialMatch = new ArrayList<CandidateItem>();


      for (int i=0; i<model.getSize(); i++)
      {
        // Every element is cast to CandidateItem, so the combo model must hold only CandidateItem
        // instances or a ClassCastException is thrown.
        CandidateItem item = (CandidateItem)model.getElementAt(i);
        ModelItem extended = item.getModelItem();
        String extra = null;

        if (extended != null)
        {
          extra = extended.getDescription();
        }

        // Case-insensitive substring test on the item text or its model item's description, e.g.
        // search text "ab" matches an item shown as "xABy".
        if ((item.toString().toLowerCase().contains(prefix.toLowerCase())) ||
            ((extra != null) && (extra.toLowerCase().contains(prefix.toLowerCase()))))
        {
          // An item seen again is removed and re-added, which moves it to the end of both lists;
          // distinct items are appended in model order.
          if (! perfectMatch.contains(item))
          {
            perfectMatch.add(item);
            model2.addElement(item);
          }
          else
          {
            perfectMatch.remove(item);
            model2.removeElement(item);

            perfectMatch.add(item);
            model2.addElement(item);
          }
        }
        else
        {
          // conditions below apply only to non perfect matches

          int shard = prefix.lastIndexOf("");

          // Non-matching items can still count as partial matches: the search text before the
          // marker position is compared, ignoring case, with the item text between its start and
          // end markers; a marker at position 0, or an end not after the start, skips the item.
          if (shard > 0)
          {
            String lhs = prefix.substring(0, shard);
            String rhs = item.toString();

            int start = rhs.indexOf("");
            int end   = rhs.indexOf("");

            if ((start > 0) && (end > start))
            {
              rhs = rhs.substring(start+1, end);

              if (lhs.toLowerCase().equals(rhs.toLowerCase()))
              {
                if (! partialMatch.contains(item))
                {
                  partialMatch.add(item);
                }
              }
            }
          }
        }

        if (debugMode) break;
      }

      // With no substring match: if there is also no partial match, only the message entry is
      // shown and selected; otherwise the first partial match is shown, followed by a message
      // entry.
      if (perfectMatch.size() == 0)
      {

        MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());

        if (partialMatch.size() == 0)
        {
          model2.addElement(new CandidateItem(bundle.getString(FilteringPopup.POPUP_LABELS[1]), null, null, 0));

          if (! debugMode)
          {
            this.list.setModel(model2);
            this.list.setSelectedIndex(0);

            return;
          }
        }

        model2.addElement(partialMatch.get(0));
        model2.addElement(new CandidateItem(bundle.getString(FilteringPopup.POPUP_LABELS[0]), null, null, 0));
      }

      // Index 0 is selected after every rebuild, so the first result is always highlighted as the
      // text changes.
      this.list.setModel(model2);

      this.list.setSelectedIndex(0);

    }


    static
    {
      // strings are stored XOR-encoded with a five-value key
      int[] key = { 31, 86, 9, 111, 39 };
      String[] labels = { "", "" };

      for (int index = 0; index < labels.length; index++)
      {
        char[] chars = labels[index].toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
          chars[i] = (char)(chars[i] ^ key[i % 5]);
        }

        // Each transformed label is interned, so later uses share one canonical String instance.
        labels[index] = new String(chars).intern();
      }

      POPUP_LABELS = labels;
    }


  }
}
