/*
 * Rewrites a RAML configuration tree from an older module layout into a newer one, working mostly
 * on the first BTSSC object and on child objects of the given root. The prefix map filled by the
 * constructor is shared by check and convert: a module name such as "FSM1" is split into an old
 * prefix and a one-character id, and the prefix picks the new class. convert does its steps in a
 * fixed sequence. First it moves external alarm and control items into per-module objects and
 * records module locations. Then it adds primary connections to units and renames antenna, cell
 * and antenna-interface references.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * hard coded Converter class
 */
public class HardCodedConverter implements Converter {
    /**
     * Old module prefixes, each mapped by the constructor to the matching new class name below.
     */
    private static final String OLD_PREFIX_SYSTEM_MODULE = "FSM";
    private static final String OLD_PREFIX_RADIO_MODULE = "FR";

    private static final String NEW_PREFIX_SYSTEM_MODULE = "SMOD";
    private static final String NEW_PREFIX_RADIO_MODULE = "RMOD";

    /**
     * Keyed by old prefix with the new class name as value; only prefixes present here are
     * converted.
     */
    private Map<String, String> convertMaps = new HashMap<String, String>();

    /**
     * Supplies the class name stored under the key LCEL_Name, used for the objects that receive
     * converted cell antenna lists.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    public HardCodedConverter() {
        convertMaps.put(OLD_PREFIX_SYSTEM_MODULE, NEW_PREFIX_SYSTEM_MODULE);
        convertMaps.put(OLD_PREFIX_RADIO_MODULE, NEW_PREFIX_RADIO_MODULE);
    }

    /**
     * Splits the module value at its last character, so "FR2" gives type "FR" and id "2", which
     * maps to an RMOD object named "RMOD-2". That object is found or created under rootMO, copying
     * the root's operation, version and CM data. The item is then copied into it by moveItem.
     * Values whose prefix is not in the map, such as "FR12" giving "FR1", leave the item unmoved.
     */
    private void check(RAMLManagedObject rootMO, RAMLItem item, String checkedListName) {
        String text = item.getParameter("module").getValue();
        if (text != null) {
            if (convertMaps.containsKey(text.substring(0, text.length() - 1))) {
                String type = text.substring(0, text.length() - 1);
                String moID = text.substring(text.length() - 1);
                String newType = convertMaps.get(type);
                RAMLManagedObject newMO = rootMO.getMOByClassAndId(newType, moID);
                if (newMO == null) {
                    newMO = new RAMLManagedObject(newType,
                            newType + "-" + moID, rootMO.getOperation(), rootMO.getVersion(), rootMO.getCMData());
                    rootMO.addChild(newMO);
                }
                moveItem(item, newMO, checkedListName);
            }
        }
    }

    /**
     * Intentionally empty; changed entities are not used by this converter.
     */
    public void update(Map<Integer, ChangedEntity> changedEntities) {
    }

