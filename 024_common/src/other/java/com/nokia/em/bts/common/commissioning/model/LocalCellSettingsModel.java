package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.jalsalor.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * The base model class for the local cell settings view
 *
 */
public abstract class LocalCellSettingsModel extends CommissioningModelBase implements Observer
{

	/** {@link IntegerDocument} for cell count */
	protected IntegerDocument document;

	/** Current edit mode */
	protected int editMode;

	/** Current section state */
	protected int state;

	/** Section state. Last saved state. */
	protected int savedState;

	/** Last saved value */
	protected String savedText;

	/** Last saved enabled state */
	protected boolean savedEnabled;

	/** Multi language */
	protected MessageBundle translator;

	/** List of {@link SettingsModel}. */
	protected List<SettingsModel> cells;

	/** Handle to cell settings */
	protected CellListModel listModel;

	/** Index of the Selected Element */
	private int selectedIndex = 0;

	/** State of the section is one. */
	public static final int STATE_ONE = 1;

	/** State of the section is two. */
	public static final int STATE_TWO = 2;

	/** State of the section is three */
	public static final int STATE_THREE = 3;

	/** Mode two */
	public static final int MODE_TWO = 2;

	/** Mode three */
	public static final int MODE_THREE = 3;

	/** Mode one */
	public static final int MODE_ONE = 1;

	/** None of the above */
	public static final int MODE_NONE = 0;

	/** True if the section is enabled */
	protected boolean enabled;

	/* Instance variables */
	/** Current value. */
	protected int currentValue;

	/** Section label */
	private String label;

	/** Current Selection */
	protected Integer selection = 0;

	/** Default Selection */
	public static final int DEFAULT_SELECTION = 1;

	/** Minimum value */
	private int minValue;

	/** Maximum value */
	private int maxValue;

	/** Keys, stored encoded */
	private static final String[] KEYS;

