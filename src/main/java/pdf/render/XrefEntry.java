package pdf.render;

import objects.PdfObject;

/**
Class used for saving extra information from an xref entry.
*/
public final class XrefEntry {

	public int			offset;

	/**
	Generation number of the entry.
	*/
	public int					generation;
	public boolean				free;
	public PdfObject			object	= null;

	/**
	Parses an xref record: a 10 digit offset, then
	a 5 digit generation number after one separator.

	@param tableData the bytes of one xref record, or null.
	*/
	public XrefEntry(byte[] tableData) {

		if (tableData == null) {
			offset = -1;
			generation = -1;
		} else {
			// Needs at least 16 bytes: the offset in 0 to 9 and the generation in 11 to 15. Short
			// or non-digit data throws.
			offset = Integer.parseInt(new String(tableData, 0, 10));
			generation = Integer.parseInt(new String(tableData, 11, 5));
		}
		free = false;
	}


	public XrefEntry(int offset, int generation) {

		this.offset = offset;
		this.generation = generation;
		free = false;
	}


	/**
	 * Offset and generation stay 0, and free is false.
	 */
	public XrefEntry() {
	}
}
