package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This holds the tuned filter frequency values. There is a tuned
 * value for each frequency band in site.
 */
public class FilterFrequenciesModel extends CommissioningPageModel implements ModelListener {

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * true = tuned filter frequencies override the nominal values, false = nominal values are used.
     */
    private boolean myNominalValuesOverrided;


    private List<FilterFrequency> myFilterFrequencies = new ArrayList<FilterFrequency>();

    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Contructor
     * 
     * @param model
     */
    public FilterFrequenciesModel(CommissioningModel model) {
        super(model, null, null);
    }

    /**
     * Clearing the override wipes every tuned value to the "not set" marker -1, so switching back
     * to nominal values loses the entered frequencies; turning it on keeps them.
     */
    public void setNominalValuesOverrided(boolean state) {
        myNominalValuesOverrided = state;
        if (!state) {
            // set values to empty
            for (FilterFrequency ff : myFilterFrequencies) {
                ff.setTunedFrequency(-1.0);
            }
        }
        fireDataChanged();
    }

    public boolean isNominalValuesOverrided() {
        return myNominalValuesOverrided;
    }

    /**
     * Rebuilds the filter frequency list for the given cells, keeping the tuned
     * values of bands that already existed. Invalid tuned values are cleared.
     * 
     * @param cells
     */
    public void update(List<CellModel> cells) {

        // Listeners must be detached from the old objects before the list is replaced, otherwise
        // edits to discarded entries would still fire data changes on this model.
        this.removeListeners();
        // The new list is built from the cells and takes over tuned values of bands that already
        // existed, matched by band name.
        myFilterFrequencies = createNewFilterFrequenciesList(cells);
        for (FilterFrequency ff : myFilterFrequencies) {
            // A kept value can fall outside the range of the newly built entry, whose range comes
            // from the current first TX antenna; such values are cleared rather than reported.
            if (!ff.isValid()) {
                myLogger.debug("Filter frequency removed, because used value "
                        + ff.getTunedFrequency() + "MHz is not valid");
                ff.setTunedFrequency(-1.0);
            }
        }
        myLogger.debug("Filter frequencies updated succesfully.");
    }

    public List<FilterFrequency> getFilterFrequencies() {
        return myFilterFrequencies;
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        return new ArrayList<PAbstractNode>();
    }



