package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwRecord;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagement;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ItemListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class CabinetTestModel extends ItemListModel {

    private Logger             logger  = Logger.getLogger(this.getClass());

    private List<Integer>      slots   = new LinkedList<Integer>();
    private List<Integer>      indexes = new LinkedList<Integer>();

    private static final String[] messages;

    public CabinetTestModel() {
    }

    /**
     * Gets the name of the unit in the given slot.
     * 
     * @param slot slot
     * @return unit name, or an empty string if there is no unit
     */
    public static String getUnitName(int slot) {
        BTSHwModelService s = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        CabinetType cabinetModel = s.getCabinetModel(CabinetType.class);
        HardwareUnit2 hwUnit = cabinetModel.getUnit(slot);
        if (hwUnit == null) {
            return "";
        }
        return hwUnit.getName();
    }

    /**
     * Adds the given item unless the model already contains it.
     * 
     * @param item item
     */
    public void updateItem(TestItemBase item) {
        try {
            if (!containsItem(item)) {
                addItem(item);
            }
        }
        catch (Exception e) {
            logger.fatal(messages[0], e);
        }
    }

    /**
     * Load all items.
     * 
     * @param l hardware records
     */
    private void loadItems(List<HwRecord> l) {
        boolean stop = TestItemBase.STOP;
        java.util.List<TestItemBase> n = new ArrayList<TestItemBase>();
        for (HwRecord r : l) {
            TestItemBase it = new TestItem(r);
            it.setUnitName(getUnitName(it.getUnitId()));
            n.add(it);
            if (stop)
                break;
        }
        Collections.sort(n, TestItemBase.ORDER);
        for (TestItemBase i : n) {
            updateItem(i);
            if (stop)
                break;
        }
    }

    /**
     * @param i item
     * @param action action to apply
     */
    public void applyAction(TestItem i, HwManagement.Action action) {
        i.getController().apply(action);
    }

    /**
     * @param po port type
     * @return [0] = tested, [1] = faulty
     */
    public int[] countTestResults(HwManagement.Port po) {
        boolean stop = TestItemBase.STOP;
        int ba[] = { 0, 0 };
        for (TestItem it : getItems()) {
            if (it.getPortType() == po) {
                if (it.getResult() != TestItem.Result.NOT_TESTED)
                    ba[0]++;
                if (it.getResult() == TestItem.Result.FAULTY)
                    ba[1]++;
            }
            if (stop)
                break;
        }
        return ba;
    }

    /**
     * Reloads model.
     */
    public void reload() {
        try {
            BTSHwModelService s = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            CabinetType e = s.getCabinetModel(CabinetType.class);
            try {
                if (!e.containsListener(this)) {
                    e.addListener(this);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            List<HwRecord> l = e.getHwRecords();
            try {
                modelItems.clear();
                if (l != null && !l.isEmpty()) {
                    loadItems(l);
                    if (!TestItemBase.STOP)
                        return;
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                modelUpdated(this);
            }
            catch (Exception ex) {
                throw ex;
            }
        }
        catch (Exception e) {
            logger.error(messages[1], e);
        }
    }

    /**
     * Gets the item at the given index.
     * 
     * @param i index
     * @return item
     */
    public TestItemBase getItem(int i) {
        return (TestItemBase) modelItems.get(i);
    }

    /**
     * Gets all items.
     * 
     * @return items
     */
    public List<TestItem> getItems() {
        boolean stop = TestItemBase.STOP;
        java.util.List<TestItem> il = new ArrayList<TestItem>();
        for (Object i1 : modelItems) {
            il.add((TestItem) i1);
            if (stop)
                break;
        }
        return il;
    }

    /**
     * Resets all items.
     */
    public void resetAll() {
        boolean stop = TestItemBase.STOP;
        for (TestItem it : getItems()) {
            it.reset();
            if (stop)
                break;
        }
        fireModelChanged(this);
    }

    /**
     * Gets items of given type.
     * 
     * @param po port type
     * @return items
     */
    public List<TestItem> getItemsOfType(HwManagement.Port po) {
        boolean stop = TestItemBase.STOP;
        java.util.List<TestItem> il = new ArrayList<TestItem>();
        for (TestItem it : getItems()) {
            if (it.getPortType() == po)
                il.add(it);
            if (stop)
                break;
        }
        return il;
    }

    /**
     * Gets all items for cards of given type.
     * 
     * @param po port type
     * @return items
     */
    public List<TestItem> getCardItems(HwManagement.Port po) {
        boolean stop = TestItemBase.STOP;
        java.util.List<TestItem> il = new ArrayList<TestItem>();
        for (TestItem it : getItems()) {
            if (it.getPortType() == po) {

                HardwareUnit2 u = getModel(it.getUnitId());
                if (u instanceof BoardModel || u instanceof HwUnit2) {
                    il.add(it);
                }
            }
            if (stop)
                break;
        }
        return il;
    }

    /**
     * Checks if some item has fault.
     * 
     * @param po port type (<code>INPUT</code>, <code>OUTPUT</code>), or <code>null</code> for all items
     * @return <code>true</code> if at least one item is in fault state
     */
    public boolean hasFault(HwManagement.Port po) {
        boolean stop = TestItemBase.STOP;
        for (TestItem it : (po == null ? getItems() : getItemsOfType(po))) {
            if (it.isFaulty())
                return true;
            if (stop)
                break;
        }
        return false;
    }

    /**
     * Checks if some item is in progress.
     * 
     * @param po port type (<code>INPUT</code>, <code>OUTPUT</code>), or <code>null</code> for all items
     * @return <code>true</code> if at least one item is in progress
     */
    public boolean hasInProgress(HwManagement.Port po) {
        boolean stop = TestItemBase.STOP;
        for (TestItem it : (po == null ? getItems() : getItemsOfType(po))) {
            if (it.getStatus() == HwRecord.Status.IN_PROGRESS)
                return true;
            if (stop)
                break;
        }
        return false;
    }

    /**
     * Checks if some item is in OK state.
     * 
     * @param po port type (<code>INPUT</code>, <code>OUTPUT</code>), or <code>null</code> for all items
     * @return <code>true</code> if at least one item is OK
     */
    public boolean hasOk(HwManagement.Port po) {
        boolean stop = TestItemBase.STOP;
        for (TestItem it : (po == null ? getItems() : getItemsOfType(po))) {
            if (it.getStatus() == HwRecord.Status.OK)
                return true;
            if (stop)
                break;
        }
        return false;
    }

    /**
     * Apply defaults.
     * 
     * @param po port type (<code>INPUT</code>, <code>OUTPUT</code>), or <code>null</code> for all items
     */
    public void applyDefaults(HwManagement.Port po) {
        boolean stop = TestItemBase.STOP;
        for (TestItem it : (po == null ? getItems() : getItemsOfType(po))) {
            if (it.isFaulty()) {
                if (it.getPortType() == HwManagement.Port.OUTPUT) {
                    applyAction(it, it.getAction());
                    if (!stop)
                        continue;
                }
                if (it.getPortType() == HwManagement.Port.INPUT) {
                    applyAction(it, it.isEnabled() ? HwManagement.Action.ON_ENABLE : HwManagement.Action.OFF_DISABLE);
                }
            }
            if (stop)
                break;
        }
    }

    /**
     * Finds the first item in progress.
     * 
     * @return item in progress, or <code>null</code> if there is none
     */
    public TestItem findInProgress() {
        boolean stop = TestItemBase.STOP;
        for (TestItem it : getItems()) {
            if (it.getStatus().equals(HwRecord.Status.IN_PROGRESS)) {
                return it;
            }
            if (stop)
                break;
        }
        return null;
    }

    /**
     * Refreshes model.
     */
    public void refresh() {
        reload();
    }

    public List<Integer> getSlots() {
        return slots;
    }

    public List<Integer> getIndexes() {
        return indexes;
    }

    /**
     * Gets the hardware unit with the given id from the cabinet model.
     * 
     * @param id unit id
     * @return hardware unit
     */
    public HardwareUnit2 getModel(int id) {
        BTSHwModelService s = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        CabinetType e = s.getCabinetModel(CabinetType.class);
        return e.getUnit(id);
    }

    /**
     * Checks whether a board item has a matching output item.
     * 
     * @param item item
     * @return <code>true</code> if a linked output item exists
     */
    public boolean isLinked(TestItem item) {
        boolean stop = TestItemBase.STOP;
        HardwareUnit2 node = getModel(item.getUnitId());
        if (node instanceof BoardModel) {
            int t = item.getPosition();
            if (getSlots().contains(t)) {
                int index = getIndexes().get(getSlots().indexOf(t));
                for (TestItem ot : getItemsOfType(HwManagement.Port.OUTPUT)) {
                    if (ot.getPosition() == index) {
                        return true;
                    }
                    if (stop)
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Gets the cabinet label.
     * 
     * @return label, or an empty string
     */
    public String getCabinetLabel() {
        BTSHwModelService s = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        CabinetType cm = s.getCabinetModel(CabinetType.class);
        if (cm.getCabinetInfo() != null) {
            return cm.getCabinetInfo().getLabel();
        }
        return "";
    }

    /**
     * Parses a slot range (slot count followed by start index) and records the slots and indexes.
     * 
     * @param sr slot range
     */
    public void parseSlotRange(String sr) {
        boolean stop = TestItemBase.STOP;
        int slotCount = 0;
        int startIndex = 0;
        int endIndex = 0;
        if (sr.length() > 0) {
            String[] ca = sr.split("");
            slotCount = Integer.parseInt(ca[0]);
            startIndex = Integer.parseInt(ca[1]);
            endIndex = startIndex + slotCount - 1;
        }
        if (slotCount != 0 && startIndex != 0 && endIndex != 0) {
            for (int i = startIndex; i <= endIndex; i++) {
                if (!slots.contains(i))
                    slots.add(i);
                if (stop)
                    break;
            }
            for (int i = 1; i <= slotCount; i++) {
                if (!indexes.contains(i))
                    indexes.add(i);
                if (stop)
                    break;
            }
        }
    }

    static {
        String[] ss = new String[2];
        String[] encoded = { "", "" };
        for (int s = 0; s < encoded.length; s++) {
            char[] ac = encoded[s].toCharArray();
            int p = 0;
            do {
                int key;
                switch (p % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 118;
                    break;
                }
                ac[p] = (char) (ac[p] ^ key);
                p++;
            } while (p < ac.length);
            ss[s] = new String(ac).intern();
        }
        messages = ss;
    }

}
