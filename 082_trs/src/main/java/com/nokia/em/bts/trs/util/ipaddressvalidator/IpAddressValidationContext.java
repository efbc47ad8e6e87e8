/*
 * Keeps one profile per AddressType and every rule defined between profiles, and hands each
 * profile its rules in a fixed order. Callers build the context with the create*Profile methods
 * and then the rule methods. Each rule method returns the inserted rule as a ConditionInjector, so
 * a condition can be attached afterwards. filterRules sorts the shared rule list lazily before
 * filtering, so each validation sees basic rules first and multi-profile rules grouped by rule
 * class.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.AddressNotSameRule;
import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.AddressesInGroupNotSameRule;
import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.BasicValidationRule;
import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.SubnetAddressRule;
import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.SubnetNotOverlappingRule;
import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.SubnetNotSameRule;
import com.nokia.em.bts.trs.util.ipaddressvalidator.rules.UniqueAddressRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the address profiles and the validation rules defined between them.
 */
public final class IpAddressValidationContext {
	// order in which multi-profile rules are validated
	private static final List<Class<? extends ValidationRule>> theRuleOrderByClass;
	static {
		// Position in this list sets the sort rank of rules between two different profiles, so
		// every such rule class must appear here or sorting throws.
		theRuleOrderByClass = new ArrayList<Class<? extends ValidationRule>>(5);
		theRuleOrderByClass.add(AddressesInGroupNotSameRule.class);
		theRuleOrderByClass.add(AddressNotSameRule.class);
		theRuleOrderByClass.add(SubnetAddressRule.class);
		theRuleOrderByClass.add(SubnetNotOverlappingRule.class);
		theRuleOrderByClass.add(SubnetNotSameRule.class);
	}

	/**
	 * The returned rule itself serves as the injector, because insertRule hands back the
	 * ValidationRule it stored.
	 */
	public interface ConditionInjector {
		public void onlyIf(ValidationCondition condition);
	}

	/**
	 * Inner, non-static classes, so each profile belongs to the context that created it; the
	 * protected constructors leave creation to createAddressProfile and createSubnetProfile, which
	 * also register the profile.
	 */
	public class AddressProfile extends ValidationProfile {
		protected AddressProfile(final AddressType type, final ModelBinder binder, final int multiplicity) {
			super(type, binder, multiplicity);
		}
	}

	public final class SubnetProfile extends AddressProfile {
		protected SubnetProfile(final AddressType type, final ModelBinder binder, final int multiplicity) {
			super(type, binder, multiplicity);
		}
	}

	/**
	 * Keyed by AddressType; insertProfile rejects a second profile for the same type.
	 */
	private final Map<AddressType, ValidationProfile> myProfiles = new HashMap<AddressType, ValidationProfile>(20);
	private final List<ValidationRule> myRules = new ArrayList<ValidationRule>(100);

	/**
	 * Cleared by every insertRule and set by sortRules, so the list is sorted once per batch of
	 * insertions rather than on every filterRules call.
	 */
	private boolean myRulesSorted;

	// PUBLIC:

	public ConditionInjector addressInGroupNotSame(final AddressProfile... groupedProfiles) {
		return insertRule(new AddressesInGroupNotSameRule(groupedProfiles));
	}

	public ConditionInjector addressNotSame(final AddressProfile a, final AddressProfile b) {
		return insertRule(new AddressNotSameRule(a, b));
	}

	public AddressProfile createAddressProfile(
			final AddressType type,
			final ModelBinder binder,
			final int multiplicity,
			final BasicValidationRule.BasicRule... rules) {
		// Every profile gets exactly one BasicValidationRule, even when no BasicRule values are
		// passed, so filterRules never returns an empty list for a registered profile.
		final AddressProfile profile = new AddressProfile(type, binder, multiplicity);

		insertProfile(profile);
		insertRule(new BasicValidationRule(profile, rules));

		return profile;
	}

	public SubnetProfile createSubnetProfile(
			final AddressType type,
			final ModelBinder binder,
			final int multiplicity,
			final BasicValidationRule.BasicRule... rules) {
		final SubnetProfile profile = new SubnetProfile(type, binder, multiplicity);

		insertProfile(profile);
		insertRule(new BasicValidationRule(profile, rules));

		return profile;
	}

	public List<ValidationRule> filterRules(final ValidationProfile profile) {
		List<ValidationRule> filteredRules;

		// Sorting must come first because the filtered list keeps the order of myRules, and the
		// validator stops at the first failing rule.
		sortRules();

		filteredRules = new ArrayList<ValidationRule>(myRules.size());

		for (final ValidationRule rule : myRules) {
			// A rule is included when it refers to the profile in any position, so a two-profile
			// rule is checked from either side.
			if (rule.contains(profile)) {
				filteredRules.add(rule);
			}
		}

		return filteredRules;
	}

