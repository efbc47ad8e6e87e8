/*
 * Builds the module list offered for snapshots from the current site's cabinet, and answers
 * application messages asking whether an existing snapshot already covers a collected module. The
 * constructor registers the instance as a listener with the AppCommProxy service. getModules sorts
 * cabinet modules into rack, cable and other lists and records sub-TRS nodes in namesById.
 * processMessage later reads that map, so when online it can answer true only after getModules has
 * filled it. CoreContext.flag changes both loops: when set, only the first module or the first
 * snapshot name is examined.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides the list of available modules for Snapshot management.
 */
public class SnapshotManagerImpl extends AbstractSnapshotManager implements AppCommListener {

    static private final String[] lookupKeys = {"".intern(), "".intern(), "".intern()};

    /**
     * Maps hardware node IDs to the display names of sub-TRS nodes; it is rebuilt by each
     * getModules call that gets past the offline and read-only check, and it is read by
     * processMessage.
     */
    private Map<String, String> namesById;

    /**
     * Whether the current site's name contains lookupKeys[2]; recomputed on each getModules call.
     */
    private boolean filterByType;

    public SnapshotManagerImpl() {
        super();

        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
    }

    @Override
    public List<SnapshotModule> getModules() {
        // With flag false, each module lands in the first matching group only; with flag true, it
        // may land in several groups, but the loop stops after the first module.
        boolean flag = CoreContext.flag;

        List<SnapshotModule> snapshotModules = new ArrayList<SnapshotModule>();
        List<SnapshotModule> rackSystems = new ArrayList<SnapshotModule>();
        List<SnapshotModule> cableSystems = new ArrayList<SnapshotModule>();
        List<SnapshotModule> otherSystems = new ArrayList<SnapshotModule>();

        // Returns before namesById is replaced, so a map from an earlier call stays in place for
        // processMessage.
        if (FeatureFlags.isOfflineMode() || FeatureFlags.isReadOnlyMode()) {
            return snapshotModules;
        }
        else {
            // A fresh map is made on each pass; the early returns below leave it empty, so
            // processMessage then answers false when online.
            namesById = new HashMap<String, String>();

            BTSApplication application = FeatureFlags.getApplication();
            if (application == null) {
                return snapshotModules;
            }

            ModuleBTSFactoryConnected currentFactory = (ModuleBTSFactoryConnected) application.getCurrentFactory();
            if (currentFactory == null) {
                return snapshotModules;
            }

            ModuleSite site = currentFactory.getSite();
            if (site == null) {
                return snapshotModules;
            }

            List<Module> list = site.getCabinet().getModules();
            // Collection runs only when the site name lacks the key; when it contains the key, the
            // method returns an empty list.
            filterByType = currentFactory.getSiteName().indexOf(lookupKeys[2]) != -1;
            if (!filterByType) {
                Iterator<Module> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Module next = iterator.next();
                    HwNode hwNode = next.getHwNode();
                    ConfigNode moduleTypeNode = next.getConfigNode();

                    // each module goes into the first matching group only
                    moduleEntry:
                    {
                        if (filterByType) {
                            String s = hwNode.getLabel();
                            labelEntry:
                            {
                                if (s.isEmpty() == false) {
                                    if (HwModelUtil.isCable(moduleTypeNode)) {
                                        cableSystems.add(new SnapshotModule(hwNode.getId(), s, true));
                                        if (!flag) {
                                            break labelEntry;
                                        }
                                    }
                                    if (moduleTypeNode.getType().equals(HardwareConstants.RACK_TYPE)
                                            && HwModelUtil.isExcluded(moduleTypeNode) == false) {
                                        rackSystems.add(new SnapshotModule(hwNode.getId(), s, true));
                                        if (!flag) {
                                            break labelEntry;
                                        }
                                    }
                                    if (HardwareConstants.OTHER_TYPES.contains(moduleTypeNode.getType())) {
                                        otherSystems.add(new SnapshotModule(hwNode.getId(), s, true));
                                    }
                                }
                            }
                            if (!flag) {
                                break moduleEntry;
                            }
                        }
                        // The cable check comes first, so with flag false a node that is both a
                        // cable and a non-excluded rack counts as a cable. Names here are the node
                        // index as text, e.g. index 4 gives "4".
                        if (HwModelUtil.isCable(moduleTypeNode)) {
                            cableSystems.add(new SnapshotModule(hwNode.getId(), String.valueOf(hwNode.getIndex()), true));
                            if (!flag) {
                                break moduleEntry;
                            }
                        }
                        // Excluded rack nodes fall through to the other-types check.
                        if (moduleTypeNode.getType().equals(HardwareConstants.RACK_TYPE)
                                && HwModelUtil.isExcluded(moduleTypeNode) == false) {
                            rackSystems.add(new SnapshotModule(hwNode.getId(), String.valueOf(hwNode.getIndex()), true));
                            if (!flag) {
                                break moduleEntry;
                            }
                        }
                        if (HardwareConstants.OTHER_TYPES.contains(moduleTypeNode.getType())) {
                            otherSystems.add(new SnapshotModule(hwNode.getId(), String.valueOf(hwNode.getIndex()), true));
                        }
                    }

                    subTrsEntry:
                    {
                        // Sub-TRS nodes of system modules go to otherSystems whatever group their
                        // module took above, and they are the only entries recorded in namesById.
                        if (next instanceof ModuleSystem) {
                            ModuleSystemSubTRS moduleSystemSubTRS = ((ModuleSystem) next).getSubTRS();
                            if (moduleSystemSubTRS != null) {
                                hwNode = moduleSystemSubTRS.getHwModelNode();
                                if (hwNode != null) {
                                    if (filterByType) {
                                        String s = hwNode.getLabel();
                                        if (s.isEmpty() == false) {
                                            otherSystems.add(new SnapshotModule(hwNode.getId(), s, true));
                                            namesById.put(hwNode.getId(), s);
                                        }
                                        if (!flag) {
                                            break subTrsEntry;
                                        }
                                    }
                                    otherSystems.add(new SnapshotModule(hwNode.getId(), String.valueOf(hwNode.getIndex()), true));
                                    namesById.put(hwNode.getId(), String.valueOf(hwNode.getIndex()));
                                }
                            }
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
                // The concatenation fixes the output order: all racks, then cables, then other
                // systems. Example: cabinet [cable A, rack B] with flag false yields [B, A].
                snapshotModules.addAll(rackSystems);
                snapshotModules.addAll(cableSystems);
                snapshotModules.addAll(otherSystems);
            }
        }
        return snapshotModules;
    }

    /**
     * Answers whether a snapshot already holds one of the collected modules; null for other messages.
     */
    @Override
    public Object processMessage(AppCommMessage snapshot) {
        boolean flag = CoreContext.flag;
        boolean result;

        // Only messages with topic lookupKeys[0] and type 17 are handled; all others fall through
        // to the null return.
        if (snapshot.getTopic().equals(lookupKeys[0]) && snapshot.getType() == 17) {
            log.debug(lookupKeys[1] + snapshot.getData());
            // When not online, the answer is true without consulting the snapshot service.
            if (FeatureFlags.isOnline() == false) {
                result = true;
            }
            else {
                PSnapshotServiceImpl ps = (PSnapshotServiceImpl) PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class);
                result = false;
                // An empty or never-built namesById leaves the answer false.
                if (namesById != null && namesById.size() > 0) {
                    Iterator<String> iterator = ps.getSnapshotModules().iterator();
                    while (iterator.hasNext()) {
                        String name = iterator.next();
                        // Snapshot module names are matched against the recorded names, not the
                        // node IDs. Example: namesById {n7 -> "3"} with snapshot modules ["1",
                        // "3"] gives true at "3" when flag is false; with flag true only "1" is
                        // checked, so the answer is false.
                        if (namesById.values().contains(name)) {
                            result = true;
                            break;
                        }
                        if (flag) {
                            break;
                        }
                    }
                }
            }
            return result;
        }
        return null;
    }
}
