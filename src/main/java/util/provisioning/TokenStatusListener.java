/*
 * Handles the result of the token activation request sent by TokenUpdateSession. On success it
 * logs the push task's service name (encoded) at WARN and reports onSuccess(null) to the push
 * task's callback. On error it converts the TPC exception to a D1Exception with the push task's
 * controlId, logs the error code, message and service name at ERROR, and reports that exception to
 * the same callback. Log text comes from buildConstant, which XOR-decodes a slice of encodedChars
 * under the ModeFlagsB lock.
 */
package util.provisioning;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

import util.cipher.internal.ModeFlagsB;
import util.securelog.SecureLogManager;

final class TokenStatusListener implements TPCSDKListener<Boolean>
{
    // State for the obfuscated control-flow branches
    private static int flowState;
    private static int flowSeed = 1;
    /**
     * Mixed into every decoded char as index*xorKey, so the mask differs at each position; only
     * the low 16 bits of each product matter.
     */
    public static long xorKey = 7428025464224911434L;
    public static char[] encodedChars = {};
    /**
     * Gives access to the push task's controlId, serviceName and callback.
     */
    final TokenUpdateSession owner;

    TokenStatusListener(TokenUpdateSession tokenUpdateSession)
    {
        this.owner = tokenUpdateSession;
    }

    @Override
    public final void onError(TPCSDKException tPCSDKException)
    {
        // The conversion happens first so that the log entry and the callback carry the same D1
        // error code and message.
        D1Exception exception = TpcResultCallback.toD1Exception(tPCSDKException, this.owner.pushTask.controlId);
        SecureLogLevel secureLogLevel = SecureLogLevel.ERROR;
        int normalizeMetaState = KeyEvent.normalizeMetaState(0);
        int length = 6 - View.MeasureSpec.makeMeasureSpec(0, 0);
        float maxVolume = AudioTrack.getMaxVolume();
        char key = (char) ((maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) - 1);
        Object[] objArr = new Object[1];
        // Each fragment is chosen by an offset into encodedChars, a length and a key char, all
        // computed here from framework calls with fixed arguments.
        buildConstant(normalizeMetaState, length, key, objArr);
        String intern = ((String) objArr[0]).intern();
        StringBuilder append = new StringBuilder();
        int offset2 = 15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int length2 = 6 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        char key2 = (char) (58894 - (byte) KeyEvent.getModifierMetaStateMask());
        Object[] objArr2 = new Object[1];
        buildConstant(offset2, length2, key2, objArr2);
        StringBuilder append2 = append.append(((String) objArr2[0]).intern()).append(exception.getErrorCode());
        int offset3 = 22 - View.getDefaultSize(0, 0);
        int length3 = -ImageFormat.getBitsPerPixel(0);
        char key3 = (char) (Color.blue(0) + 21783);
        Object[] objArr3 = new Object[1];
        buildConstant(offset3, length3, key3, objArr3);
        StringBuilder append3 = append2.append(((String) objArr3[0]).intern()).append(exception.getMessage());
        int offset4 = 23 - (ViewConfiguration.getPressedStateDuration() >> 16);
        int length4 = TextUtils.indexOf("", "") + 1;
        char key4 = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 50938);
        Object[] objArr4 = new Object[1];
        buildConstant(offset4, length4, key4, objArr4);
        // The service name goes through SecureLogManager.encodeName and is never logged raw.
        SecureLogManager.writeLog(secureLogLevel, intern, append3.append(((String) objArr4[0]).intern()).append(SecureLogManager.encodeName(this.owner.pushTask.serviceName)).toString());
        // The caller learns of the failure only after the log entry is written.
        this.owner.pushTask.callback.onError(exception);
        int branch = flowSeed + 125;
        flowState = branch % 128;
        if (branch % 2 == 0)
        {
            return;
        }
        int quotient = 40 / 0;
    }

    @Override
    public final void onStart()
    {
        // Start is not reported to the callback; only the shared counter changes.
        int branch = flowSeed + 73;
        flowState = branch % 128;
        if (branch % 2 == 0)
        {
            return;
        }
        int quotient = 37 / 0;
    }

    @Override
    public final void onSuccess(TPCResult<Boolean> tPCResult)
    {
        // The TPCResult is not inspected; an activation that reaches onSuccess counts as success
        // regardless of its payload.
        SecureLogLevel secureLogLevel = SecureLogLevel.WARN;
        int resolveOpacity = Drawable.resolveOpacity(0, 0);
        int length = Gravity.getAbsoluteGravity(0, 0) + 6;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        char key = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
        Object[] objArr = new Object[1];
        buildConstant(resolveOpacity, length, key, objArr);
        String intern = ((String) objArr[0]).intern();
        StringBuilder append = new StringBuilder();
        int offset2 = 6 - KeyEvent.normalizeMetaState(0);
        int length2 = Color.argb(0, 0, 0, 0) + 9;
        char key2 = (char) (View.resolveSizeAndState(0, 0, 0) + 45383);
        Object[] objArr2 = new Object[1];
        buildConstant(offset2, length2, key2, objArr2);
        SecureLogManager.writeLog(secureLogLevel, intern, append.append(((String) objArr2[0]).intern()).append(SecureLogManager.encodeName(this.owner.pushTask.serviceName)).toString());
        // Passes null because the callback needs no result value from the activation.
        this.owner.pushTask.callback.onSuccess(null);
        int after = flowState + 47;
        flowSeed = after % 128;
    }

    // Decodes an obfuscated string constant into objArr[0]
    private static void buildConstant(int offset, int length, char c, Object[] objArr)
    {
        String str;
        synchronized (ModeFlagsB.lock)
        {
            char[] cArr = new char[length];
            ModeFlagsB.flagB = 0;
            while (ModeFlagsB.flagB < length)
            {
                int index = ModeFlagsB.flagB;
                cArr[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ c);
                ModeFlagsB.flagB = index + 1;
            }
            str = new String(cArr);
        }
        objArr[0] = str;
    }
}
