/*
 * Offers completions from a stored list of history strings in a popup under the field as the user
 * types. A document listener rebuilds the suggestion list from the current text after each edit,
 * unless the updatingText flag shows that the change came from applySuggestion. The arrow and page
 * keys move the list selection and copy the chosen entry into the field, while typedPrefix keeps
 * what the user actually typed so it can be restored. The popup and its list are made
 * non-focusable, so key events keep reaching the field's own key listener.
 */
package com.jalsalor.widgets.text;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * An autocompleting text field that suggests matching entries of a history list in a popup below the field.
 * <p>
 * The arrow and page keys move through the suggestions, Enter, Left or Right closes the popup and Escape closes it and
 * restores the typed text.
 */
public class HistoryTextField extends ValidatingTextField {

  protected final JPopupMenu popup;

  protected final JList suggestionList;

  /**
   * Upper bound on the rows shown at once; updateSuggestions uses the smaller of this and the
   * number of matches.
   */
  protected int visibleRowCount = 8;

  /**
   * Entries are cast to String when filtering, so every item put here must be a String.
   */
  protected final List history = new ArrayList();

  /**
   * Text as the user typed it; used as the filter prefix and put back on Escape or when the
   * selection moves off either end of the list.
   */
  protected String typedPrefix;

  protected transient DocumentListener historyListener;

  /**
   * True only while applySuggestion runs, so the resulting document events do not refilter the
   * list down to the entry just chosen.
   */
  protected boolean updatingText;
  
  protected boolean historySorted = true;

  public HistoryTextField(List history) {
    this();
    setHistory(history);
  }

