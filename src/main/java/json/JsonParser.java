/*
 * Wraps one Gson instance that turns objects into JSON text and turns JSON text back into a given
 * class.
 */
package json;

import com.google.gson.Gson;

public final class JsonParser {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T parse(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
