package com.jaltatia.jni;

/**
 * Instance natives. Only decode is synchronized, on the instance, so the other calls are not
 * serialized against it.
 */
public class MP4Decoder {
    static {
        System.loadLibrary("ffmpeg");
        System.loadLibrary("Mp4Decoder");
    }

    /**
     * 初始化文件解码器
     *
     * @param file_path 文件路径
     * @return 执行结果
     */
    public native int InitStream(String file_path);

    /**
     * 解析媒体流的头部
     *
     * @param buff  数据缓存
     * @param times 时间缓存
     * @return 执行结果
     */
    public native int demuxer(byte[] buff, long[] times);

    /**
     * 解码操作
     *
     * @param in_buff  输入数据缓存
     * @param len      帧类型
     * @param out_buff 输出数据缓存
     * @return 执行结果
     */
    public synchronized native int decode(byte[] in_buff, int len, byte[] out_buff);

    /**
     * 获取当前帧的数据
     *
     * @param buff     数据缓存
     * @param times    帧的参数缓存
     * @param key_only 是否只获取关键帧数据
     * @return 执行结果
     */
    public native int snapshot(byte[] buff, long[] times, int key_only);

    /**
     * 在文件中跳转
     *
     * @param millisec 要跳转的时间,单位毫秒
     * @return 执行结果
     */
    public native int seekTo(int millisec);

    /**
     * 删除解码器
     *
     * @return 执行结果
     */
    public native int delDecoder();
}
