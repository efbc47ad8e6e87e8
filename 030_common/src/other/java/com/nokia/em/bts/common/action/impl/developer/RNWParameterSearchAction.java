/*
 * Provides a non-modal search dialog that walks the visible, enabled components of the main
 * application frame and highlights the next text field, combo box or label whose text starts with
 * the typed string. For labels the displayed text is compared, and for fields and combo boxes the
 * component name is compared. execute builds a fresh SearchDialog each time it runs. Pressing
 * Enter or the button calls runSearch, which sets searching and descends through searchComponent
 * and searchChildren until a highlight method clears searching on the first match. The highlighted
 * set remembers matches already shown, so repeated searches step on to the next match.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class RNWParameterSearchAction extends BTSAction implements ActionHandler {

  private static final long serialVersionUID = 8062811639426073647L;
  Logger logger = Logger.getLogger(this.getClass());
  /**
   * Looked up once per action instance; its frame is both the owner of the dialog and the root of
   * every search.
   */
  private UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
  private SearchDialog searchDialog;
  /**
   * One field object is reused by every dialog that execute creates, which is why buildLayout
   * strips the listeners that earlier dialogs left on it.
   */
  private JTextField searchField = new JTextField("", 20);
  JButton searchButton;
  /**
   * True while a traversal runs; a match sets it false, which makes every later searchComponent
   * call return at once, so a search highlights at most one component.
   */
  private boolean searching;
  private boolean found;
  /**
   * Holds the label texts and component toString values highlighted since the last reset; a
   * candidate whose key is here is skipped. It is cleared by execute, by typing in the field and
   * by a search that finds nothing.
   */
  Set<String> highlighted = new HashSet<String>();

  public RNWParameterSearchAction() {
    super(RNWParameterSearchAction.class);
  }

  @Override
  public void execute() {
    // A new dialog on every call; its constructor reattaches the shared searchField.
    this.searchDialog = new SearchDialog();
    this.searchField.requestFocusInWindow();
    this.searchDialog.setVisible(true);
    // The dialog is non-modal, so setVisible returns at once and each opening starts with no
    // remembered matches.
    this.highlighted.clear();
  }

  /**
   * getAction hands back this instance through this method as the ActionHandler.
   */
  protected RNWParameterSearchAction getSelf() {
    return this;
  }

  class SearchDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 3262156982393600539L;
    /**
     * Entry 0 is the dialog title, entry 1 the label text shown before the field, and entry 2 the
     * initial button text.
     */
    private static final String[] dialogMessages = { decodeDialogText(""), decodeDialogText(""), decodeDialogText("") };

    public SearchDialog() {
      super(ui.getFrame(), dialogMessages[0]);
      // Non-modal, so the user can keep working in the frame while components are highlighted.
      this.setModal(false);
      buildLayout();
      this.pack();
      this.setLocationRelativeTo(ui.getFrame());
    }

    private void buildLayout() {
      this.setLayout(new MigLayout());
      this.add(new JLabel(dialogMessages[1]));
      // Without removing the listeners of earlier dialogs, one Enter press would run the search
      // once for every dialog ever opened.
      for (ActionListener l : searchField.getActionListeners()) {
        if (l instanceof SearchDialog) {
          searchField.removeActionListener(l);
        }
      }
      // Same reasoning for key listeners: only one SearchKeyListener may stay on the shared field.
      for (KeyListener k : searchField.getKeyListeners()) {
        if (k instanceof SearchKeyListener) {
          searchField.removeKeyListener(k);
        }
      }
      searchField.addActionListener(this);
      searchField.addKeyListener(new SearchKeyListener());
      searchButton = new JButton(dialogMessages[2]);
      searchButton.addActionListener(this);
      this.add(searchField);
      this.add(searchButton);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

      Object src = e.getSource();
      // Enter in the field and the button share this listener; events from any other source are
      // ignored.
      if (src.equals(searchButton) || src.equals(searchField)) {
        runSearch();
      }

    }

    /**
     * Any typed key means the query changed, so remembered matches are dropped and the button text
     * is reset, and the next search starts again from the first match.
     */
    private class SearchKeyListener extends KeyAdapter {
      private static final String searchLabel = decodeKeyText("");

      @Override
      public void keyTyped(KeyEvent e) {
        highlighted.clear();
        searchButton.setText(searchLabel);
      }
    }
  }

  /**
   * Entry 0 is the button text restored after a failed search, 1 is logged for an empty query, 2
   * is the button text once a search runs, and 3 is logged when nothing matches.
   */
  private static final String[] messages = { decodeMessage(""), decodeMessage(""), decodeMessage(""), decodeMessage("") };

  // Texts are kept XOR-encoded and decoded when the class is loaded.
  private static String decodeMessage(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 63;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Same scheme as decodeMessage with its own five-value key cycle; used only for dialogMessages.
   */
  private static String decodeDialogText(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 12;
          break;
        case 1:
          key = 52;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 41;
          break;
        default:
          key = 110;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Same scheme again with another key cycle; used only for the button label set on each
   * keystroke.
   */
  private static String decodeKeyText(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 94;
          break;
        default:
          key = 122;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The query is trimmed and lower-cased, and candidates are lower-cased too, so matching is a
   * case-insensitive prefix test: "Gain " becomes "gain" and matches a label "GAIN offset".
   */
  private void runSearch() {
    this.searching = true;

    String searchString = this.searchField.getText().trim().toLowerCase();
    // A blank query only logs and returns, leaving highlights and button text as they were.
    if (searchString.length() == 0) {
      logger.debug(messages[1]);
      return;
    } else {
      searchButton.setText(messages[2]);
    }

    this.found = false;
    searchComponent(ui.getFrame(), searchString);
    this.searching = false;
    // With no match the remembered set is emptied, so the next search wraps round to the first
    // match again.
    if (!this.found) {
      logger.debug(messages[3]);
      this.highlighted.clear();
      searchButton.setText(messages[0]);
    }
  }

  /**
   * A hidden or disabled component cuts off its whole subtree. Fields, combo boxes and labels are
   * tested before Container, because these Swing classes are Containers too; their children are
   * therefore never walked.
   */
  private void searchComponent(Component c, String searchString) {
    if (!(c.isVisible() && c.isEnabled() && searching)) {
      return;
    }

    // The parent can be null for the frame itself; it is only used in instanceof checks, which are
    // false for null.
    Container parent = (Container) c.getParent();

    if (c instanceof JTextField || c instanceof JComboBox) {
      highlightComponent(c, searchString, parent);
      return;
    }

    if (c instanceof JLabel) {
      JLabel lb = (JLabel) c;
      this.highlightLabel(lb, searchString, parent);
      return;
    }

    if (c instanceof Container) {
      this.searchChildren(c, searchString);
    }
  }

  /**
   * Depth-first in getComponents order, so the first match in that order wins.
   */
  protected void searchChildren(Component c, String searchString) {
    Container con = (Container) c;
    for (Component cc : con.getComponents()) {
      searchComponent(cc, searchString);
    }
  }

  /**
   * The label text itself is the dedup key, so two labels with the same text count as one while
   * that text is remembered.
   */
  protected void highlightLabel(Component c, String searchString, Container parent) {
    JLabel lb = (JLabel) c;
    String labelStr = lb.getText();
    if (labelStr != null && labelStr.toLowerCase().startsWith(searchString) && highlighted.contains(labelStr) == false) {
      searching = false;
      found = true;
      // Scrolling happens only when the direct parent is a JPanel; the label bounds are in that
      // parent's coordinates.
      if (parent instanceof JPanel)
        ((JPanel) parent).scrollRectToVisible(lb.getBounds());
      this.highlighted.add(labelStr);
      lb.requestFocus();
      // The old border is kept and handed, with the label and this action, to LabelBorderRestorer
      // on its own thread.
      Border border = lb.getBorder();
      lb.setBorder(BorderFactory.createLineBorder(Color.BLUE, 3));
      new LabelBorderRestorer(this, lb, border).start();
    }

  }

  /**
   * Matches on the name set with setName, not on the displayed text, so a component without a name
   * never matches; toString is the dedup key.
   */
  private void highlightComponent(Component c, String searchString, Container parent) {
    if (c.getName() != null && c.getName().toLowerCase().startsWith(searchString) && highlighted.contains(c.toString()) == false) {
      searching = false;
      found = true;
      if (parent instanceof JPanel) {
        ((JPanel) parent).scrollRectToVisible(c.getBounds());
      }
      c.requestFocus();
      this.highlighted.add(c.toString());
      // The cast holds because only JTextField and JComboBox instances reach this method.
      JComponent comp = (JComponent) c;
      Border border = comp.getBorder();
      comp.setBorder(BorderFactory.createLineBorder(Color.BLUE, 3));
      new ComponentBorderRestorer(this, comp, border).start();
    }
  }



  @Override
  protected ActionHandler getAction() {
    return getSelf();
  }

}
