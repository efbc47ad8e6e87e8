/*
 * Pairs an address type with a binder and a positive multiplicity, all fixed at construction;
 * getModelObjects asks the given extractor for each index below the multiplicity and keeps only
 * the non-null objects.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.model.ModelRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a IP address of a certain type, accessible from a certain model object, and with a
 * certain multiplicity.
 */
public abstract class ValidationProfile
{
	private final ModelBinder myBinder;
	private final int myMultiplicity;
	private final AddressType myType;

	public ValidationProfile(AddressType type, ModelBinder binder, int multiplicity)
	{
		// Both arguments are required and the multiplicity must be at least one, so
		// getModelObjects always makes at least one lookup.
		if (type == null || binder == null) throw new NullPointerException("type | binder");
		if (multiplicity <= 0) throw new IllegalArgumentException("multiplicity <= 0");

		this.myType = type;
		this.myBinder = binder;
		this.myMultiplicity = multiplicity;
	}

	public final ModelBinder getBinder()
	{
		return this.myBinder;
	}

	public final List<Object> getModelObjects(ModelExtractor adaptor, ModelRoot root)
	{
		List<Object> moList = new ArrayList<Object>(this.myMultiplicity);
		for (int i = 0; i < this.myMultiplicity; i++)
		{
			Object modelObject = adaptor.getModelObject(this.myType, root, i);
			// Null lookups are dropped, so with multiplicity 3 and index 1 empty the list holds
			// two objects and later indexes shift down.
			if (modelObject != null) moList.add(modelObject);
		}
		return moList;
	}

	public final int getMultiplicity()
	{
		return this.myMultiplicity;
	}

	public final AddressType getType()
	{
		return this.myType;
	}

	@Override
	public final String toString()
	{
		StringBuilder tmp = new StringBuilder(20);
		tmp.append(this.myType);
		tmp.append('/');
		// Only the binder's simple class name is printed, not its state.
		tmp.append(this.myBinder.getClass().getSimpleName());
		tmp.append('/');
		tmp.append(this.myMultiplicity);
		return tmp.toString();
	}
}
