// Stand-in for the hosted theme-and-user server (a cloud object store): objects live in a SQLite
// database in the app's storage, where they are really saved and queried; every value goes into
// the SQL as a parameter.
package cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudStore extends SQLiteOpenHelper {
    /** A stored object: id, times in ms and its fields as text. */
    public static final class Record {
        public final String objectId;
        public final long createdAt;
        public final long updatedAt;
        public final Map<String, String> fields = new HashMap<>();

        Record(String objectId, long createdAt, long updatedAt) {
            this.objectId = objectId;
            this.createdAt = createdAt;
            this.updatedAt = updatedAt;
        }
    }

    /** A condition: key, op ("=" compares text, "<" and ">" compare numbers) and value. */
    public static final class Condition {
        final String key;
        final String op;
        final String value;

        public Condition(String key, String op, String value) {
            this.key = key;
            this.op = op;
            this.value = value;
        }
    }

    private static CloudStore instance;
    private final Context context;

    /** One store per application (a new application, as in each test, gets its own). */
    public static synchronized CloudStore get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new CloudStore(app);
        return instance;
    }

    private CloudStore(Context context) {
        super(context, "cloud.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE objects (id TEXT PRIMARY KEY, tbl TEXT, createdAt INTEGER, updatedAt INTEGER)");
        db.execSQL("CREATE TABLE fields (id TEXT, key TEXT, value TEXT, PRIMARY KEY (id, key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Creates the object (a new id when objectId is null) or updates its fields; returns the id. */
    public synchronized String save(String table, String objectId, Map<String, String> fields) {
        SQLiteDatabase db = getWritableDatabase();
        String id = objectId != null ? objectId : UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            ContentValues row = new ContentValues();
            row.put("updatedAt", now);
            if (db.update("objects", row, "id = ? AND tbl = ?", new String[]{id, table}) == 0) {
                row.put("id", id);
                row.put("tbl", table);
                row.put("createdAt", now);
                db.insertOrThrow("objects", null, row);
            }
            for (Map.Entry<String, String> e : fields.entrySet()) {
                ContentValues field = new ContentValues();
                field.put("id", id);
                field.put("key", e.getKey());
                field.put("value", e.getValue());
                db.insertWithOnConflict("fields", null, field, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return id;
    }

    /** Objects of the table meeting every condition, ordered by orderKey (null: none), at most limit (0: all). */
    public synchronized List<Record> find(String table, List<Condition> conditions, String orderKey, boolean descending, int limit) {
        StringBuilder sql = new StringBuilder("SELECT id, createdAt, updatedAt FROM objects o WHERE tbl = ?");
        List<String> args = new ArrayList<>();
        args.add(table);
        for (Condition c : conditions) {
            if (c.op.equals("=")) {
                sql.append(" AND ").append(column(c.key, args)).append(" = ?");
            } else {
                sql.append(" AND CAST(").append(column(c.key, args)).append(" AS INTEGER) ")
                        .append(c.op.equals("<") ? "<" : ">").append(" CAST(? AS INTEGER)");
            }
            args.add(c.value);
        }
        if (orderKey != null) {
            sql.append(" ORDER BY ").append(column(orderKey, args)).append(descending ? " DESC" : " ASC");
        }
        if (limit > 0) sql.append(" LIMIT ").append(limit);
        List<Record> found = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (c.moveToNext()) found.add(new Record(c.getString(0), c.getLong(1), c.getLong(2)));
        }
        for (Record r : found) {
            try (Cursor c = db.rawQuery("SELECT key, value FROM fields WHERE id = ?", new String[]{r.objectId})) {
                while (c.moveToNext()) r.fields.put(c.getString(0), c.getString(1));
            }
        }
        return found;
    }

    private static String column(String key, List<String> args) {
        if (key.equals("createdAt") || key.equals("updatedAt")) return "o." + key;
        if (key.equals("objectId")) return "o.id";
        args.add(key);
        return "(SELECT value FROM fields f WHERE f.id = o.id AND f.key = ?)";
    }
}
