/*
 * Holds one project's name, path, creation time in milliseconds and AI flag, with plain getters
 * and setters. It converts the project to and from a JSONObject under the keys name, path,
 * createdAt and isAiActive.
 */
package com.jalredex.vegacoder;

import org.json.JSONObject;

public class ProjectItem
{
    private String name;
    private String path;
    private long createdAt;
    private boolean isAiActive;

    public ProjectItem(String name, String path, long createdAt, boolean isAiActive)
    {
        this.name = name;
        this.path = path;
        this.createdAt = createdAt;
        this.isAiActive = isAiActive;
    }

    /**
     * Returns null for a null object. Missing keys become name "Project", path "", the current
     * time in milliseconds and AI active true, so an empty {} yields an active project named
     * Project.
     */
    public static ProjectItem fromJsonObject(JSONObject item)
    {
        if (item == null)
        {
            return null;
        }
        String name = item.optString("name", "Project");
        String path = item.optString("path", "");
        long createdAt = item.optLong("createdAt", System.currentTimeMillis());
        boolean isAiActive = item.optBoolean("isAiActive", true);
        return new ProjectItem(name, path, createdAt, isAiActive);
    }

    public long getCreatedAt()
    {
        return this.createdAt;
    }

    public String getName()
    {
        return this.name;
    }

    public String getPath()
    {
        return this.path;
    }

    public boolean isAiActive()
    {
        return this.isAiActive;
    }

    public void setAiActive(boolean aiActive)
    {
        this.isAiActive = aiActive;
    }

    public void setCreatedAt(long createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public JSONObject toJsonObject()
    {
        JSONObject item = new JSONObject();
        // Exceptions from put are swallowed, so the method always returns an object, possibly
        // holding only the keys written before the failure.
        try
        {
            item.put("name", this.name);
            item.put("path", this.path);
            item.put("createdAt", this.createdAt);
            item.put("isAiActive", this.isAiActive);
        }
        catch (Exception e)
        {
        }
        return item;
    }
}
