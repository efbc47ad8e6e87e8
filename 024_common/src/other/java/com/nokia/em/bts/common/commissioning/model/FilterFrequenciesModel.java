package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.InvalidSiteFactory;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Parent class for the frequency filter models.
 */
public class FilterFrequenciesModel extends CommissioningModelBase implements DialogController {
    private boolean enabled;

    protected List<BoundedDecimalField> frequencies = new ArrayList<BoundedDecimalField>();
    protected Logger logger = Logger.getLogger(getClass());
    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

    public FilterFrequenciesModel(AbstractCommissioningModel siteModel) {
        super(siteModel, null, null);
    }

    public void setActive(boolean active) {
        enabled = active;
        if (!active) {
            for (BoundedDecimalField frequency : frequencies) {
                frequency.setValue(-1.0);
            }
        }
        refreshView();
    }

    /**
     * setActive which does not refresh the view.
     */
    public void setActiveSilently(boolean active) {
        enabled = active;
        if (!active) {
            for (BoundedDecimalField frequency : frequencies) {
                frequency.setValue(-1.0);
            }
        }
    }

    public boolean isActive() {
        return enabled;
    }

    /**
     * Set the frequencies. The frequency fields of this object are created from
     * the given items. If a frequency is invalid, it is filled with value -1.
     */
    public void reload(List<? extends CommissioningItem> items, CarrierModelBase carrierModel) {
        // unbind listeners to avoid changes while loading site
        unbindFrequencies();

        // create the frequency filter options presented in the GUI:
        frequencies = createFrequencies(items, carrierModel);

        // make sure that all frequencies are valid:
        for (BoundedDecimalField textField : frequencies) {
            if (!textField.isValid()) {
                logger.debug(lookupStrings[1] + textField.getValue() + lookupStrings[0]);
                textField.setValue(-1.0);
            }
        }

        logger.debug(lookupStrings[2]);
    }

    /**
     * Get the frequencies.
     */
    public List<BoundedDecimalField> getFrequencies() {
        return frequencies;
    }

    /**
     * Gives a list of the selected frequencies in the GUI.
     */
    public List<BoundedDecimalField> getSelectedFrequencies() {
        List<BoundedDecimalField> list = new ArrayList<BoundedDecimalField>();
        for (BoundedDecimalField formattedTextField : frequencies) {
            if (formattedTextField.isEnabled()) {
                list.add(formattedTextField);
            }
        }

        return list;
    }

    @Override
    public List<TreeNode> buildTree(CommissionContext context) {
        return new ArrayList<TreeNode>();
    }

