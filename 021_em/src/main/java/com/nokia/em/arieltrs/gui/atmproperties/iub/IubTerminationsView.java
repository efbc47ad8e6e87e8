package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentViewBase;
import com.nokia.em.arieltrs.gui.widgets.ComboBoxButtonUI;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * View for editing Iub Terminations in the ATM tree.
 */
public class IubTerminationsView extends AtmTreePropertiesParentViewBase
{
  private IubTerminationsControl myIubControl;
  
  private AtmModelGroup myAtmModelGroup; 
  
  private JPopupMenu myAddButtonPopupMenu;
  
  private JMenuItem myAddCNbapTermination;
  private JMenuItem myAddDNbapTermination;
  private JMenuItem myAddAal2UPTermination;
  private JMenuItem myAddAal2SigTermination;
  
  /**
   * Construct the IUB Terminations view
   * 
   * @param iubControl controller of this view
   * @param atmModelGroup atmModelGroup used as model
   */
  public IubTerminationsView(final IubTerminationsControl iubControl, final AtmModelGroup atmModelGroup)
  {
    super(iubControl);

    // Initialize 
    myIubControl = iubControl;
    myAtmModelGroup = atmModelGroup;
    initAddTerminationPopupMenu();
  }
  
  private void initAddTerminationPopupMenu()
  {
    myAddButtonPopupMenu = new JPopupMenu();
    myAddCNbapTermination = new JMenuItem(myResourceBundle.getString("IubTerminationsView.AddCommonNbapMenuItem_Text"));
    myAddCNbapTermination.addActionListener(this);
    myAddDNbapTermination = new JMenuItem(myResourceBundle.getString("IubTerminationsView.AddDedicatedNbapMenuItem_Text"));
    myAddDNbapTermination.addActionListener(this);
    myAddAal2UPTermination = new JMenuItem(myResourceBundle.getString("IubTerminationsView.AddAal2UserPathMenuItem_Text"));
    myAddAal2UPTermination.addActionListener(this);
    myAddAal2SigTermination = new JMenuItem(myResourceBundle.getString("IubTerminationsView.AddAal2SignallingMenuItem_Text"));
    myAddAal2SigTermination.addActionListener(this);
    
    myAddButtonPopupMenu.add(myAddCNbapTermination);
    myAddButtonPopupMenu.add(myAddDNbapTermination);
    myAddButtonPopupMenu.add(myAddAal2SigTermination);
    myAddButtonPopupMenu.add(myAddAal2UPTermination);
    myAddButtonPopupMenu.pack();
  }
  
  /**
   * Destructor
   */
  @Override
  public void dispose()
  {
    myIubControl = null;
    myAtmModelGroup = null;
    myAddButtonPopupMenu = null;
    super.dispose();
  }
  
  /**
   * Sets the IUB Terminations to be displayed in this view
   * @param terminations list of sorted IubTerminations
   */
  @Override
  public void setUsedModel(List<? extends Object> terminations)
  {
    super.setUsedModel(terminations);
    // Menu entries are re-enabled from each new termination list.
    prepareAddTerminationPopupMenu(terminations);
  }
  
  /**
   * Override for new button action event,
   * shows the popup menu for choosing the type of the new Iub termination
   */
  @Override
  protected void newRequest()
  {
    // In the wizard the menu is re-evaluated from the controller's current list just before
    // showing.
    if(myControl.isInCommissioningWizard())
    {
      prepareAddTerminationPopupMenu(myIubControl.getSortedIubTerminations());
    }
    
    // Popup opens under the New button and is widened to the button's width.
    myAddButtonPopupMenu.show(myNewButton, 0, myNewButton.getSize().height);
    myAddButtonPopupMenu.setPopupSize(myNewButton.getWidth(), myAddButtonPopupMenu.getHeight()); 
  }
  
  /**
   * Override for showing the help for the IubTerminations.
   */
  @Override
  protected void helpRequest()
  {
    myControl.showHelpRequest();
  }

  @Override
  protected String getRootNodeLabel()
  {
    return myResourceBundle.getString("AtmProperties.IubTerminationsPanel_Text");
  }
  
  /** Label for Commmon represent for NBAP tree node */
  private static final String COMMON_NBAP_TREE_NODE = "IubSummaryView.CommonNbapName_Text";
  /** Label for Dedicated represent for NBAP tree node */
  private static final String DEDICATED_NBAP_TREE_NODE = "IubSummaryView.DedicatedNbapName_Text";
  /** Label for AAL2 represent for NBAP tree node */
  private static final String AAL2_SIGNALLING_TREE_NODE = "IubSummaryView.Aal2SignallingName_Text";
  
  /** Label for Deleted Unknown Element */
  private static final String UNKNOWN_ELEMENT = "IubSummaryView.UnknowIubTerminationType_Text";

  /** Label for AAL2 represent for AAL2 tree node */
  private static final String AAL2_USER_PATH_TREE_NODE = "IubSummaryView.Aal2UserPathName_Text";
  
  @Override
  protected String getNodeObjectLabel(Object obj)
  {
    if (obj instanceof CNbap)
    {
      return myResourceBundle.getString(COMMON_NBAP_TREE_NODE);
    }
    else if (obj instanceof DNbap)
    {
      return myResourceBundle.getString(DEDICATED_NBAP_TREE_NODE);
    }
    else if (obj instanceof Aal2Sig)
    {
      return myResourceBundle.getString(AAL2_SIGNALLING_TREE_NODE);
    }
    else if (obj instanceof Aal2UserPath)
    {
      // User path label is a message pattern filled with the path id, e.g. id 5 gives the pattern
      // with 5 inserted.
      return MessageFormat.format((myResourceBundle.getString(AAL2_USER_PATH_TREE_NODE)),
        new Object[] { String.valueOf(((Aal2UserPath)obj).getPathId()) });
    }
    else
    {
      // Something unexpected was caught. Possibly a deleted, unsaved object.
      return myResourceBundle.getString(UNKNOWN_ELEMENT);
    }
  }

