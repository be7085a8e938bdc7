// Stand-in for the Unity Ads SDK's metadata (com.unity3d.ads.metadata). It does no network: commit
// keeps the values on the device only.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings handed to the ads SDK, such as GDPR consent. commit() keeps them, as text, in the
 * shared preferences named "unityads-metadata".
 */
public class MetaData {

    private final Context context;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        SharedPreferences.Editor editor = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Values become strings here; the real SDK keeps them in its own storage with their
            // JSON types.
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }
}
