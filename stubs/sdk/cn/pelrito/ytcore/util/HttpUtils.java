// A stand-in for the share and third-party sign-in SDK (cn.pelrito.ytcore): removes the local copy
// of a shared image.
package cn.pelrito.ytcore.util;

import java.io.File;

public class HttpUtils {
	public static void deleteImage(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
}
