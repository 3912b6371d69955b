/*
 * Copies a file byte for byte through an 8 KB buffer after creating the target's parent
 * directories; an IOException is printed and not rethrown, so the caller gets no result to check.
 */
package calreno.android.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseFileUtils {

	/**
	 * 复制文件，目标目录不存在时自动创建
	 */
	public static void copyFile(String from, String to) {
		File target = new File(to);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 only at end of stream; writing just length bytes keeps a short final
			// read, say 100 of 8192, from adding stale buffer bytes to the copy.
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
