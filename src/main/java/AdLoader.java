/*
 * Fetches a banner image over HTTP and pairs it with a click link, and keeps a one-record trial
 * counter in a MIDP record store. selectAd calls createAd, which calls loadImage. An exception on
 * that path becomes a log line and a null banner. checkTrial, saveTrialRecord and resetTrialRecord
 * share one record laid out as id:flag-count. saveTrialRecord deletes the store before re-creating
 * it, so the readers close their own handle before calling it. Record-store and download failures
 * are appended to the shared log buffer instead of being thrown.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class AdLoader {
    /**
     * Collects messages from the methods below, one per line, for as long as the class is loaded.
     */
    private static StringBuffer log = new StringBuffer();
    private static Random random = new Random();
    /**
     * Byte cap, 40 KiB, on a downloaded image. A declared length above it is rejected, and a body
     * of unknown length is read into a buffer of exactly this size.
     */
    private static final int MAX_IMAGE_SIZE = 40960;
    
    private static void appendLog(String str) {
        log.append(str + "\n");
    }

    /**
     * Returns null rather than throwing when the image cannot be fetched or decoded; the exception
     * text goes to the log.
     */
    private static AdBanner createAd() {
        AdBanner ad = null;
        String clickUrl = "http://click.buzzcity.net/click.php?partnerid=YOUR_PARTNER_ID";
        String showUrl = "http://ads.buzzcity.net/show.php?partnerid=YOUR_PARTNER_ID";
        try {
            Image image = loadImage(showUrl);
            ad = new AdBanner(clickUrl, image);
        } catch (Exception e) {
            appendLog(e.toString());
        }
        return ad;
    }

    /**
     * Logs the fixed selection value and delegates to createAd, so callers must handle a null
     * banner.
     */
    public static AdBanner selectAd(String phoneId, int limit) {
        System.getProperty("microedition.platform");
        randomInRange(1, 3);
        int adSelect = 4;
        appendLog("adSelect = " + adSelect);
        return createAd();
    }

    // Maps every character after the first two to a single decimal digit.
    public static String toDigitString(String id) {
        String result = "";
        // An id shorter than two characters makes substring throw, and nothing here catches it.
        id = id.substring(2);
        char[] chars;
        int[] digits = new int[(chars = id.toCharArray()).length];

        for (int i = 0; i < chars.length; i++) {
            // Each char becomes c / 10 + c % 8, and the next line keeps only its last decimal
            // digit. 'A' (65) gives 6 + 1 = 7, and 'Z' (90) gives 9 + 2 = 11, which is kept as 1,
            // so "BZAZ" yields "71".
            digits[i] = chars[i] / 10 + chars[i] % 8;
            result = result + String.valueOf(digits[i] - digits[i] / 10 * 10);
        }
        return result;
    }

    /**
     * Returns "OK" on a first run, after a caught error, or when the stored flag differs from the
     * fixed value. Returns "TRIAL" while a demo build is under 50 counted runs. Returns the stored
     * id once the count reaches 50, or at any count in a non-demo build.
     */
    public static String checkTrial(boolean isDemo) {
        String result = "OK";
        String phoneId = "";
        String flag = "";
        int count = 0;

        try {
            String storeName = "GameBonze";
            // A record longer than 100 bytes makes getRecord throw, and the catch below then
            // leaves the result at "OK".
            byte[] data = new byte[100];
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            int trial = rs.getNumRecords();

            // Zero records, or more than one, starts a fresh trial; saveTrialRecord then rewrites
            // the store with only the new record.
            if (trial != 1) {
                char[] alphabet = new char[26];
                char[] seed = new char[8];

                for (int i = 0; i < alphabet.length; i++) {
                    alphabet[i] = (char) (65 + i);
                }

                // Eight random capital letters; randomInRange(0, 25) picks an index into the
                // 26-entry alphabet.
                for (int i = 0; i < seed.length; i++) {
                    seed[i] = alphabet[randomInRange(0, 25)];
                }

                phoneId = "BZ" + new String(seed);
                flag = "########";
                count = 1;
                // Closed before saving because saveTrialRecord deletes this store, and MIDP will
                // not delete a store that is still open.
                rs.closeRecordStore();
                saveTrialRecord(phoneId, flag, count);
                toDigitString(phoneId);
            } else {
                int numBytes = rs.getRecord(1, data, 0);
                String recData = new String(data, 0, numBytes);
                // The record is id, ':', flag, '-', count. indexOf finds the first '-', which is
                // correct because generated ids hold only letters. For example, id BZQWERTYUI with
                // count 3 parses back to that id and 3.
                int index1 = recData.indexOf(":");
                int index2 = recData.indexOf("-");
                phoneId = recData.substring(0, index1);
                flag = recData.substring(index1 + 1, index2);
                count = Integer.parseInt(recData.substring(index2 + 1));
                rs.closeRecordStore();

                if (flag.equals("########")) {
                    // Reaching 50 ends the trial: from then on the id is returned and the counter
                    // is no longer rewritten.
                    if (count >= 50) {
                        result = phoneId;
                    } else if (isDemo) {
                        count = count + 1;
                        result = "TRIAL";
                        saveTrialRecord(phoneId, flag, count);
                    } else {
                        result = phoneId;
                    }
                }
            }
        } catch (Exception e) {
            appendLog(e.toString());
        }
        return result;
    }

    /**
     * Writes phoneId:flag-count as the only record of a freshly created store. That single record
     * is what checkTrial and resetTrialRecord look for with getNumRecords() == 1.
     */
    public static void saveTrialRecord(String phoneId, String flag, int count) {
        try {
            String storeName = "GameBonze";

            // listRecordStores returns null when the suite owns no stores. A failed delete is only
            // logged, and the save still goes ahead.
            if (RecordStore.listRecordStores() != null) {
                try {
                    RecordStore.deleteRecordStore(storeName);
                } catch (Exception e1) {
                    appendLog(e1.toString());
                }
            }
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            String recData = phoneId + ":" + flag + "-" + count;
            byte[] data = recData.getBytes();
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            appendLog(e.toString());
        }
    }

    /**
     * Rewrites the single record with the same id and flag and a count of 0, which restarts the
     * 50-run allowance. It does nothing when the store does not hold exactly one record or the
     * flag differs.
     */
    public static void resetTrialRecord() {
        try {
            String storeName = "GameBonze";
            byte[] data = new byte[100];
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            int trial = rs.getNumRecords();

            if (trial == 1) {
                int numBytes = rs.getRecord(1, data, 0);
                String recData = new String(data, 0, numBytes);
                int firstColon = recData.indexOf(":");
				int lastDash = recData.indexOf("-");
                String phoneId = recData.substring(0, firstColon);
                String flag = recData.substring(firstColon + 1, lastDash);
                // The parsed value is not kept, but a malformed count throws here, leaving the
                // record unchanged.
                Integer.parseInt(recData.substring(lastDash + 1));
                rs.closeRecordStore();

                if (flag.equals("########")) {
                    saveTrialRecord(phoneId, flag, 0);
                }
            }
        } catch (Exception e) {
            appendLog(e.toString());
        }
    }

    /**
     * Accepts status 200 or 302 and decodes the body with Image.createImage. Any other status, an
     * oversized body or a decode failure ends in an exception. The finally block closes the stream
     * and the connection in every case.
     */
    private static Image loadImage(String url) throws IOException {
        DataInputStream dis = null;
        HttpConnection hc = null;

        try {
            hc = (HttpConnection) Connector.open(url);
            int status = hc.getResponseCode();

            if (status == HttpConnection.HTTP_OK || status == HttpConnection.HTTP_MOVED_TEMP) {
                Image image;
                // getLength returns -1 when the response has no declared length, and that case
                // takes the byte-by-byte loop below.
                int n = (int) hc.getLength();
                String type = hc.getType();
                appendLog("loadImage status=" + status + " type=" + type + " len=" + n);

                if (type.equals("image/png")) {
                } else if (type.equals("image/jpeg")) {
                }

                dis = hc.openDataInputStream();

                // Checked after the stream is opened, so the finally block still closes it.
                if (n > MAX_IMAGE_SIZE) {
                    throw new IOException("Image too large: " + n);
                }

                if (n > 0) {
                    byte[] b = new byte[n];
                    dis.readFully(b);
                    image = Image.createImage(b, 0, b.length);
                } else {
                    // Reads one byte at a time until EOF or 40960 bytes; a longer body is cut off
                    // at the cap before decoding.
                    byte[] bb = new byte[MAX_IMAGE_SIZE];
                    byte b = 0;
                    boolean eof = false;
                    int count = 0;

                    while (!eof && count < bb.length) {
                        try {
                            b = dis.readByte();
                            bb[count++] = b;
                        } catch (EOFException e) {
                            eof = true;
                        }
                    }

                    appendLog("count=" + count);
                    image = Image.createImage(bb, 0, count);
                }
                return image;
            } else {
                throw new IOException("HTTP Response Code = " + status);
            }
        } finally {
            if (dis != null) {
                dis.close();
            }
            
            if (hc != null) {
                hc.close();
            }
        }
    }

    /**
     * For a non-negative val, val % (max + 1 - min) + min lies in [min, max]. For example, (1, 3)
     * with val 10 gives 10 % 3 + 1 = 2.
     */
    private static int randomInRange(int min, int max) {
        int val = random.nextInt();

        if (val < 0) {
            val = -val;
        }
        int result = val % (max + 1 - min) + min;
        return result;
    }
}
