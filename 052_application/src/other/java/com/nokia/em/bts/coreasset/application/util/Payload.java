/*
 * Extends a JSON object as a message payload whose key names are built when the class loads
 * instead of written as literals. The static block fills KEYS and seven named constants, and the
 * constructors and accessors then read and write entries under KEYS entries. The no-argument
 * constructor puts a value under KEYS[5] and puts null under KEYS[7]; the string constructor
 * parses JSON text through JSONObject. parseResult reads a nested object's code and message
 * fields, matched by name without regard to case, into a ResultInfo and returns null on any
 * failure. Extras are kept as a nested JSON object and read back into a new map.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Payload extends JSONObject {

    private static final String ALPHA_KEY;
    private static final String BETA_KEY;
    private static final String GAMMA_KEY;
    private static final String DELTA_KEY;
    private static final String EPSILON_KEY;
    private static final String ZETA_KEY;
    private static final String ETA_KEY;

    private static final String[] KEYS;

    // decodes the key strings
    static {
        // Each turn of the loop XORs every char of key with a repeating five-value table, interns
        // the result and lets state choose its slot. States 14 to 20 fill the seven named locals,
        // state -1 falls to default and fills out[0], and states 0 to 13 fill out[1] to out[14];
        // state 13 leaves the loop, so all 15 slots are filled in one pass.
        String[] out = new String[15];
        String alpha = null;
        String beta = null;
        String gamma = null;
        String delta = null;
        String epsilon = null;
        String zeta = null;
        String eta = null;

        String key = "";
        int state = 14;
        decoding:
        for (;;) {
            final char[] idinfo = key.toCharArray();
            int i = 0;
            do {
                // i % 5 cycles the table, so char 5 uses entry 0 again.
                idinfo[i] ^= new int[] {99, 108, 72, 107, 117}[i % 5];
                i++;
            } while (i < idinfo.length);
            // Interning lets equal keys share one instance.
            key = new String(idinfo).intern();
            switch (state) {
                case 14:
                    alpha = key;
                    key = "";
                    state = 15;
                    break;
                case 15:
                    delta = key;
                    key = "";
                    state = 16;
                    break;
                case 16:
                    gamma = key;
                    key = "";
                    state = 17;
                    break;
                case 17:
                    beta = key;
                    key = "";
                    state = 18;
                    break;
                case 18:
                    eta = key;
                    key = "";
                    state = 19;
                    break;
                case 19:
                    epsilon = key;
                    key = "";
                    state = 20;
                    break;
                case 20:
                    zeta = key;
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
                    key = "";
                    state = 3;
                    break;
                case 3:
                    out[4] = key;
                    key = "";
                    state = 4;
                    break;
                case 4:
                    out[5] = key;
                    key = "";
                    state = 5;
                    break;
                case 5:
                    out[6] = key;
                    key = "";
                    state = 6;
                    break;
                case 6:
                    out[7] = key;
                    key = "";
                    state = 7;
                    break;
                case 7:
                    out[8] = key;
                    key = "";
                    state = 8;
                    break;
                case 8:
                    out[9] = key;
                    key = "";
                    state = 9;
                    break;
                case 9:
                    out[10] = key;
                    key = "";
                    state = 10;
                    break;
                case 10:
                    out[11] = key;
                    key = "";
                    state = 11;
                    break;
                case 11:
                    out[12] = key;
                    key = "";
                    state = 12;
                    break;
                case 12:
                    out[13] = key;
                    key = "";
                    state = 13;
                    break;
                case 13:
                    out[14] = key;
                    break decoding;
                default:
                    out[0] = key;
                    key = "";
                    state = 0;
                    break;
            }
        }

        // Assigned after the loop because a static final must be definitely assigned exactly once,
        // which assignments inside the loop could not ensure.
        ALPHA_KEY = alpha;
        BETA_KEY = beta;
        GAMMA_KEY = gamma;
        DELTA_KEY = delta;
        EPSILON_KEY = epsilon;
        ZETA_KEY = zeta;
        ETA_KEY = eta;
        KEYS = out;
    }

    public Payload() {
        put(KEYS[5], KEYS[6]);
        put(KEYS[7], (Object) null);
    }

    public Payload(String payload) {
        super(payload);
    }

    public void setData(Object data) {
        put(KEYS[13], data);
    }

    public Object getData() { return get(KEYS[8]); }

    public void setCount(int count) {
        put(KEYS[9], count);
    }

    public int getCount() { return getInt(KEYS[11]); }
    public void setName(String name) { put(KEYS[1], name); }
    public String getName() { return getString(KEYS[10]); }
    /**
     * ResultInfo is itself a JSONObject, so it is stored as a nested object.
     */
    public void setResult(ResultInfo info) { put(KEYS[0], info); }

    /**
     * True whenever parseResult fails, not only when the entry is absent.
     */
    public boolean isResultMissing() {
        return parseResult() == null;
    }

    /**
     * Code and message start as "", so a missing or non-numeric code makes Integer.valueOf throw;
     * that, or a missing or non-object entry under KEYS[4], ends in null.
     */
    public ResultInfo parseResult() {
        ResultInfo result;
        try {
			JSONObject info = getJSONObject(KEYS[4]);
	    	String code = "";
	    	String message = "";

	    	// If two keys differ only in case, the one met later in key iteration wins.
	    	for (Object obj : info.keySet()) {
	            String key = obj.toString();
	            if (KEYS[3].equalsIgnoreCase(key)) {
	            	code = info.get(key).toString();
	            }
	            else if (KEYS[2].equalsIgnoreCase(key)) {
	            	message = info.get(key).toString();
	            }
	        }

	    	result = new ResultInfo(Integer.valueOf(code), message);
		} 
        catch (Exception e) {
			result = null;
		}
    	
    	return result;
    }

    public void setExtras(Map<String, Object> extras) {
        // new JSONObject(extras) copies the map's entries into a new nested object.
        put(KEYS[12], new JSONObject(extras));
    }

    /**
     * getJSONObject throws if the key is absent or not an object; the returned HashMap is a fresh
     * copy, so changing it leaves the payload as it is.
     */
    public Map<String, Object> getExtras() {
        Map<String, Object> extras = new HashMap<String, Object>();
        JSONObject obj = getJSONObject(KEYS[14]);
        for (Object key : obj.keySet()) {
            extras.put(key.toString(), obj.get(key.toString()));
        }
        return extras;
    }


}
