/*
 * Holds raw bytes with a lazily filled text form. It throws on out-of-range slices, bad hex digits
 * and failed preconditions. SharedReference lets several handles share one value through a common
 * count: each handle closes at most once, and the close that drops the count to zero closes the
 * value if it is Closeable. A DecodedImage closed that way in turn closes its bitmap reference.
 */
package unnamed

import java.io.Closeable

// Byte strings, their range and digit checks, and counted references to shared values.
class ByteString(@JvmField val data: ByteArray) {
  @JvmField var utf8: String? = null
}

object ByteRange {
  fun check(size: Long, offset: Long, count: Long) {
    // offset or count is negative exactly when either one is, so a single test covers both, and
    // size - offset < count avoids overflowing offset + count; for example size 10, offset 4,
    // count 7 fails because 6 < 7.
    if (offset or count < 0 || offset > size || size - offset < count) {
      throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
    }
  }
}

object CopyRange {
  fun check(toIndex: Int, size: Int) {
    if (toIndex > size) {
      throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
  }
}

object HexDigit {
  fun value(c: Char): Int =
    when (c) {
      in '0'..'9' -> c - '0'
      in 'a'..'f' -> c - 'a' + 10
      in 'A'..'F' -> c - 'A' + 10
      else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

object Preconditions {
  fun fail(message: String) {
    throw IllegalArgumentException(message)
  }
}

// A shared, counted reference: the value is released (closed if Closeable) when its last reference
// closes.
class SharedReference private constructor(private val shared: Shared) : Closeable {
  private var closed = false

  constructor(value: Any) : this(Shared(value))

  fun get(): Any = shared.value

  override fun close() {
    synchronized(this) {
      if (closed) return
      closed = true
    }
    // The count changes under the shared object's lock, so two handles closing at once cannot both
    // see zero.
    val last = synchronized(shared) { --shared.count == 0 }
    if (last) (shared.value as? Closeable)?.close()
  }

  private class Shared(@JvmField val value: Any) {
    @JvmField var count = 1
  }

  companion object {
    @JvmStatic
    fun isValid(ref: SharedReference?): Boolean = ref != null && synchronized(ref) { !ref.closed }

    @JvmStatic
    fun cloneOrNull(ref: SharedReference?): SharedReference? {
      if (ref == null || !isValid(ref)) return null
      synchronized(ref.shared) { ref.shared.count++ }
      return SharedReference(ref.shared)
    }

    @JvmStatic
    fun closeSafely(ref: SharedReference?) {
      ref?.close()
    }
  }
}

// A decoded image holding the reference to its bitmap.
class DecodedImage(@JvmField val bitmap: SharedReference) : Closeable {
  override fun close() {
    bitmap.close()
  }
}
