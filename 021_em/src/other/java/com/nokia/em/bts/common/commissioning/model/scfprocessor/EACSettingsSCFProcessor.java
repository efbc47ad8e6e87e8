/*
 * Loads external alarm (input) and control (output) lines from an SCF bean into an EAC settings
 * page model, and writes the page's lines back to the bean. On read, each alarm and control bean
 * is matched by module name to an EAC-capable unit of the commissioning site model, and each line
 * it produces claims an input or output on that unit. Alarms on BBModel units can be marked as
 * mains-break lines, using the mains power alarm id and line count from the local cell settings
 * page. Beans for unknown modules are skipped, while units with no free capacity and mains-break
 * lines left unclaimed are stored as processing faults on the page. On write, the SCF alarm and
 * control lists are replaced with beans built from the page lines that pass a completeness filter.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.commissioning.model.EACSettingLine.LineType;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ExternalAlarmBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ExternalControlBean;
import com.nokia.em.bts.common.eac.model.EACLine.InitialState;
import com.nokia.em.bts.common.eac.model.EACLine.Polarity;
import com.nokia.em.bts.common.eac.model.EACLine.Severity;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.EACUnitModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * EAC Settings Page Model SCF Processor implementation
 *
 */
public class EACSettingsSCFProcessor implements PageModelSCFProcessor {

    /**
     * The page being read or written; read and write set it first and every helper uses it.
     */
    private EACSettingsModel myEACSettingsModel;
    private List<ExternalAlarmBean> myExternalAlarmBeans;
    private List<ExternalControlBean> myExternalControlBeans;
    /**
     * EAC-capable units of the commissioning site cabinet, keyed by the module name that the SCF
     * beans refer to; only read fills it.
     */
    private Map<String, EACUnitModel>myEACSupportingUnits;
    /**
     * The SCF bean of the current call; apart from its lists, read uses it only for the
     * distinguished name in fault messages.
     */
    private BTSSCFBean myBean;

    /**
     * Supplies the localized texts of the faults stored during read.
     */
    private static final ResourceBundle RB = I18n.getI18n().getBundle(EACSettingsSCFProcessor.class);

    @Override
    public void read(final SCF scf, final PageModel page) {
        myBean = (BTSSCFBean) scf;
        myEACSettingsModel = (EACSettingsModel) page;
        // The lines are cleared first so that repeated reads do not pile up; an empty bean leaves
        // the page with no lines.
        myEACSettingsModel.clearLines();
        if (!myBean.isEmpty()) {

            myExternalAlarmBeans = myBean.getExternalAlarmList();
            myExternalControlBeans = myBean.getExternalControlList();

            // The editable site model is fetched under the same key that
            // HWConfigurationSCFProcessor.read destroys before calling createSite, so the units
            // seen here are those currently held in that model.
            BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
            // take site model from EM
            myEACSupportingUnits = btsHwModelService.getEditableSiteModel(SiteModel.class,
                    "HW_MODEL_KEY_COMMISSIONING").getCabinet().getUnitsSupportingEACs();
            // Alarms are read before controls; both reserve lines on the unit models shared
            // through myEACSupportingUnits.
            readAlarmsLines();
            readControlLines();
        }
    }

