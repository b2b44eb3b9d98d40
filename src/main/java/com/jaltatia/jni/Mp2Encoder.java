package com.jaltatia.jni;

/**
 * Instance natives, loaded without the ffmpeg library that the decoders load.
 */
public class Mp2Encoder {
	static {	
		System.loadLibrary("Mp2Encoder");
	}

    /**
     * 初始化编码器
     * @param kbps 比特率
     * @param bytes 要编码的字节数
     * @param channel 声道
     */
    public native int InitEncoder(int kbps, int bytes, int channel);
    
    /**
     * 编码操作
     * @param input_buffer 输入一个编码帧
     * @param output 输出编码后数据
     * @param buffer_size 输出数据大小
     * @param samples 采样缓存
     */
    public native int EncodeFrame(int[] input_buffer, byte[] output, int buffer_size, short[] samples);
    
    /**
     * 删除编码器
     */
    public native int DelEncoder();
    
}
