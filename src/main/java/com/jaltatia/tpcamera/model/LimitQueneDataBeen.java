/*
 * Reuses one byte buffer of at least 2500 bytes for the latest chunk; only the first length()
 * bytes of data() are current.
 */
package com.jaltatia.tpcamera.model;

public class LimitQueneDataBeen {
	private static final int DEF_SIZE = 2500;
	private static final int INC_SIZE = 1024;

	private byte[] data;
	private int tota = 0;
	private int size = 0;

	public LimitQueneDataBeen() {
		tota = DEF_SIZE;
		data = new byte[tota];
	}

	public byte[] data() {
		return data;
	}

	public int length() {
		return size;
	}

	/** 功能描述：存储数据
	 * @return void **/
	public void setData(final byte[] buff, final int len) {
		if (len <= 0 || buff == null)
			return;

		// Capacity grows in 1024-byte steps and never shrinks, e.g. 2500 with len 4000 becomes
		// 3524, then 4548.
		int iTotal = tota;
		while (iTotal < len) {
			iTotal += INC_SIZE;
		}

		if (iTotal != tota) {
			data = new byte[iTotal];
			tota = iTotal;
		}

		size = len;
		System.arraycopy(buff, 0, data, 0, len);
	}
}
