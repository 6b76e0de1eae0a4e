/*
 * Decides whether logs are due, zips the log directory and hands the archive to UploadApi from a
 * one-shot background executor. An upload runs only when the config version is higher than the one
 * stored in shared preferences. That version is stored only after a successful upload, so a failed
 * upload is tried again on the next call with the same config. Each call creates its own
 * single-thread executor, which the task shuts down when done. showToast moves toasts onto the
 * main thread.
 */
package com.dalrolio.sdk.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.utils.DateUtils;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.FileLogger;
import com.dalrolio.sdk.utils.SPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class UploadManager {

    private static final String TAG = "UploadManager";
    private static final String SP_LOG_UPLOAD_VERSION = "log_upload_version";

    private final UploadApi mUploadApi;

    public UploadManager() {
        mUploadApi = new UploadApi();
    }


    //upload log
    public void uploadLog(UploadLogConfig config) {
        if (config == null) {
            Log.d(TAG, "uploadLogConfig is null not upload log");
            return;
        }
        // No stored value reads as 0, so a config version of 0 or below never uploads; stored 3
        // with config 4 uploads, config 3 is skipped.
        int localVersion = SPUtil.getInt(EPAppData.getAppContext(), SP_LOG_UPLOAD_VERSION, 0);
        if (localVersion >= config.version) {
            Log.d(TAG, String.format("localVersion: %s configVersions:%s,localVersion>=configVersions not upload log", localVersion, config.version));
            return;
        }

        // A delay of zero or less runs the task at once instead of scheduling it.
        if (config.delaySeconds > 0) {
            ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.schedule(uploadLogRunnable(config, scheduledExecutorService),
                    config.delaySeconds, TimeUnit.SECONDS);
        } else {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(uploadLogRunnable(config, executorService));
        }
    }

    /**
     * executorService is the executor that runs this task, so the shutdown at the end lets its
     * thread exit once the task finishes.
     */
    private Runnable uploadLogRunnable(UploadLogConfig config, ExecutorService executorService) {
        return () -> {
            if (config.showTips) {
                showToast(EPAppData.getAppContext(), "uploading ...");
            }
            // The same day string names the archive and fills the form's day field.
            String day = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            String srcPath = FileLogger.getExternalRootDir().getPath();
            // The archive goes into the parent of the log directory, so it never lands inside the
            // directory being zipped and is not picked up as one of its files.
            String targetPath = FileLogger.getExternalRootDir().getParent();
            String fileName = day + ".zip";
            boolean zip = zip(srcPath, targetPath, fileName);
            if (zip) {
                File file = new File(targetPath, fileName);
                mUploadApi.uploadLog(config, day, file, new EPCallback<JSONObject>() {
                    @Override
                    public void onComplete(EPResult<JSONObject> result) {
                        if (config.showTips) {
                            showToast(EPAppData.getAppContext(), result.getCode() == 0 ? "upload success" : "upload failed");
                        }

                        if (result.getCode() == 0) {
                            Log.d(TAG, "upload success：" + EPJson.optString(result.getData(), "url"));
                            // On success, the version is recorded and the archive removed. On
                            // failure, the archive stays and is replaced by zip on the next
                            // attempt.
                            SPUtil.putInt(EPAppData.getAppContext(), SP_LOG_UPLOAD_VERSION, config.version);
                            Log.d(TAG, "delete file " + file.delete());
                        } else {
                            Log.d(TAG, "upload failed：" + result.getMessage());
                        }
                    }
                });
            }
            // Runs whether or not zipping succeeded. It does not wait for the upload callback; it
            // only stops this executor from taking further tasks.
            executorService.shutdown();
        };
    }

    /**
     * Returns false if the source is missing, is an empty directory, or an IOException occurs;
     * otherwise true once the archive is written. An existing archive with the same name is
     * deleted first, and a source that is a plain file becomes a single entry.
     */
    public static boolean zip(String srcFilePath, String zipFilePath, String zipFileName) {
        try {

            Log.d(TAG, "srcFilePath：" + srcFilePath);
            Log.d(TAG, "zipFilePath：" + zipFilePath);
            Log.d(TAG, "zipFileName：" + zipFileName);

            // Get the files to be compressed
            File srcFile = new File(srcFilePath);

            if (!srcFile.exists()) {
                Log.e(TAG, "The compressed source file does not exist：" + srcFilePath);
                return false;
            }

            if (srcFile.isDirectory()) {
                File[] files = srcFile.listFiles();
                if (files == null || files.length < 1) {
                    Log.e(TAG, "The compressed source file does not have sub files！");
                    return false;
                }
            }

            File zipFilePathDir = new File(zipFilePath);
            if (!zipFilePathDir.exists()) {
                boolean success = zipFilePathDir.mkdirs();
                Log.d(TAG, "The compressed file saving path does not exist. Create folder：" + success);
            }

            File zipFile = new File(zipFilePathDir, zipFileName);
            if (zipFile.exists()) {
                boolean delete = zipFile.delete();
                Log.d(TAG, "If the compressed file already exists, delete it：" + delete);
            }

            // Create a compressed file output stream
            FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
            // The archive is complete only after the zip stream is closed, which the finally block
            // does even when an entry fails.
            ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);

            try {
                // Compress the directory and its contents
                zipFolder(srcFile, srcFile.getName(), zipOutputStream);
            } finally {
                zipOutputStream.close();
                fileOutputStream.close();
            }

            Log.d(TAG, "File compression complete：" + zipFile.getPath());
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to compress file：" + e.getMessage());
            return false;
        }
    }

    /**
     * Entry names join the path from the source directory's own name down; for logs/a.txt and
     * logs/sub/b.txt the entries are "logs/a.txt" and "logs/sub/b.txt". Empty subdirectories add
     * no entries, and a directory that cannot be listed is skipped.
     */
    private static void zipFolder(File folder, String parentPath, ZipOutputStream zipOutputStream) throws IOException {
        if (folder.isFile()) {
            zipFile(folder, parentPath, zipOutputStream);
        } else {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        zipFolder(file, parentPath + File.separator + file.getName(), zipOutputStream);
                    } else {
                        zipFile(file, parentPath, zipOutputStream);
                    }
                }
            }
        }
    }

    private static void zipFile(File file, String parentPath, ZipOutputStream zipOutputStream) throws IOException {
        // Create zip entries
        String zipEntryPath = parentPath + File.separator + file.getName();
        zipOutputStream.putNextEntry(new ZipEntry(zipEntryPath));

        // Write file contents into zip file
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            // Copies in 1 KB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fileInputStream.read(buffer)) > 0) {
                zipOutputStream.write(buffer, 0, length);
            }
        }

        // Each entry must be closed before the next putNextEntry call starts a new one.
        zipOutputStream.closeEntry();
    }

    public static void showToast(Context context, String text) {
        // On the main thread the toast is shown directly; from any other thread it is posted to
        // the main looper, which also lets the upload callback call this safely.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            new Handler(Looper.getMainLooper())
                    .post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
        }
    }
}
