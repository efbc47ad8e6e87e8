/*
 * Builds the list of hardware modules offered for a snapshot and answers one query from the TRS
 * application about them. getModules walks the cabinet's modules, sorts them into system, radio
 * and TRS lists, and returns them joined in that order. While walking, it records the TRS
 * sub-modules of system modules in myTRSModules. processMessage, which receives messages because
 * the constructor registers this object as a listener, reads that map, so it can only return true
 * in the WN case after getModules has filled the map.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnapshotManagerImpl extends AbstractSnapshotManager implements AppCommProxyListener {

    /**
     * Maps each TRS sub-module's instance name to its identifier: the DB dist name when isLTE is
     * set, otherwise the numeric id as a string. It stays null until the first getModules call
     * that gets past the small-cell check.
     */
    private Map<String, String> myTRSModules;
    /**
     * Set on every full getModules pass and chooses which kind of identifier is stored, dist name
     * or id.
     */
    private boolean isLTE;

    public SnapshotManagerImpl() {
        super();
        AppCommProxy runtime = PoseidonRuntime.getRuntime()
                .getService(AppCommProxy.class);
        // Registration here makes the AppCommProxy deliver messages to processMessage.
        runtime.addAppCommListener(this);
    }


    /**
     * Get modules from snapshot module database
     * @return Snapshot module list
     */
    @Override
    public List<PSaveSnapshotModules> getModules() {
        List<PSaveSnapshotModules> moduleList = new ArrayList<>();
        List<PSaveSnapshotModules> systemModuleList = new ArrayList<>();
        List<PSaveSnapshotModules> radioModuleList = new ArrayList<>();
        List<PSaveSnapshotModules> trsModuleList = new ArrayList<>();
        // Small cell and lite BTS get an empty list, and myTRSModules keeps whatever it held
        // before, possibly null.
        if(StaticInfo.isSmallCell() || StaticInfo.isLiteBTS()) {
            return moduleList;
        }

        // The map is recreated before the null checks, so a missing application, factory or site
        // leaves it empty instead of holding entries from an earlier call.
        myTRSModules = new HashMap<String, String>();
        BTSApplication btsApplication = StaticInfo.getBTSApplication();
        if (btsApplication != null) {
            ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) btsApplication.getCurrentFactory();
            if (factory != null) {
                ModuleSite moduleSite = factory.getModuleSite();
                if(moduleSite != null) {
                    ModuleCabinet cabinet = moduleSite.getCabinet();
                    List<Module> modules = cabinet.getModules();
                    // The value of indexOf is -1 only when "LTE" does not occur in the name, so
                    // any cabinet XML name that contains "LTE" switches to dist-name identifiers.
                    isLTE = factory.getCabinetXMLName().indexOf("LTE") != -1;
                    {
                        for (Module module : modules) {
                            UnitModel hwModel = module.getHwModel();
                            Unit unit = module.getModelObject();
                            if(isLTE) {
                                // In the LTE branch a module whose dist name from the DB is empty
                                // is left out of every list.
                                String distName = hwModel.getDistNameFromDB();
                                if(!distName.isEmpty()) {
                                    // Only the first matching branch applies, so a radio unit
                                    // lands in the radio list even if its type is also "FSM". A
                                    // unit matching no test is dropped.
                                    if(UnitHelper.isRadioUnit(unit))
                                        radioModuleList.add(new PSaveSnapshotModules(hwModel.getInstanceName(), distName, true));
                                    else if(unit.getUnitType().equals("FSM") && !UnitHelper.isAnotherTechnologyUnit(unit))
                                        systemModuleList.add(new PSaveSnapshotModules(hwModel.getInstanceName(), distName, true));
                                    else if(HWConstants.TRS.contains(unit.getUnitType()))
                                        trsModuleList.add(new PSaveSnapshotModules(hwModel.getInstanceName(), distName, true));
                                }
                            }
                            else {
                                // In the non-LTE branch nothing is skipped, and the identifier is
                                // hwModel.getId() turned into a string.
                                if (UnitHelper.isRadioUnit(unit))
                                    radioModuleList.add(new PSaveSnapshotModules(hwModel.getInstanceName(), String.valueOf(hwModel.getId()), true));
                                else if (unit.getUnitType().equals("FSM") && !UnitHelper.isAnotherTechnologyUnit(unit))
                                    systemModuleList.add(new PSaveSnapshotModules(hwModel.getInstanceName(), String.valueOf(hwModel.getId()), true));
                                else if (HWConstants.TRS.contains(unit.getUnitType()))
                                    trsModuleList.add(new PSaveSnapshotModules(hwModel.getInstanceName(), String.valueOf(hwModel.getId()), true));
                            }

                            // This check runs for every module after its own sorting. A system
                            // module with a TRS sub-module therefore adds a second entry to the
                            // TRS list, and only these sub-module entries are written to
                            // myTRSModules.
                            if(module instanceof ModuleSystem) {
                                ModuleSystemSubTRS subModule = ((ModuleSystem) module).getSubModule();
                                if (subModule != null) {
                                    UnitModel trsModel = subModule.getHwModel();
                                    if(trsModel != null) {
                                        if(isLTE) {
                                            String distName = trsModel.getDistNameFromDB();
                                            if(!distName.isEmpty()) {
                                                trsModuleList.add(new PSaveSnapshotModules(trsModel.getInstanceName(), distName, true));
                                                myTRSModules.put(trsModel.getInstanceName(), distName);
                                            }
                                        }
                                        else {
                                            trsModuleList.add(new PSaveSnapshotModules(trsModel.getInstanceName(), String.valueOf(trsModel.getId()), true));
                                            myTRSModules.put(trsModel.getInstanceName(), String.valueOf(trsModel.getId()));
                                        }
                                    }
                                }
                            }
                        }
                        // Example: modules [radio R1, FSM S1 with sub-module T1] give the result
                        // [S1, R1, T1].
                        moduleList.addAll(systemModuleList);
                        moduleList.addAll(radioModuleList);
                        moduleList.addAll(trsModuleList);
                    }
                }
            }
        }
        return moduleList;
    }

    @Override
    public Object processMessage(PMessage message) {
        // Only messages sent by "TRS" with type id 17 are answered with a Boolean. Every other
        // message gets null.
        if(message.getSenderAppName().equals("TRS") && message.getMessageTypeId() == 17) {
            myLogger.debug("Received get is TRS selected request from TRS: " + message.getMessage());
            // Outside WN the answer is true without any lookup.
            if (!StaticInfo.isWN()) {
                return true;
            }
            PSnapshotServiceImpl snapshotServiceImpl = PoseidonRuntime.getRuntime().getService(PSnapshotServiceImpl.class);
            // The comparison uses the map's values, the identifiers, not the instance names. For
            // example, {"TRS-1":"42"} matched against snapshot modules ["7","42"] gives true. A
            // null or empty map gives false.
            if (myTRSModules != null && myTRSModules.size() > 0) {
                for (String module : snapshotServiceImpl.getSnapshotModules()) {
                    if (myTRSModules.values().contains(module)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return null;
    }
}
