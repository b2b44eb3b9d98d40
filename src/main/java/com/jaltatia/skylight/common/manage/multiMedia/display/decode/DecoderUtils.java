/*
 * Extracts the picture width and height from an H.264 sequence parameter set. parseSps finds the
 * SPS NAL unit after a four-byte start code and copies its payload into spsData. It then walks the
 * syntax with a bit cursor, discarding every field except those needed for size, cropping and
 * frame or field coding. readBit, readBits and the two Exp-Golomb readers all share bitPosition,
 * which parseSps resets before each parse.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode;

import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.VideoProperty;

public class DecoderUtils {
    /**
     * Index of the next bit to read in spsData, counted from the most significant bit of byte 0.
     */
    public int bitPosition;
    public byte[] spsData = null;

    /**
     * Reads bits most significant first: bitPosition 10 gives byte 1, bit 2, shifted right by
     * 8-3=5. Reading past the end of the array throws ArrayIndexOutOfBoundsException.
     */
    public final int readBit() {
        int bitIndex = this.bitPosition;
        int byteIndex = bitIndex / 8;
        bitIndex %= 8;
        this.bitPosition = this.bitPosition + 1;
        return (this.spsData[byteIndex] >> (8 - (bitIndex + 1))) & 1;
    }

    /**
     * Packs count bits most significant first, so bits 1,0,1 with count 3 give 4+0+1=5.
     */
    public final int readBits(int count) {
        int result = 0;
        for (int i = 0; i < count; i++) {
            result |= readBit() << ((count - i) - 1);
        }
        return result;
    }

    /**
     * Maps the unsigned code to a signed value: 0→0, 1→1, 2→-1, 3→2, 4→-2.
     */
    public final int readSignedExpGolomb() {
        int codeNum = readUnsignedExpGolomb();
        return (codeNum & 1) == 1 ? (codeNum + 1) / 2 : -(codeNum / 2);
    }

    /**
     * The loop also consumes the terminating 1 bit. For bits 00111, two zeros are counted, the
     * third bit ends the loop, and readBits(2) returns 3, giving (4-1)+3=6.
     */
    public final int readUnsignedExpGolomb() {
        int leadingZeros = 0;
        while (readBit() == 0 && leadingZeros < 32) {
            leadingZeros++;
        }
        return ((1 << leadingZeros) - 1) + readBits(leadingZeros);
    }

    public final void parseSps(byte[] data, VideoProperty videoProperty) {
        int length = data.length;
        int cropBottom = 0;
        // Only a 00 00 00 01 start code followed by NAL type 7 in the low five bits matches, and
        // the copy starts after the NAL header byte. spsData is a field and is not cleared, so
        // when nothing matches, an SPS found by an earlier call is parsed again; on a first call
        // with no match, no size is set.
        for (int i = 0; i < length - 4; i++) {
            if (data[i] == (byte) 0 && data[i + 1] == (byte) 0 && data[i + 2] == (byte) 0 && data[i + 3] == (byte) 1 && (data[i + 4] & 31) == 7) {
                this.spsData = new byte[(data.length - (i + 5))];
                System.arraycopy(data, i + 5, this.spsData, 0, this.spsData.length);
                break;
            }
        }
        if (this.spsData != null) {
            this.bitPosition = 0;
            // Skips profile_idc, then six constraint flags, two reserved bits, level_idc and
            // seq_parameter_set_id.
            int profileIdc = readBits(8);
            readBit();
            readBit();
            readBit();
            readBit();
            readBit();
            readBit();
            readBits(2);
            readBits(8);
            readUnsignedExpGolomb();
            // These profiles carry chroma format, bit depths and optional scaling lists, all of
            // which must be skipped to reach the size fields.
            if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244 || profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118) {
                // chroma_format_idc 3 adds a separate_colour_plane_flag bit.
                if (readUnsignedExpGolomb() == 3) {
                    readBit();
                }
                readUnsignedExpGolomb();
                readUnsignedExpGolomb();
                readBit();
                // When scaling matrices are present, each of the eight lists is skipped by
                // decoding its deltas. The first six hold 16 entries and the last two hold 64, and
                // reading stops for a list once nextScale reaches 0.
                if (readBit() == 1) {
                    for (int i = 0; i < 8; i++) {
                        if (readBit() == 1) {
                            int sizeOfScalingList = i < 6 ? 16 : 64;
                            int nextScale = 8;
                            int lastScale = 8;
                            for (int j = 0; j < sizeOfScalingList; j++) {
                                if (nextScale != 0) {
                                    nextScale = ((lastScale + readSignedExpGolomb()) + 256) % 256;
                                }
                                if (nextScale != 0) {
                                    lastScale = nextScale;
                                }
                            }
                        }
                    }
                }
            }
            // Skips log2_max_frame_num_minus4. pic_order_cnt_type then decides which ordering
            // fields follow; any other type reads nothing more here.
            readUnsignedExpGolomb();
            int picOrderCntType = readUnsignedExpGolomb();
            if (picOrderCntType == 0) {
                readUnsignedExpGolomb();
            } else if (picOrderCntType == 1) {
                readBit();
                readSignedExpGolomb();
                readSignedExpGolomb();
                int numRefFramesInCycle = readUnsignedExpGolomb();
                for (int i = 0; i < numRefFramesInCycle; i++) {
                    readSignedExpGolomb();
                }
            }
            readUnsignedExpGolomb();
            readBit();
            // Sizes are coded as macroblock counts minus one, with 16 pixels per macroblock.
            // Heights are in map units, doubled when frame_mbs_only is 0.
            int widthInMbsMinus1 = readUnsignedExpGolomb();
            int heightInMapUnitsMinus1 = readUnsignedExpGolomb();
            int frameMbsOnly = readBit();
            if (frameMbsOnly == 0) {
                readBit();
            }
            readBit();
            int cropLeft;
            int cropRight;
            int cropTop;
            // frame_cropping_flag. The VUI flag read after the crop fields is discarded.
            if (readBit() == 1) {
                cropLeft = readUnsignedExpGolomb();
                cropRight = readUnsignedExpGolomb();
                cropTop = readUnsignedExpGolomb();
                cropBottom = readUnsignedExpGolomb();
            } else {
                cropRight = 0;
                cropTop = 0;
                cropLeft = 0;
            }
            readBit();
            // Crop offsets are doubled. For 1080p, width 119 gives 120*16=1920; height 67 with
            // frame_mbs_only 1 gives 68*16=1088, and cropBottom 4 takes off 8, giving 1080.
            videoProperty.setWidth(((widthInMbsMinus1 + 1) * 16) - (cropLeft * 2) - (cropRight * 2));
            videoProperty.setHeight(((heightInMapUnitsMinus1 + 1) * (2 - frameMbsOnly) * 16) - (cropTop * 2) - (cropBottom * 2));
        }
    }
}
