/*
 * Extracts every entry of a zip archive under a target folder, keeping the entry paths. Directory
 * entries become folders, and file entries are copied through one shared 8 KB buffer. finally
 * blocks close the archive and each entry's streams, so a failing entry stops extraction but still
 * releases them.
 */
package com.neusoft.bookengine.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnZipUtils {
	// 解压 zipFile 到 folderPath，成功返回0，出错抛出异常
	public static int upZipFile(File zipFile, String folderPath) throws IOException {
		ZipFile zf = new ZipFile(zipFile);
		try {
			byte[] buffer = new byte[8192];
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(folderPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parents are made here too, since an archive may list a file before its directory
				// entry, or without one.
				file.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zf.close();
		}
		return 0;
	}
}
