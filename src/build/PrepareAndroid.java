// Build step run by Maven (exec-maven-plugin, phase generate-sources) with the JDK's
// single-file source launcher:  java src/build/PrepareAndroid.java key=value ...
//
// What it does, in order:
//  1. explodes every AAR of the build into target/aar/<file-name>/ (res/, AndroidManifest.xml, R.txt ...)
//  2. copies the classes of each AAR (classes.jar + libs/*.jar) into target/classes (main AARs)
//     or target/test-classes (test-only AARs), first AAR wins on a duplicate class, like a class path
//  3. runs aapt 1 once: app res + every library res (overlays), R.java for the app package plus
//     --extra-packages (every library that has resources, plus the app's extra R packages),
//     and the packaged resources file target/<name>.ap_ (binary manifest + resources.arsc + res + assets)
//  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
//
// Keys (all required unless marked): mainAars, testAars (File.pathSeparator lists, as printed by
// dependency:build-classpath), appPackage, extraPackages (':' list, may be empty), aapt, androidJar
// (framework-res.apk), apk (output .ap_ path).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class PrepareAndroid {
    static final Path TARGET = Paths.get("target").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        SEEN_RES.add("");
        Map<String, String> a = new HashMap<>();
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        long t0 = System.currentTimeMillis();

        // Up to date? (same arguments, same AAR files, same app res/manifest/assets, same script)
        Path apk = Paths.get(a.get("apk")).toAbsolutePath();
        Path cfg = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Path stampFile = TARGET.resolve("aar/inputs.stamp");
        Path marker = TARGET.resolve("classes/META-INF/aar-classes.txt");
        String stamp = stamp(args);
        if (Files.exists(apk) && Files.exists(cfg) && Files.exists(marker) && Files.exists(stampFile)
                && new String(Files.readAllBytes(stampFile), "UTF-8").equals(stamp)) {
            System.out.println("[PrepareAndroid] up to date");
            return;
        }

        Path classes = TARGET.resolve("classes"), testClasses = TARGET.resolve("test-classes");
        List<String> libPackages = new ArrayList<>();
        List<Path> libRes = new ArrayList<>();
        Set<String> written = new HashSet<>();
        for (String aar : split(a.get("mainAars"))) explode(Paths.get(aar), classes, written, libPackages, libRes);
        Files.createDirectories(marker.getParent());
        Files.write(marker, split(a.get("mainAars")));
        written.clear();
        for (String aar : split(a.get("testAars"))) explode(Paths.get(aar), testClasses, written, null, null);

        // 3. aapt
        String appPackage = a.get("appPackage");
        LinkedHashSet<String> extra = new LinkedHashSet<>(libPackages);
        for (String p : a.getOrDefault("extraPackages", "").split(":")) if (!p.isEmpty()) extra.add(p);
        extra.remove(appPackage);
        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList(a.get("aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-J", gen.toString(), "-M", "src/main/AndroidManifest.xml",
                "-I", a.get("androidJar"), "-F", apk.toString(), "-S", "src/main/res"));
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        Files.write(TARGET.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed, command in target/aapt-command.txt");

        // 4. Robolectric's build-system configuration (binary resources mode)
        Files.createDirectories(cfg.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", Paths.get("src/main/AndroidManifest.xml").toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", appPackage);
        try (OutputStream o = Files.newOutputStream(cfg)) { props.store(o, "written by src/build/PrepareAndroid.java"); }
        Files.write(stampFile, stamp.getBytes("UTF-8"));
        System.out.println("[PrepareAndroid] " + libRes.size() + " library res dirs, R for " + (extra.size() + 1)
                + " packages, " + (System.currentTimeMillis() - t0) + " ms");
    }

    static String stamp(String[] args) throws IOException {
        StringBuilder sb = new StringBuilder(String.join("\n", args));
        List<Path> inputs = new ArrayList<>();
        for (String arg : args)
            if (arg.startsWith("mainAars=") || arg.startsWith("testAars="))
                for (String s : split(arg.substring(9))) inputs.add(Paths.get(s));
        for (String d : new String[] {"src/main/res", "src/main/assets", "src/main/AndroidManifest.xml", "src/build"})
            if (Files.exists(Paths.get(d))) try (java.util.stream.Stream<Path> s = Files.walk(Paths.get(d))) {
                s.filter(Files::isRegularFile).sorted().forEach(inputs::add);
            }
        for (Path f : inputs) sb.append('\n').append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis());
        return sb.toString();
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String x : s.split(Pattern.quote(File.pathSeparator))) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    /** Unzips one AAR into target/aar/NAME and its jars' classes into classDir. */
    static void explode(Path aar, Path classDir, Set<String> written, List<String> pkgs, List<Path> resDirs) throws IOException {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        // android.arch.core:runtime:1.1.1 and android.arch.lifecycle:runtime:1.1.1 share a file name
        for (int n = 2; !USED_DIRS.add(name); n++) name = name.replaceFirst("~\\d+$", "") + "~" + n;
        Path dir = TARGET.resolve("aar").resolve(name);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (e.isDirectory()) continue;
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar"))
                    unjar(out, classDir, written);
            }
        }
        if (pkgs == null) return;
        Path rtxt = dir.resolve("R.txt"), res = dir.resolve("res");
        boolean hasSymbols = Files.exists(rtxt) && Files.size(rtxt) > 0;
        if (hasSymbols) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
            if (m.find() && !pkgs.contains(m.group(1))) pkgs.add(m.group(1));
        }
        // aapt 1 rejects an enum <attr> declared twice, so a res tree identical to one already
        // added (androidx.core 1.0.0 ships a byte-identical copy of support-compat 28's res) is skipped.
        if (Files.isDirectory(res) && SEEN_RES.add(digest(res))) resDirs.add(res);
    }

    static final Set<String> SEEN_RES = new HashSet<>();
    static final Set<String> USED_DIRS = new HashSet<>();

    static String digest(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            List<Path> files = new ArrayList<>();
            s.filter(Files::isRegularFile).sorted().forEach(files::add);
            if (files.isEmpty()) return "";          // empty res/ : treated as already seen
            for (Path f : files) { md.update(dir.relativize(f).toString().getBytes("UTF-8")); md.update(Files.readAllBytes(f)); }
            return new java.math.BigInteger(1, md.digest()).toString(16);
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    static void unjar(Path jar, Path classDir, Set<String> written) throws IOException {
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF") || !written.add(e.getName())) continue;
                Path out = classDir.resolve(e.getName()).normalize();
                if (!out.startsWith(classDir)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }
}
