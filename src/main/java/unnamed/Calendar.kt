/*
 * Reads and writes calendars through the Android calendar content provider. CalendarStore projects
 * the fixed COLUMNS into StoredCalendar rows, turning comma-joined code lists and integer flags
 * back into enum entries and booleans. It inserts a CalendarInput as ContentValues on a
 * sync-adapter URI. ListCalendars, FetchCalendar and InsertCalendar each make one store call, and
 * their completion and flags arguments are not kept.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The calendar store over the device's CalendarContract.Calendars.
class CalendarStore(private val resolver: ContentResolver) {
  fun all(): List<StoredCalendar> = query(Calendars.CONTENT_URI)

  /**
   * Appending the id narrows the query to one row, so an unknown id yields an empty list and
   * therefore null.
   */
  fun get(id: Long): StoredCalendar? = query(ContentUris.withAppendedId(Calendars.CONTENT_URI, id)).firstOrNull()

  fun insert(input: CalendarInput): InsertedCalendar {
    val values = ContentValues().apply {
      put(Calendars.ACCOUNT_NAME, input.accountName)
      put(Calendars.ACCOUNT_TYPE, input.accountType)
      // Each allowed list is stored as its codes joined by commas; for example REQUIRED and
      // RESOURCE become "1,3", and query splits them back through codes.
      put(Calendars.ALLOWED_ATTENDEE_TYPES, input.allowedAttendeeTypes.joinToString(",") { it.code.toString() })
      put(Calendars.ALLOWED_AVAILABILITY, input.allowedAvailabilities.joinToString(",") { it.code.toString() })
      put(Calendars.ALLOWED_REMINDERS, input.allowedReminders.joinToString(",") { it.code.toString() })
      // A null access level or color is put as a null value for its column.
      put(Calendars.CALENDAR_ACCESS_LEVEL, input.accessLevel?.code)
      put(Calendars.CALENDAR_COLOR, input.color)
      put(Calendars.CALENDAR_DISPLAY_NAME, input.title)
      put(Calendars.CALENDAR_TIME_ZONE, input.timeZone)
      put(Calendars.IS_PRIMARY, if (input.isPrimary) 1 else 0)
      put(Calendars.NAME, input.name)
      put(Calendars.OWNER_ACCOUNT, input.ownerAccount)
      put(Calendars.SYNC_EVENTS, if (input.isSynced) 1 else 0)
      put(Calendars.VISIBLE, if (input.isVisible) 1 else 0)
    }
    // A sync adapter may write the account columns; the account is named on the URI.
    val uri = Calendars.CONTENT_URI.buildUpon()
      .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
      .appendQueryParameter(Calendars.ACCOUNT_NAME, input.accountName)
      .appendQueryParameter(Calendars.ACCOUNT_TYPE, input.accountType)
      .build()
    // parseId reads the new row id from the returned URI, and the !! throws if the provider
    // returns no URI.
    return InsertedCalendar(ContentUris.parseId(resolver.insert(uri, values)!!))
  }

  private fun query(uri: Uri): List<StoredCalendar> {
    val result = ArrayList<StoredCalendar>()
    // A null cursor leaves the list empty, and use closes the cursor even if mapping a row throws.
    resolver.query(uri, COLUMNS, null, null, null)?.use {
      while (it.moveToNext()) {
        // The cursor indexes follow the order of COLUMNS, so reordering one requires reordering
        // the other.
        result.add(
          StoredCalendar(
            it.getLong(0),
            it.getString(1),
            it.getString(2),
            codes(it.getString(3), AttendeeTypeCode.entries) { type -> type.code },
            codes(it.getString(4), AvailabilityCode.entries) { availability -> availability.code },
            codes(it.getString(5), ReminderMethodCode.entries) { method -> method.code },
            intOrNull(it, 6)?.let { code -> AccessLevelCode.entries.first { level -> level.code == code } },
            intOrNull(it, 7),
            it.getString(8),
            it.getString(9),
            intOrNull(it, 10) == 1,
            it.getString(11),
            it.getString(12),
            intOrNull(it, 13) == 1,
            intOrNull(it, 14) == 1,
          ),
        )
      }
    }
    return result
  }

  /**
   * Splits the comma list and drops empty pieces, so a null or empty column gives an empty list,
   * then maps each number to the entry with that code. For example "0,2" over AvailabilityCode
   * gives BUSY and TENTATIVE. A non-numeric piece throws NumberFormatException, and an unknown
   * code throws NoSuchElementException.
   */
  private fun <T> codes(codes: String?, entries: List<T>, code: (T) -> Int): List<T> =
    codes.orEmpty().split(",").filter { it.isNotEmpty() }.map { c -> entries.first { code(it) == c.toInt() } }

  /**
   * getInt returns 0 for a SQL NULL, so this check keeps a missing value apart from 0; the boolean
   * columns compare the result with 1, so null reads as false.
   */
  private fun intOrNull(cursor: Cursor, index: Int): Int? = if (cursor.isNull(index)) null else cursor.getInt(index)

  companion object {
    // The projection order fixes the cursor indexes that query reads.
    private val COLUMNS = arrayOf(
      Calendars._ID,
      Calendars.ACCOUNT_NAME,
      Calendars.ACCOUNT_TYPE,
      Calendars.ALLOWED_ATTENDEE_TYPES,
      Calendars.ALLOWED_AVAILABILITY,
      Calendars.ALLOWED_REMINDERS,
      Calendars.CALENDAR_ACCESS_LEVEL,
      Calendars.CALENDAR_COLOR,
      Calendars.CALENDAR_DISPLAY_NAME,
      Calendars.CALENDAR_TIME_ZONE,
      Calendars.IS_PRIMARY,
      Calendars.NAME,
      Calendars.OWNER_ACCOUNT,
      Calendars.SYNC_EVENTS,
      Calendars.VISIBLE,
    )
  }
}

