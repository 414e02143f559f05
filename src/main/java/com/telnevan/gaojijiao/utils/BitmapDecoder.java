package com.telnevan.gaojijiao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture file (e.g. one picked from the album).
 */
public class BitmapDecoder {
    /** Pictures are scaled down to about this many pixels on the long side before decoding. */
    private static final int MAX_SIDE = 1024;

    private final MultiFormatReader multiFormatReader;
    private final Map<DecodeHintType, Object> pureHints = new EnumMap<>(DecodeHintType.class);

    public BitmapDecoder(Context context) {
        multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        multiFormatReader.setHints(hints);
        pureHints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        pureHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    /**
     * @return the decoded code, or null when the file is no picture or holds no readable code
     */
    public Result getRawResult(String path) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) return null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(source));
            try {
                return multiFormatReader.decodeWithState(binary);
            } catch (ReaderException e) {
                // A clean code on a plain background (a screenshot or a generated picture) can be
                // missed by the finder-pattern search; it is then read as a pure code.
                try {
                    return new QRCodeReader().decode(binary, pureHints);
                } catch (ReaderException notPure) {
                    // A dark-on-light code that failed may still read inverted (light on dark).
                    return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            multiFormatReader.reset();
            bitmap.recycle();
        }
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
