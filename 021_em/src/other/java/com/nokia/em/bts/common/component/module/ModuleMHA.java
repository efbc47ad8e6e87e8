/*
 * Turns an MHA hardware model into property rows, a header and a status message, and tells other
 * modules whether they are linked to this unit. Every accessor reads through getHwModel, which
 * casts the inherited myHwModel to MHAModel, so the field must hold an MHAModel. Relation queries
 * come in through accept and the visit overloads, which pass event 1 to the matching isUsedBy;
 * each isUsedBy then picks commissioned or detected links by event number. getRadios,
 * getRelatedEqObjects and getFont look up peer modules through the cabinet's factory.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ModuleMHA extends ModuleAntennaDevice {
   
   protected static final long serialVersionUID = 1L;

   /**
    * GUI string id that the static doGetPropertyHeader passes to Tools.getGuiString.
    */
   protected static final int GUI_STR_PROPERTIES_HEADER = 253;

   protected static final int GUI_STR_NC_TITLE = 245;
   
   /**
    * Unit suffix read once, when the class loads, from the base i18n bundle; doGetPropertyLabels
    * appends it to the gain value.
    */
   protected static final String DB = I18n.getI18n().getBaseBundle().getString("PropertiesView.DB");
   
   /**
    * The cast throws ClassCastException if myHwModel holds another model type.
    */
   public MHAModel getHwModel() {
      return (MHAModel) myHwModel;
   }

   public AntennaModel getDetectedAntenna() {
      return getHwModel().getScannedAntennaInterface();
   }
   
   @Override
   protected void doGetPropertyLabelsUnitGroup(PropertiesLabels labels) {
      MHAModel model = getHwModel();
      String group = String.valueOf(model.getId());
    
      String detectedFrom = getDetectedFrom(); 
      // The title key joins serial number, product code and manufacturer with no separator.
      String header = model.getSerialNumber() + model.getProductCode() + model.getManufacturer();

      if ((detectedFrom == null) || detectedFrom.equals("")) {
         return; // units without a detected location are not shown
      }
      // The title text is type, a space, then number; for example type T with number 2 gives "T
      // 2".
      labels.addTitle(header, group, getHwModel().getType() + " " + getHwModel().getNumber()); 
      if (isLost()) {
         labels.addValue(group, getResourceString("AdditionalInfo_Text") + ":", getResourceString("UnitNotFound_Message"));
      } else {
         labels.addValue(group,getResourceString("PropertiesView.DetectedFrom_Text"), getDetectedFrom());
         
         labels.addValue(group, getResourceString("PropertiesView.Manufacturer_Text"), model.getManufacturer());
         labels.addValue(group, getResourceString("PropertiesView.ProductCode_Text"), model.getProductCode());
         labels.addValue(group, getResourceString("PropertiesView.SerialNumber_Text"), model.getSerialNumber());
         labels.addValue(group, getResourceString("PropertiesView.WorkingState_Text"), getIcon(0), model.getWorkingStateText());
         labels.addValue(group, getResourceString("PropertiesView.SWState_Text"),getStateIcon(getHwModel().getSWState()), model.getSWStateText());
         
         MHAModel physicalLNAMHAModel = model.getSameLNAMHAModel();
         
         // The cross-reference row appears only when this unit is commissioned to another BTS and
         // its same-LNA partner is commissioned to this one; it names the partner's commissioned
         // antenna and its type plus number.
         if (model.isCommissionedToOtherBts() && physicalLNAMHAModel != null && physicalLNAMHAModel.isCommissionedToThisBts()) {
            labels.addValue(group, getResourceString("PropertiesView.PhysicallySameWith_Text"), format(getResourceString("PropertiesView.PhysicallySameWithValue_Text"), 
                  physicalLNAMHAModel.getCommissionedAntenna().toString(), physicalLNAMHAModel.getType() + physicalLNAMHAModel.getNumber()));            
         }
      }
   }
    
   /**
    * Builds the full property list in a fixed order: identity, optional software version, AISG
    * data, usage, detection, mode, gain, alarm rows, then the States group and additional data.
    */
   protected void doGetPropertyLabels(PropertiesLabels labels) {
      MHAModel model = getHwModel();
      
      labels.addValue(getResourceString("PropertiesView.ProductCode_Text"), model.getProductCode());
      labels.addValue(getResourceString("PropertiesView.SerialNumber_Text"), model.getSerialNumber());
      labels.addValue(getResourceString("PropertiesView.Manufacturer_Text"), model.getManufacturer());
         
      String version = model.getSWVersion();
         
      // The version row is skipped for null or for the text "Unknown" in any letter case.
      if (version != null && !version.equalsIgnoreCase("Unknown")) {
         labels.addValue(getResourceString("PropertiesView.SwVersion_Text"), version);
      }
      labels.addValue(getResourceString("AntDeviceAdditionData.3GPPReleaseID"), model.get3GPPReleaseID());
      labels.addValue(getResourceString("MHAAdditionData.AISGProtocol"), model.getAISGProtocol());
      labels.addValue(getResourceString("MHAAdditionData.AISGSubstanceVersion"), model.AISGSubstanceVersion());
      labels.addValue(getResourceString("PropertiesView.LNANumber_Text"), model.getLNANumber());		
   
      labels.addValue(getResourceString("PropertiesView.UsedFor_Text"), Tools.getCommissionedLocation(model.getALDConnection()));
      
      //Detected from
      if(model.isActiveUnit()) {           
         // Only active units get a Detected-from row; when no antenna was scanned the row shows an
         // empty string.
         String detectedFrom = "";
         AntennaModel antenna = model.getScannedAntennaInterface();
         if(antenna != null) {
            detectedFrom = antenna.getOwner().getName() + " " + antenna.getName();
         }
         labels.addValue(getResourceString("PropertiesView.DetectedFrom_Text"), detectedFrom);
      }
      
      //Autodetected
      labels.addValue(getResourceString("PropertiesView.Autodetected_Text"),
        (model.isActiveUnit() ? getResourceString("PropertiesView.Yes_Text") : getResourceString("PropertiesView.No_Text")));
      
      //operating mode
      labels.addValue(getResourceString("PropertiesView.OperatingMode_Text"), model.getMHAOperatingModeText());

      // Gain stays null when the model has none, and the row is still added with that null;
      // otherwise a gain of 12 gives "12 " followed by DB.
      String gain = null;

      if (model.getMHAGain() != null) {
         gain = model.getMHAGain() + " " + DB;
      }
      labels.addValue(getResourceString("PropertiesView.MHAGain_Text"), gain);

      addMhaAlarmDetection(labels, model);

      // The alarm threshold row is left out for units that report Motorola interface support.
      if (!model.isMotorolaIFSupported()) {
         addAlarmThreshold(labels, model);
      }

      //States
      labels.addTitle("States", getResourceString("PropertieView.States_Text"));
      if (getIcon(1) != null)
         labels.addValue("States", getResourceString("PropertiesView.LED_Text"), getIcon(0), "");
      labels.addValue("States", getResourceString("PropertiesView.WorkingState_Text"), model.getWorkingStateText());

      // The SW state row carries an icon only when getStateIcon returns one.
      Icon swStateIcon = getStateIcon(model.getSWState());
      if (swStateIcon != null)
         labels.addValue("States", getResourceString("PropertiesView.SWState_Text"), swStateIcon, model.getSWStateText());
      else{
         labels.addValue("States", getResourceString("PropertiesView.SWState_Text"), model.getSWStateText());
      }
      // The not-commissioned icon appears only together with the No value; commissioned units show
      // Yes with no icon.
      labels.addValue("States", getResourceString("Commissioning_State_Text"),
            model.isCommissioned() ? null : getResourceIcon("FlexiNotCommissionedState"),
                  model.isCommissioned() ? getResourceString("PropertiesView.Yes_Text") : getResourceString("PropertiesView.No_Text"));
      addAdditionalData(labels, model);
   }

   protected void addMhaAlarmDetection(PropertiesLabels labels, MHAModel model) {
      // Shows whether alarm detection is in use, based only on isAlarmValid.
      labels.addValue(getResourceString("PropertiesView.MHAAlarmDetection_Text"), model.isAlarmValid() ? getResourceString("PropertiesView.InUse_Text") :  getResourceString("PropertiesView.NotInUse_Text"));
   }

   protected void addAlarmThreshold(PropertiesLabels labels, MHAModel model) {
      String alarmThreshold = model.getAlarmThreshold();
      // A row is added only for a value that is non-null, non-empty and not exactly "Unknown"; for
      // example "50" becomes "50 " followed by the mA unit text.
      if (alarmThreshold != null && !alarmThreshold.equals("") && !alarmThreshold.equals("Unknown")) {         
         String mA = getResourceString("PropertiesView.MA");
         alarmThreshold = alarmThreshold + " " + mA;
         labels.addValue(getResourceString("PropertiesView.AlarmThreshold_Text"), alarmThreshold);
      }
   }
   
   protected String doGetPropertyHeader() {
      // The detailed type and variant are joined with no separator; if the result is blank,
      // getGuiType is used instead, and the localized properties text follows after a space.
      String header = getGuiDetailedType() + getGuiDetailedVariant();
      if (header == null || header.trim().equals("")) {
         header = getGuiType();
      }
      return header + " " + Tools.getString("PropertiesView.Properties_Text");
   }
   /**
    * Returns null for a null or modeless module; otherwise returns that module's GUI string with
    * id GUI_STR_PROPERTIES_HEADER.
    */
   public static String doGetPropertyHeader(ModuleMHA module) {
      if (module == null || module.isModeless()) {
         return null;
      } else {
         return Tools.getGuiString(module, GUI_STR_PROPERTIES_HEADER);
      }
   }
   
   /**
    * Lost units defer to the superclass message. Active units get the commissioning-not-possible
    * message unless their SW state equals 39; passive units get the passive-unit-present message.
    */
   protected void doGetPropertyMessage(PropertiesMessage messages) {
      if (isLost()) {
         super.doGetPropertyMessage(messages);
         return;
      }
      MHAModel model = getHwModel();
      if (model.isActiveUnit()) {
         if (model.getSWState() != 39) {
            messages.setMessage(getResourceString("EQ_MHA_Commissioning_Not_Possible"));
         }
      } else {
         messages.setMessage(getResourceString("MHAPassiveUnitPresent_Message"));
      }
   }

   /**
    * Returns null, not an empty list, whenever there is no radio: the module is modeless, there is
    * no RF model, or no cached module exists for it. External or uncommissioned units use the
    * detected RF; commissioned internal units use the commissioned RF. The list holds at most one
    * radio.
    */
   public List<ModuleRadio> getRadios() {
      if (isModeless()) {
         return null;
      }
      RFModel radioModel = null;

      if (getHwModel().isExternal()) {
         radioModel = getHwModel().getDetectedRF();
      } else if (!getHwModel().isCommissioned()) {
         radioModel = getHwModel().getDetectedRF();
      } else {
         radioModel = getHwModel().getCommissionedRF();
      }
      if (radioModel == null) {
         return null;
      }
      // Uses getCachedInstance, so it relies on a module the factory already holds; a null result
      // ends the call with null.
      ModuleRadio module = (ModuleRadio) getCabinet().getFactory().getCachedInstance(radioModel);
      if (module == null) {
         return null;
      }
      List<ModuleRadio> ret = new ArrayList<ModuleRadio> ();
      ret.add(module);
      return ret;
   }
   
   /**
    * Joins the owner name and antenna name with a space; the result is empty when no antenna was
    * scanned.
    */
   public String doGetDetectedFrom() {
	    String detectedFrom = "";    
	    AntennaModel antennaModel = getHwModel().getScannedAntennaInterface();
		if (antennaModel != null) {
			detectedFrom = antennaModel.getOwner().getName() + " " + antennaModel.getName();
		}
		return detectedFrom;

	}	
   
   /**
    * Empty when the module is modeless, or when the MHA type fails Tools.isValid or equals "Other"
    * in any letter case.
    */
   public String getGuiDetailedType() {
      if (isModeless()) {
         return "";
      } else {
         String type = getHwModel().getMHAType();
         if (!Tools.isValid(type) || "Other".equalsIgnoreCase(type)) {
            type = "";
         }
         return type;
      }
   }
   
   /**
    * Unlike getGuiDetailedType, this does not check isModeless; an invalid variant becomes an
    * empty string.
    */
   public String getGuiDetailedVariant() {
      String ret = getHwModel().getMHAVariant();
      if (!Tools.isValid(ret)) {
         ret = "";
      }
      return ret;
   }
   
   /**
    * Double dispatch: runs the visitor's overload for ModuleMHA.
    */
   public Object accept(Visitor visitor, int event, Object args) {
      return visitor.visit(this, event, args);
   }

   /**
    * Only event 1 gets an answer, a Boolean from the matching isUsedBy; every other event returns
    * null. The cell, antenna-button and cell-group overloads below follow the same rule.
    */
   public Object visit(ModuleRadio module, int event, Object args) {
      if (event == 1) {
         return Boolean.valueOf(isUsedBy(module, event));
      }
      return null;
   }

   public Object visit(ModuleCell module, int event, Object args) {
      if (event == 1) {
         return Boolean.valueOf(isUsedBy(module, event));
      }
      return null;
   }

   public Object visit(AntennaButton module, int event, Object args) {
      if (event == 1) {
         return Boolean.valueOf(isUsedBy(module, event));
      }
      return null;
   }
   
   public Object visit(ModuleCellGroup module, int event, Object args) {
      if (event == 1) {
         return Boolean.valueOf(isUsedBy(module, event));
      }
      return null;
   }
   
   /**
    * Unit group buttons get null for every event.
    */
   public Object visit(UnitGroupButton module, int event, Object args) {
      return null;
   }
   
   /**
    * Events 0 to 2 compare the radio's model with the commissioned RF, and event 3 with the
    * detected RF; invalid modules and any other event give false.
    */
   public boolean isUsedBy(ModuleRadio radioModule, int event) {
      if (isInvalid(radioModule)) {
         return false;
      }
      switch (event) {
      case 0:
      case 1: 
      case 2:
         return radioModule.getHwModel().equals(getHwModel().getCommissionedRF());
      case 3: 
         return radioModule.getHwModel().equals(getHwModel().getDetectedRF());
      default:
         return false;
      }
   }

   /**
    * Events 0 to 2 compare the button's antenna model with the commissioned antenna; any other
    * event gives false.
    */
   public boolean isUsedBy(AntennaButton antennaButtonModule, int event) {
      switch (event) {
      case 0:
      case 1: 
      case 2:
         return antennaButtonModule.getAntennaModel().equals(getHwModel().getCommissionedAntenna());
      default:
         return false;
      }
   }
   
   public boolean isUsedBy(ModuleCell cellModule, int event) {
      if (isInvalid(cellModule)) {
         return false;
      }
      CellModel cellModel = cellModule.getHwModel();
      return isUsedBy(cellModel, event);
   }
   
   /**
    * Only events 0 and 1 ask isUsedInCell; a null cell model or any other event gives false.
    */
   protected boolean isUsedBy(CellModel cellModel, int event) {
      if (cellModel == null) {
         return false;
      }
      switch (event) {
      case 0:
      case 1: 
         return this.getHwModel().isUsedInCell(cellModel); 
      default:
         return false;
      }
   }
   
   /**
    * Returns true as soon as any cell in the group uses this unit; an empty group gives false.
    */
   public boolean isUsedBy(ModuleCellGroup cellGroup, int event) {
      if (isInvalid(cellGroup)) {
         return false;
      }
      switch (event) {
      case 0:
      case 1: 
         for (CellModel cellModel : cellGroup.getHwModel().getCells()) {
            if (this.getHwModel().isUsedInCell(cellModel)) {
               return true;
            }
         }
         return false;
      default:
         return false;
      }
   }
   
   @Override
   public List<EqObject> getRelatedEqObjects() {
      List<EqObject> ret = new ArrayList<EqObject> ();
      List<MHAModel> models = getHwModel().getRelatedModels();
      for (MHAModel model : models) {
         ret.add(getCabinet().getFactory().getInstance(model));
      }
      return ret;
   }
   
   @Override
   public Font getFont() {

      String text = "";
      String moduleText = "";
      String physicalText = "";


      String fontName = getFontName();
      String fontStyle = getFontStyle();
      String fontSize = String.valueOf(getPreferredFontSize());

      //AssociatedMHA
      if (getHwModel() != null && getHwModel().isCommissionedToThisBts() && getHwModel().getSameLNAMHAModel() != null) {
         try {
            MHAModel associatedModel = getHwModel().getSameLNAMHAModel();
            ModuleMHA module = (ModuleMHA) getCabinet().getFactory().getInstance(associatedModel);

            if (isSelected() || module.isSelected()) {
               fontStyle = "BOLD";
               fontSize = String.valueOf(ScaleUtils.scale(11));
            }
         } catch (Exception e){
            // Any failure while resolving the partner, including a failed cast, is logged at level
            // 5 and the default font is kept.
            log("Error when get ModuleMHA: " + e, 5);
         }
      }
      return Font.decode(fontName +"-"+fontStyle + "-" + fontSize);
   }
}
