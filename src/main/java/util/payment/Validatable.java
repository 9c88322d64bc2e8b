/*
 * Declares one check, isValid, that implementers use to report validity.
 */
package util.payment;

public interface Validatable {
    boolean isValid();
}
