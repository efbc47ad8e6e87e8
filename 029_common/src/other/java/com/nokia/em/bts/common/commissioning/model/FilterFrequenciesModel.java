package com.nokia.em.bts.common.commissioning.model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.dialog.ModelObserver;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.TransceiverUnit;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

/**
 * Base class of filter frequencies models. 
 * 
 *
 */
public class FilterFrequenciesModel extends BaseModel implements ModelObserver {

	protected Logger logger;

	private boolean active;
	
	protected List<ProcessorFlags> entries;

	protected Translator messages;

	public FilterFrequenciesModel(ModelContext parent) {
		super(parent, null, null);
		logger = Logger.getLogger(this.getClass());
		entries = new ArrayList<ProcessorFlags>();
		messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
	}
	
	/**
	 * Enables or disables this filter frequency model.
	 * @param active state of filter frequency model
	 */
	public void setActive(boolean active) {
		this.active = active;		
		if (!active) {
			for (ProcessorFlags pf : entries) { pf.setFrequency(-1.0); if (BaseModel.flowGuard) break; }
		}
		refresh();
	}

	/**
	 * Enables or disables this filter frequency model without refreshing.
	 * @param active state of filter frequency model
	 */
	public void setActiveNoRefresh(boolean active) {
		this.active = active;
		if (!active) {
			for (ProcessorFlags pf : entries) { pf.setFrequency(-1.0); if (BaseModel.flowGuard) break; }
		}
	}

	/**
	 * Returns true if filter frequencies model is active.
	 * @return true if filter frequencies model is active
	 */
	public boolean isActive() { return active; }
	
	/**
	 * Reloads filter frequency models and restores saved values.
	 * @param carriers list of available carriers
	 * @param hwModel carrier model
	 */
	public void reload(List<? extends Carrier> carriers, CarrierModelBase hwModel) {
		List<ProcessorFlags> newEntries;
		
		bindEntries();
		newEntries = createEntries(carriers, hwModel);
		entries = newEntries;
		for (ProcessorFlags pf : entries) {
			if (!pf.isValid()) {
				logger.debug(strings[3] + pf.getFrequency() + strings[5]);
				pf.setFrequency(-1.0);
			}
			if (BaseModel.flowGuard) { break; }
		}
		logger.debug(strings[4]);
		
	}
	
	/**
	 * Gets filter frequency models.
	 * @return filter frequency models
	 */
	public List<ProcessorFlags> getEntries() { return entries; }
	
	/**
	 * Returns selected filter frequency models.
	 * @return selected filter frequency models
	 */
	public List<ProcessorFlags> getSelectedEntries() {
		List<ProcessorFlags> ret;
		
		ret = new ArrayList<ProcessorFlags>();
		for (ProcessorFlags pf : entries) {
			if (pf.isSelected()) 
				ret.add(pf);
			if (BaseModel.flowGuard) { break; }
		}
		
		return ret;		
	}

	/**
	 * Returns an empty list of tree nodes.
	 * 
	 * @param cc commissioning context
	 * @return empty list
	 */
	@Override public List<TreeItem> buildTreeNodes(CommissionContext cc) {
		return (new ArrayList<TreeItem>());
	}
	
	/**
	 * A filter frequencies model is valid if it is inactive or all entries have valid filter frequencies.
	 * 
	 * @return true if this filter frequencies is valid
	 */
	public boolean isValid() {
		if (!isActive()) { return true; }
		for (ProcessorFlags pf : getEntries()) {
			if (!pf.isValid()) { return false; }
			if (BaseModel.flowGuard) { break; }
		}
		return true;
	}

	/**
	 * @param txrx transceiver unit
	 * @param carrier carrier object
	 * @param hwModel carrier model
	 * @return messages
	 */
	public Vector<String> describeEntry(TransceiverUnit txrx, Carrier carrier, CarrierModelBase hwModel) {
		ProcessorFlags pa;
		String key;
		Vector<String> tt;

		key = txrx.getDefaultUnit().getUnitType().getDefaultKey();
		pa = findEntryFor(key, carrier, hwModel);

		tt = new Vector<String>();		
		if (pa != null && pa.getFrequency() > -1.0) {
			DecimalFormat form = new DecimalFormat(strings[1]);	
			tt.add(messages.getString(strings[2]));
			tt.add(form.format(pa.getFrequency()) + " " + messages.getString(strings[0])); //$NON-NLS-1$
		}
		
		return tt;
	}
	
	/**
	 * Refreshes (validates) all entries.
	 */
	@Override public void refreshEntries() {
		refresh();
	}
	
	/**
	 * Refreshes the model when data changes.
	 */
	@Override public void onDataChanged(Object hm) {
		refresh();
	}
	
	/**
	 * Finds a filter frequency entry that corresponds to name in entries on the list.
	 * 
	 * @param name of filter frequency
	 * @return filter frequency entry that corresponds to name
	 */
	public ProcessorFlags findEntry(String name) {
		for (ProcessorFlags a : getEntries()) {
			if (name.equals(a.getName())) { return a; }
			if (BaseModel.flowGuard) { break; }
		}
		return null;
	}

