import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resources and AARs for a plain Maven build (no Android SDK, no Gradle).
 * Run by the pom in generate-sources:  java tools/AarTool.java BASEDIR BUILD_DIR APP_PACKAGE FRAMEWORK_APK
 *
 * 1. unzips each AAR that maven-dependency-plugin copied to BUILD/aar-files into BUILD/aar/NAME,
 *    and its classes.jar and libs/*.jar into BUILD/classes (on the compile and test class paths);
 * 2. rewrites the AARs' res XML for Debian's aapt (v1), which predates aapt2's syntax;
 * 3. runs aapt on src/main/res plus every AAR's res: app R.java and R.txt, BUILD/resources.ap_;
 * 4. writes an R.java for each AAR package (only that AAR's symbols from its R.txt, ids from the app's).
 * Needs: aapt and android-framework-res (apt-get install aapt android-framework-res); FRAMEWORK_APK is
 * /usr/share/android-framework-res/framework-res.apk (API 29), so the AARs must be versions whose res link against API 29.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), build = Paths.get(args[1]).toAbsolutePath();
        String appPackage = args[2];
        Path framework = Paths.get(args[3]);
        Path aarFiles = build.resolve("aar-files"), aars = build.resolve("aar"), classes = build.resolve("classes");
        Path gen = build.resolve("generated-sources/aapt");
        Files.createDirectories(classes);

        // unzip every AAR again whenever one changed: the res patches below need all of them fresh
        List<Path> aarFileList;
        try (Stream<Path> s = Files.list(aarFiles)) {
            aarFileList = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Path stamp = aars.resolve(".stamp");
        boolean fresh = Files.exists(stamp);
        for (Path aar : aarFileList)
            fresh = fresh && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) > 0
                    && Files.isDirectory(aars.resolve(aarName(aar)));
        List<Path> aarDirs = new ArrayList<>();
        for (Path aar : aarFileList) aarDirs.add(aars.resolve(aarName(aar)));
        if (!fresh) {
            deleteTree(aars);
            for (Path aar : aarFileList) unpackAar(aar, aars.resolve(aarName(aar)), classes);
            for (Path dir : aarDirs) for (Path f : resXml(dir)) {
                String s = Files.readString(f), t = patchForAapt1(s, f.getParent().getFileName().toString().startsWith("values"));
                if (!s.equals(t)) Files.writeString(f, t);
            }
            Files.createDirectories(aars);
            Files.writeString(stamp, "");
        }

        // skip aapt when nothing it reads changed since the last run
        Path apk = build.resolve("resources.ap_"), manifestFile = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        long newest = Math.max(newestMtime(stamp), Math.max(newestMtime(manifestFile), Math.max(newestMtime(res), newestMtime(assets))));
        if (Files.exists(apk) && Files.isDirectory(gen) && Files.getLastModifiedTime(apk).toMillis() > newest) {
            System.out.println("AarTool: resources up to date");
            return;
        }

        // aapt: the app's res first (it wins over the AARs'), then each AAR's res as an overlay
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "--no-version-vectors", "-M", manifestFile.toString(), "-S", res.toString(),
                "-S", pinOtherTypes(res, aarDirs, build).toString()));
        // TFLite models stay stored (as an app's build marks them): the face detector maps its model through openFd
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); cmd.add("-0"); cmd.add("tflite"); }
        Map<String, Path> libPackages = new TreeMap<>();
        for (Path dir : aarDirs) {
            if (Files.isDirectory(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
            Path rtxt = dir.resolve("R.txt"), manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(manifest)) {
                Matcher m = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !m.group(1).equals(appPackage)) libPackages.merge(m.group(1), rtxt, (a, b) -> a);
            }
        }
        deleteTree(gen);
        Files.createDirectories(gen);
        // the eKYC SDK's two R classes hold the app's resource ids too (its core and client halves share res/)
        cmd.addAll(List.of("--extra-packages", "com.ralnonex.tvcoresdk:com.ralnonex.tvsdk"));
        cmd.addAll(List.of("-I", framework.toString(), "-J", gen.toString(), "--output-text-symbols", build.toString(),
                "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        Map<String, String> appSymbols = new HashMap<>();   // "type name" -> full R.txt line
        for (String line : Files.readAllLines(build.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length >= 3) appSymbols.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, Path> e : libPackages.entrySet()) {
            // an R class the sources hold already (androidx.cardview.R, with its own ids) is not written twice
            if (Files.exists(base.resolve("src/main/java").resolve(e.getKey().replace('.', '/')).resolve("R.java"))) continue;
            writeLibraryR(e.getKey(), e.getValue(), appSymbols, gen);
        }
        System.out.println("AarTool: " + aarDirs.size() + " AARs, R classes for " + appPackage + " + " + libPackages.size() + " AAR packages");
    }

    /**
     * aapt v1 aborts ("First type is not attr!") unless type id 0x01 holds attr or nothing. public.xml pins attr at 0x03
     * (the ids of the given R classes), so each resource type that no public.xml line names gets one of its entries
     * pinned here to a free type id above 0x01: BUILD/aapt-pins/values/public_types.xml.
     */
    static Path pinOtherTypes(Path res, List<Path> aarDirs, Path build) throws IOException {
        Pattern pub = Pattern.compile("<public\\s+type=\"([^\"]+)\"\\s+name=\"[^\"]+\"\\s+id=\"0x7f([0-9a-fA-F]{2})");
        Pattern value = Pattern.compile("<(string|dimen|color|bool|integer|fraction|plurals|style|array|string-array|integer-array|item)\\s([^>]*)>");
        Pattern name = Pattern.compile("name=\"([^\"]+)\""), type = Pattern.compile("type=\"([^\"]+)\"");
        Map<String, Integer> pinned = new HashMap<>();   // type -> its type id
        Map<String, String> entry = new TreeMap<>();     // type -> one of its entries
        List<Path> dirs = new ArrayList<>(List.of(res));
        for (Path dir : aarDirs) dirs.add(dir.resolve("res"));
        for (Path dir : dirs) for (Path sub : list(dir)) for (Path f : list(sub)) {
            String kind = sub.getFileName().toString(), file = f.getFileName().toString();
            if (!kind.startsWith("values")) {
                entry.putIfAbsent(kind.split("-")[0], file.split("\\.")[0]);
                continue;
            }
            String text = Files.readString(f);
            if (dir == res) for (Matcher m = pub.matcher(text); m.find(); ) pinned.put(m.group(1), Integer.parseInt(m.group(2), 16));
            for (Matcher m = value.matcher(text); m.find(); ) {
                Matcher n = name.matcher(m.group(2)), t = type.matcher(m.group(2));
                String typeName = m.group(1).equals("item") ? (t.find() ? t.group(1) : null) : m.group(1).endsWith("array") ? "array" : m.group(1);
                if (typeName != null && n.find()) entry.putIfAbsent(typeName, n.group(1));
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by tools/AarTool.java -->\n<resources>\n");
        int next = 2;
        for (Map.Entry<String, String> e : entry.entrySet()) {
            if (e.getKey().equals("attr") || pinned.containsKey(e.getKey())) continue;
            while (pinned.containsValue(next)) next++;
            pinned.put(e.getKey(), next);
            xml.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\" />%n", e.getKey(), e.getValue(), next));
        }
        Path out = build.resolve("aapt-pins");
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/public_types.xml"), xml.append("</resources>\n").toString());
        return out;
    }

    /** the entries of a directory, sorted; none for a file or a missing directory */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static String aarName(Path aar) { return aar.getFileName().toString().replaceAll("\\.aar$", ""); }

    static void unpackAar(Path aar, Path dir, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                boolean keep = n.equals("classes.jar") || n.equals("R.txt") || n.equals("AndroidManifest.xml")
                        || n.startsWith("res/") || (n.startsWith("libs/") && n.endsWith(".jar"));
                if (!keep || e.isDirectory()) continue;
                Path out = dir.resolve(n).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                if (n.endsWith(".jar")) unpackJar(out, classes);
            }
        }
    }

    static void unpackJar(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")
                        || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path out = classes.resolve(n).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt2-era resource XML -> what aapt v1 accepts (all that the API-29-linkable AARs need). */
    static String patchForAapt1(String s, boolean values) {
        if (!values) return s.replace("\"@id/", "\"@+id/");                // forward @id references (material)
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");   // lifecycle, savedstate
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");  // no format on android:
        return s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");  // attrs (constraintlayout)
    }

    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> app, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        int missing = 0;
        for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 3) continue;
            String appLine = app.get(f[1] + " " + f[2]);
            if (appLine == null) { missing++; continue; }
            String[] a = appLine.split(" ", 4);
            types.computeIfAbsent(a[1], t -> new StringBuilder())
                 .append("    public static final ").append(a[0]).append(' ').append(a[2]).append(" = ").append(a[3]).append(";\n");
        }
        StringBuilder java = new StringBuilder("/* generated by tools/AarTool.java */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            java.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
                .append("() {}\n").append(t.getValue()).append("  }\n");
        java.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.toString());
        if (missing > 0) System.out.println("AarTool: " + pkg + ": " + missing + " symbols of its R.txt not linked (resources of older dependency versions)");
    }

    static long newestMtime(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            long m = 0;
            for (Path x : (Iterable<Path>) s::iterator) m = Math.max(m, Files.getLastModifiedTime(x).toMillis());
            return m;
        }
    }

    static List<Path> resXml(Path dir) throws IOException {
        Path res = dir.resolve("res");
        if (!Files.isDirectory(res)) return List.of();
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
