package model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns labels, spans and items into the JSON array text stored in their columns, and back. A NULL
 * column reads as an empty set or list.
 */
public class NoteConverters {

    public static String fromLabels(HashSet labels) {
        return new JSONArray(labels).toString();
    }

    public static HashSet toLabels(String json) throws JSONException {
        HashSet labels = new HashSet();
        if (json != null) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                labels.add(array.getString(i));
            }
        }
        return labels;
    }

    public static String fromSpans(List spans) {
        return new JSONArray(spans).toString();
    }

    public static List toSpans(String json) throws JSONException {
        return toObjects(json);
    }

    public static String fromItems(List items) {
        return new JSONArray(items).toString();
    }

    public static List toItems(String json) throws JSONException {
        return toObjects(json);
    }

    /** Reads a JSON array of objects as a list of JSONObject. */
    private static List toObjects(String json) throws JSONException {
        List objects = new ArrayList();
        if (json != null) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                objects.add(array.getJSONObject(i));
            }
        }
        return objects;
    }
}
