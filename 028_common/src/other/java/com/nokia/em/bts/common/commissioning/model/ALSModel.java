/*
 * Keeps one AntennaSettings per hardware item taken from the LCR model, keeps them in step with
 * the registry models it observes, and exposes list holders that read and write through whichever
 * settings selectedIndex points at. The constructor subscribes to registry models and builds the
 * list model, the choice list and the property list; load() then attaches change observers,
 * creates the holders and calls the afterLoad hook. update() drives syncSettings and re-syncs the
 * AISG/MHA channels, and setSelectedIndex refreshes every holder. The selected and property
 * holders exist only after load(), and setSelectedIndex refreshes them whenever settings exist, so
 * load() must run before selection or sync traffic. createTreeNodes turns the same state into a
 * commissioning summary tree.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.Initializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ChangeObserver;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class ALSModel extends BaseSettingsModel implements Observer, ChangeObserver
{

	/**
	 * Built from getClass(), so log output is attributed to the concrete subclass.
	 */
	protected Logger log = Logger.getLogger(getClass());

	/**
	 * Looked up once in the constructor; special-link and channel hardware objects are added to or
	 * removed from its editable site model.
	 */
	protected BTSHwModelService hwModelService;

	/**
	 * Created by the overridable initHwSelector; it resolves property names to BtsProperty objects
	 * and validates each RET table in createRetNode.
	 */
	protected HwCommissioningChecker checker;

	/**
	 * Package-private because SettingsListModel reads it directly; setSettings replaces the list
	 * wholesale, and syncSettings sorts it after it adds entries.
	 */
	List<AntennaSettings> settings = new ArrayList<AntennaSettings>();

	/**
	 * Index into settings that every adapter and refresh method resolves through
	 * getSelectedSettings; with an empty list that lookup throws, which is why the refresh methods
	 * check the size first.
	 */
	private int selectedIndex;

	private AntennaListModel listModel;

	/**
	 * Supplies the channels that applyDefaultValues, getAllItems, isBoundTo and getRelatedItems
	 * walk.
	 */
	private AISGMHASettingsModel aisgmhaModel;

	/**
	 * Built by initChoices in this order: one fixed entry, then subclass shared choices, then the
	 * collected option names.
	 */
	protected List<ChoiceItem<String>> choices;

	private static final String NAME_KEY;

	/**
	 * Filled by loadProperties and filtered against the selected unit's supported values in
	 * getChoicesFor.
	 */
	protected List<BtsProperty> properties;

	/**
	 * Backed by SelectedItemAdapter; its items come from getChoicesFor on the selected hardware
	 * item.
	 */
	protected ListHolder selectedHolder;

	/**
	 * Backed by PropertyItemAdapter; its items are ListHolder.EMPTY followed by the antennas the
	 * selected unit can take.
	 */
	protected ListHolder propertyHolder;

	private ListHolder valueHolder;

	private ListHolder defaultHolder;

	/**
	 * Filled by the static initializer; slots 0 to 72 are used as registry keys, attribute names
	 * and text keys throughout the class.
	 */
	private static final String[] STRINGS;

	// decodes the string table
	static
	{
		// Seventy-three slots, so valid indices run from 0 to 72.
		String[] strings = new String[73];
		String name = null;
		String encoded = "";
		// State of the loop: it starts at 72 so that the first decoded string goes to name, and
		// each later pass fills the next slot.
		int next = 72;
		while (true)
		{
			final char[] chars = encoded.toCharArray();
			for (int i = 0, length = chars.length; length > i; i++)
			{
				int key;
				// The XOR key cycles with the character position modulo five.
				switch (i % 5)
				{
				case 0:
					key = 8;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 120;
					break;
				}
				chars[i] ^= key;
			}
			String decoded = new String(chars).intern();
			// Each case stores the string and moves the state on; the default branch handles the
			// state 0, which has no case of its own, and fills slot 1.
			switch (next)
			{
			case 72:
				name = decoded;
				next = -1;
				encoded = "";
				continue;
			case -1:
				strings[0] = decoded;
				next = 0;
				encoded = "";
				continue;
			default:
				strings[1] = decoded;
				next = 1;
				encoded = "";
				continue;
			case 1:
				strings[2] = decoded;
				next = 2;
				encoded = "";
				continue;
			case 2:
				strings[3] = decoded;
				next = 3;
				encoded = "";
				continue;
			case 3:
				strings[4] = decoded;
				next = 4;
				encoded = "";
				continue;
			case 4:
				strings[5] = decoded;
				next = 5;
				encoded = "";
				continue;
			case 5:
				strings[6] = decoded;
				next = 6;
				encoded = "";
				continue;
			case 6:
				strings[7] = decoded;
				next = 7;
				encoded = "";
				continue;
			case 7:
				strings[8] = decoded;
				next = 8;
				encoded = "";
				continue;
			case 8:
				strings[9] = decoded;
				next = 9;
				encoded = "";
				continue;
			case 9:
				strings[10] = decoded;
				next = 10;
				encoded = "";
				continue;
			case 10:
				strings[11] = decoded;
				next = 11;
				encoded = "";
				continue;
			case 11:
				strings[12] = decoded;
				next = 12;
				encoded = "";
				continue;
			case 12:
				strings[13] = decoded;
				next = 13;
				encoded = "";
				continue;
			case 13:
				strings[14] = decoded;
				next = 14;
				encoded = "";
				continue;
			case 14:
				strings[15] = decoded;
				next = 15;
				encoded = "";
				continue;
			case 15:
				strings[16] = decoded;
				next = 16;
				encoded = "";
				continue;
			case 16:
				strings[17] = decoded;
				next = 17;
				encoded = "";
				continue;
			case 17:
				strings[18] = decoded;
				next = 18;
				encoded = "";
				continue;
			case 18:
				strings[19] = decoded;
				next = 19;
				encoded = "";
				continue;
			case 19:
				strings[20] = decoded;
				next = 20;
				encoded = "";
				continue;
			case 20:
				strings[21] = decoded;
				next = 21;
				encoded = "";
				continue;
			case 21:
				strings[22] = decoded;
				next = 22;
				encoded = "";
				continue;
			case 22:
				strings[23] = decoded;
				next = 23;
				encoded = "";
				continue;
			case 23:
				strings[24] = decoded;
				next = 24;
				encoded = "";
				continue;
			case 24:
				strings[25] = decoded;
				next = 25;
				encoded = "";
				continue;
			case 25:
				strings[26] = decoded;
				next = 26;
				encoded = "";
				continue;
			case 26:
				strings[27] = decoded;
				next = 27;
				encoded = "";
				continue;
			case 27:
				strings[28] = decoded;
				next = 28;
				encoded = "";
				continue;
			case 28:
				strings[29] = decoded;
				next = 29;
				encoded = "";
				continue;
			case 29:
				strings[30] = decoded;
				next = 30;
				encoded = "";
				continue;
			case 30:
				strings[31] = decoded;
				next = 31;
				encoded = "";
				continue;
			case 31:
				strings[32] = decoded;
				next = 32;
				encoded = "";
				continue;
			case 32:
				strings[33] = decoded;
				next = 33;
				encoded = "";
				continue;
			case 33:
				strings[34] = decoded;
				next = 34;
				encoded = "";
				continue;
			case 34:
				strings[35] = decoded;
				next = 35;
				encoded = "";
				continue;
			case 35:
				strings[36] = decoded;
				next = 36;
				encoded = "";
				continue;
			case 36:
				strings[37] = decoded;
				next = 37;
				encoded = "";
				continue;
			case 37:
				strings[38] = decoded;
				next = 38;
				encoded = "";
				continue;
			case 38:
				strings[39] = decoded;
				next = 39;
				encoded = "";
				continue;
			case 39:
				strings[40] = decoded;
				next = 40;
				encoded = "";
				continue;
			case 40:
				strings[41] = decoded;
				next = 41;
				encoded = "";
				continue;
			case 41:
				strings[42] = decoded;
				next = 42;
				encoded = "";
				continue;
			case 42:
				strings[43] = decoded;
				next = 43;
				encoded = "";
				continue;
			case 43:
				strings[44] = decoded;
				next = 44;
				encoded = "";
				continue;
			case 44:
				strings[45] = decoded;
				next = 45;
				encoded = "";
				continue;
			case 45:
				strings[46] = decoded;
				next = 46;
				encoded = "";
				continue;
			case 46:
				strings[47] = decoded;
				next = 47;
				encoded = "";
				continue;
			case 47:
				strings[48] = decoded;
				next = 48;
				encoded = "";
				continue;
			case 48:
				strings[49] = decoded;
				next = 49;
				encoded = "";
				continue;
			case 49:
				strings[50] = decoded;
				next = 50;
				encoded = "";
				continue;
			case 50:
				strings[51] = decoded;
				next = 51;
				encoded = "";
				continue;
			case 51:
				strings[52] = decoded;
				next = 52;
				encoded = "";
				continue;
			case 52:
				strings[53] = decoded;
				next = 53;
				encoded = "";
				continue;
			case 53:
				strings[54] = decoded;
				next = 54;
				encoded = "";
				continue;
			case 54:
				strings[55] = decoded;
				next = 55;
				encoded = "";
				continue;
			case 55:
				strings[56] = decoded;
				next = 56;
				encoded = "";
				continue;
			case 56:
				strings[57] = decoded;
				next = 57;
				encoded = "";
				continue;
			case 57:
				strings[58] = decoded;
				next = 58;
				encoded = "";
				continue;
			case 58:
				strings[59] = decoded;
				next = 59;
				encoded = "";
				continue;
			case 59:
				strings[60] = decoded;
				next = 60;
				encoded = "";
				continue;
			case 60:
				strings[61] = decoded;
				next = 61;
				encoded = "";
				continue;
			case 61:
				strings[62] = decoded;
				next = 62;
				encoded = "";
				continue;
			case 62:
				strings[63] = decoded;
				next = 63;
				encoded = "";
				continue;
			case 63:
				strings[64] = decoded;
				next = 64;
				encoded = "";
				continue;
			case 64:
				strings[65] = decoded;
				next = 65;
				encoded = "";
				continue;
			case 65:
				strings[66] = decoded;
				next = 66;
				encoded = "";
				continue;
			case 66:
				strings[67] = decoded;
				next = 67;
				encoded = "";
				continue;
			case 67:
				strings[68] = decoded;
				next = 68;
				encoded = "";
				continue;
			case 68:
				strings[69] = decoded;
				next = 69;
				encoded = "";
				continue;
			case 69:
				strings[70] = decoded;
				next = 70;
				encoded = "";
				continue;
			case 70:
				strings[71] = decoded;
				next = 71;
				encoded = "";
				continue;
			case 71:
				strings[72] = decoded;
			}
			// Reached only after slot 72 is filled, because that case is the one with no continue.
			break;
		}
		NAME_KEY = name;
		STRINGS = strings;
	}

	/**
	 * Overridable hooks such as initHwSelector, addSharedChoices and collectOptionNames run here,
	 * before the subclass constructor body, so overrides must not rely on subclass fields.
	 */
	public ALSModel(AISGMHASettingsModel aisgmhaModel,
			CommissioningModel2 model, ScfProcessor processor, Initializer init)
	{
		super(model, processor, init);
		hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class);
		initHwSelector();

		// The model in slot 72 is observed only when online and only if the registry has it; the
		// next two models are dereferenced without a check and so must be registered.
		if (!ConnInfo.isOffline()) {
			CommissioningModel3 rinf = getModelRegistry().getModel(STRINGS[72]);
			if (rinf != null) {
				rinf.addObserver(this);
			}
		}

		getModelRegistry().getModel(STRINGS[71]).addObserver(
				this);
		getModelRegistry().getModel(STRINGS[70]).addObserver(
				this);
		this.aisgmhaModel = aisgmhaModel;

		initListModel();

		selectedIndex = 0;

		initChoices();

		loadProperties();
	}

	protected void initHwSelector()
	{
		checker = new HwCommissioningChecker();
	}

	public HwCommissioningChecker getChecker()
	{
		return checker;
	}

	private void initListModel()
	{
		listModel = new SettingsListModel(this);
	}

	@Override
	public void load()
	{
		// Registering on both the settings and its publication routes edits from either one into
		// onChanged.
		for (AntennaSettings settings : settings)
		{
			settings.addChangeObserver(this);
			settings.getPublication().addChangeObserver(this);
		}

		aisgmhaModel.prepare();

		listModel.setSettings(settings);

		// Creates selectedHolder, which initPropertyHolder's refreshSelectedItems and later
		// setSelectedIndex calls depend on.
		initPresets();

		getModelRegistry().getModel(
				STRINGS[14])
				.addObserver(this);

		initPropertyHolder();

		initValueHolder();

		initDefaultHolder();

		afterLoad();

		setChanged();
	}

	/**
	 * For each AISG/MHA channel whose TMA is owned by an active settings, seeds that settings with
	 * the standard default choice.
	 */
	private void applyDefaultValues()
	{

		for (ChannelModel item : aisgmhaModel.getChannels())
		{
			HwItem found = item.getTma();
			if (found != null && isInUse(found))
			{
				if (findSettingsFor(found) != null)
					findSettingsFor(found).initDefaultValue(AntennaSettings.defaultValueChoice());
			}

		}
	}

	/**
	 * Only settings with at least one locked channel are touched; in those, each unlocked channel
	 * is detached from its TMA, loses this observer and has its hardware object dropped from the
	 * site model, so a settings with no locked channel keeps all of its channels.
	 */
	public void removeUnlockedItems()
	{
		for (AntennaSettings settings : settings)
		{
			boolean locked = false;
			for (ChannelModel item : settings.getChannels())
			{
				if (item.getHwObject().isLocked())
				{
					locked = true;
				}
			}
			if (locked)
			{
				for (ChannelModel item : settings.getChannels())
				{
					if (!item.getHwObject().isLocked())
					{
						settings.removeChannel(item);
						item.setTma((HwItem) null);
						item.removeChangeObserver(this);
						hwModelService.getEditableSiteModel(
								AbstractSiteModel.class,
								STRINGS[50]).getHwObjects()
								.remove(item.getHwObject());
						fireChanged((Object) item);
					}
				}
			}
		}
	}

	/**
	 * The viName argument is ignored: the validator registered for ALSModel.class is always
	 * returned.
	 */
	@Override
	protected Validator createValidator(String viName)
	{
		return ValidatorFactory.getInstance().getValidator(ALSModel.class);
	}

	/**
	 * AISG/MHA channels come first, then any settings channel not already present by equals; the
	 * contains check makes this quadratic in the channel count.
	 */
	public List<ChannelModel> getAllItems()
	{
		List<ChannelModel> totalItems = new ArrayList<ChannelModel>();
		totalItems.addAll(aisgmhaModel.getChannels());
		if (getSettings() != null)
		{
			for (AntennaSettings settings : getSettings())
			{
				for (ChannelModel locator : settings.getAllChannels())
				{
					if (!totalItems.contains(locator))
					{
						totalItems.add(locator);
					}
				}
			}
		}

		return totalItems;
	}

	@Override
	public int getRowCount()
	{
		// One row per AISG/MHA channel row plus the primary and secondary cursor counts of every
		// settings, as summed by getTotalCount.
		return aisgmhaModel.getChannelRowCount() + getTotalCount();
	}

	public List<ChoiceItem<String>> getChoices()
	{
		return choices;
	}

	protected void initChoices()
	{

		choices = new LinkedList<ChoiceItem<String>>();

		choices.add(new ChoiceItem<String>(STRINGS[49], STRINGS[48]));

		addSharedChoices();

		for (String name : collectOptionNames())
		{
			choices.add(new ChoiceItem<String>(name, name));
		}
	}

	/**
	 * Hook that lets subclasses insert choices between the fixed first entry and the option names.
	 */
	protected void addSharedChoices()
	{
	}

	/**
	 * Each name is two attributes concatenated; names without the marker in slot 9 go to one
	 * sorted set, names with it but without the marker in slot 6 go to a second sorted set, and
	 * the rest are dropped. The LinkedHashSet puts the whole first set before the second, so
	 * unmarked names B and A plus a marked C come out as A, B, C, and duplicates collapse.
	 */
	protected Set<String> collectOptionNames()
	{
		Set<String> allUnits = new LinkedHashSet<String>();
		Set<String> optionNames = new TreeSet<String>();
		Set<String> lastNames = new TreeSet<String>();

		HWConfigurationModel hwModel = HWConfigurationModel.getInstance();

		for (BtsProperty prop : hwModel
				.getProperties(HwModelConstants.OPTION_GROUP))
		{
			String name = prop.getAttribute(STRINGS[7])
					+ prop.getAttribute(STRINGS[8]);
			if (!name.contains(STRINGS[9]))
			{
				optionNames.add(name);
			} else if (!name.contains(STRINGS[6]))
			{
				lastNames.add(name);
			}
		}
		allUnits.addAll(optionNames);
		allUnits.addAll(lastNames);

		return allUnits;
	}

	/**
	 * The first choice whose value equals option wins; if none matches, including a null option, a
	 * fresh fallback choice from slots 67 and 66 is set instead.
	 */
	public void setChoiceFor(String option, ChannelModel item)
	{

		ChoiceItem<String> defaultChoice = new ChoiceItem<String>(
				STRINGS[67],
				STRINGS[66]);

		for (ChoiceItem<String> choice : choices)
		{
			if (choice.getValue().equals(option))
			{
				defaultChoice = choice;
				break;
			}
		}

		item.setPropertyChoice(defaultChoice);
	}

	/**
	 * A null list gives 0; otherwise, for example, two settings with cursors of 2+1 and 3+0 give
	 * 6.
	 */
	public int getTotalCount()
	{
		int total = 0;
		if (settings != null)

			for (AntennaSettings settings : settings)
			{
				total += settings.getCursor().getPrimaryCount() + settings.getCursor().getSecondaryCount();
			}
		return total;
	}

	public AntennaSettings getSelectedSettings()
	{
		return settings.get(selectedIndex);
	}

	/**
	 * True when any locked channel of the selected settings has one of the two types in slots 17
	 * and 16.
	 */
	public boolean isSpecialSelected()
	{
		for (ChannelModel item : getSelectedSettings().getChannels())
		{
			if (item.getHwObject().isLocked()
					&& (STRINGS[17]
							.equals(item.getType()) || STRINGS[16]
							.equals(item.getType())))
				return true;
		}

		return false;
	}

	/**
	 * True when a channel of the type in slot 13 carries a property choice whose value is one of
	 * the two in slots 12 and 11; channels without a choice are skipped.
	 */
	public boolean hasRetSelected()
	{
		for (ChannelModel item : getSelectedSettings().getChannels())
		{
			ChoiceItem<String> ret = item.getPropertyChoice();
			if (ret != null)
			{
				if ((STRINGS[12]
						.equals(ret.getValue()) || STRINGS[11]
						.equals(ret.getValue()))
						&& STRINGS[13].equals(item
								.getType()))
					return true;
			}
		}

		return false;
	}

	public abstract boolean isMultiEntry();

	public abstract boolean isEntryAllowed(HwItem item);

	public abstract boolean isSettingsAllowed(AntennaSettings settings);

	/**
	 * The first branch resyncs settings and then, only when AISG/MHA channels exist, re-derives
	 * links, defaults, values and states; selection is resynced and a change fired in any case.
	 * Concurrent-mode updates strip special links and clear the two documents and the flag of each
	 * settings whose unit is no longer allowed. The LCRModel test is a separate if, so LCR updates
	 * also run clearInvalidFlags after syncSettings.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		if (o instanceof LCRModel || o instanceof BTSSettingsModel
				|| o instanceof HWConfigurationModel)
		{
			syncSettings();
			aisgmhaModel.onModelUpdate(o);
			if (aisgmhaModel.getChannels() != null
					&& aisgmhaModel.getChannels().size() > 0)
			{
				aisgmhaModel.syncChannels();
				aisgmhaModel.syncLinks();
				applyDefaultValues();
				aisgmhaModel.syncValues();
				aisgmhaModel.syncStates();
			}
			aisgmhaModel.syncSelection();
			fireChanged((Object) getAisgmhaModel().getCurrentItem());
		}

		else if (o instanceof ConcurrentModeSettingsModel)
		{
			for (AntennaSettings settings : getSettings())
			{
				if (!isEntryAllowed(settings
						.getHwItem().getUnit()))
				{
					removeSpecialLink(settings);
					if (settings
							.equals(getSelectedSettings()))
					{
						if (settings.getSpecialLink() != null)
						{
							refreshValueHolder();
							refreshSelectedItems();
							fireChanged((Object) settings
									.getSpecialLink());
						}
					}
					settings.getFirstDocument().clear();
					settings.getSecondDocument().clear();
					settings.setFlagged(false);
				}
			}
		}

		if (o instanceof LCRModel)
		{
			clearInvalidFlags();
		}
		setChanged();

	}

	/**
	 * Matches by id and requires the settings to be active; findSettingsFor uses the same rule but
	 * returns the match.
	 */
	public boolean isInUse(HwItem checked)
	{
		for (AntennaSettings settings : settings)
		{
			if (settings.getHwItem().getId() == checked.getId() && settings.isActive())
				return true;
		}

		return false;
	}

	private AntennaSettings findSettingsFor(HwItem checked)
	{
		for (AntennaSettings settings : settings)
		{
			if (settings.getHwItem().getId() == checked.getId() && settings.isActive())
				return settings;
		}
		return null;
	}

	/**
	 * Unlike findSettingsFor this uses equals and ignores the active state.
	 */
	private AntennaSettings findSettingsForItem(HwItem checked)
	{
		for (AntennaSettings settings : getSettings())
		{
			if (checked.equals(settings.getHwItem()))
				return settings;
		}
		return null;
	}

	/**
	 * The special link is removed before the observers are detached; selectedIndex is not adjusted
	 * here, which syncSettings handles by resetting it afterwards.
	 */
	protected void removeSettings(AntennaSettings settings)
	{
		removeSpecialLink(settings);

		log.debug(STRINGS[0]);

		settings.removeChangeObserver(this);
		settings.getPublication().removeChangeObserver(this);
		this.settings.remove(settings);
	}

	protected abstract AntennaSettings createSettings(HwItem key);

	public List<? extends AntennaSettings> getSettings()
	{
		return settings;
	}

	public void setSettings(List<AntennaSettings> settings)
	{
		this.settings = settings;
	}

	/**
	 * In factory mode the shared listModel itself is filtered, so removed entries stay removed for
	 * later callers.
	 */
	public AntennaListModel getListModel()
	{
		if (FactoryFlags.isFactoryMode())
		{
			return filterListModel();
		} else
			return listModel;
	}

	/**
	 * Removes settings whose hardware item is not joined, in place on listModel.
	 */
	private AntennaListModel filterListModel()
	{
		for (int index = 0; index < listModel.getSize(); index++)
		{
			AntennaSettings settings = (AntennaSettings) listModel
					.getElementAt(index);
			if (!isJoined(settings))
			{
				listModel.removeAt(index);
			}
		}
		return listModel;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * No bounds check is made; the refreshes read the new selection in this order, and the Integer
	 * fired lets listeners tell a selection change from an item change.
	 */
	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
		refreshValidation();
		refreshSelectedItems();
		refreshDefaultHolder();
		refreshValueHolder();
		refreshDisplayFlags();
		updateEntryFlags();
		updateEntryStates();
		fireChanged(Integer.valueOf(this.selectedIndex));
	}

	@Override
	public void onDispose()
	{
	}

	/**
	 * Called by settings, publications and special links registered with this model; the value
	 * holder is rebuilt first so listeners see the current value choices.
	 */
	@Override
	public void onChanged(Object item)
	{
		refreshValueHolder();
		fireChanged(item);
		setChanged();
	}

	/**
	 * Builds one root node; a settings node or the RET node is added only when its getChildren()
	 * is non-null.
	 */
	@Override
	public List<TreeItem> createTreeNodes(CommissionContext context)
	{
		TreeItem node = new DefaultTreeNode(
				getText(STRINGS[61]),
				true, 1, null);
		for (AntennaSettings settings : settings)
		{
			TreeItem settingsNode = buildSettingsNode(settings);
			if (settingsNode.getChildren() != null)
			{
				node.addChild(settingsNode);
			}
		}

		TreeItem retNode = createRetNode();
		if (retNode.getChildren() != null)
		{
			node.addChild(retNode);
		}

		List<TreeItem> nodes = new ArrayList<TreeItem>();
		nodes.add(node);
		return nodes;
	}

	protected abstract TreeItem createSettingsNode(AntennaSettings settings);

	/**
	 * Factory mode shows only the flag node; otherwise the settings node carries the subclass info
	 * node, the RET antenna and TMA nodes and the default node, each skipped when null.
	 */
	protected TreeItem buildSettingsNode(AntennaSettings settings)
	{
		DefaultTreeNode settingsInfoNode = new DefaultTreeNode(
				settings.getHwItem().toString(),
				true, 1, null);
		if (FactoryFlags.isFactoryMode())
		{
			addStateChildren(settings, settingsInfoNode);
			return settingsInfoNode;
		}
		addSettingsChildren(settings, settingsInfoNode);
		return settingsInfoNode;
	}

	protected void addSettingsChildren(AntennaSettings settings,
			TreeItem settingsInfoNode)
	{
		TreeItem infoNode = createSettingsNode(settings);
		if (infoNode != null)
		{
			settingsInfoNode.addChild(infoNode);
		}

		TreeItem antennaSettingsNode = getRetModel().createAntennaNode(settings);
		if (antennaSettingsNode != null)
		{
			settingsInfoNode.addChild(antennaSettingsNode);
		}

		TreeItem tmaNode = getRetModel().createTmaNode(settings);
		if (tmaNode != null)
		{
			settingsInfoNode.addChild(tmaNode);
		}

		TreeItem defaultNode = createExtraNode(settings);
		if (defaultNode != null)
		{
			settingsInfoNode.addChild(defaultNode);
		}
	}

	protected void addStateChildren(AntennaSettings settings,
			TreeItem settingsInfoNode)
	{
		TreeItem defaultNode = createExtraNode(settings);
		if (defaultNode != null)
		{
			settingsInfoNode.addChild(defaultNode);
		}
	}

	protected TreeItem createExtraNode(AntennaSettings settings)
	{
		if (FactoryFlags.isFactoryMode())
		{
			return createFlagNode(settings);
		}
		return createDefaultNode(settings);
	}

	/**
	 * Non-configurable items get the node with an empty table; configurable ones get two rows,
	 * with an empty document shown as an empty string.
	 */
	protected TreeItem createFlagNode(AntennaSettings settings)
	{
		TreeItem node = new DefaultTreeNode(getText(STRINGS[19]),
				true, 1, null);
		TableNode table = new TableNode(true, false);

		if (settings.getHwItem().isConfigurable())
		{
			addRow(getText(STRINGS[18]), settings.getFirstDocument().isEmpty() ? ""
					: String.valueOf(settings.getFirstDocument().getValue()), table);

			addRow(getText(STRINGS[20]), settings.getSecondDocument().isEmpty() ? "" : String
					.valueOf(settings.getSecondDocument().getValue()), table);
		}

		node.addChild(table);
		return node;
	}

	protected abstract TreeItem createDefaultNode(AntennaSettings settings);

	/**
	 * Each enabled channel of the type in slot 22 gets a table of its name, choice, optional TMA,
	 * mode, decimal value, two integers, state, primary text and, unless its hardware hides it,
	 * count; the checker then validates that table. The RET node joins the root only when it has
	 * at least one child.
	 */
	protected TreeItem createRetNode()
	{
		TreeItem root = new DefaultTreeNode(
				getText(STRINGS[27]), true, 1, null);

		TreeItem retNode = new DefaultTreeNode(
				getText(STRINGS[33]), true, 1, null);

		for (ChannelModel item : getAllItems())
		{

			if (item.isEnabled()
					&& STRINGS[22].equals(item.getType()))
			{
				TableNode table = new TableNode(true, false);
				Vector<String> row = new Vector<String>();
				row.add(getText(STRINGS[35]));
				
				row.add(item.getHwObject().getDisplayName() + " " + item.getSuffix());
				
				table.addRow(row);

				row = new Vector<String>();
				row.add(getText(STRINGS[36]));
				row.add(item.getPropertyChoice().toString());

				table.addRow(row);

				HwItem tma = item.getTma();
				if (tma != null)
				{
					row = new Vector<String>();
					row.add(getText(STRINGS[23]));
					row.add(tma.toString());

					table.addRow(row);
				}

				row = new Vector<String>();
				row.add(getText(STRINGS[30]));
				row
						.add(item.getMode() != null ? item.getMode()
								.toString() : "");

				table.addRow(row);

				row = new Vector<String>();
				row.add(getText(STRINGS[25]));
				// Forcing '.' as the separator keeps the value text independent of the default
				// locale.
				DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
				unusualSymbols.setDecimalSeparator('.');

				DecimalFormat format = new DecimalFormat(STRINGS[28],
						unusualSymbols);
				row.add(format.format(item.getDecimalDocument().getValue()) + " "
						+ getText(STRINGS[29]));

				table.addRow(row);

				row = new Vector<String>();
				row.add(getText(STRINGS[38]));
				row.add(String.valueOf(item.getFirstIntegerDocument()
						.getValue()));

				table.addRow(row);

				row = new Vector<String>();
				row.add(getText(STRINGS[26]));
				row.add(String.valueOf(item.getSecondIntegerDocument()
						.getValue()));

				table.addRow(row);

				row = new Vector<String>();
				row.add(getText(STRINGS[34]));
				row
						.add(item.isActive()
								? getText(STRINGS[31])
								: getText(STRINGS[24]));
				table.addRow(row);

				row = new Vector<String>();
				row.add(getText(STRINGS[37]));
				row.add(getPrimaryText(item));
				table.addRow(row);

				if (!item.getHwObject().hidesCount())
				{
					row = new Vector<String>();
					row.add(getText(STRINGS[32]));
					row.add(getCountText(item));
					table.addRow(row);
				}

				addRetRows(table, item);

				retNode.addChild(table);

				checker.check(retNode, table, item.getHwObject(), getModelRegistry().getContext());

			}
		}
		if (retNode.getChildren() != null && retNode.getChildren().length > 0)
		{
			root.addChild(retNode);
		}

		TreeItem nodes = getRetModel().createSummaryNode();
		if (nodes != null)
		{
			root.addChild(nodes);
		}
		nodes = getRetModel().createDetailsNode();
		if (nodes != null)
		{
			root.addChild(nodes);
		}

		return root;
	}

	/**
	 * Hook for subclasses to append extra rows to each RET table before it is checked.
	 */
	protected void addRetRows(TableNode table, ChannelModel item)
	{
	}

	protected static String toText(DecimalDocument data)
	{
		return data.isEmpty() ? ""
				: String.valueOf(data.getValue());
	}

	protected static String toText(IntegerDocument data)
	{
		return data.isEmpty() ? ""
				: String.valueOf(data.getValue());
	}

	/**
	 * Keeps configurable, joined settings that hold values; indexOf returns the first equal entry,
	 * so settings that are equal to one another report the same index.
	 */
	public List<Integer> getIndexesWithValues()
	{
		List<Integer> withValues = new ArrayList<Integer>();
		for (AntennaSettings settings : settings)
		{
			if (settings.getHwItem().isConfigurable())
			{
				if (isJoined(settings) && settings.hasValues())
				{
					withValues.add(this.settings.indexOf(settings));
				}
			}
		}
		return withValues;
	}

	public List<Integer> getUnpublishedIndexes()
	{
		List<Integer> unPublished = new ArrayList<Integer>();
		for (AntennaSettings settings : settings)
		{

			if (!settings.getPublication().isPublished())
			{
				unPublished.add(this.settings.indexOf(settings));
			}
		}
		return unPublished;
	}

	private boolean isJoined(AntennaSettings settings)
	{
		return settings.getHwItem().isJoined();
	}

	public boolean isBoundTo(AntennaSettings settings)
	{
		for (ChannelModel item : aisgmhaModel.getChannels())
		{
			if (settings.getHwItem().equals(item.getTma()))
				return true;
		}

		return false;
	}

	/**
	 * The names in slots 3 and 4 are accepted for any available item; any other name must resolve
	 * to a property whose attribute the item's unit supports.
	 */
	public boolean isSelectable(String name, HwItem item)
	{
		BtsProperty prop = checker.findProperty(name);
		return item.isAvailable()
				&& (STRINGS[3]
						.equals(name) || STRINGS[4]
						.equals(name) || (prop != null && item.getUnit()
						.supports(prop.getAttribute(STRINGS[5]))));
	}

	public boolean hasChoiceFor(AntennaSettings settings)
	{
		boolean found = false;
		List<ChoiceItem<String>> choices = getChoicesFor(settings.getHwItem());
		for (ChoiceItem<String> choice : choices)
		{
			String tag = choice.getValue();
			if (tag != null && tag.equals(settings.getChoiceTag()))
			{
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Choices exist only when the selected item is joined and no other item in its cells is
	 * joined; then a property is offered when its numeric value is in the unit's supported values.
	 * Arrays.binarySearch needs that array sorted: with supported {1, 2, 4}, a value of 2 is
	 * offered and 3 is not. A non-numeric value makes parseInt throw.
	 */
	protected List<ChoiceItem<String>> getChoicesFor(HwItem selected)
	{
		List<ChoiceItem<String>> filteredChoices = new ArrayList<ChoiceItem<String>>();
		boolean allUnitsSingle = true;
		boolean multi = selected.isJoined();
		for (CellModelBase sector : selected.getCells())
		{
			for (HwItem hwItem : sector.getHwItems())
			{
				if (!hwItem.equals(selected))
				{
					if (hwItem.isJoined())
					{
						allUnitsSingle = false;
						break;
					}
				}
			}
			if (!allUnitsSingle)
				break;
		}

		if (multi && allUnitsSingle)
		{
			for (BtsProperty property : properties)
			{
				int value = Integer.parseInt(property
						.getProperty(STRINGS[1]));
				if (Arrays.binarySearch(selected.getUnit()
						.getSupportedValues(), value) >= 0)
				{
					filteredChoices.add(new ChoiceItem<String>(property
							.getTag(), property.getName() + property.getSuffix()));
				}
			}
		}
		return filteredChoices;
	}

	protected void initPresets()
	{
		SelectedItemAdapter adapter = new SelectedItemAdapter(this);
		selectedHolder = new ListHolder(adapter, true);
		refreshValidation();
	}

	/**
	 * Skipped while no settings exist, because getSelectedSettings would throw on an empty list.
	 */
	protected void refreshValidation()
	{
		if (getSettings() != null && getSettings().size() > 0)
		{
			List<ChoiceItem<String>> stateChoices = getCurrentChoices();
			selectedHolder.setItems(stateChoices);
		}
	}

	private List<ChoiceItem<String>> getCurrentChoices()
	{
		return getChoicesFor(getSelectedSettings().getHwItem());
	}

	protected void refreshSelectedItems()
	{

		if (getSettings() != null && getSettings().size() > 0)
		{
			List<ChoiceItem<String>> selectable = new ArrayList<ChoiceItem<String>>();
			selectable.add(ListHolder.EMPTY);

			selectable.addAll(getSelectableAntennas(getSelectedSettings()
					.getHwItem().getUnit()));

			propertyHolder.setItems(selectable);

		}
	}

	/**
	 * A choice that resolves to a property is kept when its group code equals slot 39, the unit
	 * supports the property's attribute, and either the attribute in slot 41 lacks the marker in
	 * slot 40 or the unit is multi-mode; a choice with no property is kept only if it equals slot
	 * 42 or is a placeholder.
	 */
	private List<ChoiceItem<String>> getSelectableAntennas(
			HwUnit selectedSettingsUnit)
	{
		List<ChoiceItem<String>> selectableAntennas = new ArrayList<ChoiceItem<String>>();

		for (ChoiceItem<String> item : getChoices())
		{
			String tag = item.toString();

			BtsProperty prop = checker.findProperty(tag);
			if (prop != null)
			{
				String groupCode = prop.getAttribute(STRINGS[44]);
				if (groupCode != null
						&& groupCode.equals(STRINGS[39])
						&& selectedSettingsUnit.supports(prop
								.getAttribute(STRINGS[43]))
						&& (!prop
								.getAttribute(STRINGS[41])
								.contains(STRINGS[40]) || selectedSettingsUnit.isMultiMode()))
				{
					selectableAntennas.add(item);
				}
			}

			else if (tag
					.equals(STRINGS[42]) || isPlaceholder(tag))
			{
				selectableAntennas.add(item);
			}
		}
		return selectableAntennas;
	}

	protected boolean isPlaceholder(String tag)
	{
		return tag.equals(STRINGS[15]);
	}

	/**
	 * Uses the same joined test as getChoicesFor and keeps a flag only when multi equals
	 * allUnitsSingle: a joined item with no other joined item in its cells, or an unjoined item
	 * with another joined item in them; every other flag is cleared.
	 */
	protected void clearInvalidFlags()
	{
		for (AntennaSettings settings : getSettings())
		{
			if (settings.isFlagged())
			{
				HwItem selected = settings.getHwItem();
				boolean allUnitsSingle = true;
				boolean multi = selected.isJoined();
				for (CellModelBase sector : selected.getCells())
				{
					for (HwItem hwItem : sector.getHwItems())
					{
						if (!hwItem.equals(selected))
						{
							if (hwItem.isJoined())
							{
								allUnitsSingle = false;
								break;
							}
						}
					}
					if (!allUnitsSingle)
						break;
				}

				if ((multi && !allUnitsSingle)
						|| (!multi && allUnitsSingle))
				{
					settings.setFlagged(false);
				}
			}
		}
	}

	/**
	 * The special-link text depends on the variant, but a linked item with a non-null target
	 * overrides it.
	 */
	protected String getDisplayText(ChannelModel tma)
	{
		String text = "";
		if (tma instanceof SpecialLink
				&& STRINGS[53]
						.equals(tma.getPropertyChoice().toString()))
		{
			text = STRINGS[54].equals(((SpecialLink) tma)
					.getVariant()) ? getText(STRINGS[52])
					: getText(STRINGS[55]);
		}

		if (tma.isLinked() && tma.getLinkedItem() != null)
			text = tma.getLinkedItem().toString();

		return text;
	}

	/**
	 * For linked channels the text depends only on whether the mode equals
	 * TMARETSettingsModel.modeFor(1).
	 */
	protected String getPrimaryText(ChannelModel tma)
	{
		String text = tma.isPrimary() ? getText(STRINGS[64])
				: getText(STRINGS[63]);
		if (tma.isLinked())
			text = tma
					.getMode()
					.equals(
							TMARETSettingsModel.modeFor(1)) ? getText(STRINGS[65]) : getText(STRINGS[62]);

		return text;
	}

	/**
	 * A linked channel reports its linked unit's count instead of its own document, so an empty
	 * document still yields text.
	 */
	protected String getCountText(ChannelModel tma)
	{
		IntegerDocument countData = tma.getCountDocument();
		String text = countData.isEmpty() ? ""
				: String.valueOf(countData.getValue())
						+ " " + getText(STRINGS[60]);
		if (tma.isLinked())
		{
			text = String.valueOf(tma.getLinkedItem().getUnit()
					.getCount())
					+ " "
					+ getText(STRINGS[59]);
		}
		return text;
	}

	/**
	 * Keeps the properties of the group in slot 47 whose attribute in slot 45 matches slot 46
	 * ignoring case.
	 */
	public void loadProperties()
	{
		properties = new ArrayList<BtsProperty>();
		HWConfigurationModel hwModel = HWConfigurationModel.getInstance();
		for (BtsProperty prop : hwModel
				.getProperties(STRINGS[47]))
		{
			String special = prop.getProperty(STRINGS[45]);

			if (special != null
					&& special.equalsIgnoreCase(STRINGS[46]))
			{
				properties.add(prop);
			}
		}
	}

	protected void addRow(String first, String second, TableNode table)
	{
		Vector<String> row = new Vector<String>();
		row.add(first);
		try
		{
			row.add(second);
		}

		catch (Exception e)
		{
			row.add("");
		}
		table.addRow(row);
	}

	protected void initPropertyHolder()
	{
		PropertyItemAdapter propertyAdapter = new PropertyItemAdapter(this);
		propertyHolder = new ListHolder(propertyAdapter, true);
		refreshSelectedItems();
	}

	/**
	 * Called by PropertyItemAdapter after the property choice of the special link changes.
	 */
	protected void refreshPropertyHolder()
	{
		refreshEntries();
		updateEntryStates();
		fireChanged(propertyHolder);
	}

	/**
	 * Returns early until initValueHolder has run or while there are no settings; without a
	 * special link with a property and value choices the holder gets an empty list.
	 */
	protected void refreshValueHolder()
	{

		if (valueHolder == null || getSettings() == null
				|| getSettings().size() == 0)
			return;

		List<ChoiceItem<String>> values = new ArrayList<ChoiceItem<String>>();

		SpecialLink link = getSelectedSettings().getSpecialLink();
		if (link != null && link.getPropertyChoice() != null
				&& link.getValueChoices() != null)
		{
			values.addAll(link.getValueChoices());
		}

		valueHolder.setItems(values);
	}

	protected void refreshDefaultHolder()
	{

		if (defaultHolder == null || getSettings() == null
				|| getSettings().size() == 0)
			return;

		defaultHolder.setItems(getDefaultOptions());
	}

	/**
	 * False when the registry has no concurrent-mode model.
	 */
	public boolean checkConcurrent(HwUnit hwUnit)
	{
		ConcurrentModeSettingsModel concurrent = ((ConcurrentModeSettingsModel) getModelRegistry()
				.getModel(STRINGS[21]));
		if (concurrent != null)
		{
			return concurrent.isConcurrent(hwUnit);
		}

		return false;
	}

	/**
	 * Starts with the choice for an empty code and the one for slot 51, then adds one choice for
	 * each piece the unit's default code string splits into.
	 */
	private List<ChoiceItem<String>> getDefaultOptions()
	{
		List<ChoiceItem<String>> defaults = new ArrayList<ChoiceItem<String>>();

		defaults.add(getSelectedSettings().choiceFor(""));
		defaults
				.add(getSelectedSettings().choiceFor(
						STRINGS[51]));

		String units = getSelectedSettings().getHwItem()
				.getUnit().getDefaultCodes();
		if (units != null)
		{
			for (String unit : units.split(""))
			{
				defaults.add(getSelectedSettings()
						.choiceFor(unit));
			}
		}
		return defaults;
	}

	protected void initValueHolder()
	{
		ValueItemAdapter propAdapter = new ValueItemAdapter(this);
		valueHolder = new ListHolder(propAdapter, true);
		refreshValueHolder();
	}

	protected void initDefaultHolder()
	{
		DefaultItemAdapter defaultAdapter = new DefaultItemAdapter(this);
		defaultHolder = new ListHolder(defaultAdapter, true, null);
		refreshDefaultHolder();
	}

	public void setFlagged(boolean flagged)
	{
		getSelectedSettings().setFlagged(flagged);
		refreshDisplayFlags();
		fireChanged((Object) getSelectedSettings());
	}

	/**
	 * A flagged selection takes the first item of the selected holder as its pending selection; an
	 * unflagged one, or an empty holder, gets null.
	 */
	public void refreshDisplayFlags()
	{
		if (getSettings() != null && getSettings().size() > 0)
		{
			boolean flag = getSelectedSettings().isFlagged();

			ChoiceItem<String> defaultValue = getSelectedItems().getSize() > 0
					&& flag ? (ChoiceItem<String>) getSelectedItems()
					.getElementAt(0) : null;
			getSelectedSettings().setPendingSelection(defaultValue);
		}
	}

	public void resetSelected()
	{
		AntennaSettings settings = getSelectedSettings();
		removeSpecialLink(settings);
		refreshValueHolder();
		refreshSelectedItems();
		fireChanged((Object) settings);
	}

	/**
	 * Reverses addSpecialLink: the link leaves the channel list, drops its TMA and this observer,
	 * and its hardware object leaves the site model.
	 */
	public void removeSpecialLink(AntennaSettings settings)
	{
		if (settings != null)
		{
			SpecialLink tma = settings.getSpecialLink();
			if (tma != null)
			{
				settings.getChannels().remove(tma);
				tma.setTma((HwItem) null);
				tma.removeChangeObserver(this);
				hwModelService.getEditableSiteModel(
						AbstractSiteModel.class,
						STRINGS[10]).getHwObjects()
						.remove(tma.getHwObject());
			}
		}
	}

	/**
	 * Returns the first filtered choice, or null when getChoicesFor yields none, for example when
	 * the item is not joined.
	 */
	public ChoiceItem<String> getDefaultChoice(AntennaSettings settings)
	{

		List<ChoiceItem<String>> choices = getChoicesFor(settings.getHwItem());

		if (choices.isEmpty())
		{
			return null;
		}

		return choices.get(0);
	}

	public ListHolder getPropertyHolder()
	{
		return propertyHolder;
	}

	public ListHolder getValueHolder()
	{
		return valueHolder;
	}

	public ListHolder getDefaultHolder()
	{
		return defaultHolder;
	}

	public ListHolder getSelectedItems()
	{
		return selectedHolder;
	}

	/**
	 * When the selected holder shows empty text for an unjoined item with at most one joined item
	 * per cell, the pending selection of each cell's primary settings is read; the last cell read
	 * determines the text.
	 */
	public String getSelectedText()
	{
		if (getSelectedSettings() == null)
			return "";
		HwItem selected = getSelectedSettings().getHwItem();

		String text = getSelectedItems().getSelectedItem()
				.toString();
		if ("".equals(text))
		{
			if (!selected.isJoined() && allUnitsSingle(selected))
			{
				for (CellModelBase sector : selected.getCells())
				{
					AntennaSettings settings = findSettingsForItem(sector
							.getPrimaryItem());
					ChoiceItem<String> item = settings
							.getPendingSelection();
					text = item == null ? "" : item
							.toString();
				}
			}

		}
		return text;
	}

	/**
	 * Counts joined items per cell, the selected item included, and fails as soon as any cell has
	 * two: cells with one and zero joined items give true, a cell with two gives false.
	 */
	private boolean allUnitsSingle(HwItem selected)
	{
		int count = 0;
		for (CellModelBase sector : selected.getCells())
		{
			count = 0;
			for (HwItem hwItem : sector.getHwItems())
			{
				if (hwItem.isJoined())
				{
					count++;
				}
				if (count > 1)
					return false;
			}
		}
		return true;
	}

	public void setAutoAssign(boolean selected)
	{
		if (selected)
		{
			addSpecialLink(
					getSelectedSettings().getHwItem(), null);
		} else
		{
			resetSelected();
		}
	}

	/**
	 * The link is registered with the AISG/MHA model and the site model, and this model observes
	 * it after the change is fired; newSpecialLink lets subclasses supply a subtype.
	 */
	public SpecialLink addSpecialLink(HwItem parent, BtsProperty btsProperty)
	{
		SpecialLink tma = newSpecialLink(parent);
		aisgmhaModel.attachSpecialLink(tma, parent);
		tma
				.setSelection(new ChoiceItem<String>("",
						""));

		if (btsProperty != null)
		{
			tma.setPropertyName(btsProperty.getProperty(STRINGS[56]));
		}
		hwModelService.getEditableSiteModel(AbstractSiteModel.class,
				STRINGS[57]).getHwObjects().add(
				tma.getHwObject());
		fireChanged((Object) tma);
		tma.addChangeObserver(this);
		return tma;
	}

	protected SpecialLink newSpecialLink(HwItem parent)
	{
		return new SpecialLink(parent);
	}

	/**
	 * True when some other flagged settings has the selected hardware item in one of its cells.
	 */
	public boolean isSharedAcrossSettings()
	{
		HwItem selected = getSelectedSettings().getHwItem();
		for (AntennaSettings settings : getSettings())
		{
			HwItem parent = settings.getHwItem();
			boolean isSelected = settings.isFlagged();
			for (CellModelBase sector : parent.getCells())
			{
				if (isSelected
						&& !parent.equals(selected)
						&& sector.getHwItems().contains(selected))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Sums primary and secondary cursor counts over the special links only; settings without one
	 * add nothing.
	 */
	public int countUnitChannels()
	{

		int count = 0;
		for (AntennaSettings link : getSettings())
		{
			ChannelModel tma = link.getSpecialLink();
			if (tma != null)
			{
				Cursor c = tma.getCursor();
				count += c.getSecondaryCount() + c.getPrimaryCount();
			}
		}

		return count;
	}

	/**
	 * The TreeSet orders items by their natural order, and the set is empty when the registry has
	 * no LCR model.
	 */
	protected Set<HwItem> getLcrSet()
	{
		Set<HwItem> lcrSet = new TreeSet<HwItem>();
		LCRModel model = (LCRModel) getModelRegistry().getModel(STRINGS[69]);
		if (model != null)
		{
			lcrSet.addAll(model.getHwItems());
		}
		return lcrSet;
	}

	/**
	 * Hook for the items syncSettings tracks; by default it returns the LCR items.
	 */
	public Set<HwItem> getItemSet()
	{
		return getLcrSet();
	}

	/**
	 * Settings whose item left the tracked set are removed, matching ones get the fresh item
	 * reference, and missing ones are created and observed. The list is re-sorted only when
	 * something was added, and the method always ends with setSelectedIndex(0), which refreshes
	 * every holder and fires a change.
	 */
	public void syncSettings()
	{
		Set<HwItem> interested = getItemSet();

		Set<String> unitNames = toNameSet(interested);

		setNames(unitNames);
		boolean changed = false;

		for (AntennaSettings settings : new ArrayList<AntennaSettings>(
				this.settings))
		{
			if (shouldRemove(settings, unitNames))
			{
				removeSettings(settings);

			}
		}
		for (HwItem newUnit : interested)
		{
			boolean settingsFound = false;
			for (AntennaSettings settings : this.settings)
			{
				if (settings.getHwItem().equals(newUnit))
				{
					settings.setHwItem(newUnit);
					settingsFound = true;
				}
			}

			if (!settingsFound)
			{
				AntennaSettings settings = createSettings(newUnit);
				settings.addChangeObserver(this);
				settings.getPublication().addChangeObserver(this);
				this.settings.add(settings);
				changed = true;
				log.debug(settings.toString()
						+ STRINGS[58]);
			}
		}

		if (changed)
		{
			Collections.sort(this.settings);
		}

		setSelectedIndex(0);
	}

	/**
	 * Resets the selection to the first entry when any settings is about to be removed, so the
	 * index never points past a shrinking list.
	 */
	protected void setNames(Set<String> unitNames)
	{
		for (AntennaSettings settings : new ArrayList<AntennaSettings>(
				this.settings))
		{

			if (shouldRemove(settings, unitNames))
			{
				selectedIndex = 0;
				return;
			}
		}
	}

	/**
	 * A settings is kept only when its unit is non-null and its item's name is in the set; an item
	 * named X that is absent from the names is removed.
	 */
	protected boolean shouldRemove(AntennaSettings settings,
			Set<String> unitNames)
	{
		if (settings.getHwItem().getUnit() != null
				&& (settings.getHwItem() == null || unitNames
						.contains(settings.getHwItem().toString())))
		{
			return false;
		}

		return true;
	}

	/**
	 * Items with equal toString text collapse into one name.
	 */
	protected Set<String> toNameSet(Set<? extends HwItem> units)
	{
		Set<String> unitNames = new HashSet<String>();
		for (HwItem unit : units)
		{
			unitNames.add(unit.toString());
		}
		return unitNames;
	}

	private RETSettingsModel getRetModel()
	{

		return (RETSettingsModel) getModelRegistry().getModel(STRINGS[68]);
	}

	public AISGMHASettingsModel getAisgmhaModel()
	{
		return aisgmhaModel;
	}

	/**
	 * Collects TMAs of AISG/MHA channels and then RET locator items whose units are not
	 * entry-allowed, each only once, channel TMAs first.
	 */
	public List<HwItem> getRelatedItems()
	{
		List<HwItem> relatedItems = new ArrayList<HwItem>();
		for (ChannelModel item : aisgmhaModel.getChannels())
		{
			HwItem tma = item.getTma();
			if (tma != null && !isEntryAllowed(tma.getUnit()))
			{
				if (!relatedItems.contains(tma))
					relatedItems.add(tma);
			}
		}

		RETSettingsModel model = (RETSettingsModel) getModelRegistry().getModel(STRINGS[2]);
		if (model != null)
			for (ModelLocator locator : model.getLocators())
			{
				HwItem ret = locator.getHwItem();
				if (ret != null && !isEntryAllowed(ret.getUnit()))
				{
					if (!relatedItems.contains(ret))
					{
						relatedItems.add(ret);
					}
				}
			}

		return relatedItems;
	}

	/**
	 * Hook run at the end of load, after every holder exists.
	 */
	protected void afterLoad()
	{

	}

	
	/**
	 * Hook called by refreshPropertyHolder before updateEntryStates.
	 */
	public void refreshEntries()
	{
	}

	/**
	 * Hook called by setSelectedIndex after the display flags are refreshed.
	 */
	protected void updateEntryFlags()
	{

	}

	protected void updateEntryStates()
	{

	}
}
