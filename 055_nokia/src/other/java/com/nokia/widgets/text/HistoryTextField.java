package com.nokia.widgets.text;

import com.nokia.laf.util.TextFieldHandler;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This class presents a text field with associated history.
 * The user can see the list of possible values starting with the
 * entered text. Validation occurs when the user either clicks on one of
 * the values or presses the Enter key.
 */
public class HistoryTextField extends PTextField {

    /**
     * Listener reacting to changes of the text in the document
     */
    protected transient DocumentListener myDocListener;

    /**
     * Number of visible rows in the history list
     */
    protected int myVisibleRowCount = 8;

    /**
     * History list. This can be a List implementation which !only! accepts Strings.
     */
    protected final List myHistoryList = new ArrayList();

    /**
     * The popup menu that contains the history list component
     */
    protected final JPopupMenu popup = new JPopupMenu() {
        /**
         * Adjust the preferred size of the popup menu to match the width of the text field
         */
        public Dimension getPreferredSize(){
            // The height comes from the popup's contents, but the width always follows the text
            // field, so the dropdown lines up with the field edge to edge.
            Dimension d = super.getPreferredSize();
            d.width = HistoryTextField.this.getWidth();
            return d;
        }
    };


    private HistoryTextFieldHandler myHistoryTextFieldHandler;

    /**
     * The history list component
     */
    protected final JList list = new JList(new DefaultListModel());

    /**
     * The reference to the text value entered by the user and used for
     * selecting the values to be shown
     */
    protected String myUserText;

    /**
     * Boolean, to control the change of text in the TextField; set to <code>true</code>
     * to be assigned a value when one of the items in the popup is selected.
     */
    protected boolean notificationDenied;

    /**
     * Flag telling if the history list should be kept sorted
     */
    protected boolean mySortHistrory = true;

    /**
     * Creates a {@code HistoryTextField} with an initial history list.
     * @param history {@link List} of history items to be put into the History list
     * before making the History Field visible to the user using the History List
     */
    public HistoryTextField(List history) {
        // The no-argument constructor must run first so the list, popup, document listener and
        // handler exist before the initial history is stored.
        this();
        setHistory(history);
    }

