package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwModelBase;
import com.nokia.em.bts.common.hwmodel.HwModelBase.ExecutionState;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagement.HwTypeFilter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagement.SwitchState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.MBase;
import com.nokia.em.poseidon.frameworks.model.ModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Test model holding the EAC results of the cabinet HW model.
 */
public class CabinetTestModel extends MBase {

    /** The logger. */
    private Logger logger = Logger.getLogger(getClass());

    /** The port numbers. */
    private List<Integer> portNumbers = new LinkedList<Integer>();

    /** The slot indices. */
    private List<Integer> slotIndices = new LinkedList<Integer>();

    /**
     * Instantiates a new cabinet test model.
     */
    public CabinetTestModel() {
        super();
    }

    /**
     * Gets the cabinet name.
     * 
     * @param index the index
     * 
     * @return the cabinet name
     */
    public static String getCabinetName(int index) {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        CabinetModel model = service.getCabinetModel(CabinetModel.class);

        HwUnit hwUnit = model.getUnitAt(index);
        if (hwUnit == null) {
            return "";
        }
        return hwUnit.getName();
    }

    /**
     * Stores a test item object if it is not stored yet.
     * 
     * @param editable the editable
     */
    public void updateItem(TestItem editable) {
        try {
            if (!containsItem(editable)) {
                addItem(editable);
            }
        } catch (Exception e) {
            logger.fatal(MESSAGES[1], e);
        }
    }

    /**
     * Load items.
     * 
     * @param items the items
     */
    private void loadItems(List<HwModelBase> items) {
        List<TestItem> testItems = new ArrayList<TestItem>();
        for (HwModelBase hwModelBase : items) {
            TestItem ti = new EacResult(hwModelBase);
            ti.setCabinetName(getCabinetName(ti.getCabinetIndex()));
            testItems.add(ti);
        }

        Collections.sort(testItems, TestItem.COMPARATOR);
        for (TestItem testItem : testItems) {
            updateItem(testItem);
        }
    }

    /**
     * Applies the desired switch state to the EAC result.
     * 
     * @param eacResult the eac result
     * @param switchState the switch state
     */
    public void applySwitchState(EacResult eacResult, SwitchState switchState) {
        eacResult.getSwitch().setState(switchState);
    }

    /**
     * Count tests.
     * 
     * @param typeFilter the type filter
     * 
     * @return the number of tested items and the number of faulty items
     */
    public int[] countTests(HwTypeFilter typeFilter) {
        int[] testResultCount = { 0, 0 };

        List<EacResult> items = getItems();
        for (EacResult result : items) {
            if (result.getType() == typeFilter && result.getTestResult() != EacResult.TestResult.NOT_TESTED) {
                testResultCount[0]++;

                if (result.getTestResult() == EacResult.TestResult.FAULTY) {
                    testResultCount[1]++;
                }
            }
        }
        return testResultCount;
    }

    /**
     * Reloads the model from the HW model service.
     */
    public void reload() {
        try {
            BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            CabinetModel cabinetModel = hwModelService.getCabinetModel(CabinetModel.class);

            // Register this model as a listener.
            if (cabinetModel.hasListener(this) == false) {
                cabinetModel.addListener(this);
            }

            List<HwModelBase> items = cabinetModel.getHwItems();

            modelItems.clear();

            if (items != null && !items.isEmpty()) {
                loadItems(items);
                return;
            }
            modelUpdated(this);
        } catch (Exception e) {
            logger.error(MESSAGES[0], e);
        }
    }

    /**
     * Gets the item at index.
     * 
     * @param index the index
     * 
     * @return the item
     */
    public TestItem getItem(int index) {
        return (TestItem) modelItems.get(index);
    }

    /**
     * Retrieves a list of test items (EACResults) from this test model.
     * 
     * @return the items
     */
    @SuppressWarnings("unchecked")
    public List<EacResult> getItems() {
        List<EacResult> items = new ArrayList<EacResult>();
        for (ModelItem modelItem : (List<ModelItem>) (List) modelItems) {
            EacResult eacResult = (EacResult) modelItem;
            items.add(eacResult);
        }
        return items;
    }

    /**
     * Reset all the tests.
     */
    public void resetItems() {
        for (EacResult eacResult : getItems()) {
            eacResult.reset();
        }
        fireModelChanged(this);
    }

    /**
     * Retrieves a list of test items (EACResults) of the given type from this test model.
     *
     * @param typeFilter the type filter
     * 
     * @return the items by type
     */
    public List<EacResult> getItemsByType(HwTypeFilter typeFilter) {
        List<EacResult> items = new ArrayList<EacResult>();

        for (EacResult eacResult : getItems()) {
            if (eacResult.getType() == typeFilter) {
                items.add(eacResult);
            }
        }

        return items;
    }

    /**
     * Gets the configured items of the given type.
     * 
     * @param typeFilter the type filter
     * 
     * @return the configured items
     */
    public List<EacResult> getConfiguredItems(HwTypeFilter typeFilter) {
        List<EacResult> items = new ArrayList<EacResult>();
        for (EacResult eacResult : getItems()) {
            if (eacResult.getType() == typeFilter) {
                HwUnit modelAt = getModelAt(eacResult.getCabinetIndex());
                if (modelAt instanceof CabinetUnit || modelAt instanceof BoardModel) {
                    items.add(eacResult);
                }
            }
        }
        return items;
    }

