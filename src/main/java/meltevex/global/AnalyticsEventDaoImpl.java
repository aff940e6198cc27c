/*
 * Stores analytics events in the analytics_event SQLite table through Room, flattening each event
 * and its nested context objects into 30 columns on insert and rebuilding them on read. The write
 * methods (addEvent, removeEvents, clearEvents) run as suspending calls inside a Room transaction,
 * while the two readers query synchronously on the caller's thread. Rows are split by eventType:
 * rows with a NULL eventType are read newest-first up to 500 and trimmed to that window by
 * clearEvents, and rows with an eventType are read in full and left alone by the trim. Map-valued
 * fields are stored as JSON text through one shared codec, and parse failures come out as
 * JsonDataException. On read, a nested object whose columns are all NULL comes back as null,
 * except the SDK context, which both readers always rebuild.
 */
package meltevex.global;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

import com.torradex.actioncards.analytics.model.AnalyticsEvent;
import com.torradex.actioncards.analytics.model.AnalyticsEventList;
import com.torradex.actioncards.analytics.model.CardContext;
import com.torradex.actioncards.analytics.model.EventContext;
import com.torradex.actioncards.analytics.model.Properties;
import com.torradex.actioncards.analytics.model.SdkContext;
import com.torradex.actioncards.analytics.model.StreamContext;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

/**
 * Every field is final and set in the constructor, so one instance can share its prepared
 * statements across calls; all SQL goes through the RoomDatabase passed in.
 */
public final class AnalyticsEventDaoImpl implements AnalyticsEventStore {
  /**
   * Converts the map-valued fields to JSON text for storage and back when reading; the same
   * instance serves the insert binder and both readers, covering customEventProperties, payload
   * and resolvedVariables.
   */
  private final JsonMapCodec jsonMapCodec = new JsonMapCodec();

  /**
   * All statements are compiled against this database, and every write wraps its statement in this
   * database's beginTransaction and endTransaction pair.
   */
  private final RoomDatabase database;

  /**
   * Holds the single INSERT statement that addEvent reuses for each event; the bind method below
   * maps one AnalyticsEvent onto its 30 placeholders.
   */
  private final EntityInsertionAdapter<AnalyticsEvent> insertAdapter;

  /**
   * Prepared statement that deletes every row of analytics_event regardless of eventType, shared
   * through acquire and release like the other statements.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Prepared trim statement that clearEvents runs; it only ever removes rows whose eventType is
   * NULL.
   */
  private final SharedSQLiteStatement deleteOldStatement;

