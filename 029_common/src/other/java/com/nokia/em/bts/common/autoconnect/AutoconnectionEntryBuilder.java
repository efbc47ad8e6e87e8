/*
 * Maps each entries constant to a TrsParams getter, a matching setter and, for five constants, a
 * translated label. createEntry pairs a constant with an AutoconnectionParameter built from its
 * current value and its label. getParameterValue and setParameter handle the same eleven
 * constants; any other constant reads as null and is ignored on write. Only MANAGEMENTPLANE,
 * DEFAULTGATEWAY, IDENTIFICATIONSERVER, CMPCASERVER and SECURITYGATEWAY have a label; the rest get
 * a null label. Switching on a null constant throws NullPointerException, so every method needs a
 * non-null entry.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.autoconnect.AutoconnectionModel.entries;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsParams;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.AbstractMap;

public class AutoconnectionEntryBuilder {

    private Translator messages = TranslatorFactory.a().a(getClass());

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Text constants are stored XOR-encoded
    private static String decode(String text) {
        // The key cycles with position modulo 5; for example position 3 gives 3 % 5 = 3, so key
        // 80.
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 116;
                break;
            case 1:
                key = 104;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 80;
                break;
            default:
                key = 108;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates a map entry holding the value and the label of the given parameter entry.
     * 
     * @param currentEntry
     *            the parameter entry
     * @param params
     *            TrsParams to get parameters from
     */
    public AbstractMap.SimpleEntry<entries, AutoconnectionParameter> createEntry(
            entries currentEntry, TrsParams params) {

            // The value is read before the label. For constants with no getter mapping the value
            // is null, and it is still wrapped in the parameter.
            String value = getParameterValue(currentEntry, params);
            String label = getLabel(currentEntry);
            AutoconnectionParameter autoConnectParameter = new AutoconnectionParameter(
                    value, label);

            return new AbstractMap.SimpleEntry<entries, AutoconnectionParameter>(
                    currentEntry, autoConnectParameter);
    }

    public String getLabel(entries currentEntry) {
        String key = null;
        switch (currentEntry) {
        case MANAGEMENTPLANE:
            key = strings[2];
            break;
        case DEFAULTGATEWAY:
            key = strings[0];
            break;
        case IDENTIFICATIONSERVER:
            key = strings[4];
            break;
        case CMPCASERVER:
            key = strings[1];
            break;
        case SECURITYGATEWAY:
            key = strings[3];
            break;
        default:
            break;
        }

        // The translator is consulted only when a key was chosen. For example VLANID has no label
        // key, so the method returns null.
        return key != null ? messages.f(key) : key;
    }

    /**
     * Each getter here is paired with a setter for the same constant in setParameter; for example
     * DEFAULTGATEWAY reads h() and writes e(). A new constant must be added to both switches to
     * round-trip.
     */
    public String getParameterValue(entries currentEntry, TrsParams params) {
        switch (currentEntry) {
        case MANAGEMENTPLANE:
            return params.e();
        case DEFAULTGATEWAY:
            return params.h();
        case IDENTIFICATIONSERVER:
            return params.j();
        case CMPCASERVER:
            return params.l();
        case SECURITYGATEWAY:
            return params.k();
        case CMPCASERVERPORT:
            return params.m();
        case CMPCASUBJECTNAME:
            return params.n();
        case CMPCADIRECTORY:
            return params.o();
        case VLANID:
            return params.i();
        case BTSID:
            return params.d();
        case SUBNETPREFIX:
            return params.g();
        default:
            return null;
        }
    }

    /**
     * Writes the string into the field that getParameterValue reads for the same constant;
     * unmapped constants leave p unchanged.
     */
    public void setParameter(entries currentEntry, String val, TrsParams p) {
        switch (currentEntry) {
        case MANAGEMENTPLANE:
            p.b(val);
            break;
        case DEFAULTGATEWAY:
            p.e(val);
            break;
        case IDENTIFICATIONSERVER:
            p.g(val);
            break;
        case CMPCASERVER:
            p.i(val);
            break;
        case SECURITYGATEWAY:
            p.h(val);
            break;
        case CMPCASERVERPORT:
            p.j(val);
            break;
        case CMPCASUBJECTNAME:
            p.k(val);
            break;
        case CMPCADIRECTORY:
            p.l(val);
            break;
        case VLANID:
            p.f(val);
            break;
        case BTSID:
            p.a(val);
            break;
        case SUBNETPREFIX:
            p.d(val);
            break;
        default:
            break;
        }
    }

}
