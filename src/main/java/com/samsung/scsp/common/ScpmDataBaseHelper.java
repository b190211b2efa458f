/*
 * Opens an SQLite database whose file name and version come from the app's manifest meta-data, and
 * builds its schema from JSON assets. On create, each asset whose name starts with table_ supplies
 * a table name and its column definitions. On upgrade, those tables are created where missing, and
 * then SQL statements from update_ assets run for each version step. Downgrades only log. Asset
 * and SQL failures are logged rather than thrown.
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.scsp.error.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ScpmDataBaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private final Logger logger;

    public ScpmDataBaseHelper(Context context) {
        super(context, ScpmDataBaseHelper.getName(context), null, ScpmDataBaseHelper.getVersion(context));
        this.logger = Logger.get("ScpmDataBaseHelper");
        this.context = context;
    }

    /**
     * For an asset {"name":"t","schemas":["id INTEGER","v TEXT"]} this runs CREATE TABLE IF NOT
     * EXISTS t(id INTEGER,v TEXT) inside UtilityFactory's transaction helper. Tables already
     * listed in sqlite_master are skipped.
     */
    private void createAllTables(SQLiteDatabase database) {
        this.logger.i("createAllTables");
        AssetManager assetManager = this.context.getAssets();
        try {
            // Only assets at the root of the asset folder are listed.
            Arrays.stream(assetManager.list("")).filter((String s) -> s.startsWith("table_")).forEach((String assetName) -> {
                try(InputStream inputStream = assetManager.open(assetName)) {
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    com.google.gson.JsonObject tableJson = new com.google.gson.Gson().fromJson(new String(buffer, StandardCharsets.UTF_8), com.google.gson.JsonObject.class);
                    this.logger.d(tableJson::toString);
                    String tableName = tableJson.get("name").getAsString();
                    if(!this.isTableExist(database, tableName)) {
                        this.logger.d(() -> "create table : " + tableName);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
                        stringBuilder.append(tableName);
                        stringBuilder.append('(');
                        tableJson.get("schemas").getAsJsonArray().forEach((com.google.gson.JsonElement schema) -> {
                            stringBuilder.append(schema.getAsString());
                            stringBuilder.append(',');
                        });
                        // drop the trailing comma
                        stringBuilder.setLength(stringBuilder.length() - 1);
                        stringBuilder.append(')');
                        UtilityFactory.get().transaction.accept(database, () -> database.execSQL(stringBuilder.toString()));
                    }
                }
                catch(IOException e) {
                    this.logger.e("cannot create db", e);
                }
            });
        }
        catch(Throwable throwable) {
            this.logger.e("cannot create db", throwable);
        }
    }

    /**
     * 0x80 is PackageManager.GET_META_DATA, which is needed for metaData to be filled. On any
     * failure, including a missing meta-data bundle, null is returned, and SQLiteOpenHelper takes
     * a null name as an in-memory database.
     */
    private static String getName(Context context) {
        try {
            String name = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0x80).metaData.getString("scpm.database.name");
            Logger.get("ScpmDataBaseHelper").i("scpm.database.name = " + name);
            return name;
        }
        catch(Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the version with the same meta-data flag; any failure returns 0.
     */
    private static int getVersion(Context context) {
        try {
            int version = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0x80).metaData.getInt("scpm.database.version");
            Logger.get("ScpmDataBaseHelper").i("scpm.database.version = " + version);
            return version;
        }
        catch(Throwable throwable) {
            throwable.printStackTrace();
            return 0;
        }
    }

    /**
     * Looks up the name in sqlite_master with a bound argument, and only entries of type table
     * count, not indexes or views.
     */
    private boolean isTableExist(SQLiteDatabase database, String tableName) {
        try(Cursor cursor = database.query("sqlite_master", null, "name=? AND type=\'table\'", new String[]{tableName}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        this.logger.i("onCreate : policy db");
        try {
            this.createAllTables(database);
        }
        catch(Exception exception) {
            this.logger.e("onCreate: failed.", exception);
        }
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        this.logger.i("Downgrading from version " + oldVersion + " to " + newVersion);
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        this.logger.i("Upgrading from version " + oldVersion + " to " + newVersion);
        this.createAllTables(database);
        this.updateTables(database, oldVersion, newVersion);
    }

    /**
     * The version range is half-open: for oldVersion 2 and newVersion 4, keys "2" then "3" are
     * applied and "4" is not. Assets are handled one at a time, so all of one asset's steps run
     * before the next asset's.
     */
    private void updateTables(SQLiteDatabase database, int oldVersion, int newVersion) {
        AssetManager assetManager = this.context.getAssets();
        try {
            Arrays.stream(assetManager.list("")).filter((String s) -> s.startsWith("update_")).forEach((String assetName) -> {
                try(InputStream inputStream = assetManager.open(assetName)) {
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    com.google.gson.JsonObject updateJson = new com.google.gson.Gson().fromJson(new String(buffer, StandardCharsets.UTF_8), com.google.gson.JsonObject.class);
                    // statements are grouped under the version number as key
                    for(int version = oldVersion; version < newVersion; ++version) {
                        if(updateJson.has("" + version)) {
                            updateJson.get("" + version).getAsJsonArray().forEach((com.google.gson.JsonElement statement) -> this.logger.d(statement::toString));
                            // Each statement gets its own transaction; a failing statement is
                            // logged and the statements after it still run.
                            updateJson.get("" + version).getAsJsonArray().forEach((com.google.gson.JsonElement statement) -> {
                                try {
                                    database.beginTransaction();
                                    database.execSQL(statement.getAsString());
                                }
                                catch(Exception exception) {
                                    this.logger.e("error : " + exception.getMessage());
                                }
                                finally {
                                    database.setTransactionSuccessful();
                                    database.endTransaction();
                                }
                            });
                            this.logger.d(() -> "finish update");
                        }
                    }
                }
                catch(IOException e) {
                    this.logger.e("onUpgrade: failed.", e);
                }
            });
        }
        catch(Throwable throwable) {
            this.logger.e("onUpgrade: failed.", throwable);
        }
    }
}
