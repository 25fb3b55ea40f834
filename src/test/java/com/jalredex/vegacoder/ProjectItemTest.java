/*
 * Checks ProjectItem's JSON form: an item with all four fields comes back unchanged through
 * toJsonObject, text and fromJsonObject; a JSON object holding only the path falls back to the
 * name "Project" with the AI flag on; and a null object gives null instead of an item.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectItemTest
{
    @Test
    public void jsonRoundTripKeepsEveryFieldAndMissingOnesFallBack() throws Exception
    {
        ProjectItem item = new ProjectItem("Site", "/sdcard/Site", 1234L, false);
        // Going through toString and a fresh JSONObject tests the text form, so createdAt must
        // come back as the same long.
        ProjectItem back = ProjectItem.fromJsonObject(new JSONObject(item.toJsonObject().toString()));
        assertEquals("Site", back.getName());
        assertEquals("/sdcard/Site", back.getPath());
        assertEquals(1234L, back.getCreatedAt());
        assertFalse(back.isAiActive());

        ProjectItem defaults = ProjectItem.fromJsonObject(new JSONObject("{\"path\":\"/p\"}"));
        assertEquals("Project", defaults.getName());
        assertEquals("/p", defaults.getPath());
        assertTrue(defaults.isAiActive());
        assertNull(ProjectItem.fromJsonObject(null));
    }
}
