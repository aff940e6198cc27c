/*
 * Caches one user's card metrics in the user_metrics table through Room. It flattens the nested
 * AACUserMetrics tree into three JSON text columns stored next to the user id and etag. insert
 * writes an entity through insertionAdapter, which walks userMetrics, aggregates, cards and total,
 * and binds SQL NULL wherever a level is missing. getById reads the first matching row and
 * rebuilds the tree with the same two converters, and deleteAll empties the table. deleteAll and
 * getById suspend and run through CoroutinesRoom, while insert runs on the caller's thread inside
 * its own transaction.
 */
package app.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torradex.actioncards.analytics.utils.UserMetricsConverters;
import com.torradex.actioncards.sdk.AACUserMetrics;
import com.torradex.actioncards.sdk.AACUserMetricsAggregates;
import com.torradex.actioncards.sdk.AACUserMetricsCards;
import com.torradex.actioncards.sdk.AACUserMetricsContainer;
import com.torradex.actioncards.sdk.AACUserMetricsTotal;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * Implements the deleteAll, getById and insert operations that ConfigDao declares, all against the
 * single user_metrics table.
 */
public final class UserMetricsDaoImpl extends ConfigDao {
    /**
     * Converts the per-container list to JSON text for the byContainer column on insert, and back
     * to a list when a row is read.
     */
    private final UserMetricsContainerConverter containerConverter = new UserMetricsContainerConverter();

    /**
     * Converts both card-instance id lists, active and unseen, to JSON text and back; one instance
     * serves both id columns.
     */
    private final UserMetricsConverters converters = new UserMetricsConverters();

    /**
     * Database that every statement here runs against; each transaction is begun and ended on it.
     */
    private final RoomDatabase database;

    /**
     * Prepared insert for user_metrics, compiled when first used and then reused for each insert
     * call.
     */
    private final EntityInsertionAdapter<UserMetricsEntity> insertionAdapter;

