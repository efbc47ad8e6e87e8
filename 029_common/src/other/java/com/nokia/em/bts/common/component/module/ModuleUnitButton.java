/*
 * Draws one row of a module cabinet that stands for one or more hardware units, or for one
 * synthetic placeholder unit, and keeps small child buttons on it for unit, cell and model icons.
 * Painting runs through paintComponent: it refreshes the inherited cellUnits list, draws status
 * and unit icons, cell icons, labels, chain and selection, and then drops child buttons whose
 * models have left the bts model. All painting and expansion methods share the inherited buttons
 * map, keyed by model id. Systems are looked up in bts lazily by getSystems and cached in systems,
 * which findSystem and getFirstSystem then read. Expanding the chain selects the button, which
 * then reports an empty preferred size while related systems, radios or fan arrays become visible;
 * most methods read ModuleWidget.loopBreakFlag on entry, and when it is set their loops stop after
 * the first element.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.view.properties.Element2;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.laf.LafMetrics;
import com.nokia.laf.util.LafPainter;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.UiBorders;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.util.UiScale;

/**
 * Button for a unit row; its ordering, equality and hash are all derived from the unit list rather
 * than from component identity, so two buttons built for the same units compare equal.
 */
public class ModuleUnitButton extends AbstractModuleButton {

    private static final long serialVersionUID = 8489576296228989574L;

    /**
     * Layout sizes scaled once per instance: preferredWidth is the extended-layout fallback width
     * in getPreferredSize, rowHeight and firstRowHeight are added per unit by addRowHeight, and
     * bottomMargin places the unit icon of an unselected button.
     */
    private final int preferredWidth = UiScale.scale(294);
    private final int firstRowHeight = UiScale.scale(25);
    private final int rowHeight = UiScale.scale(15);
    private final int bottomMargin = UiScale.scale(16);

    /**
     * Separate ImageIcon around the same Image as an animated unit icon, so the observer can be
     * attached to this wrapper alone; it is replaced when the underlying Image changes and cleared
     * once the icon is no longer animated.
     */
    private ImageIcon cachedIcon;
    /**
     * Created in every constructor; attached to cachedIcon so each new animation frame repaints
     * this button.
     */
    private ImageUpdateObserver imageObserver;

    /**
     * Empty means not resolved yet: getSystems fills it from bts on first use, and findSystem
     * switches from bts lookups to this list once it holds anything.
     */
    protected List<ModuleSystem> systems = new ArrayList<ModuleSystem>();
	/**
	 * Set by every constructor; the list constructor keeps the caller's list itself, so later
	 * changes made through that reference show here too.
	 */
	protected List<HwUnit2> units = new ArrayList<HwUnit2>();
    /**
     * Copied from isCompactView at paint time and read by the painting helpers, so it reflects the
     * view mode of the latest paint pass.
     */
    protected boolean compact = false;
	/**
	 * Returned by getModelName only when units is empty; the single-unit constructor leaves it
	 * null.
	 */
	private String defaultName;

    /**
     * Fixed table of keys and labels addressed by index throughout the class, so entries must keep
     * their positions.
     */
    private static final String[] STRINGS;

    // Strings are stored XOR-encoded and decoded once when the class is loaded
    static {
        // Decoded once per class load; STRINGS is assigned only after every entry is decoded, so
        // all indices are filled before any instance uses them.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        STRINGS = decoded;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so output length
     * equals input length, and interns the result so equal strings share one instance.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Wraps the single unit in a new list without sorting; units must be set before setName
     * because buildName reads the same list, and the button listens to its own actions and item
     * changes.
     */
    public ModuleUnitButton(ModuleCabinet cab, HwUnit2 unit) {
        super(cab);
        setUI(new ModuleUnitButtonUI());
        List<HwUnit2> units = new ArrayList<HwUnit2>();
        units.add(unit);
        this.units = units;
        addActionListener(this);
        getModel().addItemListener(this);
        setName(buildName(units));
        imageObserver = new ImageUpdateObserver();
    }

    /**
     * Sorts the given list in place unless the cabinet's client property STRINGS[12] is
     * Boolean.TRUE, which keeps the caller's order; the default name is STRINGS[13].
     */
    public ModuleUnitButton(ModuleCabinet cab, List<HwUnit2> units) {
        super( cab);
        setUI(new ModuleUnitButtonUI());
        if (!Boolean.TRUE.equals(cab.getClientProperty(STRINGS[12]))) {
            Collections.sort(units);
        }
        this.units = units;
        defaultName = STRINGS[13];
        addActionListener(this);
        getModel().addItemListener(this);
        setName(buildName(units));
        imageObserver = new ImageUpdateObserver();
    }

    /**
     * Builds a synthetic config node carrying placeholderNumber and wraps it as the only unit, so
     * the button has a unit to name and compare even without hardware.
     */
    public ModuleUnitButton(ModuleCabinet cab, int placeholderNumber, String defaultName) {
        super( cab);
        setUI(new ModuleUnitButtonUI());
        ConfigNodeImpl placeholderNode = new ConfigNodeImpl(STRINGS[26], "", placeholderNumber);
        HwUnit2 placeHolderUnit = new HwUnit2(placeholderNode);
        List<HwUnit2> units = new ArrayList<HwUnit2>();
        units.add(placeHolderUnit);
        this.units = units;
        this.defaultName = defaultName;
        addActionListener(this);
        getModel().addItemListener(this);
        setName(buildName(units));
        imageObserver = new ImageUpdateObserver();
    }

    /**
     * Returns null for a null unit or no match. Before getSystems has run, a non-transport unit
     * that is one of this button's units is resolved in bts by unit id and type, and anything else
     * by name; afterwards only the cached systems are searched by hardware-unit equality.
     */
    public ModuleSystem findSystem(HwUnit2 theUnit) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        if (theUnit != null) {
            if (systems.isEmpty()) {
                if (!theUnit.isTransport()) {
                    for (HwUnit2 txu : units) {
                        if (txu != null && txu.equals(theUnit)) {
                            return bts.findSystem(txu.getUnitId(), txu.getType());
                        }
                        if (loopBreakFlag) break;
                    }
                }
                return bts.findSystemByName(theUnit.getName());
            }
            for (ModuleSystem system : systems) {
                if (system != null && system.getHwUnit() != null && system.getHwUnit().equals(theUnit)) {
                    return system;
                }
                if (loopBreakFlag) break;
            }
        }
        return null;
    }

