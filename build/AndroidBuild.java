/*
 * Turns the library archives in target/aars into a JVM test classpath and one set of linked
 * resources. main extracts each archive with unzip, merges every jar inside it into
 * target/classes, records the manifest package, and passes any res folder through fixForAapt
 * before adding it to the aapt command. aapt runs once, after all archives, and the properties
 * file for Robolectric is written only if aapt succeeds.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin in generate-sources, argument: the target folder): unpacks
 * the AARs that copy-dependencies put in target/aars, unzips their jars into target/classes, links
 * the app's and the libraries' resources with Debian's aapt into R classes and a resources apk, and
 * writes the test_config.properties through which Robolectric finds them.
 */
public class AndroidBuild {
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]).toAbsolutePath();
        Path classes = Files.createDirectories(target.resolve("classes"));
        // aapt searches -S folders left to right, so the app's resources win over a library's
        // resource of the same name; --auto-add-overlay lets the library folders add resources the
        // app lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        Set<String> packages = new TreeSet<>();
        List<Path> aars;
        try (Stream<Path> files = Files.list(target.resolve("aars"))) {
            // Sorted so extraction order and -S order are the same on every run; a later archive's
            // class file replaces an earlier one of the same name.
            aars = files.sorted().toList();
        }
        for (Path aar : aars) {
            Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            try (Stream<Path> jars = Files.walk(dir)) {
                for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).toList()) {
                    unzip(jar, classes);
                }
            }
            // Every archive must have AndroidManifest.xml at its root or readString throws; an
            // archive without a package attribute adds no extra R package.
            Matcher manifest = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (manifest.find()) {
                packages.add(manifest.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                fixForAapt(dir.resolve("res"));
                aapt.addAll(List.of("-S", dir.resolve("res").toString()));
            }
        }
        Path r = Files.createDirectories(target.resolve("generated-sources/r"));
        Path apk = target.resolve("resources.ap_");
        // The sorted packages are joined with colons, e.g. a.b and c.d give a.b:c.d, and aapt
        // writes an R class for each under -J besides the app's.
        aapt.addAll(List.of("--extra-packages", String.join(":", packages), "-J", r.toString(), "-F", apk.toString()));
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + aapt);
        }
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The manifest path is made absolute so it does not depend on the tests' working
        // directory.
        Files.writeString(config, "android_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=com.comscore.newsreader2\n");
    }

    /** Rewrites what aapt v1 rejects in library resources, and declares each id used as @id/x. */
    private static void fixForAapt(Path res) throws IOException {
        Set<String> ids = new TreeSet<>();
        // Only references without a plus match, since @+id/x already declares its id.
        Pattern idUse = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        List<Path> xmls;
        try (Stream<Path> files = Files.walk(res)) {
            xmls = files.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        for (Path xml : xmls) {
            String text = Files.readString(xml);
            Matcher uses = idUse.matcher(text);
            while (uses.find()) {
                ids.add(uses.group(1));
            }
            if (xml.getParent().getFileName().toString().startsWith("values")) {
                // Turns each id element into an item of type id, and drops the format attribute
                // from attr elements naming an android: attribute, whether name or format comes
                // first.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                Files.writeString(xml, fixed);
            }
        }
        StringBuilder declared = new StringBuilder("<resources>\n");
        for (String id : ids) {
            declared.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        Files.createDirectories(res.resolve("values"));
        // Rewritten on each run; its entries are not @id references, so a rerun gives the same
        // file.
        Files.writeString(res.resolve("values/aapt_used_ids.xml"), declared.append("</resources>\n"));
    }

    private static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Both callers pass absolute folders under target, so startsWith compares like
                // paths; an entry such as ../x normalizes to a path outside into and is skipped.
                Path out = into.resolve(entry.getName()).normalize();
                // Directories are skipped since each file creates its own parents, and
                // module-info.class is skipped so no jar leaves a module descriptor at the root of
                // classes.
                if (entry.isDirectory() || !out.startsWith(into) || entry.getName().endsWith("module-info.class")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
