/*
 * Allocates a native buffer, passes a native routine an encoded address that leads to a slot
 * inside it, and returns the int found in that slot afterwards. allocateAndRun frees and rebuilds,
 * in order, the buffer, a block holding the slot's address, and a block holding that block's
 * address encoded by scrambleLong. The three blocks are kept as fields until disposeBlocks,
 * release or finalization frees them.
 */
package util.natives.bridge.memory;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class MemoryLayoutB {
  /**
   * Offset of the result slot in dataBlock; the int read there must fit, here bytes 104 to 107 of
   * 149.
   */
  public static int pointerOffsetB = 104;
  
  public static int blockSizeB = 145;
  
  public NativeBlock dataBlock = null;
  
  public NativeBlock pointerBlock = null;
  
  public NativeBlock encodedPointerBlock = null;
  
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
  public final NativeBlock scrambleLong(long num) {
    NativeBlock localNativeBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    int tmpKey = 0x72758D5A;
    byte[] arrayOfByte = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
    int i;
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++)
      arrayOfByte[i] = (byte)((num & 255L << 8 * i) >> 8 * i); 
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      // b is the complement of the plain byte, taken before the XOR, so the key chain depends on
      // the input; for byte 0x01, b is -2.
      int b = ~(arrayOfByte[i] & 0xFF);
      arrayOfByte[i] = (byte)(arrayOfByte[i] ^ ((byte)(tmpKey & 0xFF)));
      // The new key ORs the key shifted right by 31 - i with the key shifted left by i, then
      // multiplies by b, so each byte changes the XOR of later bytes.
      tmpKey = (tmpKey >>> 8 * Native.getNativeSize(int.class) - 1 - i % (8 * Native.getNativeSize(int.class)) | tmpKey << i % (8 * Native.getNativeSize(int.class))) * b;
    } 
    long newNum = 0L;
    for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++)
      newNum |= (long)(0xFF & arrayOfByte[i]) << 8 * i; 
    localNativeBlock.setLong(0L, newNum);
    return localNativeBlock;
  }
  
  /**
   * The finally clears each field even if dispose throws, so the same block is not disposed twice.
   */
  public void disposeBlocks() {
    if (this.dataBlock != null)
      try {
        this.dataBlock.dispose();
      } finally {
        this.dataBlock = null;
      }  
    if (this.pointerBlock != null)
      try {
        this.pointerBlock.dispose();
      } finally {
        this.pointerBlock = null;
      }  
    if (this.encodedPointerBlock != null)
      try {
        this.encodedPointerBlock.dispose();
      } finally {
        this.encodedPointerBlock = null;
      }  
  }
  
  public int allocateAndRun() throws IOException {
    if (this.dataBlock != null)
      try {
        this.dataBlock.dispose();
      } finally {
        this.dataBlock = null;
      }  
    // Room for blockSizeB bytes plus one int: 145 + 4 = 149.
    this.dataBlock = new NativeBlock(blockSizeB * 1L + 1L * Native.getNativeSize(int.class));
    if (this.pointerBlock != null)
      try {
        this.pointerBlock.dispose();
      } finally {
        this.pointerBlock = null;
      }  
    this.pointerBlock = new NativeBlock(1L * Native.getNativeSize(long.class));
    // Stores the slot's address, not the buffer start.
    this.pointerBlock.setPointer(0L, new Pointer(Pointer.nativeValue(this.dataBlock) + pointerOffsetB));
    if (this.encodedPointerBlock != null)
      try {
        this.encodedPointerBlock.dispose();
      } finally {
        this.encodedPointerBlock = null;
      }  
    // Encodes pointerBlock's own address, giving the chain encoded value, then pointerBlock, then
    // the slot.
    this.encodedPointerBlock = scrambleLong(Pointer.nativeValue(this.pointerBlock));
    MemoryLayoutBNatives.INSTANCE._A69TSW9szxTEuoai4E7okn(this.encodedPointerBlock);
    return this.dataBlock.getInt(pointerOffsetB);
  }
  
  @Override
  public void finalize() {
    release();
  }
  
  public void release() {
    disposeBlocks();
  }
}
