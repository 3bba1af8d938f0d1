/*
 * Stand-in for the Android-Skin-Loader library (cn.feng.skin.manager), which no registry serves.
 * Only what this app uses. A skin here is a small text file of colour overrides (see
 * src/main/assets/black.skin): lines "colour_name=#AARRGGBB", or for a colour state list
 * "name=checked:#AARRGGBB,selected:#AARRGGBB,#AARRGGBB" (the last entry is the default);
 * lines starting with ';' are comments. The default skin is the app's own colour resources.
 */
package cn.feng.skin.manager.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinManager {
    private static final String PREFS = "skin_loader";
    private static final String KEY_PATH = "skin_path";
    private static SkinManager instance;

    /** Screens that re-apply their registered views when the skin changes. */
    public interface Observer {
        void onThemeUpdate();
    }

    /** Told about a load; may be null. */
    public interface ILoaderListener {
        void onStart();

        void onSuccess();

        void onFailed();
    }

    private Context context;
    /** Colour name → state list built from the skin file; empty for the default skin. */
    private final Map<String, ColorStateList> overrides = new HashMap<String, ColorStateList>();
    private final List<Observer> observers = new ArrayList<Observer>();

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /** Called by the skin base screens; the first call restores the skin chosen last time. */
    public void init(Context ctx) {
        // Later calls are ignored, and the first call also restores the saved skin; in the library
        // init only stores the context, and restoring the skin takes a separate load() call.
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        String path = prefs().getString(KEY_PATH, null);
        if (path != null && !read(path)) {
            prefs().edit().remove(KEY_PATH).apply();
        }
    }

    public void attach(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(Observer observer) {
        observers.remove(observer);
    }

    public boolean isDefaultSkin() {
        // A loaded skin file with no colour lines still reports the default skin here, whereas the
        // library's flag turns false after any successful load.
        return overrides.isEmpty();
    }

    /** The colour of resource resId in the current skin. */
    public int getColor(int resId) {
        ColorStateList csl = overrides.get(name(resId));
        return csl != null ? csl.getDefaultColor() : res().getColor(resId);
    }

    /** The colour state list of resource resId (a selector or a plain colour) in the current skin. */
    public ColorStateList getColorStateList(int resId) {
        ColorStateList csl = overrides.get(name(resId));
        return csl != null ? csl : res().getColorStateList(resId);
    }

    /** Back to the app's own colours. */
    public void restoreDefaultTheme() {
        overrides.clear();
        if (context != null) {
            prefs().edit().remove(KEY_PATH).apply();
        }
        notifyObservers();
    }

    /**
     * Loads the skin file at skinPath. When that file cannot be read, the asset of the same name
     * is read instead (the app copies assets/black.skin to external storage first).
     */
    public void load(String skinPath, ILoaderListener listener) {
        // Loads synchronously on the calling thread, so the listener hears onStart and then
        // onSuccess or onFailed before this returns; the library loads in an AsyncTask and reports
        // the result later on the main thread.
        if (listener != null) {
            listener.onStart();
        }
        if (context != null && skinPath != null && read(skinPath)) {
            prefs().edit().putString(KEY_PATH, skinPath).apply();
            notifyObservers();
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (listener != null) {
            listener.onFailed();
        }
    }

    private void notifyObservers() {
        for (Observer o : new ArrayList<Observer>(observers)) {
            o.onThemeUpdate();
        }
    }

    private boolean read(String path) {
        Map<String, ColorStateList> parsed = new HashMap<String, ColorStateList>();
        InputStream in = null;
        try {
            File file = new File(path);
            in = file.canRead() ? new FileInputStream(file) : context.getAssets().open(file.getName());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.length() == 0 || line.startsWith(";") || eq < 1) {
                    continue;
                }
                parsed.put(line.substring(0, eq).trim(), parseList(line.substring(eq + 1)));
            }
        } catch (IOException | IllegalArgumentException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        overrides.clear();
        overrides.putAll(parsed);
        return true;
    }

    private static ColorStateList parseList(String value) {
        String[] parts = value.split(",");
        int[][] states = new int[parts.length][];
        int[] colors = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            int colon = p.indexOf(':');
            states[i] = colon < 0 ? new int[0] : new int[]{state(p.substring(0, colon).trim())};
            colors[i] = Color.parseColor(p.substring(colon + 1).trim());
        }
        return new ColorStateList(states, colors);
    }

    private static int state(String name) {
        switch (name) {
            case "checked":
                return android.R.attr.state_checked;
            case "selected":
                return android.R.attr.state_selected;
            case "pressed":
                return android.R.attr.state_pressed;
            case "focused":
                return android.R.attr.state_focused;
            case "enabled":
                return android.R.attr.state_enabled;
            default:
                throw new IllegalArgumentException("unknown state " + name);
        }
    }

    private String name(int resId) {
        try {
            return res().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private Resources res() {
        if (context == null) {
            throw new IllegalStateException("SkinManager.init(Context) has not run");
        }
        return context.getResources();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
