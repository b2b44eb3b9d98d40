/*
 * Static bindings to the TPNat native library for peer-to-peer connection calls and for buffer
 * encryption and decryption. The p2p methods exchange plain int values: p2pConnect takes a handle
 * argument, and the error, break and destroy calls take an nId. The Java side keeps no state
 * between these calls.
 */
package com.jaltatia.skylight.common.jni;

public class Nat {

  static {
    // NClient loads the same library; System.loadLibrary skips a library that is already loaded,
    // so both classes can be initialised.
    System.loadLibrary("TPNat");
  }

  public native static int p2pStartUp();

  public native static int p2pCreate(String host, String user, int threadNum);
  public native static int p2pConfigure(String stunCfg);
  public native static int p2pConnect(int handle, String peer, int port, int alias, int localPort);
  public native static int p2pGetError(int nId);
  public native static int p2pBreak(int nId);
  public native static int p2pDestroy(int nId);

  /**
   * The buffer methods share one shape: input bytes with their length, key bytes with their
   * length, and a caller-allocated output buffer with its capacity. Results are written into
   * outData, and an int is returned.
   */
  public native static int encryptAes(byte[] enData,
                                      int enDataLen,
                                      byte[] cryKey,
                                      int cryKeyLen,
                                      byte[] outData,
                                      int outDataLen);

  public native static int decryptAes(byte[] enData,
                                      int enDataLen,
                                      byte[] cryKey,
                                      int cryKeyLen,
                                      byte[] outData,
                                      int outDataLen);

  public native static int decryptXOR128(byte[] enData,
                                         int enDataLen,
                                         byte[] cryKey,
                                         int cryKeyLen,
                                         byte[] outData,
                                         int outDataLen);

  /**
   * Same signature as decryptXOR128; only the native routine called differs.
   */
  public native static int decryptXOR256(byte[] enData,
                                         int enDataLen,
                                         byte[] cryKey,
                                         int cryKeyLen,
                                         byte[] outData,
                                         int outDataLen);


}
