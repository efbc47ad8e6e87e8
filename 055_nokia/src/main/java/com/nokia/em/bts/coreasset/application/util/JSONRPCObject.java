package com.nokia.em.bts.coreasset.application.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSONRPCObject obtains the methods for creating JSONRPC messages.
 */
public class JSONRPCObject extends JSONObject {
    private static final String VERSION = "2.0";

    private static final String RESULT = "result";

    private static final String ID = "id";

    private static final String METHOD = "method";

    private static final String PARAMS = "params";

    private static final String JSONRPC = "jsonrpc";

    private static final String ERROR = "error";

    /**
     * JSONObject.put with a null value removes the key, so a new object has no "id" until setId is
     * called. getId throws until then.
     */
    public JSONRPCObject() {
        super();
        put(JSONRPC, VERSION);
        put(ID, (Object) null);
    }

    public JSONRPCObject(String received) {
        super(received);
    }

    /**
     * Sets the result value to JSONRPC
     * 
     * @param result
     *            The result JSON.
     */
    public void setResult(Object result) {
        put(RESULT, result);
    }

    public Object getResult() {
        return get(RESULT);
    }

    /**
     * Sets the ID value to JSONRPC.
     * 
     * @param id
     *            JSON RPC id value in the message.
     */
    public void setId(int id) {
        put(ID, id);
    }

    public int getId() {
        return getInt(ID);
    }

    /**
     * Sets the method.
     * 
     * @param method
     *            String value for the method of JSONRPC.
     */
    public void setMethod(String method) {
        put(METHOD, method);
    }

    public String getMethod() {
        return getString(METHOD);
    }

    /**
     * Sets the error to JSONRPC.
     * 
     * @param error
     *            JSONRPC Error.
     */
    public void setError(JSONRPCError error) {
        put(ERROR, error);
    }

    public boolean isOk() {
        // In JSONRPC the response is ok if error is not there.
        if (getError() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keys are matched ignoring case, and a missing code defaults to 0. A missing or non-object
     * "error", or a non-numeric code, returns null, which isOk reports as success.
     */
    public JSONRPCError getError() {
        try {
            JSONObject obj = getJSONObject(ERROR);
            String code = "0";
            String message = "";
            for (Object o : obj.keySet()) {
                String key = o.toString();
                if ("code".equalsIgnoreCase(key)) {
                    code = obj.get(key).toString();
                } else if ("message".equalsIgnoreCase(key)) {
                    message = obj.get(key).toString();
                }
            }
            return new JSONRPCError(Integer.valueOf(code), message);
        } catch (Exception e) {
            // no error object
        }

        return null;
    }

    /**
     * Sets the named parameters for the JSON message.
     * 
     * @param params
     *            Parameter names and values.
     */
    public void setNamedParameters(Map<String, Object> params) {
        put(PARAMS, new JSONObject(params));
    }

    /**
     * This throws if "params" is absent or not an object. The returned map is a new copy, so
     * changing it does not alter the message.
     */
    public Map<String, Object> getNamedParameters() {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject params = getJSONObject(PARAMS);
        for (Object obj : params.keySet()) {
            String key = obj.toString();
            map.put(key, params.get(key));
        }
        return map;
    }
}
