/*
 * Appends lines to a text file in the external storage root. creatTxtFile must be called first: it
 * builds the path from a name and stores it in a static field. writeTxtFile then reads that field
 * and rewrites the whole file with its old lines plus the new one. Because the path is static, all
 * callers share whichever file was chosen last.
 */
package com.quanodex.platform.work.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 *
 * 写入本地文件
 */
public class WriteUtils {

    /**
     * External storage root, read once when the class loads.
     */
    private static final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * file name
     */
    private static String filenameTemp;

    /**
     * 创建本地txt文件
     * @param fileName
     * @throws IOException
     */
    public static boolean creatTxtFile(String fileName) throws IOException {
        boolean flag = false;
        // The path is stored even when the file already exists. The return value is true only when
        // a new file was created; for example, "log" gives <root>/log.txt.
        filenameTemp = path + "/" + fileName + ".txt";
        File filename = new File(filenameTemp);
        if (!filename.exists()) {
            filename.createNewFile();
            flag = true;
        }
        return flag;
    }

    /**
     * 写入本地
     * @param newStr
     * @throws IOException
     */
    public static boolean writeTxtFile(String newStr) throws IOException {
        PrintWriter printWriter = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        // 先读取原有文件内容，然后进行写入操作
        String filein = newStr + "\r\n";
        try {
            // filenameTemp must already be set by creatTxtFile; with a null path, the File
            // constructor throws NullPointerException.
            File file = new File(filenameTemp);
            inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            StringBuffer buffer = new StringBuffer();
            // 文件原有内容
            String line;
            // readLine drops line endings, so each old line is rejoined with the platform
            // separator, while the new line ends in "\r\n". For example, old content "a" plus
            // newStr "b" is rewritten as "a" + separator + "b\r\n".
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
                buffer.append(System.getProperty("line.separator"));
            }
            buffer.append(filein);
            // Opening the output stream truncates the file, which is why the old content is read
            // fully before this point.
            outputStream = new FileOutputStream(file);
            printWriter = new PrintWriter(outputStream);
            printWriter.write(buffer.toString().toCharArray());
            printWriter.flush();
            return true;
        } catch (IOException e) {
            // Failures are rethrown after the finally block closes the streams, so callers get the
            // IOException and never a false result.
            throw e;
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
