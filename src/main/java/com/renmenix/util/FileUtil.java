/*
 * Persists single objects with Java serialization in the directory from
 * AppConfig.getAppFilePath(), one file per name, such as the two FILE_NAME keys below. writeObject
 * and readObject both first make sure the directory and an empty file exist through creatDir and
 * creatFile, then write or read one object. I/O errors are printed rather than thrown.
 */
package com.renmenix.util;

import android.util.Log;

import com.renmenix.app.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {
	
	public static  final String FILE_NAME_CAT_FILTE_BEAN="catFilteBean";
	public static final String FILE_NAME_BRAND_FILTE_LIST = "brandFilteList";
	
	
	public static void writeObject(String filename,Object obj) {

		String path = AppConfig.getAppFilePath();
		// 生成文件
		if (creatDir(path))
		creatFile(path, filename);
		
		File msgFile = new File(path, filename);
		
		
		// If the file could not be created, the write is skipped without notice.
		if (msgFile.isFile()) {

			ObjectOutputStream oos;
			try {
				
				// Passing false truncates the file, so each write replaces the previous object.
				oos = new ObjectOutputStream(new FileOutputStream(msgFile, false));
				Log.e("", "obj="+obj);

				oos.writeObject(obj);
				oos.flush();
				oos.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public static Object readObject(String filename){

		String path = AppConfig.getAppFilePath();
		// 生成文件
		if (creatDir(path))
			creatFile(path, filename);
		File file = new File(path, filename);
		

		Object msgAll = null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// On a file that was just created empty, the header read fails and the catch below
			// leaves msgAll null, so callers get null for absent and unreadable data alike.
			ois = new ObjectInputStream(fis);
		
			msgAll = ois.readObject();	
			Log.e("", "msgAll="+msgAll);
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				// Closing ois also closes the wrapped fis, so fis is closed directly only when ois
				// was never built.
				if (ois != null)
					ois.close();
				else if (fis != null)
					fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return msgAll;
	}


	/**
	 * 
	 * @param dirPath
	 *            确保文件夹已建
	 */
	private static boolean creatDir(String dirPath) {

		if (dirPath != null) {
			File path = new File(dirPath);
			return path.exists() || path.mkdirs();
		}
		return false;
	}

	/**
	 * 成文件 内有根空指针判断
	 * 
	 * @param dirPath
	 *            文件路径
	 * @param filename
	 *            文件名
	 */
	private static void creatFile(String dirPath, String filename) {

		if (filename != null) {
			File file = new File(dirPath, filename);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
