/*
 * Immutable wrapper for an int mode limited to 4 through 8. The constructor rejects other values
 * with an IllegalArgumentException whose message is rebuilt at run time from a char table.
 */
package util.wallet.provision;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;

import util.tls.codec.SyncLock;

public class ModeKey {
   private static int controlState;
   private static int controlSeed = 1;
   public static long key = 1969503809242649802L;
   public static char[] encodedChars = {
      't', '\ud4a2', '\ua9f1', '\u7e7e', '\u5378', '\u27bb', '\ufcf2', '\ud1a6',
      '\ua63c', '\u7b7f', '\u4f8a', '\u24c9', '\uf90c', '\uce2a', '\ua32c', '\u77bf', '\u4cd3', '\u214a',
      '\uf65a', '\uca91', '\u9fbc', '\u74b2', '\u492a', '\u1e47', '\uf29c', '\uc7d3', '\u9ce0', '\u7160'
   };
   private final int mode;

   public ModeKey(int mode) {
      if (mode >= 4 && mode <= 8) {
         this.mode = mode;
         return;
      }
      int offset = AndroidCharacter.getMirror('0') - 48;
      // length comes to 28, matching the 28 entries of encodedChars.
      int length = TextUtils.getTrimmedLength("") + 28;
      char mask = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
      Object[] result = new Object[1];
      doCharsResolve(offset, length, mask, result);
      String message = ((String) result[0]).intern();
      throw new IllegalArgumentException(message);
   }

   // Decodes length chars of encodedChars, starting at offset, into result[0].
   private static void doCharsResolve(int offset, int length, char mask, Object[] result) {
      String decoded;
      // Holds SyncLock.lock because the loop index lives in the shared static SyncLock.position;
      // without the lock, two decodes running at once would overwrite each other's index.
      synchronized (SyncLock.lock) {
         char[] chars = new char[length];
         SyncLock.position = 0;
         while (true) {
            int position = SyncLock.position;
            if (position >= length) {
               break;
            }
            // Each output char is the table entry XORed with position times key and with mask,
            // then cut to 16 bits.
            chars[position] = (char) (int) (encodedChars[offset + position] ^ position * key ^ mask);
            position++;
            SyncLock.position = position;
         }
         decoded = new String(chars);
      }
      result[0] = decoded;
   }

   public final int getMode() {
      int state = controlState;
      int sum = state + 37;
      controlSeed = sum % 128;
      if (sum % 2 == 0) {}
      int mode = this.mode;
      state += 15;
      controlSeed = state % 128;
      // controlState is never written in ModeKey, so state is 0 + 15 = 15, which is odd, and the
      // mode is returned.
      if ((state % 2 == 0 ? 1 : 0) == 0) {
         return mode;
      }
      try {
         throw null;
      } catch (Throwable e) {
         throw e;
      }
   }
}
