/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.xuggler.video;

import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IVideoPicture;

import java.awt.image.BufferedImage;

import org.bytedeco.javacv.Java2DFrameConverter;

public class ConverterFactory {

    public static String findDescriptor(BufferedImage image) {
        return "BufferedImage-" + image.getType();
    }

    /** FFmpeg scales the picture to the stream's size and pixel type when it is written. */
    public static IConverter createConverter(String descriptor, IPixelFormat.Type type, int pictureWidth,
            int pictureHeight, int imageWidth, int imageHeight) {
        Java2DFrameConverter converter = new Java2DFrameConverter();
        // All arguments go unused here; Xuggler builds its converter from them.
        return (image, timeStamp) -> new IVideoPicture(converter.convert(image), timeStamp);
    }
}
