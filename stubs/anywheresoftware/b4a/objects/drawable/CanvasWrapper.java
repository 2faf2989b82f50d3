// Stand-in for the B4A runtime's CanvasWrapper (outside code that no registry serves): only its
// BitmapWrapper is used, a wrapper over an android Bitmap read from a file or from the assets.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper {
	public static class BitmapWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Bitmap> {

		/** Reads dir/fileName (File.DirAssets: the app's assets). */
		public void Initialize(String dir, String fileName) throws IOException {
			InputStream in = File.OpenInput(dir, fileName).getObject();
			try {
				Bitmap b = BitmapFactory.decodeStream(in);
				if (b == null)
					throw new IOException("Error loading bitmap: " + fileName);
				setObject(b);
			} finally {
				in.close();
			}
		}
	}
}