    /**
     * Reads the EAC alarms lines from RAML
     */
    private void readAlarmsLines() {

        // The mains-break reservation comes from the sibling local cell settings page; without it
        // the id is -1 and the count 0, so none of the three reservation checks can match.
        LocalCellSettingsModel localSettings = (LocalCellSettingsModel) myEACSettingsModel.getParentModel().get(
                "LOCAL_CELL_SETTINGS");
        int mainsPowerAlarm = (localSettings != null) ? localSettings.getMainsPowerAlarmId() : -1;
        // A non-positive alarm id also forces the count to 0; these two values are running
        // counters, and each mains-break match moves the id up by one and the count down by one.
        int mainsPowerFreeLines = (mainsPowerAlarm > 0) ? localSettings.getNumberOfLines() : 0;
        // The starting values are kept for the three-line check, which must still see id 1 and
        // count 3 after the running counters have moved.
        final int mainsPowerAlarmStart = mainsPowerAlarm;
        final int mainsPowerLinesStart = mainsPowerFreeLines;

        if (myExternalAlarmBeans != null) {
            for (ExternalAlarmBean bean : myExternalAlarmBeans) {

                // Beans whose module has no EAC-capable unit are skipped without a fault.
                EACUnitModel eacModel = myEACSupportingUnits.get(bean.getModule());
                if (eacModel == null) {
                    continue;
                }
                // Each created line calls reserveInputLine on its unit, so once a unit's inputs
                // are used up, further beans for it produce a TooManyAlarmLines fault instead of a
                // line.
                if (eacModel.hasFreeEACInputs()) {

                    LineType lineType = LineType.NORMAL;
                    if (eacModel instanceof BBModel) {
                        // Only alarms on BBModel units can be reserved for mains break. The FPM and
                        // other-BBU checks share the running counters below; the NSN check uses the
                        // starting values.
                        if (isFPMRerserved(mainsPowerAlarm, bean)
                                || isNSNBBUReserved(mainsPowerAlarmStart, mainsPowerLinesStart, bean)
                                || isOtherBBUReserved(mainsPowerAlarm, mainsPowerFreeLines, bean)) {
                            lineType = LineType.MAINSBREAK;
                            // Example: with id 13 and 2 lines, bean 13 matches the FPM check and
                            // the counters become 14 and 1; bean 14 then matches and they become
                            // 15 and 0; the guard keeps the count from going below zero, because
                            // the FPM check ignores the count and can match with 0 lines.
                            if (mainsPowerFreeLines > 0) {
                                mainsPowerAlarm++;
                                mainsPowerFreeLines--;
                            }
                        }
                    }
                    EACSettingLine eacSettingLine = new EACSettingLine(EAC_TYPE.INPUT);
                    eacSettingLine.setId(bean.getId());
                    eacSettingLine.setUnitType(eacModel.getType());
                    eacSettingLine.setUnitName(eacModel.getName());
                    eacSettingLine.setCommissioningName(bean.getModule());
                    eacSettingLine.setLineType(lineType);
                    // Mains-break lines are listed but cannot be selected.
                    eacSettingLine.setSelectable(lineType != LineType.MAINSBREAK);
                    eacSettingLine.setUsed(bean.getInUse());
                    eacSettingLine.setName(bean.getDescription());
                    eacSettingLine.setPolarity(bean.getPolarity());
                    eacSettingLine.setSeverity(bean.getSeverity());
                    eacSettingLine.setStartDelay(bean.getStartDelay());
                    eacSettingLine.setCancelDelay(bean.getCancelDelay());
                    myEACSettingsModel.addModel(eacSettingLine);
                    // The reservation is made after the line is added, so the capacity check for
                    // the next bean on this unit already counts it.
                    eacModel.reserveInputLine();
                } else {
                    myEACSettingsModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, myBean
                            .getManagedObject().getDistName(), "", RB
                            .getString("Prevalidation.EAC.TooManyAlarmLines_Text")));
                }
            }
        }
        // A count left over means fewer matching alarm beans than reserved lines; for example,
        // start id 1 with 3 lines but only beans 1 and 2 present leaves 1, and a
        // MainsAlarmLineMissing fault is stored.
        if (mainsPowerFreeLines > 0) {
            myEACSettingsModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, myBean
                    .getManagedObject().getDistName(), "", RB
                    .getString("Prevalidation.EAC.MainsAlarmLineMissing_Text")));
        }
    }

    /**
     * Checks if some other than NSN BBU is reserved 
     * 
     * @param mainsPowerAlarmId
     * @param mainsPowerFreeLines
     * @param bean
     * @return true if MainsPowerAlarm is one and one free Line. False otherwise.   
     */
    private boolean isOtherBBUReserved(int mainsPowerAlarmId, int mainsPowerFreeLines, ExternalAlarmBean bean) {
        // Example: start id 5 with 1 line; bean 5 matches, then the caller drops the count to 0 so
        // no later bean can match; id 13 is excluded here and is left to the FPM check.
        return (mainsPowerFreeLines == 1 && mainsPowerAlarmId != 13 && bean.getId() == mainsPowerAlarmId);
    }

    /**
     * Checks if NSN BBU is reserved 
     * 
     * @param mainsPowerAlarmId
     * @param mainsPowerFreeLines
     * @param bean
     * @return true if MainsPowerAlarm is pointing to alarm number one and there are 3 free Lines. False otherwise.   
     */
    private boolean isNSNBBUReserved(int mainsPowerAlarmId, int mainsPowerFreeLines, ExternalAlarmBean bean) {
        // The caller passes the starting alarm id and line count, so ids 1, 2 and 3 all match.
        return mainsPowerFreeLines == 3 && mainsPowerAlarmId == 1 && bean.getId() >= 1 && bean.getId() <= 3;
    }

    /**
     * Checks if FPM alarm is reserved
     * 
     * @param powerAlarmId
     * @param bean
     * @return true if powerAlarmId is 13 or 14 and alarmBean id is 13 or 14.
     */
    private boolean isFPMRerserved(int powerAlarmId, ExternalAlarmBean bean) {
        // Unlike the other checks this one ignores the line count, and it accepts bean 13 or 14
        // whichever of the two the running id holds.
        return (powerAlarmId == 13 || powerAlarmId == 14) && (bean.getId() == 13 || bean.getId() == 14);
    }

    /**
     * Reads the EAC control lines from RAML
     */
    private void readControlLines() {

        // With no control list there are no output lines; the page was already cleared in read.
        if (myExternalControlBeans == null) {
            return;
        }
        for (ExternalControlBean controlBean : myExternalControlBeans) {
            EACUnitModel eacModel = myEACSupportingUnits.get(controlBean.getModule());

            if (eacModel == null) {
                continue;
            }
            // Mirrors the alarm loop: each line reserves an output on its unit, and a unit with no
            // output left yields a TooManyControlLines fault.
            if (eacModel.hasFreeEACOutputs()) {
                EACSettingLine eacSettingLine = new EACSettingLine(EAC_TYPE.OUTPUT);
                eacSettingLine.setId(controlBean.getId());
                eacSettingLine.setUnitType(eacModel.getType());
                eacSettingLine.setUnitName(eacModel.getName());
                eacSettingLine.setCommissioningName(eacModel.getCommissioningName());
                eacSettingLine.setUsed(controlBean.getInUse());
                eacSettingLine.setName(controlBean.getDescription());
                eacSettingLine.setInitialState(controlBean.getInitState());
                myEACSettingsModel.addModel(eacSettingLine);
                eacModel.reserveOutputLine();
            } else {
                myEACSettingsModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, myBean
                        .getManagedObject().getDistName(), "", RB
                        .getString("Prevalidation.EAC.TooManyControlLines_Text")));
            }
        }
    }

    @Override
    public void write(SCF scf, PageModel page) {
        // write does not touch the site model or the unit reservations; it only rebuilds the SCF
        // lists from the page.
        myBean = (BTSSCFBean) scf;
        myEACSettingsModel = (EACSettingsModel) page;

        // Input lines become alarm beans and output lines become control beans.
        writeAlarmLines(myEACSettingsModel.getEACSettingsLines(EAC_TYPE.INPUT));
        writeControlLines(myEACSettingsModel.getEACSettingsLines(EAC_TYPE.OUTPUT));
    }

    /**
     * Writes the EAC alarms lines to RAML
     * 
     * @param lines
     */
    private void writeAlarmLines(List<EACSettingLine> lines) {
        List<ExternalAlarmBean> outList = new ArrayList<ExternalAlarmBean>();
        for (EACSettingLine line : lines) {
            String name = line.getName();
            // A line is written only if it has a non-blank name and both its polarity and severity
            // are set to a value other than EMPTY; all other lines are left out of the SCF.
            if (name != null && name.trim().length() > 0 && !line.getPolarity().equals(Polarity.EMPTY)
                    && !line.getSeverity().equals(Severity.EMPTY)) {
                ExternalAlarmBean alarmBean = new ExternalAlarmBean();
                alarmBean.setId(line.getId());
                alarmBean.setInUse(line.isUsed());
                alarmBean.setDescription(name);
                alarmBean.setPolarity(line.getPolarity());
                alarmBean.setSeverity(line.getSeverity());
                alarmBean.setStartDelay(line.getStartDelay());
                alarmBean.setCancelDelay(line.getCancelDelay());
                alarmBean.setModule(line.getCommissioningName());

                outList.add(alarmBean);
            }
        }
        // The previous alarm list is replaced, not merged, so lines removed by the filter
        // disappear from the SCF.
        myBean.setExternalAlarmList(outList);
    }

    /**
     * Writes the EAC control lines to RAML
     * 
     * @param lines
     */
    private void writeControlLines(List<EACSettingLine> lines) {
        List<ExternalControlBean> outList = new ArrayList<ExternalControlBean>();
        for (EACSettingLine line : lines) {
            String name = line.getName();
            // Control lines need a non-blank name and an initial state other than EMPTY.
            if (name != null && name.trim().length() > 0 && !line.getInitialState().equals(InitialState.EMPTY)) {
                ExternalControlBean controlBean = new ExternalControlBean();
                controlBean.setId(line.getId());
                controlBean.setInUse(line.isUsed());
                controlBean.setDescription(name);
                controlBean.setInitState(line.getInitialState());
                controlBean.setModule(line.getCommissioningName());
                outList.add(controlBean);
            }
        }
        // Replaces the previous control list in the same way.
        myBean.setExternalControlList(outList);
    }

}
