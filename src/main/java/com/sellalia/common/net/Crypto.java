/*
 * Supplies the symmetric cipher, the key derivation and the random bytes that the protocol clients
 * call, plus the fixed keys they start from. crypt and decrypt are the same AES-CTR operation, so
 * one call serves both directions. deriveKey turns random or server-sent bytes into a session key,
 * and randomBytes supplies the client's random input for it. Every constant key is a 17-byte array
 * whose first 16 bytes are the cipher key.
 */
package com.sellalia.common.net;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The body cipher and the key schedule of the trade login, built on the JDK only.
 *
 * <ul>
 * <li>crypt: AES-128 in CTR mode (javax.crypto, "AES/CTR/NoPadding") with the first 16 bytes of
 * the key and an all-zero counter block. CTR keeps the length and is its own inverse, which is
 * what the clients need: they call the same method to encrypt requests and to decrypt replies.
 * Every frame under one key starts the same key stream, so this hides the bodies from a casual
 * reader but is no protection against an attacker who sees several frames.</li>
 * <li>deriveKey: the first keyLen (at most 32) bytes of SHA-256 over the input bytes.</li>
 * <li>Key exchange (fixed by TradeConnection and TradeClient): the 146/0 request is encrypted with
 * defaultKey; the client then switches to deriveKey(its 1024 random bytes), the server answers
 * 146/0 under that key with a string S in field 21, and both sides go on with
 * deriveKey(S bytes, S.length()).</li>
 * </ul>
 *
 * The constant keys are 16 ASCII bytes plus the trailing zero the clients keep at index 16.
 */
public class Crypto {
    /** Key of the 146/0 login request (TradeConnection's name). */
    public static final byte[] defaultKey = keyOf("QlTradeInitKey01");
    /** TradeClient's name for defaultKey. */
    public static final byte[] initKey = defaultKey;
    /** Key of the replies to the plain 144/20 and 144/21 requests. */
    public static final byte[] fixedKey = keyOf("QlTradeFixedKey1");
    /** TradeClient's name for fixedKey. */
    public static final byte[] commonKey = fixedKey;
    /** Key of hq, news and certify replies that carry crypt = 1. */
    public static final byte[] key = keyOf("QlHqServerKey001");

    /**
     * One shared generator for all callers; SecureRandom may be used from several threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private static byte[] keyOf(String text) {
        // The array has 17 bytes so that index 16 holds the trailing zero. arraycopy throws if
        // text has fewer than 16 bytes, and any characters beyond 16 are ignored.
        byte[] k = new byte[17];
        byte[] b = text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, k, 0, 16);
        return k;
    }

    /**
     * Encrypts or decrypts src[so .. so+len) into dst[dof ..]; src and dst may be the same region.
     * Returns len, or -1 for bad arguments, -2 when cap (the room in dst) is below len, -3 when
     * the cipher fails.
     */
    public static int crypt(byte[] src, int so, int len, byte[] dst, int dof, long cap, byte[] k) {
        if (src == null || dst == null || k == null || k.length < 16 || len < 0 || so < 0 || dof < 0
                || so + len > src.length) {
            return -1;
        }
        // cap is checked as well as the real array bounds, so a claimed room smaller than len
        // fails with -2 even when dst is large enough.
        if (cap < len || dof + len > dst.length) {
            return -2;
        }
        // An empty range succeeds with 0 without creating a cipher.
        if (len == 0) {
            return 0;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // A fresh cipher with a zero counter block restarts the key stream at every call. A
            // message therefore has to be encrypted and decrypted in one call each, not in pieces.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
            // doFinal returns a new array, so src and dst may overlap. Example: len 100 gives 100
            // output bytes, which are copied to dst[dof..dof+100).
            byte[] out = cipher.doFinal(src, so, len);
            System.arraycopy(out, 0, dst, dof, out.length);
            return out.length;
        } catch (GeneralSecurityException e) {
            return -3;
        }
    }

    /** The name PacketProcessor uses for crypt. */
    public static int decrypt(byte[] src, int so, int len, byte[] dst, int dof, long cap, byte[] k) {
        return crypt(src, so, len, dst, dof, cap, k);
    }

    /**
     * Writes the first keyLen bytes of SHA-256(b[0..n)) into key[0..keyLen). Returns keyLen, or
     * -1 for bad arguments.
     */
    public static int deriveKey(byte[] b, int n, byte[] key, int keyLen) {
        // keyLen is capped at 32 because SHA-256 yields 32 bytes. Example: keyLen 16 takes digest
        // bytes 0-15 and leaves key[16..] unchanged.
        if (b == null || key == null || n < 0 || n > b.length || keyLen < 0 || keyLen > 32 || keyLen > key.length) {
            return -1;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(b, 0, n);
            byte[] digest = md.digest();
            System.arraycopy(digest, 0, key, 0, keyLen);
            return keyLen;
        } catch (GeneralSecurityException e) {
            return -1;
        }
    }

    /** TradeClient's name for deriveKey. */
    public static int makeKey(byte[] b, int n, byte[] key, int keyLen) {
        return deriveKey(b, n, key, keyLen);
    }

    /** Fills b[0..n) with secure random bytes. */
    public static void randomBytes(byte[] b, int n) {
        // A temporary array is used so that only n bytes of b are written; an n larger than
        // b.length throws.
        byte[] r = new byte[n];
        RANDOM.nextBytes(r);
        System.arraycopy(r, 0, b, 0, n);
    }
}
