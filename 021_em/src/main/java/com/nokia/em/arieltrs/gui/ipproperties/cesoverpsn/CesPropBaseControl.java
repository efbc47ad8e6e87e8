/*
 * Abstract base for the pseudowire and tunnel property controls shown under a CesOverPsnControl
 * parent. It keeps the parent, a resource bundle looked up for the concrete subclass, and a
 * licence code read from that bundle. Edits arrive through viewEditedNotify, which recomputes the
 * unsaved flag from the subclass's doModificationsExist, tells the parent about the change outside
 * the commissioning wizard, and sets the parent's apply button from isApplyAllowed. Both
 * validation entry points pass when nothing is modified and otherwise defer to the subclass's
 * validateModifiedData.
 */
package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public abstract class CesPropBaseControl extends ControlBase
{
  /**
   * Parent control, used for the saving state, the wizard check, the apply button and change
   * notifications.
   */
  protected CesOverPsnControl myParentControl;
  protected ResourceBundle myResourceBundle;
  private String myCesOverPsnLicenseCode;
  private boolean myIsCreateNew;

  public CesPropBaseControl(final CesOverPsnControl parentControl)
  {
    super(parentControl);
    this.myParentControl = parentControl;
    // The bundle is looked up for the runtime subclass, so the licence key and messages come from
    // that subclass's bundle.
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    myCesOverPsnLicenseCode = myResourceBundle.getString( "Licence_CesOverPsnLicenceCode" );
  }

  public boolean hasOngoingOperations()
  {
    // A save in progress on the main control counts as an ongoing operation, which stops
    // checkForLoosingData from warning or dropping the unsaved flag.
    return myParentControl.getMainControl().isSavingChanges();
  }

  public void checkForLoosingData()
  {
    // Only unsaved edits that are not being saved right now are treated as lost when the model
    // changes underneath them.
    if( !hasOngoingOperations() && hasSubtreeUnsavedChanges() )
    {
      // The warning dialog is skipped when the GUI state is 4, but the edits are still logged and
      // discarded below.
      if( 4 != getMainControl().getGuiState() )
      {
        GuiHelper.showLostChangesWarning(
          getMainControl(), "GuiHelper.LostChangesWarning", I18n.getI18n().getBundle( this.getClass() ) );
      }

      myLogger.debug( "Model change caused loosing user modifications: " + this.getClass().getName() );
      setHasUnsavedChanges( false );
    }
  }

  public boolean isInCommissioningWizard()
  {
    return myParentControl.isInCommissioningWizard();
  }

  public void viewEditedNotify(boolean modificationsExists)
  {
    // The boolean argument is ignored; the change state is recomputed through
    // doModificationsExist.
    updateHasChangesState();
    myParentControl.setApplyButtonEnabled(isApplyAllowed());
  }

  /**
   * Returns true when in Commissioning Wizard, otherwise the live
   * licence status.
   *
   * @return false, when live licence check does not allow the features
   */
  protected boolean hasIpsecLicence()
  {
    // In the commissioning wizard the licence is not checked and the features are always allowed.
    if (isInCommissioningWizard())
      return true;
    else
    return isLicenceActive(myCesOverPsnLicenseCode);
  }

  public boolean validateChanges()
  {
    boolean valid = true;
    // An unmodified control is valid without running the subclass validation.
    if( doModificationsExist() )
    {
      valid = validateModifiedData( false );
    }

    return valid;
  }

  public boolean isModifyingAllowed()
  {
    // Editing is always allowed in the wizard, whatever the base class permits.
    return this.isInCommissioningWizard() || super.isModifyingAllowed();
  }

  public void setModelObject( final Object modelObject )
  {
    //Overriden if needed
  }

  public void updateHasChangesState()
  {
    final boolean modificationsExists = doModificationsExist();
    setHasUnsavedChanges( modificationsExists );

    // Inside the wizard the parent is not sent a change request, only the local unsaved flag is
    // updated.
    if(!isInCommissioningWizard())
    {
      myParentControl.notifyObjectChangeRequest( getModelObject(), modificationsExists );
    }
  }

  public boolean validateChangesAndShowError()
  {
    boolean valid = true;
    if( doModificationsExist() )
    {
      // Unlike validateChanges, this passes true, so the subclass may show its error messages to
      // the user.
      valid = validateModifiedData( true );
    }

    return valid;
  }

  public abstract boolean validateModifiedData( boolean showPredefinedGuiMessage );
  public abstract ModelObject getModelObject();

  public boolean isCreateNew()
  {
    // Set by the owner of the control; CesPwPropControl adds one to its pseudowire count while
    // this is true.
    return myIsCreateNew;
  }

  public void setCreateNew(boolean isCreateNew)
  {
    myIsCreateNew = isCreateNew;
  }

  public void focusDefaultComponent()
  {
    //implemented by child classes if needed
  }
}
