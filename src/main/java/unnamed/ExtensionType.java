/*
 * Because the stored form is name(), renaming or removing a constant stops existing extension JSON
 * from mapping back to it.
 */
package unnamed;

/**
 * The kinds of extension. Extension JSON stores a type by its name().
 */
public enum ExtensionType {
    THEME,
    SYNTAX_HIGHLIGHTING,
    FONT,
    LINTER,
    PRETTIFIER,
    CODE_UTILITY,
    AI_AGENT,
    AI_INTEGRATION
}
