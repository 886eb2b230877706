/*
 * Checks the byte-string factories on CalendarEventHelper and how readAndClose hands over a
 * decoded image's bitmap reference.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.Closeable

class BytesTest {
  @Test
  fun ofBytesCopies() {
    val bytes = byteArrayOf(1, 2, 3)
    val result = CalendarEventHelper.ofBytes(bytes)
    // Changing the input after the call must not show in the result, so ofBytes has to copy the
    // array.
    bytes[0] = 9
    assertArrayEquals(byteArrayOf(1, 2, 3), result.data)
  }

  @Test
  fun decodeBase64() {
    assertArrayEquals("hello".toByteArray(), CalendarEventHelper.decodeBase64("aGVsbG8=")!!.data)
    // A line break inside the text is skipped, and missing padding is accepted.
    assertArrayEquals("hello".toByteArray(), CalendarEventHelper.decodeBase64("aGVs\nbG8")!!.data)
    assertArrayEquals(byteArrayOf(-5, -1), CalendarEventHelper.decodeBase64("-_8=")!!.data)
  }

  @Test
  fun decodeHex() {
    assertArrayEquals(byteArrayOf(0x4f, 0, -1), CalendarEventHelper.decodeHex("4f00FF")!!.data)
  }

  @Test
  fun encodeUtf8() {
    val result = CalendarEventHelper.encodeUtf8("día €")
    // These are the UTF-8 bytes, two for í and three for €, and the source string is cached in
    // utf8.
    assertArrayEquals(byteArrayOf(100, -61, -83, 97, 32, -30, -126, -84), result.data)
    assertEquals("día €", result.utf8)
  }

  @Test
  fun rejectsMalformedInput() {
    // Malformed base64 gives null, while malformed hex throws IllegalArgumentException, both for
    // an odd length and for a non-hex digit.
    assertNull(CalendarEventHelper.decodeBase64("a"))
    assertNull(CalendarEventHelper.decodeBase64("ab=c"))
    assertNull(CalendarEventHelper.decodeBase64("@@@@"))
    assertThrows(IllegalArgumentException::class.java) { CalendarEventHelper.decodeHex("abc") }
    assertThrows(IllegalArgumentException::class.java) { CalendarEventHelper.decodeHex("0g") }
  }

  private class Value : Closeable {
    var closed = false

    override fun close() {
      closed = true
    }
  }

  @Test
  fun readAndClose() {
    val bitmap = Value()
    val decoded = DecodedImage(SharedReference(bitmap))
    val image = SharedReference(decoded)
    // readAndClose closes both the image handle and the decoded image's bitmap handle, and returns
    // a new handle that alone keeps the bitmap open.
    val copy = CalendarEventHelper.readAndClose(image)!!
    assertFalse(SharedReference.isValid(image))
    assertFalse(SharedReference.isValid(decoded.bitmap))
    assertEquals(bitmap, copy.get())
    assertFalse(bitmap.closed)
    copy.close()
    assertTrue(bitmap.closed)

    val other = Value()
    val reference = SharedReference(other)
    // A value that is not a DecodedImage yields null and is still closed, and a second call on the
    // closed handle also gives null.
    assertNull(CalendarEventHelper.readAndClose(reference))
    assertTrue(other.closed)
    assertNull(CalendarEventHelper.readAndClose(reference))
  }
}
