/*
 * Holds the BTS settings shown during commissioning: site, node and sector names, a BTS id, a
 * numeric value checked against static bounds, a selected option from a static option list, and
 * several display flags. describeTree rebuilds a tree each time it is called. The tree has a site
 * row group, a hardware node listing radio units and non-excluded hardware units, and an optional
 * passive-units node. Options, the min/max bounds, the defaults and the SCF value are static, so
 * every instance shares them. setMinBtsId and setMaxBtsId must hold numeric strings before any
 * range check runs. An inner SCFListener refills the value from SCF when an SCF delivery arrives
 * and the site is not yet commissioned; dispose removes that listener from the SCFReceiver
 * service.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioner;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.stream.Collectors;

public class BTSSettingsModel extends BaseModel implements Observer
{
	private boolean enabled;

	private String label;
	
	private String btsId;

	private String siteName;

	private String nodeName;

	private String sectorName;

	private boolean found;

	private String selectedOption;

	/**
	 * Shared by all instances; setSelectedOption searches this array to derive selectedIndex, and
	 * a null array skips that search.
	 */
	private static Object[] options;

	private int count;

	private int selectedIndex;

	/**
	 * Kept as strings and parsed on every range check, so both must be set to integer text before
	 * isValueInRange sees a string that matches its pattern.
	 */
	private static String minBtsId;

	private static String maxBtsId;

	private static int defaultMin;

	private static int defaultMax;

	private static int defaultStep;
	
	protected String title;

	protected String subtitle;

	/**
	 * Starts empty rather than null, so getValue returns "" until a value is set.
	 */
	protected String value = "";

	protected String note;
	
	private final AbstractCommissioningModel2 context;

	private Map<String, String> values = new HashMap<>();

	private boolean readOnly;
	
	private boolean hidden;
	
	private boolean editable;
	
	private boolean connected;
	
	private String connectionId;
	
	/**
	 * Static although read through an instance getter, so every instance reports the last value
	 * passed to setScfValue.
	 */
	private static String scfValue;
	
	protected SCFListener scfListener;
	
	protected TreeNode2 root;

	protected Translator translator;

	public void setTitle(String title_)
	{
		title = title_;
	}

	public String getTitle()
	{
		return title;
	}

	public void setSubtitle(String subtitle_)
	{
		subtitle = subtitle_;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * An in-range value is normalised through Integer.parseInt, so "007" is stored as "7", and the
	 * model is marked changed. Any other text is stored verbatim without marking the model
	 * changed.
	 */
	public void setValue(String value_)
	{
		if (isValueInRange(value_))
		{
			this.value = String.valueOf(Integer.parseInt(value_));
			setChanged();
		}
		else
		{
			value = value_;
		}
	}

	/**
	 * The value must first match the pattern in strings[10]; only then are the bounds parsed. For
	 * example, with min "1" and max "100", "50" returns true and "150" returns false. The argument
	 * must not be null, because matches is called on it.
	 */
	public boolean isValueInRange(String value_)
	{
		if (value_.matches(strings[10]))
		{
			final int min = Integer.parseInt(BTSSettingsModel.getMinBtsId());
			final int max = Integer.parseInt(BTSSettingsModel.getMaxBtsId());
			final int candidate = Integer.valueOf(value_);
			if (candidate >= min && candidate <= max)
			{
				return true;
			}
		}
		return false;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note_)
	{
		this.note = note_;
	}

	public final String getSelectedOption()
	{
		return selectedOption;
	}

	/**
	 * The model is marked changed even when no options are set. In that case selectedIndex and
	 * found keep their previous values.
	 */
	public final void setSelectedOption(String selectedSector)
	{
		selectedOption = selectedSector;
		if (options != null)
		{
			updateSelectedIndex();
		}
		setChanged();
	}

	public final Object[] getOptions()
	{
		return options;
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Sets the index directly without updating selectedOption or found, so the two can disagree
	 * until setSelectedOption is called again.
	 */
	public final void setSelectedIndex(int selectedSectorIndex)
	{
		selectedIndex = selectedSectorIndex;
	}

	public String getBtsId() {
		return btsId;
	}
	
	public final void setBtsId(String btsId_) {
		btsId = btsId_;
	}

	public final String getSiteName() {
		return siteName;
	}

	public final String getNodeName() {
		return nodeName;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public final void setSiteName(String siteName_) {
		this.siteName = siteName_;
	}

	public final void setNodeName(String nodeName_) {
		this.nodeName = nodeName_;
	}

	public final void setSectorName(String sectorName) {
		this.sectorName = sectorName;
	}
	public final String getSectorName() {
		return sectorName;
	}
	
	public final AbstractCommissioningModel2 getContext()
	{
		return context;
	}

	public final int getCount()
	{
		return count;
	}

	/**
	 * The translator is resolved for the runtime class, so a subclass gets its own translations. A
	 * null context is allowed; it only skips observing the section named by strings[2]. The SCF
	 * listener is created here but is not registered here.
	 */
	public BTSSettingsModel(AbstractCommissioningModel2 context_, ScfProcessor scfProcessor_, ModelInitializer modelInitializer)
	{
		super(context_, scfProcessor_, modelInitializer);
		translator = TranslatorFactory.getInstance().getTranslator(getClass());
		context = context_;
		if (context_ != null) {
			context_.getSection(strings[2]).addObserver(this);
		}
		scfListener = new SCFListener();
	}

	/**
	 * Replacing the array does not recompute selectedIndex for existing instances; that happens
	 * only on their next setSelectedOption.
	 */
	public static void setOptions(Object[] opts)
	{
		options = opts;
	}

	/**
	 * Matching is by substring, and the first hit wins. With options "Sector 1" and "Sector 12",
	 * "Sector 1" selects index 0 and "12" selects index 1. With no hit, found becomes false and
	 * selectedIndex keeps its old value. selectedOption and every option must be non-null.
	 */
	private void updateSelectedIndex()
	{
		found = false;
		for (int i = 0; i < options.length; i++)
		{
			Object obj = options[i];
			if (obj.toString().indexOf(selectedOption) != -1)
			{
				selectedIndex = i;
				found = true;
				break;
			}
		}
	}

	public boolean isFound()
	{
		return found;
	}

	/**
	 * The folder argument is ignored, and the class literal means subclasses also get the
	 * BTSSettingsModel validator.
	 */
	@Override
	protected Validator createValidator(String folder)
	{
		return ValidatorFactory.getInstance().getValidator(BTSSettingsModel.class);
	}

	/**
	 * A new root is built on every call and replaces the previous one. The site rows appear in a
	 * fixed order: site name, value, optional BTS id, selected option, then any subclass rows.
	 * After those come the hardware node and, when present, the passive-units node. The result
	 * always holds exactly the root.
	 */
	@Override
	public List<TreeItem> describeTree(CommissionContext commissionContext)
	{
		root = new TreeNode2(translator.getString(strings[9]), false, 1, null);

		final TreeRow siteRow = new TreeRow(false, false);
		root.addChild(siteRow);

		final Vector<String> siteTitle = new Vector<String>();
		siteTitle.add(translator.getString(strings[7]));
		siteTitle.add(getSiteNameValue());
		siteRow.addRow(siteTitle);

		final Vector<String> siteId = new Vector<String>();
		siteId.add(translator.getString(strings[6]));
		siteId.add(getValueValue());
		siteRow.addRow(siteId);

		addBtsIdRow(siteRow);

		final Vector<String> selectedRow = new Vector<String>();
		selectedRow.add(translator.getString(strings[8]));
		selectedRow.add(getNoteValue());
		siteRow.addRow(selectedRow);

		addExtraRows(siteRow);

		addHardwareNode();

		addPassiveUnits();

		final List<TreeItem> result = new ArrayList<TreeItem>();
		result.add(root);

		return result;
	}

	/**
	 * Depends on root having been created by describeTree; calling this on its own before that
	 * would fail on a null root. Radio units are listed before the other hardware units.
	 */
	protected void addHardwareNode()
	{
		final TreeNode2 hardwareNode = new TreeNode2(translator.getString(strings[11]), true, 1, null);

		final TreeRow hardwareRow = new TreeRow(false, false);
		hardwareNode.addChild(hardwareRow);

		addRadioRows(hardwareRow);

		addUnitRows(hardwareRow);

		root.addChild(hardwareNode);
	}

	protected void addUnitRows(final TreeRow row)
	{
		// Excluded unit types are filtered out before iteration, so they never produce rows.
		final Iterator<HardwareUnit> units = model().getHardwareUnits().stream()
				.filter(u -> !HWModelChecks.isExcluded(u.getType()))
				.collect(Collectors.toList())
				.iterator();
		// Factory mode and offline state are checked on each pass, so in either mode no unit rows
		// are added at all. Each row holds the unit id as text followed by its name.
		while (!FactoryConfig.isFactoryMode() && !ConnInfo.isOffline() && units.hasNext())
		{
			final HardwareUnit unit = units.next();
			final Vector<String> hwRow = new Vector<String>();
			hwRow.add(unit.getId() + "");
			final String name = unit.getName();
			hwRow.add(name);
			row.addRow(hwRow);
		}
	}

	/**
	 * Unlike addUnitRows, this applies no factory-mode, offline or exclusion check; every radio
	 * unit gets an id/name row.
	 */
	protected void addRadioRows(final TreeRow row)
	{
		for (HwUnit2 unit : model().getRadioUnits())
		{
			final Vector<String> hwRow = new Vector<String>();
			hwRow.add(unit.getId() + "");
			final String name = unit.getName();
			hwRow.add(name);
			row.addRow(hwRow);
		}
	}

	/**
	 * The passive-units node is added only when the owner has a model under the key in strings[3].
	 * A model of another type there makes the cast in getPassiveUnitsModel throw
	 * ClassCastException.
	 */
	protected void addPassiveUnits()
	{
		final PassiveUnitsModel passiveUnitsModel = getPassiveUnitsModel();
		if (passiveUnitsModel != null)
		{
			root.addChild(passiveUnitsModel.createTreeNode());
		}
	}

	/**
	 * This and the neighbouring get...Value methods are the values placed in the tree rows;
	 * subclasses can override them to change what is displayed without rebuilding the tree.
	 */
	protected String getSiteNameValue()
	{
		return getSiteName();
	}
	
	protected String getValueValue()
	{
		return getValue();
	}
	
	// Value shown in the site row: the selected option
	protected String getNoteValue()
	{
		return getSelectedOption();
	}

	protected PassiveUnitsModel getPassiveUnitsModel()
	{
		return (PassiveUnitsModel) getOwner().getModel(strings[3]);
	}
	
	/**
	 * The BTS id row is omitted entirely while btsId is null.
	 */
	protected void addBtsIdRow(TreeRow common)
	{
		if (getBtsId() != null)
		{
			final Vector<String> btsIdRow = new Vector<String>();
			btsIdRow.add(translator.getString(strings[0]));
			btsIdRow.add(getBtsIdValue());
			common.addRow(btsIdRow);
		}
	}
	
	protected String getBtsIdValue()
	{
		return getBtsId();
	}
	
	public boolean isReadOnly()
	{
		return readOnly;
	}
	
	public void setReadOnly(boolean isReadOnly)
	{
		this.readOnly = isReadOnly;
	}
	
	public boolean isHidden()
	{
		return hidden;
	}
	
	public void setHidden(boolean isHidden)
	{
		this.hidden = isHidden;
	}
	
	public boolean isEditable()
	{
		return editable;
	}
	
	public void setEditable(boolean isEditable)
	{
		this.editable = isEditable;
	}
	
	/**
	 * Called after the selected-option row and before the hardware node is built, so rows added by
	 * an override appear at the end of the site row group.
	 */
	protected void addExtraRows(TreeRow row)
	{
		// Do nothing here
	}

	protected void addReadOnlyRow(TreeRow row)
	{
		final Vector<String> readRow = new Vector<String>();
		readRow.add(translator.getString(strings[5]));
		readRow.add(getReadOnlyLabel());
		row.addRow(readRow);
	}
	
	protected void addHiddenRow(TreeRow row)
	{
		final Vector<String> hiddenRow = new Vector<String>();
		hiddenRow.add(translator.getString(strings[4]));
		hiddenRow.add(getHiddenLabel());
		row.addRow(hiddenRow);
	}
	
	protected void addEditableRow(TreeRow row) {
		final Vector<String> editableRow = new Vector<String>();
		editableRow.add(translator.getString(strings[1]));
		editableRow.add(getEditableLabel());
		row.addRow(editableRow);
	}
	
	/**
	 * The connected row is always added. The connection id row appears only when this model's flag
	 * and the global ConnInfo state both report connected.
	 */
	protected void addConnectionRows(TreeRow row)
	{
		final Vector<String> connected = new Vector<String>();
		connected.add(translator.getString(strings[12]));
		connected.add(getConnectedLabel());
		row.addRow(connected);
		if (isConnected() && ConnInfo.isConnected())
		{
			final Vector<String> idRow = new Vector<String>();
			idRow.add(translator.getString(strings[13]));
			idRow.add(getConnectionId());
			row.addRow(idRow);
		}
	}
	
	protected String getReadOnlyLabel()
	{
		return formatAnswer(isReadOnly(), Answer.YES);
	}
	
	protected String getHiddenLabel()
	{
		return formatAnswer(isHidden(), Answer.YES);
	}
	
	protected String getEditableLabel()
	{
		return formatAnswer(isEditable(), Answer.YES);
	}

	protected String getConnectedLabel()
	{
		return formatAnswer(isConnected(), Answer.YES);
	}

	public boolean isConnected()
	{
		return connected;
	}

	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}
	
	public String getConnectionId()
	{
		return connectionId;
	}
	
	public void setConnectionId(String connectionId)
	{
		this.connectionId = connectionId;
	}
	
	/**
	 * Changes from the observed context section are received here and ignored.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
	}

	public static String getMinBtsId()
	{
		return minBtsId;
	}
	
	public static void setMinBtsId(String minValue)
	{
		minBtsId = minValue;
	}
	
	public static String getMaxBtsId()
	{
		return maxBtsId;
	}
	
	public static void setMaxBtsId(String maxValue)
	{
		maxBtsId = maxValue;
	}
	
	public static int getDefaultMin()
	{
		return defaultMin;
	}

	public static void setDefaultMin(int min)
	{
		defaultMin = min;
	}

	public static int getDefaultMax()
	{
		return defaultMax;
	}

	public static void setDefaultMax(int max)
	{
		defaultMax = max;
	}

	public static int getDefaultStep()
	{
		return defaultStep;
	}

	public static void setDefaultStep(int step)
	{
		defaultStep = step;
	}

	@Override
	public void dispose()
	{
		// The base class is disposed first, then the listener is removed from the SCFReceiver
		// obtained from the runtime service registry.
		super.dispose();
		((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class))
			.removeSCFDeliveryListener(scfListener);
	}

	public SCFListener getScfListener()
	{
		return scfListener;
	}
	
	/**
	 * A null id from SCF leaves the value untouched. An id outside the range is replaced by the
	 * empty string, so an earlier value is overwritten rather than kept. Because setValue checks
	 * the range again, an accepted id is also normalised and marks the model changed.
	 */
	protected void fetchBtsIdFromScf()
	{
		final String btsIdScf = ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getBTSIDFromSCF();
		if(btsIdScf != null)
		{
			final String value = isValueInRange(btsIdScf) ? btsIdScf : "";
			setValue(value);
		}
	}

	public Map<String, String> getValues()
	{
		return values;
	}

	/**
	 * Replaces the map reference itself, and getValues returns the live map, so callers share and
	 * can mutate this model's entries.
	 */
	public void setValues(Map<String, String> values)
	{
		this.values = values;
	}
	
	public String getValueFor(String field)
	{
		return values.get(field);
	}
	
	public void putValue(String field, String value)
	{
		values.put(field, value);
	}
	
	public static void setScfValue(String scf)
	{
		scfValue = scf;
	}

	public String getScfValue()
	{
		return scfValue;
	}
	
	/**
	 * Returns true when there is no owner or no commissioning, and false when the step list is
	 * null. Otherwise it returns true as soon as any step is not an AbstractCommissioner. For
	 * example, steps [AbstractCommissioner subclass, plain CommissionStep] give true, and an empty
	 * list gives false.
	 */
	public boolean hasNonCoreSteps()
	{
		if (getOwner() == null || getOwner().getCommissioning() == null)
		{
			return true;
		}
		final List<CommissionStep> steps = getOwner().getCommissioning().getSteps();
		if (steps == null)
		{
			return false;
		}
		for (final CommissionStep step : steps)
		{
			if (!(step instanceof AbstractCommissioner))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return false if there is no site model, else whether the site has been
	 *         commissioned.
	 */
	public boolean isSiteCommissioned()
	{
		return (model() == null) ? false : model().getSite().isCommissioned();
	}

	/**
	 * A non-static inner class, so its callbacks act on the enclosing model. It accepts only SCF
	 * names starting with SCFConstants.SCF_PREFIX and reacts only to successful deliveries;
	 * failure, start and non-RAML callbacks do nothing.
	 */
	public class SCFListener implements ScfDeliveryListener
	{
		protected SCFListener()
		{
		}

		@Override
		public boolean acceptsSCF(String scf)
		{
			return scf.startsWith(SCFConstants.SCF_PREFIX);
		}

		@Override
		public void scfDelivered(RamlDelivery rd, String scf)
		{
			if(!isSiteCommissioned())
			{
				fetchBtsIdFromScf();
			}
		}

		@Override
		public void scfDeliveryFailed(String scf)
		{
		}

		@Override
		public void scfDeliveryStarted()
		{
		}

		@Override
		public void nonRAMLFileDelivered(File file, String scf)
		{
		}
	}

	/**
	 * Fourteen entries, filled once at class load and used by index: as translation keys for row
	 * labels, as the pattern at index 10, as the section name at 2 and as the passive-units model
	 * key at 3.
	 */
	private static final String[] strings;
	/**
	 * Each character of each entry is XORed with one of five keys chosen by its position modulo 5.
	 * The result is interned, so equal entries share one String instance.
	 */
	static
	{
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int m = 0; m < encoded.length; m++)
		{
			final char[] buf = encoded[m].toCharArray();
			int n = 0;
			do
			{
				int n3;
				switch (n % 5)
				{
				case 0:
					n3 = 53;
					break;
				case 1:
					n3 = 38;
					break;
				case 2:
					n3 = 61;
					break;
				case 3:
					n3 = 112;
					break;
				default:
					n3 = 35;
					break;
				}
				buf[n] = (char) (buf[n] ^ n3);
				n++;
			}
			while (n < buf.length);
			strings[m] = new String(buf).intern();
		}
	}
}
