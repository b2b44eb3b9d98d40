/*
 * Decodes one sample of palette-based bitmap subtitles into cues. A compressed sample is inflated
 * first. The data is then read as segments, each with a one-byte type and a two-byte length.
 * Palette, bitmap and presentation segments fill the shared SubtitleState, and an end segment
 * turns a complete state into one cue and resets it. A sample may hold several display sets and so
 * yield several cues.
 */
package subtitle;

import android.graphics.Bitmap;

import cues.CueSubtitle;
import text.BaseSubtitleDecoder;
import text.Cue;
import text.Subtitle;
import util.ParsableBuffer;
import util.PlayerConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

public final class BitmapSubtitleDecoder extends BaseSubtitleDecoder
{
   public final SubtitleState state;
   public final ParsableBuffer compressedBuffer;
   public final ParsableBuffer buffer;
   /**
    * Created on the first compressed sample and reused afterwards.
    */
   public Inflater inflater;

   public BitmapSubtitleDecoder() {
      super();
      this.buffer = new ParsableBuffer();
      this.compressedBuffer = new ParsableBuffer();
      this.state = new SubtitleState();
   }

   @Override
   public final Subtitle decode(int length, byte[] data,
                         boolean isLast) {
      ParsableBuffer p = this.buffer;
      p.setData(data, length);
      // 0x78 is the zlib header byte: the payload is compressed
      if(p.bytesLeft() > 0 && (p.data[p.position] & 0xFF) == 0x78) {
         if(this.inflater == null) this.inflater = new Inflater();
         Inflater inflater = this.inflater;
         ParsableBuffer cb = this.compressedBuffer;
         // If inflation fails, the original bytes stay in place and are parsed as they are.
         if(PlayerConstants.inflate(p, cb, inflater)) {
            p.setData(cb.data, cb.limit);
         }
      }
      SubtitleState state = this.state;
      // The state is a reused field, so leftovers from the previous sample are cleared before
      // parsing.
      state.planeWidth = 0;
      state.planeHeight = 0;
      state.bitmapX = 0;
      state.bitmapY = 0;
      state.bitmapWidth = 0;
      state.bitmapHeight = 0;
      ParsableBuffer bitmapData = state.bitmapData;
      bitmapData.reset(0);
      state.colorsSet = false;
      ArrayList<Cue> cues = new ArrayList<>();
      while (p.bytesLeft() >= 3) {
         int end = p.limit;
         int type = p.readUnsignedByte();
         int segmentLength = p.readUnsignedShort();
         int nextSegmentOffset = p.position + segmentLength;
         Cue lastCue;
         // A segment that claims more bytes than remain ends parsing of this sample.
         if(nextSegmentOffset > end) {
            p.setPosition(end);
            lastCue = null;
         } else {
            int[] colorIndex = state.colors;
            if(type != 0x80) {
               switch(type) {
                  case 20: {
                     // palette: entries of index, Y, Cr, Cb, alpha
                     if(segmentLength % 5 != 2) break;
                     // Reached only when the length is 2 header bytes plus whole 5-byte entries,
                     // so a length of 12 gives 2 entries.
                     p.skipBytes(2);
                     // Indices absent from this palette become 0, a fully transparent pixel.
                     Arrays.fill(colorIndex, 0);
                     int max = segmentLength / 5;
                     for(int left = 0; left < max; left++) {
                        int index = p.readUnsignedByte();
                        int y = p.readUnsignedByte();
                        int cr = p.readUnsignedByte();
                        int cb = p.readUnsignedByte();
                        int alpha = p.readUnsignedByte();
                        double dy = y;
                        double dcr = cr - 128;
                        double dcb = cb - 128;
                        // Converts YCrCb to RGB with each channel clamped to 0..255, and puts
                        // alpha in the top byte. A neutral entry with Y, Cr and Cb all 128 gives
                        // 0x80 for red, green and blue.
                        colorIndex[index] = PlayerConstants.constrainValue((int) (1.402 * dcr + dy), 0, 0xFF) << 16 | alpha << 24
                              | PlayerConstants.constrainValue((int) (dy - 0.34414 * dcb - dcr * 0.71414), 0, 0xFF) << 8
                              | PlayerConstants.constrainValue((int) (dcb * 1.772 + dy), 0, 0xFF);
                     }
                     state.colorsSet = true;
                     break;
                  }
                  case 21: {
                     // bitmap data, possibly split over several segments
                     if(segmentLength < 4) break;
                     // After three skipped bytes, the top bit of the flag byte marks a first
                     // fragment, which carries the total length and the bitmap size.
                     p.skipBytes(3);
                     boolean varint = (p.readUnsignedByte() & 0x80) != 0;
                     int remaining = segmentLength - 4;
                     if(varint) {
                        if(remaining < 7) break;
                        int totalLength = p.readUnsignedInt24();
                        if(totalLength < 4) break;
                        state.bitmapWidth = p.readUnsignedShort();
                        state.bitmapHeight = p.readUnsignedShort();
                        // The 24-bit length counts the 4 size bytes, so they are removed. A first
                        // fragment of length 100 announcing 93 reserves 89 bytes, and with 100 -
                        // 11 = 89 bytes left in the segment it fills them at once.
                        totalLength -= 4;
                        bitmapData.reset(totalLength);
                        remaining = segmentLength - 11;
                     }
                     int left = bitmapData.position;
                     int right = bitmapData.limit;
                     // Later fragments append at the current position and never write past the
                     // reserved limit. Any excess is skipped by the position jump after the
                     // switch.
                     if(left < right && remaining > 0) {
                        int min = Math.min(remaining, right - left);
                        p.readBytes(bitmapData.data, left, min);
                        bitmapData.setPosition(left + min);
                     }
                     break;
                  }
                  case 22:
                     // presentation: plane size and bitmap position
                     if(segmentLength < 19) break;
                     // Needs 19 bytes: plane width and height, 11 skipped bytes, then the bitmap's
                     // x and y.
                     state.planeWidth = p.readUnsignedShort();
                     state.planeHeight = p.readUnsignedShort();
                     p.skipBytes(11);
                     state.bitmapX = p.readUnsignedShort();
                     state.bitmapY = p.readUnsignedShort();
                     break;
                  default:
                     break;
               }
               lastCue = null;
            } else {
               // end of display set: build the cue from the collected data
               int limit;
               // A cue is built only when all sizes are known, the bitmap bytes have arrived in
               // full and a palette was set. Otherwise the display set is dropped.
               if(state.planeWidth != 0 && state.planeHeight != 0 && state.bitmapWidth != 0 && state.bitmapHeight != 0
                     && (limit = bitmapData.limit) != 0 && bitmapData.position == limit && state.colorsSet) {
                  bitmapData.setPosition(0);
                  int pixelCount = state.bitmapWidth * state.bitmapHeight;
                  int[] color = new int[pixelCount];
                  int left = 0;
                  while(left < pixelCount && bitmapData.bytesLeft() > 0) {
                     // In the run-length data, a nonzero byte is one pixel of that palette color,
                     // while a zero byte introduces a flags byte.
                     int paletteIndex = bitmapData.readUnsignedByte();
                     int l;
                     if(paletteIndex != 0) {
                        l = left + 1;
                        color[left] = colorIndex[paletteIndex];
                     } else {
                        int flags = bitmapData.readUnsignedByte();
                        if(flags == 0) {
                           // Flags 0 write nothing, and decoding moves on to the next byte.
                           continue;
                        }
                        // Bit 0x40 makes the length 14 bits using the next byte, and bit 0x80
                        // takes the color from a further byte, else 0. For example, bytes 00 4A 05
                        // give a run of (0x0A << 8) | 0x05 = 2565 transparent pixels.
                        int runLength = (flags & 0x40) == 0 ? flags & 0x3F : (flags & 0x3F) << 8 | bitmapData.readUnsignedByte();
                        int runColor = (flags & 0x80) == 0 ? 0 : colorIndex[bitmapData.readUnsignedByte()];
                        // Runs are clipped to the pixel count so a long run cannot overflow the
                        // array.
                        l = Math.min(runLength + left, pixelCount);
                        Arrays.fill(color, left, l, runColor);
                     }
                     left = l;
                  }
                  Bitmap bitmap = Bitmap.createBitmap(color, state.bitmapWidth, state.bitmapHeight, Bitmap.Config.ARGB_8888);
                  float planeWidth = state.planeWidth;
                  float planeHeight = state.planeHeight;
                  // Position and size are fractions of the plane, so bitmapX 480 on a 1920-wide
                  // plane gives 0.25.
                  lastCue = new Cue(bitmap, state.bitmapX / planeWidth, 0, state.bitmapY / planeHeight, 0,
                        state.bitmapWidth / planeWidth, state.bitmapHeight / planeHeight);
               } else {
                  lastCue = null;
               }
               // Resetting here lets the next display set in the same sample start from an empty
               // state.
               state.planeWidth = 0;
               state.planeHeight = 0;
               state.bitmapX = 0;
               state.bitmapY = 0;
               state.bitmapWidth = 0;
               state.bitmapHeight = 0;
               bitmapData.reset(0);
               state.colorsSet = false;
            }
            // Jumping to the computed offset skips any bytes a segment handler left unread.
            p.setPosition(nextSegmentOffset);
         }
         if (lastCue != null) {
            cues.add(lastCue);
         }
      }
      return new CueSubtitle(Collections.unmodifiableList(cues), 22);
   }
}
