/*
 * Finds a text field, combo box or label in the main frame whose name or text starts with a typed
 * prefix, ignoring case, and highlights it. execute opens a non-modal search dialog; Enter in the
 * field or a click on its button calls runSearch, which walks the component tree depth first until
 * the first new match. Matches are kept in matchedComponents, so repeating a search moves on to
 * the next match; when none is left the set is cleared and the next search starts over. The
 * searching flag stops the walk after a hit, and found records whether one occurred.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class RNWParameterSearchAction extends BTSAction implements ActionTask {

    private static final long serialVersionUID = 8062811639426073647L;
    Logger logger = Logger.getLogger(getClass());
    private UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
    private SearchDialog dialog;
    /**
     * One field is shared by every dialog this action opens, which is why each new dialog first
     * removes the listeners left by earlier ones.
     */
    private JTextField searchField = new JTextField("", 20);
    /**
     * Replaced by each new dialog; runSearch changes its text.
     */
    JButton searchButton;
    /**
     * True while a walk runs; a hit sets it false, so the remaining recursive calls do nothing.
     */
    private boolean searching;
    private boolean found;
    /**
     * Holds toString of matched fields and combo boxes and the text of matched labels, so a later
     * label with the same text is also skipped.
     */
    Set<String> matchedComponents = new HashSet<String>();

    public RNWParameterSearchAction() {
        super(RNWParameterSearchAction.class);
    }

    @Override
    public void execute() {
        dialog = new SearchDialog();
        searchField.requestFocusInWindow();
        dialog.setVisible(true);
        // The dialog is non-modal, so this runs right after it opens and each session starts with
        // no remembered matches.
        matchedComponents.clear();
    }

    @Override
    protected ActionTask createTask() {
        // Returns whatever self returns, which is this action here.
        return self();
    }

    protected RNWParameterSearchAction self() {
        return this;
    }

    private void runSearch() {
        searching = true;
        String searchString = searchField.getText().trim().toLowerCase();
        // An empty or blank prefix is logged and no walk takes place.
        if (searchString.length() == 0) {
            logger.debug(texts[2]);
            return;
        }
        // The button text is set for the walk and changed to texts[3] only when nothing matched.
        searchButton.setText(texts[0]);
        found = false;
        searchComponent(ui.getFrame(), searchString);
        searching = false;
        if (!found) {
            logger.debug(texts[1]);
            // Clearing lets the next search find earlier matches again.
            matchedComponents.clear();
            searchButton.setText(texts[3]);
        }
    }

    private void searchComponent(Component component, String searchString) {
        // Hidden or disabled components and their children are skipped, as is everything once a
        // match has been found.
        if (component.isVisible() && component.isEnabled() && searching) {
            Container parent = component.getParent();
            if (component instanceof JTextField || component instanceof JComboBox) {
                // Fields and combo boxes match on their component name, not their content, and are
                // never descended into.
                if (component.getName() != null && component.getName().toLowerCase().startsWith(searchString)
                        && !matchedComponents.contains(component.toString())) {
                    searching = false;
                    found = true;
                    // The bounds are in the parent's coordinates, which is what the parent panel's
                    // scrollRectToVisible expects.
                    if (parent instanceof JPanel) {
                        ((JPanel) parent).scrollRectToVisible(component.getBounds());
                    }
                    component.requestFocus();
                    matchedComponents.add(component.toString());
                    JComponent jcomponent = (JComponent) component;
                    Border b = jcomponent.getBorder();
                    // A 3-pixel blue border marks the hit; the flasher gets the action, the
                    // component and the old border.
                    jcomponent.setBorder(BorderFactory.createLineBorder(Color.BLUE, 3));
                    new ComponentBorderFlasher(this, jcomponent, b).start();
                }
                return;
            }
            if (component instanceof JLabel) {
                JLabel label = (JLabel) component;
                String text = label.getText();
                // Labels match on their own text, which is also the key stored in
                // matchedComponents.
                if (text != null && text.toLowerCase().startsWith(searchString) && !matchedComponents.contains(text)) {
                    searching = false;
                    found = true;
                    if (parent instanceof JPanel) {
                        ((JPanel) parent).scrollRectToVisible(component.getBounds());
                    }
                    matchedComponents.add(text);
                    label.requestFocus();
                    Border b = label.getBorder();
                    label.setBorder(BorderFactory.createLineBorder(Color.BLUE, 3));
                    new LabelBorderFlasher(this, label, b).start();
                }
                return;
            }
            if (component instanceof Container) {
                for (Component comp : ((Container) component).getComponents()) {
                    searchComponent(comp, searchString);
                }
            }
        }
    }

    /**
     * Four texts for the action, decoded once at class load.
     */
    private static final String[] texts;
    
    // decodes the texts used by this action
    static {
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        String[] res = null;
        // Each pass XORs the encoded text with the five-value key; the state moves -1, 0, 1, 2,
        // storing indexes 0, 1, 2 and 3 in turn, and the loop ends after index 3.
        do {
            int oldState = state;
            char[] chars = encoded.toCharArray();
            int count = chars.length;
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ ((char[]) new char[] { 0x59, 0x43, 0x3, 0xc, 0x4 })[i % 5]);
                i++;
            } while (i < count);
            String val = new String(chars).intern();
            switch (oldState) {
                case 0:
                    target[index] = val;
                    res = decoded;
                    encoded = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    target[index] = val;
                    res = decoded;
                    encoded = "";
                    index = 3;
                    state = 2;
                    continue;
                case 2:
                    target[index] = val;
                    res = decoded;
                    break;
                default:
                    target[index] = val;
                    res = decoded;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        } while (true);
        texts = res;
    }
    /**
     * Listens to both the search field and the button, and runs the same search for either.
     */
    class SearchDialog extends JDialog implements ActionListener {

        private static final long serialVersionUID = 3262156982393600539L;

        public SearchDialog() {
            // Inside this class texts means the dialog's own array, declared below, not the
            // action's array.
            super(ui.getFrame(), texts[0]);
            setModal(false);
            buildLayout();
            pack();
            setLocationRelativeTo(ui.getFrame());
        }

        private void buildLayout() {
            setLayout(new MigLayout());
            add(new JLabel(texts[1]));
            // Removes handlers added by earlier dialogs to the shared field; without this, one
            // Enter would run one search per dialog ever opened.
            for (ActionListener l : searchField.getActionListeners()) {
                if (l instanceof SearchDialog) {
                    searchField.removeActionListener(l);
                }
            }
            for (KeyListener k : searchField.getKeyListeners()) {
                if (k instanceof SearchKeyListener) {
                    searchField.removeKeyListener(k);
                }
            }
            searchField.addActionListener(this);
            searchField.addKeyListener(new SearchKeyListener(RNWParameterSearchAction.this));
            searchButton = new JButton(texts[2]);
            searchButton.addActionListener(this);
            add(searchField);
            add(searchButton);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source.equals(searchButton) || source.equals(searchField)) {
                runSearch();
            }
        }

        /**
         * Three texts for the dialog; it hides the action's texts within this class.
         */
        private static final String[] texts;
        
        // decodes the texts used by the dialog
        static {
            String[] decoded = new String[3];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int state = -1;
            String[] res = null;
            // Same scheme with another key: state -1, 0, 1 stores indexes 0, 1 and 2, then the
            // loop ends.
            do {
                int oldState = state;
                char[] chars = encoded.toCharArray();
                int count = chars.length;
                int i = 0;
                do {
                    chars[i] = (char) (chars[i] ^ ((char[]) new char[] { 0x79, 0x38, 0x7c, 0xd, 0x43 })[i % 5]);
                    i++;
                } while (i < count);
                String decodedStr = new String(chars).intern();
                switch (oldState) {
                    case 0:
                        target[index] = decodedStr;
                        res = decoded;
                        encoded = "";
                        index = 2;
                        state = 1;
                        continue;
                    case 1:
                        target[index] = decodedStr;
                        res = decoded;
                        break;
                    default:
                        target[index] = decodedStr;
                        res = decoded;
                        encoded = "";
                        index = 1;
                        state = 0;
                        continue;
                }
                break;
            } while (true);
            texts = res;
        }
    }

}
