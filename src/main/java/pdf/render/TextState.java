package pdf.render;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import util.PdfMatrix;
import fonts.CompositeFont;
import fonts.Font;
import fonts.FontWidths;
import fonts.Glyph;
import fonts.StandardNames;
import fonts.Type1FontFile;
import encodings.FontEncoding;

/*
Maps the PDF state below to text operations:

	Tc	- Character spacing	- float
	Tw	- Word spacing		- float
	Tz	- Horizontal scaling	- float (percent)
	TL	- Leading		- float
	Trise	- Rise			- float
	Tmode	- Render mode		- integer
	Tf	- Font and size		- Font, float

When rendered, the renderer produces a RenderOp stack.
*/
public final class TextState
implements    Cloneable {

	private static final float	DEFAULT_FONT_SIZE		= 1f;
	private static final int	DEFAULT_HORIZONTAL_SCALE	= 100;
	private static final float	DEFAULT_RISE			= 0f;
	private static final float	DEFAULT_WORD_SPACING		= 0f;
	private static final float	DEFAULT_CHAR_SPACING		= 0f;
	private static final float	DEFAULT_LEADING			= 0f;

	public float	charSpacing	= DEFAULT_CHAR_SPACING;
	public float	wordSpacing	= DEFAULT_WORD_SPACING;

	/**
	Horizontal scale as a percentage. 100%=1.0f, 50%=0.5f, etc.
	Can be < 1.
	*/
	public float	horizontalScale	= (float) DEFAULT_HORIZONTAL_SCALE / 100f;

	public float	leading	= DEFAULT_LEADING;
	public float	rise	= DEFAULT_RISE;
	/**
	 * Passed unchanged as PathPainter flags. 1 strokes, 2 fills, 4 clips, and 3 fills then
	 * strokes.
	 */
	public int	renderMode	= 2;
	public float	fontSize	= DEFAULT_FONT_SIZE;

	public Font			font;
	public final StringBuffer	text	= new StringBuffer();
	public final PointF		position;
	public final Matrix		textMatrix	= new Matrix();
	public Matrix			lineMatrix	= new Matrix();

	/**
	Constructor sets the default state.
	*/
	public TextState() {

		super();
		new PointF(-100f, -100f);
		// Stays at (-100, -100) until the first string is shown.
		position = new PointF(-100f, -100f);
		rise = 0f;
		wordSpacing = 0f;
		charSpacing = 0f;
		renderMode = 2;    // fill
		horizontalScale = 1f;
	}


	/**
	Takes a translation params and adds it to
	the current translation values.
	*/
	public final void translate(float x, float y) {

		// The offset is applied in line space. The text matrix then restarts at the new line
		// start, which drops any glyph advances since the last move.
		Matrix	matrix	= new Matrix();

		matrix.setTranslate(x, y);
		lineMatrix.preConcat(matrix);
		textMatrix.set(lineMatrix);
	}


	/**
	<h2>Render string to Renderops.</h2>

	In simple mode only the text and its bounds are recorded.
	Otherwise each character code is mapped to a glyph, through
	the font's encoding when it has one, and each glyph is
	added to the sink as a path or a form.

	@param string	PDF encoded string of characters to render
	*/
	public final void showText(RenderSink sink, String string) {

		boolean	simple	= Font.simpleMode;

		if (simple) {
			// Records only the text and its bounds, with no glyph lookup.
			renderSimple(sink, string);
			return;
		}

		PointF		lastPoint	= new PointF();

		// calculate scaling and raise
		Matrix	scale	= new Matrix();

		PdfMatrix.setMatrix(scale, fontSize * horizontalScale, 0f, 0f, fontSize, 0f, rise);

		// tx is set per glyph from the text matrix, scaling and raise
		Matrix	tx	= new Matrix();

		char[]	text		= string.toCharArray();

		// determine glyphs to show based on the font's encoding
		ArrayList<Glyph>	glyphs;

		FontEncoding	encoding	= font.encoding;
		if (encoding != null) {
			glyphs = new ArrayList<>(string.length());
			for(int pos=0; pos < text.length; pos++) {
				// addGlyph returns the last index it used, so the loop step skips the second byte
				// of a two-byte code.
				pos = addGlyph(encoding, glyphs, text, pos);
			}
		} else {
			// no encoding: one byte per glyph
			glyphs = new ArrayList<Glyph>(text.length);
			for(int pos = 0; pos < text.length; pos++) {
				// Only the low 8 bits of each char select a glyph.
				char	aChar	= (char) (text[pos] & 0xff);
				glyphs.add( font.glyph(null, aChar));
			}
		}

		for(Glyph glyph: glyphs) {
			// calculate the tx used for this glyph
			tx.set(textMatrix);
			// Rebuilt for every glyph because textMatrix advances after each one.
			tx.preConcat(scale);

			int	mode	= renderMode;

			// add appropriate render ops for this glyph and calc next position
			Path	path	= glyph.path;
			if (path != null) {
				// build a transformed path
				Path	transformedPath	= new Path();
				path.transform(tx, transformedPath);
				sink.add(new PathPainter(transformedPath, mode));
			} else {
				RenderSink	form	= glyph.form;
				if (form != null) {
					sink.drawForm(form, tx);
				}
			}

			// update text matrix based by width of this glyph
			PointF	advance	= glyph.advance;
			// With an advance of 0.5, size 12 and char spacing 1, this is 7. A horizontal scale of
			// 0.5 then moves the pen 3.5.
			float	tx2		= advance.x * fontSize + charSpacing;

			// Word spacing applies only to code 32, even when the code came from two bytes.
			if (glyph.code == (int) ' ') {
				tx2 += wordSpacing;
			}

			// Only the x advance is scaled. The y advance is added as it stands.
			textMatrix.preTranslate(tx2 * horizontalScale, advance.y);
		}

		float[]	pointSrc	= new float[2];
		pointSrc[0] = lastPoint.x;
		pointSrc[1] = lastPoint.y;
		float[]	pointDst	= new float[2];

		// lastPoint is (0,0), so position becomes the text matrix origin after the last glyph.
		textMatrix.mapPoints(pointDst, pointSrc);

		position.set(pointDst[0], pointDst[1]);
	}


	/**
	 * Adds one GlyphInfo for the whole string and moves the pen without building paths.
	 */
	protected final GlyphInfo renderSimple(
		RenderSink	sink,
		String		string)
	{
		PointF		lastPoint	= new PointF();
		//calculate scaling and raise
		Matrix	scale	= new Matrix();

		PdfMatrix.setMatrix(scale, fontSize * horizontalScale, 0f, 0f, fontSize, 0f, rise);

		// create tx scaled by text matrix, scaling and raise
		Matrix	tx	= new Matrix();

		tx.set(textMatrix);
		tx.preConcat(scale);

		// Create the info representing this string of glyphs

		GlyphInfo	info	= new GlyphInfo();

		info.text = string;

		// transform text space (0,0,1,1) to device space and store in info
		float[]	n	= new float[9];

		tx.getValues(n);
		// Only the translation and scale terms are used. For example, translation (100, 200) and
		// scale 12 give (100, 200, 112, 212), and any rotation or skew is ignored.
		info.bounds = new RectF(n[Matrix.MTRANS_X], n[Matrix.MTRANS_Y], n[Matrix.MTRANS_X] + n[Matrix.MSCALE_X], n[Matrix.MTRANS_Y] + n[Matrix.MSCALE_Y]);

		sink.add(info);

		// Update the text matrix, but don't save any paths.
		// just the text so able to do a search
		for(int i = 0; i < string.length(); i++) {
			char	aChar	= string.charAt(i);
			// Without FontWidths, and also for a null font, each char advances 0.6 em. At size 10
			// that is 6.
			float		tx2		= (font instanceof FontWidths
							? ((FontWidths) font).width(null, aChar)
							: 0.6f) * fontSize + charSpacing;

			if (aChar == ' ') {
				tx2 += wordSpacing;
			}

			textMatrix.preTranslate(tx2 * horizontalScale, 0f);
		}

		float[]	pointSrc	= new float[2];

		pointSrc[0] = lastPoint.x;
		pointSrc[1] = lastPoint.y;

		float[]	pointDst	= new float[2];

		textMatrix.mapPoints(pointDst, pointSrc);

		position.set(pointDst[0], pointDst[1]);
		return info;
	}


	/**
	Adds the glyph for the character code at the given index,
	looked up through the font's encoding. A two byte code
	also uses the following character.

	@param encoding	encoding of the current font
	@param glyphs	list the glyph is added to
	@param text	character codes being shown
	@param index	position of the code in text
	@return index of the last character used
	*/
	private int addGlyph (
		FontEncoding	encoding,
		List<Glyph>		glyphs,
		char[]			text,
		int				index)
	{
		char	unicodeChar	= (char) 0;

		// Type 0 reads one byte and type 1 reads two. Any other type adds no glyph and consumes
		// one char.
		switch(encoding.type) {
		case 0:
			unicodeChar = (char) (text[index] & 0xff);
			String	name = null;
			// An override takes priority over the code table. If both the override and the code
			// table are absent, name stays null.
			if (((HashMap) encoding.overrides).containsKey(new Character(unicodeChar))) {
				name = (String) ((HashMap) encoding.overrides).get(new Character(unicodeChar));
			} else {
				int[]	codes	= (int[]) encoding.codes;
				if (codes != null) {
					// Negative or out-of-range codes give ".notdef". Codes 0 to 390 index names,
					// and 391 to 418 index extraNames.
					int code = unicodeChar < codes.length ? codes[unicodeChar] : -1;
					if (code < 0) {
						name = ".notdef";
					} else if (code < 391) {
						name = StandardNames.names[code];
					} else if (code - 391 < 28) {
						name = StandardNames.extraNames[code - 391];
					} else {
						name = ".notdef";
					}
				}
			}
			glyphs.add(font.glyph(name, unicodeChar));
			break;
		case 1:
		{
			unicodeChar = (char) (text[index] & 0xff);
			unicodeChar <<= 8;
			// A trailing odd byte becomes the high byte alone, so 0x41 gives 0x4100.
			if (index < text.length - 1) {
				unicodeChar |= (text[index + 1] & 0xff);
				index++;
			}

			Font	f	= font;
			if (font instanceof CompositeFont) {
				// Only the first font of a composite font supplies glyphs.
				f = ((CompositeFont) font).fonts[0];
			}

			// the encoding must carry its font file
			Objects.requireNonNull((Type1FontFile) encoding.fontFile);
			glyphs.add(f.glyph(null, unicodeChar));
		}
		break;
		}
		return index;
	}


	@Override
	public final Object clone() {

		// Position, text, and the text and line matrices are not copied. The clone starts with
		// identity matrices.
		TextState	state = new TextState();
		state.charSpacing = this.charSpacing;
		state.wordSpacing = this.wordSpacing;
		state.horizontalScale = (float) 100 * this.horizontalScale / (float) 100;
		state.leading = this.leading;
		state.renderMode = this.renderMode;
		state.rise = this.rise;

		state.font = this.font;
		state.fontSize = this.fontSize;
		return state;
	}


	public final void showTextArray(
		RenderSink		sink,
		Object[]		array)
	throws PdfException
	{
		for(Object element : array) {
			if (element instanceof String) {
				this.showText(sink, (String) element);
			} else if (element instanceof Double) {
				// Thousandths of text space, subtracted. A value of 250 at size 12 and scale 1
				// moves the pen by -3.
				float	num	= -(((Double) element).floatValue() / 1000f) * fontSize * horizontalScale;
				// shift the text position by the adjustment
				textMatrix.preTranslate(num, 0f);
			} else {
				// Integer or other non-Double numbers also land here.
				throw new PdfException("Bad element in TJ array");
			}
		}
	}


	//-------------------------------------------------------------------------
	// Setters

	public final void setCharSpacing(float value) {

		this.charSpacing = value;
	}

	//-------------------------------------------------------------------------

}
