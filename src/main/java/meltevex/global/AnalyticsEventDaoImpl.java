package meltevex.global;

import android.database.Cursor;

import app.room.coroutines.h_2;
import app.room.coroutines.n_2;

import androidx.room.i0_2;

import com.torradex.actioncards.analytics.model.AnalyticsEvent;
import com.torradex.actioncards.analytics.model.AnalyticsEventList;
import com.torradex.actioncards.analytics.model.CardContext;
import com.torradex.actioncards.analytics.model.EventContext;
import com.torradex.actioncards.analytics.model.Properties;
import com.torradex.actioncards.analytics.model.SdkContext;
import com.torradex.actioncards.analytics.model.StreamContext;

import f4.b_2;
import f4.c_2;
import f4.f_2;

import h4.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ol.z_2;
import rl.d_2;

/**
 * Stores analytics events in the analytics_event table, where eventType splits rows into two
 * groups. Rows with a NULL eventType are the pending ones: they are read newest first and capped
 * at 500 by the trim query. Rows with a non-NULL eventType are returned by getStoredEvents.
 */
public final class AnalyticsEventDaoImpl implements AnalyticsEventStore {
  private final JsonMapCodec jsonMapCodec = new JsonMapCodec();

  private final i0_2 database;

  private final h_2<AnalyticsEvent> insertAdapter;

  private final n_2 deleteAllStatement;

  private final n_2 deleteOldStatement;

