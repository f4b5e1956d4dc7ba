// Part of the host: Robolectric's legacy graphics on SDK 34+ leave ImageDecoder's file-descriptor
// source unhandled, so ImageView.setImageURI(file) fails; a device decodes it. Applied to every
// run through src/test/resources/robolectric.properties (shadows=).
package standin.console;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/** Legacy graphics on SDK 34+: decodes ImageView.setImageURI's file descriptor from a stream (Robolectric leaves it null). */
@Implements(value = ImageDecoder.class, minSdk = 34, isInAndroidSdk = false)
public class FdImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
