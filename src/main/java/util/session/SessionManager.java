/*
 * Keeps the token store's persisted state in two encrypted stores whose names are recovered at run
 * time by the private decode routine. getInstance builds the single instance lazily and publishes
 * it through the inherited instance field. reset and resetAll first call the parent's versions and
 * then drop entries whose keys are decoded in the same way. Store failures raised as ApiException2
 * reach callers as D1CException.
 */
package util.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;

import util.tls.codec.MixedConstants;
import util.cache.SecureDatabase;
import util.cache.EncryptedStore;
import util.cache.ApiException2;
import util.token.store.D1cTokenStore;

public class SessionManager extends D1cTokenStore {

  private static int counterA = 0;
  /**
   * Substitution grid read by decode and indexed as row * modulus + column, so modulus is the
   * grid's width.
   */
  public static char[] table = new char[] {};
  public static char modulus = 4;
  private static final String decodedNameA;
  private static final String decodedNameB;
  private static final String decodedNameC;
  private static final String decodedNameD;
  private static final String decodedNameE;
  private static final String decodedNameF;
  private static int waitMillis = 300;
  private static int counterB = 1;
  /**
   * Second encrypted store. It is opened in the constructor and emptied by reset before the named
   * entries are removed from the inherited store.
   */
  private final EncryptedStore primaryChannel;

