/*
 * Holds named byte arrays in one static HashMap shared by all callers, masked with a random
 * 16-byte key that is also static. put stores a masked copy, get returns an unmasked copy, and
 * remove discards an entry and draws a fresh key once the map is empty. XOR is its own inverse, so
 * get applies the same per-byte step with the same key. The counter and state fields pick which
 * loop branch runs.
 */
package util.cache;

import java.util.HashMap;
import java.util.Map;

import util.codec5.RandomBytes;
import util.codec5.SecureBytes;

// Keeps byte arrays XOR-masked with a 16-byte key until they are read or removed.
public class XorByteStore {
  private static int state = 1;

  private static Map<String, byte[]> entries = new HashMap<>();
  private static int counter;

  static {
    {
      // With state 1, _a is 1 + 126 = 127 and ~127 + 254 = 126, so counter starts at 126.
      int _t = state;
      int _a = ((_t | 126) << 1) - (_t ^ 126);
      int _result = ~_a + ((_a & ~0) << 1);
      counter = _result % 128;
    }
  }

  /**
   * Used by every stored entry, so it can only be replaced while the map is empty.
   */
  private static byte[] key = RandomBytes.generateRandom(16);

  public static boolean put(String data, byte[] array) {
    {
      int _t = state;
      // The bit expressions reduce to state + 79, so counter becomes (state + 79) % 128; from
      // state 1 that is 80.
      int _part1 = (_t ^ 79 | _t & 79) << 1;
      int _part2 = -(~_t & 79 | _t & ~79);
      int _result = (_part1 ^ _part2) + ((_part2 & _part1) << 1);
      counter = _result % 128;
    }

    byte[] out = new byte[array.length];

    for (int i = 0; i < array.length; ) {
      int _t = counter;
      int _step = _t + 46 - 1;
      state = _step % 128;

      // With counter 80, _step is 125, odd, so the else branch runs and each byte is XORed with
      // key[i % 16].
      if (_step % 2 == 0) {
        byte c = array[i];
        byte k = key[i / 126];
        out[i] = (byte) (~c & k | ~k & c);
        i = (i & 117) + (i | 117) - 38 - 1;
      } else {
        byte c = array[i];
        byte k = key[i % 16];
        int _both = c & k;
        // (c ^ k | c & k) & ~(c & k) equals c ^ k.
        out[i] = (byte) ((c ^ k | _both) & ~_both);
        i++;
      }

      int _after = (_t & 10) + (_t | 10) - 1;
      state = _after % 128;
    }

    // A name already present is replaced by the new masked copy.
    entries.put(data, out);

    {
      int _t = state;
      int _xor = _t ^ 79;
      int _shifted = (_t & 79 | _xor) << 1;
      int _neg = -_xor;
      int _result = ((_shifted | _neg) << 1) - (_shifted ^ _neg);
      counter = _result % 128;
    }

    return true;
  }

  public static boolean remove(String name) {
    {
      int _t = state;
      int _a = _t & 83;
      int _b = (_t | 83) & ~_a;
      int _shiftedA = _a << 1;
      int _result = ((_b | _shiftedA) << 1) - (_b ^ _shiftedA);
      counter = _result % 128;
    }

    byte[] f = entries.get(name);
    // An unknown name changes nothing and returns false.
    if (f == null) {
      int _t = counter;
      int _first = _t + 94 - 1;
      state = _first % 128;
      int _xor = _t & ~121 | ~_t & 121;
      int _carry = -(-((_t & 121) << 1));
      int _result = ((_xor | _carry) << 1) - (_carry ^ _xor);
      state = _result % 128;
      return false;
    }

    entries.remove(name);

    // Regenerating the key only once no entry remains keeps every stored array unmaskable with the
    // current key.
    if (entries.isEmpty()) {
      {
        int _t = state;
        int _or = _t | 85;
        int _result = (_or << 1) - (~(_t & 85) & _or);
        counter = _result % 128;
      }
      key = RandomBytes.generateRandom(16);
      {
        int _t = counter;
        int _and = _t & 29;
        int _result = _and - ~-(-(_t ^ 29 | _and)) - 1;
        state = _result % 128;
      }
    }

    // The masked copy is handed to SecureBytes.wipe after it leaves the map.
    SecureBytes.wipe(f);

    int _t = counter;
    int _xor = _t ^ 103;
    int _carry = -(-((_t & 103) << 1));
    int _result = ((_xor | _carry) << 1) - (_carry ^ _xor);
    state = _result % 128;
    if (_result % 2 != 0) {
      return true;
    }
    throw new NullPointerException();
  }

  public static byte[] get(String name) {
    {
      int _t = counter;
      int _result = (_t ^ 13) + ((_t & 13) << 1);
      state = _result % 128;
    }

    byte[] f = entries.get(name);

    // An unknown name returns null.
    if (f == null) {
      int _t = state;
      int _a = (_t ^ 31 | _t & 31) << 1;
      int _b = -(~_t & 31 | _t & ~31);
      int _sum = ((_a | _b) << 1) - (_b ^ _a);
      int _c = _sum % 128;
      counter = _c;
      int _d = ((_c | 104) << 1) - (_c ^ 104);
      int _e = (_d & ~0) + (_d | 0xffffffff);
      state = _e % 128;
      return null;
    }

    // A fresh array is filled, so the stored masked copy stays as it is.
    byte[] out = new byte[f.length];

    {
      int _t = state + 53 - 1;
      int _result = ~_t + ((_t & ~0) << 1);
      counter = _result % 128;
    }

    for (int i = 0; i < f.length; ) {
      int _t = counter;
      int _and = _t & 77;
      int _a = (_t ^ 77 | _and) << 1;
      int _b = -((_t | 77) & ~_and);
      int _sum = (_a ^ _b) + ((_b & _a) << 1);
      state = _sum % 128;

      // First call from counter 126: state becomes 11, counter 62, and _sum is 139, odd, so each
      // byte is XORed with key[i % 16] and i advances by one.
      if (_sum % 2 != 0) {
        byte c = f[i];
        byte k = key[i % 16];
        int _both = c & k;
        out[i] = (byte) ((c ^ k | _both) & ~_both);
        i++;
        continue;
      }

      byte c = f[i];
      int _low = i & ~0;
      int _inv = ~_low & (i | 0xffffffff);
      int _twice = -(-(_low << 1));
      byte k = key[(_inv & _twice) + (_twice | _inv)];
      int _both = c & k;
      int _diff = (c | k) & ~_both;
      out[i] = (byte) (_diff & _both | _diff ^ _both);
      i += 63;
    }

    {
      int _t = counter;
      int _result = (_t ^ 79) + ((_t & 79) << 1);
      state = _result % 128;
    }
    return out;
  }
}
