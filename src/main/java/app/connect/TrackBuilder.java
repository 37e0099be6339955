/*
 * Multi-role helper whose payload and param change meaning with the constructor used. The roles
 * are a byte tokenizer, a rotated-bitmap size source, a codec list cache, a font table directory,
 * a growable long list, a bitmap transcoder, a variable-length integer reader, and a
 * transport-stream reader factory with caption parsing. Each method casts payload to the type its
 * role needs, so a method is only meaningful on an instance built for that role. nextToken, add
 * and readVariableLengthValue advance param, so successive calls continue where the previous one
 * stopped.
 */
package app.connect;

import binding.LoginActivityBinding;

import media.Format;
import media.FormatBuilder;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import charset.Charsets;
import chars.CharClasses;
import codec.CodecListSource;
import extractor.InputSource;
import font.CmapTable;
import font.FontTable;
import font.GlyfTable;
import font.HeadTable;
import font.HheaTable;
import font.HmtxTable;
import font.LocaTable;
import font.MaxpTable;
import font.NameTable;
import font.PostTable;
import fontdata.RawTable;
import lists.NameList;
import load.LoadOptions;
import parser.ParserContext;
import resource.BytesResource;
import sections.MimeSection;
import stream.StreamInfo;
import text.StringBuilders;
import transcode.Transcoder;
import ts.AacReader;
import ts.AvcReader;
import ts.DataStreamReader;
import ts.DolbyReader;
import ts.DtsReader;
import ts.HevcReader;
import ts.LatmReader;
import ts.Mpeg2VideoReader;
import ts.Mpeg4VideoReader;
import ts.MpegAudioReader;
import ts.PayloadReader;
import ts.PesReader;
import ts.SectionReader;
import ts.UserDataReader;
import util.ByteReader;

// Shared helper whose payload and param are interpreted according to mode.
public final class TrackBuilder implements Transcoder, CodecListSource {
    /**
     * Only toString reads this; it prints a font table summary when the mode is 4.
     */
    public final int mode;
    /**
     * Role state: a byte array, Bitmap, codec array, sorted table map, long array, compress
     * format, ByteReader or caption format list.
     */
    public Object payload;
    /**
     * Role number: cursor position, rotation in degrees, codec list kind, list size, compress
     * quality, flag bits, or bytes consumed so far.
     */
    public int param;

    @Override
    public boolean isFeatureSupported(String str, String str2, MediaCodecInfo.CodecCapabilities codecCapabilities) {

        // The second string is ignored; only the feature name is checked against the capabilities.
        return codecCapabilities.isFeatureSupported(str);
    }

