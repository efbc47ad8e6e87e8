/*
 * Wraps an MHAModel as an antenna-device module in the equipment view, turning its fields into
 * property-view rows, a header and messages, and answering which radios, cells, antennas and
 * system modules are related to it. The property builders read the model through getHwModel, skip
 * null, empty or "Coreasset_Unknown" values, and add rows to a PropertiesLabels grouped under
 * title keys. A Visitor double dispatch (accept plus the visit overloads) sends kind-1
 * relationship queries to isUsedBy checks, which compare this model's commissioned or detected RF,
 * antenna and cells with the other module's model. getFont and setAlarmSelected tie display state
 * to MHAs sharing the same LNA and to the chain buttons of the commissioned radio.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ModuleMHA
  extends ModuleAntennaDevice
{
  protected static final long serialVersionUID = 1L;
  
  /**
   * Resource id for the property-view header; the static doGetPropertyHeader passes the same value
   * 253 as a literal.
   */
  protected static final int GUI_STR_PROPERTIES_VIEW_HEADER = 253;
  
  protected static final int GUI_STR_NC_PROPERTIES_TITLE = 245;
  
  /**
   * Unit text appended after the gain value; as a static final it is resolved once from the base
   * bundle when the class loads.
   */
  protected static final String DB = I18n.getI18n().getBaseBundle().getString("PropertiesView.DB");
  
  /**
   * Narrows the inherited myHwModel field to MHAModel; a model of another type makes the cast
   * throw ClassCastException.
   */
  public MHAModel getHwModel()
  {
    return (MHAModel)this.myHwModel;
  }
  
  /**
   * Antenna interface on which the unit was found by scanning, or null while no model is attached.
   */
  public AntennaModel getDetectedAntenna()
  {
    return hasModel() ? getHwModel().getScannedAntennaInterface() : null;
  }
  
  /**
   * Counts as one physical unit only when multi-antenna RET support is on and the model reports a
   * dual MHA; both conditions are needed.
   */
  protected boolean isPhysicalSameUnit()
  {
    return (Tools.isMultiAntennaRETSupported()) && (getHwModel().isDualMHA());
  }
  
  /**
   * Builds the unit-group section, titled by the model id; a missing model or empty detected-from
   * text adds no rows at all, so undetected units get no group.
   */
  protected void doGetPropertyLabelsUnitGroup(PropertiesLabels labels)  {
    MHAModel mhaModel = getHwModel();
    if ((this.model == null) || (mhaModel == null)) {
      return;
    }
    String titleId = String.valueOf(mhaModel.getId());
    
    String df = getDetectedFrom();
    // Composite key of serial number, product code and manufacturer, tried first as the title key;
    // string concatenation turns a null part into the text "null".
    String id = mhaModel.getSerialNumber() + mhaModel.getProductCode() + mhaModel.getManufacturer();
    if ((df == null) || (df.isEmpty())) {
      return;
    }
    // When labels rejects the composite key with IllegalArgumentException, the title falls back to
    // the plain id, so every later row, all keyed by titleId, still has a section.
    try {
      labels.addTitle(id, titleId, mhaModel.toString());
    } catch (IllegalArgumentException ex) {
      labels.addTitle(titleId, mhaModel.toString());
    }
    // A lost unit whose parent radio is not blocked shows only a not-found notice and the
    // product-code and serial message; all detailed rows below are skipped.
    if ((isLost()) && (!mhaModel.isParentRFBlocked())) {
      labels.addAdditionalInfo(titleId, getResourceString("AdditionalInfo_Text"), getResourceString("UnitNotFound_Message"));
      labels.addAdditionalInfo(titleId, "", mhaModel.getProductCodeAndSerailNroMessage());
    } else {
      labels.addValue(titleId, getResourceString("PropertiesView.DetectedFrom_Text"), getDetectedFrom());
      String manufacturer = mhaModel.getManufacturer();
      
      // Manufacturer row is left out for null, empty or the Coreasset_Unknown placeholder,
      // compared case-insensitively.
      if ((manufacturer != null) && (!manufacturer.isEmpty()) && (!"Coreasset_Unknown".equalsIgnoreCase(manufacturer))) {
        labels.addValue(titleId, getResourceString("PropertiesView.Manufacturer_Text"), manufacturer);
      }
      labels.addValue(titleId, getResourceString("PropertiesView.ProductCode_Text"), mhaModel.getProductCode());
      labels.addValue(titleId, getResourceString("PropertiesView.SerialNumber_Text"), mhaModel.getSerialNumber());
      
      labels.addValue(titleId, getResourceString("PropertiesView.WorkingState_Text"), getIcon(0), mhaModel.getWorkingStateText());
      
      labels.addValue(titleId, getResourceString("PropertiesView.SWState_Text"), getStateIconForPropertyView(getHwModel().getSWState()), mhaModel.getSWStateText());
      // Collects the other MHAs on the same LNA into one comma-separated text; two qualifying
      // pairs give "<antenna> <type> <number>, <antenna> <type> <number>".
      List<MHAModel> pairModellist = mhaModel.getSameLNAMHAModel();
      StringBuilder physicallySameMhas = new StringBuilder();
      
      for (MHAModel pairModel : pairModellist)
      {
        // A pair is listed only when this unit is commissioned to another BTS and the pair is
        // commissioned to this BTS with an antenna; null entries are skipped, and if this unit is
        // not commissioned elsewhere the text stays empty.
        if ((!mhaModel.isCommissionedToOtherBts()) || (pairModel == null) || (!pairModel.isCommissionedToThisBts()) || (pairModel.getCommissionedAntenna() == null)) {
          continue;
        }
        // Separator goes before each entry except the first.
        if (physicallySameMhas.length() > 0) {
          physicallySameMhas.append(", ");
        }
        physicallySameMhas.append(pairModel.getCommissionedAntenna().toString()).append(" ").append(pairModel.getType()).append(" ").append(pairModel.getNumber());
      }
      
      // The physically-same row appears only when at least one pair qualified.
      if (physicallySameMhas.length() > 0) {
        labels.addValue(
          titleId, getResourceString("PropertiesView.PhysicallySameWith_Text"), format(getResourceString("PropertiesView.PhysicallySameWithValue_Text"), physicallySameMhas.toString()));
      }
      
      // A blocked parent radio takes precedence; otherwise any SW state other than 39 adds the
      // commissioning-not-possible notice.
      if (mhaModel.isParentRFBlocked()) {
        labels.addAdditionalInfo(titleId, getResourceString("AdditionalInfo_Text"), getResourceString("ALDDetectedRadioBlocked_Message"));
      } else if (mhaModel.getSWState() != 39) {
        labels.addAdditionalInfo(titleId, getResourceString("AdditionalInfo_Text"), getResourceString("EQ_MHA_Commissioning_Not_Possible"));
      }
    }
  }
  
  /**
   * Builds the full property list; the order of the calls is the order of the rows. Unlike the
   * group method, mhaModel is used without a null check, so a model must be attached.
   */
  protected void doGetPropertyLabels(PropertiesLabels labels)
  {
    MHAModel mhaModel = getHwModel();
    
    addDistName(labels);
    labels.addValue(getResourceString("PropertiesView.ProductCode_Text"), mhaModel.getProductCode());
    labels.addValue(getResourceString("PropertiesView.SerialNumber_Text"), mhaModel.getSerialNumber());
    
    String manufacturer = mhaModel.getManufacturer();
    if ((manufacturer != null) && (!manufacturer.isEmpty()) && (!"Coreasset_Unknown".equalsIgnoreCase(manufacturer))) {
      labels.addValue(getResourceString("PropertiesView.Manufacturer_Text"), manufacturer);
    }
    
    String swVersion = mhaModel.getSWVersion();
    
    // Unlike the manufacturer row, an empty version string still produces a row; only null and the
    // placeholder are skipped, and the same holds for the release id and both AISG rows.
    if ((swVersion != null) && (!swVersion.equalsIgnoreCase("Coreasset_Unknown")))
    {
      labels.addValue(getResourceString("PropertiesView.SwVersion_Text"), swVersion);
    }
    
    String str3gppReleaseID = mhaModel.get3GPPReleaseID();
    if ((str3gppReleaseID != null) && (!"Coreasset_Unknown".equalsIgnoreCase(str3gppReleaseID))) {
      labels.addValue(getResourceString("AntDeviceAdditionData.3GPPReleaseID"), str3gppReleaseID);
    }
    
    String aisgProtocol = mhaModel.getAISGProtocol();
    if ((aisgProtocol != null) && (!"Coreasset_Unknown".equalsIgnoreCase(aisgProtocol))) {
      labels.addValue(getResourceString("MHAAdditionData.AISGProtocol"), aisgProtocol);
    }
    
    String aisgSubstanceVersion = mhaModel.AISGSubstanceVersion();
    if ((aisgSubstanceVersion != null) && (!"Coreasset_Unknown".equalsIgnoreCase(aisgSubstanceVersion))) {
      labels.addValue(getResourceString("MHAAdditionData.AISGSubstanceVersion"), aisgSubstanceVersion);
    }
    
    labels.addValue(getResourceString("PropertiesView.LNANumber_Text"), mhaModel.getLNANumber());
    labels.addValue(getResourceString("PropertiesView.UsedFor_Text"), Tools.getCommissionedLocation(mhaModel.getALDConnection()));
    
    String commissionedAntenna = "";
    // External units show the not-available text; internal ones show owner and antenna instance
    // names, or an empty string when no antenna is commissioned.
    if (mhaModel.isExternal()) {
      commissionedAntenna = getResourceString("NotAvailable_Text");
    }
    else {
      AntennaModel antennaModel = mhaModel.getCommissionedAntenna();
      if (antennaModel != null) {
        commissionedAntenna = antennaModel.getOwner().getInstanceName() + " " + antennaModel.getInstanceName();
      }
    }
    
    labels.addValue(getResourceString("PropertiesView.CommissionedAntenna_Text"), commissionedAntenna);
    // Detected-from row exists only for active units; the Autodetected row below reads the same
    // flag.
    if (mhaModel.isActiveUnit()) {
      String detectedFrom = "";
      AntennaModel antennaModel = mhaModel.getScannedAntennaInterface();
      if (antennaModel != null) {
        detectedFrom = antennaModel.getOwner().getInstanceName() + " " + antennaModel.getInstanceName();
      }
      labels.addValue(getResourceString("PropertiesView.DetectedFrom_Text"), detectedFrom);
    }
    
    labels.addValue(getResourceString("PropertiesView.Autodetected_Text"), mhaModel.isActiveUnit() ? getResourceString("PropertiesView.Yes_Text") : getResourceString("PropertiesView.No_Text"));
    
    labels.addValue(getResourceString("PropertiesView.OperatingMode_Text"), mhaModel.getMHAOperatingModeText());
    
    // Unknown gain leaves the value null, which is still passed to addValue; a gain of 12 becomes
    // "12 " followed by the DB text.
    String mhaGainStr = null;
    if (mhaModel.getMHAGain() != null) {
      mhaGainStr = mhaModel.getMHAGain() + " " + DB;
    }
    labels.addValue(getResourceString("PropertiesView.MHAGain_Text"), mhaGainStr);
    
    addMhaAlarmDetection(labels, mhaModel);
    
    // The alarm threshold row is shown only for models whose interface flag tested here is false.
    if (!mhaModel.isMotorolaIFSupported()) {
      addAlarmThreshold(labels, mhaModel);
    }
    
    addDcPowerSourceList(labels, mhaModel);
    
    // The States title is added before its rows, which all refer to the "States" key.
    labels.addTitle("States", getResourceString("PropertieView.States_Text"));
    if (getIcon(1) != null) {
      labels.addValue("States", getResourceString("PropertiesView.LED_Text"), getIcon(0), "");
    }
    labels.addValue("States", getResourceString("PropertiesView.WorkingState_Text"), mhaModel.getWorkingStateText());
    // Falls back to a text-only row when no icon exists for the SW state.
    Icon swStateIcon = getStateIconForPropertyView(mhaModel.getSWState());
    if (swStateIcon != null) {
      labels.addValue("States", getResourceString("PropertiesView.SWState_Text"), swStateIcon, mhaModel.getSWStateText());
    } else {
      labels.addValue("States", getResourceString("PropertiesView.SWState_Text"), mhaModel.getSWStateText());
    }
    
    // Uncommissioned units get the not-commissioned icon with "No"; commissioned ones pass a null
    // icon with "Yes".
    labels.addValue(
      "States", 
      getResourceString("Commissioning_State_Text"), 
      mhaModel.isCommissioned() ? null : getResourceIcon("FlexiNotCommissionedState"), 
      mhaModel.isCommissioned() ? getResourceString("PropertiesView.Yes_Text") : getResourceString("PropertiesView.No_Text"));
    
    addAdditionalData(labels, mhaModel);
  }
  
  /**
   * A null or empty list adds nothing; the label resource is formatted with an empty suffix for
   * one source and with "s" for several, so one string serves singular and plural.
   */
  private void addDcPowerSourceList(PropertiesLabels labels, MHAModel mhaModel)
  {
    List<String> dcPowerSourceList = mhaModel.getDcPowerSourceList();
    if ((dcPowerSourceList == null) || (dcPowerSourceList.size() == 0)) {
      return;
    }
    
    String name = "";
    String value = "";
    
    if (dcPowerSourceList.size() == 1) {
      name = TextUtils.format(getResourceString("PropertiesView.DcPowerSource_Text"), "");
      value = dcPowerSourceList.get(0);
      labels.addValue(name, value);
    } else {
      name = TextUtils.format(getResourceString("PropertiesView.DcPowerSource_Text"), "s");
      // only the first row carries the label, following rows are continuation lines
      for (int i = 0; i < dcPowerSourceList.size(); i++) {
        value = dcPowerSourceList.get(i);
        if (i != 0) {
          labels.addValue("", value);
        } else {
          labels.addValue(name, value);
        }
      }
    }
    
  }
  
  /**
   * DistName row only when Tools.isValid accepts the name read from the DB.
   */
  protected void addDistName(PropertiesLabels labels) {
    MHAModel mhaModel = getHwModel();
    String distName = mhaModel.getManagedObjectNameFromDB();
    if (Tools.isValid(distName)) {
      labels.addValue(getResourceString("PropertiesView.DistName"), distName);
    }
  }
  
  /**
   * Always adds a row: in use when the model's alarm is valid, not in use otherwise.
   */
  protected void addMhaAlarmDetection(PropertiesLabels labels, MHAModel mhaModel) {
    labels.addValue(
      getResourceString("PropertiesView.MHAAlarmDetection_Text"), 
      mhaModel.isAlarmValid() ? getResourceString("PropertiesView.InUse_Text") : getResourceString("PropertiesView.NotInUse_Text"));
  }
  
  /**
   * This placeholder check is case-sensitive, unlike the others; a threshold of "500" is shown as
   * "500 " followed by the MA resource text.
   */
  protected void addAlarmThreshold(PropertiesLabels labels, MHAModel mhaModel) {
    String alarmThreshold = mhaModel.getAlarmThreshold();
    if ((alarmThreshold != null) && (!alarmThreshold.isEmpty()) && (!alarmThreshold.equals("Coreasset_Unknown"))) {
      alarmThreshold = alarmThreshold + " " + getResourceString("PropertiesView.MA");
      labels.addValue(getResourceString("PropertiesView.AlarmThreshold_Text"), alarmThreshold);
    }
  }
  
  /**
   * Header starts with the detailed type plus variant, or the generic GUI type when no detailed
   * type is known; one specific type with an empty variant gets the MHA-specific suffix instead of
   * the generic one. A type "A" with variant "B" yields "AB" plus the generic suffix.
   */
  protected String doGetPropertyHeader()
  {
    String detailed = null;
    String guiDetailedType = getGuiDetailedType();
    if (TextUtils.isNullOrBlank(guiDetailedType)) {
      detailed = getGuiType();
    } else {
      detailed = guiDetailedType + getGuiDetailedVariant();
    }
    
    if (("Nokia".equalsIgnoreCase(getGuiDetailedType())) && (getGuiDetailedVariant().isEmpty())) {
      return detailed + " " + Tools.getString("MHAProperties_Text");
    }
    return detailed + " " + Tools.getString("PropertiesView.Properties_Text");
  }
  

  /**
   * Static form: null for a missing or modeless module, otherwise a GUI string looked up with the
   * header resource id.
   */
  public static String doGetPropertyHeader(ModuleMHA guio)
  {
    if ((guio == null) || (guio.isModeless())) {
      return null;
    }
    return Tools.getGuiString(guio, 253);
  }
  
  /**
   * After the base messages, a lost unit gets nothing more; an active unit with an unblocked radio
   * and SW state other than 39 gets the commissioning notice, and an inactive unit or a missing
   * model gets the passive-unit notice.
   */
  protected void doGetPropertyMessage(PropertiesMessage message)
  {
    super.doGetPropertyMessage(message);
    
    if (isLost()) {
      return;
    }
    MHAModel mhaModel = getHwModel();
    if ((mhaModel != null) && (mhaModel.isActiveUnit())) {
      if ((!mhaModel.isParentRFBlocked()) && (mhaModel.getSWState() != 39)) {
        message.addMessage(getResourceString("EQ_MHA_Commissioning_Not_Possible"));
      }
    } else {
      message.addMessage(getResourceString("MHAPassiveUnitPresent_Message"));
    }
  }
  
  /**
   * External or uncommissioned units report their detected RF, commissioned ones their
   * commissioned RF. Returns null, not an empty list, when modeless, without RF or without a
   * cached radio module; otherwise a one-element list.
   */
  public List<ModuleRadio> getRadios()
  {
    if (isModeless()) return null;
    RFModel rfModel = null;
    if (getHwModel().isExternal()) {
      rfModel = getHwModel().getDetectedRF();
    } else if (!getHwModel().isCommissioned()) {
      rfModel = getHwModel().getDetectedRF();
    } else {
      rfModel = getHwModel().getCommissionedRF();
    }
    if (rfModel == null) return null;
    // The cast assumes the cached instance for an RF model is a ModuleRadio.
    ModuleRadio radio = (ModuleRadio)getCabinet().getFactory().getCachedInstance(rfModel);
    if (radio == null) return null;
    List<ModuleRadio> radios = new ArrayList<>();
    radios.add(radio);
    return radios;
  }
  
  /**
   * Same owner-plus-instance text as the property rows; empty when nothing was scanned. getHwModel
   * is dereferenced directly, so a model must be attached.
   */
  public String doGetDetectedFrom()
  {
    String detectedFrom = "";
    AntennaModel antennaModel = getHwModel().getScannedAntennaInterface();
    if (antennaModel != null) {
      detectedFrom = antennaModel.getOwner().getInstanceName() + " " + antennaModel.getInstanceName();
    }
    return detectedFrom;
  }
  
  /**
   * Returns "" for modeless, invalid or "Other" types so callers test emptiness instead of null,
   * as doGetPropertyHeader does.
   */
  public String getGuiDetailedType() {
    if (isModeless()) return ""; 
    String dt = getHwModel().getMHAType();
    if ((!Tools.isValid(dt)) || ("Other".equalsIgnoreCase(dt))) return ""; 
    return dt;
  }
  
  /**
   * Never returns null, which lets doGetPropertyHeader call isEmpty on the variant.
   */
  public String getGuiDetailedVariant() {
    if (isModeless()) return ""; 
    String dv = getHwModel().getMHAVariant();
    if (!Tools.isValid(dv)) return ""; 
    return dv;
  }
  
  /**
   * Hands this module to the visitor's overload for ModuleMHA; the visit overloads below are the
   * reverse direction, where this MHA inspects other modules.
   */
  public Object accept(Visitor visitor, int kind, Object arg) { return visitor.visit(this, kind, arg);
  }
  
  /**
   * Kind 1 delegates to isUsedBy; any other kind returns null, not false.
   */
  public Object visit(ModuleRadio module, int kind, Object arg) {
    if (kind == 1) {
      return isUsedBy(module, kind);
    }
    return null;
  }
  
  /**
   * True only when the commissioned RF's link master number equals the system module's number, the
   * system module is not another technology and the RF is not connected to an FSP; null when kind
   * is not 1 or this module has no model.
   */
  public Object visit(ModuleSystem module, int kind, Object arg) {
    if ((kind == 1) && (hasModel())) {
      RFModel rf = getHwModel().getCommissionedRF();
      return (module.hasModel()) && (rf != null) && (rf.getLinkMasterNumber() == module.getHwModel().getNumber()) && (!module.getHwModel().isAnotherTechnology()) && (!rf.isConnectedToFSP());
    }
    
    return null;
  }
  
  /**
   * Returns true or null, never false, so null covers both unrelated and unanswered cases.
   */
  public Object visit(ModuleFSP module, int kind, Object arg)
  {
    if ((kind == 1) && (hasModel())) {
      RFModel rf = getHwModel().getCommissionedRF();
      if ((rf != null) && (module.hasModel()) && (rf.isConnectedToSpecifyFSP(module.getHwModel()))) {
        return true;
      }
    }
    return null;
  }
  
  /**
   * Related when the FHS model reports the commissioned RF as connected; otherwise null.
   */
  public Object visit(ModuleFHS module, int kind, Object arg) {
    if ((kind == 1) && (hasModel())) {
      RFModel rf = getHwModel().getCommissionedRF();
      if ((rf != null) && (module.hasModel()) && (module.getHwModel().isRadioConnected(rf))) {
        return true;
      }
    }
    return null;
  }
  
  public Object visit(ModuleCell module, int kind, Object arg) {
    if (kind == 1) {
      return isUsedBy(module, kind);
    }
    return null;
  }
  
  public Object visit(AntennaButton button, int kind, Object arg) {
    if (kind == 1) {
      return isUsedBy(button, kind);
    }
    return null;
  }
  
  public Object visit(ModuleCellGroup module, int kind, Object arg) {
    if (kind == 1) {
      return isUsedBy(module, kind);
    }
    return null;
  }
  
  /**
   * Unit group buttons are never related to this module.
   */
  public Object visit(UnitGroupButton button, int kind, Object arg) {
    return null;
  }
  
  /**
   * Kinds 0 to 2 compare with the commissioned RF and kind 3 with the detected RF; other kinds and
   * invalid users give false.
   */
  public boolean isUsedBy(ModuleRadio user, int kind) {
    if (isInvalid(user)) return false;
    switch (kind) {
    case 0: 
    case 1: 
    case 2: 
      return user.getHwModel().equals(getHwModel().getCommissionedRF());
    case 3: 
      return user.getHwModel().equals(getHwModel().getDetectedRF());
    }
    return false;
  }
  
  /**
   * Only kinds 0 to 2 check the commissioned antenna; a modeless module is never used by an
   * antenna button.
   */
  public boolean isUsedBy(AntennaButton antennaButton, int kind)
  {
    if (isModeless()) return false;
    switch (kind) {
    case 0: 
    case 1: 
    case 2: 
      return antennaButton.getAntennaModel().equals(getHwModel().getCommissionedAntenna());
    }
    return false;
  }
  
  public boolean isUsedBy(ModuleCell user, int kind) {
    if (isInvalid(user)) return false;
    return isUsedBy(user.getHwModel(), kind);
  }
  
  /**
   * Kinds 0 and 1 ask the model whether it serves the cell; a null cell or a modeless module gives
   * false.
   */
  protected boolean isUsedBy(AbstractCellModel user, int kind) {
    if ((user == null) || (isModeless())) return false;
    switch (kind) {
    case 0: 
    case 1: 
      return getHwModel().isUsedInCell(user);
    }
    return false;
  }
  
  /**
   * True on the first cell of the group that uses this MHA; an empty group or kinds other than 0
   * and 1 give false.
   */
  public boolean isUsedBy(ModuleCellGroup user, int kind)
  {
    if (isInvalid(user)) return false;
    switch (kind) {
    case 0: 
    case 1: 
      for (AbstractCellModel cell : user.getHwModel().getCells()) {
        if (getHwModel().isUsedInCell(cell)) {
          return true;
        }
      }
      break;
    }
    return false;
  }
  
  /**
   * One factory instance per related model; modeless returns an empty list, unlike getRadios,
   * which returns null.
   */
  public List<EqObject> getRelatedEqObjects() {
    List<EqObject> objs = new ArrayList<>();
    if (isModeless()) return objs;
    for (MHAModel mha : getHwModel().getRelatedModels()) {
      objs.add(getCabinet().getFactory().getInstance(mha));
    }
    return objs;
  }
  
  /**
   * Builds "name-style-size" for Font.decode, starting from the module's default style and
   * preferred size.
   */
  public Font getFont()
  {
    String name = getFontName();
    String style = "";
    String size = "";
    String strFont = "";
    
    style = getFontStyle();
    size = String.valueOf(getPreferredFontSize());
    // Bold highlighting is considered only for units commissioned to this BTS that share an LNA
    // with other MHAs.
    if ((getHwModel() != null) && (getHwModel().isCommissionedToThisBts()) && (getHwModel().getSameLNAMHAModel().size() > 0)) {
      try {
        boolean isSameLNASelected = false;
        for (MHAModel mhaModel : getHwModel().getSameLNAMHAModel()) {
          // A failed cast or lookup here is caught and logged, leaving the default style and size.
          ModuleMHA mha = (ModuleMHA)getCabinet().getFactory().getInstance(mhaModel);
          isSameLNASelected = (isSameLNASelected) || (mha.isSelected());
        }
        // highlight when this unit or an MHA sharing the same LNA is selected
        if ((isSelected()) || (isSameLNASelected) || (isRelatedOtherBTSBtnHighlighted()))
        {
          // Highlighted units switch to bold at the scaled size 11 instead of the preferred size.
          style = "BOLD";
          
          size = String.valueOf(ScaleUtils.scale(11));
        }
        
      }
      catch (Exception ex) {
        log("Error when get ModuleMHA: " + ex, 5);
      }
    }
    strFont = name + "-" + style + "-" + size;
    return Font.decode(strFont);
  }
  
  /**
   * After the base selection, expands the system chain and RF chain buttons of the commissioned
   * radio when they are not already selected; without a commissioned RF only the scroll happens.
   */
  public void setAlarmSelected(int severity)
  {
    super.setAlarmSelected(severity);
    if ((getHwModel() != null) && (getHwModel().getCommissionedRF() != null)) {
      RFModel rf = getHwModel().getCommissionedRF();
      SystemChainButton systemChain = this.myCabinet.getSystemChainButton(rf.getLinkMasterNumber(), rf.getLinkMasterType(), rf.getLinkMasterUnitName());
      if ((systemChain != null) && (!systemChain.isSelected())) {
        systemChain.expandChainByChild(null);
      }
      RFChainButton virtualUnit = this.myCabinet.getRFChainButton(rf);
      if ((virtualUnit != null) && (!virtualUnit.isSelected())) {
        virtualUnit.expandChainByChild(null);
      }
    }
    
    scrollToVisible(0);
  }
  
  /**
   * Mixes id, number, unit name and the optional LNA number with factor 31; id 1 and number 2 give
   * 31*(31*1+1)+2 = 994 before the name is mixed in. Without a model the superclass hash is used,
   * and getUnitName must not be null.
   */
  public int hashCode() {
    int prime = 31;
    int result = 1;
    if (getHwModel() == null)
      return super.hashCode();
    result = 31 * result + getHwModel().getId();
    result = 31 * result + getHwModel().getNumber();
    result = 31 * result + getHwModel().getUnitName().hashCode();
    if (getHwModel().getLNANumber() != null)
      result = 31 * result + getHwModel().getLNANumber().hashCode();
    return result;
  }
  
  public boolean equals(Object obj)
  {
    return super.equals(obj);
  }
}
