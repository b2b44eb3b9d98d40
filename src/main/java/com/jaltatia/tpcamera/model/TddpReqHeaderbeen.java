/*
 * Models a TDDP packet header and packs it into a fixed 28-byte array, with twelve header bytes
 * followed by a digest.
 */
package com.jaltatia.tpcamera.model;

import java.io.Serializable;

/**
 * TDDP报文头部
 */
public class TddpReqHeaderbeen implements Serializable {

	private static final long serialVersionUID = 1L;

	public byte Ver;
	public byte Type;
	public byte Code;
	public byte ReplyInfo;
	public int PktLength;
	public short PktID;
	public byte SubType;
	public byte Reserve;
	
	/**
	 * Twelve header bytes plus this digest length exactly fill the 28-byte buffer built in
	 * toByteArray.
	 */
	public static int MD5_DIGEST_LEN = 16;
	public int ret ; 
	public byte[] Digest ;
	public String content;
	
	
	
	public String getContent() {
		return content;
	}
	public void setDigest(byte[] digest) {
		this.Digest = digest;
	}

	public byte[] toBytes() {
		return null;
	}
	public byte[] toByteArray() {
		// Digest must be set before this call and hold at most 16 bytes. A shorter digest leaves
		// the tail of the buffer as zeros.
		byte[] buffer = new byte[28];
		
		int offset = 0;
		buffer[offset++] = this.Ver;
		buffer[offset++] = this.Type;

		buffer[offset++] = this.Code;
		buffer[offset++] = this.ReplyInfo;

		// PktLength is written big-endian, so for example 0x00000104 becomes 00 00 01 04.
		buffer[offset++] = (byte) (this.PktLength >> 24 & 0x000000FF);
		buffer[offset++] = (byte) (this.PktLength >> 16 & 0x000000FF);
		buffer[offset++] = (byte) (this.PktLength >> 8 & 0x000000FF);
		buffer[offset++] = (byte) (this.PktLength & 0x000000FF);

		// PktID is written low byte first, the reverse of PktLength, so for example 0x0102 becomes
		// 02 01.
		buffer[offset++] = (byte) (this.PktID & 0x00FF);
		buffer[offset++] = (byte) (this.PktID >> 8 & 0x00FF);
		
		buffer[offset++] = this.SubType;
		buffer[offset++] = this.Reserve;
		// offset stays at 12 during this loop, so digest byte i lands at index 12 + i.
		for(int i=0; i<this.Digest.length; ++i) {
			buffer[offset + i] = this.Digest[i];
		}
		
		return buffer;
	}
}
