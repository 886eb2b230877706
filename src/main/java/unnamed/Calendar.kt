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
  fun a(): List<StoredCalendar> = d(Calendars.CONTENT_URI)

  fun b(id: Long): StoredCalendar? = d(ContentUris.withAppendedId(Calendars.CONTENT_URI, id)).firstOrNull()

  fun c(input: CalendarInput): InsertedCalendar {
    val values = ContentValues().apply {
      put(Calendars.ACCOUNT_NAME, input.a)
      put(Calendars.ACCOUNT_TYPE, input.b)
      put(Calendars.ALLOWED_ATTENDEE_TYPES, input.c.joinToString(",") { it.a.toString() })
      put(Calendars.ALLOWED_AVAILABILITY, input.d.joinToString(",") { it.a.toString() })
      put(Calendars.ALLOWED_REMINDERS, input.e.joinToString(",") { it.a.toString() })
      put(Calendars.CALENDAR_ACCESS_LEVEL, input.f?.a)
      put(Calendars.CALENDAR_COLOR, input.g)
      put(Calendars.CALENDAR_DISPLAY_NAME, input.h)
      put(Calendars.CALENDAR_TIME_ZONE, input.i)
      put(Calendars.IS_PRIMARY, if (input.j) 1 else 0)
      put(Calendars.NAME, input.k)
      put(Calendars.OWNER_ACCOUNT, input.l)
      put(Calendars.SYNC_EVENTS, if (input.m) 1 else 0)
      put(Calendars.VISIBLE, if (input.n) 1 else 0)
    }
    // A sync adapter may write the account columns; the account is named on the URI.
    val uri = Calendars.CONTENT_URI.buildUpon()
      .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
      .appendQueryParameter(Calendars.ACCOUNT_NAME, input.a)
      .appendQueryParameter(Calendars.ACCOUNT_TYPE, input.b)
      .build()
    return InsertedCalendar(ContentUris.parseId(resolver.insert(uri, values)!!))
  }

  private fun d(uri: Uri): List<StoredCalendar> {
    val result = ArrayList<StoredCalendar>()
    resolver.query(uri, COLUMNS, null, null, null)?.use {
      while (it.moveToNext()) {
        result.add(
          StoredCalendar(
            it.getLong(0),
            it.getString(1),
            it.getString(2),
            e(it.getString(3), AttendeeTypeCode.entries) { type -> type.a },
            e(it.getString(4), AvailabilityCode.entries) { availability -> availability.a },
            e(it.getString(5), ReminderMethodCode.entries) { method -> method.a },
            f(it, 6)?.let { code -> AccessLevelCode.entries.first { level -> level.a == code } },
            f(it, 7),
            it.getString(8),
            it.getString(9),
            f(it, 10) == 1,
            it.getString(11),
            it.getString(12),
            f(it, 13) == 1,
            f(it, 14) == 1,
          ),
        )
      }
    }
    return result
  }

  private fun <T> e(codes: String?, entries: List<T>, code: (T) -> Int): List<T> =
    codes.orEmpty().split(",").filter { it.isNotEmpty() }.map { c -> entries.first { code(it) == c.toInt() } }

  private fun f(cursor: Cursor, index: Int): Int? = if (cursor.isNull(index)) null else cursor.getInt(index)

  companion object {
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
  @JvmField val a: String?,
  @JvmField val b: String?,
  @JvmField val c: List<AttendeeTypeCode>,
  @JvmField val d: List<AvailabilityCode>,
  @JvmField val e: List<ReminderMethodCode>,
  @JvmField val f: AccessLevelCode?,
  @JvmField val g: Int?,
  @JvmField val h: String?,
  @JvmField val i: String?,
  @JvmField val j: Boolean,
  @JvmField val k: String?,
  @JvmField val l: String?,
  @JvmField val m: Boolean,
  @JvmField val n: Boolean,
)

// A stored calendar: its id and the fields of CalendarInput.
data class StoredCalendar(
  @JvmField val id: Long,
  @JvmField val a: String?,
  @JvmField val b: String?,
  @JvmField val c: List<AttendeeTypeCode>,
  @JvmField val d: List<AvailabilityCode>,
  @JvmField val e: List<ReminderMethodCode>,
  @JvmField val f: AccessLevelCode?,
  @JvmField val g: Int?,
  @JvmField val h: String?,
  @JvmField val i: String?,
  @JvmField val j: Boolean,
  @JvmField val k: String?,
  @JvmField val l: String?,
  @JvmField val m: Boolean,
  @JvmField val n: Boolean,
)

class InsertedCalendar(@JvmField val a: Long)

enum class AttendeeTypeCode(@JvmField val a: Int) { NONE(0), REQUIRED(1), OPTIONAL(2), RESOURCE(3) }

enum class AvailabilityCode(@JvmField val a: Int) { BUSY(0), FREE(1), TENTATIVE(2) }

enum class ReminderMethodCode(@JvmField val a: Int) { DEFAULT(0), ALERT(1), EMAIL(2), SMS(3), ALARM(4) }

enum class AccessLevelCode(@JvmField val a: Int) {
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
class ListCalendars(private val a: CalendarStore, b: Continuation<*>?, c: Int) : suspend (CoroutineScope) -> List<StoredCalendar> {
  override suspend fun invoke(scope: CoroutineScope): List<StoredCalendar> = a.a()
}

class FetchCalendar(private val a: CalendarStore, private val b: Long, c: Continuation<*>?, d: Int) : suspend (CoroutineScope) -> StoredCalendar? {
  override suspend fun invoke(scope: CoroutineScope): StoredCalendar? = a.b(b)
}

class InsertCalendar(private val a: CalendarStore, private val b: CalendarInput, c: Continuation<*>?, d: Int) : suspend (CoroutineScope) -> InsertedCalendar {
  override suspend fun invoke(scope: CoroutineScope): InsertedCalendar = a.c(b)
}

// The caller's mapper from a stored calendar to what it returns.
fun interface CalendarMapper {
  fun a(calendar: StoredCalendar): Any?
}

class CalendarException(@JvmField val a: Int) : Exception("Calendar error $a")
