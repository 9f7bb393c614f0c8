/*
 * Starts the device camera app so that it writes a full-size photo into a new file in the app's
 * external pictures directory. The file is shared through a FileProvider URI and its path is
 * stored in AppPreferences. The result comes back to the host activity under request code 999, and
 * launch returns the file, or null when no camera app exists or the file could not be created.
 */
package com.welvazo.generalremotelib.sendformactivity.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.welvazo.generalremotelib.tools.config.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraIntentLauncher {

    private final ActivityHost host;
    /**
     * Absolute path of the file last made by createImageFile.
     */
    String photoPath;

    public CameraIntentLauncher(ActivityHost host) {
        this.host = host;
    }

    public File launch() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(host.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                System.out.println("fail1");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus .fileprovider, so the app must declare a
                // provider with that authority.
                Uri photoURI = FileProvider.getUriForFile(host.getActivity(),
                        host.getActivity().getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                AppPreferences.getInstance().setFilePath(photoFile.getAbsolutePath());
                // The host activity must handle request code 999 in its result handling to pick up
                // the photo.
                host.getActivity().startActivityForResult(takePictureIntent, 999);
                return photoFile;
            }
        }
        return null;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = host.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts a generated unique part between the prefix and the suffix, so two
        // launches in the same second still get separate files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = image.getAbsolutePath();
        return image;
    }

    public interface ActivityHost {
        public Activity getActivity();
    }
}
