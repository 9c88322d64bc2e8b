/*
 * Prepares four native buffers, passes a native routine an encoded address for each, and returns
 * an int the routine leaves in the result buffer. Each buffer has a trio of fields: the buffer, a
 * pointer block holding the address of a slot at a fixed offset inside it, and a block holding the
 * pointer block's address encoded by one of four encoders. The header, data and param trios must
 * be built first, through allocateHeaderBlock or getHeaderPointer, allocateDataBlock or
 * setDataPointer, and writeString or allocateParamBlock. execute then rebuilds the result trio and
 * makes the call. The release methods and finalization free the trios.
 */
package util.natives.bridge.memory;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

public class MemoryLayoutC {
  /**
   * Bytes reserved before the caller's parameter bytes; the payload starts at paramOffset within
   * this reserve.
   */
  public static int paramSize = 149;
  
  public static int paramOffset = 102;
  
  /**
   * The int slot at resultOffset (86) fits because execute adds 4 bytes: 86 + 4 ≤ 125.
   */
  public static int resultSize = 121;
  
  public static int resultOffset = 86;
  
  public NativeBlock resultBlock = null;
  
  public NativeBlock resultPointerBlock = null;
  
  public NativeBlock encodedResultPointer = null;
  
  /**
   * The header buffer adds one pointer size, so a pointer-size value at headerOffset fits.
   */
  public static int headerSize = 137;
  
  public static int headerOffset = 90;
  
  public NativeBlock headerBlock = null;
  
  public NativeBlock headerPointerBlock = null;
  
  public NativeBlock encodedHeaderPointer = null;
  
  public static int dataSize = 135;
  
  public static int dataOffset = 88;
  
  public NativeBlock dataBlock = null;
  
  public NativeBlock dataPointerBlock = null;
  
  public NativeBlock encodedDataPointer = null;
  
  public NativeBlock paramBlock = null;
  
  public NativeBlock paramPointerBlock = null;
  
  public NativeBlock encodedParamPointer = null;
  
  public class NativeBlock extends Memory {
    public NativeBlock(long size) {
      super(size);
    }
    
    @Override
    public void dispose() {
      super.dispose();
    }
  }
  
