package com.nokia.em.bts.trs.util.ipaddressvalidator.rules;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidationContext;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelExtractor;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationProfile;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResultImpl;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationRule;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ValidationRules related to IP addresses and subnets.
 */
public final class SubnetAddressRule extends ValidationRule {
    
    /**
     * The address in the given profile must be a host address of its own subnet.
     *
     * @param profile the Profile 0 for which you are setting up the rule to be applied on,
     * which must be a {@link IpAddressValidationContext.SubnetProfile}.
     *
     * @return an SubnetAddressRule which implements the requested rule.
     */
    public static SubnetAddressRule createHostAddressRule(final IpAddressValidationContext.SubnetProfile profile) {
        return createHostAddressRule(profile, profile);
    }
    
    /**
     * The addresses in Profile1 must be valid host addresses in the subnet that is
     * defined by Profile0. Profile1 may be Profile0 itself.
     *
     * @param profile0 the Profile0, maybe same as profile1.
     * @param profile1 the Profile1, maybe same as profile0.
     *
     * @return an SubnetAddressRule which implements the requested rule.
     */
    public static SubnetAddressRule createHostAddressRule(final IpAddressValidationContext.SubnetProfile profile0,
                                                          final IpAddressValidationContext.AddressProfile profile1) {
        // Distinct profiles need a single Profile0 object, because validateHost fetches index 0 on
        // the Profile1 side. When both profiles are the same, any multiplicity passes this check.
        if ((profile0 != profile1)
            && (profile0.getMultiplicity() != 1)) {
            // the code is not capable of dealing with multiple Profile0's
            throw new IllegalArgumentException("sorry, currently only supports subnets "
                                               + "where multiplicity == 1");
        }
        return new SubnetAddressRule(profile0, profile1, SubnetAddressRuleType.HOST);
    }
    
    /**
     * The address in Profile1 must be either outside of the subnet defined by
     * Profile0 or a valid host address in that subnet.
     *
     * @param profile0 the Profile0, which defines the subnet and must differ from profile1.
     * @param profile1 the Profile1, which holds the checked addresses and must differ from profile0.
     *
     * @return an SubnetAddressRule which implements the requested rule.
     */
    public static SubnetAddressRule createOutsideOrHostAddress(final IpAddressValidationContext.SubnetProfile profile0,
                                                               final IpAddressValidationContext.AddressProfile profile1) {
        // Checking a profile against itself would match each subnet against its own address and
        // always conflict.
        if (profile0 == profile1) {
            throw new IllegalArgumentException("cannot validate against itself");
        }
        return new SubnetAddressRule(profile0, profile1, SubnetAddressRuleType.OUT_OR_HOST);
    }
    
    /**
     * The address in Profile1 must be either outside of the subnet defined by
     * Profile0 or be equal to the address in Profile0.
     *
     * @param profile0 the Profile0, which defines the subnet and must differ from profile1.
     * @param profile1 the Profile1, which holds the checked addresses and must differ from profile0.
     *
     * @return an SubnetAddressRule which implements the requested rule.
     */
    public static SubnetAddressRule createOutsideOrNetworkAddressRule(final IpAddressValidationContext.SubnetProfile profile0,
                                                                      final IpAddressValidationContext.AddressProfile profile1) {
        if (profile0 == profile1) {
            throw new IllegalArgumentException("cannot validate against itself");
        }
        return new SubnetAddressRule(profile0, profile1, SubnetAddressRuleType.OUT_OR_NETWORK_ADDRESS);
    }
    
    /**
     * The address in Profile1 must be outside of the subnet defined by Profile0.
     *
     * @param profile0 the Profile0, which defines the subnet and must differ from profile1.
     * @param profile1 the Profile1, which holds the checked addresses and must differ from profile0.
     *
     * @return an SubnetAddressRule which implements the requested rule.
     */
    public static SubnetAddressRule createOutsideSubnetRule(final IpAddressValidationContext.SubnetProfile profile0,
                                                            final IpAddressValidationContext.AddressProfile profile1) {
        if (profile0 == profile1) {
            throw new IllegalArgumentException("cannot validate against itself");
        }
        return new SubnetAddressRule(profile0, profile1, SubnetAddressRuleType.OUT);
    }
    
    /**
     * The address in Profile0 must be a valid subnet address, in given profile or
     * otherwise the address and netmask are considered as incorrect.
     *
     * @param profile0 the Profile whose address must equal its subnet address.
     *
     * @return an SubnetAddressRule which implements the requested rule.
     */
    public static SubnetAddressRule createSubnetAddressRule(final IpAddressValidationContext.SubnetProfile profile0) {
        // Single-profile rule: no Profile1 exists, so getProfile(1) is never used by
        // validateSubnet.
        return new SubnetAddressRule(profile0, SubnetAddressRuleType.SUBNET);
    }

    // private members
    
    /** The rule type. */
    private final SubnetAddressRuleType myType;

