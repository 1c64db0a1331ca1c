package com.garvalix.enigma;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EnigmaUtils {
    private static final int[] data = {};

    /**
     * Decrypts the given bytes with the embedded key and returns the result as a String.
     *
     * @param encryptedData The data to decrypt.
     *
     * @return The decrypted data as a String, or null if decryption fails.
     */
    public static String enigmatization(byte[] encryptedData) {
        try {
            byte[] keyBytes = keyToBytes(data);
            byte[] decryptedData = decrypt(keyBytes, encryptedData);
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts the given encrypted bytes using the provided key.
     *
     * @param key      The key used for decryption.
     * @param encBytes The encrypted bytes to decrypt.
     *
     * @return The decrypted bytes.
     * @throws Exception If an error occurs during decryption.
     */
    private static byte[] decrypt(byte[] key, byte[] encBytes) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[c.getBlockSize()];
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        c.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParams);
        return c.doFinal(encBytes);
    }

    /**
     * Converts an array of integers representing key parameters to a byte array.
     *
     * @param data The integer array representing the key parameters.
     *
     * @return The byte array representing the key.
     */
    private static byte[] keyToBytes(int[] data) {
        int length = data.length - data.length % 16;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = (char) data[i];
            b.append(c);
        }
        return b.toString().getBytes();
    }
}
