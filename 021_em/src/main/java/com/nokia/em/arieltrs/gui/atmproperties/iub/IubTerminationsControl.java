/*
 * Controls the Iub terminations tree view. It owns the view and four child property controls,
 * whose views it adds to the view in a fixed order. On each refresh it reloads the terminations
 * from the ATM model group and sorts them, using itself as the comparator. The current selection
 * is saved before the reload and restored afterwards by its location (associated interface, VPI,
 * VCI). Deletions are saved as deleted copies in the ATM group, and channel removals are saved as
 * pseudowire copies in the pseudowire group. Once doDestroy has run, the list is null, so clear,
 * refresh and restoreLastSelection must not be called.
 */
package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControl;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Controller class for the Iub Terminations view
 * 
 */

public class IubTerminationsControl extends AtmTreePropertiesParentControlBase implements Comparator<IubTermination>
{
  // The new view for the tree node panel
  protected IubTerminationsView myView;

  /**
   * Child property controls. createNewIubTerminationRequest activates one of them according to the
   * termination type, and the NBAP control serves both C-NBAP and D-NBAP terminations.
   */
  private IubSummaryControl mySummaryControl;
  private IubAal2SignallingPropertyControl myAal2SigPropertyControl;
  private IubAal2UserPathControl myAal2UserPathControl;
  private IubNbapPropertyControl myNbapPropertyControl;

  /**
   * Sorted list that the view shows. refresh replaces it with the list from the ATM model group
   * and sorts that list in place. getSortedIubTerminations hands out shallow copies, so callers
   * cannot reorder this list.
   */
  protected List<IubTermination> myIubTerminations = new ArrayList<IubTermination>();

  /**
   * Listened to only when built by the subview constructor, so hardware interface changes reach
   * modelChanged. doDestroy removes the listener when this group is non-null.
   */
  private HwModelGroup myHwModelGroup;
  /**
   * Used by storeChangesToDataModel to record pseudowire copies when a deleted termination's
   * channel runs over a pseudowire tunnel.
   */
  private PseudowireModelGroup myPwModelGroup;
  
  public IubTerminationsControl(final AtmSubviewControl subviewController, final EmMainControl mainController,
    final AtmModelGroup atmModelGroup, final DcnModelGroup dcnModelGroup, final PseudowireModelGroup pwModelGroup)
  {
    super(subviewController, mainController, atmModelGroup);
    // The view must exist before the child controls are built, because each child's properties
    // view is then added to it.
    myView = new IubTerminationsView(this, atmModelGroup);
		setView(myView);

    mySummaryControl = new IubSummaryControl(this, atmModelGroup);
    myAal2SigPropertyControl = new IubAal2SignallingPropertyControl(this, atmModelGroup, dcnModelGroup, pwModelGroup);
    myAal2UserPathControl = new IubAal2UserPathControl(this, atmModelGroup, dcnModelGroup, pwModelGroup);
    myNbapPropertyControl = new IubNbapPropertyControl(this, atmModelGroup, dcnModelGroup, pwModelGroup);
    
    myView.addPropertyView(mySummaryControl.getPropertiesView());
    myView.addPropertyView(myAal2SigPropertyControl.getPropertiesView());
    myView.addPropertyView(myAal2UserPathControl.getPropertiesView());
    myView.addPropertyView(myNbapPropertyControl.getPropertiesView());
    
    myHwModelGroup = mainController.getModelRoot().getModelGroup(HwModelGroup.class);
      
    if (myHwModelGroup != null)
    {
      myHwModelGroup.addChangeListener(this);
    }

    myPwModelGroup = mainController.getModelRoot().getModelGroup(PseudowireModelGroup.class);
  }

