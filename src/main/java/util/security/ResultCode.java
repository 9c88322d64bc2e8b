package util.security;

/**
 * Result of a crypto session step; anything but NO_ERROR is a failure.
 */
public enum ResultCode {
    NO_ERROR
}
