/*
 * Static checks for IP addresses, host names, distinguished names and URL-like text, used by the
 * text fields and the NE3S dialog. Host-name checks are regular expressions whose labels start
 * with a letter or digit and hold at most 63 characters, with a lookahead capping the whole text
 * at 255. IP checks delegate to IpAddressHelper or to IpRule objects from IpRuleFactory.
 * isEmptyOrValidFQDN, isIpv4FqdnValid, isURLValid and isValidateDN accept null and empty text,
 * while isValid and testAgainstIpRules reject null.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;
import com.nokia.widgets.ipfield.rules.IpRule;
import com.nokia.widgets.ipfield.rules.IpRuleFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class IpFqdnValidator
{
    /**
     * Needs at least two labels and a trailing dot: 'srv.lan.' matches, while 'srv.lan' and 'srv.'
     * do not.
     */
    private static final String FQDN_REG_EX = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})\\.$";
    /**
     * Like FQDN_REG_EX without the required trailing dot, but the last label may also contain
     * dots, so both 'srv.lan' and 'srv.lan.' match; a single label still fails.
     */
    private static final String PQDN_REG_EX = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-\\.]{0,63})$";
    private static final Pattern myFqdnPattern = Pattern.compile(FQDN_REG_EX);
    private static final Pattern myPqdnPattern = Pattern.compile(PQDN_REG_EX);
    private static final String EQUAL = "=";
    private static final String WILDCARD = "*";
    private static final String REPLACE = "a";
    /**
     * Accepts an IPv4 or IPv6 address as judged by IpAddressHelper, or a name matching
     * FQDN_REG_EX, which demands the trailing dot; null is rejected.
     */
    public static boolean isValid(String value)
    {
        if (value == null)
        {
            return false;
        }
        if (!IpAddressHelper.isIpv4OrIpv6Address(value) && !isFqdnValid(value))
        {
            return false;
        }
        return true;
    }

    public static boolean isFqdnValid(String fdqn)
    {
        return myFqdnPattern.matcher(fdqn).matches();
    }

    public static boolean isPqdnValid(String pqdn)
    {
        return myPqdnPattern.matcher(pqdn).matches();
    }

    /**
     * Builds a fresh one-rule list on each call and tests it the same way as the IPv6 rules.
     */
    public static boolean isIpv4Address(String address)
    {
        List<IpRule> ipv4Rules = new ArrayList<IpRule>();
        ipv4Rules.add(IpRuleFactory.createIpv4Address());
        return testAgainstIpRules(address, ipv4Rules);
    }

    public static boolean isIpv6Address(String address)
    {
        return testAgainstIpRules(address, IpRuleFactory.getIpv6Rules());
    }

    /**
     * Null or empty text counts as valid. Other text must contain '=' and consist of at most 128
     * characters from the listed set. So 'cn=a' passes, 'cna' fails on the missing '=', and
     * 'cn=a/b' fails on '/'.
     */
    public static boolean isValidateDN(String address)
    {
        boolean isValid = true;
        String DN_REGEXP_STR =  "([a-zA-Z0-9]|\\s|!|#|\\$|%|&|'|\\(|\\)|\\*|\\+|,|-|\\.|;|=|\\?|@|\\[|\\]|_|~){0,128}";

        if (address != null && !address.isEmpty())
        {
            if(!address.contains(EQUAL))
            {
                return false;

            }
            isValid = address.matches(DN_REGEXP_STR);
        }

        return isValid;

    }


    /**
     * address must not be null, since startsWith is called on it. Example: '*.lan' is checked as
     * 'a.lan' and passes, while '*' alone becomes 'a', a single label, and fails.
     */
    public static boolean isValidFQDN(String address)
    {
        String string = address;
        // a leading wildcard is validated as an ordinary first label
        if (address.startsWith(WILDCARD))
            {
            string = REPLACE + address.substring(1,address.length());
            }
        return IpFqdnValidator.isEmptyOrValidFQDN(string);
    }
    /**
     * Null or empty is valid. Otherwise at least two labels are needed, with an optional trailing
     * dot, so 'srv.lan' and 'srv.lan.' pass and 'srv' fails.
     */
    public static boolean isEmptyOrValidFQDN(String fqdn){
        String FQDN_REG = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})\\.?$";
        boolean isValid = true;
        if (fqdn != null && !fqdn.isEmpty())
        {
            isValid = fqdn.matches(FQDN_REG);
        }
        return isValid;
    }

    /**
     * IPv6 is ruled out first; after that, IPv4 or an FQDN with an optional trailing dot passes.
     * Null or empty returns true.
     */
    public static boolean isIpv4FqdnValid(String value)
    {
        final String FULL_FQDN_REG = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})\\.?$";
        if (value != null && !value.isEmpty())
        {
            boolean bIsIpv6 = IpAddressHelper.isIpv6Address(value);
            if (bIsIpv6)
            {
                return false;
            }
        
            boolean bIsIpv4 = IpAddressHelper.isIpv4Address(value);
            if((!bIsIpv4)&&(!value.matches(FULL_FQDN_REG)))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Segments may be separated by '.', ':' or '/', and the optional ending may be '.' or '/', so
     * 'srv:8080/path' matches. Null or empty is valid.
     */
    public static boolean isURLValid(String value)
    {
        final String FULL_FQDN_REG = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})([\\.:/][a-zA-Z0-9/][a-zA-Z0-9\\-]{0,62})*([\\.:/][a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})[\\./]?$";
        boolean isValid = true;

        if (value != null && !value.isEmpty())
        {
            isValid = value.matches(FULL_FQDN_REG);
        }
        return isValid;
    }
    /**
     * Null or empty fails. Otherwise the first matching rule returns true, and a list with no
     * matching rule, including an empty list, returns false.
     */
    public static boolean testAgainstIpRules(String address, List<? extends IpRule> rules)
    {
        if (address == null || address.isEmpty())
        {
            return false;
        }
        for (IpRule rule : rules)
        { 
            if(rule.matches(address))
            {
                return true;
            }
        }
        return false;

    }


}
