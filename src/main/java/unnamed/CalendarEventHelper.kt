/*
 * Bundles many small behaviours in one class whose integer kind picks what convertValue returns,
 * while most interface methods give null, false, -1 or do nothing. The instance methods register a
 * long encoder table, turn parameters plus arguments into named or positional argument objects,
 * and run calendar list, fetch and insert work on Dispatchers.IO before passing each result
 * through a CalendarMapper. The companion holds one shared instance per kind from 2 to 8 and
 * static helpers: ByteString builders for raw, Base64, hex and UTF-8 input, touch-target filtering
 * and dispatch, and reference copying from decoded images. It also holds a watchdog deadline heap,
 * where scheduleTimeout inserts nodes and awaitTimeout waits on and removes the earliest one.
 */
package unnamed

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.uimanager.events.EventDispatcher
import expo.modules.calendar.next.records.CalendarAccessLevel
import expo.modules.calendar.next.records.CalendarInputRecord
import expo.modules.kotlin.types.folly.FollyDynamicExtensionConverter
import java.io.Serializable
import java.net.URI
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only convertValue reads kind: 3 selects the byte-array path and every other value selects the
 * URI path. The primary constructor takes any Int, the set constructor gives 0 and the
 * RecyclerView constructor gives 20.
 */
class CalendarEventHelper(@JvmField val kind: Int) :
  ValueConverter,
  sv4,
  ParameterResolver,
  ReferenceCache,
  ImageListener,
  ValueFactory,
  DefaultFactory,
  uz0 {
  /**
   * Construction succeeds only for an empty set. A set with any element makes it throw the
   * exception that s51.f returns for the iterator.
   */
  constructor(set: Set<*>) : this(0) {
    val iterator = set.iterator()
    if (iterator.hasNext()) {
      throw s51.f(iterator)
    }
  }

  /**
   * The view argument is ignored; only the kind 20 is kept.
   */
  constructor(view: RecyclerView?) : this(20)

  /**
   * Both branches return STRING, so every kind reports the same type.
   */
  override val returnType: ValueType?
    get() {
      if (kind != 3) {
        return ValueType.STRING
      }
      return ValueType.STRING
    }

  /**
   * -1 is returned for every item, so callers get no real size.
   */
  override fun sizeOf(item: c92): Long {
    return -1
  }

  override fun supportsFlag(flag: Int): Boolean {
    return false
  }

  /**
   * No key resolves; callers always receive null.
   */
  override fun resolveFrom(key: nl5): Parameter? {
    return null
  }

  /**
   * All three peek methods return null, so this cache never exposes an entry.
   */
  override fun peekEntry(): SharedReference? {
    return null
  }

  override fun peekSnapshot(): SharedReference? {
    return null
  }

  override fun peekEntryAt(index: Int): SharedReference? {
    return null
  }

  override fun trimToSize(maxSize: Long) {
  }

  override fun onImageReady(
    request: j50?,
    bitmap: Bitmap?,
  ) {
  }

  /**
   * The qv0 lookup result is discarded; the value returned is a new lw0 built from 0.
   */
  override fun createValue(container: ComponentContainer): Any? {
    container.get(qv0::class.java)
    return lw0(0)
  }

  override fun clear() {
  }

  override fun onEntryRemoved(
    index: Int,
    entry: SharedReference,
  ) {
  }

  override fun onEntryChanged(
    index: Int,
    entry: SharedReference,
  ) {
  }

  /**
   * Passes Long.MIN_VALUE + 1 to qy.
   */
  override fun createDefault(): x16 {
    return qy(-9223372036854775807L)
  }

  /**
   * Null input gives null on either path. Input of the wrong type for the chosen path fails the
   * cast with ClassCastException.
   */
  override fun convertValue(obj: Any?): Any? {
    if (kind != 3) {
      return (obj as URI?)?.toString()
    }
    return (obj as ByteArray?)?.let { FollyDynamicExtensionConverter.put(it) }
  }

  override fun onClose() {
  }

  /**
   * Accepts every source and options pair, including null options.
   */
  override fun canHandle(
    source: yf4,
    options: sm1?,
  ): Boolean {
    return true
  }

  /**
   * Pairs each class with the object held in the a field of its partner. Adding a type means
   * adding one such pair here.
   */
  fun registerEncoders(config: EncoderConfig) {
    config.e(nz8::class.java, m98.a)
    config.e(i99::class.java, xp8.a)
    config.e(rz8::class.java, q98.a)
    config.e(a09::class.java, y98.a)
    config.e(uz8::class.java, u98.a)
    config.e(wz8::class.java, ca8.a)
    config.e(ou8::class.java, a48.a)
    config.e(ku8::class.java, w38.a)
    config.e(ux8::class.java, j78.a)
    config.e(g89::class.java, bn8.a)
    config.e(gu8::class.java, s38.a)
    config.e(cu8::class.java, k38.a)
    config.e(e49::class.java, yf8.a)
    config.e(ma9::class.java, f68.a)
    config.e(dx8::class.java, q68.a)
    config.e(ww8::class.java, b68.a)
    config.e(h49::class.java, cg8.a)
    config.e(vd5::class.java, om8.a)
    config.e(c89::class.java, sm8.a)
    config.e(z79::class.java, jm8.a)
    config.e(o09::class.java, bb8.a)
    config.e(a96::class.java, f18.a)
    config.e(r09::class.java, gb8.a)
    config.e(y49::class.java, qh8.a)
    config.e(g59::class.java, ci8.a)
    config.e(d59::class.java, yh8.a)
    config.e(b59::class.java, uh8.a)
    config.e(g69::class.java, lj8.a)
    config.e(j69::class.java, pj8.a)
    config.e(o69::class.java, xj8.a)
    config.e(l69::class.java, tj8.a)
    config.e(k09::class.java, xa8.a)
    config.e(r69::class.java, bk8.a)
    config.e(b79::class.java, gk8.a)
    config.e(d79::class.java, kk8.a)
    config.e(f79::class.java, lk8.a)
    config.e(n79::class.java, yk8.a)
    config.e(l79::class.java, il8.a)
    config.e(d69::class.java, wi8.a)
    config.e(hy8::class.java, j88.a)
    config.e(x59::class.java, dj8.a)
    config.e(u59::class.java, aj8.a)
    config.e(a69::class.java, ij8.a)
    config.e(e89::class.java, xm8.a)
    config.e(s99::class.java, tq8.a)
    config.e(gs8::class.java, x18.a)
    config.e(yr8::class.java, p18.a)
    config.e(ur8::class.java, l18.a)
    config.e(cs8::class.java, t18.a)
    config.e(os8::class.java, f28.a)
    config.e(ks8::class.java, b28.a)
    config.e(ss8::class.java, j28.a)
    config.e(ws8::class.java, n28.a)
    config.e(at8::class.java, q28.a)
    config.e(et8::class.java, t28.a)
    config.e(it8::class.java, w28.a)
    config.e(qt7::class.java, r08.a)
    config.e(yt7::class.java, y08.a)
    config.e(vt7::class.java, u08.a)
    config.e(by8::class.java, b88.a)
    config.e(su8::class.java, e48.a)
    config.e(ao7::class.java, ju7.a)
    config.e(vn7::class.java, nu7.a)
    config.e(ow8::class.java, r58.a)
    config.e(ho7::class.java, ru7.a)
    config.e(co7::class.java, vu7.a)
    config.e(xp7::class.java, sw7.a)
    config.e(vp7::class.java, xw7.a)
    config.e(no7::class.java, yu7.a)
    config.e(lo7::class.java, cv7.a)
    config.e(uq7::class.java, sx7.a)
    config.e(qq7::class.java, wx7.a)
    config.e(tr7::class.java, jy7.a)
    config.e(or7::class.java, oy7.a)
    config.e(mt7::class.java, j08.a)
    config.e(ht7::class.java, n08.a)
    config.e(as7::class.java, sy7.a)
    config.e(xr7::class.java, wy7.a)
    config.e(hs7::class.java, zy7.a)
    config.e(cs7::class.java, dz7.a)
    config.e(ea9::class.java, on8.a)
    config.e(u99::class.java, i48.a)
    config.e(aa9::class.java, sa8.a)
    config.e(z99::class.java, oa8.a)
    config.e(dy5::class.java, i68.a)
    config.e(j36::class.java, jn8.a)
    config.e(ba9::class.java, fn8.a)
    config.e(ga9::class.java, sn8.a)
    config.e(x99::class.java, n78.a)
    config.e(ka9::class.java, br8.a)
    config.e(uq3::class.java, fr8.a)
    config.e(ha9::class.java, xq8.a)
    config.e(k89::class.java, bo8.a)
    config.e(xx8::class.java, r78.a)
    config.e(ly8::class.java, o88.a)
    config.e(qr8::class.java, i18.a)
    config.e(hx8::class.java, u68.a)
    config.e(ey8::class.java, f88.a)
    config.e(sw8::class.java, w58.a)
    config.e(zu8::class.java, q48.a)
    config.e(dv8::class.java, t48.a)
    config.e(rx2::class.java, l48.a)
    config.e(hv8::class.java, x48.a)
    config.e(g09::class.java, ka8.a)
    config.e(d09::class.java, ga8.a)
    config.e(tn7::class.java, eu7.a)
    config.e(o99::class.java, hq8.a)
    config.e(r99::class.java, pq8.a)
    config.e(p99::class.java, lq8.a)
    config.e(mr8::class.java, c18.a)
    config.e(yt8::class.java, g38.a)
    config.e(ot8::class.java, c38.a)
    config.e(lt8::class.java, z28.a)
    config.e(q39::class.java, lf8.a)
    config.e(v39::class.java, uf8.a)
    config.e(s39::class.java, pf8.a)
    config.e(rp7::class.java, lw7.a)
    config.e(np7::class.java, pw7.a)
    config.e(j49::class.java, hg8.a)
    config.e(p49::class.java, tg8.a)
    config.e(l49::class.java, lg8.a)
    config.e(n49::class.java, pg8.a)
    config.e(eq7::class.java, ax7.a)
    config.e(bq7::class.java, fx7.a)
    config.e(u89::class.java, yo8.a)
    config.e(s89::class.java, to8.a)
    config.e(k99::class.java, bq8.a)
    config.e(m99::class.java, fq8.a)
    config.e(i59::class.java, ei8.a)
    config.e(r59::class.java, ri8.a)
    config.e(l59::class.java, ji8.a)
    config.e(o59::class.java, ni8.a)
    config.e(nx8::class.java, e78.a)
    config.e(lr7::class.java, ay7.a)
    config.e(yq7::class.java, ey7.a)
    config.e(kx8::class.java, z68.a)
    config.e(ax8::class.java, l68.a)
    config.e(r49::class.java, dh8.a)
    config.e(w49::class.java, mh8.a)
    config.e(t49::class.java, hh8.a)
    config.e(nq7::class.java, kx7.a)
    config.e(jq7::class.java, ox7.a)
    config.e(p29::class.java, td8.a)
    config.e(s29::class.java, xd8.a)
    config.e(u29::class.java, be8.a)
    config.e(bp7::class.java, vv7.a)
    config.e(wo7::class.java, zv7.a)
    config.e(g29::class.java, fd8.a)
    config.e(j29::class.java, kd8.a)
    config.e(m29::class.java, pd8.a)
    config.e(uo7::class.java, fv7.a)
    config.e(qo7::class.java, rv7.a)
    config.e(w29::class.java, ge8.a)
    config.e(z29::class.java, ke8.a)
    config.e(b39::class.java, pe8.a)
    config.e(e39::class.java, te8.a)
    config.e(ip7::class.java, cw7.a)
    config.e(ep7::class.java, hw7.a)
    config.e(o89::class.java, fo8.a)
    config.e(m89::class.java, ko8.a)
    config.e(oy8::class.java, t88.a)
    config.e(vy8::class.java, c98.a)
    config.e(sy8::class.java, x88.a)
    config.e(zy8::class.java, h98.a)
    config.e(p79::class.java, nl8.a)
    config.e(s79::class.java, rl8.a)
    config.e(ws7::class.java, pz7.a)
    config.e(ss7::class.java, yz7.a)
    config.e(w89::class.java, cp8.a)
    config.e(h79::class.java, pk8.a)
    config.e(j79::class.java, tk8.a)
    config.e(os7::class.java, hz7.a)
    config.e(js7::class.java, lz7.a)
    config.e(q89::class.java, oo8.a)
    config.e(d29::class.java, ob8.a)
    config.e(a29::class.java, bd8.a)
    config.e(r19::class.java, oc8.a)
    config.e(o19::class.java, ic8.a)
    config.e(u19::class.java, sc8.a)
    config.e(x19::class.java, wc8.a)
    config.e(l19::class.java, dc8.a)
    config.e(u09::class.java, jb8.a)
    config.e(i19::class.java, yb8.a)
    config.e(x09::class.java, tb8.a)
    config.e(i39::class.java, cf8.a)
    config.e(gw8::class.java, i58.a)
    config.e(g39::class.java, ye8.a)
    config.e(o39::class.java, hf8.a)
    config.e(pv8::class.java, e58.a)
    config.e(kw8::class.java, m58.a)
    config.e(i89::class.java, xn8.a)
    config.e(u79::class.java, wl8.a)
    config.e(g99::class.java, op8.a)
    config.e(y79::class.java, fm8.a)
    config.e(w79::class.java, am8.a)
    config.e(y89::class.java, gp8.a)
    config.e(dt7::class.java, c08.a)
    config.e(zs7::class.java, f08.a)
    config.e(e99::class.java, kp8.a)
    config.e(lv8::class.java, a58.a)
  }

  /**
   * An empty parameter list has no last element, so it takes the positional path.
   */
  fun mapParameters(owner: ParameterOwner, arguments: List<*>): Arguments {
    val parameters = owner.parameters
    val last = parameters.lastOrNull()
    // The named path is chosen only when W() is true for the last parameter. Each parameter's o()
    // then becomes a key, and the keys are matched to arguments by position.
    if (last != null && last.W()) {
      val keys = ArrayList<Any?>(kx0.j(parameters, 10))
      for (parameter in parameters) {
        keys.add(parameter.o())
      }
      // zip stops at the shorter list, so 3 keys and 2 arguments give a map of 2 entries. A
      // repeated key keeps the argument paired with its later occurrence.
      val map = keys.zip(arguments).toMap()
      return NamedArguments(1, map)
    }
    // The arguments are cast to Collection<Argument>, so a list holding other element types fails
    // when its elements are copied into the array.
    return PositionalArguments(
      parameters.toTypedArray(),
      (arguments as Collection<Argument>).toTypedArray(),
      false,
    )
  }

  @Throws(CalendarException::class)
  suspend fun mapSuspended(
    entityType: String,
    store: CalendarStore,
    mapper: CalendarMapper,
  ): Serializable {
    // The reminder type is rejected with CalendarException(3) before any store access.
    if (entityType == "reminder") {
      throw CalendarException(3)
    }
    // The listing runs on the IO dispatcher. Results are mapped in the order ListCalendars returns
    // them, and an empty listing yields an empty list.
    val calendars = withContext(Dispatchers.IO, ListCalendars(store, null, 7))
    val result = ArrayList<Any?>(kx0.j(calendars, 10))
    for (calendar in calendars) {
      result.add(mapper.map(calendar))
    }
    return result
  }

  suspend fun fetchSingle(
    id: String,
    store: CalendarStore,
    mapper: CalendarMapper,
  ): Any? {
    // A non-numeric id throws NumberFormatException here, before any store access.
    val calendarId = id.toLong()
    // A missing calendar returns null without calling the mapper.
    val calendar = withContext(Dispatchers.IO, FetchCalendar(store, calendarId, null, 1)) ?: return null
    return mapper.map(calendar)
  }

  suspend fun createEvent(
    record: CalendarInputRecord,
    options: sm4,
    store: CalendarStore,
    mapper: CalendarMapper,
  ): Any? {
    // Without a source, both the account name and the type are null. A local-account source gets
    // the fixed type LOCAL instead of its own type.
    val source = record.source
    val sourceName = source?.name
    val sourceType = source?.let {
      if (it.isLocalAccount) {
        "LOCAL"
      } else {
        it.type
      }
    }
    // Each value is matched to an entry by exact name. Values with no matching entry are dropped
    // by mapNotNull, and a missing list becomes an empty list.
    val attendeeTypes = record.allowedAttendeeTypes?.mapNotNull { type ->
      AttendeeTypeCode.entries.find { it.name == type.name }
    } ?: emptyList()
    // Each string is compared with the entry name lowercased under Locale.ROOT. The input must
    // therefore already be lowercase, and a mixed-case string matches nothing and is dropped.
    val availabilities = record.allowedAvailabilities?.mapNotNull { availability ->
      AvailabilityCode.entries.find { it.name.lowercase(Locale.ROOT) == availability }
    } ?: emptyList()
    val reminders = record.allowedReminders?.mapNotNull { method ->
      ReminderMethodCode.entries.find { it.name == method.name }
    } ?: emptyList()

    // Each access level maps to the code of the same name. An absent level stays null rather than
    // becoming NONE.
    val accessLevel: AccessLevelCode? = when (record.accessLevel) {
      null -> null
      CalendarAccessLevel.CONTRIBUTOR -> AccessLevelCode.CONTRIBUTOR
      CalendarAccessLevel.EDITOR -> AccessLevelCode.EDITOR
      CalendarAccessLevel.FREEBUSY -> AccessLevelCode.FREEBUSY
      CalendarAccessLevel.OVERRIDE -> AccessLevelCode.OVERRIDE
      CalendarAccessLevel.OWNER -> AccessLevelCode.OWNER
      CalendarAccessLevel.READ -> AccessLevelCode.READ
      CalendarAccessLevel.RESPOND -> AccessLevelCode.RESPOND
      CalendarAccessLevel.ROOT -> AccessLevelCode.ROOT
      CalendarAccessLevel.NONE -> AccessLevelCode.NONE
    }
    // Missing flags default to isPrimary false, isSynced true and isVisible true.
    val input = CalendarInput(
      sourceName,
      sourceType,
      attendeeTypes,
      availabilities,
      reminders,
      accessLevel,
      record.color,
      record.title,
      record.timeZone,
      record.isPrimary ?: false,
      record.name,
      record.ownerAccount,
      record.isSynced ?: true,
      record.isVisible ?: true,
    )

    // Only the id is taken from the insert result. The returned record is rebuilt from input, so
    // the mapper sees the values that were sent, not values read back from the store.
    val inserted = withContext(Dispatchers.IO, InsertCalendar(store, input, null, 12))
    val id = inserted.id
    return mapper.map(
      StoredCalendar(
        id,
        input.accountName,
        input.accountType,
        input.allowedAttendeeTypes,
        input.allowedAvailabilities,
        input.allowedReminders,
        input.accessLevel,
        input.color,
        input.title,
        input.timeZone,
        input.isPrimary,
        input.name,
        input.ownerAccount,
        input.isSynced,
        input.isVisible,
      ),
    )
  }

  companion object {
    /**
     * Kinds 2 to 8 each have one prebuilt instance; shared is an ae, not a CalendarEventHelper.
     */
    @JvmField
    val shared = ae()

    @JvmField
    val variantTwo = CalendarEventHelper(2)

    @JvmField
    val variantThree = CalendarEventHelper(3)

    @JvmField
    val variantFour = CalendarEventHelper(4)

    @JvmField
    val variantFive = CalendarEventHelper(5)

    @JvmField
    val variantSix = CalendarEventHelper(6)

    @JvmField
    val variantSeven = CalendarEventHelper(7)

    @JvmField
    val variantEight = CalendarEventHelper(8)

    /**
     * The whole array is checked as the range 0 to size and then copied. Later writes to bytes
     * therefore do not change the ByteString.
     */
    @JvmStatic
    fun ofBytes(bytes: ByteArray): ByteString {
      val length = bytes.size
      ByteRange.check(bytes.size.toLong(), 0L, length.toLong())
      CopyRange.check(length, bytes.size)
      val copy = bytes.copyOfRange(0, length)
      return ByteString(copy)
    }

    @JvmStatic
    fun anyMatch(list: List<TouchTarget>, target: TargetView?, otherTarget: TargetView?): Boolean {
      // 遍歷所有的View，如果有一個滿足條件就返回true
      return list.any { it.view == target || it.view == otherTarget }
    }

    @JvmStatic
    fun dispatchTouchEvents(
      eventName: String,
      touchState: TouchState,
      ev: MotionEvent,
      list: ArrayList<TouchTarget>,
      dispatcher: EventDispatcher,
    ) {
      // Sends one TouchEvent per target in list order, each using that target's viewTag and the
      // same name, state and MotionEvent. An empty list sends nothing.
      for (target in list) {
        dispatcher.dispatchEvent(TouchEvent.obtain(eventName, target.viewTag, touchState, ev, null))
      }
    }

    @JvmStatic
    fun filterTargets(
      list: List<TouchTarget>,
      target: TargetView?,
      otherTarget: TargetView?,
      keepAll: Boolean,
    ): ArrayList<TouchTarget> {
      // The copy is what gets trimmed, so the caller's list is unchanged. With keepAll true, the
      // copy comes back whole.
      val arrayList = ArrayList(list)
      if (!keepAll) {
        // Walks from the last entry and drops those matching neither view
        // until one matching otherTarget has been seen.
        var found = false
        // Indices are removed from the end downward, so earlier indices stay valid. For example,
        // with [A, T, B, O, C], where T is target and O is otherTarget, C is removed, O sets
        // found, and B, T and A are kept, giving [A, T, B, O].
        for (i in list.size - 1 downTo 0) {
          val view: View = list[i].view
          if (!found && view != otherTarget && view != target) {
            arrayList.removeAt(i)
          } else if (!found && view == otherTarget) {
            found = true
          }
        }
      }
      return arrayList
    }

    /** Computes the deadline of [timeout] and inserts it into the watchdog queue, starting the watchdog on first use. */
    @JvmStatic
    fun scheduleTimeout(
      timeout: AsyncTimeout,
      timeoutNanos: Long,
      hasDeadline: Boolean,
    ) {
      // The first call creates the sentinel and starts a daemon watchdog thread, so the thread
      // does not keep the process alive.
      if (AsyncTimeout.sentinel == null) {
        AsyncTimeout.sentinel = AsyncTimeout()
        val thread: Thread = Watchdog("Okio Watchdog")
        thread.isDaemon = true
        thread.start()
      }
      val now = System.nanoTime()
      if (timeoutNanos != 0L && hasDeadline) {
        // The deadline is the sooner of the timeout and the existing deadline. For example, with
        // now = 1000, timeoutNanos = 500 and deadlineNanoTime() = 1200,
        // timeoutAt = min(500, 200) + 1000 = 1200.
        timeout.timeoutAt = Math.min(timeoutNanos, timeout.deadlineNanoTime() - now) + now
      } else if (timeoutNanos != 0L) {
        // With only a timeout, the deadline is now plus the timeout, for example 1000 + 500 =
        // 1500.
        timeout.timeoutAt = now + timeoutNanos
      } else {
        // With neither a timeout nor a deadline there is nothing to schedule, so the call fails
        // with AssertionError.
        if (!hasDeadline) {
          throw AssertionError()
        }
        // With only a deadline, it is used as it stands.
        timeout.timeoutAt = timeout.deadlineNanoTime()
      }
      // The heap is 1-based: slot 0 is unused, and the new size is the index of the new slot.
      val queue = AsyncTimeout.queue
      val size = queue.size + 1
      queue.size = size
      val nodes = queue.heap
      // The array doubles once the new index reaches its length, so index size always fits before
      // siftUp writes it.
      if (size == nodes.size) {
        val grown = arrayOfNulls<AsyncTimeout>(size * 2)
        nodes.copyInto(grown)
        queue.heap = grown
      }
      queue.siftUp(size, timeout)
      // Signals only when the new node becomes the head (index 1), because only then can the
      // watchdog's current wait be too long.
      if (timeout.index == 1) {
        AsyncTimeout.condition.signal()
      }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun awaitTimeout(): AsyncTimeout? {
      val queue = AsyncTimeout.queue
      // Slot 1 holds the earliest deadline, or null when nothing is scheduled.
      val node = queue.heap[1]
      if (node == null) {
        val startNanos = System.nanoTime()
        AsyncTimeout.condition.await(
          AsyncTimeout.IDLE_TIMEOUT_MILLIS,
          TimeUnit.MILLISECONDS,
        )
        // The sentinel is returned only if the queue is still empty and the full idle span has
        // passed. Otherwise null sends the caller back to waiting, because an insert may have
        // signalled early.
        return if (queue.heap[1] == null &&
          System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS
        ) {
          AsyncTimeout.sentinel // The idle timeout elapsed.
        } else {
          null
        }
      }

      // For example, with timeoutAt = 5000 and now = 4200, the wait is 800 ns. Null is returned
      // afterwards, so the caller checks the head again, which a new insert or a removal may have
      // changed.
      val waitNanos = node.timeoutAt - System.nanoTime()
      if (waitNanos > 0L) {
        // Not ready. Await it.
        AsyncTimeout.condition.await(
          waitNanos,
          TimeUnit.NANOSECONDS,
        )
        return null
      }

      // The head of the queue has completed.
      queue.remove(node)
      node.state = 2

      return node
    }

    @JvmStatic
    fun readAndClose(reference: SharedReference): SharedReference? {
      var copy: SharedReference? = null
      var handled = false
      try {
        // The copy is made only when the reference is valid and holds a DecodedImage. Every other
        // path releases the reference through SharedReference.closeSafely instead of closing it.
        if (SharedReference.isValid(reference) && reference.get() is DecodedImage) {
          handled = true
          val image = reference.get() as DecodedImage
          // Copies under the image's monitor so bitmap is not read while another holder changes it.
          copy = synchronized(image) { SharedReference.cloneOrNull(image.bitmap) }
        }
      } catch (e: Throwable) {
        // Any failure while checking or copying still releases the reference before the exception
        // is rethrown.
        SharedReference.closeSafely(reference)
        throw e
      }
      if (!handled) {
        SharedReference.closeSafely(reference)
        return null
      }
      // On the copy path the original is closed, so the caller owns only the copy. The copy can be
      // null if cloneOrNull returns null.
      reference.close()
      return copy
    }

    /** Decodes standard or URL-safe Base64, ignoring whitespace; returns null on malformed input. */
    @JvmStatic
    fun decodeBase64(text: String): ByteString? {
      // Trailing padding and whitespace are trimmed first, so limit counts only characters that
      // may carry data.
      var limit = text.length
      while (limit > 0) {
        val c = text[limit - 1]
        if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
          break
        }
        limit--
      }
      // This is an upper bound, since whitespace inside the text adds no bytes. For 3 characters
      // after trimming, outSize = 3 * 6 / 8 = 2.
      val outSize = (limit * 6L / 8L).toInt()
      var out = ByteArray(outSize)
      var inPos = 0
      var inCount = 0
      var word = 0
      var outPos = 0
      while (inPos < limit) {
        val c = text[inPos].code
        val bits: Int
        // Maps A to Z onto 0 to 25, a to z onto 26 to 51 (97 - 71 = 26), digits onto 52 to 61 (48
        // + 4 = 52), plus or minus onto 62, and slash or underscore onto 63.
        if (65 <= c && c < 91) {
          bits = c - 65
        } else if (97 <= c && c < 123) {
          bits = c - 71
        } else if (48 <= c && c < 58) {
          bits = c + 4
        } else if (c == 43 || c == 45) {
          bits = 62
        } else if (c == 47 || c == 95) {
          bits = 63
        } else if (c == 10 || c == 13 || c == 32 || c == 9) {
          inPos++
          continue
        } else {
          return null
        }
        // Each character adds 6 bits. After every fourth character the low 24 bits are written as
        // 3 bytes, and older bits fall off when toByte truncates.
        word = word shl 6 or bits
        inCount++
        if (inCount % 4 == 0) {
          out[outPos++] = (word shr 16).toByte()
          out[outPos++] = (word shr 8).toByte()
          out[outPos++] = word.toByte()
        }
        inPos++
      }
      // A single leftover character holds only 6 bits and cannot form a byte, so the input is
      // rejected. Two leftovers hold 12 bits: shifting left 12 and right 16 keeps their top 8 bits
      // as one byte. Three leftovers hold 18 bits: shifting left 6 fills 24 bits, and the top two
      // bytes are written.
      when (inCount % 4) {
        1 -> return null
        2 -> {
          out[outPos++] = (word shl 12 shr 16).toByte()
        }
        3 -> {
          val shifted = word shl 6
          out[outPos++] = (shifted shr 16).toByte()
          out[outPos++] = (shifted shr 8).toByte()
        }
      }
      // Shrinks the array when inner whitespace left fewer bytes than outSize.
      if (outPos != outSize) {
        out = out.copyOf(outPos)
      }
      return ByteString(out)
    }

    @JvmStatic
    fun decodeHex(text: String): ByteString? {
      // Each byte is built from two characters, the first as the high nibble. If HexDigit.value
      // returns 3 and 15, the byte is 3 * 16 + 15 = 63.
      if (text.length % 2 == 0) {
        val size = text.length / 2
        val bytes = ByteArray(size)
        for (i in 0 until size) {
          val index = i * 2
          val high = HexDigit.value(text[index]) shl 4
          bytes[i] = (HexDigit.value(text[index + 1]) + high).toByte()
        }
        return ByteString(bytes)
      }
      // Odd-length text goes to Preconditions.fail, and null is returned only if that call returns
      // normally.
      Preconditions.fail("Unexpected hex string: $text")
      return null
    }

    @JvmStatic
    fun encodeUtf8(text: String): ByteString {
      // The bytes are the UTF-8 encoding of text, and the same string is kept in the utf8 field.
      val bytes = ByteString(text.toByteArray(Charsets.UTF_8))
      // Keeps the source text in utf8 alongside its bytes.
      bytes.utf8 = text
      return bytes
    }
  }
}
