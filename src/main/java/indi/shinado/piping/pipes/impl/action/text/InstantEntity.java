package indi.shinado.piping.pipes.impl.action.text;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.common.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved instant run: a pipe script that typed text is handed to (e.g. a web search), with its
 * name and type. Kept in the app's preferences.
 */
public class InstantEntity {
    private final String url;
    private final String name;
    private final String type;

    public InstantEntity(String url, String name, String type) {
        this.url = url;
        this.name = name;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("instants", Context.MODE_PRIVATE);
    }

    /**
     * All saved entries, oldest first.
     */
    public static List<InstantEntity> getAll() {
        List<InstantEntity> all = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString("all", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                all.add(new InstantEntity(o.getString("url"), o.getString("name"), o.getString("type")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return all;
    }

    /**
     * Saves it last; an entry with the same script is replaced.
     */
    public void save() {
        JSONArray array = new JSONArray();
        try {
            for (InstantEntity e : getAll()) {
                if (!e.url.equals(url)) array.put(e.toJson());
            }
            array.put(toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString("all", array.toString()).apply();
    }

    private JSONObject toJson() throws JSONException {
        return new JSONObject().put("url", url).put("name", name).put("type", type);
    }
}
