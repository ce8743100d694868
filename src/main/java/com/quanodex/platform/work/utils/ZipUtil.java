package com.quanodex.platform.work.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @title ZIP工具类
 * 
 */
public class ZipUtil {
	/**
	 * 将一个压缩包解压缩到指定目录
	 * 
	 * @param zipFilePath
	 *            压缩包文件路径
	 * @param destDirectory
	 *            解压缩目标目录路径
	 * @throws IOException
	 *             如果没有找到压缩包文件或创建输出目录出错
	 */
	public static void unzip(String zipFilePath, String destDirectory) throws IOException {
		File destDir = new File(destDirectory);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// The trailing separator keeps the prefix check from accepting a sibling such as
		// "/dest-other" when the target is "/dest".
		String destDirPath = destDir.getCanonicalPath() + File.separator;
		try(FileInputStream fileInputStream =  new FileInputStream(zipFilePath);ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(fileInputStream))){
			ZipEntry entry = zipIn.getNextEntry();
	        // iterates over entries in the zip file
	        while (entry != null) {
	            String filePath = entry.getName();
	            // Entry names are resolved against destDir, so a name containing ".." can point
	            // above it until it is canonicalized below.
	            File file =  new File(destDir, filePath);
	            // reject entries that would be written outside the target directory
	            if (!file.getCanonicalPath().startsWith(destDirPath)) {
	                throw new IOException("Entry is outside of the target dir: " + filePath);
	            }
	            if (entry.isDirectory()) {
	                // if the entry is a directory, make the directory
	                file.mkdirs();
	            } else {
	                // if the entry is a file, extracts it
	            	extractFile(zipIn, file);
	            }
	            // Closes the current entry before the next one is read.
	            zipIn.closeEntry();
	            entry = zipIn.getNextEntry();
	        }
			
		}
		
	}

	/**
	 * Extracts a zip entry (file entry)
	 * @param zipIn
	 * @param outputFile
	 * @throws IOException
	 */
	private static void extractFile(ZipInputStream zipIn, File outputFile) throws IOException {
		// File entries may come before their directory entries, or have none, so the parent
		// directories are created here.
		File parent =   outputFile.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
        try(FileOutputStream fos =  new FileOutputStream(outputFile);BufferedOutputStream bos = new BufferedOutputStream(fos);){
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int read = 0;
            // read returns -1 at the end of the current entry, not of the archive, so this loop
            // copies exactly one entry.
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }	
        }
	}

	private static final int BUFFER_SIZE = 4096;

}