    /**
     * True when any bit of the mask is also set in param; createReader passes single bits such as
     * 2, 4 and 64.
     */
    public boolean isFlagSet(int i) {
        if ((i & param) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Skips spaces from the cursor, then advances while the current byte is not a space and the
     * next byte is a token character. It returns the bytes in between and leaves param at the
     * token's end, where the next call resumes.
     */
    public String nextToken() {
        byte[] bArr = (byte[]) payload;
        while (CharClasses.isSpace(bArr[param])) {
            param = param + 1;
        }
        int i = param;
        while (!CharClasses.isSpace(bArr[param]) && CharClasses.isTokenChar(bArr[++param])) {
        }
        return new String(bArr, i, param - i);
    }

    @Override
    public boolean isFeatureRequired(String str, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(str);
    }

    @Override
    public int getCodecCount() {
        // The codec list is built on first use from MediaCodecList with param as its kind, then
        // cached in payload, so this method and getCodecInfoAt share one array.
        if ((MediaCodecInfo[]) payload == null) {
            payload = new MediaCodecList(param).getCodecInfos();
        }
        return ((MediaCodecInfo[]) payload).length;
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int i) {
        if ((MediaCodecInfo[]) payload == null) {
            payload = new MediaCodecList(param).getCodecInfos();
        }
        return ((MediaCodecInfo[]) payload)[i];
    }

    @Override
    public boolean isSecureExplicit() {
        return true;
    }

    public int getRotatedHeight() {
        Bitmap bitmap = (Bitmap) payload;
        // With no bitmap, the size is reported as 0.
        if (bitmap == null) {
            return 0;
        }
        // Integer division groups rotations into quarter turns. Rotations 0-89 and 180-269 keep
        // the height, while 90-179 and 270-359 return the width; for example, 90 gives the width.
        if ((param / 90) % 2 == 0) {
            return bitmap.getHeight();
        }
        return bitmap.getWidth();
    }

    public int getRotatedWidth() {
        Bitmap bitmap = (Bitmap) payload;
        if (bitmap == null) {
            return 0;
        }
        // Mirror of getRotatedHeight: odd quarter turns swap width and height.
        if ((param / 90) % 2 == 0) {
            return bitmap.getWidth();
        }
        return bitmap.getHeight();
    }

    /**
     * payload maps four-character tags either to RawTable entries not yet parsed or to FontTable
     * objects already built. A raw entry is turned into a typed table, given defaults, filled by
     * read and written back to the map, so later calls return the cached table. Any other entry,
     * including null for an absent tag, is returned as it is.
     */
    public FontTable getTable(String str) {
        Map map = (SortedMap) payload;
        Object obj = map.get(str);
        if (obj instanceof RawTable) {
            RawTable rawTable = (RawTable) obj;
            char[] toCharArray = str.toCharArray();
            // Only raw entries are length-checked; a tag that is not four characters throws before
            // any parsing.
            if (toCharArray.length != 4) {
                throw new IllegalArgumentException("Bad tag length: " + str);
            }
            // Packs the four characters big-endian into one int, which the switch compares with
            // its constants. For example, "abcd" gives (97<<24)|(98<<16)|(99<<8)|100 = 1633837924.
            int tag = (toCharArray[0] << 24) | (toCharArray[1] << 16) | (toCharArray[2] << 8) | toCharArray[3];
            FontTable table;
            switch (tag) {
                case 1668112752: {
                    CmapTable cmap = new CmapTable(1668112752);
                    table = cmap;
                    cmap.version = 0;
                    cmap.subtables = Collections.synchronizedSortedMap(new TreeMap<>());
                    break;
                }
                case 1735162214: {
                    GlyfTable glyf = new GlyfTable(1735162214);
                    table = glyf;
                    // This branch resolves the loca and maxp entries first through recursive
                    // getTable calls, so both must be present in the map.
                    glyf.locaTable = (LocaTable) getTable("loca");
                    glyf.glyphs = new Object[((MaxpTable) getTable("maxp")).numGlyphs & 0xffff];
                    break;
                }
                case 1751474532: {
                    HeadTable head = new HeadTable(1751474532);
                    table = head;
                    head.version = 65536;
                    head.fontRevision = 65536;
                    head.checksumAdjustment = 0;
                    head.magicNumber = 1594834165;
                    head.flags = 0;
                    head.unitsPerEm = 64;
                    head.created = System.currentTimeMillis();
                    head.modified = System.currentTimeMillis();
                    head.xMin = 0;
                    head.xMax = 32767;
                    head.yMin = 0;
                    head.yMax = 32767;
                    head.macStyle = 0;
                    head.lowestRecPPEM = 0;
                    head.fontDirectionHint = 0;
                    head.indexToLocFormat = 0;
                    head.glyphDataFormat = 0;
                    break;
                }
                case 1751672161: {
                    HheaTable hhea = new HheaTable(1751672161);
                    table = hhea;
                    hhea.version = 65536;
                    break;
                }
                case 1752003704: {
                    HmtxTable hmtx = new HmtxTable(1752003704);
                    table = hmtx;
                    // Counts are shorts read as unsigned with & 0xffff, so a stored -1 becomes
                    // 65535. Advance widths are sized by hhea's metric count, while bearings are
                    // sized by maxp's glyph count.
                    int glyphCount = ((MaxpTable) getTable("maxp")).numGlyphs & 0xffff;
                    hmtx.advanceWidths = new short[((HheaTable) getTable("hhea")).numberOfHMetrics & 0xffff];
                    hmtx.leftSideBearings = new short[glyphCount];
                    break;
                }
                case 1819239265: {
                    LocaTable loca = new LocaTable(1819239265);
                    table = loca;
                    int glyphCount = ((MaxpTable) getTable("maxp")).numGlyphs & 0xffff;
                    // Long offsets are chosen when head's indexToLocFormat is 1. The offsets array
                    // has one slot more than the glyph count, so 10 glyphs give 11 entries.
                    loca.longOffsets = ((HeadTable) getTable("head")).indexToLocFormat == 1;
                    loca.offsets = new int[glyphCount + 1];
                    break;
                }
                case 1835104368: {
                    MaxpTable maxp = new MaxpTable(1835104368);
                    table = maxp;
                    maxp.version = 65536;
                    maxp.numGlyphs = 0;
                    maxp.maxPoints = 0;
                    maxp.maxContours = 0;
                    maxp.maxCompositePoints = 0;
                    maxp.maxCompositeContours = 0;
                    maxp.maxZones = 2;
                    maxp.maxTwilightPoints = 0;
                    maxp.maxStorage = 0;
                    maxp.maxFunctionDefs = 0;
                    maxp.maxInstructionDefs = 0;
                    maxp.maxStackElements = 0;
                    maxp.maxSizeOfInstructions = 0;
                    maxp.maxComponentElements = 0;
                    maxp.maxComponentDepth = 0;
                    break;
                }
                case 1851878757: {
                    NameTable nameTable = new NameTable(1851878757);
                    table = nameTable;
                    nameTable.records = Collections.synchronizedSortedMap(new TreeMap<>());
                    break;
                }
                case 1886352244: {
                    PostTable post = new PostTable(1886352244);
                    table = post;
                    post.glyphNames = new NameList(5);
                    break;
                }
                default:
                    // A tag outside the switch is still parsed, as a plain FontTable keyed by the
                    // packed int.
                    table = new FontTable(tag);
                    break;
            }
            // The parsed table replaces the raw entry, so each table is parsed at most once.
            table.read(rawTable);
            map.put(str, table);
            return table;
        }
        return (FontTable) obj;
    }

    /**
     * Appends to a list whose size is param; when the array is full its capacity doubles. For
     * example, the 33rd value after new TrackBuilder(5) grows the array from 32 to 64 slots.
     */
    public void add(long value) {
        int size = this.param;
        long[] values = (long[]) this.payload;
        if (size == values.length) {
            this.payload = Arrays.copyOf(values, size * 2);
        }
        ((long[]) this.payload)[this.param++] = value;
    }

    /**
     * Chooses a reader for a stream type. Some types share a reader (2 and 128, 3 and 4, 129 and
     * 135), video readers get their caption formats from readCaptionFormats, and flag bits turn
     * some readers off or on. Unknown types and types disabled by flags yield null, which callers
     * must handle.
     */
    public PayloadReader createReader(int streamType, StreamInfo streamInfo) {
        String language = streamInfo.language;
        switch (streamType) {
            case 2:
            case 128:
                return new PesReader(new Mpeg2VideoReader(new UserDataReader(readCaptionFormats(streamInfo), 1)));
            case 3:
            case 4:
                return new PesReader(new MpegAudioReader(language));
            case 15:
                // Flag 2 suppresses this reader and the one for type 17.
                if (isFlagSet(2)) {
                    return null;
                }
                return new PesReader(new AacReader(false, language));
            case 16:
                return new PesReader(new Mpeg4VideoReader(new UserDataReader(readCaptionFormats(streamInfo), 1)));
            case 17:
                if (isFlagSet(2)) {
                    return null;
                }
                return new PesReader(new LatmReader(language));
            case 21:
                return new PesReader(new DataStreamReader());
            case 27:
                // Flag 4 suppresses this reader; flags 1 and 8 are passed on as its two boolean
                // options.
                if (!isFlagSet(4)) {
                    return new PesReader(new AvcReader(new UserDataReader(readCaptionFormats(streamInfo), 0), isFlagSet(1), isFlagSet(8)));
                }
                return null;
            case 36:
                return new PesReader(new HevcReader(new UserDataReader(readCaptionFormats(streamInfo), 0)));
            case 89:
                return new PesReader(new DataStreamReader((List) streamInfo.entries));
            case 129:
            case 135:
                return new PesReader(new DolbyReader(language, 0));
            case 130:
                // Type 130 gets no reader unless flag 64 is set.
                if (!isFlagSet(64)) {
                    return null;
                }
                // falls through to the same reader as 138
            case 138:
                return new PesReader(new DtsReader(language));
            case 134:
                // Flag 16 turns this section reader off.
                if (isFlagSet(16)) {
                    return null;
                }
                return new SectionReader(new MimeSection("application/x-scte35", 23));
            case 172:
                return new PesReader(new DolbyReader(language, 1));
            case 257:
                return new SectionReader(new MimeSection("application/vnd.dvb.ait", 23));
            default:
                return null;
        }
    }

    /**
     * Bounds are checked against the size in param, not the array capacity, so after three adds
     * get(3) throws even though 32 slots exist.
     */
    public long get(int i) {
        if (i < 0 || i >= param) {
            throw new IndexOutOfBoundsException(StringBuilders.start(i, "Invalid index ", ", size is ").append(param).toString());
        }
        return ((long[]) payload)[i];
    }

    /**
     * Starts from the caption list in payload and, when flag 32 is set, returns it without reading
     * any descriptors. Otherwise each descriptor is a tag byte, a length byte and a body. A body
     * with tag 134 is parsed into a new list that replaces the result, so the last such descriptor
     * wins, and if there is none the payload list is returned.
     */
    public List readCaptionFormats(StreamInfo streamInfo) {
        List formats = (List) this.payload;
        if (isFlagSet(32)) {
            return formats;
        }
        ByteReader reader = new ByteReader((byte[]) streamInfo.descriptorBytes);
        while (reader.bytesLeft() > 0) {
            int descriptorTag = reader.readUnsignedByte();
            int descriptorLength = reader.readUnsignedByte();
            // end is computed before the body is read, so setPosition(end) skips any unparsed
            // bytes and keeps the next tag aligned.
            int end = reader.position + descriptorLength;
            if (descriptorTag == 134) {
                ArrayList list = new ArrayList<>();
                // Only the low 5 bits hold the entry count, so one descriptor lists at most 31
                // formats.
                int count = reader.readUnsignedByte() & 0x1f;
                for (int n = 0; n < count; n++) {
                    String language = reader.readString(3, Charsets.CODE_CHARSET);
                    int typeByte = reader.readUnsignedByte();
                    // The high bit selects 708 captions, with the channel in the low 6 bits; for
                    // example, 0x85 gives channel 5. Otherwise the format is 608 on channel 1.
                    boolean isDigital = (typeByte & 0x80) != 0;
                    int channel;
                    String mimeType;
                    if (isDigital) {
                        channel = typeByte & 0x3f;
                        mimeType = "application/cea-708";
                    } else {
                        mimeType = "application/cea-608";
                        channel = 1;
                    }
                    byte flags = (byte) reader.readUnsignedByte();
                    reader.skip(1);
                    // Only 708 formats get initialization data: a single byte, 1 when flag bit
                    // 0x40 is set and 0 otherwise.
                    List initData = isDigital ? Collections.singletonList((flags & 0x40) != 0 ? new byte[]{1} : new byte[]{0})
                            : null;
                    FormatBuilder builder = new FormatBuilder();
                    builder.mimeType = mimeType;
                    builder.language = language;
                    builder.accessibilityChannel = channel;
                    builder.initializationData = initData;
                    list.add(new Format(builder));
                }
                formats = list;
            }
            reader.setPosition(end);
        }
        return formats;
    }

    // Reads a variable-length value whose first byte's leading bit marks the length.
    public long readVariableLengthValue(InputSource input) {
        // The reader's data array serves as scratch space, and the mode 7 constructor supplies
        // ByteReader(8). The longest value needs eight bytes: a first byte of 1 followed by seven
        // more.
        ByteReader reader = (ByteReader) this.payload;
        byte[] data = reader.data;
        int i = 0;
        input.readFully(0, data, 1, false);
        int firstByte = reader.data[0] & 0xff;
        // A zero first byte has no marker bit and yields Long.MIN_VALUE.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        // Each leading zero bit before the first set bit adds one extra byte. For example, 0x41
        // (0100 0001) stops at mask 0x40 with one extra byte.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // The marker bit is cleared and the remaining bits become the high part. Continuing the
        // example, 0x41 gives 1, and a following byte 0x02 makes (1<<8) + 2 = 258.
        long value = firstByte & ~mask;
        input.readFully(1, reader.data, extraBytes, false);
        while (i < extraBytes) {
            byte[] bytes = reader.data;
            i++;
            value = (bytes[i] & 0xff) + (value << 8);
        }
        // param accumulates the bytes consumed across calls; the example adds 2.
        this.param = extraBytes + 1 + this.param;
        return value;
    }

    @Override
    public LoginActivityBinding transcode(LoginActivityBinding resource, LoadOptions options) {
        // Compresses using the format in payload and the quality in param (JPEG at 100 for mode
        // 6). The input resource is recycled before the bytes are returned, so the caller must not
        // reuse it.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) payload, param, stream);
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }

    @Override
    public String toString() {
        // In mode 4, writes the table directory's count, search range, entry selector and range
        // shift to standard output, followed by every table.
        switch (mode) {
            case 4: {
                StringBuffer buffer = new StringBuffer();
                System.out.println("Type         : " + param);
                PrintStream out = System.out;
                SortedMap tables = (SortedMap) this.payload;
                out.println("NumTables    : " + (int) (short) tables.size());
                // Search range is the largest power of two not above the table count, times 16.
                // Ten tables give 8*16 = 128, entry selector 3 and range shift 10*16 - 128 = 32.
                // An empty map prints 0 for all three.
                System.out.println("SearchRange  : " + (int) (short) (int) (Math.pow(2.0,
                        Math.floor(Math.log((short) tables.size()) / Math.log(2.0))) * 16.0));
                System.out.println("EntrySelector: " + (int) (short) (int) (Math.log(Math.pow(2.0,
                        Math.floor(Math.log((short) tables.size()) / Math.log(2.0)))) / Math.log(2.0)));
                System.out.println("RangeShift   : " + (int) (short) (int) ((short) tables.size() * 16.0
                        - (short) (int) (Math.pow(2.0, Math.floor(Math.log((short) tables.size()) / Math.log(2.0)))
                        * 16.0)));
                for (Map.Entry entry : (Set<Map.Entry>) tables.entrySet()) {
                    // Printing parses any raw entry as a side effect and replaces it in the map.
                    FontTable table = entry.getValue() instanceof RawTable ? getTable((String) entry.getKey())
                            : (FontTable) entry.getValue();
                    System.out.println(table);
                }
                return buffer.toString();
            }
            default:
                return super.toString();
        }
    }

    public TrackBuilder(Object payload, int param, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.param = param;
    }

    public TrackBuilder(Bitmap bitmap, int rotation) {
        mode = 1;
        this.payload = bitmap;
        // Rotation is reduced modulo 360, so 450 becomes 90, while negatives stay negative, such
        // as -90.
        param = rotation % 360;
    }

    public TrackBuilder(int mode) {
        this.mode = mode;
        // Modes 5, 6 and 7 preset payload for the list, transcoder and variable-length reader
        // roles; other modes leave payload null and param 0.
        switch (mode) {
            case 5:
                payload = new long[32];
                return;
            case 6: {
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                payload = format;
                param = 100;
                return;
            }
            case 7:
                payload = new ByteReader(8);
                return;
            default:
                return;
        }
    }

    /**
     * In the caption role, flags gate createReader's choices, and captionFormats is the list
     * readCaptionFormats falls back to.
     */
    public TrackBuilder(int flags, List captionFormats) {
        mode = 9;
        this.param = flags;
        this.payload = captionFormats;
    }

    public TrackBuilder(ArrayList list) {
        mode = 0;
        this.payload = list;
    }

    public TrackBuilder(ParserContext context, byte[] bytes, int position) {
        mode = 2;
        this.payload = bytes;
        // In the tokenizer role, param is the cursor into bytes that nextToken advances.
        this.param = position;
    }

    public TrackBuilder(boolean first, boolean second) {
        mode = 10;
        // param is 0 only when both arguments are false, and 1 otherwise.
        param = !first && !second ? 0 : 1;
    }
}
