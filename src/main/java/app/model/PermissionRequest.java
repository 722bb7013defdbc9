/*
 * Immutable pair of a permission string and the text explaining it, both fixed at construction.
 * The final class and the final getter keep subclasses from changing what is returned.
 */
package app.model;

/**
 * One runtime permission to ask for, with the text that explains why it is needed.
 */
public final class PermissionRequest {
    private final String permission;
    private final String rationale;

    public PermissionRequest(final String permission, final String rationale) {
        this.permission = permission;
        this.rationale = rationale;
    }

    public final String getPermission() {
        return permission;
    }
}
