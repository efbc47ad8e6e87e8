/*
 * Property control for one CES pseudowire, backed by CesPwPropView. setModelObject stores the
 * original pseudowire and refresh gives the view a deep copy, so edits go to the copy while the
 * original stays for comparison; setModelObject must come before refresh for the view to show the
 * new object. doModificationsExist reads the copy's modified flag, and storeChangesToDataModel
 * adds the view's modified pseudowire to the CesModelGroup. The hasXChanged helpers compare the
 * original against a given pseudowire one field at a time. Validation with errors adds a step that
 * may ask the user to take the PDH interface and mark it in use.
 */
package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.MutableBoolean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class CesPwPropControl extends CesPropBaseControl
{
  private CesModelGroup myCesModelGroup;
  private CesPwPropView myCesPwPropView;
  private CesPseudowire myCesPseudowire;
  private CesPseudowire myCopyCesPseudowire;
  private EmMainControl myMainControl;

  public CesPwPropControl(CesOverPsnControl parentControl, EmMainControl mainControl, CesModelGroup cesModelGroup,
                          DcnModelGroup dcnModelGroup )
  {
    super(parentControl);
    this.myCesModelGroup = cesModelGroup;
    this.myMainControl = mainControl;
    initControl( cesModelGroup, dcnModelGroup );
  }

  /**
   * Checks that the edited pseudowire still fits the bandwidth left; a disabled pseudowire counts
   * as needing 0. Example: 100 available, original enabled needing 30, edit needing 50, gives 100
   * - (50 - 30) = 80, valid; original disabled and edit needing 120 gives -20, invalid. Without a
   * CES interface the result is always true.
   */
  protected boolean isBandWidthValide()
  {
    boolean valid = true;
    if( myCesModelGroup.getCesInterface() != null )
    {
      int availableBandwidth =
        ModelHelper.getAvailableBandwidth(
            myCesModelGroup.getModelRoot().getModelGroup( DcnModelGroup.class ),
            myCesModelGroup );

      int previousRequiredBandwidth = myCesPseudowire.getAdministrativeState() ?
          myCesPseudowire.getRequiredBandwidth() : 0;

      int requiredBandwidth = myCesPwPropView.getModifiedCesPseudowire().getAdministrativeState() ?
          myCesPwPropView.getModifiedCesPseudowire().getRequiredBandwidth() : 0;

      // Only the difference from the original's current requirement is subtracted, since the
      // original's share is already counted as used.
      int newAvailableBandwidth = availableBandwidth - (requiredBandwidth - previousRequiredBandwidth);

      if( newAvailableBandwidth < 0 )
      {
        valid = false;
      }
    }

    return valid;
  }

  public void initControl( final CesModelGroup cesModelGroup, DcnModelGroup dcnModelGroup )
  {
    myCesPwPropView = new CesPwPropView( this, cesModelGroup, dcnModelGroup );

    setView(myCesPwPropView);
  }

  public void setModelObject( final Object modelObject )
  {
    // Anything other than a CesPseudowireImpl or null throws ClassCastException; null clears the
    // stored original.
    myCesPseudowire = (CesPseudowireImpl)modelObject;
  }

  public boolean doModificationsExist()
  {
    // Before the first refresh or after clear there is no copy, so no modifications are reported.
    return myCopyCesPseudowire == null ? false : myCopyCesPseudowire.isModified();
  }

  public void storeChangesToDataModel()
  {
    if( doModificationsExist() )
    {
      myCesModelGroup.addChanges( myCesPwPropView.getModifiedCesPseudowire() );
    }
  }

  public boolean validateModifiedData( final boolean toUser )
  {
    return myCesPwPropView.validateChanges( toUser );
  }

  public void refresh()
  {
    if( myCesPseudowire != null )
    {
      // A deep copy keeps view edits off the stored original, which the change-comparison helpers
      // and the bandwidth check rely on.
      myCopyCesPseudowire = (CesPseudowire)myCesPseudowire.getDeepCopy();
      myCesPwPropView.setUsedModel(myCopyCesPseudowire);
    }
    // Cleared even when no pseudowire is set, in which case the view keeps whatever model it had.
    setHasUnsavedChanges( false );
  }

  public void clear()
  {
    super.clear();

    // Dropping the copy makes doModificationsExist return false until the next refresh.
    myCesPseudowire = null;
    myCopyCesPseudowire = null;
    setHasUnsavedChanges( false );
  }

  public void updatePwNodeName()
  {
    myParentControl.updatePwNodeName( myCesPwPropView.getModifiedCesPseudowire() );
  }

  public boolean isModelForThisController( final Object modelObject )
  {
    return modelObject instanceof CesPseudowire;
  }

  @Override
  public boolean isApplyAllowed()
  {
    return myCesPwPropView.isApplyAllowed();
  }

  @Override
  public ModelObject getModelObject()
  {
    return myCesPseudowire;
  }

  @Override
  public void focusDefaultComponent()
  {
    myCesPwPropView.requestFocusForDscp();
  }

  protected boolean hasInUseChanged( CesPseudowire ces )
  {
    boolean changed = false;

    if( myCesPseudowire != null &&
        ces != null )
    {
      changed = myCesPseudowire.getAdministrativeState() != ces.getAdministrativeState();
    }

    return changed;
  }

  protected boolean hasDscpChanged( CesPseudowire ces )
  {
    boolean changed = false;

    if( myCesPseudowire != null &&
        ces != null )
    {
      changed = myCesPseudowire.getDscp() != ces.getDscp();
    }

    return changed;
  }

  protected boolean hasRemoteUdpPortChanged( CesPseudowire ces )
  {
    boolean changed = false;

    if( myCesPseudowire != null &&
        ces != null )
    {
      changed = myCesPseudowire.getRemoteUdpPort() != ces.getRemoteUdpPort();
    }

    return changed;
  }

  protected boolean hasJitterBufferSizeChanged( CesPseudowire currentCes )
  {
    boolean changed = false;

    if( myCesPseudowire != null &&
        currentCes != null )
    {
      changed = myCesPseudowire.getJitterBufferSize() != currentCes.getJitterBufferSize();
    }

    return changed;
  }

  protected boolean hasNumFrameshanged( CesPseudowire currentCes )
  {
    boolean changed = false;

    if( myCesPseudowire != null &&
        currentCes != null )
    {
      changed = myCesPseudowire.getFramesNumber() != currentCes.getFramesNumber();
    }

    return changed;
  }

  /**
   * Both arrays null counts as unchanged and exactly one null as changed. Otherwise a length
   * difference returns true at once and equal lengths are compared element by element, so {1,2,3}
   * against {1,2,4} is a change found at index 2.
   */
  protected boolean hasPayloadSlotsChanged( CesPseudowire currentCes )
  {
    boolean changed = false;

    if( myCesPseudowire != null &&
        currentCes != null )
    {
      if( myCesPseudowire.getPayloadTimeslots() != null &&
          currentCes.getPayloadTimeslots() != null )
      {
        if ( myCesPseudowire.getPayloadTimeslots().length != currentCes.getPayloadTimeslots().length )
        {
          return true;
        }
        else
        {
          for( int i = 0; i < myCesPseudowire.getPayloadTimeslots().length; i++ )
          {
            if( myCesPseudowire.getPayloadTimeslots()[i] != currentCes.getPayloadTimeslots()[i] )
            {
              changed = true;
              break;
            }
          }
        }
      }
      else if( myCesPseudowire.getPayloadTimeslots() == null &&
               currentCes.getPayloadTimeslots() != null ||

               myCesPseudowire.getPayloadTimeslots() != null &&
               currentCes.getPayloadTimeslots() == null )
      {
        changed = true;
      }
    }

    return changed;
  }

  protected boolean hasPdhInterfaceChanged( CesPseudowire currentCes )
  {
    boolean changed = false;

    // An original without an active PDH interface always gives false, whatever the other
    // pseudowire uses; otherwise the interface positions are compared.
    if( myCesPseudowire != null &&
        currentCes != null &&
        myCesPseudowire.getActivePdhIf() != null )
    {
      changed = myCesPseudowire.getActivePdhIf().getPosition() != currentCes.getActivePdhIf().getPosition();
    }

    return changed;
  }

  protected List<Interface> getHwInterfaces()
  {
    if( myCesModelGroup != null )
    {
      final HwModelGroup hwModelGroup = myCesModelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
      return hwModelGroup.getInterfaces();
    }

    // Without a CES model group a new empty list is returned, not null.
    return new ArrayList<Interface>();
  }

  /**
   * True when any pseudowire in any tunnel of the CES interface has this interface as its active
   * PDH interface, matched with equals.
   */
  protected boolean hasIntfUsedInCes( Interface intf )
  {
    boolean used = false;

    if( myCesModelGroup != null && myCesModelGroup.getCesInterface() != null )
    {
      List<CesPseudowireTunnel> cesTunnelList = myCesModelGroup.getCesInterface().getCesPseudowireTunnels();

      for( CesPseudowireTunnel tunnel : cesTunnelList )
      {
        // The tunnel's pseudowire list is cast unchecked to a list of CesPseudowire.
        List<CesPseudowire> pwList = (List<CesPseudowire>) (List) tunnel.getCesPseudowires();

        for( CesPseudowire pw : pwList )
        {
          if( intf.equals( pw.getActivePdhIf() ) )
          {
            used = true;
            break;
          }
        }
      }
    }

    return used;
  }

  @Override
  public boolean validateChangesAndShowError()
  {
    boolean isValid = false;

    // The confirmation, with its side effect on the interface in-use status, runs only after the
    // base validation has passed.
    if( super.validateChangesAndShowError() )
    {
      isValid = isUserConfirmed();
    }

    return isValid;
  }

  /**
   * In permanent state 3 the user is asked before an enabled pseudowire takes an interface that is
   * not in use, and Take marks it in use while any other choice makes validation fail. In state 6
   * the interface is marked in use without asking. In any other state, or when the condition does
   * not hold, the result is true and nothing changes.
   */
  private boolean isUserConfirmed()
  {
    boolean isValid = true;

    //check if this is used for a trunk which is to be taken
    if( myMainControl.getPermanentState() == 3 &&
        isPwInUseWithoutIntfInuse() )
    {
      int pdhIfPosition = myCesPwPropView.getModifiedCesPseudowire().getActivePdhIf().getPosition();

      final ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
      // Only the Take action's listener sets this, so Cancel or closing the dialog leaves it
      // false.
      final MutableBoolean userChoice = new MutableBoolean();

      Action[] actions = {
          new CustomAction(
              "CesPwPropView.TakeAction",
              bundle, new ActionListener()
          {
            public void actionPerformed(final ActionEvent actionEvent){ userChoice.set(true); }
          }),
          new CustomAction( "CancelAction", bundle )
      };

      GuiHelper.showMessage(myParentControl.getMainControl(), new PAppMessage(
          bundle.getString("CesOverPsnView.CesOverPsnConfirmTitle_Text"),
          MessageFormat.format(bundle.getString("CesOverPsnView.TakeIntfInuseConfirmHeading_Text"), pdhIfPosition),
          MessageFormat.format(bundle.getString("CesOverPsnView.TakeIntfInuseConfirmMessage_Text"), pdhIfPosition, pdhIfPosition),
          PAppMessage.MessageLevel.INFO,
          actions));

      if (!userChoice.get())
      {
        isValid = false;
      }
      else
      {
        ModelHelper.changeHwInterfaceInuseStatus(
            myCesPwPropView.getModifiedCesPseudowire().getActivePdhIf(),
            myCesModelGroup.getModelRoot() );
      }
    }
    else if( myMainControl.getPermanentState() == 6 &&
             isPwInUseWithoutIntfInuse() )
    {
      ModelHelper.changeHwInterfaceInuseStatus(
          myCesPwPropView.getModifiedCesPseudowire().getActivePdhIf(),
          myCesModelGroup.getModelRoot() );
    }

    return isValid;
  }

  private boolean isPwInUseWithoutIntfInuse()
  {
    boolean isPwInUseWithoutIntfInuse = false;

    // True only for an edited pseudowire that is administratively enabled while its active PDH
    // interface is not marked in use.
    if( myCesPwPropView.getModifiedCesPseudowire() != null &&
        myCesPwPropView.getModifiedCesPseudowire().getAdministrativeState() &&
        !myCesPwPropView.getModifiedCesPseudowire().getActivePdhIf().isInUse() )
    {
      isPwInUseWithoutIntfInuse  = true;
    }

    return isPwInUseWithoutIntfInuse;
  }

  protected int getMinimumLocalUdpPort()
  {
    // -1 is returned when there is no CES model group or CES interface.
    int minUdpPort = -1;

    if( myCesModelGroup != null && myCesModelGroup.getCesInterface() != null )
    {
      minUdpPort = myCesModelGroup.getCesInterface().getCesMinUdpPort();
    }

    return minUdpPort;
  }

  /**
   * Counts only the pseudowires of the first tunnel and adds one while a new pseudowire is being
   * created. Example: three pseudowires and create-new gives 4; no CES interface or no tunnels
   * gives 0, or 1 when creating.
   */
  int getPseudowireCount()
  {
    int count = 0;

    if (myCesModelGroup.getCesInterface() != null)
    {
      List<CesPseudowireTunnel> tunnels = myCesModelGroup.getCesInterface().getCesPseudowireTunnels();

      if (!tunnels.isEmpty())
      {
        count = tunnels.get(0).getCesPseudowires().size();
      }
    }

    if (isCreateNew())
    {
      count++;
    }

    return count;
  }

}
