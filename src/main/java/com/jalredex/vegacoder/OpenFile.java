/*
 * Holds the state of one editor tab and converts it to and from a JSONObject so tabs can be stored
 * and restored. fromJsonObject fills missing keys with defaults. toJsonObject writes the text only
 * for unsaved or modified tabs, so a restored saved tab has null content until the caller reads
 * its file. Each field is volatile on its own and the setters take no lock, so a reader on another
 * thread can see one field updated before another.
 */
package com.jalredex.vegacoder;

import org.json.JSONObject;

/**
 * One editor tab: name, path (null while unsaved), text, language display name, cursor and the
 * modified flag. The editor page's bridge writes to it on the JavaScript thread, so the fields are
 * volatile.
 */
public class OpenFile
{
    private volatile String fileName;
    private volatile String filePath;
    private volatile String content;
    private volatile String language;
    /**
     * Cursor positions start at 1, the same defaults fromJsonObject uses when the keys are
     * missing.
     */
    private volatile int cursorLine = 1;
    private volatile int cursorColumn = 1;
    /**
     * A new tab starts unmodified. In toJsonObject this flag, together with a null path, decides
     * whether the text is stored.
     */
    private volatile boolean modified;

    public OpenFile(String fileName, String filePath, String content, String language)
    {
        this.fileName = fileName;
        this.filePath = filePath;
        this.content = content;
        this.language = language;
    }

    /**
     * The content is null when the entry holds none; the caller then reads the file from disk.
     */
    public static OpenFile fromJsonObject(JSONObject item)
    {
        // optString with a null fallback returns null for an absent key. A missing filePath
        // therefore keeps the tab unsaved, and a missing content tells the caller to read from
        // disk.
        OpenFile file = new OpenFile(item.optString("fileName", "Untitled.txt"), item.optString("filePath", null),
                item.optString("content", null), item.optString("language", "Plain Text"));
        // The constructor takes no cursor or modified values, so they are set here; an entry
        // written by toJsonObject round-trips all of them.
        file.cursorLine = item.optInt("cursorLine", 1);
        file.cursorColumn = item.optInt("cursorColumn", 1);
        file.modified = item.optBoolean("modified", false);
        return file;
    }

    public String getContent()
    {
        return this.content;
    }

    public int getCursorColumn()
    {
        return this.cursorColumn;
    }

    public int getCursorLine()
    {
        return this.cursorLine;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public String getFilePath()
    {
        return this.filePath;
    }

    public String getLanguage()
    {
        return this.language;
    }

    public boolean isModified()
    {
        return this.modified;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setCursorColumn(int cursorColumn)
    {
        this.cursorColumn = cursorColumn;
    }

    public void setCursorLine(int cursorLine)
    {
        this.cursorLine = cursorLine;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public JSONObject toJsonObject()
    {
        JSONObject item = new JSONObject();
        // Constant keys and plain values, so the catch never runs. A null value removes its key.
        try
        {
            item.put("fileName", this.fileName);
            item.put("filePath", this.filePath);
            item.put("language", this.language);
            item.put("cursorLine", this.cursorLine);
            item.put("cursorColumn", this.cursorColumn);
            item.put("modified", this.modified);
            // Only text that is not on disk is kept; saved files are read again on restore.
            if (this.filePath == null || this.modified)
            {
                item.put("content", this.content);
            }
        }
        catch (Exception e)
        {
        }
        return item;
    }
}
