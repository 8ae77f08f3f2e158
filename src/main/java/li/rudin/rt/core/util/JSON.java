/*
 * Serializes any object to a JSON string through one shared Gson instance.
 */
package li.rudin.rt.core.util;

import com.google.gson.Gson;

public class JSON {
    private static final Gson gson = new Gson();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }
}