    /**
     * Constructor for most of other rule types.
     *
     * @param profile0 the Profile0 of the rule.
     * @param profile1 the Profile1 of the rule.
     * @param type     the type of the rule, defined with an enum.
     */
    private SubnetAddressRule(final IpAddressValidationContext.SubnetProfile profile0,
                              final IpAddressValidationContext.AddressProfile profile1,
                              final SubnetAddressRuleType type) {
        super(profile0, profile1);
        myType = type;
    }
    
    /**
     * Constructor for subnet address type (which is single profile only).
     *
     * @param profile0 the Profile0 of the rule.
     * @param type     the type of the rule, defined with an enum.
     */
    private SubnetAddressRule(final IpAddressValidationContext.SubnetProfile profile0,
                              final SubnetAddressRuleType type) {
        super(profile0);
        myType = type;
    }

    /** {@inheritDoc} */
    @Override
    public String getBalloonText(final ModelRoot modelRoot,
                                 final ValidationProfile profile,
                                 final Object modelObject,
                                 final ValidationProfile otherProfile,
                                 final Object otherModelObject,
                                 final ValidationResult.ErrorField field,
                                 final Object[] additionalParameters) {
        // lets be extra careful that when changing the rules, also change the balloon texts.
        final String result;
        switch (myType) {
            case HOST:
            case OUT:
            case OUT_OR_HOST:
            case OUT_OR_NETWORK_ADDRESS:
            case SUBNET:
                // The last argument is true only for a two-profile rule when the balloon is on a
                // profile other than Profile1.
                result = getChangeTheBalloonText(profile,
                                                 modelObject,
                                                 field,
                                                 (getProfileCount() == 2) && (profile != getProfile(1)));
                break;
            default:
                throw new IllegalArgumentException("missing switch case for type \"" + myType + "\"");
        }
        return result;
    }
    
    /** {@inheritDoc} */
    @Override
    public String toString() {
        // The type ends up in front, followed by one space and then the base text, because insert
        // at 0 puts the space down first and the type before it.
        final StringBuilder result = new StringBuilder(super.toString());
        result.insert(0, ' ');
        result.insert(0, myType);
        return result.toString();
    }

    /** {@inheritDoc} */
    @Override
    protected String getErrorHeader(final ModelRoot modelRoot,
                                    final ValidationProfile profile,
                                    final Object modelObject,
                                    final ValidationProfile otherProfile,
                                    final Object otherModelObject,
                                    final Object... additionalParameters) {
        final String result;

        // Every rule type must be listed here as well as in the other switches, or the default
        // branch throws.
        switch (myType) {
            case HOST:
            case SUBNET:
                result = "Incorrect IP address";
                break;
            case OUT:
            case OUT_OR_HOST:
            case OUT_OR_NETWORK_ADDRESS:
                result = "IP address conflict";
                break;
            default:
                throw new IllegalArgumentException("missing switch case for type \"" + myType + "\"");
        }
        return result;
    }
    
    /** {@inheritDoc} */
    @Override
    protected String getErrorText(final ModelRoot modelRoot,
                                  final ValidationProfile profile,
                                  final Object modelObject,
                                  final ValidationProfile otherProfile,
                                  final Object otherModelObject,
                                  final Object... additionalParameters) {
        // lets be extra careful that when changing the rules, also change the localizations.

        final String result;
        switch (myType) {
            case HOST:
                result = getHostAddressErrorText(modelRoot,
                                                 profile,
                                                 modelObject,
                                                 otherProfile,
                                                 otherModelObject,
                                                 additionalParameters);
                break;
            case OUT:
            case OUT_OR_NETWORK_ADDRESS:
                result = getOutsideSubnetErrorText(modelRoot,
                                                   profile,
                                                   modelObject,
                                                   otherProfile,
                                                   otherModelObject,
                                                   additionalParameters);
                break;
            case OUT_OR_HOST:
                result = getOutsideOrHostErrorText(modelRoot,
                                                   profile,
                                                   modelObject,
                                                   otherProfile,
                                                   otherModelObject,
                                                   additionalParameters);
                break;
            case SUBNET:
                result = MessageFormat.format("The address must be the subnet address. "
                                              + "With the current address and netmask the "
                                              + "subnet address would be {0}.",
                                              profile.getBinder().extractAddress(profile.getType(),
                                                                                 modelObject)
                                              .applyNetmask(profile.getBinder().extractNetmask(profile.getType(),
                                                                                               modelObject)));
                break;
            default:
                throw new IllegalArgumentException("missing switch case for type \"" + myType + "\"");
        }
        return result;
    }
    
