/*
 * Converts the EAC (external alarm and control) part of a site configuration between the MRBTS
 * bean tree and the EAC settings page model. read clears the model, fetches the commissioning
 * cabinet's EAC-capable units, then turns each module's external alarm list into input lines and
 * its external control list into output lines, storing a prevalidation fault for bad line ids, too
 * many lines, wrong mains-alarm names or missing mains-alarm lines. write goes the other way: each
 * model line with a non-blank name and non-empty settings becomes a bean appended to its radio
 * object or to system object 1. The helpers share myEACSettingsModel and myEACSupportingUnits,
 * which read and write set before calling them. myExistSMODAlarmLineList must be recreated for a
 * system module before its alarm lines are read.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ExternalAlarmBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ExternalControlBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.EACUnitModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EACSettingsSCFProcessor implements PageModelSCFProcessor {

	private EACSettingsModel myEACSettingsModel;
	/**
	 * Units that support EAC, keyed by their model name; a module whose name is not a key produces
	 * no lines. It is refreshed by write, and by read only when the MRBTS bean is not empty.
	 */
	private Map<String,EACUnitModel> myEACSupportingUnits;
	// Alarm line ids read from the system module, checked against the expected mains alarm lines
	private List<Integer> myExistSMODAlarmLineList;

	/**
	 * These path strings are passed as the parameter reference of stored faults: the ":id" forms
	 * for bad line ids and the descr form for wrong line names.
	 */
	protected final String extCtrlList="extCtrlList:id";
	protected final String extAlList="extAlList:id";
	protected final static String extAlListDesc="extAlList: descr";
	protected final static String extAlListSingle="extAlList";
	protected static enum ModuleType{SYSTEM_MODULE,RADIO_MODULE}

	@Override
	public void read(SCF bean, PageModel model) {
		MRBTSBean mrBean=(MRBTSBean)bean;
		myEACSettingsModel=(EACSettingsModel)model;
		myEACSettingsModel.clearLines();

		List<SMODBean> sysBeans=mrBean.getSystemObjects();
		// Lite BTS handles only system modules, so radio alarm and control lines are neither read
		// nor counted.
		List<RMODBean> radioBeans=StaticInfo.isLiteBTS()?Collections.EMPTY_LIST:mrBean.getRadioObjects();
        // For an empty MRBTS bean the model is only cleared and nothing is read.
        if(!mrBean.isEmpty()){
		    BTSHwModelService hwService=PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		    AbstractCabinetModel cabinet=hwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
		    myEACSupportingUnits=cabinet.getUnitsSupportingEACs();

		    // Alarm lines are read before control lines; each valid line reserves an input or
		    // output slot on its hardware unit.
		    readAlarmsLines(mrBean,sysBeans,radioBeans);
		    readControlLines(sysBeans,radioBeans);
		    // The master BB product code is kept only when the cabinet has a master; otherwise the
		    // model's earlier value is left as it is.
		    if (null!=cabinet.getMasterBBModel()){
		    	myEACSettingsModel.setMyOriginalMasterProCode(cabinet.getMasterBBModel().getProductCode());
		    }
        }
	}

	protected void readAlarmsLines(MRBTSBean mrBean,List<SMODBean> sysBeans,List<RMODBean> radioBeans){
		readSystemAlarmsLines(mrBean,sysBeans);
		readRadioAlarmsLines(mrBean,radioBeans);
	}

	private void readSystemAlarmsLines(MRBTSBean mrBean,List<SMODBean> sysBeans){

		// The parent model may have no local cell settings entry, in which case lcsModel is null.
		LocalCellSettingsModel lcsModel=(LocalCellSettingsModel)myEACSettingsModel.getParentModel().get("LOCAL_CELL_SETTINGS");// Get parameters from model to know if the mains alarm default line in XML is anything else as it should be.
		int mainsAlarmId = -1;
		int numberOfMainsAlarmLines = -1;
		boolean intShutdownInUse = false;
		List<Integer> mainsAlarmLineList = new ArrayList<Integer>();
		boolean bConfigurationCorrect = false;
		// On Lite BTS or without local cell settings, mainsAlarmId and the line count stay -1 and
		// intShutdownInUse stays false, so no expected mains lines are built and the mains-line
		// check cannot fire.
		if(!StaticInfo.isLiteBTS() && lcsModel != null) {
		mainsAlarmId = lcsModel.getMyMainsPowerAlarmIdValueInSCF();
		// A non-positive alarm id leaves the line count at -1, which again turns off building the
		// expected list.
		if(mainsAlarmId > 0) {
			numberOfMainsAlarmLines = lcsModel.getMyNumOfLinesValueInSCF();
		}
		intShutdownInUse = lcsModel.isIntelligentShutdownInUse();
		bConfigurationCorrect = lcsModel.checkMainsAlarmIndicationFromScf(numberOfMainsAlarmLines,mainsAlarmId);
		}

		for(SMODBean sysBean:sysBeans){
			EACUnitModel module=(EACUnitModel)sysBean.getObjectModel();
			EACUnitModel eacModule=null;
			// Only the master module is looked up in the supporting units, so other system modules
			// get no alarm lines, no distName registration and no alarm validation here.
			if (null!=module && ((BBModel)module).isMaster()) {
				 eacModule=myEACSupportingUnits.get(module.getNameForModel());
			}

			if (null!=eacModule){
				// readAlarmLine appends the ids of valid system alarm lines to this list, so it
				// has to exist before the loop below.
				myExistSMODAlarmLineList = new ArrayList<Integer>();
				myEACSettingsModel.addUnitDistNameType(sysBean.generateDistName(),"FSM");

				for(ExternalAlarmBean alarmLineBean:sysBean.getExternalAlarmList()){
					readAlarmLine(mrBean,sysBean,alarmLineBean);
					// Each alarm bean uses up one expected mains line, whatever its own id. With
					// mainsAlarmId 12, two lines and three beans: the first adds 12, the second
					// adds 13 and also 14 (count 1, id 13), the third adds nothing. The expected
					// list is [12, 13, 14] and the count ends at 0.
					if (numberOfMainsAlarmLines > 0) {
						mainsAlarmLineList.add(mainsAlarmId);

						if((numberOfMainsAlarmLines == 1) && (mainsAlarmId == 13)) {
							mainsAlarmLineList.add(14);
						}

						numberOfMainsAlarmLines = numberOfMainsAlarmLines - 1;
						mainsAlarmId = mainsAlarmId + 1;
					}
				}

				// The remaining count and the expected list are declared outside the module loop,
				// so they carry over if more than one module passes the master filter.
				validateAlarmsLinesForSystemModule(numberOfMainsAlarmLines, intShutdownInUse, mainsAlarmLineList, bConfigurationCorrect, sysBean, eacModule);
			}
		}
	}

	private void validateAlarmsLinesForSystemModule(
			int numberOfMainsAlarmLines, boolean intShutdownInUse,
			List<Integer> mainsAlarmLineList, boolean bConfigurationCorrect,
			SMODBean sysBean, EACUnitModel eacModule) {
		//check if too many alarm lines are defined than supported by EAC board
		if (eacModule.getNumberOfEACInputs()<sysBean.getExternalAlarmList().size()){
			myEACSettingsModel.storeSCFProcessingFault(
					new RAMLValidationResult(RAMLValidationResult.State.ERROR,
							theRB.getString("Prevalidation.EAC.TooManyAlarmLines_Text"),
							sysBean.getManagedObject().getDistName(),
							extAlListSingle,"",ValidatorBase.INCORRECT_PARAMETER));
		}

		boolean bContain=false;

		// bContain is true when every expected mains id was read as a valid line; an empty
		// expected list counts as contained.
		if(myExistSMODAlarmLineList!=null && mainsAlarmLineList!=null){
			if(myExistSMODAlarmLineList.containsAll(mainsAlarmLineList)){
				bContain=true;
			}
		}
		// The missing-mains fault fires only when intelligent shutdown is in use and the local
		// cell settings passed their own check. It then fires if fewer alarm beans existed than
		// expected mains lines (count still positive) or if an expected id is absent.
		if(intShutdownInUse && bConfigurationCorrect){
			if(numberOfMainsAlarmLines > 0 || !bContain) {
				myEACSettingsModel.storeSCFProcessingFault(
						ValidatorBase.createRAMLValidationResult(false,
								sysBean.getManagedObject().getDistName(),"",
								theRB.getString("Prevalidation.EAC.MainsAlarmLineMissing_Text")
								));
			}
		}
	}

	private void readRadioAlarmsLines(MRBTSBean mrBean,List<RMODBean> radioBeans){
		// Unlike system modules, every radio module is registered as "FR" and read. readAlarmLine
		// itself skips units that are not in the supporting map.
		for(RMODBean radioBean:radioBeans){
			myEACSettingsModel.addUnitDistNameType(radioBean.generateDistName(),"FR");

			for(ExternalAlarmBean alarmLineBean:radioBean.getExternalAlarmList()){
				readAlarmLine(mrBean,radioBean,alarmLineBean);
			}

			//check if too many alarm lines are defined than supported by the unit
			EACUnitModel eacModule=(EACUnitModel)radioBean.getObjectModel();
			if (null!=eacModule && eacModule.getNumberOfEACInputs()<radioBean.getExternalAlarmList().size()){
				myEACSettingsModel.storeSCFProcessingFault(
						new RAMLValidationResult(RAMLValidationResult.State.ERROR,
								theRB.getString("Prevalidation.EAC.TooManyAlarmLines_Text"),
								radioBean.getManagedObject().getDistName(),
								extAlListSingle,"",ValidatorBase.INCORRECT_PARAMETER));
			}

		}
	}

	@SuppressWarnings("null")
	protected void readAlarmLine(MRBTSBean mrBean,ManagedObjectBean moBean,ExternalAlarmBean alarmLineBean){
		// The distName is set on the model before any early return, so it always ends up as the
		// last bean processed.
		myEACSettingsModel.setMyDistName(moBean.generateDistName());
		EACUnitModel model=null;

		if(moBean instanceof SMODBean){
			model=(EACUnitModel)moBean.getObjectModel();
		} else{
			model=(EACUnitModel)moBean.getObjectModel();
		}
		if (null==model)
			return;
		String module=model.getNameForModel();
		EACUnitModel eacModule=myEACSupportingUnits.get(module);

		if (null==eacModule){
			// The module name is not supported by EAC, there's no need to check it's module internal id (there's no way to get that module)
			return;
		}

		// An invalid id gives an error that names the id, and no line is created or reserved.
		if(eacModule.isAlarmLineIdValid(alarmLineBean.getId())){
			EACSettingLine alarmLine=new EACSettingLine(EACStateChangeListener.EAC_TYPE.INPUT);

			alarmLine.setId(alarmLineBean.getId());
			alarmLine.setUnitId(eacModule.getUnitId());
			alarmLine.setUnitName(eacModule.getInstanceName());
			alarmLine.setUnitType(eacModule.getType());
			// Radio units are identified by their RF identifier, other units by their number as
			// text.
			if("FR".equals(eacModule.getType())){
				alarmLine.setIdentifier(((RFModel)eacModule).getIdentifier());
			} else{
				alarmLine.setIdentifier(String.valueOf(eacModule.getNumber()));
			}
			alarmLine.setDistName(moBean.generateDistName());
			alarmLine.setCommissioningName(module);
			alarmLine.setSelectable(true);
			// Id 14 is marked as the mains-break line type; all other ids are normal lines.
			if(14 == alarmLineBean.getId()){
				alarmLine.setLineType(EACSettingLine.LineType.MAINSBREAK);
			}else{
				alarmLine.setLineType(EACSettingLine.LineType.NORMAL);
			}

			// System lines carry the inUse flag and radio lines the usedInUtran flag.
			if(moBean instanceof SMODBean){
				alarmLine.setUsed(alarmLineBean.getInUse());
			}else{
				alarmLine.setUsedInUtran(alarmLineBean.getUsedInUtran());
			}
			alarmLine.setName(alarmLineBean.getDescription());
			alarmLine.setPolarity(alarmLineBean.getPolarity());
			alarmLine.setSeverity(alarmLineBean.getSeverity());
			alarmLine.setStartDelay(alarmLineBean.getStartDelay());
			alarmLine.setCancelDelay(alarmLineBean.getCancelDelay());

			// Every valid line goes into the validation list, but it is added to the page model
			// only when containsModel does not already find it.
			myEACSettingsModel.addValidationEACLine(alarmLine);// fwk prevalidation model
			if(!myEACSettingsModel.containsModel(alarmLine)){
				myEACSettingsModel.addModel(alarmLine);
			}

			eacModule.reserveInputLine();

			// Recording the id needs myExistSMODAlarmLineList to be non-null, which
			// readSystemAlarmsLines makes sure of before it calls this method.
			if(moBean instanceof SMODBean){	 // Not for RF modules
				  myExistSMODAlarmLineList.add(alarmLineBean.getId());

				  if(!StaticInfo.isLiteBTS()){ // check mains fault alarm lines against local cell settings values
					  checkMainsAlarm(mrBean,myEACSettingsModel,alarmLine);
				  }

			}
		} else{
			myEACSettingsModel.storeSCFProcessingFault(
					new RAMLValidationResult(RAMLValidationResult.State.ERROR,
							TextUtils.format("Prevalidation.EAC.IncorrectLineId_Text", alarmLineBean.getId()),
							moBean.getManagedObject().getDistName(),
							extAlList,"",ValidatorBase.INCORRECT_PARAMETER));
		}
	}

	protected void readControlLines(List<SMODBean> sysBeans,List<RMODBean> radioBeans){
		// Control lines, unlike alarm lines, are read for every system module, not only the
		// master.
		for(SMODBean sysBean:sysBeans){
			myEACSettingsModel.addUnitDistNameType(sysBean.generateDistName(),"FSM");
			for(ExternalControlBean controlLineBean:sysBean.getExternalControlList()){
				readControlLine(sysBean,controlLineBean);
			}

			//check if too many control lines are defined than supported by the unit
			EACUnitModel eacModule=(EACUnitModel)sysBean.getObjectModel();
			// The field path here is the plain list name, while bad-id faults in readControlLine
			// use the ":id" path.
			if (null!=eacModule && eacModule.getNumberOfEACOutputs()<sysBean.getExternalControlList().size()){
				myEACSettingsModel.storeSCFProcessingFault(
						new RAMLValidationResult(RAMLValidationResult.State.ERROR,
								theRB.getString("Prevalidation.EAC.TooManyControlLines_Text"),
								sysBean.getManagedObject().getDistName(),
								"extCtrlList","",ValidatorBase.INCORRECT_PARAMETER));
			}

		}

		for(RMODBean radioBean:radioBeans){
			myEACSettingsModel.addUnitDistNameType(radioBean.generateDistName(),"FR");
			for(ExternalControlBean controlLineBean:radioBean.getExternalControlList()){
				readControlLine(radioBean,controlLineBean);
			}

			//check if too many control lines are defined than supported by the unit
			 EACUnitModel eacModule=(EACUnitModel)radioBean.getObjectModel();
			if (null!=eacModule && eacModule.getNumberOfEACOutputs()<radioBean.getExternalControlList().size()){
				myEACSettingsModel.storeSCFProcessingFault(
						new RAMLValidationResult(RAMLValidationResult.State.ERROR,
								theRB.getString("Prevalidation.EAC.TooManyControlLines_Text"),
								radioBean.getManagedObject().getDistName(),
								"extCtrlList","",ValidatorBase.INCORRECT_PARAMETER));
			}
		}
	}

	protected void readControlLine(ManagedObjectBean moBean,ExternalControlBean controlLineBean){
		       EACUnitModel model=null;
				if(moBean instanceof SMODBean){
					model=(EACUnitModel)moBean.getObjectModel();
				} else{
					model=(EACUnitModel)moBean.getObjectModel();
				}
				if (null==model)
					return;
				String module=model.getNameForModel();

				EACUnitModel eacModule=myEACSupportingUnits.get(module);
				if (null==eacModule){
					// The module name is not supported by EAC, there's no need to check it's module internal id (there's no way to get that module)
					return;
				}

				// Control lines mirror alarm lines but carry an initial state instead of polarity,
				// severity, delays and line type.
				if(eacModule.isControlLineIdValid(controlLineBean.getId())){
					EACSettingLine controlLine=new EACSettingLine(EACStateChangeListener.EAC_TYPE.OUTPUT);
					controlLine.setId(controlLineBean.getId());
					controlLine.setUnitId(eacModule.getUnitId());
					controlLine.setUnitName(eacModule.getInstanceName());
					controlLine.setUnitType(eacModule.getType());
					if("FR".equals(eacModule.getType())){
						controlLine.setIdentifier(((RFModel)eacModule).getIdentifier());
					} else{
						controlLine.setIdentifier(String.valueOf(eacModule.getNumber()));
					}
					controlLine.setDistName(moBean.generateDistName());
					controlLine.setCommissioningName(module);
					controlLine.setUsed(controlLineBean.getInUse());
					controlLine.setName(controlLineBean.getDescription());
					controlLine.setInitialState(controlLineBean.getInitState());

					myEACSettingsModel.addValidationEACLine(controlLine);// fwk prevalidation model
					if(!myEACSettingsModel.containsModel(controlLine)){
						myEACSettingsModel.addModel(controlLine);
					}

					// Each valid control line reserves one output slot on the unit.
					eacModule.reserveOutputLine();

				} else{
					myEACSettingsModel.storeSCFProcessingFault(
							new RAMLValidationResult(RAMLValidationResult.State.ERROR,
									TextUtils.format("Prevalidation.EAC.IncorrectLineId_Text", controlLineBean.getId()),
									moBean.getManagedObject().getDistName(),
									extCtrlList,"",ValidatorBase.INCORRECT_PARAMETER));
				}
	}

	protected void checkMainsAlarm(MRBTSBean mrBean,EACSettingsModel eacSettingsModel,EACSettingLine line){
		LocalCellSettingsModel lcsModel=(LocalCellSettingsModel)eacSettingsModel.getParentModel().get("LOCAL_CELL_SETTINGS");
		// Get the power supply type: 1 = Flexi power module, 2 = Nokia BBU, 3 = other BBU
		int batteryPowerSupplyType = lcsModel != null?lcsModel.getBatteryPowerSupplyType():1;
		// to know if Intelligent shutdown is in use or not
		boolean isdInUse = lcsModel == null?true:lcsModel.isIntelligentShutdownInUse();

		// Only one of the four branches runs. When shutdown is in use but the type is not 1, 2 or
		// 3, the default branch runs and finds nothing, because it checks only the shutdown-off
		// case.
		if( (isdInUse) && (batteryPowerSupplyType == 1) ){
			checkAlarmNameForFlexiPowerModule(eacSettingsModel,line); //check mains alarm name when mains are connected to the Flexi power module
		}else if( (isdInUse) && (batteryPowerSupplyType == 2) ){
			checkAlarmNameForNokiaBBU(eacSettingsModel,line); //check alarm names when mains are connected to Nokia BBU
		}else if( (isdInUse) && (batteryPowerSupplyType == 3) ){
			checkAlarmNameForOtherBBU(eacSettingsModel,line,lcsModel); // check mains alarm name when mains are connected to External BBU
		}else{
			checkAlarmNameForDefaultMainsPower(mrBean,eacSettingsModel,line,isdInUse); // check mains power alarm (13th) and intelShutdownInUse is set to FALSE.
		}
		// The id 14 name check runs after every branch, whatever the power supply type.
		checkAlarmNameForDefaultEACLine(eacSettingsModel,line);  // Check 14th EAC for power failure indication.
	}

    private void checkAlarmNameForFlexiPowerModule(EACSettingsModel eacSettingsModel,EACSettingLine line) {
        if(line.isUsed() && (13 == line.getId()) && !theRB.getString("EACSettings.MainsBreak.Name_Text").equals(line.getName())){
        	eacSettingsModel.storeSCFProcessingFault(
        			new RAMLValidationResult(RAMLValidationResult.State.ERROR,
        					theRB.getString("Prevalidation.EAC.MainsPowerAlarm_Text"),
        					line.getDistName(),
        					extAlListDesc,"",ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    private void checkAlarmNameForNokiaBBU(EACSettingsModel eacSettingsModel,EACSettingLine line) {
        StringBuilder descrName = new StringBuilder();
        String strMainFailureName = theRB.getString("EACSettings.MainsBreak.Name_Text");
        descrName.append(strMainFailureName);
        if(line.isUsed() && ((line.getId() == 1) || (line.getId() == 2) || (line.getId() == 3))){
        	descrName.append(eacSettingsModel.getMainsBreakNameExtensions(line.getId()-1));
        	if(!(descrName.toString().equals(line.getName()))){
            	eacSettingsModel.storeSCFProcessingFault(
            			new RAMLValidationResult(RAMLValidationResult.State.ERROR,
            					TextUtils.format(theRB.getString("Prevalidation.EAC.MainsPowerForNSNBBU_Text"), line.getId()),
            					line.getDistName(),
            					extAlListDesc,"",ValidatorBase.INCORRECT_PARAMETER));
        	}
        }
    }

    private void checkAlarmNameForOtherBBU(EACSettingsModel eacSettingsModel,EACSettingLine line,LocalCellSettingsModel lcsModel) {
        // lcsModel is non-null here, because a null lcsModel makes the type default to 1 and this
        // branch is never reached.
        if(line.isUsed() && (line.getId() == lcsModel.getMainsPowerAlarmId()) && !theRB.getString("EACSettings.MainsBreak.Name_Text").equals(line.getName())){
        	eacSettingsModel.storeSCFProcessingFault(
        			new RAMLValidationResult(RAMLValidationResult.State.ERROR,
        					TextUtils.format(theRB.getString("Prevalidation.EAC.MainsPowerForOtherBBU_Text"), line.getId()),
        					line.getDistName(),
        					extAlListDesc,"",ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    private void checkAlarmNameForDefaultMainsPower(MRBTSBean mrBean,EACSettingsModel eacSettingsModel,EACSettingLine line, boolean isdInUse) {
        // Only a warning is stored, and it depends on the id alone, not on the line being in use.
        // The message includes the full display name of the intShutdownInUse parameter.
        if (!isdInUse && (13 == line.getId())){
			//intShutdownInUse parameter in BTSSC is false. It updates the error message when mains are connected to LMP with intShutdownInUse parameter as false.
			String fullName = getIntShutdownInUseFullName(mrBean);
			eacSettingsModel.storeSCFProcessingFault(
						 new RAMLValidationResult(RAMLValidationResult.State.WARNING,
							 TextUtils.format(theRB.getString("Prevalidation.EAC.ExistLine13_Text"),fullName),
							 line.getDistName(),
							 extAlListSingle,"",ValidatorBase.INCORRECT_PARAMETER));
		}
    }

    private void checkAlarmNameForDefaultEACLine(EACSettingsModel eacSettingsModel,EACSettingLine line) {
        if(line.isUsed() && (14 == line.getId()) && !theRB.getString("EACSettings.PowerModuleFailure.Name_Text").equals(line.getName())){
        	eacSettingsModel.storeSCFProcessingFault(
        			new RAMLValidationResult(RAMLValidationResult.State.ERROR,
        					theRB.getString("Prevalidation.EAC.MainsPowerReserved_Text"),
        					line.getDistName(),
        					extAlListDesc,"",ValidatorBase.INCORRECT_PARAMETER));
		}
    }

	protected String getIntShutdownInUseFullName(MRBTSBean mrBean){
		BTSSCBean scBean=mrBean.getBTSSCBean();
		RAMLParameter paramIntShutdownInUse=scBean.getParameter("intShutdownInUse");
		// The full name comes from the parameter's metadata in the BTSSC bean.
		String fullName=paramIntShutdownInUse.getMetaData().getFullName();
		return fullName;
	}

	@Override
	public void write(SCF bean, PageModel model) {
		MRBTSBean mrBean=(MRBTSBean)bean;
		myEACSettingsModel=(EACSettingsModel)model;
		BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		AbstractCabinetModel cabinet=hwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
		// The supporting units are fetched again so that write sees the cabinet's current state.
		myEACSupportingUnits=cabinet.getUnitsSupportingEACs();

		writeAlarmLines(mrBean,myEACSettingsModel.getEACSettingsLines(EACStateChangeListener.EAC_TYPE.INPUT));
		writeControlLines(mrBean,myEACSettingsModel.getEACSettingsLines(EACStateChangeListener.EAC_TYPE.OUTPUT));
	}

	protected void writeAlarmLines(MRBTSBean mrBean,List<EACSettingLine> alarmLines){
		for(EACSettingLine alarmLine:alarmLines){
			String description=alarmLine.getName();
			// A line is written only if its name is non-blank and both polarity and severity are
			// set; other lines are silently dropped.
			if(((null!=description) &&(description.trim().length()>0)) && !alarmLine.getPolarity().equals(EACLine.Polarity.EMPTY) && !alarmLine.getSeverity().equals(EACLine.Severity.EMPTY)){
				ExternalAlarmBean lineBean=new ExternalAlarmBean();
				lineBean.setId(alarmLine.getId());
				lineBean.setDescription(description);
				lineBean.setPolarity(alarmLine.getPolarity());
				lineBean.setSeverity(alarmLine.getSeverity());
				lineBean.setStartDelay(alarmLine.getStartDelay());
				lineBean.setCancelDelay(alarmLine.getCancelDelay());

				// On Lite BTS a radio line is not written to any radio object.
				if(isRadioUnit(alarmLine.getUnitType()) && !StaticInfo.isLiteBTS()){
					lineBean.setUsedInUtran(alarmLine.isUsedInUtran());
					String unitName=alarmLine.getCommissioningName();
					EACUnitModel model=myEACSupportingUnits.get(unitName);
					// If the commissioning name no longer maps to an EAC unit, the line is skipped
					// and setModule is not reached.
					if(null == model) continue;
					int unitNumber=model.getInstanceId();
					mrBean.getRadioObject(unitNumber).addExternalAlarm(lineBean);
				} else if("FSM".contains(alarmLine.getUnitType())){
					lineBean.setInUse(alarmLine.isUsed());
					mrBean.getSystemObject(1).addExternalAlarm(lineBean);
				}
				lineBean.setModule(alarmLine.getCommissioningName());
			}
		}
	}

	protected void writeControlLines(MRBTSBean mrBean,List<EACSettingLine> controllLines){
		List<ExternalControlBean> extControl=new ArrayList<ExternalControlBean>();

		for(EACSettingLine controlLine:controllLines){
			String description=controlLine.getName();
			// A control line needs a non-blank name and a set initial state to be written.
			if((null!=description)&&(description.trim().length()>0) && !controlLine.getInitialState().equals(EACLine.InitialState.EMPTY)){
				ExternalControlBean lineBean=new ExternalControlBean();
				lineBean.setId(controlLine.getId());
				lineBean.setInUse(controlLine.isUsed());
				lineBean.setDescription(description);
				lineBean.setInitState(controlLine.getInitialState());
				lineBean.setModule(controlLine.getCommissioningName());
				extControl.add(lineBean);

				// Radio lines go to the radio object whose instance id belongs to the unit found
				// by commissioning name; a missing unit skips the line.
				if(isRadioUnit(controlLine.getUnitType()) && !StaticInfo.isLiteBTS()){
					String unitName=controlLine.getCommissioningName();
					EACUnitModel model=myEACSupportingUnits.get(unitName);
					if(null == model) continue;
					int unitNumber=model.getInstanceId();
					mrBean.getRadioObject(unitNumber).addExternalControlList(lineBean);
				} else if("FSM".contains(controlLine.getUnitType())){
					mrBean.getSystemObject(1).addExternalControlList(lineBean);
				}
			}
		}
	}

	protected boolean isRadioUnit(String unitType){
		// Constant-first equals, so a null unit type returns false.
		return (HWConstants.RADIO.equals(unitType));
	}

}
