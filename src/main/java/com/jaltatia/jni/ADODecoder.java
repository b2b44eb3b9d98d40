package com.jaltatia.jni;

/**
 * Both libraries load when the class is first used. A missing library throws UnsatisfiedLinkError
 * at that point, before any method runs.
 */
public class ADODecoder {
	static {
		System.loadLibrary("ffmpeg");
		System.loadLibrary("ADODecoder");
	}

	/**
	 * 初始化解码器
	 * 
	 * @return 返回解码器实例
	 */
	private static native int iniDecoder();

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
	private static native int doDecode(byte[] in_buff, int len, byte[] out_buff, int kind);

	/**
	 * 删除解码器
	 * 
	 * @return 删除成功的标志
	 */
	private static native int delDecoder();

	/**
	 * lock guards refCount. refCount counts acquire calls made with a nonzero mode. The native
	 * decoder is created on the first such call and deleted when the count falls back to zero.
	 */
	private static Object lock = new Object();
	private static int refCount = 0;

	// mode 为 0 时不使用解码器，直接返回 0
	public static int acquire(int mode) {
		if(mode == 0) return 0;
		
		synchronized(lock) {
			int ret = 0;
			// Only the first acquirer gets iniDecoder's result. Later acquirers get 0.
			if(refCount == 0) {
				ret = iniDecoder();
				// On failure the partial state is torn down and refCount stays at zero, so the
				// next acquire tries again.
				if(ret < 0) {
					delDecoder();
					return -1;
				}
			}
			refCount++;
			return ret;
		}
	}

	// mode 为 0 时不使用解码器，直接返回 0
	public static int release(int mode) {
		if(mode == 0) return 0;
		
		synchronized(lock) {
			int ret = -1;
			// Returns -1 unless this call brought the count to zero.
			refCount--;
			if(refCount == 0) {
				ret = delDecoder();
			}
			return ret;
		}
	}

	// kind 为 0 时直接复制输入数据
	public static synchronized int decode(byte[] in_buff, int len, byte[] out_buff, int kind) {
		if(kind == 0) {
			// With kind 0, out_buff must hold at least len bytes.
			System.arraycopy(in_buff, 0, out_buff, 0, len);
			return len;
		}
		return doDecode(in_buff, len, out_buff, kind);
	}
}
