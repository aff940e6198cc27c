/*
 * Stores and reads font faces in the font_family table through Room. The constructor prepares an
 * insertion adapter that maps each FontFace field onto a fixed column order, and insertFontFamily
 * runs it inside a write transaction on Room's coroutine executor. getFontFamiliesBySrc builds an
 * IN query sized to the caller's list, binds the list and maps every matching row back into a
 * FontFace. Both methods finish through the given continuation, so callers reach them as
 * suspending calls.
 */
package app.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

public final class FontFamilyDaoImpl implements FontFamilyDao {
    /**
     * Database handle shared by the adapter, the transactions and the query; every statement here
     * runs against it.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused for every insert, so the INSERT text and the bind
     * logic live in one place.
     */
    private final EntityInsertionAdapter<FontFace> insertAdapter;

    public FontFamilyDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<FontFace>(database) {
            @Override
            public String createQuery() {
                // nullif stores NULL in place of a bound id of 0, so an entity whose id is still 0
                // does not write a literal 0 key; OR REPLACE makes an insert that clashes with an
                // existing unique key overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `font_family` (`font_family_id`,`name`,`weight`,`style`,`src`,`filePath`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final FontFace entity) {
                // Parameter positions 1 to 6 follow the column list in the query text; the int id
                // is bound as a long, and each text field below binds NULL when it is null.
                statement.bindLong(1, entity.getFontId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getWeight() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getWeight());
                }
                if (entity.getStyle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStyle());
                }
                if (entity.getSourceName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSourceName());
                }
                if (entity.getFilePath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getFilePath());
                }
            }
        };
    }

    /**
     * No type converters are listed because every FontFace column is bound and read as a plain
     * number or string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertFontFamily(final FontFace fontFace,
            final Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable in a transaction context; the callable still
        // opens its own transaction so the insert is committed as one unit.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertAdapter.insert(fontFace);
                    // Marking success before endTransaction is what makes it commit; if insert
                    // throws, this line is skipped and endTransaction rolls the insert back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on every path, so the transaction is never left open on this thread.
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getFontFamiliesBySrc(final List<String> srcList,
            final Continuation<? super List<FontFace>> continuation) {
        // Builds one placeholder per list element; for a three-item list the SQL becomes SELECT *
        // FROM font_family WHERE src IN (?,?,?) with an argument count of 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM font_family WHERE src IN (");
        final int _inputSize = srcList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // Takes a pooled query object sized for the arguments; it has to be released after use,
        // which the finally block in call does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds elements in list order starting at position 1; a null element binds NULL, which
        // equals no src value, so it adds no matches.
        for (String _item : srcList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The signal is handed to execute so that cancelling the calling coroutine can cancel the
        // pending work.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal(); // canceling suspend function
        // Read-only, so inTransaction is false and the query runs outside a transaction.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<FontFace>>() {
            @Override
            public List<FontFace> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are resolved by name once, before the loop; a missing
                    // column throws instead of reading the wrong field.
                    final int _cursorIndexOfFontId = CursorUtil.getColumnIndexOrThrow(cursor, "font_family_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(cursor, "style");
                    final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(cursor, "src");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    // Sized from the row count so the list does not grow while filling; when no
                    // row matches, the method returns an empty list, not null.
                    final ArrayList<FontFace> _result = new ArrayList<FontFace>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final FontFace _item_1;
                        final int _tmpFontId;
                        _tmpFontId = cursor.getInt(_cursorIndexOfFontId);
                        final String _tmpName;
                        // Each text column is tested for NULL first so a SQL NULL becomes a Java
                        // null in the entity.
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpWeight;
                        if (cursor.isNull(_cursorIndexOfWeight)) {
                            _tmpWeight = null;
                        } else {
                            _tmpWeight = cursor.getString(_cursorIndexOfWeight);
                        }
                        final String _tmpStyle;
                        if (cursor.isNull(_cursorIndexOfStyle)) {
                            _tmpStyle = null;
                        } else {
                            _tmpStyle = cursor.getString(_cursorIndexOfStyle);
                        }
                        final String _tmpSourceName;
                        if (cursor.isNull(_cursorIndexOfSourceName)) {
                            _tmpSourceName = null;
                        } else {
                            _tmpSourceName = cursor.getString(_cursorIndexOfSourceName);
                        }
                        final String _tmpFilePath;
                        if (cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
                        }
                        // Constructor order is id, name, weight, style, source, file path,
                        // matching the columns read above.
                        _item_1 = new FontFace(_tmpFontId,_tmpName,_tmpWeight,_tmpStyle,_tmpSourceName,
                                _tmpFilePath);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled query happen even when mapping
                    // throws, so neither is left open.
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
