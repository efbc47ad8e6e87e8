/*
 * Holds the display values, the current selection and the cached beam, direction and weight data
 * for one antenna unit backed by a RAEModel. The selection (frequency, vertical and horizontal
 * beam, downtilt, azimuth, group) lives in a RaeSelectedData, and each cache is keyed by the part
 * of that selection it depends on. So the selection must be set before data is stored or read, and
 * changing it makes other cache entries visible without discarding any. refreshProperties copies
 * name, devices text, state and selectability from the model. Instances sort by their model and
 * are equal by unit id, which is how RaeUnitsTableModel orders its rows.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEPortData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEWeightData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RaeUnitData implements Comparable<RaeUnitData> {

    private final RAEModel myRaeModel;
    private String myUnitName;
    private String myAntennasAndLocalCells;
    private String myState;
    private RaeDetailsData myRaeDetailsData;
    /**
     * Keyed by frequency in insertion order. A null value is a placeholder for a frequency whose
     * beam data has not been loaded yet.
     */
    private final Map<RAEFrequencyData, RaeBeamData> myRaeBeamDatas = new LinkedHashMap<RAEFrequencyData, RaeBeamData>();
    /**
     * Keyed by getAnglesKey(), so each frequency and beam combination caches its own direction
     * data.
     */
    private final Map<String, RaeDirectionData> myRaeDirectionDatas = new LinkedHashMap<String, RaeDirectionData>();
    /**
     * Keyed by getWeightKey(). Each value maps weight group id to that group's weights.
     */
    private final Map<String, Map<Integer, Set<RAEWeightData>>> myWeightFactorDatas = new LinkedHashMap<String, Map<Integer, Set<RAEWeightData>>>();
    private RaeSelectedData myRaeSelectedData = new RaeSelectedData();
    private boolean propertyDataloaded = false;
    private String myErrorCode;
    private RaeUnitModel.RaeRequestFailedReason myFailedReason;
    /**
     * Snapshot of isSelectionEnabled() taken in refreshProperties. It can lag behind the model
     * until the next refresh.
     */
    private boolean isSelectable;
    private boolean reloadNeeded = false;

    /**
     * Field initializers run before the constructor body, so RESETTING_STATE is ready when the
     * constructor calls refreshProperties.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private final String RESETTING_STATE = myRB.getString("Rae.State_Column_Resetting_Text");

    public boolean isSelectable() {
        return isSelectable;
    }

    /**
     * raeModel must not be null, because refreshProperties dereferences it straight away.
     */
    public RaeUnitData(final RAEModel raeModel) {
        myRaeModel = raeModel;
        refreshProperties();
    }

    /**
     * Checked live against the model on every call, unlike the cached isSelectable flag.
     */
    public boolean isSelectionEnabled() {
        return (myRaeModel != null && myRaeModel.exists()
                && myRaeModel.getSWState() == 39);
    }

    public RaeSelectedData getRaeSelectedData() {
        return myRaeSelectedData;
    }

    public int getRaeId() {
        return myRaeModel.getUnitId();
    }

    public String getUnitName() {
        return myUnitName;
    }

    public String getAntennasAndLocalCells() {
        return myAntennasAndLocalCells;
    }

    public String getState() {
        return myState;
    }

    public String getErrorCode() {
        return myErrorCode;
    }

    public void setErrorCode(final String errorCode) {
        myErrorCode = errorCode;
    }

    public boolean isWeightDataLoaded() {
        return (myWeightFactorDatas.get(getWeightKey()) != null);
    }

    /**
     * Returns a new set, so callers can modify it without touching the cache. It is empty when
     * nothing is cached for the current weight key or group.
     */
    public Set<RAEWeightData> getWeightFactorDatas(final Integer groupId) {
        final Set<RAEWeightData> groupDatas = new HashSet<RAEWeightData>();
        final Map<Integer, Set<RAEWeightData>> weightGroups = myWeightFactorDatas.get(getWeightKey());
        if (weightGroups != null) {
            final Set<RAEWeightData> groupData = weightGroups.get(groupId);
            if (groupData != null) {
                groupDatas.addAll(groupData);
            }
        }
        return groupDatas;
    }

    /**
     * Must run after the full selection is set, because both the polarity lookup and the storage
     * key come from it. Each weight's polarity is copied from the port with the same name in the
     * selected frequency's beam data. This changes the caller's RAEWeightData objects in place.
     * Weights without a matching port, or all weights when no beam data is loaded, keep their
     * polarity.
     */
    public void setWeightFactorDatas(final Map<Integer, Set<RAEWeightData>> raeWeightData) {
        final RaeBeamData beamData = myRaeBeamDatas.get(getSelectedFrequency());
        if (beamData != null) {
            final Map<String, RAEPortData> raePortData = beamData.getRaePortDatas();
            if (raePortData != null) {
                for (Map.Entry<Integer, Set<RAEWeightData>> entry : raeWeightData.entrySet()) {
                    for (RAEWeightData weightData : entry.getValue()) {
                        final RAEPortData portData = raePortData.get(weightData.getPort());
                        if (portData != null) {
                            weightData.setPolarity(portData.getPolarization());
                        }
                    }
                }
            }
        }
        myWeightFactorDatas.put(getWeightKey(), raeWeightData);
    }

    /**
     * Returns the lowest group id. If no weights are cached for the current key, the list is empty
     * and get(0) throws IndexOutOfBoundsException.
     */
    public Integer getDefaultSelectedWeightGroup() {
        return getWeightFactorGroups().get(0);
    }

    public List<Integer> getWeightFactorGroups() {
        // TreeSet sorts the group ids ascending, for example {3, 1} becomes [1, 3].
        final Set<Integer> groupList = new TreeSet<Integer>();

        final Map<Integer, Set<RAEWeightData>> weightData = myWeightFactorDatas.get(getWeightKey());
        if (weightData != null) {
            groupList.addAll(weightData.keySet());
        }
        return new ArrayList<Integer>(groupList);
    }

    public List<RAEFrequencyData> getFrequencyList() {
        return new ArrayList<RAEFrequencyData>(myRaeBeamDatas.keySet());
    }

    /**
     * Sorts the caller's list in place and adds each frequency with a null placeholder, so
     * getFrequencyList returns them in sorted order. A frequency that is already present keeps its
     * position, but its loaded beam data is reset to null.
     */
    public void setFrequencyList(List<RAEFrequencyData> frequencyList) {
        if (!frequencyList.isEmpty()) {
            Collections.sort(frequencyList);
            for (RAEFrequencyData frequecny : frequencyList) {
                myRaeBeamDatas.put(frequecny, null);
            }
        }
    }

    /**
     * Uses the beam data of the selected frequency and returns an empty list when none is loaded.
     * The same applies to the horizontal list.
     */
    public List<BigDecimal> getVerticalBeamList() {
        final List<BigDecimal> beamList = new ArrayList<BigDecimal>();
        final RaeBeamData beamData = myRaeBeamDatas.get(getSelectedFrequency());

        if (beamData != null) {
            beamList.addAll(beamData.getVerticalBeams());
        }

        return beamList;
    }

    public List<BigDecimal> getHorizontalBeamList() {
        final List<BigDecimal> beamList = new ArrayList<BigDecimal>();
        final RaeBeamData beamData = myRaeBeamDatas.get(getSelectedFrequency());

        if (beamData != null) {
            beamList.addAll(beamData.getHorizontalBeams());
        }

        return beamList;
    }

    /**
     * Uses the direction data of the current frequency and beam selection and returns an empty
     * list when none is loaded. The same applies to the azimuth list.
     */
    public List<BigDecimal> getDowntiltList() {
        final List<BigDecimal> tiltList = new ArrayList<BigDecimal>();
        final RaeDirectionData directionData = myRaeDirectionDatas.get(getAnglesKey());

        if (directionData != null) {
            tiltList.addAll(directionData.getDownTilts());
        }

        return tiltList;
    }

    public List<BigDecimal> getAzimuthList() {
        final List<BigDecimal> tiltList = new ArrayList<BigDecimal>();
        final RaeDirectionData directionData = myRaeDirectionDatas.get(getAnglesKey());

        if (directionData != null) {
            tiltList.addAll(directionData.getAzimuths());
        }

        return tiltList;
    }

    /**
     * False both for an unknown frequency and for a placeholder added by setFrequencyList.
     */
    public boolean isBeamDataLoaded() {
        return (myRaeBeamDatas.get(getSelectedFrequency()) != null);
    }

    public boolean isAngleDataLoaded() {
        return (myRaeDirectionDatas.get(getAnglesKey()) != null);
    }

    public boolean isPropertyDataloaded() {
        return propertyDataloaded;
    }

    public void setPropertyDataloaded(boolean isPropertyDataloaded) {
        this.propertyDataloaded = isPropertyDataloaded;
    }

    /**
     * Builds a key from the toString of each selected value. For vertical beam 6.5 and horizontal
     * beam 65 it gives "[f][6.5][65]", where f is the frequency text. Unset values appear as
     * "[null]".
     */
    private String getAnglesKey() {
        final StringBuilder keySb = new StringBuilder();
        keySb.append("[" + getSelectedFrequency() + "]");
        keySb.append("[" + getSelectedVerticalBeam() + "]");
        keySb.append("[" + getSelectedHorizontalBeam() + "]");
        return keySb.toString();
    }

    /**
     * Extends the angles key with downtilt and azimuth. For example "[f][6.5][65]" with downtilt 2
     * and azimuth 0 becomes "[f][6.5][65][2][0]".
     */
    private String getWeightKey() {
        final StringBuilder keySb = new StringBuilder();
        keySb.append(getAnglesKey());
        keySb.append("[" + getSelectedDowntilt() + "]");
        keySb.append("[" + getSelectedAzimuth() + "]");
        return keySb.toString();
    }

    /**
     * The clear methods cascade down the selection hierarchy: frequency, then beams, then downtilt
     * and azimuth. None of them clears the selected group.
     */
    public void clearSelectedForRae() {
        setSelectedFrequency(null);
        clearSelectedForFrequency();
    }

    public void clearSelectedForFrequency() {
        setSelectedVerticalBeam(null);
        setSelectedHorizontalBeam(null);
        clearSelectedForBeam();
    }

    public void clearSelectedForBeam() {
        setSelectedDowntilt(null);
        setSelectedAzimuth(null);
    }

    public RaeDetailsData getRaeDetailsData() {
        return myRaeDetailsData;
    }

    public void setRaeDetailsData(RaeDetailsData raeDetailsData) {
        myRaeDetailsData = raeDetailsData;
    }

    public RAEFrequencyData getSelectedFrequency() {
        return myRaeSelectedData.getSelectedFrequency();
    }

    public void setSelectedFrequency(final RAEFrequencyData frequency) {
        myRaeSelectedData.setSelectedFrequency(frequency);
    }

    public BigDecimal getSelectedVerticalBeam() {
        return myRaeSelectedData.getSelectedVerticalBeam();
    }

    public void setSelectedVerticalBeam(final BigDecimal verticalBeam) {
        myRaeSelectedData.setSelectedVerticalBeam(verticalBeam);
    }

    public BigDecimal getSelectedDowntilt() {
        return myRaeSelectedData.getSelectedDowntilt();
    }

    public void setSelectedDowntilt(final BigDecimal downtilt) {
        myRaeSelectedData.setSelectedDowntilt(downtilt);
    }

    public BigDecimal getSelectedHorizontalBeam() {
        return myRaeSelectedData.getSelectedHorizontalBeam();
    }

    public void setSelectedHorizontalBeam(final BigDecimal horizontalBeam) {
        myRaeSelectedData.setSelectedHorizontalBeam(horizontalBeam);
    }

    public BigDecimal getSelectedAzimuth() {
        return myRaeSelectedData.getSelectedAzimuth();
    }

    public void setSelectedAzimuth(final BigDecimal azimuth) {
        myRaeSelectedData.setSelectedAzimuth(azimuth);
    }

    public Integer getSelectedGroup() {
        return myRaeSelectedData.getSelectedGroup();
    }

    public void setSelectedGroup(Integer mySelectedGroup) {
        myRaeSelectedData.setSelectedGroup(mySelectedGroup);
    }

    @Override
    public int compareTo(final RaeUnitData o) {
        // RAEModel is used through its TiltModel comparison, so the sort order is whatever
        // TiltModel defines.
        TiltModel selfObj = getRaeModel();
        TiltModel targetObj = o.getRaeModel();
        return selfObj.compareTo(targetObj);
    }

    public RAEModel getRaeModel() {
        return myRaeModel;
    }

    /**
     * Stored under the currently selected frequency, so the frequency must be selected first.
     */
    public void setRaeBeamDatas(final RaeBeamData raeBeamDatas) {
        myRaeBeamDatas.put(getSelectedFrequency(), raeBeamDatas);
    }

    /**
     * Stored under the current angles key, so frequency and both beams must be selected first.
     */
    public void setRaeDirectionDatas(final RaeDirectionData raeDirectionData) {
        myRaeDirectionDatas.put(getAnglesKey(), raeDirectionData);
    }

    public RaeUnitModel.RaeRequestFailedReason getFailedReason() {
        return myFailedReason;
    }

    public void setFailedReason(final RaeUnitModel.RaeRequestFailedReason failedReason) {
        myFailedReason = failedReason;
    }

    /**
     * Drops all cached beam, direction and weight data and the property flag. The current
     * selection is kept.
     */
    public void clearBuffer() {
        setPropertyDataloaded(false);
        myRaeBeamDatas.clear();
        myRaeDirectionDatas.clear();
        myWeightFactorDatas.clear();
    }

    public void refreshProperties() {
        myUnitName = myRaeModel.toString();
        myAntennasAndLocalCells = ModuleTiltProperties.createLineDevicesText(myRaeModel.getUnitId());
        // The resetting text is shown only when the model's tilting state equals the localized
        // resetting text. Otherwise the software state text is shown.
        myState = RESETTING_STATE.equals(myRaeModel.getTiltingState()) ? RESETTING_STATE : myRaeModel.getSWStateText();
        isSelectable = isSelectionEnabled();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof RaeUnitData) {
            final RaeUnitData raeUnitData = (RaeUnitData) obj;
            // Units match by unit id only when both have a model. An instance without a model
            // equals only itself.
            if (raeUnitData.getRaeModel() != null && getRaeModel() != null) {
                return raeUnitData.getRaeId() == getRaeId();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((myRaeModel == null) ? 0 : myRaeModel.hashCode());
        return result;
    }

    public boolean isReloadNeeded() {
        return reloadNeeded;
    }

    public void setReloadNeeded(boolean isReloadNeeded) {
        this.reloadNeeded = isReloadNeeded;
    }
}
