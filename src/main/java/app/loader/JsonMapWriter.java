package app.loader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapWriter {
    private final JSONObject json;
    public JsonMapWriter(JSONObject json) {
        this.json = json;
    }

    /**
     * Ensures an entry for the slot exists (an empty JSONObject when values is null,
     * otherwise a JSONArray) and appends the given values to it.
     */
    public void putArrayValues(MethodSlot method, Object[] values) {
        int local2 = guardA;
        if (local2 * (guardStep + local2) % guardMod != getZero()) {
            guardA = getEleven();
            guardStep = getEleven();
        }
        // Only the first call for a slot decides whether its entry is an object or an array.
        if (!json.has(method.toString())) {
            Object first;
            if (values == null) {
                first = new JSONObject();
            } else {
                first = new JSONArray();
                int local1 = guardA;
                if (local1 * (guardStep + local1) % guardMod != getZero()) {
                    guardA = 8;
                    guardStep = 52;
                }
            }
            try {
                json.put(method.toString(), first);
            } catch (JSONException e) {}
        }

        if (values != null) {
            JSONArray array = null;
            try {
                // The entry is expected to be the JSONArray created on a first call that had a
                // non-null values.
                array = (JSONArray) json.get(method.toString());
            } catch (JSONException e) {}

            for (Object value : values) {
                array.put(value);
            }
        }
    }

    /**
     * Stores the value under the slot unless an entry already exists;
     * a null value stores an empty JSONObject.
     */
    public void putValue(MethodSlot method, Object value) {
        if ((guardA + getOne()) * guardA % guardMod != getZero()) {
            int local1 = guardA;
            if (local1 * (guardStep + local1) % guardMod != getZero()) {
                guardA = 71;
                guardStep = 4;
            }
            guardA = getEleven();
            guardStep = getEleven();
        }

        // Existing entries are never overwritten, so the first value stored for a slot wins.
        if (!json.has(method.toString())) {
            try {
                if (value == null) {
                    json.put(method.toString(), new JSONObject());
                    return;
                }
                json.put(method.toString(), value);
            } catch (JSONException e) {}
        }
    }

    
    public static int guardA = 43;
    public static int guardStep = 1;
    public static int guardMod = 2;

    public static int getEleven(){
        return 11;
    }

    public static int getZero(){
        return 0;
    }

    public static int getOne(){
        return 1;
    }

}
