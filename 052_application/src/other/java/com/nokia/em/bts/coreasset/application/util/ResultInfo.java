/*
 * Extends a JSON object to hold a numeric code and a text message, with its key names built when
 * the class loads by the same kind of decoding loop Payload uses, over fewer states. The
 * constructor writes the two entries, and the getters read them with getInt and getString, which
 * throw if a key is absent or cannot be converted.
 */
package com.nokia.em.bts.coreasset.application.util;

import org.json.JSONObject;

public class ResultInfo extends JSONObject {
 
    static final String ALPHA_KEY;
    static final String BETA_KEY;
    private static final String[] KEYS;

    // decodes the key strings
    static {
        // States 3 and 4 fill the beta then alpha locals, state -1 reaches default for out[0], and
        // states 0 to 2 fill out[1] to out[3]; state 2 ends the loop.
        String[] out = new String[4];
        String alpha = null;
        String beta = null;

        String key = "";
        int state = 3;
        decoding:
        for (;;) {
            final char[] idinfo = key.toCharArray();
            int i = 0;
            do {
                idinfo[i] ^= new int[] {11, 46, 7, 14, 111}[i % 5];
                i++;
            } while (i < idinfo.length);
            key = new String(idinfo).intern();
            switch (state) {
                case 3:
                    beta = key;
                    key = "";
                    state = 4;
                    break;
                case 4:
                    alpha = key;
                    key = "";
                    state = -1;
                    break;
                case 0:
                    out[1] = key;
                    key = "";
                    state = 1;
                    break;
                case 1:
                    out[2] = key;
                    key = "";
                    state = 2;
                    break;
                case 2:
                    out[3] = key;
                    break decoding;
                default:
                    out[0] = key;
                    key = "";
                    state = 0;
                    break;
            }
        }

        BETA_KEY = beta;
        ALPHA_KEY = alpha;
        KEYS = out;
    }

    /**
     * The code is stored as an int.
     */
    public ResultInfo(int code, String message) {
        put(KEYS[1], code);
        put(KEYS[2], message);
    }

    public int getCode() { return getInt(KEYS[3]); }
    public String getMessage() { return getString(KEYS[0]); }

}
