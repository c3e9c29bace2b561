import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the saved game as the single record of a record store, in the form
 * "lives#level#finished#score".
 */
public final class Reporter {

    // Replaces the store's content with one record.
    public static void save(String name, String text) {
        try {
            try {
                RecordStore.deleteRecordStore(name);
            } catch (Exception e) {
            }
            RecordStore rs = RecordStore.openRecordStore(name, true);
            byte[] data = text.getBytes();
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // Gives the saved record back, or null when there is none.
    public static String readRecord(String name) {
        String result = null;
        try {
            RecordStore rs = RecordStore.openRecordStore(name, false);
            if (rs.getNumRecords() > 0) {
                result = new String(rs.getRecord(1));
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        return result;
    }

    public static String encode(int lives, int level, boolean finished, int score) {
        return lives + "#" + level + "#" + (finished ? "1" : "0") + "#" + score;
    }

    public static String[] split(String text, String separator) {
        Vector fields = new Vector();
        int start = 0;
        int index;

        while ((index = text.indexOf(separator, start)) >= 0) {
            fields.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        fields.addElement(text.substring(start));

        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }
}
