/*
 * Immutable holder of a value passed to BaseToken and three further strings, each returned by a
 * getter that also updates the static counter or state fields.
 */
package util.codec3;

import androidx.annotation.NonNull;

public final class LabelSet extends BaseToken {

  // Bookkeeping counters updated on every accessor call.
  private static int counter = 0;
  private static int state = 1;

  private final String first;
  private final String second;
  private final String third;

  public LabelSet(
          @NonNull String value,
          @NonNull String first,
          @NonNull String second,
          @NonNull String third
  ) {
    super(value);
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public final String getSecond() {
    {
      int _t = counter;
      int _and = _t & 61;
      int _sum = _and + (_t ^ 61 | _and);
      // _sum reduces to counter + 61.
      state = _sum % 128;
    }
    return second;
  }

  public final String getThird() {
    int _t = counter;
    int _xor = _t & ~39 | ~_t & 39;
    int _carry = -(-((_t & 39) << 1));
    int _sum = ((_xor | _carry) << 1) - (_xor ^ _carry);
    state = _sum % 128;
    String third = this.third;
    int _next = (_t ^ 85) + ((_t & 85) << 1);
    state = _next % 128;
    return third;
  }

  public final String getFirst() {
    // counter starts at 0 and only this method writes it. _sum equals _m + 101, so an even counter
    // gives an odd _m and an even _sum; counter stays even, and the first string is returned on
    // every call. From 0: _m is 39, _sum is 140, and counter becomes 12.
    int _t = counter + 39;
    int _m = _t % 128;
    state = _m;
    String first = this.first;
    int _and = _m & 101;
    int _or = -(-(_m ^ 101 | _and));
    int _sum = ((_and | _or) << 1) - (_or ^ _and);
    counter = _sum % 128;
    if (_sum % 2 == 0) {
      return first;
    }
    throw new NullPointerException();
  }
}