    /**
     * Resolves systems once: placeholder buttons collect only their transport units, found by
     * name, while other buttons resolve every unit, transport units by name and the rest by id and
     * type. Missing systems are skipped and the list is sorted; an empty result leaves the cache
     * empty, so the lookup repeats on the next call.
     */
    public List<ModuleSystem> getSystems() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        if (systems.isEmpty()) {
            List<ModuleSystem> list = new ArrayList<ModuleSystem>();
            boolean placeholder = isPlaceholder();

            if (placeholder) {
                for (HwUnit2 unit : units) {
                    if (unit.isTransport()) {
                        ModuleSystem trsSystem = bts.findSystemByName(unit.getName());
                        if (trsSystem != null ) list.add(trsSystem);
                    }
                    if (loopBreakFlag) break;
                }
            }

            if (!placeholder || loopBreakFlag) {
                for (HwUnit2 unit : units) {
                    ModuleSystem system = unit.isTransport() ? bts.findSystemByName(unit.getName())
                            : bts.findSystem(unit.getUnitId(), unit.getType());
                    if (system != null ) list.add(system);
                    if (loopBreakFlag) break;
                }
            }

            systems = list;
            Collections.sort(systems);
        }
        return systems;
    }

    /**
     * Reads the cache without filling it, so this is null until getSystems has found at least one
     * system.
     */
    public ModuleSystem getFirstSystem() {
        return systems.size() > 0 ? systems.get(0) : null;
    }

    public List<HwUnit2> getUnits() {
        return units;
    }

    public HwUnit2 getFirstUnit() {
        return units.size() > 0 ? units.get(0) : null;
    }
    
	/**
	 * Placeholder with the default name STRINGS[2].
	 */
	public ModuleUnitButton(ModuleCabinet cab, int placeholderNumber) {
		this(cab, placeholderNumber, STRINGS[2]);
	}

    /**
     * Builds button's identifier string
     */
	private String buildName(List<HwUnit2> units) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		// Concatenates the prefix with each non-null unit's name and id; for units named A with id
		// 2 and B with id 3 the result is the prefix followed by A2B3.
		StringBuffer value = new StringBuffer(STRINGS[25]);
		for (HwUnit2 unit: units) {
			if (unit != null) {
				value.append(unit.getName()).append(unit.getUnitId());
			}
            if (loopBreakFlag) break;
		}
		return value.toString();
	}
	
	/**
	 * Sums the type hash and identity code of each non-null unit onto 31; addition ignores order,
	 * so the same units in any order give the same hash, e.g. one unit with type hash 100 and
	 * identity code 5 gives 31 + 100 + 5 = 136.
	 */
	@Override
	public int hashCode() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		final int prime = 31;
		int result = prime * 1;
		for (HwUnit2 unit : units) {
			if (unit != null) {
				result = result + unit.getType().hashCode();
				result = result + unit.getIdentityCode();
			}
            if (loopBreakFlag) break;
		}
		return result;
	}
	
	/**
	 * Equal when both are exactly this class, hold the same number of units and each unit here has
	 * a unit in the other with the same id, type and name, regardless of order.
	 */
	@Override
	public boolean equals(Object obj) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		if (this == obj) {
			return true;
        }
		if (obj == null) {
			return false;
        }
		if (getClass() != obj.getClass()) {
			return false;
        }
		ModuleUnitButton other = (ModuleUnitButton) obj;
		if (units.size() != other.getUnits().size()) {
			return false;
        }
		for (HwUnit2 unit : units) {
			boolean changed = false;
			int unitId = unit.getUnitId();
			String type = unit.getType();
			String name = unit.getName();
			
			for (HwUnit2 unit2 : other.getUnits()) {
				int unitId2 = unit2.getUnitId();
				String type2 = unit2.getType();
				String nameu2 = unit2.getName();
				if (unitId == unitId2 && type.equals(type2)
						&& name.equals(nameu2)) {
					changed = true;
					if (!loopBreakFlag) break;
				}
                if (loopBreakFlag) break;
			}
			
			if (!changed) {
				return false;
            }

            if (loopBreakFlag) break;
		}
		return true;
	}
	
	/**
	 * Does nothing without a parent cabinet. Sets border and selection, shows or hides systems,
	 * then radios in normal view or fan arrays in compact view, prunes stale child buttons and
	 * finally repaints and relayouts the cabinet.
	 */
	@Override
	public void setChainExpanded(boolean expanded) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		ModuleCabinet cab = (ModuleCabinet) getParent();
		if (cab == null ) {
			return;
        }
		setBorder(expanded ? UiBorders.selectedBorder() : defaultBorder);
		setSelected(expanded);
		// getSystems also fills the cache that findSystem reads later in this method.
		List<ModuleSystem> systems = getSystems();
		if ( !systems.isEmpty() ) {
			for (ModuleSystem system : systems) {
                // A hidden system unit ends the whole method here, so the later radio, fan array
                // and child-button steps, the repaint and the cabinet relayout are all skipped.
                if (system.getHwUnit() != null && system.getHwUnit().isHidden()) return;
				system.setVisible(expanded);
				// GPS and FHA modules follow the master system, or any system when the model has
				// exactly one system unit.
				if (system.getHwUnit() != null && bts.hasModel()
						&& (system.getHwUnit().isMaster() || bts.getBtsModel().getSystemUnits().size() == 1)) {
					for (ModuleGPS gps : cab.getGpsModules()) {
						gps.setVisible(expanded);
						if (loopBreakFlag) break; 
					}
					for (ModuleFHA fha : cab.getFhaModules()) {
						fha.setVisible(expanded);
						if (loopBreakFlag) 
                            break;
					}
				}
				if (loopBreakFlag) break;
			}
		}
		
		// Radios belong to the normal view and fan arrays to the compact view, so only one of the
		// two blocks below normally runs.
		boolean compactView = isCompactView();
		if (!compactView) {
			for (ModuleRadio radio : cab.getRadios()) {
				for (HwUnit2 unit : units) {
					int unitId = unit.getUnitId();
					String type = unit.getType();
					String name = unit.getName();
					
					// A radio belongs to this row when its hardware unit's parent matches one of
					// the units by id, type and parent name.
					if (radio.hasModel() && radio.getHardwareUnit().getParentUnitId() == unitId
							&& radio.getHardwareUnit().getParentType().equals(type)
							&& radio.getHardwareUnit().getParentUnit() != null
							&& radio.getHardwareUnit().getParentUnit().getName().equals(name)) {
						radio.setVisible(expanded);
					}
					if (loopBreakFlag) break;
				}
				if (loopBreakFlag) break;
			}
		}
		
		if ((compactView || loopBreakFlag) && !isPlaceholder()) {
			for (HwUnit2 unit : units) {
				List<ModuleFanArray> fanArrays = cab.getFanArrays(unit.getUnitId(), unit.getType());
				for (ModuleFanArray fanArray : fanArrays) {
					fanArray.setVisible(expanded);
					
					// Collapsing a fan array also collapses its own chain, so nothing below it
					// stays visible; expanding leaves its chain as it was.
					if (!expanded) {
						fanArray.setChainExpanded(expanded);
                    }
                    if (loopBreakFlag) break;
				}
                if (loopBreakFlag) break;
			}
		}
		
		// Drops hardware-unit buttons whose unit is gone from the model or whose parent differs by
		// both id and name, and cell buttons whose cell is gone; the remaining icon buttons are
		// shown only in the collapsed row.
		for (Iterator<ModelButton> iter = this.buttons.values().iterator(); iter.hasNext(); ) {
			ModelButton button =  iter.next();
			HwModel model = button.getHwModel();
			if (model != null && model instanceof HardwareUnit) {
				HardwareUnit tgtHardwareUnit = getBtsModel().findHardwareUnit(model.getId());
				for (HwUnit2 unit : units) {
					int unitId = unit.getUnitId();
					String name = unit.getName();
					
					if (tgtHardwareUnit == null || tgtHardwareUnit.getParentUnitId() != unitId
							&& tgtHardwareUnit.getParentUnit() != null
							&& !name
									.equals(tgtHardwareUnit.getParentUnit().getName())) {
						iter.remove();
						remove(button);
					}
                    if (loopBreakFlag) break;
				}
			}

			if (model != null && model instanceof Cell) {
				Cell cell = (Cell) model;
				if (getBtsModel().findCell(cell.getCellId()) == null) {
					iter.remove();
					remove(button);
					if (!loopBreakFlag) continue;
				}
			}
			
			button.setVisible(!expanded);
            if (loopBreakFlag) break;
		}
		// Repaints this row and the cabinet, then refreshes the cabinet layout because visibility
		// of many children changed.
		repaint();
		cab.repaint();
		cab.refreshLayout();
	}
	
    /**
     * Selects the site on certain cell button
     * using held selection model
     */
    public void selectFor(HwModel selectedSiteSource) {
        // actionPerformed is called with a null event, so the handler must not read its argument;
        // then the first fan array matching the source's cell is selected and the cabinet is told
        // which unit was clicked.
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        setSelected(true);
        actionPerformed(null);

        if (getParent() instanceof ModuleCabinet) {
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            List<ModuleFanArray> list = new ArrayList<ModuleFanArray>();
            // Fan arrays of every unit are gathered and re-sorted as they accumulate, so the match
            // below picks the first in sorted order.
            for (HwUnit2 u : units) {
                list.addAll(cabinet.getFanArrays(u.getUnitId(), u.getType()));
                Collections.sort(list);
                if (loopBreakFlag) break;
            }
            for (ModuleFanArray fanArray : list) {
                boolean found = false;
                if (selectedSiteSource instanceof Cell) {
                    Set<HardwareUnit> set = ((Cell) selectedSiteSource).getHardwareUnits();
                    for (HardwareUnit hwUnit : set) {
                        // An unchained unit (chain number 0) matches by plain cell number; a
                        // chained one matches by chain number and cell-in-chain, e.g. chain 2 cell
                        // 1 matches the fan array with chain number 2 and chain cell number 1.
                        if ((hwUnit.getChainNumber() == 0
                                && fanArray.getCellNumber() == hwUnit.getCellNumber()) ||
                                (hwUnit.getChainNumber() > 0
                                        && fanArray.getChainNumber() == hwUnit.getChainNumber()
                                        && fanArray.getChainCellNumber() == hwUnit.getCellNumber())) {
                            found = true;
                            break;
                        }
                        if (loopBreakFlag) break;
                    }
                } else if (selectedSiteSource instanceof HardwareUnit) {
                    HardwareUnit u = (HardwareUnit)selectedSiteSource;
                    if (u.getChainNumber() == 0 && fanArray.getCellNumber()  == u.getCellNumber() ||
                            u.getChainNumber() > 0 &&
                                    fanArray.getChainNumber() == u.getChainNumber() &&
                                    fanArray.getChainCellNumber() == u.getCellNumber())
                        found = true;
                }
                if (found) {
                    fanArray.setSelected(true);
                    fanArray.actionPerformed(null);
                    break;
                }
                if (loopBreakFlag) break;
            }
            // Runs even when no fan array matched, so the cabinet still records the clicked unit.
            cabinet.setUnitClicked(selectedSiteSource, true);
        }
    }

    /**
     * Returns {-1} when the source is neither a cell nor a hardware unit, or is a cell without
     * hardware units; for a cell with several units the numbers follow the set's iteration order.
     */
    protected int[] getCellNumbers(HwModel selectedSiteSource) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        int[] cellnumber = new int[] { -1 };
        if (selectedSiteSource instanceof Cell) {
            Cell cell = (Cell) selectedSiteSource;
            Set<HardwareUnit> set = cell.getHardwareUnits();
            if (set.size() == 1) {
                cellnumber = new int[1];
                cellnumber[0] = set.iterator().next().getCellNumber();
                return cellnumber;
            }

            if (set.size() > 1) {
                cellnumber = new int[set.size()];
                int i = 0;
                for (HardwareUnit hwUnit : set) {
                    cellnumber[i] = hwUnit.getCellNumber();
                    ++i;
                    if (loopBreakFlag) break;
                }
            }
        } else if (selectedSiteSource instanceof HardwareUnit) {
            HardwareUnit u = (HardwareUnit)selectedSiteSource;
            cellnumber = new int[1];
            cellnumber[0] = u.getCellNumber();
        }
        return cellnumber;
    }

    /**
     * The superclass installs the look-and-feel delegate, so the custom UI has to be set again
     * afterwards or theme changes would drop it.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        setUI(new ModuleUnitButtonUI());
    }

    /**
     * Substitutes 1 for a null unit and returns [1] for an empty list, e.g. units [null, id 4]
     * give [1, 4].
     */
    public List<Integer> getUnitIds() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        List<Integer> list = new ArrayList<Integer>();
        if (units.isEmpty()) {
            list.add(1);
        }
        for (HwUnit2 unit : units) {
            if (unit != null) {
                list.add(unit.getUnitId());
                if (loopBreakFlag) {
                    list.add(1);
                }
            } else {
                list.add(1);
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return list;
    }

    /**
     * Same default of 1 as getUnitIds for an empty list or a null first unit.
     */
    public int getFirstUnitId() {
        if (units.isEmpty()) {
            return 1;
        } else {
            HwUnit2 unit = units.get(0);
            return unit == null ? 1 : unit.getUnitId();
        }
    }

    /**
     * The last unit with a non-empty type wins, e.g. types X, empty, Y give Y; with no units the
     * default name is returned instead.
     */
    public String getModelName() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        String modelName = "";
		for (HwUnit2 unit : units) {
			if (unit != null) {
				String unitModel = unit.getType();
				if (unitModel != null && !unitModel.isEmpty()) {
					modelName = unitModel;
				}
			}
            if (loopBreakFlag) break;
		}

        if (units.size() == 0) {
            modelName = defaultName;
        }

        return modelName;
    }

    /**
     * The last unit with a non-empty name wins; returns an empty string when none has one.
     */
    public String getUnitName() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        String name = "";
		for (HwUnit2 unit : units) {
			if (unit != null) {
				String unitName = unit.getName();
				if (unitName != null && !unitName.isEmpty()) {
					name = unitName;
				}
			}
            if (loopBreakFlag) break;
        }
        return name;
    }

    /**
     * Only the background is painted while bts suspends painting. Everything else is skipped while
     * the button is selected, because the expanded chain then shows the content.
     */
    @Override
    protected void paintComponent(Graphics g) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        super.paintComponent(g);
        if (bts.isPaintSuspended()) {
            return;
        }

        List<HwUnit2> units = getUnits();
        for (HwUnit2 unit : units) {
            if (!shouldPaint(unit, units) && !loopBreakFlag) {
                continue;
            }

            if (unit != null || loopBreakFlag) {
                // cellUnits must be refreshed before paintCells and paintCellIcons, which iterate
                // it.
                cellUnits = getCells();
                if (!isSelected()) { //Don't paint icons if is selected
                    compact = isCompactView();
                    // Status and unit icons are left out of printed output.
                    if (!bts.isPrintMode()) paintIcons(g, unit);
                    // Cells are drawn for each unit in the list whose type equals STRINGS[10] and
                    // is not transport.
                    for (HwUnit2 u : units) {
                        if (u.getType().equals(STRINGS[10])
                                && u.isTransport() == false) {
                            paintCells(g, unit);
                            paintCellIcons(g);
                        }
                        if (loopBreakFlag) break;
                    }

                    paintLabels(g);


                    paintChain(g);
                    paintSelection(g);

                    // Removes child buttons whose hardware unit is gone, or whose cell is gone or
                    // has no hardware unit left in the model, so stale icons disappear on the next
                    // paint.
                    Iterator<ModelButton> it = this.buttons.values().iterator();
                    while (it.hasNext()) {
                        ModelButton button = it.next();
                        HwModel hwObj = button.getHwModel();
                        if (hwObj instanceof HwUnit &&
                                getBtsModel().findUnit(hwObj.getId()) == null) {
                            it.remove();
                            remove(button);
                        } else if (hwObj instanceof Cell) {
                            boolean noHwUnit = true;

                            if (((Cell) hwObj).getHardwareUnits() != null) {
                                for (Iterator<HardwareUnit> i =
                                             ((Cell) hwObj).getHardwareUnits().iterator(); i.hasNext(); ) {
                                    HardwareUnit hwu = i.next();
                                    if (getBtsModel().findUnit(hwu.getId()) != null) {
                                        noHwUnit = false;
                                        break;
                                    }
                                }
                            }
                            Cell currentCell = getBtsModel().findCell(((Cell) hwObj).getCellId());
                            if (currentCell == null || noHwUnit) {
                                it.remove();
                                remove(button);
                            }
                        }
                        if (loopBreakFlag) break;
                    }


                    // The size follows the content computed during this paint, e.g. a changed cell
                    // count.
                    setSize(getPreferredSize());
                }
            }
            if (loopBreakFlag) break;
        }
    }

    protected void paintLabels(Graphics g) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        List<HwUnit2> units = getUnits();
        // Rows are counted from the bottom, so the first unit gets the highest row number and is
        // drawn on top, e.g. with two units the first lands one row above the bottom and the
        // second on the bottom row.
        int index = units.size();
        for (HwUnit2 unit : units) {
            if (!shouldPaint(unit, units) && !loopBreakFlag) {
                continue;
            }

            // A null unit ends labelling, so units after it get no label.
            if (unit == null) {
                break;
            }

            if (!unit.exists()) {
                g.setColor(ThemeColors.DISABLED_TEXT);

                if (loopBreakFlag) g.setColor(getTextColor());

            } else {
                g.setColor(getTextColor());
            }

            // Text starts 6 scaled pixels from the left edge; without a system it stays there and
            // the model icon lands at 18.
            int x = UiScale.scale(6);
            int y = getRowY(g, index);

            // When the unit's property STRINGS[15] equals STRINGS[14], the unit name and its
            // suffix separator are left out.
            boolean hasTgtUnitName = STRINGS[14].equals(unit.getProperties().getProperty(STRINGS[15]));
            // paint system
            if (null != findSystem(unit)) {
				String sysText = findSystem(unit).getLabelText();
				// A null layout target is passed while exporting, so labels are drawn without
				// being registered with this component.
				ModuleUnitButton layoutTarget = bts != null && bts.isExporting() ? null
						: this;
				LabelPainter.drawLabel(layoutTarget, g, sysText, x,
						y + g.getFont().getSize() / 2 - 1, true);

				// The master's name is drawn in bold; the gap after the system text is 5 for
				// transport units and 3 otherwise, measured with the current font's metrics.
				Font origFont = g.getFont();
				if (unit.isMaster()) {
					// paint master system in bold font
					g.setFont(origFont.deriveFont(Font.BOLD));
				}
                // move next position to bts model type start point
                x += (unit.isTransport() ? 5 : 3)
						+ SwingUtilities.computeStringWidth(g.getFontMetrics(), sysText);

				if (!hasTgtUnitName) {
					LabelPainter.drawLabel(layoutTarget, g, unit.getName(), x,
							y + g.getFont().getSize() / 2 - 1, true);
				}
				
				g.setFont(origFont);

				// An active sub-unit of the master adds a suffix just after the unit name.
				if (unit.isMaster() && unit.getSubUnit() != null
						&& unit.getSubUnit().isActive()) {
					x += SwingUtilities.computeStringWidth(g.getFontMetrics(),
							unit.getName());
					String labelText = HWModelTypes.UNIT_SUFFIX;
					if (!hasTgtUnitName) {
						labelText = STRINGS[16] + HWModelTypes.UNIT_SUFFIX;
					}
					LabelPainter.drawLabel(layoutTarget, g, labelText, x,
							y + g.getFont().getSize() / 2 - 1, true);
				}

				// The unit id goes to a fixed column, 139 scaled in normal view and 167 in compact
				// view, independent of label length.
				x = UiScale.scale(139);
				if (compact) {
					x = UiScale.scale(167);
				}
				LabelPainter.drawLabel(layoutTarget, g, String.valueOf(unit.getUnitId()), x,
						y + g.getFont().getSize() / 2 - 1, true);
            }
            /*paint model*/
            Icon icon = getIconFor(unit);
            // The model icon sits 12 scaled pixels right of the id column.
            x += UiScale.scale(12);
            // a button positioned to model position
            if (bts != null && bts.isPrintMode()) {
                icon.paintIcon(this, g, x, y - icon.getIconHeight() / 2);
            } else {
                // Reuses the child button cached under the unit's id and swaps its icon only when
                // it changed; otherwise a new button is created, cached and added.
                ModelButton iconButton = null;
                if (buttons.containsKey(unit.getId())) {
                    iconButton = buttons.get(unit.getId());
                    iconButton.setCorrespondObject();
                    if (iconButton.getIcon() != icon)
                        iconButton.setIcon(icon);
                } else {
                    iconButton = new HwObjectButton(this, icon, unit, bts);
                    buttons.put(unit.getId(), iconButton);
                    add(iconButton);
                }
                // Bounds are a fixed 16 by 16 box shifted 5 left and 8 up, centring the icon on
                // the row.
                iconButton.setBounds(x - 5, y - 8, 16, 16);
                iconButton.setHorizontalAlignment(JButton.CENTER);
            }

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

            // Colour and antialiasing are reset so later painting starts from the defaults.
            g.setColor(ThemeColors.TITLE_TEXT);

            // Moves the next unit one row lower.
            index--;
            if (loopBreakFlag) break;
        }
    }

    /**
     * Hook for subclasses; here every unit is painted.
     */
    protected boolean shouldPaint(HwUnit2 unit, List<HwUnit2> units) {
        return true;
    }

    protected int getFirstRowY(Graphics g) {
        return getRowY(g, 1);
    }

    /**
     * Row 1 is the bottom row and each higher row adds font size plus 3; e.g. with height 60,
     * bottom inset 2, font size 12 and UiScale returning its argument, row 1 gives 49 and row 2
     * gives 34.
     */
    protected int getRowY(Graphics g, int unitIndex) {
        return getHeight()
                - getInsets().bottom
                - g.getFont().getSize() / 2
                - UiScale.scale(3)
                - (g.getFont().getSize() + UiScale.scale(3))
                * (unitIndex - 1);
    }

    /**
     * Base height plus 18 scaled pixels in compact view or 16 in normal view.
     */
    @Override
    protected int getHeightOffset() {
        return bts.getBaseHeight() + (isCompactView() ? UiScale.scale(18) : UiScale.scale(16));
    }

    /**
     * Nothing is drawn during a site reset. The status icon is vertically centred inside the
     * default insets at column 16 or, in compact view, 30, and the unit icon is drawn at column
     * 123 or 145.
     */
    private void paintIcons(Graphics g, HwUnit2 unit) {
        if (ModuleWidget.isSiteResetActive()) {
            return;
        }
        int offset = compact ? 30 : 16;
        int x =  UiScale.scale(offset);
        Icon icon = getStatusIcon(unit);
        int y;
        Icon unitIcon = getUnitIcon(unit);

        if (icon != null) {
			Insets insets = ComponentSizes.defaultInsets();
			y = (getHeight() - insets.top - insets.bottom) / 2
					- icon.getIconHeight() / 2 + insets.top;
            icon.paintIcon(this, g, x, y);
        }

        // Animated icons get their own wrapper so the observer can drive repaints per frame; a
        // non-animated icon detaches the observer and drops the wrapper.
        if (unitIcon != null) {
            if (IconChecks.isAnimated(unitIcon) && unitIcon instanceof ImageIcon) {
                if (cachedIcon == null || cachedIcon.getImage() != ((ImageIcon)unitIcon).getImage()) {
                    cachedIcon = new ImageIcon(((ImageIcon)unitIcon).getImage());
                    unitIcon = cachedIcon;
                }
                cachedIcon.setImageObserver(imageObserver);
            } else if (cachedIcon != null) {
                cachedIcon.setImageObserver(null);
                cachedIcon = null;
            }

            x = UiScale.scale(123);
            if (compact) {
                x = UiScale.scale(145);
            }

            y = getIconY(g, unit, unitIcon);

            unitIcon.paintIcon(this, g, x, y);
        }
    }

    /**
     * When selected, the row follows the unit id counted from the top, e.g. with 3 units unit id 1
     * goes to row 3; otherwise the icon sits bottomMargin above the bottom edge.
     */
    private int getIconY(Graphics g, HwUnit2 unit, Icon unitIcon) {
        int y;
        int halfHeight = unitIcon.getIconHeight() / 2;
        if (isSelected()) {
            y = getRowY(g, getUnits().size() + 1 - unit.getUnitId()) - halfHeight;
        } else {
            y = getHeight() - halfHeight - bottomMargin;
        }
        return y;
    }

    /**
     * Null without a model or system. The system's own icon comes first, then an active sub-TRS
     * icon, then an FSP icon found by label.
     */
    private Icon getUnitIcon(HwUnit2 unit) {
        Icon result = null;

        if (getBtsModel() != null && findSystem(unit) != null) {
            ModuleSystem system = findSystem(unit);
            result = system.getIcon(1);
            if (result == null) {
                ModuleSystemSubTRS subsystem = system.getSubTrs();
                if (subsystem == null || subsystem.getTrsUnit() == null || 
                        !subsystem.getTrsUnit().isActive() || 
                        subsystem.getIcon(1) == null) {
                    result = findFspIcon(unit);
                } else {
                    result = subsystem.getIcon(1);
                }
            }
        }

        return result;
    }

    /**
     * Among FSP modules whose unit label equals the unit's label and that have an icon, picks the
     * one with the smallest site height, e.g. heights 40 and 25 yield the icon of the second.
     */
    protected Icon findFspIcon(HwUnit2 unit) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        Icon icon1 = null;
        int minUnderSiteFspHeight = 0;

        List<ModuleFSP> fspList =
                bts.findModules(bts, ModuleFSP.class);
        for (ModuleFSP fsp : fspList) {
            if (unit != null && fsp.getUnitLabel().equals(unit.getLabel())) {
                Icon icon2 = fsp.getIcon(1);
                int fspHeight = fsp.getSiteHeight();
                fsp.getLocation();
                if (icon2 != null) { //If fsp have icon use that highest icon for this unit
                    if (icon1 == null || fspHeight < minUnderSiteFspHeight) {
                        icon1 = icon2;
                        minUnderSiteFspHeight = fspHeight;
                    }
                }
            }
            if (loopBreakFlag) break;
        }
        return icon1;
    }

    /**
     * Null during a site reset outside print mode or when no system is found. Otherwise one icon
     * is chosen by priority: site warning, then locked, then failed, then not removable.
     */
    private Icon getStatusIcon(HwUnit2 unit) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        if (ModuleWidget.isSiteResetActive() && bts != null && !bts.isPrintMode()
                || findSystem(unit) == null) {
            return null;
        }

        List<HardwareUnit> cells = getCells();
        boolean existingSiteWarning = false;
        boolean siteLockedByMe = false;
        boolean failedInRed = false;
        boolean notRemovableInYellow = false;
        // Each cell sets flags for not configured, locked or failed state, and for owning a
        // configured, non-removable, blocking hardware model or antenna entry.
        for (HardwareUnit cell : cells) {
            if (cell.exists() && !cell.isConfigured()) {
                existingSiteWarning = true;
                // A site warning outranks every other flag, so scanning further cells cannot
                // change the result.
                if (!loopBreakFlag) break;
            }
            if (cell.exists() && !cell.isUnlocked()) {
                siteLockedByMe = true;
            }
            if (cell.exists() && cell.getState() == 67) {
                failedInRed = true;
            }
            List<HardwareModel> modelList = getBtsModel().getHardwareModels();
            for (HardwareModel m : modelList) {
                if (!m.isRemovable() && m.isConfigured() && m.getOwnerUnit() != null &&
                        m.getOwnerUnit().equals(cell) &&
                        isBlocking(m)) {
                    notRemovableInYellow = true;
                }
                if (loopBreakFlag) break;
            }
            List<AntennaData> altList = getBtsModel().getAntennaData();
            for (AntennaData alt : altList) {
                if (!alt.isRemovable() && alt.isConfigured() && alt.getOwnerUnit() != null &&
                        alt.getOwnerUnit().equals(cell) &&
                        isBlocking(alt)) notRemovableInYellow = true;
                if (loopBreakFlag) break;
            }
            if (loopBreakFlag) break;
        }

        // An existing, non-operational GPS module raises the site warning only when this unit's
        // system is the master.
        for (ModuleGPS module : bts.getGpsModules()) {
            if (module.exists() && findSystem(unit).hasModel()) {
                if (findSystem(unit).getHwUnit().isMaster() && !module.isOperational()) {
                    existingSiteWarning = true;
                    if (!loopBreakFlag) break;
                }
            }
            if (loopBreakFlag) break;
        }

        if (existingSiteWarning) {
            return iconFactory.getIcon(STRINGS[22]);
        }
        if (siteLockedByMe) {
            return iconFactory.getIcon(STRINGS[24]);
        }
        if (failedInRed) {
            return iconFactory.getIcon(STRINGS[23]);
        }
        if (notRemovableInYellow) {
            return WidgetIcons.notRemovableIcon();
        }
        return null;
    }

    /**
     * Cell icons are placed per sector, where the sector key is the label of the cell's placement
     * unit or empty without one; each sector starts at the same base column and advances 18 pixels
     * per cell, e.g. cells in sectors A, A, B sit at x, x + 18 and x.
     */
    protected void paintCells(Graphics g, HwUnit2 unit) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        final int iconWidth = 14;
        final int labelWidth = UiScale.scale(182);
        // Base column is 182 scaled, or 212 in compact view, widened by the RAE column when
        // visible, the extra column and the system's left inset.
        int x = labelWidth;
        if (compact) {
            x = UiScale.scale(212);
        }
        if (ViewLevel.ViewUnit.UNIT.isVisible(bts, ModuleRaeImpl.class)) {
            x += ComponentSizes.sizeOf(ModuleRaeImpl.class).getWidth();
        }
        if (hasExtraColumn()) {
            x += UiScale.scale(41);
        }
        x += ComponentSizes.insetsOf(findSystem(unit)).left;

        List<Cell> sortedCellList = getBtsModel().getCellList();
        Collections.sort(sortedCellList);
        Map<String, Integer> xCoordinates = new HashMap<String, Integer> ();

        for (Cell cell : sortedCellList) {
            // A cell that is not to be painted loses its cached button, so a stale icon does not
            // stay on screen.
            if (!shouldPaint(cell)) {
                if (!buttons.containsKey(cell.getId())) {
                    continue;
                }
                remove(buttons.get(Integer.valueOf(cell.getId())));
                buttons.remove(Integer.valueOf(cell.getId()));
                if (!loopBreakFlag) 
                    continue;
            }
            // Cells without their own icon fall back to icon STRINGS[5].
            Icon icon = cell.getCellIcon();
            if (icon == null) {
                icon = iconFactory.getIcon(STRINGS[5]);
            }
            Icon cellIcon = icon;
            Cell.Placement cr = cell.getPlacement();
            String sectorKey = "";
            int y = 0;
            // The y position comes from the placement unit's row; a cell without placement stays
            // at y 0.
            if (cr != null && cr.getUnit() != null) {
                sectorKey = cr.getUnit().getLabel("");
                HardwareUnit cellUnit = cr.getUnit();
                y = getCellY(cellUnit)
                        - cellIcon.getIconHeight() / 2;
            }
            Integer sectorXCoordinate =
                    xCoordinates.get(sectorKey);

            if (sectorXCoordinate == null) {
                sectorXCoordinate = x;
                xCoordinates.put(sectorKey, x);
            }

            // Printing draws the icon directly; on screen a cached or new SiteButton holds it,
            // hidden in the alternate view.
            if (bts.isPrintMode()) {
                cellIcon.paintIcon(this, g, sectorXCoordinate, y);
            } else {
                ModelButton iconButton = null;
                if (buttons.containsKey(cell.getId())) {
                    iconButton = buttons.get(cell.getId());
                    if (ModuleWidget.isAlternateView()) iconButton.setVisible(false);
                    if (iconButton.getIcon() != cellIcon)
                        iconButton.setIcon(cellIcon);
                } else {
                    iconButton = new SiteButton(this, cellIcon,
                            cell, String.valueOf(cell.getCellId()), bts);
                    buttons.put(cell.getId(), iconButton);
                    add(iconButton);
                }
                // The button box is 18 by 15, two pixels left and one up from the icon position.
                iconButton.setBounds(
                        sectorXCoordinate - 2,
                        y - 1, 18, 15);
                iconButton.setHorizontalAlignment(JButton.CENTER);
            }
            //offset x
            xCoordinates.put(sectorKey, sectorXCoordinate +
                    (iconWidth + UiScale.scale(4)));
            if (loopBreakFlag) break;
        }
    }

    /**
     * Repeats paintCells' column arithmetic without painting to find the rightmost x any sector
     * reaches, then raises it to at least the cabinet's cell offset and a minimum width;
     * getMaxWidth uses this to give all unit buttons one width.
     */
    protected int getLabelsWidth() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        final int iconWidth = 14;
        final int labelWidth = UiScale.scale(182);
        int x = labelWidth;
        if (isCompactView()) {
            x = UiScale.scale(212);
        }
        if (ViewLevel.ViewUnit.UNIT.isVisible(bts, ModuleRaeImpl.class)) {
            x += ComponentSizes.sizeOf(ModuleRaeImpl.class).getWidth();
        }
        // The extra column adds spacing here as well, and three more spacings outside print mode,
        // where the parent is cast to ModuleCabinet.
        if (hasExtraColumn()) {
            x += UiScale.scale(41) + LafMetrics.spacing();
            if (!((ModuleCabinet) getParent()).isPrintMode()) {
                x += LafMetrics.spacing() * 3;
            }
        }
        x += ComponentSizes.insetsOf(getFirstSystem()).left;

        List<Cell> sortedCellList = getBtsModel().getCellList();
        Collections.sort(sortedCellList);
        Map<String, Integer> xCoordinates = new HashMap<String, Integer>();

        for (Cell cell : sortedCellList) {
            // Cells without an icon take no space here, unlike paintCells, which paints them with
            // a fallback icon.
            if (!shouldPaint(cell) && !loopBreakFlag || cell.getCellIcon() == null && !loopBreakFlag) {
                continue;
            }

            Cell.Placement cr = cell.getPlacement();
            String sectorKey = "";
            if (cr != null && cr.getUnit() != null) {
                sectorKey = cr.getUnit().getLabel("");
            }
            Integer sectorXCoordinate = xCoordinates.get(sectorKey);

            if (sectorXCoordinate == null) {
                sectorXCoordinate = x;
                xCoordinates.put(sectorKey, x);
            }
            xCoordinates.put(sectorKey, sectorXCoordinate +
                    (iconWidth + UiScale.scale(4)));
            if (loopBreakFlag) break;
        }
        // The widest point is the largest next free x over all sectors, or the base column when no
        // cell counted.
        int xCoord = x;
        for (Integer value : xCoordinates.values()) {
            xCoord = Math.max(xCoord, value);
            if (loopBreakFlag) break;
        }

        if (getParent() instanceof  ModuleCabinet) {
            // The cabinet's cell offset is reduced by a small adjustment in normal view: spacing
            // based, plus extra in print mode and 3 more when the model has no auxiliary units.
            int ofs2 = isCompactView() ? 0 : UiScale.scale(3) - LafMetrics.spacing() / 2;
            if (!isCompactView()) {
                ofs2 += ((ModuleCabinet) getParent()).isPrintMode() ? LafMetrics.spacing() / 2 - 1 : 0;
                if (getBtsModel().getAuxiliaryUnits().isEmpty()) ofs2 += 3;
            }
            xCoord = Math.max(((ModuleCabinet) getParent()).getCellsOffset() - ofs2, xCoord);
        }

        // Minimum width is smaller when cells exist than when none do; the RAE column adds its
        // width either way.
        int maxLength = 0;
        if (sortedCellList.size() > 0) {
            maxLength = UiScale.scale(277) - (int) Math.round(LafMetrics.spacing() * 3.5);
            if (!isCompactView()) {
                maxLength -= 4;
                if (loopBreakFlag) {
                    maxLength = UiScale.scale(261) - (int) Math.round(LafMetrics.spacing() * 8.5);
                }
            }
        } else {
            maxLength = UiScale.scale(261) - (int) Math.round(LafMetrics.spacing() * 8.5);
        }

        if (ViewLevel.ViewUnit.UNIT.isVisible(bts, ModuleRaeImpl.class)) {
            maxLength += ComponentSizes.sizeOf(ModuleRaeImpl.class).getWidth();
        }

        // Returns the larger of the minimum width and the widest cell position, each with the
        // first system's left inset.
        return Math.max(maxLength + ComponentSizes.insetsOf(getFirstSystem()).left, xCoord	+ ComponentSizes.insetsOf(getFirstSystem()).left);
    }

    /**
     * Titles only top-level units (level 1 or lower); chained or cascaded units use text
     * STRINGS[4]. The title is drawn only in compact view or when the text equals factory text
     * STRINGS[3].
     */
    protected void paintCellTitle(Graphics g, HardwareUnit hwu, int cellStartY) {
        if (hwu == null) return;
        if (hwu.getLevel() > 1) return;

        int unitNumLabelX = UiScale.scale(122);
        if (!compact) {
            unitNumLabelX = UiScale.scale(100);
        }
        String labelText = getCellText(hwu, cellStartY);

        if (hwu.isChained() || hwu.isCascaded()) {
            labelText = STRINGS[4];
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        if (!hwu.exists()) {
            g.setColor(ThemeColors.DISABLED_TEXT);

            if (ModuleWidget.loopBreakFlag) g.setColor(getTextColor());

        } else {
            g.setColor(getTextColor());
        }
        if (compact || labelText.equals(iconFactory.getText(STRINGS[3]))) {
            ModuleUnitButton layoutTarget = bts != null && bts.isExporting() ? null
                    : this;
            LabelPainter.drawLabel(layoutTarget, g,
                            labelText, unitNumLabelX,
                            getCellY(hwu) + g.getFont().getSize() / 2 - 1, true);
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /**
     * Empty for groups of at most one cell. With BtsFeatures enabled a chained unit shows chain
     * and cell number joined as text, e.g. chain 2 and cell 3 give 23, and an unchained one its
     * unit id; otherwise the cell number is used, or the unit id when it is 0 or less.
     */
    private String getCellText(HardwareUnit hwu, int cellStartY) {
        if (cellStartY <= 1) return "";
        if (BtsFeatures.isEnabled()) {
            return ComponentUtil.format(STRINGS[1],
                    new Object[] { hwu.getChainNumber() > 0 ? hwu.getChainNumber() + "" + hwu.getCellNumber()
                            : Integer.valueOf(hwu.getUnitId()) });
        } else {
            return ComponentUtil.format(STRINGS[0],
                    Integer.valueOf(hwu.getCellNumber() > 0 ? hwu.getCellNumber() : hwu.getUnitId()));
        }
    }

    /**
     * Walks cellUnits, which paintComponent refreshes first, drawing a title at the start of each
     * group, then each cell's hardware icon, cables to the next cell and its label.
     */
    protected void paintCellIcons(Graphics g) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        int cellIndex = 0;
        int unitNumber = 0;
        int piced = 0;
        int cellnumber = 0;
        for (HardwareUnit cellUnit : cellUnits) {
            List<HardwareUnit> cells = getCellsOf( cellUnit );
            int cellStartY = cells.size();
            // Without BtsFeatures a new group starts when the unit id changes; with it, when the
            // cell or chain number changes, or when the unit id changes although those are equal.
            if ( (!BtsFeatures.isEnabled() && unitNumber != cellUnit.getUnitId()) ||
                    (BtsFeatures.isEnabled() && (piced != cellUnit.getCellNumber() || cellnumber != cellUnit.getChainNumber())) ) {
                paintCellTitle(g, cellUnit, cellStartY);
                cellIndex = 0;
                unitNumber = cellUnit.getUnitId();
                if (BtsFeatures.isEnabled()) {
                    piced = cellUnit.getCellNumber();
                    cellnumber = cellUnit.getChainNumber();
                }
            } else if (BtsFeatures.isEnabled() && unitNumber != cellUnit.getUnitId()) {
                paintCellTitle(g, cellUnit, cellStartY);
                cellIndex = 0;
                unitNumber = cellUnit.getUnitId();
            }

            // Icon column is 43 scaled, or 67 minus 1 in compact view; on screen it is passed
            // through alignX before the button is placed.
            int cellHardwareIconX = UiScale.scale(43);
            //paint icon for cell
            if (compact) {
                cellHardwareIconX = UiScale.scale(67) - 1;
            }
            int y = getCellY(cellUnit);
            Icon hwHeadIcon = getIconFor( cellUnit );
            if ( bts != null && bts.isPrintMode() ) {
                hwHeadIcon.paintIcon(this, g, cellHardwareIconX, y - hwHeadIcon.getIconHeight() / 2 );
            } else {
                ModelButton iconButton = null;
                if (buttons.containsKey( cellUnit.getId() ) ) {
                    iconButton = buttons.get( cellUnit.getId() );
                    iconButton.setCorrespondObject();
                    if (iconButton.getIcon() != hwHeadIcon)
                        iconButton.setIcon( hwHeadIcon );
                } else {
                    iconButton = new HwObjectButton(this, hwHeadIcon,
                            cellUnit, cellUnit.getLabel(), bts);
                    buttons.put( cellUnit.getId(), iconButton );
                    add( iconButton );
                }
                cellHardwareIconX = alignX(cellHardwareIconX, 9);

                iconButton.setBounds(cellHardwareIconX - 5, y - 8, 16, 16);
                iconButton.setHorizontalAlignment( JButton.CENTER );
            }
            // Cables start just right of the icon.
            cellHardwareIconX += hwHeadIcon.getIconWidth() + UiScale.scale(2);
            cellIndex ++;
            // Cables follow every cell except the last of a group with more than one cell, e.g. a
            // group of 3 gets cables after its first and second cells.
            if (cellIndex < cellStartY && cellStartY > 1) {
                //there are more cells
                paintCables(g, cellHardwareIconX, y, UiScale.scale(17), cells);
            }

            // Label column is 56 scaled, or 83 in compact view.
            int unitid_with = UiScale.scale(56);
            if (compact) {
                unitid_with = UiScale.scale(83);
            }

            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            if (!cellUnit.exists()) {
                g.setColor(ThemeColors.DISABLED_TEXT);

                if (loopBreakFlag) g.setColor(getTextColor());

            } else {
                g.setColor(getTextColor());
            }

            ModuleUnitButton layoutTarget = bts != null && bts.isExporting() ? null
                    : this;
            unitid_with = alignX(unitid_with, 9);
            LabelPainter.drawLabel(layoutTarget, g, cellUnit.getLabel(""), unitid_with,
                    y + g.getFont().getSize() / 2 - 1, true);
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            if (loopBreakFlag) break;
        }

        g.setColor(ThemeColors.TITLE_TEXT);
    }

    protected boolean isCompactView() {
        return bts.isCompact();
    }

    /**
     * Cells sharing this cell unit's parent id, unit id, chain number and cell number form one
     * group.
     */
    protected List<HardwareUnit> getCellsOf(HardwareUnit cellUnit) {
        return getBtsModel().getCellUnits(cellUnit.getParentUnitId(),
                cellUnit.getUnitId(),
                cellUnit.getChainNumber(), cellUnit.getCellNumber());
    }

    /**
     * Disabled units get icon STRINGS[6] even during a site reset; existing units outside a reset
     * get STRINGS[7] when transport or their own icon otherwise; null, missing or reset-time units
     * get STRINGS[8].
     */
    protected Icon getIconFor( HwUnit cellUnit ) {
        Icon modelIcon = null;

        if (cellUnit != null
                && (cellUnit.exists() && !ModuleWidget
                .isSiteResetActive()
                || cellUnit.isDisabled())) {

            if (!cellUnit.isDisabled()) {
                if (cellUnit instanceof HwUnit2
                        && ((HwUnit2)cellUnit)
                        .isTransport()) {
                    return iconFactory.getIcon(STRINGS[7]);
                }
                modelIcon = cellUnit.getIcon();
            } else {
                modelIcon = iconFactory.getIcon(STRINGS[6]);
            }
        } else {
            modelIcon = iconFactory.getIcon(STRINGS[8]);
        }

        return modelIcon;
    }

    /**
     * Empty size without a model or while selected, since the expanded chain then takes the space.
     */
    @Override
    public Dimension getPreferredSize() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        if (getBtsModel() == null) {
            log.debug(STRINGS[11]);
            return emptySize;
        }
        if (isSelected()) {
            return emptySize;
        }
        ModuleCabinet cabinet = (ModuleCabinet) getParent();
        Dimension preferredSize = super.getPreferredSize();
        List<HardwareUnit> cells = getCells();
        // Height starts at 17 scaled per cell, or 11 scaled with no cells; the cell count is kept
        // for the status-icon check below.
        int scaleFactor = preferredSize.height = cells.size();
        preferredSize.height = scaleFactor == 0 ?
                UiScale.scale(11) : scaleFactor * UiScale.scale(17);
        // Width comes from the widest label area among all unit buttons, so rows line up; the
        // fixed fallback below applies only when that width is exactly 1.
        preferredSize.width = getMaxWidth();

        if (preferredSize.width == 1) {
            if (getBtsModel().isExtendedLayout()) {
                preferredSize.width = preferredWidth;
                if (loopBreakFlag) preferredSize.width = UiScale.scale(262);

            } else {
                preferredSize.width = UiScale.scale(262);
            }
            if (hasExtraColumn()) {
                preferredSize.width += UiScale.scale(41);
            }
        }

        for (int i = 0; i < units.size(); ++i) {
            HwUnit2 unit = units.get(i);
            int j = unit == null ? 1
                    : unit.getUnitId();
            // Units with cables in a cabinet that can show this button widen it further, depending
            // on auxiliary units, the cabinet's cell offset and the extra column.
            if (canShowIn(cabinet) && cabinet.hasModel()
                    && cabinet.getBtsModel().getCables(j).size() > 0) {
                if (cabinet.getBtsModel().getAuxiliaryUnits().size() > 0) {
                    preferredSize.width += 16;
                }
                if (cabinet.getCellsOffset() > 0) {
                    preferredSize.width += UiScale.scale(40);
                    if (cabinet.getBtsModel().getAuxiliaryUnits().size() <= 0) {
                        preferredSize.width += UiScale.scale(16);
                    }
                } else if (hasExtraColumn()) {
                    preferredSize.width += UiScale.scale(85);
                    if (getBtsModel().isExtendedLayout()) {
                        preferredSize.width += UiScale.scale(24);
                        if (loopBreakFlag)
                            preferredSize.width += UiScale.scale(68);
                    }
                } else {
                    preferredSize.width += UiScale.scale(68);
                }
            }
            // With fewer than two cells a status icon sets the height to 27 scaled so the icon
            // fits.
            if (scaleFactor < 2 && getStatusIcon(unit) != null) {
                preferredSize.height = UiScale.scale(27);
            }

            // The first unit adds firstRowHeight and each later one rowHeight, e.g. 2 cells and 2
            // units give 34 + 25 + 15 = 74 before insets when UiScale returns its argument.
            addRowHeight(preferredSize, i, rowHeight, firstRowHeight);
            if (loopBreakFlag) break;
        }

        Insets insets = ComponentSizes.defaultInsets();
        preferredSize.width += insets.left + insets.right;
        preferredSize.height += insets.top + insets.bottom;

        return preferredSize;
    }

    protected void addRowHeight(Dimension dim, int unitIndex, int rowHeight, int firstRowHeight) {
		dim.height += unitIndex > 0 ? rowHeight
				: firstRowHeight;
    }

    /**
     * Largest getLabelsWidth over every unit button in bts, or 0 when there are none.
     */
    private int getMaxWidth() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        int labelWidth = 0;
        for (ModuleUnitButton unitButton : bts.getUnitButtons()) {
            labelWidth = Math.max(labelWidth, unitButton.getLabelsWidth());
            if (loopBreakFlag) break;
        }
        return labelWidth;
    }


    /**
     * False as soon as any unit has no cables, a null unit counting as unit id 1; otherwise the
     * superclass check and a non-null model decide.
     */
    @Override
    protected boolean canShowIn( ModuleCabinet cabinet ) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        boolean hasCables = true;
        for (HwUnit2 unit: units) {
            int unitNumber = unit == null ? 1
                    : unit.getUnitId();

            hasCables = !cabinet.getBtsModel().getCables(unitNumber).isEmpty();
            if (!hasCables) {
                return false;
            }
            if (loopBreakFlag) break;
        }
        return super.canShowIn(cabinet) && cabinet.getBtsModel() != null;
    }

    protected void repaintIfUnselected() {
        if (!isSelected() && isVisible()) {
            repaint();
        }
    }

    /**
     * Repaints on every new animation frame or when the image completes.
     */
    private class ImageUpdateObserver implements ImageObserver {
        @Override
        public boolean imageUpdate(Image img, int info, int x, int y, int w, int h) {
            if ((info & (FRAMEBITS | ALLBITS)) != 0) {
                repaintIfUnselected();
            }

            // Further updates are no longer needed once ABORT or ALLBITS is reported
            return (info & (ABORT | ALLBITS)) == 0;
        }
    }

    /**
     * Resizes before choosing the selected or unselected icon from UIManager.
     */
    protected void refreshIcon() {
        setSize(getPreferredSize());
        setIcon(isSelected() ?
                UIManager.getIcon(STRINGS[18]) :
                UIManager.getIcon(STRINGS[17]));
    }


    /**
     * Placeholders report only their first cached system. Other buttons list, for units of type
     * STRINGS[9], sorted fan arrays in compact view or radios with a matching parent id otherwise,
     * then GPS and FHA modules, and finally all systems.
     */
    @Override
    public List<? extends ModuleNode> getChildren() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        List<ModuleNode> ch = new ArrayList<ModuleNode>();
        if (isPlaceholder()) {
            ch.add(getFirstSystem());
            return ch;
        }

        for (HwUnit2 un : this.units) {
            if (un.getType().equals(STRINGS[9])) {
                int unitNum = un.getUnitId();
                String type = un.getType();

                if (isCompactView()) {
                    List<ModuleFanArray> fans = bts.getFanArrays
                            (unitNum, type);
                    Collections.sort(fans);
                    ch.addAll(fans);
                } else {
                    for (ModuleRadio radio : bts.getRadios()) {
                        if (radio.getHardwareUnit() != null && radio.getHardwareUnit().getParentUnitId() == unitNum) {
                            ch.add(radio);
                        }
                        if (loopBreakFlag) break;
                    }				
                }
                ModuleSystem system = findSystem(un);
                // GPS and FHA modules are added when the system's unit is master, or whenever the
                // model has exactly one site unit, even if no system was found.
                if (system != null && system.hasModel() && system.getHwUnit()
                        .isMaster() || bts.getBtsModel().getSiteUnits().size() == 1) {
                    ch.addAll(bts.getGpsModules());
                    ch.addAll(bts.getFhaModules());
                }
            }
            if (loopBreakFlag) break;
        }
        ch.addAll(getSystems());
        return ch;
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public ModuleNode getOwner() {
        return bts;
    }

    /**
     * Sorts buttons of other kinds after this one and placeholders last, then buttons with more
     * units first, then by ascending first unit id, e.g. ids 2 and 5 give -3.
     */
    @Override
    public int compareTo(AbstractModuleButton button) {
        if (!(button instanceof ModuleUnitButton)) {
            return -1;
        }
        ModuleUnitButton unitButton = (ModuleUnitButton)button;
        if (isPlaceholder()) {
            return 1;
        }
        if (unitButton.isPlaceholder()) {
            return -1;
        }
        if (getUnits().size() > unitButton.getUnits().size()) {
            return -1;
        }
        HwUnit2 fu1 = getFirstUnit();
        String type1 = fu1 == null ? null : fu1.getType();

        HwUnit2 fu2 = unitButton.getFirstUnit();
        String type2 = fu2 == null ? null : fu2.getType();

        if( this.getFirstUnitId() != unitButton.getFirstUnitId() ) {
            return (this.getFirstUnitId() -

                    unitButton.getFirstUnitId());
        } else if (type1 == null || type2 == null) {
            return 0;
        }
        // Same first unit id: a greater type sorts first, so types A and B put the B button first.
        return type1.compareTo(type2) < 0 ? 1 : -1;
    }

    /**
     * Connector offset is -2 selected or 8 unselected in compact view; in normal view it is minus
     * the height when selected, otherwise 6.
     */
    @Override
    public int getConnectorY() {
        if( isCompactView() ) {
            return isSelected() ? -2 : 8;
        }
        return isSelected() ? -getHeight() : 6;
    }

    public Module getModule() { return null; }

    /**
     * Placeholders have no cells; otherwise the cells of non-transport units are collected by unit
     * id and sorted.
     */
    @Override
    protected List<HardwareUnit> getCells() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        if (isPlaceholder()) {
            return new ArrayList<HardwareUnit>();
        }
        List<HardwareUnit> list = new ArrayList<HardwareUnit>();
        for (HwUnit2 unit : units) {
            if (!unit.isTransport() || loopBreakFlag) {
                list.addAll(this.getBtsModel().getUnitCells(unit.getUnitId()));
            }
            if (loopBreakFlag) break;
        }
        Collections.sort(list);
        return list;
    }

	/**
	 * True only for exactly one non-null unit whose name is STRINGS[19], STRINGS[20] or
	 * STRINGS[21].
	 */
	public boolean isPlaceholder() {
		if (this.units.size() == 1) {
			HwUnit2 unit = this.units.get(0);
			if (unit != null) {
				String name = unit.getName();
				if (STRINGS[19].equals(name) || STRINGS[21].equals(name)
						|| STRINGS[20].equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only when the selected element is a radio connected to one of these units in either
	 * direction, and it is selected, has a model and is chained; the first connected unit decides.
	 */
	public boolean isRadioHighlighted() {
		boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		if (bts == null) {
			return false;
		}

		Element2 selectedElement = bts.getSelected();

		if (selectedElement instanceof ModuleRadio) {
			ModuleRadio radio = (ModuleRadio) selectedElement;

			List<HwUnit2> units = getUnits();
			if (units.isEmpty())
				return false;

			for (Iterator<HwUnit2> iter = units.iterator(); iter.hasNext();) {
				HwUnit2 u = iter.next();
				if (u.isConnectedTo(radio.getHardwareUnit())
						|| radio.getHardwareUnit().isConnectedTo(u)) {
					return radio.isSelected() && radio.hasModel()
							&& radio.getHardwareUnit().isChained();
				}
				if (loopBreakFlag) break;
			}
		}

		return false;
	}

    /**
     * Returns the indices of the cells connected to the given unit
     */
    @Override
    protected List<Integer> getSelectedIndices(HwUnit currentHighlightedUnit) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        // Indices follow getCells order; a cell counts when it is connected to the unit, or
        // chained and the unit is connected to it.
        List<Integer> selectedIndices = new ArrayList<Integer>();
        List<HardwareUnit> cellList = getCells();
        HwUnit2 highlightedUnit = (HwUnit2) currentHighlightedUnit;
        for (int i = 0; i < cellList.size(); ++i) {
            HardwareUnit hwu = cellList.get(i);
            if (hwu != null && (
                    hwu.isChained() &&
                            highlightedUnit.isConnectedTo(hwu) ||
                            hwu.isConnectedTo(highlightedUnit))) {
                selectedIndices.add(i);
            }
            if (loopBreakFlag) break;
        }
        return selectedIndices;
    }

    /**
     * Unit buttons never expand on their own.
     */
    @Override
    protected boolean isExpandable() {
        return false;
    }

    /**
     * Paints the row background, the separator after the cell column, a highlight when needed, the
     * border and then the content, in that order.
     */
    protected class ModuleUnitButtonUI extends AbstractModuleButton.ModuleButtonUI {
        protected ModuleUnitButtonUI() {
            super();
        }

        @Override
        public void update(Graphics g, JComponent c) {
            boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
            // The alternate view paints a two-colour gradient except in print mode; otherwise the
            // plain background is painted.
            if (ModuleWidget.isAlternateView() && bts != null && !bts.isPrintMode()) {
                LafPainter.paintGradient(c, g, new Color[]{ThemeColors.ROW_ALTERNATE, ThemeColors.ROW_BACKGROUND},
                                    LafShapes.componentShape(c));
                if (loopBreakFlag) {
                    LafPainter.paintBackground(g, c, LafShapes.componentShape(c));
                }
            } else {
                LafPainter.paintBackground(g, c, LafShapes.componentShape(c));
            }


            // The separator line sits 2 pixels right of the cabinet's cell column, from y 1 to the
            // height minus 2.
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            if (canShowIn(cabinet)) {
                g.setColor( AbstractModuleButton.SEPARATOR_COLOR );
                Rectangle rectangle = cabinet.getViewLayout().getBounds(cabinet, ViewLevel.ViewUnit.CELL);
                g.drawLine(
                        rectangle.x + rectangle.width + 2, 1,
                        rectangle.x + rectangle.width + 2, getHeight() - 2);
            }

            // Selected buttons use the full component shape; unselected ones use the label shape
            // inside the default insets.
            Shape labelShape;
            if (isSelected()) {
                labelShape = LafShapes.createShape(c, 0, 0,
                        c.getWidth(), c.getHeight());
            } else {
                Insets insets = ComponentSizes.defaultInsets();
                labelShape = LabelPainter.createShape
                        (c, insets.left, insets.top, -insets.left - insets.right,
                                -insets.top - insets.bottom, true, -1, -1);
            }

            // Placeholders highlight for a selected chained radio; other unselected buttons
            // highlight when the cabinet's selected system connects to one of their cells.
            if (isPlaceholder() && !isSelected() && isRadioHighlighted()) {
                paintHighlight(g, labelShape);
            } else if (!isPlaceholder() && !isSelected()
                    && cabinet != null && (cabinet.getSelected() instanceof ModuleSystem)) {
                ModuleSystem s = (ModuleSystem) cabinet.getSelected();
                if (isSystemActive(s)) {
                    paintSystemHighlight( s.getHwUnit(), c, g, labelShape);
                }
            }

            LabelPainter.paintBorder(c, g, labelShape);
            paint(g, c);
        }

        /**
         * True when any cell of this button is connected to the system's unit, or is chained and
         * the unit is connected to it; a system without a model never matches.
         */
        private boolean isSystemActive(ModuleSystem s) {
            boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
            for (Iterator<HardwareUnit> iter = getCells().iterator(); iter.hasNext(); ) {
                HardwareUnit hwu = iter.next();
                if (hwu != null && (
                        s.hasModel() && (
                                hwu.isChained() && s.getHwUnit().isConnectedTo(hwu)
                                        || hwu.isConnectedTo(s.getHwUnit()))
                )) {
                    return true;
                }
                if (loopBreakFlag) break;
            }
            return false;
        }
    }

}
