/*
 * An immutable row model for the DevTools options list: an icon resource id plus title and
 * subtitle strings, all fixed at construction.
 */
package unnamed;

/**
 * One row of the preview's "Web DevTools Options" dialog: an icon, a title and a subtitle.
 */
public final class DevToolsMenuItem {
    public final int iconRes;
    public final String title;
    public final String subtitle;

    public DevToolsMenuItem(int iconRes, String title, String subtitle) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
    }
}
