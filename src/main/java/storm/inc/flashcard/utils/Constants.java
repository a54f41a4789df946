package storm.inc.flashcard.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the downloaded database lives: a folder on the external storage, the zip DownloadService
 * writes there and the SQLite file the zip holds (DatabaseHandler opens it by this full path).
 */
public class Constants {
    /**
     * Resolved once, when the class loads; reading or writing here needs external storage access.
     */
    public static final String DATABASE_DIRECTORY =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "flashcard";
    /**
     * The database and its zip share the folder, so extracting the zip in place yields this file.
     */
    public static final String DATABASE_NAME = DATABASE_DIRECTORY + File.separator + "db1.db";
    public static final String DATABASE_NAME_ZIP = DATABASE_DIRECTORY + File.separator + "db1.zip";
}
