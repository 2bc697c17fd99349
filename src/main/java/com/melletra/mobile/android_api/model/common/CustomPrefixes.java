/*
 * Holds a Gson-mapped table of prefix keys to per-prefix settings, plus an integer format value.
 * Each Params entry carries a code space, an api string and a Regex whose defaults match an id
 * with an optional custom key after a slash. setPrefixes stores a lower-cased copy of the given
 * map, and getPrefixToPatternMap flattens the stored table into prefix-to-pattern strings.
 */
package com.melletra.mobile.android_api.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melletra.mobile.android_api.model.CustomPrefixRegexAdapterFactory;
import com.melletra.mobile.android_api.model.LowercaseMapTypeAdapterFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomPrefixes implements Serializable {
    /**
     * Gson fills this through LowercaseMapTypeAdapterFactory rather than the default map adapter.
     * When it is set from code, setPrefixes lower-cases the keys instead.
     */
    @Expose
    @SerializedName("prefixes")
    @JsonAdapter(LowercaseMapTypeAdapterFactory.class)
    private Map<String, Params> prefixes;

    @Expose
    @SerializedName("format")
    private int format;

    /**
     * Copies into a new HashMap with the keys lower-cased in the default locale. Keys that differ
     * only in case collapse into one, and the entry visited last in the map's iteration order
     * wins. A null map throws NullPointerException.
     */
    private synchronized Map<String, Params> makeLowerCase(Map<String, Params> original) {
        Map<String, Params> result = new HashMap<>();
        for (Map.Entry<String, Params> entry : original.entrySet()) {
            result.put(entry.getKey().toLowerCase(), entry.getValue());
        }
        return result;
    }

    public int getFormat() {
        return format;
    }

    /**
     * Builds a fresh map from each prefix key to its pattern string. It throws
     * NullPointerException if prefixes was never set or if an entry's regex is null.
     */
    public Map<String, String> getPrefixToPatternMap() {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Params> entry : prefixes.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getRegex().getPattern());
        }

        return result;
    }

    public Map<String, Params> getPrefixes() {
        return prefixes;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * Stores a copy, so later changes to the caller's map are not seen. getPrefixes returns that
     * stored copy directly.
     */
    public void setPrefixes(Map<String, Params> prefixes) {
        this.prefixes = makeLowerCase(prefixes);
    }

    public static class Params implements Serializable {
        @Expose
        @SerializedName("code_space")
        private String codeSpace;

        @Expose
        @SerializedName("api")
        private String api;

        public String getApi() {
            return api;
        }

        public String getCodeSpace() {
            return codeSpace;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public void setCodeSpace(String codeSpace) {
            this.codeSpace = codeSpace;
        }

        @Expose
        @SerializedName("regex")
        @JsonAdapter(CustomPrefixRegexAdapterFactory.class)
        private Regex regex = new Regex();

        public Regex getRegex() {
            return regex;
        }

        public void setRegex(Regex regex) {
            this.regex = regex;
        }
    }

    public static class Regex implements Serializable {
        @Expose
        @SerializedName("pattern")
        private String pattern = "^([a-zA-Z0-9_-]+)(?:/([\\w]+)?[/]?)?$";

        @Expose
        @SerializedName("id_group")
        private int idGroup = 1;

        @Expose
        @SerializedName("custom_key_group")
        private int customKeyGroup = 2;

        public int getCustomKeyGroup() {
            return customKeyGroup;
        }

        public int getIdGroup() {
            return idGroup;
        }

        public String getPattern() {
            return pattern;
        }

        public void setCustomKeyGroup(int customKeyGroup) {
            this.customKeyGroup = customKeyGroup;
        }

        public void setIdGroup(int idGroup) {
            this.idGroup = idGroup;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }
    }
}
