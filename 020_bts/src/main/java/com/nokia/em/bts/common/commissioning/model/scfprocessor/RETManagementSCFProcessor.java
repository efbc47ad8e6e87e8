package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.raml.CMDBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETUCalReqBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETUCalResBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETUConfileApplyReqBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETUConfileApplyResBean;
import com.nokia.em.bts.common.commissioning.scf.raml.TiltBean;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.util.TextUtils;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * RETManagementSCFProcessor reads the content of parsed SCRaml/NETAct RAW ramlj files
 * and fill up RETSettingsModel object structure with values.
 * Also writes out the configured values into parsed SCRaml/NETAct RAW ramlj files
 */
public class RETManagementSCFProcessor {

  private RETSettingsModel myRetModel;

  public RETManagementSCFProcessor(RETSettingsModel model) {
    this.myRetModel = model;
  }

  protected static final ResourceBundle RB = I18n.getI18n().getBundle(RETManagementSCFProcessor.class);

  public void readSettings(RETSettings retSettings, TiltBean relatedRetBean) {
    MRBTSBean mrBean = (MRBTSBean) myRetModel.getRNWFile();
    // Duplicate requests sharing a targetRetUDN are deleted here first, so the lookups by target
    // RET in readConfigurationFile and readCalibrate find at most one surviving request.
    checkTargetRetUDNs(mrBean);// this method must be called before object construction is done
    TiltModel tiltModel = retSettings.getModel();
    this.readConfigurationFile(relatedRetBean, tiltModel);
    tiltModel.setMechanicalAngle(this.valueOf(relatedRetBean.getMechanicalAngle()));

    //In case active unit (baseband reset) and current firmware and not yet active, nominal min/max angle affects configuration. Predicted min/max values from CUAC are used for calculation instead
    if (tiltModel.isActiveUnit() && tiltModel.getConfigurationFile().isCurrent() && tiltModel.getConfigurationFile().isActivationNeeded()) {
      //Reset MinMax as well as predicted values are not set for SCF uploaded reconfiguration case
      //In this case we go through configuration to download SW antenna line part but not the actual SW that has happened before configuration operation
      tiltModel.setMaxAngle(null);
      tiltModel.setMinAngle(null);
    } else {
      // This cast assumes every TiltBean given here is a RETBean; any other TiltBean fails with
      // ClassCastException.
      tiltModel.setMaxAngle(this.valueOf(((RETBean) relatedRetBean).getMaxAngle()));
      tiltModel.setMinAngle(this.valueOf(((RETBean) relatedRetBean).getMinAngle()));
    }

    tiltModel.setTiltAngle(this.valueOf(relatedRetBean.getAngle()));
    this.readCalibrate(relatedRetBean, tiltModel);
    String manufacturer = relatedRetBean.getManufacturer();
    if (manufacturer != null && !manufacturer.isEmpty()) {
      tiltModel.setManufacturer(manufacturer);
    }

    // In offline commissioning both flags are cleared, so the write path never builds result beans
    // from them.
    if (!this.myRetModel.getParentModel().isOnlineCommissioning()) {
      tiltModel.setCaribrationDone(null);
      tiltModel.setConfigurationDone(null);
    } else {
      tiltModel.setCaribrationDone(relatedRetBean.getCalibrationDone());
      tiltModel.setConfigurationDone(relatedRetBean.getConfigurationDone());
    }

    // Validate angle value is set to RET Unit when RET unit is not yet calibrated or configured
    this.validateAngleSetWhenNotCalibratedOrConfiguredResult(relatedRetBean, tiltModel);
  }

  private void readCalibrate(TiltBean retBean, TiltModel tiltModel) {
    tiltModel.setCalibrate(retBean.getCalibrate());

    if (this.myRetModel.isOnlineCommissioning()) {
      MRBTSBean mrBean = (MRBTSBean) retBean.getRootManagedObject();
      CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
      RETUCalReqBean retuCalReqBean = cmdBean.getRETUCalReqBeanByTargetRet(retBean.generateDistName());

      if (retuCalReqBean != null) {
        // The id is kept so writeTiltCalibrate can recreate the request under the same id after
        // deleting it.
        tiltModel.setCalReqId(Integer.valueOf(retuCalReqBean.getId()));
      }

      // Check for other CMD RETUCALREQs, which target others RETs, which don't have matching CMD Beans
      // all other found CALREQs have to be removed during SCF write operation
      if (cmdBean.getUsedRETUCalReqIds().isEmpty()) {
        cmdBean.getAllRETUCalReqBeans().forEach(calReq -> cmdBean.getUsedRETUCalReqIds().add(
            Integer.valueOf(calReq.getId())));
      }
    }
  }

