/*
 * Cuts byte arrays into numbered frames, wraps a message as one frame, and parses a received frame
 * into type, count and data. setLimit derives the two shared sizes. payloadLimit is the largest
 * raw frame parseFrame accepts. chunkSize is the most data bytes in a split frame and the largest
 * payload wrapMessage takes. The constructor applies the minimum limit, so no setLimit call is
 * needed before use.
 */
package app.loader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrameSplitter {

  public static final int VERSION = 1;
  public static final int MIN_LENGTH = 23;
  public static final int HEADER_LENGTH = 3;
  public static final int MAX_LENGTH = 517;
  private static final Logger LOG =
      LoggerFactory.getLogger(FrameSplitter.class);
  
  private int payloadLimit;
  private int chunkSize;
  
  public FrameSplitter() {
    setLimit(MIN_LENGTH);
  }
  
  /**
   * Reads slices of size bytes until the stream is empty, so only the last chunk can be shorter;
   * 45 bytes with size 19 give chunks of 19, 19 and 7, and an empty array gives no chunks.
   */
  private List<byte[]> splitIntoChunks(final byte[] data, final int size) {
    final List<byte[]> chunks = new ArrayList<>();
    final ByteArrayInputStream input = new ByteArrayInputStream(data);
    while (input.available() > 0) {
      final byte[] chunk = new byte[Math.min(size, input.available())];
      if (input.read(chunk, 0, chunk.length) != chunk.length) {
        throw new IllegalStateException(StringDecoder.decode("",
            (char) (DecoderSeed.key() ^ 0x17f6d9b4),
            (char) (DecoderSalt.key() ^ 0x31927901)));
      }
      chunks.add(chunk);
    }
    return chunks;
  }
  
  /**
   * Shifts data right by one and puts header first, so {5, 6} with header 9 becomes {9, 5, 6};
   * null data yields just the header byte.
   */
  private static byte[] prependByte(final byte[] data, final byte header) {
    if (data == null) {
      return new byte[] { header };
    }
    final byte[] appended = new byte[data.length + 1];
    for (int i = 0, k = 1; i < data.length; i++, k++) {
      appended[k] = data[i];
    }
    appended[0] = header;
    return appended;
  }
  
  public int getPayloadLimit() {
    return this.payloadLimit;
  }
  
  public List<Frame> toFrames(final byte[] data) {
    final List<Frame> frames = new ArrayList<>();
    final List<byte[]> chunks = splitIntoChunks(data, chunkSize);
    final int count = chunks.size();
    // Data no longer than chunkSize stays whole as one SINGLE frame with nothing following it.
    if (count == 1) {
      frames.add(new Frame(Frame.Type.SINGLE, 0, data));
      return frames;
    }
    // Each frame carries the number of frames still to follow it
    for (int i = 0; i < count; i++) {
      // For example, three chunks give FIRST with 2, MIDDLE with 1 and LAST with 0.
      frames.add((i == 0) ?
          new Frame(Frame.Type.FIRST, count - 1, chunks.get(i)) :
          ((i == count - 1) ?
              new Frame(Frame.Type.LAST, 0, chunks.get(i)) :
              new Frame(Frame.Type.MIDDLE, count - 1 - i, chunks.get(i))));
    }
    return frames;
  }
    
  /**
   * Accepts a whole frame length from 23 to 517 inclusive, else throws with the rejected value
   * appended; 23 gives payloadLimit 20 and chunkSize 19, which leaves one byte for the header byte
   * that parseFrame strips.
   */
  public void setLimit(final int limit) {
    if (limit < MIN_LENGTH || limit > MAX_LENGTH) {
      throw new IllegalArgumentException(StringDecoder.decode("",
          (char) (DecoderSalt.key() ^ 0x31927973),
          (char) (DecoderSeed.key() ^ 0x17f6d9db)) + limit);
    }
    this.payloadLimit = limit - HEADER_LENGTH;
    this.chunkSize = this.payloadLimit - 1;
    Integer.valueOf(this.chunkSize);
  }
  
  /**
   * Wraps a message in a single frame whose data is the message header
   * followed by the message payload.
   *
   * @param message message to wrap
   * @return list holding the one frame
   */
  public List<Frame> wrapMessage(final Message message) {
    // Keeps the header byte plus payload within payloadLimit; a null payload passes this check and
    // becomes a header-only frame.
    if (message.getPayload() != null
            && message.getPayload().length > this.chunkSize) {
      throw new IllegalArgumentException(
          StringDecoder.decode("",
              (char) (DecoderSalt.key() ^ 0x319279f0),
              (char) (DecoderMask.key() ^ 0x63ad8a3c)) + this.chunkSize
              + StringDecoder.decode("",
                  (char) (DecoderSeed.key() ^ 0x17f6d909),
                  (char) (DecoderOffset.key() ^ 0x81df2f20))
              + message.getPayload().length);
    }
    final Frame frame = new Frame(Frame.Type.MESSAGE, 1,
        prependByte(message.getPayload(),
            message.getHeader()));
    return Collections.singletonList(frame);
  }
  
  /**
   * Checks the raw length against payloadLimit, since the input still includes its header byte; a
   * header of 0x43 gives count 3 from its low five bits, and a one-byte frame gives empty data.
   */
  public Frame parseFrame(final byte[] frame) {
    if (frame.length > payloadLimit) {
      throw new IllegalArgumentException(
          StringDecoder.decodeWithThreeKeys("",
              (char) (DecoderMask.key() ^ 0x63ad8afc),
              (char) (DecoderMask.key() ^ 0x63ad8abc),
              (char) (DecoderOffset.key() ^ 0x81df2f27))
              + payloadLimit + StringDecoder.decode("",
                  (char) (DecoderSalt.key() ^ 0x31927945),
                  (char) (DecoderOffset.key() ^ 0x81df2f2d)) + frame.length);
    }
    // The first byte is the header; the remaining bytes are the frame data
    return new Frame(
        Frame.Type.fromHeader(frame[0]),
        (byte) (frame[0] & 0x1F),
        frame.length > 1 ? Arrays.copyOfRange(frame, 1, frame.length)
            : new byte[0]);
  }
  
}
