/* Stand-in for Firebase Crashlytics' CustomKeysAndValues: keys to tag crash reports with. */
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class CustomKeysAndValues {
    final Map<String, String> keys;

    private CustomKeysAndValues(Map<String, String> keys) {
        this.keys = keys;
    }

    /**
     * Strings only here; the Crashlytics builder also takes booleans and numbers.
     */
    public static class Builder {
        private final Map<String, String> keys = new HashMap<>();

        public Builder putString(String key, String value) {
            keys.put(key, value);
            return this;
        }

        public CustomKeysAndValues build() {
            return new CustomKeysAndValues(keys);
        }
    }
}
