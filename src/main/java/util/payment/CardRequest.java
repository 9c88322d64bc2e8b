/*
 * Requests a card's secure token data from a service and turns the response into a
 * SecureTokenData. formatPath stores the ServiceConfig it receives in config and fills a format
 * with that config's operation, card id, a reference and state. requestToken reads config to build
 * a key with combine, runs execute, stores a 2xx body under that key and parses the body with
 * toTokenData, whose Payload type supplies the fields and the isValid check. Within this class
 * only formatPath assigns config, so it must have run before requestToken. Strings such as the
 * format and reference values are produced at run time by two decode routines that share static
 * counters under locks.
 */
package util.payment;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.oid.Alias;
import util.cache.XorByteStore;
import util.tls.codec.IntTables;
import util.tls.codec.TextLock;
import util.codec5.ByteConcat;
import util.codec5.ByteEncoder;
import util.codec5.SecureBytes;
import util.codec5.Validator;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.payment.text.Strings;
import util.wallet.provision.CardDetails2;
import util.wallet.provision.CardHolder;
import util.wallet.provision.SecureTokenData;

public class CardRequest extends PaymentRequest {
  private static final String decodedX;
  private static final String decodedY;
  private static int seedB;
  /**
   * Set only by formatPath; requestToken reads it for the cache key and for the reference passed
   * to toTokenData.
   */
  private ServiceConfig config;
  private static int seedA;
  /**
   * Round keys for the outer decode, which reads all four.
   */
  public static char keyA1;
  public static char keyB1;
  public static char keyA2;
  public static char keyB2;

