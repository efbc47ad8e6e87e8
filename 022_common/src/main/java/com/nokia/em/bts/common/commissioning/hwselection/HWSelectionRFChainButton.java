/*
 * Shows one RF chain, identified by chain, FSM and FSP numbers, in the hardware selection cabinet
 * view. Its radios are found by scanning the controller's myHWModules for ModuleRadio controllers
 * that match all three numbers. Collapsed, it paints a title and one summary row per radio with
 * its own rounded outline and a size taken from its parent. Expanded, it uses the fixed expanded
 * size and the superclass border. Expanding goes through setChainExpanded or expandChainByChild,
 * which also tell the controller to show the chain. Each paint drops LED buttons whose unit no
 * longer exists in the controller.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.LedToolButton;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.RFChainButton;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class HWSelectionRFChainButton extends RFChainButton {

	private static final long serialVersionUID = 288965673540867512L;

	private HWSelectionCabinetController myHWSelectionCabinetController;

	public HWSelectionRFChainButton(HWSelectionCabinetController aCabinet, int aChainNumber, int aFsmNumber,
			int aFspNumber, int aLinkNumber) {
		super(aCabinet, aChainNumber, aFsmNumber, aFspNumber, aLinkNumber);

		myHWSelectionCabinetController = aCabinet;

		setBorder(PBorderFactory.getBlueBorder());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponentForChild(g);

		this.setVisible(true);
		if (!isSelected()) {
			// Refreshed before painting because paintRadioSummary reads myRFList, so the summary
			// reflects the radios the controller holds now.
			myRFList = getRadiosInChain();
			paintTitle(g);
			paintRadioSummary(g);
		}

		// Iterator.remove keeps the map iteration valid while pruning; each LED whose unit model
		// id no longer resolves through getEqObject is dropped both from the map and from this
		// container.
		Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
		while (it.hasNext()) {
			LedToolButton led = it.next();
			ObjectModel obejct = led.getHwModel();
			if (obejct instanceof UnitModel) {
				if (myHWSelectionCabinetController.getEqObject(obejct.getId()) == null) {
					it.remove();
					this.remove(led);
				}
			}
		}


	}

	@Override
	protected void paintBorder(Graphics g) {
		if (isSelected()) {
			super.paintBorder(g);
		} else {
			// Collapsed state draws a rounded outline inside the border insets, draws it again in
			// the hover colour on rollover, then adds a drop shadow.
			Insets insets = SizeUtils.getBorderInsets();

			Shape shape = Tools.getRoundedRect(this, insets.left, insets.top, -insets.left - insets.right, -insets.top
					- insets.bottom, true, -1, -1);

			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(NetTheme.getComponentOutlineColor());
			g2d.draw(shape);
			if (this.getModel().isRollover()) {
				g2d.setColor(NetTheme.getHoverColor());

				g2d.draw(shape);
			}

			NetUtils.paintDropShadow(g2d, this, 0, 0, getComponent().getWidth(), getComponent().getHeight());
		}
	}

	@Override
	protected void paintRadioSummary(Graphics g) {
		int size = myRFList.size();
		int i = 0;
		// Each radio gets one row at its mid line: LED icon at scaled x 39, a connector after it
		// for all but the last radio, and the identifier text at scaled x 59. With three radios i
		// becomes 1, 2, 3, so connectors follow only the first two.
		for (RFModel rfModel : myRFList) {
			int x = ScaleUtils.scale(39);
			int y = getMidLineForRadio(rfModel);

			Icon icon = getRadioLed(rfModel);
			if (icon != null) {
				icon.paintIcon(this, g, x, y - icon.getIconHeight() / 2);
				x += icon.getIconWidth() + ScaleUtils.scale(2);
			}

			if (++i < size) {
				paintChainConnector(g, x, y, ScaleUtils.scale(17), null);
			}

			x = ScaleUtils.scale(59);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(getPaintTextColor());
			// A baseline half a font size below the mid line, minus one, roughly centres the text
			// on the row.
			Tools.paintText(null, g, rfModel.getIdentifier("."), x, y + g.getFont().getSize() / 2 - 1, true);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}


		// Leaves the graphics in the default foreground colour for whatever paints next.
		g.setColor(EqColors.C_F_DEFAULT);
	}

	@Override
	public void setChainExpanded(boolean aIsExpanded) {
		setSelected(aIsExpanded);
		// Selection is the expanded state that painting and getPreferredSize check; the controller
		// is told to show or hide this chain.
		myHWSelectionCabinetController.setRFChainVisible(myChainNumber, myFSMNumber, myFspNumber, aIsExpanded);
	}

	@Override
	public List<? extends ModuleTreeObject> getChildModules() {
		List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();
		// Keeps module views whose radio's XML matches this chain number, link master number equal
		// to the FSM number, and FSP number.
		for (HWSelectionModuleView module : myHWSelectionCabinetController.myHWModules) {
			if (module.myController instanceof ModuleRadio) {
				ModuleRadio moduleRadio = (ModuleRadio) module.myController;
				if (moduleRadio.getXML().getTypeVariantNumber().getNumber() == myChainNumber) {
					if (moduleRadio.getXML().getLinkMasterNumber() == myFSMNumber) {
						if (moduleRadio.getXML().getTypeVariantNumber().getFSPNumber() == myFspNumber) {
							result.add(module);
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public ModuleTreeObject getParentModule() {
		return myHWSelectionCabinetController.getSystemChainButton(myFSMNumber);
	}

	@Override
	protected List<RFModel> getRadiosInChain() {
		List<RFModel> result = new ArrayList<RFModel>();
		for (HWSelectionModuleView module : myHWSelectionCabinetController.myHWModules) {
			if (module.myController instanceof ModuleRadio) {
				ModuleRadio moduleRadio = (ModuleRadio) module.myController;

				// Unlike getChildModules, radios without a hardware model are skipped, and the
				// chain number is read from the radio itself rather than its XML.
				if (moduleRadio.getHwModel() != null
						&&
						moduleRadio.getNumber() == myChainNumber) {
					if (moduleRadio.getXML().getLinkMasterNumber() == myFSMNumber) {
						if (moduleRadio.getXML().getTypeVariantNumber().getFSPNumber() == myFspNumber) {
							result.add(moduleRadio.getHwModel());
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Draws no cell LEDs in this view.
	 */
	@Override
	protected void paintCellLeds(Graphics g) {

	}

	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
	}

	@Override
	protected void toggleChainVisibility() {
		super.toggleChainVisibility();

		// Repaints the whole root pane so the layout around the toggled chain is redrawn as well.
		getRootPane().repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		if (isSelected()) {
			return EXPANDED_CHAIN_BUTTON_SIZE;
		} else {
			Dimension result = new Dimension();
			result.height = calculateHeight();
			// Collapsed width follows the parent, less 36 scaled pixels, so a parent is required;
			// a 400-pixel parent at scale 1 gives 364.
			result.width = getParent().getWidth() - ScaleUtils.scale(36);
			return result;
		}
	}

	@Override
	protected void expandChainByChild(ObjectModel aModule) {
		// Same expansion as setChainExpanded(true); then, when inside a ModuleCabinet, the child
		// unit is marked as clicked with the flag false.
		setSelected(true);
		myHWSelectionCabinetController.setRFChainVisible(myChainNumber, myFSMNumber, myFspNumber, true);
		if (getParent() instanceof ModuleCabinet) {
			ModuleCabinet cabinetPane = (ModuleCabinet) getParent();
			cabinetPane.setUnitClicked(aModule, false);
		}
	}

}
