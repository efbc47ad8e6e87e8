package com.nokia.em.poseidon.gui.treeview;

/**
 * Model of a tree view: hands the main level nodes of the tree to the
 * controller and the views.
 */
public interface PTreeViewModel {

    /**
     * Initialises the model with the parameters that its implementation needs.
     */
    public void initialise(Object[] parameters);

    /**
     * @return the main level nodes of the tree
     */
    public PAbstractNode[] getMainLevelNodes();

    /**
     * Releases the nodes of the model; called when the tree view is destroyed.
     */
    public void clearModel();
}
