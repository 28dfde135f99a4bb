/*
 * Encrypts bytes with AES/ECB/PKCS5Padding and returns Base64 bytes; the key must be 16, 24 or 32
 * bytes or init throws.
 */
package com.veltelix.core;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCoder {
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return Base64.getEncoder().encode(cipher.doFinal(data));
	}
}
