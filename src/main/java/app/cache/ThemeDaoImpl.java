/*
 * Caches themes in the theme table through Room, one row per stream container id, with the theme
 * payload stored as JSON by a FeedJsonCodec. insertTheme and getThemeByContainerId block the
 * calling thread, while deleteAll runs through CoroutinesRoom.execute and completes through the
 * continuation. The insertion adapter and the shared DELETE statement are built once in the
 * constructor and reused by every call.
 */
package app.cache;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.torradex.actioncards.feed.data.model.ThemePayload;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

public final class ThemeDaoImpl implements ThemeDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<ThemeEntity> insertAdapter;

    /**
     * Turns a ThemePayload into the JSON kept in the theme column and back; used on insert and on
     * read.
     */
    private final FeedJsonCodec converters = new FeedJsonCodec();

    private final SharedSQLiteStatement deleteAdapter;

    public ThemeDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ThemeEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a second insert for the same key overwrite the existing row
                // instead of failing.
                return "INSERT OR REPLACE INTO `theme` (`stream_container_id`,`theme`,`etag`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ThemeEntity entity) {
                if (entity.getStreamContainerId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getStreamContainerId());
                }
                // A payload that the codec turns into null is stored as NULL.
                final String _tmp = converters.themePayloadToJson(entity.getTheme());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (entity.getETag() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getETag());
                }
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM theme";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertTheme(final ThemeEntity themeEntity) {
        // Blocking write: Room rejects it inside a suspending transaction, and it commits in its
        // own transaction only if insert does not throw.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(themeEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public ThemeEntity getThemeByContainerId(final String container_id) {
        // Matches on container id only; a null id binds NULL, which equals nothing, so the lookup
        // returns null.
        final String _sql = "SELECT * FROM theme WHERE stream_container_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (container_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, container_id);
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfStreamContainerId = CursorUtil.getColumnIndexOrThrow(cursor, "stream_container_id");
            final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(cursor, "theme");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            final ThemeEntity _result;
            // Only the first matching row is read; with no row the method returns null.
            if (cursor.moveToFirst()) {
                final String _tmpStreamContainerId;
                if (cursor.isNull(_cursorIndexOfStreamContainerId)) {
                    _tmpStreamContainerId = null;
                } else {
                    _tmpStreamContainerId = cursor.getString(_cursorIndexOfStreamContainerId);
                }
                final String _tmpTheme;
                if (cursor.isNull(_cursorIndexOfTheme)) {
                    _tmpTheme = null;
                } else {
                    _tmpTheme = cursor.getString(_cursorIndexOfTheme);
                }
                final ThemePayload _tmpTheme_1;
                // The JSON text, or null for a NULL column, is turned back into a ThemePayload by
                // the codec.
                _tmpTheme_1 = converters.themePayloadFromJson(_tmpTheme);
                final String _tmpETag;
                if (cursor.isNull(_cursorIndexOfETag)) {
                    _tmpETag = null;
                } else {
                    _tmpETag = cursor.getString(_cursorIndexOfETag);
                }
                // ThemeEntity rejects null for container id and etag, so a row holding NULL in
                // either column makes this read throw.
                _result = new ThemeEntity(_tmpStreamContainerId,_tmpTheme_1,_tmpETag);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired for this call and released in finally after the
                // transaction ends, so later calls can reuse it.
                final SupportSQLiteStatement stmt = deleteAdapter.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAdapter.release(stmt);
                }
            }
        }, continuation);
    }
}
