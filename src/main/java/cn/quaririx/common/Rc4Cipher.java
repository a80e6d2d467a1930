/*
 * Implements the RC4 stream cipher. setKey fills and shuffles a 256-byte state from the key. Each
 * keystream byte then advances two indices, swaps two state bytes and is XORed with one input
 * byte. The state changes on every call, so setKey must come before crypt. encryptHex builds a
 * fresh cipher for each call and returns lowercase hex of the UTF-8 text.
 */
package cn.quaririx.common;

import java.io.UnsupportedEncodingException;

public final class Rc4Cipher {

    byte[] box = new byte[256];
    int index;
    int sum;

    public static String encryptHex(String key, String content) {
        String result = null;
        Rc4Cipher cipher = new Rc4Cipher();
        try {
            cipher.setKey(key.getBytes("UTF-8"));
            byte[] encryptedBytes = cipher.crypt(content.getBytes("UTF-8"));
            result = toHex(encryptedBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each byte becomes exactly two lowercase hex digits; a value such as 0x0a formats as "a" and
     * gets a leading zero.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xff & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Masking with 0xFF turns signed byte values into indices 0 to 255, so a byte of -1 is read as
     * 255.
     */
    final int nextKeystreamByte() {
        this.index = (this.index + 1) & 0xFF;
        byte tbox = box[this.index];
        this.sum = (this.sum + tbox) & 0xFF;
        byte ttbox = box[this.sum];
        this.box[this.sum] = (byte) (tbox & 0xFF);
        box[this.index] = (byte) (ttbox & 0xFF);
        return box[(ttbox + tbox) & 0xFF];
    }

    public synchronized void xorBlock(byte cleartext[], int srcIndex,
                                      byte ciphertext[], int dstIndex, int count) {
        int endIndex = srcIndex + count;
        for (int i = srcIndex; i < endIndex; i++, dstIndex++) {
            int temp = (cleartext[i] ^ nextKeystreamByte()) & 0xFF;
            ciphertext[dstIndex] = (byte) temp;
        }
    }

    public synchronized byte[] crypt(byte[] content) {
        byte[] crypted = new byte[content.length];
        xorBlock(content, 0, crypted, 0, content.length);
        return crypted;
    }

    /**
     * The key is used cyclically; for example, a 5-byte key supplies key[0] again at i = 5.
     */
    public void setKey(byte[] key) {
        for (int i = 0; i < 256; i++) {
            this.box[i] = (byte) i;
        }
        int index1 = 0;
        int index2 = 0;
        for (int i = 0; i < 256; i++) {
            byte bbox = this.box[i];
            index2 = (index2 + key[index1] + bbox) & 0xFF;
            byte tbox = this.box[index2];
            this.box[index2] = (byte) (bbox & 0xFF);
            this.box[i] = (byte) (tbox & 0xFF);
            index1++;
            if (index1 >= key.length) {
                index1 = 0;
            }
        }
    }
}
