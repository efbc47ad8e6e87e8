/*
 * Validation rule that runs general address checks on one profile's tag, skipping the checks
 * listed as exceptions. validateImpl pulls out the values to check: the start and end of a range,
 * or the address plus, for a subnet profile, its netmask. Every value then goes through the
 * BasicRule checks in their fixed order, and the first failure is reported with its field and
 * rule. A range that passes also has its start compared with its end. getErrorText turns the
 * failed rule back into a message, and the private-address check and its message both depend on
 * I-HSPA mode and a list of address types.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.rules;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidationContext;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelExtractor;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationProfile;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResultImpl;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Rule to verify that an IP address is validated in general manner.
 *
 */
public final class BasicValidationRule extends ValidationRule {

    /**
     * Checks to skip, without duplicates. INVALID and NETMASK_INVALID are never placed here.
     */
    private final List<BasicRule> myExceptions;
    /**
     * Types whose private addresses are limited to one allowed block, and not refused outright,
     * while I-HSPA release 3 is supported and on.
     */
    private List<AddressType> myIhspaTiraList;

    /**
     * Constructor.
     *
     * @param theAddressProfile     Profile to validate.
     * @param theExceptions         The checks which are ignored.
     */
    public BasicValidationRule(final ValidationProfile theAddressProfile,
                                final BasicRule[] theExceptions) {
        super(theAddressProfile);

        myExceptions = new ArrayList<BasicRule>(theExceptions.length);
        // Loops backwards over the input and adds each rule only once, so duplicates are allowed
        // in the argument; the two validity checks throw instead of being added.
        for (int i = theExceptions.length; --i >= 0;) {
            if (theExceptions[i] == BasicRule.INVALID
                    || theExceptions[i] == BasicRule.NETMASK_INVALID) {
                throw new IllegalArgumentException(
                        "\"" + theExceptions[i] + "\" basic rule is not allowed as an exception");
            }

            if (!myExceptions.contains(theExceptions[i])) {
                myExceptions.add(theExceptions[i]);
            }
        }

        // address types for which private addresses are restricted when I-HSPA mode is on
        myIhspaTiraList = new ArrayList<AddressType>();
        // BTS, RNC and NTP server addresses are later checked against a /24 block; the other three
        // types use /30.
        myIhspaTiraList.add(AddressType.BTS_IP);
        myIhspaTiraList.add(AddressType.RNC_IP);
        myIhspaTiraList.add(AddressType.FAR_END_SCTP_IP);
        myIhspaTiraList.add(AddressType.TRANSPORT_ETH_IF_IP);
        myIhspaTiraList.add(AddressType.BTS_ROUTING_GATEWAY);
        myIhspaTiraList.add(AddressType.NTP_SERVER);
    }

    @Override
    public String getBalloonText(final ModelRoot theModel,
            final ValidationProfile theValidationProfile,
            final Object theAddressTag,
            final ValidationProfile theOtherValidationProfile,
            final Object theOtherAddressTag,
            final ValidationResult.ErrorField theErrorField, final Object[] theExtras) {

        // Uses the shared change-this-address balloon for the field that validateImpl marked.
        return getChangeTheBalloonText(
                theValidationProfile, theAddressTag, theErrorField, false);
    }

    @Override
    protected String getErrorHeader(final ModelRoot theModel,
            final ValidationProfile theValidationProfile, final Object theAddressTag,
            final ValidationProfile theOtherValidationProfile,
            final Object theOtherAddressTag, final Object... theTypeSpecificData) {

        return "Incorrect IP address";
    }

