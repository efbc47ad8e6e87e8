package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This is base class of carrier model.
 */

public abstract class CarrierModelBase extends CommissioningPageModel {

    /**
     * Maximum number of different carriers for one band.
     */
    public static final int MAX_ALLOWED_CARRIERS = 4;

    /**
     * Logger to write log to.
     */
    protected Logger myLogger;

    /**
     * ResourceBundle for the page.
     */
    protected ResourceBundle myRB;

    /**
     * The list of carriers.
     */
    protected List<CarrierBase> myCarriers;

    /**
     * The currently edited carrier.
     */
    protected int myCurrentCarrier = 0;


    public static final Object PAGE_DATA_NOT_VALIDATED = new Object();

    /**
     * Creates instance of Carrier frequency model.
     *
     * @param commissioningModel commissioning model.
     * @param ramlScfProcessor   ramlscfprocessor
     * @param initializer        metadata initializer for this page
     */
    public CarrierModelBase(CommissioningModel commissioningModel,
                            PageModelSCFProcessor ramlScfProcessor,
                            RAMLMetadataInitializer initializer) {
        super(commissioningModel, ramlScfProcessor, initializer);
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(getClass());
        myCarriers = new ArrayList<CarrierBase>();
    }

    /**
     * Gets the carriers.
     *
     * @return list of carrier models.
     */
    public List<? extends CarrierBase> getCarriers() {
        return myCarriers;
    }

    /**
     * Tells if currently selected carrier has conflicts associated with it.
     *
     * @return true if has conflicts.
     */
    public boolean hasCurrentCarrierConflicts(CarrierProvider carrierProvider) {
        return ((CarrierBase) carrierProvider.getCarriers().get(myCurrentCarrier)).hasConflicts();
    }

    /**
     * Sets the current carrier index.
     *
     * @param currentCarrier carrier index.
     */
    public void setCurrentCarrier(int currentCarrier) {
        myCurrentCarrier = currentCarrier;
        // to force table update
        firePartialDataChanged(PAGE_DATA_NOT_VALIDATED);
    }

    public int getCurrentCarrierIndex() {
        return myCurrentCarrier;
    }

    /**
     * Gets the carriers.
     *
     * @param lcrId - LCR_ID
     * @return list of carrier models.
     */
    public List<CarrierBase> getCarriers(int lcrId) {
        List<CarrierBase> fcm = new ArrayList<CarrierBase>();
        for (CarrierBase mModel : getCarriers()) {
            if (mModel.getLcrId() == lcrId) {
                fcm.add(mModel);
            }
        }

        return fcm;
    }

    /**
     * Set carrier list.
     *
     * @param carriers carrier base list.
     */
    public void addCarriers(List<CarrierBase> carriers) {
        // Replaces the whole list rather than appending to it.
        myCarriers.clear();
        myCarriers.addAll(carriers);
        fireDataChanged();
    }

    /**
     * Synchronizes the current data with given list of cells.
     *
     * @param cells list of cells to use to synchronize
     */
    public void update(List<AbstractCellModel> cells) {
        // Order matters: IDs are fixed first, then stale carriers are dropped, missing ones are
        // created, ranges are refreshed, and allowed lists are rebuilt last.
        updateCarrierIds(cells);
        removeObsoleteCarriers(cells);
        addNewCarriers(cells);
        updateCarrierRanges(cells);
        validateDefaultCarriers();
        createAllowedCarriers();
    }

    /**
     * Checks that the value of the current carrier is properly spaced from the compared carrier.
     *
     * @param value           value
     * @param currentCarrier  the carrier for which the value is checked
     * @param comparedCarrier The compared carrier which is already selected
     * @return ok result if the carrier is in accepted spacing, otherwise the failing result.
     */
    public ValidationResult areSpacingsOk(Object value, CarrierBase currentCarrier, CarrierBase comparedCarrier) {
        // A compared carrier that is invalid or unset (-1) puts no constraint on the new value.
        if (!comparedCarrier.isValid() || comparedCarrier.getCarrier() == -1) {
            return ValidationResult.createOkResult();
        }

        // Carriers that share a TX antenna need carrier spacing. Otherwise, filter spacing applies
        // only between different LCRs that both support TX on all antennas and share a TX-capable
        // antenna.
        if (isCarrierSpacingNeeded(currentCarrier, comparedCarrier)) {
            ValidationResult spacingResult = checkCarrierSpacing(value, currentCarrier, comparedCarrier);
            if (!spacingResult.isOk()) {
                return spacingResult;
            }
        } else {
            //
            // Filter spacing needs to be checked.
            //

            if (currentCarrier.getLcrId() == comparedCarrier.getLcrId()) {
                // no need to check for the same LCR
                return ValidationResult.createOkResult();
            }

            if (comparedCarrier.getCell().hasTxSupportedByAllAntennas()
                    && currentCarrier.getCell().hasTxSupportedByAllAntennas()
                    && checkTxUsage(currentCarrier, comparedCarrier)) {
                return checkFilterSpacings(value, currentCarrier, comparedCarrier);
            }
        }

        return ValidationResult.createOkResult();
    }

