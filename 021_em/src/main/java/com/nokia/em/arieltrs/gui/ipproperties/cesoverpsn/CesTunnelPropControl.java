/*
 * Property control for one CES pseudowire tunnel, backed by CesTunnelPropView, which also tracks
 * modifications, validates and decides whether apply is allowed. setModelObject keeps only tunnel
 * objects, and refresh gives the view a copy of the stored tunnel to edit. storeChangesToDataModel
 * adds the view's modified tunnel to the CesModelGroup only when the view reports changes, and
 * hasDestIpAddressChanged compares the stored tunnel's destination address with a given tunnel's.
 */
package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.util.Helper;

public class CesTunnelPropControl extends CesPropBaseControl
{
  private CesTunnelPropView myTunnelView;
  private CesPseudowireTunnel myCesPseudowireTunnel;
  private CesModelGroup myCesModelGroup;

  public CesTunnelPropControl(CesOverPsnControl parent, CesModelGroup cesModelGroup)
  {
    super(parent);
    // The view is built before the model group is assigned, so a getModelRoot call made during
    // view construction would find the group still null.
    myTunnelView = new CesTunnelPropView(this);
    setView(myTunnelView);
    this.myCesModelGroup = cesModelGroup;
  }

  public boolean doModificationsExist()
  {
    return myTunnelView.doModificationsExist();
  }

  public void clear()
  {
    // The stored tunnel is dropped before the base clear runs.
    myCesPseudowireTunnel = null;

    super.clear();
  }

  public ModelObject getModelObject()
  {
    return myCesPseudowireTunnel;
  }

  public void setModelObject( final Object modelObject )
  {
    // Null and non-tunnel objects are ignored, and the previously stored tunnel is kept.
    if( modelObject instanceof CesPseudowireTunnel )
    {
      myCesPseudowireTunnel = (CesPseudowireTunnel) modelObject;
    }
  }

  public boolean validateModifiedData( final boolean showPredefinedGuiMessage )
  {
    return myTunnelView.validateModifiedData( showPredefinedGuiMessage );
  }

  public void storeChangesToDataModel()
  {
    if( doModificationsExist() )
    {
      myCesModelGroup.addChanges(myTunnelView.getModifiedCesPseudowireTunnel());
    }
  }

  public boolean isApplyAllowed()
  {
    return myTunnelView.isApplyAllowed();
  }

  public void refresh()
  {
    if( myCesPseudowireTunnel != null )
    {
      // The view edits a copy, leaving the stored tunnel unchanged for hasDestIpAddressChanged.
      myTunnelView.setUsedModel( (CesPseudowireTunnel)myCesPseudowireTunnel.getCopy() );
    }
    // Reset even when no tunnel is set, leaving the view on its previous model.
    setHasUnsavedChanges( false );
  }

  public boolean isModelForThisController( final Object modelObject )
  {
    return modelObject instanceof CesPseudowireTunnel;
  }

  protected boolean hasDestIpAddressChanged( CesPseudowireTunnel currentTunnel )
  {
    // A missing stored or current tunnel counts as a change; otherwise the destination addresses
    // are compared, and a null stored address equals only a null current address.
    boolean hasChanged = true;

    if( myCesPseudowireTunnel != null &&
        currentTunnel != null )
    {
      hasChanged = !Helper.compareObjects( myCesPseudowireTunnel.getDestIpAddress(), currentTunnel.getDestIpAddress() );
    }

    return hasChanged;
  }

  public void focusDefaultComponent()
  {
    myTunnelView.focusDefaultComponent();
  }

  public ModelRoot getModelRoot()
  {
    // Throws NullPointerException when the control was built with a null model group.
    return myCesModelGroup.getModelRoot();
  }
}
