package unnamed

import java.io.Closeable

// Byte strings, their range and digit checks, and counted references to shared values.
class jb0(@JvmField val a: ByteArray) {
  @JvmField var X: String? = null
}

object lk {
  fun a(size: Long, offset: Long, count: Long) {
    if (offset or count < 0 || offset > size || size - offset < count) {
      throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
    }
  }
}

object kq7 {
  fun a(toIndex: Int, size: Int) {
    if (toIndex > size) {
      throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
  }
}

object mo7 {
  fun a(c: Char): Int =
    when (c) {
      in '0'..'9' -> c - '0'
      in 'a'..'f' -> c - 'a' + 10
      in 'A'..'F' -> c - 'A' + 10
      else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

object na0 {
  fun s(message: String) {
    throw IllegalArgumentException(message)
  }
}

// A shared, counted reference: the value is released (closed if Closeable) when its last reference
// closes.
class we1 private constructor(private val b: c) : Closeable {
  private var d = false

  constructor(value: Any) : this(c(value))

  fun p(): Any = b.a

  override fun close() {
    synchronized(this) {
      if (d) return
      d = true
    }
    val last = synchronized(b) { --b.n == 0 }
    if (last) (b.a as? Closeable)?.close()
  }

  private class c(@JvmField val a: Any) {
    @JvmField var n = 1
  }

  companion object {
    @JvmStatic
    fun w(ref: we1?): Boolean = ref != null && synchronized(ref) { !ref.d }

    @JvmStatic
    fun e(ref: we1?): we1? {
      if (ref == null || !w(ref)) return null
      synchronized(ref.b) { ref.b.n++ }
      return we1(ref.b)
    }

    @JvmStatic
    fun i(ref: we1?) {
      ref?.close()
    }
  }
}

// A decoded image holding the reference to its bitmap.
class xe1(@JvmField val Y: we1) : Closeable {
  override fun close() {
    Y.close()
  }
}
