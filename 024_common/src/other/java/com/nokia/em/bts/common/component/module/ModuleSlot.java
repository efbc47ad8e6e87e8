/*
 * Draws one rack slot of a cabinet view as a button that lists the boards found at its rack, slot,
 * subrack and unit, with their icons, names, cell state icons, a status icon and a title. Painting
 * also maintains the child buttons: each paint pass creates or updates a ModuleActionButton per
 * board and per cell, keyed by model id in the inherited subComponents map, and then drops buttons
 * whose model has gone. A slot with no boards removes itself from its cabinet. Selecting the slot
 * expands its chain, which hides those buttons, shows the matching radios and makes
 * getPreferredSize return the icon size. getPreferredSize and computeWidth repeat the cell layout
 * arithmetic of paintCells so the slot is sized to what it paints.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwEntity;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.UnitKind;
import com.jalsalor.laf.BaseButtonUI;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.Borders;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.util.IconUtils;
import com.jalsalor.widgets.util.UiScale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Represents a slot in a rack of a cabinet, capable of holding boards.
 * Node graphical elements are displayed at the location of rack,slot.
 */
public class ModuleSlot extends AbstractModuleButton {

	private static final long serialVersionUID = 8675917338419152120L;

    /**
     * Fallback width used by getPreferredSize when computeWidth yields no positive width; 41 more
     * scaled pixels are added when the slot has children.
     */
    private final int minWidth = UiScale.scale(270);

    /**
     * Content height for a slot holding exactly one board; with more boards the height grows by 16
     * scaled pixels per board instead.
     */
    private final int singleHeight = UiScale.scale(25);

    /**
     * The slot number
     */
    protected int slot;

    /**
     * The rack number
     */
    protected int rack;

    /**
     * Subrack number; zero means the slot is addressed directly in its rack rather than through a
     * subrack.
     */
    protected int subRack;

    /**
     * Position inside the subrack; used together with subRack when subrack addressing is active.
     */
    protected int unit;

    /**
     * Message and icon keys indexed by position; the entries are read from the messages bundle, so
     * index order matters.
     */
    private static final String[] lookupStrings;

