/*
 * Runs createEvent, mapSuspended and fetchSingle against a calendar provider registered with
 * Robolectric and a CalendarStore over it. Each test first creates two calendars, so ids 1 and 2
 * exist.
 */
package unnamed

import android.provider.CalendarContract
import device.CalendarProvider
import expo.modules.calendar.next.records.AlarmMethod
import expo.modules.calendar.next.records.AttendeeType
import expo.modules.calendar.next.records.CalendarAccessLevel
import expo.modules.calendar.next.records.CalendarInputRecord
import expo.modules.calendar.next.records.Source
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
  private val helper = CalendarEventHelper(2)
  private lateinit var store: CalendarStore

  @Before
  fun setUp() {
    // Registers the provider under the calendar authority so that the store's resolver calls reach
    // it.
    Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
    store = CalendarStore(RuntimeEnvironment.getApplication().contentResolver)
  }

  private fun createTwo() = runBlocking {
    // Fills every field, and the local-account flag is expected to turn the stored account type
    // into LOCAL.
    val local = CalendarInputRecord(
      source = Source("me@example.com", "com.google", isLocalAccount = true),
      allowedAttendeeTypes = listOf(AttendeeType.REQUIRED, AttendeeType.RESOURCE),
      allowedAvailabilities = listOf("busy", "free"),
      allowedReminders = listOf(AlarmMethod.ALERT, AlarmMethod.EMAIL),
      accessLevel = CalendarAccessLevel.OWNER,
      color = 0xFF336699.toInt(),
      title = "Work",
      timeZone = "Europe/Berlin",
      isPrimary = true,
      name = "work",
      ownerAccount = "me@example.com",
      isSynced = false,
      isVisible = false,
    )
    // Leaves every other field at its default; these defaults are checked below as not primary,
    // synced and visible.
    val plain = CalendarInputRecord(source = Source("club", "org.club"), title = "Club")
    // The identity mapper returns the StoredCalendar read back, so each result reflects what the
    // provider stored.
    listOf(local, plain).map { helper.createEvent(it, sm4(), store) { calendar -> calendar } as StoredCalendar }
  }

  @Test
  fun createEvent() {
    val (local, plain) = createTwo()
    assertEquals(1L, local.id)
    assertEquals("LOCAL", local.accountType)
    assertEquals(listOf(AttendeeTypeCode.REQUIRED, AttendeeTypeCode.RESOURCE), local.allowedAttendeeTypes)
    assertEquals(listOf(AvailabilityCode.BUSY, AvailabilityCode.FREE), local.allowedAvailabilities)
    assertEquals(listOf(ReminderMethodCode.ALERT, ReminderMethodCode.EMAIL), local.allowedReminders)
    assertEquals(AccessLevelCode.OWNER, local.accessLevel)
    assertEquals(2L, plain.id)
    assertEquals("org.club", plain.accountType)
    assertEquals(listOf(false, true, true), listOf(plain.isPrimary, plain.isSynced, plain.isVisible))
  }

  @Test
  fun mapSuspendedListsAll() {
    val created = createTwo()
    // Expects every calendar, in creation order.
    assertEquals(created, runBlocking { helper.mapSuspended("event", store) { it } })
  }

  @Test
  fun fetchSingle() {
    val created = createTwo()
    // The string id is parsed to a number and the matching calendar is fetched.
    assertEquals(created[1], runBlocking { helper.fetchSingle("2", store) { it } })
  }

  @Test
  fun errorPaths() {
    createTwo()
    val failing = CalendarMapper { throw AssertionError("mapper called") }
    // An unknown id returns null without calling the mapper, and a non-numeric id throws
    // NumberFormatException.
    assertNull(runBlocking { helper.fetchSingle("9", store, failing) })
    assertThrows(NumberFormatException::class.java) { runBlocking { helper.fetchSingle("abc", store, failing) } }
    // An unsupported kind such as reminder fails with CalendarException code 3 before any mapping.
    val error = assertThrows(CalendarException::class.java) {
      runBlocking { helper.mapSuspended("reminder", store, failing) }
    }
    assertEquals(3, error.code)
  }
}
