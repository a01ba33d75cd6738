/*
 * Describes the schema version 3 of a Room database with four tables: channels, ad_configs,
 * ad_analytics and world_cup_matches. It also gives the rest of Room what it needs to use that
 * schema. Room opens the database through the delegate from createOpenDelegate, which creates the
 * tables on a fresh file, drops them when asked, and checks the tables on disk against the
 * expected column layout. The same four table names appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so adding or renaming a table
 * means editing every one of them together. The DAO is built lazily and shared.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Long single-line SQL statements and underscore-prefixed property names such as _liveShareDao
 * would otherwise trip these two lint rules.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
internal class LiveShareDatabase_Impl : LiveShareDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the DAO is constructed once, on the first
   * liveShareDao() call, and every later call returns that same instance.
   */
  private val _liveShareDao: Lazy<LiveShareDao> = lazy {
    LiveShareDao_Impl(this)
  }

  /**
   * Room compares the version and identity hash given here with what is stored in the file to
   * decide whether to create, migrate or only validate the schema. The first hash is the same
   * string that createAllTables writes into room_master_table, so the two must change together.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "6f7181f337a9bfe3664575ab6bca9edf", "4ca54bb4499676f3a190a2db30080162") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Because of AUTOINCREMENT, SQLite hands out ids that keep increasing and are not reused
        // after a row is deleted. uploaderEmail is the only column that may be NULL, which matches
        // notNull = false in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `category` TEXT NOT NULL, `isLive` INTEGER NOT NULL, `channelLogoUrl` TEXT NOT NULL, `currentViewerCount` INTEGER NOT NULL, `uploaderEmail` TEXT)")
        // Here id is a plain INTEGER primary key with no AUTOINCREMENT, so callers may write a
        // chosen id. The column list must stay in step with _columnsAdConfigs, or validation fails
        // on the next open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ad_configs` (`id` INTEGER NOT NULL, `inStreamAdTimerMinutes` INTEGER NOT NULL, `inStreamAdVideoUrl` TEXT NOT NULL, `inStreamAdVastUrl` TEXT NOT NULL, `feedAdTitle` TEXT NOT NULL, `feedAdDesc` TEXT NOT NULL, `feedAdImageUrl` TEXT NOT NULL, `feedAdLink` TEXT NOT NULL, `feedAdButtonText` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Every counter column is NOT NULL with no default, so each insert has to supply all seven
        // values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ad_analytics` (`id` INTEGER NOT NULL, `inStreamPreRollImpressions` INTEGER NOT NULL, `inStreamPreRollClicks` INTEGER NOT NULL, `inStreamMidRollImpressions` INTEGER NOT NULL, `inStreamMidRollClicks` INTEGER NOT NULL, `feedAdImpressions` INTEGER NOT NULL, `feedAdClicks` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // startUtcTimestamp is stored as an INTEGER. Its validation entry further down must keep
        // that type.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `world_cup_matches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `teamA` TEXT NOT NULL, `teamB` TEXT NOT NULL, `teamALogoUrl` TEXT NOT NULL, `teamBLogoUrl` TEXT NOT NULL, `matchGroup` TEXT NOT NULL, `stadium` TEXT NOT NULL, `startUtcTimestamp` INTEGER NOT NULL, `streamUrl` TEXT NOT NULL, `isLive` INTEGER NOT NULL)")
        // This single-purpose table stores the identity hash that Room reads back on later opens
        // to detect schema changes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with a fixed id keeps exactly one row, overwriting any earlier hash
        // rather than adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f7181f337a9bfe3664575ab6bca9edf')")
      }

      // Only the four entity tables are dropped and room_master_table is left alone. No table
      // declares foreign keys, so the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `channels`")
        connection.execSQL("DROP TABLE IF EXISTS `ad_configs`")
        connection.execSQL("DROP TABLE IF EXISTS `ad_analytics`")
        connection.execSQL("DROP TABLE IF EXISTS `world_cup_matches`")
      }

      // Nothing needs to run after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // This has to run on every open; without it, observers of the four tables would get no
        // change notifications.
        internalInitInvalidationTracker(connection)
      }

      // Sync triggers are removed before any migration touches the tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, the expected TableInfo is built from hand-written column
      // descriptions, the actual layout is read from the connection, and the two are compared. The
      // method returns at the first mismatch, so only one table is ever reported. For example, if
      // a migration left uploaderEmail as NOT NULL, the channels check fails and the other three
      // tables are not examined.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsChannels: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // primaryKeyPosition = 1 marks id as the first and only primary-key column. Every other
        // column uses 0, meaning it is not part of the key.
        _columnsChannels.put("id", TableInfo.Column(
          name = "id",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 1,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsChannels.put("title", TableInfo.Column(
          name = "title",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsChannels.put("streamUrl", TableInfo.Column(
          name = "streamUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsChannels.put("thumbnailUrl", TableInfo.Column(
          name = "thumbnailUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsChannels.put("category", TableInfo.Column(
          name = "category",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsChannels.put("isLive", TableInfo.Column(
          name = "isLive",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsChannels.put("channelLogoUrl", TableInfo.Column(
          name = "channelLogoUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsChannels.put("currentViewerCount", TableInfo.Column(
          name = "currentViewerCount",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // This is the one nullable column in channels. Changing notNull here without changing the
        // CREATE statement makes validation fail.
        _columnsChannels.put("uploaderEmail", TableInfo.Column(
          name = "uploaderEmail",
          type = "TEXT",
          notNull = false,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // The table is expected to have no foreign keys.
        val _foreignKeysChannels: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The table is expected to have no indices either. An index added only on disk could make
        // the comparison below fail.
        val _indicesChannels: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChannels: TableInfo = TableInfo("channels", _columnsChannels, _foreignKeysChannels,
            _indicesChannels)
        val _existingChannels: TableInfo = TableInfo.read(connection, "channels")
        if (!_infoChannels.equals(_existingChannels)) {
          // A false result carries a message with both the expected and the found layout, which
          // makes it easy to see which column differs.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |channels(com.example.data.model.Channel).
              | Expected:
              |""".trimMargin() + _infoChannels + """
              |
              | Found:
              |""".trimMargin() + _existingChannels)
        }
        // ad_configs is checked the same way as channels, and only if channels matched.
        val _columnsAdConfigs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The column description has no autoincrement flag, so this id and the AUTOINCREMENT id of
        // channels are described the same way.
        _columnsAdConfigs.put("id", TableInfo.Column(
          name = "id",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 1,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdConfigs.put("inStreamAdTimerMinutes", TableInfo.Column(
          name = "inStreamAdTimerMinutes",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdConfigs.put("inStreamAdVideoUrl", TableInfo.Column(
          name = "inStreamAdVideoUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdConfigs.put("inStreamAdVastUrl", TableInfo.Column(
          name = "inStreamAdVastUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdConfigs.put("feedAdTitle", TableInfo.Column(
          name = "feedAdTitle",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdConfigs.put("feedAdDesc", TableInfo.Column(
          name = "feedAdDesc",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdConfigs.put("feedAdImageUrl", TableInfo.Column(
          name = "feedAdImageUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdConfigs.put("feedAdLink", TableInfo.Column(
          name = "feedAdLink",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdConfigs.put("feedAdButtonText", TableInfo.Column(
          name = "feedAdButtonText",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // As with channels, the table must have neither foreign keys nor indices.
        val _foreignKeysAdConfigs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAdConfigs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAdConfigs: TableInfo = TableInfo("ad_configs", _columnsAdConfigs,
            _foreignKeysAdConfigs, _indicesAdConfigs)
        val _existingAdConfigs: TableInfo = TableInfo.read(connection, "ad_configs")
        if (!_infoAdConfigs.equals(_existingAdConfigs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |ad_configs(com.example.data.model.AdConfig).
              | Expected:
              |""".trimMargin() + _infoAdConfigs + """
              |
              | Found:
              |""".trimMargin() + _existingAdConfigs)
        }
        // ad_analytics is checked only after channels and ad_configs have both matched.
        val _columnsAdAnalytics: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAdAnalytics.put("id", TableInfo.Column(
          name = "id",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 1,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // All six counter columns are described identically apart from their names: INTEGER, NOT
        // NULL and outside the key.
        _columnsAdAnalytics.put("inStreamPreRollImpressions", TableInfo.Column(
          name = "inStreamPreRollImpressions",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdAnalytics.put("inStreamPreRollClicks", TableInfo.Column(
          name = "inStreamPreRollClicks",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdAnalytics.put("inStreamMidRollImpressions", TableInfo.Column(
          name = "inStreamMidRollImpressions",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdAnalytics.put("inStreamMidRollClicks", TableInfo.Column(
          name = "inStreamMidRollClicks",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdAnalytics.put("feedAdImpressions", TableInfo.Column(
          name = "feedAdImpressions",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsAdAnalytics.put("feedAdClicks", TableInfo.Column(
          name = "feedAdClicks",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        val _foreignKeysAdAnalytics: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAdAnalytics: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAdAnalytics: TableInfo = TableInfo("ad_analytics", _columnsAdAnalytics,
            _foreignKeysAdAnalytics, _indicesAdAnalytics)
        val _existingAdAnalytics: TableInfo = TableInfo.read(connection, "ad_analytics")
        if (!_infoAdAnalytics.equals(_existingAdAnalytics)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |ad_analytics(com.example.data.model.AdAnalytics).
              | Expected:
              |""".trimMargin() + _infoAdAnalytics + """
              |
              | Found:
              |""".trimMargin() + _existingAdAnalytics)
        }
        // world_cup_matches is checked last, after the other three tables have matched.
        val _columnsWorldCupMatches: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorldCupMatches.put("id", TableInfo.Column(
          name = "id",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 1,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsWorldCupMatches.put("teamA", TableInfo.Column(
          name = "teamA",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsWorldCupMatches.put("teamB", TableInfo.Column(
          name = "teamB",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsWorldCupMatches.put("teamALogoUrl", TableInfo.Column(
          name = "teamALogoUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsWorldCupMatches.put("teamBLogoUrl", TableInfo.Column(
          name = "teamBLogoUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsWorldCupMatches.put("matchGroup", TableInfo.Column(
          name = "matchGroup",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsWorldCupMatches.put("stadium", TableInfo.Column(
          name = "stadium",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // The expected type is INTEGER, matching the CREATE statement. A TEXT column here would be
        // reported as a mismatch.
        _columnsWorldCupMatches.put("startUtcTimestamp", TableInfo.Column(
          name = "startUtcTimestamp",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsWorldCupMatches.put("streamUrl", TableInfo.Column(
          name = "streamUrl",
          type = "TEXT",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsWorldCupMatches.put("isLive", TableInfo.Column(
          name = "isLive",
          type = "INTEGER",
          notNull = true,
          primaryKeyPosition = 0,
          defaultValue = null,
          createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        val _foreignKeysWorldCupMatches: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorldCupMatches: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorldCupMatches: TableInfo = TableInfo("world_cup_matches", _columnsWorldCupMatches,
            _foreignKeysWorldCupMatches, _indicesWorldCupMatches)
        val _existingWorldCupMatches: TableInfo = TableInfo.read(connection, "world_cup_matches")
        if (!_infoWorldCupMatches.equals(_existingWorldCupMatches)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |world_cup_matches(com.example.data.model.WorldCupMatch).
              | Expected:
              |""".trimMargin() + _infoWorldCupMatches + """
              |
              | Found:
              |""".trimMargin() + _existingWorldCupMatches)
        }
        // Reaching this line means all four tables matched their expected layout, so no message is
        // needed.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches the four entity tables directly. Both maps stay empty because the schema
   * has no FTS shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // These names must match the created tables exactly, or queries on a missing name get no
    // invalidation.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "channels", "ad_configs",
        "ad_analytics", "world_cup_matches")
  }

  public override fun clearAllTables() {
    // This deletes the rows of all four tables but keeps the tables. The false argument fits the
    // empty foreign-key sets above.
    super.performClear(false, "channels", "ad_configs", "ad_analytics", "world_cup_matches")
  }

  /**
   * Room uses this map to check that every type converter the DAO requires has been made available
   * before the DAO is used.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Only one DAO exists, so the map holds a single entry listing whatever converters
    // LiveShareDao_Impl declares.
    _typeConvertersMap.put(LiveShareDao::class, LiveShareDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration spec classes are required, so the set stays empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // The list is empty, so Room gets no automatic migrations from this class.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the single instance built by the lazy delegate above.
   */
  public override fun liveShareDao(): LiveShareDao = _liveShareDao.value
}