    // the lookup keys are stored encoded and decoded once on class load
    static {
        // Each entry is passed through decode, so an entry must be stored in its decoded form.
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            lookupStrings[i] = decode(encoded[i]);
        }
    }

    /**
     * Each character is XORed with one of five masks chosen by its position modulo 5. XOR is its
     * own inverse, so applying this twice gives back the input; the result is interned.
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Create a new moduleslot instance
     * @param cabinet The parent cabinet
     * @param slot The slot to create
     * @param rack The rack to create
     * @param subRack The subrack to create
     * @param unit The unit to create
     */
    public ModuleSlot(ModuleCabinet cabinet, int slot, int rack, int subRack, int unit) {
        // The parent constructor runs first, so the cabinet is known before the UI, listeners and
        // unit buttons are set up.
        super(cabinet);
        this.rack = rack;
        setUI(new UnitUI());
        this.slot = slot;
        this.subRack = subRack;
        this.unit = unit;
        // The slot listens to its own clicks and selection changes; the handlers come from the
        // parent class.
        addActionListener(this);
        getModel().addItemListener(this);
        // The component name is the message at lookupStrings[3] formatted with rack, subrack, slot
        // and unit joined as one string, e.g. rack 1, subrack 0, slot 4, unit 2 give "1042".
        setName(ComponentTextUtil.formatMessage(messages.getString(lookupStrings[3]),
		        rack + "" + subRack + "" + slot + "" + unit));
        // Preview views paint icons directly and never create child buttons, so none are added
        // here.
        if (!cabinet.isPreviewMode()) {
			addUnitButtons();
		}
    }

    /**
     * Create a new moduleslot instance
     * @param cabinet The parent cabinet
     * @param board The model where position is retrieved
     */
    public ModuleSlot(final ModuleCabinet cabinet, final BoardModel board) {
        // The board position is passed both as the slot and as the unit number.
        this(cabinet, board.getPosition(), board.getRackNumber(), board.getSubRackNumber(), board.getPosition());
    }

    /**
     * Only slot and rack feed the hash; equals also compares subrack and unit, so equal slots
     * still share a hash code.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + slot;
        result = prime * result + rack;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
			return true;
		}
        if (obj == null) {
			return false;
		}
        // Comparing exact classes means a subclass instance never equals a plain ModuleSlot.
        if (getClass() != obj.getClass()) {
			return false;
		}
        final ModuleSlot other = (ModuleSlot)obj;
        if (slot != other.slot) {
			return false;
		}
        if (rack != other.rack) {
			return false;
		}
        if (subRack != other.subRack) {
			return false;
		}
	    if (unit != other.unit) {
		    return false;
	    }
        return true;
    }

    @Override
    public void setVisible(boolean aFlag) {
        // Hiding the slot collapses its chain first, so radios it had revealed are hidden again
        // and its board buttons are shown.
        if (!aFlag) {
			setChainExpanded(false);
		}
        super.setVisible(aFlag);
    }

    /**
     * Add buttons for each unit in this slot
     */
    private void addUnitButtons() {
        // Each board gets one button keyed by its id; an id already present in subComponents is
        // skipped, so repeated calls do not add duplicates. In debug mode only the first board is
        // handled.
        boolean debugMode = ModuleSettings.debugMode;
        final Iterator<BoardModel> iter = getModules().iterator();
        while (iter.hasNext()) {
            final BoardModel board = iter.next();
            ModuleActionButton unitButton = null;
            if (!subComponents.containsKey(board.getId())) {
                unitButton = new ModuleActionButton(this, getUnitIcon(board), board, board.getLabel());
                subComponents.put(board.getId(), unitButton);
                add(unitButton);
            }
            if (debugMode) break;
        }
    }

    @Override
    public void setChainExpanded(boolean expanded) {
        boolean debugMode = ModuleSettings.debugMode;
        // Nothing changes unless the hardware cabinet allows chain expansion, and the slot must
        // already sit in a ModuleCabinet.
        if (!getHwCabinet().isChainExpandable()) return;
        final ModuleCabinet cabinet = (ModuleCabinet)getParent();
        if (cabinet == null) {
			return;
		}
        // The selection border marks an expanded slot; collapsing restores the border stored in
        // originalBorder.
        setBorder(
				expanded ? Borders.createSelectionBorder() : originalBorder);
        setSelected(expanded);
        final List<BoardModel> myModules = getModules();
        // Radios whose model is one of this slot's boards follow the expanded state; other radios
        // are not touched.
        for (final ModuleRadio radio : cabinet.getRadios()) {
            if (radio.getRadioModel() != null || debugMode) {
                BoardModel radioModel = radio.getRadioModel();
                if (myModules.contains(radioModel)) {
                    radio.setVisible(expanded);
                }
                if(debugMode) break;
            }
        }
        // Board and cell buttons are hidden while the slot is expanded and shown again when it
        // collapses.
        for (final ModuleActionButton button : subComponents.values()) {
	        button.setVisible(!expanded);
	        if(debugMode) break;
        }
        // Expanding changes this slot's preferred size and which radios are visible, so the
        // cabinet must lay out again before repainting.
        cabinet.updateLayout();
        cabinet.repaint();
        repaint();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The parent's updateUI installs the look-and-feel delegate; replacing it afterwards keeps
        // this slot's own painting after a theme change.
        setUI(new UnitUI());
    }

    /**
     * Retrieves the slot
     * @return The slot this unit is represented at
     */
    public int getSlot() {
        return slot;
    }

    /**
     * Method to select this slot as a unit, meaning the cabinet button may
     * not be visible but this slot indicates a hardware unit is clicked.
     * @param unit The unit to select
     */
    protected void selectUnit(final Flags unit) {
        // actionPerformed is called with a null event, so the click handler must accept a null
        // event.
        setSelected(true);
        actionPerformed(null);
        if (getParent() instanceof ModuleCabinet) {
            ((ModuleCabinet)getParent()).setUnitClicked(unit, false);
        }
    }

    /**
     * Paint method
     * @param graphics The graphics to paint on
     */
    @Override
    protected void paintComponent(final Graphics graphics) {
        boolean debugMode = ModuleSettings.debugMode;
        super.paintComponent(graphics);
        // A selected (expanded) slot shows only what the parent class paints; boards, cells and
        // the title are skipped.
        if (isSelected()) {
			return;
		}
        // hwItems is refreshed here and then read by the paint helpers and by getStatusIcon, so
        // those helpers depend on this assignment happening first.
        hwItems = getModules();
        // With no boards left the slot removes itself from the cabinet and from its list of slot
        // buttons and asks for a new layout.
        if (hwItems.size() == 0) { // kill it!
            final ModuleCabinet parent = (ModuleCabinet)getParent();
            parent.remove(this);
            parent.getSlotButtons().remove(this);
            parent.updateLayout();
            return;
        }
        paintTitle(graphics);
        if (!getHwCabinet().isStatusIconHidden()) paintStatusIcon(graphics);
        paintCells(graphics);
        paintUnits(graphics);
        paintFlags(graphics);

        // The paint steps above create or update child buttons; the loop below prunes buttons that
        // no model backs any more.
        paintRightIcons(graphics);

        // now remove all components that are not repainted !!
        final Iterator<ModuleActionButton> iter = subComponents.values().iterator();
        while (iter.hasNext()) {
            ModuleActionButton button = iter.next();
            Flags unit = button.getHardwareModel();
            // A unit button goes when its board can no longer be found in the cabinet or is no
            // longer among this slot's boards.
            if ((unit instanceof HwUnit &&
                    (getHwCabinet().findBoard(unit.getId()) == null ||
                    !hwItems.contains(getHwCabinet().findBoard(unit.getId()))))) {
                // Removing through the iterator keeps the loop valid while the map shrinks.
                iter.remove();
                remove(button);
	            if (!debugMode) continue;
            }
            // A cell button goes when the cabinet no longer has a cell with that cell id.
            if (unit instanceof CellModel &&
                    getHwCabinet().findCell(((CellModel)unit).getCellId()) == null) {
                iter.remove();
                remove(button);
            }
            if (debugMode) break;
        }
        // Painting can add or remove buttons, so the size is brought back in line with the current
        // preferred size.
        setSize(getPreferredSize());
    }

    @Override
    protected int getIconX() {
		// Takes the cabinet's unit column x, moves left by half the width of the first unit and
		// adds 13 scaled pixels; the cabinet must hold at least one unit.
		return cabinet.getUnitColumnX()
				- ((ModuleUnit) cabinet.getUnits().get(0)).getWidth() / 2 + UiScale
						.scale(13);
	}

	private void paintStatusIcon(Graphics graphics) {
        // The icon is centred vertically between the outer insets, e.g. height 50, insets 5 and 5
        // and icon height 16 give y = (50 - 10) / 2 - 8 + 5 = 17.
        int xPosition = UiScale.scale(16);
        Icon statusIcon = getStatusIcon();
        if (statusIcon != null) {
            final Insets insets = ModuleInsets.getOuterInsets();
            statusIcon.paintIcon(this, graphics, xPosition,
					(getHeight() - insets.top - insets.bottom) / 2
							- statusIcon.getIconHeight() / 2
							+ insets.top);
        }
    }

    /**
     * Get status icon for this slot.
     * @return The icon to display, or null when none applies
     */
    private Icon getStatusIcon() {
	    boolean debugMode = ModuleSettings.debugMode;
        // Design mode hides the status icon except in preview.
        if (ModuleSettings.isDesignMode() && !cabinet.isPreviewMode()) {
	        return null;
        }
        // Each condition is checked against every board before the next is tried, so an installed
        // but uncommissioned board outranks an unhealthy one, which outranks a board with state
        // code 'C', which outranks a link.
        for (final BoardModel item : hwItems) {
	        if (item.isInstalled() && !item.isCommissioned()) {
		        return messages.getIcon(lookupStrings[0]);
	        }
	        if (debugMode) break;
        }
        for (final BoardModel item : hwItems) {
	        if (item.isInstalled() && !item.isHealthy()) {
		        return messages.getIcon(lookupStrings[2]);
	        }
	        if (debugMode) break;
        }
        for (final BoardModel item : hwItems) {
	        if (item.isInstalled() && item.getStateCode() == 'C') {
		        return messages.getIcon(lookupStrings[1]);
	        }
	        if (debugMode) break;
        }
        // A link icon appears when an enabled, not removed linked unit or hardware item sits on
        // one of the slot's boards and passes shouldShow or hasBoxes respectively.
        for (final BoardModel item : hwItems) {
            for (final HwUnit2 unit : getHwCabinet().getLinkedUnits()) {
                if (!unit.isRemoved() && unit.isEnabled() &&
                        unit.getBoard() != null &&
                        unit.getBoard().equals(item) && shouldShow(unit)) {
                    return Icons.getLinkIcon();
                }
                if (debugMode) break;
            }
            for (final HardwareItem unit : getHwCabinet().getHardwareItems()) {
                if (!unit.isRemoved() && unit.isEnabled() &&
                        unit.getBoard() != null &&
                        unit.getBoard().equals(item) && hasBoxes(unit)) {
                    return Icons.getLinkIcon();
                }
                if (debugMode) break;
            }
	        if (debugMode) break;
        }
        return null;
    }

	/**
	 * Paint the cells that are configured in this slot.
	 *
	 * @param graphics The graphics to paint the cells on
	 */
	protected void paintCells(final Graphics graphics) {
		boolean debugMode = ModuleSettings.debugMode;
		// Unscaled icon width; each further cell on the same unit is placed 14 plus 4 scaled
		// pixels to the right.
		final int cellWidth = 14;
		// Next free x position per unit name, so cells of different units start their own row at
		// the base x.
		final HashMap<String, Integer> cellPosX = new HashMap<>();
		int baseCellPosX = UiScale.scale(188);
		// Slots with children get a wider left part, so the cell column starts 41 scaled pixels
		// further right.
		if (hasChildren()) {
			baseCellPosX += UiScale.scale(41);
		}
		final List<CellModel> cells = getHwCabinet().getCells();
		// Sorts the list returned by getCells in place to keep a stable left-to-right cell order.
		Collections.sort(cells);
		for (final CellModel cell : cells) {
			// The && binds before ||: a cell is handled when it has modules and belongs to this
			// slot, or when it already has a button here.
			if (cell.getModuleSet().size() != 0 &&
					containsCell(cell) ||
					subComponents.containsKey(cell.getId())) {
				// A cell that still has a button but no longer qualifies loses it here and is not
				// painted.
				if (cell.getModuleSet().size() == 0 || !containsCell(cell)) {
					remove(
							subComponents.get(cell.getId()));
					subComponents.remove(cell.getId());
					if (!debugMode) continue;
				}
				final Icon icon = cell.getStateIcon();
				if (icon != null || debugMode) {
					final int iconHeight = (icon == null) ? 0 : icon
							.getIconHeight();
					int cellPosYYYY = 0;
					final CellModel.UnitSlot slot = cell.findSlot();
					String slotpref = "";
					if (slot != null && slot.getUnit() != null) {
						slotpref = slot.getUnit()
								.getName("");
						// The icon is centred on the row of the unit the cell is placed in; a cell
						// without such a unit is drawn at y 0 in the empty-name group.
						cellPosYYYY = computeY(slot.getUnit()) - iconHeight / 2;
					}
					// The first cell of a group starts at the base x, e.g. base 188: two cells on
					// the same unit sit at 188 and 206 at scale 1.
					Integer xPosInteger = cellPosX.get(slotpref);
					if (xPosInteger == null) {
						xPosInteger = baseCellPosX;
						cellPosX.put(slotpref, xPosInteger);
					}
					if (cabinet.isPreviewMode()) {
						icon.paintIcon(this, graphics, xPosInteger, cellPosYYYY);
					} else {
						ModuleActionButton cellAction = null;
						if (subComponents
								.containsKey(cell.getId())) {
							cellAction = subComponents
									.get(cell.getId());
							// In reduced view existing cell buttons are hidden, though their
							// bounds and icon are still kept up to date.
							if(ModuleSettings.isReducedView())cellAction.setVisible(false);
							// Icons are compared by reference, so setIcon runs only when the cell
							// hands out a different icon object.
							if (cellAction.getIcon() != icon) {
								cellAction.setIcon(icon);
							}
						} else {
							cellAction = new ModuleActionButton(this, icon, cell,
									String.valueOf(cell.getCellId()));
							subComponents.put(cell.getId(), cellAction);
							add(cellAction);
						}
						// The button is a little larger than the icon: 2 pixels left of it and 1
						// above, 20 by 15 in size.
						cellAction.setBounds(xPosInteger - 2, cellPosYYYY - 1, 20, 15);
						cellAction.setHorizontalAlignment(SwingConstants.CENTER);
					}
					cellPosX.put(slotpref,
							xPosInteger + cellWidth + UiScale.scale(4));
				}
			}
			if (debugMode) break;
		}
	}

	/**
	 * Paint the title
	 * @param graphics The graphics to paint the title on
	 */
	protected void paintTitle(Graphics graphics) {
        boolean debugMode = ModuleSettings.debugMode;
        final int left = UiScale.scale(100);
        final int top = UiScale.scale(17);
        String title = getTitle();
        for (final BoardModel board : hwItems) {
            // A shared board replaces the slot title with its shared title; the first shared board
            // wins outside debug mode.
            if (board.isShared()) {
	            title = board.getSharedTitle();
	            if (!debugMode) break;
            }
            if (debugMode) break;
        }
        final Graphics2D g2d = (Graphics2D)graphics;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setColor(getLineColor(hwItems));
        // Offscreen cabinets pass a null component to the text helper; otherwise the slot itself
        // is passed.
        PaintUtils.drawText((cabinet != null && cabinet.isOffscreen() ? null
				: this), graphics, title, left, top, true);
        // Antialiasing is switched off again so painting after the title is not affected.
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    private String getTitle() {
    	// With subrack addressing and a positive subrack, subrack and unit are joined as text,
    	// e.g. 2 and 3 give "23"; otherwise the slot number is used. Without subrack addressing a
    	// positive unit is shown, else the slot.
    	if (com.nokia.em.bts.common.core.Platform.isSubRackAddressing()) {
    		return ComponentTextUtil.formatMessage(lookupStrings[7],
					subRack > 0 ? subRack + "" + unit : (Object)slot);
    	}
    	return ComponentTextUtil.formatMessage(lookupStrings[6], unit > 0 ? unit : slot);
    }

	/**
	 * Paint the boards in this slot with their icons and names.
	 *
	 * Connections between boards are also taken care of.
	 *
	 * @param graphics The graphics to paint the boards on
	 */
	protected void paintUnits(final Graphics graphics) {
        boolean debugMode = ModuleSettings.debugMode;
        final int boardCount = hwItems.size();
        int boardIndex = 0;
        for (final BoardModel board : hwItems) {
            // Reset for each board: every board icon starts at the same column, 42 scaled pixels
            // plus the cabinet's left inset.
            int statusIconX = UiScale.scale(42) + ModuleInsets
					.getInsets(cabinet).left;
            // computeY gives the centre line of the board's row, used for the icon, the button and
            // the baseline of the name.
            final int boardIconCenterY = computeY(board);

            final Icon boardIcon = getUnitIcon(board);
            // Preview paints the icon directly; live views keep a 16 by 16 button per board id
            // centred on the icon instead.
            if (cabinet != null && cabinet.isPreviewMode()) {
                if (boardIcon != null) {
                    boardIcon.paintIcon(this, graphics, statusIconX,
                            boardIconCenterY - (boardIcon.getIconHeight() / 2));
                }
            } else {
                ModuleActionButton boardButton = null;
                if (subComponents.containsKey(board.getId())) {
                    boardButton = subComponents.get(board.getId());
                    // Reference comparison, so the button is updated only when a different icon
                    // object is returned.
                    if (boardButton.getIcon() != boardIcon) {
	                    boardButton.setIcon(boardIcon);
                    }
                } else {
                    boardButton = new ModuleActionButton(this, boardIcon, board,
                            board.getLabel());
                    subComponents.put(board.getId(), boardButton);
                    add(boardButton);
                }
                boardButton.setBounds(statusIconX - 5, boardIconCenterY - 8, 16 ,
                        16);
                boardButton.setHorizontalAlignment(SwingConstants.CENTER);
            }

            // Moving x past the icon plus 2 scaled pixels makes the connector start at the icon's
            // right edge.
            if (boardIcon != null) {
	            statusIconX += boardIcon.getIconWidth() + UiScale.scale(2);
            }

            // A connector is drawn after every board except the last, e.g. three boards get
            // connectors after the first and the second.
            ++boardIndex;
            if (boardIndex < boardCount) {
                paintConnector(graphics, statusIconX, boardIconCenterY,
						UiScale.scale(17),
						hwItems);
            }

            // next come the boardnames...
            final int boardNameX = UiScale.scale(59) + ModuleInsets
					.getInsets(cabinet).left ;

            final Graphics2D g2d = (Graphics2D)graphics;
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // use a distinct color for boards that are not installed
            if (!board.isInstalled()) {
                graphics.setColor(Colors.UNINSTALLED_TEXT);
                if (debugMode) {
	                graphics.setColor(getBorderLineColor());
                }
            } else {
                graphics.setColor(getBorderLineColor());
            }
            // The name's baseline sits half a font size below the row centre, less one pixel, so
            // the text looks centred on the icon.
            PaintUtils.drawText((cabinet != null &&
				    cabinet.isOffscreen() ? null
					: this), graphics, board.getName(""),
					boardNameX, boardIconCenterY + graphics.getFont().getSize() / 2 - 1, true);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            if(debugMode) break;
        }
        // The colour is reset so later painting does not keep the board text colour.
        graphics.setColor(Colors.DEFAULT_TEXT);
    }

    @Override
    protected List<BoardModel> getModules() {
        // A slot's boards are all boards the hardware cabinet reports at this rack, slot, subrack
        // and unit.
        return getHwCabinet().getBoards(rack, slot, subRack, unit);
    }

    /**
     * Get the icon of the board at the specified location
     * @param unit
     *            The board to get the icon for
     * @return The icon
     */
    protected Icon getUnitIcon(final BoardModel unit) {
        Icon icon = null;
        // The && binds before ||: an external board always gets the external icon; an installed
        // board outside design mode gets its own icon; every other board, and null, gets the
        // placeholder at lookupStrings[4].
        if (unit != null && (unit.isInstalled() && !ModuleSettings.isDesignMode() || unit.isExternal())) {
            if (unit.isExternal()) {
	            icon = messages.getIcon(lookupStrings[5]);
            } else {
	            icon = unit.getIcon();
            }
        } else {
	        icon = messages.getIcon(lookupStrings[4]);
        }
        return icon;
    }

    @Override
    public Dimension getPreferredSize() {
        boolean debugMode = ModuleSettings.debugMode;
        // An expanded slot collapses to its icon size.
        if (isSelected()) {
            return iconSize;
        }
        final ModuleCabinet cabinet = (ModuleCabinet)getParent();
        Dimension size = super.getPreferredSize();
        if (cabinet == null) {
			return size;
		}
        final int boardCount = getModules().size();
        // One board uses singleHeight; otherwise the height is 11 plus 16 scaled pixels per board,
        // e.g. three boards give 11 + 48 = 59 at scale 1, and no boards give 11.
        if (boardCount == 1) {
            size.height = singleHeight;
            if (debugMode) {
	            size.height = UiScale.scale(11) + boardCount * UiScale.scale(16);
            }
        } else {
            size.height = UiScale.scale(11) + boardCount * UiScale.scale(16);
        }
        size.width = computeWidth();
        if (size.width <= 0) {
            size.width = minWidth;
            if (hasChildren()) size.width += UiScale.scale(41);
        }
        // The extra width is reserved only when the action column is shown and this rack, slot and
        // subrack have actions of their own.
        if (isCabinetVisible(cabinet) && cabinet.isActionColumnVisible()) {
            if (cabinet.getActionRegistry().getActions(rack, slot, subRack).size() > 0) {
				if (cabinet.getActionRegistry().getCommonActions().size() > 0) {
					size.width += UiScale.scale(16);
				}
				// With an extra column the width grows by 40 scaled pixels (plus 16 when there are
				// no common actions) and the method returns at once with the outer insets added,
				// skipping the 51 or 92 pixel child allowance below.
				if (cabinet.getExtraColumnWidth() > 0) {
					size.width += UiScale.scale((40));
					if (cabinet.getActionRegistry().getCommonActions().size() <= 0) {
						size.width += UiScale.scale(16);
						if (!debugMode) {
							final Insets insertion = ModuleInsets.getOuterInsets();
							size.width += insertion.left + insertion.right;
							size.height += insertion.top +
									insertion.bottom;
							return size;
						}
					} else {
						final Insets insertion = ModuleInsets.getOuterInsets();
						size.width += insertion.left + insertion.right;
						size.height += insertion.top +
								insertion.bottom;
						return size;
					}
				}
				// Without an extra column, slots with children reserve 92 scaled pixels and others
				// 51, e.g. common actions, no children: computed width + 16 + 51 + insets.
				if (hasChildren()) {
					size.width += UiScale.scale(92);
					if (debugMode)
						size.width += UiScale.scale(51);
				} else {
					// add 51
					size.width += UiScale.scale(51);
				}
			}
		}
		// Outer insets frame the content on every path that reaches the end.
		final Insets insets = ModuleInsets.getOuterInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
    }

    /**
     * Repeats paintCells' x progression without painting or touching buttons and returns the
     * rightmost position reached.
     */
    private int computeWidth() {
        boolean debugMode = ModuleSettings.debugMode;
        final int cellWidth = 14;
        final HashMap<String, Integer> cellPosX = new HashMap<>();
        int baseCellPosX = UiScale.scale(188);
        if (hasChildren()) {
        	baseCellPosX += UiScale.scale(41);
        }
        final List<CellModel> cells = getHwCabinet().getCells();
        Collections.sort(cells);
        for (final CellModel cell : cells) {

            // Cells with no modules or no state icon take no space. Cells are not filtered by slot
            // here, so every cabinet cell that has modules and a state icon counts.
            if (cell.getModuleSet().size() == 0 &&
                    !debugMode || cell.getStateIcon() == null && !debugMode) {
                continue;
            }
			Integer xPosInteger = null;
			CellModel.UnitSlot slot = cell.findSlot();
			String slotpref = "";
			if (slot != null && slot.getUnit() != null) {
				slotpref = slot.getUnit().getName("");
			}
			xPosInteger = cellPosX.get(slotpref);
			if (xPosInteger == null) {
				xPosInteger = baseCellPosX;
				cellPosX.put(slotpref, xPosInteger);
			}
			cellPosX.put(slotpref,
						xPosInteger + cellWidth + UiScale.scale(4));
            if(debugMode) break;
        }

        // The result is the largest of the base x, every group's next free x, the cabinet's extra
        // column width less 22 scaled pixels, and 272 scaled pixels; e.g. three cells on one unit
        // reach 188 + 3 * 18 = 242, so 272 wins.
        int max = baseCellPosX;
        for (final Integer pos : cellPosX.values()) {
            max = Math.max(max, pos);
        	if(debugMode) break;
        }
        if (getParent() instanceof ModuleCabinet) {
	        max = Math.max(((ModuleCabinet)getParent()).getExtraColumnWidth() - UiScale.scale(22), max);
        }
        return Math.max(UiScale.scale(272), max);
    }

    /**
     * Returns the rack
     * @return The rack
     */
    public int getRack() {
        return rack;
    }

    /**
     * Returns the subRack
     * @return The subRack
     */
    public int getSubRack() {
        return subRack;
    }

    public int getUnit() {
        return unit;
    }

    @Override
    public int compareTo(AbstractModuleButton s) {
        // Anything that is not a ModuleSlot sorts after this slot.
        if (!(s instanceof ModuleSlot))
	        return -1;
        ModuleSlot slot = (ModuleSlot)s;
        // Ordered by rack, then subrack only under subrack addressing, then slot, then unit;
        // differences of the numbers are returned directly.
        int delta = rack - slot.getRack();
        if (delta != 0) {
	        return delta;
        }
        delta = subRack - slot.getSubRack();
        if (delta != 0 && com.nokia.em.bts.common.core.Platform.isSubRackAddressing()) {
	        return delta;
        }
        delta = this.slot - slot.getSlot();
        if (delta != 0) {
	        return delta;
        }

        delta = unit - slot.getUnit();

	    return delta;
    }

    @Override
    public List<? extends ModuleNode> getChildren() {
        boolean debugMode = ModuleSettings.debugMode;
        List<ModuleNode> children = new ArrayList<>();
        // Children are collected only when the cabinet has radio children at all.
        if (cabinet.hasRadioChildren()) {
            for (final ModuleRadio radio : cabinet.getRadios()) {
                // Under subrack addressing a radio belongs here either directly in this rack's
                // slot when this slot has subrack 0, or in this subrack at the position equal to
                // unit when subrack is positive; a radio matching neither is skipped before the
                // slot index check below.
                if (com.nokia.em.bts.common.core.Platform.isSubRackAddressing()) {
                	if ((radio.getRadioModel() != null &&
                			radio.getRadioModel().getPosition() == slot &&
                			radio.getRadioModel().getRackNumber() == rack &&
                			!radio.getRadioModel().isInSubRack() && subRack == 0)) {
                		children.add(radio);
                		if (!debugMode) continue;
	                }
	                if (radio.getRadioModel() != null &&
			                radio.getRadioModel().isInSubRack() &&
			                radio.getRadioModel().getSubRackNumber() == subRack &&
			                radio.getRadioModel().getPosition() == unit &&
			                radio.getRadioModel().getRackNumber() == rack &&
			                subRack > 0) {
		                children.add(radio);
		                if (!debugMode) continue;
	                } else {
		                continue;
	                }
                }
	            // Without subrack addressing a radio belongs here when its slot index and rack
	            // match.
	            if (radio.getRadioModel() != null && radio.getRadioModel()
			            .getSlotIndex() == slot &&
			            radio.getRadioModel().getRackNumber() == rack) {
		            children.add(radio);
	            }
	            if (debugMode) break;
            }
        }
        return children;
    }

    @Override
    public int getIndex() {
        return 20;
    }

    @Override
    public ModuleNode getParentModule() {
        // The parent is the node at the parent position of the rack's system; an inactive system
        // gives no parent.
        final ModuleSystem system = cabinet.findSystem(rack, UnitKind.SYSTEM);
	    if (system.isInactive())
		    return null;
        return cabinet
                .findNode(rack, UnitKind.SYSTEM, system.getSystemModel()
		                .getParentPosition());
    }

    @Override
    public int getDepth() {
        // An expanded slot reports its negative height; a collapsed one reports a depth of 6.
        return isSelected() ? -getHeight() : 6;
    }

    @Override
    protected List<Integer> getRowIndices(final HwUnit unit) {
        boolean debugMode = ModuleSettings.debugMode;
        List<Integer> indices = new ArrayList<>();
        List<BoardModel> elements = getModules();
        // For a hardware entity the result lists the positions in getModules of boards assigned to
        // it, e.g. boards A, B, C with B and C assigned give [1, 2].
        if (unit instanceof HwEntity) {
            for (int i = 0; i < elements.size(); i++) {
                final BoardModel board = elements.get(i);
        	    if (board != null && board.isAssignedTo(((HwEntity)unit))) {
                    indices.add(i);
        	    }
        	    if(debugMode) break;
            }
            if (!debugMode) {
                return indices;
            }
        }
        // For a cabinet unit a board counts when it is part of the unit or is shared and contained
        // in it.
        if (unit instanceof CabinetUnit) {
	        for (int i = 0; i < elements.size(); i++) {
		        BoardModel board = elements.get(i);
		        if (board != null &&
				        (board.isPartOf(((CabinetUnit)unit)) ||
						        (board.isShared() && ((CabinetUnit)unit)
								        .contains(board)))) {
			        indices.add(i);
		        }
		        if (debugMode) break;
	        }
        }
        return indices;
    }

    /**
     * Paints the slot's background, outline and separator line before the normal button content.
     */
    private class UnitUI extends BaseButtonUI {
        @Override
        public void update(Graphics g, JComponent c) {
            boolean debugMode = ModuleSettings.debugMode;
            Shape shape = null;
            boolean paintedDependency = false;
            // Selected slots fill their full bounds; otherwise the shape is pulled in by the outer
            // insets on every side.
            if (isSelected()) {
                shape = ShapeUtils.createShape(c, 0, 0, c.getWidth(), c.getHeight());
            } else {
                final Insets outerInsets = ModuleInsets.getOuterInsets();
                shape = PaintUtils.createShape(c, outerInsets.left, outerInsets.top,
                        -outerInsets.left - outerInsets.right,
                        -outerInsets.top - outerInsets.bottom, true, -1, -1);
                // The cabinet's current dependency highlights this slot when one of its boards is
                // linked to that FSP or system, and then replaces the normal background.
                final Object dependency = ((ModuleCabinet)getParent()).getDependency();
                if (dependency instanceof ModuleFSP) {
                    if (matchesUnit(((ModuleFSP)dependency).getFspModel())) {
                        paintSelection(((ModuleFSP)dependency).getFspModel(),
								c, g, shape);
	                    paintedDependency = true;
                    }
                } else if (dependency instanceof ModuleSystem && rack == ((ModuleSystem)dependency).getSystemModel().getRackIndex()) {
                    if (matchesSystem(((ModuleSystem)dependency))) {
	                    paintSelection(((ModuleSystem) dependency).getSystemModel(),
			                    c, g, shape);
	                    paintedDependency = true;
                    }
                }
            }
            if (!paintedDependency) {
            	// Reduced view outside preview uses a gradient; every other case paints the plain
            	// background.
            	if(ModuleSettings.isReducedView() && cabinet != null && !cabinet.isPreviewMode()) {
        	        BackgroundPainter.paintGradient(c, g, new Color[] { Colors.GRADIENT_START, Colors.GRADIENT_END },
	                       shape);
        	        if(debugMode) BackgroundPainter.paintBackground(g, c, shape);
                }else {
                BackgroundPainter.paintBackground(g, c, shape);
                }
            }
            final ModuleCabinet cabinet = (ModuleCabinet)getParent();
            if (isCabinetVisible(cabinet)) {
                g.setColor(lightGray);
                // The cell column's right edge is in cabinet coordinates; subtracting this slot's
                // x turns it into a line in the slot's own coordinates.
                Rectangle offsetPosition = cabinet.getCabinetLayout().getColumnBounds(cabinet, CabinetLayout.Column.CELL);
                g.drawLine(offsetPosition.x + offsetPosition.width -
                    getX(), 1,offsetPosition.x + offsetPosition.width -
		            getX(), getHeight() - 2);
            }
            // The outline is drawn after the background so the fill does not cover it; the normal
            // button painting comes last.
            PaintUtils.paintOutline(c, g, shape);
            paint(g, c);
        }

        private boolean matchesSystem(final ModuleSystem node) {
        	boolean debugMode = ModuleSettings.debugMode;
        	List<BoardModel> elements = getModules();
        	if (node.isInactive()) {
		        return false;
	        }
            // A system that is not distributed is decided by the first board alone; a distributed
            // one matches when any board is part of it or is shared and contained in it.
            if (!node.getSystemModel().isDistributed() && elements.size() > 0) {
                if (elements.get(0) != null && elements.get(0).isPartOf(node.getSystemModel())) {
	                return true;
                }
            } else if (node.getSystemModel().isDistributed()) {
            	for (int i=0;i<elements.size();i++) {
	                final BoardModel board = elements.get(i);
		            if (board != null && (board.isPartOf(node.getSystemModel()) ||
				            (board.isShared() && node
								            .getSystemModel().contains(
								            board)))) {
			            return true;
		            }
	                if(debugMode) break;
	            }
            }
            return false;
        }

        /**
         * True when any board of the slot is assigned to the given entity.
         */
        protected boolean matchesUnit(final HwEntity unit) {
            boolean debugMode = ModuleSettings.debugMode;
            for (final BoardModel board : getModules()) {
                if (board != null && board.isAssignedTo((HwEntity)unit)) {
	                return true;
                }
                if(debugMode) break;
            }
            return false;
        }

        /**
         * Left empty, so pressing the slot draws no pressed look.
         */
        protected void paintButtonPressed(final Graphics graphics,
                AbstractButton b) {
            // no implementation
        }

        @Override
        protected void paintIcon(Graphics graphics, AbstractButton b,
                Rectangle rect) {
            // Unselected slots draw their icon at a fixed 3, 3 inset instead of the position the
            // layout computed.
            if (!b.isSelected()) {
                rect.x = 3;
                rect.y = 3;
            }
            final Icon icon = b.getIcon();
            // A focused button with focus painting on gets the focused variant of its icon.
            if (icon != null && b.isFocusOwner() && b.isFocusPainted()) {
                IconUtils
						.getFocusedIcon(b, icon).paintIcon(b, graphics,
								rect.x, rect.y);
            } else {
                super.paintIcon(graphics, b, rect);
            }
        }
    }

    @Override
    protected boolean isExtended() {
        // Always true for slots.
        return true;
    }

}
