package app.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.i0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ol.z_2;

public final class FontFamilyDaoImpl implements FontFamilyDao {
    private final i0_2 database;

    private final d4.h_2<FontFace> insertAdapter;

    public FontFamilyDaoImpl(final i0_2 database) {
        this.database = database;
        this.insertAdapter = new d4.h_2<FontFace>(database) {
            @Override
            public String d() {
                // nullif(?, 0) stores NULL instead of an id of 0. If font_family_id is an INTEGER
                // PRIMARY KEY, SQLite then assigns a new id, while any other id replaces the row
                // that has it.
                return "INSERT OR REPLACE INTO `font_family` (`font_family_id`,`name`,`weight`,`style`,`src`,`filePath`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void g(final h4.m_2 statement, final FontFace entity) {
                // fontId has no null branch. A value of 0 means not yet assigned, through the
                // nullif above.
                statement.X0(1, entity.getFontId());
                if (entity.getName() == null) {
                    statement.n1(2);
                } else {
                    statement.L0(2, entity.getName());
                }
                if (entity.getWeight() == null) {
                    statement.n1(3);
                } else {
                    statement.L0(3, entity.getWeight());
                }
                if (entity.getStyle() == null) {
                    statement.n1(4);
                } else {
                    statement.L0(4, entity.getStyle());
                }
                if (entity.getSourceName() == null) {
                    statement.n1(5);
                } else {
                    statement.L0(5, entity.getSourceName());
                }
                if (entity.getFilePath() == null) {
                    statement.n1(6);
                } else {
                    statement.L0(6, entity.getFilePath());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertFontFamily(final FontFace fontFace,
            final rl.d_2<? super z_2> continuation) {
        return d4.f_2.b(database, true, new Callable<z_2>() {
            @Override
            public z_2 call() throws Exception {
                database.e();
                try {
                    // The insert and the following call share one try, so the call in finally runs
                    // even when the insert throws.
                    insertAdapter.h(fontFace);
                    database.C();
                    return z_2.a;
                } finally {
                    database.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object getFontFamiliesBySrc(final List<String> srcList,
            final rl.d_2<? super List<FontFace>> continuation) {
        final StringBuilder _stringBuilder = f4.f_2.b();
        _stringBuilder.append("SELECT * FROM font_family WHERE src IN (");
        // srcList must not be null, because size() is called on it before any other work.
        final int _inputSize = srcList.size();
        f4.f_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement takes exactly one argument per list element. For example, three srcs give
        // three arguments, bound at positions 1 to 3.
        final int _argCount = 0 + _inputSize;
        final d4.m_2 _statement = d4.m_2.g(_sql, _argCount);
        int _argIndex = 1;
        // A null src can never match a row, since SQL's IN does not treat NULL as equal to
        // anything.
        for (String _item : srcList) {
            if (_item == null) {
                _statement.n1(_argIndex);
            } else {
                _statement.L0(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal cancellationSignal = f4.c_2.a(); // canceling suspend function
        return d4.f_2.a(database, false, cancellationSignal, new Callable<List<FontFace>>() {
            @Override
            public List<FontFace> call() throws Exception {
                final Cursor cursor = f4.c_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfFontId = f4.b_2.d(cursor, "font_family_id");
                    final int _cursorIndexOfName = f4.b_2.d(cursor, "name");
                    final int _cursorIndexOfWeight = f4.b_2.d(cursor, "weight");
                    final int _cursorIndexOfStyle = f4.b_2.d(cursor, "style");
                    final int _cursorIndexOfSourceName = f4.b_2.d(cursor, "src");
                    final int _cursorIndexOfFilePath = f4.b_2.d(cursor, "filePath");
                    // Capacity is set to the row count, so the list never grows while filling. No
                    // match returns an empty list, not null.
                    final ArrayList<FontFace> _result = new ArrayList<FontFace>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final FontFace _item_1;
                        final int _tmpFontId;
                        // font_family_id is read as an int without a null check.
                        _tmpFontId = cursor.getInt(_cursorIndexOfFontId);
                        final String _tmpName;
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
                        _item_1 = new FontFace(_tmpFontId,_tmpName,_tmpWeight,_tmpStyle,_tmpSourceName,
                                _tmpFilePath);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    _statement.w();
                }
            }
        }, continuation);
    }
}
