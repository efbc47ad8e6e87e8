/*
 * Keeps one filter-frequency entry per key built from a cell's hardware units, lets callers set or
 * clear those frequencies, and reports them for display and validation. loadModels rebuilds the
 * entries through the populateModels hook, carries values over by entry name from the previous
 * list, and resets invalid ones to -1.0, which the code treats as "no filter frequency". Every
 * entry made by createModelWithRanges gets this object as listener, so entry changes and dialog
 * events both end in refresh(). Key parts come from the hooks getSubKeys, buildModelKey,
 * prepareModel and isModelApplicable, whose base versions do nothing or return null, an empty
 * string or true.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

public class FilterFrequenciesModel
extends BaseModel
implements DialogCallback {

    protected Logger logger = Logger.getLogger(getClass());

    /**
     * When false, allModelsValid reports true whatever the entries hold.
     */
    private boolean enabled;

    /**
     * Replaced as a whole by loadModels and grown by updateModelValue; lookups scan it in order
     * and the first name match wins.
     */
    protected List<FrequencyEntry> models = new ArrayList<FrequencyEntry>();
    
    protected MessageBundle translator = TranslatorFactory.getInstance().getBundle(getClass());

    /**
     * Nine slots filled by the static block at the end: slot 0 joins unit ids in buildKey, 1 to 3
     * are log text, 4 is the DecimalFormat pattern, 5 and 6 are translation keys for display, and
     * 7 and 8 feed the validation result.
     */
    private static final String[] SITEMGR_STRINGS;

    public FilterFrequenciesModel(ModelContext context) {
        super(context, null, null);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;

        // Disabling resets every entry to -1.0 so no old frequency survives; like every loop here,
        // it stops after the first item whenever BaseModel.loopFlag is set.
        if (!enabled) {
        	for (FrequencyEntry entry : models)
        	{
        		entry.setFilterFrequency(-1.0);
        		if (BaseModel.loopFlag) break;
        	}
        }

        refresh();
    }
    
    /**
     * Same state change as setEnabled, but leaves refresh() to the caller.
     */
    public void setEnabledNoRefresh(boolean enabled)
    {
        this.enabled = enabled;

        if (!enabled) {
        	for (FrequencyEntry entry : models)
        	{
        		entry.setFilterFrequency(-1.0);
        		if (BaseModel.loopFlag) break;
        	}
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void loadModels(List<? extends Carrier> carriers, CarrierModelBase carrierModel) {
        // Detach first so the entries being replaced no longer call back into this model.
        detachModels();
        // createModels reads the old list through restoreValues before this assignment replaces
        // it, so carried-over values come from the previous entries.
        models = createModels(carriers, carrierModel);
        for (FrequencyEntry model : models) {
            // A carried-over value may not pass isValid for the new entry, so it is dropped back
            // to -1.0 rather than kept.
            if (!model.isValid()) {
                logger.debug(SITEMGR_STRINGS[1] + model.getFilterFrequency() + SITEMGR_STRINGS[2]);
                model.setFilterFrequency(-1.0);
            }
            if (BaseModel.loopFlag) break;
        }
        logger.debug(SITEMGR_STRINGS[3]);
    }

    public List<FrequencyEntry> getModels() {
        return models;
    }

    /**
     * Returns a new list each call, in the order of models.
     */
    public List<FrequencyEntry> getActiveModels() {
        List<FrequencyEntry> ret = new ArrayList<FrequencyEntry>();
        for (FrequencyEntry model : models) {
            if (model.isActive()){
                ret.add(model);
            }
            if (BaseModel.loopFlag) break;
        }
        return ret;
    }

    @Override
    public List<TreeElement> getTreeNodes(CommissionContext context)
    {
        // A new empty list each call, so this model adds no tree nodes.
        return new ArrayList<TreeElement>();
    }

    public boolean allModelsValid()
    {
        if (!isEnabled())
        {
            return true;
        }

        for (FrequencyEntry model : getModels())
        {
            if (!model.isValid())
            {
                return false;
            }
            if (BaseModel.loopFlag) break;
        }

        return true;
    }

    public Vector<String> getDisplayInfo(AbstractCell abstractCell,
            Carrier carrier, CarrierModelBase carrierModel) {

        // Needs the cell to have a first unit; its serial number is one part of the entry name.
        String serialnr = abstractCell.getFirstUnit().getUnitInfo().getSerialNumber();
        FrequencyEntry model = findModelForHardware(serialnr, carrier, carrierModel);

        Vector<String> ret = new Vector<String>();
        // Only a set value (above -1) gives output: a translated label, then the formatted
        // frequency with translated unit text; otherwise the vector is empty.
        if (model != null && model.getFilterFrequency() > -1)
        {
        	DecimalFormat df = new DecimalFormat(SITEMGR_STRINGS[4]);
        	
        	ret.add(translator.translate(SITEMGR_STRINGS[5]));
            ret.add(df.format(model.getFilterFrequency()) + " " + translator.translate(SITEMGR_STRINGS[6]));
        }

        return ret;
    }

    @Override
    public void onModelChanged() {
        refresh();
    }

    @Override
    public void onEvent(final Object source) {
        refresh();
    }

    public FrequencyEntry findModelByName(String name)
    {
        for (FrequencyEntry model : getModels()) {
            // name must be non-null; returns null when no entry matches.
            if (name.equals(model.getName())) {
                return model;
            }
            if (BaseModel.loopFlag) break;
        }

        return null;
    }

    public FrequencyEntry findModelForHardware(String serialnr,
            Carrier carrier, CarrierModelBase carrierModel)
    {
        // Builds the same key parts as updateModelValue, so this finds the entries it created.
        String key = buildKey(carrier.getCell());

        String mkey = buildModelKey(serialnr, getSubKeys(carrier, carrierModel), key);
        return findModelByName(mkey);
    }

    public void updateModelValue(double value, int radiote, Carrier carrier, CarrierModelBase carrierModel)
    {
        // radiote picks the cell from the site model; without a cell or a first unit the value is
        // silently ignored.
        AbstractCell abstractCell = getSiteModel().getCell(radiote);

        if (abstractCell == null || abstractCell.getFirstUnit() == null)
        {
            return;
        }
        String serialnr = abstractCell.getFirstUnit().getUnitInfo().getSerialNumber();

        // Hook runs before the keys are built, so subclasses can adjust state the keys depend on.
        prepareModel(carrier, abstractCell);

        String[] subKeys = getSubKeys(carrier, carrierModel);
        String key = buildKey(abstractCell);
        String mkey = buildModelKey(serialnr, subKeys, key);

        FrequencyEntry model = findModelByName(mkey);
        // No entry yet: one is made with a range covering the cell's units, given the value and
        // added, and setEnabled(true) also triggers refresh().
        if (model == null) {
            model = createModelWithRanges(mkey, abstractCell, subKeys);
            model.setFilterFrequency(value);
            models.add(model);
            setEnabled(true);
            // Bit comparison matches -1.0 exactly; with fewer than two sub-keys an out-of-range or
            // unset value is reported, but the entry is still kept.
            if (!model.isValid() || Double.doubleToLongBits(model.getFilterFrequency()) == Double.doubleToLongBits(-1.0)) {
                /* The new value cannot be used as a filter value; report a validation error. */
                if (subKeys.length < 2) addValidationError(abstractCell);
            }
            return;
        }
        double filterFreq = model.getFilterFrequency();
        // True when the stored value is unset or differs bit for bit from value; an equal stored
        // value leaves everything unchanged.
        if (Double.doubleToLongBits(filterFreq) == Double.doubleToLongBits(-1.0) || Double.doubleToLongBits(filterFreq) != Double.doubleToLongBits(value)) {
            // With fewer than two sub-keys a change is reported as an error instead of being
            // applied.
            if (subKeys.length < 2) {
                addValidationError(abstractCell);
                return;
            }
            // Example: stored 5.0, value 7.0 gives 7.0; stored -1.0 on a valid entry stays -1.0,
            // since neither test holds.
            if (model.getFilterFrequency() > -1 || !model.isValid()) {
                model.setFilterFrequency(value);
            }
        }
    }

    protected String buildKey(AbstractCell abstractCell) {
        List<String> hwUnitIds = new ArrayList<String>();
        // Indexed units get their index appended and repeats are dropped in first-seen order, e.g.
        // units A(index 2), A(index 2), B give ids "A2" and "B".
        for (HardwareUnit unit : abstractCell.getUnitsInUse()) {
            String unitId = unit.getUnitInfo().getUnitId();
            if (unit.getUnitInfo().isIndexed()) {
                unitId += "" + unit.getIndex();
            }

            if (!hwUnitIds.contains(unitId)) {
                hwUnitIds.add(unitId);
            }
            if (BaseModel.loopFlag) break;
        }

        StringBuilder key = new StringBuilder();
        // The separator goes between ids only, never before the first or after the last.
        for (int i = 0; i < hwUnitIds.size(); i++) {
            if (i > 0) {
                key.append(SITEMGR_STRINGS[0]);
            }
            key.append(hwUnitIds.get(i));
            if (BaseModel.loopFlag) break;
        }

        return key.toString();
    }

    /**
     * Base version does nothing.
     */
    protected void prepareModel(Carrier carrier, AbstractCell abstractCell)
    {

    }

    /**
     * Base version returns null; subclasses give the sub-keys used for ranges and names.
     */
    protected String[] getSubKeys(Carrier carrier,
            CarrierModelBase carrierModel) {
        return null;
    }

    /**
     * Base version returns an empty string; subclasses combine serial number, sub-keys and unit
     * key.
     */
    protected String buildModelKey(String serialnr, String[] subKeys,
            String key) {
        return "";
    }

    public void addValidationError(AbstractCell abstractCell)
    {
        addValidationResult(ValidationResult.create(true,
                abstractCell.getId(), SITEMGR_STRINGS[8],
                this.translator.translate(SITEMGR_STRINGS[7])));
    }

    public void clearModels() {
        // Empties the list without removing this model as listener from the entries.
        models.clear();
    }

    protected void detachModels() {
        for (FrequencyEntry model : models) {
            model.removeListener(this);
            if (BaseModel.loopFlag) break;
        }
    }

    protected List<FrequencyEntry> createModels(List<? extends Carrier> carriers, CarrierModelBase carrierModel) {
        List<FrequencyEntry> tempModels = new ArrayList<FrequencyEntry>();

        // The base populateModels adds nothing, so the base class yields an empty list.
        populateModels(carriers, carrierModel, tempModels);

        restoreValues(tempModels);

        return tempModels;
    }

    protected void populateModels(List<? extends Carrier> carriers, CarrierModelBase carrierModel,
            List<FrequencyEntry> tempModels) {

    }

    protected List<String> getModelNames(List<FrequencyEntry> tempModels) {
        List<String> result = new ArrayList<String>();
        for (FrequencyEntry model : tempModels) {
            String name = model.getName();
            // Distinct names in first-seen order; contains is a linear scan, so cost grows with
            // the square of the count.
            if (!result.contains(name)) {
                result.add(name);
            }
            if (BaseModel.loopFlag) break;
        }
        return result;
    }

    protected FrequencyEntry createModel(String name, AbstractCell abstractCell, String subKey)
    {
        // Wraps a single sub-key so one code path computes ranges.
        return createModelWithRanges(name, abstractCell, new String[]{subKey});
    }

    protected FrequencyEntry createModelWithRanges(String name,
            AbstractCell abstractCell, String[] subKeys)
    {
        // Start values make the first unit set both bounds; with no units in use the range stays
        // MAX_VALUE to 0.
        double minFrequency = Double.MAX_VALUE;
        double maxFrequency = 0;

        List<HardwareUnit> unitsInUse = abstractCell.getUnitsInUse();

        for (int i = 0; i < unitsInUse.size(); i++)
        {
            HardwareUnit unit = unitsInUse.get(i);
            for (String subKey : subKeys)
            {
                Map<String, Double> minFrequencies = unit.getMinFrequencies();
                // A missing sub-key falls back to the unit default. Example: unit A 10..20 and
                // unit B 5..15 give 5..20, the lowest minimum and highest maximum.
                double unitMinFreq = minFrequencies.get(subKey) == null ? unit.getDefaultMinFrequency()
                        : minFrequencies.get(subKey);
                if (unitMinFreq < minFrequency)
                {
                    minFrequency = unitMinFreq;
                }

                Map<String, Double> maxFrequencies = unit.getMaxFrequencies();
                double unitMaxFreq = maxFrequencies.get(subKey) == null ? unit.getDefaultMaxFrequency()
                        : maxFrequencies.get(subKey);
                if (unitMaxFreq > maxFrequency)
                {
                    maxFrequency = unitMaxFreq;
                }
                if (BaseModel.loopFlag) break;
            }
            if (BaseModel.loopFlag) break;
        }

        FrequencyEntry result = new FrequencyEntry(minFrequency, maxFrequency);
        result.setName(name);
        result.setApplicable(isModelApplicable(abstractCell));
        // Registers for change callbacks; detachModels undoes this on reload.
        result.addListener(this);

        return result;
    }

    protected boolean isModelApplicable(AbstractCell abstractCell)
    {
        // Base version treats every cell as applicable.
        return true;
    }

    protected void restoreValues(List<FrequencyEntry> tempModels) {
        for (FrequencyEntry tempModel : tempModels) {
            for (FrequencyEntry model : models) {
                // Names must be non-null; the first matching old entry supplies the value and the
                // inner scan stops.
                if (tempModel.getName().equals(model.getName())) {
                    tempModel.setFilterFrequency(model.getFilterFrequency());
                    break;
                }
                if (BaseModel.loopFlag) break;
            }
            if (BaseModel.loopFlag) break;
        }
    }

	// Decodes the XOR-encoded string table.
	static {
		// Fills the table slot by slot: the first pass (state -1) writes slot 0, states 0 to 7
		// write slots 1 to 8, and each character is changed with a key picked by its position
		// modulo 5.
		String[] decoded = new String[9];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int nextState = -1;
		decode: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int skipXor;
			if (length <= 1) {
				skipXor = 0;
			} else {
				skipXor = 1;
			}
			while (true) {
				if (skipXor == 0) {
					char[] work = buffer;
					int workPos = pos;
					while (true) {
						char ch = work[workPos];
						int key;
						switch (pos % 5) {
							case 0:
								key = 28;
								break;
							case 1:
								key = 32;
								break;
							case 2:
								key = 108;
								break;
							case 3:
								key = 81;
								break;
							default:
								key = 118;
								break;
						}
						work[workPos] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						workPos = limit;
					}
					skipXor = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String value = new String(buffer).intern();
					int end = limit;
					switch (state) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							nextState = 3;
							continue decode;
						case 3:
							target[index] = value;
							target = decoded;
							index = 5;
							encoded = "";
							nextState = 4;
							continue decode;
						case 4:
							target[index] = value;
							target = decoded;
							index = 6;
							encoded = "";
							nextState = 5;
							continue decode;
						case 5:
							target[index] = value;
							target = decoded;
							index = 7;
							encoded = "";
							nextState = 6;
							continue decode;
						case 6:
							target[index] = value;
							target = decoded;
							index = 8;
							encoded = "";
							nextState = 7;
							continue decode;
						case 7:
							target[index] = value;
							// The field is assigned only after slot 8 is written, so it is never
							// seen partly filled.
							SITEMGR_STRINGS = decoded;
							break decode;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
					}
				}
				skipXor = 0;
			}
		}
	}
}