  /**
   * Constructor for this controller class, for a commissioning wizard
   * 
   * @param mainController the main controller for the trs
   * @param atmModelGroup the model group this control should use
   * @param dcnModelGroup the DCN (IP) model group
   * @param pwModelGroup the PW (IP) model group
   */
  public IubTerminationsControl(final EmMainControl mainController, final AtmModelGroup atmModelGroup,
    final DcnModelGroup dcnModelGroup,  final PseudowireModelGroup pwModelGroup)
  {
    // Unlike the subview constructor, this one does not add this control as a change listener on
    // the hardware model group.
    super(mainController, atmModelGroup);
    
    myView = new IubTerminationsView(this, atmModelGroup);
    setView(myView);

    mySummaryControl = new IubSummaryControl(this, atmModelGroup);
    myAal2SigPropertyControl = new IubAal2SignallingPropertyControl(this, atmModelGroup, dcnModelGroup, pwModelGroup);
    myAal2UserPathControl = new IubAal2UserPathControl(this, atmModelGroup, dcnModelGroup, pwModelGroup);
    myNbapPropertyControl = new IubNbapPropertyControl(this, atmModelGroup, dcnModelGroup, pwModelGroup);
    
    myView.addPropertyView(mySummaryControl.getPropertiesView());
    myView.addPropertyView(myAal2SigPropertyControl.getPropertiesView());
    myView.addPropertyView(myAal2UserPathControl.getPropertiesView());
    myView.addPropertyView(myNbapPropertyControl.getPropertiesView());

    myHwModelGroup = mainController.getModelRoot().getModelGroup(HwModelGroup.class);

    myPwModelGroup = mainController.getModelRoot().getModelGroup(PseudowireModelGroup.class);
  }

  @Override
  public void doDestroy()
  {
    if (myHwModelGroup != null)
    {
      myHwModelGroup.removeChangeListener(this);
    }
    myHwModelGroup = null;
    myPwModelGroup = null;
    myView = null;
    mySummaryControl = null;
    myAal2SigPropertyControl = null;
    myAal2UserPathControl = null;
    myNbapPropertyControl = null;
    myIubTerminations.clear();
    myIubTerminations = null;
    super.doDestroy();
  }

  @Override
  public void clear()
  {
    // refresh calls this and then replaces the list entirely, so emptying it matters mostly for
    // callers that clear without reloading.
    myIubTerminations.clear();
    super.clear();
  }

  /**
   * Opens the property control matching the requested termination type for creating a new termination
   * 
   * @param terminationType class of the termination to create
   * @param channel virtual channel to preselect, may be null
   */
  public void createNewIubTerminationRequest(Class<?> terminationType, VirtualChannel channel)
  {
    // terminationType must be non-null, because getName is called before the type is dispatched.
    myLogger.info("Creating new Iub Termination: " + terminationType.getName());
    AtmParametersControlBase propertyControl;
    String title;
    // Compares exact classes, so a subclass of one of the four types falls to the else branch and
    // nothing is created.
    if (terminationType == Aal2Sig.class)
    {
      propertyControl = myAal2SigPropertyControl;
      title = I18n.getI18n().getBundle(getClass()).getString("IubAal2SigPropView.NewAal2SigMainTitle_Text");
    }
    else if (terminationType == Aal2UserPath.class)
    {
      propertyControl = myAal2UserPathControl;
      title = I18n.getI18n().getBundle(getClass()).getString("IubAal2UserPathView.NewAal2UPMainTitle_Text");
    }
    else if (terminationType == DNbap.class)
    {
      // C-NBAP and D-NBAP share one control. The config setter switches its mode before
      // activation, and getCreatingTerminationsClass later reads that mode back through
      // isDNbapConfig.
      propertyControl = myNbapPropertyControl;
      ((IubNbapPropertyControl)propertyControl).setDNbapConfig();
      title = I18n.getI18n().getBundle(getClass()).getString("IubNbapView.NewIubDNbapViewMainTitle_Text");
    }
    else if (terminationType == CNbap.class)
    {
      propertyControl = myNbapPropertyControl;
      ((IubNbapPropertyControl)propertyControl).setCNbapConfig();
      title = I18n.getI18n().getBundle(getClass()).getString("IubNbapView.NewIubCNbapViewMainTitle_Text");
    }
    else
    {
      myLogger.debug("Cannot create Iub Terminations of type " + terminationType.getName());
      return;
    }
    // Order matters here: the child first receives the channel to preselect (null for none), then
    // it is made active, and then the view adds a tree item with the title.
    propertyControl.setUsedModel(channel);
    setActiveChildControl(propertyControl);
    myView.addNewItem(title);
  }

