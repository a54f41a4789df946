package stubserver;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the app's SQLite database from files/db1.sql (schema and seed rows, each statement
 * ending with a semicolon at a line's end) with Android's own SQLite, so it runs under
 * Robolectric, and zips it as the server's db1.zip (plain, not encrypted).
 */
public final class SeedDatabase {
    public static final File FILES = new File("stubs/server/files");
    public static final String ZIP_PATH = "/s/v61di0x1h1qiy0k/db1.zip";

    private SeedDatabase() {
    }

    /** Writes the seed database to target, replacing any file there. */
    public static void write(File target) throws IOException {
        target.getParentFile().mkdirs();
        target.delete();
        new File(target.getPath() + "-journal").delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(target, null);
        try {
            StringBuilder statement = new StringBuilder();
            for (String line : Files.readAllLines(new File(FILES, "db1.sql").toPath(), StandardCharsets.UTF_8)) {
                if (statement.length() == 0 && (line.trim().isEmpty() || line.startsWith("--"))) {
                    continue;
                }
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } finally {
            db.close();
        }
    }

    /** Writes the seed database into dir and zips it there as db1.zip, one entry named entryName. */
    public static File writeZip(File dir, String entryName) throws IOException {
        File db = new File(dir, entryName);
        write(db);
        File zip = new File(dir, "db1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(Files.readAllBytes(db.toPath()));
            out.closeEntry();
        }
        return zip;
    }
}
