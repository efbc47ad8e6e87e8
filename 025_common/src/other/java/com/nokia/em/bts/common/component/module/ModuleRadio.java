/*
 * Swing module that shows one radio from the hardware model inside a cabinet view, with one
 * ModuleButton tile per radio unit, and keeps that view in step with the model. setHwModel
 * detaches listeners from the previous AntennaParams, rebuilds the tiles through rebuildRadios and
 * attaches listeners to the new model. Later model changes arrive in propertyChange, which
 * rebuilds tiles or reorganises radio chains in the parent ModuleCabinet. The border installed by
 * setBorder computes the outline and draws a focus outline that stays open at the tile under the
 * mouse, while getModuleSize and getModuleInsets size single-box radios by their unit count.
 * Property, action, marking and visitor methods read the same model through getRadioModel, many of
 * them return early for an empty slot, and text keys and property names come from a static table
 * built once at class load.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.eqview.block.RolloverHighlighter;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.AuxUnit;
import com.nokia.em.bts.common.hwmodel.CabinetCard;
import com.nokia.em.bts.common.hwmodel.CabinetLink;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.hwmodel.ModuleSlot;
import com.nokia.em.bts.common.hwmodel.RadioConnection;
import com.nokia.em.bts.common.hwmodel.RadioPort;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiScale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Acts both as a Module and as a ModuleNode leaf: getButton and getComponent return the module
 * itself, getChildren is empty, and getParentNode is the radio chain that the parent cabinet holds
 * for this radio's model.
 */
