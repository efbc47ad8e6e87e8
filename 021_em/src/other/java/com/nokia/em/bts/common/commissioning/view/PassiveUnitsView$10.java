/*
 * Runnable that replaces the balloon the passive units view is showing with a new one on the given
 * component and then displays it. Both balloon texts come from the view's resource map. The keys
 * for them are built once, when the class loads, by the static initializer through decode. The old
 * balloon is hidden before the new one is stored, so the view keeps hold of only the latest one.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.jalsalor.widgets.balloon.Balloon;

import javax.swing.JComponent;

class PassiveUnitsView$10 implements Runnable {
    PassiveUnitsView$10(PassiveUnitsView v, JComponent c)
    {
        view = v;
        component = c;
    }

    @Override
    public void run() {
        PassiveUnitsView.hideBalloon(view);

        // Key 0 supplies the first text and key 1 the second; the sibling runnable in
        // PassiveUnitsView$11 passes them the other way round.
        PassiveUnitsView.setBalloon(view, new Balloon(component, view,
                PassiveUnitsView.getResourceMap(view).getString(resourceKeys[0]),
                PassiveUnitsView.getResourceMap(view).getString(resourceKeys[1]), 0, 0));
        PassiveUnitsView.getBalloon(view).showBalloon();
    }

    private final PassiveUnitsView view;
    private final JComponent component;
    private static final String resourceKeys[] = new String[2];

    static{
        resourceKeys[0] = decode("");
        resourceKeys[1] = decode("");
    }

    /** Reverses the XOR obfuscation of a resource key. */
    private static String decode(String s) {
        // Each character is XORed with one of five fixed values, picked by its index modulo 5. The
        // interned result is then used as a resource map key.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int k;
            switch (i % 5) {
                case 0:
                    k = 10;
                    break;
                case 1:
                    k = 14;
                    break;
                case 2:
                    k = 109;
                    break;
                case 3:
                    k = 71;
                    break;
                default:
                    k = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
