package com.zentabex.oasishospital.support;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the URL parts that the app sends to its server: a value is enciphered
 * (AES) and then written as hex.
 */
public class TextEncoder {

	private static final String KEY = "RiversideClinic1";

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(text.getBytes("UTF-8")), "ISO-8859-1");
	}

	public static String toHex(String data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : data.getBytes("ISO-8859-1")) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