  private void validateAngleSetWhenNotCalibratedOrConfiguredResult(TiltBean relatedRetBean, TiltModel tiltModel) {
    // The warning fires when the bean has an angle but the unit is known to be not configured
    // (with no download pending) or not calibrated (with no calibration requested). A null done
    // flag means unknown and never warns.
    if ((!relatedRetBean.getConfigurationFileDownloadNeeded()
        && relatedRetBean.getConfigurationDone() != null && !Boolean.parseBoolean(relatedRetBean.getConfigurationDone()))
        || (!tiltModel.getCalibrate()
            && relatedRetBean.getCalibrationDone() != null && !Boolean.parseBoolean(relatedRetBean.getCalibrationDone()))) {
      if (relatedRetBean.getAngle() != null) {
        this.myRetModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.WARNING,
            RB.getString("Prevalidation.RETSettings.CannotSetAngle"), relatedRetBean.generateDistName(), "angle",
            "", ValidatorBase.INCORRECT_PARAMETER));
      }
    }
  }

  private void readConfigurationFile(TiltBean retBean, TiltModel tiltModel) {
    MRBTSBean mrBean = (MRBTSBean) retBean.getRootManagedObject();
    CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();

    RETUConfileApplyReqBean retuConfileApplyReqBean = cmdBean.getRETUConfileApplyReqBeanByTargetRet(retBean.generateDistName());
    String fileContent = retBean.getConfigurationFile();

    // A null or empty file gets a null-object configuration file, and the apply request id is left
    // unread. That way writeTiltConfigurationFile will not recreate a result for it.
    if (TextUtils.isNullOrEmpty(fileContent)) {
      tiltModel.setConfigurationFile(TiltConfigurationFile.createNullConfigurationFile());
    } else {
      if (retuConfileApplyReqBean != null) {
        tiltModel.setConfileApplyReqId(Integer.valueOf(retuConfileApplyReqBean.getId()));
      }
      tiltModel.setConfigurationFile(TiltConfigurationFile.createCurrentConfigurationFile(fileContent, retBean.getConfigurationFileDownloadNeeded()));
      // The original contents are stored so the model can later tell whether the file was edited.
      tiltModel.setInitConfigurationFileContents(fileContent);
    }

    if (this.myRetModel.isOnlineCommissioning()) {
      // Check for other CMD RETUCONFILEAPPLYREQs, which target others RETs, which don't have matching CMD Beans
      // all other found CONFILEAPPLYREQs have to be removed during SCF write operation
      List<RETUConfileApplyReqBean> confileApplyReqBeans = cmdBean.getAllRETUConfileApplyReqBeans();
      if (cmdBean.getUsedRETUConfileApplyReqIds().isEmpty()) {
        confileApplyReqBeans.forEach(req -> cmdBean.getUsedRETUConfileApplyReqIds().add(
            Integer.valueOf(req.getId())));
      }
    }
  }

  /**
   * BigDecimal.valueOf goes through Double.toString, so 2.5 becomes 2.5 and not the binary
   * expansion. Null stays null, meaning the value is not set.
   */
  private BigDecimal valueOf(Double doubleValue) {
    if (doubleValue != null) {
      return BigDecimal.valueOf(doubleValue);
    }
    return null;
  }

  /**
   * Clears configuration data according to the configuration type
   * @param model
   * @param isReconfiguration
   */
  public void clearExistingValues(TiltModel model, boolean isReconfiguration) {
    model.clearConfigurationData(isReconfiguration);
  }

  /**
   * Deletes CMD requests whose targetRetUDN does not resolve to a RET under this MRBTS. Apply
   * requests are also deleted when that RET has no configuration file.
   */
  public void removedInvalidRelatedBeans(MRBTSBean btsBean) {
    this.removeInvalidCalReqBeans(btsBean);
    this.removeInvalidConfileReqBeans(btsBean);
  }

  private void removeInvalidCalReqBeans(MRBTSBean btsBean) {
    CMDBean cmdBean = btsBean.getMNLBean().getCMDBean();
    cmdBean.getAllRETUCalReqBeans().forEach(reqBean -> {
      // A null or empty target never resolves here, so such requests are deleted too. The validate
      // methods, by contrast, skip them.
      if (!isRETUREQTargetDNValid(btsBean, reqBean.getTargetRetUDN())) {
        reqBean.delete();
      }
    });
  }

  private void removeInvalidConfileReqBeans(MRBTSBean btsBean) {
    CMDBean cmdBean = btsBean.getMNLBean().getCMDBean();
    cmdBean.getAllRETUConfileApplyReqBeans().forEach(reqBean -> {
      if (!isRETUConfileREQTargetDNValid(btsBean, reqBean.getTargetRetUDN())) {
        reqBean.delete();
      }
    });
  }

  /**
   * Write model data under @RET bean
   * @param relatedtiltBean
   * @param retSettings
   */
  public void writeSettings(TiltBean relatedtiltBean, RETSettings retSettings) {
    TiltModel tiltModel = retSettings.getModel();
    this.writeTiltConfigurationFile(relatedtiltBean, tiltModel);

    // Null model values leave the bean's existing parameters unchanged rather than clearing them.
    if (tiltModel.getMechanicalAngle() != null) {
      relatedtiltBean.setMechanicalAngle(tiltModel.getMechanicalAngle().doubleValue());
    }

    if (tiltModel.getMinAngle() != null) {
      ((RETBean) relatedtiltBean).setMinAngle(tiltModel.getMinAngle().doubleValue());
    }

    if (tiltModel.getMaxAngle() != null) {
      ((RETBean) relatedtiltBean).setMaxAngle(tiltModel.getMaxAngle().doubleValue());
    }

    if (tiltModel.getTiltAngle() != null) {
      relatedtiltBean.setAngle(tiltModel.getTiltAngle().doubleValue());
    }
    this.writeTiltCalibrate(relatedtiltBean, tiltModel);
  }

  private void writeTiltConfigurationFile(TiltBean retBean, TiltModel tiltModel) {
    TiltConfigurationFile file = tiltModel.getConfigurationFile();
    MRBTSBean mrBean = (MRBTSBean) retBean.getRootManagedObject();
    CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
    RETUConfileApplyReqBean currentReqBean = cmdBean.getRETUConfileApplyReqBeanByTargetRet(retBean.generateDistName());

    // The request for this RET is always deleted first and then rebuilt if needed, so at most one
    // apply request per RET remains after writing.
    if (currentReqBean != null) {
      currentReqBean.delete();
    }

    // Update configuration file
    if (file.getBase64EncodedContents() != null) {
      retBean.setConfigurationFile(file.getBase64EncodedContents());
    }

    // Create REQ bean
    if (file.getBase64EncodedContents() != null && file.isActivationNeeded()) {
      RETUConfileApplyReqBean retuConfileApplyReqBean = cmdBean.createNewRETUConfileApplyReqBean();
      retuConfileApplyReqBean.setTargetRetUDN(retBean.generateDistName());

    } else if (file.getBase64EncodedContents() != null && !file.isActivationNeeded() && tiltModel.getConfileApplyReqId() > 0) {
      RETUConfileApplyReqBean retuConfileApplyReqBean = cmdBean.createRETUConfileApplyReqBean(String.valueOf(tiltModel.getConfileApplyReqId()));
      retuConfileApplyReqBean.setTargetRetUDN(retBean.generateDistName());
      if (tiltModel.getConfigurationDone() != null) {
        RETUConfileApplyResBean resultBean = retuConfileApplyReqBean.createConfileApplyResBean();
        resultBean.setResult(Boolean.valueOf(tiltModel.getConfigurationDone()).booleanValue() ? "success" : "failure");
      }
    }
  }

  /**
   *  Write calibrate triggering setting. Calibrate boolean only TRUE is written to SCF.
   *  And RetTriggerCalibrationDone will never be written to SCF, just for visual purposes
   */
  private void writeTiltCalibrate(TiltBean retBean, TiltModel tiltModel) {
    MRBTSBean mrBean = (MRBTSBean) retBean.getRootManagedObject();
    CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
    RETUCalReqBean currentReqBean = cmdBean.getRETUCalReqBeanByTargetRet(retBean.generateDistName());

    // Remove any calibration requests to that RET
    if (currentReqBean != null) {
      currentReqBean.delete();
    }
    // Handle cases with current calibration REQ bean instance
    if (tiltModel.getCalibrate()) {
      RETUCalReqBean retuCalReqBean = cmdBean.createNewRETUCalReqBean();
      retuCalReqBean.setTargetRetUDN(retBean.generateDistName());
    } else if (tiltModel.getCalReqId() > 0 && Boolean.valueOf(tiltModel.getCaribrationDone())) {
      RETUCalReqBean retuCalReqBean = cmdBean.createRETUCalReqBean(String.valueOf(tiltModel.getCalReqId()));
      retuCalReqBean.setTargetRetUDN(retBean.generateDistName());

      RETUCalResBean resultBean = retuCalReqBean.createRETUCalResBean();
      resultBean.setResult("success");
    }
  }

  public void validateRETConfigurationData(MRBTSBean mrBean) {
    validateRETUCalREQ(mrBean);
    validateRETUConfileApplyREQ(mrBean);
  }

  protected void validateRETUCalREQ(MRBTSBean mrBean) {
    // Get CMD element
    CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();

    // Loop through all CMD RETUCALREQ
    List<RETUCalReqBean> reqBeans = cmdBean.getAllRETUCalReqBeans();

    reqBeans.forEach(req -> {
      // Get targetRetUDN field and check it points to available RET DN
      String targetRetUDN = req.getTargetRetUDN();
      // Requests with no target are not reported as errors here.
      if (!TextUtils.isNullOrEmpty(targetRetUDN)) {
        if (!isRETUREQTargetDNValid(mrBean, targetRetUDN)) {
          String message = TextUtils.format("Prevalidation.RETSettings.calREQTargetDNNotValid_Text", req.getMetaData().getMetaParameter("targetRetUDN").getFullName());
          // else throw an error to SCRaml
          myRetModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR, message, req.generateDistName(), "targetRetUDN", "", ValidatorBase.INCORRECT_PARAMETER));
        }
      }
    });
  }

  protected void validateRETUConfileApplyREQ(MRBTSBean mrBean) {
    // Get CMD element
    CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();

    // Loop through all CMD RETUCONFILEAPPLYREQ
    List<RETUConfileApplyReqBean> reqBeans = cmdBean.getAllRETUConfileApplyReqBeans();

    reqBeans.forEach(req -> {

      // Get targetRetUDN field and check it points to available RET DN
      String targetRetUDN = req.getTargetRetUDN();
      if (!TextUtils.isNullOrEmpty(targetRetUDN)) {
        if (!isRETUConfileREQTargetDNValid(mrBean, targetRetUDN)) {
          String message = TextUtils.format("Prevalidation.RETSettings.confileApplyREQTargetDNNotValid_Text",
              new Object[]{req.getMetaData().getMetaParameter("targetRetUDN").getFullName(),
              mrBean.getMetaParameter("RETU", "configurationFile").getFullName()});
          // else throw an error to SCRaml
          myRetModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR, message, req.generateDistName(), "targetRetUDN", "", ValidatorBase.INCORRECT_PARAMETER));
        }
      }
    });
  }

  protected boolean isRETUREQTargetDNValid(MRBTSBean mrBean, String targetRetUDN) {
    ManagedObjectBean retBean = mrBean.getChildByDistName(targetRetUDN);
    // An instanceof check already excludes null, so the explicit null test does not change the
    // outcome.
    return retBean != null && retBean instanceof RETBean;
  }

  protected boolean isRETUConfileREQTargetDNValid(MRBTSBean mrBean, String targetRetUDN) {
    ManagedObjectBean retBean = mrBean.getChildByDistName(targetRetUDN);
    // An apply request is valid only if its RET actually carries a configuration file to apply.
    return retBean != null && retBean instanceof RETBean
        && !TextUtils.isNullOrEmpty(((RETBean) retBean).getConfigurationFile());
  }

  /**
   * In case there are two or more CMD>RETUCONFILEAPPLYREQs or RETUCALREQs which have the same targetRetUDN value,
   * an error is created for each of them and all of them are removed.
   */
  protected void checkTargetRetUDNs(MRBTSBean mrBean) {
    validateTargetRetudnsOfMOs(mrBean, "RETUCONFILEAPPLYREQ");
    validateTargetRetudnsOfMOs(mrBean, "RETUCALREQ");
  }

  private void validateTargetRetudnsOfMOs(MRBTSBean mrBean, String moName) {
    // Only requests under MNL/CMD of this MRBTS are checked, and each class separately. A
    // calibration request and an apply request with the same target are not duplicates of each
    // other.
    List<ManagedObjectBean> moList = (List) mrBean.getChildrenBeans("MNL", "CMD", moName);
    Map<String, List<ManagedObjectBean>> duplicateTargetRetUDNMoMap = this.getDuplicatedMOs(moList);

    Iterator iterator = duplicateTargetRetUDNMoMap.entrySet().iterator();

    while (iterator.hasNext()) {
      Entry<String, List<ManagedObjectBean>> entry = (Entry) iterator.next();

      // Every bean in a duplicate group is reported and deleted, not just the extras, so a RET
      // with two requests ends up with none. Running this before readSettings builds the model
      // keeps the deleted requests from giving it a request id.
      for (ManagedObjectBean dupuplicateMO : entry.getValue()) {
        String parameterValue = entry.getKey();
        // The key is cut from the first "ALD" onward to shorten the DN in the message. A key
        // with no "ALD" is shown whole.
        int aldIndex = parameterValue.indexOf("ALD");
        String targetRetUDN = aldIndex >= 0 ? parameterValue.substring(aldIndex) : parameterValue;
        String details = MessageFormat.format(RB.getString("RETUCONFILEAPPLYREQ_Or_RETUCALREQ_Should_No_More_Than_One_Text"), dupuplicateMO.getClassName(),
            dupuplicateMO.getMetaData().getFullName(), targetRetUDN);
        RAMLValidationResult result = ValidatorBase.createRAMLValidationResult(false, dupuplicateMO.generateDistName(), "", "");
        result.setDetails(details);
        result.setSource(dupuplicateMO);
        this.myRetModel.storeSCFProcessingFault(result);
        dupuplicateMO.delete();
      }
    }
  }

  /**
   * Groups beans by exact targetRetUDN text and returns only groups with more than one bean. Beans
   * with a missing or empty target are ignored. Iteration order of the result follows HashMap and
   * is not the file order.
   */
  private Map getDuplicatedMOs(List<ManagedObjectBean> moBeanList) {
    Map<String, List<ManagedObjectBean>> sortedMoMap = new HashMap();
    Map<String, List<ManagedObjectBean>> resultMap = new HashMap();
    Iterator iterator = moBeanList.iterator();

    while (iterator.hasNext()) {
      ManagedObjectBean moBean = (ManagedObjectBean) iterator.next();
      RAMLParameter parameter = moBean.getParameter("targetRetUDN");
      if (parameter != null && parameter.getValue() != null && parameter.getValue().length() != 0) {
        String parameterValue = parameter.getValue();
        // Matching is case- and whitespace-sensitive, so DNs that differ only in spelling are not
        // treated as duplicates.
        if (sortedMoMap.containsKey(parameterValue)) {
          ((List) sortedMoMap.get(parameterValue)).add(moBean);
        } else {
          List<ManagedObjectBean> otherMOBeanList = new ArrayList();
          otherMOBeanList.add(moBean);
          sortedMoMap.put(parameterValue, otherMOBeanList);
        }
      }
    }

    Iterator iterator1 = sortedMoMap.entrySet().iterator();

    while (iterator1.hasNext()) {
      Entry<String, List<ManagedObjectBean>> entryBean = (Entry) iterator1.next();
      if (((List) entryBean.getValue()).size() > 1) {
        resultMap.put(entryBean.getKey(), entryBean.getValue());
      }
    }

    return resultMap;
  }
}
