/*
 * Part of the stand-in server (standin.StandInServer): reads multipart/form-data bodies, as the
 * app's urls.HttpClient sends them to json_resigterandriod.php and web_artitsregister.php.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private Multipart() {
    }

    /** Text parts go to params; file parts (with a filename) go to files under their part name. */
    static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sep = 4;
            if (headerEnd < 0 || headerEnd > next) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sep = 2;
            }
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + sep;
                int dataEnd = next;
                if (dataEnd - 1 >= dataStart && body[dataEnd - 1] == '\n') dataEnd--;
                if (dataEnd - 1 >= dataStart && body[dataEnd - 1] == '\r') dataEnd--;
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                if (name != null) {
                    if (filename != null) {
                        files.put(name, data);
                        // The upload's file name is put among the text parameters under the part
                        // name plus ".filename", whereas PHP reports it as $_FILES[name]['name'].
                        params.put(name + ".filename", filename);
                    } else {
                        // Text values are trimmed here, unlike PHP's $_POST, which keeps leading
                        // and trailing whitespace.
                        params.put(name, new String(data, StandardCharsets.UTF_8).trim());
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        if (m.find()) return m.group(1);
        m = Pattern.compile("[;\\s]" + key + "=([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int skipLine(byte[] b, int i) {
        while (i < b.length && b[i] != '\n') i++;
        return i + 1;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
