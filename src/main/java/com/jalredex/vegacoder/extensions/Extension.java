/*
 * Describes one editor extension, with its identity, type, enabled and installed flags, optional
 * font name and a JSON config, and converts it to and from JSON. All constructors funnel into the
 * full one, which replaces a null config with an empty object. Because setConfig does the same,
 * config is never null. fromJsonObject reads the keys that toJsonObject writes, and getColorConfig
 * looks up colour values in the config.
 */
package com.jalredex.vegacoder.extensions;

import org.json.JSONObject;

import unnamed.ExtensionType;

public class Extension {
    private final String id;
    private final String name;
    private final String version;
    private final String author;
    private final String description;
    private final ExtensionType type;
    /**
     * Only enabled, installed and config can change after construction; the other fields are
     * fixed.
     */
    private boolean enabled;
    private boolean installed;
    private final boolean builtIn;

    // Config tracking
    private final String fontName;
    private JSONObject config;

    /**
     * Defaults installed to true and builtIn to false, and leaves the font name and config unset,
     * so config becomes an empty object.
     */
    public Extension(String id, String name, String version, String author, String description, ExtensionType type, boolean enabled) {
        this(id, name, version, author, description, type, enabled, true, false, null, null);
    }

    public Extension(String id, String name, String version, String author, String description, ExtensionType type, boolean enabled, boolean installed, boolean builtIn, String fontName) {
        this(id, name, version, author, description, type, enabled, installed, builtIn, fontName, null);
    }

    public Extension(String id, String name, String version, String author, String description, ExtensionType type, boolean enabled, boolean installed, boolean builtIn, String fontName, JSONObject config) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.author = author;
        this.description = description;
        this.type = type;
        this.enabled = enabled;
        this.installed = installed;
        this.builtIn = builtIn;
        this.fontName = fontName;
        this.config = config != null ? config : new JSONObject();
    }

    /**
     * Returns null instead of throwing when the input is null, has no id (getString throws), or
     * names a type that ExtensionType.valueOf rejects. Other missing keys fall back to defaults
     * such as version "1.0.0" and type SYNTAX_HIGHLIGHTING.
     */
    public static Extension fromJsonObject(JSONObject obj) {
        try {
            String id = obj.getString("id");
            String name = obj.optString("name", "Custom Extension");
            String version = obj.optString("version", "1.0.0");
            String author = obj.optString("author", "Developer");
            String description = obj.optString("description", "");
            ExtensionType type = ExtensionType.valueOf(obj.optString("type", ExtensionType.SYNTAX_HIGHLIGHTING.name()));
            boolean enabled = obj.optBoolean("enabled", true);
            boolean installed = obj.optBoolean("installed", true);
            boolean builtIn = obj.optBoolean("builtIn", false);
            String fontName = obj.optString("fontName", null);
            // An empty font name counts as none, which matches toJsonObject writing a null font
            // name as an empty string.
            if (fontName != null && fontName.isEmpty()) fontName = null;

            // Example: {"id":"x","colors":{"k":"v"}} has no config key, so the config becomes
            // {"colors":{"k":"v"}}. When a config object is present it wins, and any top-level
            // colors are ignored.
            JSONObject configObj = obj.optJSONObject("config");
            if (configObj == null) {
                // Without a config object, wrap a top-level colors object instead
                JSONObject colors = obj.optJSONObject("colors");
                if (colors != null) {
                    configObj = new JSONObject();
                    configObj.put("colors", colors);
                }
            }

            return new Extension(
                    id, name, version, author, description, type, enabled,
                    installed, builtIn, fontName, configObj
            );
        } catch (Exception e) {
            return null;
        }
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Searches config.colors first, then the top level of config, then falls back to defaultVal.
     * For example, with config {"colors":{"k":"a"},"k":"b"} the key k gives "a", and without the
     * colors entry it gives "b". optString turns non-string values into their string form.
     */
    public String getColorConfig(String key, String defaultVal) {
        if (config != null) {
            if (config.has("colors")) {
                JSONObject colors = config.optJSONObject("colors");
                if (colors != null && colors.has(key)) {
                    return colors.optString(key, defaultVal);
                }
            }
            if (config.has(key)) {
                return config.optString(key, defaultVal);
            }
        }
        return defaultVal;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this extension's config.
     */
    public JSONObject getConfig() {
        return config;
    }

    public String getDescription() {
        return description;
    }

    public String getFontName() {
        return fontName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ExtensionType getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setConfig(JSONObject config) {
        this.config = config != null ? config : new JSONObject();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * Writes every field, but exceptions are swallowed. A null type, for instance, yields an
     * object holding only the keys put before it.
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("name", name);
            obj.put("version", version);
            obj.put("author", author);
            obj.put("description", description);
            obj.put("type", type.name());
            obj.put("enabled", enabled);
            obj.put("installed", installed);
            obj.put("builtIn", builtIn);
            obj.put("fontName", fontName != null ? fontName : "");
            obj.put("config", config != null ? config : new JSONObject());
        } catch (Exception e) {
        }
        return obj;
    }
}
