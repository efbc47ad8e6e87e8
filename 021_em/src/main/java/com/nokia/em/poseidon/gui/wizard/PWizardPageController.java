package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;

import java.awt.Component;
import java.util.List;

/**
 * This is the default implementation for a Wizard Page.
 */
public class PWizardPageController extends ControllerBase implements PWizardPage
{
    
    /**
     * Creates a page with the given name and id.
     * @param name
     * @param id
     */
    public PWizardPageController(String name, String id)
    {
        // Name and id are set before createView, so an override can read them.
        myName=name;
        myId=id;
        View v = createView();
        if(v != null)
            setView(v);

    }

    /**
     * Creates a page with the given name. This defaults the id to an empty
     * string. 
     *
     */
    public PWizardPageController(String name)
    {
        // The id becomes an empty string, never null.
        this(name, "");
    }

    /**
    * fires message to all listeners of that change
    * @param prop the property that is changing
    * @param oldV the old value
    * @param newV the new value
    */
   private void firePropertyChange(String prop, Object oldV, Object newV)
   {
       // oldV must not be null; setName with an unset name throws NullPointerException here. Equal
       // values send nothing.
       if (oldV.equals(newV))
       {
           return;
       }

       PWizardModeling model = getModel();
       // A page with no group, and so no model, changes its field without notifying anyone.
       if (model != null)
       {
           model.firePropertyChange(this, prop, newV);
       }
   }

    public PWizardGroup getGroup()
    {
        return myGroup;
    }

    public String getId(){
        return myId;
    }
    /**
     * Page state information. Override these to set the state of the page.
     * The surrounding frame will automatically set the buttons to reflect
     * this state.
     */
    private PWizardGroup myGroup;
    private boolean myEnabled = true;
    
    /**
     * attribute for ID of the page 
     */
     final protected String myId;
    
    /**
     * Is it enabled
     * @return boolean
     */
    public boolean isCancelEnabled()
    {
        return myCancelEnabled;
    }
    public void setCancelEnabled(boolean b)
    {
        boolean old = myCancelEnabled;
        myCancelEnabled = b;
        firePropertyChange("cancelEnabled", old, b);
    }
    
    /**
     * Is it enabled
     * @return boolean
     */
    public boolean isFinishEnabled()
    {
        return myFinishEnabled;
    }
    public void setFinishEnabled(boolean b)
    {
        boolean old = myFinishEnabled;
        myFinishEnabled = b;
        firePropertyChange("finishEnabled", old, myFinishEnabled);
    }
    
    /**
     * Is it enabled
     * @return boolean
     */
    public boolean isNextEnabled()
    {
        PWizardModeling model = getModel();
        // Next is off on the page whose index equals the page count, that is the last page if
        // indexOf is 1-based. A one-page wizard keeps myNextEnabled.
        if (model != null && model.getPageCount() == getIndex() && model.getPageCount() > 1)
        {
            return false;
        }
        return myNextEnabled;
    }
    public void setNextEnabled(boolean b)
    {
        boolean old = myNextEnabled;
        myNextEnabled = b;
        firePropertyChange("nextEnabled", old, b);
    }
    
    /**
     * Is it enabled
     * @return boolean
     */
    public boolean isBackEnabled()
    {
        PWizardModeling model = getModel();
        // Back is always off on the model's first page, whatever myBackEnabled is.
        if (model != null && model.getFirstPage() == this)
        {
            return false;
        }
        return myBackEnabled;
    }
    public void setBackEnabled(boolean b)
    {
        boolean old = myBackEnabled;
        myBackEnabled = b;
        firePropertyChange("backEnabled", old, b);
    }
    
    /**
     * Is the help button visible
     * @return boolean
     */
    public boolean isHelpVisible()
    {
        return myHelpVisible;
    }
    public void setHelpVisible(boolean b)
    {
        boolean old = myHelpVisible;
        myHelpVisible = b;
        firePropertyChange("helpVisible", old, b);
    }
    
    /**
     * Is it visible
     * @return boolean
     */
    public boolean isCancelVisible()
    {
        return myCancelVisible;
    }
    public void setCancelVisible(boolean b)
    {
        boolean old = myCancelVisible;
        myCancelVisible = b;
        firePropertyChange("cancelVisible", old, b);
    }
    
    /**
     * Is it visible
     * @return boolean
     */
    public boolean isFinishVisible()
    {
        return myFinishVisible;
    }
    public void setFinishVisible(boolean b)
    {
        boolean old = myFinishVisible;
        myFinishVisible = b;
        firePropertyChange("finishVisible", old, b);
    }
    