  // Stores the value after encoding each byte with a rolling key.
  public final NativeBlock scrambleLongA(long num) {
    NativeBlock localNativeBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    int tmpKey = 0x6BCF5FA1;
    byte[] arrayOfByte = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
    int i;
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++)
      arrayOfByte[i] = (byte)((num & 255L << 8 * i) >> 8 * i); 
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      // b is the complement of the plain byte before the XOR, so the key chain depends on the
      // input; for byte 0x01, b is -2.
      int b = ~(arrayOfByte[i] & 0xFF);
      arrayOfByte[i] = (byte)(arrayOfByte[i] ^ ((byte)(tmpKey & 0xFF)));
      // The new key ORs the key shifted right by 31 - i with the key shifted left by i, then
      // multiplies by b.
      tmpKey = (tmpKey >>> 8 * Native.getNativeSize(int.class) - 1 - i % (8 * Native.getNativeSize(int.class)) | tmpKey << i % (8 * Native.getNativeSize(int.class))) * b;
    } 
    long newNum = 0L;
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++)
      newNum |= (long)(0xFF & arrayOfByte[i]) << 8 * i; 
    localNativeBlock.setLong(0L, newNum);
    return localNativeBlock;
  }
  
  // Stores the value xored with a fixed mask.
  public final NativeBlock xorLongA(long num) {
    // XOR with the same mask restores the value, so this encoding is its own inverse.
    num ^= 0x1B409939L;
    NativeBlock localNativeBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    localNativeBlock.setLong(0L, num);
    return localNativeBlock;
  }
  
  // Stores the value xored with a fixed mask.
  public final NativeBlock xorLongB(long num) {
    // Same self-inverse XOR as xorLongA with a different mask; it is used for the param pointer
    // and xorLongA for the header.
    num ^= 0x12B36A37L;
    NativeBlock localNativeBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    localNativeBlock.setLong(0L, num);
    return localNativeBlock;
  }
  
  // Stores the value after encoding each byte with a rolling key.
  public final NativeBlock scrambleLongB(long num) {
    NativeBlock localNativeBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    // Same rolling-key scheme as scrambleLongA with a different start key; it encodes the result
    // pointer and scrambleLongA encodes the data pointer.
    int tmpKey = 0x745C8EA3;
    byte[] arrayOfByte = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
    int i;
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++)
      arrayOfByte[i] = (byte)((num & 255L << 8 * i) >> 8 * i); 
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      int b = ~(arrayOfByte[i] & 0xFF);
      arrayOfByte[i] = (byte)(arrayOfByte[i] ^ ((byte)(tmpKey & 0xFF)));
      tmpKey = (tmpKey >>> 8 * Native.getNativeSize(int.class) - 1 - i % (8 * Native.getNativeSize(int.class)) | tmpKey << i % (8 * Native.getNativeSize(int.class))) * b;
    } 
    long newNum = 0L;
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++)
      newNum |= (long)(0xFF & arrayOfByte[i]) << 8 * i; 
    localNativeBlock.setLong(0L, newNum);
    return localNativeBlock;
  }
  
  public void releaseResultBlock() {
    if (this.resultBlock != null)
      try {
        this.resultBlock.dispose();
      } finally {
        this.resultBlock = null;
      }  
    if (this.resultPointerBlock != null)
      try {
        this.resultPointerBlock.dispose();
      } finally {
        this.resultPointerBlock = null;
      }  
    if (this.encodedResultPointer != null)
      try {
        this.encodedResultPointer.dispose();
      } finally {
        this.encodedResultPointer = null;
      }  
  }
  
  public int execute() throws IOException {
    // Only the encoded pointers are checked, so a trio whose encoded block was freed by a release
    // method fails here even if other fields are set.
    if (this.encodedHeaderPointer == null || this.encodedDataPointer == null || this.encodedParamPointer == null)
      throw new IOException("must call all parameters declaration methods first"); 
    if (this.resultBlock != null)
      try {
        this.resultBlock.dispose();
      } finally {
        this.resultBlock = null;
      }  
    // A fresh result trio is built on every call, so the int returned reflects only this call's
    // buffer.
    this.resultBlock = new NativeBlock(1L * resultSize + 1L * Native.getNativeSize(int.class));
    if (this.resultPointerBlock != null)
      try {
        this.resultPointerBlock.dispose();
      } finally {
        this.resultPointerBlock = null;
      }  
    this.resultPointerBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    // Stores the address of offset 86, the slot read back after the call.
    this.resultPointerBlock.setPointer(0L, new Pointer(Pointer.nativeValue(this.resultBlock) + resultOffset));
    if (this.encodedResultPointer != null)
      try {
        this.encodedResultPointer.dispose();
      } finally {
        this.encodedResultPointer = null;
      }  
    this.encodedResultPointer = scrambleLongB(Pointer.nativeValue(this.resultPointerBlock));
    // The argument order is result, header, data, param, each as the block holding its encoded
    // pointer.
    MemoryLayoutCNatives.INSTANCE._H17wfnsB6D27fS4rSox3Zaeny94MQfmCz(this.encodedResultPointer, this.encodedHeaderPointer, this.encodedDataPointer, this.encodedParamPointer);
    return this.resultBlock.getInt(resultOffset);
  }
  
  public void allocateParamBlock(int size) {
    if (this.paramBlock != null)
      try {
        this.paramBlock.dispose();
      } finally {
        this.paramBlock = null;
      }  
    // Reserve plus size payload bytes; for a 3-byte string writeString passes 4, giving 149 + 4 =
    // 153 bytes with the payload at offsets 102 to 105.
    this.paramBlock = new NativeBlock(paramSize + 1L * Native.getNativeSize(byte.class) * size);
    if (this.paramPointerBlock != null)
      try {
        this.paramPointerBlock.dispose();
      } finally {
        this.paramPointerBlock = null;
      }  
    this.paramPointerBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    this.paramPointerBlock.setPointer(0L, new Pointer(Pointer.nativeValue(this.paramBlock) + paramOffset));
    if (this.encodedParamPointer != null)
      try {
        this.encodedParamPointer.dispose();
      } finally {
        this.encodedParamPointer = null;
      }  
    // Encodes the address of paramPointerBlock, not of paramBlock.
    this.encodedParamPointer = xorLongB(Pointer.nativeValue(this.paramPointerBlock));
  }
  
  public void allocateHeaderBlock() {
    if (this.headerBlock != null)
      try {
        this.headerBlock.dispose();
      } finally {
        this.headerBlock = null;
      }  
    // The header has no caller-sized payload, only room for one pointer past headerOffset.
    this.headerBlock = new NativeBlock(headerSize + 1L * Native.POINTER_SIZE);
    if (this.headerPointerBlock != null)
      try {
        this.headerPointerBlock.dispose();
      } finally {
        this.headerPointerBlock = null;
      }  
    this.headerPointerBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    this.headerPointerBlock.setPointer(0L, new Pointer(Pointer.nativeValue(this.headerBlock) + headerOffset));
    if (this.encodedHeaderPointer != null)
      try {
        this.encodedHeaderPointer.dispose();
      } finally {
        this.encodedHeaderPointer = null;
      }  
    this.encodedHeaderPointer = xorLongA(Pointer.nativeValue(this.headerPointerBlock));
  }
  
  public void allocateDataBlock(int size) {
    if (this.dataBlock != null)
      try {
        this.dataBlock.dispose();
      } finally {
        this.dataBlock = null;
      }  
    // Reserve plus size payload bytes, with the payload starting at dataOffset.
    this.dataBlock = new NativeBlock(dataSize + 1L * Native.getNativeSize(byte.class) * size);
    if (this.dataPointerBlock != null)
      try {
        this.dataPointerBlock.dispose();
      } finally {
        this.dataPointerBlock = null;
      }  
    this.dataPointerBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    this.dataPointerBlock.setPointer(0L, new Pointer(Pointer.nativeValue(this.dataBlock) + dataOffset));
    if (this.encodedDataPointer != null)
      try {
        this.encodedDataPointer.dispose();
      } finally {
        this.encodedDataPointer = null;
      }  
    this.encodedDataPointer = scrambleLongA(Pointer.nativeValue(this.dataPointerBlock));
  }
  
  public void setDataPointer(Pointer pointer) {
    // Allocates room for one pointer, then replaces the slot address in dataPointerBlock with the
    // caller's pointer. The encoded value holds dataPointerBlock's own address, which does not
    // change, so no re-encoding is needed.
    allocateDataBlock(Native.POINTER_SIZE);
    this.dataPointerBlock.setPointer(0L, pointer);
  }
  
  public Pointer getHeaderPointer() {
    // Builds the header trio on first use, which also satisfies execute's header check.
    if (this.headerBlock == null)
      allocateHeaderBlock(); 
    // Reads the pointer-size value at headerOffset, the slot the header pointer block points to.
    return this.headerBlock.getPointer(0L + headerOffset);
  }
  
  public void releaseDataBlock() {
    if (this.dataBlock != null)
      try {
        this.dataBlock.dispose();
      } finally {
        this.dataBlock = null;
      }  
    if (this.dataPointerBlock != null)
      try {
        this.dataPointerBlock.dispose();
      } finally {
        this.dataPointerBlock = null;
      }  
    if (this.encodedDataPointer != null)
      try {
        this.encodedDataPointer.dispose();
      } finally {
        this.encodedDataPointer = null;
      }  
  }
  
  public void releaseParamBlock() {
    if (this.paramBlock != null)
      try {
        this.paramBlock.dispose();
      } finally {
        this.paramBlock = null;
      }  
    if (this.paramPointerBlock != null)
      try {
        this.paramPointerBlock.dispose();
      } finally {
        this.paramPointerBlock = null;
      }  
    if (this.encodedParamPointer != null)
      try {
        this.encodedParamPointer.dispose();
      } finally {
        this.encodedParamPointer = null;
      }  
  }
  
  public void writeDefaultString(String str) throws IOException {
    writeString(str, Charset.defaultCharset());
  }
  
  public void writeString(String str, Charset charset) throws IOException {
    byte[] arrayOfByte = str.getBytes(charset);
    // The extra byte holds a zero terminator after the encoded string.
    allocateParamBlock(arrayOfByte.length + 1);
    this.paramBlock.write(0L + paramOffset, arrayOfByte, 0, arrayOfByte.length);
    // Writes the terminator right after the payload, at offset 102 + length.
    this.paramBlock.setByte(paramOffset + arrayOfByte.length, (byte)0);
  }
  
  public void releaseHeaderBlock() {
    if (this.headerBlock != null)
      try {
        this.headerBlock.dispose();
      } finally {
        this.headerBlock = null;
      }  
    if (this.headerPointerBlock != null)
      try {
        this.headerPointerBlock.dispose();
      } finally {
        this.headerPointerBlock = null;
      }  
    if (this.encodedHeaderPointer != null)
      try {
        this.encodedHeaderPointer.dispose();
      } finally {
        this.encodedHeaderPointer = null;
      }  
  }
  
  public void releaseAll() {
    // Frees all four trios; execute afterwards throws IOException until the header, data and param
    // trios are rebuilt.
    releaseHeaderBlock();
    releaseDataBlock();
    releaseParamBlock();
    releaseResultBlock();
  }
  
  @Override
  public void finalize() {
    releaseAll();
  }
}