    /**
     * @return boolean true if nominal values are used, otherwise true only if all filter
     *         frequencies are valid.
     */
    public boolean validateFilterFrequencies() {

        // check first whether nominal values are overrided at all
        if (!isNominalValuesOverrided()) {
            // it seems that nominal values is used
            return true;
        } else {

            // Check also that all filter frequencies are valid
            for (FilterFrequency ff : getFilterFrequencies()) {
                if (!ff.isValid()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * @param cell
     * @return report row with the tuned frequency of the cell's band, empty if not set
     */
    public Vector getReportNode(CellModel cell) {

        // Assumes the cell has a TX antenna; a cell without one throws here, unlike
        // addFilterFrequency, which checks for it.
        FilterFrequency ff = getFilterFrequency(cell.getTxAntenna().getOwner().getFrequencyBand());
        Vector row = new Vector();
        // -1 marks an unset value, so an unset band gives an empty row rather than a row with a
        // blank value.
        if (ff != null && ff.getTunedFrequency() > -1) {
            DecimalFormat df = new DecimalFormat("0.0");
            row.add(myRB.getString("FilterFrequencyReportTitle_Text"));
            row.add(df.format(ff.getTunedFrequency()));
        }
        return row;
    }

    @Override
    public void modelChanged() {
        this.fireDataChanged();
    }

    @Override
    public void modelChanged(Object model) {
        this.fireDataChanged();
    }

    /**
     * @param band
     * @return filter frequency of the band, null if not found
     */
    public FilterFrequency getFilterFrequency(String band) {
        for (FilterFrequency ff : getFilterFrequencies()) {
            // Called as band.equals, so a null band throws while a null band stored on an entry
            // only fails to match.
            if (band.equals(ff.getBand())) {
                return ff;
            }
        }
        return null;
    }

    /**
     * @param frequency
     * @param index     which decides the band
     */
    public void addFilterFrequency(double frequency, int index) {

        // Only the first value seen per band creates the entry; later values for the same band are
        // compared against it, and any mismatch is reported as a processing fault.
        CellModel cell = getCabinet().getCellModel(index);
        if (cell != null && cell.getTxAntenna() != null) {
            RFModel rf = cell.getTxAntenna().getOwner();
            String band = rf.getFrequencyBand();
            FilterFrequency ff = getFilterFrequency(band);

            // if does not exist, create new one
            if (ff == null) {
                ff = createFilterFrequency(band, rf);
                ff.setTunedFrequency(frequency);
                myFilterFrequencies.add(ff);

                // since added value, nominal values needs to be overrided
                setNominalValuesOverrided(true);
                
                // The fault is stored after the entry is added, so an out-of-range value stays in
                // the list and is also reported.
                if (!ff.isValid() || ff.getTunedFrequency() == -1) {
                    storeSCFProcessingFault(
                            ValidatorBase.createRAMLValidationResult(true, cell.getDistName(), "",
                                                                     myRB.getString("Prevalidation.Carrier.IncorrectFilterFrequency_Text")));
                }

            } else {
                // if exists, check that value matches
                double oldFreq = ff.getTunedFrequency();
                // A band whose stored value is unset is always reported, even when the incoming
                // value is also -1.
                if (oldFreq == -1 || oldFreq != frequency) {
                    storeSCFProcessingFault(
                            ValidatorBase.createRAMLValidationResult(true, cell.getDistName(), "",
                                                                     myRB.getString("Prevalidation.Carrier.IncorrectFilterFrequency_Text")));
                    
                    // The value is replaced only when one was already set or the stored one is out
                    // of range; an unset stored value stays unset even though the fault is
                    // reported.
                    if (ff.getTunedFrequency() > -1 || !ff.isValid()) {
                        // if gets here, then there has been edited new frequency value
                        ff.setTunedFrequency(frequency);
                    }
                }
            }
        }
    }

    /**
     * Clear data.
     */
    public void clearModel() {
        // Listeners stay registered on the cleared entries; only update detaches them.
        myFilterFrequencies.clear();
    }

    /**
     * Remove listeners from filter frequencies
     */
    private void removeListeners() {
        for (FilterFrequency ff : myFilterFrequencies) {
            ff.removeListener(this);
        }
    }

    /**
     * @param cells
     * @return one filter frequency per band served by the cells
     */
    private List<FilterFrequency> createNewFilterFrequenciesList(List<CellModel> cells) {

        List<FilterFrequency> temp = new ArrayList<FilterFrequency>();
        for (CellModel cell : cells) {
            // The served bands are recomputed from the list being built on every pass, so each
            // band gets one entry, taken from the first cell that uses it.
            List bands = getServedBands(temp);
            // Every cell must have a TX antenna, otherwise this throws.
            RFModel rf = cell.getTxAntenna().getOwner();
            String band = rf.getFrequencyBand();
            if (!bands.contains(band)) {
                temp.add(createFilterFrequency(band, rf));
            }
        }
        synchronizeFrequencies(temp);
        return temp;
    }

    /**
     * @param list
     * @return distinct bands of the given filter frequencies
     */
    private List<String> getServedBands(List<FilterFrequency> list) {

        List<String> retList = new ArrayList<String>();
        for (FilterFrequency ff : list) {
            String band = ff.getBand();
            if (!retList.contains(band)) {
                retList.add(band);
            }
        }
        return retList;
    }

    /**
     * Create new filter frequency object, also registers listener
     */
    private FilterFrequency createFilterFrequency(String band, RFModel rf) {

        // With no TX antennas the range stays 0.0 to 0.0, so any tuned value other than 0.0 is
        // invalid.
        double minFrequency = 0.0;
        double maxFrequency = 0.0;

        // take the frequency range from the first TX antenna
        List txAnts = rf.getTxAntennas();
        if (txAnts.size() > 0) {
            AntennaModel ant = (AntennaModel)txAnts.get(0);
            maxFrequency = ant.getMaxTxFrequency();
            minFrequency = ant.getMinTxFrequency();
        }

        FilterFrequency ff = new FilterFrequency(minFrequency, maxFrequency);
        ff.setBand(band);
        // This model registers on every entry it creates so that document edits reach
        // fireDataChanged through modelChanged(Object).
        ff.addListener(this);
        return ff;
    }

    /**
     * Copies the tuned values of existing bands to the given list.
     * 
     * @param list
     */
    private void synchronizeFrequencies(List<FilterFrequency> list) {
        for (FilterFrequency temp : list) {
            for (FilterFrequency ff : myFilterFrequencies) {
                // Only the first matching existing entry is copied; band names are expected to be
                // unique in the list.
                if (temp.getBand().equals(ff.getBand())) {
                    // A -1 read from an unset existing entry clears the new entry instead of
                    // storing -1.
                    temp.setTunedFrequency(ff.getTunedFrequency());
                    break;
                }
            }
        }
    }
}
