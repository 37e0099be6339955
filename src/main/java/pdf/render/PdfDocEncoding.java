/*
 * Holds a 256-entry table that maps single-byte codes to chars, filled once by a static
 * initializer when the class loads, and a static helper that turns a String into one byte per
 * char. The helper and the table are independent: toBytes truncates each char and never consults
 * the table, so it does not reverse the table for codes whose entry differs from the code itself.
 * Every member is static, so the abstract class is used without instances.
 */
package pdf.render;

/**
	Class to hold the special character encoding used in PDF documents.
*/
public abstract class PdfDocEncoding {

	/**
	Converts each character to a byte by keeping its low 8 bits.
	*/
	public static byte[]  toBytes(String string) {
		// An empty string gives an empty array with no loop passes; a null string throws
		// NullPointerException at this call.
		int    length  = string.length();
		byte[] array  = new byte[length];

		// The narrowing cast keeps only the low 8 bits, so a char above 0xFF wraps, for example
		// 0x2022 becomes 0x22, while 0xE9 keeps its bits but reads as -23 when seen as a signed
		// byte.
		for(int i = 0; i < length; i++)
			array[i] = (byte) string.charAt(i);

		return  array;
	}

	/**
	 * Indexed by byte code 0 to 255, giving the char for that code. Index 0 is never assigned, so
	 * it keeps the Java default of char zero. A signed byte must be masked with 0xFF before
	 * indexing, since a negative index throws ArrayIndexOutOfBoundsException.
	 */
	public static final char[] table = new char[256];

