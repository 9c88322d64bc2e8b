package util.security.config;

import java.security.BasicPermission;

/**
 * A permission known by its name alone, for the checks of the security configuration.
 */
public final class NamedPermission extends BasicPermission {
    /** Read by the configuration loader before it creates its permissions. */
    public static long initStamp;

    public NamedPermission(String name) {
        super(name);
    }
}
