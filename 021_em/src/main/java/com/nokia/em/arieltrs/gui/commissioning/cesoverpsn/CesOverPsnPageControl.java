package com.nokia.em.arieltrs.gui.commissioning.cesoverpsn;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;

import java.text.MessageFormat;
import java.util.List;

/**
 * Contoller for CES over PSN page in Commissioning Wizard
 */
public class CesOverPsnPageControl
    extends CommissioningWizardPageControl {

  //CES controller
  private CWCesOverPsnControl myCWCesOverPsnControl = null;
  //CES view
  private CesOverPsnPageView  myCesPageView        = null;
  //CES model
  private CesModelGroup        myCesModelGroup      = null;


  /**
   * Creates page controller.
   *
   * @param parentController  Parent controller of this page controller.
   * @param panelId           Panel id this controller.
   */
  public CesOverPsnPageControl(CommissioningMainControl parentController, String panelId) {
    super( parentController, panelId );

    ModelRoot modelRoot = parentController.getModelRoot();
    // Looks up the CES group from the parent's model root, which is the same root passed to the
    // controller below.
    myCesModelGroup = myParentController.getModelRoot().getModelGroup(CesModelGroup.class);

    //creates CES controller and view
    myCWCesOverPsnControl = new CWCesOverPsnControl(this, myParentController.getArielMainControl(), myCesModelGroup, modelRoot);
    // The controller is created before the view because the view wraps the controller's properties
    // view.
    myCesPageView = new CesOverPsnPageView(this, myCWCesOverPsnControl.getPropertiesView());
    setView(myCesPageView);

    // Finish stays disabled on this page; the wizard can only move on with Next.
    setFinishEnabled(false);
  }

  /**
   * React on activating this panel. Page is activated = refreshed.
   */
  protected void activatePanel() {
    //refresh
    myCWCesOverPsnControl.activateNotify();

    // Next mirrors the apply state, since in wizard mode apply is forwarded to Next.
    setNextEnabled(myCWCesOverPsnControl.isApplyAllowed());
  }

  /**
   * @return The map ID refering this page for context sensitive help.
   */
  public String getHelpID() {
    return "TRS_Commissioning_CESOverPSN";
  }

  /**
   * @return description of this page
   */
  public String getDescription() {
    return myResourceBundle.getString("CesPageControl.CesCommissioningPageTitle_text");
  }

  /**
   * Validate sub-tree with changes and save data if validation was successfull.
   *
   * @param validate indicate if the selected sub - tree shall be validated
   * @param showErrorMessage indicate if the validation error message shall be shown
   * @return true = current editors changes are valid and have been saved to the model
   */
  protected boolean saveChangesRequest(boolean validate, boolean showErrorMessage){
    boolean result = true;

    // With validate false the changes are stored without any check, so result stays true.
    if (validate) {
      if (showErrorMessage) {
        result = myCWCesOverPsnControl.validateSubtreeChangesAndShowError();

      } else {
        result = myCWCesOverPsnControl.validateSubtreeChanges();
      }

    }

    // Nothing is stored or saved when validation fails, leaving the model untouched.
    if (result) {
      myCWCesOverPsnControl.storeChangesToDataModel();
      saveModelChanges();
    }

    return result;
  }

  /**
   * Validating and moving to next page.
   * @return true - if validation of PSW and TDM pw's and ces interface succeeded
   */
  public boolean doNext() {

    // Checks run in order and stop at the first failure, so at most one validation balloon is
    // shown per click.
    boolean ok = saveChangesRequest(true, true);

    if (ok) {
      ok = myCWCesOverPsnControl.validateCesPseudowireProperties();
    }

    //check bandwidth
    if (ok) {
      ok = myCWCesOverPsnControl.validateBandwidth();

      //show message if not enough bandwidth
      if (!ok) {
        myCesPageView.showValidationBalloon(myResourceBundle.getString("CesPwPropView.BallonMsgRequiredBandWidthHeader"),
                                            myResourceBundle.getString("CesPwPropView.BallonMsgRequiredBandWidthDesc") );

      }
    }

    //check number of frame per packet
    if (ok) {
      ok = checkNumberOfFramesPerPacket(myCesModelGroup);
    }

    if (ok) {
      getParentControl().activateNextPanel(this);
    }

    return ok;
  }

  /**
   * Checks "Num of Frames per packet" for all TDM over PW
   * @return true if value is OK.
   */
  private boolean checkNumberOfFramesPerPacket(CesModelGroup cesModelGroup) {
    boolean ok = true;

    // Relies on the CES interface existing, which refresh in the controller ensures.
    if (cesModelGroup.getCesInterface().getCesPseudowireTunnels().isEmpty()) {
      return true;
    }

    StringBuilder pwIds = new StringBuilder();
    CesPseudowireTunnel tunnel;
    // Only the first tunnel is checked; the rule applies when it holds more than 13 pseudowires,
    // each of which must then use at least 3 frames per packet.
    tunnel = cesModelGroup.getCesInterface().getCesPseudowireTunnels().get(0);
    if (tunnel.getCesPseudowires().size() > 13) {
      for (CesPseudowire pw : (List<CesPseudowire>) (List) tunnel.getCesPseudowires()) {
        if (pw.getFramesNumber() < 3 ) {
          ok = false;
          pwIds.append(pw.getCesPwId()).append(", ");
        }
      }
    }

    if (!ok) {
      // Strips the trailing ", " separator; safe because a failure always appended at least one
      // id, e.g. "4, 7, " becomes "4, 7".
      pwIds.delete(pwIds.length() - 2, pwIds.length());
      String ballonDesc = MessageFormat.format(
          myResourceBundle.getString("CesPageControl.FramesNumberNotValidBalloonDesc"),
          pwIds
      );
      myCesPageView.showValidationBalloon(
          myResourceBundle.getString("CesPageControl.FramesNumberNotValidBalloonHeader"),
          ballonDesc);
    }

    return ok;
  }

  /**
   * Validate and moving to prevoius page.
   */
 public boolean doPrevious(){
   //changes are saved only when apply is allowed
   if (myCWCesOverPsnControl.isApplyAllowed()) {

     // Validation errors are not shown when going back, and a failed save does not stop the move
     // to the previous page.
     saveChangesRequest(true, false);
   }
   return super.doPrevious();
 }

}
