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
class ie0(private val resolver: ContentResolver) {
  fun a(): List<dd0> = d(Calendars.CONTENT_URI)

  fun b(id: Long): dd0? = d(ContentUris.withAppendedId(Calendars.CONTENT_URI, id)).firstOrNull()

  fun c(input: fd0): ed0 {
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
    return ed0(ContentUris.parseId(resolver.insert(uri, values)!!))
  }

  private fun d(uri: Uri): List<dd0> {
    val result = ArrayList<dd0>()
    resolver.query(uri, COLUMNS, null, null, null)?.use {
      while (it.moveToNext()) {
        result.add(
          dd0(
            it.getLong(0),
            it.getString(1),
            it.getString(2),
            e(it.getString(3), t9.entries) { type -> type.a },
            e(it.getString(4), u9.entries) { availability -> availability.a },
            e(it.getString(5), v9.entries) { method -> method.a },
            f(it, 6)?.let { code -> yc0.entries.first { level -> level.a == code } },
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
class fd0(
  @JvmField val a: String?,
  @JvmField val b: String?,
  @JvmField val c: List<t9>,
  @JvmField val d: List<u9>,
  @JvmField val e: List<v9>,
  @JvmField val f: yc0?,
  @JvmField val g: Int?,
  @JvmField val h: String?,
  @JvmField val i: String?,
  @JvmField val j: Boolean,
  @JvmField val k: String?,
  @JvmField val l: String?,
  @JvmField val m: Boolean,
  @JvmField val n: Boolean,
)

// A stored calendar: its id and the fields of fd0.
data class dd0(
  @JvmField val id: Long,
  @JvmField val a: String?,
  @JvmField val b: String?,
  @JvmField val c: List<t9>,
  @JvmField val d: List<u9>,
  @JvmField val e: List<v9>,
  @JvmField val f: yc0?,
  @JvmField val g: Int?,
  @JvmField val h: String?,
  @JvmField val i: String?,
  @JvmField val j: Boolean,
  @JvmField val k: String?,
  @JvmField val l: String?,
  @JvmField val m: Boolean,
  @JvmField val n: Boolean,
)

class ed0(@JvmField val a: Long)

enum class t9(@JvmField val a: Int) { NONE(0), REQUIRED(1), OPTIONAL(2), RESOURCE(3) }

enum class u9(@JvmField val a: Int) { BUSY(0), FREE(1), TENTATIVE(2) }

enum class v9(@JvmField val a: Int) { DEFAULT(0), ALERT(1), EMAIL(2), SMS(3), ALARM(4) }

enum class yc0(@JvmField val a: Int) {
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
class t5(private val a: ie0, b: Continuation<*>?, c: Int) : suspend (CoroutineScope) -> List<dd0> {
  override suspend fun invoke(scope: CoroutineScope): List<dd0> = a.a()
}

class ee0(private val a: ie0, private val b: Long, c: Continuation<*>?, d: Int) : suspend (CoroutineScope) -> dd0? {
  override suspend fun invoke(scope: CoroutineScope): dd0? = a.b(b)
}

class fb(private val a: ie0, private val b: fd0, c: Continuation<*>?, d: Int) : suspend (CoroutineScope) -> ed0 {
  override suspend fun invoke(scope: CoroutineScope): ed0 = a.c(b)
}

// The caller's mapper from a stored calendar to what it returns.
fun interface a62 {
  fun a(calendar: dd0): Any?
}

class be0(@JvmField val a: Int) : Exception("Calendar error $a")
