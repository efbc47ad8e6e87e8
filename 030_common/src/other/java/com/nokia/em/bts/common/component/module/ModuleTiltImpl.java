/*
 * Presents a tilt device, whose hardware model is a CellSettings, as a selectable module: it
 * builds its property sheets, display text, font, actions and radio list, and matches it against
 * other modules. setValues stores the model through the superclass and registers the module with
 * the RetController. Every later call reaches that model through getTiltModel. Label texts come
 * from the static strings table by index and most pass through translate. Matching uses double
 * dispatch: accept hands this module to the visitor, and each visit method answers only in phase
 * 1, with a Boolean or null.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ActionEventWrapper;
import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.xml.XmlSource;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class ModuleTiltImpl extends ModuleAntennaDevice implements SubModuleUnit {

   	private static final long serialVersionUID = 1L;

	/**
	 * Holds the literal table, filled once when the class loads and read only by index, so entries
	 * must keep their positions.
	 */
	private static final String[] strings;

	static {
		// the literals are XOR-encoded with a rotating five-value key
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		// The output array has the input's length, so strings[i] always corresponds to encoded[i].
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5, so the keys repeat every
	 * five characters; for example index 7 gives 7 % 5 = 2 and key 84. Applying the same XOR twice
	 * restores a character.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 11;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}
  	
   	/**
   	 * Casts the inherited hwModel, so it is null before a model is set and throws
   	 * ClassCastException if the model is some other type.
   	 */
   	public CellSettings getTiltModel() {
		return (CellSettings)hwModel;
	}

   	@Override
   	public void setValues(ModuleCabinet cabinet, XmlSource src, HwItem2 model) {
   		// The superclass stores the model first, and only then is the module registered with the
   		// runtime's RetController under the model id; a null model is not registered.
   		super.setValues(cabinet, src, model);
   		if (model != null) {
   			((RetController)PoseidonRuntime.getInstance().lookup(RetController.class)).addTilt(this, model.getId());
   		}
    }

	@Override
	public HwItem getTiltDevice() {
		// Returns the first item only while the module accepts events, otherwise null.
		return isAcceptingEvents() ? getTiltModel().getFirstItem() : null;
	}

	@Override
	protected boolean isTiltVisible() {
		// Both conditions must hold: shape support must be available and the settings must be
		// shared.
		return ShapeBuilder.isSupported() && getTiltModel().isShared();
	}

	@Override
	public final void setModuleTiltListener(ModuleTiltListener l) {
	}

	protected String getTiltLabel() {
   		return translate(strings[6]);
	}

	@Override
	protected void addStatusProperty(PropertyBuilder pb) {
    	super.addStatusProperty(pb);
    	if (isGone()) {
    		return;
    	}
    	// The tilt label is added only when the settings are enabled, the module accepts events
    	// and the type code is not 39; addTiltDetails applies the same type-code test.
    	if (!getTiltModel().isDisabled() && isAcceptingEvents() && getTiltModel().getTypeCode() != 39) {
    		pb.addText(getTiltLabel());
    	}
    }

   	@Override
   	protected void fillProperties(PropertySheet ps) {
		// Without a hardware model nothing is added, which keeps the getTiltModel calls below from
		// being reached.
		if (hasNoHwModel()) {
			return;
		}
   		CellSettings settings = getTiltModel();
		// The extra entry appears only for shared settings that have exactly one item.
		if (settings.isShared() && settings.getItems() != null) {
			if (settings.getItems().size() == 1) {
				ps.addEntry("", getTiltModel().toString());
    		}
		}
		addSerialProperty(ps);
		if (!settings.isComplete()) {
    		ps.addRow(translate(strings[20]), translate(strings[23]));
    	}
		// Rows come as label/value pairs, and indices up to 16 are read here, so the returned
		// array must hold at least 17 rows. Rows 5 to 7, 9 and 12 appear only for complete
		// settings.
		String[][] sd = ComponentModuleUtil.getPropertyRows(getTiltModel().getId());
        ps.addRow(sd[0][0], sd[0][1]);
        ps.addRow(sd[1][0], sd[1][1]);
        String s = sd[2][1];
        if (!"".equals(s) && !s.isEmpty() && getTiltModel().hasAlternate()) {
        	ps.addRow(sd[2][0], s);
        }
        if (ConnInfoChecker.isEnabled()) {
        	ps.addRow(translate(strings[12]), settings.getDisplayValue());
        }
        ps.addRow(sd[3][0], sd[3][1]);
        s = sd[4][1];
        if (!"".equals(s) && !s.isEmpty()) {
        	ps.addRow(sd[4][0], s);
        }
    	// Computed before the completeness check, but only used when row 7 is actually shown.
    	boolean hasState = sd[7][1].equals(translate(strings[17]));
        if (settings.isComplete()) {
        	ps.addRow(sd[5][0], sd[5][1]);
	        ps.addRow(sd[6][0], sd[6][1]);
	        ps.addRow(sd[7][0], hasState ? Icons.getDefaultIcon() : null, sd[7][1]);
        }
        if (ComponentModuleUtil.isExtraVisible()) {
        	ps.addRow(sd[8][0], sd[8][1]);
        }
        if (settings.isComplete()) {
    		boolean gray = sd[9][1].equals(translate(strings[22]));
	        ps.addRow(sd[9][0], gray ? Icons.getDefaultIcon() : null, sd[9][1]);
        }
        ps.addRow(sd[10][0], sd[10][1]);
        ps.addRow(sd[11][0], sd[11][1]);
        ps.addEntry(strings[21], translate(strings[25]));
        // Whether the entry is shown depends on icon 1, but the entry displays icon 0.
        if (getIcon(1) != null) {
            ps.addEntry(strings[10], translate(strings[13]), getIcon(0), "");
        }
        if (settings.isComplete()) {
            ps.addRow(strings[14], sd[12][0], sd[12][1]);
        }
        // An empty value gets no icon; any other value gets the default icon.
        ps.addEntry(strings[9], sd[13][0], sd[13][1].equals("") ? null : Icons.getDefaultIcon(), sd[13][1]);
        ps.addRow(strings[11], sd[14][0], sd[14][1]);
        ps.addEntry(strings[15], translate(strings[18]), getTypeText(getTiltModel().getTypeCode()), getTiltModel().isExtended());
        ps.addEntry(strings[24], sd[16][0], sd[16][1].equals(translate(strings[16])) ? loadIcon(strings[19]) : null, sd[16][1]);
        // Detail rows are appended last, after every summary row.
        fillDetails(ps, settings);
   	}
	
	protected void addSerialProperty(PropertySheet ps) {
		String tiltComment = getTiltModel().getCommentText();
		// The comment row is added only when ShapeBuilder reports the comment text as present.
		if (ShapeBuilder.isPresent(tiltComment)) {
			ps.addRow(translate(strings[4]), tiltComment);
		}
	}

   	protected String getTiltAngle() {
		if (hasNoHwModel()) {
			return "";
		}
   		String angle = "";
   		// Returns the decimal's toString form, so the scale is kept: a value of 2.50 yields
   		// "2.50". A missing value yields an empty angle.
   		BigDecimal value = getTiltModel().getDecimal(strings[0]);
   		if (value != null) {
   			angle = value.toString();
   		}
   		return angle;
	}

	protected String getTiltUnit() {
		return translate(strings[1]);
	}
	
	@Override
	protected void addDetailProperties(PropertySheet ps) {
        // The early returns mean nothing is added for null settings or for an empty or null
        // display name.
        CellSettings settings = getTiltModel();
        if (settings == null) {
        	return;
        }
        String id = String.valueOf(settings.getId());
        String name = getDisplayName();
   		String t = settings.getPrefix() + settings.getMiddle() + settings.getSuffix();
        if (name == null || name.isEmpty()) {
        	return;
        }
        // Shared settings are keyed by the concatenated prefix, middle and suffix. Other settings
        // get an entry built by ShapeBuilder with argument 5.
        if (settings.isShared()) {
            ps.addEntry(t, id, settings.toString());
        } else {
        	ps.addEntry(id, ShapeBuilder.build(this, 5));
        }
        // A gone module that is not disabled shows only the two gone-state details and the icons,
        // and skips the regular tilt details.
        if (isGone() && !settings.isDisabled()) {
        	ps.addDetail(id, translate(strings[30]), translate(strings[31]));
        	ps.addDetail(id, "", settings.getIcons());
        	return;
        }
        addTiltDetails(ps, settings, id);
    }

	/**
	 * Exactly one of the first two rows is written, depending on completeness: a placeholder for
	 * incomplete settings, or the unit and angle for complete ones.
	 */
	private void addTiltDetails(PropertySheet ps, CellSettings settings, String id) {
        if (!settings.isComplete()) {
	        ps.addRow(id, translate(strings[39]), translate(strings[33]));
        }
        if (settings.isComplete()) {
	        ps.addRow(id, getTiltUnit(), getTiltAngle());
        }
        ps.addRow(id, translate(strings[35]), getDisplayName());
        String cnt = settings.getPrefix();
        // The prefix row is skipped when the prefix is null or empty.
        if (cnt != null && !cnt.isEmpty()) {
            ps.addRow(id, translate(strings[37]), cnt);
        }
        ps.addRow(id, translate(strings[32]), settings.getSuffix());
        ps.addRow(id, translate(strings[38]), settings.getMiddle());
        if (ConnInfoChecker.isEnabled()) {
        	ps.addRow(id, translate(strings[42]), settings.getDisplayValue());
        }
        if (settings.isComplete()) {
       		ps.addRow(id, translate(strings[34]), ComponentModuleUtil.describeCell(settings));
        }
       	// An empty resolved icon text gives a plain row; any other text gives an entry with the
       	// default icon.
       	if ("".equals(ComponentModuleUtil.resolveText(settings.getIconKey()))) {
       		ps.addRow(id, translate(strings[40]), ComponentModuleUtil.resolveText(settings.getIconKey()));
       	} else {
       		ps.addEntry(id, translate(strings[41]), Icons.getDefaultIcon(), ComponentModuleUtil.resolveText(settings.getIconKey()));
       	}
       	ps.addEntry(id, translate(strings[46]), getIcon(0), settings.getNote());
        ps.addEntry(id, translate(strings[45]), getTypeText(getTiltModel().getTypeCode()), settings.isExtended());
        // Disabled settings end with a disabled-state detail, so the tilt label detail below is
        // never added for them.
        if (settings.isDisabled()) {
        	ps.addDetail(id, translate(strings[44]), translate(strings[36]));
        	return;
        }
        if (isAcceptingEvents() && getTiltModel().getTypeCode() != 39) {
        	ps.addDetail(id, translate(strings[43]), getTiltLabel());
        }
    }

    @Override
    protected String getDisplayText() {
   		return formatTiltText(this);
	}

	/**
	 * Returns null for a null module or one without a model. Shared settings put a translated
	 * label into the pattern. Others use the type name, a space and the position: a type name "T"
	 * with position 3 gives "T 3" as argument {0}.
	 */
	public static String formatTiltText(ModuleTiltImpl module) {
		if (module == null || module.hasNoHwModel()) {
			return null;
		}
		CellSettings model = module.getTiltModel();
		String s = "";
		if (model.isShared()) {
			String label = module.translate(strings[7]);
			return MessageFormat.format(module.translate(strings[8]), label);
		}
		s = module.getTypeName() + " " + model.getPosition();
		return MessageFormat.format(module.translate(strings[8]), s);
	}

    @Override
    public String getTypeName() {
    	return translate(strings[5]);
	}

	/**
	 * Remove is offered only for removable models while the module accepts events. The antenna RET
	 * action is always added, and properties only in display mode 2.
	 */
	@Override
	public void addActions(List<Action> actions, int displayMode) {
		if (isAcceptingEvents() && getTiltModel().isRemovable()) {
			actions.add(findActionFor(ActionIds.REMOVE));
 		}
		actions.add(bindAction(ActionIds.ANTENNA_RET, this));
		if (displayMode == 2) {
			actions.add(bindAction(ActionIds.SHOW_PROPERTIES, this));
		}
	}

    @Override
    protected void setEnabledActions() {
		// Returns before the superclass runs when this module is not the current panel's target.
		if (!isCurrentPanelTarget()) {
			return;
		}
    	super.setEnabledActions();
		if (isLocked() || !isAcceptingEvents() || isUpdating()) {
			return;
		}
		// RET is enabled only if the cabinet is enabled and its options allow it; the description
		// switches between two translated texts to match.
		boolean enabled = getCabinet().isEnabled() && getCabinet().getOptions().isAllowed();
		findActionFor(ActionIds.ANTENNA_RET).setEnabled(enabled);
		if (enabled) {
			findActionFor(ActionIds.ANTENNA_RET).setDescription(translate(strings[3]));
		} else {
			findActionFor(ActionIds.ANTENNA_RET).setDescription(translate(strings[2]));
		}
	}

	@Override
	public void guiActionPerformed(ActionEventWrapper event) {
		if (hasNoHwModel()) {
			return;
		}
		// Action id 80 runs the registered antenna RET dialog action; every other id goes to the
		// superclass.
		switch (event.getActionId()) {
			case 80:
				((RetController)ActionRegistry.get(AntennaRetDialogAction.class)).execute();
				break;
			default:
				super.guiActionPerformed(event);
				break;
		}
	}

	@Override
	protected Icon getTiltIcon() {
		// A fallback icon is loaded only when the superclass gives none, the module accepts
		// events, and either the context lookup yields at least one line or the model has a
		// selected item.
		Icon icon = super.getTiltIcon();
		if (icon == null && isAcceptingEvents()) {
			List<String> l = ComponentModuleUtil.splitLines(getContext().lookup(strings[27]));
			int hwCount = l.size();
			if (hwCount != 0 || getTiltModel().hasSelectedItem()) {
				icon = loadIcon(strings[26]);
			}
		}
		return icon;
	}

	@Override
	public String getAntennaLabel() {
		if (hasNoHwModel()) {
			return "";
		}
		String s = "";
		// Joins the first item's settings label and its serial number with a space. With no item
		// the result is empty.
		HwItem item = getTiltModel().getFirstItem();
		if (item != null) {
			s  = item.getSettings().getLabel() + " " + item.getSerialNumber();
		}
		return s;
	}

    /**
     * Double dispatch: the visitor's overload for ModuleTiltImpl receives this module together
     * with the phase and argument.
     */
    @Override
    public Object accept(ModuleVisitor v, int phase, Object arg) {
        return v.visit(this, phase, arg);
    }
    
    @Override
    public Object visit(ModuleRadio r, int phase, Object arg) {
        // Like the other visit methods, this one answers only in phase 1 and returns null for
        // every other phase; the ModuleWidget visit always returns null.
        if (phase == 1) {
            return matchesRadio(r, phase);
        }
        return null;
    }

    @Override
    public Object visit(ModuleSystem s, int phase, Object arg) {
        if (phase == 1) {
        	// Returns true for the first visible cell whose system id equals the number of the
        	// system's cell, but only while the system accepts events and its cell is in service.
        	// Otherwise the result is null, not false.
        	List<HwCell> cells = getTiltModel().getCells();
        	if (cells != null) {
	        	for (HwCell cell : cells) {
	        		if (s.isAcceptingEvents() && cell.getSystemId() == s.getCell().getNumber() && !s.getCell().isOutOfService() && !cell.isHidden()) {
	        			return true;
	        		}
	        	}
        	}
        }
        return null;
    }

    @Override
    public Object visit(ModuleFSP f, int phase, Object arg) {
        if (phase == 1) {
        	// Returns true for the first non-null cell matching the FSP id while the FSP accepts
        	// events, otherwise null.
        	for (HwCell cell : getTiltModel().getCells()) {
        		if (cell != null && f.isAcceptingEvents() && cell.matchesId(f.getFspId())) {
        			return true;
        		}
        	}
        }
        return null;
    }
    
    @Override
    public Object visit(ModuleCell c, int phase, Object arg) {
        if (phase == 1) {
            return matchesCell(c, phase);
        }
        return null;
    }

    @Override
    public Object visit(HardwareModuleButton m, int phase, Object arg) {
        if (phase == 1) {
            return matchesCarrier(m, phase);
        }
        return null;
    }

    @Override
    public Object visit(ModuleWidget w, int phase, Object arg) {
        return null;
    }

    @Override
    public Object visit(ModuleCellGroup g, int phase, Object arg) {
        if (phase == 1) {
            return matchesCellGroup(g, phase);
        }
        return null;
    }

    public boolean matchesCarrier(HardwareModuleButton button, int phase) {
        switch (phase) {
		case 0: 
        case 1: 
        case 2: 
            // Phases 0 to 2 test whether the aliases contain the button's hardware model, given
            // that the module accepts events and the aliases are non-null; every other phase gives
            // false.
            return isAcceptingEvents() && getTiltModel().getAliases() != null ? getTiltModel().getAliases().contains(button.getHardwareModel()) : false;
        }
        return false;
    }
    
    public boolean matchesCell(ModuleCell cell, int phase) {
    	if (isIgnored(cell)) {
    		return false;
    	}
        return matchesHwEntity(cell.getModel(), phase);
    }

    /**
     * Only phases 0 and 1 check containment; a null model, a module without a model, or any other
     * phase gives false.
     */
    protected boolean matchesHwEntity(CellHwModel hwModel, int phase) {
        if (hwModel == null || hasNoHwModel()) {
        	return false;
        }
        switch (phase) {
		case 0: 
        case 1: 
            return getTiltModel().containsModel(hwModel);
        }
        return false;
    }

    public boolean matchesRadio(ModuleRadio radio, int phase) {
    	if (isIgnored(radio)) {
    		return false;
    	}
        // Phases 0 to 2 test whether the radio's model is among the cells, phase 3 compares it
        // with the first cell only, and any other phase gives false.
        switch (phase) {
		case 0: 
        case 1: 
    	case 2: 
    		return getTiltModel().getCells().contains(radio.getRadioModel());
		case 3: 
    		return radio.getRadioModel().equals(getTiltModel().getFirstCell());
        }
        return false;
    }

    public boolean matchesCellGroup(ModuleCellGroup group, int phase) {
    	if (isIgnored(group)) {
    		return false;
    	}
    	// The group matches as soon as any of its models matches in the given phase.
    	for (CellHwModel h: group.getGroupModel().getModels()) {
    		if (matchesHwEntity(h, phase)) {
    			return true;
    		}
    	}
        return false;
    }

    @Override
    public List<ModuleRadio> getRadios() {
    	if (hasNoHwModel()) {
    		return null;
    	}
    	// Indexed or single-cell settings give at most one radio, found through the first cell;
    	// the result is null when the cell or its radio is missing.
    	if (getTiltModel().isIndexed() || !getTiltModel().isMultiCell()) {
	    	HwCell cell = getTiltModel().getFirstCell();
	    	if (cell == null) {
	    		return null;
	    	}
	    	ModuleRadio radio = (ModuleRadio)getCabinet().getLookup().findRadioByCell(cell);
	    	if (radio == null) {
	    		return null;
	    	}
	    	List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
	    	radios.add(radio);
	    	return radios;
    	}
    	List<HwCell> cells = getTiltModel().getCells();
    	if (cells == null || cells.isEmpty()) {
    		return null;
    	}
    	// Cells are sorted by natural order so radios come back in cell order. Cells without a
    	// radio are skipped, so the list may be shorter than the cells, or empty.
    	Collections.sort(cells);
    	List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
    	for (HwCell cell : cells) {
	    	ModuleRadio radio = (ModuleRadio)getCabinet().getLookup().findByCell(cell);
	    	if (radio != null) {
	    		radios.add(radio);
	    	}
    	}
    	return radios;
    }

    @Override
    public void setAlarmSelected(int alarmCode) {
    	super.setAlarmSelected(alarmCode);
    	HwCell cell = null;
    	// When an alarm cell exists, its cell module and group module are selected unless they
    	// already are. Scrolling to the top happens in every case.
    	if (getTiltModel() != null && getTiltModel().getAlarmCell() != null) {
			cell = getTiltModel().getAlarmCell();
			ModuleCell2 c = moduleFinder.findCell(cell.getSystemId(), cell.getSectorId(), cell.getCellCode());
			if (c != null && !c.isSelected()) {
				c.selectItem((HwItem2)null);
			}
			ModuleGroup g = moduleFinder.findGroup(cell);
			if (g != null && !g.isSelected()) {
				g.handleUnitClick((HwItem2)null);
			}
    	}
    	scrollToY(0);
    }

	@Override
	public List<BaseModule> getSelectedItems() {
   		List<BaseModule> l = new ArrayList<BaseModule>();
		if (hasNoHwModel()) {
			return l;
		}
   		// Adds one lookup result per item of the settings, in item order.
   		for (CellSettings cell : getTiltModel().getItems()) {
   			l.add(getCabinet().getLookup().findByModel(cell));
   		}
   		return l;
   	}

    @Override
    public Font getFont() {
    	// The font is decoded from the family, style and size strings joined together. With more
    	// than one item, the style and size are replaced as soon as this module or any sibling
    	// item is selected, or a block is ongoing. The size comes from WidgetSizes.getSize(11).
    	String type = getFontFamily();
    	String style = "";
    	String size = "";
    	style = getFontStyleName();
    	size = String.valueOf(getFontSize());
        if (getTiltModel() != null && getTiltModel().hasCell()) {
	        if (getTiltModel().getItems() != null && getTiltModel().getItems().size() > 1) {
	        	try {
			        boolean extBlock = isBlockOngoing();
	        		for (CellSettings cell : getTiltModel().getItems()) {
	        			ModuleTiltImpl module = (ModuleTiltImpl)getCabinet().getLookup().findByModel(cell);
	        			if (isSelected() || module.isSelected() || extBlock) {
	        				style = strings[28];
	        				size = String.valueOf(WidgetSizes.getSize(11));
	        	    		break;
	        			}
	        		}
	        	} catch (Exception e) {
	        		// An exception inside the loop is reported through formatLabel, and the font
	        		// is still built from whatever style and size are set at that point.
	        		formatLabel(strings[29] + e, 5);
	        	}
        	}
    	}
    	return Font.decode(type + style + size);
    }

	@Override
	public int hashCode() {
		// Combines the id, the commission map's hash and the min value with prime 31: id 4, hash
		// 10 and min 2 give 31*1+4=35, then 35*31+10=1095, then 1095*31+2=33947. Without a model
		// the superclass hash is used.
		final int prime = 31;
		int result = 1;
		if (getTiltModel() == null) {
			return super.hashCode();
		}
		result = prime * result + getTiltModel().getId();
		result = prime * result + getTiltModel().getCommissionMap().hashCode();
		result = prime * result + getTiltModel().getMinValue();
		return result;
	}

	/**
	 * This accessor and the two below return the same CellSettings, typed as site, unit and item
	 * respectively.
	 */
	@Override
	public HwSite getParentModel() {
		return getTiltModel();
	}

	@Override
	public HardwareUnit getModelNode() {
		return getTiltModel();
	}

	@Override
	public HwItem2 getHwModel() {
		return getTiltModel();
	}

}