public class ModuleRadio extends Module implements ModuleNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Layer whose visibility follows this module in setVisible; it is assigned from outside
	 * through setArea and may stay null, in which case setVisible skips it.
	 */
	private AreaLayer area;

	/**
	 * ALD layer that setVisible shows and hides together with the module; null means there is none
	 * to update.
	 */
	private AreaLayer aldArea;

	/**
	 * OBTS layer; unlike the other two layers, setVisible shows it only when the parent cabinet
	 * also reports OBTS visible for this radio's cabinet index.
	 */
	private AreaLayer obtsArea;

	/** Key: radio unit, value: GUI module for the radio */
	private final Map<HardwareUnit, ModuleButton> tiles = new HashMap<HardwareUnit, ModuleButton>();

	/**
	 * Associates a radio unit with a RadioModule.
	 * 
	 * @param hwModel
	 *            the AntennaParams to associate with.
	 */
	@Override
	public void setHwModel(HwModel hwModel) {

		// remove listener from old hw model.
		if (hardwareModel != null) {
			// The previous model is read here, before super.setHwModel runs, so listeners come off
			// the radio being replaced; after the superclass call, getRadioModel is read again for
			// the new one.
			final AntennaParams hwModelOld = getRadioModel();

			// Radio-level listeners are removed one property key per call, and each key comes from
			// the static strings table.
			hwModelOld.removeRadioListener(this, new String[] { strings[36] });
			hwModelOld.removeRadioListener(this, new String[] { strings[27] });
			hwModelOld.removeRadioListener(this,
					new String[] { strings[39] });
			hwModelOld.removeRadioListener(this, new String[] { strings[41] });
			// Each part of the model carries its own listener registration, so transmit ports, aux
			// unit, board, radio units, sub units, optional units and site model are each walked
			// separately.
			for (final RadioPort port : hwModelOld.getTxPorts()) {
				port.removePortListener(strings[29], this);
			}

			// Aux unit, board and site model may be absent from a model; null ones are skipped
			// here and again in the attach step below.
			final AuxUnit mm = hwModelOld.getAuxUnit();
			if (mm != null) {
				mm.removeAuxListener(strings[23], this);
			}

			final CabinetCard fsp = hwModelOld.getBoard();
			if (fsp != null) {
				fsp.removeCardListener(strings[31], this);
				fsp.removeCardListener(strings[40], this);
			}

			for (final HardwareUnit unit : hwModelOld.getRadioUnits()) {
				unit.removeUnitListener(strings[30], this);
			}

			for (final HwNode nodeRadio : hwModelOld.getSubUnits()) {
				nodeRadio.removeNodeListener(strings[32], this);
			}

			for (final HwNode nodeRadio : hwModelOld.getOptionalUnits()) {
				nodeRadio.removeNodeListener(strings[43], this);
			}

			final AbstractSiteModel site = hwModelOld.getSiteModel();
			if (site != null) {
				site.removeSiteListener(strings[26], this);
			}

		}

		// The superclass call sits between detaching and attaching; every line after it works on
		// whatever model that call installed.
		super.setHwModel(hwModel);

		// Tiles are rebuilt before listeners are attached, and also when the new model is null, in
		// which case rebuildRadios leaves the module without tiles.
		rebuildRadios(getRadioModel());

		// add listener for new hw model
		if (hardwareModel != null) {
			// Attaching walks the same parts of the new model that the removal walked on the old
			// one: radio keys, ports, aux unit, board, units, sub and optional units, site.
			final AntennaParams hwModelNew = getRadioModel();

			hwModelNew.addRadioListener(this, new String[] { strings[44] });
			hwModelNew.addRadioListener(this, new String[] { strings[33] });
			hwModelNew.addRadioListener(this, new String[] { strings[42] });
			hwModelNew.addRadioListener(this, new String[] { strings[25] });

			for (final RadioPort port : hwModelNew.getTxPorts()) {
				port.addPortListener(strings[22], this);
			}

			final AuxUnit mm = hwModelNew.getAuxUnit();
			if (mm != null) {
				mm.addAuxListener(strings[35], this);
			}

			final CabinetCard fsp = hwModelNew.getBoard();
			if (fsp != null) {
				fsp.addCardListener(strings[24], this);
				fsp.addCardListener(strings[37], this);
			}

			// The radio units listened to here come from the same getRadioUnits list that
			// rebuildRadios used above to build the tiles.
			for (final HardwareUnit unit : hwModelNew.getRadioUnits()) {
				unit.addUnitListener(strings[28], this);
			}

			for (final HwNode nodeRadio : hwModelNew.getSubUnits()) {
				nodeRadio.addNodeListener(strings[38], this);
			}

			for (final HwNode nodeRadio : hwModelNew.getOptionalUnits()) {
				nodeRadio.addNodeListener(strings[34], this);
			}

			final AbstractSiteModel site = hwModelNew.getSiteModel();
			if (site != null) {
				site.addSiteListener(strings[21], this);
			}
		}
	}

	/**
	 * Swing calls updateUI when the look and feel changes; each call installs a fresh
	 * radio-specific delegate for this module.
	 */
	@Override
	public void updateUI() {
		setUI(RadioModuleUI.createUI(this));
	}

	/**
	 * Installs the border that draws the outline of the radio module.
	 */
	@Override
	protected void setBorder() {
		// The anonymous border reads this module's model and tiles on every call, so single-box,
		// compact and rollover changes show up without installing the border again.
		setBorder(new ModuleBorderBase() {

			@Override
			public Insets getBorderInsets(final Component c) {
				// Single-box radios keep the base border insets; other radios use the outline
				// insets from ModuleMetrics, the same insets paintFocus uses for its path.
				if (getRadioModel() != null && getRadioModel().isSingleBox()) {
					return super.getBorderInsets(c);
				}

				return ModuleMetrics.getOutlineInsets(ModuleRadio.this);
			}

			@Override
			protected Shape createOutline(final int x, final int y,
					final int width, final int height) {
				// Starting values: an upper module, patch offset and radius of -1 handed on
				// unchanged to LayoutUtil, and an origin shifted right and down by the left and
				// top insets.
				final Insets border = getBorderInsets(ModuleRadio.this);
				boolean upperModule = true;
				int patchOffset = -1;
				int radius = -1; /* Leave default. */
				int newX = x + border.left;
				int newY = y + border.top;
				int newWidth = width;
				int newHeight = height;

				// Single box: only module number 1 gets patch offset 7, radius 5 and a size cut by
				// the right or top inset plus one, so width 60 with right inset 2 gives 59; higher
				// numbers are drawn as lower modules with the sizes passed in.
				if (getRadioModel() != null && getRadioModel().isSingleBox()) {
					if (getNumber() > 1) {
						upperModule = false;
					} else {
						patchOffset = 7;
						newWidth = width - border.right + 1;
						newHeight = height - border.top + 1;
						radius = 5;
					}
				} else {
					// Other radios: a compact module uses patch offset 3, and each axis shrinks by
					// both its insets minus one, so width 80 with left and right insets of 4 gives
					// 73.
					patchOffset = ModuleRadio.this.isCompact() ? 3
							: patchOffset;
					newWidth = width - border.left - border.right + 1;
					newHeight = height - border.top - border.bottom + 1;
				}

				return LayoutUtil.createOutline(ModuleRadio.this,
						newX, newY, newWidth, newHeight, upperModule,
						patchOffset, radius);
			}

			@Override
			protected void paintBackground(Graphics2D g2, Color border) {
				// Only non-single-box radios fill the whole component with the look-and-feel
				// background; a single-box radio paints no background in this method.
				if (getRadioModel() != null && !getRadioModel().isSingleBox()) {
					LafShapes.fillBackground(g2, ModuleRadio.this, 0, 0,
							ModuleRadio.this.getWidth(),
							ModuleRadio.this.getHeight());
				}
			}

			@Override
			protected Shape getOutline() {
				// The first single-box module builds its outline through createOutline with origin
				// 0,0, width -1 and height -1 minus offset, where offset is 1 when the module has
				// style 5; other modules use the superclass outline.
				if (getRadioModel().isSingleBox() && getNumber() == 1) {
					int offset = LayoutUtil.hasStyle((JComponent) ModuleRadio.this, 5) ? 1
							: 0;

					return createOutline(0, 0, -1, -1 - offset);
				}

				return super.getOutline();
			}

			/**
			 * Draws the focus outline, leaving an opening at the tile under
			 * the mouse.
			 */
			@Override
			protected void paintFocus(final Graphics2D g2) {
				// With no rollover tile the full focus outline is drawn; with one, an open
				// GeneralPath follows the module edge and stops at that tile, leaving the tile's
				// side of the outline undrawn.
				final ModuleButton tileOver = getRolloverTile();
				GeneralPath gap = new GeneralPath();
				if (tileOver == null) {
					super.paintFocus(g2);
				} else if (getRadioModel().isSingleBox()) {

					// Single box, top tile: the path starts on the right edge below the tile, runs
					// down, across the bottom, up the left edge and along the top to the tile's
					// left end. A 100 by 50 module with a 20 by 16 tile gives (99,16), (99,49),
					// (0,49), (0,0), (79,0).
					if (tileOver.isTopTile()) {
						gap.moveTo(getWidth() - 1, tileOver.getHeight());
						gap.lineTo(getWidth() - 1, getHeight() - 1);
						gap.lineTo(0, getHeight() - 1);
						gap.lineTo(0, 0);
						gap.lineTo(getWidth() - 1 - tileOver.getWidth(), 0);
					} else if (tileOver.isBottomTile()) {
						// Single box, bottom tile: the path starts at the tile's left end on the
						// bottom edge, runs round the left side, rounds the top-right corner with
						// radius 6 and stops on the right edge at the tile's top, one pixel higher
						// when the tile has style 1.
						int offset = LayoutUtil.hasStyle(tileOver, 1) ? 1 : 0;

						gap.moveTo(getWidth() - tileOver.getWidth() - 1,
								getHeight() - 1);
						gap.lineTo(0, getHeight() - 1);
						gap.lineTo(0, 0);
						gap.lineTo(getWidth() - 6 - 1, 0);
						gap.quadTo(getWidth() - 1, 0, getWidth() - 1, 6);
						gap.lineTo(getWidth() - 1, tileOver.getBounds().y
								- offset);
					} else {
						// Single box, middle tile: the offset is the reverse of the bottom case,
						// one pixel unless the tile has style 1, and the path runs from below the
						// tile round the whole module back to just above it.
						int offset = LayoutUtil.hasStyle(tileOver, 1) ? 0 : 1;

						gap.moveTo(getWidth() - 1, tileOver.getBounds().y
								+ tileOver.getHeight());
						gap.lineTo(getWidth() - 1, getHeight() - 1);
						gap.lineTo(0, getHeight() - 1);
						gap.lineTo(0, 0);
						gap.lineTo(getWidth() - 6 - 1, 0);
						gap.quadTo(getWidth() - 1, 0, getWidth() - 1, 6);
						gap.lineTo(getWidth() - 1, tileOver.getBounds().y
								- offset);
					}

				} else {
					// Multi-box radios trace paths inset by the outline insets, with every corner
					// rounded at radius 6 except the one next to the rollover tile; the single-box
					// paths round only the top-right corner.
					final Insets modOutline = ModuleMetrics.getOutlineInsets(ModuleRadio.this);

					if (tileOver.isTopTile()) {
						// Top tile: the path starts below the tile plus the top inset, so a tile
						// height of 16 and a top inset of 3 start it at y 19, and it ends at the
						// tile's left end on the top edge.
						gap.moveTo(getWidth() - modOutline.right - 1,
								tileOver.getHeight() + modOutline.top);
						gap.lineTo(getWidth() - modOutline.right - 1,
								getHeight() - modOutline.bottom - 6 - 1);
						gap.quadTo(
								getWidth() - modOutline.right - 1,
								getHeight() - modOutline.bottom - 1,
								getWidth() - modOutline.right - 6 - 1,
								getHeight() - modOutline.bottom - 1);
						gap.lineTo(6 + modOutline.left, getHeight()
								- modOutline.bottom - 1);
						gap.quadTo(
								modOutline.left,
								getHeight() - modOutline.bottom - 1,
								modOutline.left,
								getHeight() - modOutline.bottom - 6 - 1);
						gap.lineTo(modOutline.left, 6 + modOutline.top);
						gap.quadTo(modOutline.left, modOutline.top,
								6 + modOutline.left, modOutline.top);
						gap.lineTo(
								getWidth() - modOutline.right
										- tileOver.getWidth() - 1,
								modOutline.top);
					} else if (tileOver.isBottomTile()) {
						int offset = LayoutUtil.hasStyle(tileOver, 1) ? 1 : 0;

						// Bottom tile: the path starts at the tile's left end on the bottom inset
						// edge and ends on the right edge at the top inset plus the tile's y, less
						// one pixel when the tile has style 1.
						gap.moveTo(getWidth() - tileOver.getWidth()
								- modOutline.right - 1, getHeight()
								- modOutline.bottom - 1);
						gap.lineTo(modOutline.left + 6, getHeight()
								- modOutline.bottom - 1);
						gap.quadTo(modOutline.left, getHeight()
								- modOutline.bottom - 1, modOutline.left,
								getHeight() - modOutline.bottom - 6 - 1);
						gap.lineTo(modOutline.left, 6 + modOutline.top);
						gap.quadTo(modOutline.left, modOutline.top,
								modOutline.left + 6, modOutline.top);
						gap.lineTo(getWidth() - modOutline.right - 6 - 1,
								modOutline.top);
						gap.quadTo(getWidth() - modOutline.right - 1,
								modOutline.top, getWidth() - modOutline.right
										- 1, 6 + modOutline.top);
						gap.lineTo(getWidth() - modOutline.right - 1,
								modOutline.top + tileOver.getBounds().y
										- offset);
					} else {
						int offset = LayoutUtil.hasStyle(tileOver, 1) ? 0 : 1;

						// Middle tile: the path starts on the right inset edge at the tile's
						// bottom, goes round all four rounded corners and ends at the tile's top
						// less the style offset.
						gap.moveTo(getWidth() - modOutline.right - 1, tileOver
								.getBounds().y + tileOver.getHeight());
						gap.lineTo(getWidth() - modOutline.right - 1,
								getHeight() - modOutline.bottom - 6 - 1);
						gap.quadTo(
								getWidth() - modOutline.right - 1,
								getHeight() - modOutline.bottom - 1,
								getWidth() - modOutline.right - 6 - 1,
								getHeight() - modOutline.bottom - 1);
						gap.lineTo(6 + modOutline.left, getHeight()
								- modOutline.bottom - 1);
						gap.quadTo(
								modOutline.left,
								getHeight() - modOutline.bottom - 1,
								modOutline.left,
								getHeight() - modOutline.bottom - 6 - 1);
						gap.lineTo(modOutline.left, 6 + modOutline.top);
						gap.quadTo(modOutline.left, modOutline.top,
								6 + modOutline.left, modOutline.top);
						gap.lineTo(getWidth() - modOutline.right - 6 - 1,
								modOutline.top);
						gap.quadTo(getWidth() - modOutline.right - 1,
								modOutline.top, getWidth() - modOutline.right
										- 1, 6 + modOutline.top);
						gap.lineTo(getWidth() - modOutline.right - 1, tileOver
								.getBounds().y - offset);
					}
				}
				// One drawOutline call draws whichever path the branches above built.
				LafShapes.drawOutline(g2, gap);
			}

			// Returns the first tile whose button model reports rollover, walking the map values
			// in HashMap order, or null when the mouse is over none of them.
			private ModuleButton getRolloverTile() {
				for (final ModuleButton mb : getTiles().values()) {
					if (mb.getModel().isRollover()) {
						return mb;
					}
				}

				return null;
			}

		});

	}

	/**
	 * @return the radio model shown by this module.
	 */
	public AntennaParams getRadioModel() {
		// A plain cast of the inherited hardwareModel: null passes through as null, and a model of
		// any other type throws ClassCastException.
		return (AntennaParams) hardwareModel;
	}

	/**
	 * Returns the live map rather than a copy; rebuildRadios clears and refills it on each model
	 * change, so entries held by callers can go stale.
	 */
	public Map<HardwareUnit, ModuleButton> getTiles() {
		return tiles;
	}

	/**
	 * Get the size of the module. A single box radio is sized by its number of
	 * radio units, doubled in height for an odd position.
	 */
	@Override
	public final Dimension getModuleSize() {

		// The default is copied into a new Dimension, so the edits below change only this result.
		final Dimension size = new Dimension(
				ModuleMetrics.getDefaultSize(this.getClass()));

		if (hasHwModel()) {
			final AntennaParams radioUnit = getRadioModel();
			if ((radioUnit.isSingleBox())) {

				int yMultiplier = 1;

				// Single box: 16 pixels per radio unit, doubled for an odd position, plus 2. Two
				// units at position 3 give 16*2*2+2 = 66; at position 4 they give 34.
				if (radioUnit.getPosition() % 2 != 0) {
					yMultiplier = 2;
				}

				// The width comes from the SingleBoxModuleRadio default, whatever the concrete
				// class of this module is.
				size.height = 16 * radioUnit.getRadioUnitCount() * yMultiplier + 2;
				size.width = ModuleMetrics.getDefaultSize(SingleBoxModuleRadio.class).width;
				return size;
			}

			// Other radios with more than six connectors grow by twice the UI-scaled value of 16;
			// six or fewer keep the default height.
			if (radioUnit.getConnectorCount() > 6) {
				size.height += 2 * UiScale.scale(16);
			}
		}
		return size;
	}

	@Override
	public Insets getModuleInsets() {
		// Single-box radios get zero module insets; empty slots and other radios fall back to the
		// superclass insets.
		if (hasHwModel() && getRadioModel().isSingleBox()) {
			return new Insets(0, 0, 0, 0);
		}

		return super.getModuleInsets();
	}

	public AreaLayer getArea() {
		return area;
	}

	/**
	 * Sets Area that contained in radio.
	 * 
	 * @param area
	 *            area that is part of radio.
	 */
	public void setArea(final AreaLayer area) {
		this.area = area;
	}

	public void setALDArea(final AreaLayer aldArea) {
		this.aldArea = aldArea;
	}

	public AreaLayer getALDArea() {
		return aldArea;
	}

	public void setObtsArea(final AreaLayer obtsArea) {
		this.obtsArea = obtsArea;
	}

	public AreaLayer getObtsArea() {
		return obtsArea;
	}

	/**
	 * Sets the module name from the radio's label or, when that is missing,
	 * from the antenna and branch names, followed by the index suffix.
	 */
	@Override
	protected void updateName() {

		// Without a model the current name is kept.
		final AntennaParams radio = getRadioModel();
		if (radio == null) {
			return;
		}
		String moduleName = radio.getUserLabel();

		// A null or empty user label, or one equal ignoring case to table entry 53, falls back to
		// the antenna name followed by the branch name.
		if ((moduleName == null) || (moduleName.isEmpty())
				|| (moduleName.equalsIgnoreCase(strings[53]))) {

			moduleName = radio.getAntennaName();
			// With no antenna name either, the method returns before setName, so the previous name
			// stays.
			if ((moduleName == null) || (moduleName.isEmpty())) {
				return;
			}
			// Read Ant Branch name if configured
			String antBranchName = radio.getBranchName();
			// A null branch name, or one equal ignoring case to entry 54, adds nothing; antenna
			// ANT with branch B gives ANTB.
			if ((antBranchName == null)
					|| (antBranchName.equalsIgnoreCase(strings[54]))) {
				antBranchName = "";
			}

			moduleName += antBranchName;

		}

		String radioIndexName = "";
		// The suffix from getIndexSuffix("") is appended in both cases, so ANTB with suffix -2
		// becomes ANTB-2.
		String indexString = radio.getIndexSuffix("");
		radioIndexName += indexString;

		setName(moduleName + radioIndexName);

	}

	/**
	 * Update the radio state after alarm selection/deselection.
	 */
	@Override
	public void updateState(final int id, final boolean newState,
			final boolean notify) {
		// The superclass updates the state first; then, when id 7 is cleared, every radio unit of
		// this module loses its mark, and the module repaints for any id.
		super.updateState(id, newState, notify);

		if ((id == 7) && !newState) {
			applyRadioStates(null, 7, false);
		}

		repaint();
	}

	/**
	 * Marks or clears each listed unit through applyRadioState; a null array stands for all units
	 * returned by getRadioIds.
	 */
	public void applyRadioStates(int[] radioUnits, int stateId, boolean state) {

		final int[] newRadioUnits = radioUnits == null ? getRadioIds()
				: radioUnits;

		for (final int unitId : newRadioUnits) {
			applyRadioState(unitId, stateId, state);
		}

		// updateState passes null with state false, so this test stops at state before
		// radioUnits.length is read. When listed units of a module with a model are marked, the
		// chain is expanded if trunking is on and the module is scrolled into view.
		if (state && radioUnits.length > 0 && hasHwModel()) {

			// expand the radio chain if exists.
			if (getCabinet().isTrunkingOn()) {
				final RadioChain chain = getCabinet()
						.getChain(getRadioModel());
				if (chain != null) {
					chain.setChainExpanded(true);
				}
			}

			// scroll to the radio if outside the view area
			final Rectangle r = this.getBounds();
			// The bounds move up 100 pixels with the height unchanged, so the scroll also brings
			// the area above the module into view.
			final int delta = 1 * 100;
			r.y -= delta; // move one row up
			scrollRectToVisible(r);
		}
	}

	public void applyRadioState(int unitId, int stateId, boolean state) {
		// Ids not in this radio, non-editable modules and empty slots are skipped; hasHwElement
		// already returns false for an empty slot.
		if (!hasHwElement(unitId) || !canEdit() || isEmptySlot()) {
			return;
		}

		final HardwareUnit unit = getRadioModel().getRadioUnit(unitId);
		if (unit == null) {
			return;
		}
		// With state true the code is mapped by stateForCode; false resets the unit to NONE
		// whatever stateId is.
		if (state) {
			unit.setMarkState(stateForCode(stateId));
		} else {
			unit.setMarkState(HardwareUnit.MarkState.NONE);
		}

		repaint();
	}

	/**
	 * Maps codes 1, 2 and 4 to HIGHLIGHTED, ERROR and EDITED; any other code, such as 3 or 7,
	 * gives null, which applyRadioState hands to setMarkState as it is.
	 */
	protected HardwareUnit.MarkState stateForCode(int stateId) {
		switch (stateId) {
		case 1:
			return HardwareUnit.MarkState.HIGHLIGHTED;
		case 2:
			return HardwareUnit.MarkState.ERROR;
		case 4:
			return HardwareUnit.MarkState.EDITED;
		default:
			return null;
		}
	}

	/**
	 * Returns an empty array without a model. Otherwise the array is sized by getRadioUnitCount
	 * and filled in getRadioUnits order, which requires both to agree; units with ids 4, 5 and 6
	 * give {4, 5, 6}.
	 */
	protected int[] getRadioIds() {
		if (!hasHwModel()) {
			return new int[0];
		}

		final AntennaParams radioUnit = getRadioModel();
		final int[] ids = new int[radioUnit.getRadioUnitCount()];
		int index = 0;
		for (final HardwareUnit unit : radioUnit.getRadioUnits()) {
			ids[index++] = unit.getUnitId();
		}

		return ids;
	}

	/**
	 * @param id
	 *            the ID of the detected hardware element.
	 * @return true if the GUI model {@link #getRadioModel()} has
	 *         {@link HardwareUnit} with specified {@code id}, false otherwise.
	 */
	protected boolean hasHwElement(final int id) {
		// The empty-slot test comes first, so the model lookup is skipped for a slot without a
		// radio.
		if (isEmptySlot()) {
			return false;
		}
		return getRadioModel().getRadioUnit(id) != null;
	}

	/**
	 * Always true here; a subclass that returns false makes applyRadioState a no-op.
	 */
	protected boolean canEdit() {
		return true;
	}

	/**
	 * Manages various actions from the GUI.
	 * 
	 * @param event
	 *            specifies the event instance.
	 */
	@Override
	public void guiActionPerformed(final GuiActionEvent event) {
		// Empty slots ignore every event, including those the superclass would otherwise handle.
		if (isEmptySlot()) {
			return;
		}
		final ModuleCabinet cabinet = getCabinet();
		final int guiEventType = event.getType();

		// Codes 21 and 22 highlight the cabinet's transmit or receive ports, and 64 and 65 show a
		// rollover highlighter in mode 1 or 2; handled codes return without reaching the
		// superclass, and other codes fall through to it.
		switch (guiEventType) {
		case 21:
			if (cabinet != null) {
				cabinet.highlightPorts(cabinet.getTxPorts());
			}
			return;
		case 22:
			if (cabinet != null) {
				cabinet.highlightPorts(cabinet.getRxPorts());
			}
			return;
		case 64:
			// The highlighters are created on first use and kept in inherited fields, so later
			// events reuse the same instance.
			if (txRollover == null) {
				txRollover = new RolloverHighlighter(
						this, 1);
			}
			txRollover.show();
			return;
		case 65:
			if (rxRollover == null) {
				rxRollover = new RolloverHighlighter(
						this, 2);
			}
			rxRollover.show();
			return;
		default:
			// pass to super
			break;
		}
		super.guiActionPerformed(event);
	}

	/**
	 * Creates and adds the Id property to the properties view.
	 * 
	 * @param propertyGroup
	 *            add Property Items to this group
	 */
	protected void addIdProperty(final PropertyGroup propertyGroup) {

		// Adds nothing for a null group or an empty slot; the label key is translated through
		// getText.
		if ((propertyGroup == null) || isEmptySlot()) {
			return;
		}

		propertyGroup.addProperty(getText(strings[4]), getRadioModel().getRadioId());
	}

	/**
	 * Creates and adds the Radio Model property to the property view, or the
	 * board properties when the model number is not shown.
	 * 
	 * @param propertyGroup
	 *            add Property Items to this group
	 */
	protected void addModelProperties(final PropertyGroup propertyGroup) {

		final AntennaParams radioModel = getRadioModel();

		if ((propertyGroup == null) || (radioModel == null)) {
			return;
		}

		final String radioModelNumber = radioModel.getModelNumber();

		// The model number is shown unless the model is hidden, and a hidden model shows the
		// board's item id and serial instead; the number is read before this test either way.
		if (!getRadioModel().isModelHidden()) {
			propertyGroup.addProperty(getText(strings[55]),
					radioModelNumber);
			return;
		}
		addBoardProperties(propertyGroup);
	}

	/**
	 * Add board properties
	 * 
	 * @param propertyGroup
	 */
	protected void addBoardProperties(final PropertyGroup propertyGroup) {

		// Needs both a model and a board; propertyGroup is not checked here, and
		// addModelProperties checks it before calling.
		if (hasHwModel() && (getRadioModel().getBoard() != null)) {

			// Item Id of the board.
			propertyGroup.addProperty(
					getText(strings[51]),
					getRadioModel().getBoard().getItemId());

			// Serial Number of the board.
			propertyGroup.addProperty(
					getText(strings[52]),
					getRadioModel().getBoard().getBoardSerial());

		}
	}

	/**
	 * Creates and adds the Radio firmware version property to the property
	 * view.
	 * 
	 * @param propertyGroup
	 *            add Property Items to this group
	 */
	protected void addFirmwareProperty(final PropertyGroup propertyGroup) {

		final AntennaParams radio = getRadioModel();
		if ((propertyGroup == null) || (radio == null)) {
			return;
		}

		// A null firmware version, or one equal to table entry 19, is left out of the view.
		String firmwareVerString = radio.getFirmwareVersion();
		if ((firmwareVerString != null)
				&& !firmwareVerString.equals(strings[19])) {

			final String label = getText(strings[20]);
			propertyGroup.addProperty(label, firmwareVerString);

		}
	}

	/**
	 * Hook for reserved properties; adds nothing by default.
	 * 
	 * @param propertyGroup
	 *            add Property Items to this group
	 */
	protected void addReservedProperties(final PropertyGroup propertyGroup) {
	}

	/**
	 * Creates and adds the Radio Serial Number property to the property view.
	 * 
	 * @param propertyGroup
	 *            add Property Items to this group
	 */
	protected void addSerialProperty(final PropertyGroup propertyGroup) {

		final AntennaParams radio = getRadioModel();
		if ((propertyGroup == null) || (radio == null)) {
			return;
		}

		// prepare Serial number info
		final String serialNoValue = radio.getSerialNumber();

		// The label key is translated only when a non-empty serial number is present; otherwise
		// nothing is added.
		String label = strings[3];

		if ((serialNoValue != null) && !serialNoValue.isEmpty()) {
			label = getText(label);
			propertyGroup.addProperty(label, serialNoValue);
		}

	}

	/**
	 * Paints module label.
	 */
	@Override
	public void paint(final Graphics g) {
		// Highlight and focus are drawn after the normal painting, on top of the children; a
		// highlighted module shows only the highlight even when it owns focus.
		super.paint(g);

		final ModuleBorderBase b = (ModuleBorderBase) getBorder();
		// No extra outline without a border, while dragging or when the outline is hidden; the
		// border is cast to ModuleBorderBase, the type setBorder installs.
		if (b == null || isDragging() || !isOutlineVisible()) {
			return;
		}
		if (isHighlighted()) {
			b.paintHighlight((Graphics2D) g);
		} else if (isFocusOwner()) {
			b.paintFocus((Graphics2D) g);
		}
	}

	@Override
	protected void paintChildren(final Graphics g) {
		// The decoration is painted after the children, so it lies over the tiles.
		super.paintChildren(g);

		if (isDecorated()) {
			((ModuleBorderBase) getBorder()).paintDecoration((Graphics2D) g);
		}
	}

	@Override
	public void setAlarmSelected(final int id) {
		// After the superclass handling, the control item found by cabinet, chain and position
		// index is selected if it is not already, and the chain is updated; empty slots stop right
		// after the superclass call.
		super.setAlarmSelected(id);

		if (isEmptySlot()) {
			return;
		}

		final ControlItem item = parentCabinet.findControlItem(getRadioModel().getCabinetIndex(),
				getRadioModel().getChainIndex(), getRadioModel().getPositionIndex());
		if (!item.isSelected()) {
			// The cast picks the HwModel overload of select for the null argument.
			item.select((HwModel) null);
		}

		updateChain();
	}

	/**
	 * Does nothing unless trunking is on; then it expands this radio's chain when that chain is
	 * not selected and fires GUI event 12 whether or not a chain was found.
	 */
	public void updateChain() {
		if (getCabinet().isTrunkingOn()) {
			final RadioChain chain = parentCabinet.getChain(getRadioModel());
			if (chain != null) {
				if (!chain.isSelected()) {
					chain.setChainExpanded(true);
				}
			}
			fireGuiEvent(12);
		}
	}

	/**
	 * Added methods to add various properties to the {@code Radio} user panel.
	 * 
	 * @param propertyGroup
	 *            add Property Items to this group
	 * 
	 * @see #addIdProperty(PropertyGroup)
	 * @see #addModelProperties(PropertyGroup)
	 * @see com.nokia.em.bts.common.component.module.Module#populateProperties(PropertyGroup)
	 */
	@Override
	protected void populateProperties(final PropertyGroup propertyGroup) {
		// Superclass properties come first, then each helper appends to the same group in this
		// sequence; the helpers shown here return early when their own data is missing, so one
		// absent value drops only its own rows.
		super.populateProperties(propertyGroup);
		addIdProperty(propertyGroup);
		addModelProperties(propertyGroup);
		addFirmwareProperty(propertyGroup);
		addReservedProperties(propertyGroup);
		addSerialProperty(propertyGroup);
		addStatusProperties(propertyGroup);
		addTypeProperty(propertyGroup);
		addCountProperty(propertyGroup);
		addRateProperty(propertyGroup);
		addLabelProperty(propertyGroup);
		addUnitProperties(propertyGroup);
		addRadioProperties(propertyGroup);
		addChainProperty(propertyGroup);
		addUnitListProperties(propertyGroup);
		addSubUnitProperties(propertyGroup);

	}

	/**
	 * Add a property for the radio type.
	 * 
	 * @param propertyGroup
	 *            property group
	 */
	private void addTypeProperty(final PropertyGroup propertyGroup) {
		// Radio module type
		final AntennaParams radioUnit = getRadioModel();

		if ((propertyGroup == null) || (radioUnit == null)) {
			return;
		}

		// The module type is shown unless it equals table entry 1.
		final String moduleTypeStr = radioUnit.getModuleType();
		if (!moduleTypeStr.equals(strings[1])) {
			propertyGroup.addProperty(getText(strings[0]), moduleTypeStr);
		}
	}

	/**
	 * Add a property for the number of CPRI ports.
	 * 
	 * @param propertyGroup
	 *            property group
	 */
	private void addCountProperty(final PropertyGroup propertyGroup) {
		final AntennaParams radioModel = getRadioModel();

		if ((propertyGroup == null) || (radioModel == null)) {
			return;
		}

		// Shown only for a positive port count, as decimal text, so a count of 2 becomes "2".
		if (radioModel.getCpriPortCount() > 0) {
			final String cpriPortsString = String.valueOf(radioModel.getCpriPortCount());
			propertyGroup.addProperty(getText(strings[2]), cpriPortsString);
		}
	}

	/**
	 * Add a property for the cpri rate.
	 * 
	 * @param propertyGroup
	 *            property group
	 */
	private void addRateProperty(final PropertyGroup propertyGroup) {
		final AntennaParams radioModel = getRadioModel();

		if ((propertyGroup == null) || (radioModel == null)) {
			return;
		}

		if (radioModel.getCpriPortCount() > 0) {
			// The rate needs a positive port count and a non-negative rate; the int is joined to
			// suffix entry 17 before String.valueOf, so rate 3 gives "3" followed by that suffix.
			if (radioModel.getCpriRate() >= 0) {
				propertyGroup.addProperty(
						getText(strings[18]),
						String.valueOf(radioModel.getCpriRate() + strings[17]));
			}
		}
	}

	/**
	 * Add properties to display the status of the radio.
	 * 
	 * @param propertyGroup
	 *            property group
	 */
	private void addStatusProperties(final PropertyGroup propertyGroup) {
		final AntennaParams radioModel = getRadioModel();

		if ((propertyGroup == null) || (radioModel == null)) {
			return;
		}

		// add the faulty status
		final String mainAlarmState = radioModel.getAlarmState();
		// The alarm state is shown unless it is null or equal to table entry 62.
		if ((mainAlarmState != null)
				&& !strings[62].equals(mainAlarmState)) {
			final String label = getText(strings[61]);

			propertyGroup.addProperty(label, mainAlarmState);
		}

		// add the operational status
		final String operationState = radioModel.getOperationalState();
		// The operational state is shown unless it equals table entry 59.
		if (!operationState.equals(strings[59])) {
			final String label = getText(strings[60]);
			propertyGroup.addProperty(label, operationState);
		}
	}

	/**
	 * Add units present in the radio.
	 * 
	 * @param propertyGroup
	 *            property group
	 */
	protected void addUnitProperties(final PropertyGroup propertyGroup) {
		final AntennaParams radioModel = getRadioModel();
		// Only linked radios list their cabinet unit and cabinet link.
		if ((radioModel == null) || !(radioModel.isLinked())) {
			return;
		}

		final CabinetUnit txUnit = radioModel.getCabinetUnit();
		final CabinetLink rxUnit = radioModel.getCabinetLink();

		// A single header precedes both rows and is added only when at least one of them exists.
		if ((rxUnit != null) || (txUnit != null)) {
			propertyGroup.addHeader(strings[10],
					getText(strings[12]));
		}

		if (rxUnit != null) {
			propertyGroup.addKeyedProperty(strings[13],
					getText(strings[11]), formatLinkValue(rxUnit));
		}
		// The cabinet unit fills two keyed rows, under keys from entries 14 and 9, both valued by
		// getUnitText.
		if (txUnit != null) {
			propertyGroup.addKeyedProperty(strings[14],
					getText(strings[15]), txUnit.getUnitText());
			propertyGroup.addKeyedProperty(strings[9],
					getText(strings[16]), txUnit.getUnitText());
		}
	}

	/** @return the property value for the cabinet link. */
	protected String formatLinkValue(final CabinetLink rxUnit) {
		// Overridable hook that returns the link's own text unchanged.
		return rxUnit.getLinkText();
	}

	/**
	 * Add radio units present in the radio.
	 * 
	 * @param propertyGroup
	 *            property group
	 */
	protected void addRadioProperties(final PropertyGroup propertyGroup) {
		final AntennaParams radStat = getRadioModel();
		if (radStat == null) {
			return;
		}

		final List<HardwareUnit> units = radStat.getRadioUnits();
		if ((units == null) || (units.isEmpty())) {
			return;
		}

		final String header = strings[7];
		final String label = getText(strings[5]);

		// One header, then one row per unit under the same key from entry 6, labelled by
		// formatUnitLabel and valued by the unit name; a null or empty unit list adds no header at
		// all.
		propertyGroup.addHeader(header, label);

		for (final HardwareUnit ru : units) {
			final String value = formatUnitLabel(ru);
			propertyGroup.addKeyedProperty(strings[6], value, ru.getUnitName());
		}
	}

	/** @return the label of the radio unit property. */
	protected String formatUnitLabel(final HardwareUnit ru) {
		// Translated label, a space and the unit id: a label of Unit and id 3 give "Unit 3".
		return getText(strings[8]) + " "
				+ ru.getUnitId() + "";
	}

	/**
	 * Add radio optional units present in the radio.
	 * 
	 * @param propertyGroup
	 *            property group
	 */
	protected void addUnitListProperties(final PropertyGroup propertyGroup) {
		final AntennaParams radStat = getRadioModel();
		if (radStat == null) {
			return;
		}

		final List<HwNode> units = radStat.getOptionalUnits();
		if ((units == null) || (units.isEmpty())) {
			return;
		}

		// Optional units get one header, then one row each keyed by entry 87, with the node name
		// as label and the node value as value.
		final String header = strings[88];
		final String subHeader = getText(strings[86]);

		propertyGroup.addHeader(header, subHeader);

		for (final HwNode unit : units) {
			final String value = unit.getNodeName()
					+ "";
			final String increment = strings[87];

			propertyGroup.addKeyedProperty(increment, value, unit.getNodeValue());
		}
	}

	/**
	 * Add radio sub units present in the radio.
	 * 
	 * @param propertyGroup
	 *            property group
	 */
	protected void addSubUnitProperties(final PropertyGroup propertyGroup) {
		final AntennaParams radStat = getRadioModel();
		if (radStat == null) {
			return;
		}

		final List<HwNode> units = radStat.getSubUnits();
		if ((units == null) || (units.isEmpty())) {
			return;
		}

		// Sub units follow the same pattern as optional units, using entries 79, 80 and 81 for
		// header, sub header and row key.
		final String header = strings[79];
		final String subHeader = getText(strings[80]);

		propertyGroup.addHeader(header, subHeader);

		for (final HwNode unit : units) {
			final String value = unit.getNodeName()
					+ "";
			final String increment = strings[81];
			propertyGroup.addKeyedProperty(increment, value, unit.getNodeValue());
		}
	}

	@Override
	protected void populateItem(PropertyItem item) {
		// A multi-selection uses the generic superclass content; a single radio adds a message
		// when it is not virtual and then lets the model fill in the item.
		if (isMultiSelected()) {
			super.populateItem(item);
			return;
		}
		final AntennaParams radioUnit = getRadioModel();
		if ((radioUnit != null) && !radioUnit.isVirtual()) {
			item.addMessage(getText(strings[56]));
		}
		if (null != radioUnit) {
			radioUnit.populate(item);
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.Module#getTxPorts()
	 */
	@Override
	protected List<RadioPort> getTxPorts() {
		// Empty slots report null rather than an empty list.
		if (isEmptySlot()) {
			return null;
		}
		return getRadioModel().getTxPorts();
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.Module#getAuxUnit()
	 */
	@Override
	protected AuxUnit getAuxUnit() {
		// Empty slots report no aux unit; otherwise the model's aux unit, which may itself be
		// null.
		if (isEmptySlot()) {
			return null;
		}

		return getRadioModel().getAuxUnit();
	}

	/**
	 * Adds the radio specific actions and updates their tool tips.
	 * 
	 * @param actions
	 *            {@inheritDoc}
	 * 
	 * @param source
	 *            {@inheritDoc}
	 */
	@Override
	public void addActions(final List<Action> actions, final int source) {
		String text = null;
		// Empty slots get no actions at all, not even the superclass ones.
		if (isEmptySlot()) {
			return;
		}

		super.addActions(actions, source);

		final ModuleCabinet cabinet = getCabinet();

		// A missing cabinet, site or site model ends the method after the superclass actions,
		// skipping the radio tooltips and the 3D action.
		if (cabinet == null) {
			return;
		}
		final ModuleSite site = cabinet.getSite();
		if (site == null) {
			return;
		}
		final AbstractSiteModel siteModel = site.getHwModel();
		if (siteModel == null) {
			return;
		}
		// OBTS receive and transmit actions are added only when the site has OBTS and the cabinet
		// has the matching non-empty port list.
		if (siteModel.hasObts()) {
			final List obtsRx = cabinet.getRxPorts();
			final List obtsTx = cabinet.getTxPorts();
			if ((obtsRx != null) && !obtsRx.isEmpty()) {
				actions.add(createAction(ComponentType.OBTS_RX_ACTION, this));
			}
			if ((obtsTx != null) && !obtsTx.isEmpty()) {
				actions.add(createAction(ComponentType.OBTS_TX_ACTION, this));
			}
		}
		// For non-virtual radios the reset and block tooltips wrap the action template, filled
		// with the type and software text, in fixed table pieces plus the translated reset text.
		if (hasHwModel() && !getRadioModel().isVirtual()) {

			final String moduleTypeAndSw = getTypeAndSoftware();
			final String resetAction = getText(strings[77]);
			final ComponentAction resetItem = getAction(ComponentType.RESET_ACTION);
			final ComponentAction blockItem = getAction(ComponentType.BLOCK_ACTION);
			text = strings[64] + formatText(resetItem.getTemplate(), new Object[] { moduleTypeAndSw })
					+ strings[72] + resetAction + strings[70];
			resetItem.setToolTip(text);

			text = strings[71] + formatText(blockItem.getTemplate(), new Object[] { moduleTypeAndSw })
					+ strings[74] + resetAction + strings[78];
			blockItem.setToolTip(text);
		}

		// This runs after the block above, so for a radio with detection pending these tooltips
		// replace the ones just set.
		if (getRadioModel().isDetectionPending()) {
			final String moduleTypeAndSw = getTypeAndSoftware();
			final String label = getText(strings[69]);
			final ComponentAction resetItem = getAction(ComponentType.RESET_ACTION);
			text = strings[75] + formatText(resetItem.getTemplate(), new Object[] { moduleTypeAndSw })
					+ strings[63] + label + strings[76];
			resetItem.setToolTip(text);

			final ComponentAction blockItem = getAction(ComponentType.BLOCK_ACTION);
			String btn = formatText(blockItem.getTemplate(), new Object[] { moduleTypeAndSw });
			// When admin state is supported and the radio is blocked, translated entry 65 replaces
			// the filled block template in the tooltip.
			if (getRadioModel().isAdminStateSupported() &&
					getRadioModel().isBlocked()) {
				btn = getText(strings[65]);
			}
			final String btnDetect = getText(strings[66]);
			text = strings[73] + btn
					+ strings[68] + btnDetect + strings[67];
			blockItem.setToolTip(text);
		}
		// Source 2 also gets the 3D view action.
		if (source == 2) {
			actions.add(createAction(ComponentType.SHOW_3D_ACTION, this));

		}
	}

	/**
	 * Sets the enabled state of the radio specific actions.
	 */
	@Override
	protected void setEnabledActions() {
		// After the superclass sets its states, offline, empty, read-only and locked modules stop
		// here; otherwise reset may be disabled during a software update and both OBTS actions are
		// enabled.
		super.setEnabledActions();
		if (!isOnline() || isEmptySlot() || isReadOnly()
				|| isLocked()) {
			return;
		}

		disableDuringSwUpdate();

		getAction(ComponentType.OBTS_RX_ACTION)
				.setEnabled(true);
		getAction(ComponentType.OBTS_TX_ACTION)
				.setEnabled(true);
	}

	protected void disableDuringSwUpdate() {
		// disable during SW update
		final NoSWUpdateOngoingRule rule = (NoSWUpdateOngoingRule) RuleRegistry
				.getInstance().getRule(NoSWUpdateOngoingRule.class);
		// Without a registered rule, or while the rule is satisfied, reset keeps its state;
		// otherwise it is disabled and its tooltip is rebuilt from the template and translated
		// entry 84.
		if ((rule != null) && !rule.isSatisfied()) {
			String tooltip = null;

			// Disable the reset
			final String moduleTypeAndSw = getTypeAndSoftware();
			final String operation = getText(strings[84]);

			final ComponentAction resetItem = getAction(ComponentType.RESET_ACTION);
			tooltip = strings[85] + formatText(resetItem.getTemplate(), new Object[] { moduleTypeAndSw })
					+ strings[82] + operation + strings[83];

			resetItem.setToolTip(tooltip);
			resetItem.setEnabled(false);
		}
	}

	/**
	 * Merges the radio's own connections, in their order, with cabinet connections whose radio is
	 * this same model instance by identity, skipping any already in the result by equals.
	 */
	protected List<RadioConnection> collectRadioUnits() {
		final AntennaParams radioParams = getRadioModel();
		final List<RadioConnection> result = new ArrayList<RadioConnection>();
		if (radioParams != null) {
			for (final Object r : radioParams.getConnections()) {
				result.add((RadioConnection) r);
			}
		}
		if (getCabinet().hasHwModel()) {
			for (final Object o : getCabinet().getCabinetModel().getRadioConnections()) {
				final RadioConnection r = (RadioConnection) o;
				if (r.getRadio() == radioParams && (!result.contains(r))) {
					result.add(r);
				}
			}
		}
		return result;
	}

	@Override
	public Object accept(Flags visitor, int mode, Object id) {
		// Double dispatch: this type selects the visitor's visitRadio, whose result is returned
		// unchanged.
		return visitor.visitRadio(this, mode, id);
	}

	@Override
	public Object visitCell(ModuleCell cell, int mode, Object id) {
		// Mode 1 is a match query answered by LayoutUtil; every other mode returns null, as in the
		// other visit methods here.
		if (mode == 1) {
			return LayoutUtil.matchCell(this, cell, mode);
		}
		return null;
	}

	@Override
	public Object visitFsp(ModuleFSP fsp, int mode, Object id) {
		// Matches when both the radio and the FSP's slot exist and the radio reports a connection
		// to that slot.
		if (mode == 1) {
			ModuleSlot slot = fsp.getSlot();
			AntennaParams radio = getRadioModel();
			return (radio != null && slot != null)
					&& radio.isConnectedTo(slot);
		}
		return null;
	}

	@Override
	public Object visitSystem(ModuleSystem system, int mode, Object id) {
		if (mode == 1) {
			// Matches when both modules have models and the radio belongs to the system's model.
			return hasHwModel() && system.hasHwModel()
					&& (getRadioModel().belongsTo(system.getSystemModel()));
		}
		return null;
	}

	@Override
	public Object visitCellGroup(ModuleCellGroup group, int mode, Object id) {
		if (mode == 1) {
			return LayoutUtil.matchCellGroup(this, group,
					mode);
		}
		return null;
	}

	@Override
	public Object visitMha(ModuleMHA mha, int mode, Object id) {
		// An MHA never matches in mode 1, and the tilt visit below behaves the same way.
		if (mode == 1) {
			return false;
		}
		return null;
	}

	@Override
	public Object visitTilt(ModuleTiltImpl tiltImp, int mode, Object id) {
		if (mode == 1) {
			return false;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.bts.common.component.module.Module#propertyChange(java.beans
	 * .PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// Superclass handling always runs first; then the property name selects a branch, and the
		// first match ends the method.
		super.propertyChange(event);
		if (strings[50].equals(event.getPropertyName())) {
			if ((getCabinet() != null) && getCabinet().getCabinetModel() != null
					&& getRadioModel() != null) {

				final CabinetModel cabinetModel = getCabinet()
						.getCabinetModel();
				// Chains are recomputed before being read; with chains, a chain not yet added to
				// the cabinet is added, shown and expanded, while an existing unselected chain
				// hides this module.
				cabinetModel.refreshChains();

				final AntennaParams radio = getRadioModel();
				if (cabinetModel.hasChains()) {
					final RadioChain chain = getCabinet()
							.getChain(radio);
					if ((chain != null) && (chain.getParent() == null)) {
						getCabinet().add(chain);
						chain.setVisible(true);
						chain.setChainExpanded(true);
					} else if ((chain != null) && !chain.isSelected()) {
						setVisible(false);
					}
				} else {
					// Without chains the module is shown again when the control item of its
					// cabinet is selected.
					final ControlItem ci = getCabinet().getControlItem(
							radio.getCabinetIndex());
					if ((ci != null) && ci.isSelected()) {
						setVisible(true);
					}
				}
				// Each of these layout changes ends with a cabinet relayout and repaint.
				getCabinet().relayout();
				getCabinet().repaint();
			}
			return;
		}

		if (strings[46].equals(event.getPropertyName())) {
			if ((getCabinet() != null) && getCabinet().getCabinetModel() != null
					&& getRadioModel() != null) {

				final CabinetModel cabinetModel = getCabinet()
						.getCabinetModel();
				final ControlItem ci = getCabinet().getControlItem(
						getRadioModel().getCabinetIndex());
				// Only without chains are all members of the selected control item made visible;
				// with chains only the layout is refreshed.
				if (!cabinetModel.hasChains()) {
					if ((ci != null) && ci.isSelected()) {
						for (final Object mn : ci.getMembers()) {
							((ModuleNode) mn).getComponent().setVisible(true);
						}
					}
				}
				getCabinet().relayout();
				getCabinet().repaint();
			}
			return;
		}

		if (strings[49].equals(event.getPropertyName())) {
			// Tiles are rebuilt first, then the cabinet refreshes radios and cells, rescales,
			// relayouts and repaints in that order.
			rebuildRadios(getRadioModel());
			if (getCabinet() == null) {
				return;
			}
			getCabinet().refreshRadios();
			getCabinet().refreshCells();
			getCabinet().scale();
			getCabinet().relayout();
			getCabinet().repaint();
			return;
		}
		if (strings[48].equals(event.getPropertyName())) {
			// Every tile takes the model's single tile-visibility flag.
			for (final ModuleButton m : tiles.values()) {
				m.setVisible(getRadioModel().isTileVisible());
			}
			return;
		}
		if (strings[45].equals(event.getPropertyName())) {
			// Tiles are rebuilt, then chains are reconciled for every cabinet unit id of the
			// cabinet model, not only this radio's cabinet.
			rebuildRadios(getRadioModel());
			if ((getCabinet() == null) || (getCabinet().getCabinetModel() == null)
					|| (getRadioModel() == null)) {
				return;
			}
			final List<CabinetUnit> ccList = getCabinet()
					.getCabinetModel().getCabinetUnits();
			// find the corresponding chain component for this radio instance
			for (final CabinetUnit cu : ccList) {
				removeRadioChain(cu.getId());
			}
			return;
		}
		if (strings[47].equals(event
				.getPropertyName())) {
			// The new value is cast to ConfigNode; a primary or secondary chain mode makes every
			// other radio in the cabinet refresh, and this module is skipped by identity.
			final ConfigNode config = (ConfigNode) event.getNewValue();
			if (HardwareConstants.CHAIN_MODE_PRIMARY.equals(config.getValue())
					|| HardwareConstants.CHAIN_MODE_SECONDARY
							.equals(config.getValue())) {
				for (final Object o : getCabinet()
						.getRadios()) {
					final ModuleRadio mr = (ModuleRadio) o;
					if (mr != this) {
						refreshModule(mr, null, 1, 3);
					}
				}
			}
		}
	}

	/**
	 * Reconciles the chains of cabinet cn: empty chains of CHAIN_KIND are removed, then each radio
	 * gets a chain when trunking is on or loses it when off, and the cabinet relayouts.
	 */
	private void removeRadioChain(final int cn) {
		for (final RadioChain chain : getCabinet().getChains(cn,
				HardwareConstants.CHAIN_KIND)) {
			// A chain with no children is removed from both the component tree and the chain list,
			// and the control item is expanded again after each removal.
			if (chain.getChildren().size() == 0) {
				getCabinet().remove(
						chain);
				getCabinet().getChainList().remove(chain);
				getCabinet()
						.getControlItem(cn).setChainExpanded(true);

			}
		}

		final boolean isTrunkingOn = getCabinet()
				.isTrunkingOn();

		for (final AntennaParams radio : getCabinet()
				.getCabinetModel().getRadiosInCabinet(cn)) {
			RadioChain chain = getCabinet().getChain(radio);
			// Trunking on and no chain yet: a new chain is built and registered through addChain;
			// trunking off with a chain present: the chain is removed from the tree and the list.
			if (isTrunkingOn && (chain == null)) {
				chain = new RadioChain(getCabinet(), radio);
				getCabinet().addChain(chain);
				getCabinet()
						.getControlItem(cn).setChainExpanded(true);
			} else if (!isTrunkingOn && (chain != null)) {
				getCabinet().remove(chain);
				getCabinet().getChainList().remove(chain);
				getCabinet()
						.getControlItem(cn).setChainExpanded(true);
			}
		}
		getCabinet().relayout();
	}

	private void rebuildRadios(final AntennaParams radioModel) {
		// The map and every child component are cleared before rebuilding, so no tile survives a
		// model change; a null model leaves the module empty.
		tiles.clear();
		removeAll();

		if (radioModel == null) {
			return;
		}
		debugLogger.debug(strings[57] + radioModel.getRadioName() + strings[58] + radioModel.getRadioUnits());

		// One tile per radio unit, keyed by the unit and added as a child in list order; a
		// duplicate unit would replace its map entry but still add a second child.
		for (final HardwareUnit unit : radioModel.getRadioUnits()) {
			final ModuleButton module = createRadio(unit);
			tiles.put(unit, module);
			add(module);
		}
	}

	/**
	 * Creates the GUI model and the view for the radio unit
	 * 
	 * @param unit
	 *            associated HwModel instance
	 * @return the GUI model for the radio unit
	 */
	protected ModuleButton createRadio(final HardwareUnit unit) {
		// Factory hook called once per unit by rebuildRadios; a subclass can return its own tile
		// type here.
		return new ModuleButton(this, unit);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleNode#getButton()
	 */
	@Override
	public JToggleButton getButton() {
		// The module is its own toggle button.
		return this;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleNode#getChildren()
	 */
	@Override
	public List<? extends ModuleNode> getChildren() {
		// Radio modules are leaves in the module tree.
		return Collections.emptyList();
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleNode#getViewOrder()
	 */
	@Override
	public int getViewOrder() {
		// Constant 20 as this node's view order.
		return 20;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleNode#getParentNode()
	 */
	@Override
	public ModuleNode getParentNode() {
		// Empty slots have no parent; otherwise the parent is the chain the cabinet holds for this
		// model, which may be null.
		if (isEmptySlot()) {
			return null;
		}
		return parentCabinet.getChain(getRadioModel());
	}

	@Override
	public int compareTo(final Module o) {
		// A radio compares below any non-radio module. If the other radio has no model this one
		// sorts after it, even when its own model is also null; if only this one lacks a model it
		// sorts first.
		if (!(o instanceof ModuleRadio)) {
			return -1;
		}
		final ModuleRadio module = (ModuleRadio) o;
		final AntennaParams cmpModel = module.getRadioModel();
		if (cmpModel == null) {
			return 1;
		}
		if (getRadioModel() == null) {
			return -1;
		}
		return getRadioModel().getSortOrder()
				- cmpModel.getSortOrder();
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleNode#getContentOffset()
	 */
	@Override
	public int getContentOffset() {
		// Six minus the top and bottom insets, so insets 2 and 1 give 3; insets summing over six
		// give a negative offset.
		final Insets i = getInsets();
		return 6 - i.top - i.bottom;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean aFlag) {
		// The module's own visibility changes first, then the ALD, OBTS and main area layers
		// follow it.
		super.setVisible(aFlag);
		if (getALDArea() != null) {
			getALDArea().setVisible(aFlag);
		}

		if (getObtsArea() != null && hasHwModel()) {
			// The OBTS layer is shown only when the flag is true and the parent cabinet shows OBTS
			// for this cabinet index, and it is hidden whenever the flag is false.
			getObtsArea().setVisible(
					aFlag
							&& parentCabinet.isObtsVisible(getRadioModel()
									.getCabinetIndex()));
		}

		if (getArea() != null) {
			getArea().setVisible(aFlag);
		}
		// Without a parent cabinet the cell update is skipped.
		if (parentCabinet == null) {
			return;
		}

		// Only cells with a model whose sector holds this radio follow the flag; other cells keep
		// their visibility.
		for (final ModuleCell mc : parentCabinet.getCells()) {
			if (mc.hasHwModel()) {
				final boolean match = parentCabinet.isRadioInCell(
						getRadioModel(),
						mc.getCellModel().getSectorId());
				if (match) {
					mc.setVisible(aFlag);
				}
			}
		}
	}

	/**
	 * @return this module as a component
	 */
	@Override
	public Component getComponent() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		// Two radio modules are equal when their models have the same object id, compared with ==;
		// a missing model on either side gives false.
		if (!(obj instanceof ModuleRadio)) {
			return false;
		}
		final ModuleRadio other = (ModuleRadio) obj;
		final AntennaParams otherModel = other.getRadioModel();
		if ((otherModel == null) || (getRadioModel() == null)) {
			return false;
		}

		return getRadioModel().getObjectId() == otherModel
				.getObjectId();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Without a model the superclass hash is used; otherwise cabinet index, index and link
		// index are folded with 31, so 1, 2 and 3 give ((31+1)*31+2)*31+3 = 30817.
		final int prime = 31;
		int result = 1;
		if (getRadioModel() == null) {
			return super.hashCode();
		}
		result = prime * result + getRadioModel().getCabinetIndex();
		result = prime * result + getRadioModel().getIndex();
		result = prime * result + getRadioModel().getLinkIndex();
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see Module#getRadioList()
	 */
	@Override
	public HwNode getRadioList() {
		// Returns the radio model itself as this module's node.
		return getRadioModel();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see Module#getHwModel()
	 */
	@Override
	public HwModel getHwModel() {
		// Narrows the return type to the radio model, which is the same object as hardwareModel.
		return getRadioModel();
	}

	/** Text keys and property names, decoded when the class is loaded. */
	private static final String[] strings;

	static {
		// Runs once at class initialisation, before any instance exists, so every method that
		// reads strings sees a filled table.
		final String[] encoded = new String[89];
		Arrays.fill(encoded, "");
		// The result table has the same 89 slots as the input, and each slot is decoded in index
		// order.
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	private static String decode(final String value) {
		// Each character is XORed with the key for its position and the result is interned, so
		// equal entries share one String instance; XOR with the same key restores the input.
		final char[] chars = value.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			chars[pos] = (char) (chars[pos] ^ keyAt(pos));
		}
		return new String(chars).intern();
	}

	private static int keyAt(final int pos) {
		// Cycles through five key values by pos modulo 5, so position 7 uses the same key as
		// position 2.
		switch (pos % 5) {
		case 0:
			return 111;
		case 1:
			return 69;
		case 2:
			return 80;
		case 3:
			return 104;
		default:
			return 112;
		}
	}
}
