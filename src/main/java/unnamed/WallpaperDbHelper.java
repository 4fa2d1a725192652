/*
 * Stores wallpaper metadata in one SQLite table and answers whether wallpapers are liked or
 * downloaded. Each query method opens a cursor on the readable database, maps rows through
 * cursorToWallpaper and closes the cursor in a finally block, so a return from inside the try
 * still releases it. Models are written through toContentValues. A loaded model's downloaded flag
 * comes from whether its image file exists in ImageDownloader's download directory, while
 * isDownloaded and updateLikeState read the stored is_downloaded column instead. Errors are
 * printed and become empty, false, null or 0 results.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class WallpaperDbHelper extends SQLiteOpenHelper {

    private Gson gson = new Gson();

    public WallpaperDbHelper(Context context) {

        // The database name and schema version 1; onCreate runs only when no database with this
        // name exists yet.
        super(context, "deviation_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The declared type LONG gives wallpaper_id NUMERIC affinity under SQLite's rules, so the
        // queries below can bind an id as the string "42" and still match the stored number 42.
        // is_liked and is_downloaded hold the 1 or 0 written by toContentValues.
        db.execSQL("CREATE TABLE wallpaper ("
                + "wallpaper_id LONG PRIMARY KEY NOT NULL, "
                + "width INTEGER, "
                + "height INTEGER, "
                + "file_type TEXT, "
                + "file_size LONG, "
                + "url_thumb TEXT, "
                + "url_image TEXT, "
                + "url_page TEXT, "
                + "is_downloaded INTEGER, "
                + "is_liked INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<WallpaperModel> getDownloadedWallpapers() {
        ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
        Cursor cursor = null;

        try {
            if (getReadableDatabase() != null && getReadableDatabase().isOpen()) {
                // A bare column used as the WHERE clause keeps rows whose is_downloaded is
                // nonzero, dropping 0 and NULL. Passing true to cursorToWallpaper then also drops
                // rows whose image file is missing from disk.
                cursor = getReadableDatabase().query("wallpaper", null,
                        "is_downloaded", null, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        WallpaperModel wallpaperModel;

                        do {
                            wallpaperModel = cursorToWallpaper(cursor,true);

                            // cursorToWallpaper returns null for a row that fails to map or is
                            // filtered out, so that row is skipped and the loop goes on with the
                            // rest.
                            if (wallpaperModel != null)
                            wallpapers.add(wallpaperModel);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        return wallpapers;
    }

    public ArrayList<WallpaperModel> getLikedWallpapers() {
        ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
        Cursor cursor = null;

        try {
            if (getReadableDatabase() != null && getReadableDatabase().isOpen()) {
                cursor = getReadableDatabase().query("wallpaper", null,
                        "is_liked > 0", null, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        WallpaperModel wallpaperModel;

                        do {
                            // checkFile is false here, so liked rows are listed even when their
                            // image file is gone; each model's downloaded flag still reflects the
                            // file.
                            wallpaperModel = cursorToWallpaper(cursor,false);

                            if (wallpaperModel != null)
                            wallpapers.add(wallpaperModel);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        return wallpapers;
    }

    public boolean isLiked(String wallpaperId) {
        Cursor cursor = null;

        try {
            if (getReadableDatabase() != null && getReadableDatabase().isOpen()) {
                cursor = getReadableDatabase().query("wallpaper", null,
                        "wallpaper_id = ?", new String[]{wallpaperId}, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        WallpaperModel wallpaperModel = cursorToWallpaper(cursor,false);

                        // Only the first matching row is read. If cursorToWallpaper returned null,
                        // this call throws, and the catch below turns it into false.
                        return wallpaperModel.isLiked();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        return false;
    }

    public WallpaperModel getWallpaper(String wallpaperId) {
        WallpaperModel wallpaperModel = null;
        Cursor cursor = null;

        try {
            if (getReadableDatabase() != null && getReadableDatabase().isOpen()) {
                cursor = getReadableDatabase().query("wallpaper", null,
                        "wallpaper_id = ?", new String[]{wallpaperId}, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The result stays null when no row has this id or the row cannot be
                        // mapped.
                        wallpaperModel = cursorToWallpaper(cursor,false);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        return wallpaperModel;
    }

    public boolean hasWallpaper(String wallpaperId) {
        Cursor cursor = null;

        try {
            if (getReadableDatabase() != null && getReadableDatabase().isOpen()) {
                cursor = getReadableDatabase().query("wallpaper", null,
                        "wallpaper_id = ?", new String[]{wallpaperId}, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the row's presence counts, whatever its liked or downloaded flags
                        // say.
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The return value reports what was done: 0 when nothing was written (an unknown wallpaper
     * being unliked, or an error), 1 when the model was inserted or replaced, 2 when only is_liked
     * changed on a downloaded row, and 3 when a row not marked downloaded was deleted on unlike.
     */
    public int updateLikeState(WallpaperModel wallpaperModel, boolean isLiked) {
        int result = 0;
        Cursor cursor = null;

        try {
            if (getReadableDatabase() != null && getReadableDatabase().isOpen()) {
                cursor = getReadableDatabase().query("wallpaper", null,
                        "wallpaper_id = ?", new String[]{String.valueOf(wallpaperModel.getId())}, null, null, null);

                boolean isExist = false;
                boolean isDownloaded = false;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        isExist = true;
                        // The stored flag decides the branch here, not the file on disk.
                        isDownloaded = cursor.getInt(cursor.getColumnIndex("is_downloaded")) > 0;
                    }
                }

                if (getWritableDatabase() != null && getWritableDatabase().isOpen()) {
                    if (isExist) {
                        // Example: for a row stored with is_downloaded 1 and isLiked false, result
                        // is 2, is_liked becomes 0 and the row stays. For is_downloaded 0 and
                        // isLiked false, result is 3 and the row is deleted.
                        if (isDownloaded) {
                            result = 2;
                            ContentValues values = new ContentValues();
                            values.put("is_liked", isLiked ? 1 : 0);
                            getWritableDatabase().update("wallpaper", values,
                                    "wallpaper_id =?", new String[]{String.valueOf(wallpaperModel.getId())});
                        } else {
                            if (!isLiked) {
                                result = 3;
                                getWritableDatabase()
                                        .delete("wallpaper",
                                                "wallpaper_id =?", new String[]{String.valueOf(wallpaperModel.getId())});
                            } else {
                                result = 1;
                                // Replaces the row with the model's own isLiked and isDownloaded
                                // values, not the isLiked argument.
                                ContentValues values = toContentValues(wallpaperModel);
                                // CONFLICT_REPLACE deletes the existing row with the same
                                // wallpaper_id and inserts the new values in its place.
                                getWritableDatabase().insertWithOnConflict("wallpaper", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                            }

                        }
                    } else {
                        // An unknown wallpaper is stored only when it is being liked; unliking it
                        // writes nothing and leaves result at 0.
                        if (isLiked) {
                            result = 1;
                            ContentValues values = toContentValues(wallpaperModel);
                            getWritableDatabase().insert("wallpaper", null, values);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        return result;
    }

    public boolean isDownloaded(String wallpaperId) {
        Cursor cursor = null;

        try {
            if (getReadableDatabase() != null && getReadableDatabase().isOpen()) {
                // This trusts the stored flag, unlike cursorToWallpaper, which checks for the
                // file.
                cursor = getReadableDatabase().query("wallpaper", null,
                        "wallpaper_id = ? AND is_downloaded > 0",
                        new String[]{wallpaperId}, null, null, null);

                if (cursor != null) {
                    // A new cursor sits before the first row, so moveToNext lands on the first
                    // match and returns true when any row matches.
                    if (cursor.moveToNext()) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        return false;
    }

    public void insertWallpaper(WallpaperModel wallpaperModel) {
        try {
            if (getWritableDatabase() != null && getWritableDatabase().isOpen()) {
                ContentValues contentValues = toContentValues(wallpaperModel);

                // This does not replace. When the id is already present, SQLiteDatabase.insert
                // reports the primary-key conflict by returning -1 rather than throwing, and the
                // existing row stays unchanged.
                getWritableDatabase().insert("wallpaper", null, contentValues);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateWallpaper(WallpaperModel wallpaperModel) {
        try {
            if (getWritableDatabase() != null && getWritableDatabase().isOpen()) {
                ContentValues contentValues = toContentValues(wallpaperModel);
                // Overwrites every column of the matching row, including is_liked and
                // is_downloaded taken from the model; nothing changes when the id is absent.
                getWritableDatabase()
                        .update("wallpaper", contentValues, "wallpaper_id =?", new String[]{String.valueOf(wallpaperModel.getId())});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Booleans are stored as 1 or 0. If any getter throws, the method returns null instead of a
     * partly filled set.
     */
    private ContentValues toContentValues(WallpaperModel wallpaperModel) {
        ContentValues contentValues = null;

        try {
            contentValues = new ContentValues();
            contentValues.put("wallpaper_id", wallpaperModel.getId());
            contentValues.put("width", wallpaperModel.getWidth());
            contentValues.put("height", wallpaperModel.getHeight());
            contentValues.put("file_type", wallpaperModel.getFileType());
            contentValues.put("file_size", wallpaperModel.getFileSize());
            contentValues.put("url_thumb", wallpaperModel.getUrlThumb());
            contentValues.put("url_image", wallpaperModel.getUrlImage());
            contentValues.put("url_page", wallpaperModel.getUrlPage());
            contentValues.put("is_liked", wallpaperModel.isLiked() ? 1 : 0);
            contentValues.put("is_downloaded", wallpaperModel.isDownloaded() ? 1 : 0);
        } catch (Exception ex) {
            ex.printStackTrace();

            contentValues = null;
        }

        return contentValues;
    }

    /**
     * Builds a model from the cursor's current row without moving it. is_downloaded is not read,
     * and the downloaded flag is set only when the expected file exists. With checkFile true, a
     * model without that file yields null. Any exception, such as a null url_image making split
     * throw, also yields null.
     */
    private WallpaperModel cursorToWallpaper(Cursor cursor,boolean checkFile) {
        WallpaperModel wallpaperModel = null;

        try {
            wallpaperModel = new WallpaperModel();

            wallpaperModel.setId(cursor.getLong(cursor.getColumnIndex("wallpaper_id")));
            wallpaperModel.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            wallpaperModel.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            wallpaperModel.setFileType(cursor.getString(cursor.getColumnIndex("file_type")));
            wallpaperModel.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
            wallpaperModel.setUrlThumb(cursor.getString(cursor.getColumnIndex("url_thumb")));
            wallpaperModel.setUrlImage(cursor.getString(cursor.getColumnIndex("url_image")));
            wallpaperModel.setUrlPage(cursor.getString(cursor.getColumnIndex("url_page")));
            wallpaperModel.setLiked(cursor.getInt(cursor.getColumnIndex("is_liked")) > 0);

            //update download state
            String[] parts = wallpaperModel.getUrlImage().split("\\.+");
            String extension = "";
            if (parts != null && parts.length >= 2) {
                extension = parts[parts.length - 1];
            }
            String fileName = "wall_" + wallpaperModel.getId() + "." + extension;
            File savedDir = ImageDownloader.getDownloadDirectory();
            // A null download directory leaves the model marked not downloaded, and with checkFile
            // true that row is dropped.
            if (savedDir != null) {
                File file = new File(savedDir, fileName);
                if (file.exists() && file.isFile()) {
                    wallpaperModel.setDownloaded(true);
                }
            }

            // skip entries whose file is not on disk when requested
            if (checkFile) {
                if (!wallpaperModel.isDownloaded()) {
                    return null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            wallpaperModel = null;
        }

        return wallpaperModel;
    }

}