  /**
   * Returns the name of the IubTerminationsView "New" button for HelpSystem usage
   * @return the String identifying the relative help section
   */
  @Override
  protected String getNewButtonName()
  {
    return "IubTerminationsView.NewIubTerminationAction";
  }
  
  /**
   * Returns the name of the IubTerminationsView "Delete" button for HelpSystem usage
   * @return the String identifying the relative help section
   */
  @Override
  protected String getDeleteButtonName()
  {
    return "IubTerminationsView.DeleteIubTerminationAction";
  }

  /**
   * Returns true only when traffic descriptors exist and the controller has a valid ATM interface
   * 
   * @param item selected item
   * @return true if new item addition is allowed
   */
  @Override
  protected boolean isNewAllowed(Object item)
  {
    // New items require at least one traffic descriptor and a valid ATM interface.
    return (myAtmModelGroup.getTrafficDescriptors().size() > 0) && (myIubControl.hasValidAtmInterface());
  }
  /**
   * Returns false if the item is AAL2 signalling that still has AAL2 user paths
   * @param item selected item
   * @return true if item delete is allowed
   */
  @Override
  protected boolean isDeleteAllowed(Object item)
  {
    boolean isDeleteAllowed = super.isDeleteAllowed(item);
    if ( isDeleteAllowed && (item instanceof Aal2Sig))
    {
      // AAL2 signalling cannot be deleted while user paths still depend on it.
      isDeleteAllowed = ((Aal2Sig)item).getAal2UserPaths().size() == 0;
    }
    return isDeleteAllowed;
  }
  
  /**
   * Creates new IubTermButton specific for IubTerminations View
   */
  @Override
  protected void createNewButton()
  {
    // "New" button
    myNewButton = new NewIubTermButton();
    myNewButton.setName(getNewButtonName());

    myNewButton.setIcon(new PArrowIcon(14, 5, Color.black));
    myNewButton.setDisabledIcon(new PArrowIcon(14, 5, Color.gray));
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (!isProcessActionsEnabled())
    {
      return;
    }
    if (e.getSource() == myAddCNbapTermination)
    {
      createNewIubTermination(CNbap.class);
    }
    else if (e.getSource() == myAddDNbapTermination)
    {
      createNewIubTermination(DNbap.class);
    }
    else if (e.getSource() == myAddAal2UPTermination)
    {
      createNewIubTermination(Aal2UserPath.class);
    }
    else if (e.getSource() == myAddAal2SigTermination)
    {
      createNewIubTermination(Aal2Sig.class);
    }
    else
    {
      super.actionPerformed(e);
    }
  }

  private void prepareAddTerminationPopupMenu(List<?> terminations)
  {
    IubTermination term = null;
    boolean hasAal2SigTerm = false;
    boolean hasDNbapTerm = false;
    boolean hasCNbapTerm = false;
    int aal2UserPathCount = 0;
    
    // Every element is cast to IubTermination; other objects in the list would throw.
    for(Object o : terminations)
    {
      term = (IubTermination)o;
      if(term instanceof Aal2Sig)
      {
        hasAal2SigTerm = true;
      }
      else if(term instanceof Aal2UserPath)
      {
        aal2UserPathCount++;
      }
      else if(term instanceof DNbap)
      {
        hasDNbapTerm = true;
      }
      else if(term instanceof CNbap)
      {
        hasCNbapTerm = true;
      }
    }
    
    // At most one C-NBAP, one D-NBAP and one AAL2 signalling; user paths need signalling and are
    // capped at 16.
    myAddCNbapTermination.setEnabled(!hasCNbapTerm);
    myAddDNbapTermination.setEnabled(!hasDNbapTerm);
    myAddAal2UPTermination.setEnabled(hasAal2SigTerm && (aal2UserPathCount < 16));
    myAddAal2SigTermination.setEnabled(!hasAal2SigTerm);
  }
  
  private void createNewIubTermination(Class<?> terminationType)
  {
    Object selectedItem = getSelectedItem();
    // A selected termination supplies its channel as the preselection; the root node or nothing
    // passes null.
    if (selectedItem != null && !isRootNode(selectedItem) && (selectedItem instanceof IubTermination))
    {
      myIubControl.createNewIubTerminationRequest(terminationType, ((IubTermination)selectedItem).getVirtualChannel());
    }
    else
    {
      myIubControl.createNewIubTerminationRequest(terminationType, null);
    }
  }
  
  /**
   * Getter for the New button,
   * to be used by <b>IubSummaryView</b> for the final styling of the GUI components
   * @return the new button
   */
  public JButton getNewButton()
  {
    return myNewButton;
  }
  
  /**
   * JButton class used for IubTermination new button
   */
  private class NewIubTermButton extends JButton
  {
    /**
     * Constructor 
     */
    public NewIubTermButton()
    {
    }

    @Override
    public void updateUI()
    {
      // The combo-box style UI is reapplied on every look-and-feel update so the button keeps its
      // dropdown appearance.
      setUI((ComboBoxButtonUI)ComboBoxButtonUI.createUI(this));
    }
    
  }// End of NewIubTermButton class
  
}// End of IubTerminationsView class
