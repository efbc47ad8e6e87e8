package com.nokia.em.arieltrs.gui.atmproperties.ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentViewBase;
import com.nokia.em.arieltrs.gui.widgets.ComboBoxButtonUI;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This is the view which encapsulates the views for the IU-PS/IUR terminations. 
 *
 */
public class IuPsIurTerminationsView extends AtmTreePropertiesParentViewBase
{
    /** Corresponding controller to this view, needed to get the needed control methods */
    private IuPsIurTerminationsControl myIuPsIurControl;
    /** Popup menu to select which kind of iu-ps/iur termination should be added */
    private JPopupMenu myAddButtonPopupMenu; // Contains all four iups/iur termination types.
    /** Menu item for adding an IU-PS control plane to this BTS. */
    private JMenuItem myAddIuPsControlPlane;
    /** Menu item for adding an IU-PS user plane to this BTS. */
    private JMenuItem myAddIuPsUserPlane;
    /** Menu item for adding an IUR control plane to this BTS. */
    private JMenuItem myAddIurControlPlane;
    /** Menu item for adding an IUR user plane to this BTS. */
    private JMenuItem myAddIurUserPlane;

    /**
     * Constructor
     * @param aController Corresponding controller from which root node, node names and selection label can be got.
     */
    public IuPsIurTerminationsView( IuPsIurTerminationsControl aController )
    {
        super( aController );
        myIuPsIurControl = aController;
        initAddTerminationPopupMenu();
    }
    
    /**
     * destroy
     */
    public void dispose()
    {
        myIuPsIurControl = null;

        super.dispose();
    }

    /**
     * Prepares the add button popup menu to only show the enabled iups/iur terminations
     * @param anIuPsIurTerminationList List of all iups/iur terminations, used to decide which type can be addedd. 
     *                                 Can be empty, but not null.
     */
    public void setUsedModel( List<? extends Object> anIuPsIurTerminationList )
    {
        // The base class gets the list first, and then the menu items are enabled per type from
        // the same list.
        super.setUsedModel( anIuPsIurTerminationList );
        prepareAddTerminationPopupMenu( anIuPsIurTerminationList );
    }
    
    /**
     * Shows the popup menu for add button click.
     */
    protected void newRequest()
    {
        // In the wizard the menu is rebuilt on every click, so it also accounts for the
        // termination that is still being created.
        if (myControl.isInCommissioningWizard())
        {
            // In wizard the menu items are updated from the controller's current terminations.
            prepareAddTerminationPopupMenu( myIuPsIurControl.getSortedIuPsIurTerminations() );
        }
        // draw the popup menu below the new button
        myAddButtonPopupMenu.show( myNewButton, 0, myNewButton.getSize().height );
        
        // set same width as for new button
        myAddButtonPopupMenu.setPopupSize( myNewButton.getWidth(), myAddButtonPopupMenu.getHeight() );
    } 

    /**
     * Shows help for iu-ps/iur terminations.
     */
    protected void helpRequest()
    {
        myControl.showHelpRequest();
    }
    
    /**
     * @return The name of the root node of this tree.
     */
    protected String getRootNodeLabel()
    {
        return myResourceBundle.getString( "AtmProperties.IuPsIurTerminationsPanel_Text" );
    }
    
    /**
     * @param anObject 
     * @return The node label for the given object (one of IuPS Control/User Plane, Iur Control/
     *         user Plane). 
     */
    protected String getNodeObjectLabel( Object anObject )
    {
        String objectText;
        
        if (anObject instanceof IuPsControlPlane)
        {
            objectText = myResourceBundle.getString( "IuPsIurTerminationsView.IuPsControlPlane_Text" );
        }
        else if (anObject instanceof IuPsUserPlane)
        {
            objectText = myResourceBundle.getString( "IuPsIurTerminationsView.IuPsUserPlane_Text" );
        }
        else if (anObject instanceof IurControlPlane)
        {
            objectText = myResourceBundle.getString( "IuPsIurTerminationsView.IurControlPlane_Text" );
        }
        else if (anObject instanceof IurUserPlane)
        {
            objectText = myResourceBundle.getString( "IuPsIurTerminationsView.IurUserPlane_Text" );
        }
        else
        {
            // An object of no known type gets a fallback text instead of a blank label.
            objectText = myResourceBundle.getString("IuPsIurSummaryView.UnknowIubTerminationType_Text");
        }

        return objectText;
    }
    
