package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.SitemgrConnectionInfoProvider;
import com.nokia.widgets.util.UiMetrics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Button representing a subrack in the indoor cabinet.
 */
public class ModuleIndoorSubrackButton extends ModuleUnitButton {
	private static final String expectedType = "";

	// indoor tabbed cabinet panel this widget belongs to
	private ModuleIndoorSubrack subrack;

	/**
	 * Constructor.
	 * 
	 * @param cabinet
	 *            module cabinet panel to be inserted into
	 */
	public ModuleIndoorSubrackButton(ModuleCabinet cabinet, ModuleIndoorSubrack indoorTab) {
		super(cabinet, indoorTab.getHardwareUnit());

		subrack = indoorTab;
	}

	/**
	 * Get subrack number(position).
	 * 
	 * @return number
	 */
	public int getNumber() {
		return subrack == null ? 0 : subrack.getNumber();
	}

	/**
	 * Get subrack.
	 * 
	 * @return the subserack
	 */
	public ModuleIndoorSubrack getSubrack() {
		return subrack;
	}

	/**
	 * Attaches a system to a button if it is not empty wrapped hardware unit.
	 * 
	 * @param system new system
	 */
	public void attachSystem(ModuleSystem system) {
		if (system == null || system.isEmpty()) {
			return;
		}

		subrack.setRel4ModuleSystem(system);
		final HwUnit2 newUnit = system.getUnit();

		{
			final List<HwUnit2> list = new ArrayList<HwUnit2>();
			for (HwUnit2 unit : units) {
				if (!unit.getIdentifier().equals(newUnit.getIdentifier())) {
					list.add(unit);
				}
				if(ModuleWidget.loopBreakFlag )break;
			}
			list.add(newUnit);
			units = list;
		}

		if (systems.isEmpty()) {
            return;
        }

		{
			final List<ModuleSystem> list = new ArrayList<ModuleSystem>();
			for (ModuleSystem syst : systems) {
				if (!syst.getUnit().getIdentifier().equals(newUnit.getIdentifier())) {
					list.add(syst);
				}
				if(ModuleWidget.loopBreakFlag )break;
			}
			list.add(system);
			systems = list;
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + subrack.hashCode();
		return result;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
            return true;
        }
		if (obj == null) {
            return false;
        }
		if (getClass() != obj.getClass()) {
            return false;
        }
		ModuleIndoorSubrackButton other = (ModuleIndoorSubrackButton) obj;
		if (!subrack.equals(other.getSubrack())) {
            return false;
        }
		return true;
	}

	/**
	 * Detaches a system to a button if it is not empty wrapped hardware unit.
	 * 
	 * @param system new system
	 */
	public void detachSystem(ModuleSystem system) {
		if (system.isEmpty()) {
            return;
        }

		units.remove(system.getUnit());
		systems.remove(system);
		subrack.removeSystem(system);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleComponent#getChildren()
	 */
	@Override
	public List<? extends ModuleComponent> getChildren() {
		List<ModuleComponent> children = new ArrayList<ModuleComponent>();

		for (ModuleSystem system : subrack.getSystems()) {
			if (system == null || (!system.isActive() && !ModuleWidget.loopBreakFlag)) {
				continue;
			}
			HwUnit2 unit = system.getUnit();
			final String type = unit.getType();
			final int index = unit.getIndex();

			if (!unit.isVirtual() && type.equals(expectedType)) {

				if (isCompactView()) {
					children.addAll(cabinet.getCompactRadios(index, type));
				} else {
					// add all radios with the same system index
					for (ModuleRadio r : cabinet.getRadios()) {
						if (r.getHardwareUnit() != null && r.getHardwareUnit().getSystemIndex() == index) {
							children.add(r);
						}
						if(ModuleWidget.loopBreakFlag )break;
					}
				}

				ModuleSystem moSystem = findSystem(unit);
				if (moSystem != null && moSystem.isActive() && moSystem.getUnit().isBase()
						|| cabinet.getCabinetModel().getSystems().size() == 1) {
					children.addAll(cabinet.getSharedModules());
					children.addAll(cabinet.getSharedExtensions());
				}
			}
			if(ModuleWidget.loopBreakFlag )break;
		}

		children.add(subrack);
		return children;
	}

	@Override
	public int compareTo(AbstractModuleButton item) {
		if (!(item instanceof ModuleIndoorSubrackButton)) {
            return -1;
        }
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleComponent#getDepth()
	 */
	@Override
	public int getDepth() {
		return 0;
	}

	/**
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleUnitButton#setChainExpanded(boolean)
	 */
	@Override
	public void setChainExpanded(boolean setChainExpanded) {
		if (subrack != null) {
			subrack.setVisible(setChainExpanded);
		}

		super.setChainExpanded(setChainExpanded);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleComponent#getOwner()
	 */
	@Override
	public ModuleComponent getOwner() {
		return cabinet;
	}

	/**
	 * Should paint this unit.
	 * 
	 * @param unit base
	 * @param list list
	 * @return
	 */
	@Override
	protected boolean shouldPaint(HwUnit2 unit, List<HwUnit2> list) {
		// in offline mode the second unit of the list is not painted
		Object connMgr = PoseidonRuntime.getInstance().getService(SitemgrConnectionInfoProvider.class);
		if (((SitemgrConnectionInfoProvider) connMgr).getRuntimeMode() == SitemgrConnectionInfoProvider.RuntimeMode.OFFLINE && list.size() > 1 && list.get(1).equals(unit)) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleUnitButton#addRowHeight(java.awt.Dimension, int, int,
	 *      int)
	 */
	@Override
	protected void addRowHeight(Dimension d, int row, int rowNum, int fontSize) {
		d.height += fontSize;
	}

	/**
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleUnitButton#getRowY(java.awt.Graphics, int)
	 */
	@Override
	protected int getRowY(Graphics g, int row) {
		return this.getHeight() - this.getInsets().bottom - g.getFont().getSize() / 2 - UiMetrics.scale(3);
	}
}
