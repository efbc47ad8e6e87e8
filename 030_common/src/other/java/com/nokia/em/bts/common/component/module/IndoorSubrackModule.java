/*
 * A button for one indoor subrack of a cabinet, built on the subrack's module cells. attachSystem
 * and detachSystem keep the inherited units and systems lists and the subrack in step.
 * getChildModules collects radios for the subrack's non-shared radio units, and in some cases the
 * cabinet's shared and extra modules, then the subrack itself. Equality and hashing use only the
 * subrack.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Module button indor subrack button
 * 
 *
 */
public class IndoorSubrackModule extends ModuleCell2 {

	//Subrack which this module represents
	private ModuleIndoorSubrack subrack;

	public IndoorSubrackModule(ModuleCabinet parentCab,
			ModuleIndoorSubrack subrack) {
		super(parentCab, subrack.getModuleCells());
		this.subrack = subrack;
	}

	/**
	 * Returns the number of the represented subrack
	 * 
	 * @return the number of the represented subrack or 0 if the subrack
	 *         representation is invalid
	 */
	public int getSubrackNumber() {
		return subrack == null ? 0 : subrack.getNumber();
	}

	/**
	 * The subrack that this module button represents
	 * 
	 * @return the moduleIndoorSubRack
	 */
	public ModuleIndoorSubrack getSubrack() {
		return subrack;
	}

	/**
	 * Attaches the given system
	 * 
	 * @param s
	 *            - Systems to attach
	 */
	public void attachSystem(ModuleSystem s) {
		// A null or permanent system leaves all state unchanged.
		if (s == null || s.isPermanent())	return;

		subrack.setRel4ModuleSystem(s);

		CabinetUnit u = s.getUnit();
		// Units are rebuilt so the new unit replaces any unit with the same identifier and goes
		// last; for example, [A, B] plus B' with B's identifier gives [A, B'].
		List<CabinetUnit> replaced = new ArrayList();
		for (CabinetUnit ses : units) {
			if (ses.getIdentifier().equals(u.getIdentifier()) == false) {
				replaced.add(ses);
			}
		}
		replaced.add(u);
		units = replaced;

		List<ModuleSystem> replacing = new ArrayList();
		// When systems is empty it stays empty, so the system is then recorded only in units and
		// the subrack.
		if (systems.isEmpty() == false) {
			for (ModuleSystem ses : systems) {
				if (ses.getUnit().getIdentifier().equals(u.getIdentifier()) == false) {
					replacing.add(ses);
				}
			}
			replacing.add(s);
			systems = replacing;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ subrack.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IndoorSubrackModule other = (IndoorSubrackModule) obj;
		if (!subrack.equals(other.getSubrack()))
			return false;
		return true;
	}

	public void detachSystem(ModuleSystem s) {
		// Permanent systems cannot be detached; others are removed by equality from units, systems
		// and the subrack.
		if (s.isPermanent()) {
			return;
		}

		units.remove(s.getUnit());
		systems.remove(s);

		subrack.removeSystem(s);
	}

	@Override
	public List<? extends ModuleNode> getChildModules() {
		List<ModuleNode> modules = new ArrayList();
		// Null systems and systems not accepting events add nothing, and only non-shared units of
		// radio type add children.
		for (ModuleSystem s : subrack.getSystems()) {
			if (s != null && s.isAcceptingEvents()) {
				CabinetUnit u = s.getUnit();
				String type = u.getType();
				int index = u.getIndex();

				if (u.isShared() == false) {
					if (type.equals(HwModelConstants.RADIO_TYPE)) {
						// Compact cabinets look modules up by unit index and type; otherwise
						// radios whose model's unit index matches are taken.
						if (isCompact()) {
							modules.addAll(cabinet.getModulesFor(index, type));
						} else {
							for (ModuleRadio r : cabinet.getRadios()) {
								if (r.getRadioModel() != null
										&& r.getRadioModel().getUnitIndex() == index) {
									modules.add(r);
								}
							}
						}
						ModuleSystem moduleSystem = findSystem(u);
						// Shared and extra modules are added when the found system accepts events
						// and its unit is primary, or when the cabinet model has exactly one
						// system unit.
						if ((moduleSystem != null && (moduleSystem.isAcceptingEvents() == true && moduleSystem.getUnit().isPrimary() == true))
							||  cabinet.getCabinetModel().getSystemUnits().size() == 1) {
							modules.addAll(cabinet.getSharedModules());
							modules.addAll(cabinet.getExtraModules());
						}
					}
				}
			}
		}
		// The subrack is always the last child, even when no system qualifies.
		modules.add(subrack);
		return modules;
	}

	@Override
	public int compareTo(ModuleButton o) {
		// indoor subrack buttons sort before all other buttons
		if (o instanceof IndoorSubrackModule == false) {
			// Returns -1 against any other button type and 0 against another indoor subrack
			// button.
			return -1;
		}
		return 0;
	};

	@Override
	public void setChainExpanded(boolean b) {
		// Subrack visibility follows the expansion state before the superclass updates the chain.
		if (subrack != null) {
			subrack.setVisible(b);
		}
		super.setChainExpanded(b);
	}

	/**
	 * Indoor Subrack shall always be at depth 0.
	 * There shouldn't be no indentation for it.
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleButton#getDepth()
	 */
	@Override
	public int getDepth() {
		return 0;
	}
	
	@Override
	public ModuleNode getParentNode() {
		return cabinet;
	}
	
}
