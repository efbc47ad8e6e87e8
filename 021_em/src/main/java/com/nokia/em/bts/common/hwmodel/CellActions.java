package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.ListItem;

import java.util.List;

/**
 * Cell actions.
 *
 */
public interface CellActions {

    /**
     * Adds new antenna model to cell in configuration
     *
     * @param antenna
     */
    void addAntennaModel(AntennaModel antenna);

    /**
     * Removes antenna model from cell in configuration
     *
     * @param antenna
     */
    void removeAntennaModel(AntennaModel antenna);

    /**
     * Checks if antenna existing on BTS may be added to cell in configuration
     *
     * @param antenna
     * @return true if antenna may be added
     */
    boolean isAntennaEnabled(AntennaModel antenna);

    /**
     * Checks if antenna existing on BTS is added to a cell in configuration
     *
     * @param antenna
     * @return true if antenna is added
     */
    boolean isAntennaSelected(AntennaModel antenna);

    /**
     * Sets Rx and Tx usage on antenna connector connected to antenna
     *
     * @param antenna
     * @param usage
     */
    void setAntennaUsage(AntennaModel antenna, RxTxUsageModel.RxTxUsage usage);

    /**
     * Remove Rx and Tx usage on antenna connector connected to antenna
     *
     * @param antenna
     */
    void removeAntennaUsage(AntennaModel antenna);

    /**
     * Checks if setting Rx and Tx usage on antenna connector connected to antenna is enabled
     *
     * @param antenna
     * @return true if Rx and Tx usage can be changed on antenna connector connected to antenna
     */
    boolean isAntennaUsageEnabled(AntennaModel antenna);

    /**
     * Returns Rx and Tx usage of antenna connector connected to antenna
     *
     * @param antenna
     * @return Rx and Tx usage
     */
    RxTxUsageModel.RxTxUsage getAntennaUsage(AntennaModel antenna);

    /**
     * Returns list of Rx and Tx usages that may be set on antenna connector connected to antenna
     *
     * @param antenna
     * @return list of possible Rx and Tx usages
     */
    RxTxUsageModel.RxTxUsage[] getAntennaUsageList(AntennaModel antenna);

    /**
     * Sets power for the cell.
     *
     * @param power  power to set
     */
    void setPower(double power);

    /**
     * Returns power of the cell. See {@link CellPower}.
     *
     * @return cell power
     */
    CellPower getPower();

    /**
     * Returns the power values offered for selection, each wrapped as a list item.
     */
    List<ListItem<Double>> getPowerList();

    /**
     * Set Multi Input Multi Output configuration.
     * @param mimoType
     */
    void setMimoType(String mimoType);

    /**
     * Returns configured Multi Input Multi Output Configuration.
     * @return mimo type
     */
    String getMimoType();

    /**
     * Checks if the operation on CellModel is valid.
     * @return true if valid
     */
    boolean isValid();

}
