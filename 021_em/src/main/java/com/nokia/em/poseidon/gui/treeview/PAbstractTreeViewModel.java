package com.nokia.em.poseidon.gui.treeview;

/**
 * PAbstractTreeViewModel
 * 
 * This class implements some functionality and leaves the rest to subclasses
 * to define according to their needs (as all implementations will differ from
 * each other quite much...)
 */
public abstract class PAbstractTreeViewModel implements PTreeViewModel
{
    /**
     * Stays null until a subclass fills it, normally in initialise.
     */
    protected PAbstractNode[] myMainLevelNodes;
    
    /**
     * Constructor for the class without any parameters to pass
     */
    public PAbstractTreeViewModel()
    {
        // No datafeilds asigned yet
        myMainLevelNodes = null;
    }
    
    
    /**
     * Initialise function, providing the possibility to init the model according
     * to the implementation precomputed parameters (like the GUI context)
     * 
     * The differences in implementations will be so big that this method must be kept empty here
     * 
     * @param paramters Array containing possible parameters (like none, one, more or just
     *                  response ID list...)
     */
    public abstract void initialise(Object[] paramters);


    /**
     * Returns the main level nodes where the API user can start traversing the tree as children
     * 
     * @return  Main level node array
     */
    public PAbstractNode[] getMainLevelNodes() 
    { 
        // This will return null if there are no main nodes and thus no sub nodes either...
        return myMainLevelNodes;
    }

    
}