    /**
     * Tells if carrier spacing needed to be checked
     *
     * @param currentCarrier  current carrier
     * @param comparedCarrier compared carrier
     * @return true if spacing check is needed.
     */
    protected boolean isCarrierSpacingNeeded(CarrierBase currentCarrier, CarrierBase comparedCarrier) {
        // The same LCR never needs a carrier spacing check against itself.
        if (currentCarrier.getLcrId() == comparedCarrier.getLcrId()) {
            return false;
        }

        AbstractCellModel current = currentCarrier.getCell();
        AbstractCellModel compared = comparedCarrier.getCell();

        // Non-MIMO cells are compared by their main TX antenna. Once MIMO is involved, any overlap
        // in the antenna lists counts.
        if (!current.isMimoInUse() && !compared.isMimoInUse()) {
            return currentCarrier.hasSameAntennaConnector(comparedCarrier.getCell().getMainTxAntenna());
        } else if (!current.isMimoInUse() && compared.isMimoInUse()) {
            return current.getAntennas().contains(compared.getMainTxAntenna());
        } else if (current.isMimoInUse() && !compared.isMimoInUse()) {
            return compared.getAntennas().contains(current.getMainTxAntenna());
        } else {
            // both of the cells are MIMO
            for (AntennaModel antenna : current.getAntennas()) {
                if (compared.getAntennas().contains(antenna)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets the invalid carrier count.
     *
     * @param carrierProvider carrier provider.
     * @return the number of invalid carriers.
     */
    public int getInValidCarrierCount(CarrierProvider carrierProvider) {
        int invalidSubband = 0;

        // Count invalid carriers
        for (CarrierBase carrierModel : carrierProvider.getCarriers()) {
            // When the total number of distinct carriers exceeds the limit for all bands, every
            // carrier is counted as invalid, not only the surplus ones.
            if (!(carrierModel.getCarrier() != -1 && carrierModel.isValid()) || carrierModel.hasConflicts() ||
                    getDifferentsCarriersCount(carrierProvider) > getMaximumCarriersCount(carrierProvider)) {
                invalidSubband++;
            }
        }

        return invalidSubband;
    }

    /**
     * Number of allowed carriers by commissioning depends on the number of available bands.
     * The carrier list is limited for each band, so the total carrier number cannot exceed
     * 4 * number of used bands for all cells.
     *
     * @param carrierProvider carrier provider.
     * @return maximum number of different carriers.
     */
    public int getMaximumCarriersCount(CarrierProvider carrierProvider) {
        // The limit is four per distinct frequency band, so carriers in two bands allow 8 distinct
        // values.
        return MAX_ALLOWED_CARRIERS * getUsedBandCount(carrierProvider);
    }

    /**
     * Gets the valid carrier count.
     *
     * @param carrierProvider carrier provider.
     * @return the size of a the list.
     */
    public int getDifferentsCarriersCount(CarrierProvider carrierProvider) {
        List<Integer> differentCarriers = new ArrayList<Integer>();

        for (CarrierBase carrier : carrierProvider.getCarriers()) {
            int carrierValue = carrier.getCarrier();
            boolean found = false;

            for (Integer validCarrier : differentCarriers) {
                // This is an Integer-to-int comparison, so it unboxes and compares values. The
                // inner loop does not break, but that only costs time.
                if (validCarrier == carrierValue) {
                    found = true;
                }
            }

            // Unset (-1) and invalid carriers do not count toward the distinct total.
            if (!found && carrierValue > -1 && carrier.isValid()) {
                differentCarriers.add(carrier.getCarrier());
            }
        }

        return differentCarriers.size();
    }

    /**
     * While adding a new carrier for the currentCarrier, check if the new carrier (newCarrierValue)
     * will make this band allowed carrier list larger than 4. If yes, return true, else return false.
     *
     * @param carrierProvider carrier provider
     * @param currentCarrier  current carrier
     * @param newCarrierValue new carrier value
     * @return true if the band would have too many carriers
     */
    public boolean isTooManyCarrierWhenAddNew(CarrierProvider carrierProvider, CarrierBase currentCarrier, Object newCarrierValue) {
        // A null or empty new value can never exceed the limit. A non-numeric value throws
        // NumberFormatException from parseInt below.
        if (newCarrierValue == null || newCarrierValue.toString().isEmpty()) {
            return false;
        }

        List<Integer> differentCarriers = new ArrayList<Integer>();

        for (CarrierBase carrier : carrierProvider.getCarriers()) {
            if (!carrier.getFrequencyBand().equals(currentCarrier.getFrequencyBand())) {
                continue;
            }

            int carrierValue = carrier.getCarrier();

            // Every carrier of the current LCR is counted with the proposed value instead of its
            // stored one, so the count reflects the state after the change.
            if (carrier.getLcrId() == currentCarrier.getLcrId()) {
                carrierValue = Integer.parseInt(newCarrierValue.toString());
            }

            boolean found = false;

            for (Integer validCarrier : differentCarriers) {
                if (validCarrier == carrierValue) {
                    found = true;
                }
            }

            if (!found && carrierValue > -1 && carrier.isValid()) {
                differentCarriers.add(carrierValue);
            }
        }

        // The check is strictly greater than, so exactly four distinct carriers in a band is still
        // allowed.
        if (differentCarriers.size() > MAX_ALLOWED_CARRIERS) {
            return true;
        }
        return false;
    }

    /**
     * Counts the distinct, valid and set carrier values in the same frequency band as
     * currentCarrier.
     */
    public int getDifferentsCarriersCountSameBand(CarrierProvider carrierProvider, CarrierBase currentCarrier) {
        List<Integer> differentCarriers = new ArrayList<Integer>();

        for (CarrierBase carrier : carrierProvider.getCarriers()) {
            if (!carrier.getFrequencyBand().equals(currentCarrier.getFrequencyBand())) {
                continue;
            }

            int carrierValue = carrier.getCarrier();
            boolean found = false;

            for (Integer validCarrier : differentCarriers) {
                if (validCarrier == carrierValue) {
                    found = true;
                }
            }

            if (!found && carrierValue > -1 && carrier.isValid()) {
                differentCarriers.add(carrier.getCarrier());
            }
        }

        return differentCarriers.size();
    }

    /**
     * Check if carrier is in allowed carriers
     *
     * @param value           value
     * @param carrierProvider carrier provider.
     * @return true if the carrier is in allowed carriers, otherwise false.
     */
    public boolean isValidForCurrentCarrier(String value, CarrierProvider carrierProvider) {
        boolean valid = false;

        if (value != null && !value.isEmpty()) {
            try {
                int currentIndex = getCurrentCarrierIndex();

                // An out-of-range current index falls back to the first carrier. An empty provider
                // list still throws here.
                if (currentIndex > carrierProvider.getCarriers().size() - 1) {
                    currentIndex = 0;
                }

                CarrierBase currentCarrier = (CarrierBase) carrierProvider.getCarriers().get(currentIndex);

                int val = Integer.parseInt(value);
                valid = isCarrierAllowed(val, currentCarrier);

                if (valid) {
                    for (int i = 0; i < carrierProvider.getCarriers().size(); ++i) {
                        CarrierBase tmp = (CarrierBase) carrierProvider.getCarriers().get(i);
                        // The current carrier is compared against every carrier, itself included.
                        // The LCR checks in areSpacingsOk make that comparison pass.
                        ValidationResult result = areSpacingsOk(value, currentCarrier, tmp);

                        if (!result.isOk()) {
                            valid = false;
                            break;
                        }
                    }
                }

                // Exceeding the band limit is tolerated when the value is already used by another
                // LCR, since reusing it adds no new distinct carrier.
                if (isTooManyCarrierWhenAddNew(carrierProvider, currentCarrier, value) &&
                        !isDefaultCarrier(currentCarrier, Integer.parseInt(value), carrierProvider)) {
                    valid = false;
                }
            } catch (NumberFormatException e) {
                myLogger.trace("NumberFormatException throw.");
            }
        }
        return valid;
    }

    /**
     * Tells is current carrier is valid.
     *
     * @return <code>true</code> if is valid,<code>false</code> if not.
     */
    public boolean isCurrentValid(CarrierProvider carrierProvider) {
        // get throws for an index out of range, so the null check only covers null entries in the
        // list.
        CarrierBase currentCarrier = (CarrierBase) carrierProvider.getCarriers().get(getCurrentCarrierIndex());

        if (currentCarrier != null) {

            // A carrier is valid only when it passes isValid and is set (not -1).
            return currentCarrier.isValid() ? currentCarrier.getCarrier() != -1 : false;
        }
        return false;
    }

    /**
     * Sets frequency value to current carrier and updates the allowed carriers of the others. <br>
     * Note: Valid carrier value must be checked before.
     *
     * @param value carrier value to set.
     */
    public void setValueToCurrentCarrier(int value, CarrierProvider carrierProvider) {
        CarrierBase currentCarrier = (CarrierBase) carrierProvider.getCarriers().get(getCurrentCarrierIndex());

        List<String> allowedCarriers = currentCarrier.getAllowedCarries();

        int tmpCarrier = currentCarrier.getCarrier();

        // The old value is withdrawn from every carrier's allowed list unless another LCR still
        // uses it.
        if (allowedCarriers.contains(String.valueOf(tmpCarrier)) && !isDefaultCarrier(currentCarrier, tmpCarrier, carrierProvider)) {
            //all xxx.carrier in the allowed carriers have to be removed
            //normally only the first one, but this way even a twist can be undone
            removeFromAvailableCarriers(tmpCarrier, carrierProvider);
        }

        currentCarrier.setCarrier(value);
        //only selected carrier could be available in the allowed carriers
        currentCarrier.addAllowedCarrier(String.valueOf(value));

        // The new value is offered to every carrier whose own rules accept it.
        setAllowedCarriersToOthers(String.valueOf(value), currentCarrier, carrierProvider);
    }

    /**
     * Checks the carrier spacing between the new value and the compared carrier.
     *
     * @param value          current value
     * @param currentCarrier current carrier
     */
    protected ValidationResult checkCarrierSpacing(Object value, CarrierBase currentCarrier, CarrierBase comparedCarrier) {
        int minSpacing;
        // An empty string means "no value" and maps to -1, which always passes; any other
        // non-numeric value throws NumberFormatException to the caller.
        int newCarrier = "".equals(value) ? -1 : Integer.parseInt(value.toString());

        if (newCarrier == -1) {
            return ValidationResult.createOkResult();
        }

        //
        // Get the Min Carrier Spacing from the largest one which can accept to both carrier
        //

        minSpacing = comparedCarrier.getMinCarrierSpacing();

        if (minSpacing < currentCarrier.getMinCarrierSpacing()) {
            minSpacing = currentCarrier.getMinCarrierSpacing();
        }

        //
        // Get the Max Respectively Min Carrier Spacing from the smallest one
        // Maximum & minimum accepted frequency has been moved to the same area,
        // divide value into frequency Area in order to compare value frequency and spacing together
        //

        BigDecimal maxDominateSpacing =
                BigDecimal.valueOf(Math.min(currentCarrier.getMaxCarrierSpacing(), comparedCarrier.getMaxCarrierSpacing()),
                        1);
        // Every BigDecimal here is built with scale 1, so the unscaled int is read as tenths: a
        // spacing of 50 becomes 5.0 and a carrier of 1234 becomes 123.4. The ratios stay the same
        // because both sides of each comparison are scaled alike.
        BigDecimal minDominateSpacing = BigDecimal.valueOf(minSpacing, 1);
        BigDecimal carrier = BigDecimal.valueOf(comparedCarrier.getCarrier(), 1);
        BigDecimal nCarrier = BigDecimal.valueOf(newCarrier, 1);
        BigDecimal frDivisor = BigDecimal.valueOf(HWConstants.CARRIER_SPACING_DIVISOR, 1);

        // Spacings are scaled into the frequency domain by dividing by CARRIER_SPACING_DIVISOR, so
        // carrier numbers and frequencies can be compared against the same limits.
        BigDecimal maxSpacingFr = maxDominateSpacing.divide(frDivisor);
        BigDecimal minSpacingFr = minDominateSpacing.divide(frDivisor);
        // The new frequency is derived from the compared carrier's createFrequency, so both
        // frequencies come from the same band rules.
        BigDecimal newFreq = BigDecimal.valueOf(comparedCarrier.createFrequency(newCarrier));
        BigDecimal comparedFreqg = BigDecimal.valueOf(comparedCarrier.getFrequency());

        // Fails only if both the carrier numbers and the frequencies are outside the accepted spacing
        if (!isValuesOk(carrier, nCarrier, minDominateSpacing, maxDominateSpacing)
                && !isValuesOk(comparedFreqg, newFreq, minSpacingFr, maxSpacingFr)) {
            return getIncorrectFrSpacingResult(comparedCarrier);
        }

        return ValidationResult.createOkResult();
    }

    /**
     * Checks the filter spacing using the smaller of the maximum filter spacings,
     * which can be accepted by both carriers.
     *
     * @param value          current value
     * @param currentCarrier current carrier
     */
    protected ValidationResult checkFilterSpacings(Object value, CarrierBase currentCarrier, CarrierBase comparedCarrier) {
        int current = currentCarrier.getMaxFilterSpacing();

        int compared = comparedCarrier.getMaxFilterSpacing();
        int newCarrier = "".equals(value) ? -1 : Integer.parseInt(value.toString());

        if (newCarrier == -1) {
            return ValidationResult.createOkResult();
        }
        BigDecimal carrier = BigDecimal.valueOf(comparedCarrier.getCarrier());
        BigDecimal nCarrier = BigDecimal.valueOf(newCarrier);
        BigDecimal comparedFreqg = BigDecimal.valueOf(comparedCarrier.getFrequency());

        BigDecimal newFreq = BigDecimal.valueOf(comparedCarrier.createFrequency(newCarrier));

        // Unlike checkCarrierSpacing, these values carry no extra scale, so a filter spacing of 20
        // is used as 20 carrier numbers.
        BigDecimal frDivisor = BigDecimal.valueOf(HWConstants.CARRIER_SPACING_DIVISOR);

        // Only compared when both carriers have a filter spacing set.
        if (current == 0 || compared == 0) {
            return ValidationResult.createOkResult();
        } else {
            BigDecimal filterSpacing = BigDecimal.valueOf(Math.min(current, compared));

            // The new value must lie inside the filter window, both ends inclusive. For example,
            // compared carrier 100 with spacing 20 accepts 80 through 120. An error is returned
            // only when both the carrier test and the frequency test fail.
            if (!isFilterSpacinOk(carrier, nCarrier, filterSpacing)
                    && !isFilterSpacinOk(comparedFreqg, newFreq, filterSpacing.divide(frDivisor))) {
                return getIncorrectFilterSpacingResult(comparedCarrier);
            }
        }

        return ValidationResult.createOkResult();
    }

    /**
     * Check if sharing TX part.
     *
     * @param currentCarrier  current carrier
     * @param comparedCarrier The compared carrier which is already selected
     * @return true if has shared tx antennas, otherwise false.
     */
    protected boolean checkTxUsage(CarrierBase currentCarrier, CarrierBase comparedCarrier) {
        for (AntennaModel currentAnt : currentCarrier.getCell().getTxCapableAntennas()) {
            for (AntennaModel comparedAnt : comparedCarrier.getCell().getTxCapableAntennas()) {
                if (currentAnt.equals(comparedAnt)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isFilterSpacinOk(BigDecimal comparedValue, BigDecimal newValue, BigDecimal filterSpacingValue) {
        // True when comparedValue - spacing <= newValue <= comparedValue + spacing, inclusive at
        // both ends. compareTo returns only -1, 0 or 1, so "== 1" means greater than and "== -1"
        // means less than.
        return ((newValue.equals(comparedValue.subtract(filterSpacingValue)))
                || (newValue.compareTo(comparedValue.subtract(filterSpacingValue)) == 1))
                && ((newValue.equals(comparedValue.add(filterSpacingValue)))
                || (newValue.compareTo(comparedValue.add(filterSpacingValue)) == -1));
    }

    private static boolean isValuesOk(BigDecimal value, BigDecimal newValue, BigDecimal minDominateSpacing,
                                      BigDecimal maxDominateSpacing) {
        // The value must be at least the minimum and at most the maximum spacing away from the
        // compared value.
        return isMinOk(value, newValue, minDominateSpacing) && isMaxOk(value, newValue, maxDominateSpacing);
    }

    public static boolean isMinOk(BigDecimal comparedValue, BigDecimal newValue, BigDecimal minSpacingValue) {
        // True when newValue is at least minSpacingValue away on either side. With compared 10.0
        // and spacing 2.0, the values 8.0 and 12.0 pass and 9.0 fails.
        return (newValue.equals(comparedValue.add(minSpacingValue))
                || (newValue.compareTo(comparedValue.add(minSpacingValue)) == 1))
                || (newValue.equals(comparedValue.subtract(minSpacingValue))
                || (newValue.compareTo(comparedValue.subtract(minSpacingValue)) == -1));
    }

    public static boolean isMaxOk(BigDecimal comparedValue, BigDecimal newValue, BigDecimal maxSpacingValue) {
        // True when newValue is within maxSpacingValue of comparedValue, inclusive at both ends.
        return ((newValue.equals(comparedValue.subtract(maxSpacingValue))) || (newValue.compareTo(comparedValue.subtract(maxSpacingValue)) == 1))
                && ((newValue.equals(comparedValue.add(maxSpacingValue))) || (newValue.compareTo(comparedValue.add(maxSpacingValue)) == -1));
    }

    private int getUsedBandCount(CarrierProvider carrierProvider) {
        Set<String> frequencyBandSet = new HashSet<String>();

        for (CarrierBase carrier : carrierProvider.getCarriers()) {
            frequencyBandSet.add(carrier.getFrequencyBand());
        }

        return frequencyBandSet.size();
    }

    protected void generateBandCarries(Map<String, List<String>> allowedCarriers, List<? extends CarrierBase> carrierList) {
        for (CarrierBase carrier : carrierList) {
            // Only positive carriers are collected, so both 0 and unset (-1) are skipped.
            // Duplicates within a band are added once.
            if (carrier.getCarrier() > 0) {
                String strCarrier = String.valueOf(carrier.getCarrier());

                if (allowedCarriers.containsKey(carrier.getFrequencyBand())) {
                    List<String> tmpList = allowedCarriers.get(carrier.getFrequencyBand());

                    if (!tmpList.contains(strCarrier)) {
                        tmpList.add(strCarrier);
                    }
                } else {
                    // Builds a band-to-carriers map in first-seen order; the initial capacity
                    // matches MAX_ALLOWED_CARRIERS.
                    List<String> tmpList = new ArrayList<String>(4);
                    tmpList.add(strCarrier);
                    allowedCarriers.put(carrier.getFrequencyBand(), tmpList);
                }
            }
        }
    }

    protected void putBandSpecificAllowedCarriers(Map<String, List<String>> allowedCarriers,
                                                  List<? extends CarrierBase> carrierList) {
        for (CarrierBase carrier : carrierList) {
            // Each carrier's allowed list is rebuilt from scratch from its band's list, keeping
            // only the first MAX_ALLOWED_CARRIERS entries.
            carrier.clearAllowedCarries();

            if (allowedCarriers.containsKey(carrier.getFrequencyBand())) {
                List<String> tmpList = allowedCarriers.get(carrier.getFrequencyBand());

                for (int j = 0; j < tmpList.size() && j < MAX_ALLOWED_CARRIERS; ++j) {
                    carrier.addAllowedCarrier(tmpList.get(j));
                }
            }
        }
    }

    /**
     * Sets the correct lcr id for loaded containers.
     */
    private void updateCarrierIds(Collection<AbstractCellModel> cells) {
        ListIterator<CarrierBase> itr = myCarriers.listIterator();
        while (itr.hasNext()) {
            CarrierBase carrier = itr.next();
            for (AbstractCellModel cell : cells) {
                // Carriers are matched to cells by cell equality and take on the cell's current
                // ID. This must run before removeObsoleteCarriers, which matches on the ID.
                if (carrier.getCell() != null && carrier.getCell().equals(cell)) {
                    if (carrier.getLcrId() != cell.getCellId()) {
                        carrier.setLcrId(cell.getCellId());
                    }
                    break;
                }
            }
        }
    }

    protected void removeObsoleteCarriers(Collection<AbstractCellModel> cells) {
        ListIterator<CarrierBase> itr = myCarriers.listIterator();
        while (itr.hasNext()) {
            CarrierBase carrier = itr.next();
            boolean found = false;
            for (AbstractCellModel cell : cells) {
                // A carrier with no cell is kept if any cell has its LCR ID. A carrier with a cell
                // must match both that cell and its ID.
                if ((carrier.getCell() == null || carrier.getCell().equals(cell)) && carrier.getLcrId() == cell.getCellId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                itr.remove();
            }
        }
    }

    protected void addNewCarriers(Collection<AbstractCellModel> cells) {
        for (AbstractCellModel cell : cells) {
            boolean found = false;
            for (CarrierBase carrier : myCarriers) {
                // Matching is by ID only, so a carrier kept above prevents a duplicate being
                // created.
                if (cell.getCellId() == carrier.getLcrId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                createCarrier(cell);
            }
        }
    }

    protected void updateCarrierRanges(Collection<AbstractCellModel> cells) {
        for (AbstractCellModel cell : cells) {
            // Looks up carriers by ID, which is why the ID update and the add step must run first.
            for (CarrierBase carrier : getCarriers(cell.getCellId())) {
                if (carrier != null) {
                    updateRanges(carrier, cell);

                }
            }
        }
    }

    /**
     * Removes the given carrier from the allowed carriers of all the carriers
     *
     * @param allowedCarrier     the carrier to be removed.
     * @param carrierProvider    the frequencyList from the view
     */
    protected void removeFromAvailableCarriers(int allowedCarrier, CarrierProvider carrierProvider) {
        for (int i = 0; i < carrierProvider.getCarriers().size(); ++i) {
            CarrierBase tmp = (CarrierBase) carrierProvider.getCarriers().get(i);

            tmp.removeAllowedCarrier(String.valueOf(allowedCarrier));
        }
    }

    /**
     * @param currentCarrier from which lcr_id the carrier belongs to
     * @param carrierToCheck     the carrier to check that it is default for other LCR id
     */
    protected boolean isDefaultCarrier(CarrierBase currentCarrier, int carrierToCheck, CarrierProvider carrierProvider) {
        for (int i = 0; i < carrierProvider.getCarriers().size(); ++i) {
            CarrierBase tmp = (CarrierBase) carrierProvider.getCarriers().get(i);

            if ((tmp.getLcrId() != currentCarrier.getLcrId()) && (tmp.getCarrier() == carrierToCheck)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If its allowed, it is added to the allowed carriers of the rest.
     *
     * @param value          the one to be checked
     * @param currentCarrier from which lcr_id the carrier belongs to
     */
    protected void setAllowedCarriersToOthers(Object value, CarrierBase currentCarrier, CarrierProvider carrierProvider) {
        // value must be numeric; otherwise this throws NumberFormatException.
        int val = new Integer(value.toString()).intValue();

        for (int i = 0; i < carrierProvider.getCarriers().size(); ++i) {
            CarrierBase tmp = (CarrierBase) carrierProvider.getCarriers().get(i);

            // Each carrier's allowed values are merged into the current carrier, as far as the
            // current carrier accepts them, before the value is offered to that carrier.
            synchronizeAllowedCarriers(currentCarrier, tmp);

            if (isCarrierAllowed(val, tmp)) {
                //is can be set allowed list of the others
                tmp.addAllowedCarrier(value.toString());
            }
        }
    }

    /**
     * Checks that the carrier is valid or not.
     *
     * @param rfcn    the rfcn value to check
     * @param carrier to validate that the rfcn is allowed or not
     * @return  true if the rfcn is valid
     */
    protected boolean isCarrierAllowed(int rfcn, CarrierBase carrier) {
        return carrier.isValid(rfcn);
    }

    /**
     * Synchronizes the carriers' allowed lists
     * @param target the target
     * @param source the source
     */
    protected void synchronizeAllowedCarriers(CarrierBase target, CarrierBase source) {
        for (String allowedStr : source.getAllowedCarries()) {

            // Only values the target itself accepts are copied over.
            if (!target.getAllowedCarries().contains(allowedStr) && isCarrierAllowed(Integer.valueOf(allowedStr), target)) {
                target.addAllowedCarrier(allowedStr);
            }
        }
    }

    /**
     * Removes the currentCarrier from the conflicting carriers when needed.
     *
     * @param currentCarrier  current carrier
     * @param carrierProvider carrier provider
     */
    protected void removeInvalidCarrierConflicts(CarrierBase currentCarrier, CarrierProvider carrierProvider) {
        currentCarrier.removeConflicts();

        for (CarrierBase carrier : carrierProvider.getCarriers()) {
            if (carrier.hasConflictWithLcr(currentCarrier.getLcrId())) {
                carrier.removeConflict(currentCarrier.getLcrId());

                // Once its last conflict is cleared, a valid and defined carrier shares its value
                // again, unless its allowed list already exceeds the limit; in that case it is
                // marked as conflicting with its own LCR.
                if (!carrier.hasConflicts() && carrier.isValid() && carrier.isDefined()) {
                    if (carrier.getAllowedCarries().size() <= MAX_ALLOWED_CARRIERS) {
                        setAllowedCarriersToOthers(String.valueOf(carrier.getCarrier()), carrier, carrierProvider);
                    } else {
                        carrier.addConflict(carrier.getLcrId());
                    }
                }
            } else if (carrier.getConflictCount() == 1 && carrier.hasConflictWithLcr(carrier.getLcrId())) {
                if (!carrier.getAllowedCarries().contains(String.valueOf(carrier.getCarrier()))
                        && currentCarrier.getCarrier() != carrier.getCarrier()) {
                    if (!isTooManyCarrier(carrier, carrierProvider) && carrier.isValid()) {
                        carrier.removeConflicts();
                        setAllowedCarriersToOthers(String.valueOf(carrier.getCarrier()), carrier, carrierProvider);
                    }
                } else {
                    carrier.removeConflicts();
                }
            }
        }
    }

    private boolean isTooManyCarrier(CarrierBase currentCarrier, CarrierProvider carrierProvider) {
        return getDifferentsCarriersCountSameBand(carrierProvider, currentCarrier) > MAX_ALLOWED_CARRIERS;
    }

    /**
     * Checks the spacing between current carrier and others.
     *
     * @param value           value to check
     * @param currentCarrier  current carrier
     * @param carrierProvider carrier provider
     * @return <code>true</code> if is satisfied.<code>false</code> if not.
     */
    protected boolean checkCarrierSpacings(Object value, CarrierBase currentCarrier, CarrierProvider carrierProvider) {
        boolean valid = true;

        for (int i = 0; i < carrierProvider.getCarriers().size(); ++i) {
            CarrierBase tmp = (CarrierBase) carrierProvider.getCarriers().get(i);

            if (!tmp.isDefined()) {
                //nothing to check
                continue;
            }

            ValidationResult spacingsOk = areSpacingsOk(value, currentCarrier, tmp);

            // Conflicts are kept symmetric on success but recorded only on the current carrier on
            // failure. Every failure fires its own validation event.
            if (spacingsOk.isOk()) {
                tmp.removeConflict(currentCarrier.getLcrId());
                currentCarrier.removeConflict(tmp.getLcrId());
            } else {
                currentCarrier.addConflict(tmp.getLcrId());
                fireDataValidated(spacingsOk);
                valid = false;
            }
        }

        return valid;
    }

    // Marks the current carrier as conflicting when the new value would exceed the allowed carriers of its band.
    protected boolean checkAllowedCarrierUsage(Object value, CarrierBase currentCarrier, CarrierProvider carrierProvider) {
        if (isTooManyCarrierWhenAddNew(carrierProvider, currentCarrier, value)) {
            int newCarrier = Integer.parseInt(value.toString());
            // The over-limit value is still stored on the current carrier, and the carrier is
            // flagged with a conflict against its own LCR.
            currentCarrier.setCarrier(Integer.valueOf(value.toString()));
            currentCarrier.addConflict(currentCarrier.getLcrId());
            removeOtherConflict(currentCarrier, carrierProvider, newCarrier);
            fireDataValidated(getTooManyCarrierResult(currentCarrier));
            return false;
        } else {
            return true;
        }
    }

    public void removeOtherConflict(CarrierBase currentCarrier, CarrierProvider carrierProvider, int newCarrier) {
        for (CarrierBase carrier : carrierProvider.getCarriers()) {
            // Clears band-limit self-conflicts on other LCRs unless they use the same new value.
            if (carrier.getLcrId() != currentCarrier.getLcrId() && carrier.getCarrier() != newCarrier) {
                carrier.removeConflict(carrier.getLcrId());
            }
        }
    }

    /**
     * Gets TX shared antennas. 
     * NOTE: Only works with two cells
     *
     * @param currentCarrier - current carrier
     * @param comparedCarrier - another carrier
     * @return TX shared antennas of both carriers
     */
    public List<AntennaModel> getSharedTXAntennas(CarrierBase currentCarrier, CarrierBase comparedCarrier) {
        List<AntennaModel> antList = new ArrayList<AntennaModel>();
        AbstractCellModel current = currentCarrier.getCell();
        AbstractCellModel compared = comparedCarrier.getCell();

        // Only the current cell's antennas are scanned; an antenna must carry TX in both cells.
        for (AntennaModel ant : current.getAntennas()) {
            if (ant.isTxUsedInCell(current) && ant.isTxUsedInCell(compared)) {
                antList.add(ant);
            }
        }
        return antList;
    }

    /**
     * Gets TX shared antennas.
     *
     * @param cellModels - Cells to inspect
     * @return TX shared antennas
     */
    public List<AntennaModel> getSharedTXAntennas(List<AbstractCellModel> cellModels) {
        return getSharedAntennas(cellModels, true);
    }

    /**
     * Gets RX shared antennas.
     *
     * @param cellModels - Cells to inspect
     * @return RX shared antennas
     */
    public List<AntennaModel> getSharedRXAntennas(List<AbstractCellModel> cellModels) {
        return getSharedAntennas(cellModels, false);
    }

    private List<AntennaModel> getSharedAntennas(List<AbstractCellModel> cellModels, boolean isTxUsed) {
        List<AntennaModel> antList = new ArrayList<AntennaModel>();
        if ((cellModels != null) && (!cellModels.isEmpty())) {
            // Antennas are taken from the first cell and kept only if every listed cell uses them.
            // A null or empty list gives an empty result.
            for (AntennaModel ant : cellModels.get(0).getAntennas()) {
                boolean isShared = true;
                for (AbstractCellModel cellModel : cellModels) {
                    if (!isTxOrRxUsedInCell(ant, cellModel, isTxUsed)) {
                        isShared = false;
                        break;
                    }
                }
                if (isShared) {
                    antList.add(ant);
                }
            }
        }

        return antList;
    }

    private boolean isTxOrRxUsedInCell(AntennaModel ant, AbstractCellModel cellModel, boolean isTxUsed) {
        return isTxUsed ? ant.isTxUsedInCell(cellModel) : ant.isRxUsedInCell(cellModel);
    }

    /**
     * Gets TX shared antennas.
     *
     * @param carrier1 - first carrier to check
     * @param carrier2 - second carrier to check
     * @param carrier3 - third carrier to check
     * @return TX shared antennas
     */
    public List<AntennaModel> getSharedTXAntennas(CarrierBase carrier1, CarrierBase carrier2, CarrierBase carrier3) {
        List<AntennaModel> antList = new ArrayList<AntennaModel>();
        AbstractCellModel cellModel1 = carrier1.getCell();
        AbstractCellModel cellModel2 = carrier2.getCell();
        AbstractCellModel cellModel3 = carrier3.getCell();

        for (AntennaModel ant : cellModel1.getAntennas()) {
            if (ant.isTxUsedInCell(cellModel1) && ant.isTxUsedInCell(cellModel2) &&
                    ant.isTxUsedInCell(cellModel3)) {
                antList.add(ant);
            }
        }

        return antList;
    }

    /**
     * Gets RX shared antennas.
     *
     * @param currentCarrier - current carrier
     * @param comparedCarrier - another carrier
     * @return RX shared antennas of both carriers
     */
    public List<AntennaModel> getSharedRXAntennas(CarrierBase currentCarrier, CarrierBase comparedCarrier) {
        List<AntennaModel> antList = new ArrayList<AntennaModel>();
        AbstractCellModel current = currentCarrier.getCell();
        AbstractCellModel compared = comparedCarrier.getCell();

        for (AntennaModel ant : current.getAntennas()) {
            if (ant.isRxUsedInCell(current) && ant.isRxUsedInCell(compared)) {
                antList.add(ant);
            }
        }
        return antList;
    }


    /**
     * Updates rfcn range(s) of a carrier model due to an antennaModel update.
     *
     * @param carrier carrier with possible RFCN ranges
     * @param cell    to check carrier supportability
     */
    protected abstract void updateRanges(CarrierBase carrier, AbstractCellModel cell);

    /**
     * Creates a specific carrier to current base container class.
     *
     * @param cell specific cell to be used.
     */
    protected abstract void createCarrier(AbstractCellModel cell);

    /**
     * Creates available carriers so that a carrier of the lcr can be set to the number of the carrier
     * of any other lcr which is not conflicting.
     */
    protected abstract void createAllowedCarriers();

    /**
     * Validates the default carriers and if they are not the valid ones, a new one is set for them.
     */
    protected abstract void validateDefaultCarriers();

    protected abstract ValidationResult getIncorrectFrSpacingResult(CarrierBase carrier);

    protected abstract ValidationResult getIncorrectFilterSpacingResult(CarrierBase carrier);

    protected abstract ValidationResult getTooManyCarrierResult(CarrierBase carrier);
}
