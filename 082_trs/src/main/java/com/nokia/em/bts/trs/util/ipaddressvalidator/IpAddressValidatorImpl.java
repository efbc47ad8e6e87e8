/*
 * Keeps a working list of model objects per address type and validates a new object against them
 * using the rules from the context. Values enter through store, storeFromModel, or a successful
 * validate with storing requested. The rules read other types' values through StorageExtractor,
 * which prefers the working lists and falls back to the model binder only for types with no list
 * at all.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.model.ModelRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TRS implementation of {@link IpAddressValidator} interface.
 */
public final class IpAddressValidatorImpl implements IpAddressValidator {
	protected static final boolean debugChangeTheBalloonTextLookupToConsole = false;
	protected static final boolean debugOverrideLookupIntoConsole = false;
	protected static final boolean debugValidationsIntoConsole = false;

	/**
	 * One shared success result whose texts and field are all null; only isSuccessful carries
	 * meaning.
	 */
	private static final ValidationResult theOkResult = new ValidationResult() {
		@Override
		public String getBalloonHeader() {
			return null;
		}

		@Override
		public String getBalloonText() {
			return null;
		}

		@Override
		public String getErrorText() {
			return null;
		}

		@Override
		public ErrorField getField() {
			return null;
		}

		@Override
		public boolean isSuccessful() {
			return true;
		}
	};

	protected final IpAddressValidationContext myContext;
	/**
	 * A type with a list, even an empty one, is read only from here; a type without a list is read
	 * from the model.
	 */
	protected final Map<AddressType, List<Object>> myStorage = new HashMap<AddressType, List<Object>>(20);

	public IpAddressValidatorImpl(
			final ModelRoot root,
			final IpAddressValidationContext context,
			final String productPrefix) {
		if (root == null || context == null || productPrefix == null) {
			throw new NullPointerException("root | context | productPrefix");
		}

		myRoot = root;
		myContext = context;
		myProductPrefix = productPrefix;
	}

	// PUBLIC:

	@Override
	public void clear() {
		myStorage.clear();
	}

	@Override
	public void initialize(final AddressType type) {
		List<Object> values;

		values = myStorage.get(type);

		if (values == null) {
			// The list is sized to the profile's multiplicity, the most values a type may hold.
			myStorage.put(type, new ArrayList<Object>(myContext.getProfile(type).getMultiplicity()));
		} else {
			values.clear();
		}
	}

	@Override
	public void store(final AddressType type, final Object modelObject) {
		final int multiplicity = myContext.getProfile(type).getMultiplicity();
		List<Object> values = myStorage.get(type);

		if (values == null) {
			values = new ArrayList<Object>(multiplicity);
			myStorage.put(type, values);
		}

		// Duplicates by equals are ignored, so storing the same object twice does not count
		// against multiplicity.
		if (!values.contains(modelObject)) {
			values.add(modelObject);
		}

		// The size check runs after adding; with multiplicity 2 and two values stored, a third
		// distinct value throws.
		if (values.size() > multiplicity) {
			throw new IllegalArgumentException(
					"Multiplicity exceeded for address type "
							+ "\"" + type + "\" (multiplicity == " + multiplicity + "), "
							+ "there's a bug somewhere, fix it ASAP!");
		}
	}

	@Override
	public void storeFromModel(final AddressType type, final Object expectedReadOnlyModelObject) {
		final List<Object> values = myStorage.get(type);

		if (values != null && !values.isEmpty()) {
			throw new IllegalArgumentException("possible programming bug; some values already stored");
		} else {
			final ValidationProfile profile;

			// Creates an empty list first, so the type is read from storage from now on even if
			// the model yields no values.
			initialize(type);

			profile = myContext.getProfile(type);

			for (int i = 0; i < profile.getMultiplicity(); ++i) {
				final Object modelObject = profile.getBinder().getModelObject(type, myRoot, i);

				if (modelObject != null) {
					// ignore addresses that have been edited already and are
					// also read from model
					if (expectedReadOnlyModelObject == null
							|| !modelObject.equals(expectedReadOnlyModelObject)) {
						store(type, modelObject);
					}
				}
			}
		}
	}

	@Override
	public ValidationResult validate(final AddressType type, final Object modelObject, final boolean addressOk) {
		ValidationResult result = null;

		if (modelObject == null) {
			throw new NullPointerException("modelObject");
		}

		// The settings flag defaults to true, so validation runs unless it is explicitly switched
		// off.
		if (myRoot.getSettings().get("IpValidation.Enabled", true)) {
			final ValidationProfile profile;

			profile = myContext.getProfile(type);

			// Rules come back sorted, and the first rule to return a non-null result ends
			// validation with that result.
			for (final ValidationRule rule : myContext.filterRules(profile)) {
				final ValidationResultImpl ruleResult;

				ruleResult = rule.validate(profile, modelObject, new StorageExtractor(), myRoot);

				if (ruleResult != null) {
					result = ruleResult;
					ruleResult.setProductPrefix(myProductPrefix);
					break;
				}
			}

			if (result == null) {
				result = theOkResult;

				// Only a value that passed every rule is stored; a failed value never enters
				// storage.
				if (addressOk) {
					store(type, modelObject);
				}
			}
		} else {
			// validations disabled by parameter
			result = theOkResult;
		}

		return result;
	}

	private final ModelRoot myRoot;
	private final String myProductPrefix;

	/**
	 * Fetches the address from the stored working values and, if none are stored for the type,
	 * calls the <code>ModelBinder</code> instance.
	 */
	protected final class StorageExtractor implements ModelExtractor {
		@Override
		public Object getModelObject(final AddressType type, final ModelRoot root, final int idx) {
			final List<Object> values = myStorage.get(type);
			final Object address;

			// No list means the type was never initialized or stored, so the binder reads it from
			// the model.
			if (values == null) {
				address = myContext.getProfile(type).getBinder().getModelObject(type, root, idx);
			} else if (idx < values.size()) {
				address = values.get(idx);
			} else {
				address = null;
			}

			return address;
		}
	}
}
