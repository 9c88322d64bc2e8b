/*
 * Builds an ApiRequest that reports a card failure and passes it to the HttpTransport superclass,
 * and checks a status answer returned by an engine. buildRequest fills a decoded URL template with
 * the protocol version and client credentials, adds decoded or decrypted headers, and writes a
 * JSON body whose nested error objects appear only when their messages are non-null. Every literal
 * string is rebuilt at runtime by decodeString or decryptString from the static tables set in the
 * static block. Each decoder holds its own lock because it keeps its cursor in shared static
 * fields. tokenCounter and stateCounter are updated from each other throughout, and they steer
 * only the branch choices in verifyStatus.
 */
package util.cardcodec;

import util.cipher.DecodeState;
import util.tls.codec.IntTables;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.gemalto.d1.core.D1Core;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import util.crypto.engine.EngineFactory;
import util.y.j.ErrorInfo;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.HttpTransport;
import util.codec5.Validator;

public class CardFailure
      extends HttpTransport
   {
   /**
    * Added to each decodeString seed to form the first character, so the large seed values cancel
    * against it; the sum is then cast to char.
    */
   public static int charBase;
   /**
    * Every assignment here is some non-negative sum taken % 128, so this counter and stateCounter
    * both stay in 0..127.
    */
   private static int tokenCounter;
   /**
    * Difference table read by decodeClassName; verifyStatus reads single entries from it to seed
    * that decoder. Filled by initErrorBytes.
    */
   public static byte[] classNameBytes;
   /**
    * Read by decodeString only when byteTable is null; nothing in this class assigns it.
    */
   public static short[] shortTable;
   public static int tableVersion;
   /**
    * Added to every position passed to decodeString to get a table index; with -37122580, a
    * position of 37122704 maps to index 124.
    */
   public static int tableOffset;
   /**
    * Added to each lengthSeed; a sum of exactly -1 tells decodeString to read the length from the
    * table, which is why most length seeds here work out to -95.
    */
   public static int lengthOffset;
   /**
    * Entries are per-character differences that decodeString reads backwards; each is shifted by
    * the addend and XORed with the mask before being added to the previous character.
    */
   public static byte[] byteTable;
   /**
    * Eighteen words: one per round for decryptString's sixteen rounds, plus two XORed in after the
    * last round.
    */
   public static int[] keyTable;
   /**
    * These six keys are decoded once in the static block; buildRequest decodes its keys again on
    * each call with its own argument sets and does not read these fields.
    */
   private static final String MESSAGE_KEY;
   private static final String CODE_KEY;
   private static final String ID_CLOUD_ERROR_KEY;
   private static final String D1_ERROR_KEY;
   private static final String ACTIVATION_METHOD_KEY;
   private static final String URL_FORMAT;
   /**
    * Field initializers and static blocks run in source order, so this is already 1 when
    * initErrorBytes reads it, and tokenCounter becomes 1 + 43 = 44.
    */
   private static int stateCounter = 1;
   
   static
      {
      // Must run before any decodeString call, since decoding reads charBase, lengthOffset,
      // tableOffset and byteTable; initErrorBytes then sets classNameBytes for decodeClassName.
      initByteTables();
      initErrorBytes();
      
      // Each key takes five arguments built from platform calls that return fixed values on empty
      // or zero input; for example, TextUtils.getOffsetBefore("", 0) is 0, so messageSeed is
      // 1610539580.
      int messageSeed = 1610539580 - TextUtils.getOffsetBefore("", 0);
      // resolveSizeAndState(0, 0, 0) is 0, so this gives -95; adding lengthOffset 94 gives -1, and
      // the length is read from the table.
      int messageLength = -95 - View.resolveSizeAndState(0, 0, 0);
      short messageAddend = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
      byte messageMask = (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 127);
      float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      // complexToFraction of a zero value is 0, so the sign term is 0 and the position stays
      // 37122704, which is table index 124.
      int messagePosition = 37122704 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
      Object[] messageResult = new Object[1];
      // decodeString writes its String into slot 0 of the one-element array instead of returning
      // it.
      decodeString(messageSeed, messageLength, messageAddend, messageMask, messagePosition, messageResult);
      MESSAGE_KEY = ((String) messageResult[0]).intern();
      
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      // Timeouts and clocks enter only through their sign, -1, 0 or 1; the global action key
      // timeout is positive, giving 1610539580.
      int codeSeed = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1610539579;
      int codeLength = -95 - Color.blue(0);
      // lastIndexOf on an empty string finds nothing and returns -1, so the addend is -1 - (-1) =
      // 0.
      short codeAddend = (short) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
      long uptimeMillis = SystemClock.uptimeMillis();
      // uptimeMillis is positive on a running device, so the mask is -101 - 1 = -102.
      byte codeMask = (byte) (-101 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
      long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      int codePosition = 37122696 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
      Object[] codeResult = new Object[1];
      decodeString(codeSeed, codeLength, codeAddend, codeMask, codePosition, codeResult);
      CODE_KEY = ((String) codeResult[0]).intern();
      
      int idCloudSeed = 1610539584 - Color.argb(0, 0, 0, 0);
      // Thread priorities lie in -20..19, so adding 20 and shifting right by 6 always gives 0, and
      // the length stays -95.
      int idCloudLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 95;
      short idCloudAddend = (short) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
      // myPid() >> 22 is 0 for any pid below 2^22, which leaves the mask at 21.
      byte idCloudMask = (byte) (21 - (android.os.Process.myPid() >> 22));
      int idCloudPosition = TextUtils.indexOf("", "") + 37122716;
      Object[] idCloudResult = new Object[1];
      decodeString(idCloudSeed, idCloudLength, idCloudAddend, idCloudMask, idCloudPosition, idCloudResult);
      ID_CLOUD_ERROR_KEY = ((String) idCloudResult[0]).intern();
      
      int d1ErrorSeed = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1610539580;
      float minVolume = AudioTrack.getMinVolume();
      int d1ErrorLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 95;
      short d1ErrorAddend = (short) KeyEvent.getDeadChar(0, 0);
      byte d1ErrorMask = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) - 71);
      int d1ErrorPosition = 37122723 - (KeyEvent.getMaxKeyCode() >> 16);
      Object[] d1ErrorResult = new Object[1];
      decodeString(d1ErrorSeed, d1ErrorLength, d1ErrorAddend, d1ErrorMask, d1ErrorPosition, d1ErrorResult);
      D1_ERROR_KEY = ((String) d1ErrorResult[0]).intern();
      
      int activationSeed = 1610539575 - TextUtils.lastIndexOf("", '0', 0);
      int activationLength = Color.green(0) - 95;
      short activationAddend = (short) ExpandableListView.getPackedPositionType(0L);
      // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so the mask is -16777216 +
      // 16777249 = 33.
      byte activationMask = (byte) (Color.rgb(0, 0, 0) + 16777249);
      int activationPosition = TextUtils.getOffsetBefore("", 0) + 37122686;
      Object[] activationResult = new Object[1];
      decodeString(activationSeed, activationLength, activationAddend, activationMask, activationPosition, activationResult);
      ACTIVATION_METHOD_KEY = ((String) activationResult[0]).intern();
      
      int formatSeed = TextUtils.indexOf("", "") + 1610539516;
      int formatLength = -95 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
      short formatAddend = (short) Color.blue(0);
      byte formatMask = (byte) (TextUtils.getCapsMode("", 0, 0) - 63);
      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      int formatPosition = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 37122581;
      Object[] formatResult = new Object[1];
      decodeString(formatSeed, formatLength, formatAddend, formatMask, formatPosition, formatResult);
      URL_FORMAT = ((String) formatResult[0]).intern();
      
      // With tokenCounter at 44 from initErrorBytes, stateCounter becomes 59 once class loading
      // finishes.
      int counter = tokenCounter + 15;
      stateCounter = counter % 128;
      }
   
   /**
    * The request is fully built, including complete(), before the superclass constructor receives
    * it; a JSONException from building the body escapes from here.
    */
   public CardFailure(String protocolVersion, CardErrorInfo cardErrorInfo)
         throws JSONException
      {
      super(buildRequest(protocolVersion, cardErrorInfo));
   }
   
   /**
    * Builds the URL, adds two headers plus a third between them when fromString() is non-empty,
    * sets a JSON body, and calls complete() last.
    */
   private static ApiRequest buildRequest(String protocolVersion,
                                          CardErrorInfo cardErrorINfo)
         throws JSONException
      {
      long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
      // The thread time is compared with -1 rather than 0; any non-negative value gives sign 1, so
      // the seed is 1610539516, the same seed as URL_FORMAT.
      int templateSeed = 1610539517 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
      int templateLength = -95 - TextUtils.indexOf("", "", 0);
      short templateAddend = (short) (android.os.Process.myTid() >> 22);
      byte templateMask = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 63);
      float length = PointF.length(0.0F, 0.0F);
      int templatePosition = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 37122580;
      Object[] templateResult = new Object[1];
      decodeString(templateSeed, templateLength, templateAddend, templateMask, templatePosition, templateResult);
      // String.format fills the template with four values in this order; extra arguments are
      // ignored, while a template with more specifiers would throw MissingFormatArgumentException.
      String cardFailureURL = String.format(((String) templateResult[0]).intern(),
                                             protocolVersion,
                                             cardErrorINfo.getCardClientKey(),
                                             cardErrorINfo.getCardClientSecret(),
                                             cardErrorINfo.getCardClientName());
      ApiRequest aRequest = new ApiRequest(cardFailureURL, ApiRequest.ResultType.JSON);
      
      int[] firstHeaderNameData = {928141820, -1357787412, -1941165447, -1759949570, 397580257, -2088622156};
      // Six ints decrypt to twelve chars; keyCodeFromString("") gives 0, so all twelve are kept.
      int firstHeaderNameLength = 12 - KeyEvent.keyCodeFromString("");
      Object[] firstHeaderNameResult = new Object[1];
      decryptString(firstHeaderNameData, firstHeaderNameLength, firstHeaderNameResult);
      String firstHeaderName = ((String) firstHeaderNameResult[0]).intern();
      int firstHeaderValueSeed = 1610539576 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
      int firstHeaderValueLength = -95 - View.getDefaultSize(0, 0);
      short firstHeaderValueAddend = (short) TextUtils.getCapsMode("", 0, 0);
      // TextUtils.indexOf("", '0') is -1, so negating it gives a mask of 1.
      byte firstHeaderValueMask = (byte) -TextUtils.indexOf("", '0');
      int firstHeaderValuePosition = 37122634 - KeyEvent.getDeadChar(0, 0);
      Object[] firstHeaderValueResult = new Object[1];
      decodeString(firstHeaderValueSeed, firstHeaderValueLength, firstHeaderValueAddend, firstHeaderValueMask,
                   firstHeaderValuePosition, firstHeaderValueResult);
      aRequest.addHeader(firstHeaderName,
                            ((String) firstHeaderValueResult[0]).intern());
   
      // The optional header is added only when Validator reports fromString() as non-empty; its
      // value is the decrypted prefix followed by that same string.
      if(!Validator.isEmpty(cardErrorINfo.fromString()))
         {
         long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
         int optionalNameSeed = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1610539543;
         // indexOf("", '0', 0) is -1, so the length is -95 and the table supplies it;
         // getMirror('0') returns '0' (48) unchanged, so the addend is 0.
         int optionalNameLength = -96 - TextUtils.indexOf("", '0', 0);
         short optionalNameAddend = (short) (48 - AndroidCharacter.getMirror('0'));
         byte optionalNameMask = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 18);
         long elapsedRealtime = SystemClock.elapsedRealtime();
         int optionalNamePosition = 37122651 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
         Object[] optionalNameResult = new Object[1];
         decodeString(optionalNameSeed, optionalNameLength, optionalNameAddend, optionalNameMask,
                      optionalNamePosition, optionalNameResult);
         String optionalName = ((String) optionalNameResult[0]).intern();
         StringBuilder builder = new StringBuilder();
         int[] prefixData = {335661091, 1364911852, -1649926755, -250727564};
         // getDefaultSize(0, 0) is 0, so prefixLength is 7: the four ints decrypt to eight chars
         // and the last one is dropped.
         int prefixLength = View.getDefaultSize(0, 0) + 7;
         Object[] prefixResult = new Object[1];
         decryptString(prefixData, prefixLength, prefixResult);
         aRequest.addHeader(optionalName,
                               builder.append(((String) prefixResult[0]).intern())
                                      .append(cardErrorINfo.fromString()).toString());
         int counter = stateCounter + 17;
         tokenCounter = counter % 128;
         }
      
      long uptimeMillis = SystemClock.uptimeMillis();
      int lastHeaderSeed = 1610539600 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
      int lastHeaderLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 95;
      short lastHeaderAddend = (short) Color.red(0);
      // resolveOpacity returns its first argument when both arguments are equal, so the mask is 0
      // + 34 = 34.
      byte lastHeaderMask = (byte) (Drawable.resolveOpacity(0, 0) + 34);
      int lastHeaderPosition = (android.os.Process.myPid() >> 22) + 37122663;
      Object[] lastHeaderResult = new Object[1];
      decodeString(lastHeaderSeed, lastHeaderLength, lastHeaderAddend, lastHeaderMask, lastHeaderPosition,
                   lastHeaderResult);
      aRequest.addHeader(((String) lastHeaderResult[0]).intern(),
                            cardErrorINfo.D1CCard());
      
      // The body always carries the activation method key; JSONObject.put with a null value
      // removes the key instead, so a null method leaves it out.
      JSONObject entity = new JSONObject();
      String cardActivationMethod = cardErrorINfo.D1CCardActivationMethod();
      float maxVolume = AudioTrack.getMaxVolume();
      int activationSeed = 1610539577 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
      int activationLength = -95 - Gravity.getAbsoluteGravity(0, 0);
      float minVolume = AudioTrack.getMinVolume();
      // getMinVolume is 0.0, so the addend is 0; getMaxVolume is 1.0, so activationSeed is
      // 1610539576.
      short activationAddend = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
      byte activationMask = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 33);
      int activationPosition = View.MeasureSpec.getSize(0) + 37122686;
      Object[] activationResult = new Object[1];
      decodeString(activationSeed, activationLength, activationAddend, activationMask, activationPosition,
                   activationResult);
      entity.put(((String) activationResult[0]).intern(), cardActivationMethod);
      
      // The nested error object, and any id-cloud object inside it, is sent only when
      // getD1ErrorMessage() is non-null; an id-cloud message on its own is never reported.
      if(cardErrorINfo.getD1ErrorMessage() != null)
         {
         JSONObject d1ErrorObject = new JSONObject();
         long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
         int codeSeed = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1610539581;
         long elapsedRealtime = SystemClock.elapsedRealtime();
         int codeLength = -94 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
         short codeAddend = (short) (ViewConfiguration.getTouchSlop() >> 8);
         byte codeMask = (byte) (View.MeasureSpec.getMode(0) - 102);
         int codePosition = ExpandableListView.getPackedPositionType(0L) + 37122695;
         Object[] codeResult = new Object[1];
         decodeString(codeSeed, codeLength, codeAddend, codeMask, codePosition, codeResult);
         // String.valueOf turns the code into text, so it always appears in the JSON as a string,
         // whatever the getter's type.
         d1ErrorObject.put(((String) codeResult[0]).intern(), String.valueOf(cardErrorINfo.getD1ErrorCode()));
         
         int messageSeed = KeyEvent.getDeadChar(0, 0) + 1610539580;
         int messageLength = android.os.Process.getGidForName("") - 94;
         long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
         short messageAddend = (short) (-1 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1));
         float scrollFriction = ViewConfiguration.getScrollFriction();
         byte messageMask = (byte) (128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
         long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
         int messagePosition = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 37122703;
         Object[] messageResult = new Object[1];
         decodeString(messageSeed, messageLength, messageAddend, messageMask, messagePosition, messageResult);
         d1ErrorObject.put(((String) messageResult[0]).intern(), cardErrorINfo.getD1ErrorMessage());
         
         if(cardErrorINfo.getIdCloudErrorMessage() != null)
            {
            JSONObject IdCloudErrorObject = new JSONObject();
            long uptimeMillis1 = SystemClock.uptimeMillis();
            int idCloudCodeSeed = (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 1610539579;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int idCloudCodeLength = -94 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            short idCloudCodeAddend = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            byte idCloudCodeMask = (byte) (-102 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int idCloudCodePosition = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 37122695;
            Object[] idCloudCodeResult = new Object[1];
            decodeString(idCloudCodeSeed, idCloudCodeLength, idCloudCodeAddend, idCloudCodeMask, idCloudCodePosition,
                         idCloudCodeResult);
            // Unlike the other code, the id-cloud code is put unconverted, so its JSON type
            // follows what the getter returns.
            IdCloudErrorObject.put(((String) idCloudCodeResult[0]).intern(), cardErrorINfo.getIdCloudErrorCode());
            
            int idCloudMessageSeed = TextUtils.indexOf("", "", 0) + 1610539580;
            int idCloudMessageLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 95;
            short idCloudMessageAddend = (short) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            float minVolume1 = AudioTrack.getMinVolume();
            byte idCloudMessageMask = (byte) ((minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 127);
            int idCloudMessagePosition = 37122704 - View.resolveSize(0, 0);
            Object[] idCloudMessageResult = new Object[1];
            decodeString(idCloudMessageSeed, idCloudMessageLength, idCloudMessageAddend, idCloudMessageMask,
                         idCloudMessagePosition, idCloudMessageResult);
            IdCloudErrorObject.put(((String) idCloudMessageResult[0]).intern(), cardErrorINfo.getIdCloudErrorMessage());
            
            int idCloudSeed = 1610539584 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int idCloudLength = -95 - (android.os.Process.myPid() >> 22);
            short idCloudAddend = (short) View.MeasureSpec.getSize(0);
            byte idCloudMask = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 21);
            int idCloudPosition = 37122716 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] idCloudResult = new Object[1];
            decodeString(idCloudSeed, idCloudLength, idCloudAddend, idCloudMask, idCloudPosition, idCloudResult);
            // The id-cloud object sits inside d1ErrorObject, not at the top level of the body.
            d1ErrorObject.put(((String) idCloudResult[0]).intern(), IdCloudErrorObject);
            int counter = stateCounter + 25;
            tokenCounter = counter % 128;
            }
         
         int d1ErrorSeed = 1610539580 - KeyEvent.keyCodeFromString("");
         int d1ErrorLength = -95 - View.MeasureSpec.makeMeasureSpec(0, 0);
         short d1ErrorAddend = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
         byte d1ErrorMask = (byte) (-71 - (android.os.Process.myPid() >> 22));
         int d1ErrorPosition = 37122723 - ExpandableListView.getPackedPositionGroup(0L);
         Object[] d1ErrorResult = new Object[1];
         decodeString(d1ErrorSeed, d1ErrorLength, d1ErrorAddend, d1ErrorMask, d1ErrorPosition, d1ErrorResult);
         entity.put(((String) d1ErrorResult[0]).intern(), d1ErrorObject);
         }
      String d1cExceptionString = entity.toString();
      aRequest.setBody(d1cExceptionString);
      
      // The decoded values below are not used.
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
      int trailingSeed = 1610539515 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
      int trailingLength = (elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1) - 96;
      short trailingAddend = (short) (ViewConfiguration.getEdgeSlop() >> 16);
      long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
      decodeString(trailingSeed, trailingLength, trailingAddend,
                   (byte) (33 - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1)),
                   (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 37122728, new Object[1]);
      int[] trailingData = {-162101596, -12820105, 300438183, 1851180269};
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      decryptString(trailingData, (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 7,
                    new Object[1]);
      
      // Called after the headers and body are set, as the last step before the request is
      // returned.
      aRequest.complete();
      return aRequest;
      }
   
   // Decodes an obfuscated string from byteTable, or shortTable when byteTable is missing.
   private static void decodeString(int charSeed, int lengthSeed, short addend, byte mask, int position, Object[] out)
      {
      // Rebuilds a string as a running sum: the first char is charSeed + charBase, and each later
      // char is the previous one plus ((entry + addend) ^ mask), reading entries in descending
      // index order.
      String result;
      // DecodeState keeps index, current, previous and count in static fields, so the whole decode
      // runs under its lock; without the lock, concurrent decodes would corrupt each other's
      // cursor.
      synchronized (DecodeState.LOCK)
         {
         StringBuilder builder = new StringBuilder();
         int offset = CardFailure.lengthOffset;
         int length = lengthSeed + offset;
         // -1 marks a length stored in the table: the entry at tableOffset + position, plus 94, is
         // cast to byte and so wraps within -128..127.
         boolean lengthFromTable = length == -1;
         if (lengthFromTable)
            {
            byte[] bytes = CardFailure.byteTable;
            if (bytes != null)
               {
               length = (byte) (bytes[tableOffset + position] + offset);
               }
            else
               {
               length = (short) (shortTable[tableOffset + position] + offset);
               }
            }
         // A zero or negative length yields the empty string.
         if (length > 0)
            {
            // With base = tableOffset + position and a table length L, the chars come from entries
            // base+L-1 down to base+1, skipping the length entry; without a table length they come
            // from base+L-2 down to base. Either way, L-1 entries follow the first char.
            DecodeState.index = position + length - 2 + tableOffset + (lengthFromTable ? 1 : 0);
            builder.append(DecodeState.current = (char) (charSeed + charBase));
            DecodeState.previous = DecodeState.current;
            DecodeState.count = 1;
            while (DecodeState.count < length)
               {
               byte[] bytes = CardFailure.byteTable;
               if (bytes != null)
                  {
                  byte value = bytes[DecodeState.index--];
                  // The sum wraps to 8 bits before the XOR, and the XOR result is sign-extended,
                  // so a char can step down as well as up; the final char cast wraps modulo 65536.
                  DecodeState.current = (char) (DecodeState.previous + ((byte) (value + addend) ^ mask));
                  }
               else
                  {
                  short value = shortTable[DecodeState.index--];
                  // Same step as the byte branch, but the sum wraps to 16 bits.
                  DecodeState.current = (char) (DecodeState.previous + ((short) (value + addend) ^ mask));
                  }
               builder.append(DecodeState.current);
               DecodeState.previous = DecodeState.current;
               DecodeState.count++;
               }
            }
         result = builder.toString();
         }
      out[0] = result;
      }
   
   // Decrypts a string packed into pairs of ints, using keyTable.
   private static void decryptString(int[] data, int length, Object[] out)
      {
      // Takes data two ints at a time as one 64-bit block and runs it through a 16-round Feistel
      // network keyed by keyTable, keeping the first length chars. data needs an even count, since
      // each step reads data[index + 1], and a length above twice data.length makes the String
      // constructor throw.
      String result;
      synchronized (IntTables.LOCK)
         {
         char[] block = new char[4];
         char[] chars = new char[data.length << 1];
         // Cloning keeps the IntTables.reverse calls below from altering the shared keyTable.
         int[] key = (int[]) keyTable.clone();
         IntTables.index = 0;
         while (true)
            {
            int index = IntTables.index;
            if (index >= data.length)
               {
               break;
               }
            // Each int is split into unsigned 16-bit halves; the shifts below rebuild left and
            // right as exactly the two original ints.
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            block[2] = (char) (data[index + 1] >> 16);
            index++;
            block[3] = (char) data[index];
            IntTables.left = (block[0] << 16) + block[1];
            IntTables.right = (block[2] << 16) + block[3];
            // The same call is repeated after the rounds, so every block starts after an even
            // number of calls on the cloned key.
            IntTables.reverse(key);
            for (int round = 0; round < 16; round++)
               {
               // Each round XORs left with the round key, sets right to substitute(left) ^ right,
               // and swaps the halves.
               IntTables.right = IntTables.substitute(IntTables.left ^= key[round]) ^ IntTables.right;
               int previousLeft = IntTables.left;
               IntTables.left = IntTables.right;
               IntTables.right = previousLeft;
               }
            // Undoes the swap from the last round, then XORs key[16] into right and key[17] into
            // left.
            int lastLeft = IntTables.left;
            IntTables.left = IntTables.right;
            IntTables.right = lastLeft;
            IntTables.right = lastLeft ^ key[16];
            IntTables.left ^= key[17];
            int leftResult = IntTables.left;
            block[0] = (char) (leftResult >>> 16);
            block[1] = (char) leftResult;
            int rightResult = IntTables.right;
            block[2] = (char) (rightResult >>> 16);
            block[3] = (char) rightResult;
            IntTables.reverse(key);
            int position = IntTables.index;
            // position is the int index 2k of block k, so position << 1 = 4k, and the block fills
            // chars 4k..4k+3.
            chars[position << 1] = block[0];
            chars[(position << 1) + 1] = block[1];
            chars[(position << 1) + 2] = block[2];
            chars[(position << 1) + 3] = block[3];
            IntTables.index = position + 2;
            }
         // For example, six ints give twelve chars, and a length of 7 keeps seven of eight.
         result = new String(chars, 0, length);
         }
      out[0] = result;
      }
   
   // Feeds random input to the engine, validates the checksum of its answer and acts on its status byte.
   public final void verifyStatus() throws CardException2, ErrorInfo
      {
      // Returns normally only when the status byte is 21 and the wipe succeeds; every other path
      // ends in a throw, and the outer catch passes any Throwable through unchanged.
      try
         {
         // The buffer size follows the parity of n: odd n gives 16 random bytes, even n gives 71.
         // For example, tokenCounter 44 gives n = 131, so 16 bytes.
         int n = CardFailure.tokenCounter + 87;
         int state = n % 128;
         stateCounter = state;
         byte[] randomBytes;
         if ((n % 2 == 0 ? 17 : 68) != 17)
            {
            randomBytes = new byte[16];
            }
         else
            {
            randomBytes = new byte[71];
            }
         // state has the parity of n, and adding 69 flips it, so the 16-byte case always takes the
         // nextInt(255) branch. With n = 131, state is 3 + 69 = 72, which is even, so branch is
         // 12.
         state += 69;
         CardFailure.tokenCounter = state % 128;
         int branch = state % 2 != 0 ? 66 : 12;
         
         SecureRandom secRand;
         int randomShort;
         if (branch != 66)
            {
            try
               {
               // The generator is created by reflection from a class name decoded out of
               // classNameBytes, with one entry used as all three seeds;
               // getDeclaredConstructor(null) asks for the no-argument constructor.
               byte nameIndex = classNameBytes[12];
               Object[] className = new Object[1];
               decodeClassName(nameIndex, nameIndex, nameIndex, className);
               secRand = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                     .newInstance(null);
               }
            catch (Throwable e)
               {
               // Reflection wraps constructor failures, for example in InvocationTargetException;
               // the cause is rethrown when present, so the caller sees the underlying error.
               Throwable cause = e.getCause();
               if (cause != null)
                  {
                  throw cause;
                  }
               throw e;
               }
            // Gives a value in 0..254.
            randomShort = secRand.nextInt(255);
            }
         else
            {
            try
               {
               byte nameIndex = classNameBytes[121];
               Object[] className = new Object[1];
               decodeClassName(nameIndex, nameIndex, nameIndex, className);
               secRand = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                     .newInstance(null);
               }
            catch (Throwable e)
               {
               Throwable cause = e.getCause();
               if (cause != null)
                  {
                  throw cause;
                  }
               throw e;
               }
            // Gives a value in 0..21550.
            randomShort = secRand.nextInt(21551);
            }
         
         int counter = CardFailure.tokenCounter + 107;
         CardFailure.stateCounter = counter % 128;
         byte[] nameBytes;
         try
            {
            nameBytes = classNameBytes;
            byte nameIndex = nameBytes[12];
            Object[] className = new Object[1];
            decodeClassName(nameIndex, nameIndex, nameIndex, className);
            secRand = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                  .newInstance(null);
            }
         catch (Throwable e)
            {
            Throwable cause = e.getCause();
            if (cause != null)
               {
               throw cause;
               }
            throw e;
            }
         // Also in 0..254; both integers are non-negative, so the % 16 positions below fall in
         // 0..15.
         int randomByte512Mod = secRand.nextInt(255);
         counter = CardFailure.stateCounter + 99;
         CardFailure.tokenCounter = counter % 128;
         try
            {
            byte nameIndex = nameBytes[12];
            Object[] className = new Object[1];
            decodeClassName(nameIndex, nameIndex, nameIndex, className);
            secRand = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                  .newInstance(null);
            }
         catch (Throwable e)
            {
            Throwable cause = e.getCause();
            if (cause != null)
               {
               throw cause;
               }
            throw e;
            }
         // A fresh instance fills randomBytes, separate from the instances that drew the two
         // integers.
         secRand.nextBytes(randomBytes);
         
         // The engine receives the random buffer and both integers; its answer must hold at least
         // 16 bytes, or the loop below throws ArrayIndexOutOfBoundsException, which the outer
         // catch rethrows.
         byte[] a1ServerChallenge = EngineFactory.getEngine(D1Core.getApplicationContext())
               .process(randomBytes, randomShort, randomByte512Mod);
         
         // (a | b) ^ (a & b) equals a ^ b, and since ^ binds tighter than |, the next line is a |
         // b; so rPosByte = (a ^ b) % 16 and rPosInt = (a | b) % 16. For example, a = 5 and b = 3
         // give 6 and 7.
         int commonBits = randomShort & randomByte512Mod;
         int rPosByte = ((randomShort | randomByte512Mod) ^ commonBits) % 16;
         int rPosInt = (randomShort ^ randomByte512Mod | commonBits) % 16;
         // The positions match when a & b has no bits in the low four; for example, a = 4 and b =
         // 0 give 4 and 4. The checksum slot then moves to 5, and 15 wraps to 0.
         if(rPosByte == rPosInt)
            {
            rPosByte++;
      
            int n7 = CardFailure.tokenCounter + 21;
            CardFailure.stateCounter = n7 % 128;
            n7 %= 2;
            rPosByte %= 16;
            }
      
         // Sums the 16 signed bytes except the one at rPosByte, and Java's % keeps the sign: other
         // bytes summing to 300 need 45 at rPosByte, while a sum of -10 needs -10.
         int sum = 0;
      
         for(int n8 = 0; n8 < 16; ++n8)
            {
            sum += a1ServerChallenge[n8];
            }
      
         sum -= a1ServerChallenge[rPosByte];
         sum %= 255;
      
         // The byte cast compares only the low eight bits; a remainder of 200 compares as -56.
         if ((byte) sum != a1ServerChallenge[rPosByte])
            {
            throw new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH);
            }
      
         n = stateCounter + 71;
         tokenCounter = n % 128;
         n %= 2;
      
         // After the adjustment above, rPosInt always differs from rPosByte, so the status and
         // checksum bytes are distinct.
         byte b6 = a1ServerChallenge[rPosInt];
         switch (b6)
            {
            case 19:
               throw new ErrorInfo(ErrorInfo.ErrorCode.STATUS_19);
            case 20:
               throw new ErrorInfo(ErrorInfo.ErrorCode.STATUS_20);
            case 22:
               throw new ErrorInfo(ErrorInfo.ErrorCode.STATUS_22);
            case 21:
               try
                  {
                  // Status 21 is the only success path: the result of the inherited execute() is
                  // wiped, and a CardException2 from either call is wrapped as
                  // STORAGE_WIPE_FAILED.
                  execute().wipe();
                  return;
                  }
               catch (CardException2 d1cEx)
                  {
                  throw new CardException2(CardException2.ErrorType.STORAGE_WIPE_FAILED, d1cEx);
                  }
            }
         // Reached by any status byte other than 19 through 22.
         throw new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS);
         }
      catch (Throwable thrown)
         {
         // Rethrows without wrapping, so ErrorInfo, CardException2 and reflection errors reach the
         // caller with their own types, including checked types missing from the throws clause.
         throw sneakyThrow(thrown);
         }
      }
   
   /**
    * Runs in the static block after initByteTables; besides filling classNameBytes, it advances
    * tokenCounter from stateCounter.
    */
   static void initErrorBytes()
      {
      int n = stateCounter + 43;
      tokenCounter = n % 128;
      byte[] bytes = new byte[]{16, 22, 33, -53, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -40, -21, -1, -21, 0, 10, 16, -18, -16, 7, -14, -1};
      classNameBytes = bytes;
      CardFailure.tableVersion = 3;
      }
   
   /**
    * Sets the constants that decodeString and decryptString read; the static block calls it before
    * either of them.
    */
   static void initByteTables()
      {
      // Cancels the large seeds, so only the difference between a seed and this value reaches the
      // char cast.
      charBase = -1610539479;
      lengthOffset = 94;
      byteTable = new byte[]{-40, -46, 60, 52, -60, -64, -2, 125, -113, 55, 2, -63, 60, 60, -59, -56, -9, 125, -113, 55, 125, -64, -52, 57, 57, -61, -60, 62, -51, -11, 125, -113, 55, 125, -64, -52, 49, -61, -63, -53, -5, 60, 125, -122, 125, -50, -16, -59, 5, -58, 48, -123, 125, -113, -78, -2, -3, 8, 58, -64, -2, 7, -12, 18, -1, -5, -4, -3, 1, 14, -81, -19, 20, -25, 1, -11, 3, -27, 17, 21, -26, -19, 38, -71, -39, 30, -101, 35, 39, 39, 30, -97, 34, 45, 22, -34, -17, 21, -104, 44, -37, 41, -37, -42, 101, -105, -85, -44, -42, 4, -57, 39, -43, -34, 53, -85, -101, 111, -74, 75, -103, 103, -102, -105, -82, -127, 121, -111, 127, 113, 103, -92, 124, -126, 127, 114, -87, -6, 19, 22, 60, -54, -18, -89, -70, 68, -71, -76, -90, 32, 32, 32};
      // Maps the large positions onto byteTable: for example, position 37122580 gives index 0.
      tableOffset = -37122580;
      keyTable = new int[]{-1509139429, 1551148013, 2062000675, -1537888906, 486374864, 1785078843, 1945573833, 1376734112, 1806698161, -824617305, 1353242099, 1726643103, 721494894, -43699338, 69252224, -1168653721, 1444458312, -1024177832};
      }
   
   // Decodes a class name from classNameBytes.
   private static void decodeClassName(short startSeed, short valueSeed, short lengthSeed, Object[] out)
      {
      // Produces 2 * lengthSeed + 26 bytes. The first is 106 - 2 * valueSeed, and each next byte
      // is the previous one minus bytes[delta] minus 3, where delta starts at 4 - 2 * startSeed
      // and rises by one per byte; every stored value keeps only its low eight bits.
      int byteSize = lengthSeed * 2 + 26;
      byte[] bytes = classNameBytes;
      int delta = 3 - startSeed * 2;
      int cursor = 106 - valueSeed * 2;
      byte[] result = new byte[byteSize];
      int charIndex;

      if ((bytes != null))
         {
         charIndex=0;
         }
      else
         {
         int c2 = stateCounter + 115;
         tokenCounter = c2 % 128;
         charIndex = 0;
         cursor = byteSize + -cursor - 3;
         }
      while (true)
         {
         ++delta;
         int charPos = charIndex;
         charIndex = charPos+1;
         result[charPos] = (byte) cursor;
         if (charIndex == byteSize)
            {
            break;
            }
         int cursorDiff = bytes[delta];
         cursor = cursor + -cursorDiff - 3;
         }
      // The (byte[], int hibyte) constructor turns each byte b into the char b & 0xFF, so each
      // stored byte becomes exactly one char.
      String decodedString = new String(result, 0);
      d(out, decodedString);
      }
   
   /**
    * Stores the decoded name in the caller's slot and advances stateCounter from tokenCounter.
    */
   private static void d(Object[] out, String decodedString)
      {
      out[0] = decodedString;
         int n3 = tokenCounter + 71;
         stateCounter = n3 % 128;
      }
   
   /**
    * Declared to return RuntimeException so callers can write throw sneakyThrow(t), but it never
    * returns; the cast to T is erased, so checked exceptions pass through without wrapping.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
      {
      throw (T) thrown;
      }
   }
