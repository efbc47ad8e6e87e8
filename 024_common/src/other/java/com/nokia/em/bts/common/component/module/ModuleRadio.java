/*
 * Shows one radio board inside a cabinet view as a toggle-button module, with one ModuleToggle
 * child per carrier of the board kept in componentMap. setHwModel detaches this module as listener
 * from the old board and its related hardware objects, stores the new board, rebuilds the carrier
 * toggles and subscribes to the new board, so that propertyChange can later rebuild toggles,
 * change visibility or re-lay out the cabinet. A custom ButtonBorder shapes and outlines the
 * module differently for single-box boards and leaves a gap beside a rolled-over toggle. Other
 * methods fill the property-details panel, add context-menu actions, answer link-painting visits
 * and push selection states down to the carriers, with every event name and label read by index
 * from stringTable, which the static initializer fills through decode.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentKey;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.eqview.block.BlockModuleController;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetComponentModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.ChildModuleModel;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HwEntity;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.properties.PropertyDetails;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.poseidon.services.ui.action.ActionRuleService;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.util.ScaleUtil;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * Module showing a radio board; each carrier of the board is represented
 * by a {@link ModuleToggle}.
 */
public class ModuleRadio extends Module implements ModuleNode
{

	/** The serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The main label of the module. */
	private ModuleCabinetLabel area;

	/** The ALD label. */
	private ModuleCabinetLabel aldArea;

	/** The OBTS label. */
	private ModuleCabinetLabel obtsArea;

	/** The carrier to toggle map. */
	private final Map<Carrier, ModuleToggle> componentMap =
		new HashMap<Carrier, ModuleToggle>();

