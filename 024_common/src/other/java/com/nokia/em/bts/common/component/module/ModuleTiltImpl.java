/*
 * Represents one antenna tilt (RET) unit in a cabinet view and wraps its HardwareItem model, which
 * is read from the inherited hwModel field. Setting its values registers the module with the
 * runtime's RetController service. From then on, the model's state drives its warnings, property
 * sheet, tooltip, title, actions, overlay icon and font. It takes part in module visitor
 * traversals and answers whether it is associated with radios, cells, cell groups, toggles,
 * systems and FSP modules. Several loops and branches check BaseModule.debugMode, which changes
 * which rows are shown and can stop loops after their first element.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ComponentKey;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.ComponentElement;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.view.properties.PropertyDetails;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.util.FontUtil;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class ModuleTiltImpl extends ModuleAntennaDevice implements ModuleTilt
{
	private static final long serialVersionUID = 1L;

	/**
	 * Filled once by the static block below. Each index is fixed by its position in the array, and
	 * the index is used either as a getText key or directly as a group key or icon name.
	 */
	private static final String[] STRINGS;

	// Text constants are stored masked and decoded once when the class loads.
	static
	{
		String[] encoded =
		{ "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/**
	 * XORs each character with one of five masks, chosen by its position modulo 5. Running the
	 * result through the method again restores the input, because XOR undoes itself. The result is
	 * interned, so equal constants share one String instance.
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 75;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 103;
				break;
			case 3:
				mask = 125;
				break;
			default:
				mask = 60;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * The cast follows from the language: a non-HardwareItem model throws ClassCastException, and
	 * a null model is returned as null, which fillTooltip, getFont, hashCode and setAlarmSelected
	 * check for.
	 */
	public HardwareItem getTiltModel()
	{
		return (HardwareItem) hwModel;
	}

	@Override
	public void setValues(ModuleCabinet moduleCabinet, ComponentElement bts, Flags flags)
	{
		// The superclass state is set before registration, so the controller receives an
		// initialised module. Null flags skip registration, because their id is the registration
		// key.
		super.setValues(moduleCabinet, bts, flags);
		if (flags != null)
		{
			((RetController) PoseidonRuntime.getInstance().getService(RetController.class))
					.addTilt(this, flags.getId());
		}
	}

	@Override
	public Carrier getLinkedModel()
	{
		// Null both when the module is absent and when the model has no carrier.
		return isPresent() ? getTiltModel().getCarrier() : null;
	}

	/**
	 * Tells whether the tilt value of this module can be calibrated.
	 */
	@Override
	protected boolean canCalibrateTiltValue()
	{
		// True only while painting is active and the model is a virtual tilt.
		return PaintUtils.isActive() && getTiltModel().isVirtual();
	}

	@Override
	public final void setModuleTiltListener(ModuleTiltListener listener)
	{
	}

	protected String getTiltHint()
	{
		return getText(STRINGS[22]);
	}
	
	@Override
	protected void fillWarnings(PropertyGroup properties)
	{
		super.fillWarnings(properties);
		
		// Unreachable modules keep only the superclass warnings. An absent module adds nothing
		// either, and a present one gets the tilt hint whenever its operational status is anything
		// other than 39.
		if (isUnreachable())
		{
			return;
		}
		
		if (!isPresent())
		{
		}
		else
		{
			if (getTiltModel().getOperationalStatus() != 39)
			{
				properties.addWarning(getTiltHint());
			}
		}
	}

	@Override
	@SuppressWarnings("boxing")
	protected void fillProperties(PropertyDetails properties)
	{
		// Empty modules get no rows at all.
		if (this.isEmpty())
		{
			return;
		}
		
		addNameProperty(properties);
		// details is a table of label/value pairs. This method reads rows 0 to 14 and row 16, so
		// the formatter must return at least 17 rows.
		String[][] details = ModuleFormatter.getRetDetails(getTiltModel().getId());
		
		HardwareItem gxTilt = getTiltModel();
		if (gxTilt.isVirtual())
		{
			// The title row appears only for a virtual model that has exactly one tilt entry.
			if (gxTilt.getTilts() != null && gxTilt.getTilts().size() == 1)
			{
				properties.addTitle("", this.getTiltModel().toString());
			}
		}

		properties.addRow(details[0][0], details[0][1]);
		properties.addRow(details[1][0], details[1][1]);
		// Row 2 is shown only when its value is non-empty and the model marks details as visible.
		if (!(details[2][1].equals("") || details[2][1].isEmpty() || !getTiltModel().isDetailVisible()))
		{
			properties.addRow(details[2][0], details[2][1]);
		}
		properties.addRow(details[3][0], details[3][1]);
		if (!(details[4][1].equals("") || details[4][1].isEmpty()))
		{
			properties.addRow(details[4][0], details[4][1]);
		}
		properties.addRow(details[5][0], details[5][1]);
		properties.addRow(details[6][0], details[6][1]);
		// The alert icon is attached only when the value equals the text looked up for
		// STRINGS[33]; row 9 below follows the same rule with STRINGS[39].
		properties.addRow(details[7][0], details[7][1].equals(getText(STRINGS[33])) ? Icons.getAlertIcon()
				: null, details[7][1]);
		if (ModuleFormatter.isExtendedMode())
		{
			properties.addRow(details[8][0], details[8][1]);
		}
		properties.addRow(details[9][0], details[9][1].equals(getText(STRINGS[39])) ? Icons.getAlertIcon()
				: null, details[9][1]);
		properties.addRow(details[10][0], details[10][1]);
		properties.addRow(details[11][0], details[11][1]);

		// Opens the group. The rows below pass other STRINGS entries as their group keys, not as
		// getText lookups.
		properties.addTitle(STRINGS[27], getText(STRINGS[32]));

		// Checks icon 1 but displays icon 0.
		if (getIcon(1) != null)
		{
			properties.addGroupIconRow(STRINGS[31], getText(STRINGS[34]), getIcon(0), "");
		}

		properties.addGroupRow(STRINGS[28], details[12][0], details[12][1]);

		// Any non-empty row 13 value gets the alert icon.
		properties.addGroupIconRow(STRINGS[30],
				details[13][0], details[13][1].equals("") ? null
						: Icons.getAlertIcon(), details[13][1]);

		properties.addGroupRow(STRINGS[40], details[14][0], details[14][1]);

		// The status row uses the live model status and status text instead of the details table.
		properties.addGroupIconRow(STRINGS[38],
				getText(STRINGS[36]),
				getStatusIcon(getTiltModel().getOperationalStatus()), getTiltModel().getStatusText());

		// The icon named by STRINGS[35] is loaded only when row 16's value matches the STRINGS[37]
		// text.
		properties.addGroupIconRow(STRINGS[29],
				details[16][0], details[16][1]
						.equals(getText(STRINGS[37]))
								? loadIcon(STRINGS[35])
								: null,
				details[16][1]);

		addRelatedProperties(properties, gxTilt);
	}

	protected void addNameProperty(PropertyDetails properties)
	{
		String name = getTiltModel().getUserLabel();
		// A blank user label adds no name row.
		if (PaintUtils.hasText(name))
		{
			properties.addRow(
					getText(STRINGS[1]),
					name);
		}
	}

	protected String getTiltValue()
	{
		if (isEmpty())
		{
			return "";
		}
		
		// Returns an empty string for an empty module or a missing decimal. Otherwise it uses
		// BigDecimal.toString, so 2.5 becomes "2.5", and a value built from "1E+3" keeps its
		// exponent form.
		BigDecimal value = getTiltModel().getDecimal(STRINGS[25]);
		if (value != null)
		{
			return value.toString();
		}
		
		return "";
	}

	protected String getTiltLabel()
	{
		return getText(STRINGS[26]);
	}

	@Override
	@SuppressWarnings("boxing")
	protected void fillTooltip(PropertyDetails properties)
	{
		boolean debug = BaseModule.debugMode;
		
		HardwareItem gxTilt = getTiltModel();
		// Without a model no tooltip content is added.
		if (gxTilt == null)
		{
			return;
		}
		
		// The model id is the group key for every tooltip row below.
		String id = String.valueOf(gxTilt.getId());
		String moduleName = getDisplayName();
		// The three parts are joined with no separator; a null part appears as "null" through
		// string concatenation.
		String dispPos = gxTilt.getLabel() + gxTilt.getSiteName() + gxTilt.getSiteId();
		
		// Stops before any row is added when the module has no display name.
		if (moduleName == null || moduleName.isEmpty())
		{
			return;
		}
		
		// A virtual tilt gets a group title keyed by the joined position text, plus a description
		// only in debug mode. A physical tilt always gets the description at level 5.
		if (gxTilt.isVirtual())
		{
			properties.addGroupTitle(
					dispPos,
					id,
					gxTilt.toString());
			if (debug)
			{
				properties.addTitle(id, PaintUtils.describe(this, 5));
			}
		}
		else
		{
			properties.addTitle(
					id,
					PaintUtils.describe(this, 5));
		}
		
		// when the tilt is unreachable only the reason is shown, except in debug mode
		boolean showDetails = true;
		if (isUnreachable())
		{
			properties.addGroupRow(
					id,
					getText(STRINGS[16]) + "",
					getText(STRINGS[19]));
			properties.addGroupRow(
					id,
					"",
					gxTilt.getUnavailableReason());

			// Once the unreachable reason rows are added, the detail rows follow only in debug
			// mode.
			showDetails = debug;
		}

		if (showDetails)
		{
			properties.addGroupRow(
					id,
					getTiltLabel(),
					getTiltValue());
			
			properties.addGroupRow(
					id,
					getText(STRINGS[14]),
					getDisplayName());
			
			String label = gxTilt.getLabel();
			if (label != null && !label.isEmpty())
			{
				properties.addGroupRow(
						id,
						getText(STRINGS[6]),
						label);
			}
			properties.addGroupRow(
					id,
					getText(STRINGS[8]),
					gxTilt.getSiteId());
			properties.addGroupRow(
					id,
					getText(STRINGS[9]),
					gxTilt.getSiteName());
			
			properties.addGroupRow(
					id,
					getText(STRINGS[17]),
					ModuleFormatter.describeModel(gxTilt));
			// An empty radio list produces a plain row with an empty value, plus an alert row in
			// debug mode. A non-empty list is always shown with the alert icon.
			if("".equals(ModuleFormatter.formatRadios(gxTilt.getEquipmentInfo()))){
				properties.addGroupRow(
						id,
						getText(STRINGS[12]),
						ModuleFormatter.formatRadios(gxTilt.getEquipmentInfo()));
				if(debug){
					properties.addGroupIconRow(
							id,
							getText(STRINGS[7]), Icons.getAlertIcon(),
							ModuleFormatter.formatRadios(gxTilt.getEquipmentInfo()));
				}
					
			}
			else{
				properties.addGroupIconRow(
						id,
						getText(STRINGS[7]), Icons.getAlertIcon(),
						ModuleFormatter.formatRadios(gxTilt.getEquipmentInfo()));
			}
				
			
			properties.addGroupIconRow(
					id,
					getText(STRINGS[13]),
					getIcon(0),
					gxTilt.getBoardVersion());
			
			properties.addGroupIconRow(
					id,
					getText(STRINGS[18]),
					getStatusIcon(getTiltModel().getOperationalStatus()),
					gxTilt.getStatusText());
		}

		// Detached rows are added whether or not details were shown.
		if (gxTilt.isDetached())
		{
			properties.addGroupRow(
					id,
					getText(STRINGS[15]) + "",
					getText(STRINGS[11]));
			properties.addGroupRow(
					id,
					"",
					getText(STRINGS[10]));
		}
	}

	@Override
	protected String buildTitle()
	{
		return getTitle(this);
	}
		
	/**
	 * Returns null for a null or empty module. A virtual tilt uses the virtual label as argument
	 * {0} of the STRINGS[4] pattern. In debug mode it falls through to the physical form, the
	 * short text plus the index, so short text "T" and index 3 give "T 3".
	 */
	public static String getTitle(ModuleTiltImpl module)
	{
		if (module != null && !module.isEmpty())
		{
			String dispPos = "";
			String shortText = "";
			HardwareItem gxTilt = module.getTiltModel();
			if (gxTilt.isVirtual())
			{
				dispPos = module.getText(STRINGS[5]);
				if (!BaseModule.debugMode)
				{
					return MessageFormat
							.format(module.getText(STRINGS[4]),
									dispPos);
				}
			}

			dispPos = module.getShortText() + " " + gxTilt.getIndex();

			return MessageFormat
					.format(module.getText(STRINGS[4]),
							dispPos);
		}
		return null;
	}
	
	@Override
	public String getShortText()
	{
		return getText(STRINGS[0]);
	}
	
	@Override
	public void addActions(
			List<Action> actions,
			int levelIdx)
	{
		// The related action needs a present model that reports related items; the RET dialog
		// action is added in every case.
		if (isPresent())
		{
			if (getTiltModel().hasRelated())
			{
				actions
					.add(getAction(ComponentKey.SHOW_RELATED));
			}
		}
		actions.add(getAction(
				ComponentKey.RET_DIALOG, this));

		// Level details are offered only at level 2.
		if (levelIdx == 2)
		{
			actions.add(getAction(ComponentKey.LEVEL_DETAILS, this));
		}
	}

	@Override
	protected void setEnabledActions()
	{
		// Only the current selection updates action state.
		if (!isCurrentSelection())
		{
			return;
		}

		// The superclass runs before the early exits below, so base actions are refreshed even in
		// design mode or while busy.
		super.setEnabledActions();

		if (isDesignMode() || !isPresent() || isBusy())
		{
			return;
		}

		// The dialog is enabled only when the cabinet is present and its model has RET enabled.
		boolean enabled = getCabinet().isPresent()
							&& getCabinet().getCabinetModel().isRetEnabled();

		getAction(
				ComponentKey.RET_DIALOG)
					.setEnabled(
							enabled);

			
		    if (enabled)
	        {		        
				getAction(
						ComponentKey.RET_DIALOG)
							.setLabel(
									getText(STRINGS[24]));
				if (!BaseModule.debugMode)
					return;
	        }
			getAction(
					ComponentKey.RET_DIALOG)
						.setLabel(
								getText(STRINGS[23]));
	}

	@Override
	public void guiActionPerformed(
			GuiActionEvent event)
	{
		// Empty modules ignore all events, including those the superclass would handle.
		if (this.isEmpty())
		{
			return;
		}
		
		switch (event.getId())
		{
		// Event 80 runs the controller registered for AntennaRetDialogAction. In normal mode the
		// superclass never sees this event; in debug mode it falls through to the default case.
		case 80:
			RetController controller = (RetController) ActionLookup
					.lookup(
							AntennaRetDialogAction.class);
			controller.execute();
			if (!BaseModule.debugMode)
				return;
		default:
			super.guiActionPerformed(
					event);
		}
	}

	@Override
	protected Icon getOverlayIcon()
	{
		Icon icon = super.getOverlayIcon();
		// A superclass icon takes priority. Otherwise a present module shows the STRINGS[2] icon
		// when the descriptor attribute parses to at least one entry or the model is flagged.
		if (icon == null && isPresent())
		{
			if (ModuleFormatter.parseEntries(getDescriptor().getAttribute(STRINGS[3])).size() != 0
					|| getTiltModel().isFlagged())
			{
				icon = loadIcon(STRINGS[2]);
			}
		}
		return icon;
	}

	@Override
	public String getDisplayNameInternal()
	{
		if (isEmpty())
		{
			return "";
		}
		String name = "";
		// Owner name and carrier label are joined by one space, so owner "A" and label "1" give "A
		// 1". Without a carrier the name is empty.
		Carrier carrier = getTiltModel().getCarrier();
		if (carrier != null)
		{
			name = carrier.getOwner()
					.getName() + " " + carrier.getLabel();
		}
		return name;
	}

	@Override
	public Object accept(
			ModuleVisitor visitor,
			int parameter,
			Object currentRetValue)
	{
		// Double dispatch: the visitor picks its overload from this module's type.
		return visitor.visit(this, parameter,
				currentRetValue);
	}
	
	@Override
	public Object visit(
			ModuleRadio moduleRadio,
			int filter,
			Object currentRetValue)
	{
		// Only filter 1 is evaluated; every other filter yields null instead of FALSE.
		if (filter == 1)
		{
			return isAssociated(
					moduleRadio, filter);
		}
		return null;
	}

	@Override
	public Object visit(
			ModuleSystem moduleSystem,
			int filter,
			Object currentRetValue)
	{
		boolean debug = BaseModule.debugMode;
		
		if (filter == 1)
		{
			List<BoardModel> modules = getTiltModel()
					.getRadioModels();
			if (modules != null)
			{
				for (BoardModel moduleModel : modules)
				{
					// TRUE needs a present system whose rack number equals the radio's rack, an
					// unlocked system and an enabled radio. Radios that do not match make the
					// method go on to the next one, and finishing the loop returns null. In debug
					// mode only the first radio is tested.
					if (moduleSystem.isPresent() && moduleModel
							.getRack() == moduleSystem
									.getSystemModel()
									.getRackNumber()
							&& !moduleSystem.getSystemModel()
									.isLocked()
							&& !moduleModel.isDisabled())
					{
						return Boolean.valueOf(
								true);
					}
					if (debug)
						return null;
				}
			}
		}
		return null;
	}

	@Override
	public Object visit(
			ModuleFSP moduleFsp,
			int filter,
			Object currentRetValue)
	{
		boolean debug = BaseModule.debugMode;
		
		if (filter == 1)
		{
			List<BoardModel> modules = getTiltModel()
					.getRadioModels();
			for (BoardModel moduleModel : modules)
			{
				// Null entries in the radio list are skipped. In debug mode only the first entry
				// is examined.
				if (moduleModel == null)
				{
				}
				else
				{
					if (moduleFsp
							.isPresent()
							&& moduleModel
									.belongsTo(
											moduleFsp.getDescriptor()))
					{
						return Boolean.valueOf(
								true);
					}
				}
				if (debug)
					return null;
			}

		}
		return null;
	}

	@Override
	public Object visit(
			ModuleCell moduleCell,
			int filter,
			Object currentRetValue)
	{
		if (filter == 1)
		{
			return isAssociated(
					moduleCell, filter);
		}
		return null;
	}

	@Override
	public Object visit(
			ModuleToggle moduleToggle,
			int filter,
			Object currentRetValue)
	{
		if (filter == 1)
		{
			return isAssociated(
					moduleToggle, filter);
		}
		return null;
	}

	@Override
	public Object visit(
			ModuleButton moduleButton,
			int filter,
			Object currentRetValue)
	{
		// Buttons are never associated with a tilt.
		return null;
	}

	@Override
	public Object visit(
			ModuleCellGroup moduleCellGroup,
			int filter,
			Object currentRetValue)
	{
		if (filter == 1)
		{
			return isAssociated(
					moduleCellGroup, filter);
		}
		return null;
	}

	public boolean isAssociated(
			ModuleToggle moduleToggle,
			int filter)
	{
		switch (filter)
		{
		// Filters 0 to 2 test whether the model's cell ids contain the toggle's cell id. They
		// return false when the module is absent or has no cell id list.
		case 0:
		case 1:
		case 2:
			if (!isPresent() || getTiltModel()
					.getCellIds() == null)
			{
			}
			else
			{
				return getTiltModel()
						.getCellIds()
						.contains(moduleToggle.getCellId());
			}
			return false;
		default:
			return false;
		}
	}

	public boolean isAssociated(
			ModuleCell moduleCell,
			int filter)
	{
		// Excluded cells are rejected before the cell's linked model reaches the CellModel check.
		if (isExcluded(moduleCell))
		{
			return false;
		}
		return isAssociated(
				moduleCell.getLinkedModel(), filter);
	}

	protected boolean isAssociated(
			CellModel cellModel,
			int filter)
	{
		if (cellModel == null)
		{
		}
		else
		{
			if (isEmpty())
			{
			}
			else
			{
				switch (filter)
				{
				// Only filters 0 and 1 ask the model whether it serves the cell. Filter 2 returns
				// false here, even though the toggle and radio checks accept it.
				case 0:
				case 1:
					return getTiltModel()
							.serves(
									cellModel);

				default:
					return false;
				}
			}
		}
		return false;
	}

	public boolean isAssociated(
			ModuleRadio moduleRadio,
			int filter)
	{
		if (isExcluded(moduleRadio))
		{
			return false;
		}
		switch (filter)
		{
		case 0:
		case 1:
		case 2:
			List<BoardModel> modules = getTiltModel()
					.getRadioModels();
			if (modules == null)
			{
				return false;
			}
			else
			{
				return modules
						.contains(
								moduleRadio.getBoardModel());
			}

		// Filter 3 compares the radio's board with the model's service board instead of the radio
		// list.
		case 3:
			return moduleRadio.getBoardModel()
					.equals(
							getTiltModel().getServiceBoard());
		default:
			return false;
		}
	}

	public boolean isAssociated(
			ModuleCellGroup moduleCellGroup,
			int filter)
	{
		boolean debug = BaseModule.debugMode;
	
		if (isExcluded(moduleCellGroup))
		{
			return false;
		}
		List<CellModel> cells = moduleCellGroup
				.getHwUnit()
				.getCells();
		// True as soon as any cell of the group passes the CellModel check. In debug mode only the
		// first cell is tested.
		for (CellModel cellModel : cells)
		{
			if (isAssociated(cellModel, filter))
			{
				return true;
			}
			if (debug)
				return false;
		}
		return false;
	}

	@Override
	public List<ModuleRadio> getRadios()
	{
		boolean debug = BaseModule.debugMode;
		
		if (isEmpty())
		{
			return null;
		}
		
		// Models that are not service-only and have radios map each board to its radio module.
		// Otherwise the result is at most the single service module.
		if (!getTiltModel().isServiceOnly()
				&& getTiltModel().hasRadios())
		{
			List<BoardModel> modules = getTiltModel()
					.getRadioModels();
			if (modules == null || modules.isEmpty())
			{
				return null;
			}
			// Collections.sort reorders the list object returned by getRadioModels in place, so
			// radios come out in BoardModel natural order.
			Collections.sort(modules);
			List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
			for (BoardModel module : modules)
			{
				ModuleRadio radio = (ModuleRadio) getCabinet()
						.getModuleMap()
						.findByBoard(module);
				// Boards with no module in the map are skipped, so the result can be an empty list
				// rather than null.
				if (radio != null)
				{
					radios.add(radio);
				}
				if (debug)
				{
					break;
				}
			}
			return radios;
		}
		else
		{
			BoardModel module = getTiltModel().getServiceBoard();
			if (module == null)
			{
				return null;
			}
			ModuleRadio radio = (ModuleRadio) getCabinet()
					.getModuleMap()
					.findServiceModule(module);
			if (radio == null)
			{
				return null;
			}
			List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
			radios.add(radio);
			return radios;
		}
	}

	@Override
	public void setAlarmSelected(
			int alarmLevel)
	{
		super.setAlarmSelected(alarmLevel);
		
		// selecting related module slot and cell
		if (getTiltModel() == null || getTiltModel()
				.getParentBoard() == null)
		{
			// nothing to do
		}
		else
		{
			BoardModel parentModel = getTiltModel()
					.getParentBoard();
			// The parent board's rack, shelf and slot locate the cell. Items already selected are
			// left alone, so select is not called again.
			ModuleCell2 cell = cabinet
					.findCell(
							parentModel.getRack(),
							parentModel.getShelf(),
							parentModel.getSlot());
			if (cell != null && !cell.isSelected())
			{
				cell.select((Flags) null);
			}
			ModuleSlot slot = cabinet.findSlot(parentModel);
			if (slot != null && !slot.isSelected())
			{
				slot.select((Flags) null);
			}
		}

		// The selection state is reset on every call, whether or not a cell or slot was found.
		setSelectionState(0);
	}
	
	@Override
	public List<BaseModule> asList()
	{
		boolean debug = BaseModule.debugMode;

		List<BaseModule> modules = new ArrayList<BaseModule>();
		// Always returns a list, never null. An entry can be null when the map has no module for a
		// tilt.
		if (this.isEmpty())
		{
			return modules;
		}
		for (HardwareItem gxTilt : getTiltModel()
				.getTilts())
		{
			modules
					.add(getCabinet()
							.getModuleMap()
							.findByTilt(gxTilt));
			if (debug)
				return modules;
		}
		return modules;
	}
	
	@Override
	public Font getFont()
	{
		boolean debug = BaseModule.debugMode;
		
		String ModuleFontName = this.getFontName();
		String ModuleFontStyle = "";
		String ModuleFontSize = "";
		String ModuleTmp = "";
		ModuleTmp = this.getFontFamily();
		ModuleFontSize = String.valueOf(this.getFontSize());

		// The font spec joins name, family and size with no separators before Font.decode. Only a
		// shared model with more than one tilt can change the spec.
		if (getTiltModel() == null)
			return Font.decode(ModuleFontName + "" + ModuleTmp + "" + ModuleFontSize);
		if (getTiltModel().isShared() == false)
			return Font.decode(ModuleFontName + "" + ModuleTmp + "" + ModuleFontSize);
		if (getTiltModel().getTilts() == null)
			return Font.decode(ModuleFontName + "" + ModuleTmp + "" + ModuleFontSize);
		if (getTiltModel().getTilts().size() <= 1)
			return Font.decode(ModuleFontName + "" + ModuleTmp + "" + ModuleFontSize);

		try
		{
			// If this module, any child tilt module or the aggregated flag is selected, the family
			// becomes STRINGS[21] and the size becomes FontUtil.scale(11).
			boolean lchkSelectedFlag = this.isAggregatedTiltComponent();
			for (HardwareItem ChildModuleHardwareItem : getTiltModel().getTilts())
			{
				ModuleTiltImpl ChildModule = (ModuleTiltImpl) this.getCabinet().getModuleMap()
						.findByTilt(ChildModuleHardwareItem);
				if (this.isSelected() || ChildModule.isSelected() || lchkSelectedFlag == true)
				{
					ModuleTmp = STRINGS[21];
					ModuleFontSize = String.valueOf(FontUtil.scale(11));
					if (!debug)
						break;
				}
				if (debug)
					break;
			}
		}
		catch (Exception lobjExcep)
		{
			// A failure inside the loop, such as a failed cast or a missing child module, is
			// logged at level 5. The font is then built from whatever values were set before the
			// failure.
			this.log(STRINGS[20] + lobjExcep, 5);
		}

		return Font.decode(ModuleFontName + "" + ModuleTmp + "" + ModuleFontSize);
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;

		if (getTiltModel() == null)
			return super.hashCode();

		// Combines id, type hash and subunit with multiplier 31. For id 4, type hash 7 and subunit
		// 2 this gives ((31+4)*31+7)*31+2 = 33854. A null model falls back to the superclass hash.
		result = prime * result + getTiltModel().getId();
		result = prime * result + getTiltModel().getType().hashCode();
		result = prime * result + getTiltModel().getSubunit();

		return result;
	}
	
	@Override
	public HwUnit2 getHwUnit2()
	{
		// The same model object is returned through all three interfaces, so HardwareItem serves
		// as HwUnit2, HwUnit and Flags.
		return getTiltModel();
	}

	@Override
	public HwUnit getHwUnit()
	{
		return getTiltModel();
	}

	@Override
	public Flags getHwModel()
	{
		return getTiltModel();
	}
	
}
