/*
 * Wraps one FPF model, which may be null, and parses its semicolon-separated strings for power
 * control: PDU interface names, "name,value" voltage entries and "name,state" power-out entries.
 * Interface names and voltages are cached and refreshed through initPowerLineInterfaces and
 * updateVoltages, while power states are read from the model on each call. The power-out list seen
 * at construction is kept as a baseline for change detection. Open dialogs are tracked through the
 * dialog-state callbacks, and equality uses only the system module id.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.dialog.DialogStateEvent;
import com.nokia.em.bts.common.dialog.IOptionDialogStateListener;
import com.nokia.em.bts.common.hwmodel.FPFModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class PowerLineFPFModule implements IOptionDialogStateListener {
    public final FPFModel myFpfModel;

    private List<String> myPowerLineInterfaces = new ArrayList<>();

    private List<JDialog> myDialogs = new ArrayList<>();

    /**
     * getChangedInterfaces compares against this when an event carries no old value. It is ""
     * rather than null when there is no FPF model.
     */
    private String originalInterfaceState;

    private Map<String, String> myVoltagesMap = new HashMap<>();

    private Logger myLogger;

    public PowerLineFPFModule(FPFModel fpfModel) {
        // logger is needed by initVoltages when a voltage value cannot be parsed
        myLogger = Logger.getLogger(getClass());
        this.myFpfModel = fpfModel;
        originalInterfaceState = getPowerOutInterfaceState();
        if (myFpfModel != null) {
            myVoltagesMap = initVoltages();
        }
        initPowerLineInterfaces();
    }

    /**
     * Takes the first ";" entry whose name field matches and maps its lowercased second field
     * through PowerLineState.valueOfState; "A1,ON;A2,OFF" with "A2" looks up "off". A matching
     * entry must contain a comma, since field 1 is read. No match gives NotReceived.
     */
    private BiFunction<String, String, PowerLineState> parsePowerLineStateFunction
            = (powerOutInterfaceList, interfaceName) -> {
        String[] interfaceStateArray = powerOutInterfaceList.split(";");
        for (String state : interfaceStateArray) {
            String[] stateArray = state.split(",", -1);
            if (interfaceName.equals(stateArray[0])) {
                return PowerLineState.valueOfState(stateArray[1].toLowerCase());
            }
        }

        return PowerLineState.NotReceived;
    };

    public String getSystemModuleName() {
        // A single space keeps the name non-empty for the last-character sort in
        // PowerLineControlModel.
        return myFpfModel == null ? " " : myFpfModel.getParentInstanceName();
    }

    public String getPDUType() {
        return myFpfModel == null ? "" : myFpfModel.getPowerPDUType();
    }

    public String getFPFUnitName() {
        return myFpfModel != null ? myFpfModel.getPowerControlUnitName() : "";
    }

    public String getFPFOutputMeasurementSupported() {
        return myFpfModel != null ? myFpfModel.getOutputMeasurementSupported() : "";
    }

    public Map<String, String> getVoltages() {
        return myVoltagesMap;
    }

    /**
     * Null and the "Coreasset_Unknown" marker give an empty map. An entry with exactly two fields
     * gets a formatted value, and any other entry gets "" under its first field: "A1,1200" maps A1
     * to "12V", while "A1," and "A1" both map A1 to "".
     */
    private Map<String, String> initVoltages() {
        Map<String, String> voltagesMap = new HashMap<>();
        String voltageOutList = myFpfModel == null ? null : myFpfModel.getVoltageOutList();
        if (voltageOutList != null && !"Coreasset_Unknown".equals(voltageOutList)) {
            String[] voltageOutListStrings = voltageOutList.split(";");
            for (int i = 0; i < voltageOutListStrings.length; i++) {
                String[] voltageStrings = voltageOutListStrings[i].split(",", -1);
                String value = "";
                if (voltageStrings.length == 2) {
                    value = voltageStrings[1].isEmpty() ? "" : getVoltageValue(voltageOutListStrings[i]);
                }
                String key = voltageStrings[0];
                voltagesMap.put(key, value);
            }
        }
        return voltagesMap;
    }

    public void updateVoltages() {
        this.myVoltagesMap = initVoltages();
    }

    /**
     * Parses everything after the first comma and divides by 100: "4850" gives "48.5V". Only a
     * parse failure reaches the catch, and then the result is "".
     */
    private String getVoltageValue(String voltageOutListString) {
        try {
            return new BigDecimal(voltageOutListString.substring(voltageOutListString.indexOf(",") + 1))
                    .divide(new BigDecimal(100)) + "V";
        } catch (Exception e) {
            myLogger.debug("Get voltage value encountered an exception:", e);
        }
        return "";
    }

    /**
     * Retries the parse while the list is empty, so interfaces that appear after construction are
     * picked up. It returns the internal list, not a copy.
     */
    public List<String> getPowerLineInterfaces() {
        if (myPowerLineInterfaces.isEmpty()) {
            initPowerLineInterfaces();
        }
        return myPowerLineInterfaces;
    }

    /**
     * Any failed check gives NotReceived. The membership test reads the cached list directly, so
     * it does not trigger the lazy reload in getPowerLineInterfaces.
     */
    public PowerLineState getPowerLineInterfaceState(String interfaceName) {
        if (null != interfaceName && !interfaceName.isEmpty()
                && myFpfModel != null && myFpfModel.isSupportsPowerControl()
                && myPowerLineInterfaces.contains(interfaceName)) {
            String powerOutInterfacesStateString = getPowerOutInterfaceState();
            if (powerOutInterfacesStateString != null) {
                return parsePowerLineStateFunction.apply(powerOutInterfacesStateString, interfaceName);
            }
            return PowerLineState.NotReceived;
        }
        return PowerLineState.NotReceived;
    }

    public String getPowerLineInterfaceName(String interfaceName) {
        String voltage = myVoltagesMap.get(interfaceName);
        if (voltage != null && !voltage.isEmpty()) {
            return interfaceName + ": " + voltage;
        }

        return interfaceName;
    }

    /**
     * Reports interfaces whose old entry is missing from the current list, comparing whole
     * "name,state" strings: old "A1,On;A2,Off" against current "A1,On;A2,On" leaves "A2,Off",
     * giving ["A2"]. A null current list reports every old entry. With no old value and no
     * baseline, all interfaces are returned.
     */
    public List<String> getChangedInterfaces(String oldPwrOutIfsList) {
        String oldStates = oldPwrOutIfsList == null ? originalInterfaceState : oldPwrOutIfsList;
        if (oldStates != null) {
            String powerOutInterfacesStateString = getPowerOutInterfaceState();
            String[] interFacesAndStateStrings = splitEntries(powerOutInterfacesStateString);
            String[] oldInterFacesAndStateStrings = oldStates.split(";");
            List<String> checkedList = new ArrayList<>(Arrays.asList(oldInterFacesAndStateStrings));
            checkedList.removeAll(Arrays.asList(interFacesAndStateStrings));

            return checkedList.stream().flatMap(interfaceName -> Stream.of(interfaceName.split(",")[0])).collect(Collectors.toList());
        }
        return getPowerLineInterfaces();
    }

    /**
     * Splits a ";"-separated list into its entries; a null list has none.
     */
    private static String[] splitEntries(String list) {
        return list == null ? new String[0] : list.split(";");
    }

    private String getPowerOutInterfaceState() {
        return myFpfModel != null ? myFpfModel.getPowerOutInterfaceList() : "";
    }

    /**
     * Keeps entries present in the new list but not in the old one: old "A1,1200;A2,2400" and new
     * "A1,1200;A2,2450" give ["A2"]. A null old list reports every new entry.
     */
    public List<String> getChangedVoltageInterface(String oldVoltageOutList) {
        String newVoltageOutListString = myFpfModel == null ? "" : myFpfModel.getVoltageOutList();
        String[] newVoltageStrings = splitEntries(newVoltageOutListString);
        String[] oldVoltageStrings = splitEntries(oldVoltageOutList);
        List<String> checkedList = new ArrayList<>(Arrays.asList(newVoltageStrings));
        checkedList.removeAll(Arrays.asList(oldVoltageStrings));

        return checkedList.stream().flatMap(interfaceName -> Stream.of(interfaceName.split(",")[0]))
                .collect(Collectors.toList());
    }

    public int getInterfaceCount() {
        return myPowerLineInterfaces.size();
    }

    /**
     * -1 when there is no FPF model, so all such modules compare equal.
     */
    public int getSystemModuleId() {
        return myFpfModel == null ? -1 : myFpfModel.getParentId();
    }

    public boolean isAvailable() {
        return myFpfModel != null && myFpfModel.exists() && myFpfModel.isSupportsPowerControl();
    }

    public boolean isFPFModelNull() {
        return myFpfModel == null;
    }

    public List<JDialog> getDialogs() {
        return myDialogs;
    }

    public void setDialogs(List<JDialog> dialogs) {
        myDialogs = dialogs;
    }

    /**
     * Hides each tracked dialog; entries leave the list only through dialogClosed.
     */
    public void clear() {
        for (JDialog dialog : myDialogs) {
            dialog.setVisible(false);
        }
    }

    @Override
    public void dialogClosed(Object sender, DialogStateEvent evtArgs) {
        // Removes every entry equal to the closed dialog, so duplicates from repeated dialogOpened
        // calls go too.
        final JDialog evtDialog = evtArgs.getDialog();
        Iterator<JDialog> iter = myDialogs.iterator();
        while (iter.hasNext()) {
            JDialog d = iter.next();
            if (d.equals(evtDialog)) {
                iter.remove();
            }
        }
    }

    @Override
    public void dialogOpened(Object sender, DialogStateEvent evtArgs) {
        myDialogs.add(evtArgs.getDialog());
    }

    private void initPowerLineInterfaces() {
        myPowerLineInterfaces.clear();
        // "".split(";") yields one empty string, so an empty PDU interface list gives a single
        // empty name. Null leaves the list empty.
        String powerOutInterface = myFpfModel == null ? null : myFpfModel.getPowerPDUInterfaces();
        if (powerOutInterface != null) {
            String[] interfacesStrings = powerOutInterface.split(";");
            Collections.addAll(myPowerLineInterfaces, interfacesStrings);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof PowerLineFPFModule) {
            PowerLineFPFModule powerLineFPFModule = (PowerLineFPFModule)object;
            return this.getSystemModuleId() == powerLineFPFModule.getSystemModuleId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.getSystemModuleId());
    }
}