    /**
     * Creates a {@code HistoryTextField} with an empty history list.
     */
    public HistoryTextField(){
        // Horizontal scrolling is off because the popup width is forced to the field width; longer
        // items are clipped rather than scrolled.
        JScrollPane scroll = new JScrollPane(list,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setBorder(null);

        // The list and popup must not take focus, so keystrokes keep going to the text field while
        // the dropdown is open.
        list.setFocusable(false);
        popup.add(scroll);
        popup.setFocusable(false);
        popup.setBorder(BorderFactory.createEmptyBorder());

        // Inserts, removals and attribute changes all refresh the dropdown the same way.
        myDocListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                validatePopupOnTextChange();
            }

            public void removeUpdate(DocumentEvent e) {
                validatePopupOnTextChange();
            }

            public void changedUpdate(DocumentEvent e) {
                validatePopupOnTextChange();
            }
        };
        // The superclass constructor set the document before the listener existed, so attach it
        // now.
        getDocument().addDocumentListener(myDocListener);
        myHistoryTextFieldHandler = new HistoryTextFieldHandler(this, list, popup);
        myHistoryTextFieldHandler.installListeners();
    }

    /**
     * Set the text without firing document notification
     * @param text the text to be used
     */
    protected void setHistoryTextWithoutNotification(String text){
        // The flag is raised before setText so the document listener skips the refresh; the
        // finally block lowers it again even if setText throws.
        notificationDenied = true;
        try {
            setText(text);
        } finally {
            notificationDenied = false;
        }
    }

    /**
     * Sets the specified new document object for this text field's model
     * @param doc The specified document
     */
    public void setDocument(Document doc){
        // Detach from the old document first so edits made there no longer refresh this field's
        // popup.
        if(getDocument() != null){
            getDocument().removeDocumentListener(myDocListener);
        }
        super.setDocument(doc);
        // Attach only after the superclass has switched documents, so the new document drives the
        // dropdown.
        doc.addDocumentListener(myDocListener);
    }

    /**
     * Recognize the text typed to the text field and
     * show the history dropdown
     */
    protected void validatePopupOnTextChange(){
        // Text set through setHistoryTextWithoutNotification, such as a picked item, leaves
        // myUserText and the popup as they were.
        if(!notificationDenied){
            myUserText = getText();

            showFilteredHistory();
        }
    }

    /**
     * Filters the history list and shows the reduced dropdown list (if any)
     */
    protected void showFilteredHistory() {
        // Clear the selection before rebuilding the model so an old index does not point into the
        // new contents.
        list.getSelectionModel().clearSelection();

        DefaultListModel listModel = (DefaultListModel)list.getModel();
        listModel.clear();
        for(int i = 0; i < myHistoryList.size() ;++i){
            String item = (String)myHistoryList.get(i);
            // Prefix matching is case-sensitive, and an empty user text matches every item.
            if(item.startsWith(myUserText))
                listModel.addElement(item);
        }

        int count = listModel.size();
        if(count == 0){
            popup.setVisible(false);
        } else {
            // The row count is capped at myVisibleRowCount. With a limit of 8, 3 matches show 3
            // rows, while 20 matches show 8 rows and a scrollbar.
            list.setVisibleRowCount(count < myVisibleRowCount ? count : myVisibleRowCount);
            // Pack runs even when the popup is already showing, so it resizes to the new row
            // count.
            popup.pack();
            if(!popup.isShowing()){
                // The popup is placed directly below the field, at a y offset equal to the field
                // height.
                popup.show(this, 0, getHeight());
            }
        }
    }

    /**
     * Get the previous text written in the history text field
     * @return The previous history written in text field
     */
    public String getHistoryUserText(){
        return myUserText;
    }

    /**
     * Set the next text used in the history text field
     * @param nextText The next text used in the history text field
     */
    public void setHistoryUserText(String nextText){
        myUserText = nextText;
    }

    /**
     * Set the number of visible rows in the history list
     * @param count number of rows in the history list
     */
    public void setVisibleRowCount(int count){
        myVisibleRowCount = count;
    }

    /**
     * <p>
     * Set the flag for keeping the history list sorted. If {@code true}, then the
     * list will be sorted when/if additional items are appended.
     * </p><p>
     * The comparison for sorting the elements is implemented by the String's
     * {@link String#compareTo(String)} method.
     * </p>
     * @param flag the flag telling when the history list should be sorted
     */
    public void setHistorySorted(boolean flag){
        mySortHistrory = flag;
    }

    /**
     * Returns the flag for keeping the history list sorted. If {@code true}, then the
     * list will be sorted when/if additional items are appended.
     * <p/>
     * The comparison for sorting the elements is implemented by the String's
     * {@link String#compareTo(String)} method.
     * </p>
     * @return the flag telling when the history list should be sorted
     */
    public boolean isHistorySorted(){
        return mySortHistrory;
    }

    /**
     * <p>
     * Returns a non-modifiable {@code List} of the current history for this text field.
     * </p>
     * <p>
     * The history list always contains Strings, but for backward compatibility
     * reasons, the returned object is a raw {@code List}.
     * </p>
     * @return a non-modifiable {@code List} of the current history
     * @see #addHistoryItem(String)
     * @see #setHistory(List)
     */
    public List getHistory(){
        // The view is read-only, but it still reflects later changes made through setHistory and
        // addHistoryItem.
        return Collections.unmodifiableList(myHistoryList);
    }

    /**
     * Replaces the history list.
     * @param theHistory the new history list.
     */
    public void setHistory(List theHistory) {
        myHistoryList.clear();
        // Elements must be Strings; anything else fails in the sort or later in the cast in
        // showFilteredHistory.
        myHistoryList.addAll(theHistory);

        if (mySortHistrory) {
            // Natural String order is used.
            Collections.sort(myHistoryList);
        }
    }

    /**
     * <p>
     * Adds an item to the list of all possible history items.
     * </p><p>
     * The <b>preferred way</b> to append items to the history list is to use this
     * method, because it keeps the list sorted when sorting is enabled.
     * </p>
     * @param newHistoryItem the new item to be added to the list of all history items
     */
    public void addHistoryItem(String newHistoryItem) {
        // Duplicates are not rejected, so the same text can appear twice in the dropdown.
        myHistoryList.add(newHistoryItem);

        if (mySortHistrory) {
            // The whole list is re-sorted on every addition.
            Collections.sort(myHistoryList);
        }
    }

    /**
     * Connects the shared dropdown key and popup handling to this field's history filtering and
     * text setting.
     */
    private class HistoryTextFieldHandler extends TextFieldHandler {

        private HistoryTextField myComponent;

        public HistoryTextFieldHandler(PTextField component,
                                       JList list,
                                       JPopupMenu popup) {
            super(component, list, popup);
            // The cast means the component passed in must be a HistoryTextField.
            myComponent = (HistoryTextField)component;
        }

        protected KeyAdapter createKeyAdapter() {
            // The adapter is also stored in the inherited field before being returned.
            myDropdownKeyAdapter = new HistoryListKeyAdapter();
            return myDropdownKeyAdapter;
        }

        protected void setTextWithoutNotification(String text) {
            // Text chosen from the dropdown is set with notification suppressed, so choosing an
            // item does not filter the list again.
            myComponent.setHistoryTextWithoutNotification(text);
        }

        /**
         * Lets the inherited dropdown key handling read and replace the user's typed text and
         * refilter the history.
         */
        protected class HistoryListKeyAdapter extends DropdownKeyAdapter {

            protected String getUserText() {
                return myComponent.getHistoryUserText();
            }

            protected void setUserText(String text) {
                myComponent.setHistoryUserText(text);
            }

            protected void showDropdownList() {
                myComponent.showFilteredHistory();
            }
        }
    }

}