	static
	{
		String[] encoded = {"", "", "", "", "", "", ""};
		int[] mask = {121, 38, 85, 54, 54};
		KEYS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				chars[pos] = (char) (chars[pos] ^ mask[pos % mask.length]);
			}
			KEYS[index] = new String(chars).intern();
		}
	}

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            parent model
	 * @param unplugger
	 *            Scf handler
	 * @param odu
	 *            Scf handler
	 * @param options Initialization options.
	 */
	public LocalCellSettingsModel(AbstractCommissioningModel parent, ScfHandler unplugger, ScfHandler odu,
	        InitOptions options)
	{
		super(parent, unplugger, odu, options);
		cells = new ArrayList<SettingsModel>();
		translator = MessageBundleFactory.getInstance().getBundle(this.getClass());
	}

	/* Methods ****************************************************************/

	/**
	 * Initialize model.
	 *
	 * @param factory
	 *            Factory
	 */
	@Override
	public void initialize(CommissioningTarget factory)
	{
		if (!FactoryMode.isActive())
		{
			enabled = false;
			state = STATE_ONE;

			// Initialize document.
			final int MAX_CELLS = getMaxLimit();
			document = new ValidatingIntegerDocument(1, MAX_CELLS);
			document.addDocumentListener(new CellDocumentListener());
			currentValue = SettingsModel.getDefaultCount();
			editMode = LocalCellSettingsModel.MODE_TWO;
		}
		super.initialize(factory);
	}

	/**
	 * Document updater.
	 *
	 */
	@SuppressWarnings("serial")
	private class CellDocumentListener implements DocumentListener
	{
		private int lastValue = -1;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void insertUpdate(DocumentEvent e)
		{
			updateFromDocument();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void removeUpdate(DocumentEvent e)
		{
			updateFromDocument();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void changedUpdate(DocumentEvent e)
		{
			updateFromDocument();
		}

		private void updateFromDocument()
		{
			if (!document.isInvalid())
			{
				int value = document.getIntValue();
				if (lastValue != value)
				{
					lastValue = value;
					currentValue = value;
					notifyIfChanged();
				}
			}
		}
	}

	/**
	 * Returns the {@link SettingsModel} at specified index.
	 *
	 * @param cellIndex
	 *            index of {@link SettingsModel}.
	 * @return {@link SettingsModel} at specified index.
	 */
	public SettingsModel cellAt(int cellIndex)
	{
		return getCells().get(cellIndex).getCommissioningModel();
	}

	/**
	 * @return the selectedIndex
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Sets the selected index.
	 *
	 * @param selectedIndex
	 *            the selectedindex to set
	 */
	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;

		refresh();
	}

	/**
	 * Returns the {@link SettingsModel} at {@link #selectedIndex}.
	 *
	 * @return {@link SettingsModel} at {@link #selectedIndex}.
	 */
	public SettingsModel getSelectedCell()
	{
		if (selectedIndex > -1 && cells.size() > selectedIndex)
		{
			return cells.get(selectedIndex);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns the {@link SettingsModel} at {@link #selectedIndex}. This one
	 * returns {@link CellModel}
	 *
	 * @return {@link SettingsModel} at {@link #selectedIndex}.
	 */
	public CellModel getSelectedCellModel()
	{
		if (selectedIndex > -1)
		{
			return getCells().get(selectedIndex);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Set section enabled/disabled and refresh
	 *
	 * @param enabled
	 *            true to enable, false to disable
	 */
	public void setEnabledAndRefresh(boolean enabled)
	{
		setEnabledFlag(enabled);
		if (enabled)
		{
			// To clean previous cells
			for (SettingsModel m : cells)
			{
				m.setInitialValue("");
			}

			setState(STATE_ONE);
			refresh();
		}
		else
		{
			// To clean previous cells
			for (SettingsModel m : cells)
			{
				m.setInitialValue("");
			}

			setState(STATE_ONE);
			refresh();
		}
	}

	/**
	 * Return the internal document.
	 *
	 * @return Document {@link IntegerDocument}
	 */
	public IntegerDocument getDocument()
	{
		return document;
	}

	/**
	 * Return document value as int. Returns document value known to be valid.
	 * Last valid value if document value has not been validated.
	 *
	 * @return Value as int
	 */
	public final int getDocumentValue()
	{
		int retVal;

		// If document is valid and current state is neither two nor one
		if ((document.isInvalid() == false) && (!(isStateTwo() || isStateOne())))
		{
			retVal = document.getIntValue();
		}
		else
		{
			retVal = currentValue;
		}
		return retVal;
	}

	/**
	 * Refresh value using appropriate way.
	 *
	 * @return refreshed value
	 */
	public final int refreshValue()
	{
		if (isStateOne())
		{
			currentValue = SettingsModel.getDefaultCount();
		}
		else if (isStateTwo())
		{
			currentValue = 1;
		}
		else
		{
			currentValue = document.getIntValue();
		}
		return currentValue;
	}

	/**
	 * Test if combination of document value and state is valid. Returns true if
	 * valid.
	 *
	 * @param state
	 *            State
	 * @param numberOfCells
	 *            Number of cells
	 * @return true if combination is valid
	 */
	public boolean isValidCombination(int state, int numberOfCells)
	{
		if (((state == STATE_ONE) || (state == STATE_TWO)) && (numberOfCells == 13))
		{
			return true;
		}

		if ((state == STATE_THREE) && (numberOfCells == 1))
		{
			return true;
		}

		if ((state == STATE_ONE) && (numberOfCells != 13) && (numberOfCells != 14))
		{
			return true;
		}

		return false;
	}

	/**
	 * Check if document value is valid.
	 *
	 * @return true if document value is valid.
	 */
	public final boolean isValid()
	{
		if (!isEnabled())
		{
			return true;
		}

		if (!isStateThree())
		{
			return true;
		}

		if (document.isInvalid() != false)
		{
			return false;
		}
		int value = document.getIntValue();
		boolean retVal = (1 <= value && value < 13) || (14 < value && value <= getMaxLimit());

		if (retVal)
		{
			currentValue = value;
		}
		return retVal;
	}

	/**
	 * Returns current edit mode.
	 *
	 * @return Current edit mode.
	 */
	public final int getMode()
	{
		return editMode;
	}

	/***
	 * Get the display mode.
	 *
	 * @return The display mode.
	 */
	public int getDisplayMode()
	{
		switch (this.getState())
		{
			case STATE_ONE:
				return this.getMaxValue() == 2 ? this.getMaxValue() : STATE_ONE;
			case STATE_TWO:
				return STATE_THREE;
			case STATE_THREE:
				return STATE_ONE;
			default:
				return 0;
		}
	}

	/**
	 * Sets current edit mode.
	 *
	 * @param mode
	 *            the current mode to set
	 */
	public final void setMode(int mode)
	{
		this.editMode = mode;
	}

	/**
	 * Return current state.
	 *
	 * @return State
	 */
	public int getState()
	{
		return state;
	}

	/**
	 * Set section state. Resets state specific values to default.
	 *
	 * @param newState
	 *            s State
	 */
	public final void setState(int newState)
	{
		int old = state;
		state = newState;

		// If state is not changed
		if (old == state)
		{
			return;
		}

		if (state == STATE_TWO)
		{
			setMode(MODE_THREE);
			currentValue = 1;
		}
		else if (state == STATE_THREE)
		{
			setMode(MODE_ONE);
		}
		else
		{
			setMode(MODE_ONE);
			currentValue = SettingsModel.getDefaultCount();
		}
		notifyIfChanged();

		refresh();
	}

	/**
	 * Return {@code true} if current state is one.
	 *
	 * @return flag
	 */
	public final boolean isStateOne()
	{
		return state == STATE_ONE;
	}

	/**
	 * Return {@code true} if current state is two.
	 *
	 * @return flag
	 */
	public final boolean isStateTwo()
	{
		return state == STATE_TWO;
	}

	/**
	 * Return {@code true} if current state is three
	 *
	 * @return flag
	 */
	public final boolean isStateThree()
	{
		return state == STATE_THREE;
	}

	/**
	 * Set section's label.
	 *
	 * @param label
	 *            Label
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Get section's label.
	 *
	 * @return Label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Validate and refresh cell data.
	 */
	public void refreshCells()
	{
		if (!FactoryMode.isActive() && isEnabled())
		{
			for (SettingsModel model : cells)
			{
				int number = model.getInitialNumber();
				if (number != -1)
				{
					if ((number < SettingsModel.getDefaultMin())
					        || (number > SettingsModel.getDefaultMax()))
					{
						model.setInitialValue(SettingsModel.getDefaultName());
					}
				}
			}
		}
	}

	/**
	 * Populate tree data.
	 *
	 * @param options
	 *            Tree options handle
	 */
	protected void populateTree(TreeOptions options)
	{
		Vector<String> data = new Vector<String>();
		data.add(translator.getString(KEYS[5])); // Root

		if (getState() == LocalCellSettingsModel.STATE_ONE)
		{
			data.add(translator.getString(KEYS[4]));
			options.addNode(data);
			populateTreeDetails(options);
			return;
		}
		else if (getState() == LocalCellSettingsModel.STATE_TWO)
		{
			data.add(translator.getString(KEYS[6]));
			options.addNode(data);
			populateTreeDetails(options);
			return;
		}
		else if (getState() == LocalCellSettingsModel.STATE_THREE)
		{
			data.add(translator.getString(KEYS[3]));
		}

		options.addNode(data);
		populateTreeDetails(options);
	}

	/**
	 * Populate tree details.
	 *
	 * @param options
	 *            Tree options handle
	 */
	protected void populateTreeDetails(TreeOptions options)
	{
		Vector<String> data = new Vector<String>();

		if (getState() == LocalCellSettingsModel.STATE_TWO)
		{

			data.add(translator.getString(KEYS[0]));
			data.add(KEYS[1]);
		}
		else
		{
			data.add(translator.getString(KEYS[2]));
			data.add(formatValue());
		}
		options.addNode(data);
	}

	/**
	 * Format value. Formatting is done to local cell value. Override this
	 * method, if different type of formatting is required.
	 *
	 * @return Current formatted as string
	 */
	protected String formatValue()
	{
		return String.valueOf(refreshValue());
	}

	/**
	 * @see {@link CommissioningModelBase#createValidator(String)}
	 *
	 *      {@inheritDoc}
	 */
	@Override
	protected ModelValidator createValidator(String model)
	{
		return ValidatorFactory.getInstance().getValidator(LocalCellSettingsModel.class);
	}

	/**
	 * Set cell count value. Value must be valid.
	 *
	 * @param count
	 *            Cell count
	 */
	public final void setValueInternal(int count)
	{
		document.setIntValue(count);
		currentValue = count;
		notifyIfChanged();
	}

	/**
	 * Update state. Updates state and saved state from the current value, the
	 * edit mode and the enabled flag.
	 */
	public void updateState()
	{
		if ((currentValue == 13) || (currentValue == 14) || (currentValue > getMaxLimit())
		        || !enabled)
		{
			state = STATE_ONE;
			savedState = STATE_ONE;
			document.clear();
		}
		else if (editMode == MODE_THREE)
		{
			state = STATE_TWO;
			savedState = STATE_TWO;
			document.clear();
		}
		else
		{
			state = STATE_THREE;
			savedState = STATE_THREE;
		}
	}

	/**
	 * Notifies observer of the change if the content is changed
	 */
	protected void notifyIfChanged()
	{
		if (isModified())
		{
			setChanged();
		}
		else
		{
			clearChanged();
		}
	}

	/**
	 * Returns true if the state or the value is changed
	 *
	 * @return true if the value is modified
	 */
	protected boolean isModified()
	{
		boolean retVal = false;

		if (!FactoryMode.isActive())
		{
			final String newValue = "" + currentValue;
			retVal = (state != savedState) || (!newValue.equals(savedText))
			        || (enabled != savedEnabled);
		}
		return retVal;
	}

	/**
	 * Returns the list of cells
	 *
	 * @return the cells
	 */
	@SuppressWarnings("unchecked")
	public List<CellModel> getCells()
	{
		if (getBtsModel() != null)
		{
			return (List<CellModel>) getBtsModel().getCellModels();
		}
		else
		{
			return new ArrayList<CellModel>();
		}
	}

	/**
	 * Return maximum limit.
	 *
	 * @return Maximum limit
	 */
	public int getMaxLimit()
	{
		if (getBtsModel().getLimits() == null)
		{
			return 0;
		}
		else
		{
			return getBtsModel().getLimits().getMaxCells();
		}
	}

	/**
	 * Save current state of model for the next comparison
	 */
	public void saveState()
	{
		savedState = state;
	}

	/**
	 * Save current text for the next comparison
	 */
	public void saveText()
	{
		savedText = "" + getDocumentValue();
	}

	/**
	 * Validate model. If cells are enabled, are all the cell names valid.
	 *
	 * @return {@code true} if there are no invalid cells
	 */
	public boolean isAcceptable()
	{
		// If Factory mode, no use of model validation
		return FactoryMode.isActive()
				? allCellsValid() : isValid() && allCellsValid();
	}

	/**
	 * Is initial value of a cell valid?
	 *
	 * @param model
	 *            Cell model
	 * @return {@code true} if cell is valid
	 */
	public boolean isCellValid(SettingsModel model)
	{
		return FactoryMode.isActive() ? true : !isEnabled() || !model.getInitialDocument().isInvalid();
	}

	/**
	 * Are all cells valid?
	 *
	 * @return {@code true} if all cells are valid
	 */
	protected boolean allCellsValid()
	{
		for (SettingsModel c : cells)
		{
			if (!isCellValid(c))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Validate a cell. Returns error and warning counts.
	 *
	 * @param index
	 *            Cell index
	 * @return Error and warning counts
	 */
	public Counter validateCell(int index)
	{
		int errors = 0;
		int warnings = 0;
		SettingsModel cell = cellAt(index);
		if (!isCellValid(cell))
		{
			errors++;
		}
		return new Counter(errors, warnings);
	}

	/**
	 * Set value of saved state.
	 *
	 */
	public void setSavedState(int savedState)
	{
		this.savedState = savedState;
	}

	/**
	 * Set the saved text value
	 *
	 * @param savedText
	 *            the saved text to set
	 */
	public void setSavedText(String savedText)
	{
		this.savedText = savedText;
	}

	/**
	 * use {@link Observer} to update, when new cells added
	 *
	 * @param o
	 *            observed object
	 * @param arg
	 *            arguments passed
	 * @see Observer#update(Observable, Object)
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		List<CellModel> cellList = getCells();
		if (cellList.size() - 1 < selectedIndex)
		{
			selectedIndex = 0;
		}

		if (o instanceof LCRModel)
		{
			for (CellModel cellModel : cellList)
			{
				boolean exist = false;
				SettingsModel model = cellModel.getCommissioningModel();
				for (SettingsModel cellSettingsModel : cells)
				{
					if (cellSettingsModel.equals(model))
					{
						exist = true;
						break;
					}
				}

				if (!exist)
				{
					applyDefault(model);
				}
			}
			reloadCells();
		}
	}

	/**
	 * Reset to initial values
	 */
	@Override
	public void reset()
	{
		reloadCells();
		super.reset();
	}

	/**
	 * Reloads the list of cell settings models from the cells.
	 */
	public void reloadCells()
	{
		cells.clear();
		for (CellModel celModel : getCells())
		{
			cells.add(celModel.getCommissioningModel());
		}
		refresh();
	}

	/**
	 * Is section enabled?
	 *
	 * @return {@code true} if enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Set section enabled state.
	 *
	 * @param enabled
	 *            {@code true} if section enabled
	 */
	public final void setEnabledFlag(boolean enabled)
	{
		this.enabled = enabled;
		notifyIfChanged();
	}

	/**
	 * Stores the current value as a saved value.
	 */
	public void saveEnabled()
	{
		savedEnabled = enabled;
	}

	/**
	 * Returns the model of cells for front panel
	 *
	 * @return the list model
	 */
	public CellListModel getListModel()
	{
		if (listModel == null)
		{
			listModel = new CellListModel();
		}
		return listModel;
	}

	/**
	 * Sets the default text for a cell.
	 *
	 * @param model
	 *            The cell model to apply the default to
	 */
	protected void applyDefault(SettingsModel model)
	{
		if (!FactoryMode.isActive() && isEnabled())
		{
			model.setInitialValue(SettingsModel.getZeroText());
		}
	}

	/**
	 * List model for cell list box.
	 *
	 */
	@SuppressWarnings("serial")
	public class CellListModel extends AbstractListModel
	{
		/**
		 * Constructor.
		 */
		protected CellListModel()
		{
		}

		@Override
		public int getSize()
		{
			return getCells().size();
		}

		@Override
		public Object getElementAt(int index)
		{
			return getCells().get(index);
		}
	}

	/**
	 * Getter for Selection
	 *
	 * @return the selection
	 */
	public int getSelection()
	{
		return selection;
	}

	/**
	 * Setter for Selection
	 *
	 * @param selection
	 *            the selection to set
	 */
	public void setSelection(Integer selection)
	{
		this.selection = selection;
	}

	/**
	 * Is Selection 1?
	 *
	 * @return true if Selection is 1
	 */
	public boolean isSelectionOne()
	{
		return DEFAULT_SELECTION == selection;
	}

	@SuppressWarnings("serial")
	private static class ValidatingIntegerDocument extends IntegerDocument
	{
		private static final long serialVersionUID = 1L;

		private static final String[] VALID_VALUES;

		static
		{
			String[] encoded = {"", ""};
			int[] mask = {67, 49, 40, 81, 7};
			VALID_VALUES = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++)
			{
				char[] chars = encoded[index].toCharArray();
				for (int pos = 0; pos < chars.length; pos++)
				{
					chars[pos] = (char) (chars[pos] ^ mask[pos % mask.length]);
				}
				VALID_VALUES[index] = new String(chars).intern();
			}
		}

		/**
		 * Constructor.
		 *
		 * @param minValue
		 *            Min value
		 * @param maxValue
		 *            Max Value
		 */
		public ValidatingIntegerDocument(int minValue, int maxValue)
		{
			super(minValue, maxValue);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void insertString(int offset, String str, AttributeSet attrSet)
		        throws BadLocationException
		{
			String old = getText(0, getLength());
			String newVal = (new StringBuffer(old)).insert(offset, str).toString();

			if (newVal != null
			        && (newVal.equals(VALID_VALUES[0]) || newVal.equals(VALID_VALUES[1])))
			{
				updateFromDocumentValue();
			}
			else
			{
				super.insertString(offset, str, attrSet);
			}
		}
	}

	/**
	 * Returns the minimal value.
	 *
	 * @return the minValue
	 */
	public int getMinValue()
	{
		return minValue;
	}

	/**
	 * Sets the minimal value.
	 *
	 * @param minValue
	 *            the minValue to set
	 */
	public void setMinValue(int minValue)
	{
		this.minValue = minValue;
	}

	/**
	 * Returns the maximum value.
	 *
	 * @return the maxValue
	 */
	public int getMaxValue()
	{
		return maxValue;
	}

	/**
	 * Sets the maximum value.
	 *
	 * @param maxValue
	 *            the maxValue to set
	 */
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}
}
