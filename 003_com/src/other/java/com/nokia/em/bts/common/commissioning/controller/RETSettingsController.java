/*
 * Controls the RET settings step: it shows a RetSettingsView, listens to the RETSettingsModel, and
 * starts out non-editable. Commit is enabled only while the model's countAllItems is zero, and
 * this is worked out again on commit and on each model change. canCommit refuses while
 * getEntriesByKey holds more than one key and passes that map to the view's dialog. Otherwise it
 * defers to the superclass and resets the edit state, which cancelEdit also does.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.RetSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.EQPanel;
import com.nokia.em.bts.common.util.EventSink2;

import java.util.Map;

public class RETSettingsController extends LoopFlags implements CommissioningListener 
{
  private final RETSettingsModel retModel;

  public RETSettingsController(String description, CommissioningModel5 model, EQPanel view)
  {
    super(description, model, view);
    // initView runs before retModel is assigned, so an override has to use its argument rather
    // than the field.
    initView(model);
    retModel = (RETSettingsModel)model;
    retModel.addListener( this );
    setEditable(false);
  }
  
  /**
   * The view is stored both as the controller's view and in boundView, which canCommit casts to
   * RetSettingsView.
   */
  protected void initView(CommissioningModel5 model)
  {
    setView(new RetSettingsView(this, model));
    boundView = getView();
  }

  public boolean canApply()
  {
    // Read-only mode always allows apply. Otherwise the model must be non-null, valid and
    // modified, so a valid but unchanged model returns false.
    if (isReadOnly()) {
      return true;
    }

    RETSettingsModel model = (RETSettingsModel)getModel();
    if (model != null && !model.isValid()) {
      return false;
    }
    return model != null && model.isModified();
  }
  
  public boolean commit() 
  {
    setCommitEnabled( retModel.countAllItems() == 0 );
    return super.commit();
  }
  
  public void onEvent(EventSink2 evt) {
  }

  public void onRefresh() {
  }

  public void onModelChanged(Object src) {
    // Only changes coming from a CommissioningItem rebuild all entries, but every change, whatever
    // its source, works out again whether commit is enabled.
    if( src instanceof CommissioningItem )
    {
      ((RETSettingsModel)getModel()).refreshAllEntries();
    }
    setCommitEnabled( retModel.countAllItems() == 0 );
  }
  
  @Override
  protected String getTypeName()
  {
    return typeName;
  }
  
  private static final String typeName = "".intern();
  private static final String title = "".intern();

  @Override
  public boolean canCommit()
  {
    final RETSettingsModel model = (RETSettingsModel)getModel();
    Map map = model.getEntriesByKey();
    // More than one key in the entries map blocks the commit and shows the dialog; zero or one key
    // goes on to the superclass check.
    if( map.size() > 1 )
    {
      ((RetSettingsView)boundView).showDialog( map );
      return false;
    }
    // The edit state is reset whether or not the superclass accepts the commit.
    boolean b = super.canCommit();
    resetEditState();
    return b;
  }
  
  @Override
  public boolean cancelEdit()
  {
    resetEditState();
    return super.cancelEdit();
  }
  

}