    @Override
    protected String getErrorText(final ModelRoot theModel,
            final ValidationProfile theValidationProfile, final Object theAddressTag,
            final ValidationProfile theOtherValidationProfile,
            final Object theOtherAddressTag, final Object... theTypeSpecificData) {

        // Expects the failed BasicRule as the first type-specific item; validateImpl puts it last
        // when it builds each result.
        BasicRule failedRule = (BasicRule) theTypeSpecificData[0];

        switch (failedRule) {

            case CLASS_E:
                return "Class E addresses 240.0.0.0 - 255.255.255.254 are not allowed.";

            case INVALID:
                return "Cannot resolve address.";

            case LOCAL:
                return "Local addresses 127.0.0.0 - 127.255.255.255 are not allowed.";

            case MULTICAST:
                return "Multicast addresses 224.0.0.0 - 239.255.255.255 are not allowed.";

            case PRIVATE:
                // Rebuilds the PRIVATE condition from validate, reading the I-HSPA state from the
                // hardware model group, so the message names the allowed block: /24 for BTS, RNC
                // and NTP server, /30 for the other listed types.
                if (ModelHelper.isIHspaRel3SupportedAndOn(theModel
                        .getModelGroup(HwModelGroup.class))
                        && myIhspaTiraList.contains(theValidationProfile.getType())) {

                    if (theValidationProfile.getType().equals(AddressType.BTS_IP)
                            || theValidationProfile.getType().equals(AddressType.RNC_IP)
                            || theValidationProfile.getType().equals(AddressType.NTP_SERVER)) {
                        return "For private addresses(192.168.254.0 - 192.168.255.255), When I-HSPA mode is on, only 192.168.255.96/24 is allowed.";
                    } else {
                        return "For private addresses(192.168.254.0 - 192.168.255.255), When I-HSPA mode is on, only 192.168.255.96/30 is allowed.";
                    }
                }
                return "Private addresses 192.168.254.0 - 192.168.255.255 are not allowed.";

            case SPECIAL_BROADCAST:
                return "IP address 255.255.255.255 is not allowed.";

            case ZERO:
                return "IP address 0.0.0.0 is not allowed.";

            case RANGE_START_BEFORE_END:
                return "The start address of a range must be before the end address.";

            case NETMASK_INVALID:
                return "The netmask is not in the correct subnet mask format.";

            case NETMASK_ZERO:
                return "Netmask 0.0.0.0 is not allowed.";

            // Reached only by a BasicRule constant that has no message above, so a newly added
            // rule fails loudly here.
            default:
                throw new IllegalArgumentException("Switch case missing for \"" + failedRule
                        + "\" in BasicValidationRule.getErrorText()");
        }
    }



    /**
     * Builds two parallel lists, values to check and the error field for each, then tries every
     * value against the sorted rules and returns the first failure. For example, a subnet profile
     * yields [address, netmask] with [ADDRESS, NETMASK]; address rules skip the netmask and
     * netmask rules skip the address, because of isCorrectType.
     */
    @Override
    protected ValidationResultImpl validateImpl(final ValidationProfile theValidationProfile,
            final Object theTag, final ModelExtractor theExtractor, final ModelRoot theModel) {

        List<Object> validatableAddresses = new ArrayList<Object>(2);
        List<ValidationResult.ErrorField> errorFields = new ArrayList<ValidationResult.ErrorField>(2);

        // A range tag is split into its start and end; its netmask is not checked even for a
        // subnet profile.
        if (theValidationProfile.getBinder().isRangeAddress(theTag)) {
            validatableAddresses.add(theValidationProfile.getBinder()
                            .extractRangeStartAddress(theTag));
            validatableAddresses.add(theValidationProfile.getBinder().extractRangeEndAddress(theTag));
            errorFields.add(ValidationResult.ErrorField.START);
            errorFields.add(ValidationResult.ErrorField.END);
        } else {
            validatableAddresses.add(theValidationProfile.getBinder().extractAddress(
                    theValidationProfile.getType(), theTag));
            errorFields.add(ValidationResult.ErrorField.ADDRESS);

            if (theValidationProfile instanceof IpAddressValidationContext.SubnetProfile) {
                validatableAddresses.add(theValidationProfile.getBinder().extractNetmask(
                        theValidationProfile.getType(), theTag));
                errorFields.add(ValidationResult.ErrorField.NETMASK);
            }
        }

        for (int i = 0; i < validatableAddresses.size(); ++i) {
            for (BasicRule rule : BasicRule.getSorted()) {
                // Skipped rules count as passed. The failed rule goes into the result as extra
                // data, which getErrorText reads back.
                if (!myExceptions.contains(rule)
                        && !validate(validatableAddresses.get(i), rule, theModel, theValidationProfile)) {
                    return new ValidationResultImpl(theModel, theValidationProfile, theTag, this,
                            null, null, errorFields.get(i), rule);
                }
            }
        }

        if (errorFields.get(0) == ValidationResult.ErrorField.START
                && !myExceptions.contains(BasicRule.RANGE_START_BEFORE_END)) {
            IpAddress start = (IpAddress) validatableAddresses.get(0);
            IpAddress end = (IpAddress) validatableAddresses.get(1);

            if (start.getAddressLong() > end.getAddressLong()) {
                return new ValidationResultImpl(theModel, theValidationProfile, theTag, this,
                        null, null, ValidationResult.ErrorField.START, BasicRule.RANGE_START_BEFORE_END);
            }
        }
        return null;
    }

