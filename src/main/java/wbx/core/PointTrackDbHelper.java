/*
 * Creates and migrates the POINT_TRACK table that stores tracking points. onCreate writes the base
 * table and then runs the 1-to-2 and 2-to-3 upgrade steps, so new and upgraded databases end up
 * with the same columns. Every upgrade first deletes all stored rows. columnNames holds the
 * backquoted column names and leaves out UPLOAD_TIME and UPLOAD_TYPE.
 */
package wbx.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PointTrackDbHelper extends SQLiteOpenHelper {

    public static volatile SQLiteOpenHelper instance;

    /**
     * The names are backquoted so they can be joined straight into SQL. They include the two
     * columns added by upgrades, and PLATFORM comes before CREATE_TIME here, unlike in the CREATE
     * TABLE statement.
     */
    public static final String[] columnNames = {
            "`ID`",
            "`PID`",
            "`TID`",
            "`APP_NAME`",
            "`PACKAGE_NAME`",
            "`DEVICE_INFO`",
            "`APP_INFO`",
            "`USER_INFO`",
            "`PLATFORM`",
            "`CREATE_TIME`",
            "`SOURCE`",
            "`EVENT`",
            "`METHOD`",
            "`PARAMS_VALUE`",
            "`RETURN_VALUE`",
            "`EXCEPTION`",
            "`UPLOAD_CATE`",
            "`WALLET_ID`"};

    public PointTrackDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored and null is passed to SQLiteOpenHelper.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no IF NOT EXISTS; SQLiteOpenHelper calls onCreate only for a database that has
        // no schema version yet.
        db.execSQL(
                "CREATE TABLE `POINT_TRACK`(\n" +
                        "   `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "   `PID` int(11) DEFAULT NULL,\n" +
                        "   `TID` int(11) DEFAULT NULL,\n" +
                        "   `APP_NAME` varchar(255) DEFAULT NULL,\n" +
                        "   `PACKAGE_NAME` varchar(255) DEFAULT NULL,\n" +
                        "   `DEVICE_INFO` varchar(255) DEFAULT NULL,\n" +
                        "   `APP_INFO` varchar(255) DEFAULT NULL,\n" +
                        "   `USER_INFO` varchar(255) DEFAULT NULL,\n" +
                        "   `CREATE_TIME` datetime DEFAULT NULL,\n" +
                        "   `PLATFORM` varchar(255) DEFAULT NULL,\n" +
                        "   `UPLOAD_TIME` datetime DEFAULT NULL,\n" +
                        "   `UPLOAD_TYPE` tinyint(1) DEFAULT NULL,\n" +
                        "   `SOURCE` varchar(255) DEFAULT NULL,\n" +
                        "   `EVENT` varchar(255) DEFAULT NULL,\n" +
                        "   `METHOD` TEXT DEFAULT NULL,\n" +
                        "   `PARAMS_VALUE` TEXT DEFAULT NULL,\n" +
                        "   `RETURN_VALUE` TEXT DEFAULT NULL,\n" +
                        "   `EXCEPTION` TEXT DEFAULT NULL\n" +
                        ");");

        // A fresh database gets UPLOAD_CATE and WALLET_ID through the 1-to-2 and 2-to-3 steps.
        // The delete in onUpgrade finds no rows yet.
        onUpgrade(db, 1, 2);
        onUpgrade(db, 2, 3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All rows are dropped on any upgrade, even one that adds no column, so pending track
        // records are lost rather than carried over.
        db.delete("`POINT_TRACK`", null, null);
        // Each column is added when the upgrade range crosses the version that introduced it,
        // so a 1 to 3 upgrade adds both columns.
        if (oldVersion < 2 && newVersion >= 2) {
            db.execSQL(
                    "ALTER TABLE `POINT_TRACK` ADD COLUMN `UPLOAD_CATE` tinyint(1) DEFAULT NULL;");
        }
        // For a 2-to-3 upgrade only this block runs; for a 1-to-2 upgrade only the first block
        // runs.
        if (oldVersion < 3 && newVersion >= 3) {
            db.execSQL(
                    "ALTER TABLE `POINT_TRACK` ADD COLUMN `WALLET_ID` varchar(32) DEFAULT NULL;");
        }
    }
}