    /** {@inheritDoc} */
    @Override
    protected ValidationResultImpl validateImpl(final ValidationProfile profile,
                                                final Object modelObject,
                                                final ModelExtractor modelExtractor,
                                                final ModelRoot modelRoot) {
        final ValidationResultImpl result;
        switch (myType) {
            case HOST:
                result = validateHost(profile,
                                      modelObject,
                                      modelExtractor,
                                      modelRoot);
                break;
            case OUT:
                result = validateOut(profile,
                                     modelObject,
                                     modelExtractor,
                                     modelRoot,
                                     false);
                break;
            case OUT_OR_HOST:
                result = validateOutOrHost(profile,
                                           modelObject,
                                           modelExtractor,
                                           modelRoot);
                break;
            case OUT_OR_NETWORK_ADDRESS:
                result = validateOut(profile,
                                     modelObject,
                                     modelExtractor,
                                     modelRoot,
                                     true);
                break;
            case SUBNET:
                result = validateSubnet(profile,
                                        modelObject,
                                        modelExtractor,
                                        modelRoot);
                break;
            default:
                throw new IllegalArgumentException("missing switch case for type \"" + myType + "\"");
        }
        return result;
    }
    
    private String getHostAddressErrorText(final ModelRoot modelRoot,
                                           final ValidationProfile profile,
                                           final Object modelObject,
                                           final ValidationProfile otherProfile,
                                           final Object otherModelObject,
                                           final Object... additionalParameters) {
        // lets be extra careful that when changing the rules, also change the localizations.

        final String result;
        // The same profile on both sides means a subnet checked against itself, as set up by the
        // single-profile createHostAddressRule.
        if (profile == otherProfile) {
            // then it is a "subnet collides with itself".
            result = "The address must be a host address.";
        } else {
            // The type supplied by validateHost as the additional parameter. It can be anything
            // except HOST_ADDRESS, because hosts are allowed by the HOST rule.
            final SubnetAddressType addressType = (SubnetAddressType) additionalParameters[0];
            if (getProfile(0) == profile) {
                // NOT_IN_SUBNET is handled before localizeSubnetAddressType is called, since that
                // method throws for it.
                if (addressType == SubnetAddressType.NOT_IN_SUBNET) {
                    result = MessageFormat.format("The subnet must contain the {0}.",
                                                  otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                    otherModelObject,
                                                                                    otherProfile.getMultiplicity() > 1
                                                                                    ? ModelBinder.LocalizationType.ADDRESSES
                                                                                    : ModelBinder.LocalizationType.ADDRESS,
                                                                                    modelRoot));
                } else {
                    // the address is equal to ones we see in the other, which is overlapping by subnet address.
                    final String addressTypeName = localizeSubnetAddressType(addressType);
                    // For a range, the conflicting value is recomputed from the subnet's own
                    // address and netmask instead of taken from a range end. It is the network
                    // address for SUBNET_ADDRESS, otherwise the broadcast address.
                    if (otherProfile.getBinder().isRangeAddress(otherModelObject)) {
                        // the good news is that the address and netmask together define the address so
                        // we don't need the extra information on start/end where we might want to put
                        // them in.
                        final IpAddress address = profile.getBinder().extractAddress(profile.getType(), modelObject);
                        final SubnetMask netmask = profile.getBinder().extractNetmask(profile.getType(), modelObject);
                        final IpAddress conflictingAddress;
                        if (addressType == SubnetAddressType.SUBNET_ADDRESS) {
                            conflictingAddress = address.applyNetmask(netmask);
                        } else {
                            conflictingAddress = address.getBroadcastAddress(netmask);
                        }
                        result = MessageFormat.format("The {0} {1} is included in {2}.",
                                                      addressTypeName,
                                                      conflictingAddress,
                                                      otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                        otherModelObject,
                                                                                        ModelBinder.LocalizationType.ADDRESS,
                                                                                        modelRoot));
                    } else {
                        // so otherModelObject holds a single address.
                        result = MessageFormat.format("The {0} {1} is used as {2}.",
                                                      addressTypeName,
                                                      otherProfile.getBinder().extractAddress(otherProfile.getType(),
                                                                                              otherModelObject),
                                                      otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                        otherModelObject,
                                                                                        ModelBinder.LocalizationType.ADDRESS,
                                                                                        modelRoot));
                    }
                }
            } else {
                // On the Profile1 side, NOT_IN_SUBNET reaches the default branch and asks for a
                // host address of the subnet.
                switch(addressType) {
                    case BROADCAST_ADDRESS: // intentionally fall through
                    case SUBNET_ADDRESS:
                        result = MessageFormat.format("The {0} of {1} is not allowed.",
                                                      localizeSubnetAddressType(addressType),
                                                      otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                        otherModelObject,
                                                                                        ModelBinder.LocalizationType.SUBNET,
                                                                                        modelRoot));
                        break;
                    case HOST_ADDRESS: // intentionally fall through
                    default:
                        result = MessageFormat.format("The address must be a host address of {0} {1}/{2}.",
                                                      otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                        otherModelObject,
                                                                                        ModelBinder.LocalizationType.SUBNET,
                                                                                        modelRoot),
                                                      otherProfile.getBinder().extractAddress(otherProfile.getType(),
                                                                                              otherModelObject),
                                                      Integer.valueOf(otherProfile.getBinder().extractNetmask(otherProfile.getType(),
                                                                                                              otherModelObject).getBits()));
                        break;
                }
            }
        }
        return result;
    }
    
    private String getOutsideOrHostErrorText(final ModelRoot modelRoot,
                                             final ValidationProfile profile,
                                             final Object modelObject,
                                             final ValidationProfile otherProfile,
                                             final Object otherModelObject,
                                             final Object... additionalParameters) {
        // lets be extra careful that when changing the rules, also change the localizations.

        final SubnetAddressType addressType = (SubnetAddressType) additionalParameters[0];
        final String addressTypeName = localizeSubnetAddressType(addressType);
        final String result;
        // On the Profile0 side the message names the subnet's own network or broadcast address,
        // computed from its address and netmask.
        if (profile == getProfile(0)) {
            // we should talk about the full conflicting address. That's what we know.
            final IpAddress address = profile.getBinder().extractAddress(profile.getType(), modelObject);
            final SubnetMask netmask = profile.getBinder().extractNetmask(profile.getType(), modelObject);
            final IpAddress conflictingAddress;
            if (addressType == SubnetAddressType.SUBNET_ADDRESS) {
                conflictingAddress = address.applyNetmask(netmask);
            } else {
                conflictingAddress = address.getBroadcastAddress(netmask);
            }
            if (otherProfile.getBinder().isRangeAddress(otherModelObject)) {
                result = MessageFormat.format("The {0} {1} is inluded in {2}.",
                                               addressTypeName,
                                               conflictingAddress,
                                               otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                 otherModelObject,
                                                                                 ModelBinder.LocalizationType.ADDRESS,
                                                                                 modelRoot));
            } else {
                result = MessageFormat.format("The {0} {1} is already used as {2}.",
                                               addressTypeName,
                                               conflictingAddress,
                                               otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                 otherModelObject,
                                                                                 ModelBinder.LocalizationType.ADDRESS,
                                                                                 modelRoot));
            }
        } else {
            // if it's a range we should talk about the addresses inside the range,
            // not about the full addresses.
            if (profile.getBinder().isRangeAddress(modelObject)) {
                result = MessageFormat.format("The {0} of {1} is not allowed inside the address range.",
                                              addressTypeName,
                                              otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                otherModelObject,
                                                                                ModelBinder.LocalizationType.SUBNET,
                                                                                modelRoot));
            } else {
                result = MessageFormat.format("The {0} of {1} is not allowed.",
                                              addressTypeName,
                                               otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                 otherModelObject,
                                                                                 ModelBinder.LocalizationType.SUBNET,
                                                                                 modelRoot));
            }
        }
        return result;
    }
    
    private String getOutsideSubnetErrorText(final ModelRoot modelRoot,
                                             final ValidationProfile profile,
                                             final Object modelObject,
                                             final ValidationProfile otherProfile,
                                             final Object otherModelObject,
                                             final Object... additionalParameters) {
        // lets be extra careful that when changing the rules, also change the localizations.

        final String result;
        // On the Profile0 side the message names the Profile1 object: its range ends if it is a
        // range, otherwise its single address.
        if (profile == getProfile(0)) {
            if (otherProfile.getBinder().isRangeAddress(otherModelObject)) {
                result = MessageFormat.format("The subnet is overlapping with {0} {1} - {2}.",
                                              otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                otherModelObject,
                                                                                ModelBinder.LocalizationType.ADDRESS,
                                                                                modelRoot),
                                              otherProfile.getBinder().extractRangeStartAddress(otherModelObject),
                                              otherProfile.getBinder().extractRangeEndAddress(otherModelObject));
            } else if (myType == SubnetAddressRuleType.OUT_OR_NETWORK_ADDRESS) {
                result = MessageFormat.format("The {0} {1} is not allowed from this subnet, unless it is the IP interface address.",
                                              otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                otherModelObject,
                                                                                ModelBinder.LocalizationType.ADDRESS,
                                                                                modelRoot),
                                              otherProfile.getBinder().extractAddress(otherProfile.getType(),
                                                                                      otherModelObject));
            } else {
                result = MessageFormat.format("The {0} {1} is not allowed from this subnet.",
                                              otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                otherModelObject,
                                                                                ModelBinder.LocalizationType.ADDRESS,
                                                                                modelRoot),
                                              otherProfile.getBinder().extractAddress(otherProfile.getType(),
                                                                                      otherModelObject));
            }
        } else {
            // the other profile holds the subnet the address collides with.
            final SubnetMask otherNetmask = otherProfile.getBinder().extractNetmask(otherProfile.getType(),
                                                                                    otherModelObject);
            if (myType == SubnetAddressRuleType.OUT_OR_NETWORK_ADDRESS) {
                result = MessageFormat.format("Only the IP interface address {0} is allowed from {1} {2}/{3}.",
                                              otherProfile.getBinder().extractAddress(otherProfile.getType(),
                                                                                      otherModelObject), // our interface addr
                                              otherProfile.getBinder().localize(otherProfile.getType(), // localized "IP subnet"
                                                                                otherModelObject,
                                                                                ModelBinder.LocalizationType.SUBNET,
                                                                                modelRoot),
                                              otherProfile.getBinder().extractAddress(otherProfile.getType(),
                                                                                      otherModelObject).applyNetmask(otherNetmask),
                                              Integer.valueOf(otherNetmask.getBits()));
            } else {
                result = MessageFormat.format("Addresses from {0} {1}/{2} are not allowed.",
                                              otherProfile.getBinder().localize(otherProfile.getType(),
                                                                                otherModelObject,
                                                                                ModelBinder.LocalizationType.SUBNET,
                                                                                modelRoot),
                                              otherProfile.getBinder().extractAddress(otherProfile.getType(),
                                                                                      otherModelObject).applyNetmask(otherNetmask),
                                              Integer.valueOf(otherNetmask.getBits()));
            }
        }
        return result;
    }

    private boolean isNetworkAddress(final Object modelObject,
                                     final Object otherModelObject) {
        final ValidationProfile profile0 = getProfile(0);
        final ValidationProfile profile1 = getProfile(1);
        // compares the address of the Profile1 object with the address of the Profile0 subnet object.
        final IpAddress ipAddress1 = profile1.getBinder().extractAddress(profile1.getType(), modelObject);
        final IpAddress ipAddress2 = profile0.getBinder().extractAddress(profile0.getType(), otherModelObject);
        final boolean result;
        // A null or empty address on either side never counts as equal, so the
        // OUT_OR_NETWORK_ADDRESS tolerance does not apply to it.
        if ((ipAddress1 != null)
            && (ipAddress2 != null)
            && !ipAddress1.isEmpty()
            && !ipAddress2.isEmpty()) {

            result = ipAddress1.equals(ipAddress2);
        } else {
            result = false;
        }
        return result;
    }
    
    private String localizeSubnetAddressType(final Object addressType) {
        final String result;
        // Only subnet and broadcast addresses have a name here. Callers must not pass HOST_ADDRESS
        // or NOT_IN_SUBNET, or this throws.
        switch ((SubnetAddressType) addressType) {
            case BROADCAST_ADDRESS:
                result = "broadcast address";
                break;
            case SUBNET_ADDRESS:
                result = "subnet address";
                break;
            default:
                throw new IllegalArgumentException("sorry, can't localize SubnetAddressType \"" + addressType + "\"");
        }
        return result;
    }
    
    /**
     * Classifies each address of the other object against the subnet of subnetModelObject. The
     * typesToSearchFor are the kinds that are allowed: the result is the first kind found that is
     * not in that list, and null means no conflict. Null is also returned when either model object
     * is null, or when the subnet address or netmask is empty.
     */
    private SubnetResult subnetAddressType(final ValidationProfile subnetProfile,
                                           final Object subnetModelObject,
                                           final ValidationProfile otherProfile,
                                           final Object otherModelObject,
                                           final SubnetAddressType... typesToSearchFor) {
        final SubnetResult result;
        if ((subnetModelObject == null) || (otherModelObject == null)) {
            result = null;
        } else {
            final List<IpAddress> addresses = new ArrayList<IpAddress>(2);
            final List<ValidationResult.ErrorField> fields = new ArrayList<ValidationResult.ErrorField>(2);
            // A range object contributes two addresses, start then end, each tied to its own error
            // field. Any other object contributes one address, tied to ADDRESS. The index i in the
            // loop below relies on addresses and fields being filled in the same order.
            if (otherProfile.getBinder().isRangeAddress(otherModelObject)) {
                // then:
                // 1) The otherModelObject is of such a type that it can be extracted to multiple ip addresses
                // 2) The address type is as "start" or "end", see the Enum.
                // 3) The start is the first and the end is the second entry in the array.
                addresses.add(otherProfile.getBinder().extractRangeStartAddress(otherModelObject));
                addresses.add(otherProfile.getBinder().extractRangeEndAddress(otherModelObject));
                fields.add(ValidationResult.ErrorField.START);
                fields.add(ValidationResult.ErrorField.END);
            } else {
                // then:
                // 1) The otherModelObject is of such a type that it can be extracted to an ip address
                // 2) The address type is subnet, broadcast, or host address, see the Enum.
                addresses.add(otherProfile.getBinder().extractAddress(otherProfile.getType(), otherModelObject));
                fields.add(ValidationResult.ErrorField.ADDRESS);
            }
            final IpAddress subnetAddress = subnetProfile.getBinder().extractAddress(subnetProfile.getType(),
                                                                                     subnetModelObject);
            final SubnetMask subnetNetmask = subnetProfile.getBinder().extractNetmask(subnetProfile.getType(),
                                                                                      subnetModelObject);
            if (!subnetAddress.isEmpty()
                && !subnetNetmask.isEmpty()
                && (!addresses.isEmpty())) {

                final IpAddress networkAddress = subnetAddress.applyNetmask(subnetNetmask);
                final IpAddress broadCastAddress = networkAddress.getBroadcastAddress(subnetNetmask);

                SubnetResult candidate = null;
                final List<SubnetAddressType> types = Arrays.asList(typesToSearchFor);
                for (int i = 0; i < addresses.size(); i++) {
                    final IpAddress currentIpAddress = addresses.get(i);
                    // With a /32 netmask the network and broadcast addresses are the same single
                    // address. An address equal to it ends the whole check with no conflict, even
                    // if a range end still remains unchecked.
                    if (subnetNetmask.equals(SubnetMask.getByBits(32))
                        && currentIpAddress.equals(networkAddress)) {
                        // then actually the broadcast address is the same as the subnet address, and anyway
                        // that seems to be a valid answer.
                        return null;
                    } else if ((currentIpAddress != null)
                        && !currentIpAddress.isEmpty()) {
                        // the types are checked in a fixed order; the first one not searched for wins.
                        if (!types.contains(SubnetAddressType.SUBNET_ADDRESS)
                            && currentIpAddress.equals(networkAddress)) {

                            // The first disallowed kind found for either endpoint returns at once.
                            // With a range, the start is reported before the end.
                            return new SubnetResult(fields.get(i), SubnetAddressType.SUBNET_ADDRESS);
                        } else if (!types.contains(SubnetAddressType.BROADCAST_ADDRESS)
                                   && currentIpAddress.equals(broadCastAddress)) {

                            return new SubnetResult(fields.get(i), SubnetAddressType.BROADCAST_ADDRESS);
                        } else if (!types.contains(SubnetAddressType.HOST_ADDRESS)
                                   && currentIpAddress.applyNetmask(subnetNetmask).equals(networkAddress)) {

                            return new SubnetResult(fields.get(i), SubnetAddressType.HOST_ADDRESS);
                        } else if (!types.contains(SubnetAddressType.NOT_IN_SUBNET)
                                   && !currentIpAddress.applyNetmask(subnetNetmask).equals(networkAddress)) {

                            return new SubnetResult(fields.get(i), SubnetAddressType.NOT_IN_SUBNET);
                        }
                    }
                }
                // now we are left with the situation when the otherProfile's model object is of
                // range type and the subnet or broadcast address of the subnetModelObject may lie
                // strictly between the starting and ending point.
                if (addresses.size() == 2) {
                    // so it is a range address.
                    if (types.contains(SubnetAddressType.NOT_IN_SUBNET)) {
                        // then check if the subnet or broadcast address lies inside the range.
                        final IpAddress startAddress = addresses.get(0);
                        final IpAddress endAddress = addresses.get(1);
                        if ((startAddress != null)
                            && (endAddress != null)
                            && !startAddress.isEmpty()
                            && !endAddress.isEmpty()) {

                            // The comparisons are strict, so an endpoint equal to the network or
                            // broadcast address was already settled by the loop above.
                            final long startLong = startAddress.getAddressLong();
                            final long endLong = endAddress.getAddressLong();
                            boolean canUseNetwork = false;
                            // A spanned network address can only be reported if HOST_ADDRESS or
                            // SUBNET_ADDRESS is disallowed. SUBNET_ADDRESS is reported when hosts
                            // are allowed, otherwise HOST_ADDRESS.
                            if (!types.contains(SubnetAddressType.HOST_ADDRESS)
                                || !types.contains(SubnetAddressType.SUBNET_ADDRESS)) {
                                final long networkLong = networkAddress.getAddressLong();
                                canUseNetwork = (startLong < networkLong) && (networkLong < endLong);
                                if (canUseNetwork) {
                                    // then if we know anything about subnet address or host address, we just return it.
                                    final SubnetAddressType type = types.contains(SubnetAddressType.HOST_ADDRESS)
                                                                   ? SubnetAddressType.SUBNET_ADDRESS
                                                                   : SubnetAddressType.HOST_ADDRESS;
                                    // The conflict lies inside the range rather than at either
                                    // end, so the generic ADDRESS field is used instead of START
                                    // or END.
                                    candidate = new SubnetResult(ValidationResult.ErrorField.ADDRESS, type);
                                }
                            }
                            final boolean canUseBroadcast;
                            // The broadcast address is only examined when the network address was
                            // not already found inside the range.
                            if (!canUseNetwork
                                && !types.contains(SubnetAddressType.BROADCAST_ADDRESS)) {

                                final long broadcastLong = broadCastAddress.getAddressLong();
                                canUseBroadcast = (startLong < broadcastLong) && (broadcastLong < endLong);
                                if (canUseBroadcast) {
                                    // then if we know anything about broadcast address we just return it.
                                    candidate = new SubnetResult(ValidationResult.ErrorField.ADDRESS,
                                                                 SubnetAddressType.BROADCAST_ADDRESS);
                                }
                            }
                        }
                    }
                }
                result = candidate;
            } else {
                result = null;
            }
        }
        return result;
    }
    
    private ValidationResultImpl validateHost(final ValidationProfile profile,
                                              final Object modelObject,
                                              final ModelExtractor modelExtractor,
                                              final ModelRoot modelRoot) {
        final ValidationResultImpl result;

        // On the Profile0 side the subnet object is the one being validated, and every Profile1
        // object is checked against it. The first conflict stops the search.
        if (profile == getProfile(0)) {
            // ok, so this is our subnet Profile. we search through all Profile1's.
            final ValidationProfile profile1 = getProfile(1);
            final Iterable<?> profile1ModelObjects;
            if (profile == profile1) {
                // ok, so we want to check that the found netmask is ok.
                profile1ModelObjects = Arrays.asList(modelObject);
            } else {
                // normal case
                profile1ModelObjects = profile1.getModelObjects(modelExtractor, modelRoot);
            }
            ValidationResultImpl failure = null;
            for (final Object profile1ModelObject : profile1ModelObjects) {
                final SubnetResult found = subnetAddressType(profile,
                                                             modelObject,
                                                             profile1,
                                                             profile1ModelObject,
                                                             SubnetAddressType.HOST_ADDRESS);
                if (found != null) {
                    // The error field here is always ADDRESS, on the subnet object. The found type
                    // is passed as the additional parameter that getHostAddressErrorText reads at
                    // index 0.
                    failure = new ValidationResultImpl(modelRoot,
                                                       profile,
                                                       modelObject,
                                                       this,
                                                       profile1,
                                                       profile1ModelObject,
                                                       ValidationResult.ErrorField.ADDRESS,
                                                       found.getType());
                    break;
                }
            }
            result = failure;
        } else {
            // so this was not our subnet Profile. so we had the modelObject referred to
            // profile1, thus:
            // 1) our subnet is in profile0 and there will be only one!
            // 2) and it is time to invert the order of things - ie *get* the subnet object
            // instead of iterating over the objects.
            final ValidationProfile profile0 = getProfile(0);
            // Index 0 is the only Profile0 object. createHostAddressRule rejects distinct profiles
            // whose Profile0 multiplicity is not 1.
            final Object profile0ModelObject = modelExtractor.getModelObject(profile0.getType(),
                                                                             modelRoot,
                                                                             0);
            final SubnetResult found = subnetAddressType(profile0,
                                                         profile0ModelObject,
                                                         profile,
                                                         modelObject,
                                                         SubnetAddressType.HOST_ADDRESS);
            // A START or END error field from a range is kept here, so the range end that failed
            // is the one marked.
            result = found == null ? null
                                   : new ValidationResultImpl(modelRoot,
                                                              profile,
                                                              modelObject,
                                                              this,
                                                              profile0,
                                                              profile0ModelObject,
                                                              found.getField(),
                                                              found.getType());
        }
        return result;
    }
    
    private ValidationResultImpl validateOut(final ValidationProfile profile,
                                             final Object modelObject,
                                             final ModelExtractor modelExtractor,
                                             final ModelRoot modelRoot,
                                             final boolean isNetworkAddressOK) {
        ValidationResultImpl result = null;

        // Unlike validateHost, both directions here iterate all objects of the other profile, so
        // Profile0 may have any multiplicity.
        final ValidationProfile otherProfile = getOther(profile);
        if (profile == getProfile(0)) {
            // ok, so this is our subnet Profile. we search through all Profile1's.
            SubnetResult found = null;
            for (final Object profile1ModelObject : otherProfile.getModelObjects(modelExtractor,
                                                                                 modelRoot)) {
                // Only NOT_IN_SUBNET is allowed, so any address in the subnet (subnet, broadcast
                // or host) counts as a conflict.
                found = subnetAddressType(profile,
                                          modelObject,
                                          otherProfile,
                                          profile1ModelObject,
                                          SubnetAddressType.NOT_IN_SUBNET);
                if (found != null) {
                    // For OUT_OR_NETWORK_ADDRESS, only a host address equal to the Profile0
                    // object's own address is tolerated. Subnet and broadcast addresses, and host
                    // addresses that differ, are still reported. No subnet address type is passed
                    // on, because getOutsideSubnetErrorText does not read one.
                    if (!isNetworkAddressOK
                        || (found.getType() != SubnetAddressType.HOST_ADDRESS)
                        || !isNetworkAddress(profile1ModelObject, modelObject)) {
                        result = new ValidationResultImpl(modelRoot,
                                                          profile,
                                                          modelObject,
                                                          this,
                                                          otherProfile,
                                                          profile1ModelObject,
                                                          ValidationResult.ErrorField.ADDRESS);
                        break;
                    }
                }
            }
        } else {
            // so this was not our subnet Profile. so we had the modelObject referred to
            // profile1, thus:
            // 1) our subnet is in profile0 and there may be more than one!
            // 2) and it is time to invert the order of the arguments.
            SubnetResult found = null;
            for (final Object profile0ModelObject : otherProfile.getModelObjects(modelExtractor,
                                                                                 modelRoot)) {
                found = subnetAddressType(otherProfile,
                                          profile0ModelObject,
                                          profile,
                                          modelObject,
                                          SubnetAddressType.NOT_IN_SUBNET);
                if (found != null) {
                    // Same tolerance as above, with the argument order swapped: isNetworkAddress
                    // always takes the Profile1 object first.
                    if (!isNetworkAddressOK
                        || (found.getType() != SubnetAddressType.HOST_ADDRESS)
                        || !isNetworkAddress(modelObject, profile0ModelObject)) {
                        result = new ValidationResultImpl(modelRoot,
                                                          profile,
                                                          modelObject,
                                                          this,
                                                          otherProfile,
                                                          profile0ModelObject,
                                                          found.getField());
                        break;
                    }
                }
            }
        }
        return result;
    }

    private ValidationResultImpl validateOutOrHost(final ValidationProfile profile,
                                                   final Object modelObject,
                                                   final ModelExtractor modelExtractor,
                                                   final ModelRoot modelRoot) {
        ValidationResultImpl result = null;

        // In both directions the subnet comes from Profile0. Only the argument order to
        // subnetAddressType changes.
        final boolean forward = (profile == getProfile(0));
        final ValidationProfile other = getOther(profile);

        SubnetResult found = null;
        for (final Object otherObject : other.getModelObjects(modelExtractor, modelRoot)) {
            if (forward) {
                // forward
                found = subnetAddressType(profile,
                                          modelObject,
                                          other,
                                          otherObject,
                                          SubnetAddressType.HOST_ADDRESS,
                                          SubnetAddressType.NOT_IN_SUBNET);
            } else {
                // reversed
                found = subnetAddressType(other,
                                          otherObject,
                                          profile,
                                          modelObject,
                                          SubnetAddressType.HOST_ADDRESS,
                                          SubnetAddressType.NOT_IN_SUBNET);

            }
            if (found != null) {
                result = new ValidationResultImpl(modelRoot,
                                                  profile,
                                                  modelObject,
                                                  this,
                                                  other,
                                                  otherObject,
                                                  found.getField(),
                                                  found.getType());
                break;
            }
        }
        return result;
    }
    
    private ValidationResultImpl validateSubnet(final ValidationProfile profile,
                                                final Object modelObject,
                                                final ModelExtractor modelExtractor,
                                                final ModelRoot modelRoot) {
        final ValidationResultImpl result;
        final IpAddress ipAddress = profile.getBinder().extractAddress(profile.getType(), modelObject);
        final SubnetMask netmask = profile.getBinder().extractNetmask(profile.getType(), modelObject);
        if (ipAddress.isEmpty()
            || netmask.isEmpty()
            || ipAddress.equals(ipAddress.applyNetmask(netmask))) {
            result = null;
        } else {
            // A single-profile rule has no other profile or object, so both are null.
            result = new ValidationResultImpl(modelRoot,
                                              profile,
                                              modelObject,
                                              this,
                                              null,
                                              null,
                                              ValidationResult.ErrorField.ADDRESS);
        }
        return result;
    }
    

    
    /** Kinds of address relative to a subnet. */
    private enum SubnetAddressType {
        BROADCAST_ADDRESS,
        HOST_ADDRESS,
        NOT_IN_SUBNET,
        SUBNET_ADDRESS;
    }

    /** The current types of subnet address rules. */
    private enum SubnetAddressRuleType {
        /**
         * The addresses in Profile1 must be host addresses of the subnet defined by Profile0.
         */
        HOST,
        /**
         * The address in Profile1 must be outside of the subnet defined by Profile0.
         */
        OUT,
        /**
         * The address in Profile1 must be either outside of the subnet defined by Profile0 or
         * be a valid host address in that subnet.
         */
        OUT_OR_HOST,
        /**
         * The address in Profile1 must be either outside of the subnet defined by Profile0 or
         * be equal to the address in Profile0.
         */
        OUT_OR_NETWORK_ADDRESS,
        /**
         * The address in Profile0 must be a valid subnet address, in given profile or
         * otherwise the address and netmask are considered as incorrect.
         */
        SUBNET;
    }
    
    /**
     * The error field and the kind of address found by a subnet check.
     */
    private final class SubnetResult {
        
        /**
         * Either START, END or ADDRESS, depending on which address of the checked object
         * conflicted.
         */
        private final ValidationResult.ErrorField myField;
        private final SubnetAddressType mySubnetAddressType;

        public SubnetResult(final ValidationResult.ErrorField field,
                            final SubnetAddressType subnetAddressType) {
            myField = field;
            mySubnetAddressType = subnetAddressType;
        }

        public ValidationResult.ErrorField getField() {
            return myField;
        }

        public SubnetAddressType getType() {
            return mySubnetAddressType;
        }
        
    }
}
