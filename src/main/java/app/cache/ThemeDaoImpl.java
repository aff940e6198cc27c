package app.cache;

import android.database.Cursor;

import androidx.room.i0_2;

import com.torradex.actioncards.feed.data.model.ThemePayload;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ol.z_2;

public final class ThemeDaoImpl implements ThemeDao {
    private final i0_2 database;

    private final d4.h_2<ThemeEntity> insertAdapter;

    private final FeedJsonCodec converters = new FeedJsonCodec();

    private final d4.n_2 deleteAdapter;

    public ThemeDaoImpl(final i0_2 database) {
        this.database = database;
        this.insertAdapter = new d4.h_2<ThemeEntity>(database) {
            @Override
            public String d() {
                // A row that collides on a unique key is replaced, so re-inserting a container's
                // theme overwrites both theme and etag.
                return "INSERT OR REPLACE INTO `theme` (`stream_container_id`,`theme`,`etag`) VALUES (?,?,?)";
            }

            @Override
            public void g(final h4.m_2 statement, final ThemeEntity entity) {
                if (entity.getStreamContainerId() == null) {
                    statement.n1(1);
                } else {
                    statement.L0(1, entity.getStreamContainerId());
                }
                // The theme is stored as JSON text, and getThemeByContainerId decodes it with
                // themePayloadFromJson.
                final String _tmp = converters.themePayloadToJson(entity.getTheme());
                if (_tmp == null) {
                    statement.n1(2);
                } else {
                    statement.L0(2, _tmp);
                }
                if (entity.getETag() == null) {
                    statement.n1(3);
                } else {
                    statement.L0(3, entity.getETag());
                }
            }
        };
        this.deleteAdapter = new d4.n_2(database) {
            @Override
            public String d() {
                // Clears the themes of every container.
                return "DELETE FROM theme";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertTheme(final ThemeEntity themeEntity) {
        database.d();
        database.e();
        try {
            insertAdapter.h(themeEntity);
            database.C();
        } finally {
            database.i();
        }
    }

    @Override
    public ThemeEntity getThemeByContainerId(final String container_id) {
        final String _sql = "SELECT * FROM theme WHERE stream_container_id = ?";
        final d4.m_2 _statement = d4.m_2.g(_sql, 1);
        int _argIndex = 1;
        if (container_id == null) {
            _statement.n1(_argIndex);
        } else {
            _statement.L0(_argIndex, container_id);
        }
        database.d();
        final Cursor cursor = f4.c_2.c(database, _statement, false, null);
        try {
            final int _cursorIndexOfStreamContainerId = f4.b_2.d(cursor, "stream_container_id");
            final int _cursorIndexOfTheme = f4.b_2.d(cursor, "theme");
            final int _cursorIndexOfETag = f4.b_2.d(cursor, "etag");
            final ThemeEntity _result;
            // Only the first matching row is used, and no match gives null.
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
                // A NULL theme column reaches the codec as null.
                _tmpTheme_1 = converters.themePayloadFromJson(_tmpTheme);
                final String _tmpETag;
                if (cursor.isNull(_cursorIndexOfETag)) {
                    _tmpETag = null;
                } else {
                    _tmpETag = cursor.getString(_cursorIndexOfETag);
                }
                _result = new ThemeEntity(_tmpStreamContainerId,_tmpTheme_1,_tmpETag);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.w();
        }
    }

    @Override
    public Object deleteAll(final rl.d_2<? super z_2> continuation) {
        return d4.f_2.b(database, true, new Callable<z_2>() {
            @Override
            public z_2 call() throws Exception {
                final h4.m_2 stmt = deleteAdapter.a();
                database.e();
                try {
                    stmt.B();
                    database.C();
                    return z_2.a;
                } finally {
                    database.i();
                    deleteAdapter.f(stmt);
                }
            }
        }, continuation);
    }
}
