package me.alnerix.imaging.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * The EXIF helpers the editor's tasks use: a picture's rotation, and carrying tags to a saved copy.
 */
public class ExifInterfaceCompat {
    /** Tags kept when an edited picture is saved. */
    private static final String[] TAGS = {
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS};

    public static ExifInterface newInstance(String path) throws IOException {
        if (path == null) throw new IOException("no path");
        return new ExifInterface(path);
    }

    /** The clockwise rotation (0, 90, 180, 270) the picture's EXIF asks for; 0 when it has none. */
    public static int getExifOrientation(String path) {
        try {
            switch (newInstance(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Copies the kept tags from src to dest and writes them into dest's file. */
    public static void copyExif(ExifInterface src, ExifInterface dest) throws IOException {
        for (String tag : TAGS) {
            String value = src.getAttribute(tag);
            if (value != null) dest.setAttribute(tag, value);
        }
        dest.saveAttributes();
    }
}
