package app.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.i0_2;

import com.torradex.actioncards.feed.data.model.CardFeed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ol.z_2;

/**
 * Maps StreamContainer rows of stream_container. The card feed is kept as JSON text through
 * FeedJsonCodec and decoded again on every read.
 */
public final class StreamContainerDaoImpl extends StreamContainerDao {
    private final i0_2 database;

    private final d4.h_2<StreamContainer> insertAdapter;

    private final FeedJsonCodec converters = new FeedJsonCodec();

    private final d4.n_2 updateAdapter;

    private final d4.n_2 clearAdapter;

    private final d4.n_2 deleteByInstanceAdapter;

    public StreamContainerDaoImpl(final i0_2 database) {
        this.database = database;
        this.insertAdapter = new d4.h_2<StreamContainer>(database) {
            @Override
            public String d() {
                // INSERT OR REPLACE deletes any row that collides on a unique or primary key and
                // writes the new one, so re-inserting a container overwrites its feed and etag
                // instead of failing.
                return "INSERT OR REPLACE INTO `stream_container` (`container_id`,`card_feed`,`etag`,`instanceId`,`userId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void g(final h4.m_2 statement, final StreamContainer entity) {
                // Positions 1 to 5 follow the column list of the INSERT above. Reordering either
                // side without the other silently stores values in the wrong columns.
                if (entity.getContainerId() == null) {
                    statement.n1(1);
                } else {
                    statement.L0(1, entity.getContainerId());
                }
                // The feed is stored as JSON text, and cardFeedFromJson reverses it on read, so
                // the two codec methods must stay compatible.
                final String _tmp = converters.cardFeedToJson(entity.getCardFeed());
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
                if (entity.getInstanceId() == null) {
                    statement.n1(4);
                } else {
                    statement.L0(4, entity.getInstanceId());
                }
                if (entity.getUserId() == null) {
                    statement.n1(5);
                } else {
                    statement.L0(5, entity.getUserId());
                }
            }
        };
        this.updateAdapter = new d4.n_2(database) {
            @Override
            public String d() {
                // Only card_feed changes and etag keeps its old value. When no row matches all
                // three keys nothing is written and no row is created. Parameter order here is
                // feed, container, instance, user, unlike the SELECTs, which take user before
                // instance.
                return "UPDATE stream_container SET card_feed = ? WHERE container_id = ? AND instanceId = ? AND userId = ?";
            }
        };
        this.clearAdapter = new d4.n_2(database) {
            @Override
            public String d() {
                return "DELETE FROM stream_container";
            }
        };
        this.deleteByInstanceAdapter = new d4.n_2(database) {
            @Override
            public String d() {
                // Removes every container of the instance, for all users at once.
                return "DELETE FROM stream_container WHERE instanceId = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertStreamContainer(final StreamContainer streamContainer) {
        database.d();
        database.e();
        try {
            insertAdapter.h(streamContainer);
            // Reached only when the insert did not throw. The call in finally runs in both cases.
            database.C();
        } finally {
            database.i();
        }
    }

    @Override
    public Object deleteByInstanceId(final String instanceId,
            final rl.d_2<? super z_2> continuation) {
        return d4.f_2.b(database, true, new Callable<z_2>() {
            @Override
            public z_2 call() throws Exception {
                final h4.m_2 stmt = deleteByInstanceAdapter.a();
                // The statement is bound afresh on every call, with instanceId at position 1.
                if (instanceId == null) {
                    stmt.n1(1);
                } else {
                    stmt.L0(1, instanceId);
                }
                database.e();
                try {
                    stmt.B();
                    database.C();
                    return z_2.a;
                } finally {
                    database.i();
                    // Placed in finally after the call above, so both run even when execution
                    // throws.
                    deleteByInstanceAdapter.f(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final rl.d_2<? super z_2> continuation) {
        return d4.f_2.b(database, true, new Callable<z_2>() {
            @Override
            public z_2 call() throws Exception {
                final h4.m_2 stmt = clearAdapter.a();
                database.e();
                try {
                    stmt.B();
                    database.C();
                    return z_2.a;
                } finally {
                    database.i();
                    clearAdapter.f(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getStreamContainer(final String streamContainerId, final String userId,
            final String instanceId, final rl.d_2<? super StreamContainer> continuation) {
        // Arguments are bound in the placeholder order: container id, user id, instance id.
        // updateCardFeed takes instance before user.
        final String _sql = "SELECT * FROM stream_container WHERE container_id = ? AND userId = ? AND instanceId = ?";
        final d4.m_2 _statement = d4.m_2.g(_sql, 3);
        int _argIndex = 1;
        if (streamContainerId == null) {
            _statement.n1(_argIndex);
        } else {
            _statement.L0(_argIndex, streamContainerId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.n1(_argIndex);
        } else {
            _statement.L0(_argIndex, userId);
        }
        _argIndex = 3;
        if (instanceId == null) {
            _statement.n1(_argIndex);
        } else {
            _statement.L0(_argIndex, instanceId);
        }
        final CancellationSignal cancellationSignal = f4.c_2.a(); // canceling suspend function
        return d4.f_2.a(database, false, cancellationSignal, new Callable<StreamContainer>() {
            @Override
            public StreamContainer call() throws Exception {
                // Column indices are looked up by name, so the column order of SELECT * does not
                // matter.
                final Cursor cursor = f4.c_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfContainerId = f4.b_2.d(cursor, "container_id");
                    final int _cursorIndexOfCardFeed = f4.b_2.d(cursor, "card_feed");
                    final int _cursorIndexOfETag = f4.b_2.d(cursor, "etag");
                    final int _cursorIndexOfInstanceId = f4.b_2.d(cursor, "instanceId");
                    final int _cursorIndexOfUserId = f4.b_2.d(cursor, "userId");
                    final StreamContainer _result;
                    // Only the first row is read. If several rows match all three keys the rest
                    // are ignored, and no match yields null.
                    if (cursor.moveToFirst()) {
                        final String _tmpContainerId;
                        if (cursor.isNull(_cursorIndexOfContainerId)) {
                            _tmpContainerId = null;
                        } else {
                            _tmpContainerId = cursor.getString(_cursorIndexOfContainerId);
                        }
                        final String _tmpCardFeed;
                        if (cursor.isNull(_cursorIndexOfCardFeed)) {
                            _tmpCardFeed = null;
                        } else {
                            _tmpCardFeed = cursor.getString(_cursorIndexOfCardFeed);
                        }
                        final CardFeed _tmpCardFeed_1;
                        // Decoding runs even when card_feed was NULL, in which case the codec
                        // receives null.
                        _tmpCardFeed_1 = converters.cardFeedFromJson(_tmpCardFeed);

                        final String _tmpETag;
                        if (cursor.isNull(_cursorIndexOfETag)) {
                            _tmpETag = null;
                        } else {
                            _tmpETag = cursor.getString(_cursorIndexOfETag);
                        }
                        final String _tmpInstanceId;
                        if (cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstanceId = null;
                        } else {
                            _tmpInstanceId = cursor.getString(_cursorIndexOfInstanceId);
                        }
                        final String _tmpUserId;
                        if (cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                        }
                        _result = new StreamContainer(_tmpContainerId,_tmpCardFeed_1,_tmpETag,_tmpInstanceId,
                                _tmpUserId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement object on every exit path,
                    // including exceptions.
                    cursor.close();
                    _statement.w();
                }
            }
        }, continuation);
    }

    /**
     * Same query and row mapping as getStreamContainer, but returns directly to the caller. Keep
     * the two in step when columns change.
     */
    @Override
    public StreamContainer findStreamContainer(final String streamContainerId, final String userId,
            final String instanceId) {
        final String _sql = "SELECT * FROM stream_container WHERE container_id = ? AND userId = ? AND instanceId = ?";
        final d4.m_2 _statement = d4.m_2.g(_sql, 3);
        int _argIndex = 1;
        if (streamContainerId == null) {
            _statement.n1(_argIndex);
        } else {
            _statement.L0(_argIndex, streamContainerId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.n1(_argIndex);
        } else {
            _statement.L0(_argIndex, userId);
        }
        _argIndex = 3;
        if (instanceId == null) {
            _statement.n1(_argIndex);
        } else {
            _statement.L0(_argIndex, instanceId);
        }
        database.d();
        final Cursor cursor = f4.c_2.c(database, _statement, false, null);
        try {
            final int _cursorIndexOfContainerId = f4.b_2.d(cursor, "container_id");
            final int _cursorIndexOfCardFeed = f4.b_2.d(cursor, "card_feed");
            final int _cursorIndexOfETag = f4.b_2.d(cursor, "etag");
            final int _cursorIndexOfInstanceId = f4.b_2.d(cursor, "instanceId");
            final int _cursorIndexOfUserId = f4.b_2.d(cursor, "userId");
            final StreamContainer _result;
            if (cursor.moveToFirst()) {
                final String _tmpContainerId;
                if (cursor.isNull(_cursorIndexOfContainerId)) {
                    _tmpContainerId = null;
                } else {
                    _tmpContainerId = cursor.getString(_cursorIndexOfContainerId);
                }
                final String _tmpCardFeed;
                if (cursor.isNull(_cursorIndexOfCardFeed)) {
                    _tmpCardFeed = null;
                } else {
                    _tmpCardFeed = cursor.getString(_cursorIndexOfCardFeed);
                }
                final CardFeed _tmpCardFeed_1;
                _tmpCardFeed_1 = converters.cardFeedFromJson(_tmpCardFeed);
                final String _tmpETag;
                if (cursor.isNull(_cursorIndexOfETag)) {
                    _tmpETag = null;
                } else {
                    _tmpETag = cursor.getString(_cursorIndexOfETag);
                }
                final String _tmpInstanceId;
                if (cursor.isNull(_cursorIndexOfInstanceId)) {
                    _tmpInstanceId = null;
                } else {
                    _tmpInstanceId = cursor.getString(_cursorIndexOfInstanceId);
                }
                final String _tmpUserId;
                if (cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                }
                _result = new StreamContainer(_tmpContainerId,_tmpCardFeed_1,_tmpETag,_tmpInstanceId,_tmpUserId);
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
    public Object updateCardFeed(final CardFeed cardFeed, final String containerId,
            final String instanceId, final String userId,
            final rl.d_2<? super z_2> continuation) {
        return d4.f_2.b(database, true, new Callable<z_2>() {
            @Override
            public z_2 call() throws Exception {
                // The feed JSON goes to position 1, and the keys follow in the UPDATE's order:
                // container, instance, user.
                final h4.m_2 stmt = updateAdapter.a();
                final String _tmp = converters.cardFeedToJson(cardFeed);
                if (_tmp == null) {
                    stmt.n1(1);
                } else {
                    stmt.L0(1, _tmp);
                }
                if (containerId == null) {
                    stmt.n1(2);
                } else {
                    stmt.L0(2, containerId);
                }
                if (instanceId == null) {
                    stmt.n1(3);
                } else {
                    stmt.L0(3, instanceId);
                }
                if (userId == null) {
                    stmt.n1(4);
                } else {
                    stmt.L0(4, userId);
                }
                database.e();
                try {
                    // Matching zero rows is not an error; the call still completes normally.
                    stmt.B();
                    database.C();
                    return z_2.a;
                } finally {
                    database.i();
                    updateAdapter.f(stmt);
                }
            }
        }, continuation);
    }
}
