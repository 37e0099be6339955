package objects;

/** An object read from a PDF file, kept by the xref entry that locates it once it is read. */
public class PdfObject {
}