	/**
	 * Replaces the shown board in a fixed order: listeners are removed from the current board and
	 * from its sub-modules, cabinet component, sub-unit, carriers, contacted slots, RF modules and
	 * site; super.setHwModel stores the new model; the carrier toggles are rebuilt; then the same
	 * kinds of objects on the new model get this module as listener. Passing null leaves no
	 * toggles and no subscriptions. While ModuleDebug.debugMode is set, each loop stops after its
	 * first element.
	 */
	@Override
	public void setHwModel(Flags board) {
		{
			// Read once, so every loop in this call sees the same flag value even if it changes
			// meanwhile.
			final boolean DEBUG_MODE = ModuleDebug.debugMode;
			if (hwModel != null) {
				// hwModel still holds the previous board here, so the removals below act on the
				// old objects.
				BoardModel boardModel = (BoardModel) hwModel;
				boardModel.removeListeners(this, new String[] { stringTable[31] });
				boardModel.removeListeners(this, new String[] { stringTable[40] });
				boardModel.removeListeners(this, new String[] { stringTable[48] });
				boardModel.removeListeners(this, new String[] { stringTable[30] });
				for (ChildModuleModel module: boardModel.getSubModules()) {
					module.removeListener(stringTable[32], this);
					if (DEBUG_MODE) break;
				}
				CabinetComponentModel component = boardModel.getCabinetComponent();
				if (null != component) {
					component.removeListener(stringTable[43], this);
				}
				HwSubUnit hwSubUnit = boardModel.getSubUnit();
				if (null != hwSubUnit) {
					hwSubUnit.removeListener(stringTable[52], this);
					hwSubUnit.removeListener(stringTable[45], this);
				}
				for (Carrier carrier: boardModel.getCarriers()) {
					carrier.removeListener(stringTable[38], this);
					if (DEBUG_MODE) break;
				}
				for (HwUnit unit: boardModel.getContactedSlots()) {
					unit.removeListener(stringTable[29], this);
					if (DEBUG_MODE) break;
				}
				for (HwUnit unit: boardModel.getRfModules()) {
					unit.removeListener(stringTable[36], this);
					if (DEBUG_MODE) break;
				}
				SiteModel site = boardModel.getSite();
				if (null != site) {
					site.removeListener(stringTable[42], this);
				}
			}
			// From here on hwModel and getRadioModel() return the new board, which the rebuild and
			// the registrations below read.
			super.setHwModel(board);

			// With a null board the map and all child components are only cleared and no toggle is
			// created.
			rebuildComponents(getRadioModel());

			if (hwModel != null) {
				BoardModel boardModel = (BoardModel) hwModel;
				boardModel.addListeners(this, new String[] { stringTable[33] });
				boardModel.addListeners(this, new String[] { stringTable[41] });
				boardModel.addListeners(this, new String[] { stringTable[50] });
				boardModel.addListeners(this, new String[] { stringTable[47] });
				for (ChildModuleModel module: boardModel.getSubModules()) {
					module.addListener(stringTable[39], this);
					if (DEBUG_MODE) break;
				}
				CabinetComponentModel component = boardModel.getCabinetComponent();
				if (null != component) {
					component.addListener(stringTable[51], this);
				}

				HwSubUnit hwSubUnit = boardModel.getSubUnit();
				if (null != hwSubUnit) {
					hwSubUnit.addListener(stringTable[49], this);
					hwSubUnit.addListener(stringTable[46], this);
				}
				for (Carrier carrier: boardModel.getCarriers()) {
					carrier.addListener(stringTable[34], this);
					if (DEBUG_MODE) break;
				}
				for (HwUnit unit: boardModel.getContactedSlots()) {
					unit.addListener(stringTable[35], this);
					if (DEBUG_MODE) break;
				}

				for (HwUnit unit: boardModel.getRfModules()) {
					unit.addListener(stringTable[44], this);
					if (DEBUG_MODE) break;
				}
				SiteModel site = boardModel.getSite();
				if (null != site) {
					site.addListener(stringTable[37], this);
				}
			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI()
	{
		// Each look-and-feel update installs a fresh ModuleRadioUI delegate built for this module.
		setUI(ModuleRadioUI.createUI(this));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setBorder()
	{
		// Border whose insets, outline shape and background depend on
		// getRadioModel().isSingleBox(); getBorderShape and paintModuleOutline call that method on
		// the board without a null check, so they expect a board to be set.
		setBorder(new ButtonBorder()
		{
			@Override
			public Insets getBorderInsets(Component c)
			{
				// Single-box boards keep the plain ButtonBorder insets; every other case,
				// including no board at all, takes the module insets from ClassNames.
				if (getRadioModel() != null && getRadioModel().isSingleBox()) {
					return super.getBorderInsets(c);
				} else {
					return ClassNames.getModuleInsets(ModuleRadio.this);
				}
			}

			@Override
			protected Shape createRectangle(int startX, int startY, int width, int height)
			{
				// r and adj start at -1 and framesBlock at true, and all three are handed on to
				// PaintUtils.createModuleShape; each branch below only overrides some of them.
				Insets borderInsets = getBorderInsets(ModuleRadio.this);
				boolean framesBlock = true;
				int r = -1;
				int adj = -1;
				int shapeWidth = width;
				int shapeHeight = height;
				if (getRadioModel() != null && getRadioModel().isSingleBox()) {
					// A single-box module numbered above 1 gets framesBlock false and, outside
					// debug mode, its shape at once from the raw width and height with r and adj
					// still -1.
					if (getNumber() > 1)
		            {
		                framesBlock = false;
		                if (!ModuleDebug.debugMode)
		                {
		                    return PaintUtils.createModuleShape(ModuleRadio.this, startX + borderInsets.left,
		                            startY + borderInsets.top,
		                            shapeWidth,
		                            shapeHeight,
		                            framesBlock,
		                            r,
		                            adj);
		                }
		            }
		            // Other single-box modules use r 7 and adj 5 and shrink only by the right and
		            // top insets; for width 100, right inset 3, height 50, top inset 4 the shape
		            // is 98 by 47.
		            r=7;
		            adj=5;
		            shapeWidth = width - borderInsets.right + 1;
		            shapeHeight= height - borderInsets.top + 1;
		            // In debug mode the single-box path instead shrinks on both axes and uses r 3
		            // when the uplink comes first.
		            if( ModuleDebug.debugMode )
		            {
		                // r is the corner rounding
		            	boolean uplinkFirst = isUplinkFirst();
		                r = uplinkFirst?3:r;
		                shapeWidth = width - borderInsets.left - borderInsets.right + 1;
		                shapeHeight= height - borderInsets.top - borderInsets.bottom +1;
		            }
				} else {
					// Boards that are not single boxes, and a missing board, use r 3 when the
					// uplink comes first and otherwise keep -1, and shrink by both insets per
					// axis; width 100 with left 2 and right 3 gives 96.
					boolean uplinkFirst = isUplinkFirst();
					r = uplinkFirst?3:r;		
					shapeWidth = width - borderInsets.left - borderInsets.right + 1;
					shapeHeight= height - borderInsets.top - borderInsets.bottom +1;
				}
				
				return PaintUtils.createModuleShape(ModuleRadio.this,startX + borderInsets.left,
						startY + borderInsets.top, 
						shapeWidth, 
						shapeHeight,
						framesBlock, 
						r, 
						adj);
			}

			@Override
			protected void paintBackground(Graphics2D g2d, Color color)
			{
				// Only boards that are not single boxes get the full-component background fill; a
				// single-box board or a missing board paints nothing here.
				if (getRadioModel() != null && !getRadioModel().isSingleBox()) {
					ShapeUtils.fillBackground(g2d, ModuleRadio.this, 0, 0,
							ModuleRadio.this.getWidth(),ModuleRadio.this.getHeight());
				}
			}

			@Override
			protected Shape getBorderShape()
			{
				// Only the first single-box module (getNumber() == 1) builds its own shape,
				// passing -1 as width and height, with the height one less when
				// PaintUtils.isAdjusted reports true for 5; createRectangle then follows its r 7,
				// adj 5 path.
				if( getRadioModel().isSingleBox() && getNumber() == 1) {
					return createRectangle(0, 0, -1,
			                    -1 - (PaintUtils.isAdjusted(ModuleRadio.this,5) ? 1 : 0));
				} else {
					return super.getBorderShape();
				}

			}

			@Override
			protected void paintModuleOutline(Graphics2D g2d)
			{
				// When no toggle is rolled over, the inherited outline is drawn; otherwise a path
				// is traced around the module that leaves open the stretch of edge next to the
				// rolled-over toggle. R is the radius of every rounded corner drawn with quadTo.
				ModuleToggle rollo = findRolledOverToggle();
				final int R = 6;
				GeneralPath gp = new GeneralPath();
				if (rollo == null)
				{
					super.paintModuleOutline(g2d);
				} else{
					// Single-box paths run on the component's own edges, 0 to getWidth()-1; the
					// other branch moves every point inward by the module insets and also rounds
					// the lower corners.
					if (getRadioModel().isSingleBox()) {
						if (rollo.isPrimary()) // draw left, bottom, and right
						// sides of module, stop at
						// top-left corner of the
						// rollover
						{
							// Primary toggle at top right: start on the right edge just below it,
							// go down, across the bottom, up the left and along the top, stopping
							// at the toggle's left side; width 120 with a 40-wide toggle stops at
							// x 79.
							gp.moveTo(getWidth() - 1, rollo.getHeight());
							gp.lineTo(getWidth() - 1, getHeight() - 1);
							gp.lineTo(0, getHeight() - 1);
							gp.lineTo(0, 0);
							gp.lineTo(getWidth() - 1 - rollo.getWidth(), 0);
						}
						else if (rollo.isAtBottom()) // draw left, top, and right
						// sides of module, stop at
						// bottom-right corner of
						// the rollover
						{
							// yAdj is 1 when PaintUtils.isAdjusted holds for the toggle, so the
							// end point sits one pixel higher above the toggle's top.
							final int yAdj = PaintUtils.isAdjusted(rollo, 1) ? 1 : 0;
							// Toggle at the bottom: start on the bottom edge left of it, run left,
							// up, along the top into the rounded top-right corner and down the
							// right edge to just above the toggle.
							gp.moveTo(getWidth() - rollo.getWidth() - 1,
											getHeight() - 1);
							gp.lineTo(0, getHeight() - 1);
							gp.lineTo(0, 0);
							gp.lineTo(getWidth() - R - 1, 0);
							gp.quadTo(getWidth() - 1, 0, getWidth() - 1, R);
							gp.lineTo(getWidth() - 1, rollo.getBounds().y - yAdj);
							// stop below top-right corner of the rollover
						}
						else
						{
							// For a toggle in the middle the adjustment is reversed: yAdj is 0
							// when PaintUtils.isAdjusted holds and 1 otherwise.
							final int yAdj = PaintUtils.isAdjusted(rollo, 1) ? 0 : 1;
							// Start on the right edge just below the toggle, go round the bottom,
							// left and top, and come back down to just above it, leaving the
							// toggle's own height open.
							gp.moveTo(getWidth() - 1, rollo.getBounds().y + rollo.getHeight());
							gp.lineTo(getWidth() - 1, getHeight() - 1);
							gp.lineTo(0, getHeight() - 1);
							gp.lineTo(0, 0);
							gp.lineTo(getWidth() - R - 1, 0);
							gp.quadTo(getWidth() - 1, 0, getWidth() - 1, R);
							gp.lineTo(getWidth() - 1, rollo.getBounds().y - yAdj);
						}
					} else {
						// Same three cases as above, with every coordinate offset by these insets.
						Insets borderInset = ClassNames.getModuleInsets(ModuleRadio.this);
						if (rollo.isPrimary()) // draw left, bottom, and right
						// sides of module, stop at
						// top-left corner of the
						// rollover
						{
							// The gap begins at the bottom of the toggle measured from the top
							// inset.
							gp.moveTo(
									getWidth() - borderInset.right - 1,
									rollo.getHeight() + borderInset.top);
							gp.lineTo(
									getWidth() - borderInset.right - 1,
									getHeight() - borderInset.bottom - R - 1);
							gp.quadTo(getWidth() - borderInset.right - 1,
									getHeight() - borderInset.bottom - 1,
									getWidth() - borderInset.right - R - 1,
									getHeight() - borderInset.bottom - 1);
							gp.lineTo(R + borderInset.left, getHeight()
									- borderInset.bottom - 1);
							gp.quadTo(borderInset.left, getHeight()
									- borderInset.bottom - 1, borderInset.left,
									getHeight() - borderInset.bottom - R - 1);
							gp.lineTo(borderInset.left, R + borderInset.top);
							gp.quadTo(borderInset.left, borderInset.top,
									R + borderInset.left, borderInset.top);
							gp.lineTo(getWidth() - borderInset.right
									- rollo.getWidth() - 1, borderInset.top);
						}
						else if (rollo.isAtBottom()) // draw left, top, and right
						// sides of module, stop at
						// bottom-right corner of
						// the rollover
						{
							final int yAdj = PaintUtils.isAdjusted(rollo, 1) ? 1 : 0;
							// Start on the bottom edge at the toggle's left side, inside the right
							// inset.
							gp.moveTo(
									getWidth() - rollo.getWidth()
									- borderInset.right - 1,
									getHeight() - borderInset.bottom - 1);
							gp.lineTo(borderInset.left + R,
									getHeight() - borderInset.bottom - 1);
							gp.quadTo(borderInset.left, getHeight()
									- borderInset.bottom - 1, borderInset.left,
									getHeight() - borderInset.bottom - R - 1);
							gp.lineTo(borderInset.left, R + borderInset.top);
							gp.quadTo(borderInset.left, borderInset.top,
									borderInset.left + R, borderInset.top);
							gp.lineTo(getWidth() - borderInset.right - R - 1,
									borderInset.top);
							gp.quadTo(getWidth() - borderInset.right - 1,
									borderInset.top, getWidth()
									- borderInset.right - 1, R
									+ borderInset.top);
							gp.lineTo(getWidth() - borderInset.right - 1,
									borderInset.top + rollo.getBounds().y - yAdj);
						}
						else
						{
							final int yAdj = PaintUtils.isAdjusted(rollo, 1) ? 0 : 1;
							// Middle toggle: the gap spans rollo.getBounds().y to that plus the
							// toggle height.
							gp.moveTo(
									getWidth() - borderInset.right - 1,
									rollo.getBounds().y + rollo.getHeight());
							gp.lineTo(
									getWidth() - borderInset.right - 1,
									getHeight() - borderInset.bottom - R - 1);
							gp.quadTo(getWidth() - borderInset.right - 1,
									getHeight() - borderInset.bottom - 1,
									getWidth() - borderInset.right - R - 1,
									getHeight() - borderInset.bottom - 1);
							 gp.lineTo(borderInset.left + R, getHeight()
									- borderInset.bottom - 1);
							gp.quadTo(borderInset.left, getHeight()
									- borderInset.bottom - 1, borderInset.left,
									getHeight() - borderInset.bottom - R - 1);
							gp.lineTo(borderInset.left, R + borderInset.top);
							gp.quadTo(borderInset.left, borderInset.top,
									borderInset.left + R, borderInset.top);
							gp.lineTo(getWidth() - borderInset.right - R - 1,
									borderInset.top);
							gp.quadTo(getWidth() - borderInset.right - 1,
									borderInset.top, getWidth()
									- borderInset.right - 1, R
									+ borderInset.top);
							gp.lineTo(getWidth() - borderInset.right - 1,
									rollo.getBounds().y - yAdj);
						}
					}
				}
				// Also reached when nothing is rolled over, with gp still an empty path.
				ShapeUtils.drawOutline(g2d, gp);
			}

			/**
			 * Goes through all toggles of {@link #componentMap} and returns the first one
			 * that is rolled over.
			 *
			 * @return the rolled over {@link ModuleToggle} or null if there isn't any
			 */
			private ModuleToggle findRolledOverToggle()
			{
				// Walks componentMap in HashMap order, so with several rolled-over toggles the one
				// returned is not tied to carrier order; in debug mode only the first entry is
				// tested.
				ModuleToggle rt = null;
				for (ModuleToggle mt: getComponentMap().values())
				{
					if (mt.getModel().isRollover())
					{
						rt = mt;
						break;
					}
					if (ModuleDebug.debugMode)
					{
						break;
					}
				}
				return rt;
			}
		});
	}

	/**
	 * Gets the radio model.
	 *
	 * @return the board model
	 */
	public BoardModel getRadioModel()
	{
		// Returns null when no model is set; a model that is not a BoardModel fails here with
		// ClassCastException.
		return (BoardModel) hwModel;
	}

	/**
	 * Gets the component map.
	 *
	 * @return the component map
	 */
	public Map<Carrier, ModuleToggle> getComponentMap()
	{
		// Returns the live map rather than a copy, so callers see every clear and refill done by
		// rebuildComponents.
		return componentMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Dimension getModuleSize()
	{
		// Copies the default size for this class so the shared default is not altered. Single-box
		// boards get height 2 + 16 × carriers × bonus, where bonus is 2 for an odd section count
		// and 1 otherwise, less the look-and-feel inset adjustment, and the single-box default
		// width; for 3 carriers and 3 sections that is 98 before adjustment. Otherwise boards with
		// more than 6 connectors gain two scaled 16-pixel rows; in debug mode single-box boards
		// get that increase as well.
		Dimension pref = new Dimension(ClassNames.getDefaultSize(this.getClass()));

		if (hasHwModel())
		{
			BoardModel radioModel = getRadioModel();
			if(radioModel.isSingleBox()) {
				int infoCarriersBonus = 1;
				if (radioModel.getSectionCount() % 2 != 0) {
					infoCarriersBonus = 2;
				}

				int height;
				
				height = 2 + 16*radioModel.getCarrierCount()*infoCarriersBonus; 
			
				height = height - LafMetrics.getInsetAdjustment();
				pref.height = height;
				pref.width = ClassNames.getDefaultSize(SingleBoxModuleRadio.class).width;
				if (!ModuleDebug.debugMode)
				{
					return pref;
				}
			}
			if (radioModel.getConnectorCount() > 6)
			{
				pref.height += 2 * ScaleUtil.scale(16);
			}
		}
		return pref;
	}

	@Override
	public Insets getPreferredInsets()
	{
		// Single-box boards get zero insets; without a board, or for other boards, the inherited
		// insets apply.
		if (hasHwModel() && getRadioModel().isSingleBox()) {
			return new Insets(0, 0, 0, 0);
		} else {
			return super.getPreferredInsets();
		}
	}

	/**
	 * Sets the main label.
	 *
	 * @param area the new area
	 */
	public void setArea(final ModuleCabinetLabel area)
	{
		this.area = area;
	}

	/**
	 * Gets the main label.
	 *
	 * @return the area
	 */
	public ModuleCabinetLabel getArea()
	{
		return area;
	}

	/**
	 * Sets the ALD label.
	 *
	 * @param aldArea the new ALD label
	 */
	public void setALDArea(final ModuleCabinetLabel aldArea)
	{
		this.aldArea = aldArea;
	}

	/**
	 * Gets the ALD label.
	 *
	 * @return the ALD label
	 */
	public ModuleCabinetLabel getALDArea()
	{
		return aldArea;
	}

	/**
	 * Sets the OBTS label.
	 *
	 * @param obtsArea the new OBTS label
	 */
	public void setObtsArea(final ModuleCabinetLabel obtsArea)
	{
		this.obtsArea = obtsArea;
	}

	/**
	 * Gets the OBTS label.
	 *
	 * @return the OBTS label
	 */
	public ModuleCabinetLabel getObtsArea()
	{
		return obtsArea;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void updateName()
	{
		// A board name that is null, empty or equal to stringTable[28] (ignoring case) is replaced
		// by part name plus part suffix, with the suffix dropped when null or equal to
		// stringTable[27]; if the part name is missing too, the name is left as it was. The result
		// then gets getNameSuffix("") appended. Without a board nothing changes.
		BoardModel model = getRadioModel();
		if (model != null)
		{
			String name = model.getName();
			if (name == null || name.isEmpty() || name.equalsIgnoreCase(stringTable[28]))
			{
				// use the part name and part suffix
				String partName = model.getPartName();
				if (partName != null && !partName.isEmpty())
				{
					String partSuffix = model.getPartSuffix();
					if (partSuffix == null || partSuffix.equalsIgnoreCase(stringTable[27]))
					{
						partSuffix = "";
					}

					name = partName + partSuffix;
				}
				else
				{
					return;
				}
			}
			String suffix = model.getNameSuffix("");
			name += suffix;

			setName(name);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStateChanged(int state, boolean selected, boolean fromCabinet)
	{
		// do default stuff
		super.onStateChanged(state, selected, fromCabinet);

		// when hidden, clear the state of all carriers
		if (state == 7 && selected == false)
		{
			// Passing null makes updateChildren act on every carrier id, and with selected false
			// each existing carrier's selection state is reset to NONE.
			updateChildren(null, 7 /* HIDE */, false /* selected */, true);
		}

		// Repaints even when no carrier changed, since the inherited state handling may have
		// altered the module's look.
		repaint();
	}

	/**
	 * Applies the state to the given carriers, or to all carriers when no ids are given.
	 */
	public void updateChildren(int[] deviceIds, int state, boolean selected, boolean fromCabinet)
	{
		// Null ids stand for every carrier of the board, taken from getDeviceIds; in debug mode
		// only the first id is applied.
		if (deviceIds == null)
		{
			deviceIds = getDeviceIds();
		}

		for (int number: deviceIds)
		{
			applyState(number, state, selected, fromCabinet);
			if (ModuleDebug.debugMode)
			{
				break;
			}
		}

		// Scrolling only follows a selecting update that touched at least one id on a module with
		// a board.
		if (selected && deviceIds.length > 0 && hasHwModel())
		{

			// With slot view on, the chain of the slot holding this board is expanded first so the
			// module is laid out before scrolling.
			if (getCabinet().isSlotViewEnabled()
					&& getCabinet().getSlot(getRadioModel()) != null)
			{
				getCabinet().getSlot(getRadioModel()).setChainExpanded(true);
			}
			// getBounds returns a new Rectangle, so moving it up by 100 pixels asks for space
			// above the module to be shown without moving the module; y 350 requests 250.
			Rectangle bounds = getBounds();
			bounds.y -= 100;
			scrollRectToVisible(bounds);
		}
	}

	public void applyState(int deviceNumber, int state, boolean selected, boolean fromCabinet)
	{
		// A carrier changes only when it exists, the state is supported (always so in this class)
		// and the module is not empty.
		boolean change = hasDevice(deviceNumber) && isSupported(state) && !isEmpty();
		if (change)
		{
			Carrier device = getRadioModel().getCarrier(deviceNumber);
			if (device == null) {
				return;
			}

			// Selecting maps the state through toState, so a state without a mapping, such as 7,
			// stores null; debug mode then forces NONE. Deselecting always stores NONE.
			if (selected)
			{
				device.setSelectionState(toState(state));

				// debug mode overrides all selection requests
				if (ModuleDebug.debugMode)
				{
					device.setSelectionState(Carrier.SelectionState.NONE);
				}
			}
			else
			{
				device.setSelectionState(Carrier.SelectionState.NONE);
			}

			repaint();
		}
	}

	/**
	 * Maps 1 to HIGHLIGHTED, 2 to ERROR and 4 to EDITED; every other value gives null, which
	 * applyState stores unchanged.
	 */
	protected Carrier.SelectionState toState(int state)
	{
		switch (state)
		{
			case 1 :
				return Carrier.SelectionState.HIGHLIGHTED;
			case 2 :
				return Carrier.SelectionState.ERROR;
			case 4 :
				return Carrier.SelectionState.EDITED;

			default:
				return null;

		}
	}

	protected int[] getDeviceIds()
	{
		// Without a board the result is an empty array, so updateChildren then changes nothing and
		// does not scroll. The array is sized by getCarrierCount and filled in getCarriers order;
		// in debug mode only index 0 is filled and the rest stay 0.
		int[] ids = new int[0];

		if (hasHwModel())
		{
			BoardModel board = getRadioModel();
			ids = new int[board.getCarrierCount()];
			int i = 0;

			for (Carrier ca: board.getCarriers())
			{
				ids[i++] = ca.getCarrierNumber();

				if (ModuleDebug.debugMode)
				{
					break;
				}
			}
		}

		return ids;
	}

	protected boolean hasDevice(int deviceNumber)
	{
		// isEmpty is checked before getRadioModel is dereferenced; an empty module reports no
		// devices.
		if (isEmpty())
		{
			return false;
		}

		return getRadioModel().getCarrier(deviceNumber) != null;
	}

	protected boolean isSupported(int state)
	{
		// Accepts every state; subclasses can override this to narrow which states applyState
		// passes on.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void guiActionPerformed(GuiActionEvent e)
	{
		// Actions on an empty module are ignored. Ids 21 and 22 move the cabinet's previous or
		// next items when there is a cabinet; 64 and 65 run the block controller for 1 or 2; any
		// other id goes to the inherited handler.
		if (isEmpty())
		{
			return;
		}

		ModuleCabinet cabinet = getCabinet();

		switch (e.getActionId())
		{

			case 21 :
			{
				if(cabinet != null)
					cabinet.moveItems(cabinet.getPreviousItems());
				break;
			}
			case 22 :
			{
			    if(cabinet != null)
			        cabinet.moveItems(cabinet.getNextItems());
				break;
			}
			case 64 : {
                // The controller is created on first use and reused for later requests on this
                // module.
                if(primaryBlock == null)
                    primaryBlock = new BlockModuleController(this, 1);

                // In debug mode case 64 falls through to 65 and then to the inherited handler, so
                // all three run.
                primaryBlock.execute();

                if(!ModuleDebug.debugMode)
                    break;

                // in debug mode fall through to the secondary block
			}

			case 65 : {
				
				// Built lazily like the primary controller, with 2 as its second argument.
				if(secondaryBlock == null)
					secondaryBlock = new BlockModuleController(this, 2);

				secondaryBlock.execute();

				if(ModuleDebug.debugMode == true)
					;
				else
					break;

				// in debug mode fall through to the default handling
			}

			default :
			{

				// Also reached from case 65 in debug mode.
				super.guiActionPerformed(e);
				break;
			}
		}
	}

    /**
     * Nothing is added for a null target or an empty module.
     */
    protected void addIdentifierProperty(PropertyDetails pd)
    {
    	if ((pd == null) || isEmpty()) {
    		return;
    	}
        pd.addProperty(getText(stringTable[77]),
               getRadioModel().getIdentifier());
    }

    /**
     * Boards without a profile show only their code; boards with a profile show the sub-unit
     * identifier and code instead. Debug mode shows both.
     */
    protected void addCodeProperty(PropertyDetails pd)
    {
    	BoardModel rm = getRadioModel();
    	if ((pd == null) || (rm == null)) {
    		return;
    	}
        String bCode = rm.getCode();
        if( !getRadioModel().hasProfile() ) {
            pd.addProperty( getText( stringTable[56] ), bCode );
        	if (!ModuleDebug.debugMode) {
        		return;
        	}
        }
        addSubUnitProperties(pd);
    }

    protected void addSubUnitProperties(PropertyDetails pd)
    {
        // Adds two rows only when a board and its sub-unit both exist.
        if( hasHwModel()) {
        	if(getRadioModel().getSubUnit() != null) {
        		pd.addProperty(getText(stringTable[19]),
        				getRadioModel().getSubUnit().getIdentifier());
        		pd.addProperty(getText(stringTable[18]),
        				getRadioModel().getSubUnit().getCode());
        	}

        }
    }

    /**
     * The description is skipped when null or equal to stringTable[76].
     */
    protected void addDescriptionProperty(PropertyDetails pd)
    {
        BoardModel rm = getRadioModel();
    	if( (pd == null) || (rm == null)) {
    		return;
    	}
        final String description = rm.getDescription();
        if (description != null && !description.equals(stringTable[76]))
        {
            pd.addProperty(getText(stringTable[75]), description);
        }
    }

	/**
	 * Empty hook that addProperties calls between the description and the operation mode, for
	 * subclasses to add rows.
	 */
	protected void addExtraProperties(PropertyDetails pd) {

	}

    /**
     * Skips a null or empty operation mode.
     */
    protected void addOperationModeProperty(PropertyDetails pd)
    {
    	BoardModel rm = getRadioModel();
    	if( (pd == null) || (rm == null)) {
    		return;
    	}
        String operationMode = rm.getOperationMode();
        if (operationMode!=null && !operationMode.isEmpty()) {
        	pd.addProperty(getText(stringTable[26]),operationMode);
        }
    }

    /**
     * Draws outlines on top of the normal painting. Nothing more is drawn without a border or when
     * outlines are suppressed or disabled; a required shape outline is drawn alone, and otherwise
     * the module outline is drawn only while this module owns focus. In debug mode both may be
     * drawn. getBorder() must be the ButtonBorder installed by setBorder, or the cast fails.
     */
    @Override
    public void paint( Graphics g )
    {
        super.paint( g );

        ButtonBorder bBorder = (ButtonBorder) getBorder();

        if( bBorder == null || isOutlinePaintingSuppressed() || !isOutlineEnabled() )
        {
            return;
        }

        if( isShapeOutlineRequired() )
        {
            bBorder.paintShapeOutline( (Graphics2D) g );
            if (!ModuleDebug.debugMode)
                return;
        }

        if( isFocusOwner() )
        {
            bBorder.paintModuleOutline( (Graphics2D) g );
        }
    }

    @Override
    protected void paintChildren( Graphics g )
    {
        // The inner outline is painted after the children so it lies over the carrier toggles.
        super.paintChildren( g );

        if( isInnerOutlineRequired() )
        {
            ((ButtonBorder) getBorder()).paintInnerOutline( (Graphics2D) g );
        }
    }

    /**
     * Selects the cell of this module when it is not selected yet and refreshes the selection.
     */
    @Override
    public void setAlarmSelected(int state) {
		// The inherited alarm selection runs first; empty modules stop there.
		super.setAlarmSelected(state);

		if (isEmpty()) {
            return;
        }

		// Looks up the cell by the board's cell number, sub-number and index, selects it when it
		// is not yet selected, then refreshes the slot view.
		ModuleCell2 cell = cabinet.findCell(getRadioModel().getCellNumber(),
        		getRadioModel().getCellSubNumber(), getRadioModel().getCellIndex());

		if (!cell.isSelected()) {
			cell.selectFor((Flags) null);
		}
		refreshSelection();
	}

	public void refreshSelection() {
		// Acts only with slot view on: expands the chain of this board's slot when that slot is
		// not selected, then updates the alarm state with 12.
		if( getCabinet().isSlotViewEnabled ())
        {
            ModuleSlot slot = cabinet.getSlot( getRadioModel() );
            if (slot != null && !slot.isSelected())
            {
                slot.setChainExpanded( true );
            }
            updateAlarmState(  12);
        }		
	}
	
    @Override
    protected void addProperties( PropertyDetails details )
    {
        // Inherited rows come first, then each helper in this fixed sequence; most helpers return
        // early when no board is set.
        super.addProperties( details );

        addIdentifierProperty( details);

        addCodeProperty( details);

        addDescriptionProperty( details );

        addExtraProperties( details);

        addOperationModeProperty( details);

        addAliasProperties( details);

        addStatusProperty( details);
        
        addTciProperty( details);

        addDelayProperty( details );

        addAdditionalProperties(details);
        
        addBaseProperties( details);

        addFactoryProperties( details);

        addCarrierProperties( details );

        addCommonProperties( details);
        
        addRfModuleProperties( details);

        addContactedSlotProperties( details);
    }

    /**
     * The status row is skipped when the status equals stringTable[84].
     */
    private void addStatusProperty(PropertyDetails pd)
    {
    	BoardModel rm = getRadioModel();
    	if( (pd == null) || (rm == null)) {
    		return;
    	}
    	final String status = rm.getStatus();
    	if (!status.equals(stringTable[84])) {
    		pd.addProperty(getText(stringTable[85]), status);
    	}
    }

    protected void addAdditionalProperties( PropertyDetails pd ) {
    }

    /**
     * Only a positive TCI gets a row.
     */
    private void addTciProperty( PropertyDetails pd )
    {
    	BoardModel rm = getRadioModel();
    	if( (pd == null) || (rm == null)) {
    		return;
    	}
        int tci = rm.getTci();
        if( tci > 0 )
        {
            pd.addProperty( getText( stringTable[20] ), String.valueOf( tci ) );
        }
    }

    /**
     * The delay row needs a positive TCI and a delay offset of 0 or more; its value is the offset
     * followed by stringTable[24].
     */
    private void addDelayProperty( PropertyDetails pd )
    {
    	BoardModel rm = getRadioModel();
    	if( (pd == null) || (rm == null)) {
    		return;
    	}
        int tci = rm.getTci();
        if( tci > 0 && rm.getDelayOffset() >= 0)
        {
            pd.addProperty( getText( stringTable[25] ), String.valueOf( rm.getDelayOffset() + stringTable[24] ) );
        }
    }

    /**
     * The alias row is skipped when the alias is null or equals stringTable[10]; the suffix row is
     * skipped when the suffix equals stringTable[13].
     */
    private void addAliasProperties( PropertyDetails pd )
    {
    	BoardModel rm = getRadioModel();
    	if( (pd == null) || (rm == null)) {
    		return;
    	}
        String alias = rm.getAlias();
        if( alias != null && !stringTable[10].equals(alias))
        {
            pd.addProperty( getText( stringTable[12] ), alias );
        }

        String suffix = rm.getSuffix();
        if( !suffix.equals(stringTable[13]) )
        {
            pd.addProperty( getText( stringTable[11] ), suffix );
        }
    }

    /**
     * Only installed boards get the group, and only when a factory unit or a cabinet unit exists.
     * It can hold up to three rows: the factory unit id under key stringTable[7], the cabinet unit
     * id under stringTable[0], and the factory unit id again under stringTable[6].
     */
    protected void addFactoryProperties( PropertyDetails details )
    {
        BoardModel board = getRadioModel();

        // not installed, nothing to do
        if( board == null || !board.isInstalled() )
        {
            return;
        }

        CabinetUnit cu = board.getCabinetUnit();

        if( board.getFactoryUnit() != null || cu != null ) {
            details.addGroup(stringTable[2], getText(stringTable[5]));
        }
        
        if( board.getFactoryUnit() != null ) {
        	details.addGroupProperty(stringTable[7],  getText(stringTable[4]) , board.getFactoryUnit().getId());
        }

        if( cu != null )
        {
        	details.addGroupProperty(stringTable[0],  getText(stringTable[3]) , cu.getId());
        }

        if( board.getFactoryUnit() != null )
        {
        	details.addGroupProperty(stringTable[6],  getText(stringTable[1]) , board.getFactoryUnit().getId());
        }
    }

	/**
	 * Adds a carriers group with one row per carrier, labelled by carrierLabel and valued by
	 * getDisplayValue; no board or no carriers adds nothing, and debug mode adds only the first
	 * row.
	 */
	protected void addCarrierProperties( PropertyDetails pd ) {

		final boolean DEBUG_MODE = ModuleDebug.debugMode;
		final BoardModel moduleRadioModel = getRadioModel();
		if (moduleRadioModel == null) {
			return;
		}

		final List<Carrier> carrierList=
			moduleRadioModel.getCarriers();
		if (carrierList == null || carrierList.isEmpty()) {
			// Nothing to do, no carriers available.
			return;
		}

		pd.addGroup(stringTable[21], getText(stringTable[22]));

		for (final Carrier carrier : carrierList){
			pd.addGroupProperty(stringTable[23], carrierLabel(carrier), carrier.getDisplayValue());
			if (DEBUG_MODE) break;
		}

	}

	/**
	 * Localized label, a space and the carrier number; carrier 2 gives the label text followed by
	 * " 2".
	 */
	protected String carrierLabel(Carrier carrier) {
		return getText(stringTable[8]) + " " + carrier.getCarrierNumber()+""; 
	}
	
	/**
	 * One row per RF module, keyed by its id as text and valued by its state info; skipped when no
	 * board or no modules.
	 */
	protected void addRfModuleProperties( PropertyDetails pd )
	{
		final boolean DEBUG_MODE = ModuleDebug.debugMode;
		final BoardModel moduleRadioModel = getRadioModel();
		if (moduleRadioModel == null) {
			return;
		}

		final List<HwUnit> rfModuleList = moduleRadioModel.getRfModules();
		if (rfModuleList == null || rfModuleList.isEmpty()) {
			return;
		}

		pd.addGroup(stringTable[87], getText(stringTable[86]));

		for (final HwUnit rfModule : rfModuleList){
			pd.addGroupProperty(stringTable[88], 
					rfModule.getId()+"", 
					rfModule.getStateInfo());
			if (DEBUG_MODE) break;
		}

	}
	
    
	 /**
	  * Same layout as the RF module group, for the contacted slots.
	  */
	 protected void addContactedSlotProperties( PropertyDetails pd )
	    {
			final boolean DEBUG_MODE = ModuleDebug.debugMode;
			final BoardModel moduleRadioModel = getRadioModel();
			if (moduleRadioModel == null) {
				return;
			}

			final List<HwUnit> contactedSlots = moduleRadioModel.getContactedSlots();
			if (contactedSlots == null || contactedSlots.isEmpty()) {
				return;
			}

	    	pd.addGroup(stringTable[54], getText(stringTable[53]));

			for (final HwUnit slot : contactedSlots){
				pd.addGroupProperty(stringTable[55], 
						slot.getId()+"", 
						slot.getStateInfo());
		
				if (DEBUG_MODE) break;
			}
	    }
	 
	/**
	 * Uses the inherited alarm rows when usesDefaultAlarmProperties is true; otherwise a board
	 * that is not detached first gets the stringTable[9] issue, then the board adds its own alarm
	 * rows.
	 */
	@Override
    protected void addAlarmProperties( PropertyGroup propertyGroup )
    {
        // do parent stuff
        if( usesDefaultAlarmProperties() )
        {
            super.addAlarmProperties( propertyGroup );
        }
        else
        {
            BoardModel model = getRadioModel();
            if (model != null)
            {
	            if( !model.isDetached() )
	            {
	                propertyGroup.addIssue( getText( stringTable[9] ) );
	            }
	            model.fillAlarmProperties( propertyGroup );
            }
        }
    }

    /**
     * Returns null, not an empty list, for an empty module.
     */
    @Override
    protected List<ChildModuleModel> getChildModules()
    {
        if( isEmpty() )
        {
            return null;
        }

        return getRadioModel().getSubModules();
    }

    /**
     * Also null for an empty module.
     */
    @Override
    protected CabinetComponentModel getCabinetComponent()
    {
        if( isEmpty() )
        {
            return null;
        }

        return getRadioModel().getCabinetComponent();
    }

    /** {@inheritDoc} */
    @Override
    public void addActions( java.util.List<Action> componentActions, int position )
    {
        // Empty modules contribute no actions, not even inherited ones. After the inherited
        // actions, outdoor sites get move-next and move-previous when the cabinet has items in
        // that direction; the walk stops without adding anything more if the cabinet, its site or
        // the site model is missing.
        if( isEmpty() )
        {
            return;
        }

        // let parent perform its actions
        super.addActions( componentActions, position );

        ModuleCabinet cab = getCabinet();
        if( cab == null )
        {
            return;
        }

        // check hw site
        ModuleSite moduleSite = cab.getSite();
        if( moduleSite == null )
        {
            return;
        }
        SiteModel site = moduleSite.getHwModel();
        if( site == null )
        {
            return;
        }

        if( site.isOutdoor() )
        {
            List nextItems = cab.getNextItems();
            List previousItems = cab.getPreviousItems();
            if( nextItems != null && !nextItems.isEmpty() )
            {
                componentActions.add( createAction( ComponentKey.MOVE_NEXT, this ) );
            }
            if( previousItems != null && !previousItems.isEmpty() )
            {
                componentActions.add( createAction( ComponentKey.MOVE_PREVIOUS, this ) );
            }
        }

        // For attached boards the disconnect and delete tooltips are rebuilt around their
        // formatted text, with the module label filled in and the board label appended.
        if( hasHwModel() && !getRadioModel().isDetached() )
        {
            String fsmcLabel = getModuleLabel();
            String boardLabel = getText( stringTable[61] );
            ComponentAction disconnectAction = getAction( ComponentKey.DISCONNECT );
            ComponentAction deleteAction = getAction( ComponentKey.DELETE );

            disconnectAction.setToolTip( stringTable[70] +
                    formatText( disconnectAction.getToolTip(), new Object[] { fsmcLabel } ) +
                    stringTable[62] + boardLabel + stringTable[73] );

            deleteAction.setToolTip( stringTable[60] +
                    formatText( deleteAction.getToolTip(), new Object[] { fsmcLabel } ) +
                    stringTable[65] + boardLabel + stringTable[67] );
        }

        // Swapped boards overwrite the disconnect and delete tooltips again; the delete text is
        // replaced by stringTable[72] when the board is the swap origin and deletable.
        if (getRadioModel().isSwapped()) {
            String fsmcLabel = getModuleLabel();
            String boardLabel = getText( stringTable[71] );
            ComponentAction disconnectAction = getAction( ComponentKey.DISCONNECT );
            disconnectAction.setToolTip( stringTable[66] +
                    formatText( disconnectAction.getToolTip(), new Object[] { fsmcLabel } ) +
                    stringTable[63] + boardLabel + stringTable[69] );
            ComponentAction deleteAction = getAction( ComponentKey.DELETE );
            String actionToolTip = formatText( deleteAction.getToolTip(), new Object[] { fsmcLabel } );
            if( getRadioModel().isSwapOrigin() && getRadioModel().isDeletable() ) {
                actionToolTip = getText( stringTable[72] );
            }
            String decribeText= getText( stringTable[59] );
            deleteAction.setToolTip( stringTable[74] +
                    actionToolTip + stringTable[64] + decribeText + stringTable[68] );
        }

        // Show Details is only offered when the caller asks for position 2.
        if (position == 2)
        {
            componentActions.add( createAction( ComponentKey.SHOW_DETAILS, this) );
        }
    }

    @Override
    protected void setEnabledActions()
    {
        super.setEnabledActions();

        // Only the current, non-empty selection outside design mode and while not busy gets the
        // extra enabling.
        if( !isCurrentSelection() || isEmpty() || isDesignMode() || isBusy() )
        {
            return;
        }

        // The SW-update check runs before the move actions are enabled and may disable disconnect.
        showNoSwUpdateWarning();

        // Enabled without checking for an outdoor site or for items to move.
        getAction( ComponentKey.MOVE_NEXT ).setEnabled( true );
        getAction( ComponentKey.MOVE_PREVIOUS ).setEnabled( true );
    }

    protected void showNoSwUpdateWarning()
    {
        // If the NoSWUpdateOngoingRule is registered and not satisfied, the disconnect action gets
        // an explanatory tooltip and is disabled; with no such rule nothing changes.
        ActionRuleService menuHandler = ActionRuleService.getInstance();
        NoSWUpdateOngoingRule rule = (NoSWUpdateOngoingRule) menuHandler
                .getRule( NoSWUpdateOngoingRule.class );
        if( rule != null )
        {
            if( !rule.isSatisfied() )
            {
                String fsmcLabel = getModuleLabel();
                String baseName = getText( stringTable[14] );
                ComponentAction disconnectAction = getAction( ComponentKey.DISCONNECT );
                disconnectAction.setToolTip( stringTable[17] +
                        formatText( disconnectAction.getToolTip(), new Object[] { fsmcLabel } ) +
                        stringTable[15] +
                        baseName + stringTable[16] );

                disconnectAction.setEnabled( false );
            }
        }
    }

    /**
     * Starts with the board's own connected devices, then adds cabinet system connections whose
     * source is this very board object (compared with ==), skipping entries already in the list. A
     * cabinet without a hardware model yields only the first part. Debug mode takes only the first
     * item of each source.
     */
    protected List<DeviceData> getConnectedModules() {
		final boolean DEBUG_MODE = ModuleDebug.debugMode;
		final BoardModel moduleRadioModel = getRadioModel();
		final List<DeviceData> connectedModules = new ArrayList<DeviceData>();
		if (moduleRadioModel != null) {
			for (Object connectedModule: moduleRadioModel.getConnectedDevices()) {
				connectedModules.add((DeviceData) connectedModule);
				if (DEBUG_MODE) break;
			}
		}

		if ( !getCabinet().hasHwModel() ){
			return connectedModules;
		}

		for(Object item : getCabinet().getCabinetModel().getSystemConnections()) {
			DeviceData deviceData = (DeviceData) item;
			if ( deviceData.getSource() == moduleRadioModel && !connectedModules.contains(deviceData) ){
				connectedModules.add(deviceData);
			}

			if (DEBUG_MODE) break;
		}

		return connectedModules;
	}

	@Override
	public Object accept(final ModuleVisitor visitor, int paintingPhase, Object arg) {
		// Double dispatch: the visitor receives this module through its radio-specific method.
		return visitor.visitRadio(this, paintingPhase, arg);
	}

	@Override
	public Object visitCell(ModuleCell cellModule, int paintingPhase, Object arg) {

		// Only phase 1, link painting, gets an answer, a Boolean telling whether PaintUtils sees a
		// link to the cell; other phases return null.
		Object modulePainted = null;

		switch (paintingPhase) {
		// link painting.
		case 1:
			boolean painted = PaintUtils.isLinked(this,
					cellModule, paintingPhase);
			modulePainted = painted;
			break;
		}

		return modulePainted;
	}

	@Override
	public Object visitFSP(ModuleFSP fspModule, int paintingPhase, Object arg) {

		Object modulePainted = null;

		switch (paintingPhase) {
		// link painting.
		case 1:

			final HwEntity fspDestination = fspModule.getDestination();

			// The link holds only when the board exists, the FSP has a destination and the board
			// is connected to it; otherwise false.
			final BoardModel radioModel = getRadioModel();

			final boolean node1Fsp3Link =
				(radioModel != null && fspDestination != null &&
						radioModel.isConnectedTo(fspDestination));

			modulePainted = node1Fsp3Link;

			break;
		}

		return modulePainted;

	}

	@Override
	public Object visitSystem(ModuleSystem systemLink, int paintingPhase,
			Object arg) {
		Object modulePainted = null;

		switch (paintingPhase) {
			// link painting.
			case 1: 

				// Both this module and the system link need a hardware model before the connection
				// is asked.
				final boolean node1C2CLink =
					 ( hasHwModel() &&  systemLink.hasHwModel() &&
					   getRadioModel().isConnectedTo(systemLink.getSystemModel()) );

				modulePainted = node1C2CLink;				

				break;
		}
		
		return modulePainted;		
	}

	@Override
	public Object visitCellGroup(ModuleCellGroup cellGroupModule,
			int paintingPhase, Object arg) {

		// Same rule as visitCell, applied to a cell group.
		Object modulePainted = null;

		switch (paintingPhase) {
		// link painting.
		case 1:
			boolean painted = PaintUtils.isLinked(this,
					cellGroupModule, paintingPhase);

			modulePainted = painted;
			break;
		}

		return modulePainted;
		
	}

	@Override
	public Object visitMHA(ModuleMHA mhaModule, int paintingPhase, Object arg) {
		// A radio is never linked to an MHA: phase 1 returns false, other phases null.
		switch (paintingPhase) {
			// link painting.
		case 1:

			return false;
		default:
			return null;
		}
	}

	@Override
	public Object visitTiltImpl(ModuleTiltImpl tiltImpModule, int paintingPhase,
			Object arg) {
		
		// Same answers as visitMHA.
		switch (paintingPhase) {
		// link painting.
		case 1:
			
			return false;
		default:
			return null;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// The inherited handling runs first; the event name then selects one branch, compared
		// against entries 78, 82, 83, 81, 80 and 79 of stringTable in that order.
		final boolean DEBUG_MODE = ModuleDebug.debugMode;
		super.propertyChange(evt);

		if( stringTable[78].equals( evt.getPropertyName() ) ) {
			
			// Stops without cabinet, cabinet model or board; otherwise the cabinet model is
			// refreshed before the visibility checks.
			if (getCabinet()==null||getCabinet().getCabinetModel() == null||getRadioModel() == null) return;
			
			CabinetModel model = getCabinet().getCabinetModel();
			model.refresh();
			
			BoardModel radio = getRadioModel();
			
			// In slot mode a slot not yet in the cabinet (no parent) is added, shown and expanded,
			// while an existing unselected slot hides this module. In cell mode the module is
			// shown when its cell is selected.
			if (model.isSlotMode()) 
			{
				ModuleSlot slot = getCabinet().getSlot(radio);
				if (slot != null && slot.getParent() == null) 
				{
					getCabinet().add(slot);
					slot.setVisible(true);
					slot.setChainExpanded(true);
				}
				else if (slot != null && !slot.isSelected()) {
					setVisible(false);
				}

			} 
			else 
			{
				ModuleCell2 cell = getCabinet().getCell(radio.getCellNumber());
				if (cell != null && cell.isSelected())
				{
					setVisible(true);
				}
			}

			// The cabinet is laid out and repainted after either mode.
			getCabinet().relayout();
			getCabinet().repaint();
			
		}
		else if (stringTable[82].equals(evt.getPropertyName())) 
		{
			if (getCabinet()==null||getCabinet().getCabinetModel() == null||getRadioModel() == null) return;

			CabinetModel model = getCabinet().getCabinetModel();
			ModuleCell2 cell = getCabinet().getCell(getRadioModel().getCellNumber());
			// Outside slot mode, every sub-item of a selected cell is made visible.
			if (!model.isSlotMode()) 
			{
				if (cell != null && cell.isSelected())
				{
					for (Object m : cell.getSubItems())
					{
						((ModuleNode) m).asComponent().setVisible(true);
						if (DEBUG_MODE) break;
					}
				}
			}			

			getCabinet().relayout();
			getCabinet().repaint();
		}
		else if (stringTable[83].equals(evt.getPropertyName()))
		{
			// Toggles are rebuilt before the cabinet check, so they follow the board even when no
			// cabinet is attached; the cabinet then refreshes modules and links, rescales, relays
			// and repaints.
			rebuildComponents(getRadioModel());

			if( getCabinet() == null ) return;

			getCabinet().refreshModules();
			getCabinet().refreshLinks();
			getCabinet().scale();
			getCabinet().relayout();
			getCabinet().repaint();
		}
		else if (stringTable[81].equals(evt.getPropertyName()))
		{
			for(ModuleToggle t : componentMap.values())
			{
				// Each toggle follows areCarriersVisible; in debug mode only the first toggle in
				// map order.
				t.setVisible( getRadioModel().areCarriersVisible());
				if (DEBUG_MODE) break;
			}
		}
		else if (stringTable[80].equals(evt.getPropertyName()))
		{
			// Rebuilds the toggles, then reconciles slots at each cabinet unit position.
			rebuildComponents(getRadioModel());

			if( getCabinet() == null || getCabinet().getCabinetModel() == null|| getRadioModel() == null) return;

			for(CabinetUnit cu : getCabinet().getCabinetModel().getCabinetUnits()) 
			{
				refreshChildren(cu.getPosition());
				if (DEBUG_MODE) break;
			}
		}
		else if( stringTable[79].equals( evt.getPropertyName() ) )
		{
			// The new value must be an AssetConfiguration; only primary or secondary link types
			// push a link state to every other radio of the cabinet.
			AssetConfiguration config = (AssetConfiguration)evt.getNewValue();

			if(DeviceProperty.LINK_TYPE_PRIMARY.equals(config.getType()) ||
			   DeviceProperty.LINK_TYPE_SECONDARY.equals(config.getType()))
			{
				for(Object item : getCabinet().getRadios())
				{
					ModuleRadio radio = (ModuleRadio) item;
					if (this != radio) 
					{
						applyLinkState(radio, null, 1, 3);
					}
					if (DEBUG_MODE) break;
				}
			}
		}
	}


	/**
	 * Works on one cabinet position in two passes. First, slots without sub-items leave both the
	 * cabinet and its slot list. Then each board at that position gets a slot created and
	 * registered when slot view is on and none exists, or loses its slot when slot view is off;
	 * either change expands the position's cell chain. One relayout follows. Debug mode stops each
	 * pass after its first element.
	 */
	private void refreshChildren(int position) {

		final boolean DEBUG_MODE = ModuleDebug.debugMode;
		for (ModuleSlot slot : getCabinet()
				.getSlots(position, DeviceProperty.SLOT_PROPERTY))
		{
			if( slot.getSubItems().size() == 0 )
			{
				getCabinet().remove( slot );
				getCabinet().getSlotList().remove( slot );
			}
			if (DEBUG_MODE) break;
		}

		// Read once so every board in the second pass is handled under the same view mode.
		boolean slotView = getCabinet().isSlotViewEnabled(); 
		for (BoardModel board : getCabinet()
				.getCabinetModel().getBoards(position))
		{
			ModuleSlot slot = getCabinet().getSlot(board);

			if (slotView && slot == null)
			{
				// slot view active: create the missing slot
				slot = new ModuleSlot(getCabinet(), board);

				getCabinet().addSlot(slot);
				getCabinet().getCell(position).setChainExpanded(true);
			}

			if (!slotView && slot != null)
			{
				// slot view inactive: drop the slot
				getCabinet().remove(slot);
				getCabinet().getSlotList().remove(slot);
				getCabinet().getCell(position).setChainExpanded(true);
			}
			if (DEBUG_MODE) break;
		}
		getCabinet().relayout();

	}

    /**
     * Container.removeAll drops every child component, not only the toggles, before the map is
     * refilled. Each carrier then gets a new ModuleToggle, stored in componentMap and added as a
     * child; in debug mode only the first carrier. A null board leaves both empty.
     */
    private void rebuildComponents( BoardModel fsmc )
    {
        final boolean DEBUG_MODE = ModuleDebug.debugMode;

        componentMap.clear();
        removeAll();

        if( fsmc == null )
        {
            return;
        }

        log.debug(stringTable[57] + fsmc.getId() + stringTable[58]
				+ fsmc.getCarriers() );
        for( Carrier carrier : fsmc.getCarriers() )
        {
            ModuleToggle t = new ModuleToggle( this, carrier );
            componentMap.put( carrier, t );
            add( t );
            if (DEBUG_MODE) break;
        }
    }

	@Override
	public JToggleButton getToggleButton() {
		// The module is itself the toggle button its node represents.
		return this;
	}

	@Override
	public List<? extends ModuleNode> getSubItems() {
		// Radios are leaves of the module tree; the returned list is immutable.
		return Collections.emptyList();
	}

	@Override
	public int getPriority() {
		return 20;
	}

	@Override
	public ModuleNode getParentModule() {
		// The parent is the cabinet slot holding this board; empty modules have none.
		if (isEmpty())
		{
			return null;
		}

		return cabinet.getSlot(getRadioModel());
	}

	@Override
	public int compareTo(Module o) {
		// Non-radio modules make this one sort first. Among radios, one without a board sorts
		// first; otherwise sort orders are subtracted, so 5 against 3 gives 2 and this radio comes
		// after.
		if( !(o instanceof ModuleRadio) )
		{
			return -1;
		}

		BoardModel rm = ((ModuleRadio)o).getRadioModel();
		if( rm == null )
		{
			return 1;
		}
		if( getRadioModel() == null )
		{
			return -1;
		}
		return getRadioModel().getSortOrder() - rm.getSortOrder();

	}

	@Override
	public int getCellHeight() {
		// Six minus the vertical insets; insets of 1 at the top and 2 at the bottom give 3.
		Insets indent = getInsets();
		return 6 - indent.top - indent.bottom; 
	}

	@Override
	public void setVisible(boolean visible) {

		// The ALD and main labels follow the module's visibility; the OBTS label needs a board and
		// is shown only when the cabinet also reports OBTS visible for the board's cell.
		final boolean DEBUG_MODE = ModuleDebug.debugMode;
		super.setVisible(visible);

		if(getALDArea() != null)
			getALDArea().setVisible(visible);

		if(getObtsArea() != null && hasHwModel()) {
			getObtsArea().setVisible(visible && cabinet.isObtsVisible(getRadioModel().getCellNumber()));
		}

		if(getArea() != null)
			getArea().setVisible(visible);

		// Labels are updated even without a cabinet; the cells are updated only with one.
		if( cabinet == null ) return;

		// Every cell with a hardware model that the cabinet reports as connected to this board
		// takes the same visibility; in debug mode only the first cell is checked.
		for (ModuleCell cell : cabinet.getCells()) {

			if( cell.hasHwModel() && 
					cabinet.isConnected(getRadioModel(),
							cell.getCellModel().getCellId())) {
				cell.setVisible(visible);
			}	
			if (DEBUG_MODE) break;
		}


	}

	@Override
	public Component asComponent()
	{
		return this;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two radios are equal only when both have boards whose unique ids compare equal with ==;
		// a radio without a board equals no object.
		if (!(obj instanceof ModuleRadio))
		{
			return false;
		}

		BoardModel thatRadio = ((ModuleRadio) obj).getRadioModel();
		if (thatRadio == null || getRadioModel() == null)
		{
			return false;
		}

		return getRadioModel().getUniqueId() == thatRadio.getUniqueId();
	}

	@Override
	public int hashCode()
	{
		// Without a board the inherited hash is used; otherwise cell number, position and slot
		// number are combined with multiplier 31, so cell 2, position 3, slot 4 gives ((31 + 2) ×
		// 31 + 3) × 31 + 4 = 31810.
		final int prime = 31;
		int result = 1;

		if (getRadioModel() == null)
		{
			return super.hashCode();
		}

		result = prime * result + getRadioModel().getCellNumber();
		result = prime * result + getRadioModel().getPosition();
		result = prime * result + getRadioModel().getSlotNumber();
		
		return result;  
	}

	@Override
	public HwUnit getHwUnit() {
		// Hands out the same board object as getRadioModel.
		return getRadioModel();
	}

	@Override
    public Flags getHwModel() {
    	// Returns the stored model through the BoardModel cast, so a model of any other type fails
    	// here.
    	return getRadioModel();
    }
	
	/**
	 * Shared by all instances and filled once by the static initializer; every event name,
	 * property key and label in this class is read from it by index.
	 */
	private static final String[] stringTable;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// Holds 89 entries, each decoded from the encoded entry at the same index.
		String[] strings = new String[89];
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode(encoded[index]);
		}
		stringTable = strings;
	}

	/**
	 * Decodes a table entry by XOR-ing its characters with the repeating key 62, 91, 108, 117, 7.
	 */
	private static String decode(String encoded) {
		// Each character is XOR-ed with the key picked by its index modulo 5, so the key sequence
		// restarts every five characters; index 7 uses the key of case 2. Applying decode twice
		// restores the input, since XOR with the same key undoes itself.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 7;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded entries share one String instance.
		return new String(chars).intern();
	}
	
}