    /**
     * DELETE statement shared across deleteAll calls; every acquire must be paired with a release
     * so the statement can be reused.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public UserMetricsDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<UserMetricsEntity>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that violates a uniqueness constraint replaces the
                // existing row instead of aborting the insert; the five placeholders are filled by
                // position in bind.
                return "INSERT OR REPLACE INTO `user_metrics` (`user_id`,`etag`,`byContainer`,`activeCardInstanceIds`,`unseenCardInstanceIds`) VALUES (?,?,?,?,?)";
            }

            // Fills placeholders 1 to 5 in column order; every path binds all five positions,
            // either with a value or with NULL, so nothing from an earlier use of the reused
            // statement is left bound.
            @Override
            public void bind(SupportSQLiteStatement statement, UserMetricsEntity entity) {
                if (entity.getUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUserId());
                }
                if (entity.getETag() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getETag());
                }
                // Walks from metrics to aggregates to cards and stops at the first null link; for
                // example, metrics whose aggregates is null leave _tmpCards null and end in the
                // all-NULL branch.
                AACUserMetrics tmp = entity.getUserMetrics();
                AACUserMetricsAggregates _tmpAggregates;
                if (tmp == null) {
                    _tmpAggregates = null;
                } else {
                    _tmpAggregates = tmp.getAggregates();
                }
                AACUserMetricsCards _tmpCards;
                if (_tmpAggregates == null) {
                    _tmpCards = null;
                } else {
                    _tmpCards = _tmpAggregates.getCards();
                }
                if (_tmpCards != null) {
                    // If the converter returns null for the list, the column is stored as SQL NULL
                    // rather than as text.
                    String _tmp = containerConverter.toJson(_tmpCards.getByContainer());
                    if (_tmp == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, _tmp);
                    }
                    // When cards exist but total is null, byContainer is still written while both
                    // id columns become NULL.
                    AACUserMetricsTotal _tmpTotal = _tmpCards.getTotal();
                    if (_tmpTotal != null) {
                        String _tmp_1 = converters.toJson(_tmpTotal.getActiveCardInstanceIds());
                        if (_tmp_1 == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindString(4, _tmp_1);
                        }
                        String _tmp_2 = converters.toJson(_tmpTotal.getUnseenCardInstanceIds());
                        if (_tmp_2 == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindString(5, _tmp_2);
                        }
                    } else {
                        statement.bindNull(4);
                        statement.bindNull(5);
                    }
                } else {
                    // All three metric columns become NULL, which getById reads back as
                    // AACUserMetrics(null); a stored object that had aggregates with null cards
                    // therefore comes back without aggregates.
                    statement.bindNull(3);
                    statement.bindNull(4);
                    statement.bindNull(5);
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_metrics";
            }
        };
    }

    /**
     * Reports no extra type converters for Room to supply, because this class creates its two
     * converters itself.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Suspends until the delete has run on Room's executor; the true argument marks the work
        // as running in a transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                // If executeUpdateDelete throws, setTransactionSuccessful is never reached, so
                // endTransaction rolls the delete back.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Both steps sit in finally, so the transaction is closed and the shared
                    // statement is returned for reuse even after a failure.
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getById(String userId, Continuation<? super UserMetricsEntity> continuation) {
        String _sql = "SELECT * FROM user_metrics WHERE user_id = ?";
        // Takes a pooled query with room for one argument; it goes back to the pool in the finally
        // block once the cursor has been read.
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds SQL NULL, and user_id = NULL is never true in SQL, so such a call finds
        // no row and yields null.
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userId);
        }
        // Cancelling the calling coroutine triggers this signal, which aborts the running query.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false: this single read opens no transaction.
        return CoroutinesRoom.execute(database, false, signal, new Callable<UserMetricsEntity>() {
            @Override
            public UserMetricsEntity call() {
                UserMetricsEntity _result = null;
                // false turns off Room's cursor copying, so this cursor is read directly and must
                // be closed here.
                Cursor _cursor = DBUtil.query(database, _stmt, false, signal);
                try {
                    // Columns are found by name; if any of the five is missing,
                    // getColumnIndexOrThrow throws IllegalArgumentException instead of reading the
                    // wrong column.
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
                    int _cursorIndexOfByContainer = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "byContainer");
                    int _cursorIndexOfActiveCardInstanceIds = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "activeCardInstanceIds");
                    int _cursorIndexOfUnseenCardInstanceIds = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "unseenCardInstanceIds");
                    // Only the first row is used; when nothing matches, _result stays null and the
                    // continuation receives null.
                    if (_cursor.moveToFirst()) {
                        String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        String _tmpETag;
                        if (_cursor.isNull(_cursorIndexOfETag)) {
                            _tmpETag = null;
                        } else {
                            _tmpETag = _cursor.getString(_cursorIndexOfETag);
                        }
                        AACUserMetrics _tmpUserMetrics = new AACUserMetrics(null);
                        // Otherwise empty, the metrics are filled only when at least one of the columns
                        // is non-null. The same test guards aggregates and cards, so those three
                        // exist together or not at all.
                        if (
                                !(
                                    _cursor.isNull(_cursorIndexOfByContainer) &&
                                            _cursor.isNull(_cursorIndexOfActiveCardInstanceIds) &&
                                            _cursor.isNull(_cursorIndexOfUnseenCardInstanceIds)
                                )
                        ) {
                            AACUserMetricsAggregates _tmpAggregates = null;
                            if (
                                    !(
                                        _cursor.isNull(_cursorIndexOfByContainer) &&
                                                _cursor.isNull(_cursorIndexOfActiveCardInstanceIds)
                                                &&
                                                _cursor.isNull(_cursorIndexOfUnseenCardInstanceIds)
                                    )
                            ) {
                                AACUserMetricsCards _tmpCards = null;
                                if (
                                        !(
                                            _cursor.isNull(_cursorIndexOfByContainer) &&
                                                    _cursor.isNull(_cursorIndexOfActiveCardInstanceIds)
                                                    &&
                                                    _cursor.isNull(_cursorIndexOfUnseenCardInstanceIds)
                                        )
                                ) {
                                    List<AACUserMetricsContainer> _tmpByContainer;
                                    if (_cursor.isNull(_cursorIndexOfByContainer)) {
                                        _tmpByContainer =
                                                containerConverter.fromJson(null);
                                    } else {
                                        _tmpByContainer =
                                                containerConverter.fromJson(_cursor.getString(_cursorIndexOfByContainer));
                                    }
                                    AACUserMetricsTotal _tmpTotal = null;
                                    // Total is built only when at least one id column holds data;
                                    // for example, byContainer set with both id columns NULL gives
                                    // cards with a container list and a null total, which mirrors
                                    // what bind writes when total is null.
                                    if (
                                            !(
                                                _cursor.isNull(_cursorIndexOfActiveCardInstanceIds)
                                                        &&
                                                        _cursor.isNull(_cursorIndexOfUnseenCardInstanceIds)
                                            )
                                    ) {
                                        List<String> _tmpActiveCardInstanceIds;
                                        // A NULL column is still passed to the converter, so
                                        // fromJson(null) decides what a missing list becomes.
                                        if (_cursor.isNull(_cursorIndexOfActiveCardInstanceIds)) {
                                            _tmpActiveCardInstanceIds =
                                                    converters.fromJson(null);
                                        } else {
                                            _tmpActiveCardInstanceIds =
                                                    converters.fromJson(_cursor.getString(_cursorIndexOfActiveCardInstanceIds));
                                        }
                                        List<String> _tmpUnseenCardInstanceIds;
                                        if (_cursor.isNull(_cursorIndexOfUnseenCardInstanceIds)) {
                                            _tmpUnseenCardInstanceIds =
                                                    converters.fromJson(null);
                                        } else {
                                            _tmpUnseenCardInstanceIds =
                                                    converters.fromJson(_cursor.getString(_cursorIndexOfUnseenCardInstanceIds));
                                        }
                                        _tmpTotal = new AACUserMetricsTotal(_tmpActiveCardInstanceIds,
                                                _tmpUnseenCardInstanceIds);
                                    }
                                    _tmpCards = new AACUserMetricsCards(_tmpByContainer, _tmpTotal);
                                }
                                _tmpAggregates = new AACUserMetricsAggregates(_tmpCards);
                            }
                            _tmpUserMetrics = new AACUserMetrics(_tmpAggregates);
                        }
                        // Metrics are never null at this point, because the empty AACUserMetrics
                        // created above is the fallback.
                        _result = new UserMetricsEntity(_tmpUserId, _tmpETag, _tmpUserMetrics);
                    }
                } finally {
                    // The cursor is closed and the query returned to the pool even if a conversion
                    // throws.
                    _cursor.close();
                    _stmt.release();
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public void insert(UserMetricsEntity entity) {
        // This insert blocks, so it throws if the current thread is inside a suspending Room
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The single insert commits only when setTransactionSuccessful is reached; a failure
            // in bind or in the insert rolls it back.
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
