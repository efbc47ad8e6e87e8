/*
 * Base class for product-specific binders that map address types to model objects and describe
 * them in texts. Every extract, getModelObject and localize method throws here, so a subclass
 * overrides those for the types it supports. The Stencil texts wrap a name in a phrase such as
 * "{0} address", and each binder keeps one default stencil per LocalizationType, starting from the
 * stencil that leaves text unchanged.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The model binder separates all binding details between the abstract validations
 * and the model of a specific product.
 */
public abstract class ModelBinder implements ModelExtractor {
	public enum LocalizationType {
		/**
		 * Address.
		 */
		ADDRESS,

		/**
		 * Multiple addresses.
		 */
		ADDRESSES,

		/**
		 * Subnet.
		 */
		SUBNET,

		/**
		 * Multiple subnets.
		 */
		SUBNETS
	}

	/**
	 * A phrase template with a single {0} placeholder, or no template at all, in which case apply
	 * returns its input unchanged.
	 */
	protected static final class Stencil {
		private final String myStencilText;

		// leaves the applied text unchanged
		Stencil() {
			myStencilText = null;
		}

		public Stencil(final String stencilText) {
			if (stencilText == null) {
				throw new NullPointerException("stencilText");
			}

			// Requiring {0} makes sure the applied name always appears in the result.
			if (!stencilText.contains("{0}")) {
				throw new IllegalArgumentException(
						"stencil texts must contain string \"{0}\"");
			}

			myStencilText = stencilText;
		}

		public String apply(final String object) {
			final String text;

			if (myStencilText != null) {
				// MessageFormat treats apostrophes in the pattern as quoting characters, so
				// stencil texts need doubled apostrophes; for example, "{0} address" applied to
				// "BTS" gives "BTS address".
				text = MessageFormat.format(myStencilText, object);
			} else {
				text = object;
			}

			return text;
		}
	}

	protected static final Stencil theAddressesStencil = new Stencil("{0} addresses");
	protected static final Stencil theAddressStencil = new Stencil("{0} address");
	/**
	 * The only stencil built with the package-private constructor; it is the default for every
	 * localization type.
	 */
	protected static final Stencil theEmptyStencil = new Stencil();
	protected static final Stencil theIpAddressesStencil = new Stencil("{0} IP addresses");
	protected static final Stencil theIpAddressStencil = new Stencil("{0} IP address");
	protected static final Stencil theSubnetsStencil = new Stencil("{0} subnets");
	protected static final Stencil theSubnetStencil = new Stencil("{0} subnet");
	private final Map<LocalizationType, Stencil> myDefaultStencils;

	public ModelBinder() {
		myDefaultStencils = new HashMap<LocalizationType, Stencil>(LocalizationType.values().length);

		// Filling every LocalizationType here means getDefaultStencil never returns null for a
		// non-null type.
		for (final LocalizationType type : LocalizationType.values()) {
			setDefaultStencil(type, theEmptyStencil);
		}
	}

	/**
	 * Throws for any type the subclass does not handle; the message reads the model object's
	 * class, so it needs a non-null object.
	 */
	public IpAddress extractAddress(final AddressType type, final Object modelObject) {
		throw new IllegalArgumentException(
				getClass().getSimpleName() + ".extractAddress() not supported for type \"" + type
						+ "\" and model object \"" + modelObject.getClass().getSimpleName() + "\"");
	}

	public SubnetMask extractNetmask(final AddressType type, final Object modelObject) {
		throw new IllegalArgumentException(
				getClass().getSimpleName() + ".extractNetmask() not supported for type \"" + type
						+ "\" and model object \"" + modelObject.getClass().getSimpleName() + "\"");
	}

	public IpAddress extractRangeEndAddress(final Object modelObject) {
		throw new IllegalArgumentException(
				getClass().getSimpleName() + ".extractRangeEndAddress() not supported for model object \""
						+ modelObject.getClass().getSimpleName() + "\"");
	}

	public IpAddress extractRangeStartAddress(final Object modelObject) {
		throw new IllegalArgumentException(
				getClass().getSimpleName() + ".extractRangeStartAddress() not supported for model object \""
						+ modelObject.getClass().getSimpleName() + "\"");
	}

	/**
	 * The base binder resolves no types; StorageExtractor and storeFromModel reach this only
	 * through subclasses that override it.
	 */
	@Override
	public Object getModelObject(final AddressType type, final ModelRoot root, final int index) {
		throw new IllegalArgumentException(
				getClass().getSimpleName() + ".getModelObject() not supported for address type \"" + type + "\"");
	}

	/**
	 * By default the tag is the enum constant's name, for example "BTS_IP".
	 */
	public String getOverrideTag(final AddressType type, final Object modelObject) {
		return type.toString();
	}

	/**
	 * The range extract methods below are only meaningful for objects a subclass reports as ranges
	 * here.
	 */
	public boolean isRangeAddress(final Object modelObject) {
		return false;
	}

	public String localize(
			final AddressType type,
			final Object modelObject,
			final LocalizationType localizationType,
			final ModelRoot root) {
		throw new IllegalArgumentException(
				getClass().getSimpleName() + ".localize() not supported for " + localizationType
						+ " \"" + type + "\" with model object \"" + modelObject.getClass().getSimpleName()
						+ "\"");
	}

	protected final Stencil getDefaultStencil(final LocalizationType localizationType) {
		if (localizationType == null) {
			throw new NullPointerException("type");
		}

		// Returns the empty stencil unless a subclass replaced it through one of the setters.
		return myDefaultStencils.get(localizationType);
	}

	protected final void setDefaultAddressStencils(
			final Stencil address,
			final Stencil addresses) {
		setDefaultStencil(LocalizationType.ADDRESS, address);
		setDefaultStencil(LocalizationType.ADDRESSES, addresses);
	}

	protected final void setDefaultStencil(final LocalizationType localizationType, final Stencil stencil) {
		if (localizationType == null || stencil == null) {
			throw new NullPointerException("type | stencil");
		}

		myDefaultStencils.put(localizationType, stencil);
	}

	protected final void setDefaultSubnetStencils(
			final Stencil subnet,
			final Stencil subnets) {
		setDefaultStencil(LocalizationType.SUBNET, subnet);
		setDefaultStencil(LocalizationType.SUBNETS, subnets);
	}
}