    /**
     * Checks if there are changed items with the specified type.
     * 
     * @param typeFilter the type filter
     *        If typeFilter is null, then the filtering by type is ignored.
     * 
     * @return true, if successful
     */
    public boolean hasSelected(HwTypeFilter typeFilter) {
        List<EacResult> items = (null == typeFilter) ? getItems() : getItemsByType(typeFilter);
        for (EacResult eacResult : items) {
            if (eacResult.isChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if is there an item in progress with the specified type.
     * 
     * @param typeFilter the type filter
     *        If typeFilter is null, then the filtering by type is ignored.
     * 
     * @return true, if successful
     */
    public boolean hasInProgress(HwTypeFilter typeFilter) {
        List<EacResult> items = (null == typeFilter) ? getItems() : getItemsByType(typeFilter);
        for (EacResult eacResult : items) {
            if (eacResult.getExecutionState() == ExecutionState.IN_PROGRESS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks for OK.
     * 
     * @param typeFilter the type filter
     *        If typeFilter is null, then the filtering by type is ignored.
     * 
     * @return true, if successful
     */
    public boolean hasOk(HwTypeFilter typeFilter) {
        List<EacResult> items = (null == typeFilter) ? getItems() : getItemsByType(typeFilter);
        for (EacResult eacResult : items) {
            if (eacResult.getExecutionState() == ExecutionState.OK) {
                return true;
            }
        }
        return false;
    }

    /**
     * Apply changes.
     * 
     * @param typeFilter the type filter
     *        If typeFilter is null, then the filtering by type is ignored.
     */
    public void applyChanges(HwTypeFilter typeFilter) {
        List<EacResult> items = (null == typeFilter) ? getItems() : getItemsByType(typeFilter);

        for (EacResult result : items) {
            if (result.isChanged()) {
                if (result.getType() == HwTypeFilter.OUTPUT) {
                    applySwitchState(result, result.getSwitchState());
                }
                if (result.getType() == HwTypeFilter.INPUT) {
                    boolean enabled = result.isEnabled();
                    applySwitchState(result, enabled ? SwitchState.ON_ENABLE : SwitchState.OFF_DISABLE);
                }
                result.setChanged(false);
            }
        }
    }

    /**
     * Finds the first item whose test is in-progress.
     * 
     * @return the in test item
     */
    public EacResult findInProgress() {
        for (EacResult eacResult : getItems()) {
            if (eacResult.getExecutionState().equals(ExecutionState.IN_PROGRESS)) {
                return eacResult;
            }
        }
        return null;
    }

    /**
     * Refresh.
     */
    public void refresh() {
        reload();
    }

    /**
     * Gets the port numbers.
     * 
     * @return the port numbers
     */
    public List<Integer> getPortNumbers() {
        return portNumbers;
    }

    /**
     * Gets the slot indices.
     * 
     * @return the slot indices
     */
    public List<Integer> getSlotIndices() {
        return slotIndices;
    }

    /**
     * Gets the model at.
     * 
     * @param cabinetIndexId the cabinet index id
     * 
     * @return the model at
     */
    public HwUnit getModelAt(int cabinetIndexId) {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        CabinetModel model = service.getCabinetModel(CabinetModel.class);
        return model.getUnitAt(cabinetIndexId);
    }

    /**
     * Checks if an output EacResult has the same slot number as selected input.
     * 
     * @param eacResult the EacResult
     * 
     * @return true, if is linked to output
     */
    public boolean isLinkedToOutput(EacResult eacResult) {
        HwUnit hwUnit = getModelAt(eacResult.getCabinetIndex());
        if (hwUnit instanceof CabinetUnit == false) {
            return false;
        }
        int portNumber = eacResult.getId();
        if (getPortNumbers().contains(portNumber)) {
            int slotIndex = getSlotIndices().get(getPortNumbers().indexOf(portNumber));
            for (EacResult item : getItemsByType(HwTypeFilter.OUTPUT)) {
                if (item.getId() == slotIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the user label of the cabinet, or an empty string if there is no cabinet.
     * 
     * @return the label
     */
    public String getCabinetLabel() {
        CabinetModel cabinetModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        if (cabinetModel.getCabinet() != null) {
            return cabinetModel.getCabinet().getUserLabel();
        }
        return "";
    }

    /**
     * Parses the range string to get all port numbers and their corresponding slot numbers.
     * 
     * @param range the range
     */
    public void parseRange(String range) {
        int symbolNumber = 0;
        int startIndex = 0;
        int endIndex = 0;
        if (range.length() > 0) {
            String[] split = range.split("");
            symbolNumber = Integer.parseInt(split[0]);
            startIndex = Integer.parseInt(split[1]);
            endIndex = symbolNumber + startIndex - 1;
        }
        if (symbolNumber == 0 || startIndex == 0 || endIndex == 0) {
            return;
        }

        for (int i = startIndex; i <= endIndex; i++) {
            if (!portNumbers.contains(i)) {
                portNumbers.add(i);
            }
        }

        for (int i = 1; i <= symbolNumber; i++) {
            if (!slotIndices.contains(i)) {
                slotIndices.add(i);
            }
        }
    }

    /** Log messages. */
    private static final String[] MESSAGES;

    // Decodes the encoded log messages.
    static {
        String[] encoded = { "", "" };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 123;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }

}