  public AnalyticsEventDaoImpl(final i0_2 __db) {
    this.database = __db;
    this.insertAdapter = new h_2<AnalyticsEvent>(__db) {
      @Override
      public String d() {
        // Columns and the 30 placeholders are matched by position. The index passed with each bind
        // below must equal the column's place in this list, so adding or reordering a column means
        // renumbering every bind after it. With INSERT OR IGNORE, a row that breaks a UNIQUE or
        // primary-key constraint is dropped without an error and the existing row stays as it was.
        return "INSERT OR IGNORE INTO `analytics_event` (`siteId`,`eventName`,`userId`,`customEventProperties`,`identifier`,`eventType`,`timestamp`,`subviewId`,`subviewTitle`,`subviewLevel`,`linkMethod`,`url`,`payload`,`detail`,`resolvedVariables`,`reason`,`message`,`source`,`path`,`statusCode`,`cardPositionInStream`,`streamLength`,`streamLengthVisible`,`displayMode`,`cardInstanceId`,`cardInstanceStatus`,`cardPresentation`,`cardViewState`,`userLocalTimestamp`,`containerId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final m_2 statement, final AnalyticsEvent entity) {
        if (entity.getSiteId() == null) {
          statement.n1(1);
        } else {
          statement.L0(1, entity.getSiteId());
        }
        if (entity.getEventName() == null) {
          statement.n1(2);
        } else {
          statement.L0(2, entity.getEventName());
        }
        if (entity.getUserId() == null) {
          statement.n1(3);
        } else {
          statement.L0(3, entity.getUserId());
        }
        // The customEventProperties column holds the event's properties map as JSON, not the
        // Properties object. The read side decodes it with fromStringMap, so both sides must agree
        // on the map's shape.
        final String _tmp = jsonMapCodec.toJson(entity.getPropertiesMap());
        if (_tmp == null) {
          statement.n1(4);
        } else {
          statement.L0(4, _tmp);
        }
        if (entity.getIdentifier() == null) {
          statement.n1(5);
        } else {
          statement.L0(5, entity.getIdentifier());
        }
        if (entity.getEventType() == null) {
          statement.n1(6);
        } else {
          statement.L0(6, entity.getEventType());
        }
        if (entity.getTimestamp() == null) {
          statement.n1(7);
        } else {
          statement.L0(7, entity.getTimestamp());
        }
        // A null Properties writes NULL to columns 8 through 20. On read, an event whose 13
        // columns are all NULL gets a null Properties. So a Properties whose fields all bind NULL
        // comes back as null, not as an empty object.
        final Properties properties = entity.getProperties();
        if (properties != null) {
          if (properties.getSubviewId() == null) {
            statement.n1(8);
          } else {
            statement.L0(8, properties.getSubviewId());
          }
          if (properties.getSubviewTitle() == null) {
            statement.n1(9);
          } else {
            statement.L0(9, properties.getSubviewTitle());
          }
          if (properties.getSubviewLevel() == null) {
            statement.n1(10);
          } else {
            statement.X0(10, properties.getSubviewLevel());
          }
          if (properties.getLinkMethod() == null) {
            statement.n1(11);
          } else {
            statement.L0(11, properties.getLinkMethod());
          }
          if (properties.getUrl() == null) {
            statement.n1(12);
          } else {
            statement.L0(12, properties.getUrl());
          }
          // Payload is written with toJson and read back with fromObjectMap. resolvedVariables
          // below is written with toStringMapJson and read with fromStringMap. Keep each pair
          // matched when changing how a map is encoded.
          final String _tmp_1 = jsonMapCodec.toJson(properties.getPayload());
          if (_tmp_1 == null) {
            statement.n1(13);
          } else {
            statement.L0(13, _tmp_1);
          }
          if (properties.getDetail() == null) {
            statement.n1(14);
          } else {
            statement.L0(14, properties.getDetail());
          }
          final String _tmp_2 = jsonMapCodec.toStringMapJson(properties.getResolvedVariables());
          if (_tmp_2 == null) {
            statement.n1(15);
          } else {
            statement.L0(15, _tmp_2);
          }
          if (properties.getReason() == null) {
            statement.n1(16);
          } else {
            statement.L0(16, properties.getReason());
          }
          if (properties.getMessage() == null) {
            statement.n1(17);
          } else {
            statement.L0(17, properties.getMessage());
          }
          if (properties.getSource() == null) {
            statement.n1(18);
          } else {
            statement.L0(18, properties.getSource());
          }
          if (properties.getPath() == null) {
            statement.n1(19);
          } else {
            statement.L0(19, properties.getPath());
          }
          if (properties.getStatusCode() == null) {
            statement.n1(20);
          } else {
            statement.X0(20, properties.getStatusCode());
          }
        } else {
          statement.n1(8);
          statement.n1(9);
          statement.n1(10);
          statement.n1(11);
          statement.n1(12);
          statement.n1(13);
          statement.n1(14);
          statement.n1(15);
          statement.n1(16);
          statement.n1(17);
          statement.n1(18);
          statement.n1(19);
          statement.n1(20);
        }
        // Columns 21 to 24 follow the same rule. A null StreamContext and one whose four values
        // are all null are stored the same way, and both read back as null.
        final StreamContext streamContext = entity.getStreamContext();
        if (streamContext != null) {
          if (streamContext.getCardPositionInStream() == null) {
            statement.n1(21);
          } else {
            statement.X0(21, streamContext.getCardPositionInStream());
          }
          if (streamContext.getStreamLength() == null) {
            statement.n1(22);
          } else {
            statement.X0(22, streamContext.getStreamLength());
          }
          if (streamContext.getVisibleStreamLength() == null) {
            statement.n1(23);
          } else {
            // The visible stream length goes into the streamLengthVisible column, and the read
            // side looks up that same column name.
            statement.X0(23, streamContext.getVisibleStreamLength());
          }
          if (streamContext.getDisplayMode() == null) {
            statement.n1(24);
          } else {
            statement.L0(24, streamContext.getDisplayMode());
          }
        } else {
          statement.n1(21);
          statement.n1(22);
          statement.n1(23);
          statement.n1(24);
        }

        // Columns 25 to 28 follow the same rule. A null CardContext and one with all four values
        // null both read back as null.
        final CardContext cardContext = entity.getCardContext();
        if (cardContext != null) {
          if (cardContext.getCardInstanceId() == null) {
            statement.n1(25);
          } else {
            statement.L0(25, cardContext.getCardInstanceId());
          }
          if (cardContext.getCardInstanceStatus() == null) {
            statement.n1(26);
          } else {
            statement.L0(26, cardContext.getCardInstanceStatus());
          }
          if (cardContext.getCardPresentation() == null) {
            statement.n1(27);
          } else {
            statement.L0(27, cardContext.getCardPresentation());
          }
          if (cardContext.getCardViewState() == null) {
            statement.n1(28);
          } else {
            statement.L0(28, cardContext.getCardViewState());
          }
        } else {
          statement.n1(25);
          statement.n1(26);
          statement.n1(27);
          statement.n1(28);
        }
        final EventContext eventContext = entity.getEventContext();
        // A null EventContext and one with a null userLocalTimestamp both store NULL here, and
        // both read back as a null EventContext.
        if (eventContext == null || eventContext.getUserLocalTimestamp() == null) {
          statement.n1(29);
        } else {
          statement.L0(29, eventContext.getUserLocalTimestamp());
        }
        final SdkContext sdkContext = entity.getSdkContext();
        // A null SdkContext and one with a null containerId both store NULL here, and both read
        // back as a null SdkContext.
        if (sdkContext == null || sdkContext.getContainerId() == null) {
          statement.n1(30);
        } else {
          statement.L0(30, sdkContext.getContainerId());
        }
      }
    };
    this.deleteAllStatement = new n_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM analytics_event";
        return _query;
      }
    };
    // Keeps only the 500 most recent events without an event type.
    this.deleteOldStatement = new n_2(__db) {
      // A row whose timestamp is NULL is never deleted here, because NULL NOT IN (...) is never
      // true. If the 500 selected timestamps include a NULL, NOT IN is never true for any row and
      // nothing is deleted. NULLs sort last under DESC, so this happens only when fewer than 500
      // eventType-less rows have a timestamp.
      @Override
      public String d() {
        // Deletes every row whose timestamp is not among the 500 largest timestamps of rows with a
        // NULL eventType. Rows that have an eventType are deleted too, unless their timestamp
        // equals one of those kept values. Every row sharing a kept timestamp survives, so more
        // than 500 rows can remain.
        final String _query = "DELETE FROM analytics_event where timestamp NOT IN (SELECT timestamp FROM analytics_event WHERE eventType is NULL ORDER BY timestamp DESC LIMIT 500)";
        return _query;
      }
    };
  }

  /**
   * Collections.emptyList returns a shared immutable list, so adding to it throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteByIdentifiers(final List<String> identifiers,
      final d_2<? super z_2> continuation) {
    return d4.f_2.b(database, true, new Callable<z_2>() {
      @Override
      public z_2 call() throws Exception {
        final StringBuilder _stringBuilder = f_2.b();
        // The bind loop below fills indexes 1 through n in list order, so the IN list needs
        // exactly one placeholder per identifier. A null entry binds NULL, and identifier IN
        // (NULL) never matches, so null entries delete nothing. Each identifier uses one host
        // parameter, so a very long list can exceed SQLite's limit on parameters in one statement.
        _stringBuilder.append("DELETE FROM analytics_event WHERE identifier IN (");
        final int _inputSize = identifiers.size();
        f_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final m_2 _stmt = database.f(_sql);
        // Statement parameters are 1-based.
        int _argIndex = 1;
        for (String _item : identifiers) {
          if (_item == null) {
            _stmt.n1(_argIndex);
          } else {
            _stmt.L0(_argIndex, _item);
          }
          _argIndex++;
        }
        database.e();
        try {
          _stmt.B();
          database.C();
          return z_2.a;
        } finally {
          database.i();
        }
      }
    }, continuation);
  }

  @Override
  public List<AnalyticsEvent> getStoredEvents() {
    // Returns every row with a non-NULL eventType, with no cap and no defined order. These rows
    // are not protected by the trim query; they survive it only when their timestamp matches a
    // kept pending row.
    final String _sql = "SELECT * FROM analytics_event WHERE eventType is not NULL";
    final d4.m_2 _statement = d4.m_2.g(_sql, 0);
    database.d();
    final Cursor _cursor = c_2.c(database, _statement, false, null);
    try {
      final int _cursorIndexOfSiteId = b_2.d(_cursor, "siteId");
      final int _cursorIndexOfEventName = b_2.d(_cursor, "eventName");
      final int _cursorIndexOfUserId = b_2.d(_cursor, "userId");
      final int _cursorIndexOfCustomEventProperties = b_2.d(_cursor, "customEventProperties");
      final int _cursorIndexOfIdentifier = b_2.d(_cursor, "identifier");
      final int _cursorIndexOfEventType = b_2.d(_cursor, "eventType");
      final int _cursorIndexOfTimestamp = b_2.d(_cursor, "timestamp");
      final int _cursorIndexOfSubviewId = b_2.d(_cursor, "subviewId");
      final int _cursorIndexOfSubviewTitle = b_2.d(_cursor, "subviewTitle");
      final int _cursorIndexOfSubviewLevel = b_2.d(_cursor, "subviewLevel");
      final int _cursorIndexOfLinkMethod = b_2.d(_cursor, "linkMethod");
      final int _cursorIndexOfUrl = b_2.d(_cursor, "url");
      final int _cursorIndexOfPayload = b_2.d(_cursor, "payload");
      final int _cursorIndexOfDetail = b_2.d(_cursor, "detail");
      final int _cursorIndexOfResolvedVariables = b_2.d(_cursor, "resolvedVariables");
      final int _cursorIndexOfReason = b_2.d(_cursor, "reason");
      final int _cursorIndexOfMessage = b_2.d(_cursor, "message");
      final int _cursorIndexOfSource = b_2.d(_cursor, "source");
      final int _cursorIndexOfPath = b_2.d(_cursor, "path");
      final int _cursorIndexOfStatusCode = b_2.d(_cursor, "statusCode");
      final int _cursorIndexOfCardPositionInStream = b_2.d(_cursor, "cardPositionInStream");
      final int _cursorIndexOfStreamLength = b_2.d(_cursor, "streamLength");
      final int _cursorIndexOfStreamLengthVisible = b_2.d(_cursor, "streamLengthVisible");
      final int _cursorIndexOfDisplayMode = b_2.d(_cursor, "displayMode");
      final int _cursorIndexOfCardInstanceId = b_2.d(_cursor, "cardInstanceId");
      final int _cursorIndexOfCardInstanceStatus = b_2.d(_cursor, "cardInstanceStatus");
      final int _cursorIndexOfCardPresentation = b_2.d(_cursor, "cardPresentation");
      final int _cursorIndexOfCardViewState = b_2.d(_cursor, "cardViewState");
      final int _cursorIndexOfUserLocalTimestamp = b_2.d(_cursor, "userLocalTimestamp");
      final int _cursorIndexOfContainerId = b_2.d(_cursor, "containerId");
      // The list is sized to the row count up front. An empty result gives an empty list, never
      // null.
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
        // Properties is rebuilt only if at least one of its 13 columns is non-NULL; otherwise the
        // event gets a null Properties. All 13 flags are computed first, and the columns are read
        // again inside the branch.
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
        // StreamContext is rebuilt only if at least one of its four columns is non-NULL.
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
        // CardContext is rebuilt only if at least one of its four columns is non-NULL.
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
        // With a single column, a NULL userLocalTimestamp yields a null EventContext. An
        // EventContext read here therefore never holds a null timestamp.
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
        // With a single column, a NULL containerId yields a null SdkContext. An SdkContext read
        // here therefore never holds a null containerId.
        final SdkContext _tmpSdkContext;
        final boolean _tmp_25;
        if (_cursor.isNull(_cursorIndexOfContainerId)) {
          _tmp_25 = true;
        } else {
          _tmp_25 = false;
        }
        if (_tmp_25) {
          _tmpSdkContext = null;
        } else {
          final String _tmpContainerId;
          if (_cursor.isNull(_cursorIndexOfContainerId)) {
            _tmpContainerId = null;
          } else {
            _tmpContainerId = _cursor.getString(_cursorIndexOfContainerId);
          }
          _tmpSdkContext = new SdkContext(_tmpContainerId);
        }
        // The ninth constructor argument has no column in this table, so events read here always
        // carry null for it, whatever was set before insert.
        _item = new AnalyticsEvent(_tmpSiteId,_tmpEventName,_tmpUserId,_tmpProperties,_tmpPropertiesMap,_tmpStreamContext,_tmpCardContext,_tmpEventContext,null,_tmpSdkContext,_tmpIdentifier,_tmpEventType,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally, so it is released even if decoding a row throws.
      _cursor.close();
      _statement.w();
    }
  }

  @Override
  public AnalyticsEventList getEventList() {
    return AnalyticsEventStore.DefaultImpls.pendingAsList(this);
  }

  @Override
  public Object clearAll(final d_2<? super z_2> continuation) {
    return d4.f_2.b(database, true, new Callable<z_2>() {
      @Override
      public z_2 call() throws Exception {
        final m_2 _stmt = deleteOldStatement.a();
        database.e();
        try {
          _stmt.B();
          database.C();
          return z_2.a;
        } finally {
          database.i();
          deleteOldStatement.f(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public AnalyticsEventList getEventBatch() {
    return AnalyticsEventStore.DefaultImpls.storedAsList(this);
  }

  @Override
  public List<AnalyticsEvent> getPendingEvents() {
    // Returns at most 500 rows with a NULL eventType, largest timestamp first. The trim query
    // keeps every row with one of these timestamp values, so if nothing is inserted in between, a
    // trim after this read never removes a row it returned. Timestamps are bound and read as
    // strings, so "largest first" is newest first only if the stored values sort in time order.
    final String _sql = "SELECT * from analytics_event WHERE eventType is NULL ORDER BY timestamp DESC LIMIT 500";
    final d4.m_2 _statement = d4.m_2.g(_sql, 0);
    database.d();
    final Cursor _cursor = c_2.c(database, _statement, false, null);
    try {
      // This row decoding repeats getStoredEvents column for column, so any change to the mapping
      // has to be made in both places and in the insert binds.
      final int _cursorIndexOfSiteId = b_2.d(_cursor, "siteId");
      final int _cursorIndexOfEventName = b_2.d(_cursor, "eventName");
      final int _cursorIndexOfUserId = b_2.d(_cursor, "userId");
      final int _cursorIndexOfCustomEventProperties = b_2.d(_cursor, "customEventProperties");
      final int _cursorIndexOfIdentifier = b_2.d(_cursor, "identifier");
      final int _cursorIndexOfEventType = b_2.d(_cursor, "eventType");
      final int _cursorIndexOfTimestamp = b_2.d(_cursor, "timestamp");
      final int _cursorIndexOfSubviewId = b_2.d(_cursor, "subviewId");
      final int _cursorIndexOfSubviewTitle = b_2.d(_cursor, "subviewTitle");
      final int _cursorIndexOfSubviewLevel = b_2.d(_cursor, "subviewLevel");
      final int _cursorIndexOfLinkMethod = b_2.d(_cursor, "linkMethod");
      final int _cursorIndexOfUrl = b_2.d(_cursor, "url");
      final int _cursorIndexOfPayload = b_2.d(_cursor, "payload");
      final int _cursorIndexOfDetail = b_2.d(_cursor, "detail");
      final int _cursorIndexOfResolvedVariables = b_2.d(_cursor, "resolvedVariables");
      final int _cursorIndexOfReason = b_2.d(_cursor, "reason");
      final int _cursorIndexOfMessage = b_2.d(_cursor, "message");
      final int _cursorIndexOfSource = b_2.d(_cursor, "source");
      final int _cursorIndexOfPath = b_2.d(_cursor, "path");
      final int _cursorIndexOfStatusCode = b_2.d(_cursor, "statusCode");
      final int _cursorIndexOfCardPositionInStream = b_2.d(_cursor, "cardPositionInStream");
      final int _cursorIndexOfStreamLength = b_2.d(_cursor, "streamLength");
      final int _cursorIndexOfStreamLengthVisible = b_2.d(_cursor, "streamLengthVisible");
      final int _cursorIndexOfDisplayMode = b_2.d(_cursor, "displayMode");
      final int _cursorIndexOfCardInstanceId = b_2.d(_cursor, "cardInstanceId");
      final int _cursorIndexOfCardInstanceStatus = b_2.d(_cursor, "cardInstanceStatus");
      final int _cursorIndexOfCardPresentation = b_2.d(_cursor, "cardPresentation");
      final int _cursorIndexOfCardViewState = b_2.d(_cursor, "cardViewState");
      final int _cursorIndexOfUserLocalTimestamp = b_2.d(_cursor, "userLocalTimestamp");
      final int _cursorIndexOfContainerId = b_2.d(_cursor, "containerId");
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
          _tmpSdkContext = null;
        } else {
          final String _tmpContainerId;
          if (_cursor.isNull(_cursorIndexOfContainerId)) {
            _tmpContainerId = null;
          } else {
            _tmpContainerId = _cursor.getString(_cursorIndexOfContainerId);
          }
          _tmpSdkContext = new SdkContext(_tmpContainerId);
        }
        _item = new AnalyticsEvent(_tmpSiteId,_tmpEventName,_tmpUserId,_tmpProperties,_tmpPropertiesMap,_tmpStreamContext,_tmpCardContext,_tmpEventContext,null,_tmpSdkContext,_tmpIdentifier,_tmpEventType,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.w();
    }
  }

  @Override
  public Object insert(final AnalyticsEvent event, final d_2<? super z_2> continuation) {
    return d4.f_2.b(database, true, new Callable<z_2>() {
      @Override
      public z_2 call() throws Exception {
        database.e();
        try {
          // A single event is inserted. If it conflicts with an existing row it is skipped
          // silently by INSERT OR IGNORE, and the call still completes normally.
          insertAdapter.h(event);
          database.C();
          return z_2.a;
        } finally {
          database.i();
        }
      }
    }, continuation);
  }
}