  /**
   * Only builds the statement holders; the SQL text from each createQuery is compiled on first use
   * through acquire, not here.
   */
  public AnalyticsEventDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<AnalyticsEvent>(__db) {
      @Override
      public String createQuery() {
        // Placeholder N receives column N of this list, so the bind indices 1 to 30 below must
        // follow this exact order. OR IGNORE means a row that breaks a uniqueness constraint of
        // the table is skipped without an error, and the calling addEvent still completes
        // normally.
        return "INSERT OR IGNORE INTO `analytics_event` (`siteId`,`eventName`,`userId`,`customEventProperties`,`identifier`,`eventType`,`timestamp`,`subviewId`,`subviewTitle`,`subviewLevel`,`linkMethod`,`url`,`payload`,`detail`,`resolvedVariables`,`reason`,`message`,`source`,`path`,`statusCode`,`cardPositionInStream`,`streamLength`,`streamLengthVisible`,`displayMode`,`cardInstanceId`,`cardInstanceStatus`,`cardPresentation`,`cardViewState`,`userLocalTimestamp`,`containerId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AnalyticsEvent entity) {
        if (entity.getSiteId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSiteId());
        }
        if (entity.getEventName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEventName());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        // The custom property map is written with toJson; when the codec returns null, the column
        // is stored as NULL, and the readers hand that NULL back to fromStringMap.
        final String _tmp = jsonMapCodec.toJson(entity.getPropertiesMap());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getIdentifier() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIdentifier());
        }
        if (entity.getEventType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getEventType());
        }
        // The timestamp is bound as text, so the ORDER BY timestamp in the trim and pending
        // queries compares these stored values rather than parsed instants.
        if (entity.getTimestamp() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTimestamp());
        }
        // Positions 8 to 20 come from the Properties object; when it is null, the else branch
        // stores NULL in all thirteen, which the readers turn back into a null Properties.
        final Properties properties = entity.getProperties();
        if (properties != null) {
          if (properties.getSubviewId() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, properties.getSubviewId());
          }
          if (properties.getSubviewTitle() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, properties.getSubviewTitle());
          }
          // subviewLevel is an Integer unboxed into bindLong; the readers fetch it with getInt, so
          // it round-trips as an int.
          if (properties.getSubviewLevel() == null) {
            statement.bindNull(10);
          } else {
            statement.bindLong(10, properties.getSubviewLevel());
          }
          if (properties.getLinkMethod() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, properties.getLinkMethod());
          }
          if (properties.getUrl() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, properties.getUrl());
          }
          // Payload is a general map serialized with toJson, while resolvedVariables just below
          // uses toStringMapJson; the readers mirror this with fromObjectMap and fromStringMap
          // respectively.
          final String _tmp_1 = jsonMapCodec.toJson(properties.getPayload());
          if (_tmp_1 == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmp_1);
          }
          if (properties.getDetail() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, properties.getDetail());
          }
          final String _tmp_2 = jsonMapCodec.toStringMapJson(properties.getResolvedVariables());
          if (_tmp_2 == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmp_2);
          }
          if (properties.getReason() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, properties.getReason());
          }
          if (properties.getMessage() == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, properties.getMessage());
          }
          if (properties.getSource() == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, properties.getSource());
          }
          if (properties.getPath() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, properties.getPath());
          }
          if (properties.getStatusCode() == null) {
            statement.bindNull(20);
          } else {
            statement.bindLong(20, properties.getStatusCode());
          }
        } else {
          // Writing all thirteen as NULL is what the readers test for: a row with every Properties
          // column NULL reads back as properties == null. A non-null Properties whose fields are
          // all null also lands here in effect, so it reads back as null too.
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
        // Positions 21 to 24 come from StreamContext and follow the same collapse rule on read:
        // all four NULL gives a null StreamContext.
        final StreamContext streamContext = entity.getStreamContext();
        if (streamContext != null) {
          if (streamContext.getCardPositionInStream() == null) {
            statement.bindNull(21);
          } else {
            statement.bindLong(21, streamContext.getCardPositionInStream());
          }
          if (streamContext.getStreamLength() == null) {
            statement.bindNull(22);
          } else {
            statement.bindLong(22, streamContext.getStreamLength());
          }
          if (streamContext.getStreamLengthVisible() == null) {
            statement.bindNull(23);
          } else {
            statement.bindLong(23, streamContext.getStreamLengthVisible());
          }
          if (streamContext.getDisplayMode() == null) {
            statement.bindNull(24);
          } else {
            statement.bindString(24, streamContext.getDisplayMode());
          }
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
        }

        // Positions 25 to 28 come from CardContext; a CardContext with all four fields null is
        // stored the same as a missing one and reads back as null.
        final CardContext cardContext = entity.getCardContext();
        if (cardContext != null) {
          if (cardContext.getCardInstanceId() == null) {
            statement.bindNull(25);
          } else {
            statement.bindString(25, cardContext.getCardInstanceId());
          }
          if (cardContext.getCardInstanceStatus() == null) {
            statement.bindNull(26);
          } else {
            statement.bindString(26, cardContext.getCardInstanceStatus());
          }
          if (cardContext.getCardPresentation() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, cardContext.getCardPresentation());
          }
          if (cardContext.getCardViewState() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, cardContext.getCardViewState());
          }
        } else {
          statement.bindNull(25);
          statement.bindNull(26);
          statement.bindNull(27);
          statement.bindNull(28);
        }
        final EventContext eventContext = entity.getEventContext();
        // A null EventContext and one with a null userLocalTimestamp both store NULL, and unlike
        // SdkContext both read back as a null EventContext, because the readers build one only
        // when this column has a value.
        if (eventContext == null || eventContext.getUserLocalTimestamp() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, eventContext.getUserLocalTimestamp());
        }
        final SdkContext sdkContext = entity.getSdkContext();
        // A null SdkContext and one with a null containerId both store NULL here, and both read
        // back as an SdkContext with a null containerId.
        if (sdkContext == null || sdkContext.getContainerId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, sdkContext.getContainerId());
        }
      }
    };
    // Compiled once on first acquire and then reused; each acquire must be paired with release so
    // the shared statement can be handed out again.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM analytics_event";
        return _query;
      }
    };
    // Keeps only the 500 most recent events without an event type.
    this.deleteOldStatement = new SharedSQLiteStatement(__db) {
      // Worked example: with 520 NULL-eventType rows of distinct timestamps, the subquery picks
      // the 500 newest and the 20 oldest are deleted; with 300 such rows the subquery returns all
      // of them and nothing is deleted. A row whose timestamp is NULL is never deleted, since NULL
      // NOT IN (...) is never true in SQL.
      @Override
      public String createQuery() {
        // Deletes every row with a NULL eventType whose timestamp is not among the 500 largest
        // timestamps of such rows. Rows that have an eventType are kept. Every row sharing a kept
        // timestamp survives, so more than 500 rows can remain.
        final String _query = "DELETE FROM analytics_event where eventType is NULL AND timestamp NOT IN (SELECT timestamp FROM analytics_event WHERE eventType is NULL ORDER BY timestamp DESC LIMIT 500)";
        return _query;
      }
    };
  }

  /**
   * Returns an immutable empty list, so callers cannot add classes to it.
   */
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }

  /**
   * Deletes every row whose identifier is in the given list; rows of both eventType groups can be
   * removed. It runs as a suspending write through CoroutinesRoom with the in-transaction flag set
   * to true.
   */
  @Override
  public Object removeEvents(final List<String> identifiers,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built per call because the placeholder count depends on the list; for three
        // identifiers the statement becomes DELETE ... WHERE identifier IN (?,?,?). An empty list
        // yields IN (), which SQLite accepts and which matches no row.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM analytics_event WHERE identifier IN (");
        final int _inputSize = identifiers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A list longer than SQLite's host parameter limit makes compiling this statement fail
        // before any delete runs.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : identifiers) {
          // A null identifier binds NULL, which never equals any stored identifier under IN, so it
          // deletes nothing; indices advance anyway to keep later items on their own placeholders.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // This transaction nests inside the one CoroutinesRoom opened; if executeUpdateDelete
        // throws, setTransactionSuccessful is skipped and endTransaction rolls the delete back.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Synchronous read of every row with a non-NULL eventType; the caller's thread blocks on the
   * query. Any IOException from the JSON codec while mapping a row aborts the whole read and is
   * rethrown as JsonDataException after the cursor is closed.
   */
  @Override
  public List<AnalyticsEvent> getStoredEvents() {
    try {
    // Returns every row with a non-NULL eventType, with no cap and no defined order. The trim
    // query leaves these rows alone.
    final String _sql = "SELECT * FROM analytics_event WHERE eventType is not NULL";
    // The query takes no arguments, hence the count 0; the pooled query object is released in the
    // finally block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast when called inside a suspending Room transaction, where a blocking query on this
    // thread could wait on that transaction.
    database.assertNotSuspendingTransaction();
    // The false flag reads the cursor in place without copying it, and null means no cancellation
    // signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop, so each row is read by index;
      // a missing column throws here rather than mid-row.
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCustomEventProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "customEventProperties");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSubviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "subviewId");
      final int _cursorIndexOfSubviewTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subviewTitle");
      final int _cursorIndexOfSubviewLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "subviewLevel");
      final int _cursorIndexOfLinkMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMethod");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfResolvedVariables = CursorUtil.getColumnIndexOrThrow(_cursor, "resolvedVariables");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCardPositionInStream = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPositionInStream");
      final int _cursorIndexOfStreamLength = CursorUtil.getColumnIndexOrThrow(_cursor, "streamLength");
      final int _cursorIndexOfStreamLengthVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "streamLengthVisible");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfCardInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardInstanceId");
      final int _cursorIndexOfCardInstanceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cardInstanceStatus");
      final int _cursorIndexOfCardPresentation = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPresentation");
      final int _cursorIndexOfCardViewState = CursorUtil.getColumnIndexOrThrow(_cursor, "cardViewState");
      final int _cursorIndexOfUserLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocalTimestamp");
      final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
      // Sized from the cursor's row count so the list does not need to grow while rows are added.
      final List<AnalyticsEvent> _result = new ArrayList<AnalyticsEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AnalyticsEvent _item;
        final String _tmpSiteId;
        if (_cursor.isNull(_cursorIndexOfSiteId)) {
          _tmpSiteId = null;
        } else {
          _tmpSiteId = _cursor.getString(_cursorIndexOfSiteId);
        }
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCustomEventProperties)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCustomEventProperties);
        }
        // The custom property map is parsed with fromStringMap even though it was written with
        // toJson; the raw column value, possibly null, goes straight to the codec.
        final Map<String, String> _tmpPropertiesMap = jsonMapCodec.fromStringMap(_tmp);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        // Each flag records whether one of the thirteen Properties columns is NULL; only when all
        // thirteen are NULL does Properties stay null. Example: a row with only statusCode 404 set
        // yields a Properties with statusCode 404 and the other twelve fields null.
        final Properties _tmpProperties;
        final boolean _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSubviewId)) {
          _tmp_1 = true;
        } else {
          _tmp_1 = false;
        }
        final boolean _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSubviewTitle)) {
          _tmp_2 = true;
        } else {
          _tmp_2 = false;
        }
        final boolean _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSubviewLevel)) {
          _tmp_3 = true;
        } else {
          _tmp_3 = false;
        }
        final boolean _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLinkMethod)) {
          _tmp_4 = true;
        } else {
          _tmp_4 = false;
        }
        final boolean _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmp_5 = true;
        } else {
          _tmp_5 = false;
        }
        final boolean _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmp_6 = true;
        } else {
          _tmp_6 = false;
        }
        final boolean _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmp_7 = true;
        } else {
          _tmp_7 = false;
        }
        final boolean _tmp_8;
        if (_cursor.isNull(_cursorIndexOfResolvedVariables)) {
          _tmp_8 = true;
        } else {
          _tmp_8 = false;
        }
        final boolean _tmp_9;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmp_9 = true;
        } else {
          _tmp_9 = false;
        }
        final boolean _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmp_10 = true;
        } else {
          _tmp_10 = false;
        }
        final boolean _tmp_11;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmp_11 = true;
        } else {
          _tmp_11 = false;
        }
        final boolean _tmp_12;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmp_12 = true;
        } else {
          _tmp_12 = false;
        }
        final boolean _tmp_13;
        if (_cursor.isNull(_cursorIndexOfStatusCode)) {
          _tmp_13 = true;
        } else {
          _tmp_13 = false;
        }
        if (_tmp_1 && _tmp_2 && _tmp_3 && _tmp_4 && _tmp_5 && _tmp_6 && _tmp_7 && _tmp_8 && _tmp_9 && _tmp_10 && _tmp_11 && _tmp_12 && _tmp_13) {
          _tmpProperties = null;
        } else {
          // Each column is tested for NULL again here because the flags above only decide whether
          // a Properties is built, not which fields get values.
          final String _tmpSubviewId;
          if (_cursor.isNull(_cursorIndexOfSubviewId)) {
            _tmpSubviewId = null;
          } else {
            _tmpSubviewId = _cursor.getString(_cursorIndexOfSubviewId);
          }
          final String _tmpSubviewTitle;
          if (_cursor.isNull(_cursorIndexOfSubviewTitle)) {
            _tmpSubviewTitle = null;
          } else {
            _tmpSubviewTitle = _cursor.getString(_cursorIndexOfSubviewTitle);
          }
          final Integer _tmpSubviewLevel;
          if (_cursor.isNull(_cursorIndexOfSubviewLevel)) {
            _tmpSubviewLevel = null;
          } else {
            // Cursor.getInt reads the stored number as an int; a NULL column was already mapped to
            // a null Integer just above, so a missing level is never read as 0.
            _tmpSubviewLevel = _cursor.getInt(_cursorIndexOfSubviewLevel);
          }
          final String _tmpLinkMethod;
          if (_cursor.isNull(_cursorIndexOfLinkMethod)) {
            _tmpLinkMethod = null;
          } else {
            _tmpLinkMethod = _cursor.getString(_cursorIndexOfLinkMethod);
          }
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final String _tmp_14;
          if (_cursor.isNull(_cursorIndexOfPayload)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getString(_cursorIndexOfPayload);
          }
          // Payload text is parsed into a map of arbitrary values; a parse failure raises the
          // IOException caught at the end of the method.
          final Map<String, Object> _tmpPayload = jsonMapCodec.fromObjectMap(_tmp_14);
          final String _tmpDetail;
          if (_cursor.isNull(_cursorIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
          }
          final String _tmp_15;
          if (_cursor.isNull(_cursorIndexOfResolvedVariables)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getString(_cursorIndexOfResolvedVariables);
          }
          // resolvedVariables is parsed as a string-to-string map, matching the toStringMapJson
          // used when binding.
          final Map<String, String> _tmpResolvedVariables = jsonMapCodec.fromStringMap(_tmp_15);
          final String _tmpReason;
          if (_cursor.isNull(_cursorIndexOfReason)) {
            _tmpReason = null;
          } else {
            _tmpReason = _cursor.getString(_cursorIndexOfReason);
          }
          final String _tmpMessage;
          if (_cursor.isNull(_cursorIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          }
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          final String _tmpPath;
          if (_cursor.isNull(_cursorIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
          }
          final Integer _tmpStatusCode;
          if (_cursor.isNull(_cursorIndexOfStatusCode)) {
            _tmpStatusCode = null;
          } else {
            _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
          }
          _tmpProperties = new Properties(_tmpSubviewId,_tmpSubviewTitle,_tmpSubviewLevel,_tmpLinkMethod,_tmpUrl,_tmpPayload,_tmpDetail,_tmpResolvedVariables,_tmpReason,_tmpMessage,_tmpSource,_tmpPath,_tmpStatusCode);
        }
        // Same all-NULL rule for positions 21 to 24: a row with only displayMode set still gets a
        // StreamContext with its three integers null.
        final StreamContext _tmpStreamContext;
        final boolean _tmp_16;
        if (_cursor.isNull(_cursorIndexOfCardPositionInStream)) {
          _tmp_16 = true;
        } else {
          _tmp_16 = false;
        }
        final boolean _tmp_17;
        if (_cursor.isNull(_cursorIndexOfStreamLength)) {
          _tmp_17 = true;
        } else {
          _tmp_17 = false;
        }
        final boolean _tmp_18;
        if (_cursor.isNull(_cursorIndexOfStreamLengthVisible)) {
          _tmp_18 = true;
        } else {
          _tmp_18 = false;
        }
        final boolean _tmp_19;
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          _tmp_19 = true;
        } else {
          _tmp_19 = false;
        }
        if (_tmp_16 && _tmp_17 && _tmp_18 && _tmp_19) {
          _tmpStreamContext = null;
        } else {
          final Integer _tmpCardPositionInStream;
          if (_cursor.isNull(_cursorIndexOfCardPositionInStream)) {
            _tmpCardPositionInStream = null;
          } else {
            _tmpCardPositionInStream = _cursor.getInt(_cursorIndexOfCardPositionInStream);
          }
          final Integer _tmpStreamLength;
          if (_cursor.isNull(_cursorIndexOfStreamLength)) {
            _tmpStreamLength = null;
          } else {
            _tmpStreamLength = _cursor.getInt(_cursorIndexOfStreamLength);
          }
          final Integer _tmpStreamLengthVisible;
          if (_cursor.isNull(_cursorIndexOfStreamLengthVisible)) {
            _tmpStreamLengthVisible = null;
          } else {
            _tmpStreamLengthVisible = _cursor.getInt(_cursorIndexOfStreamLengthVisible);
          }
          final String _tmpDisplayMode;
          if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
            _tmpDisplayMode = null;
          } else {
            _tmpDisplayMode = _cursor.getString(_cursorIndexOfDisplayMode);
          }
          _tmpStreamContext = new StreamContext(_tmpCardPositionInStream,_tmpStreamLength,_tmpStreamLengthVisible,_tmpDisplayMode);
        }
        // CardContext is rebuilt only if at least one of its four columns has a value, so a stored
        // card context with all fields null comes back as null.
        final CardContext _tmpCardContext;
        final boolean _tmp_20;
        if (_cursor.isNull(_cursorIndexOfCardInstanceId)) {
          _tmp_20 = true;
        } else {
          _tmp_20 = false;
        }
        final boolean _tmp_21;
        if (_cursor.isNull(_cursorIndexOfCardInstanceStatus)) {
          _tmp_21 = true;
        } else {
          _tmp_21 = false;
        }
        final boolean _tmp_22;
        if (_cursor.isNull(_cursorIndexOfCardPresentation)) {
          _tmp_22 = true;
        } else {
          _tmp_22 = false;
        }
        final boolean _tmp_23;
        if (_cursor.isNull(_cursorIndexOfCardViewState)) {
          _tmp_23 = true;
        } else {
          _tmp_23 = false;
        }
        if (_tmp_20 && _tmp_21 && _tmp_22 && _tmp_23) {
          _tmpCardContext = null;
        } else {
          final String _tmpCardInstanceId;
          if (_cursor.isNull(_cursorIndexOfCardInstanceId)) {
            _tmpCardInstanceId = null;
          } else {
            _tmpCardInstanceId = _cursor.getString(_cursorIndexOfCardInstanceId);
          }
          final String _tmpCardInstanceStatus;
          if (_cursor.isNull(_cursorIndexOfCardInstanceStatus)) {
            _tmpCardInstanceStatus = null;
          } else {
            _tmpCardInstanceStatus = _cursor.getString(_cursorIndexOfCardInstanceStatus);
          }
          final String _tmpCardPresentation;
          if (_cursor.isNull(_cursorIndexOfCardPresentation)) {
            _tmpCardPresentation = null;
          } else {
            _tmpCardPresentation = _cursor.getString(_cursorIndexOfCardPresentation);
          }
          final String _tmpCardViewState;
          if (_cursor.isNull(_cursorIndexOfCardViewState)) {
            _tmpCardViewState = null;
          } else {
            _tmpCardViewState = _cursor.getString(_cursorIndexOfCardViewState);
          }
          _tmpCardContext = new CardContext(_tmpCardInstanceId,_tmpCardInstanceStatus,_tmpCardPresentation,_tmpCardViewState);
        }
        // userLocalTimestamp is the only column behind EventContext, so a NULL column gives a null
        // EventContext rather than one with a null field.
        final EventContext _tmpEventContext;
        final boolean _tmp_24;
        if (_cursor.isNull(_cursorIndexOfUserLocalTimestamp)) {
          _tmp_24 = true;
        } else {
          _tmp_24 = false;
        }
        if (_tmp_24) {
          _tmpEventContext = null;
        } else {
          final String _tmpUserLocalTimestamp;
          if (_cursor.isNull(_cursorIndexOfUserLocalTimestamp)) {
            _tmpUserLocalTimestamp = null;
          } else {
            _tmpUserLocalTimestamp = _cursor.getString(_cursorIndexOfUserLocalTimestamp);
          }
          _tmpEventContext = new EventContext(_tmpUserLocalTimestamp);
        }
        // With a single column, a NULL containerId yields an SdkContext with a null containerId,
        // since every event has an SdkContext.
        final SdkContext _tmpSdkContext;
        final boolean _tmp_25;
        if (_cursor.isNull(_cursorIndexOfContainerId)) {
          _tmp_25 = true;
        } else {
          _tmp_25 = false;
        }
        if (_tmp_25) {
          _tmpSdkContext = new SdkContext(null);
        } else {
          final String _tmpContainerId;
          if (_cursor.isNull(_cursorIndexOfContainerId)) {
            _tmpContainerId = null;
          } else {
            _tmpContainerId = _cursor.getString(_cursorIndexOfContainerId);
          }
          _tmpSdkContext = new SdkContext(_tmpContainerId);
        }
        // The ninth constructor argument is passed as a literal null in both readers, since no
        // column stores it; whatever an event held there before insert is not restored.
        _item = new AnalyticsEvent(_tmpSiteId,_tmpEventName,_tmpUserId,_tmpProperties,_tmpPropertiesMap,_tmpStreamContext,_tmpCardContext,_tmpEventContext,null,_tmpSdkContext,_tmpIdentifier,_tmpEventType,_tmpTimestamp);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, as the query has no ORDER BY.
      return _result;
    } finally {
      // Closing the cursor before releasing the pooled query runs even when mapping a row throws,
      // so neither resource stays held.
      _cursor.close();
      _statement.release();
    }
    } catch (IOException e) {
      // Stored maps are written by this class, so a malformed one is a fault, not an input error.
      throw new JsonDataException(e);
    }
  }

  /**
   * Builds its result by handing this store to the interface's default helper, which reads through
   * the methods of this class.
   */
  @Override
  public AnalyticsEventList getEventList() {
    return AnalyticsEventStore.DefaultImpls.pendingAsList(this);
  }

  /**
   * Runs the trim statement, not the delete-all one: it removes only NULL-eventType rows outside
   * the newest 500 timestamps and leaves rows with an eventType in place.
   */
  @Override
  public Object clearEvents(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared trim statement is acquired per call and released in finally after the
        // transaction ends, so it is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteOldStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteOldStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Builds its result by handing this store to the interface's default helper; it differs from
   * getEventList only in which helper it calls.
   */
  @Override
  public AnalyticsEventList getEventBatch() {
    return AnalyticsEventStore.DefaultImpls.storedAsList(this);
  }

  /**
   * Synchronous read of up to 500 NULL-eventType rows, newest first. It uses the same filter,
   * order and limit as the trim, so after clearEvents the stored rows match this result except for
   * ties: if the 501st timestamp equals the 500th, the trim keeps both rows but this query returns
   * only 500.
   */
  @Override
  public List<AnalyticsEvent> getPendingEvents() {
    try {
    // LIMIT 500 bounds the result regardless of table size; with fewer rows it returns them all,
    // and with none it returns an empty list.
    final String _sql = "SELECT * from analytics_event WHERE eventType is NULL ORDER BY timestamp DESC LIMIT 500";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCustomEventProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "customEventProperties");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSubviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "subviewId");
      final int _cursorIndexOfSubviewTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subviewTitle");
      final int _cursorIndexOfSubviewLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "subviewLevel");
      final int _cursorIndexOfLinkMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMethod");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfResolvedVariables = CursorUtil.getColumnIndexOrThrow(_cursor, "resolvedVariables");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCardPositionInStream = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPositionInStream");
      final int _cursorIndexOfStreamLength = CursorUtil.getColumnIndexOrThrow(_cursor, "streamLength");
      final int _cursorIndexOfStreamLengthVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "streamLengthVisible");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfCardInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardInstanceId");
      final int _cursorIndexOfCardInstanceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cardInstanceStatus");
      final int _cursorIndexOfCardPresentation = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPresentation");
      final int _cursorIndexOfCardViewState = CursorUtil.getColumnIndexOrThrow(_cursor, "cardViewState");
      final int _cursorIndexOfUserLocalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocalTimestamp");
      final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
      final List<AnalyticsEvent> _result = new ArrayList<AnalyticsEvent>(_cursor.getCount());
      // The row mapping below is the same as in getStoredEvents, column for column; a schema
      // change has to be made in both loops and in the insert binder.
      while (_cursor.moveToNext()) {
        final AnalyticsEvent _item;
        final String _tmpSiteId;
        if (_cursor.isNull(_cursorIndexOfSiteId)) {
          _tmpSiteId = null;
        } else {
          _tmpSiteId = _cursor.getString(_cursorIndexOfSiteId);
        }
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCustomEventProperties)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCustomEventProperties);
        }
        final Map<String, String> _tmpPropertiesMap = jsonMapCodec.fromStringMap(_tmp);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final Properties _tmpProperties;
        final boolean _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSubviewId)) {
          _tmp_1 = true;
        } else {
          _tmp_1 = false;
        }
        final boolean _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSubviewTitle)) {
          _tmp_2 = true;
        } else {
          _tmp_2 = false;
        }
        final boolean _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSubviewLevel)) {
          _tmp_3 = true;
        } else {
          _tmp_3 = false;
        }
        final boolean _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLinkMethod)) {
          _tmp_4 = true;
        } else {
          _tmp_4 = false;
        }
        final boolean _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmp_5 = true;
        } else {
          _tmp_5 = false;
        }
        final boolean _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmp_6 = true;
        } else {
          _tmp_6 = false;
        }
        final boolean _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmp_7 = true;
        } else {
          _tmp_7 = false;
        }
        final boolean _tmp_8;
        if (_cursor.isNull(_cursorIndexOfResolvedVariables)) {
          _tmp_8 = true;
        } else {
          _tmp_8 = false;
        }
        final boolean _tmp_9;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmp_9 = true;
        } else {
          _tmp_9 = false;
        }
        final boolean _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmp_10 = true;
        } else {
          _tmp_10 = false;
        }
        final boolean _tmp_11;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmp_11 = true;
        } else {
          _tmp_11 = false;
        }
        final boolean _tmp_12;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmp_12 = true;
        } else {
          _tmp_12 = false;
        }
        final boolean _tmp_13;
        if (_cursor.isNull(_cursorIndexOfStatusCode)) {
          _tmp_13 = true;
        } else {
          _tmp_13 = false;
        }
        if (_tmp_1 && _tmp_2 && _tmp_3 && _tmp_4 && _tmp_5 && _tmp_6 && _tmp_7 && _tmp_8 && _tmp_9 && _tmp_10 && _tmp_11 && _tmp_12 && _tmp_13) {
          _tmpProperties = null;
        } else {
          final String _tmpSubviewId;
          if (_cursor.isNull(_cursorIndexOfSubviewId)) {
            _tmpSubviewId = null;
          } else {
            _tmpSubviewId = _cursor.getString(_cursorIndexOfSubviewId);
          }
          final String _tmpSubviewTitle;
          if (_cursor.isNull(_cursorIndexOfSubviewTitle)) {
            _tmpSubviewTitle = null;
          } else {
            _tmpSubviewTitle = _cursor.getString(_cursorIndexOfSubviewTitle);
          }
          final Integer _tmpSubviewLevel;
          if (_cursor.isNull(_cursorIndexOfSubviewLevel)) {
            _tmpSubviewLevel = null;
          } else {
            _tmpSubviewLevel = _cursor.getInt(_cursorIndexOfSubviewLevel);
          }
          final String _tmpLinkMethod;
          if (_cursor.isNull(_cursorIndexOfLinkMethod)) {
            _tmpLinkMethod = null;
          } else {
            _tmpLinkMethod = _cursor.getString(_cursorIndexOfLinkMethod);
          }
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final String _tmp_14;
          if (_cursor.isNull(_cursorIndexOfPayload)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getString(_cursorIndexOfPayload);
          }
          final Map<String, Object> _tmpPayload = jsonMapCodec.fromObjectMap(_tmp_14);
          final String _tmpDetail;
          if (_cursor.isNull(_cursorIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
          }
          final String _tmp_15;
          if (_cursor.isNull(_cursorIndexOfResolvedVariables)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getString(_cursorIndexOfResolvedVariables);
          }
          final Map<String, String> _tmpResolvedVariables = jsonMapCodec.fromStringMap(_tmp_15);
          final String _tmpReason;
          if (_cursor.isNull(_cursorIndexOfReason)) {
            _tmpReason = null;
          } else {
            _tmpReason = _cursor.getString(_cursorIndexOfReason);
          }
          final String _tmpMessage;
          if (_cursor.isNull(_cursorIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          }
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          final String _tmpPath;
          if (_cursor.isNull(_cursorIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
          }
          final Integer _tmpStatusCode;
          if (_cursor.isNull(_cursorIndexOfStatusCode)) {
            _tmpStatusCode = null;
          } else {
            _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
          }
          _tmpProperties = new Properties(_tmpSubviewId,_tmpSubviewTitle,_tmpSubviewLevel,_tmpLinkMethod,_tmpUrl,_tmpPayload,_tmpDetail,_tmpResolvedVariables,_tmpReason,_tmpMessage,_tmpSource,_tmpPath,_tmpStatusCode);
        }
        final StreamContext _tmpStreamContext;
        final boolean _tmp_16;
        if (_cursor.isNull(_cursorIndexOfCardPositionInStream)) {
          _tmp_16 = true;
        } else {
          _tmp_16 = false;
        }
        final boolean _tmp_17;
        if (_cursor.isNull(_cursorIndexOfStreamLength)) {
          _tmp_17 = true;
        } else {
          _tmp_17 = false;
        }
        final boolean _tmp_18;
        if (_cursor.isNull(_cursorIndexOfStreamLengthVisible)) {
          _tmp_18 = true;
        } else {
          _tmp_18 = false;
        }
        final boolean _tmp_19;
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          _tmp_19 = true;
        } else {
          _tmp_19 = false;
        }
        if (_tmp_16 && _tmp_17 && _tmp_18 && _tmp_19) {
          _tmpStreamContext = null;
        } else {
          final Integer _tmpCardPositionInStream;
          if (_cursor.isNull(_cursorIndexOfCardPositionInStream)) {
            _tmpCardPositionInStream = null;
          } else {
            _tmpCardPositionInStream = _cursor.getInt(_cursorIndexOfCardPositionInStream);
          }
          final Integer _tmpStreamLength;
          if (_cursor.isNull(_cursorIndexOfStreamLength)) {
            _tmpStreamLength = null;
          } else {
            _tmpStreamLength = _cursor.getInt(_cursorIndexOfStreamLength);
          }
          final Integer _tmpStreamLengthVisible;
          if (_cursor.isNull(_cursorIndexOfStreamLengthVisible)) {
            _tmpStreamLengthVisible = null;
          } else {
            _tmpStreamLengthVisible = _cursor.getInt(_cursorIndexOfStreamLengthVisible);
          }
          final String _tmpDisplayMode;
          if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
            _tmpDisplayMode = null;
          } else {
            _tmpDisplayMode = _cursor.getString(_cursorIndexOfDisplayMode);
          }
          _tmpStreamContext = new StreamContext(_tmpCardPositionInStream,_tmpStreamLength,_tmpStreamLengthVisible,_tmpDisplayMode);
        }
        final CardContext _tmpCardContext;
        final boolean _tmp_20;
        if (_cursor.isNull(_cursorIndexOfCardInstanceId)) {
          _tmp_20 = true;
        } else {
          _tmp_20 = false;
        }
        final boolean _tmp_21;
        if (_cursor.isNull(_cursorIndexOfCardInstanceStatus)) {
          _tmp_21 = true;
        } else {
          _tmp_21 = false;
        }
        final boolean _tmp_22;
        if (_cursor.isNull(_cursorIndexOfCardPresentation)) {
          _tmp_22 = true;
        } else {
          _tmp_22 = false;
        }
        final boolean _tmp_23;
        if (_cursor.isNull(_cursorIndexOfCardViewState)) {
          _tmp_23 = true;
        } else {
          _tmp_23 = false;
        }
        if (_tmp_20 && _tmp_21 && _tmp_22 && _tmp_23) {
          _tmpCardContext = null;
        } else {
          final String _tmpCardInstanceId;
          if (_cursor.isNull(_cursorIndexOfCardInstanceId)) {
            _tmpCardInstanceId = null;
          } else {
            _tmpCardInstanceId = _cursor.getString(_cursorIndexOfCardInstanceId);
          }
          final String _tmpCardInstanceStatus;
          if (_cursor.isNull(_cursorIndexOfCardInstanceStatus)) {
            _tmpCardInstanceStatus = null;
          } else {
            _tmpCardInstanceStatus = _cursor.getString(_cursorIndexOfCardInstanceStatus);
          }
          final String _tmpCardPresentation;
          if (_cursor.isNull(_cursorIndexOfCardPresentation)) {
            _tmpCardPresentation = null;
          } else {
            _tmpCardPresentation = _cursor.getString(_cursorIndexOfCardPresentation);
          }
          final String _tmpCardViewState;
          if (_cursor.isNull(_cursorIndexOfCardViewState)) {
            _tmpCardViewState = null;
          } else {
            _tmpCardViewState = _cursor.getString(_cursorIndexOfCardViewState);
          }
          _tmpCardContext = new CardContext(_tmpCardInstanceId,_tmpCardInstanceStatus,_tmpCardPresentation,_tmpCardViewState);
        }
        final EventContext _tmpEventContext;
        final boolean _tmp_24;
        if (_cursor.isNull(_cursorIndexOfUserLocalTimestamp)) {
          _tmp_24 = true;
        } else {
          _tmp_24 = false;
        }
        if (_tmp_24) {
          _tmpEventContext = null;
        } else {
          final String _tmpUserLocalTimestamp;
          if (_cursor.isNull(_cursorIndexOfUserLocalTimestamp)) {
            _tmpUserLocalTimestamp = null;
          } else {
            _tmpUserLocalTimestamp = _cursor.getString(_cursorIndexOfUserLocalTimestamp);
          }
          _tmpEventContext = new EventContext(_tmpUserLocalTimestamp);
        }
        final SdkContext _tmpSdkContext;
        final boolean _tmp_25;
        if (_cursor.isNull(_cursorIndexOfContainerId)) {
          _tmp_25 = true;
        } else {
          _tmp_25 = false;
        }
        if (_tmp_25) {
          _tmpSdkContext = new SdkContext(null);
        } else {
          final String _tmpContainerId;
          if (_cursor.isNull(_cursorIndexOfContainerId)) {
            _tmpContainerId = null;
          } else {
            _tmpContainerId = _cursor.getString(_cursorIndexOfContainerId);
          }
          _tmpSdkContext = new SdkContext(_tmpContainerId);
        }
        // As in getStoredEvents, the ninth argument is null, so pending events also come back
        // without that value.
        _item = new AnalyticsEvent(_tmpSiteId,_tmpEventName,_tmpUserId,_tmpProperties,_tmpPropertiesMap,_tmpStreamContext,_tmpCardContext,_tmpEventContext,null,_tmpSdkContext,_tmpIdentifier,_tmpEventType,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
    } catch (IOException e) {
      // Stored maps are written by this class, so a malformed one is a fault, not an input error.
      throw new JsonDataException(e);
    }
  }

  /**
   * Inserts one event as a suspending write; the explicit transaction nests inside the one
   * CoroutinesRoom opens, and a throw before setTransactionSuccessful rolls the insert back.
   */
  @Override
  public Object addEvent(final AnalyticsEvent event, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Acquires the shared insert statement, binds the 30 columns through bind above and
          // executes it; because of OR IGNORE, a conflicting row leaves the table unchanged
          // without any error.
          insertAdapter.insert(event);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
