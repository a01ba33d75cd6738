/*
 * Implements LiveShareDao on a RoomDatabase, reading and writing four tables: channels,
 * ad_configs, ad_analytics and world_cup_matches. Writes go through one EntityInsertAdapter per
 * entity, built once in init. Each adapter's INSERT OR REPLACE query and bind method map an
 * object's properties to numbered placeholders in column order, and every insert and delete runs
 * inside performSuspending as a write transaction. One-shot reads prepare a statement on a
 * read-only connection, look up each column by name, step through rows into new entity objects and
 * close the statement in finally. Flow reads run the same mapping inside createFlow, which re-runs
 * the query whenever a listed table changes.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.AdAnalytics
import com.example.data.model.AdConfig
import com.example.data.model.Channel
import com.example.data.model.WorldCupMatch
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier")
internal class LiveShareDao_Impl(
  __db: RoomDatabase,
) : LiveShareDao {
  /**
   * Shared by every method: passed to performSuspending for one-shot work and to createFlow, which
   * also uses it to learn when the watched tables change.
   */
  private val __db: RoomDatabase

  /**
   * Used by both insertChannels and insertChannel, so single and list inserts share one query and
   * one binding order.
   */
  private val __insertAdapterOfChannel: EntityInsertAdapter<Channel>

  /**
   * Used only by insertAdConfig. Ids are written unchanged, so a config is only seen by
   * getAdConfig and getAdConfigFlow if it is saved with id 1.
   */
  private val __insertAdapterOfAdConfig: EntityInsertAdapter<AdConfig>

  /**
   * Used only by insertAdAnalytics; like the config adapter it stores ids as given, and both
   * analytics readers look only at id 1.
   */
  private val __insertAdapterOfAdAnalytics: EntityInsertAdapter<AdAnalytics>

  /**
   * Used by both insertWorldCupMatches and insertWorldCupMatch.
   */
  private val __insertAdapterOfWorldCupMatch: EntityInsertAdapter<WorldCupMatch>
  init {
    // The constructor parameter has the same name as the field, so the this. qualifier is what
    // stores it.
    this.__db = __db
    this.__insertAdapterOfChannel = object : EntityInsertAdapter<Channel>() {
      // Placeholders are numbered from 1 in the listed column order, and bind below must follow
      // that order exactly. nullif(?, 0) sends NULL in place of an id of 0, which for an integer
      // primary key makes SQLite pick a new key. Any other id is written as is, and OR REPLACE
      // then deletes and rewrites a row that already holds that id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `channels` (`id`,`title`,`streamUrl`,`thumbnailUrl`,`category`,`isLive`,`channelLogoUrl`,`currentViewerCount`,`uploaderEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Channel) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.streamUrl)
        statement.bindText(4, entity.thumbnailUrl)
        statement.bindText(5, entity.category)
        // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true.
        val _tmp: Int = if (entity.isLive) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.channelLogoUrl)
        statement.bindLong(8, entity.currentViewerCount.toLong())
        // The only nullable Channel column. bindNull keeps it NULL, and the readers check isNull
        // before calling getText so it comes back as null.
        val _tmpUploaderEmail: String? = entity.uploaderEmail
        if (_tmpUploaderEmail == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpUploaderEmail)
        }
      }
    }
    this.__insertAdapterOfAdConfig = object : EntityInsertAdapter<AdConfig>() {
      // There is no nullif here, so an id of 0 is stored as 0. Because OR REPLACE overwrites the
      // row with the same id, saving repeatedly with id 1 keeps a single config row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ad_configs` (`id`,`inStreamAdTimerMinutes`,`inStreamAdVideoUrl`,`inStreamAdVastUrl`,`feedAdTitle`,`feedAdDesc`,`feedAdImageUrl`,`feedAdLink`,`feedAdButtonText`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AdConfig) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.inStreamAdTimerMinutes.toLong())
        statement.bindText(3, entity.inStreamAdVideoUrl)
        statement.bindText(4, entity.inStreamAdVastUrl)
        statement.bindText(5, entity.feedAdTitle)
        statement.bindText(6, entity.feedAdDesc)
        statement.bindText(7, entity.feedAdImageUrl)
        statement.bindText(8, entity.feedAdLink)
        statement.bindText(9, entity.feedAdButtonText)
      }
    }
    this.__insertAdapterOfAdAnalytics = object : EntityInsertAdapter<AdAnalytics>() {
      // Every insert overwrites all six counters with the object's values. No query in this class
      // adds to a stored count, so a count only grows if the caller reads the row, changes it and
      // writes it back.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ad_analytics` (`id`,`inStreamPreRollImpressions`,`inStreamPreRollClicks`,`inStreamMidRollImpressions`,`inStreamMidRollClicks`,`feedAdImpressions`,`feedAdClicks`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AdAnalytics) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.inStreamPreRollImpressions.toLong())
        statement.bindLong(3, entity.inStreamPreRollClicks.toLong())
        statement.bindLong(4, entity.inStreamMidRollImpressions.toLong())
        statement.bindLong(5, entity.inStreamMidRollClicks.toLong())
        statement.bindLong(6, entity.feedAdImpressions.toLong())
        statement.bindLong(7, entity.feedAdClicks.toLong())
      }
    }
    this.__insertAdapterOfWorldCupMatch = object : EntityInsertAdapter<WorldCupMatch>() {
      // Same nullif rule as channels: id 0 asks for a new key, and any other id replaces the row
      // that has it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `world_cup_matches` (`id`,`teamA`,`teamB`,`teamALogoUrl`,`teamBLogoUrl`,`matchGroup`,`stadium`,`startUtcTimestamp`,`streamUrl`,`isLive`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WorldCupMatch) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.teamA)
        statement.bindText(3, entity.teamB)
        statement.bindText(4, entity.teamALogoUrl)
        statement.bindText(5, entity.teamBLogoUrl)
        statement.bindText(6, entity.matchGroup)
        statement.bindText(7, entity.stadium)
        // The timestamp is bound as a full Long with no narrowing. It is also the sort key in
        // getAllWorldCupMatchesFlow.
        statement.bindLong(8, entity.startUtcTimestamp)
        statement.bindText(9, entity.streamUrl)
        val _tmp: Int = if (entity.isLive) 1 else 0
        statement.bindLong(10, _tmp.toLong())
      }
    }
  }

  /**
   * The whole list is inserted in one write transaction, so a failure on any row rolls back the
   * rows written earlier in the same call. An empty list writes nothing.
   */
  public override suspend fun insertChannels(channels: List<Channel>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannel.insert(_connection, channels)
  }

  /**
   * Single-row form that uses the same adapter and id rule as insertChannels.
   */
  public override suspend fun insertChannel(channel: Channel): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannel.insert(_connection, channel)
  }

  /**
   * Writes or replaces one config row in its own transaction. Any open getAdConfigFlow re-queries
   * after the commit.
   */
  public override suspend fun insertAdConfig(config: AdConfig): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdConfig.insert(_connection, config)
  }

  /**
   * Replaces the stored analytics row with this object's counts. A row with id 1 is the one the
   * analytics readers return.
   */
  public override suspend fun insertAdAnalytics(analytics: AdAnalytics): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdAnalytics.insert(_connection, analytics)
  }

  /**
   * All matches are written in one transaction, so either every row of the list is stored or none
   * is.
   */
  public override suspend fun insertWorldCupMatches(matches: List<WorldCupMatch>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorldCupMatch.insert(_connection, matches)
  }

  /**
   * Single-row form of insertWorldCupMatches that follows the same nullif id rule.
   */
  public override suspend fun insertWorldCupMatch(match: WorldCupMatch): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorldCupMatch.insert(_connection, match)
  }

  /**
   * Emits the full channel list, then emits again after each committed write to channels. The
   * query has no ORDER BY, so callers should not rely on row order.
   */
  public override fun getAllChannelsFlow(): Flow<List<Channel>> {
    val _sql: String = "SELECT * FROM channels"
    // Only the channels table is watched, and false means the query runs outside a transaction.
    return createFlow(__db, false, arrayOf("channels")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name because SELECT * returns them in table order. A missing column
        // throws before any row is read, so a mismatch between table and entity fails the query
        // instead of reading the wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsLive: Int = getColumnIndexOrThrow(_stmt, "isLive")
        val _columnIndexOfChannelLogoUrl: Int = getColumnIndexOrThrow(_stmt, "channelLogoUrl")
        val _columnIndexOfCurrentViewerCount: Int = getColumnIndexOrThrow(_stmt, "currentViewerCount")
        val _columnIndexOfUploaderEmail: Int = getColumnIndexOrThrow(_stmt, "uploaderEmail")
        // With no rows the loop never runs and an empty list is emitted rather than null.
        val _result: MutableList<Channel> = mutableListOf()
        while (_stmt.step()) {
          val _item: Channel
          val _tmpId: Int
          // Columns are read as Long and narrowed with toInt, which keeps only the low 32 bits: a
          // stored 4294967297 reads as 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpThumbnailUrl: String
          _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpIsLive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsLive).toInt()
          // Any nonzero value maps to true, so a stored 2 also reads as live.
          _tmpIsLive = _tmp != 0
          val _tmpChannelLogoUrl: String
          _tmpChannelLogoUrl = _stmt.getText(_columnIndexOfChannelLogoUrl)
          val _tmpCurrentViewerCount: Int
          _tmpCurrentViewerCount = _stmt.getLong(_columnIndexOfCurrentViewerCount).toInt()
          // This column is checked with isNull first, so a NULL email becomes null instead of
          // reaching getText.
          val _tmpUploaderEmail: String?
          if (_stmt.isNull(_columnIndexOfUploaderEmail)) {
            _tmpUploaderEmail = null
          } else {
            _tmpUploaderEmail = _stmt.getText(_columnIndexOfUploaderEmail)
          }
          // Arguments are positional and must stay in the order of Channel's constructor
          // parameters.
          _item = Channel(_tmpId,_tmpTitle,_tmpStreamUrl,_tmpThumbnailUrl,_tmpCategory,_tmpIsLive,_tmpChannelLogoUrl,_tmpCurrentViewerCount,_tmpUploaderEmail)
          _result.add(_item)
        }
        // The block's last expression is the value that createFlow emits.
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or the mapping
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a read-only connection without a transaction and returns a single value instead of a
   * Flow.
   */
  public override suspend fun getChannelsCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM channels"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the else branch that gives 0 only guards an
        // empty step. The count is narrowed to Int like the other integer columns.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the channel with this id, or null when no row matches.
   */
  public override suspend fun getChannelById(id: Int): Channel? {
    val _sql: String = "SELECT * FROM channels WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Statement arguments are numbered from 1, matching the single ? in the query.
      var _argIndex: Int = 1
      try {
        // The argument must be bound before the first step, because step is what runs the query
        // with the bound value.
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsLive: Int = getColumnIndexOrThrow(_stmt, "isLive")
        val _columnIndexOfChannelLogoUrl: Int = getColumnIndexOrThrow(_stmt, "channelLogoUrl")
        val _columnIndexOfCurrentViewerCount: Int = getColumnIndexOrThrow(_stmt, "currentViewerCount")
        val _columnIndexOfUploaderEmail: Int = getColumnIndexOrThrow(_stmt, "uploaderEmail")
        // Only one step is taken, so at most the first matching row is mapped.
        val _result: Channel?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpThumbnailUrl: String
          _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpIsLive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsLive).toInt()
          _tmpIsLive = _tmp != 0
          val _tmpChannelLogoUrl: String
          _tmpChannelLogoUrl = _stmt.getText(_columnIndexOfChannelLogoUrl)
          val _tmpCurrentViewerCount: Int
          _tmpCurrentViewerCount = _stmt.getLong(_columnIndexOfCurrentViewerCount).toInt()
          val _tmpUploaderEmail: String?
          if (_stmt.isNull(_columnIndexOfUploaderEmail)) {
            _tmpUploaderEmail = null
          } else {
            _tmpUploaderEmail = _stmt.getText(_columnIndexOfUploaderEmail)
          }
          _result = Channel(_tmpId,_tmpTitle,_tmpStreamUrl,_tmpThumbnailUrl,_tmpCategory,_tmpIsLive,_tmpChannelLogoUrl,_tmpCurrentViewerCount,_tmpUploaderEmail)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits null until a row with id 1 exists, then emits that row again after every write to
   * ad_configs. Rows stored under other ids never appear here.
   */
  public override fun getAdConfigFlow(): Flow<AdConfig?> {
    val _sql: String = "SELECT * FROM ad_configs WHERE id = 1"
    // Watches only ad_configs, so writes to other tables do not re-run this query.
    return createFlow(__db, false, arrayOf("ad_configs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The mapping matches getAdConfig below. A change to the AdConfig columns has to be made
        // in both places.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInStreamAdTimerMinutes: Int = getColumnIndexOrThrow(_stmt, "inStreamAdTimerMinutes")
        val _columnIndexOfInStreamAdVideoUrl: Int = getColumnIndexOrThrow(_stmt, "inStreamAdVideoUrl")
        val _columnIndexOfInStreamAdVastUrl: Int = getColumnIndexOrThrow(_stmt, "inStreamAdVastUrl")
        val _columnIndexOfFeedAdTitle: Int = getColumnIndexOrThrow(_stmt, "feedAdTitle")
        val _columnIndexOfFeedAdDesc: Int = getColumnIndexOrThrow(_stmt, "feedAdDesc")
        val _columnIndexOfFeedAdImageUrl: Int = getColumnIndexOrThrow(_stmt, "feedAdImageUrl")
        val _columnIndexOfFeedAdLink: Int = getColumnIndexOrThrow(_stmt, "feedAdLink")
        val _columnIndexOfFeedAdButtonText: Int = getColumnIndexOrThrow(_stmt, "feedAdButtonText")
        val _result: AdConfig?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpInStreamAdTimerMinutes: Int
          _tmpInStreamAdTimerMinutes = _stmt.getLong(_columnIndexOfInStreamAdTimerMinutes).toInt()
          val _tmpInStreamAdVideoUrl: String
          _tmpInStreamAdVideoUrl = _stmt.getText(_columnIndexOfInStreamAdVideoUrl)
          val _tmpInStreamAdVastUrl: String
          _tmpInStreamAdVastUrl = _stmt.getText(_columnIndexOfInStreamAdVastUrl)
          val _tmpFeedAdTitle: String
          _tmpFeedAdTitle = _stmt.getText(_columnIndexOfFeedAdTitle)
          val _tmpFeedAdDesc: String
          _tmpFeedAdDesc = _stmt.getText(_columnIndexOfFeedAdDesc)
          val _tmpFeedAdImageUrl: String
          _tmpFeedAdImageUrl = _stmt.getText(_columnIndexOfFeedAdImageUrl)
          val _tmpFeedAdLink: String
          _tmpFeedAdLink = _stmt.getText(_columnIndexOfFeedAdLink)
          val _tmpFeedAdButtonText: String
          _tmpFeedAdButtonText = _stmt.getText(_columnIndexOfFeedAdButtonText)
          _result = AdConfig(_tmpId,_tmpInStreamAdTimerMinutes,_tmpInStreamAdVideoUrl,_tmpInStreamAdVastUrl,_tmpFeedAdTitle,_tmpFeedAdDesc,_tmpFeedAdImageUrl,_tmpFeedAdLink,_tmpFeedAdButtonText)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of getAdConfigFlow that reads the current row with id 1, or null, without
   * subscribing.
   */
  public override suspend fun getAdConfig(): AdConfig? {
    val _sql: String = "SELECT * FROM ad_configs WHERE id = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInStreamAdTimerMinutes: Int = getColumnIndexOrThrow(_stmt, "inStreamAdTimerMinutes")
        val _columnIndexOfInStreamAdVideoUrl: Int = getColumnIndexOrThrow(_stmt, "inStreamAdVideoUrl")
        val _columnIndexOfInStreamAdVastUrl: Int = getColumnIndexOrThrow(_stmt, "inStreamAdVastUrl")
        val _columnIndexOfFeedAdTitle: Int = getColumnIndexOrThrow(_stmt, "feedAdTitle")
        val _columnIndexOfFeedAdDesc: Int = getColumnIndexOrThrow(_stmt, "feedAdDesc")
        val _columnIndexOfFeedAdImageUrl: Int = getColumnIndexOrThrow(_stmt, "feedAdImageUrl")
        val _columnIndexOfFeedAdLink: Int = getColumnIndexOrThrow(_stmt, "feedAdLink")
        val _columnIndexOfFeedAdButtonText: Int = getColumnIndexOrThrow(_stmt, "feedAdButtonText")
        val _result: AdConfig?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpInStreamAdTimerMinutes: Int
          _tmpInStreamAdTimerMinutes = _stmt.getLong(_columnIndexOfInStreamAdTimerMinutes).toInt()
          val _tmpInStreamAdVideoUrl: String
          _tmpInStreamAdVideoUrl = _stmt.getText(_columnIndexOfInStreamAdVideoUrl)
          val _tmpInStreamAdVastUrl: String
          _tmpInStreamAdVastUrl = _stmt.getText(_columnIndexOfInStreamAdVastUrl)
          val _tmpFeedAdTitle: String
          _tmpFeedAdTitle = _stmt.getText(_columnIndexOfFeedAdTitle)
          val _tmpFeedAdDesc: String
          _tmpFeedAdDesc = _stmt.getText(_columnIndexOfFeedAdDesc)
          val _tmpFeedAdImageUrl: String
          _tmpFeedAdImageUrl = _stmt.getText(_columnIndexOfFeedAdImageUrl)
          val _tmpFeedAdLink: String
          _tmpFeedAdLink = _stmt.getText(_columnIndexOfFeedAdLink)
          val _tmpFeedAdButtonText: String
          _tmpFeedAdButtonText = _stmt.getText(_columnIndexOfFeedAdButtonText)
          _result = AdConfig(_tmpId,_tmpInStreamAdTimerMinutes,_tmpInStreamAdVideoUrl,_tmpInStreamAdVastUrl,_tmpFeedAdTitle,_tmpFeedAdDesc,_tmpFeedAdImageUrl,_tmpFeedAdLink,_tmpFeedAdButtonText)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the analytics row with id 1, or null while it is absent, and re-emits after each write
   * to ad_analytics.
   */
  public override fun getAdAnalyticsFlow(): Flow<AdAnalytics?> {
    val _sql: String = "SELECT * FROM ad_analytics WHERE id = 1"
    return createFlow(__db, false, arrayOf("ad_analytics")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The mapping matches getAdAnalytics below, so a change to the AdAnalytics columns has to
        // be made in both places.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInStreamPreRollImpressions: Int = getColumnIndexOrThrow(_stmt, "inStreamPreRollImpressions")
        val _columnIndexOfInStreamPreRollClicks: Int = getColumnIndexOrThrow(_stmt, "inStreamPreRollClicks")
        val _columnIndexOfInStreamMidRollImpressions: Int = getColumnIndexOrThrow(_stmt, "inStreamMidRollImpressions")
        val _columnIndexOfInStreamMidRollClicks: Int = getColumnIndexOrThrow(_stmt, "inStreamMidRollClicks")
        val _columnIndexOfFeedAdImpressions: Int = getColumnIndexOrThrow(_stmt, "feedAdImpressions")
        val _columnIndexOfFeedAdClicks: Int = getColumnIndexOrThrow(_stmt, "feedAdClicks")
        val _result: AdAnalytics?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpInStreamPreRollImpressions: Int
          _tmpInStreamPreRollImpressions = _stmt.getLong(_columnIndexOfInStreamPreRollImpressions).toInt()
          val _tmpInStreamPreRollClicks: Int
          _tmpInStreamPreRollClicks = _stmt.getLong(_columnIndexOfInStreamPreRollClicks).toInt()
          val _tmpInStreamMidRollImpressions: Int
          _tmpInStreamMidRollImpressions = _stmt.getLong(_columnIndexOfInStreamMidRollImpressions).toInt()
          val _tmpInStreamMidRollClicks: Int
          _tmpInStreamMidRollClicks = _stmt.getLong(_columnIndexOfInStreamMidRollClicks).toInt()
          val _tmpFeedAdImpressions: Int
          _tmpFeedAdImpressions = _stmt.getLong(_columnIndexOfFeedAdImpressions).toInt()
          val _tmpFeedAdClicks: Int
          _tmpFeedAdClicks = _stmt.getLong(_columnIndexOfFeedAdClicks).toInt()
          _result = AdAnalytics(_tmpId,_tmpInStreamPreRollImpressions,_tmpInStreamPreRollClicks,_tmpInStreamMidRollImpressions,_tmpInStreamMidRollClicks,_tmpFeedAdImpressions,_tmpFeedAdClicks)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of the same row as getAdAnalyticsFlow, on a read-only connection without a
   * transaction.
   */
  public override suspend fun getAdAnalytics(): AdAnalytics? {
    val _sql: String = "SELECT * FROM ad_analytics WHERE id = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInStreamPreRollImpressions: Int = getColumnIndexOrThrow(_stmt, "inStreamPreRollImpressions")
        val _columnIndexOfInStreamPreRollClicks: Int = getColumnIndexOrThrow(_stmt, "inStreamPreRollClicks")
        val _columnIndexOfInStreamMidRollImpressions: Int = getColumnIndexOrThrow(_stmt, "inStreamMidRollImpressions")
        val _columnIndexOfInStreamMidRollClicks: Int = getColumnIndexOrThrow(_stmt, "inStreamMidRollClicks")
        val _columnIndexOfFeedAdImpressions: Int = getColumnIndexOrThrow(_stmt, "feedAdImpressions")
        val _columnIndexOfFeedAdClicks: Int = getColumnIndexOrThrow(_stmt, "feedAdClicks")
        val _result: AdAnalytics?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpInStreamPreRollImpressions: Int
          _tmpInStreamPreRollImpressions = _stmt.getLong(_columnIndexOfInStreamPreRollImpressions).toInt()
          val _tmpInStreamPreRollClicks: Int
          _tmpInStreamPreRollClicks = _stmt.getLong(_columnIndexOfInStreamPreRollClicks).toInt()
          val _tmpInStreamMidRollImpressions: Int
          _tmpInStreamMidRollImpressions = _stmt.getLong(_columnIndexOfInStreamMidRollImpressions).toInt()
          val _tmpInStreamMidRollClicks: Int
          _tmpInStreamMidRollClicks = _stmt.getLong(_columnIndexOfInStreamMidRollClicks).toInt()
          val _tmpFeedAdImpressions: Int
          _tmpFeedAdImpressions = _stmt.getLong(_columnIndexOfFeedAdImpressions).toInt()
          val _tmpFeedAdClicks: Int
          _tmpFeedAdClicks = _stmt.getLong(_columnIndexOfFeedAdClicks).toInt()
          _result = AdAnalytics(_tmpId,_tmpInStreamPreRollImpressions,_tmpInStreamPreRollClicks,_tmpInStreamMidRollImpressions,_tmpInStreamMidRollClicks,_tmpFeedAdImpressions,_tmpFeedAdClicks)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits all matches ordered by start time, earliest first. For example, timestamps 200 and 100
   * come out as 100 then 200. Rows with equal timestamps have no defined order among themselves.
   */
  public override fun getAllWorldCupMatchesFlow(): Flow<List<WorldCupMatch>> {
    val _sql: String = "SELECT * FROM world_cup_matches ORDER BY startUtcTimestamp ASC"
    // Re-runs after any committed write to world_cup_matches, including the deletes made by
    // deleteWorldCupMatchById.
    return createFlow(__db, false, arrayOf("world_cup_matches")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTeamA: Int = getColumnIndexOrThrow(_stmt, "teamA")
        val _columnIndexOfTeamB: Int = getColumnIndexOrThrow(_stmt, "teamB")
        val _columnIndexOfTeamALogoUrl: Int = getColumnIndexOrThrow(_stmt, "teamALogoUrl")
        val _columnIndexOfTeamBLogoUrl: Int = getColumnIndexOrThrow(_stmt, "teamBLogoUrl")
        val _columnIndexOfMatchGroup: Int = getColumnIndexOrThrow(_stmt, "matchGroup")
        val _columnIndexOfStadium: Int = getColumnIndexOrThrow(_stmt, "stadium")
        val _columnIndexOfStartUtcTimestamp: Int = getColumnIndexOrThrow(_stmt, "startUtcTimestamp")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIsLive: Int = getColumnIndexOrThrow(_stmt, "isLive")
        val _result: MutableList<WorldCupMatch> = mutableListOf()
        while (_stmt.step()) {
          val _item: WorldCupMatch
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTeamA: String
          _tmpTeamA = _stmt.getText(_columnIndexOfTeamA)
          val _tmpTeamB: String
          _tmpTeamB = _stmt.getText(_columnIndexOfTeamB)
          val _tmpTeamALogoUrl: String
          _tmpTeamALogoUrl = _stmt.getText(_columnIndexOfTeamALogoUrl)
          val _tmpTeamBLogoUrl: String
          _tmpTeamBLogoUrl = _stmt.getText(_columnIndexOfTeamBLogoUrl)
          val _tmpMatchGroup: String
          _tmpMatchGroup = _stmt.getText(_columnIndexOfMatchGroup)
          val _tmpStadium: String
          _tmpStadium = _stmt.getText(_columnIndexOfStadium)
          val _tmpStartUtcTimestamp: Long
          // Read with getLong and no toInt, so the full 64-bit timestamp written by bind is kept.
          _tmpStartUtcTimestamp = _stmt.getLong(_columnIndexOfStartUtcTimestamp)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIsLive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsLive).toInt()
          // As in the channel readers, any nonzero stored value means live.
          _tmpIsLive = _tmp != 0
          _item = WorldCupMatch(_tmpId,_tmpTeamA,_tmpTeamB,_tmpTeamALogoUrl,_tmpTeamBLogoUrl,_tmpMatchGroup,_tmpStadium,_tmpStartUtcTimestamp,_tmpStreamUrl,_tmpIsLive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes in a write transaction. An id with no row deletes nothing and raises no error. Open
   * channel flows re-query after the commit.
   */
  public override suspend fun deleteChannelById(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM channels WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindLong(_argIndex, id.toLong())
      // A single step runs the DELETE; it returns no rows, so the result is ignored.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same pattern as deleteChannelById for the world_cup_matches table, and it also triggers
   * re-queries of the match flow.
   */
  public override suspend fun deleteWorldCupMatchById(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM world_cup_matches WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column here is read and bound directly as a Long or text, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