    public void convert(RAMLManagedObject mo) {
        // Only the first BTSSC object is converted; every list below is read from it.
        RAMLManagedObject btssc = mo.getMOByClass("BTSSC").get(0);
        RAMLItemList extALList = (RAMLItemList) btssc.getList("extAlList");
        if (extALList != null) {
            List<RAMLItem> ramlItems = extALList.getItems();
            Iterator<RAMLItem> i = ramlItems.iterator();
            // Every item is removed after check, whether or not it was moved. Removal goes through
            // the iterator so the loop can continue, and the whole list is removed from BTSSC once
            // its last item is gone.
            while (i.hasNext()) {
                RAMLItem item = i.next();
                check(mo, item, "extAlList");
                i.remove();
                if (ramlItems.isEmpty()) {
                    btssc.removeList(extALList.getName());
                }
            }
        }
        // Same handling as the alarm list, applied to external control items.
        RAMLItemList extCtrlList = (RAMLItemList) btssc.getList("extCtrlList");
        if (extCtrlList != null) {
            List<RAMLItem> ramlItems = extCtrlList.getItems();
            Iterator<RAMLItem> i = ramlItems.iterator();
            while (i.hasNext()) {
                RAMLItem item = i.next();
                check(mo, item, "extCtrlList");
                i.remove();
                if (ramlItems.isEmpty()) {
                    btssc.removeList(extCtrlList.getName());
                }
            }
        }

        // Module entries are not moved; each only makes sure its module object exists and hands
        // over its location, then is removed like the lists above.
        RAMLItemList moduleList = (RAMLItemList) btssc.getList("moduleList");
        if (moduleList != null) {
            List<RAMLItem> ramlItems = moduleList.getItems();
            Iterator<RAMLItem> i = ramlItems.iterator();
            while (i.hasNext()) {
                RAMLItem item = i.next();
                String text = item.getParameter("mod").getValue();
                if (text != null) {
                    if (convertMaps.containsKey(text.substring(0, text.length() - 1))) {
                        String type = text.substring(0, text.length() - 1);
                        String moID = text.substring(text.length() - 1);
                        String newType = convertMaps.get(type);
                        RAMLManagedObject newMO = mo.getMOByClassAndId(newType, moID);
                        if (newMO == null) {
                            newMO = new RAMLManagedObject(newType,
                                    newType + "-" + moID, mo.getOperation(), mo.getVersion(), mo.getCMData());
                            mo.addChild(newMO);
                        }
                        // The existing parameter is renamed to moduleLocation and set on the
                        // module object, so "FSM1" with a modLocation gives SMOD-1 a
                        // moduleLocation.
                        RAMLParameter modLocation = item.getParameter("modLocation");
                        if (modLocation != null) {
                            modLocation.setName("moduleLocation");
                            newMO.setParameter(modLocation);
                        }
                    }
                }
                i.remove();
                if (ramlItems.isEmpty()) {
                    btssc.removeList(moduleList.getName());
                }
            }
        }


        //unitList
        RAMLItemList unitList = (RAMLItemList) btssc.getList("unitList");
        // Unit entries stay in the list and only gain a parameter.
        if (unitList != null) {
            List<RAMLItem> ramlItems = unitList.getItems();
            Iterator<RAMLItem> i = ramlItems.iterator();
            while (i.hasNext()) {
                RAMLItem item = i.next();
                // An FR unit numbered 3 gets primaryConnection "SMOD1-IF3" and its unitNumber
                // becomes "1"; an FSM unit gets primaryConnection "None".
                if ((item.getParameter("unitName").getValue()).equals("FR") && item.getParameter("unitNumber").getValue() != null) {
                    RAMLParameter pc = new RAMLParameter("primaryConnection", "SMOD1-IF" + item.getParameter("unitNumber").getValue());
                    item.addParameter(pc);
                    item.getParameter("unitNumber").setValue("1");
                }else if ((item.getParameter("unitName").getValue()).equals("FSM")) {
                    RAMLParameter pc = new RAMLParameter("primaryConnection", "None");
                    item.addParameter(pc);
                }

            }
        }

        //reset the attribute of ANTl
        List<RAMLManagedObject> ants = mo.getChildMOsByClass("ANTL");
        // Keeps only the last character of frId as the new rModId, so "FR2" becomes rModId "2".
        for(RAMLManagedObject ant : ants) {
            RAMLParameter frId = ant.getParameter("frId");
            if (frId != null && frId.getValue() != null) {
                String newID = frId.getValue().substring(frId.getValue().length() - 1);
                ant.removeParameter("frId");
                ant.setParameter(new RAMLParameter("rModId", newID));
            }
        }

        //lcell convert,move the antlIdLIst to anther MO
        List<RAMLManagedObject> cells = mo.getChildMOsByClass("LCEL");
        // The target object has the class named by LCEL_Name and the same id as the cell. It is
        // created under BTSSC only when the cell has an antlIdList, so cells without one are left
        // unchanged.
        for(RAMLManagedObject cell : cells) {
            RAMLParameterList antIdList = (RAMLParameterList) cell.getList("antlIdList");
            RAMLManagedObject newMO = mo.getMOByClassAndId(myRB.getString("LCEL_Name"), cell.getId());
            //if the antIdList exists
            if (antIdList != null) {
                List<RAMLParameter> paras = antIdList.getParameters();
                Iterator<RAMLParameter> i = paras.iterator();
                //the mo not exists
                if (newMO == null) {
                    newMO = new RAMLManagedObject(myRB.getString("LCEL_Name"),
                            myRB.getString("LCEL_Name") + "-" + cell.getId(), mo.getOperation(), mo.getVersion(), mo.getCMData());
                    btssc.addChild(newMO);
                }

                //添加resourceList到新的MO中
                RAMLItemList resourceList = (RAMLItemList) newMO.getList("resourceList");
                if (resourceList == null) {
                    resourceList = new RAMLItemList();
                    resourceList.setName("resourceList");
                }
                newMO.addList((RAMLList) resourceList);
                //处理antlIdList
                while (i.hasNext()) {
                    RAMLParameter p = i.next();
                    if (p.getValue() != null) {
                        RAMLItem item = new RAMLItem();
                        RAMLParameter newParameter = new RAMLParameter((String)null);
                        newParameter.setName("antlId");
                        newParameter.setValue(p.getValue());
                        item.addParameter(newParameter);
                        resourceList.add(item);
                    }
                }
                // The source list is dropped only after all its ids have been copied.
                cell.removeList("antlIdList");
            }
        }

        // The FR prefix check comes first, then replace changes every "FR" in the value, so "FR1"
        // becomes "RMOD1".
        List<RAMLManagedObject> mhas = mo.getChildMOsByClass("MHA");
        for(RAMLManagedObject mha : mhas) {
            RAMLParameter sai = mha.getParameter("scannedAntennaInterface");
            if (sai.getValue() != null && sai.getValue().startsWith("FR")) {
                String newValue = sai.getValue().replace("FR", "RMOD");
                sai.setValue(newValue);
            }
        }
        // RET objects get the same antenna-interface renaming as MHA objects.
        List<RAMLManagedObject> rets = mo.getChildMOsByClass("RET");
        for(RAMLManagedObject ret : rets) {
            RAMLParameter sai = ret.getParameter("scannedAntennaInterface");
            if (sai.getValue() != null && sai.getValue().startsWith("FR")) {
                String newValue = sai.getValue().replace("FR", "RMOD");
                sai.setValue(newValue);
            }
        }
    }

    /**
     * Appends one new item to the named list on newMO, reusing that list if it exists or creating
     * it otherwise. Every parameter except module is added to the new item and pointed at newMO.
     * The list is added to newMO last, after it has been filled.
     */
    private void moveItem(RAMLItem item, RAMLManagedObject newMO, String listName) {
        RAMLItemList newList = (RAMLItemList) newMO.getList(listName);
        //如果没有，创建
        if (newList == null) {
            newList = new RAMLItemList();
            newList.setName(listName);
        }
        RAMLItem newItem = new RAMLItem();
        newList.add(newItem);
        for (RAMLParameter para : item.getParameters()) {
            if (!"module".equals(para.getName())) {
                newItem.addParameter(para);
                para.setRAMLManagedObject(newMO);
            }
        }
        newMO.addList((RAMLList) newList);
    }
}
