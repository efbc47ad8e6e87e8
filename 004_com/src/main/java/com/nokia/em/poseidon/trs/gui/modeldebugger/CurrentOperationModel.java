package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelRoot;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;

/**
 * List model for the combo box of the current operation.
 * 
 *
 */
public class CurrentOperationModel extends DefaultComboBoxModel
{
    /*-----------------------------------*
     * member variables
     *-----------------------------------*/
    private ModelRoot myModelRoot;
    /**
     * Maps each operation to its combo item so removeOperation can find the exact item that was
     * added.
     */
    private Map myOperationToNodeMap = new HashMap();
    
    /*-----------------------------------*
     * constructors
     *-----------------------------------*/
    /**
     * Constructor
     */
    public CurrentOperationModel( ModelRoot root )
    {
        myModelRoot = root;
    }
    
    /*-----------------------------------*
     * methods
     *-----------------------------------*/
    /**
     * Refreshes the model from the given model root.
     */
    public void refresh()
    {
        // Clears the combo items but not myOperationToNodeMap, so items of finished operations
        // stay mapped.
        super.removeAllElements();
        
        try
        {
            if ( myModelRoot.hasOngoingOperations() )
            {
                // Assumes the root is a ModelRootImpl; any other type throws and is only logged,
                // leaving the list empty.
                Iterator itOperation = ( ( ModelRootImpl ) myModelRoot ).getOngoingOperations().iterator();
                while ( itOperation.hasNext() )
                {
                    ModelOperation operation = ( ModelOperation ) itOperation.next();
                    addOperation( operation );
                }
            }
        }
        catch ( Throwable exc )
        {
            Logger.getLogger( getClass() ).error( "Error in CurrentOperationModel.refresh():" + exc, exc );
        }
    }
    
    /**
     * Adds an operation to the operation list.
     * 
     * @param operation the operation to be added
     */
    public void addOperation( ModelOperation operation )
    {
        // From the class name, take only the last part, i.e. the simple name without the package.
        String operationName = "null";
        if ( operation != null )
        {
            Class operationClass = operation.getClass();
            String operationFullName = operationClass.getName();
            // For example "a.b.SaveOperation" becomes "SaveOperation"; a class with no package
            // keeps its whole name, since lastIndexOf returns -1.
            operationName = operationFullName.substring( operationFullName.lastIndexOf( '.' ) + 1, operationFullName.length() );
        }
        OperationListItem item = new OperationListItem( operation, operationName );
        addElement( item );
        // A null operation is a legal key in HashMap, so a null entry can be added and removed
        // too.
        myOperationToNodeMap.put( operation, item );
    }
    
    /**
     * Removes an operation from the operation list.
     * 
     * @param operation the operation to be removed
     */
    public void removeOperation( ModelOperation operation )
    {
        // If the operation was never added, get returns null and removeElement(null) is passed on
        // to the combo model.
        removeElement( myOperationToNodeMap.get( operation ) );
    }
    
    
}
