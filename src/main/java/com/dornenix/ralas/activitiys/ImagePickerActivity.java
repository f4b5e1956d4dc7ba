/*
 * Works as a step between a caller and a camera or gallery app: onCreate reads the options from
 * the Intent extras and launches one source, and onActivityResult decodes the answer, crops it,
 * scales it, saves it and finishes. camera_file_path is the state shared across these steps: it is
 * set before the camera starts, kept in the saved instance state, read when the photo comes back
 * and then deleted. decodeBitmap opens the Uri three times: for the size, for the pixels and for
 * the EXIF orientation.
 */
package com.dornenix.ralas.activitiys;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets one picture from the camera app (image_picker_option 0) or from the gallery (1), crops it
 * to aspect_ratio_x : aspect_ratio_Y around the centre when lock_aspect_ratio is set, scales it
 * down to max_width x max_height when set_bitmap_max_width_height is set, and writes it as a JPEG
 * into the cache folder. The result is RESULT_OK with a file Uri under the extra "path" (callers
 * read uri.getPath()), or RESULT_CANCELED. It has no layout of its own.
 */
public class ImagePickerActivity extends AppCompatActivity {

    private static final String TAG = "ImagePickerActivity";

    /**
     * These codes only tell the answers apart: onActivityResult ignores any code other than the
     * first two, and REQUEST_CAMERA_PERMISSION is matched only in onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_GALLERY_IMAGE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    /**
     * Without a maximum size a picture is still decoded at no more than about this many pixels a
     * side, so a large camera photo cannot exhaust memory.
     */
    private static final int DEFAULT_DECODE_LIMIT = 2048;

    /**
     * Set from the Intent extras in each onCreate; the defaults are option -1, which cancels at
     * once, a 1 : 1 ratio and a 1000 x 1000 maximum, and both of those stay off unless their flag
     * is true.
     */
    private int image_picker_option;
    private boolean lock_aspect_ratio, set_bitmap_max_width_height;
    private int aspect_ratio_x, aspect_ratio_Y, max_width, max_height;

    /**
     * File the camera app writes into; kept across a recreation of this activity.
     */
    private String camera_file_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        image_picker_option = intent.getIntExtra("image_picker_option", -1);
        lock_aspect_ratio = intent.getBooleanExtra("lock_aspect_ratio", false);
        aspect_ratio_x = intent.getIntExtra("aspect_ratio_x", 1);
        aspect_ratio_Y = intent.getIntExtra("aspect_ratio_Y", 1);
        set_bitmap_max_width_height = intent.getBooleanExtra("set_bitmap_max_width_height", false);
        max_width = intent.getIntExtra("max_width", 1000);
        max_height = intent.getIntExtra("max_height", 1000);

        if (savedInstanceState != null) {
            // The camera or gallery screen is already open; its result arrives in onActivityResult.
            camera_file_path = savedInstanceState.getString("camera_file_path");
            return;
        }

        // 0 and 1 pick the source; any other value, including the -1 default when the extra is
        // missing, ends the activity as cancelled before any screen opens.
        if (image_picker_option == 0) {
            takeCameraImage();
        } else if (image_picker_option == 1) {
            chooseImageFromGallery();
        } else {
            setResultCancelled();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_file_path", camera_file_path);
    }

