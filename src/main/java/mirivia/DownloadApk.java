/*
 * Resolves Salestracker.apk against the web service URL, which replaces that URL's last path
 * segment. It copies the file in 4096-byte chunks to external storage, overwriting any existing
 * copy. The call blocks while it runs, and any failure is logged rather than thrown.
 */
package mirivia;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches Salestracker.apk from the web service's folder to the external storage root.
 */
public class DownloadApk {
	public void downloadapk() {
		try {
			URL apkUrl = new URL(new URL(WebserviceCalls.serviceUrl()), "Salestracker.apk");
			InputStream in = apkUrl.openStream();
			OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Salestracker.apk"));
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("downloadapk", String.valueOf(e.getMessage()));
		}
	}
}