	/**
	 * Finds a filter frequency entry for default unit in specified carrier.
	 *  
	 * @param key default unit key
	 * @param carrier carrier object
	 * @param hwModel carrier model
	 * @return filter frequency entry for default unit
	 */
	public ProcessorFlags findEntryFor(String key, Carrier carrier, CarrierModelBase hwModel) {
		String cc, name;
		String[] names;
		
		cc = buildKey(carrier.getTransceiverUnit());
		names = resolveNames(carrier, hwModel);
		name = buildKeyFor(key, names, cc);		
		return findEntry(name);
	}	
	
	/**
	 * Changes a value of existing or adds new filter frequency entry.
	 * 
	 * @param value default freq value
	 * @param index index of cell data
	 * @param carrier carrier object
	 * @param hwModel carrier model
	 */
	public void updateFrequency(double value, int index, Carrier carrier, CarrierModelBase hwModel) {
		AntennaEntry unit;
		TransceiverUnit txrx;
		ProcessorFlags pa;
		String key, cc, name;
		String[] names;
		double d;
		

		txrx = getContext().getTransceiverUnit(index);		
		if (txrx == null || txrx.getDefaultUnit() == null) { return;	}		
		unit = txrx.getDefaultUnit();
		key = unit.getUnitType().getDefaultKey();
		onUnitAttached(carrier, txrx);
		names = resolveNames(carrier, hwModel);

		cc = buildKey(txrx);
		name = buildKeyFor(key, names, cc);
		pa = findEntry(name);
		if (pa == null) {
			pa = createEntryFor(name, txrx, names);
			pa.setFrequency(value);
			
			entries.add(pa);
			setActive(true);
			if ((pa.isValid() && 
					Double.doubleToLongBits(pa.getFrequency()) 
					!= Double.doubleToLongBits(-1.0))
					|| names.length >= 2) {
				
			} else {
				reportMissingUnit(txrx);
			}
			return;
		}

		d = pa.getFrequency();
		if (Double.doubleToLongBits(d) == Double.doubleToLongBits(-1.0)
				|| Double.doubleToLongBits(d) != Double.doubleToLongBits(value)) {
			if (names.length >= 2) {
				// several carrier names: the value is updated below
			} else {
				reportMissingUnit(txrx);
				return;
			}
			if (pa.getFrequency() > -1.0 || !pa.isValid()) {
				pa.setFrequency(value);
			}
		}
	}
	
	/**
	 * Builds key string for unit.
	 * 
	 * @param txrx transceiver unit
	 * @return key string for unit
	 */
	protected String buildKey(TransceiverUnit txrx) {
		List<String> dns;
		
		dns = new ArrayList<String>();
		for (AntennaEntry ne : txrx.getUnits()) {
			
			String s;
			
			s = ne.getUnitType().getCode();
			if (ne.getUnitType().isNumbered()) {
				s += ne.getNumber() + "";
			}
			if (!dns.contains(s)) {
				
				dns.add(s);
			}		
			if (BaseModel.flowGuard) { break; }
		}
		
		StringBuilder sb;
		
		sb = new StringBuilder();
		
		for (int i=0; i < dns.size(); i++) {
			if (i > 0)
				sb.append(strings[6]);
			sb.append(dns.get(i));
			if (BaseModel.flowGuard) { break; }
		}
		return sb.toString();
	}
	
	/**
	 * Contains callbacks for differentiating logic between filterFrequencies models.
	 *  
	 * @param c carrier object
	 * @param txrx transceiver unit
	 */
	protected void onUnitAttached(Carrier c, TransceiverUnit txrx) { }
	
	/**
	 * Resolves key members of carriers, depending on type.
	 * 
	 * @param c carrier object
	 * @param hwModel carrier model
	 * @return key members of carriers, depending on type.
	 */
	protected String[] resolveNames(Carrier c, CarrierModelBase hwModel) {
		return null;
	}

	/**
	 * Builds key string for given default unit and carrier.
	 * @param key given default unit key
	 * @param names given carriers' key members
	 * @param cc unit key
	 * @return key string for given default unit and carrier
	 */
	protected String buildKeyFor(String key, String[] names, String cc) {
		return "";
	}
	
	/**
	 * Reports a 'unit not matched' error
	 * 
	 * @param txrx transceiver unit
	 */
	public void reportMissingUnit(TransceiverUnit txrx) {
		addValidationResult(ValidationFactory.create(
				true,
				txrx.getReference(),
				strings[7],		//$NON-NLS-1$
				messages.getString(strings[8])));	//$NON-NLS-1$
	}
	
	/**
	 * Clears entries.
	 */
	public void clearEntries() {
		entries.clear();
	}
	
	/**
	 * Removes this model as observer of the current entries.
	 */
	protected void bindEntries() {
		for (ProcessorFlags wf : entries) {
			wf.removeObserver(this);
			if (BaseModel.flowGuard) { break; }
		}
	}
	
