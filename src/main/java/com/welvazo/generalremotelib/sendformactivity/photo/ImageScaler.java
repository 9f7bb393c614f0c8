/*
 * Shrinks a captured photo and rewrites it in place as a low-quality JPEG. processPhoto decodes
 * the file at a reduced sample size, keeps that bitmap for getScaledBitmap, writes it back over
 * the source file and returns that file. processPhoto must run before getScaledBitmap, which
 * otherwise returns null.
 */
package com.welvazo.generalremotelib.sendformactivity.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvazo.generalremotelib.tools.logging.CrashLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageScaler {

    private File sourceFile;
    private Bitmap scaledBitmap;

    public ImageScaler(File file) {
        sourceFile = file;
    }

    public File processPhoto(Activity activity) {
        scaledBitmap = decodeScaled();
        return saveJpeg(activity, scaledBitmap);
    }

    private Bitmap decodeScaled() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // Integer division gives the smaller of width/500 and height/800, so 4000x3000 gives
        // min(8, 3) = 3; a photo under 500 wide or 800 high gives 0, which the decoder treats like
        // 1, meaning full size.
        int resizeScale = Math.min(imageWidth / 500, imageHeight / 800);
        options.inJustDecodeBounds = false;
        options.inSampleSize = resizeScale;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
    }

    private File saveJpeg(Context context, Bitmap bitmap) {
        CrashLogger.log("is path exist?  " + sourceFile.getAbsolutePath());
        File fileobj = new File(sourceFile.getAbsolutePath());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        CrashLogger.log("gonna start camera bitmap compression. Scaled bitmap exist? " + (bitmap == null));
        // Quality 25 out of 100 favours a small upload over detail, and these bytes then replace
        // the original file's contents.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, stream);
        byte[] byteArray = stream.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileobj);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the file cannot be opened, the error is only printed and the unchanged original file
        // is still returned.
        if (fos != null) {
            try {
                fos.write(byteArray);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileobj;
    }

    public Bitmap getScaledBitmap() {
        return scaledBitmap;
    }
}
