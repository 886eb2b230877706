// Stand-in for expo-calendar's calendar input records, which no registry serves in a form that
// builds here: only the members that CalendarEventHelper.createEvent reads.
package expo.modules.calendar.next.records

class CalendarInputRecord(
  val source: Source? = null,
  val allowedAttendeeTypes: List<AttendeeType>? = null,
  val allowedAvailabilities: List<String>? = null,
  val allowedReminders: List<AlarmMethod>? = null,
  val accessLevel: CalendarAccessLevel? = null,
  val color: Int? = null,
  val title: String? = null,
  val timeZone: String? = null,
  val isPrimary: Boolean? = null,
  val name: String? = null,
  val ownerAccount: String? = null,
  val isSynced: Boolean? = null,
  val isVisible: Boolean? = null,
)

class Source(
  val name: String? = null,
  val type: String? = null,
  val isLocalAccount: Boolean = false,
)

enum class AttendeeType { NONE, REQUIRED, OPTIONAL, RESOURCE }

enum class AlarmMethod { DEFAULT, ALERT, EMAIL, SMS, ALARM }

enum class CalendarAccessLevel { NONE, FREEBUSY, READ, RESPOND, OVERRIDE, CONTRIBUTOR, EDITOR, OWNER, ROOT }