  /**
   * @return a copy of the sorted list of Iub terminations
   */
  public List<IubTermination> getSortedIubTerminations()
  {
    return new ArrayList<IubTermination>(myIubTerminations);
  }

  public String getAal2EndAddress()
  {
    return null;
  }

  @Override
  public void storeChangesToDataModel()
  {
    // When modifications exist, only the view's tree model changes are saved and the active child
    // is not asked to store its edits. Otherwise the active child stores its own edits.
    if (doModificationsExist())
    {
      List treeModelChanges = myView.getTreeModelChanges();
      for (int i = 0; i < treeModelChanges.size(); i++)
      {
        ModelObject object = (ModelObject)treeModelChanges.get(i);
        // The deletion is marked on a copy rather than on the original object, and the copy is
        // recorded as a change in the ATM group.
        ModelObject copy = object.getCopy();
        copy.delete();
        myAtmModelGroup.addChanges(copy);
        if (object instanceof IubTermination)
        {
          // Remove the deleted termination's channel from the pseudowire carrying it
          VirtualChannel channel = ((IubTermination)object).getVirtualChannel();
          // Assumes every deleted termination still has a channel, a path and an interface.
          AtmInterface atmInterface = channel.getVirtualPath().getAtminterface();
          if (atmInterface.isPwTunnel())
          {
            // Only pseudowire-tunnel interfaces carry channels in pseudowires. The associated
            // interface is cast to PseudowireTunnel, and the channel removal is again applied to a
            // copy added to the pseudowire group.
            Pseudowire pseudowire = ((PseudowireTunnel)atmInterface.getAssociatedInterface()).findPseudowire(channel);
            if (pseudowire != null)
            {
              Pseudowire pseudowireCopy = (Pseudowire)pseudowire.getCopy();
              pseudowireCopy.removeVirtualChannel(channel);
              myPwModelGroup.addChanges(pseudowireCopy);
            }
          }
        }
      }
    }
    else if (getActiveChildControl() != null)
    {
      getActiveChildControl().storeChangesToDataModel();
    }
  }

  @Override
  public void modelChanged(ModelChangeEvent event)
  {
    // Events that arrive during ongoing operations are dropped, not deferred.
    if (hasOngoingOperations())
    {
      return;
    }
    // Only ATM or hardware group events are handled, and only while this control is active. Events
    // from other groups, such as the pseudowire group, are ignored.
    if (isActive()
      && (event.getModelGroup() instanceof AtmModelGroup || event.getModelGroup() instanceof HwModelGroup))
    {
      ModelGroup modelGroup = event.getModelGroup();
      if (!isModelChangeForThisController(event.getModelObject(), modelGroup))
      {
        return;
      }
      // The check runs before refresh, because refresh discards the current state and resets the
      // unsaved-changes flag.
      checkForLoosingData();
      // Only an ATM group replaces myAtmModelGroup, so a hardware event just triggers the reload.
      setUsedModel(modelGroup);
      refresh();
    }
  }

  /**
   * Orders terminations as C-NBAP, D-NBAP, AAL2 signalling and AAL2 user paths by path id
   */
  @Override
  public int compare(IubTermination first, IubTermination second)
  {
    // Ranks C-NBAP first, then D-NBAP, then AAL2 signalling, then user paths, with user paths
    // ordered by path id. A first argument of any other type compares equal to everything.
    if (first instanceof CNbap)
    {
      return compareWithCNbap(second);
    }
    if (first instanceof DNbap)
    {
      return compareWithDNbap(second);
    }
    if (first instanceof Aal2Sig)
    {
      return compareWithAal2Sig(second);
    }
    if (first instanceof Aal2UserPath)
    {
      return compareWithAal2UserPath(first, second);
    }
    return 0;
  }

