/*
 * Persists stream containers in the stream_container table through Room, storing each container's
 * card feed as JSON written and parsed by a FeedJsonCodec. The constructor prepares one insertion
 * adapter and three shared statements (update feed, delete all, delete by instance); each is
 * reused across calls and acquired, then released, around every execution. Each write runs in its
 * own transaction; the suspending methods go through CoroutinesRoom.execute and finish through the
 * continuation, while insertStreamContainer and findStreamContainer block the calling thread.
 * Lookups match on container id, user id and instance id together and return null when no row
 * matches.
 */
package app.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import com.torradex.actioncards.feed.data.model.CardFeed;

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

public final class StreamContainerDaoImpl extends StreamContainerDao {
    /**
     * Shared by the adapters, transactions and queries below; every statement targets this
     * database.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<StreamContainer> insertAdapter;

    /**
     * Converts CardFeed to and from the JSON text kept in the card_feed column, on the insert and
     * update paths and in both readers.
     */
    private final FeedJsonCodec converters = new FeedJsonCodec();

    /**
     * Reusable UPDATE that replaces only the card_feed of one container; updateCardFeed binds and
     * runs it.
     */
    private final SharedSQLiteStatement updateAdapter;

    /**
     * Reusable statement that empties the whole table; used by deleteAll.
     */
    private final SharedSQLiteStatement clearAdapter;

    /**
     * Reusable statement that deletes every row of one instance; used by deleteByInstanceId.
     */
    private final SharedSQLiteStatement deleteByInstanceAdapter;

    public StreamContainerDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<StreamContainer>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes inserting a container whose key clashes with an existing row
                // overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `stream_container` (`container_id`,`card_feed`,`etag`,`instanceId`,`userId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final StreamContainer entity) {
                // Positions 1 to 5 follow the column list above; each nullable field binds NULL
                // when it is null.
                if (entity.getContainerId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getContainerId());
                }
                // The feed is stored as JSON text; if the codec yields null, the column gets NULL.
                final String _tmp = converters.cardFeedToJson(entity.getCardFeed());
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
                if (entity.getInstanceId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getInstanceId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getUserId());
                }
            }
        };
        this.updateAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter order here is feed, container id, instance id, user id, which differs
                // from the container, user, instance order of the SELECT queries; updateCardFeed
                // binds in this order.
                return "UPDATE stream_container SET card_feed = ? WHERE container_id = ? AND instanceId = ? AND userId = ?";
            }
        };
        this.clearAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM stream_container";
            }
        };
        this.deleteByInstanceAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM stream_container WHERE instanceId = ?";
            }
        };
    }

    /**
     * No extra type converters are listed; the card feed is converted by hand through the codec
     * field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertStreamContainer(final StreamContainer streamContainer) {
        // This is a blocking write, and the assertion makes Room reject it when the thread is
        // inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs in its own transaction and commits only after setTransactionSuccessful; an
            // exception skips that call and the insert is rolled back.
            insertAdapter.insert(streamContainer);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object deleteByInstanceId(final String instanceId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired for this call and released in finally, so later
                // calls can reuse it.
                final SupportSQLiteStatement stmt = deleteByInstanceAdapter.acquire();
                // A null instanceId binds NULL, and instanceId = NULL is never true in SQL, so the
                // delete then removes no rows.
                if (instanceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, instanceId);
                }
                database.beginTransaction();
                try {
                    // The delete runs inside the transaction and commits only if it returns
                    // without throwing.
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByInstanceAdapter.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared DELETE FROM stream_container statement has nothing to bind, so every
                // row is removed.
                final SupportSQLiteStatement stmt = clearAdapter.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    clearAdapter.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getStreamContainer(final String streamContainerId, final String userId,
            final String instanceId, final Continuation<? super StreamContainer> continuation) {
        // All three keys must match; a null key binds NULL, which equals nothing, so that lookup
        // returns null.
        final String _sql = "SELECT * FROM stream_container WHERE container_id = ? AND userId = ? AND instanceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (streamContainerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamContainerId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        if (instanceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, instanceId);
        }
        // The signal reaches both execute and the query itself, so cancelling the coroutine can
        // interrupt a running query.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal(); // canceling suspend function
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<StreamContainer>() {
            @Override
            public StreamContainer call() throws Exception {
                final Cursor cursor = DBUtil.query(database, _statement, false, cancellationSignal);
                try {
                    // Column positions are resolved by name once; a missing column throws rather
                    // than mapping the wrong field.
                    final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(cursor, "container_id");
                    final int _cursorIndexOfCardFeed = CursorUtil.getColumnIndexOrThrow(cursor, "card_feed");
                    final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
                    final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(cursor, "instanceId");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    final StreamContainer _result;
                    // Only the first row is mapped; if no row matches, the result is null.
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
                        // The stored JSON text, or null when the column is NULL, is turned back
                        // into a CardFeed by the codec.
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
                        // Constructor order is container id, feed, etag, instance id, user id.
                        _result = new StreamContainer(_tmpContainerId,_tmpCardFeed_1,_tmpETag,_tmpInstanceId,
                                _tmpUserId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor and the pooled query are released even when mapping throws.
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking twin of getStreamContainer: same SQL, bindings and row mapping, but run on the
     * caller's thread with no cancellation signal.
     */
    @Override
    public StreamContainer findStreamContainer(final String streamContainerId, final String userId,
            final String instanceId) {
        final String _sql = "SELECT * FROM stream_container WHERE container_id = ? AND userId = ? AND instanceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (streamContainerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamContainerId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        if (instanceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, instanceId);
        }
        // Checked after binding and before the query runs; Room rejects this blocking read from
        // inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(cursor, "container_id");
            final int _cursorIndexOfCardFeed = CursorUtil.getColumnIndexOrThrow(cursor, "card_feed");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(cursor, "instanceId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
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
                // No matching row yields null, the same as in the suspending variant.
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object updateCardFeed(final CardFeed cardFeed, final String containerId,
            final String instanceId, final String userId,
            final Continuation<? super Unit> continuation) {
        // The write runs through Room's transaction executor and its own explicit transaction; if
        // no row matches the three keys, nothing changes and no row is created.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement stmt = updateAdapter.acquire();
                // The new feed is serialized first; a null result binds NULL into card_feed.
                final String _tmp = converters.cardFeedToJson(cardFeed);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                // Positions 2 to 4 are container, instance, user, matching the WHERE order of the
                // UPDATE text rather than the SELECT order.
                if (containerId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, containerId);
                }
                if (instanceId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, instanceId);
                }
                if (userId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, userId);
                }
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement is released after the transaction ends, on success and failure
                    // alike.
                    updateAdapter.release(stmt);
                }
            }
        }, continuation);
    }
}
