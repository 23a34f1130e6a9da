/*
 * Copies the database bundled as a raw resource into the app's database directory under DB_NAME,
 * replacing any file already there. The constructor must run first, since it sets the static
 * directory path that importDatabase reads.
 */
package com.lordavia.makedecision.utils;

import android.content.Context;

import com.lordavia.makedecision.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataImporter {
	/**
	 * 系统默认的存储路径
	 */
	private static String databasePath;

	/**
	 * 要打开的数据库名字
	 */
	public static String DB_NAME = "com_lordavia_makedecision.db";

	private Context context;

	/**
	 * 根据包名设置数据库所在目录
	 * @param context
	 */
	public DataImporter(Context context) {
		this.context = context;
		// The path is static, so the most recently built instance sets it for all of them.
		DataImporter.databasePath = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * 将raw资源中的数据库复制到数据库目录
	 * @throws IOException
	 */
	public void importDatabase() throws IOException {
		// 获取存放数据路径里的数据库
		String dbFile = databasePath + DB_NAME;
		File dir = new File(databasePath);
		if (!dir.exists()) {
			// mkdir creates only the last folder, so the parent must already exist.
			dir.mkdir();
		}
		// 将原始数据库文件通过流,写入新的数据库文件
		FileOutputStream out = new FileOutputStream(dbFile);
		InputStream in = context.getResources().openRawResource(
				R.raw.com_lordavia_makedecision);
		int length = -1;
		byte[] buffer = new byte[8 * 1024];
		// read returns -1 at the end of the stream, which ends the loop; each chunk of up to 8 KB
		// is written as it is read.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
			out.flush();
		}
		in.close();
		out.close();
	}
}