  @Override
  public void refresh()
  {
    myLogger.info("IUB Terminations refresh starting");
    // Captured before clear, which drops the list the selected item came from. Matching by
    // location lets an equivalent termination in the reloaded list be found again.
    IubTerminationSelection selection = storeLastSelection();
    clear();
    myIubTerminations = myAtmModelGroup.getIubTerminations();
    Collections.sort(myIubTerminations, this);
    myView.setUsedModel(myIubTerminations);
    restoreLastSelection(selection);
    // Freshly loaded data counts as saved. The children's change flags and the GUI state are then
    // updated to match.
    setHasUnsavedChanges(false);
    updateChildrenHasChangesState();
    updateGuiState();
  }

  @Override
  public void setUsedModel(Object model)
  {
    // Null is ignored, and so is any model that is not an ATM group, so the current group stays in
    // place.
    if (model == null)
    {
      return;
    }
    if (model instanceof AtmModelGroup)
    {
      myAtmModelGroup = (AtmModelGroup)model;
    }
  }

  @Override
  public boolean isModelForThisController(Object model)
  {
    // Null also counts as a model for this controller.
    return model == null || model instanceof IubTermination;
  }

  @Override
  public Object getSelectedItem()
  {
    return null;
  }

  /**
   * @return the class of the termination being edited or created by the active child control, or null
   */
  @SuppressWarnings("unchecked")
  protected Class<? extends IubTermination> getCreatingTerminationsClass()
  {
    // Only the AAL2 signalling, AAL2 user path and NBAP controls yield a class, and any other
    // active child or none gives null. For NBAP, the configured mode decides while creating; while
    // editing, the selected item's runtime class is returned through an unchecked cast.
    ControlBase activeChildControl = getActiveChildControl();
    if (activeChildControl != null && activeChildControl instanceof AtmParametersControlBase)
    {
      if (activeChildControl instanceof IubAal2SignallingPropertyControl)
      {
        return Aal2Sig.class;
      }
      if (activeChildControl instanceof IubAal2UserPathControl)
      {
        return Aal2UserPath.class;
      }
      if (activeChildControl instanceof IubNbapPropertyControl)
      {
        IubNbapPropertyControl nbapControl = (IubNbapPropertyControl)activeChildControl;
        if (nbapControl.isCreatingNew())
        {
          if (nbapControl.isDNbapConfig())
          {
            return DNbap.class;
          }
          return CNbap.class;
        }
        if (nbapControl.getSelectedItem() != null)
        {
          return (Class<? extends IubTermination>)nbapControl.getSelectedItem().getClass();
        }
      }
    }
    return null;
  }

  private IubTerminationSelection storeLastSelection()
  {
    // Assumes the active child, if there is one, is an AtmPropertiesControl. Returns null unless
    // its selected item is a termination.
    AtmPropertiesControl activeChildControl = (AtmPropertiesControl)getActiveChildControl();
    if (activeChildControl != null)
    {
      Object selectedItem = activeChildControl.getSelectedItem();
      if (selectedItem instanceof IubTermination)
      {
        return new IubTerminationSelection((IubTermination)selectedItem);
      }
    }
    return null;
  }

  /**
   * Selects the termination matching the stored selection, or the model group if none matches
   * 
   * @param selection previously stored selection, may be null
   */
  protected void restoreLastSelection(IubTerminationSelection selection)
  {
    // A linear search selects the first termination at the stored location. With no match, or with
    // no stored selection, the model group itself is selected. Both this control and the view are
    // updated.
    Object selectedItem = null;
    if (selection != null)
    {
      Iterator<IubTermination> iterator = myIubTerminations.iterator();
      while (iterator.hasNext())
      {
        IubTermination termination = iterator.next();
        if (selection.compareToIubTermination(termination))
        {
          selectedItem = termination;
          break;
        }
      }
    }
    if (selectedItem == null)
    {
      selectedItem = myAtmModelGroup;
    }
    setSelectedItem(selectedItem);
    myView.setSelectedItem(selectedItem);
  }