  static {
    // Each name is decoded with a fixed key and length, and the platform calls fold to constants
    // for ordinary inputs. For example, getPressedStateDuration() >> 16 is 0 for any duration
    // below 65536 ms, so lengthA is 64.
    byte keyA = (byte) (AndroidCharacter.getMirror('0') + 68);
    int lengthA = 64 - (ViewConfiguration.getPressedStateDuration() >> 16);
    Object[] outA = new Object[1];
    decode("",
        keyA, lengthA, outA);
    decodedNameA = ((String) outA[0]).intern();
    byte keyB = (byte) (18 - TextUtils.getTrimmedLength(""));
    int lengthB = 64 - (ViewConfiguration.getJumpTapTimeout() >> 16);
    Object[] outB = new Object[1];
    decode("",
        keyB, lengthB, outB);
    decodedNameB = ((String) outB[0]).intern();
    float pointLength = PointF.length(0.0F, 0.0F);
    // PointF.length(0, 0) is 0, so the sign term is 0 and keyC is 110.
    byte keyC = (byte) (110 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
    int lengthC = 64 - (ViewConfiguration.getTouchSlop() >> 8);
    Object[] outC = new Object[1];
    decode("",
        keyC, lengthC, outC);
    decodedNameC = ((String) outC[0]).intern();
    byte keyD = (byte) (48 - Color.green(0));
    int lengthD = TextUtils.getOffsetBefore("", 0) + 64;
    Object[] outD = new Object[1];
    decode("",
        keyD, lengthD, outD);
    decodedNameD = ((String) outD[0]).intern();
    byte keyE = (byte) (12 - ExpandableListView.getPackedPositionType(0L));
    int lengthE = (android.os.Process.myPid() >> 22) + 64;
    Object[] outE = new Object[1];
    decode("",
        keyE, lengthE, outE);
    decodedNameE = ((String) outE[0]).intern();
    byte keyF = (byte) (19 - View.MeasureSpec.getMode(0));
    int lengthF = (ViewConfiguration.getScrollBarSize() >> 8) + 64;
    Object[] outF = new Object[1];
    decode("",
        keyF, lengthF, outF);
    decodedNameF = ((String) outF[0]).intern();
    int step = counterA + 29;
    counterB = step % 128;
    int parity = step % 2;
  }

  /**
   * Opens both stores with the application context, assigning the inherited store field first. If
   * either constructor throws ApiException2, construction fails with a D1CException and no
   * instance is published.
   */
  private SessionManager() throws D1CException {
    Context context = D1Core.getApplicationContext();
    try {
      long storeId = EncryptedStore.seed;
      byte keyA = (byte) (TextUtils.indexOf("", '0', 0) + 20);
      // complexToFraction on all-zero input yields 0, so the sign term is 0 and lengthA is 64.
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      int lengthA = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 64;
      Object[] outA = new Object[1];
      decode("",
          keyA, lengthA, outA);
      String nameA = ((String) outA[0]).intern();
      this.store = new EncryptedStore(context, nameA);
      byte keyB = (byte) (12 - TextUtils.indexOf("", "", 0, 0));
      int lengthB = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 64;
      Object[] outB = new Object[1];
      decode("",
          keyB, lengthB, outB);
      String nameB = ((String) outB[0]).intern();
      this.primaryChannel = new EncryptedStore(context, nameB);
      return;
    } catch (ApiException2 error) {
      throw D1CException.from(error);
    }
  }

  // Decodes pairs of characters through the substitution table, then XORs every character.
  private static void decode(String encoded, byte offset, int length, Object[] out) {
    char[] input = encoded.toCharArray();
    String result;
    // The pair cursor and scratch values live in shared static fields of MixedConstants, so the
    // whole pass holds MixedConstants.lock. Without it, concurrent calls would overwrite each
    // other's cursor and pair values.
    synchronized (MixedConstants.lock) {
      char[] table = SessionManager.table;
      char modulus = SessionManager.modulus;
      char[] output = new char[length];
      int pairedLength;
      // For an odd length the last slot is filled here, so the pair loop covers only the even
      // prefix; length 7, for instance, pairs indices 0 to 5.
      if (length % 2 != 0) {
        pairedLength = length - 1;
        output[pairedLength] = (char) (input[pairedLength] - offset);
      } else {
        pairedLength = length;
      }
      if (pairedLength > 1) {
        MixedConstants.index = 0;
        while (true) {
          int index = MixedConstants.index;
          if (index >= pairedLength) {
            break;
          }
          MixedConstants.first = input[index];
          MixedConstants.second = input[MixedConstants.index + 1];
          if (MixedConstants.first == MixedConstants.second) {
            output[MixedConstants.index] = (char) (MixedConstants.first - offset);
            output[MixedConstants.index + 1] = (char) (MixedConstants.second - offset);
          } else {
            MixedConstants.firstRow = MixedConstants.first / modulus;
            MixedConstants.firstColumn = MixedConstants.first % modulus;
            MixedConstants.secondRow = MixedConstants.second / modulus;
            MixedConstants.secondColumn = MixedConstants.second % modulus;
            if (MixedConstants.firstColumn == MixedConstants.secondColumn) {
              // Adding modulus - 1 before the remainder steps back one row without going negative,
              // so row 0 wraps to row modulus - 1.
              MixedConstants.firstRow = (MixedConstants.firstRow + modulus - 1) % modulus;
              MixedConstants.secondRow = (MixedConstants.secondRow + modulus - 1) % modulus;
              int firstPosition = MixedConstants.firstRow * modulus + MixedConstants.firstColumn;
              int secondPosition = MixedConstants.secondRow * modulus + MixedConstants.secondColumn;
              int target = MixedConstants.index;
              output[target] = table[firstPosition];
              output[target + 1] = table[secondPosition];
            } else if (MixedConstants.firstRow == MixedConstants.secondRow) {
              MixedConstants.firstColumn = (MixedConstants.firstColumn + modulus - 1) % modulus;
              MixedConstants.secondColumn = (MixedConstants.secondColumn + modulus - 1) % modulus;
              int firstPosition = MixedConstants.firstRow * modulus + MixedConstants.firstColumn;
              int secondPosition = MixedConstants.secondRow * modulus + MixedConstants.secondColumn;
              int target = MixedConstants.index;
              output[target] = table[firstPosition];
              output[target + 1] = table[secondPosition];
            } else {
              // Neither row nor column matches, so each character takes the other's column in its
              // own row.
              int firstPosition = MixedConstants.firstRow * modulus + MixedConstants.secondColumn;
              int secondPosition = MixedConstants.secondRow * modulus + MixedConstants.firstColumn;
              int target = MixedConstants.index;
              output[target] = table[firstPosition];
              output[target + 1] = table[secondPosition];
            }
          }
          MixedConstants.index += 2;
        }
      }
      for (int k = 0; k < length; k++) {
        output[k] ^= 0x359a;
      }
      result = new String(output);
    }
    out[0] = result;
  }

  /**
   * Class-level synchronization makes the null check and the construction one atomic step, so
   * concurrent first calls create one instance. Both arms of the parity test perform the same null
   * check.
   */
  public static synchronized SessionManager getInstance() throws D1CException {
    int step = counterA + 29;
    counterB = step % 128;
    if ((step % 2 == 0 ? 88 : 40) != 88 ? D1cTokenStore.instance == null : D1cTokenStore.instance == null) {
      D1cTokenStore.instance = new SessionManager();
    }
    SessionManager instance = D1cTokenStore.instance;
    int step2 = counterB + 65;
    counterA = step2 % 128;
    int parity = step2 % 2;
    return instance;
  }

  /**
   * Resets the parent first, then empties primaryChannel, then removes four entries from the
   * inherited store by decoded key. The counter update after the try runs only if every step
   * succeeded.
   */
  @Override
  public synchronized void reset() throws D1CException {
    int step = counterB + 11;
    counterA = step % 128;
    int parity = step % 2;
    try {
      super.reset();
      this.primaryChannel.clear();
      SecureDatabase databaseA = this.store;
      long nanos = SystemClock.elapsedRealtimeNanos();
      // elapsedRealtimeNanos is positive on a running device, so the sign term is 1 and keyA is
      // 110.
      byte keyA = (byte) (111 - (nanos < 0L ? -1 : nanos == 0L ? 0 : 1));
      int lengthA = Gravity.getAbsoluteGravity(0, 0) + 64;
      Object[] outA = new Object[1];
      decode("",
          keyA, lengthA, outA);
      databaseA.remove(((String) outA[0]).intern());
      SecureDatabase databaseB = this.store;
      byte keyB = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 48);
      int lengthB = KeyEvent.normalizeMetaState(0) + 64;
      Object[] outB = new Object[1];
      decode("",
          keyB, lengthB, outB);
      databaseB.remove(((String) outB[0]).intern());
      SecureDatabase databaseC = this.store;
      byte keyC = (byte) (18 - TextUtils.indexOf("", ""));
      float pointLength = PointF.length(0.0F, 0.0F);
      int lengthC = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 64;
      Object[] outC = new Object[1];
      decode("",
          keyC, lengthC, outC);
      databaseC.remove(((String) outC[0]).intern());
      SecureDatabase databaseD = this.store;
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      byte keyD = (byte) (116 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
      int lengthD = View.resolveSize(0, 0) + 64;
      Object[] outD = new Object[1];
      decode("",
          keyD, lengthD, outD);
      databaseD.remove(((String) outD[0]).intern());
    } catch (ApiException2 error) {
      // Wraps store failures so callers see only D1CException; the code does not roll back steps
      // that already completed.
      throw D1CException.from(error);
    }
    int step2 = counterA + 79;
    counterB = step2 % 128;
    int parity2 = step2 % 2;
  }

  /**
   * Both parity branches call the parent's resetAll and then this class's reset before removing
   * one more entry from the inherited store. Only the decode parameters for that last key differ
   * between them.
   */
  @Override
  public synchronized void resetAll() throws D1CException {
    int step = counterA + 41;
    counterB = step % 128;
    int branch = step % 2 == 0 ? 97 : 78;
    try {
      SecureDatabase database;
      String key;
      if (branch != 78) {
        super.resetAll();
        this.reset();
        database = this.store;
        // Java takes the shift count modulo 32. lengthA is ten times the sign of the process CPU
        // time, so a positive time gives a length of 10.
        byte keyA = (byte) (57 << ViewConfiguration.getMaximumDrawingCacheSize() * 22);
        long cpuTime = android.os.Process.getElapsedCpuTime();
        int lengthA = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) * 10;
        Object[] outA = new Object[1];
        decode("",
            keyA, lengthA, outA);
        key = ((String) outA[0]).intern();
      } else {
        super.resetAll();
        this.reset();
        database = this.store;
        byte keyB = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35);
        long cpuTime = android.os.Process.getElapsedCpuTime();
        // A positive CPU time makes lengthB 64.
        int lengthB = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 63;
        Object[] outB = new Object[1];
        decode("",
            keyB, lengthB, outB);
        key = ((String) outB[0]).intern();
      }
      database.remove(key);
    } catch (ApiException2 error) {
      throw D1CException.from(error);
    }
    int step2 = counterA + 83;
    counterB = step2 % 128;
    int parity = step2 % 2;
  }
}
