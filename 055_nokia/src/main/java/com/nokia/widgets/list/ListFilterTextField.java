package com.nokia.widgets.list;

import com.nokia.widgets.text.DocumentAdapter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;

/**
 * Filters a list according to the contents of this text box and gives keyboard access to the items in the filtered list.
 * The values of model that should be used for filtering must be either string values or have a proper toString() implementation. 
 * <p/>
 * Depending on the application it may be useful to use the {@link #setAutoDelay(int)} method to specify a time delay (in milliseconds) that the filtering will always wait before performing the
 * filtering. see {@link Timer#setDelay(int)}
 *  
 */
public class ListFilterTextField extends PTextField
{
    private JList myList;
    final DefaultListFilter myFilter;
    /** Delay between editing and filtering */
    private int myAutoDelay = 0;
    /** The timer that will perform auto delayed filtering */
    private Timer myTimer = new Timer(myAutoDelay, createFilterAction());
    /**
     * Creates a new ListFilterTextField with default column width
     * @param list List to be filtered. The values of the model must either be string values or have a proper toString() implementation.
     */
    public ListFilterTextField(JList list)
    {
        this(list, 10);
    }
    /**
     * Creates a new ListFilterTextField
     * @param list List to be filtered. The values of the model must either be string values or have a proper toString() implementation.
     * @param columns Number of columns to display in text box
     */
    public ListFilterTextField(JList list, int columns)
    {
        super(columns);
        myTimer.setRepeats(false);
        myList = list;
        // Starts with empty text, so the filter is active from the beginning and every row is
        // included.
        myFilter = new DefaultListFilter("");
        // The list's model must be a FilteredListModel. Otherwise getFilteredModel returns null
        // and this call throws.
        getFilteredModel().setFilter(myFilter);
        bindKeyboardAction();
    }
    
    @Override
    protected void init()
    {
        super.init();
        setSearchField(true);
        setLabel( WidgetResources.getString("Filter.filterPrompt"));        
        addDocumentListener(new DocumentAdapter()
        {
            public void onEvent(DocumentEvent e)
            {
                // Filters at once when the text is empty or there is no delay. Otherwise the
                // one-shot timer restarts, so filtering runs only after editing pauses.
                if((getText() == null || getText().length() == 0 || myAutoDelay == 0))
                {
                    createFilterAction().actionPerformed(new ActionEvent(this, 1, ""));
                }
                else if(myTimer != null)
                {
                    myTimer.restart();
                }           
            }         
        });        
    }
    
    /**
     * UP and DOWN move the list selection while focus stays in the text field.
     */
    private void bindKeyboardAction()
    {
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("UP"), "previous");
        getActionMap().put("previous", new ChangeSelectionAction(-1));
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("DOWN"), "next");
        getActionMap().put("next", new ChangeSelectionAction(1));
    }
    
    private FilteredListModel getFilteredModel()
    {
        return myList.getModel() instanceof FilteredListModel ? 
                                (FilteredListModel)myList.getModel() : null;  
    }
    
    /**
     * Set an auto delay which is the time interval before delayed filter is performed after editing the textbox.  
     * @param delay Delay between editing and filtering
     * @see Timer#setDelay(int)
     */
    public void setAutoDelay(int delay)
    {
        // A negative delay discards the timer. Non-empty edits then do not filter, because the
        // listener only restarts an existing timer.
        myAutoDelay = delay;
        if(delay < 0)
        {
            if(myTimer != null)
            {
                myTimer.stop();
            }
            myTimer = null;
        }
        else if(myTimer == null)
        {
            myTimer = new Timer(delay, createFilterAction());
            // One-shot, so each pause in typing filters only once.
            myTimer.setRepeats(false);
        }
        else
        {
            myTimer.setDelay(delay);
        }
    }
    
    protected Action createFilterAction()
    {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e)
            {
                myFilter.setText(getText());
                getFilteredModel().filter();
            }          
        };
    }
    
    /**
     * Moves the list selection up or down from the currently selected item
     */   
    private final class ChangeSelectionAction extends AbstractAction
    {
        private int myChange = 1;
        
        public ChangeSelectionAction(int change)
        {
            myChange = change;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // The new index is not clamped to the list size. With no selection, the first row is
            // selected.
            if(!myList.isSelectionEmpty() && myList.getSelectedIndex() < myList.getModel().getSize())
            {
                int newIndex = myList.getSelectedIndex() + myChange;                
                myList.setSelectedIndex(newIndex);
                Rectangle cellBounds = myList.getCellBounds(newIndex, newIndex);
                if(cellBounds != null)
                { 
                    myList.scrollRectToVisible(cellBounds);
                }
            }
            else
            {
                myList.setSelectedIndex(0);
            }           
        }        
    };
}
