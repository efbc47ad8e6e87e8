/*
 * Draws a radio module of the equipment view as a toggle component that holds a ModuleButton for
 * each radio unit of its RadioHwUnit, and keeps those buttons, its outline and its property sheet
 * in step with the hardware model. setHwModel moves this component's property listeners from the
 * old unit and its TMA, MHA, FSP, radio, asset and site objects to the new ones, then rebuilds the
 * buttons. propertyChange reacts to model events by rebuilding buttons, toggling visibility and
 * relaying out the owning cabinet. An anonymous border computes the outline, hatch and focus
 * shapes, with a separate layout for single-box radios. The class also answers visitor queries
 * about connections and builds the module's actions and properties.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.eqview.block.BlockAction;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AssetBoard;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.ChainedUnit;
import com.nokia.em.bts.common.hwmodel.FspModel;
import com.nokia.em.bts.common.hwmodel.FspUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.MhaUnit;
import com.nokia.em.bts.common.hwmodel.RadioHwUnit;
import com.nokia.em.bts.common.hwmodel.TmaUnit;
import com.nokia.em.bts.common.view.properties.PropertiesCsvFile;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.Scaling;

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
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * GUI component of a radio module in the equipment view.
 */
public class ModuleRadio extends Module implements ModuleComponent
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Radio buttons keyed by their radio unit.
	 */
	private final Map<HardwareUnit, ModuleButton> radioMap = new HashMap<HardwareUnit, ModuleButton>() ;
	
	/**
	 * Overlay area whose visibility follows this module in setVisible.
	 */
	private OverlayArea area;
	/**
	 * Overlay area shown and hidden together with this module in setVisible.
	 */
	private OverlayArea aldArea;
	/**
	 * Overlay area that setVisible shows only while the radio's chain is also shown in the
	 * cabinet.
	 */
	private OverlayArea obtsArea;

	/**
	 * Text table filled once by the static block below; methods refer to entries by index, so the
	 * order of the entries is part of the contract.
	 */
	private static final String[] STRINGS;

	// String table, XOR-decoded at class load
	static
	{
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
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			// Each character is XORed with one of five keys chosen by its position modulo 5, so
			// position 7 uses the third key and position 10 starts the cycle again.
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++)
			{
				int key;
				switch (position % 5)
				{
				case 0: key = 64; break;
				case 1: key = 99; break;
				case 2: key = 40; break;
				case 3: key = 9; break;
				default: key = 97; break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			// The result is interned, so equal entries share one String instance.
			strings[index] = new String(chars).intern();
		}
		STRINGS = strings;
	}
	
	/**
	 * Sets the model and moves the property listeners from the previous radio unit to the new one.
	 */
	@Override
	public void setHwModel(HwModel model)
	{
		// Listeners must be taken off the old unit before super.setHwModel replaces hwModel,
		// because after that call the old unit is no longer reachable from this component. The
		// cast means any non-null model given here must be a RadioHwUnit.
		if (this.hwModel != null)
		{
			RadioHwUnit hwUnit = (RadioHwUnit) this.hwModel;
			hwUnit.removePropertyListeners(this, new String[]{STRINGS[7]});
			hwUnit.removePropertyListeners(this, new String[]{STRINGS[1]});
			hwUnit.removePropertyListeners(this, new String[]{STRINGS[10]});
			hwUnit.removePropertyListeners(this, new String[]{STRINGS[18]});
			// Detaches from every object reachable from the old unit that this component listened
			// to, mirroring the attach steps further down; MHA, FSP and site model may be absent
			// and are skipped when null.
			for (TmaUnit tma : hwUnit.getTmaUnits())
			{
				tma.removePropertyChangeListener(STRINGS[19], this);
			}
			MhaUnit mhaUnit = hwUnit.getMhaUnit();
			if (mhaUnit != null)
			{
				mhaUnit.removePropertyChangeListener(STRINGS[11], this);
			}
			FspUnit fspUnit = hwUnit.getFspUnit();
			if (fspUnit != null)
			{
				fspUnit.removePropertyChangeListener(STRINGS[16], this);
				fspUnit.removePropertyChangeListener(STRINGS[14], this);
			}
			for (HardwareUnit item : hwUnit.getRadioUnits())
			{
				item.removePropertyChangeListener(STRINGS[24], this);
			}
			for (HwUnit assetOnBoardItem : hwUnit.getBoardAssets())
			{
				assetOnBoardItem.removePropertyChangeListener(STRINGS[17], this);
			}
			for (HwUnit assetOnChainItem : hwUnit.getChainAssets())
			{
				assetOnChainItem.removePropertyChangeListener(STRINGS[15], this);
			}
			AbstractSiteModel parent = hwUnit.getSiteModel();
			if (parent != null)
			{
				parent.removePropertyChangeListener(STRINGS[22], this);
			}
		}
		super.setHwModel(model);
		// Buttons are rebuilt before listeners are attached, so a model event raised during
		// attachment already sees the new buttons; a null model leaves the component with no
		// buttons.
		rebuildRadios(getRadio());
		// Attaches to the new unit, its TMA units, the optional MHA and FSP, every radio unit,
		// every board and chain asset and the site model; propertyChange handles the events they
		// fire.
		if (this.hwModel != null)
		{
			RadioHwUnit hwUnit = (RadioHwUnit) this.hwModel;
			hwUnit.addPropertyListeners(this, new String[]{STRINGS[9]});
			hwUnit.addPropertyListeners(this, new String[]{STRINGS[8]});
			hwUnit.addPropertyListeners(this, new String[]{STRINGS[3]});
			hwUnit.addPropertyListeners(this, new String[]{STRINGS[23]});
			for (TmaUnit tma : hwUnit.getTmaUnits())
			{
				tma.addPropertyChangeListener(STRINGS[12], this);
			}
			MhaUnit mhaUnit = hwUnit.getMhaUnit();
			if (mhaUnit != null)
			{
				mhaUnit.addPropertyChangeListener(STRINGS[4], this);
			}
			FspUnit fspUnit = hwUnit.getFspUnit();
			if (fspUnit != null)
			{
				fspUnit.addPropertyChangeListener(STRINGS[21], this);
				fspUnit.addPropertyChangeListener(STRINGS[2], this);
			}
			for (HardwareUnit item : hwUnit.getRadioUnits())
			{
				item.addPropertyChangeListener(STRINGS[20], this);
			}
			for (HwUnit assetOnBoardItem : hwUnit.getBoardAssets())
			{
				assetOnBoardItem.addPropertyChangeListener(STRINGS[6], this);
			}
			for (HwUnit assetOnChainItem : hwUnit.getChainAssets())
			{
				assetOnChainItem.addPropertyChangeListener(STRINGS[13], this);
			}
			AbstractSiteModel parent = hwUnit.getSiteModel();
			if (parent != null)
			{
				parent.addPropertyChangeListener(STRINGS[5], this);
			}
		}
	}

	@Override
	public void updateUI()
	{
		// The UI delegate comes from RadioUiFactory rather than the inherited one, so
		// look-and-feel changes keep the radio-specific painting.
		setUI(RadioUiFactory.createUI(this));
	}

	@Override
	protected void setBorder()
	{
		setBorder(new DefaultBorder()
		{
			@Override
			public Insets getBorderInsets(Component component)
			{
				// Single-box radios keep the default border insets; all other radios use the
				// per-class insets from ComponentSizes.
				if (ModuleRadio.this.getRadio()!=null && ModuleRadio.this.getRadio().isSingleBox())
				{
					return super.getBorderInsets(component) ;
				}
				else
				{
					return ComponentSizes.insetsOf(ModuleRadio.this) ;
				}
			}
			
			@Override
			protected Shape createShape(int x, int y, int width, int height)
			{
				// Three outline variants: single-box modules numbered above 1 get a solid outline
				// over the full size; a single-box module numbered 1 gets a dashed outline with
				// corner radii 7 and 5, narrowed by the right inset; other radios get a dashed
				// outline inside both insets, rounded with radius 3 only while the cabinet is
				// selected. Example: width 100 with left inset 2 and right inset 3 gives 100 - 2 -
				// 3 + 1 = 96.
				Insets insets = getBorderInsets(ModuleRadio.this);
				boolean dashed = true;
				int cornerRound = -1;
				int outerCornerRound = -1;
				int borderWidth = width;
				int borderHeight = height;
				if (ModuleRadio.this.getRadio() != null && ModuleRadio.this.getRadio().isSingleBox())
				{
					// The outline is returned here with the unchanged width and height and with
					// dashed set to false, so the rounding values below never apply to these
					// modules.
					if (ModuleRadio.this.getNumber() > 1)
					{
						dashed = false;
						return ComponentPainter.createOutline(ModuleRadio.this, x + insets.left, y + insets.top,
								borderWidth, borderHeight, dashed, cornerRound, outerCornerRound);
					}
					cornerRound = 7;
					outerCornerRound = 5;
					borderWidth = width - insets.right + 1;
					borderHeight = height - insets.top + 1;
				}
				else
				{
					cornerRound = ModuleRadio.this.isCabinetSelected() ? 3 : cornerRound;
					borderWidth = width - insets.left - insets.right + 1;
					borderHeight = height - insets.top - insets.bottom + 1;
				}
				return ComponentPainter.createOutline(ModuleRadio.this, x + insets.left, y + insets.top,
						borderWidth, borderHeight, dashed, cornerRound, outerCornerRound);
			}
			
			@Override
			protected void paintModelBox(Graphics2D g2d, Color modelBoxColor)
			{
				// The model box is painted only for radios that are not single-box; single-box
				// radios and modules without a radio draw nothing here.
				if ((ModuleRadio.this.getRadio() != null) && !ModuleRadio.this.getRadio().isSingleBox())
				{
					// draw model box
					PaintUtils.paintBox(g2d, ModuleRadio.this, 0, 0,
							ModuleRadio.this.getWidth(), ModuleRadio.this.getHeight());
				}
			}
			
			@Override
			protected Shape getHatchShape()
			{
				// For the first single-box module the hatch reuses createShape with width -1 and
				// height -1, or -2 when the component is aligned on 5, so the hatch follows the
				// same rounded outline as the border.
				if (ModuleRadio.this.getRadio().isSingleBox() && ModuleRadio.this.getNumber()==1)
				{
					return createShape(0, 0, -1,
							-1 - (ComponentPainter.isAligned((JComponent) ModuleRadio.this, 5) 
									? 1 
											: 0));
				}
				return super.getHatchShape();
			}
			
			@Override
			protected void paintFocus(Graphics2D g2d)
			{
				// Draws the focus outline as an open path around the module that stops on either
				// side of the hovered radio button on the right edge, so the button's own border
				// closes the gap. Without a hovered button the inherited focus painting is used.
				ModuleButton radio = getRolloverRadio();
				int arcWidth = 6;
				int width = ModuleRadio.this.getWidth();
				int height = ModuleRadio.this.getHeight();
				GeneralPath path = new GeneralPath();
				if (radio == null)
				{
					super.paintFocus(g2d);
				}
				else if (ModuleRadio.this.getRadio().isSingleBox())
				{
					// Single-box modules trace the full component bounds; a top button leaves the
					// top-right corner open, a bottom button the lower right edge, and a middle
					// button a gap between its top and bottom, with a rounded top-right corner of
					// arcWidth 6 in the last two cases.
					if (radio.isTopButton())
					{
						path.moveTo(width - 1, radio.getHeight());
						path.lineTo(width - 1, height - 1);
						path.lineTo(0.0F, height - 1);
						path.lineTo(0.0F, 0.0F);
						path.lineTo(width - 1 - radio.getWidth(), 0.0F);
					}
					else if (radio.isBottomButton())
					{
						// When the button is aligned on 1 the path ends one pixel higher, so the
						// line meets the button edge without overlapping it; the middle-button
						// case uses the opposite adjustment.
						int adjustment = ComponentPainter.isAligned(radio, 1) ? 1 : 0;
						path.moveTo(width - radio.getWidth() - 1, height - 1);
						path.lineTo(0.0F, height - 1);
						path.lineTo(0.0F, 0.0F);
						path.lineTo(width - arcWidth - 1, 0.0F);
						path.quadTo(width - 1, 0.0F, width - 1, arcWidth);
						path.lineTo(width - 1, radio.getBounds().y - adjustment);
					}
					else
					{
						int adjustment = ComponentPainter.isAligned(radio, 1) ? 0 : 1;
						path.moveTo(width - 1, radio.getBounds().y + radio.getHeight());
						path.lineTo(width - 1, height - 1);
						path.lineTo(0.0F, height - 1);
						path.lineTo(0.0F, 0.0F);
						path.lineTo(width - arcWidth - 1, 0.0F);
						path.quadTo(width - 1, 0.0F, width - 1, arcWidth);
						path.lineTo(width - 1, radio.getBounds().y - adjustment);
					}
				}
				else
				{
					// Other radios trace the same three shapes but inset by ComponentSizes insets
					// and with all corners rounded by arcWidth, matching the dashed outline drawn
					// by createShape.
					Insets borderInsets = ComponentSizes.insetsOf(ModuleRadio.this);
					if (radio.isTopButton())
					{
						path.moveTo(width - borderInsets.right - 1, radio.getHeight() + borderInsets.top);
						path.lineTo(width - borderInsets.right - 1, height - borderInsets.bottom - arcWidth - 1);
						path.quadTo(width - borderInsets.right - 1, height - borderInsets.bottom - 1,
								width - borderInsets.right - arcWidth - 1, height - borderInsets.bottom - 1);
						path.lineTo(arcWidth + borderInsets.left, height - borderInsets.bottom - 1);
						path.quadTo(borderInsets.left, height - borderInsets.bottom - 1, borderInsets.left,
								height - borderInsets.bottom - arcWidth - 1);
						path.lineTo(borderInsets.left, arcWidth + borderInsets.top);
						path.quadTo(borderInsets.left, borderInsets.top, arcWidth + borderInsets.left, borderInsets.top);
						path.lineTo(width - borderInsets.right - radio.getWidth() - 1, borderInsets.top);
					}
					else if (radio.isBottomButton())
					{
						int adjustment = ComponentPainter.isAligned(radio, 1) ? 1 : 0;
						path.moveTo(width - radio.getWidth() - borderInsets.right - 1, height - borderInsets.bottom - 1);
						path.lineTo(borderInsets.left + arcWidth, height - borderInsets.bottom - 1);
						path.quadTo(borderInsets.left, height - borderInsets.bottom - 1, borderInsets.left,
								height - borderInsets.bottom - arcWidth - 1);
						path.lineTo(borderInsets.left, arcWidth + borderInsets.top);
						path.quadTo(borderInsets.left, borderInsets.top, borderInsets.left + arcWidth, borderInsets.top);
						path.lineTo(width - borderInsets.right - arcWidth - 1, borderInsets.top);
						path.quadTo(width - borderInsets.right - 1, borderInsets.top,
								width - borderInsets.right - 1, arcWidth + borderInsets.top);
						path.lineTo(width - borderInsets.right - 1, borderInsets.top + radio.getBounds().y - adjustment);
					}
					else
					{
						int adjustment = ComponentPainter.isAligned(radio, 1) ? 0 : 1;
						path.moveTo(width - borderInsets.right - 1, radio.getBounds().y + radio.getHeight());
						path.lineTo(width - borderInsets.right - 1, height - borderInsets.bottom - arcWidth - 1);
						path.quadTo(width - borderInsets.right - 1, height - borderInsets.bottom - 1,
								width - borderInsets.right - arcWidth - 1, height - borderInsets.bottom - 1);
						path.lineTo(arcWidth + borderInsets.left, height - borderInsets.bottom - 1);
						path.quadTo(borderInsets.left, height - borderInsets.bottom - 1, borderInsets.left,
								height - borderInsets.bottom - arcWidth - 1);
						path.lineTo(borderInsets.left, arcWidth + borderInsets.top);
						path.quadTo(borderInsets.left, borderInsets.top, arcWidth + borderInsets.left, borderInsets.top);
						path.lineTo(width - borderInsets.right - arcWidth - 1, borderInsets.top);
						path.quadTo(width - borderInsets.right - 1, borderInsets.top,
								width - borderInsets.right - 1, arcWidth + borderInsets.top);
						path.lineTo(width - borderInsets.right - 1, radio.getBounds().y - adjustment);
					}
				}
				PaintUtils.drawOutline(g2d, path);
			}

			// Returns the first button whose model reports rollover, or null; because map order is
			// not defined, if several buttons report rollover any one of them may be returned.
			private ModuleButton getRolloverRadio()
			{
				for (ModuleButton radio : ModuleRadio.this.getRadioMap().values())
				{
					if (radio.getModel().isRollover())
					{
						return radio;
					}
				}
				return null;
			}
		}) ;
	}
	
	/**
	 * Returns the radio hardware unit.
	 */
	public RadioHwUnit getRadio()
	{
		// Casts the inherited model; the cast fails if a model of another type was set, and null
		// is returned when no model is set.
		return (RadioHwUnit)hwModel ;
	}
	
	/**
	 * Returns a map of radios.
	 */
	public Map<HardwareUnit, ModuleButton> getRadioMap()
	{
		// Returns the live map, not a copy, so callers see rebuilds and must not change it.
		return radioMap ;
	}
	
	/**
	 * Returns the size of this component; single-box radios grow with their radio count.
	 */
	@Override
	public final Dimension getDefaultSize()
	{
		// Starts from the per-class default size and returns it unchanged when no model is set.
		Dimension size = new Dimension(ComponentSizes.sizeOf(getClass()));
		if (hasModel())
		{
			RadioHwUnit radio = getRadio();
			if (radio.isSingleBox())
			{
				// Single-box radios get 16 pixels per radio, doubled when the slot count is odd,
				// plus 2. Example: 3 radios and 5 slots give 16 * 3 * 2 + 2 = 98; 3 radios and 4
				// slots give 50. The width is taken from SingleBoxModuleRadio so all single-box
				// modules share one width.
				int rows = 1;
				if (radio.getSlotCount() % 2 != 0)
				{
					rows = 2;
				}
				size.height = 16 * radio.getRadioCount() * rows + 2;
				size.width = ComponentSizes.sizeOf(SingleBoxModuleRadio.class).width;
				return size;
			}
			// Radios with more than 6 connectors get two extra scaled rows of 16 pixels in height.
			if (radio.getConnectorCount() > 6)
			{
				size.height += 2 * Scaling.scale(16);
			}
		}
		return size;
	}
	
	/**
	 * Returns the margin insets; single-box radios have no margins.
	 */
	@Override
	public Insets getMarginInsets()
	{
		// Single-box radios draw their own outline at the component edge, so the margins are zero
		// there.
		if (hasModel() && getRadio().isSingleBox())
		{
			return new Insets(0, 0, 0, 0) ;
		}
		return super.getMarginInsets() ;
	}
	
	public OverlayArea getArea()
	{
		return area;
	}

	public void setArea(OverlayArea area) 
	{
		this.area = area;
	}
	
	public void setALDArea(OverlayArea aldArea) 
	{
		this.aldArea = aldArea;
	}
	
	public OverlayArea getALDArea() 
	{
		return this.aldArea;
	}
	
	public void setObtsArea(OverlayArea obtsArea)
	{
		this.obtsArea = obtsArea;
	}
	
	public OverlayArea getObtsArea()
	{
		return this.obtsArea;
	}
	
	@Override
	protected void onHwModelChanged()
	{
		RadioHwUnit res = getRadio();
		if (res != null)
		{
			// The description is used as the name unless it is null, empty or equals table entry
			// 56, ignoring case; then the radio info plus its suffix is used instead. If the radio
			// info is also missing, the method returns and the previous name stays in place.
			String name = res.getDescription();
			
			if (name==null || name.isEmpty() || name.equalsIgnoreCase(STRINGS[56]))
			{
				name = res.getRadioInfo();
				String s = null;
				if (name==null || name.isEmpty())
				{
					return;
				}
				else
				{
					s = res.getRadioInfoSuffix();
					// A null suffix, or one equal to table entry 55 ignoring case, is replaced by
					// an empty string so nothing extra is appended.
					if (s==null || s.equalsIgnoreCase(STRINGS[55])) s="";
					name += s;
				}
			}
			// The name suffix is appended in both paths, after whichever base name was chosen.
			String s = res.getNameSuffix("") ;
			setName (name + s) ;
		}
	}

	@Override
	public void updateState(int aState, boolean bReset, boolean fireEvent) 
	{
		super.updateState(aState, bReset, fireEvent);
		
		// For state 7 without reset, every radio button's highlight is cleared: passing false as
		// the select flag makes setHighlightState set NONE for all radio IDs.
		if (aState == 7 && !bReset)
		{
			setSelectionState(null, 7, false);
		}

		repaint();
	}
	
	public void setSelectionState(int[] radios, int selectionState, boolean select)
	{
		// A null array means all radios of the current unit, taken from getRadioIds; an empty
		// array changes nothing and skips scrolling.
		int[] radioIds;
		if (radios == null)
		{
			radioIds = getRadioIds();
		}
		else
		{
			radioIds = radios;
		}
		for (int radioId : radioIds)
		{
			setHighlightState(radioId, selectionState, select);
		}
		// Only when selecting at least one radio on a modelled module: in chain view the radio's
		// cell selection is expanded so the module is shown, and the view scrolls to the bounds
		// moved up by 100 pixels, leaving room above the module.
		if (select && (radioIds.length > 0) && hasModel())
		{
			if (getCabinet().isChainView() && (getCabinet().getCellSelection(getRadio()) != null))
			{
				getCabinet().getCellSelection(getRadio()).setChainExpanded(true);
			}
			Rectangle bounds = getBounds();
			bounds.y -= 100;
			scrollRectToVisible(bounds);
		}
	}
	
	public void setHighlightState(int radioId, int state, boolean isSet)
	{
		// Does nothing for unknown radio IDs, non-editable or detached modules; a unit that turns
		// out to be null is also ignored.
		if (hasRadio(radioId) && isEditable() && !isDetached())
		{
			HardwareUnit radio = getRadio().getRadioUnit(radioId);
			
			if (radio == null) return;

			if (isSet)
			{
				// The selection state is mapped through getStateFor, so any state other than 1, 2
				// or 4 is passed on as null.
				radio.setHighlightState(getStateFor(state));
			}
			else
			{
				radio.setHighlightState(HardwareUnit.HighlightState.NONE);
			}
			
			repaint();
		}
	}
	
	protected HardwareUnit.HighlightState getStateFor(int selectionState)
	{
		// Maps 1 to HIGHLIGHTED, 2 to ERROR and 4 to EDITED; every other value, such as 7, returns
		// null.
		HardwareUnit.HighlightState state = null;
		
		switch(selectionState)
		{
		case 1: state = HardwareUnit.HighlightState.HIGHLIGHTED; break; 
		case 2: state = HardwareUnit.HighlightState.ERROR;       break; 
		case 4: state = HardwareUnit.HighlightState.EDITED;      break; 
		}
		return state;
	}
	
	protected int[] getRadioIds()
	{
		// Without a model an empty array is returned, so callers loop zero times.
		if (!hasModel())
		{
			return new int[0];
		}
		RadioHwUnit radio = getRadio();
		// The array is sized by getRadioCount, so the unit list must not hold more entries than
		// that count; a shorter list leaves trailing zeros.
		int[] ids = new int[radio.getRadioCount()];
		int i = 0;
		for (Object obj : radio.getRadioUnits())
		{
			ids[i++] = ((HardwareUnit) obj).getRadioNumber();
		}
		return ids;
	}
	
	protected boolean hasRadio(int number)
	{
		// A detached module reports no radios, so getRadio is only called while attached.
		if (isDetached())
		{
			return false;
		}
		return getRadio().getRadioUnit(number) != null;
	}
	
    protected boolean isEditable()
    {
    	// Always true here; setHighlightState checks it, so subclasses returning false turn off
    	// highlighting.
    	return true;
    }
    
	@Override
	public void guiActionPerformed(GuiActionEvent guiActionEvent) 
	{
		// Detached modules ignore all GUI actions, including those the superclass would handle.
		if (isDetached())
		{
			return;
		}
		ModuleCabinet cab = getCabinet();
		switch (guiActionEvent.getActionId())
		{
		// Actions 21 and 22 refresh the cabinet's TMA or FSP units; nothing happens if the module
		// has no cabinet.
		case 21:
		{
			if (cab != null)
			{
				cab.refreshUnits(cab.getTmaUnits());
			}
			break;
		}
		case 22:
		{
			if (cab != null)
			{
				cab.refreshUnits(cab.getFspUnits());
			}
			break;
		}
		case 64:
		{
			// Actions 64 and 65 create a BlockAction for block 1 or 2 on first use and reuse it
			// afterwards, so repeated requests run on the same action object.
			if (firstBlock == null)
			{
				firstBlock = new BlockAction(this, 1);
			}
			firstBlock.execute();
			break;
		}
		case 65:
		{
			if (secondBlock == null)
			{
				secondBlock = new BlockAction(this, 2);
			}
			secondBlock.execute();
			break;
		}
		default:
			// Any other action ID goes to the superclass.
			super.guiActionPerformed(guiActionEvent);
		}
	}

	protected void addCodeProperty(PropertySheet properties)
	{
		// Detached modules add no code row, which also keeps getRadio from being dereferenced
		// without a model.
		if ((properties==null) || isDetached())
			return;
		properties.addRow(translate(STRINGS[59]),
				     getRadio().getCode());
	}
	
	protected void addNameProperty(PropertySheet properties) 
	{
		RadioHwUnit radio = getRadio();
		if ((properties==null) || (radio==null))
			return;
		String customName = radio.getDisplayName();
		// When the radio is connected to an FSP, the FSP code and name rows replace the radio's
		// own name row.
		if (!getRadio().isFspConnected())
			properties.addRow(translate(STRINGS[82]),customName);
		else
			addFspProperties(properties);
	}
	
	protected void addFspProperties(PropertySheet properties) 
	{
		// Adds the two FSP rows only when a model exists and the radio has an FSP unit.
		if (!hasModel() || getRadio().getFspUnit() == null)
			return;
		properties.addRow(translate(STRINGS[58]),
				     getRadio().getFspUnit().getCode());
		properties.addRow(translate(STRINGS[57]),
			     	 getRadio().getFspUnit().getDisplayName());
	}
	
	protected void addBandwidthProperty(PropertySheet properties)
	{
		RadioHwUnit radio = getRadio();
		
		if ((properties == null) || (radio == null)) return;
		
		String rfBW = radio.getRfBandwidth();
		
		// A null bandwidth, or one equal to table entry 34, adds no row.
		if ((rfBW != null) && (rfBW.equals(STRINGS[34]) == false))
			properties.addRow(translate(STRINGS[33]), rfBW);
	}
	
	/**
	 * Empty hook called by addProperties between the bandwidth and ASIC rows; subclasses add their
	 * own rows here.
	 */
	protected void addExtraProperties(PropertySheet properties)
	{
	}
	
	protected void addAsicProperty(PropertySheet properties)
	{
		RadioHwUnit radio = getRadio();
		
		if ((properties == null) || (radio == null)) return;
		
		String asic = radio.getAsic();
		// A null or empty ASIC value adds no row.
		if (asic != null && asic.isEmpty() == false)
		{
			properties.addRow(translate(STRINGS[79]), asic);
		}
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		
		DefaultBorder border = (DefaultBorder) getBorder();
		
		// The extra highlight or focus outline is drawn only when the model is not valid and this
		// is not a simulation; highlight takes precedence over focus.
		if ((border != null) && (!isModelValid()) && isNotSimulation())
		{
			if (isHighlighted())
			{
				border.paintHighlight((Graphics2D)g);
			}
			else if (isFocusOwner())
			{
				border.paintFocus((Graphics2D)g);
			}
		}
	}
	
	@Override
	protected void paintChildren(Graphics g)
	{
		// The marker is painted after the children so it appears above the radio buttons.
		super.paintChildren(g);
		
		if ( isMarked() )
		{
			((DefaultBorder)getBorder()).paintMarker((Graphics2D)g);
		}
	}
	
	@Override
	public void setAlarmSelected(int selectionType)
	{
		super.setAlarmSelected(selectionType);

		// The superclass is updated first; detached modules stop there because the chain lookup
		// needs the radio.
		if (isDetached()) return;

		// The chain tab holding this radio is looked up by chain ID, position and sub-chain ID; an
		// unselected tab is refreshed with a null model before the cell selection is brought into
		// view.
		ChainTab chain = cabinet.findChainTab(getRadio().getChainId(), getRadio().getChainPosition(), 
				                     getRadio().getSubChainId());
		if (!chain.isSelected())
		{
			chain.refresh((HwModel) null);
		}
		refreshChainSelection();
	}
	
	public void refreshChainSelection()
	{
		// Only in chain view: the radio's cell selection is expanded if it is not selected, then
		// the view scrolls to y 12.
		if (getCabinet().isChainView())
		{
			CellSelection cellGroup = cabinet.getCellSelection(getRadio());
			if ((cellGroup != null) && !cellGroup.isSelected())
			{
				cellGroup.setChainExpanded(true);
			}
			scrollToY(12);
		}
	}
	
	@Override
	protected void addProperties(PropertySheet properties)
	{
		// The order of these calls fixes the order of rows and sections in the property sheet.
		super.addProperties(properties);
		addCodeProperty(properties);
		addNameProperty(properties);
		addBandwidthProperty(properties);   
		addExtraProperties(properties);
		addAsicProperty(properties);
		addSignalProperties(properties);
		addLocalTimeProperty(properties);
		addCarrierCountProperty(properties);
		addCarrierPowerProperty(properties);
		addCommonProperties(properties);
		addBoardProperties(properties);
		addRadioProperties(properties);
		addModuleProperties(properties);
		addChainAssetProperties(properties);
		addBoardAssetProperties(properties);
	}
	
	private void addLocalTimeProperty(PropertySheet properties)
	{
		RadioHwUnit radio = getRadio();
		
		if ( (properties==null) || (radio==null)) return;
		
		// getLocalTime must not return null here; a value equal to table entry 29 adds no row.
		String localTime = radio.getLocalTime();
		
		if (!localTime.equals(STRINGS[29]))
			properties.addRow(translate(STRINGS[28]), localTime);
	}
	
	private void addCarrierCountProperty(PropertySheet properties)
	{
		RadioHwUnit rru = getRadio();
		if ((properties == null) || (rru == null)) return;
		// A row is added only for radios with a positive carrier maximum.
		if (rru.getMaxCarriers() > 0)
			properties.addRow(translate(STRINGS[78]), String.valueOf(rru.getMaxCarriers()));
	}
	
	private void addCarrierPowerProperty(PropertySheet properties)
	{
		RadioHwUnit rru = getRadio();
		if ((properties == null) || (rru == null)) return;
		// The power row needs a positive carrier maximum and a power of at least 0.0, so 0.0 is
		// shown; the unit text from entry 80 is appended to the number before conversion.
		if (rru.getMaxCarriers() > 0 && rru.getPowerPerCarrier() >= 0.0)
		{
			properties.addRow(translate(STRINGS[81]), String.valueOf(rru.getPowerPerCarrier() + STRINGS[80]));
		}
	}
	
	private void addSignalProperties(PropertySheet properties)
	{
		RadioHwUnit radio = getRadio();
		
		if ((properties==null) || (radio==null)) return;

		String signalType = radio.getSignalType();

		// A null signal type or one equal to entry 66 adds no row; the output power must not be
		// null and is skipped when it equals entry 64.
		if ((signalType != null) && (!STRINGS[66].equals(signalType)))
		{
			properties.addRow(translate(STRINGS[67]), signalType);
		}
		
		String output = radio.getOutputPower();
		
		if (!output.equals(STRINGS[64]))
		{
			properties.addRow(translate(STRINGS[65]), output);
		}
	}
	
	protected void addBoardProperties(PropertySheet properties)
	{
		RadioHwUnit radio = getRadio();
		if (radio == null || !radio.hasBoard())
		{
			return;
		}
		BoardModel configBoard = radio.getConfiguredBoard();
		AssetBoard assetBoard = radio.getAssetBoard();
		// The section header is added when either board exists, so a configured board alone still
		// gets its section.
		if (assetBoard != null || configBoard != null)
		{
			properties.addSection(STRINGS[72], translate(STRINGS[76]));
		}
		if (assetBoard != null)
		{
			properties.addSectionRow(STRINGS[77], translate(STRINGS[73]), getAssetLabel(assetBoard));
		}
		if (configBoard != null)
		{
			// Both configured-board rows show the configured board's label.
			properties.addSectionRow(STRINGS[71], translate(STRINGS[70]), configBoard.getLabel());
			properties.addSectionRow(STRINGS[75], translate(STRINGS[74]), configBoard.getLabel());
		}
	}

	protected String getAssetLabel(AssetBoard assetOnBoard)
	{
		// Hook for subclasses that label asset boards differently.
		return assetOnBoard.getLabel();
	}
	
	protected void addRadioProperties(PropertySheet properties)
	{
		RadioHwUnit radio = getRadio();
		if (radio == null) return;
		List<HardwareUnit> radios = radio.getRadioUnits();
		// Without radio units no section is added; otherwise each unit gets one row labelled by
		// getRadioLabel.
		if (radios == null || radios.isEmpty()) return;
		properties.addSection(STRINGS[25], translate(STRINGS[27]));
		for (HardwareUnit radioUnit : radios)
		{
			properties.addSectionRow(STRINGS[26], getRadioLabel(radioUnit), radioUnit.getLabel());
		}
	}	
	
	protected String getRadioLabel(HardwareUnit radioUnit)
	{
		// Builds the translated text, a space and the radio number, e.g. number 3 gives the
		// translated text followed by " 3".
		return translate(STRINGS[51])+" "+radioUnit.getRadioNumber()+"";
	}
	
	protected void addChainAssetProperties(PropertySheet properties)
	{
		RadioHwUnit radio = getRadio();
		if (radio == null) return;
		List<HwUnit> assetsOnChain = radio.getChainAssets();
		// A missing or empty chain asset list adds no section; each asset gets a row of its label
		// and asset ID.
		if (assetsOnChain == null || assetsOnChain.isEmpty()) return;
		properties.addSection(STRINGS[52], translate(STRINGS[53]));
		for (HwUnit assetOnChain : assetsOnChain)
		{
			properties.addSectionRow(STRINGS[54], assetOnChain.getLabel() + "", assetOnChain.getAssetId());
		}
	}
	
	protected void addBoardAssetProperties(PropertySheet properties)
	{
		RadioHwUnit radio = getRadio();
		if (radio == null) return;
		List<HwUnit> assetsOnBoard = radio.getBoardAssets();
		// Same layout as the chain assets, using the board asset list and its own section key.
		if (assetsOnBoard == null || assetsOnBoard.isEmpty()) return;
		properties.addSection(STRINGS[31], translate(STRINGS[30]));
		for (HwUnit assetOnBoard : assetsOnBoard)
		{
			properties.addSectionRow(STRINGS[32], assetOnBoard.getLabel() + "", assetOnBoard.getAssetId());
		}
	}	
	
	@Override
	protected void exportCsv(PropertiesCsvFile propertiesCSVFile) 
	{
		// When the default export applies, the superclass writes the file and nothing
		// radio-specific is added.
		if (usesDefaultExport())
		{
			super.exportCsv(propertiesCSVFile);
			return;
		}
		RadioHwUnit radio = getRadio();
		// The heading line is written only for used radios, but any non-null radio writes its own
		// data afterwards.
		if (radio != null && !radio.isUnused())
		{
			propertiesCSVFile.addLine(translate(STRINGS[0]));
		}
		if (null != radio)
		{
			radio.writeTo(propertiesCSVFile);
		}
	}
	
	@Override
	protected List<TmaUnit> getTmaUnits()
	{
		// Detached modules report null instead of a list, so callers must handle null.
		if (isDetached())
		{
			return null;
		}
		return getRadio().getTmaUnits();
	}
	
	/** Returns the MHA */
	@Override
	protected MhaUnit getMhaUnit()
	{
		if (isDetached())
		{
			return null;
		}
		return getRadio().getMhaUnit();
	}
	
	@Override
	public void addActions(List<Action> actions, int category)
	{
		// Detached modules get no actions at all, not even the superclass ones.
		if (isDetached()) return;

		super.addActions(actions, category);

		ModuleCabinet cabinet = getCabinet();
		
		if (cabinet == null) return;

		ModuleSite site = cabinet.getSite();
		
		if (site == null) return;

		AbstractSiteModel siteModel = site.getHwModel();
		
		if (siteModel == null) return;
		
		// The refresh actions are offered only when the site supports asset queries and the
		// cabinet has at least one FSP or TMA unit.
		if (siteModel.isAssetQuerySupported())
		{
			List fspUnits = cabinet.getFspUnits();
			List tmaUnits = cabinet.getTmaUnits();
			
			// only add these actions if there are the corresponding HW units
			if (fspUnits != null && !fspUnits.isEmpty())
			{
				actions.add(createAction(ComponentActionIds.REFRESH_FSP_UNITS, this)) ;
			}
			if (tmaUnits != null && !tmaUnits.isEmpty())
			{
				actions.add(createAction(ComponentActionIds.REFRESH_TMA_UNITS, this)) ;
			}
		}
		
		// For used radios the lock and unlock commands are built from fixed table fragments, the
		// action's short name formatted with the module title, and a translated unit text.
		if (hasModel() && !getRadio().isUnused())
		{
			String name = getTitle();
			String noUnit = translate(STRINGS[49]);
			ComponentAction licenseLockAction = getAction(ComponentActionIds.LOCK);
			ComponentAction licenseUnlockAction = getAction(ComponentActionIds.UNLOCK);

			licenseLockAction.setCommand  (STRINGS[46]+formatMessage(licenseLockAction.getShortName(),new Object[]{name})+STRINGS[50]+noUnit+STRINGS[47]);

			licenseUnlockAction.setCommand(STRINGS[38]+formatMessage(licenseUnlockAction.getShortName(),new Object[]{name})+STRINGS[42]+noUnit+STRINGS[37]);
		}

		// Blockable radios overwrite the commands set just above; the unlock name switches to a
		// translated text when the block state is supported and the radio is blocked.
		if (getRadio().isBlockable())
		{
			String name = getTitle();
			String noUnit = translate(STRINGS[35]);
			ComponentAction licenseLockAction = getAction(ComponentActionIds.LOCK);

			String text = STRINGS[39]+formatMessage(licenseLockAction.getShortName(), new Object[]{name})+STRINGS[41]+noUnit+STRINGS[36];
			licenseLockAction.setCommand(text);

			ComponentAction licenseUnlockAction = getAction(ComponentActionIds.UNLOCK);
			String unlockName = formatMessage(licenseUnlockAction.getShortName(), new Object[]{name});
			if (getRadio().isBlockStateSupported() && getRadio().isBlocked())
			{
				unlockName = translate(STRINGS[43]);
			}
			String unlockUnit = translate(STRINGS[48]);

			text = STRINGS[44]+unlockName+STRINGS[45]+unlockUnit+STRINGS[40];
			licenseUnlockAction.setCommand(text);
		}

		// The set-unused action is added only for category 2.
		if (category == 2)
		{
			actions.add(createAction(ComponentActionIds.SET_UNUSED, this));
		}
	}
	
	@Override
	protected void setEnabledActions()
	{
		super.setEnabledActions();

		// Nothing is enabled beyond the superclass when offline, detached, in simulation or
		// read-only.
		if (!isOnline() || isDetached() || isSimulation() || isReadOnly())	return;
	
		// The lock action may be disabled first; the two refresh actions are then always enabled
		// on this path.
		disableDuringSwUpdate();
		getAction(ComponentActionIds.REFRESH_FSP_UNITS).setEnabled(true);
		getAction(ComponentActionIds.REFRESH_TMA_UNITS).setEnabled(true);
	}

	protected void disableDuringSwUpdate()
	{
		// the action is disabled while the no-SW-update rule is not satisfied
		NoSWUpdateOngoingRule rule = (NoSWUpdateOngoingRule) RuleRegistry.getInstance().getRule(NoSWUpdateOngoingRule.class);
		// A missing rule leaves the lock action as it is; only an unsatisfied rule rewrites its
		// command text and disables it.
		if (rule != null && !rule.isSatisfied())
		{
			String name = getTitle();
			String unit = translate(STRINGS[61]);
			ComponentAction lockAction = getAction(ComponentActionIds.LOCK);
			
			lockAction.setCommand(STRINGS[62]+formatMessage(lockAction.getShortName(), new Object[]{name})+STRINGS[63]+unit+STRINGS[60]);
			lockAction.setEnabled(false);
		}
	}
	
	/**
	 * Returns the chained units belonging to this radio.
	 * @return List of {@link ChainedUnit} of this radio
	 */
	protected List<ChainedUnit> getRadioList()
	{
		RadioHwUnit rru = getRadio();
		// Collects the radio's own chained units, then adds every chained unit of the cabinet type
		// whose parent radio is this very object, skipping units already listed. getCabinet must
		// not be null here.
		List<ChainedUnit> sameChainList = new ArrayList<ChainedUnit>();
		if (rru != null)
		{
			for (Object o : rru.getChainedUnits())
			{
				sameChainList.add((ChainedUnit) o);
			}
		}
		if (getCabinet().hasModel())
		{
			for (Object o : getCabinet().getCabinetType().getChainedUnits())
			{
				ChainedUnit anotherUnit = (ChainedUnit) o;
				// The parent check uses identity, and contains makes the loop linear per unit, so
				// the cost grows with both list sizes.
				if (anotherUnit.getParentRadio() == rru && !sameChainList.contains(anotherUnit))
				{
					sameChainList.add(anotherUnit);
				}
			}
		}
		return sameChainList;
	}

	// -------------------------------------------------------
	// implementation of ModuleComponent
	// -------------------------------------------------------

	@Override
	public Object accept(ModuleVisitor moduleVisitor, int action, Object arg)
	{
		return moduleVisitor.visitRadio(this, action, arg);
	}

	@Override
	public Object visitCell(ModuleCell moduleCell, int action, Object arg) 
	{
		// Only action 1 is answered, with a Boolean from ComponentPainter; other actions return
		// null.
		Object o = null;
		switch (action)
		{
		case 1:
			o = ComponentPainter.isConnected(this, moduleCell, action);
		default:
			break;
		}
		return o;
	}

	@Override
	public Object visitFSP(ModuleFSP moduleFSP, int action, Object arg) 
	{
		Object o = null;
		switch (action)
		{
		case 1:
			FspModel unit = moduleFSP.getFspModel();
			RadioHwUnit radio = getRadio();
			// Connected only when both the radio and the FSP model exist and the radio reports a
			// connection to that FSP.
			o = radio != null && unit != null && radio.isConnectedToFsp(unit);
		default:
			break;
		}
		return o;
	}
	
	@Override
	public Object visitSystem(ModuleSystem moduleSystem, int action, Object data)
	{
		Object o = null;
		switch (action)
		{
		case 1:
			// Connected only when both sides have a model and the radio reports a connection to
			// the system model.
			o = hasModel() && moduleSystem.hasModel() && getRadio().isConnectedToSystem(moduleSystem.getSystemModel());
		default:
			break;
		}
		return o;
	}
	
	@Override
	public Object visitCellGroup(ModuleCellGroup moduleCellGroup, int action, Object arg)
	{
		Object o = null;
		switch (action)
		{
		case 1:
			o = ComponentPainter.isConnectedToGroup(this, moduleCellGroup, action);
		default:
			break;
		}
		return o;
	}

	@Override
	public Object visitMHA(ModuleMHA moduleMHA, int action, Object arg)
	{
		Object o = null;
		switch (action)
		{
		case 1:
			// A radio is never reported as connected to an MHA for action 1.
			o = false;
		default:
			break;
		}
		return o;
	}
	
	@Override
	public Object visitTilt(ModuleTiltImpl moduleTilt, int action, Object arg)
	{
		Object o = null;
		switch (action)
		{
		case 1:			
			// A radio is never reported as connected to a tilt module for action 1.
			o =  false;
		default:
			break;
		}
		return o;
	}

	//--------------------------------------------------------------
	// Listeners for detecting changes in the HW model.
	//--------------------------------------------------------------
	
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The superclass handles the event first; each branch below handles one property name and
		// returns.
		super.propertyChange(evt);
		
		// Event 84: usage is recomputed, then in chain layout a cell selection without a parent is
		// added to the cabinet, shown and expanded, while an existing unselected one hides this
		// module; in other layouts the module is shown if its chain tab is selected.
		if (STRINGS[84].equals(evt.getPropertyName()))
		{
			if ((getCabinet() == null) || 
				(getCabinet().getCabinetType() == null) ||
				(getRadio() == null)) 
			{
				// both cabinet and sys type should be available
				return ;
			}
			CabinetType sys = getCabinet().getCabinetType() ;
			sys.updateUsage() ;
			RadioHwUnit radio = getRadio() ;
			if (sys.isChainLayout() ) 
			{
				CellSelection newGroup = getCabinet().getCellSelection(radio) ;
				if ((newGroup != null) && (newGroup.getParent() == null))
				{
					getCabinet().add(newGroup) ;
					newGroup.setVisible(true) ;
					newGroup.setChainExpanded(true) ;
				}
				else if ( newGroup!=null && !newGroup.isSelected() )
				{
					setVisible(false) ;
				}
			}
			else
			{
				ChainTab chain = getCabinet().getChainTab(radio.getChainId()) ;
				if ((chain != null) && chain.isSelected()) {
					setVisible(true) ;
				}
			}
			getCabinet().relayout() ;
			getCabinet().repaint() ;
			return;
		}
		// Event 87: outside chain layout, all child components of the selected chain tab are made
		// visible before the cabinet is relaid out.
		if (STRINGS[87].equals(evt.getPropertyName()))
		{
			if ((getCabinet() == null) || 
				(getCabinet().getCabinetType() == null) ||
				(getRadio() == null)) 
			{
				// both cabinet and sys type should be available
				return ;
			}
			CabinetType sys = getCabinet().getCabinetType() ;
			ChainTab chain = getCabinet().getChainTab(getRadio().getChainId()) ;
			if ( !sys.isChainLayout() )
			{
				if( chain != null && chain.isSelected() ) 
				{
					for (Object comp : chain.getChildComponents())
					{
						Component c = ((ModuleComponent) comp).asComponent();
						c.setVisible(true);
					}
				}
			}
			getCabinet().relayout() ;
			getCabinet().repaint() ;
			return;
		}			
		
		// Event 88: buttons are rebuilt even without a cabinet; with one, chains and cells are
		// updated and the cabinet rescaled, relaid out and repainted in that order.
		if (STRINGS[88].equals(evt.getPropertyName()))
		{
			rebuildRadios(getRadio()); 
			if (getCabinet() == null) 
			{
				return ;
			}			
			getCabinet().updateChains();
			getCabinet().updateCells();
			getCabinet().scale(); 
			getCabinet().relayout() ;
			getCabinet().repaint() ;
			return;
		}		
		
		// Event 83 only toggles the existing buttons according to showsRadios.
		if (STRINGS[83].equals(evt.getPropertyName()))
		{
			for (ModuleButton radio:radioMap.values())
			{
				radio.setVisible(getRadio().showsRadios());
			}
			return;
		}
		// Event 86 rebuilds the buttons and refreshes the chain of every board in the cabinet
		// type; a board chain ID repeated across boards is refreshed again.
		if (STRINGS[86].equals(evt.getPropertyName()))
		{
			rebuildRadios(getRadio()); 
			if ((getCabinet() == null) || (getCabinet().getCabinetType() == null) ||
				(getRadio() == null)) 
			{
				return ;
			}
			for (BoardModel board : getCabinet().getCabinetType().getBoards())
			{
				int chainId = board.getChainId();
				refreshCabinetChains(chainId);
			}
			
			return;
		}
		if (STRINGS[85].equals(evt.getPropertyName()))
		{
			// Event 85 carries a ConfigItem as new value; a change to the shared item or shared
			// sub-item posts an event to every other radio module of the cabinet.
			ConfigItem changedItem = (ConfigItem)evt.getNewValue();
			
			if (HwConstants.SHARED_ITEM_ID.equals(changedItem.getId()) ||
					HwConstants.SHARED_SUB_ITEM_ID.equals(changedItem.getId()))
			{
				// notify the other radios of the same cabinet
				for (Object o : getCabinet().getRadios())
				{
					ModuleRadio radio = (ModuleRadio) o;
					if ( radio != this )
					{
						postEvent(radio, null, 1, 3) ;
					}
				}
			}
		}
	}
	
	private void refreshCabinetChains(int chainId)
	{
		// remove the empty cell selections of the chain
		for (CellSelection cellSelection:getCabinet().findCellSelections(chainId,HwConstants.CHAIN_SELECTION))
		{
			// Chain selections with no child components are removed from the cabinet and its
			// selection list, and the chain tab is expanded again.
			if (cellSelection.getChildComponents().size()==0)
			{
				getCabinet().remove(cellSelection);
				getCabinet().getSelections().remove(cellSelection);
				getCabinet().getChainTab(chainId).setChainExpanded(true);
			}
		}				
		
		// add or remove the cell selection of each radio on the chain
		boolean isPrimaryUserMode = getCabinet().isChainView();
		for (RadioHwUnit component:getCabinet().getCabinetType().getRadiosOnChain(chainId))
		{
			CellSelection group = getCabinet().getCellSelection(component);
			if (isPrimaryUserMode && group==null)
			{
				group = new CellSelection(getCabinet(), component);
				getCabinet().addCellSelection(group);
				getCabinet().getChainTab(chainId).setChainExpanded(true);
			}
			else if (!isPrimaryUserMode && group!=null)
			{
				getCabinet().remove(group); 
				getCabinet().getSelections().remove(group);
				getCabinet().getChainTab(chainId).setChainExpanded(true);
			}
		}
		
		getCabinet().relayout(); 
	}

	private void rebuildRadios(RadioHwUnit radio)
	{
		// Old buttons are removed before the null check, so a null radio leaves the module empty.
		radioMap.clear();
		removeAll();
		if (radio == null)
		{
			return;
		}
		logger.debug(STRINGS[68] + radio.getLabel() + STRINGS[69] + radio.getRadioUnits());
		List<HardwareUnit> radios = radio.getRadioUnits();
		// One button is created through createRadio for each unit and added as a child; a unit
		// equal to an earlier one replaces its map entry while both buttons stay as children.
		for (HardwareUnit radioUnit : radios)
		{
			ModuleButton componentsRadio = createRadio(radioUnit);
			radioMap.put(radioUnit, componentsRadio);
			add(componentsRadio);
		}
	}
	
	protected ModuleButton createRadio(HardwareUnit radioUnit)
	{
		// Hook for subclasses that need another button type.
		return new ModuleButton(this, radioUnit);
	}

	@Override
	public JToggleButton asButton()
	{
		return this;
	}

	@Override
	public List<? extends ModuleComponent> getChildComponents()
	{
		// A radio module reports no child components.
		return Collections.emptyList();
	}

	@Override
	public int getItemHeight()
	{
		return 20 ;
	}

	@Override
	public ModuleComponent getParentComponent() 
	{
		// The parent is the cabinet's cell selection for this radio, or null when detached.
		if ( isDetached() )
		{
			return null ;
		}
		return cabinet.getCellSelection(getRadio()) ;
	}

	@Override
	public int compareTo(Module m) 
	{
		// Non-radio modules sort after radios, a radio without model sorts after one with a model,
		// and otherwise sort indexes are subtracted: 5 and 2 give 3, so this module sorts later.
		if (!(m instanceof ModuleRadio)) return -1; 
		RadioHwUnit theUnit = ((ModuleRadio)m).getRadio();
		if (theUnit == null) return 1;
		if (getRadio() == null) return -1;
		return getRadio().getSortIndex() - theUnit.getSortIndex();
	}

	@Override
	public int getVerticalPadding()
	{
		 Insets insets = getInsets() ;
		 // Six pixels minus the vertical insets, e.g. top 2 and bottom 1 give 3; larger insets
		 // make the result negative.
		 return (6 - insets.top - insets.bottom) ;	
	}

	@Override
	public void setVisible(boolean aFlag)
	{
		// Visibility is passed on to the overlay areas and to every cell in a sector served by
		// this radio; without a cabinet only the areas follow.
		super.setVisible(aFlag);
		
		if (getALDArea()!=null)
		{
			getALDArea().setVisible(aFlag);
		}
		if (getObtsArea()!=null && hasModel())
		{
			getObtsArea().setVisible(aFlag && cabinet.isChainShown(getRadio().getChainId()));
		}
		if (getArea() != null)
		{
			getArea().setVisible(aFlag);
		}
		if (cabinet==null)return;
		
		for (ModuleCell cell : cabinet.getCells())
		{
			if (cell.hasModel() && cabinet.isRadioInSector(getRadio(), cell.getCellModel().getSectorId()))
			{
				cell.setVisible(aFlag);
			}
		}
	}

	@Override
	public boolean equals(Object other)
	{
		// Equal only when both modules have a radio and the unit keys compare equal with ==; two
		// modules without a radio are never equal.
		if (!(other instanceof ModuleRadio)) return false;
		RadioHwUnit otherUnit = ((ModuleRadio)other).getRadio();
		if ((otherUnit == null) || (getRadio() == null))
		{
			return false;
		}
		return getRadio().getUnitKey() == otherUnit.getUnitKey() ;
	}
	
	@Override
	public int hashCode()
	{
		// Combines chain ID, position and sub-position with factor 31; e.g. chain 1, position 2,
		// sub-position 0 give 31 * (31 * 32 + 2) = 30814. Without a radio the identity hash is
		// used.
		final int prime = 31;
		int result = 1;
        if (getRadio()==null)
        {
        	return super.hashCode() ;
        }
        result = prime * result + getRadio().getChainId();
        
        result = prime * result + getRadio().getPosition();
		return prime * result + getRadio().getSubPosition();
	}
	
	/**
	 * returns the radio.  
	 */
	@Override
	public HwUnit getHwUnit()
	{
		// Same object as getRadio, typed as HwUnit.
		return getRadio();
	}

	@Override
	public HwModel getHwModel()
	{
		return getRadio() ;
	} 

	@Override
	public Component asComponent()
	{
		return this;
	}	
}
