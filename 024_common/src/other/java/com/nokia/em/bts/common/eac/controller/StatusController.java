package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.eac.model.CabinetTestModel;
import com.nokia.em.bts.common.eac.model.EacViewModel;
import com.nokia.em.bts.common.eac.snapshot.StatusSnapshot;
import com.nokia.em.bts.common.eac.view.StatusView;
import com.nokia.em.bts.common.test.Controller;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * This class is responsible for loading cabinet test model and creating the view for status screen.
 *
 */
public class StatusController extends BaseController implements ActionTask {

  private CabinetTestModel eacModel;
  private EacViewModel viewModel;
  private StatusView view;
  private Controller savedModel = new StatusSnapshot(this);

  public StatusController() {
    boolean loadedFromSnapshot = false;
    if (SessionManager.getInstance().isActive()) {
      savedModel.init();
      loadedFromSnapshot = ((StatusSnapshot)savedModel).hasSavedModel();
      if (loadedFromSnapshot) {
        eacModel = ((StatusSnapshot)savedModel).loadModel();
      }
    }      

    if (!loadedFromSnapshot) {
      eacModel = new CabinetTestModel();
      // get the list of external alarm contacts.
      eacModel.reload();
      // Parse the cabinet label into ranges.
      eacModel.parseRange(eacModel.getCabinetLabel());
    }
    viewModel = new EacViewModel(eacModel, EacViewModel.ViewMode.STATUSVIEW);
  }
  /**
   * return the cabinet test model associated with status screen.
   * 
   * @return CabinetTestModel
   */
  public CabinetTestModel getEacModel() {
    return eacModel;
  }

  /**
   * Create status screen.
   */
  public void showView() {
    view = new StatusView(this, viewModel);
    attachView(view);
    if (eacModel.getItems().isEmpty()) {
      view.showEmpty();
    }
    else {
      super.setActive(true);
    }
  }

  @Override
  public void execute() {
    showView();
  }

  @Override
  public Object getModel() {
    return getEacModel();
  }

}
