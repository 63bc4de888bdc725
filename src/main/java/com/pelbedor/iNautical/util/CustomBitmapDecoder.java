package com.pelbedor.iNautical.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qozix.tileview.graphics.BitmapDecoder;

/**
 * Used to decode images from a file path
 */
public class CustomBitmapDecoder implements BitmapDecoder {
    @Override
    public Bitmap decode(String path, Context context) {
        // Decodes at full size with no sampling, and gives null when the file is missing or
        // undecodable.
        return BitmapFactory.decodeFile(path);
    }
}
