package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.ValueFormatter;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.util.List;

/**
 *
 * FlagNodeMatcher is an implementation of {@link NodeMatcher} interface. This class is
 * used during SCFUpdate process. It returns the unit structure whose flag corresponds
 * to the label contained in the given node name.
 */
public class FlagNodeMatcher implements NodeMatcher {

    @Override
    public ScfUpdateFlags match(RamlObject n, List<? extends ScfUpdateFlags> list) {
        boolean statePrimary = n.getName().contains(STRINGS[0]);
        boolean stateSecondary = n.getName().contains(STRINGS[1]);
        for (ScfUpdateFlags candidate : list) {
            boolean primary = false;
            boolean secondary = false;
            if (candidate instanceof ValueFormatter) {
                ValueFormatter vf = (ValueFormatter) candidate;
                secondary = vf.isSecondary();
                primary = !secondary;
            } else {
                continue;
            }
            if ((stateSecondary && secondary) || (statePrimary && primary)) {
                return candidate;
            }
        }
        return null;
    }

    private static final String[] STRINGS = { decode(""), decode("") };

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