    /**
     * Is it visible
     * @return boolean
     */
    public boolean isNextVisible()
    {
        return myNextVisible;
    }
    public void setNextVisible(boolean b)
    {
        boolean old = myNextVisible;
        myNextVisible = b;
        firePropertyChange("nextVisible", old, b);
    }
    
    /**
     * Is it visible
     * @return boolean
     */
    public boolean isBackVisible()
    {
        return myBackVisible;
    }
    public void setBackVisible(boolean b)
    {
        boolean old = myBackVisible;
        myBackVisible = b;
        firePropertyChange("backVisible", old, b);
    }

	protected boolean myCancelEnabled = true;
    protected boolean myCancelVisible = true;
    protected boolean myFinishEnabled = true;
    protected boolean myFinishVisible = true;
	protected boolean myNextEnabled = true;
    protected boolean myNextVisible = true;
    protected boolean myBackEnabled = true; 
	protected boolean myBackVisible = true;
	protected boolean myHelpVisible = true; //true if help visible
    
    /**
     * the name of this page.
     */
    private String myName;
    
    public int getIndex()
    {
        // With no model attached the index is 0, the same value an unplaced page gets in
        // modelUpdated.
        if (getModel() == null)
        {
            return 0;
        }
        return getModel().indexOf(this);
    }

    /**
     * Hook to allow sub-classes to prevent the wizard from
     * moving forward.
     * @return boolean
     */
    public boolean doNext()
    {
        return true;
    }

    /**
     * Hook to allow sub-classes to prevent the wizard from
     * moving backward.
     */
    public boolean doPrevious()
    {
        return true;
    }

    /**
     * Hook to allow sub-classes to prevent the wizard from
     * cancelling.
     */
    public boolean doCancel()
    {
        return true;
    }

    /**
     * Hook to allow sub-classes to prevent the wizard from
     * finishing.
     * @return boolean
     */
    public boolean doFinish()
    {
        return true;
    }
    
    /**
     * The enabled states.
     */
    public boolean isEnabled()
    {
        return myEnabled;
    }
    
    public void setEnabled(boolean b)
    {
        boolean old = myEnabled;
        myEnabled = b;
        firePropertyChange("enabled", old, b);
    }

    /**
     * Returns the name and class of the page.
     * @return String
     */
    public String toString()
    {
        return getClass().getName() + " [Wizard page name=" + myName + "]";
    }

    /**
     * Getter for name
     * @return String
     */
    public String getName()
    {
        return myName;
    }

    /**
     * Sets the myName of this page and fires change message
     * @param n the name
     */
    public void setName(String n)
    {
        String old = myName;
        myName = n;
        // The property is sent as "nameUpdate", not "name".
        firePropertyChange("nameUpdate", old, n);
    }
    
    /**
     * The help for this page
     * @return String
     */
    public String getHelpID()
    {
        return "";
    }
    
    /**
     * By default return a null list. This can be overriden
     * to return non-null lists of buttons to be displayed on
     * the navigation panel.
     * @return List
     */
    public List getExtraButtons()
    {
        return null;
    }

    /**
     * Whenever a help request is activated.
     */
    public void helpClicked()
    {
        
    }
    
    public PWizardModeling getModel()
    {
        // A page reaches its model only through its group; before setGroup it has none.
        return myGroup == null ? null : myGroup.getModel();
    }


    /**
     * the method that resets this page to its default state
     *
     */
    public void resetToDefaults()
    {
        // A reset only marks the page as initialized; no other state changes.
        setInitialized(true);
    }

    protected boolean myInitialized = false;

    public boolean isInitialized()
    {
        return myInitialized;
    }
    public void setInitialized(boolean b)
    {
        myInitialized = b;
    }
    
    
    /**
     * override to make the page's view the overall panel
     *
     */
    protected View createView(){return null;}
    public void setGroup(PWizardGroup group)
    {
        myGroup = group;
    }
    
    /**
     * Throws ClassCastException if the view is not a Component, and returns null when createView
     * gave none.
     */
    public Component getPageView()
    {
        return (Component) getView();
    }
    
    /**
     * description of this page
     * @return String
     */
    public String getDescription(){return "";}
    
    /**
     * Called when this page is about to become the current page.
     * Returning false keeps the previous page current.
     *
     */
    public boolean doActivate(){return true;}
}