  /**
   * C-NBAP equals another C-NBAP and comes before everything else.
   */
  private int compareWithCNbap(IubTermination termination)
  {
    if (termination instanceof CNbap)
    {
      return 0;
    }
    return -1;
  }

  /**
   * D-NBAP comes after C-NBAP and before every other type.
   */
  private int compareWithDNbap(IubTermination termination)
  {
    if (termination instanceof CNbap)
    {
      return 1;
    }
    if (termination instanceof DNbap)
    {
      return 0;
    }
    return -1;
  }

  /**
   * AAL2 signalling comes before user paths and after both NBAP types, and it also sorts after any
   * unknown type.
   */
  private int compareWithAal2Sig(IubTermination termination)
  {
    if (termination instanceof Aal2Sig)
    {
      return 0;
    }
    if (termination instanceof Aal2UserPath)
    {
      return -1;
    }
    return 1;
  }

  private int compareWithAal2UserPath(IubTermination userPath, IubTermination termination)
  {
    if (termination instanceof Aal2UserPath)
    {
      // Subtracts the path ids. For ids 2 and 5 the result is -3, so path 2 sorts first.
      return ((Aal2UserPath)userPath).getPathId() - ((Aal2UserPath)termination).getPathId();
    }
    return 1;
  }

  private boolean isModelChangeForThisController(ModelObject object, ModelGroup group)
  {
    // A null object from the ATM group means a change to the whole group, which always concerns
    // this view.
    if (object == null && group instanceof AtmModelGroup)
    {
      return true;
    }
    // Any ATM interface, path, channel or termination change concerns this view. Other objects
    // qualify only if they are hardware Interfaces, so a null object from the hardware group is
    // rejected here.
    if (!(object instanceof AtmInterface) && !(object instanceof VirtualChannel) && !(object instanceof VirtualPath)
      && !(object instanceof VirtualPath) && !(object instanceof IubTermination))
    {
      return object instanceof Interface;
    }
    return true;
  }

  /**
   * Remembers the location (interface, VPI, VCI) of a selected termination across refreshes
   */
  protected class IubTerminationSelection
  {
    /**
     * When the termination's channel, path or interface is missing or destroyed, these keep their
     * defaults. Such a selection then matches nothing, because compareToIubTermination calls
     * equals on a null interface and the exception is caught.
     */
    private ModelObject myAtmInterface = null;
    private int myVirtualPathIdentifier = -1;
    private int myVirtualChannelIdentifier = -1;

    public IubTerminationSelection(IubTermination termination)
    {
      VirtualChannel virtualChannel = termination.getVirtualChannel();
      if (virtualChannel != null)
      {
        VirtualPath virtualPath = virtualChannel.getVirtualPath();
        if (virtualPath != null)
        {
          AtmInterface atmInterface = virtualPath.getAtminterface();
          if (atmInterface != null && !atmInterface.isDestroyed())
          {
            myVirtualChannelIdentifier = virtualChannel.getVci();
            myVirtualPathIdentifier = virtualPath.getVpi();
            // Stores the associated interface rather than the ATM interface, and
            // compareToIubTermination compares against the same associated interface.
            myAtmInterface = atmInterface.getAssociatedInterface();
          }
        }
      }
    }

    public boolean compareToIubTermination(IubTermination termination)
    {
      // An exception anywhere in the channel, path or interface chain counts as no match.
      try
      {
        int vci = termination.getVirtualChannel().getVci();
        int vpi = termination.getVirtualChannel().getVirtualPath().getVpi();
        ModelObject associatedInterface = termination.getVirtualChannel().getVirtualPath().getAtminterface()
          .getAssociatedInterface();
        return vci == myVirtualChannelIdentifier && vpi == myVirtualPathIdentifier
          && myAtmInterface.equals(associatedInterface);
      }
      catch (Throwable e)
      {
        return false;
      }
    }
  }

}//End of IubTerminationsControl class
