/*
 * Extends a combo box UI so that typing filters the popup list, and arrow-key moves skip
 * unselectable items. The UI registers itself as a key listener on install and removes itself on
 * uninstall; its only key handling stops Enter while the popup is open. SearchablePopup rebuilds
 * the list model from the combo's model on each text change. It puts item-text or descriptor
 * matches first, and when there are none it shows a localized message item, after the first
 * partial match if one exists. The selection helpers move in the popup list and use
 * findNextEnabled and findPreviousEnabled to jump past items whose isSelectable is false.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.laf.LafComboBoxUI;
import com.nokia.em.bts.common.commissioning.model.ItemDescriptor;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.basic.ComboPopup;

public class SearchableComboBoxUI extends LafComboBoxUI implements KeyListener {

    @Override
    protected void installListeners()
    {
        super.installListeners();
        // The UI itself is the listener, so install and uninstall must be paired to avoid
        // duplicate listeners.
        comboBox.addKeyListener(this);
    }

    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        comboBox.removeKeyListener(this);
    }

    protected class SearchablePopup extends com.nokia.laf.combobox.FilterComboPopup {

        /**
         * Two message-bundle keys filled by the static block below: slot 0 labels the
         * partial-match hint, slot 1 the no-match message.
         */
        private static final String[] lookupStrings;

        static {
            // Fills the two slots in two passes: the pass with state -1 stores slot 0 and
            // continues, and the pass with state 0 stores slot 1 and assigns the array. In each
            // pass the characters are rewritten in place with a key chosen by position modulo 5
            // and then interned.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int state = -1;
            outer: while (true) {
                int previousState = state;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] data = chars;
                int phase;
                if (length <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        char[] buffer = data;
                        int at = position;
                        while (true) {
                            char ch = buffer[at];
                            int key;
                            switch (position % 5) {
                                case 0:
                                    key = 29;
                                    break;
                                case 1:
                                    key = 3;
                                    break;
                                case 2:
                                    key = 23;
                                    break;
                                case 3:
                                    key = 44;
                                    break;
                                default:
                                    key = 8;
                                    break;
                            }
                            buffer[at] = (char) (ch ^ key);
                            position++;
                            if (limit != 0) {
                                break;
                            }
                            buffer = data;
                            at = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if (limit <= position) {
                        String value = new String(data).intern();
                        switch (previousState) {
                            case 0:
                                target[index] = value;
                                lookupStrings = decoded;
                                break outer;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                state = 0;
                                continue outer;
                        }
                    }
                    phase = 0;
                }
            }
        }

        public SearchablePopup(JComboBox comboBox)
        {
            super(comboBox);
        }

        @Override
        protected void filterList(DocumentEvent event)
        {
            boolean loopFlag = ModuleSelectionPanel.loopFlag;
            // A null field text leaves the current list as it is.
            String text = textField.getText();
            if (text == null)
            {
                return;
            }
            this.list.removeAll();
            DefaultListModel filteredListModel = new DefaultListModel();
            ComboBoxModel cbModel = getComboBox().getModel();

            // Empty text shows every item with the first selected. With loopFlag set, only the
            // first item is copied and the keyword search below still runs.
            if (text.length() == 0)
            {
                for (int i = 0; i < cbModel.getSize(); i++)
                {
                    filteredListModel.addElement(cbModel.getElementAt(i));
                    if(loopFlag) {
                    	break;
                    }
                }
                if(!loopFlag) {
                    this.list.setModel(filteredListModel);
                    this.list.setSelectedIndex(0);
                    return;
                }
            }

            List<ComboItem> keywordFound = new ArrayList<ComboItem>();
            List<ComboItem> partialFound = new ArrayList<ComboItem>();
            filterItems(text, filteredListModel, cbModel, keywordFound, partialFound);

            // With no keyword matches, the list holds a single no-match message item, or the first
            // partial match followed by a hint item; message text comes from this class's bundle.
            if (keywordFound.size() == 0)
            {
                MessageBundle msgBundle = TranslatorFactory.getInstance().getBundle(this.getClass());

                if (partialFound.size() == 0)
                {
                    filteredListModel.addElement(new ComboItem(msgBundle.getString( lookupStrings[1]), null, null, 0));
                    if(!loopFlag) {
                        this.list.setModel(filteredListModel);
                        this.list.setSelectedIndex(0);
                        return;
                    }
                }
                else
                {
                    filteredListModel.addElement(partialFound.get(0));
                    filteredListModel.addElement(new ComboItem(msgBundle.getString( lookupStrings[0]), null, null, 0));
                }
            }
            // The first entry is always selected after filtering; for an empty model this selects
            // index 0 of an empty list.
            this.list.setModel(filteredListModel);
            this.list.setSelectedIndex(0);
        }

        private void filterItems(String text, DefaultListModel filteredListModel, ComboBoxModel cbModel,
                List<ComboItem> keywordFound, List<ComboItem> partialFound)
        {
            boolean loopFlag = ModuleSelectionPanel.loopFlag;
            for (int i = 0; i < cbModel.getSize(); i++)
            {
                // Every element of the combo model must be a ComboItem, or the cast throws.
                ComboItem tempItem = (ComboItem) cbModel.getElementAt(i);
                ItemDescriptor descriptorItem = tempItem.getDescriptor();
                String descriptor = null;
                if (descriptorItem != null)
                {
                    descriptor = descriptorItem.getDescription();
                }

                // Matching is a case-insensitive substring test on the item text or its
                // descriptor's description. For example, typing "abc" matches an item whose text
                // is "XABCY".
                if (tempItem.toString().toLowerCase().contains(text.toLowerCase())
                        || (descriptor != null && descriptor.toLowerCase().contains(text.toLowerCase())))
                {
                    if (!keywordFound.contains(tempItem))
                    {
                        keywordFound.add(tempItem);
                        filteredListModel.addElement(tempItem);
                    }
                    else
                    {
                        // An item already in the keyword list is removed and added again, so it
                        // moves to the end of both lists rather than appearing twice.
                        keywordFound.remove(tempItem);
                        filteredListModel.removeElement(tempItem);
                        keywordFound.add(tempItem);
                        filteredListModel.addElement(tempItem);
                    }
                }
                else
                {
                    // Items that miss the substring test can still become partial matches, but
                    // only if the text between the two located markers equals the typed text up to
                    // its last marker, ignoring case, and only once per item.
                    int index = text.lastIndexOf( "");
                    if (index > 0)
                    {
                        String keySubstr = text.substring(0, index);
                        String tempItemString = tempItem.toString();
                        int firstParanthesis =tempItemString.indexOf("");
                        int lastParanthesis = tempItemString.indexOf("");
                        if (firstParanthesis > 0 && lastParanthesis > firstParanthesis)
                        {
                            String insideParanthesis = tempItemString.substring(firstParanthesis
                                    + 1, lastParanthesis);
                            if (keySubstr.toLowerCase().equals(insideParanthesis.toLowerCase())
                                    && !partialFound.contains(tempItem))
                            {
                                partialFound.add(tempItem);
                            }
                        }
                    }
                }
                if(loopFlag) {
                	break;
                }
            }
        }
    }

    @Override
    protected ComboPopup createPopup()
    {
        // Supplies the filtering popup in place of the default one.
        return new SearchablePopup(comboBox);
    }

    protected void selectPreviousPossibleValue()
    {
        int si = listBox.getSelectedIndex();
        // Past index 1, an unselectable item just above the current one is skipped: the search
        // starts two rows up. For example, with si 3 and item 2 unselectable, item 1 is tried
        // first. If nothing is selectable, the selection stays.
        if (si > 1)
        {
            Object obj = listBox.getModel().getElementAt(si - 1);
            if (obj instanceof ComboItem && !((ComboItem) obj).isSelectable())
            {
                int nextApplicableIndex= findPreviousEnabled(si - 1);
                if (nextApplicableIndex < 0) // no selectable item in that direction
                {
                    return;
                }
                listBox.setSelectedIndex(nextApplicableIndex);
                listBox.ensureIndexIsVisible(nextApplicableIndex);
                if (comboBox != null)
                {
                    comboBox.repaint();
                }
                return;
            }
        }
        // Otherwise the selection moves up one row; at index 0 nothing changes.
        if (si > 0)
        {
            listBox.setSelectedIndex(si - 1);
            listBox.ensureIndexIsVisible(si - 1);
            if (comboBox != null)
            {
                comboBox.repaint();
            }
        }
    }

    protected void selectNextPossibleValue()
    {
        int si = listBox.getSelectedIndex();
        // The upper bound comes from the combo box model, not the list model, and the method does
        // nothing when there is no combo box.
        if (comboBox != null && si < comboBox.getModel().getSize() - 1)
        {
            Object obj = listBox.getModel().getElementAt(si + 1);
            // An unselectable next item is jumped over; the search begins two rows below the
            // current one and leaves the selection unchanged if nothing selectable follows.
            if (obj instanceof ComboItem && !((ComboItem) obj).isSelectable())
            {
                int nextApplicableIndex= findNextEnabled(si + 1);
                if (nextApplicableIndex < 0) // no selectable item in that direction
                {
                    return;
                }
                listBox.setSelectedIndex(nextApplicableIndex);
                listBox.ensureIndexIsVisible(nextApplicableIndex);
                comboBox.repaint();
                return;
            }
        }
        // Otherwise the selection moves down one row, up to the last model index.
        if (comboBox != null && si < comboBox.getModel().getSize() - 1)
        {
            listBox.setSelectedIndex(si + 1);
            listBox.ensureIndexIsVisible(si + 1);
            if (comboBox != null)
            {
                comboBox.repaint();
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent paramKeyEvent)
    {
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        // Enter is marked consumed while the popup is open, so listeners that check consumption
        // ignore it and only the popup handles the key.
        if (e.getKeyChar() == KeyEvent.VK_ENTER && comboBox.isPopupVisible())
        {
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent paramKeyEvent)
    {
    }

    protected int findNextEnabled(int index) 
    {
        boolean loopFlag = ModuleSelectionPanel.loopFlag;
        int i;
        // Scans forward from the row after index; returns the first selectable ComboItem's index,
        // or -1. With loopFlag set, only that one row is checked.
        for (i = index + 1;i< listBox.getModel().getSize();i++)
        {
            Object obj = listBox.getModel().getElementAt(i);                
            if ((obj instanceof ComboItem) && ((ComboItem)obj).isSelectable())
            {               
                return i;                   
            }
            if(loopFlag) {
            	break;
            }
        }

        return -1;
    } 

    protected int findPreviousEnabled(int index) 
    {
        boolean loopFlag = ModuleSelectionPanel.loopFlag;
        int i;
        // Scans backward from the row before index down to 0; returns the first selectable
        // ComboItem's index, or -1. With loopFlag set, only one row is checked.
        for (i = index - 1;i >=0;i--)
        {
            Object obj = listBox.getModel().getElementAt(i);                
            if ((obj instanceof ComboItem) && ((ComboItem)obj).isSelectable())
            {               
                return i;                   
            }
            if(loopFlag) {
            	break;
            }
        }

        return -1;
    } 

}
