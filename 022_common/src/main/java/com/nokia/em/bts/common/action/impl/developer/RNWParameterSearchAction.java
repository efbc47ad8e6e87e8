/*
 * Runs a non-modal dialog that finds, one match at a time, labels, text fields and combo boxes in
 * the main window whose label text or component name starts with the typed query. Each Search/Next
 * press or Enter walks the frame's component tree depth first and stops at the first match not
 * already in the set of previous hits. It scrolls that match into view, focuses it and flashes a
 * blue border. Repeated presses step through the matches; the hit set is emptied when the query is
 * typed in, when no further match exists and when a dialog opens.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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

/**
 * This class operates the RNW parameter search dialog and search function.
 */
public class RNWParameterSearchAction extends BTSAction implements BTSExecutable  {
	private static final long serialVersionUID = 8062811639426073647L;

	private Logger myLogger = Logger.getLogger(this.getClass());

    private UserInterface myUI;
    private RNWParameterSearchDialog myDialog;

    private JTextField mySearchField;
    private JButton mySearchButton;

    /**
     * True while a walk may go on; a hit sets it false, so every remaining recursive call returns
     * without looking further.
     */
    private boolean myIsSearching;
    private boolean myIsFound;
    public RNWParameterSearchAction() {
        super(RNWParameterSearchAction.class);
        myUI =  com.nokia.em.poseidon.PoseidonRuntime
                .getRuntime().getService(com.nokia.em.poseidon.services.ui.UserInterface.class);
        mySearchField = new JTextField("", 20);
        // The field outlives each dialog, so its listeners are added once, here. Enter runs the
        // same search step as the dialog's button.
        mySearchField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search();
            }
        });
        mySearchField.addKeyListener(new KeyAdapter(){
            public void keyTyped(KeyEvent e) {
                myPreviousSearchHits.clear();
                mySearchButton.setText("Search");
            }
        });
    }

    @Override
    public void execute() {
        // A new dialog with a new button is built on every call; the shared search field keeps
        // its text and listeners.
        myDialog = new RNWParameterSearchDialog();
        mySearchField.requestFocusInWindow();
        myDialog.setVisible(true);
        // The dialog is non-modal, so setVisible returns at once and each newly opened dialog
        // starts from the first match.
        myPreviousSearchHits.clear();
    }

    /**
     * Returns the same instance, so the field, hit set and flags carry over between executions.
     */
    @Override
    protected RNWParameterSearchAction createExecutable() {
        return this;
    }

    /**
     * One search step. Example: labels "TxPower" and "TxDelay" with query "tx" give "TxPower" on
     * the first press and "TxDelay" on the second. A third press finds nothing, so the set is
     * cleared and a fourth press finds "TxPower" again.
     */
    private void search() {
        myIsSearching = true;
        String query = mySearchField.getText().trim().toLowerCase();
        if (query.length() == 0) {
            myLogger.debug("Query length is 0.");
            return;
        }
        mySearchButton.setText("Next");
        myIsFound = false;
        search(myUI.getFrame(), query);
        // in case no results found
        myIsSearching = false;
        if (!myIsFound) {
            myLogger.debug("No results found.");
            // Clearing here makes the next press wrap round to the first match instead of finding
            // nothing again.
            myPreviousSearchHits.clear();
            mySearchButton.setText("Search");
        }
    }

    private void search(Component c, String query) {
        // A hidden or disabled component is skipped together with its whole subtree.
        if (!c.isVisible() || !c.isEnabled() || !myIsSearching) {
            return;
        }
        Container container = c.getParent();
        // Text fields, combo boxes and labels are also Containers, so they must be tested before
        // the Container branch; matched kinds are treated as leaves and their children are not
        // walked.
        if ((c instanceof JTextField) || (c instanceof JComboBox)) {
            searchOnTextFiledOrComobox(c, query, container);
        } else if (c instanceof JLabel) {
            searchOnLabel(c, query, container);
        } else if (c instanceof Container) {
            searchOnContainer(c, query);
        }
    }

    protected void searchOnContainer(Component c, String query) {
        Container con = (Container) c;
        for (Component child : con.getComponents()) {
            search(child, query);
        }
    }

    protected void searchOnLabel(Component c, String query,
        Container container) {
        final JLabel label = (JLabel) c;
        String text = label.getText();
        // Labels match on their text and are remembered by it, so labels with identical text count
        // as one hit.
        if (text != null && text.toLowerCase().startsWith(query) 
            && !myPreviousSearchHits.contains(text)) {
            myIsSearching = false;
            myIsFound = true;
            // Scrolling is done only when the direct parent is a JPanel.
            if (container instanceof JPanel) {
                ((JPanel) (container)).scrollRectToVisible(c.getBounds());
            }
            myPreviousSearchHits.add(text);
            label.requestFocus();
            final Border border = label.getBorder();
            label.setBorder(BorderFactory.createLineBorder(Color.BLUE, 3));
            // The sleep runs on a separate thread so the search returns at once; the saved border
            // is put back after 750 ms even if the sleep is interrupted.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(750);
                    } catch (InterruptedException e) {
                        myLogger.error(e);
                    } finally {
                        label.setBorder(border);
                    }
                }
            }.start();
        }
    }

    private void searchOnTextFiledOrComobox(Component c, String query,
        Container container) {
        // Fields and combo boxes match on the component name, not their content, and are
        // remembered by toString().
        if (c.getName() != null && c.getName().toLowerCase()
            .startsWith(query) && !myPreviousSearchHits.contains(c.toString())) {
            myIsSearching = false;
            myIsFound = true;
            if (container instanceof JPanel) {
                ((JPanel)(container)).scrollRectToVisible(c.getBounds());
            }
            c.requestFocus();
            myPreviousSearchHits.add(c.toString());
            final JComponent comp = (JComponent) c;
            final Border border = comp.getBorder();
            comp.setBorder(BorderFactory.createLineBorder(Color.BLUE, 3));
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(750);
                    } catch (InterruptedException e) {
                        myLogger.error(e);
                    } finally {
                        comp.setBorder(border);
                    }
                }
            }.start();
        }
    }

    /**
     * RNW parameter search dialog
     */
    private class RNWParameterSearchDialog extends JDialog implements ActionListener {
        private static final long serialVersionUID = 3262156982393600539L;

        /**
         * Owned by and centred on the main frame; non-modal so the user can keep working in the
         * window being searched.
         */
        public RNWParameterSearchDialog() {
            super(myUI.getFrame(), "Parameter Search");
            setModal(false);
            buildUI();
            pack();
            setLocationRelativeTo(myUI.getFrame());
        }

        private void buildUI() {
            setLayout(new MigLayout());
            add(new JLabel("Parameter"));
            // A new button replaces the field on each dialog, so search() and the key listener
            // update the button of the most recent dialog.
            mySearchButton = new JButton("Search");
            mySearchButton.addActionListener(this);

            add(mySearchField);
            add(mySearchButton);
        }

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // A button click runs the search step; Enter in the field runs it through the field's
            // own listener.
            if (source.equals(mySearchButton)) {
                search();
            }
        }
    } // end of RNW parameter dialog
    //CHECKSTYLE:OFF//
    private Set<String> myPreviousSearchHits = new HashSet<String>();
  //CHECKSTYLE:ON//
} // end of search action
