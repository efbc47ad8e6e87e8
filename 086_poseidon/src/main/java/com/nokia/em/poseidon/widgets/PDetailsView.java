package com.nokia.em.poseidon.widgets;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PMatrixLayout;

import java.util.Collection;
import java.util.Iterator;

/**
 * A panel to display details as labelled values.
 */
public class PDetailsView extends PPanel
{
    /**
     * Creates a new details view
     */
    public PDetailsView()
    {
        super();
        PMatrixLayout layout = new PMatrixLayout(2);
        layout.setVgap(6);
        setLayout(layout);
        setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
        
        clear();        
    }
    
    /**
     * Add a simple data item to the view
     * 
     * @param labelText the text of the label
     * @param value the value shown next to the label
     */
    public void addData(String labelText, String value)
    {
        addLabeledValue(labelText, value);
    }
    
    /**
     * Add a data item to the view, where the value is a collection of possible items that
     * apply to the object. Observe that each item in the collection will be displayed
     * in its own line!
     * 
     * @param labelText the text of the label
     * @param values the values shown for the label
     */
    public void addData(String labelText, Collection values)
    {
        if(values == null)
        {
            // there is no data to show...
            addLabeledValue(labelText, createStringValue(null));
            return;
        }
        
        if (values.isEmpty())
        {
            // there is no data to show...
            addLabeledValue(labelText, createStringValue(null));
            return;
        }
        
        boolean doLabel = true;
        
        for (Iterator iter = values.iterator(); iter.hasNext();)
        {
            Object value = iter.next();
            if (doLabel)
            {
                addLabeledValue(labelText, createStringValue(value));
                doLabel = false;
            }
            else
            {
                add(PLabel.createValueText(createStringValue(value)));
            }
        }
    }
    
    /**
     * Clears the details view
     */
    public void clear()
    {
        removeAll();
        revalidate();
        repaint();
    }
    
    /**
     * Adds a labeled value to this details view.
     * 
     * @param labelText the text of the label
     * @param value the value associate with the label
     */
    private void addLabeledValue(String labelText, String value)
    {
        PLabel label = new PLabel(labelText);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        add(label);
        add(new PStaticLabel(createStringValue(value)));
    }
    
    /**
     * Creates a String for the given value.
     * 
     * @param value the value for which to create a String
     * @return a String representing the value. If value is null or empty, a string is returned that 
     * describes this in a user-friendly way
     */
    protected String createStringValue(Object value)
    {
        if (value != null)
        {
            if("".equals(value))
            {
                return "-";
            }
            else
            {
                return value.toString();
            }
        }
        return "-";
    }
}
