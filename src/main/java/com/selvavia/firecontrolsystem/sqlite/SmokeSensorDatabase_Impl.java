/*
 * Implements the alarm database: it creates and checks the single alarm table, opens SQLite
 * through the configured helper factory and hands out one shared alarm DAO. createOpenHelper wraps
 * a delegate whose hooks the open helper calls in order. For a new file it calls createAllTables
 * and then onCreate; when migrations run it calls onPreMigrate and later validateMigration. On
 * every open it calls onOpen, which records the database, starts change tracking and forwards to
 * registered callbacks. clearAllTables empties the table inside one transaction.
 */
package com.selvavia.firecontrolsystem.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selvavia.firecontrolsystem.sqlite.dao.AlarmDao;
import com.selvavia.firecontrolsystem.sqlite.dao.AlarmDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SmokeSensorDatabase_Impl extends SmokeSensorDatabase {

    /**
     * Volatile so the unlocked read in alarmDao() never sees a half-built DAO published by another
     * thread.
     */
    private volatile AlarmDao alarmDao;

    // Creates the temporary modification log table and triggers the first time the database is opened.
    static void initInvalidationTracker(SmokeSensorDatabase_Impl database, SupportSQLiteDatabase db) {
        database.internalInitInvalidationTracker(db);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> viewTables = new HashMap(0);
        // Only the alarm table is watched for changes; there are no shadow tables or views, hence
        // the two empty maps.
        return  new InvalidationTracker(this, shadowTablesMap, viewTables, new String[] { "alarm" });
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the first hash string must match the value written into
        // room_master_table by createAllTables, or the open is rejected as a schema mismatch.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called when the database is rebuilt destructively, before createAllTables
                // recreates the schema.
                db.execSQL("DROP TABLE IF EXISTS `alarm`");
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // All 21 columns are NOT NULL, with msgId as the primary key and handled as the
                // only INTEGER column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`msgId` TEXT NOT NULL, `user` TEXT NOT NULL, `smAlarm` TEXT NOT NULL, `type` TEXT NOT NULL, `time` TEXT NOT NULL, `station` TEXT NOT NULL, `device` TEXT NOT NULL, `imei` TEXT NOT NULL, `lng` TEXT NOT NULL, `lat` TEXT NOT NULL, `name` TEXT NOT NULL, `contact` TEXT NOT NULL, `phone` TEXT NOT NULL, `tem` TEXT NOT NULL, `energy` TEXT NOT NULL, `add` TEXT NOT NULL, `url` TEXT NOT NULL, `oem` TEXT NOT NULL, `ver` TEXT NOT NULL, `unitid` TEXT NOT NULL, `handled` INTEGER NOT NULL, PRIMARY KEY(`msgId`))");
                // A separate non-unique index on msgId; validateMigration expects exactly this
                // index, so dropping or renaming it makes validation fail.
                db.execSQL("CREATE  INDEX `index_alarm_msgId` ON `alarm` (`msgId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema hash that is checked on every later open; it must stay
                // equal to the hash passed to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"187d9d50542537f7ccdb14f49ae80a87\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Set before tracker init and the callbacks, so that any of them using the
                // database already sees this open handle.
                mDatabase = db;
                initInvalidationTracker(SmokeSensorDatabase_Impl.this, db);
                // mCallbacks is null when no callback was added; with the one DatabaseInitializer
                // adds, this loop logs "smoke sensor open".
                if (mCallbacks != null) {
                    int i = 0;
                    int size = mCallbacks.size();
                    while (i < size) {
                        mCallbacks.get(i).onOpen(db);
                        i = i + 1;
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs only for a newly created file, after createAllTables has built the schema.
                if (mCallbacks != null) {
                    int i = 0;
                    int size = mCallbacks.size();
                    while (i < size) {
                        mCallbacks.get(i).onCreate(db);
                        i = i + 1;
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase db) {
                // Describes the expected schema: Column takes name, type, not-null flag and
                // primary key position, so msgId is key position 1 and the other 20 columns are 0.
                HashMap<String, TableInfo.Column> _columnsAlarm = new HashMap(21);
                _columnsAlarm.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1));
                _columnsAlarm.put("user", new TableInfo.Column("user", "TEXT", true, 0));
                _columnsAlarm.put("smAlarm", new TableInfo.Column("smAlarm", "TEXT", true, 0));
                _columnsAlarm.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                _columnsAlarm.put("time", new TableInfo.Column("time", "TEXT", true, 0));
                _columnsAlarm.put("station", new TableInfo.Column("station", "TEXT", true, 0));
                _columnsAlarm.put("device", new TableInfo.Column("device", "TEXT", true, 0));
                _columnsAlarm.put("imei", new TableInfo.Column("imei", "TEXT", true, 0));
                _columnsAlarm.put("lng", new TableInfo.Column("lng", "TEXT", true, 0));
                _columnsAlarm.put("lat", new TableInfo.Column("lat", "TEXT", true, 0));
                _columnsAlarm.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsAlarm.put("contact", new TableInfo.Column("contact", "TEXT", true, 0));
                _columnsAlarm.put("phone", new TableInfo.Column("phone", "TEXT", true, 0));
                _columnsAlarm.put("tem", new TableInfo.Column("tem", "TEXT", true, 0));
                _columnsAlarm.put("energy", new TableInfo.Column("energy", "TEXT", true, 0));
                _columnsAlarm.put("add", new TableInfo.Column("add", "TEXT", true, 0));
                _columnsAlarm.put("url", new TableInfo.Column("url", "TEXT", true, 0));
                _columnsAlarm.put("oem", new TableInfo.Column("oem", "TEXT", true, 0));
                _columnsAlarm.put("ver", new TableInfo.Column("ver", "TEXT", true, 0));
                _columnsAlarm.put("unitid", new TableInfo.Column("unitid", "TEXT", true, 0));
                _columnsAlarm.put("handled", new TableInfo.Column("handled", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysAlarm = new HashSet(0);
                HashSet<TableInfo.Index> _indicesAlarm = new HashSet(1);
                // One non-unique index on msgId and no foreign keys, matching what createAllTables
                // builds.
                _indicesAlarm.add(new TableInfo.Index("index_alarm_msgId", false, Arrays.asList(new String[]{"msgId"})));
                TableInfo _infoAlarm = new TableInfo("alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
                TableInfo _existingAlarm = TableInfo.read(db, "alarm");
                // Any difference between the expected and actual table, including a missing column
                // or a changed index, aborts the open and reports both schemas.
                if (!_infoAlarm.equals(_existingAlarm)) {
                    throw new IllegalStateException("Migration didn't properly handle alarm(com.selvavia.firecontrolsystem.sqlite.entity.Alarm).\n Expected:\n" + _infoAlarm + "\n" + " Found:\n" + _existingAlarm);
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                List<String> _dropTriggerQueries = new ArrayList();
                // Trigger names are collected first and dropped afterwards, so sqlite_master is
                // not changed while the cursor is still reading it.
                Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _dropTriggerQueries.add(_cursor.getString(0));
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    _cursor.close();
                }
                Iterator _iterator = _dropTriggerQueries.iterator();
                while (_iterator.hasNext()) {
                    String _triggerName = (String) _iterator.next();
                    // Only triggers with this prefix are dropped; every other trigger is kept.
                    if (_triggerName.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS " + _triggerName);
                    }
                }
            }
        }, "187d9d50542537f7ccdb14f49ae80a87", "bf6dae5a4cb4440825bca3fa0d20de79");
        // The delegate is wired in as the SQLite callback, under the file name and helper factory
        // taken from the builder configuration, here smokesensor.db.
        Context context = configuration.context;

        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration config = builder.build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If setTransactionSuccessful is not reached, endTransaction in finally rolls back, so
            // the table is either fully emptied or left as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `alarm`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public final AlarmDao alarmDao() {
        // Fast path without locking once the DAO exists.
        if (alarmDao != null) {
            return alarmDao;
        } else {
            synchronized (this) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one AlarmDaoImpl.
                if (alarmDao == null) {
                    alarmDao = new AlarmDaoImpl(this);
                }
                return alarmDao;
            }
        }
    }
}
