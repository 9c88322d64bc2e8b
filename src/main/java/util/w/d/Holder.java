/*
 * Empty package-private class with no members or behaviour.
 */
package util.w.d;

class Holder {
}
