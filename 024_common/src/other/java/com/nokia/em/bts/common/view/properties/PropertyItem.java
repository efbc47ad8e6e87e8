/*
 * One displayed entry: the details, group and action slots that a PropertyProvider fills, plus the
 * module, name and position it was built for. populate has the provider fill all three containers
 * first and only then applies the provider's override, so the override adjusts values the provider
 * has just written.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.ModuleComponent;

public class PropertyItem {

	private String name = null;
	private PropertyDetails details = new PropertyDetails();
	private PropertyGroup group = new PropertyGroup();
	private ActionSlots actions = new ActionSlots();
	private PropertyOverride state = null;
	private ModuleComponent module = null;
	/**
	 * Stays -1 until setIndex is called; PropertySelection numbers only the items it builds from
	 * modules.
	 */
	private int index = -1;

	public ActionSlots getActions() {
		return this.actions;
	}

	public PropertyDetails getDetails() {
		return details;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	public PropertyGroup getGroup() {
		return group;
	}

	public PropertyOverride getState() {
		return state;
	}

	public void setState(PropertyOverride state) {
		this.state = state;
	}

	public ModuleComponent getModule() {
		return module;
	}

	public void setModule(ModuleComponent module) {
		this.module = module;
	}

	public void populate(PropertyProvider provider) {
		if (provider == null) {
			return;
		}

		provider.fillDetails(getDetails());
		provider.fillGroup(getGroup());
		provider.fillActions(getActions());
		setState(provider.getState());
		applyState(getState());
	}
	
	/**
	 * A null state leaves details and group as the provider filled them. The override is passed
	 * the details and the group but not the action slots.
	 */
	protected void applyState(PropertyOverride state) {
		if (state == null) {
			return;
		}
		state.apply(getDetails());
		state.apply(getGroup());
	}
}
