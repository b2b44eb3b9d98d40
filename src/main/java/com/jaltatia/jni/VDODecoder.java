package com.jaltatia.jni;

public class VDODecoder {
	static {
		System.loadLibrary("ffmpeg");
		System.loadLibrary("VDODecoder");
	}

	/**
	 * 初始化解码器
	 * 
	 * @return 返回解码器实例
	 */
	private static native int iniDecoder();

	/**
	 * 删除解码器
	 * 
	 * @return 删除成功的标志
	 */
	private static native int delDecoder();

	private static Object lock = new Object();
	/**
	 * Same counting scheme as ADODecoder, with no mode switch: the first acquire creates the
	 * native decoder and the release that reaches zero deletes it.
	 */
	private static int refCount = 0;

	public static int acquire() {
		synchronized(lock) {
			int ret = 0;
			if(refCount == 0) {
				ret = iniDecoder();
				if(ret < 0) {
					delDecoder();
					return -1;
				}
			}
			refCount++;
			return ret;
		}
	}

	public static int release() {
		synchronized(lock) {
			int ret = -1;
			refCount--;
			if(refCount == 0) {
				ret = delDecoder();
			}
			return ret;
		}
	}

	/**
	 * 控制解码器
	 * 
	 * @param in_buff
	 *            输入数据缓存
	 * @param len
	 *            输入数据长度
	 * @param out_buff
	 *            输出数据缓存
	 * @param kind
	 *            接受数据的类型
	 * @return 数据的长度
	 */
	public static synchronized native int decode(byte[] in_buff, int len, byte[] out_buff, int kind);
}