  public HistoryTextField() {
    super();
    popup = new JPopupMenu() {

      @Override
      public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Forces the popup to the field's width, whatever the length of the entries.
        size.width = HistoryTextField.this.getWidth();
        return size;
      }
    };
    suggestionList = new JList(new DefaultListModel());
    JScrollPane scrollPane = new JScrollPane(suggestionList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder(null);
    // Keeping the list out of the focus cycle leaves focus in the field, so the key listener below
    // still gets the arrow keys.
    suggestionList.setFocusable(false);
    popup.add(scrollPane);
    popup.setFocusable(false);
    popup.setBorder(BorderFactory.createEmptyBorder());
    historyListener = new DocumentListener() {

      @Override
      public void insertUpdate(DocumentEvent e) {
        onDocumentChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        onDocumentChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        onDocumentChanged();
      }

    };
    getDocument().addDocumentListener(historyListener);
    suggestionList.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        int index = suggestionList.locationToIndex(e.getPoint());
        // Hovering selects the row under the mouse, and only when it differs from the current
        // selection.
        if (index >= 0 && suggestionList.getSelectedIndex() != index) {
          suggestionList.setSelectedIndex(index);
        }
      }
    });
    suggestionList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
          applySuggestion((String) suggestionList.getSelectedValue());
          popup.setVisible(false);
        }
      }
    });
    this.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        popup.setVisible(false);
      }
    });
    this.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        // While the popup is showing, navigation keys are consumed so Swing does not also pass
        // them to the field's key bindings.
        if (popup.isShowing()) {
          switch (e.getKeyCode()) {
          case KeyEvent.VK_UP:
            moveSelection(-1);
            e.consume();
            break;
          case KeyEvent.VK_PAGE_UP:
            moveSelection(-suggestionList.getVisibleRowCount());
            e.consume();
            break;
          case KeyEvent.VK_DOWN:
            moveSelection(1);
            e.consume();
            break;
          case KeyEvent.VK_PAGE_DOWN:
            moveSelection(suggestionList.getVisibleRowCount());
            e.consume();
            break;
          case KeyEvent.VK_ESCAPE:
            popup.setVisible(false);
            e.consume();
            // Escape hides the popup first, then restores the typed text.
            applySuggestion(typedPrefix);
            break;
          // Left, Right and Enter only close the popup; because they are consumed, the caret does
          // not move and Enter fires no action.
          case KeyEvent.VK_RIGHT:
          case KeyEvent.VK_LEFT:
          case KeyEvent.VK_ENTER:
            popup.setVisible(false);
            e.consume();
          }
          // Returning here keeps an open popup from falling through to the reopen logic below.
          return;
        }
        // With the popup hidden, a navigation key reopens it, filtered by the current text.
        if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP
            || e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
          e.consume();
          typedPrefix = getText();
          updateSuggestions();
        }
      }

    });
  }

  /**
   * Moves by count rows and clamps at the ends; stepping past an edge that is already selected
   * clears the selection. With 5 entries: no selection and count -1 gives 4; selected 2 with count
   * 8 gives 10, which clamps to 4; selected 4 with count 1 clamps to 4, matches the selection, and
   * becomes -1, which restores typedPrefix.
   */
  protected void moveSelection(int count) {
    int size = suggestionList.getModel().getSize();
    int index = suggestionList.getSelectedIndex();
    if (index < 0) {
      // With nothing selected, moving down starts at the top and moving up starts at the bottom.
      index = count > 0 ? 0 : (size - 1);
    } else {
      // normal, we're moving from a selected item
      index += count;
    }
    if (index >= size || index < 0) {
      if (index < 0) {
        index = 0;
      } else {
        index = size - 1;
      }
      if (suggestionList.getSelectedIndex() == index) {
        index = -1;
      }
    }
    if (index < 0) {
      suggestionList.getSelectionModel().clearSelection();
      suggestionList.ensureIndexIsVisible(0);
      applySuggestion(typedPrefix);
    } else {
      suggestionList.setSelectedIndex(index);
      suggestionList.ensureIndexIsVisible(index);
      applySuggestion((String) suggestionList.getSelectedValue());
    }
  }

  /**
   * The finally block resets the flag even if setText throws.
   */
  protected void applySuggestion(String suggestion) {
    updatingText = true;
    try {
      setText(suggestion);
    } finally {
      updatingText = false;
    }
  }

  /**
   * Removes the history document listener from the previous document(if any), sets the new document and adds the
   * history document listener to it.
   * 
   * @param document
   *          the document to set
   */
  @Override
  public void setDocument(Document document) {
    // Moves the listener from the old document to the new one, so only the current document drives
    // the suggestions.
    if (getDocument() != null) {
      getDocument().removeDocumentListener(historyListener);
    }
    super.setDocument(document);
    document.addDocumentListener(historyListener);
  }

  protected void onDocumentChanged() {
    if (!updatingText) {
      typedPrefix = getText();
      updateSuggestions();
    }
  }

  protected void updateSuggestions() {
    // Clearing the selection before refilling keeps an old index from staying highlighted.
    suggestionList.getSelectionModel().clearSelection();
    DefaultListModel model = (DefaultListModel) suggestionList.getModel();
    model.clear();
    for (int i = 0; i < history.size(); i++) {
      String item = (String) history.get(i);
      // startsWith is case-sensitive, and an empty prefix matches every entry.
      if (item.startsWith(typedPrefix)) {
        model.addElement(item);
      }
    }
    int size = model.size();
    if (size == 0) {
      popup.setVisible(false);
      return;
    }
    // For example, 3 matches with the default of 8 shows 3 rows; 20 matches shows 8 rows plus a
    // scroll bar.
    suggestionList.setVisibleRowCount(size < visibleRowCount ? size : visibleRowCount);

    // pack resizes the popup to the new row count; show runs only when the popup is hidden,
    // placing it just below the field.
    popup.pack();
    if (!popup.isShowing()) {
      popup.show(this, 0, getHeight());
    }
  }

  public void setVisibleRowCount(int visibleRowCount) {
    this.visibleRowCount = visibleRowCount;
  }
  
  /**
   * Affects only later setHistory and addHistoryItem calls; the list already held is not
   * re-sorted.
   */
  public void setHistorySorted(boolean historySorted) {
    this.historySorted = historySorted;
  }
  
  public boolean isHistorySorted() {
    return historySorted;
  }

  public List getHistory() {
    // A read-only view backed by the field's list, so it reflects later additions.
    return Collections.unmodifiableList(history);
  }

  /**
   * Copies the given entries, replacing any earlier ones, and sorts them in natural order when
   * historySorted is set.
   */
  public void setHistory(List history) {
    this.history.clear();
    this.history.addAll(history);
    if (historySorted) {
      Collections.sort(this.history);
    }
  }

  /**
   * Duplicates are kept, and the whole list is re-sorted after each addition.
   */
  public void addHistoryItem(String text) {
    history.add(text);
    if (historySorted) {
      Collections.sort(history);
    }
  }

}