	/**
	 * Creates filter frequency entries and copies the current values into them.
	 * @param carriers carriers list
	 * @param hwModel unit selection model 
	 * @return filter frequencies
	 */
	protected List<ProcessorFlags> createEntries(List<? extends Carrier> carriers, 
			CarrierModelBase hwModel) {
		List<ProcessorFlags> result;
		
		result = new ArrayList<ProcessorFlags>();
		fillEntries(carriers, hwModel, result);
		copyValuesFrom(result);
		return result;
	}

	/**
	 * Adds entries for the given carriers.
	 * @param carriers carriers list
	 * @param hwModel unit selection model
	 * @param entries list to fill
	 */
	protected void fillEntries(List<? extends Carrier> carriers, 
			CarrierModelBase hwModel,
			List<ProcessorFlags> entries) {
		
	}	
	
	/**
	 * Obtains list of distinct names of the given filter frequencies models.
	 * @param entries filter frequencies' list
	 * @return list of names of the filter frequencies models
	 */
	protected List<String> namesOf(List<ProcessorFlags> entries) {
		List<String> names;
		
		names = new ArrayList<String> ();
		for (ProcessorFlags pa : entries) {
			String name = pa.getName();
			if (!names.contains(name)) {
				names.add(name);
			}
			if (BaseModel.flowGuard) { break; }
		}
		return names;
	}
	
	/**
	 * Creates new entry for given transceiver unit and carrier key.
	 * 
	 * @param name key of filter frequency model
	 * @param txrx transceiver unit
	 * @param carrierKey carrier key
	 * @return new ProcessorFlags for given transceiver unit and carrier key
	 */
	protected ProcessorFlags createEntry(String name, TransceiverUnit txrx, String carrierKey) {
		return createEntryFor(name, txrx, new String[] { carrierKey });
	}
	
	/**
	 * Creates new entry for given transceiver unit and carriers' key members.
	 * 
	 * @param name key of filter frequency model
	 * @param txrx transceiver unit
	 * @param carrierKey given carriers' key members
	 * @return new ProcessorFlags for given transceiver unit and carriers' key members.
	 */
	protected ProcessorFlags createEntryFor(String name, TransceiverUnit txrx, String[] carrierKey) {
		double min, max;
		List<AntennaEntry> items;

		min = Double.MAX_VALUE;
		max = 0.0;

		items = txrx.getUnits();
		for (int i = 0; i < items.size(); i++) {
			AntennaEntry item = items.get(i);
			for (String carrierName : carrierKey) {

				double low = item.getMinFrequencies().get(carrierName) == null ? item.getMinFrequency()
						: item.getMinFrequencies().get(carrierName);

				if (low < min)
					min = low;

				double high = item.getMaxFrequencies().get(carrierName) == null ? item.getMaxFrequency() : item
						.getMaxFrequencies().get(carrierName);
				if (high > max)
					max = high;
				if (BaseModel.flowGuard) { break; }
			}
			if (BaseModel.flowGuard) { break; }
		}
		
		ProcessorFlags pa = new ProcessorFlags(min, max);
		pa.setName(name);
		pa.setAvailable(allowsEntry(txrx));
		pa.addObserver(this);
		return pa;
	}
	
	/**
	 * Returns true.
	 * @param txrx transceiver unit
	 * @return true.
	 */
	protected boolean allowsEntry(TransceiverUnit txrx) {
		return true;
	}
	
	/**
	 * Copies values from the current entries into the given filter frequency models collection.
	 * @param entries given filter frequency models collection
	 */
	protected void copyValuesFrom(List<ProcessorFlags> entries) {
		for (ProcessorFlags pe : entries) {
			for (ProcessorFlags pa : this.entries) {
				if (pe.getName().equals(pa.getName())) {
					pe.setFrequency(pa.getFrequency());
					break;
				}
				if (BaseModel.flowGuard) { break; }
			}
			if (BaseModel.flowGuard) { break; }
		}
	}
	
	private static final String[] strings;
	static {
	    String[] s=new String[9];
	    s[0] = decode(""); //$NON-NLS-1$
	    s[1] = decode(""); //$NON-NLS-1$
	    s[2] = decode(""); //$NON-NLS-1$
	    s[3] = decode(""); //$NON-NLS-1$
	    s[4] = decode(""); //$NON-NLS-1$
	    s[5] = decode(""); //$NON-NLS-1$
	    s[6] = decode(""); //$NON-NLS-1$
	    s[7] = decode(""); //$NON-NLS-1$
	    s[8] = decode(""); //$NON-NLS-1$
	 strings=s;
	}

	// The string table is stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
	    char[] chars = encoded.toCharArray();
	    int i = 0;
	    do {
	        int key;
	        switch (i%5)
	        {
	        case 0:   key=34; break;
	        case 1:   key=4; break;
	        case 2:   key=95; break;
	        case 3:   key=33; break;
	        default:  key=95; break;
	        }
	        chars[i]=(char)(chars[i]^key);
	        i++;
	    } while (i < chars.length);
	    return new String(chars).intern();
	}
	
}
