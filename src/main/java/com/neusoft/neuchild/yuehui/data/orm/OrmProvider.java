/*
 * Exposes the app's SQLite database through a ContentProvider whose URI paths name tables
 * directly: "table", "table/id", or "main/sub/id" for rows linking two tables through a relation
 * table. For a matched URI, delete, insert, query and update pick a table and a where clause from
 * the path. Before writing they check in sqlite_master that the tables exist, then run against the
 * database from the DatabaseHelper created in onCreate. Relation table and foreign-key column
 * names come from NameRule, so a main/sub URI works on the relation table built from both names.
 * Successful writes notify content observers, the nested helper builds the schema and chains
 * version upgrades, and copyFile separately seeds a database file from assets.
 */
package com.neusoft.neuchild.yuehui.data.orm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookTag;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.GoodsInfo;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.utils.NeuLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class OrmProvider extends ContentProvider {

    private static final String TAG = "OrmProvider";
    private static final boolean LOGD = true;

    /**
     * One matcher is shared by every operation; "*" matches any single segment and "#" only
     * digits, so "Book" gives TABLE, "Book/12" gives TABLE_ID and "Book/Goods/12" gives MAIN_SUB.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int TABLE = 0;
    private static final int TABLE_ID = 1;
    private static final int MAIN_SUB = 2;

    static {
        sURIMatcher.addURI(OrmConfig.AUTHORITIES,
                "*", TABLE);
        sURIMatcher.addURI(OrmConfig.AUTHORITIES,
                "*/#", TABLE_ID);
        sURIMatcher.addURI(OrmConfig.AUTHORITIES,
                "*/*/#", MAIN_SUB);
    }

    /**
     * Set in onCreate; every operation reads it, so none may run before the provider is created.
     */
    private SQLiteOpenHelper mOpenHelper;

    /**
     * First path segment, e.g. "Book" for a path "Book/Goods/7".
     */
    private static String getMainTableName(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /**
     * Second path segment; only meaningful for the MAIN_SUB form, where it is the sub table.
     */
    private static String getSubTableName(Uri uri) {

        return uri.getPathSegments().get(1);
    }

    /**
     * ContentUris.parseId reads the last segment as a long, so "Book/Goods/7" yields 7, the id of
     * the main row, not of a sub row.
     */
    private static long getMainId(Uri uri) {
        return ContentUris.parseId(uri);
    }

    /**
     * True when sqlite_master holds a table or view with this name, compared case-insensitively;
     * the name is bound as an argument and the cursor is closed in finally even if moveToFirst
     * throws.
     */
    private static boolean isTable(SQLiteDatabase db, String name) {
        Cursor c = db.query("sqlite_master", new String[] { "name" },
                "type IN ('table','view') AND name=? COLLATE NOCASE", new String[] { name },
                null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Deletes by caller selection for TABLE, by _id for TABLE_ID, and for MAIN_SUB removes the
     * relation rows whose main foreign key equals the id, e.g. "Book/Goods/7" clears the links of
     * Book row 7 while the Goods rows stay. The id forms ignore selection and selectionArgs.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName;
        String whereClause = null;
        String[] whereArgs = null;
        int type = sURIMatcher.match(uri);
        // Read before the match result is checked, so a URI without path segments fails here with
        // an index error rather than the IllegalArgumentException below.
        String mainTableName = getMainTableName(uri);
        long mainId;
        switch (type) {
            case TABLE:
                tableName = mainTableName;
                whereClause = selection;
                whereArgs = selectionArgs;
                break;

            case TABLE_ID: {
                tableName = mainTableName;
                mainId = getMainId(uri);
                // The id is a parsed long, so the concatenated clause holds only digits and needs
                // no whereArgs.
                whereClause = BaseColumns._ID + "=" + mainId;
            }
                break;

            case MAIN_SUB: {
                mainId = getMainId(uri);
                String subTableName = getSubTableName(uri);
                tableName = NameRule.createRalationTableName(mainTableName, subTableName);
                String mainIdName = NameRule.createForeignKeyName(mainTableName);
                whereClause = mainIdName + "=" + mainId;
            }
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);

        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Checks both the main table and the table actually deleted from; for TABLE and TABLE_ID
        // these are the same name.
        if (!isTable(db, mainTableName) || !isTable(db, tableName))
            throw new IllegalArgumentException("Unknown URL " + uri);
        int count = db.delete(tableName, whereClause, whereArgs);
        // Observers hear about the request URI only when at least one row was removed.
        if (count > 0)
            sendNotify(uri);
        return count;
    }

    private void sendNotify(Uri uri) {
        // A null observer means no registered observer is skipped.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    /**
     * Accepts the TABLE and MAIN_SUB forms; a "table/id" URI throws. Unlike delete, a missing
     * table yields null instead of an exception.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName;

        switch (sURIMatcher.match(uri)) {
            case TABLE:
                tableName = getMainTableName(uri);
                break;

            case MAIN_SUB: {
                String mainTableName = getMainTableName(uri);
                String subTableName = getSubTableName(uri);
                tableName = NameRule.createRalationTableName(mainTableName, subTableName);
                String mainIdName = NameRule.createForeignKeyName(mainTableName);
                long mainId = getMainId(uri);
                // Writes the main foreign key into the caller's own ContentValues object, so the
                // caller sees the added key afterwards.
                values.put(mainIdName, mainId);
            }
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (!isTable(db, getMainTableName(uri)) || !isTable(db, tableName))
            return null;
        // insert returns -1 on failure, which leaves retUri null and sends no notification.
        long rowId = db.insert(tableName, null, values);

        Uri retUri = null;
        if (rowId > 0) {
            // The new row id is appended to the request URI, so "Book" with row 3 gives "Book/3"
            // and "Book/Goods/7" with row 3 gives "Book/Goods/7/3"; that URI is also the one
            // notified.
            retUri = ContentUris.withAppendedId(uri, rowId);
            sendNotify(retUri);
        }

        return retUri;
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database lazily, on the first getReadableDatabase
        // or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return false;
    }

    /**
     * For MAIN_SUB this returns sub-table rows linked to the main row, joining the sub table and
     * the relation table with a comma join; e.g. "Book/Goods/7" gives the Goods rows whose
     * relation row has the Book key 7. Caller selection is ANDed with the appended where text.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] columns = projection;
        String table;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        switch (sURIMatcher.match(uri)) {
            case TABLE: {
                table = getMainTableName(uri);
                if (!isTable(db, table))
                    throw new IllegalArgumentException("Unknown URL " + uri);
                qb.setTables(table);
            }
            break;
            case TABLE_ID: {
                table = getMainTableName(uri);
                if (!isTable(db, table))
                    throw new IllegalArgumentException("Unknown URL " + uri);
                long mainId = getMainId(uri);
                qb.setTables(table);
                qb.appendWhere(BaseColumns._ID + "=" + mainId);
                break;
            }
            case MAIN_SUB: {
                String mainTableName = getMainTableName(uri);
                String subTableName = getSubTableName(uri);
                String relationTableName = NameRule.createRalationTableName(mainTableName, subTableName);
                // All three tables must exist, since the join reads the sub table and the relation
                // table and the key names derive from the main one.
                if (!isTable(db, mainTableName) || !isTable(db, subTableName)
                        || !isTable(db, relationTableName))
                    throw new IllegalArgumentException("Unknown URL " + uri);
                // Both tables share column names such as _id, so projection, selection and
                // sortOrder must qualify such columns with a table name.
                table = new StringBuilder(subTableName).append(",").append(relationTableName).toString();

                String mainRelationIdName = new StringBuilder(relationTableName).append(".").append(NameRule.createForeignKeyName(mainTableName)).toString();
                String subRelationIdName = new StringBuilder(relationTableName).append(".").append(NameRule.createForeignKeyName(subTableName)).toString();
                String subIdName = new StringBuilder(subTableName).append(".").append("_id").toString();
                long mainId = getMainId(uri);
                qb.setTables(table);
                qb.appendWhere(new StringBuilder(mainRelationIdName).append("=").append(mainId).toString());
                // appendWhere joins fragments with no separator, which is why this piece carries
                // its own leading " AND ".
                qb.appendWhere(new StringBuilder(" AND ").append(subRelationIdName).append("=").append(subIdName).toString());
            }
            break;

            default:
                break;
        }

        // No grouping, having clause or limit is applied.
        Cursor c = qb.query(db, columns, selection, selectionArgs, null, null, sortOrder, null);
        return c;
    }

    /**
     * Only single-row updates by _id are supported; selection and selectionArgs are ignored and
     * any other URI form throws.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        int type = sURIMatcher.match(uri);
        long id;
        String tableName;
        String whereClause;
        switch (type) {
            case TABLE_ID: {
                id = getMainId(uri);
                tableName = getMainTableName(uri);
                if (!isTable(db, tableName))
                    throw new IllegalArgumentException("Unknown URL " + uri);
                whereClause = BaseColumns._ID + "=" + id;
                count = db.update(tableName, values, whereClause, null);
                if (count > 0)
                    sendNotify(uri);
            }
            break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        return count;
    }

    /**
     * Copies the asset named dbName to the app's database path for that name, creating the parent
     * directory first.
     */
    public void copyFile(String dbName) {
        File desDbFile = getContext().getDatabasePath(dbName);
        File desPathFile = new File(desDbFile.getParent());
        if (!desPathFile.exists()) {
            desPathFile.mkdir();
        }
        // An existing file is never overwritten, so a copy happens only when the file is absent.
        if (desDbFile.exists())
            return;

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getContext().getResources().getAssets().open(dbName);
            out = new FileOutputStream(desDbFile);
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

        } catch (IOException e) {
            // I/O errors are printed, not thrown, so callers get no signal that the copy failed.
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Opens the database named by OrmConfig at OrmConfig's version; SQLiteOpenHelper calls
     * onCreate for a new file and onUpgrade when the stored version is lower.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, OrmConfig.DATABASE_NAME, null, OrmConfig.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (LOGD)
                NeuLog.debug(TAG, "creating new launcher database");

            TableBuilder tableBuilder = new TableBuilder();
            ArrayList<String> schemaStringList = tableBuilder.createSchemas();
            for (int i = 0; i < schemaStringList.size(); i++) {
                String schemaString = schemaStringList.get(i);
                db.execSQL(schemaString);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            NeuLog.debug(TAG, "Upgrade new launcher database");
            // Versions 2 and 3 share one step that applies the version 2 and version 4 schema maps
            // and adds Book columns; then 2 + 2 and 3 + 1 both give 4, so the version 4 step runs
            // next.
            if (oldVersion == 2 || oldVersion == 3) {
                TableBuilder builder = new TableBuilder();
                builder.createSchemas();
                HashMap<String, String> schemaMap = builder.getSchemasForVer2();
                String schema;
                if (schemaMap != null) {
                    // HashMap iteration order is unspecified, so statements within one map must
                    // not depend on one another's order.
                    Set<Entry<String, String>> entries = schemaMap.entrySet();
                    for (Entry<String, String> entry : entries) {
                        schema = entry.getValue();
                        db.execSQL(schema);
                    }
                }

                schemaMap = builder.getSchemasForVer4();
                if (schemaMap != null) {
                    Set<Entry<String, String>> entries = schemaMap.entrySet();
                    for (Entry<String, String> entry : entries) {
                        schema = entry.getValue();
                        db.execSQL(schema);
                    }
                }

                String tableName = Book.class.getSimpleName();
                String sql = "ALTER TABLE " + tableName + " ADD COLUMN publisherId integer";
                // Not guarded, unlike the same statement in later steps.
                db.execSQL(sql);
                tableName = User.class.getSimpleName();
                tableName = Book.class.getSimpleName();
                addColoum(db, tableName, "fileUrlForSD", " TEXT");
                addColoum(db, tableName, "fileUrlForProbation", " TEXT");
                addColoum(db, tableName, "fileSizeSd", " TEXT");
                addColoum(db, tableName, "fileSizeProbation", " TEXT");
                addColoum(db, tableName, "isCopySd", " TEXT");
                addColoum(db, tableName, "isCopy", " TEXT");
                addColoum(db, tableName, "extSd", " TEXT");
                addColoum(db, tableName, "extTr", " TEXT");

                if (oldVersion == 2)
                    oldVersion = oldVersion + 2;
                else
                    oldVersion++;
            }

            // Reapplies the version 4 schemas; for databases from 2 or 3 that map has just run in
            // the step above.
            if (oldVersion == 4) {
                TableBuilder builder = new TableBuilder();
                HashMap<String, String> schemaMap = builder.getSchemasForVer4();
                String schema;
                if (schemaMap != null) {
                    Set<Entry<String, String>> entries = schemaMap.entrySet();
                    for (Entry<String, String> entry : entries) {
                        schema = entry.getValue();
                        db.execSQL(schema);
                    }
                }

                String tableName = Book.class.getSimpleName();
                String sql = "ALTER TABLE " + tableName + " ADD COLUMN publisherId integer";
                // Versions 2 and 3 have added this column above already.
                try {
                    db.execSQL(sql);
                } catch (Exception e) {
                }
                oldVersion++;
            }

            // Step from version 5, delegating its columns to updateForVerSion5.
            if (oldVersion == 5) {

                TableBuilder builder = new TableBuilder();
                builder.getSchemasForVer5();

                updateForVerSion5(db);
                oldVersion++;
            }

            if (oldVersion == 6) {
                updateforVersion6(db);
                oldVersion++;
            }

            if (oldVersion == 7) {
                TableBuilder builder = new TableBuilder();
                HashMap<String, String> schemaMap = builder.getSchemasForVer7();
                String schema;
                if (schemaMap != null) {
                    Set<Entry<String, String>> entries = schemaMap.entrySet();
                    for (Entry<String, String> entry : entries) {
                        schema = entry.getValue();
                        db.execSQL(schema);
                    }
                }
                oldVersion++;
            }

            if (oldVersion == 8) {
                updateForVerSion8(db);
                oldVersion++;
            }

            if (oldVersion == 9) {
                updateForVerSion9(db);
                oldVersion++;
            }

            // From here each method suffix is one above the version being left: version 10 runs
            // updateforVersion11, and version 14 runs updateforVersion15.
            if (oldVersion == 10) {
                updateforVersion11(db);
                oldVersion++;
            }

            if (oldVersion == 11) {
                updateforVersion12(db);
                oldVersion++;
            }

            if (oldVersion == 12) {
                updateforVersion13(db);
                oldVersion++;
            }

            if (oldVersion == 13) {
                updateforVersion14(db);
                oldVersion++;
            }

            if (oldVersion == 14) {
                updateforVersion15(db);
                oldVersion++;
            }

            // IF EXISTS keeps this a no-op when the table is already absent.
            db.execSQL("DROP TABLE IF EXISTS " + BookTag.class.getSimpleName());

        }

        /**
         * Step from version 9: adds mobile and password to User, with no guard.
         */
        private void updateForVerSion9(SQLiteDatabase db) {
            String tableName = User.class.getSimpleName();
            addColoum(db, tableName, "mobile", " TEXT");
            addColoum(db, tableName, "password", " TEXT");

        }

        /**
         * Step from version 8; since one try wraps all three additions, the first that throws
         * skips the rest, e.g. an existing publisherName column also skips age_text and location.
         */
        private void updateForVerSion8(SQLiteDatabase db) {
            //1.goods表添加字段
            String tableName = Goods.class.getSimpleName();

            try {
                addColoum(db, tableName, "publisherName", " TEXT");
                addColoum(db, tableName, "age_text", " TEXT");
                //2.下载队列表添加字段
                addColoum(db, DownloadQueue.class.getSimpleName(), "location", " integer");
            } catch (Exception e) {

            }

        }

        /**
         * Step from version 5: the Goods columns are unguarded, so either one already existing
         * throws and aborts the upgrade.
         */
        private void updateForVerSion5(SQLiteDatabase db) {
            String tableName = Book.class.getSimpleName();
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN publisherId integer";
            // The version 4 step has added this column to Book already.
            try {
                db.execSQL(sql);
            } catch (Exception e) {
            }

            tableName = Goods.class.getSimpleName();
            sql = "ALTER TABLE " + tableName + " ADD COLUMN seriesId integer";
            db.execSQL(sql);

            sql = "ALTER TABLE " + tableName + " ADD COLUMN publisherId integer";
            db.execSQL(sql);
        }

        /**
         * Step from version 6: User and GoodsInfo columns are added unguarded, while the Book
         * block stops at its first failing column, so for databases that came through the 2/3 step
         * none of its lines take effect.
         */
        private void updateforVersion6(SQLiteDatabase db) {
            String tableName = User.class.getSimpleName();
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN type integer";
            db.execSQL(sql);
            sql = "ALTER TABLE " + tableName + " ADD COLUMN snsName TEXT";
            db.execSQL(sql);

            tableName = Book.class.getSimpleName();
            // Versions 2 and 3 have added these Book columns in their step already.
            try {
                addColoum(db, tableName, "fileUrlForSD", " TEXT");
                addColoum(db, tableName, "fileUrlForProbation", " TEXT");
                addColoum(db, tableName, "fileSizeSd", " TEXT");
                addColoum(db, tableName, "fileSizeProbation", " TEXT");
                addColoum(db, tableName, "isCopySd", " TEXT");
                addColoum(db, tableName, "isCopy", " TEXT");
                addColoum(db, tableName, "extSd", " TEXT");
                addColoum(db, tableName, "extTr", " TEXT");
            } catch (Exception e) {
            }

            tableName = GoodsInfo.class.getSimpleName();
            addColoum(db, tableName, "fileUrlForSD", " TEXT");
            addColoum(db, tableName, "fileUrlForProbation", " TEXT");
            addColoum(db, tableName, "fileSizeSd", " TEXT");
            addColoum(db, tableName, "fileSizeProbation", " TEXT");
            addColoum(db, tableName, "isCopySd", " TEXT");
            addColoum(db, tableName, "isCopy", " TEXT");
            addColoum(db, tableName, "extSd", " TEXT");
            addColoum(db, tableName, "extTr", " TEXT");

        }

        /**
         * Step from version 10: adds payCode to Book, ignoring any failure such as the column
         * already existing.
         */
        private void updateforVersion11(SQLiteDatabase db) {
            try {
                String tableName = Book.class.getSimpleName();
                String sql = "ALTER TABLE " + tableName + " ADD COLUMN payCode TEXT";
                db.execSQL(sql);
            } catch (Exception e) {
            }
        }

        /**
         * Step from version 11: applies the version 14 schema map, then adds purchaseTime to Book;
         * any failing statement ends the step silently, so purchaseTime is skipped if a schema
         * statement throws.
         */
        private void updateforVersion12(SQLiteDatabase db) {
            try {
                TableBuilder builder = new TableBuilder();
                HashMap<String, String> schemaMap = builder.getSchemasForVer14();
                String schema;
                if (schemaMap != null) {
                    Set<Entry<String, String>> entries = schemaMap.entrySet();
                    for (Entry<String, String> entry : entries) {
                        schema = entry.getValue();
                        db.execSQL(schema);
                    }
                }

                //book表添加字段purchaseTime
                String tableName = Book.class.getSimpleName();
                String sql = "ALTER TABLE " + tableName + " ADD COLUMN purchaseTime TEXT";
                db.execSQL(sql);

            } catch (Exception e) {
            }
        }

        /**
         * Step from version 12: applies the version 13 schema map and adds five User profile
         * columns, none guarded.
         */
        private void updateforVersion13(SQLiteDatabase db) {
            TableBuilder builder = new TableBuilder();
            HashMap<String, String> schemaMap = builder.getSchemasForVer13();
            String schema;
            if (schemaMap != null) {
                Set<Entry<String, String>> entries = schemaMap.entrySet();
                for (Entry<String, String> entry : entries) {
                    schema = entry.getValue();
                    db.execSQL(schema);
                }
            }

            String tableName;

            tableName = User.class.getSimpleName();
            addColoum(db, tableName, "user_truename", " TEXT");
            addColoum(db, tableName, "user_ico", " TEXT");
            addColoum(db, tableName, "user_ico_path", " TEXT");
            addColoum(db, tableName, "user_gender", " TEXT");
            addColoum(db, tableName, "user_ages", " TEXT");

        }

        /**
         * Step from version 13: adds score_average and raters to Book.
         */
        private void updateforVersion14(SQLiteDatabase db) {

            String tableName = Book.class.getSimpleName();
            addColoum(db, tableName, "score_average", " TEXT");
            addColoum(db, tableName, "raters", " TEXT");

        }
        /**
         * Step from version 14: adds epubList to Book.
         */
        private void updateforVersion15(SQLiteDatabase db) {
            String tableName = Book.class.getSimpleName();
            addColoum(db, tableName, "epubList", " TEXT");
        }

        /**
         * The type string carries its own leading space, e.g. " TEXT" gives "ALTER TABLE Book ADD
         * COLUMN raters TEXT"; a failure such as a duplicate column propagates to the caller.
         */
        private void addColoum(SQLiteDatabase db, String tableName,
                               String FieldName, String type) {
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + FieldName
                    + type;
            db.execSQL(sql);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }


    }
}
