package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON reader and writer, over a default Gson: keys come from @SerializedName where a
 * field has one, otherwise from the field name.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Same as fromJson.
     */
    public <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }
}
