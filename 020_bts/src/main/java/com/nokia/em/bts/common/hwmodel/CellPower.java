/*
 * Tracks one cell's chosen transmit power as a dBm string, together with the matching Power entry
 * from each antenna that transmits in the cell. getPowers works out the allowed values. It copies
 * the power list of every TX-used antenna, merges them into a union for a combined super cell or
 * an intersection otherwise, and keeps only the powers the cell allows. updatePower checks the
 * reference against those values and rebuilds the list, and changePowerValue passes user choices
 * into it. The getters read the first list entry and return 0.0, false or an empty string while
 * the list is empty.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class CellPower {

    private List<Power> powerList = new ArrayList<Power>();
    /**
     * Holds text made by String.valueOf(double), so Double.valueOf can parse it back. Null means
     * no power is defined.
     */
    private String powerReference;

    private AbstractCellModel cell;

    public CellPower(AbstractCellModel cell) {
        this.cell = cell;
    }

    public void updatePower() {

        // A missing reference takes the first allowed power. An existing reference that is no
        // longer allowed is replaced by the first allowed one, but only while the cell has used TX
        // antennas: with allowed [40.0, 43.0], a reference of 46.0 becomes 40.0, and with no
        // allowed powers it becomes 0.0.
        if (powerReference == null) {
            powerReference = definePower();
        } else if (isInvalidPowerValue(Double.valueOf(powerReference))
                || (cell.getTxCapableRFs().size() > 1 && !isPowerValueInPowerList())) {
            List<AntennaModel> list = cell.getUsedTxAntennas();
            if (!list.isEmpty()) {
                Power power = getNewPower();
                powerReference = String.valueOf(power != null ? power.getDbm() : 0.0);
            }
        }

        // Each TX-used antenna adds its own Power for the reference. Antennas that do not offer
        // that value are left out.
        powerList.clear();

        for (AntennaModel ant : cell.getAntennas()) {
            if (ant.getTxRxUsageInCell(cell).isTxUsed()) {
                Power power = ant.getPowerByDbmValue(powerReference);
                if (power != null) {
                    powerList.add(power);
                }
            }

        }
        // No antenna offered the value, so the power becomes undefined and the next updatePower
        // picks a new default.
        if (powerList.isEmpty()) {
            powerReference = null;
        }
    }

    private boolean isPowerValueInPowerList() {
        for (Power p : getPowers()) {
            if (GeneralUtils.isEqual(Double.valueOf(powerReference), p.getDbm())) {
                return true;
            }
        }

        return false;
    }

    private Power getNewPower() {

        List<Power> powersList = getPowers();

        if (!powersList.isEmpty()) {

            return powersList.get(0);
        }

        return null;
    }

    private String definePower() {
        List<AntennaModel> myUsedTxAntennas = cell.getUsedTxAntennas();
        if (!myUsedTxAntennas.isEmpty()) {
            Power newPower = getNewPower();
            if (newPower != null) {
                return String.valueOf(newPower.getDbm());
            }


        }
        return null;
    }

    /**
     * A request equal to the current dBm is ignored, except 0.0 on a DAS or MRO cell. With an
     * empty list getDbm reads 0.0, so a 0.0 request would otherwise be dropped. An accepted value
     * may still be replaced by updatePower if it is not allowed.
     */
    public void changePowerValue(double powerValueInDbm) {
        //setting power to zero possible in DAS
        if (!GeneralUtils.isEqual(getDbm(), powerValueInDbm) || powerZeroAllowed(powerValueInDbm)) {
            powerReference = String.valueOf(powerValueInDbm);
            updatePower();
        }

    }

    private boolean powerZeroAllowed(double powerValueInDbm) {
        return GeneralUtils.isEqual(powerValueInDbm, 0.0)
                && cell.isConfigureToDASorMRORadio();
    }

    public double getDbm() {
        return powerList.isEmpty() ? 0.0 : powerList.get(0).getDbm();
    }

    public double getWattDoubleValue() {
        return powerList.isEmpty() ? 0.0 : powerList.get(0).getWattDoubleValue();
    }

    public boolean isMilliWattsInUse() {
        return powerList.isEmpty() ? false : powerList.get(0).isMilliWattsInUse();
    }

    public double getWattValue() {
        return powerList.isEmpty() ? 0.0 : powerList.get(0).getWattValue();
    }

    public String getWattValueString() {
        return powerList.isEmpty() ? "" : powerList.get(0).toString();
    }

    /**
     * Returns null while the power is undefined. Otherwise it pairs the dBm value with the first
     * Power's display text.
     */
    public ListItem<Double> getPowerListItem() {
        if (powerReference != null) {
            return new ListItem<Double>(getDbm(), getWattValueString());
        }
        return null;
    }

    public ListItem<Double> getPowerDbmListItem() {
        if (powerReference != null) {
            return new ListItem<Double>(getDbm(), String.valueOf(getDbm()));
        }
        return null;
    }

    public String getUnitString() {
        return powerList.isEmpty() ? "" : powerList.get(0).getUnitString();
    }

    public boolean isDefined() {
        return powerReference != null;
    }

    /**
     *
     * @return A list containing the allowed powers of the transmitting connections in this cell: all of them
     *         for a combined super cell, otherwise only the ones common to all connections.
     */
    public List<Power> getPowers() {


        List<Power> result = new ArrayList<Power>();

        List<Power> powers = new ArrayList<Power>();

        // Both merge methods return null when no antenna transmits, which leaves the result empty.
        if (cell.isActCombinedSuperCell()) {
            //List containing all powers in connection.
            powers = getAllPowers();
        } else {
            powers = getCommonPowers();
        }

        if (powers != null && !powers.isEmpty()) {
            for (Power p : powers) {
                if (cell.isPowerAllowed(p)) {
                    result.add(p);
                }
            }
        }

        return result;
    }

    /**
     * Returns the minimum power value which is common to all connections.
     */
    public double getMinimumPowerOfCommonPowers() {
        // Stays NaN when no TX-used antenna has power values. For each antenna it takes the last
        // element of the array and keeps the largest of these, so last values 40.0 and 43.0 give
        // 43.0.
        double minimum = Double.NaN;

        for (AntennaModel conn : cell.getAntennas()) {
            if (conn.getTxRxUsageInCell(cell).isTxUsed()) {
                // Expects the first unit of the antenna's TX group to be a TXModel.
                TXModel txModel = (TXModel) conn.getTxGroup().getUnits().get(0);
                double[] powers = txModel.getPowerValues();

                if (powers.length > 0) {
                    if (Double.isNaN(minimum) || Double.compare(powers[powers.length - 1],
                            minimum) > 0) {
                        minimum = powers[powers.length - 1];
                    }

                }
            }
        }

        return minimum;
    }

    /**
     * Method to check if given dBm specified value is available in power list.
     * @param dbm dBm specified power.
     * @return true if given value is invalid, false otherwise
     */
    private boolean isInvalidPowerValue(double dbm) {

        // An empty allowed list makes every value invalid.
        List<Power> powers = getPowers();


        if (powers != null && !powers.isEmpty()) {
            for (Power p : powers) {
                if (GeneralUtils.isEqual(p.getDbm(), dbm)) {
                    return false;
                }
            }
        }
        // if the given value is not found from any of the connections.
        return true;
    }

    /**
     * Keeps only the entries of the first antenna's copy that are also present, by equals, in
     * every other list, in the first antenna's order. For example, [40, 43, 46] and [43, 46, 49]
     * give [43, 46].
     */
    public List<Power> getCommonPowers() {

        List<List<Power>> lists = getAllPowersList();

        if (lists != null && !lists.isEmpty()) {
            List<Power> powers = lists.get(0);

            for (int i = 1; i < lists.size(); i++) {

                powers.retainAll(lists.get(i));

            }

            return powers;
        }

        return null;
    }

    /**
     * Appends to the first copy each entry of a later list that is not already present, so [40,
     * 43] and [43, 46] give [40, 43, 46].
     */
    public List<Power> getAllPowers() {

        List<List<Power>> lists = getAllPowersList();

        if (lists != null && !lists.isEmpty()) {
            List<Power> powers = lists.get(0);

            for (int i = 1; i < lists.size(); i++) {

                lists.get(i).removeAll(powers);
                powers.addAll(lists.get(i));

            }

            return powers;
        }

        return null;
    }

    /**
     * Makes fresh copies, so the retainAll, removeAll and addAll calls above never change the
     * antennas' own lists.
     */
    private List<List<Power>> getAllPowersList() {
        List<List<Power>> lists = new ArrayList<List<Power>>();

        // get allConnections antennas from current cell.
        for (AntennaModel conn : cell.getAntennas()) {
            if (conn.getTxRxUsageInCell(cell).isTxUsed()) {

                List<Power> l = new ArrayList<Power>();

                for (Power p : conn.getPowers()) {
                    l.add(p);
                }

                lists.add(l);
            }
        }

        return lists;

    }

    /**
     * Returns true for an empty list.
     */
    public boolean isPowersValid() {
        for (Power p : powerList) {
            if (!cell.isPowerAllowed(p)) {

                return false;
            }
        }

        return true;
    }
}
