package com.jaltatia.jni;

/**
 * Every method is static, so no packer state lives in a Java object.
 */
public class MP4Encoder {
	static {
		
		System.loadLibrary("Mp4Encoder");
		
	}
	
	/**
	 * Type codes are 1 for video and 2 for audio.
	 */
	public static int TYPE_VIDEO = 1;
	public static int TYPE_AUDIO = 2;
	
	/**
	 * Level codes run from 1 to 3. These fields are not final, so they can be reassigned.
	 */
	public static int LEVEL_LOW = 1;
	public static int LEVEL_MIDDLE = 2;	
	public static int LEVEL_HIGH = 3;	

	/**
	 * Recording kinds: orientation 1 (NC200) or 2 (others), frame container format 3 (NC200) or 5 (others).
	 */
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_5 = 5;

	/**
	 * 初始化封装器
	 * @param video_path 视频路径
	 * @param audio_path 音频的路径
	 * @param width 视频的宽
	 * @param height 视频的高
	 * @param rate 视频的频率
	 * @param alpha 音频的倍频
	 * @return 封装器的实例
	 */
	public static native int iniPacker(String video_path, String audio_path, int width, int height, int rate, int alpha);
	
	/**
	 * 视频封装
	 * @param buff 数据缓存
	 * @param len 数据的长度
	 * @param time 数据的时间戳
	 */
	public static native int packVideo(byte[] buff, int len, long time);
	
	/**
	 * 音频封装
	 * @param buff 数据缓存
	 * @param len 数据的长度
	 * @param time 数据的时间戳
	 */
	public static native int packAudio(byte[] buff, int len, long time);
	
	/**
	 * 删除封装器
	 * @return 删除成功的标志
	 */
	public static native int delPacker();
}