    /**
     * @return The action name for IU-PS/IUR terminations add button.
     */
    protected String getNewButtonName()
    {
        return "IuPsIurTerminationsView.NewIuPsIurTerminationAction";
    }

    /**
     * @return The action name for IU-PS/IUR terminations delete button.
     */
    protected String getDeleteButtonName()
    {
        return "IuPsIurTerminationsView.DeleteIuPsIurTerminationAction";
    }

    /**
     * Returns if further iups/iur terminations might be added.
     * @param aNewObject Can be any of class IuPsControlPlane, IuPsUserPlane, IurControlPlane, IurUserPlane
     *                   or null, here not used.
     * @return True if one of the four types of terminations can be added, false otherwise.
     */
    protected boolean isNewAllowed(Object aNewObject)
    {
        // The argument is ignored, and the decision rests only on the controller's overall limits.
        return myIuPsIurControl.isNewAllowed();
    }

    /**
     * Creates the add button for adding IU-PS/IUR terminations. It provides the identifying name and the
     * arrow icon on the button.
     */
    protected void createNewButton()
    {
        myNewButton = new NewIuPsIurTermButton();
        myNewButton.setName(getNewButtonName());
        // The arrow icon marks the button as opening a menu.
        myNewButton.setIcon( new PArrowIcon( 14, 5, Color.black ) );
        myNewButton.setDisabledIcon( new PArrowIcon( 14, 5, Color.gray ) );
    }
    
    /**
     * Distinguishes which menu entry was clicked and calls then with the associated object type. 
     * @param anActionEvent
     */
    public void actionPerformed( ActionEvent anActionEvent )
    {
        // While action processing is disabled, every action is dropped, including those that would
        // otherwise reach the base class.
        if (!isProcessActionsEnabled())
        {
            return;
        }
        
        if (anActionEvent.getSource() == myAddIuPsControlPlane)
        {
            createNewIuPsIurTermination( IuPsControlPlane.class );
        }
        else if (anActionEvent.getSource() == myAddIuPsUserPlane)
        {
            createNewIuPsIurTermination( IuPsUserPlane.class );
        }
        else if (anActionEvent.getSource() == myAddIurControlPlane)
        {
            createNewIuPsIurTermination( IurControlPlane.class );
        }
        else if (anActionEvent.getSource() == myAddIurUserPlane)
        {
            createNewIuPsIurTermination( IurUserPlane.class );
        }
        else
        {
            // Actions that do not come from one of the four menu items go to the base class.
            super.actionPerformed( anActionEvent );
        }
    }
    
    /************************************************************************************************
     * Private methods 
     ************************************************************************************************/
    
    /**
     * Initialises the add button popup menu.
     */
    private void initAddTerminationPopupMenu()
    {
        myAddButtonPopupMenu = new JPopupMenu();
        myAddIuPsControlPlane = new JMenuItem( myResourceBundle.getString( "IuPsIurTerminationsView.IuPsControlPlane_Text" ) );
        myAddIuPsControlPlane.addActionListener(this);
        myAddIuPsUserPlane = new JMenuItem( myResourceBundle.getString( "IuPsIurTerminationsView.IuPsUserPlane_Text" ) );
        myAddIuPsUserPlane.addActionListener(this);
        myAddIurControlPlane = new JMenuItem(myResourceBundle.getString("IuPsIurTerminationsView.IurControlPlane_Text"));
        myAddIurControlPlane.addActionListener(this);
        myAddIurUserPlane = new JMenuItem(myResourceBundle.getString("IuPsIurTerminationsView.IurUserPlane_Text"));
        myAddIurUserPlane.addActionListener(this);
        
        myAddButtonPopupMenu.add(myAddIuPsControlPlane);
        myAddButtonPopupMenu.add(myAddIuPsUserPlane);
        myAddButtonPopupMenu.add(myAddIurControlPlane);
        myAddButtonPopupMenu.add(myAddIurUserPlane);
        // pack() gives the menu its preferred height, and newRequest reads that height when it
        // resizes the popup.
        myAddButtonPopupMenu.pack();
    }
    
