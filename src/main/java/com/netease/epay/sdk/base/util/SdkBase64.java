package com.netease.epay.sdk.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class for Base64 encoding/decoding.
 */
public class SdkBase64 {
	/**
	 * Valid characters for encoding
	 */
	private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();


	/**
	 *	Encode a byte array using BASE64
	 *
	 * @param bytesData - data to encode
	 * @return Base64 encoded data as String
	 */
	public static String encode(byte[] bytesData) {
		// Standard Base64 encoding with '=' padding and no line breaks.
		int iLen = bytesData.length;

		// create buffer of base 64 iLength
		StringBuffer strBuf = new StringBuffer(iLen * 3 / 2);
		int lPtr = 0;

		// last index at which a full 3-byte group starts
		int bufSize = iLen - 3;
		// read 3 bytes in
		for (lPtr = 0; lPtr <= bufSize; lPtr += 3) {
			byte nextByte = bytesData[lPtr];
			// Adding 256 turns a signed byte into 0..255 before shifting. Example: -1 becomes 255.
			int iNum = (((nextByte < 0) ? (nextByte + 256) : nextByte) << 16);
			nextByte = bytesData[lPtr + 1];
			iNum +=(((nextByte < 0) ? (nextByte + 256) : nextByte) << 8);
			nextByte = bytesData[lPtr + 2];
			iNum += (nextByte < 0) ? (nextByte + 256) : nextByte;
			// write 4 bytes out
			int c1 = iNum >> (3 * 6);
			// Each 6-bit group indexes legalChars. % 64 masks the bits because iNum is never
			// negative.
			int c2 = (iNum >> (2 * 6)) % (1 << 6);
			int c3 = (iNum >> 6) % (1 << 6);
			int c4 = iNum % (1 << 6);

			strBuf.append(legalChars[c1]);
			strBuf.append(legalChars[c2]);
			strBuf.append(legalChars[c3]);
			strBuf.append(legalChars[c4]);
		}

		// A leftover of 2 bytes gives 3 characters plus one '='. A leftover of 1 byte gives 2
		// characters plus "==". A leftover of 0 adds nothing.
		if (lPtr == (iLen - 2)) {
			byte nextByte = bytesData[lPtr];
			int iNum = (((nextByte < 0) ? (nextByte + 256) : nextByte) << 16);
			lPtr++;
			nextByte = bytesData[lPtr];
			iNum +=(((nextByte < 0) ? (nextByte + 256) : nextByte) << 8);
			// write 4 bytes out
			int c1 = iNum >> (3 * 6);
			int c2 = (iNum >> (2 * 6)) % (1 << 6);
			int c3 = (iNum >> 6) % (1 << 6);

			strBuf.append(legalChars[c1]);
			strBuf.append(legalChars[c2]);
			strBuf.append(legalChars[c3]);
			strBuf.append("=");
		} else if (lPtr == (iLen - 1)) {
			byte nextByte = bytesData[lPtr];
			int iNum = (((nextByte < 0) ? (nextByte + 256) : nextByte) << 16);
			// write 4 bytes out
			int c1 = iNum >> (3 * 6);
			int c2 = (iNum >> (2 * 6)) % (1 << 6);

			strBuf.append(legalChars[c1]);
			strBuf.append(legalChars[c2]);
			strBuf.append("==");
		}
		return strBuf.toString();
	}

	/**
	 * Decode a base64 data into a byte array,
	 *
	 * @param data - data to be decoded
	 * @return decoded data as byte array
	 */
	public static byte[] decode(String data) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			decode(data, buffer);
		} catch (IOException e) {
			// The IOException detail is dropped. A bad character surfaces instead as a
			// RuntimeException from decode(char).
			throw new RuntimeException();
		}
		byte[] decodedBytes = buffer.toByteArray();
		try {
			buffer.close();
		} catch (IOException e) {
			LogUtil.e("Error while decoding BASE64: " + e.toString());
		}
		return decodedBytes;
	}

	/**
	 * Returns decoded index of a character
	 *
	 * @param x - character to decode
	 * @return index
	 */
	private static int decode(char x) {
		if (x >= 'A' && x <= 'Z')
			return x - 'A';
		else if (x >= 'a' && x <= 'z')
			return x - 'a' + 26;
		else if (x >= '0' && x <= '9')
			return x - '0' + 26 + 26;
		else
			switch (x) {
			case '+':
				return 62;
			case '/':
				return 63;
			// '=' counts as zero bits so the padded quad still combines. The caller then stops
			// before writing the padded bytes.
			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + x);
			}
	}

	private static void decode(String data, OutputStream os) throws IOException {
		int i = 0, len = data.length();
		while (true) {
			// Characters up to space, including newlines, are skipped between quads. Input must
			// still come in full groups of 4, or charAt throws.
			while (i < len && data.charAt(i) <= ' '){
				i++;
			}
			if (i == len){
				break;
			}
			int tri = (decode(data.charAt(i)) << 18)
					+ (decode(data.charAt(i + 1)) << 12)
					+ (decode(data.charAt(i + 2)) << 6)
					+ (decode(data.charAt(i + 3)));
			os.write((tri >> 16) & 255);
			// The first '=' ends decoding, so any data after the padding is ignored.
			if (data.charAt(i + 2) == '='){
				break;
			}
			os.write((tri >> 8) & 255);
			if (data.charAt(i + 3) == '='){
				break;
			}
			os.write(tri & 255);
			i += 4;
		}
	}
}
