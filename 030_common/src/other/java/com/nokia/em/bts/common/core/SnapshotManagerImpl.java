/*
 * Builds the list of units to include in a snapshot and answers snapshot requests that arrive as
 * application messages. The constructor registers the instance as an AppCommListener with the
 * runtime's AppCommProxy service. getModules walks the current factory's cabinet modules and sorts
 * each unit into a type, hardware or default bucket. It also records transmission sub-module ids
 * against their labels in idToName. processMessage later reads that map, so its answers reflect
 * the most recent getModules call.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnapshotManagerImpl extends AbstractSnapshotManager implements AppCommListener
{
    /**
     * Maps each sub-unit id to the label used in its SnapshotModule. It stays null until
     * getModules gets past the offline and simulation check, and each such call replaces it with a
     * new map.
     */
    private Map<String,String> idToName;
    /**
     * Set from whether the cabinet name contains the third decoded constant. When it is true,
     * getModules returns an empty list before the module loop starts.
     */
    private boolean useNames;

    public SnapshotManagerImpl() {
        // Registration happens during construction, so messages can reach processMessage before
        // getModules has filled idToName.
        AppCommProxy appComm = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        appComm.addAppCommListener(this);
    }

    @Override
    public List<SnapshotModule> getModules() {
        // Offline and simulation modes return an empty list and leave idToName as it was.
        if(FactoryMode.isOfflineMode() || FactoryMode.isSimulationMode()) {
            return new ArrayList<SnapshotModule>();
        }
        List<SnapshotModule> result = new ArrayList<SnapshotModule>();
        List<SnapshotModule> defaultList = new ArrayList<SnapshotModule>();
        List<SnapshotModule> hardwareList = new ArrayList<SnapshotModule>();
        List<SnapshotModule> typeList = new ArrayList<SnapshotModule>();
        // The new map is created before the null checks below. An early return therefore leaves an
        // empty map, and processMessage then answers false.
        idToName = new HashMap<String, String>();
        BTSApplication app = FactoryMode.getApplication();
        if(app == null) {
            return result;
        }
        // The current factory must be a ModuleBTSFactoryConnected; any other factory type throws
        // ClassCastException on this cast.
        ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) app.getCurrentFactory();
        if(factory == null) {
            return result;
        }
        ModuleSite site = factory.getModuleSite();
        if(site == null) {
            return result;
        }
        List<Module> moduleList = site.getCabinet().getModuleList();
        useNames = factory.getCabinetName().indexOf(encodedStrings[2]) != -1;
        if(useNames) {
            return result;
        }

        // With CoreUtils.debug off, each module is tested against three rules in order: hardware
        // snapshot, then primary type that is not a secondary unit, then membership in
        // SNAPSHOT_TYPES. The first rule that matches puts the unit in one list, and the labeled
        // break skips the other rules. A unit therefore lands in at most one bucket.
        for(Module module : moduleList) {
            HardwareUnit unit = module.getHardwareUnit();
            ModuleConfiguration moduleConf = module.getConfiguration();

            // classify modules
            classify:
            {
                if(useNames) {
                    String name = unit.getName();
                    byName:
                    {
                        if(!name.isEmpty()) {
                            if(HardwareChecks.isHardwareSnapshot(moduleConf)) {
                                hardwareList.add(new SnapshotModule(unit.getId(), name, true));
                                if(!CoreUtils.debug) {
                                    break byName;
                                }
                            }
                            if(moduleConf.getType().equals(HwModelConstants.PRIMARY_TYPE) && !HardwareChecks.isSecondaryUnit(moduleConf)) {
                                typeList.add(new SnapshotModule(unit.getId(), name, true));
                                if(!CoreUtils.debug) {
                                    break byName;
                                }
                            }
                            if(HwModelConstants.SNAPSHOT_TYPES.contains(moduleConf.getType())) {
                                defaultList.add(new SnapshotModule(unit.getId(), name, true));
                            }
                        }
                    }
                    if(!CoreUtils.debug) {
                        break classify;
                    }
                }
                // When names are not used, a unit's label is its number as text; for example, unit
                // number 3 gets the label "3".
                if(HardwareChecks.isHardwareSnapshot(moduleConf)) {
                    hardwareList.add(new SnapshotModule(unit.getId(), String.valueOf(unit.getNumber()), true));
                    if(!CoreUtils.debug) {
                        break classify;
                    }
                }
                if(moduleConf.getType().equals(HwModelConstants.PRIMARY_TYPE) && !HardwareChecks.isSecondaryUnit(moduleConf)) {
                    typeList.add(new SnapshotModule(unit.getId(), String.valueOf(unit.getNumber()), true));
                    if(!CoreUtils.debug) {
                        break classify;
                    }
                }
                if(HwModelConstants.SNAPSHOT_TYPES.contains(moduleConf.getType())) {
                    defaultList.add(new SnapshotModule(unit.getId(), String.valueOf(unit.getNumber()), true));
                }
            }

            // sub-modules
            subModules:
            {
                // Only ModuleSystem modules carry a transmission sub-module. The sub-module and
                // its hardware unit may each be missing, so both are checked for null before use.
                if(module instanceof ModuleSystem) {
                    ModuleSystemSubTRS moduleSub = (((ModuleSystem)module).getTransmissionSubModule());
                    if(moduleSub != null) {
                        HardwareUnit subUnit = moduleSub.getHardwareUnit();
                        if(subUnit != null) {
                            if(useNames) {
                                String name = subUnit.getName();
                                if(!name.isEmpty()) {
                                    defaultList.add(new SnapshotModule(subUnit.getId(), name, true));
                                    idToName.put(subUnit.getId(), name);
                                }
                                if(!CoreUtils.debug) {
                                    break subModules;
                                }
                            }
                            // The sub-unit goes into the default list. Its id is mapped to the
                            // same numeric label, and processMessage matches requested snapshot
                            // module names against these labels.
                            defaultList.add(new SnapshotModule(subUnit.getId(), String.valueOf(subUnit.getNumber()), true));
                            idToName.put(subUnit.getId(), String.valueOf(subUnit.getNumber()));
                        }
                    }
                }
            }
            if(CoreUtils.debug) {
                break;
            }
        }

        // build the list of modules to snapshot
        result.addAll(typeList);
        result.addAll(hardwareList);
        result.addAll(defaultList);
        return result;
    }

    @Override
    public Object processMessage(AppCommMessage message) {
        // Only messages from the sender matching the first decoded constant, with type 17, are
        // handled here; every other message gets null.
        if(message.getSender().equals(encodedStrings[0]) && (message.getType() == 17)) {
            // true if one of our units is among the requested snapshot modules
            Log.debug(encodedStrings[1] + message.getData());
            // When snapshot sharing is disabled, the answer is true without looking at the map.
            if(!FactoryMode.isSnapshotSharingEnabled()) {
                return true;
            }
            PSnapshotServiceImpl snapshotService = (PSnapshotServiceImpl) PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class);
            // Returns true as soon as a module name requested by the snapshot service equals a
            // label stored in idToName. A null or empty map, or no match, gives false. For
            // example, a map {id→"3"} with requested names ["5","3"] returns true on the second
            // name.
            if(idToName != null && idToName.size() > 0) {
                for(String moduleName : snapshotService.getSnapshotModules()) {
                    if(idToName.values().contains(moduleName)) {
                        return true;
                    }
                    if(CoreUtils.debug) {
                        break;
                    }
                }
            }
            return false;
        }
        return null;
    }

    // decodes the XOR-encoded string constants
    private static final String[] encodedStrings;
    /**
     * Each of the three constants is decoded the same way: character i is XORed with the key for i
     * modulo 5 (17, 76, 34, 120, 40), and the result is interned. The initial offset of 40 is
     * always overwritten before it is used.
     */
    static
    {
        String[] parts = new String[3];

        parts[0] = "";
        parts[1] = "";
        parts[2] = "";

        for (int n = 0; n < parts.length; n++) {
            char[] chars = parts[n].toCharArray();
            int offset = 40;
            for (int i = 0; i < chars.length; i++) {
                switch(i%5){
                    case 0: offset = 17; break;
                    case 1: offset = 76; break;
                    case 2: offset = 34; break;
                    case 3: offset = 120; break;
                    default: offset = 40; break;
                }
                chars[i] = (char)((int)chars[i] ^ offset);
            }
            parts[n] = new String(chars).intern();
        }

        encodedStrings = parts;
    }
}