	public ConditionInjector hostAddress(final SubnetProfile subnet, final AddressProfile host) {
		return insertRule(SubnetAddressRule.createHostAddressRule(subnet, host));
	}

	public ConditionInjector notSubnetOrBroadcastAddress(final SubnetProfile subnet, final AddressProfile host) {
		return insertRule(SubnetAddressRule.createOutsideOrHostAddress(subnet, host));
	}

	public ConditionInjector outOrSubnetNetworkAddress(final SubnetProfile subnet, final AddressProfile host) {
		return insertRule(SubnetAddressRule.createOutsideOrNetworkAddressRule(subnet, host));
	}

	public ConditionInjector outsideSubnet(final SubnetProfile subnet, final AddressProfile host) {
		return insertRule(SubnetAddressRule.createOutsideSubnetRule(subnet, host));
	}

	public ConditionInjector subnetAddress(final SubnetProfile subnet) {
		return insertRule(SubnetAddressRule.createSubnetAddressRule(subnet));
	}

	public ConditionInjector subnetNotOverlapping(final SubnetProfile a, final SubnetProfile b) {
		return insertRule(new SubnetNotOverlappingRule(a, b));
	}

	public ConditionInjector subnetNotSame(final SubnetProfile a, final SubnetProfile b) {
		// The same profile on both sides is reserved for uniqueSubnet, which builds the same rule
		// class but sorts it at rank 2 instead of by class.
		if (a == b) {
			throw new IllegalArgumentException("cannot validate against itself - use uniqueSubnet() instead");
		}

		return insertRule(new SubnetNotSameRule(a, b));
	}

	public ConditionInjector uniqueAddress(final AddressProfile profile) {
		return insertRule(new UniqueAddressRule(profile));
	}

	public ConditionInjector uniqueSubnet(final SubnetProfile profile) {
		return insertRule(new SubnetNotSameRule(profile, profile));
	}

	// PROTECTED:

	protected ValidationProfile getProfile(final AddressType type) {
		final ValidationProfile profile;

		profile = myProfiles.get(type);

		// Asking for a type that was never registered is a configuration error and fails at once
		// rather than returning null.
		if (profile == null) {
			throw new IllegalArgumentException(
					"Profile missing for address type \"" + type + "\"");
		}

		return profile;
	}

	// PRIVATE:

	private void insertProfile(final ValidationProfile profile) {
		final AddressType type = profile.getType();

		if (myProfiles.containsKey(type)) {
			throw new IllegalArgumentException(
					"duplicate profile creation for address type \"" + type + "\"");
		}

		myProfiles.put(type, profile);
	}

	private ValidationRule insertRule(final ValidationRule rule) {
		// Duplicate detection relies on the rules' equals, so two equal rules built by different
		// calls are rejected.
		if (myRules.contains(rule)) {
			throw new IllegalArgumentException(
					"duplicate rule, you may remove this rule");
		}

		myRulesSorted = false;
		myRules.add(rule);

		return rule;
	}

	private void sortRules() {
		if (!myRulesSorted) {
			final List<Class<? extends ValidationRule>> ruleClassOrder;

			myRulesSorted = true;
			ruleClassOrder = theRuleOrderByClass;

			// Collections.sort is stable, so rules of equal rank keep their insertion order.
			Collections.sort(myRules, new Comparator<ValidationRule>() {
				@Override
				public int compare(final ValidationRule a, final ValidationRule b) {
					// Ranks stay small (0 up to 3 plus the list size), so the subtraction cannot
					// overflow.
					return calculateRuleOrder(a) - calculateRuleOrder(b);
				}

				int calculateRuleOrder(final ValidationRule rule) {
					if (rule instanceof BasicValidationRule) {
						return 0;
					} else {
						final int result;

						// Ranks: basic rules 0, single-profile rules 1, rules whose first two
						// profiles are the same object 2, and the rest by class.
						if (rule.getProfileCount() == 1) {
							result = 1;
						} else if (rule.getProfile(0) == rule.getProfile(1)) {
							result = 2;
						} else {
							final int ruleTypeOrder;

							ruleTypeOrder = ruleClassOrder.indexOf(rule.getClass());
							if (ruleTypeOrder < 0) {
								throw new IllegalArgumentException("missing rule type \""
										+ rule.getClass().getSimpleName() + "\" from "
										+ "IpAddressValidationContext.theRuleOrderByClass, "
										+ "add it ASAP");
							}
							// For example, a SubnetAddressRule between two different profiles sits
							// at index 2 of theRuleOrderByClass and gets rank 5.
							result = 3 + ruleTypeOrder;
						}

						return result;
					}
				}
			});
		}
	}
}