	static {
		// Codes 1 to 23 map to themselves.
		table[  1] = 1;
		table[  2] = 2;
		table[  3] = 3;
		table[  4] = 4;
		table[  5] = 5;
		table[  6] = 6;
		table[  7] = 7;
		table[  8] = 8;
		table[  9] = 9;
		table[ 10] = 10;
		table[ 11] = 11;
		table[ 12] = 12;
		table[ 13] = 13;
		table[ 14] = 14;
		table[ 15] = 15;
		table[ 16] = 16;
		table[ 17] = 17;
		table[ 18] = 18;
		table[ 19] = 19;
		table[ 20] = 20;
		table[ 21] = 21;
		table[ 22] = 22;
		table[ 23] = 23;
		// Codes 24 to 31 map to values above 0xFF instead of to themselves, so toBytes cannot turn
		// these chars back into their codes.
		table[ 24] = 0x2D8;
		table[ 25] = 0x2C7;
		table[ 26] = 0x2C6;
		table[ 27] = 0x2D9;
		table[ 28] = 0x2DD;
		table[ 29] = 0x2DB;
		table[ 30] = 0x2DA;
		table[ 31] = 0x2DC;
		// Codes 32 to 126 map to themselves, so plain characters in this range round-trip through
		// toBytes unchanged.
		table[ 32] = 32;
		table[ 33] = 33;
		table[ 34] = 34;
		table[ 35] = 35;
		table[ 36] = 36;
		table[ 37] = 37;
		table[ 38] = 38;
		table[ 39] = 39;
		table[ 40] = 40;
		table[ 41] = 41;
		table[ 42] = 42;
		table[ 43] = 43;
		table[ 44] = 44;
		table[ 45] = 45;
		table[ 46] = 46;
		table[ 47] = 47;
		table[ 48] = 48;
		table[ 49] = 49;
		table[ 50] = 50;
		table[ 51] = 51;
		table[ 52] = 52;
		table[ 53] = 53;
		table[ 54] = 54;
		table[ 55] = 55;
		table[ 56] = 56;
		table[ 57] = 57;
		table[ 58] = 58;
		table[ 59] = 59;
		table[ 60] = 60;
		table[ 61] = 61;
		table[ 62] = 62;
		table[ 63] = 63;
		table[ 64] = 64;
		table[ 65] = 65;
		table[ 66] = 66;
		table[ 67] = 67;
		table[ 68] = 68;
		table[ 69] = 69;
		table[ 70] = 70;
		table[ 71] = 71;
		table[ 72] = 72;
		table[ 73] = 73;
		table[ 74] = 74;
		table[ 75] = 75;
		table[ 76] = 76;
		table[ 77] = 77;
		table[ 78] = 78;
		table[ 79] = 79;
		table[ 80] = 80;
		table[ 81] = 81;
		table[ 82] = 82;
		table[ 83] = 83;
		table[ 84] = 84;
		table[ 85] = 85;
		table[ 86] = 86;
		table[ 87] = 87;
		table[ 88] = 88;
		table[ 89] = 89;
		table[ 90] = 90;
		table[ 91] = 91;
		table[ 92] = 92;
		table[ 93] = 93;
		table[ 94] = 94;
		table[ 95] = 95;
		table[ 96] = 96;
		table[ 97] = 97;
		table[ 98] = 98;
		table[ 99] = 99;
		table[100] = 100;
		table[101] = 101;
		table[102] = 102;
		table[103] = 103;
		table[104] = 104;
		table[105] = 105;
		table[106] = 106;
		table[107] = 107;
		table[108] = 108;
		table[109] = 109;
		table[110] = 110;
		table[111] = 111;
		table[112] = 112;
		table[113] = 113;
		table[114] = 114;
		table[115] = 115;
		table[116] = 116;
		table[117] = 117;
		table[118] = 118;
		table[119] = 119;
		table[120] = 120;
		table[121] = 121;
		table[122] = 122;
		table[123] = 123;
		table[124] = 124;
		table[125] = 125;
		table[126] = 126;
		table[127] = '\uFFFD';
		// Codes 128 to 158 all map to values above 0xFF, so toBytes on such a char yields only its
		// low byte, not the original code.
		table[128] = 0x2022;
		table[129] = 0x2020;
		table[130] = 0x2021;
		table[131] = 0x2026;
		table[132] = 0x2014;
		table[133] = 0x2013;
		table[134] = 0x192;
		table[135] = 0x2044;
		table[136] = 0x2039;
		table[137] = 0x203A;
		table[138] = 0x2212;
		table[139] = 0x2030;
		table[140] = 0x201E;
		table[141] = 0x201C;
		table[142] = 0x201D;
		table[143] = 0x2018;
		table[144] = 0x2019;
		table[145] = 0x201A;
		table[146] = 0x2122;
		table[147] = 0xFB01;
		table[148] = 0xFB02;
		table[149] = 0x141;
		table[150] = 0x152;
		table[151] = 0x160;
		table[152] = 0x178;
		table[153] = 0x17D;
		table[154] = 0x131;
		table[155] = 0x142;
		table[156] = 0x153;
		table[157] = 0x161;
		table[158] = 0x17E;
		table[159] = '\uFFFD';
		// From 160 upward, this entry and code 173 are the only ones that do not map to
		// themselves.
		table[160] = 0x20AC;
		// Codes 161 to 255, apart from 173, map to themselves, so for these a byte and its char
		// agree and toBytes returns the original code.
		table[161] = 0xA1;
		table[162] = 0xA2;
		table[163] = 0xA3;
		table[164] = 0xA4;
		table[165] = 0xA5;
		table[166] = 0xA6;
		table[167] = 0xA7;
		table[168] = 0xA8;
		table[169] = 0xA9;
		table[170] = 0xAA;
		table[171] = 0xAB;
		table[172] = 0xAC;
		table[173] = '\uFFFD';
		table[174] = 0xAE;
		table[175] = 0xAF;
		table[176] = 0xB0;
		table[177] = 0xB1;
		table[178] = 0xB2;
		table[179] = 0xB3;
		table[180] = 0xB4;
		table[181] = 0xB5;
		table[182] = 0xB6;
		table[183] = 0xB7;
		table[184] = 0xB8;
		table[185] = 0xB9;
		table[186] = 0xBA;
		table[187] = 0xBB;
		table[188] = 0xBC;
		table[189] = 0xBD;
		table[190] = 0xBE;
		table[191] = 0xBF;
		table[192] = 0xC0;
		table[193] = 0xC1;
		table[194] = 0xC2;
		table[195] = 0xC3;
		table[196] = 0xC4;
		table[197] = 0xC5;
		table[198] = 0xC6;
		table[199] = 0xC7;
		table[200] = 0xC8;
		table[201] = 0xC9;
		table[202] = 0xCA;
		table[203] = 0xCB;
		table[204] = 0xCC;
		table[205] = 0xCD;
		table[206] = 0xCE;
		table[207] = 0xCF;
		table[208] = 0xD0;
		table[209] = 0xD1;
		table[210] = 0xD2;
		table[211] = 0xD3;
		table[212] = 0xD4;
		table[213] = 0xD5;
		table[214] = 0xD6;
		table[215] = 0xD7;
		table[216] = 0xD8;
		table[217] = 0xD9;
		table[218] = 0xDA;
		table[219] = 0xDB;
		table[220] = 0xDC;
		table[221] = 0xDD;
		table[222] = 0xDE;
		table[223] = 0xDF;
		table[224] = 0xE0;
		table[225] = 0xE1;
		table[226] = 0xE2;
		table[227] = 0xE3;
		table[228] = 0xE4;
		table[229] = 0xE5;
		table[230] = 0xE6;
		table[231] = 0xE7;
		table[232] = 0xE8;
		table[233] = 0xE9;
		table[234] = 0xEA;
		table[235] = 0xEB;
		table[236] = 0xEC;
		table[237] = 0xED;
		table[238] = 0xEE;
		table[239] = 0xEF;
		table[240] = 0xF0;
		table[241] = 0xF1;
		table[242] = 0xF2;
		table[243] = 0xF3;
		table[244] = 0xF4;
		table[245] = 0xF5;
		table[246] = 0xF6;
		table[247] = 0xF7;
		table[248] = 0xF8;
		table[249] = 0xF9;
		table[250] = 0xFA;
		table[251] = 0xFB;
		table[252] = 0xFC;
		table[253] = 0xFD;
		table[254] = 0xFE;
		table[255] = 0xFF;
	}
}
