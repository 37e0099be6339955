package fonts;

/** The embedded font program that a two-byte encoding carries. */
public class Type1FontFile {
}