    /**
     * Sets the enabled state of the menu items so that they are only enabled for the termination 
     * types that do not exist yet. In addition checks the currently creating termination of the controller
     * and disables its type if the controller is in wizard mode.
     * @param anIuPsIurTerminationsList List containing all currently available iups/iur terminations.
     *                                  Can be empty, but not null.
     */
    private void prepareAddTerminationPopupMenu( List<? extends Object> anIuPsIurTerminationsList )
    {
        boolean iuPsControlPlaneExists = false;
        boolean iuPsUserPlaneExists = false;
        boolean iurControlPlaneExists = false;
        boolean iurUserPlaneExists = false;
        
        // check which terminations already exist
        for (Iterator<? extends IuPsIurTermination> _it = ((List<IuPsIurTermination>) anIuPsIurTerminationsList).iterator(); _it.hasNext();)
        {
            IuPsIurTermination _termination = _it.next();
            if (_termination instanceof IuPsControlPlane)
            {
                iuPsControlPlaneExists = true;
            }
            else if (_termination instanceof IuPsUserPlane)
            {
                iuPsUserPlaneExists = true;
            }
            else if (_termination instanceof IurControlPlane)
            {
                iurControlPlaneExists = true;
            }
            else if (_termination instanceof IurUserPlane)
            {
                iurUserPlaneExists = true;
            }
        }
        
        // For a creating termination (leads to addition of a new termination) disable its type.
        if (myControl.isInCommissioningWizard())
        {
            Class<?> creatingTerminationsClass = myIuPsIurControl.getCreatingTerminationsClass();
            if (creatingTerminationsClass != null)
            {
                // The type being created is treated as already existing, so it cannot be chosen
                // twice before it is saved.
                if (creatingTerminationsClass.equals( IuPsControlPlane.class ) && !iuPsControlPlaneExists)
                {
                    iuPsControlPlaneExists = true;
                }
                else if (creatingTerminationsClass.equals( IuPsUserPlane.class ) && !iuPsUserPlaneExists)
                {
                    iuPsUserPlaneExists = true;
                }
                else if (creatingTerminationsClass.equals( IurControlPlane.class ) && !iurControlPlaneExists)
                {
                    iurControlPlaneExists = true;
                }
                else if (creatingTerminationsClass.equals( IurUserPlane.class ) && !iurUserPlaneExists)
                {
                    iurUserPlaneExists = true;
                }
            }
        }

        // Each type can exist at most once, so a type is offered only while it is absent.
        myAddIuPsControlPlane.setEnabled(!iuPsControlPlaneExists);
        myAddIuPsUserPlane.setEnabled(!iuPsUserPlaneExists);
        myAddIurControlPlane.setEnabled(!iurControlPlaneExists);
        myAddIurUserPlane.setEnabled(!iurUserPlaneExists);
    }
    
    /**
     * Identifies the selected VC by asking the view and passes the request of termintion creation 
     * to the controller.
     * @param anIuPsIurTerminationClass Class of the item which should be created. (One of the classes
     *                                  {@link IuPsControlPlane}, {@link IuPsUserPlane}, 
     *                                  {@link IurControlPlane}, {@link IurUserPlane})
     */
    private void createNewIuPsIurTermination( Class<?> anIuPsIurTerminationClass )
    {
        Object selected = getSelectedItem();
        
        // The channel of the selected termination is offered as the starting channel, and the root
        // or any other selection passes null.
        if (selected != null && !isRootNode( selected ) && selected instanceof IuPsIurTermination)
        {
            myIuPsIurControl.createNewIuPsIurTerminationRequest( anIuPsIurTerminationClass, 
                    ((IuPsIurTermination) selected).getVirtualChannel() );
        }
        else
        {
            myIuPsIurControl.createNewIuPsIurTerminationRequest( anIuPsIurTerminationClass, null );
        }
    }

    /**
     * Represents the add button for adding IU-PS/IUR terminations.
     */
    private class NewIuPsIurTermButton extends JButton
    {
        /**
         * Constructor
         */
        public NewIuPsIurTermButton()
        {
        }
        
        /**
         * Use the Button UI, which can modify the normal UI depending on a pressed or not state.
         */
        public void updateUI()
        {
            // updateUI is called by the JButton constructor, so this custom UI is in place from
            // the start and is reapplied when the look and feel changes.
            setUI( (ComboBoxButtonUI) ComboBoxButtonUI.createUI( this ) );
        }
    }
}
