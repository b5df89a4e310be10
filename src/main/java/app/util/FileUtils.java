package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {


    /**
     * True when the directory already exists or was created. False when file is null or the path
     * exists as a regular file.
     */
    public static boolean createOrExistsDir(final File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }


    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // 如果存在，是文件则返回 true，是目录则返回 false
        if (file.exists()) return file.isFile();
        // Parent directories are created first because createNewFile fails when they are missing.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Name and size are read from the file at call time; the size is 0 for a missing file.
     */
    private static ContentValues buildMediaValues(String filePath) {
        ContentValues values = new ContentValues();
        File file = new File(filePath);
        long createTime = System.currentTimeMillis() / 1000; // the media store's dates are in seconds
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, createTime);
        values.put(MediaStore.MediaColumns.DATE_ADDED, createTime);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }


    /**
     * 获取DCIM目录下的文件
     *
     * @param fileName String
     * @return File
     */
    public static File getDcimFile(String fileName) {
        // mkdir creates only the last directory level.
        File file = new File(getExternalFilesDirPath(Environment.DIRECTORY_DCIM));
        if (!file.exists()) {
            file.mkdir();
        }
        return new File(file, fileName);
    }

    /**
     * 没有SD卡时抛出异常IllegalStateException
     *
     * @param type String
     * @return String
     */
    public static String getExternalFilesDirPath(String type) {
        // Throws IllegalStateException when external storage is not mounted, rather than returning
        // null.
        if (!isSdCardMounted()) {
            throw new IllegalStateException("没有SD卡");
        }
        return ContextUtils.getContext().getExternalFilesDir(type).getAbsolutePath();
    }

    /**
     * 没有SD卡时抛出异常IllegalStateException
     *
     * @return String
     */
    public static String getExternalStoragePath() {
        if (!isSdCardMounted()) {
            throw new IllegalStateException("没有SD卡");
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 创建目录
     *
     * @param dirName String
     * @return File
     */
    public static File createDir(String dirName) {
        File file = new File(dirName);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Return the file by path.
     *
     * @param filePath The path of file.
     * @return the file
     */
    public static File getFileByPath(String filePath) {
        return ContextUtils.isBlank(filePath) ? null : new File(filePath);
    }



    /**
     * 获取图片类型
     *
     * @param path String
     * @return String
     */
    private static String getImageMime(String path) {
        String type = "image/jpeg";
        String lowerCase = path.toLowerCase();
        // Matches the suffix without a dot and falls back to image/jpeg for anything else, so
        // "a.webp" is reported as image/jpeg.
        if (lowerCase.endsWith("jpg") || lowerCase.endsWith("jpeg")) {
            type = "image/jpeg";
        } else if (lowerCase.endsWith("png")) {
            type = "image/png";
        } else if (lowerCase.endsWith("gif")) {
            type = "image/gif";
        }
        return type;
    }

    private static String getVideoMime(String path) {
        // Falls back to video/mp4 for unknown suffixes.
        String type = "video/mp4";
        String lowerCase = path.toLowerCase();
        if (lowerCase.endsWith("mp4") || lowerCase.endsWith("mpeg4")) {
            type = "video/mp4";
        } else if (lowerCase.endsWith("3gp")) {
            type = "video/3gp";
        }
        return type;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The application cache data directory on the external filesystem.
     *
     * @return the external cache sub path
     */
    public static String getExternalCacheSubPath(String subPath) {
        // Only builds the path; the sub path itself is not created.
        return getExternalCacheDirPath() + File.separator + subPath;
    }

    /**
     * The application cache data directory on the external filesystem.
     *
     * @return the external cache dir path
     */
    public static String getExternalCacheDirPath() {
        return ContextUtils.getContext().getExternalCacheDir().getAbsolutePath();
    }

    /**
     * @param path 文件路径
     * @return 判断path的文件是否存在
     */
    public static boolean isFilePathExists(String path) {
        return isFileExists(getFileByPath(path));
    }

    /**
     * @param file File文件
     * @return 判断File文件是否存在
     */
    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * The application cache data directory on the internal filesystem.
     *
     * @return the cache dir path
     */
    public static String getCacheDirPath() {
        return ContextUtils.getContext().getCacheDir().getAbsolutePath();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断地址是否以图片后缀（jpg/png/jpeg/gif）结尾
     *
     * @param imgUrl 图片地址
     */
    public static boolean isImageUrl(String imgUrl) {
        // Case-sensitive and without a dot check, so "a.JPG" returns false. A null url throws.
        return imgUrl.endsWith("jpg") || imgUrl.endsWith("png") || imgUrl.endsWith("jpeg") || imgUrl.endsWith("gif");
    }


    /**
     * 图片插入到相册
     *
     * @param context  Context
     * @param filePath 相册对应的路径
     */
    public static void insertImage(Context context, String filePath) {
        // Missing files are skipped silently.
        if (new File(filePath).exists() == false) {
            return;
        }
        ContentValues values = buildMediaValues(filePath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, getImageMime(filePath));
        // Uses the application context to get the content resolver.
        context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 视频插入到相册
     *
     * @param context  Context
     * @param filePath 相册对应的路径
     */
    private static void insertVideo(Context context, String filePath) {
        if (new File(filePath).exists() == false) {
            return;
        }
        ContentValues values = buildMediaValues(filePath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, getVideoMime(filePath));
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Write file from string.
     *
     * @param file    The file.
     * @param content The string of content.
     * @param append  True to append, false otherwise.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean writeFileFromString(final File file, final String content, final boolean append) {
        // A null file or null content returns false without touching the disk.
        if (file == null || content == null) {
            return false;
        }
        if (!FileUtils.createOrExistsFile(file)) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }
        BufferedWriter bw = null;
        try {
            // When append is false the file is overwritten; when true the content is added to the
            // end.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false; // the buffered content did not reach the file
            }
        }
    }
}
