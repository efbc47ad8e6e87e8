/*
 * Accepts any present slot unit that is not empty, without looking at the group it would join. The
 * rule reports a minimum of zero and a weight of one, and it names no delegate. It refuses both
 * single-unit and group use but matches every site.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.SlotUnit;
import com.nokia.em.bts.common.hwmodel.UnitGroup;

/**
 * Accepts every unit that is not empty.
 *
 */
public class NonEmptyRule extends Flags {

    private static final String name = decode("");

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected int getMinimum() {
        return 0;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean accepts(SlotUnit next, UnitGroup candidate) {
        // A null unit is refused before it is dereferenced, so callers may pass null safely here.
        return next != null && !next.isEmpty();
    }

    @Override
    public boolean allowsSingle(UnitGroup candidate) {
        return false;
    }

    /**
     * @return <code>true</code> if this rule belongs to the exclusive rules, <code>false</code> otherwise
     */
    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public int getWeight() {
        return 1;
    }
    
    @Override
    public Rule getDelegate() {
        // Unlike rules that return themselves, this one reports no delegate at all.
        return null;
    }

    @Override
    public boolean allowsGroup(UnitGroup group) {
        return false;
    }

    @Override
    public boolean matchesSite(Rule rule, AbstractSiteModel site) {
        return true;
    }
}
