package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import i.b_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Asks each header parser in list order for an image type or an orientation. The first answer that
 * is not UNKNOWN (or -1) wins, and later parsers are not asked.
 */
public final class a_2 {
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static ImageHeaderParser.ImageType d(@NonNull List<ImageHeaderParser> parsers, @NonNull ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull b_2 byteArrayPool) throws IOException {
    for (int i = 0; i < parsers.size(); i++) {
      ImageHeaderParser parser = parsers.get(i);
      InputStream is = null;
      try {
        is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
        ImageHeaderParser.ImageType type = parser.b(is);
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
        parcelFileDescriptorRewinder.a();
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
  @NonNull
  public static ImageHeaderParser.ImageType c(@NonNull b_2 byteArrayPool, @Nullable InputStream is, @NonNull List<ImageHeaderParser> parsers) throws IOException {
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
      ImageHeaderParser.ImageType type = ImageHeaderParser.ImageType.UNKNOWN;
      try {
        type = parser.b(is);
      } finally {
        // Reset in finally so the next parser starts from the mark even if this one threw.
        is.reset();
      }
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static int b(@NonNull List<ImageHeaderParser> parsers, @NonNull ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull b_2 byteArrayPool) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      InputStream is = null;
      // -1 means the parser gave no orientation, so the loop moves on.
      int orientation = -1;
      try {
        is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
        orientation = parser.c(is, byteArrayPool);
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            // Ignored.
          }
        }
        parcelFileDescriptorRewinder.a();
      }
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }
  public static int a(@NonNull b_2 byteArrayPool, @Nullable InputStream is, @NonNull List<ImageHeaderParser> parsers) throws IOException {
    // A null stream yields -1, the same value as "no orientation".
    if (is == null) {
      return -1;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    is.mark(5242880);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = -1;
      try {
        orientation = parser.c(is, byteArrayPool);
      } finally {
        is.reset();
      }
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }
}
