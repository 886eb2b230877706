/*
 * Checks the CalendarEventHelper constructors and its shared variants, one for each contract:
 * value conversion, null-object defaults, factories, encoder registration and parameter mapping.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import expo.modules.kotlin.types.folly.FollyDynamicExtensionConverter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI

class HelperTest {
  @Test
  fun constructs() {
    // An empty set gives kind 0, any element in the set is rejected and named in the message, and
    // a null RecyclerView gives kind 20.
    assertEquals(0, CalendarEventHelper(emptySet<Any>()).kind)
    val error = assertThrows(IllegalArgumentException::class.java) { CalendarEventHelper(setOf("extra")) }
    assertTrue(error.message!!.contains("extra"))
    assertEquals(20, CalendarEventHelper(null as RecyclerView?).kind)
  }

  @Test
  fun returnTypeIsString() {
    assertEquals(ValueType.STRING, CalendarEventHelper.variantTwo.returnType)
    assertEquals(ValueType.STRING, CalendarEventHelper.variantThree.returnType)
  }

  @Test
  fun convertValue() {
    val helper = CalendarEventHelper.variantTwo
    // A URI converts to its string, null passes through, and any other type fails the cast.
    assertEquals("content://calendar/1", helper.convertValue(URI("content://calendar/1")))
    assertNull(helper.convertValue(null))
    assertThrows(ClassCastException::class.java) { helper.convertValue("text") }
    val first = byteArrayOf(1, 2)
    val second = byteArrayOf(3)
    // Each byte array is stored in the converter's value map under the returned key and is kept by
    // identity, not copied.
    val firstKey = CalendarEventHelper.variantThree.convertValue(first)
    val secondKey = CalendarEventHelper.variantThree.convertValue(second)
    assertSame(first, FollyDynamicExtensionConverter.values[firstKey])
    assertSame(second, FollyDynamicExtensionConverter.values[secondKey])
  }

  @Test
  fun nullObjectMembers() {
    val helper = CalendarEventHelper.variantFour
    // Null-object answers: size -1, no flags, no parameter and no entries, while canHandle accepts
    // everything.
    assertEquals(-1L, helper.sizeOf(c92()))
    assertFalse(helper.supportsFlag(1))
    assertNull(helper.resolveFrom(nl5()))
    assertNull(helper.peekEntry())
    assertNull(helper.peekSnapshot())
    assertNull(helper.peekEntryAt(0))
    assertTrue(helper.canHandle(yf4(), null))
  }

  @Test
  fun createValue() {
    val helper = CalendarEventHelper.variantFive
    // createValue reads a qv0 from the container and returns an lw0 holding 0; without a qv0, the
    // container lookup throws.
    assertEquals(0, (helper.createValue(ComponentContainer(qv0())) as lw0).a)
    assertThrows(IllegalArgumentException::class.java) { helper.createValue(ComponentContainer("other")) }
  }

  @Test
  fun createDefault() {
    // The expected value is Long.MIN_VALUE + 1.
    assertEquals(-9223372036854775807L, (CalendarEventHelper.variantSix.createDefault() as qy).a)
  }

  @Test
  fun registerEncoders() {
    val config = EncoderConfig()
    CalendarEventHelper.variantSeven.registerEncoders(config)
    // The key count and the number of distinct encoders are both 200, so no two classes share an
    // encoder.
    assertEquals(200, config.encoders.size)
    assertEquals(200, config.encoders.values.toSet().size)
    assertSame(m98.a, config.encoders[nz8::class.java])
    assertSame(bk8.a, config.encoders[r69::class.java])
    assertSame(a58.a, config.encoders[lv8::class.java])
  }

  @Test
  fun mapParameters() {
    val helper = CalendarEventHelper.variantEight
    val arguments = listOf(Argument(), Argument())
    val owner = ParameterOwner(listOf(Parameter("a", false), Parameter("b", true)))
    // When a parameter's flag is set, the result is named: a map from each parameter name to its
    // argument, with a equal to 1 here.
    val named = helper.mapParameters(owner, arguments) as NamedArguments
    assertEquals(1, named.a)
    assertEquals(mapOf("a" to arguments[0], "b" to arguments[1]), named.b)
    val parameters = listOf(Parameter("a", false), Parameter("b", false))
    // With no flag set, the arguments stay positional alongside the parameter array, and c is
    // false.
    val positional = helper.mapParameters(ParameterOwner(parameters), arguments) as PositionalArguments
    assertArrayEquals(parameters.toTypedArray(), positional.a)
    assertArrayEquals(arguments.toTypedArray(), positional.b)
    assertFalse(positional.c)
  }
}