  static {
    CardRequest.seedB = 1;
    // Must come before the first decode call, since the key fields are still zero until initKeys
    // assigns them.
    initKeys();
    Object[] result = new Object[1];
    CardRequest.decode("", 4 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)), result);
    decodedX = ((String) result[0]).intern();
    Object[] result1 = new Object[1];
    CardRequest.decode("", 58 - (ViewConfiguration.getJumpTapTimeout() >> 16), result1);
    decodedY = ((String) result1[0]).intern();
    int keyA = CardRequest.seedA + 37;
    CardRequest.seedB = keyA % 128;
    int count = keyA % 2;
  }

  public CardRequest(@NonNull String operation, @NonNull ServiceConfig config) {
    super(operation, config);
  }

  public final void requestToken(Callback2<SecureTokenData> callback) {
    // Built before the request so that the same key is available to store the body afterwards.
    String info = CardRequest.combine(this.config.getOngoingOperation(), this.config.getCardId(), this.config.getBaseUrl(), this.config.getState());
    // Declared outside the try so that the finally block can reach it however the try ends; if
    // execute throws, it is still null there.
    byte[] token = null;
    try {
      util.net.http.SecureBytes response = execute();
      token = response.getData();
      // Only status numbers from 200 upward go on to the caching check below.
      if (response.getNumber() >= 200) {
        int keyA = CardRequest.seedA + 57;
        CardRequest.seedB = keyA % 128;
        int count = keyA % 2;
        // A 2xx response with a body is stored under the combined request key.
        if (response.getNumber() < 300 && token != null) {
          int keyB = CardRequest.seedB + 27;
          CardRequest.seedA = keyB % 128;
          int count1 = keyB % 2;
          XorByteStore.put(info, token);
          if (count1 != 0) {
            throw new NullPointerException();
          }
        }
      }
      // Parsing happens for every response that reaches this line; only the storing step depends
      // on the 2xx check.
      callback.onSuccess(CardRequest.toTokenData(token, this.config.getBaseUrl()));
    } catch (CardException2 error) {
      callback.onError(error);
    } finally {
      // Wipes the response bytes after the callback has returned. The SecureTokenData holds arrays
      // made by getBytes, which are new arrays, so wiping does not touch it.
      SecureBytes.wipe(token);
    }
  }

  /**
   * Builds the cache key: a decoded prefix, then operation, card id, base URL and state joined by
   * underscores, with the bytes passed through ByteConcat.concat and SecureBytes.toHexString. For
   * example, "a", "1", "u", "s" give the prefix followed by a_1_u_s. A null argument is appended
   * as the text null, so a null card id and the string "null" produce the same key.
   */
  public static String combine(String operation, String cardId, String baseUrl, String state) {
    StringBuilder builder = new StringBuilder();
    Object[] result = new Object[1];
    CardRequest.decode("", 27 - Long.signum(SystemClock.elapsedRealtime()), result);
    String combined = SecureBytes.toHexString(ByteConcat.concat(new byte[][]{builder.append(((String) result[0]).intern()).append(operation).append('_').append(cardId).append('_').append(baseUrl).append('_').append(state).toString().getBytes()}));
    int keyA = CardRequest.seedB + 65;
    CardRequest.seedA = keyA % 128;
    int count = keyA % 2;
    return combined;
  }

  /**
   * Parses the UTF-8 body as a Payload, then picks how to turn encryptedCardDetails into bytes by
   * comparing ref, ignoring case, with a decoded value. On a match it uses the field's own UTF-8
   * bytes. Otherwise the field first goes through ByteEncoder.onError and
   * Strings.setLongClickable. The other fields pass through as they are, and the scheme name is
   * mapped by CardScheme2.fromName.
   */
  public static SecureTokenData toTokenData(byte[] body, String ref)
    throws CardException2 {
    Payload payload = PaymentRequest.parse(new String(body, StandardCharsets.UTF_8), Payload.class);
    Object[] result = new Object[1];
    CardRequest.decode("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 6, result);
    byte[] cardDetailsBytes;
    if (((String) result[0]).intern().equalsIgnoreCase(ref)) {
      int keyB = CardRequest.seedA + 59;
      CardRequest.seedB = keyB % 128;
      if (keyB % 2 == 0) {
        payload.encryptedCardDetails.getBytes(StandardCharsets.UTF_8);
        throw new NullPointerException();
      }
      cardDetailsBytes = payload.encryptedCardDetails.getBytes(StandardCharsets.UTF_8);
    } else {
      cardDetailsBytes = Strings.setLongClickable(ByteEncoder.onError(payload.encryptedCardDetails, 0)).getBytes(StandardCharsets.UTF_8);
      int keyA = CardRequest.seedB + 65;
      CardRequest.seedA = keyA % 128;
      int count = keyA % 2;
    }
    return new SecureTokenData(cardDetailsBytes, payload.publicKeyId, CardDetails2.CardScheme2.fromName(payload.scheme), payload.last4, payload.cardHolder, payload.cardType);
  }

  /**
   * Casts the argument to ServiceConfig, so any other CardInfo2 throws ClassCastException before
   * config changes. The reference slot gets the base URL unless it is empty or equals a decoded
   * value, ignoring case; in those cases another decoded value takes its place. Both paths use the
   * same decoded format with the arguments in the same order.
   */
  @Override
  protected final String formatPath(CardInfo2 cardInfo2) {
    String ref = (this.config = (ServiceConfig) cardInfo2).getBaseUrl();
    // TextUtils.isEmpty treats null and "" alike, so both go to the default reference below.
    if (!TextUtils.isEmpty(ref)) {
      int keyA = CardRequest.seedA + 97;
      CardRequest.seedB = keyA % 128;
      int count = keyA % 2;
      Object[] result = new Object[1];
      CardRequest.decode("", 4 - (ViewConfiguration.getKeyRepeatDelay() >> 16), result);
      if (!ref.equalsIgnoreCase(((String) result[0]).intern())) {
        Object[] format = new Object[1];
        CardRequest.decode("", Long.signum(SystemClock.elapsedRealtimeNanos()) + 57, format);
        return String.format(((String) format[0]).intern(), this.config.getOngoingOperation(), this.config.getCardId(), ref, this.config.getState());
      }
    }
    // Reached when the base URL is empty or matched the value checked above.
    Object[] result = new Object[1];
    CardRequest.decode("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 10, result);
    ref = ((String) result[0]).intern();
    int keyA = CardRequest.seedB + 5;
    CardRequest.seedA = keyA % 128;
    int count = keyA % 2;
    Object[] format = new Object[1];
    CardRequest.decode("", Long.signum(SystemClock.elapsedRealtimeNanos()) + 57, format);
    return String.format(((String) format[0]).intern(), this.config.getOngoingOperation(), this.config.getCardId(), ref, this.config.getState());
  }

  // Decodes an obfuscated string pairwise into result[0], cut to the given length.
  private static void decode(String text, int length, Object[] result) {
    // A null text leaves encoded null, and reading encoded.length then throws
    // NullPointerException.
    char[] encoded = text != null ? text.toCharArray() : null;
    // The loop index lives in the shared static TextLock.D1Core, so two threads decoding at once
    // would move each other's position without this lock.
    synchronized(TextLock.addTextChangedListenerInternal) {
      char[] decoded = new char[encoded.length];
      TextLock.D1Core = 0;
      char[] pair = new char[2];
      int keyA = 58224;
      // Reads characters two at a time, so the text must have an even length or the second read
      // runs past the end.
      while (TextLock.D1Core < encoded.length) {
        pair[0] = encoded[TextLock.D1Core];
        ++TextLock.D1Core;
        pair[1] = encoded[TextLock.D1Core];
        int count = keyA;
        int count1 = 0;
        // Sixteen rounds undo each pair. Every round subtracts from one character a mix of the
        // other character and the running sum, using shifts left 4 and right 5 plus the key
        // fields. The sum starts at 58224 and drops by 40503 per round, and each result is cut to
        // a char.
        while (count1 < 16) {
          pair[1] = (char)(pair[1] - (pair[0] + count ^ (pair[0] << 4) + CardRequest.keyA1 ^ (pair[0] >>> 5) + CardRequest.keyA2));
          pair[0] = (char)(pair[0] - (pair[1] + count ^ (pair[1] << 4) + CardRequest.keyB1 ^
            (pair[1] >>> 5) + CardRequest.keyB2));
          count -= 40503;
          ++count1;
        }

        // Trace for a pair starting at index 0: D1Core became 1 inside the loop, so this writes
        // slot 0 and moves D1Core to 2, and the next line writes slot 1.
        decoded[TextLock.D1Core++ - 1] = pair[0];
        decoded[TextLock.D1Core - 1] = pair[1];
      }

      // A length above the decoded count makes the String constructor throw; a shorter length
      // drops the trailing characters.
      result[0] = new String(decoded, 0, length);
    }
  }

  static void initKeys() {
    CardRequest.keyA1 = 43784;
    CardRequest.keyA2 = 64723;
    CardRequest.keyB1 = 11639;
    CardRequest.keyB2 = 50271;
  }

  /**
   * Model for the parsed response body. Each field carries the name given in its Alias annotation,
   * and isValid decides which fields a usable payload must have.
   */
  public static final class Payload implements Validatable {
    @Alias(name = "userDetails")
    CardHolder cardHolder;
    private static final String decodedA;
    private static final String decodedB;
    private static final String decodedC;
    private static final String decodedD;
    private static final String decodedE;
    private static final String decodedF;
    private static int seedB;
    private static int seedA;
    @Alias(name = "encryptedCardDetails")
    String encryptedCardDetails;
    @Alias(name = "publicKeyIdentifier")
    String publicKeyId;
    @Alias(name = "scheme")
    String scheme;
    @Alias(name = "last4")
    String last4;
    @Alias(name = "cardType")
    String cardType;
    public static int[] key;

    static {
      Payload.seedB = 1;
      // Fills key before the decode calls below, which clone it.
      Payload.initKey();

      int[] keys = new int[]{  };
      Object[] result = new Object[1];
      Payload.decode(keys, TextUtils.getOffsetBefore("", 0) + 8, result);
      decodedA = ((String) result[0]).intern();

      int[] keys2 = new int[]{  };
      Object[] result2 = new Object[1];
      Payload.decode(keys2, 11 - TextUtils.indexOf("", ""), result2);
      decodedB = ((String) result2[0]).intern();

      int[] keys3 = new int[]{  };
      Object[] result3 = new Object[1];
      Payload.decode(keys3, 6 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), result3);
      decodedC = ((String) result3[0]).intern();

      int[] keys4 = new int[]{  };
      float maxVolume = AudioTrack.getMaxVolume();
      Object[] result4 = new Object[1];
      Payload.decode(keys4, 7 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), result4);
      decodedD = ((String) result4[0]).intern();

      int[] keys5 = new int[]{  };
      Object[] result5 = new Object[1];
      Payload.decode(keys5, 19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), result5);
      decodedE = ((String) result5[0]).intern();

      int[] keys6 = new int[]{  };
      Object[] result6 = new Object[1];
      Payload.decode(keys6, 19 - TextUtils.indexOf("", '0', 0, 0), result6);
      decodedF = ((String) result6[0]).intern();

      int keyA = Payload.seedA + 117;
      Payload.seedB = keyA % 128;
      int count = keyA % 2;
    }

    static void initKey() {
      key = new int[]{  };
    }

    /**
     * True only when encryptedCardDetails, publicKeyId, scheme and last4 are all non-empty as
     * judged by Validator.isEmpty; cardHolder and cardType are not checked.
     */
    @Override
    public final boolean isValid() {
      int keyB1 = Payload.seedB + 59;
      Payload.seedA = keyB1 % 128;
      int count = keyB1 % 2;
      if (!Validator.isEmpty(this.encryptedCardDetails)) {
        int keyB2 = Payload.seedB + 17;
        Payload.seedA = keyB2 % 128;
        int count2 = keyB2 % 2;
        if (!Validator.isEmpty(this.publicKeyId) && !Validator.isEmpty(this.scheme)) {
          int keyB3 = Payload.seedA + 1;
          Payload.seedB = keyB3 % 128;
          if (keyB3 % 2 == 0) {
            Validator.isEmpty(this.last4);
            throw new NullPointerException();
          }
          if (!Validator.isEmpty(this.last4)) {
            return true;
          }
        }
      }
      int keyA = Payload.seedB + 15;
      Payload.seedA = keyA % 128;
      int count3 = keyA % 2;
      return false;
    }

    // Decodes an obfuscated string from packed 32-bit blocks into result[0], cut to the given length.
    private static void decode(int[] encoded, int length, Object[] result) {
      // The block index and both halves live in IntTables' shared static fields, so this lock
      // keeps concurrent decodes apart.
      synchronized(IntTables.wipe) {
        char[] block = new char[4];
        // Each int holds two chars, so n ints decode to 2n chars.
        char[] decoded = new char[encoded.length << 1];
        // A clone, so the reverse calls below change only this copy and leave key as set.
        int[] subkeys = Payload.key.clone();
        IntTables.values = 0;
        while (IntTables.values < encoded.length) {
          // Each block takes two ints, split into high and low 16 bits; encoded.length must be
          // even or the read of the second int runs past the end.
          block[0] = (char)(encoded[IntTables.values] >> 16);
          block[1] = (char)encoded[IntTables.values];
          block[2] = (char)(encoded[IntTables.values + 1] >> 16);
          block[3] = (char)encoded[IntTables.values + 1];
          IntTables.getCode = (block[0] << 16) + block[1];
          IntTables.D1Core = (block[2] << 16) + block[3];
          IntTables.reverse(subkeys);
          int round = 0;
          // Each of the 16 rounds XORs the left half with that round's subkey, XORs substitute of
          // the result into the right half, then swaps the halves.
          while (round < 16) {
            IntTables.getCode ^= subkeys[round];
            IntTables.D1Core = IntTables.substitute(IntTables.getCode) ^ IntTables.D1Core;
            int tmp = IntTables.getCode;
            IntTables.getCode = IntTables.D1Core;
            IntTables.D1Core = tmp;
            ++round;
          }

          // Undoes the last swap and then XORs in subkeys 16 and 17, so subkeys needs at least 18
          // entries.
          int tmp1 = IntTables.getCode;
          IntTables.getCode = IntTables.D1Core;
          IntTables.D1Core = tmp1;
          IntTables.D1Core ^= subkeys[16];
          IntTables.getCode ^= subkeys[17];
          block[0] = (char)(IntTables.getCode >>> 16);
          block[1] = (char)IntTables.getCode;
          block[2] = (char)(IntTables.D1Core >>> 16);
          block[3] = (char)IntTables.D1Core;
          IntTables.reverse(subkeys);
          // The block at int index i writes chars 2i to 2i+3; for example, ints 2 and 3 fill chars
          // 4 to 7.
          decoded[IntTables.values << 1] = block[0];
          decoded[(IntTables.values << 1) + 1] = block[1];
          decoded[(IntTables.values << 1) + 2] = block[2];
          decoded[(IntTables.values << 1) + 3] = block[3];
          IntTables.values += 2;
        }

        // The same length rule as the outer decode applies here.
        result[0] = new String(decoded, 0, length);
      }
    }
  }

}
