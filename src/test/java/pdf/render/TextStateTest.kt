/*
 * Drives TextState with a font that records each glyph request and a sink that keeps each render
 * op, at font size 10 with word spacing 2. Each glyph advances half an em, so one glyph moves the
 * pen 5 units. Widths from FontWidths are a quarter em.
 */
package pdf.render

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import encodings.FontEncoding
import fonts.CompositeFont
import fonts.Font
import fonts.FontWidths
import fonts.Glyph
import fonts.Type1FontFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How TextState maps a shown string's codes to glyphs and moves the pen. */
@RunWith(RobolectricTestRunner::class)
class TextStateTest {
    /** Records the names and codes it is asked for; every glyph is a half-em square. */
    private class RecordingFont : Font(), FontWidths {
        val asked = mutableListOf<Pair<String?, Int>>()
        override fun glyph(name: String?, code: Char): Glyph {
            asked += name to code.code
            return Glyph(code.code, Path().apply { addRect(0f, 0f, 0.5f, 0.5f, Path.Direction.CW) }, null, PointF(0.5f, 0f))
        }
        /**
         * Simple mode uses these widths, and glyph() is never asked there.
         */
        override fun width(name: String?, code: Char) = 0.25f
    }

    private val font = RecordingFont()
    private val sink = object : RenderSink() {
        val ops = mutableListOf<RenderOp>()
        override fun add(op: RenderOp) { ops += op }
    }
    private val state = TextState().apply { fontSize = 10f; wordSpacing = 2f; this.font = this@TextStateTest.font }

    @After
    fun leaveSimpleMode() {
        // simpleMode is set on Font itself rather than on one font, so it is reset before later
        // tests run.
        Font.simpleMode = false
    }

    @Test
    fun oneByteCodesTakeTheOverrideThenTheStandardNameAndSpacesAddWordSpacing() {
        val codes = IntArray(256) { -1 }.also { it['A'.code] = 34; it['B'.code] = 391; it[' '.code] = 1; it['C'.code] = 500 }
        font.encoding = FontEncoding(0, codes, null).apply { overrides['B'] = "beta" }
        state.renderMode = 3
        state.showText(sink, "AB CD")
        // B's override wins over its table entry. C's number yields no name and D's entry is the
        // unset -1, so both ask for .notdef.
        assertEquals(listOf("A" to 65, "beta" to 66, "space" to 32, ".notdef" to 67, ".notdef" to 68), font.asked)
        // Each glyph's painter carries the render mode as its paint flags.
        assertEquals(listOf(3, 3, 3, 3, 3), sink.ops.map { (it as PathPainter).paintFlags })
        // Five half-em glyphs at size 10, and the word spacing once.
        assertEquals(27f, state.position.x, 0.001f)
        font.asked.clear()
        font.encoding = FontEncoding(0, IntArray(256) { 391 }, null)
        state.showText(sink, "x")
        // With every entry set to 391, the lone x asks for nonmarkingreturn.
        assertEquals("nonmarkingreturn", font.asked.single().first)
    }

    @Test
    fun horizontalScalingNarrowsTheGlyphsAndNotTheirHeight() {
        state.horizontalScale = 0.5f
        state.showText(sink, "A")
        val bounds = RectF().also { (sink.ops.single() as PathPainter).path.computeBounds(it, true) }
        // A half-em glyph at size 10, half as wide.
        assertEquals(2.5f, bounds.width(), 0.001f)
        // Only the width is scaled; the height stays the full 0.5 × 10.
        assertEquals(5f, bounds.height(), 0.001f)
    }

    @Test
    fun twoByteCodesComeFromTheCompositeFontsFirstFont() {
        state.font = CompositeFont(arrayOf(font)).apply { encoding = FontEncoding(1, null, Type1FontFile()) }
        // Two-byte codes pair the chars high byte first: 0x01 and 0x41 give 0x0141, and the lone
        // trailing 0x20 becomes 0x2000, with its low byte zero.
        state.showText(sink, "\u0001\u0041\u0020")
        assertEquals(listOf(null to 0x0141, null to 0x2000), font.asked)
        // Two glyphs advance 5 each; the 0x20 inside a two-byte code earns no word spacing.
        assertEquals(10f, state.position.x, 0.001f)
        state.font.encoding = FontEncoding(1, null, null)
        assertThrows(NullPointerException::class.java) { state.showText(sink, "\u0001\u0041") }
    }

    @Test
    fun textArraysShiftByThousandthsAndRejectOtherNumbers() {
        // A number moves the pen by minus thousandths of the size: -500 gives +5, so A, the shift
        // and B add up to 15.
        state.showTextArray(sink, arrayOf("A", -500.0, "B"))
        assertEquals(listOf(null to 65, null to 66), font.asked)
        assertEquals(15f, state.position.x, 0.001f)
        // An Int is refused with PdfException; only the Double is taken as a shift.
        assertThrows(PdfException::class.java) { state.showTextArray(sink, arrayOf<Any>(3)) }
    }

    @Test
    fun simpleModeRecordsTheTextAndItsBoundsWithFontWidths() {
        Font.simpleMode = true
        state.translate(100f, 200f)
        state.showText(sink, "A B")
        val info = sink.ops.single() as GlyphInfo
        assertEquals("A B", info.text)
        assertEquals(listOf(100f, 200f, 110f, 210f), info.bounds.run { listOf(left, top, right, bottom) })
        // Three quarter-em widths at size 10 give 7.5, plus the word spacing for the one space.
        assertEquals(100f + 7.5f + 2f, state.position.x, 0.001f)
        // No glyph was built, because simple mode uses widths only.
        assertEquals(emptyList<Any>(), font.asked)
    }
}
