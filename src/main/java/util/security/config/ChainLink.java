package util.security.config;

/**
 * Marks the key-material holders that are chained into one security configuration.
 */
public interface ChainLink {
}