    /**
     * Runs twice when permission is needed: first it asks and returns, then
     * onRequestPermissionsResult calls it again after the grant.
     */
    private void takeCameraImage() {
        if (cameraPermissionMissing()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }

        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        camera_file_path = photo.getAbsolutePath();

        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full-size photo to that file rather than
        // return only a small thumbnail.
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

        // From API 24 a file:// Uri inside an Intent is refused by the default VM policy. The app
        // has no FileProvider, so the check is lifted for this one call and restored afterwards.
        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        try {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            startActivityForResult(takePicture, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
            setResultCancelled();
        } finally {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }

    /**
     * ACTION_IMAGE_CAPTURE needs the CAMERA permission only when the app's manifest asks for it.
     */
    private boolean cameraPermissionMissing() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            String[] requested = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, the permission counts as not missing
            // and the camera is launched directly.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeCameraImage();
            } else {
                Toast.makeText(this, "Camera permission is required", Toast.LENGTH_SHORT).show();
                setResultCancelled();
            }
        }
    }

    private void chooseImageFromGallery() {
        // ACTION_GET_CONTENT is tried first; ACTION_PICK on the MediaStore images is the fallback,
        // and both answer under REQUEST_GALLERY_IMAGE.
        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhoto.setType("image/*");
        pickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pickPhoto, REQUEST_GALLERY_IMAGE);
        } catch (ActivityNotFoundException e) {
            try {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, REQUEST_GALLERY_IMAGE);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                Toast.makeText(this, "No gallery app found", Toast.LENGTH_SHORT).show();
                setResultCancelled();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE && requestCode != REQUEST_GALLERY_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // Removes any file the camera app left at the path; for the gallery the path is null
            // and this does nothing.
            deleteCameraFile();
            setResultCancelled();
            return;
        }

        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                bitmap = readCameraImage(data);
            } else {
                bitmap = (data != null && data.getData() != null) ? decodeBitmap(data.getData()) : null;
            }
            // The camera file is not needed once decoded, since the pixels are now in memory; it
            // is also deleted when decoding returned null.
            deleteCameraFile();

            if (bitmap == null) {
                Toast.makeText(this, "Could not read the image", Toast.LENGTH_SHORT).show();
                setResultCancelled();
                return;
            }

            // Crop comes before scale so the maximum applies to the cropped shape: 1500 x 2000 at
            // 1 : 1 with a 1000 x 1000 maximum gives 1500 x 1500, then 1000 x 1000; scaling first
            // would give 750 x 1000, then 750 x 750.
            bitmap = cropToAspectRatio(bitmap);
            bitmap = scaleToMaxSize(bitmap);

            // Saved in the internal cache under a new timestamped name; the caller owns the file
            // from here on.
            File image = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(image);
            try {
                // JPEG at quality 90; the finally closes the stream even when compress throws, and
                // an IOException from close then reaches the catch below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }

            Intent result = new Intent();
            result.putExtra("path", Uri.fromFile(image));
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            Log.d(TAG, "onActivityResult: " + e);
            Toast.makeText(this, "Could not read the image", Toast.LENGTH_SHORT).show();
            setResultCancelled();
        }
    }

    /**
     * The camera app normally fills the EXTRA_OUTPUT file; some apps answer with a content Uri or
     * only a thumbnail in the "data" extra instead.
     */
    private Bitmap readCameraImage(@Nullable Intent data) throws IOException {
        if (camera_file_path != null) {
            File photo = new File(camera_file_path);
            // An existing but empty file means the camera app did not write the photo there, so
            // the next sources are tried.
            if (photo.exists() && photo.length() > 0) {
                return decodeBitmap(Uri.fromFile(photo));
            }
        }
        if (data != null && data.getData() != null) {
            return decodeBitmap(data.getData());
        }
        if (data != null && data.getExtras() != null) {
            // The thumbnail is used as it is and skips decodeBitmap, so no sub-sampling or EXIF
            // rotation applies to it.
            Object thumbnail = data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                return (Bitmap) thumbnail;
            }
        }
        return null;
    }

    /**
     * Decodes file:// and content:// Uris alike through the ContentResolver, sub-sampled so that
     * the picture still covers the size it will be scaled to, and turned upright by its EXIF
     * orientation.
     */
    private Bitmap decodeBitmap(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; for data that
        // cannot be decoded they are set to -1, and the sample size then stays 1.
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }

        int limitWidth = DEFAULT_DECODE_LIMIT, limitHeight = DEFAULT_DECODE_LIMIT;
        if (set_bitmap_max_width_height && max_width > 0 && max_height > 0) {
            limitWidth = max_width;
            limitHeight = max_height;
        }
        int sampleSize = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            // Doubles the sample size while both sides would still reach the limit: a 4000 x 3000
            // photo with a 1000 x 1000 limit gives 2 (2000 x 1500), since at 4 the height would be
            // 750.
            while (bounds.outWidth / (sampleSize * 2) >= limitWidth && bounds.outHeight / (sampleSize * 2) >= limitHeight) {
                sampleSize *= 2;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }

        int rotation = 0;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in != null) {
                try {
                    // Only the three pure rotations are handled; mirrored or transposed
                    // orientations leave the picture as decoded.
                    int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotation = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotation = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotation = 270;
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            // A picture without readable EXIF data is used as it is.
            Log.d(TAG, "decodeBitmap: " + e);
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Rotating by 90 or 270 swaps width and height, so the crop and scale that follow work
            // on the upright size.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Largest centred part of the picture with the requested width : height ratio.
     */
    private Bitmap cropToAspectRatio(Bitmap bitmap) {
        // A zero or negative ratio part would divide by zero below, so such values skip cropping.
        if (!lock_aspect_ratio || aspect_ratio_x <= 0 || aspect_ratio_Y <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        // Keeps the full width first and fits the height, multiplying in long so that large values
        // cannot overflow int; at 16 : 9, 2000 x 1500 gives a height of 2000 * 9 / 16 = 1125,
        // which fits.
        int cropHeight = (int) ((long) width * aspect_ratio_Y / aspect_ratio_x);
        // When the height does not fit, the full height is kept instead: 2000 x 1500 at 1 : 2
        // would need 4000 rows, so it becomes 1500 high and 1500 * 1 / 2 = 750 wide.
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspect_ratio_x / aspect_ratio_Y);
        }
        // Keeps both sides between 1 and the picture's size, so integer division down to 0 never
        // reaches createBitmap: 100 x 50 at 1 : 5000 gives a width of 0, which becomes 1.
        cropWidth = Math.max(1, Math.min(cropWidth, width));
        cropHeight = Math.max(1, Math.min(cropHeight, height));
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    /**
     * Scales down, keeping the ratio, so that the picture fits max_width x max_height; a smaller
     * picture is left as it is.
     */
    private Bitmap scaleToMaxSize(Bitmap bitmap) {
        if (!set_bitmap_max_width_height || max_width <= 0 || max_height <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio makes both sides fit: 2000 x 1125 into 1000 x 1000 gives min(0.5,
        // 0.889) = 0.5, so 1000 x 563 after 562.5 is rounded.
        float scale = Math.min((float) max_width / width, (float) max_height / height);
        // A scale of 1 or more means the picture already fits; it is never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private void deleteCameraFile() {
        if (camera_file_path != null) {
            File photo = new File(camera_file_path);
            if (photo.exists() && !photo.delete()) {
                Log.d(TAG, "could not delete " + camera_file_path);
            }
            camera_file_path = null;
        }
    }

    /**
     * Every failure path ends here, returning RESULT_CANCELED with an empty Intent.
     */
    private void setResultCancelled() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