    /**
     * Check that all frequencies are valid in the model.
     * 
     * @return true if the model is inactive or all frequencies are valid, false
     *         otherwise.
     */
    public boolean allFrequenciesValid() {
        if (isActive()) {
            for (BoundedDecimalField frequency : getFrequencies()) {
                if (!frequency.isValid()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Get description of frequency for given cell, as rows of a table.
     */
    public Vector<String> describe(CellModel cell, CommissioningItem item, CarrierModelBase carrierModel) {
        // get the correct frequency field from model:
        BoundedDecimalField option = findFrequencyFor(cell.getRadioUnit().getUnitInfo().getSku(), item, carrierModel);
        Vector<String> rows = new Vector<String>();
        if (option != null && option.getValue() > -1.0) {
            DecimalFormat format = new DecimalFormat(lookupStrings[4]);
            rows.add(messages.getString(lookupStrings[6]));
            rows.add(format.format(option.getValue()) + " " + messages.getString(lookupStrings[5]));
        }

        return rows;
    }

    // -------------------------------------
    // DialogController interface:
    // -------------------------------------

    @Override
    public void dismiss() {
        refreshView();
    }

    @Override
    public void dismissWith(Object result) {
        refreshView();
    }

    /**
     * Get the frequency field for the given frequency key.
     */
    public BoundedDecimalField findFrequency(String frequency) {
        for (BoundedDecimalField field : getFrequencies()) {
            if (frequency.equals(field.getText())) {
                return field;
            }
        }

        return null;
    }

    /**
     * Find the frequency textfield for this cell in the guiModel.
     */
    public BoundedDecimalField findFrequencyFor(String sku, CommissioningItem item, CarrierModelBase carrierModel) {
        String cellName = joinCellNames(item.getCell());
        String[] ids = getCarrierKeys(item, carrierModel);
        String id = makeKey(sku, ids, cellName);
        return findFrequency(id);
    }

    /**
     * Sets the frequency value for a cell. If the frequency field does not
     * exist for the cell, it will be created.
     */
    public void setFrequencyValue(double frequency, int cellIndex, CommissioningItem item, CarrierModelBase carrierModel) {
        CellModel site = getHardwareModel().getCell(cellIndex);
        if (site != null && site.getRadioUnit() != null) {
            String sku = site.getRadioUnit().getUnitInfo().getSku();

            prepare(item, site);
            String[] ids = getCarrierKeys(item, carrierModel);
            String key = makeKey(sku, ids, joinCellNames(site));
            BoundedDecimalField currentValue = findFrequency(key);
            if (currentValue == null) {
                /* Not found, create */
                currentValue = buildItem(key, site, ids);

                currentValue.setValue(frequency);

                frequencies.add(currentValue);
                setActive(true);
                if (!currentValue.isValid()
                        || Double.doubleToLongBits(currentValue.getValue()) == Double.doubleToLongBits(-1.0)) {
                    if (ids.length < 2) {
                        // One carrier per cell, so this configuration is missing:
                        reportMissing(site);
                    }
                }
            }
            else {
                double value = currentValue.getValue();
                if (Double.doubleToLongBits(value) == Double.doubleToLongBits(-1.0)
                        || Double.doubleToLongBits(value) != Double.doubleToLongBits(frequency)) {
                    if (ids.length < 2) {
                        // One carrier per cell, so this configuration is missing:
                        reportMissing(site);
                    }
                    if (currentValue.getValue() > -1.0 || !currentValue.isValid()) {
                        currentValue.setValue(frequency);
                    }
                }
            }
        }
    }

    /**
     * Joins the distinct cell names of the selected units to one string.
     */
    protected String joinCellNames(CellModel cell) {
        List<String> cellNames = new ArrayList<String>();
        for (Carrier selectedUnit : cell.getSelectedUnits()) {
            if (!cellNames.contains(selectedUnit.getUnitInfo().getName())) {
                cellNames.add(selectedUnit.getUnitInfo().getName());
            }
        }

        StringBuilder cellNameBuilder = new StringBuilder();
        for (int i = 0; i < cellNames.size(); i++) {
            if (i > 0) {
                cellNameBuilder.append(lookupStrings[3]);
            }
            cellNameBuilder.append(cellNames.get(i));
        }
        String cellName = cellNameBuilder.toString();
        return cellName;
    }

    protected void prepare(CommissioningItem object, CellModel cell) {};

    /**
     * Get a list of all the carrier ids from the given item or carrier.
     */
    protected String[] getCarrierKeys(CommissioningItem item, CarrierModelBase carrierModel) {
        return null;
    }

    /**
     * Create the ID of the carrier.
     * 
     * @param sku
     *            The sku of an item
     * @param carrierIds
     *            A list of carrier ids from the cell that this item blongs to
     * @param cell
     *            Cell name that should be used for this carrier in the
     *            commission file.
     */
    protected String makeKey(String sku, String[] carrierIds, String cell) {
        return "";
    }

    /**
     * Report that the frequency is not correctly configured for the cell.
     */
    public void reportMissing(CellModel cell) {
        // add the invalid site as a problem found:
        validateScf(InvalidSiteFactory.create(true, cell.getSiteId(), lookupStrings[8],
                messages.getString(lookupStrings[7])));
    }

    /**
     * Clear the frequencies.
     */
    public void clearFrequencies() {
        frequencies.clear();
    }

    /**
     * Remove listeners from the frequencies. This is to avoid changes during
     * loading the panel.
     */
    protected void unbindFrequencies() {
        for (BoundedDecimalField formattedTextField : frequencies) {
            formattedTextField.removeListener(this);
        }
    }

    /**
     * Create a collection of frequency fields based on the given items and
     * carrier model. This is called from
     * {@link #reload(List, CarrierModelBase)}. Values of existing fields with
     * the same key are kept.
     * 
     * @param items
     *            A list of items that that this model needs no know in order to
     *            create all the frequencies.
     * @param carrierModel
     *            A reference to the global carrier model.
     */
    protected List<BoundedDecimalField> createFrequencies(List<? extends CommissioningItem> items, CarrierModelBase carrierModel) {
        List<BoundedDecimalField> fields = new ArrayList<BoundedDecimalField>();

        // Loop through the items, fetch all the carriers, and create
        // frequencies for each.
        collectFrequencies(items, carrierModel, fields);

        // Retain existing frequencies?
        mergeValues(fields);

        // Return the result.
        return fields;
    }

    /**
     * Fills the {@code fields} list with the frequency fields for the given
     * items and carrier model. Does nothing by default.
     */
    protected void collectFrequencies(List<? extends CommissioningItem> items, CarrierModelBase carrierModel,
            List<BoundedDecimalField> fields) {
    }

    /**
     * Return a list of the names in the given list of fields.
     */
    protected List<String> collectNames(List<BoundedDecimalField> mrps) {
        List<String> names = new ArrayList<String>();
        for (BoundedDecimalField formattedTextField : mrps) {
            String name = formattedTextField.getText();
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Create a single frequency item.
     */
    protected BoundedDecimalField createItem(String key, CellModel cell, String cellName) {
        return buildItem(key, cell, new String[] { cellName });
    }

    /**
     * Create a single frequency item, bounded by the frequencies of the
     * selected units for the given carrier ids.
     */
    protected BoundedDecimalField buildItem(String key, CellModel cell, String[] carrierIds) {
        double min = Double.MAX_VALUE;
        double max = 0.0;

        double cfgdMax = 0.0;
        double cfgdMin = 0.0;

        // Take the min, max of all the included cells frequencies:
        for (Carrier carrier : cell.getSelectedUnits()) {
            for (String carrierId : carrierIds) {
                Map<String, Double> minFrequencies = carrier.getMinFrequencies();
                if (minFrequencies.get(carrierId) == null) {
                    cfgdMin = carrier.getMinFrequency();
                }
                else {
                    cfgdMin = minFrequencies.get(carrierId);
                }
                if (cfgdMin < min) {
                    min = cfgdMin;
                }

                Map<String, Double> maxFrequencies = carrier.getMaxFrequencies();
                if (maxFrequencies.get(carrierId) == null) {
                    cfgdMax = carrier.getMaxFrequency();
                }
                else {
                    cfgdMax = maxFrequencies.get(carrierId);
                }
                if (cfgdMax > max) {
                    max = cfgdMax;
                }
            }
        }

        // determine if this item should be enabled or not:
        BoundedDecimalField mrp = new BoundedDecimalField(min, max);
        mrp.setText(key);
        mrp.setEnabled(acceptsCell(cell));
        mrp.addListener(this);

        return mrp;
    }

    /**
     * A preliminary test to determine if a frequency filter item is enabled for
     * this cell.
     */
    protected boolean acceptsCell(CellModel cell) {
        return true;
    }

    /**
     * Copies the values of existing fields in the model to the newly created
     * list of fields. This is to avoid loosing user edits upon page refresh.
     */
    protected void mergeValues(List<BoundedDecimalField> mrps) {
        for (BoundedDecimalField newField : mrps) {
            for (BoundedDecimalField existingField : frequencies) {
                if (newField.getText().equals(existingField.getText())) {
                    newField.setValue(existingField.getValue());
                    break;
                }
            }
        }
    }

    private static final String[] lookupStrings;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // each character is XOR-ed with a key that repeats every five characters
            do {
                int key;
                switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 76;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            strings[n] = new String(chars).intern();
        }
        lookupStrings = strings;
    }
}
