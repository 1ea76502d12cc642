/*
 * Offers two ways to feed the same ordered parser list. One way uses a file descriptor, reopened
 * as a fresh buffered stream for each parser. The other uses one caller-given stream, marked once
 * and reset after each parser. In the descriptor versions the rewinder is rewound before opening
 * and again in finally, so every parser starts at byte zero. The wrapping streams take their
 * buffers from the shared ArrayPool. An IOException from a parser propagates after cleanup and
 * stops the loop.
 */
package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Asks each header parser in list order for an image type or an orientation. The first answer that
 * is not UNKNOWN (or UNKNOWN_ORIENTATION) wins, and later parsers are not asked.
 */
public final class ImageHeaderParserUtils {
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @NonNull ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull ArrayPool byteArrayPool) throws IOException {
    // An empty parser list skips the loop and returns UNKNOWN.
    for (int i = 0; i < parsers.size(); i++) {
      ImageHeaderParser parser = parsers.get(i);
      InputStream is = null;
      try {
        is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
        ImageHeaderParser.ImageType type = parser.getType(is);
        // Returning from inside try still runs finally, so the stream is closed and the descriptor
        // rewound before the caller gets the type.
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            // Ignored.
          }
        }
        // Called in finally after the stream is closed, so it runs even when the parser throws.
        parcelFileDescriptorRewinder.rewindAndGet();
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull ArrayPool byteArrayPool, @Nullable InputStream is, @NonNull List<ImageHeaderParser> parsers) throws IOException {
    // A null stream yields UNKNOWN rather than an exception.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    // The parsers rely on mark/reset, so streams without it are wrapped.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // 5242880 = 5 * 1024 * 1024, so 5 MiB. A parser that reads past this may make reset() fail.
    is.mark(5242880);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      // Assigned before the try because the check after it sits outside the block; a parser that
      // throws still propagates once reset has run.
      ImageHeaderParser.ImageType type = ImageHeaderParser.ImageType.UNKNOWN;
      try {
        type = parser.getType(is);
      } finally {
        // Reset in finally so the next parser starts from the mark even if this one threw.
        is.reset();
      }
      // Checked after reset, so a found type leaves the caller's stream back at the mark.
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @NonNull ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull ArrayPool byteArrayPool) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      InputStream is = null;
      // UNKNOWN_ORIENTATION means the parser gave none, so the loop moves on.
      int orientation = ImageHeaderParser.UNKNOWN_ORIENTATION;
      try {
        is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
        orientation = parser.getOrientation(is, byteArrayPool);
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            // Ignored.
          }
        }
        // The same rewind as in getType, leaving the descriptor at its start for the next parser
        // or the caller.
        parcelFileDescriptorRewinder.rewindAndGet();
      }
      // Checked after finally, so the descriptor is already rewound when an orientation is
      // returned.
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }
  public static int getOrientation(@NonNull ArrayPool byteArrayPool, @Nullable InputStream is, @NonNull List<ImageHeaderParser> parsers) throws IOException {
    // A null stream yields UNKNOWN_ORIENTATION.
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    // When is lacks mark support, only the local wrapper is marked and reset; the caller's own
    // stream stays advanced past whatever was buffered.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    is.mark(5242880);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = ImageHeaderParser.UNKNOWN_ORIENTATION;
      try {
        orientation = parser.getOrientation(is, byteArrayPool);
      } finally {
        // Reset after every parser, even one that found an orientation, so the stream always ends
        // at the mark.
        is.reset();
      }
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }
}
