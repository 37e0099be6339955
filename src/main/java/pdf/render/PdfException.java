package pdf.render;

/** A PDF that cannot be read or drawn. */
public class PdfException extends Exception {
    public PdfException(String message) {
        super(message);
    }
}
