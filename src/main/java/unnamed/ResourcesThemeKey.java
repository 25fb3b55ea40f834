/*
 * Serves as a value key pairing a Resources object with a possibly null theme. Two keys are equal
 * when their resources are equal and their themes are equal or both null, and hashCode uses the
 * same pair.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null) {
                Class otherClass = other.getClass();
                if (ResourcesThemeKey.class == otherClass) {
                    ResourcesThemeKey key = (ResourcesThemeKey)other;
                    // resources must be non-null because equals is called on it directly, while
                    // Objects.equals lets theme be null.
                    if (this.resources.equals(key.resources) && Objects.equals(this.theme, key.theme)) {
                        return true;
                    }

                    return false;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.resources, this.theme);
    }
}
