// Stand-in for the Archiver B4A library (outside code that no registry serves): zips files with
// java.util.zip, raising <event>_ZipProgression(percent, fileName) as each file is stored.
package flm.b4a.archiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import anywheresoftware.b4a.BA;

public class ArchiverForB4A {
	/** Zips dir/files[i] into destDir/zipName (replacing it); returns the number of files stored. */
	public int ZipFiles(BA ba, String dir, String[] files, String destDir, String zipName, String eventName) throws IOException {
		new File(destDir).mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(destDir, zipName)));
		int done = 0;
		try {
			byte[] buf = new byte[65536];
			for (String name : files) {
				File f = new File(dir, name);
				ZipEntry e = new ZipEntry(f.getName());
				e.setTime(f.lastModified());
				zip.putNextEntry(e);
				InputStream in = new FileInputStream(f);
				try {
					int n;
					while ((n = in.read(buf)) > 0)
						zip.write(buf, 0, n);
				} finally {
					in.close();
				}
				zip.closeEntry();
				done++;
				ba.raiseEvent(this, eventName + "_zipprogression", done * 100 / files.length, name);
			}
		} finally {
			zip.close();
		}
		return done;
	}
}