    /**
     * Returns true when the value passes the rule. A value of the wrong type, such as a netmask
     * given to an address rule, passes without any check.
     */
    private boolean validate(final Object theTag, final BasicRule theRule, final ModelRoot theModel, final ValidationProfile theValidationProfile) {

        if (!theRule.isCorrectType(theTag)) {
            return true;
        }

        switch (theRule) {

            case CLASS_E:
                if (validate(theTag, BasicRule.SPECIAL_BROADCAST, theModel, theValidationProfile)
                    && "240.0.0.0".equals(((IpAddress) theTag).applyNetmask(SubnetMask.getByBits(4)).getAddress())) {
                    return false;
                }
                return true;

            case INVALID:
                // Null, empty and unparsable addresses fail this rule, which runs first in the
                // sorted order.
                return theTag != null
                        && !((IpAddress) theTag).isEmpty()
                        && ((IpAddress) theTag).isValid();

            case LOCAL:
                return !"127.0.0.0".equals(((IpAddress) theTag).applyNetmask(SubnetMask.getByBits(8))
                       .getAddress());

            case MULTICAST:
                return !"224.0.0.0".equals(((IpAddress) theTag).applyNetmask(SubnetMask.getByBits(4))
                       .getAddress());

            case PRIVATE:
                DcnModelGroup dcn = theModel.getModelGroup(DcnModelGroup.class);
                // Uses the special check only when I-HSPA release 3 is on for the DCN group, the
                // type is in the list, and Helper places the address in its private range. Any
                // other address falls to the plain /23 test below.
                if (ModelHelper.isIHspaRel3SupportedAndOn(dcn)
                        && myIhspaTiraList.contains(theValidationProfile.getType())
                            && Helper.isInPrivateAddressRange((IpAddress) theTag)) {

                    SubnetMask netmask;
                    if (theValidationProfile.getType().equals(AddressType.BTS_IP)
                            || theValidationProfile.getType().equals(AddressType.NTP_SERVER)
                            || theValidationProfile.getType().equals(AddressType.RNC_IP)) {
                        netmask = SubnetMask.getByBits(24);
                    } else {
                        netmask = SubnetMask.getByBits(30);
                    }

                    // The last argument is true only for FAR_END_SCTP_IP, so the helper can treat
                    // that type differently.
                    return Helper.validateIhspaAllowedAddress((IpAddress) theTag, netmask,
                            theValidationProfile.getType().equals(AddressType.FAR_END_SCTP_IP));
                } else {
                    return !"192.168.254.0".equals(((IpAddress) theTag).applyNetmask(
                        SubnetMask.getByBits(23)).getAddress());
                }

            case SPECIAL_BROADCAST:
                return !"255.255.255.255".equals(((IpAddress) theTag).getAddress());

            case ZERO:
                return !"0.0.0.0".equals(((IpAddress) theTag).getAddress());

            case RANGE_START_BEFORE_END:
                // there's checking for this elsewhere
                return true;

            // netmask
            case NETMASK_INVALID:
                // Null and malformed masks fail; the netmask rules run after every address rule.
                return theTag != null && ((SubnetMask) theTag).isValid();

            case NETMASK_ZERO:
                // An all-zero mask fails even though it is a valid mask format.
                return !"0.0.0.0".equals(((SubnetMask) theTag).getNetmask());

            default:
                throw new IllegalArgumentException("Switch case missing for \"" + theRule
                        + "\" in BasicValidationRule.validate()");
        }
    }


    /**
     * Set of rules to run against the given profile.
     */
    public enum BasicRule {
        /**
         * The numbers set the checking order used by getSorted, not the declaration order: INVALID
         * 0, ZERO 1, LOCAL 2, PRIVATE 3, MULTICAST 4, CLASS_E 5, SPECIAL_BROADCAST 6,
         * RANGE_START_BEFORE_END 7, NETMASK_INVALID 8, NETMASK_ZERO 9.
         */
        CLASS_E(5),
        INVALID(0),
        LOCAL(2),
        MULTICAST(4),
        NETMASK_INVALID(8),
        NETMASK_ZERO(9),
        PRIVATE(3),
        RANGE_START_BEFORE_END(7),
        SPECIAL_BROADCAST(6),
        ZERO(1);

        /**
         * Sorts rules by ascending myOrder.
         */
        private static final Comparator<BasicRule> myComparator = new Comparator<BasicRule>() {

            @Override
            public int compare(final BasicRule theRule, final BasicRule theOtherRule) {
                return Integer.valueOf(theRule.myOrder).compareTo(Integer.valueOf(theOtherRule.myOrder));
            }
        };

        /**
         * values() returns a new array on each call, so sorting it never changes the enum itself
         * or what other callers see.
         */
        static BasicRule[] getSorted() {
            BasicRule[] rules = BasicRule.values();
            Arrays.sort(rules, myComparator);
            return rules;
        }

        final int myOrder;

        private BasicRule(final int theOrder) {
            myOrder = theOrder;
        }

        /**
         * Checks it the given tag is the expected type for the rule.
         *
         * @param theTag    A tag to check.
         * @return  True if the tag is the expected type.
         */
        public boolean isCorrectType(final Object theTag) {
            // Netmask rules accept only SubnetMask values and every other rule only IpAddress
            // values; null matches neither.
            switch (this) {
                case NETMASK_INVALID:
                case NETMASK_ZERO:
                    return theTag instanceof SubnetMask;
                default:
                    return theTag instanceof IpAddress;
            }
        }
    }
}
