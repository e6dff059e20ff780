package com.brarivio.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects several values and writes them to the SPUtils file in one commit. A key added twice
 * keeps the last value.
 */
public class SPBuild {
    private Context context;
    private Map<String, Object> data = new LinkedHashMap<>();

    public SPBuild(Context context) {
        this.context = context;
    }

    public SPBuild addData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    /**
     * Commits everything added so far; returns the commit result.
     */
    public boolean build() {
        SharedPreferences.Editor editor = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            SPUtils.put(editor, entry.getKey(), entry.getValue());
        }
        return editor.commit();
    }
}