// A calendar to create, its fields in the order createEvent passes them.
class CalendarInput(
  @JvmField val accountName: String?,
  @JvmField val accountType: String?,
  @JvmField val allowedAttendeeTypes: List<AttendeeTypeCode>,
  @JvmField val allowedAvailabilities: List<AvailabilityCode>,
  @JvmField val allowedReminders: List<ReminderMethodCode>,
  @JvmField val accessLevel: AccessLevelCode?,
  @JvmField val color: Int?,
  @JvmField val title: String?,
  @JvmField val timeZone: String?,
  @JvmField val isPrimary: Boolean,
  @JvmField val name: String?,
  @JvmField val ownerAccount: String?,
  @JvmField val isSynced: Boolean,
  @JvmField val isVisible: Boolean,
)

// A stored calendar: its id and the fields of CalendarInput.
data class StoredCalendar(
  @JvmField val id: Long,
  @JvmField val accountName: String?,
  @JvmField val accountType: String?,
  @JvmField val allowedAttendeeTypes: List<AttendeeTypeCode>,
  @JvmField val allowedAvailabilities: List<AvailabilityCode>,
  @JvmField val allowedReminders: List<ReminderMethodCode>,
  @JvmField val accessLevel: AccessLevelCode?,
  @JvmField val color: Int?,
  @JvmField val title: String?,
  @JvmField val timeZone: String?,
  @JvmField val isPrimary: Boolean,
  @JvmField val name: String?,
  @JvmField val ownerAccount: String?,
  @JvmField val isSynced: Boolean,
  @JvmField val isVisible: Boolean,
)

/**
 * Holds only the row id the provider assigned to the new calendar.
 */
class InsertedCalendar(@JvmField val id: Long)

/**
 * Each code is the integer written to and read back from the provider column, and codes() finds
 * entries by it.
 */
enum class AttendeeTypeCode(@JvmField val code: Int) { NONE(0), REQUIRED(1), OPTIONAL(2), RESOURCE(3) }

enum class AvailabilityCode(@JvmField val code: Int) { BUSY(0), FREE(1), TENTATIVE(2) }

enum class ReminderMethodCode(@JvmField val code: Int) { DEFAULT(0), ALERT(1), EMAIL(2), SMS(3), ALARM(4) }

/**
 * The levels step by 100; a stored level not in this list makes the first call in query throw.
 */
enum class AccessLevelCode(@JvmField val code: Int) {
  NONE(0),
  FREEBUSY(100),
  READ(200),
  RESPOND(300),
  OVERRIDE(400),
  CONTRIBUTOR(500),
  EDITOR(600),
  OWNER(700),
  ROOT(800),
}

// The blocks that run the store's calls on the IO dispatcher.
class ListCalendars(private val store: CalendarStore, completion: Continuation<*>?, flags: Int) :
  suspend (CoroutineScope) -> List<StoredCalendar> {
  /**
   * Returns every calendar the provider lists.
   */
  override suspend fun invoke(scope: CoroutineScope): List<StoredCalendar> = store.all()
}

class FetchCalendar(private val store: CalendarStore, private val id: Long, completion: Continuation<*>?, flags: Int) :
  suspend (CoroutineScope) -> StoredCalendar? {
  /**
   * Returns null when no calendar has this id.
   */
  override suspend fun invoke(scope: CoroutineScope): StoredCalendar? = store.get(id)
}

class InsertCalendar(
  private val store: CalendarStore,
  private val input: CalendarInput,
  completion: Continuation<*>?,
  flags: Int,
) : suspend (CoroutineScope) -> InsertedCalendar {
  override suspend fun invoke(scope: CoroutineScope): InsertedCalendar = store.insert(input)
}

// The caller's mapper from a stored calendar to what it returns.
fun interface CalendarMapper {
  /**
   * Receives each StoredCalendar the store returned, and its result is passed back to the caller
   * unchanged.
   */
  fun map(calendar: StoredCalendar): Any?
}

/**
 * The code is kept as a field and in the message; for example code 3 gives "Calendar error 3".
 */
class CalendarException(@JvmField val code: Int) : Exception("Calendar error $code")
