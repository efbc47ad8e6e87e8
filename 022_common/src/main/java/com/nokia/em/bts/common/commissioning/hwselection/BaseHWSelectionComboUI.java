package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.HwSelectorItemProperty;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.laf.NetComboBoxUI;
import com.nokia.laf.combobox.ComboBoxBase;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.basic.ComboPopup;

/**
 * BaseHWSelectionComboUI Class to make comboboxes popup list work with keyboard and mouse.
 */
public class BaseHWSelectionComboUI extends NetComboBoxUI implements KeyListener {

    /**
     * @see javax.swing.plaf.basic.BasicComboBoxUI#installListeners()
     */
    @Override
    protected void installListeners() {
        // The key listener is added after the superclass listeners and removed in
        // uninstallListeners.
        super.installListeners();
        comboBox.addKeyListener(this);
    }

    /**
     * @see javax.swing.plaf.basic.BasicComboBoxUI#uninstallListeners()
     */
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removeKeyListener(this);
    }

    /**
     * Selects the previous part type from the possible values list.
     */
    protected void selectPreviousPossibleValue() {
        int selectedIndex = listBox.getSelectedIndex();
        //UP key is pressed select previous value 
        if (selectedIndex > 0) {
            Object item = listBox.getModel().getElementAt(selectedIndex - 1);
            if (item instanceof HWSelectionItem) {
                HWSelectionItem hwItem = (HWSelectionItem) item;
                if (!hwItem.isEnabled()) {
                    //If item is disabled find the previous enabled HW type before the disabled index
                    int previousEnabled = findPreviousEnabledIndex(selectedIndex - 1);
                    if (previousEnabled < 0) {
                        return;
                    }
                    listBox.setSelectedIndex(previousEnabled);
                    listBox.ensureIndexIsVisible(previousEnabled);
                    if (comboBox != null) {
                        comboBox.repaint();
                    }
                    return;
                }
            }
        }
        // Plain step up when the item above is enabled, is not an HWSelectionItem, or the skip
        // rule did not apply.
        if (selectedIndex > 0) {
            listBox.setSelectedIndex(selectedIndex - 1);
            listBox.ensureIndexIsVisible(selectedIndex - 1);
            if (comboBox != null) {
                comboBox.repaint();
            }
        }
    }

    /**
     * Selects the next part type from the possible values list.
     */
    protected void selectNextPossibleValue() {
        int selectedIndex = listBox.getSelectedIndex();
        // If the item is disabled select the next enabled item from the list
        //DOWN key is pressed select next value
        if ((comboBox != null) && selectedIndex < comboBox.getModel().getSize() - 1) {
            Object item = listBox.getModel().getElementAt(selectedIndex + 1);
            if (item instanceof HWSelectionItem) {
                HWSelectionItem hwItem = (HWSelectionItem) item;
                if (!hwItem.isEnabled()) {
                    // Item is disabled
                    int nextEnabled = findNextEnabledIndex(selectedIndex + 1);
                    if (nextEnabled < 0) {
                        return;
                    }
                    listBox.setSelectedIndex(nextEnabled);
                    listBox.ensureIndexIsVisible(nextEnabled);
                    comboBox.repaint();
                    return;
                }
            }
        }
        if ((comboBox != null) && selectedIndex < comboBox.getModel().getSize() - 1) {
            listBox.setSelectedIndex(selectedIndex + 1);
            listBox.ensureIndexIsVisible(selectedIndex + 1);
            if (comboBox != null) {
                comboBox.repaint();
            }
        }
    }

    /**
     * Finds the next enabled index. One which is an instance of HWSelectionItem and returns true to isEnabled().
     * 
     * @param index
     *            Index to start from.
     * @return enabled index.
     */
    protected int findNextEnabledIndex(int index) {
        // The start index itself is never checked; the scan begins one after it.
        int idx = index + 1;
        while (idx < listBox.getModel().getSize()) {
            Object value = listBox.getModel().getElementAt(idx);
            if (value instanceof HWSelectionItem) {
                HWSelectionItem item = (HWSelectionItem) value;
                if (item.isEnabled()) {
                    return idx;
                }
            }
            idx++;
        }
        return -1;
    }

    /**
     * Finds the previous enabled index. One which is an instance of HWSelectionItem and returns true to isEnabled().
     * 
     * @param index
     *            Index to start from.
     * @return enabled index.
     */
    protected int findPreviousEnabledIndex(int index) {
        // The start index itself is never checked; the scan begins one before it.
        int idx = index - 1;
        while (idx >= 0) {
            Object value = listBox.getModel().getElementAt(idx);
            if (value instanceof HWSelectionItem) {
                HWSelectionItem item = (HWSelectionItem) value;
                if (item.isEnabled()) {
                    return idx;
                }
            }
            idx--;
        }
        return -1;
    }

    /**
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent e) {

    }

    /**
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent evt) {
        //The enter key must not affect the combobox while the popup is visible.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER && comboBox.isPopupVisible()) {
            evt.consume();
        }
    }

    /**
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent e) {

    }

    /**
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
     */
    @Override
    protected ComboPopup createPopup() {
        return new BaseHWComboPopup(comboBox);
    }

    // Class for creating custom combo popup.

    protected class BaseHWComboPopup extends ComboBoxBase {

        /**
         * Constructor
         * 
         * @param combo the combo box for which the popup is created
         */
        public BaseHWComboPopup(JComboBox combo) {
            super(combo);
        }

        /**
         * @see com.nokia.laf.combobox.NetComboPopup#searchFieldDocumentChanged(javax.swing.event .DocumentEvent)
         */
        @Override
        protected void filterItems(DocumentEvent e) {
            // Rebuilds the popup list from the combo model on every edit of the search text.
            String text = searchField.getText();
            if (text == null) {
                return;
            }
            list.removeAll();
            DefaultListModel listModel = new DefaultListModel();
            ComboBoxModel comboboxModel = getComboBox().getModel();
            //Add all elements when text is empty
            if (text.length() == 0) {
                for (int index = 0; index < comboboxModel.getSize(); index++) {
                    listModel.addElement(comboboxModel.getElementAt(index));
                }
            } else {
                List<HWSelectionItem> allMatchedElements = new ArrayList<HWSelectionItem>();
                List<HWSelectionItem> proCodeMatchedElements = new ArrayList<HWSelectionItem>();
                addElementsToListModel(text, listModel, comboboxModel, allMatchedElements, proCodeMatchedElements);
                //If no match found
                if (allMatchedElements.size() == 0) {
                    ResourceBundle resourceBundle = I18n.getI18n().getBundle(getClass());
                    if (proCodeMatchedElements.size() == 0) {
                        listModel.addElement(new HWSelectionItem(resourceBundle
                                .getString("HWSelection.Search.NoMatches"), null, null, 0));
                    } else {
                        //if product code match found, add it to the top
                        listModel.addElement(proCodeMatchedElements.get(0));
                        listModel.addElement(new HWSelectionItem(resourceBundle
                                .getString("HWSelection.Search.DetailedHwRevisionNotFound"), null, null,
                                0));
                    }
                }
            }
            list.setModel(listModel);
            // Index 0 is selected even when the only row is a message item.
            list.setSelectedIndex(0);
        }

        /*
         * Adds the matched item/items to the list of elements (List<HWSelectionItem>) based on the input user
         * string (Case insensitive)
         */
        private void addElementsToListModel(String text, DefaultListModel listModel, ComboBoxModel comboboxModel,
                List<HWSelectionItem> allMatchedElements, List<HWSelectionItem> proCodeMatchedElements) {
            for (int index = 0; index < comboboxModel.getSize(); index++) {
                // Every combo element is cast to HWSelectionItem, so other element types throw
                // ClassCastException here.
                HWSelectionItem selectionItem = (HWSelectionItem) comboboxModel.getElementAt(index);
                HwSelectorItemProperty property = selectionItem.getItemProperty();
                String productCode = null;
                if (property != null) {
                    productCode = property.getProductCode();
                }
                // check if the match is found in product info
                if (selectionItem.toString().toLowerCase().contains(text.toLowerCase())
                        || (productCode != null && productCode.toLowerCase().contains(text.toLowerCase()))) { //Exact Match found
                    // check if the item was already added,
                    if (!allMatchedElements.contains(selectionItem)) {
                        allMatchedElements.add(selectionItem);
                        listModel.addElement(selectionItem);
                    } else { //If item was already added remove it and add it again to the end of the list
                        allMatchedElements.remove(selectionItem);
                        listModel.removeElement(selectionItem);
                        allMatchedElements.add(selectionItem);
                        listModel.addElement(selectionItem);
                    }
                } else { //Check if the match found without BOM's
                    // Text like "ABC.12" is cut at the last dot to "ABC" and compared with the
                    // text inside the item's first parentheses.
                    int dotMarkIndex = text.lastIndexOf(".");
                    //If dot mark is present in the string, check for match without BOM's
                    if (dotMarkIndex > 0) {
                        String proCode = text.substring(0, dotMarkIndex);
                        String productInfoString = selectionItem.toString();
                        int pracketBeginIndex = productInfoString.indexOf("(");
                        int pracketEndIndex = productInfoString.indexOf(")");
                        // Create the hwVersion string between the brackets.
                        if (pracketBeginIndex > 0 && pracketEndIndex > pracketBeginIndex) {
                            String hwVersion = productInfoString.substring((pracketBeginIndex + 1), pracketEndIndex);
                            //Check for existing match
                            if (proCode.toLowerCase().equals(hwVersion.toLowerCase())
                                    && !proCodeMatchedElements.contains(selectionItem)) {
                                proCodeMatchedElements.add(selectionItem);
                            }
                        }
                    }
                }
            }
        }

    }
}
