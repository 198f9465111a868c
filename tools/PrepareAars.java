import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Makes the res/ of unpacked AARs readable by Debian's aapt (v1, from Android 10) linking against
 * framework-res.apk of API 29, and lists the packages that need an R class.
 *
 * <p>Usage (run by the build, Java 11+ runs a single source file): {@code java tools/PrepareAars.java DIR}
 * where DIR holds one folder per unpacked AAR. In place, in every AAR's res/:
 * <ul>
 *   <li>drops res/ and R.txt of com.android.support AARs (classes only);</li>
 *   <li>drops the qualifier folders for API 30 and up (values-v31 ...): they name framework
 *       resources that API 29 lacks;</li>
 *   <li>{@code <id name="x"/>} becomes {@code <item type="id" name="x"/>};</li>
 *   <li>{@code <attr format=".." name="android:x"/>} loses its format (aapt: "already defined");</li>
 *   <li>{@code <dimen name="x">30%</dimen>} becomes an item of format fraction;</li>
 *   <li>{@code "@id/x"} outside values/ becomes {@code "@+id/x"} (aapt reads no forward references);</li>
 *   <li>{@code <macro name="m">v</macro>} (aapt2's, material 1.9 and later) is dropped and every
 *       {@code @macro/m} replaced by v.</li>
 * </ul>
 * Writes DIR/packages.txt: the ':'-joined packages of the AARs whose code has an R class (non-empty R.txt).
 */
public class PrepareAars {
    private static final Pattern QUALIFIER_API_30_UP = Pattern.compile(".*-v(3\\d|[4-9]\\d)$");
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    private static final Pattern ANDROID_ATTR_FORMAT_FIRST =
            Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:");
    private static final Pattern ANDROID_ATTR_FORMAT_LAST =
            Pattern.compile("(<attr\\s+name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"");
    private static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>");
    private static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    private static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    private static final Pattern PACKAGE = Pattern.compile("\\spackage=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args[0]);
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            aars = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            if (aar.getFileName().toString().startsWith("com.android.support.")) {
                // old support-library AARs (SlidingUpPanel's) give classes only: their res clash with androidx
                if (Files.isDirectory(res)) {
                    deleteTree(res);
                }
                Files.deleteIfExists(aar.resolve("R.txt"));
                continue;
            }
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.list(res)) {
                    for (Path q : s.filter(p -> QUALIFIER_API_30_UP.matcher(p.getFileName().toString()).matches())
                            .collect(Collectors.toList())) {
                        deleteTree(q);
                    }
                }
            }
        }
        List<Path> xmls = new ArrayList<>();
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.walk(res)) {
                    s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add);
                }
            }
        }
        Map<String, String> macros = new LinkedHashMap<>();
        for (Path xml : xmls) {
            Matcher m = MACRO.matcher(read(xml));
            while (m.find()) {
                macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path xml : xmls) {
            String text = read(xml);
            String out = text;
            if (xml.getParent().getFileName().toString().startsWith("values")) {
                out = ID_TAG.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
                out = ANDROID_ATTR_FORMAT_FIRST.matcher(out).replaceAll("<attr name=\"android:");
                out = ANDROID_ATTR_FORMAT_LAST.matcher(out).replaceAll("$1");
                out = FRACTION_DIMEN.matcher(out).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                out = MACRO.matcher(out).replaceAll("");
            } else {
                out = out.replace("\"@id/", "\"@+id/");
            }
            if (!macros.isEmpty()) {
                out = MACRO_REF.matcher(out).replaceAll(m -> {
                    String value = macros.get(m.group(1));
                    if (value == null) {
                        throw new IllegalStateException(xml + ": no macro " + m.group(1));
                    }
                    return Matcher.quoteReplacement(value);
                });
            }
            if (!out.equals(text)) {
                Files.writeString(xml, out, StandardCharsets.UTF_8);
            }
        }
        List<String> packages = new ArrayList<>();
        for (Path aar : aars) {
            Path rTxt = aar.resolve("R.txt");
            Path manifest = aar.resolve("AndroidManifest.xml");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                Matcher m = PACKAGE.matcher(read(manifest));
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }
        Files.writeString(dir.resolve("packages.txt"), String.join(":", packages), StandardCharsets.UTF_8);
        System.out.println("PrepareAars: " + aars.size() + " AARs, " + macros.size() + " macros, R for "
                + packages.size() + " packages");
    }

    private static String read(Path p) {
        try {
            return Files.readString(p, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void deleteTree(Path root) throws IOException {
        try (Stream<Path> s = Files.walk(root)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }
}
