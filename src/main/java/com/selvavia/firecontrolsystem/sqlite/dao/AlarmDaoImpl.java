/*
 * Stores and loads AlarmRecord objects in the SQLite table `alarm` through a Room RoomDatabase.
 * The constructor builds three statement adapters, for insert, update and delete, that bind a
 * record's fields to positional `?` parameters in a fixed column order. Each write method runs its
 * adapter in its own transaction, so a failed statement is rolled back before the exception
 * reaches the caller. Each read method runs a pooled RoomSQLiteQuery, resolves each column index
 * by name once, builds a new AlarmRecord per cursor row, and closes the cursor and releases the
 * query in finally. Every public method first asserts it is off the main thread.
 */
package com.selvavia.firecontrolsystem.sqlite.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * All four fields are final and set once in the constructor, so the only state a call touches
 * beyond its own locals is the shared database and the three adapters built on it.
 */
public final class AlarmDaoImpl implements AlarmDao {
    /**
     * Every method goes through this one database: the adapters are constructed on it, the reads
     * query it directly, and the writes open and close their transactions on it.
     */
    private final RoomDatabase __db;
    /**
     * Used only by insert(); the anonymous subclass below supplies both the INSERT text and the
     * mapping from record fields to its 21 parameters.
     */
    private final EntityInsertionAdapter __insertionAdapterOfAlarmRecord;
    /**
     * Used only by delete(); its statement reads nothing from the record except msgId.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAlarmRecord;
    /**
     * Used only by update(); its statement rewrites every column of the row whose msgId matches
     * the record's own msgId.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAlarmRecord;

    /**
     * Only builds the adapters here; no SQL runs in the constructor, and the statements are
     * prepared by Room when an adapter is first used.
     */
    public AlarmDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAlarmRecord = new EntityInsertionAdapter<AlarmRecord>(__db) {
            @Override
            public String createQuery() {
                // The 21 placeholders follow the column list exactly, so bind() must fill index 1
                // with msgId through index 21 with handled. Two columns differ from their field
                // names: the field temperature is stored in `tem` and address in `add`. The
                // backticks keep `add` from being read as the SQL keyword ADD. OR ABORT makes a
                // constraint violation abort this one statement and throw, which insert() turns
                // into a rollback.
                return "INSERT OR ABORT INTO `alarm`(`msgId`,`user`,`smAlarm`,`type`,`time`,`station`,`device`,`imei`,`lng`,`lat`,`name`,`contact`,`phone`,`tem`,`energy`,`add`,`url`,`oem`,`ver`,`unitid`,`handled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlarmRecord value) {
                if (value.msgId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.msgId);
                }
                if (value.user == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.user);
                }
                if (value.smAlarm == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.smAlarm);
                }
                if (value.type == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.type);
                }
                if (value.time == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.time);
                }
                if (value.station == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.station);
                }
                if (value.device == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.device);
                }
                if (value.imei == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.imei);
                }
                if (value.lng == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.lng);
                }
                if (value.lat == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.lat);
                }
                if (value.name == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.name);
                }
                if (value.contact == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.contact);
                }
                if (value.phone == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.phone);
                }
                // The field temperature binds to index 14, which the column list maps to `tem`.
                if (value.temperature == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.temperature);
                }
                if (value.energy == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.energy);
                }
                // The field address binds to index 16, the `add` column.
                if (value.address == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.address);
                }
                if (value.url == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.url);
                }
                if (value.oem == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.oem);
                }
                if (value.ver == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.ver);
                }
                if (value.unitid == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.unitid);
                }
                // The boolean is stored as an integer: true binds 1 and false binds 0. The readers
                // below turn it back with a nonzero test.
                final int _tmp;
                _tmp = value.handled ? 1 : 0;
                stmt.bindLong(21, _tmp);
            }
        };
        this.__deletionAdapterOfAlarmRecord = new EntityDeletionOrUpdateAdapter<AlarmRecord>(__db) {
            @Override
            public String createQuery() {
                // Matches rows by msgId alone, whatever the other fields of the passed record
                // hold. If msgId is null the parameter binds NULL, and since `msgId = NULL` is
                // never true in SQL, no row is deleted and no error is raised.
                return "DELETE FROM `alarm` WHERE `msgId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlarmRecord value) {
                if (value.msgId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.msgId);
                }
            }
        };
        this.__updateAdapterOfAlarmRecord = new EntityDeletionOrUpdateAdapter<AlarmRecord>(__db) {
            @Override
            public String createQuery() {
                // Rewrites all 21 columns of the row found by msgId. The SET value and the WHERE
                // key for msgId come from the same field, so this statement cannot move a row to a
                // new msgId; a record whose msgId is not in the table changes zero rows and raises
                // no error. OR ABORT makes a constraint violation throw, and update() then rolls
                // back.
                return "UPDATE OR ABORT `alarm` SET `msgId` = ?,`user` = ?,`smAlarm` = ?,`type` = ?,`time` = ?,`station` = ?,`device` = ?,`imei` = ?,`lng` = ?,`lat` = ?,`name` = ?,`contact` = ?,`phone` = ?,`tem` = ?,`energy` = ?,`add` = ?,`url` = ?,`oem` = ?,`ver` = ?,`unitid` = ?,`handled` = ? WHERE `msgId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlarmRecord value) {
                if (value.msgId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.msgId);
                }
                if (value.user == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.user);
                }
                if (value.smAlarm == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.smAlarm);
                }
                if (value.type == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.type);
                }
                if (value.time == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.time);
                }
                if (value.station == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.station);
                }
                if (value.device == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.device);
                }
                if (value.imei == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.imei);
                }
                if (value.lng == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.lng);
                }
                if (value.lat == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.lat);
                }
                if (value.name == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.name);
                }
                if (value.contact == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.contact);
                }
                if (value.phone == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.phone);
                }
                if (value.temperature == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.temperature);
                }
                if (value.energy == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.energy);
                }
                if (value.address == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.address);
                }
                if (value.url == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.url);
                }
                if (value.oem == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.oem);
                }
                if (value.ver == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.ver);
                }
                if (value.unitid == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.unitid);
                }
                final int _tmp;
                _tmp = value.handled ? 1 : 0;
                stmt.bindLong(21, _tmp);
                // Placeholder 22 repeats msgId as the row key. For a record with msgId "m1", "m1"
                // goes to both index 1 and index 22, so the row keyed "m1" is rewritten in place.
                // A null msgId here means `msgId = NULL`, which matches nothing.
                if (value.msgId == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.msgId);
                }
            }
        };
    }

    @Override
    public List<AlarmRecord> getAll() {
        final String _sql = "SELECT * FROM alarm";
        // The second argument is the number of `?` parameters, here 0. The acquired query comes
        // from a pool and must be released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if called on the main thread, unless the database was built to allow that. It
        // runs before the query so that no cursor is opened on a rejected call.
        __db.assertNotMainThread();
        // The read runs outside any explicit transaction, unlike the three write methods.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each index is looked up by name once, before the loop, and reused for every row. A
            // missing column makes this throw; the finally block still closes the cursor.
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfSmAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "smAlarm");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfStation = CursorUtil.getColumnIndexOrThrow(_cursor, "station");
            final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
            final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            // The field temperature is read from the column `tem`, matching the name the insert
            // and update statements write to.
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "tem");
            final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
            // The field address comes from the column `add`.
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "add");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfOem = CursorUtil.getColumnIndexOrThrow(_cursor, "oem");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfUnitid = CursorUtil.getColumnIndexOrThrow(_cursor, "unitid");
            final int _cursorIndexOfHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "handled");
            // Sized to the cursor's row count so adding the rows does not regrow the list.
            final List<AlarmRecord> _result = new ArrayList<AlarmRecord>(_cursor.getCount());
            // The cursor starts before the first row; moveToNext() returns false once it passes
            // the last row, which ends the loop, and an empty result never enters it.
            while(_cursor.moveToNext()) {
                final AlarmRecord _item;
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                final String _tmpSmAlarm;
                _tmpSmAlarm = _cursor.getString(_cursorIndexOfSmAlarm);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                final String _tmpStation;
                _tmpStation = _cursor.getString(_cursorIndexOfStation);
                final String _tmpDevice;
                _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
                final String _tmpImei;
                _tmpImei = _cursor.getString(_cursorIndexOfImei);
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpContact;
                _tmpContact = _cursor.getString(_cursorIndexOfContact);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                final String _tmpTemperature;
                _tmpTemperature = _cursor.getString(_cursorIndexOfTemperature);
                final String _tmpEnergy;
                _tmpEnergy = _cursor.getString(_cursorIndexOfEnergy);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpOem;
                _tmpOem = _cursor.getString(_cursorIndexOfOem);
                final String _tmpVer;
                _tmpVer = _cursor.getString(_cursorIndexOfVer);
                final String _tmpUnitid;
                _tmpUnitid = _cursor.getString(_cursorIndexOfUnitid);
                final boolean _tmpHandled;
                final int _tmp;
                // handled is read back as an integer: any nonzero value gives true, so 1 reads as
                // true and 0 as false.
                _tmp = _cursor.getInt(_cursorIndexOfHandled);
                _tmpHandled = _tmp != 0;
                // Arguments go to AlarmRecord's constructor in column order. The 20 leading values
                // are all Strings, so a change to that constructor's parameter order would compile
                // and silently put values in the wrong fields.
                _item = new AlarmRecord(_tmpMsgId,_tmpUser,_tmpSmAlarm,_tmpType,_tmpTime,_tmpStation,_tmpDevice,_tmpImei,_tmpLng,_tmpLat,_tmpName,_tmpContact,_tmpPhone,_tmpTemperature,_tmpEnergy,_tmpAddress,_tmpUrl,_tmpOem,_tmpVer,_tmpUnitid,_tmpHandled);
                _result.add(_item);
            }
            // The list is returned only after the finally block has closed the cursor; the records
            // it holds do not depend on the cursor.
            return _result;
        } finally {
            // Runs whether the loop finishes or a column lookup throws. The cursor is closed
            // before the pooled query is released back for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AlarmRecord> findByUser(String user) {
        // Rows come back whole and unordered, filtered on the `user` column only.
        final String _sql = "SELECT * FROM alarm where user = ?";
        // Declares one parameter, matching the single `?` in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Parameter indexes start at 1, not 0.
        int _argIndex = 1;
        // A null user binds NULL, and `user = NULL` is never true in SQL, so the result is then an
        // empty list, not the rows whose user is NULL.
        if (user == null) {
            // mark the argument as NULL
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user);
        }
        // Checked after binding but before the query, so binding alone never needs the check; no
        // cursor exists yet if it throws.
        __db.assertNotMainThread();
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfSmAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "smAlarm");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfStation = CursorUtil.getColumnIndexOrThrow(_cursor, "station");
            final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
            final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "tem");
            final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "add");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfOem = CursorUtil.getColumnIndexOrThrow(_cursor, "oem");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfUnitid = CursorUtil.getColumnIndexOrThrow(_cursor, "unitid");
            final int _cursorIndexOfHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "handled");
            // Row mapping from here on matches getAll exactly; only the WHERE filter differs.
            final List<AlarmRecord> _result = new ArrayList<AlarmRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AlarmRecord _item;
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                final String _tmpSmAlarm;
                _tmpSmAlarm = _cursor.getString(_cursorIndexOfSmAlarm);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                final String _tmpStation;
                _tmpStation = _cursor.getString(_cursorIndexOfStation);
                final String _tmpDevice;
                _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
                final String _tmpImei;
                _tmpImei = _cursor.getString(_cursorIndexOfImei);
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpContact;
                _tmpContact = _cursor.getString(_cursorIndexOfContact);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                final String _tmpTemperature;
                _tmpTemperature = _cursor.getString(_cursorIndexOfTemperature);
                final String _tmpEnergy;
                _tmpEnergy = _cursor.getString(_cursorIndexOfEnergy);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpOem;
                _tmpOem = _cursor.getString(_cursorIndexOfOem);
                final String _tmpVer;
                _tmpVer = _cursor.getString(_cursorIndexOfVer);
                final String _tmpUnitid;
                _tmpUnitid = _cursor.getString(_cursorIndexOfUnitid);
                final boolean _tmpHandled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHandled);
                _tmpHandled = _tmp != 0;
                _item = new AlarmRecord(_tmpMsgId,_tmpUser,_tmpSmAlarm,_tmpType,_tmpTime,_tmpStation,_tmpDevice,_tmpImei,_tmpLng,_tmpLat,_tmpName,_tmpContact,_tmpPhone,_tmpTemperature,_tmpEnergy,_tmpAddress,_tmpUrl,_tmpOem,_tmpVer,_tmpUnitid,_tmpHandled);
                _result.add(_item);
            }
            // An unmatched user gives an empty list, not null.
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every path, including an
            // exception during column lookup.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(AlarmRecord alarmRecord) {
        // Checked before beginTransaction(), so a call on the main thread throws without opening a
        // transaction.
        __db.assertNotMainThread();
        // setTransactionSuccessful() is reached only when the adapter call returns without
        // throwing. endTransaction() runs on every path through finally, so each
        // beginTransaction() is paired with exactly one endTransaction().
        __db.beginTransaction();
        try {
            // If INSERT OR ABORT hits a constraint, the exception is thrown here and skips
            // setTransactionSuccessful(). It reaches the caller only after endTransaction() has
            // run in finally.
            __insertionAdapterOfAlarmRecord.insert(alarmRecord);
            // Without this mark, endTransaction() below rolls back the insert, even though the
            // statement has already run.
            __db.setTransactionSuccessful();
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. If the
            // caller already holds a transaction on this database, this one nests inside it and
            // the outer transaction decides the final commit.
            __db.endTransaction();
        }
    }

    @Override
    public List<AlarmRecord> findByMsgId(String msgId) {
        // Returns a List because the query does not limit matches; how many rows can share one
        // msgId depends on the table's constraints.
        final String _sql = "SELECT * FROM alarm where msgId = ?";
        // One parameter, filled by the single bind below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null msgId binds NULL, and `msgId = NULL` matches no row, so the result is then an
        // empty list.
        if (msgId == null) {
            // mark the argument as NULL
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgId);
        }
        // Runs before the query, as in the other read methods.
        __db.assertNotMainThread();
        // Read outside any explicit transaction.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfSmAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "smAlarm");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfStation = CursorUtil.getColumnIndexOrThrow(_cursor, "station");
            final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
            final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "tem");
            final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "add");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfOem = CursorUtil.getColumnIndexOrThrow(_cursor, "oem");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfUnitid = CursorUtil.getColumnIndexOrThrow(_cursor, "unitid");
            final int _cursorIndexOfHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "handled");
            // Presized to the matching row count; if nothing matched, the loop below never runs
            // and the list stays empty.
            final List<AlarmRecord> _result = new ArrayList<AlarmRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AlarmRecord _item;
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                final String _tmpSmAlarm;
                _tmpSmAlarm = _cursor.getString(_cursorIndexOfSmAlarm);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                final String _tmpStation;
                _tmpStation = _cursor.getString(_cursorIndexOfStation);
                final String _tmpDevice;
                _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
                final String _tmpImei;
                _tmpImei = _cursor.getString(_cursorIndexOfImei);
                final String _tmpLng;
                _tmpLng = _cursor.getString(_cursorIndexOfLng);
                final String _tmpLat;
                _tmpLat = _cursor.getString(_cursorIndexOfLat);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpContact;
                _tmpContact = _cursor.getString(_cursorIndexOfContact);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                final String _tmpTemperature;
                _tmpTemperature = _cursor.getString(_cursorIndexOfTemperature);
                final String _tmpEnergy;
                _tmpEnergy = _cursor.getString(_cursorIndexOfEnergy);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpOem;
                _tmpOem = _cursor.getString(_cursorIndexOfOem);
                final String _tmpVer;
                _tmpVer = _cursor.getString(_cursorIndexOfVer);
                final String _tmpUnitid;
                _tmpUnitid = _cursor.getString(_cursorIndexOfUnitid);
                final boolean _tmpHandled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHandled);
                // Nonzero means handled: a stored 1 gives true, a stored 0 gives false.
                _tmpHandled = _tmp != 0;
                _item = new AlarmRecord(_tmpMsgId,_tmpUser,_tmpSmAlarm,_tmpType,_tmpTime,_tmpStation,_tmpDevice,_tmpImei,_tmpLng,_tmpLat,_tmpName,_tmpContact,_tmpPhone,_tmpTemperature,_tmpEnergy,_tmpAddress,_tmpUrl,_tmpOem,_tmpVer,_tmpUnitid,_tmpHandled);
                _result.add(_item);
            }
            // Callers get a fresh list on each call; changing it does not change the table.
            return _result;
        } finally {
            // Closes the cursor, then returns the pooled query for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(AlarmRecord alarmRecord) {
        // Throws before any transaction is opened if called on the main thread.
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // Runs the UPDATE keyed by the record's msgId. handle() reports how many rows changed,
            // but that count is not passed on, so a caller cannot tell a missing row from a
            // successful update.
            __updateAdapterOfAlarmRecord.handle(alarmRecord);
            // Reached only if handle() returned without throwing; an OR ABORT failure skips it and
            // the change is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction on every path, committing only if it was marked successful.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(AlarmRecord alarmRecord) {
        // Throws before any transaction is opened if called on the main thread.
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // Deletes by the record's msgId alone; an unknown or null msgId deletes nothing and
            // raises no error.
            __deletionAdapterOfAlarmRecord.handle(alarmRecord);
            // Skipped if handle() throws, in which case the delete is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction on every path, pairing it with the beginTransaction() above.
            __db.endTransaction();
        }
    }
}
