package com.nokia.widgets.search;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Text search in a text component: Ctrl+F asks for the text to find and selects its next
 * occurrence, F3 finds the next one again (from the caret, wrapping at the end, ignoring case).
 */
public class SearchHelper {

    /**
     * Action map keys with names of their own, so the bindings can be removed again without
     * touching the component's other actions.
     */
    private static final String FIND = "SearchHelper.find";
    private static final String FIND_NEXT = "SearchHelper.findNext";
    /**
     * Ctrl+F with no other modifier. F3 takes no modifier at all.
     */
    private static final KeyStroke CTRL_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
    private static final KeyStroke F3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);

    private final JTextComponent component;
    /**
     * The last non-empty text entered; null until the first search. It is kept so that F3 and the
     * next Ctrl+F dialog reuse it.
     */
    private String searchText;

    public SearchHelper(JTextComponent component) {
        this.component = component;
    }

    /** Binds (or removes) the search keys of the component. */
    public void enableSearch(boolean enable) {
        // Calling with true again replaces both actions with new ones. All of them share this
        // helper's searchText.
        if (enable) {
            component.getInputMap(JComponent.WHEN_FOCUSED).put(CTRL_F, FIND);
            component.getInputMap(JComponent.WHEN_FOCUSED).put(F3, FIND_NEXT);
            component.getActionMap().put(FIND, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // The dialog opens with the previous text. Cancel gives null and an empty
                    // entry is ignored, so in both cases the old search text stays.
                    String text = JOptionPane.showInputDialog(component, null, searchText);
                    if (text != null && text.length() > 0) {
                        searchText = text;
                        findNext();
                    }
                }
            });
            component.getActionMap().put(FIND_NEXT, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    findNext();
                }
            });
        } else {
            component.getInputMap(JComponent.WHEN_FOCUSED).remove(CTRL_F);
            component.getInputMap(JComponent.WHEN_FOCUSED).remove(F3);
            component.getActionMap().remove(FIND);
            component.getActionMap().remove(FIND_NEXT);
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Selects the next occurrence of the search text after the caret, wrapping to the start.
     *
     * @return false when the text does not occur (or there is no search text)
     */
    public boolean findNext() {
        // Without a search text nothing is found and the selection is left as it is.
        if (searchText == null || searchText.length() == 0) {
            return false;
        }
        String content;
        try {
            content = component.getDocument().getText(0, component.getDocument().getLength()).toLowerCase();
        } catch (BadLocationException e) {
            return false;
        }
        String wanted = searchText.toLowerCase();
        // The search starts at the caret. select leaves the caret at the end of the match, so
        // pressing F3 again moves on to the next occurrence.
        int index = content.indexOf(wanted, component.getCaretPosition());
        if (index < 0) {
            // Nothing after the caret, so the search wraps around and starts from the beginning.
            index = content.indexOf(wanted);
        }
        if (index < 0) {
            return false;
        }
        component.select(index, index + wanted.length());
        return true;
    }
}
