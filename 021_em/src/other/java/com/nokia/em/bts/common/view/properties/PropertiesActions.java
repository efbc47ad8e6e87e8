package com.nokia.em.bts.common.view.properties;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * <code>PropertiesActions</code> class is used to perform some tasks on
 * Properties View by any custom button actions and also allows to control a
 * list of custom and standard actions.
 */
public final class PropertiesActions
{
    private int myCount = 0;

    /**
     * Fixed capacity of four; addAction ignores anything past the fourth without error.
     */
    private Action[] myActions = new Action[4];

    private JPanel myPanel = null;

    /**
     * Instantiates a new properties actions.
     */
    public PropertiesActions() 
    {
        reset();        
    }

    public void addAction(Action action)
    {
        if(myCount < myActions.length)
        {
            myActions[myCount++] = action;
        }        
    }

    /**
     * Indexes past the last added action, up to 3, give null because reset clears every slot;
     * indexes outside 0 to 3 also give null.
     */
    public Action getAction(int index)
    {
        if(index < 0 || index >= myActions.length)
        {
            return null;        
        }
        
        return myActions[index];        
    }
        
    
    JPanel getPanel()
    {
        return myPanel;        
    }
                  
    public void reset() 
    {
        myPanel = null;        
        myCount = 0;
        for(int i = 0; i < myActions.length; ++i)
        {
            myActions[i] = null;
        }
    }
    
    public void destroy()
    {
        reset();        
    }

}
