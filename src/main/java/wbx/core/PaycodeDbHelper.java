/*
 * Owns the paycode SQLite database: it shares one helper across callers and generates table DDL
 * from annotated column enums. getInstance lazily builds the helper for paycode.db at schema
 * version 2. onCreate creates the PAYCODE, BATCH and CARD tables through buildCreateTableSql.
 * onUpgrade adds CARD to databases that were created at version 1.
 */
package wbx.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenretix.sdk.wepay.base.extentions.AnnotationX;
import com.fenretix.sdk.wepay.core.database.BatchColumns;
import com.fenretix.sdk.wepay.core.database.CardColumns;
import com.fenretix.sdk.wepay.core.database.FieldType;
import com.fenretix.sdk.wepay.core.database.Index;
import com.fenretix.sdk.wepay.core.database.PaycodeColumns;
import com.fenretix.sdk.wepay.core.database.PrimaryKey;
import java.util.ArrayList;
import java.util.List;

public class PaycodeDbHelper extends SQLiteOpenHelper {

    /**
     * Shared helper set by getInstance; it is volatile so that a thread passing the unlocked null
     * test sees a fully built object.
     */
    public static volatile SQLiteOpenHelper instance;

    public static SQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PaycodeDbHelper.class) {
                // The second null check, made under the class lock, stops two threads from both
                // creating a helper; the helper keeps the context of the first caller.
                if (instance == null) {
                    instance = new PaycodeDbHelper(context, "paycode.db", null, 2);
                }
            }
        }
        return instance;
    }

    /**
     * The factory argument is ignored and null is passed to SQLiteOpenHelper.
     */
    public PaycodeDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    /**
     * Builds the CREATE TABLE statement for the given column enum, followed by
     * one CREATE INDEX statement per column annotated with {@link Index}.
     */
    public static String buildCreateTableSql(Enum<?>[] enums, String tableName) {
        // Each column line uses the enum constant's toString() as the backquoted name and its
        // FieldType value as the SQL type.
        String genColumn = "    `%s` %s";
        String pk = "PRIMARY KEY ";
        String autoInc = " AUTOINCREMENT ";
        String notNull = " NOT NULL";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS `");
        stringBuilder.append(tableName);
        stringBuilder.append("`");
        stringBuilder.append("(\n");

        // assert only checks when assertions are enabled; otherwise a null array fails at
        // enums.length and a missing FieldType fails at fieldType.value().
        assert enums != null;
        boolean havePrimaryKey = false;
        List<Enum<?>> indexes = new ArrayList<>();
        for (int i = 0; i < enums.length; i++) {
            Enum<?> anEnum = enums[i];
            FieldType fieldType = AnnotationX.getAnnotation(anEnum, FieldType.class);
            assert fieldType != null;
            Index index = AnnotationX.getAnnotation(anEnum, Index.class);
            if (index != null) {
                indexes.add(anEnum);
            }

            stringBuilder.append(String.format(genColumn, anEnum, fieldType.value()));
            PrimaryKey primaryKey = AnnotationX.getAnnotation(anEnum, PrimaryKey.class);
            if (primaryKey != null) {
                // At most one column may carry PrimaryKey, and this assert is the only place that
                // enforces it.
                assert !havePrimaryKey;
                havePrimaryKey = true;
                stringBuilder.append(" ");
                stringBuilder.append(pk);
                // AUTOINCREMENT is added only to an INTEGER key, compared case-insensitively. For
                // example, an INTEGER ID becomes `ID` INTEGER PRIMARY KEY  AUTOINCREMENT  NOT
                // NULL.
                if ("INTEGER".equalsIgnoreCase(fieldType.value())) {
                    stringBuilder.append(autoInc);
                }
                stringBuilder.append(notNull);
            } else {
                stringBuilder.append(" DEFAULT NULL");
            }
            // A comma follows every column except the last, which keeps the column list valid SQL.
            if (i < enums.length - 1) {
                stringBuilder.append(",");
            }
            stringBuilder.append("\n");
        }
        stringBuilder.append(");");

        if (!indexes.isEmpty()) {
            stringBuilder.append("\n");
        }
        for (int i = 0; i < indexes.size(); i++) {
            Enum<?> anEnum = indexes.get(i);
            // The index is named with name() and targets the column written with toString(). For
            // example, an indexed CODE in table T gives CREATE INDEX `CODE` ON `T`(`CODE`); on its
            // own line after the table statement.
            stringBuilder.append(String.format(
                    "CREATE INDEX `%s` ON `%s`(`%s`);",
                    anEnum.name(),
                    tableName,
                    anEnum
            ));
            if (i < indexes.size() - 1) {
                stringBuilder.append("\n");
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table uses CREATE TABLE IF NOT EXISTS, so running these statements again leaves
        // existing tables alone.
        db.execSQL(buildCreateTableSql(PaycodeColumns.class.getEnumConstants(), "PAYCODE"));
        db.execSQL(buildCreateTableSql(BatchColumns.class.getEnumConstants(), "BATCH"));
        db.execSQL(buildCreateTableSql(CardColumns.class.getEnumConstants(), "CARD"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("TAG", "onUpgrade");
        // Only the exact 1-to-2 pair is handled: it adds the CARD table that version 2 introduced,
        // and any other pair leaves the schema unchanged.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL(buildCreateTableSql(CardColumns.class.getEnumConstants(), "CARD"));
        }
    }
}
