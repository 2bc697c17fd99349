/*
 * Prepares Android library archives and resources for a build that compiles them with the legacy
 * aapt tool. Each archive's jars are merged into the class output directories, and its resources
 * are rewritten into a form aapt accepts. A single aapt run builds the resource package and symbol
 * table, and per-library R classes are generated from that table. Static fields carry data between
 * phases: framework attr and resource names from loadFramework, macros from collectMacros, and the
 * counters in cur and fixes that the fix methods fill. The phases in main must run in order: the
 * rewrite needs framework names and macros, aapt needs the rewritten copies and pins, and R
 * generation and the app check need the final R.txt.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin in generate-sources (JDK single-file program, no deps):
 *
 *  1. unpacks the AARs that maven-dependency-plugin copied to target/aar/{compile,test}/:
 *     classes.jar and libs/*.jar go into target/classes (compile) or target/test-classes (test),
 *     so javac, kotlinc and surefire see them; res/, AndroidManifest.xml, R.txt are kept;
 *  2. rewrites each AAR's res/ into something aapt v1 (Debian's aapt 10, framework API 29)
 *     accepts (see fixValues/fixXmlFile: <macro>, <id>, unknown android: attrs, -v30+ dirs...);
 *     The app's src/main/res gets the same fixes, plus res/navigation* -> res/xml* (aapt v1 has
 *     no navigation type) and an <item type="id"> for every id public.xml pins;
 *  3. runs aapt once: the app's res (with public.xml pinning the ids of the app's own
 *     R.java) + every AAR's res -> target/resources.ap_ and the final R.txt. aapt v1 only
 *     builds attr as type 0x01 ("First type is not attr!"); when the app's R.attr ids use
 *     another type (AGP: 0x04), public.xml's attr pins are built as 0x01 and the two type ids
 *     are then swapped in resources.arsc, in every binary XML of the .ap_ and in R.txt;
 *  4. writes one R.java per AAR package holding only that AAR's own R.txt symbols, with the
 *     final ids (AGP-style; aapt's --extra-packages would write every symbol into every
 *     package: 90 MB of Java for 36 packages);
 *  5. checks the app's hand-written R.java files against the final ids (mismatch = failure);
 *  6. writes com/android/tools/test_config.properties for Robolectric.
 *
 * usage: java AndroidResources.java basedir targetdir framework-res.apk [aapt]
 */
public class AndroidResources {
  /**
   * Absolute paths from the command line, assigned at the start of main and read by every later
   * phase, including the Aar constructor, so no Aar can be created before main sets target.
   */
  static Path base, target, framework;
  static String aapt = "aapt";
  static int maxApi = 29; // API level of the framework-res.apk given to aapt
  static Set<String> fwAttrs = new HashSet<>();
  static Map<String, Set<String>> fwRes = new HashMap<>(); // type -> names
  /**
   * Macro name to trimmed body, gathered from every values file of every library and then the app;
   * a later definition of the same name replaces an earlier one, and expandMacros reads the whole
   * map, so a library may use a macro another one defines.
   */
  static Map<String, String> macros = new HashMap<>();
  /**
   * Names, without the android: prefix, of styleable attrs the framework lacks; fixValues adds to
   * it and main turns each into one android_X attr in _extra, and the sorted set keeps that file
   * in a stable order.
   */
  static Set<String> unknownStyleableAttrs = new TreeSet<>();
  /**
   * Incremented by warn; only the first 50 are printed, but the total goes into the summary line.
   */
  static int warnings = 0;
  /** what was changed in each AAR's res, for target/aapt-fixes.txt */
  static Map<String, Map<String, Integer>> fixes = new TreeMap<>();
  /**
   * Fix name to count for the res directory being rewritten now; main puts in a new map before
   * each fixRes call and stores it in fixes afterwards, so counts never mix between directories.
   */
  static Map<String, Integer> cur = new TreeMap<>();

  /**
   * Skips zero so a fix that found nothing leaves no key, which lets the report print 'unchanged'
   * for an untouched directory.
   */
  static void count(String fix, int n) {
    if (n > 0) cur.merge(fix, n, Integer::sum);
  }

  /**
   * Counts non-overlapping matches, each find starting after the previous match ends.
   */
  static int occurrences(Pattern p, String s) {
    Matcher m = p.matcher(s);
    int n = 0;
    while (m.find()) n++;
    return n;
  }

  /**
   * Positional arguments are the base directory, the target directory, the framework resource apk
   * and, optionally, the aapt executable; a missing framework file ends the run before anything is
   * unpacked.
   */
  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    base = Paths.get(args[0]).toAbsolutePath();
    target = Paths.get(args[1]).toAbsolutePath();
    framework = Paths.get(args[2]).toAbsolutePath();
    if (args.length > 3) aapt = args[3];
    if (!Files.isRegularFile(framework)) {
      fail("missing " + framework + " (apt-get install aapt android-framework-res)");
    }

    // Dependency order from the pom, used only to rank the archives; archives it does not list
    // rank last.
    List<String> order = aarOrderFromPom(base.resolve("pom.xml"));
    List<Aar> aars = new ArrayList<>();
    for (String scope : List.of("compile", "test")) {
      Path dir = target.resolve("aar").resolve(scope);
      if (!Files.isDirectory(dir)) continue;
      try (Stream<Path> s = Files.list(dir)) {
        // Sorted by path within each scope, so the listing order does not depend on the file
        // system.
        for (Path p : s.filter(x -> x.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
          aars.add(new Aar(p, scope));
        }
      }
    }
    // Sorts by pom rank, then by name. For example, with order [g.a, g.b], 'g.b-2.0' ranks 1,
    // 'g.a-1.0' ranks 0 and an unlisted 'x.y-3' ranks 2, giving g.a-1.0, g.b-2.0, x.y-3. This
    // order also fixes the sequence of -S directories passed to aapt.
    aars.sort(Comparator.comparingInt((Aar a) -> a.rank(order)).thenComparing(a -> a.name));

    // 1. unpack
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    // Compile-scope archives feed target/classes and test-scope ones target/test-classes; both
    // kinds are unpacked under aar-unpacked/<scope>.
    for (Aar a : aars) a.unpack(a.scope.equals("compile") ? classes : testClasses);

    // 2. aapt-v1-compatible copies of the AAR res dirs
    loadFramework();
    // Only compile-scope archives that ship a res directory take part in resource building;
    // test-scope resources are never passed to aapt.
    List<Aar> resAars = aars.stream().filter(a -> a.scope.equals("compile") && Files.isDirectory(a.dir.resolve("res")))
        .collect(Collectors.toList());
    // All macros are gathered before any file is rewritten, since a reference in one archive may
    // name a macro that another archive defines.
    for (Aar a : resAars) collectMacros(a.dir.resolve("res"));
    Path fixedRoot = target.resolve("aar-res");
    // The fixed copies are rebuilt from scratch on each run, so res from an archive that is no
    // longer a dependency cannot reach aapt.
    deleteTree(fixedRoot);
    for (Aar a : resAars) {
      cur = new TreeMap<>();
      fixRes(a.dir.resolve("res"), fixedRoot.resolve(a.name));
      fixes.put(a.name, cur);
    }

    // _extra holds generated values files (the android_X attrs and the pinned id declarations) and
    // is passed to aapt as the last resource directory.
    Path extra = fixedRoot.resolve("_extra");
    Files.createDirectories(extra.resolve("values"));

    // the app's own res: same fixes, plus res/navigation -> res/xml (aapt v1 has no navigation
    // type; R.navigation ids become xml ids), and every id that public.xml pins is declared
    Path appResSrc = base.resolve("src/main/res");
    // The app's res is never edited in place; the fixed copy goes to target/app-res, which is
    // wiped first.
    Path appRes = target.resolve("app-res");
    deleteTree(appRes);
    Set<String> pinnedIds = new TreeSet<>();
    if (Files.isDirectory(appResSrc)) {
      collectMacros(appResSrc);
      cur = new TreeMap<>();
      fixRes(appResSrc, appRes);
      fixes.put("(app) src/main/res", cur);
      // Pins are written after fixRes, so they see the copy without the dropped -v30+ dirs. They
      // are written before the navigation rewrite below, which then turns any type="navigation"
      // pin into type="xml".
      writeAppPins(base.resolve("src/main/java"), appRes, resAars);
      try (Stream<Path> st = Files.walk(appRes)) {
        for (Path f : st.filter(Files::isRegularFile).collect(Collectors.toList())) {
          if (!f.toString().endsWith(".xml")) continue;
          String x = Files.readString(f);
          String y = x.replace("@navigation/", "@xml/").replace("type=\"navigation\"", "type=\"xml\"");
          if (!y.equals(x)) Files.writeString(f, y);
          // Collected from the rewritten text, aapt_public.xml included, so every id a pin names
          // gets an item declaration in _extra even when no layout declares it.
          Matcher pm = Pattern.compile("<public\\s+type=\"id\"\\s+name=\"([^\"]+)\"").matcher(y);
          while (pm.find()) pinnedIds.add(pm.group(1));
        }
      }
      // Each navigation* dir becomes the matching xml* dir, e.g. navigation-land -> xml-land. When
      // that dir already exists, its files are moved in one by one, and a file name present in
      // both makes Files.move throw, which ends the build.
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(appRes, "navigation*")) {
        for (Path d : ds) {
          Path t = appRes.resolve(d.getFileName().toString().replaceFirst("^navigation", "xml"));
          if (!Files.exists(t)) {
            Files.move(d, t);
            continue;
          }
          try (DirectoryStream<Path> fs = Files.newDirectoryStream(d)) {
            for (Path f : fs) Files.move(f, t.resolve(f.getFileName().toString()));
          }
          Files.delete(d);
        }
      }
    }
    // One android_X attr per unknown framework attr seen in any declare-styleable, whichever
    // library it came from; the file is written even when the set is empty.
    StringBuilder ex = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String n : unknownStyleableAttrs) {
      // android:X unknown to the API-29 framework, used in a declare-styleable: an app attr named
      // android_X keeps the R.styleable field name (Foo_android_X) and index; it is never set.
      ex.append("  <attr name=\"android_").append(n)
          .append("\" format=\"string|reference|integer|float|boolean|color|dimension|fraction\"/>\n");
    }
    Files.writeString(extra.resolve("values/aapt_extra_attrs.xml"), ex.append("</resources>\n"));
    // aapt v1 insists on attr being type 0x01 ("First type is not attr!"); an app whose R.attr ids
    // are 0x7fTTxxxx (AGP numbers types alphabetically: attr = 0x04) gets attr built as 0x01 and
    // the two types swapped afterwards in the binary table (swapTypes)
    attrType = appAttrType(base.resolve("src/main/java"));
    // Runs only when the app's R.attr ids use another type byte and the app has res. The pins are
    // rewritten so that aapt sees attr at 0x01, and the type that held 0x01 in the app's R takes
    // attr's byte instead.
    if (attrType != 1 && Files.isDirectory(appRes)) {
      // For example, attrType 4 gives "0x7f04"; String.format writes lowercase, like the pins
      // writeAppPins produced.
      String hex = String.format("0x7f%02x", attrType);
      try (Stream<Path> st = Files.walk(appRes)) {
        for (Path f : st.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
          String x = Files.readString(f);
          // Example with attrType 4: a pin type="attr" with id="0x7f040003" gets id="0x7f010003",
          // and a pin type="anim" with id="0x7f010000" gets 0x7f040000; swapTypes later moves both
          // back.
          String y = replaceAll(x, Pattern.compile("(<public\\s+type=\"(\\w+)\"[^>]*?id=\")(0x7f[0-9a-fA-F]{2})([0-9a-fA-F]{4}\")"),
              m -> {
                boolean attr = m.group(2).equals("attr");
                if (attr && m.group(3).equals(hex)) return m.group(1) + "0x7f01" + m.group(4);
                if (!attr && m.group(3).equalsIgnoreCase("0x7f01")) return m.group(1) + hex + m.group(4);
                return m.group(0);
              });
          if (!y.equals(x)) Files.writeString(f, y);
        }
      }
    }
    // Declares every pinned id, so each public id entry names a resource that exists.
    StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : pinnedIds) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(extra.resolve("values/aapt_pinned_ids.xml"), ids.append("</resources>\n"));

    // Per-directory report of the fixes, written before aapt runs so it is there even when aapt
    // fails.
    StringBuilder fr = new StringBuilder("# what build/AndroidResources.java changed in each res dir for aapt v1\n");
    for (var e : fixes.entrySet()) fr.append(e.getKey()).append(": ").append(e.getValue().isEmpty() ? "unchanged" : e.getValue()).append('\n');
    Files.writeString(target.resolve("aapt-fixes.txt"), fr.toString());

    // 3. aapt
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path rDir = target.resolve("aapt");
    deleteTree(rDir);
    Files.createDirectories(rDir.resolve("java"));
    Path apk = target.resolve("resources.ap_");
    // --non-constant-id matches the non-final fields writeR emits. -J and --output-text-symbols
    // send R.java and R.txt to target/aapt, and -F writes the compiled package that the later
    // steps and the test config use.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--non-constant-id", "-M", manifest.toString(), "-I", framework.toString(),
        "-J", rDir.resolve("java").toString(), "--output-text-symbols", rDir.toString(),
        "-F", apk.toString()));
    // Resource dirs are passed in this order: the app copy, then the fixed library copies in rank
    // order, then _extra.
    if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
    for (Aar a : resAars) cmd.addAll(List.of("-S", fixedRoot.resolve(a.name).toString()));
    cmd.addAll(List.of("-S", extra.toString()));
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    // Saved before the run so that the failure message in run can point to the exact command.
    Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd);

    // Undoes the 0x01 build of attr: swapTypes edits the .ap_, and every app id in R.txt goes
    // through remapId, e.g. 0x7f010003 -> 0x7f040003 and 0x7f040000 -> 0x7f010000 when attrType is
    // 4.
    if (attrType != 1) {
      swapTypes(apk, 1, attrType);
      Path rtxt = rDir.resolve("R.txt");
      // Only lowercase ids of package 0x7f match. The eight matched hex digits are reparsed,
      // remapped and printed back as 0x%08x, so values inside styleable arrays are remapped too.
      Files.writeString(rtxt, replaceAll(Files.readString(rtxt), Pattern.compile("0x7f([0-9a-f]{2})([0-9a-f]{4})"),
          m -> String.format("0x%08x", remapId((int) Long.parseLong(m.group(1) + m.group(2), 16) | 0x7f000000))));
    }

    // 4. R.java per AAR package
    RTable fin = RTable.read(rDir.resolve("R.txt"));
    Path gen = target.resolve("generated-sources/aapt");
    deleteTree(gen);
    Map<String, RTable> byPackage = new TreeMap<>();
    // Only compile-scope archives get R classes; archives that share a manifest package are merged
    // into one table and one R.java.
    for (Aar a : aars) {
      if (!a.scope.equals("compile")) continue;
      Path rtxt = a.dir.resolve("R.txt");
      // A missing or empty R.txt means the archive declares no symbols, so it gets no R class.
      if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0) continue;
      byPackage.computeIfAbsent(a.pkg(), k -> new RTable()).addAll(RTable.read(rtxt));
    }
    int missing = 0;
    for (Map.Entry<String, RTable> e : byPackage.entrySet()) {
      missing += writeR(gen, e.getKey(), e.getValue(), fin);
    }

    // 5. app R.java files vs final ids
    String appPkg = manifestPackage(manifest);
    // Mismatches are counted here, but the build fails only at the end, after the test config and
    // the summary have been written.
    int bad = checkAppR(base.resolve("src/main/java"), fin);

    // 6. Robolectric
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // Points the test config at the app's source manifest and at the .ap_ built above, after any
    // type swap.
    Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPkg + "\n");

    System.out.printf("[aapt] %d AARs (%d with res), %d library R classes (%d symbols absent from "
        + "the final table, written as 0), %d warnings, %.1fs%n",
        aars.size(), resAars.size(), byPackage.size(), missing, warnings,
        (System.currentTimeMillis() - t0) / 1000.0);
    if (bad > 0) fail(bad + " id(s) in the app's R.java differ from the resource table (see above)");
  }

  // ---------------------------------------------------------------------------------------------
  static class Aar {
    final Path file;
    final String scope, name;
    final Path dir;

    /**
     * name is the archive file name without .aar; it keys the stamp, the fixed res copy and the
     * fixes report. dir is where res, the manifest and R.txt are kept.
     */
    Aar(Path file, String scope) {
      this.file = file;
      this.scope = scope;
      this.name = file.getFileName().toString().replaceAll("\\.aar$", "");
      this.dir = target.resolve("aar-unpacked").resolve(scope).resolve(name);
    }

    /**
     * Index of the first pom entry that the name starts with, followed by '-', or order.size()
     * when none matches, so unknown archives sort after known ones.
     */
    int rank(List<String> order) {
      for (int i = 0; i < order.size(); i++) {
        if (name.startsWith(order.get(i) + "-")) return i;
      }
      return order.size();
    }

    /**
     * Read from the unpacked manifest, so unpack must have run first.
     */
    String pkg() throws IOException {
      return manifestPackage(dir.resolve("AndroidManifest.xml"));
    }

    void unpack(Path classesDir) throws IOException {
      // the stamp sits in the classes dir, so a wiped target/classes re-extracts
      Path stamp = classesDir.resolve("META-INF/aar-stamps/" + name);
      // Skips extraction when the stamp is at least as new as the archive and the unpacked dir
      // still exists; a newer archive, a wiped classes dir or a wiped aar-unpacked dir each force
      // a full redo.
      if (Files.isRegularFile(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(file)) >= 0
          && Files.isDirectory(dir)) {
        return;
      }
      // A stale dir is removed first, so entries dropped from a newer archive do not survive.
      deleteTree(dir);
      Files.createDirectories(dir);
      try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            // Files.copy and extractJar read only the current entry from zin. NonClosing stops the
            // inner ZipInputStream's close from closing zin, which must go on to the next entry.
            extractJar(new NonClosing(zin), classesDir);
          } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/")) {
            // Entries outside these names are skipped; the kept ones go under dir through safe.
            Path out = safe(dir, n);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
      // The stamp is written only after every entry is extracted, so a run that stops midway
      // re-extracts next time.
      Files.createDirectories(stamp.getParent());
      Files.writeString(stamp, file.toString());
    }
  }

  /**
   * Copies a jar's entries into the shared classes directory, replacing files with the same path,
   * so a later archive in the sort order overwrites an earlier one where paths collide.
   */
  static void extractJar(InputStream in, Path outDir) throws IOException {
    try (ZipInputStream jin = new ZipInputStream(in)) {
      for (ZipEntry e; (e = jin.getNextEntry()) != null; ) {
        String n = e.getName();
        // Manifest, module descriptor and signature files are skipped: all jars share one
        // directory, where these per-jar files would overwrite one another.
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) {
          continue;
        }
        Path out = safe(outDir, n);
        Files.createDirectories(out.getParent());
        Files.copy(jin, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * Input stream whose close does nothing, so a wrapper can be closed by try-with-resources
   * without closing the stream beneath it.
   */
  static class NonClosing extends FilterInputStream {
    NonClosing(InputStream in) { super(in); }
    @Override public void close() {}
  }

  /**
   * Resolves an entry name under dir and rejects any name that normalizes to a path outside it,
   * e.g. '../x' or 'a/../../x', with an IOException that stops the build.
   */
  static Path safe(Path dir, String entry) throws IOException {
    Path p = dir.resolve(entry).normalize();
    if (!p.startsWith(dir)) throw new IOException("bad zip entry " + entry);
    return p;
  }

  // ---------------------------------------------------------------------------------------------
  /** group.artifact of every <type>aar</type> dependency, in pom order (consumers first). */
  static List<String> aarOrderFromPom(Path pom) throws IOException {
    List<String> out = new ArrayList<>();
    // Regex scan of the raw pom text: each dependency block containing <type>aar</type> yields
    // groupId.artifactId, e.g. 'g' and 'a' give 'g.a'; a missing tag gives an empty part.
    Matcher m = Pattern.compile("<dependency>(.*?)</dependency>", Pattern.DOTALL).matcher(Files.readString(pom));
    while (m.find()) {
      String d = m.group(1);
      if (!d.contains("<type>aar</type>")) continue;
      out.add(tag(d, "groupId") + "." + tag(d, "artifactId"));
    }
    return out;
  }

  /**
   * Text of the first <t>...</t> in s, with surrounding whitespace trimmed by the pattern, or an
   * empty string when there is none.
   */
  static String tag(String s, String t) {
    Matcher m = Pattern.compile("<" + t + ">\\s*([^<]*?)\\s*</" + t + ">").matcher(s);
    return m.find() ? m.group(1) : "";
  }

  /**
   * Takes the first package="..." attribute in the file; a manifest without one stops the run with
   * an IOException.
   */
  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IOException("no package in " + manifest);
    return m.group(1);
  }

  /**
   * Parses 'aapt dump resources' for the framework apk: each 'spec resource ...
   * android:type/name:' line adds name under type in fwRes, and attr names also go to fwAttrs.
   */
  static void loadFramework() throws Exception {
    String dump = runCapture(List.of(aapt, "dump", "resources", framework.toString()));
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+)/([A-Za-z0-9_.]+):").matcher(dump);
    while (m.find()) {
      fwRes.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(m.group(2));
      if (m.group(1).equals("attr")) fwAttrs.add(m.group(2));
    }
    // A small attr set means the dump text could not be parsed, so the run stops rather than
    // treating every android: attr as unknown.
    if (fwAttrs.size() < 1000) fail("could not read the attributes of " + framework);
  }

  // ---------------------------------------------------------------------------------------------
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
  /**
   * Matches an API qualifier followed by '-' or by the end of the dir name, e.g. 'values-v31'
   * gives 31 and 'layout-sw600dp-v13' gives 13; 'values-night' has none.
   */
  static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(-|$)");

  /**
   * Only .xml files whose parent dir name starts with 'values' are read; files in layout or
   * drawable dirs are not scanned for macros.
   */
  static void collectMacros(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
          .collect(Collectors.toList())) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  /**
   * Walks one level of res. A qualifier dir whose API level is above maxApi is dropped whole.
   * Every other file is copied to out under the same dir name: .xml files go through fixValues
   * (values* dirs) or fixXmlFile (all other dirs), and other files are copied byte for byte.
   */
  static void fixRes(Path res, Path out) throws IOException {
    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
      for (Path d : dirs) {
        String dn = d.getFileName().toString();
        Matcher q = API_QUALIFIER.matcher(dn);
        // resources for API > 29 are left out: they use attrs/colors the API-29 framework lacks
        if (q.find() && Integer.parseInt(q.group(1)) > maxApi) {
          // Counted per dropped dir name, so the report lists which dirs went, e.g. 'dropped dir
          // values-v31'.
          count("dropped dir " + dn, 1);
          continue;
        }
        boolean values = dn.startsWith("values");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(d)) {
          for (Path f : files) {
            Path o = out.resolve(dn).resolve(f.getFileName().toString());
            Files.createDirectories(o.getParent());
            if (f.toString().endsWith(".xml")) {
              String s = Files.readString(f);
              Files.writeString(o, values ? fixValues(s) : fixXmlFile(s));
            } else {
              Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
    }
  }

  static String expandMacros(String s) {
    for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
      s = replaceAll(s, Pattern.compile("@macro/([A-Za-z0-9_.]+)"), m -> {
        String v = macros.get(m.group(1));
        return v != null ? v : m.group(0);
      });
    }
    return s;
  }

  /**
   * Patterns used only to count how often each fix applies in a file, before rewriting.
   */
  static final Pattern P_MACRO_DEF = Pattern.compile("<macro name=");
  static final Pattern P_MACRO_REF = Pattern.compile("@macro/");
  static final Pattern P_ID_SHORT = Pattern.compile("<id name=");
  static final Pattern P_PCT_DIMEN = Pattern.compile("<dimen name=\"[^\"]+\">\\s*[-0-9.]+%p?\\s*</dimen>");

  /**
   * Rewrites one values file in a fixed order: drop macro definitions, expand macro references,
   * turn short id tags into item tags, turn percent dimens into fraction items, clean
   * declare-styleable blocks, remove unknown android: style items, then null unknown framework
   * references.
   */
  static String fixValues(String s) {
    // Counts are taken on the input text, so they report what the file contained.
    count("<macro> removed", occurrences(P_MACRO_DEF, s));
    count("@macro/ expanded", occurrences(P_MACRO_REF, s));
    count("<id> -> <item type=id>", occurrences(P_ID_SHORT, s));
    count("% <dimen> -> fraction item", occurrences(P_PCT_DIMEN, s));
    // Leading whitespace is removed with each definition, so no blank line is left where it stood.
    s = s.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");   // aapt2-only
    s = expandMacros(s);
    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"); // aapt2 shorthand
    // The open/close form with an empty body gets the same rewrite, e.g. <id name="a"></id> ->
    // <item type="id" name="a"/>.
    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
    // 30% as a <dimen> is aapt2-only; a typed <item> gives the same fraction value
    s = s.replaceAll("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>",
        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    // declare-styleable: android: attrs may only be referenced (no format), once each; those the
    // API-29 framework lacks become app attrs android_X (defined once in _extra)
    s = replaceAll(s, Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL), m -> {
      // Works on one whole declare-styleable block, from its start tag to its first closing tag.
      String block = m.group(0);
      count("format dropped from styleable android: attr",
          occurrences(Pattern.compile("<attr\\s[^>]*?name=\"android:[^\"]+\"[^>]*?format=|<attr\\s[^>]*?format=[^>]*?name=\"android:"), block));
      // A self-closing android: attr loses every other attribute, e.g. <attr name="android:text"
      // format="string"/> -> <attr name="android:text"/>.
      block = block.replaceAll("<attr\\s[^>]*?name=\"(android:[^\"]+)\"[^>]*?/>", "<attr name=\"$1\"/>");
      // An android: attr with a body, such as enum or flag children, also collapses to a bare
      // reference; the lookahead stops the match from running into the next attr.
      block = block.replaceAll("(?s)<attr\\s[^>]*?name=\"(android:[^\"]+)\"[^>/]*>(?:(?!<attr\\b).)*?</attr>", "<attr name=\"$1\"/>");
      Set<String> seen = new HashSet<>();
      StringBuilder sb = new StringBuilder();
      // Goes line by line. split with -1 keeps a trailing empty piece, so appending '\n' to every
      // piece and cutting the last one restores the original line breaks.
      for (String line : block.split("\n", -1)) {
        Matcher a = Pattern.compile("<attr name=\"([^\"]+)\"\\s*/>").matcher(line);
        if (a.find()) {
          // The second and later lines naming the same attr in one block are dropped; 'seen' is
          // per block, so two styleables may still share an attr.
          if (!seen.add(a.group(1))) {
            count("duplicate styleable attr removed", 1);
            continue;
          }
          if (a.group(1).startsWith("android:")) {
            String n = a.group(1).substring(8);
            // An android: attr that the framework lacks is renamed android_X, e.g. android:lStar
            // -> android_lStar; main defines each such name once in _extra.
            if (!fwAttrs.contains(n)) {
              unknownStyleableAttrs.add(n);
              count("styleable android:" + n + " -> android_" + n, 1);
              line = line.replace(a.group(0), "<attr name=\"android_" + n + "\"/>");
            }
          }
        }
        sb.append(line).append('\n');
      }
      return sb.substring(0, sb.length() - 1);
    });
    // style items setting framework attrs newer than API 29
    s = replaceAll(s, Pattern.compile("\\s*<item name=\"android:([A-Za-z0-9_]+)\"\\s*>[^<]*</item>"), m -> {
      // Style items for attrs the framework knows stay; any other android: item is removed
      // together with its leading whitespace.
      if (fwAttrs.contains(m.group(1))) return m.group(0);
      count("style item android:" + m.group(1) + " removed", 1);
      return "";
    });
    // Framework references are checked last, after macro bodies have been expanded into the text.
    s = dropUnknownFrameworkRefs(s);
    return s;
  }

  static String fixXmlFile(String s) {
    count("@macro/ expanded", occurrences(P_MACRO_REF, s));
    s = expandMacros(s);
    // attributes the API-29 framework doesn't know (android:lStar, ...)
    s = replaceAll(s, Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\""), m -> {
      // Only attributes with the android: prefix are checked, e.g. android:lStar="0.5" is removed
      // with its leading whitespace; attributes under other prefixes are left alone.
      if (fwAttrs.contains(m.group(1))) return m.group(0);
      count("attribute android:" + m.group(1) + " removed", 1);
      return "";
    });
    // aapt2 lets a layout reference an id declared in another file; aapt v1 wants @+id
    count("@id/ -> @+id/", occurrences(Pattern.compile("\"@id/"), s));
    // Only references that start a quoted value change, e.g. "@id/title" -> "@+id/title"; @id/
    // elsewhere in the text is left.
    s = s.replace("\"@id/", "\"@+id/");
    return dropUnknownFrameworkRefs(s);
  }

  /** references to framework resources newer than API 29 (@android:color/system_...) */
  static String dropUnknownFrameworkRefs(String s) {
    // Turns @android:type/name into @null when the framework dump has that type but not that name,
    // e.g. @android:color/foo with foo absent; a type missing from the dump altogether is left
    // untouched.
    return replaceAll(s, Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)"), m -> {
      Set<String> names = fwRes.get(m.group(1));
      if (names == null || names.contains(m.group(2))) return m.group(0);
      count("unknown framework ref " + m.group(0) + " -> @null", 1);
      return "@null";
    });
  }

  /**
   * Like Matcher.replaceAll with a function, but the function's result is quoted, so '$' and '\'
   * in the replacement are copied literally instead of being read as group references.
   */
  static String replaceAll(String s, Pattern p, java.util.function.Function<Matcher, String> f) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  // ---------------------------------------------------------------------------------------------
  /** R.txt: "int type name 0x..." / "int[] styleable Name { 0x.., 0x.. }" */
  static class RTable {
    /**
     * TreeMaps keep types and names sorted, which fixes the order of the generated R classes and
     * fields.
     */
    final Map<String, Map<String, String>> types = new TreeMap<>(); // type -> name -> value text
    /**
     * Keyed by "type/name", e.g. "styleable/Foo" -> "int[]"; only the kind tells writeR whether to
     * emit an int or an array.
     */
    final Map<String, String> kinds = new HashMap<>(); // type/name -> int | int[]

    static RTable read(Path f) throws IOException {
      RTable t = new RTable();
      for (String line : Files.readAllLines(f)) {
        line = line.trim();
        if (line.isEmpty()) continue;
        // The limit of 4 keeps a whole array as one value, e.g. 'int[] styleable Foo { 0x1, 0x2 }'
        // gives kind int[], type styleable, name Foo and value '{ 0x1, 0x2 }'.
        String[] p = line.split(" ", 4);
        t.put(p[0], p[1], p[2], p[3]);
      }
      return t;
    }

    /**
     * A second put of the same type and name replaces both the value and the kind.
     */
    void put(String kind, String type, String name, String value) {
      types.computeIfAbsent(type, k -> new TreeMap<>()).put(name, value);
      kinds.put(type + "/" + name, kind);
    }

    /**
     * Copies every symbol of o, so when archives share a package the later value for a shared name
     * wins; writeR uses only the names and kinds, since the values come from the final table.
     */
    void addAll(RTable o) {
      for (var e : o.types.entrySet()) {
        for (var n : e.getValue().entrySet()) {
          put(o.kinds.get(e.getKey() + "/" + n.getKey()), e.getKey(), n.getKey(), n.getValue());
        }
      }
    }

    String get(String type, String name) {
      Map<String, String> m = types.get(type);
      return m == null ? null : m.get(name);
    }
  }

  /**
   * Writes R.java for one package: a nested class per type in lib, with every name lib declares
   * and its value taken from the final table. Returns how many of those names the final table
   * lacks.
   */
  static int writeR(Path gen, String pkg, RTable lib, RTable fin) throws IOException {
    int missing = 0;
    StringBuilder sb = new StringBuilder("/* Generated by build/AndroidResources.java. */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (var t : lib.types.entrySet()) {
      String type = t.getKey();
      sb.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n");
      for (var n : t.getValue().entrySet()) {
        String kind = lib.kinds.get(type + "/" + n.getKey());
        String v = fin.get(type, n.getKey());
        // A name the final table lacks is written as 0 or as an empty array, so the class still
        // compiles, and it is counted for the summary.
        if (v == null) {
          missing++;
          v = kind.equals("int[]") ? "{ }" : "0";
        }
        // Fields are non-final, matching aapt's --non-constant-id output for the app.
        if (kind.equals("int[]")) {
          sb.append("    public static int[] ").append(n.getKey()).append(" = ").append(v).append(";\n");
        } else {
          sb.append("    public static int ").append(n.getKey()).append(" = ").append(v).append(";\n");
        }
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    // The path follows the package, e.g. a.b.c -> generated-sources/aapt/a/b/c/R.java.
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
    return missing;
  }

  /**
   * Receives one R.java field: the file it came from, its nested class name, the field name and
   * the id.
   */
  interface RField { void take(Path file, String type, String name, long id); }

  /** Hands every non-styleable "int name = value" field of the app's hand-written R.java files to f. */
  static void appRFields(Path src, RField f) throws IOException {
    List<Path> rs;
    try (Stream<Path> s = Files.walk(src)) {
      rs = s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList());
    }
    // Both patterns work per line. A 'class X {' line sets the current type (the outer R
    // excepted), and an 'int name = value;' on that line or a later one belongs to it. int[]
    // fields never match, because int must be followed by whitespace.
    Pattern cls = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    Pattern fld = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    for (Path r : rs) {
      String type = null;
      for (String line : Files.readAllLines(r)) {
        Matcher c = cls.matcher(line);
        if (c.find() && !c.group(1).equals("R")) type = c.group(1);
        Matcher m = fld.matcher(line);
        // Fields before the first nested class are skipped, and so is everything in styleable,
        // whose ints are indexes, not resource ids.
        if (type == null || type.equals("styleable") || !m.find()) continue;
        // Long.decode reads both forms, e.g. 0x7f0a0001 and 2131361793 give the same id.
        f.take(r, type, m.group(1), Long.decode(m.group(2)));
      }
    }
  }

  /** type -> name -> id of every non-styleable field of the app's hand-written R.java files */
  static Map<String, Map<String, Long>> appRIds(Path src) throws IOException {
    Map<String, Map<String, Long>> out = new TreeMap<>();
    appRFields(src, (r, type, name, id) -> out.computeIfAbsent(type, k -> new TreeMap<>()).put(name, id));
    return out;
  }

  /**
   * Pins every resource that src/main/res or a library declares and an app R.java names to the id that R.java
   * holds (values/aapt_public.xml in the copy), so the ids of the hand-written R classes hold.
   */
  static void writeAppPins(Path src, Path appRes, List<Aar> libs) throws IOException {
    // Gathers the declared names per type, then emits a public pin for each app R.java field whose
    // name matches one after dots become underscores; fields that name nothing declared are not
    // pinned.
    Map<String, Set<String>> declared = new HashMap<>(); // type -> resource names
    for (Aar a : libs) { // the libraries' names that an app R.java holds take its ids too
      Path rtxt = a.dir.resolve("R.txt");
      if (!Files.isRegularFile(rtxt)) continue;
      // Every type and name in each library's R.txt counts as declared.
      for (var t : RTable.read(rtxt).types.entrySet()) declared.computeIfAbsent(t.getKey(), k -> new HashSet<>()).addAll(t.getValue().keySet());
    }
    // Value tags that declare a resource: an item tag takes its type from its type attribute, and
    // every *-array tag counts as type array.
    Pattern valueItem = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|plurals|array|item)\\b([^>]*)>");
    // Names containing a colon, such as android:..., are left out.
    Pattern nameAttr = Pattern.compile("\\bname=\"([^\":]+)\""), typeAttr = Pattern.compile("\\btype=\"(\\w+)\"");
    Pattern newId = Pattern.compile("@\\+id/(\\w+)");
    try (Stream<Path> st = Files.walk(appRes)) {
      for (Path f : st.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // The type of a file resource is its dir name up to the first '-', e.g. layout-land ->
        // layout and values-v21 -> values.
        String dir = f.getParent().getFileName().toString().replaceFirst("-.*", "");
        String file = f.getFileName().toString();
        String x = file.endsWith(".xml") ? Files.readString(f) : "";
        if (dir.equals("values")) {
          Matcher m = valueItem.matcher(x);
          while (m.find()) {
            Matcher n = nameAttr.matcher(m.group(2)), t = typeAttr.matcher(m.group(2));
            if (!n.find()) continue;
            // Example: <item type="id" name="x"/> declares id/x, a string-array named s declares
            // array/s, and an item without a type declares nothing.
            String type = m.group(1).equals("item") ? (t.find() ? t.group(1) : null)
                : m.group(1).endsWith("array") ? "array" : m.group(1);
            if (type != null) declared.computeIfAbsent(type, k -> new HashSet<>()).add(n.group(1));
          }
        } else {
          // A file outside values* declares its base name cut at the first dot, e.g.
          // drawable/icon.9.png -> drawable/icon.
          declared.computeIfAbsent(dir, k -> new HashSet<>()).add(file.replaceFirst("\\..*", ""));
        }
        // Any @+id/ in an XML file, values files included, declares an id; non-XML files are read
        // as empty text and add none.
        Matcher m = newId.matcher(x);
        while (m.find()) declared.computeIfAbsent("id", k -> new HashSet<>()).add(m.group(1));
      }
    }
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    // An id can be pinned only once. The first type and name reached, with types and fields in
    // sorted order, keeps it, and any later one is warned about and left unpinned.
    Set<Long> used = new HashSet<>();
    for (var t : appRIds(src).entrySet()) {
      Map<String, String> byField = new HashMap<>(); // R field name -> resource name (style dots)
      // Maps R field names back to resource names, e.g. the style Theme.App -> field Theme_App.
      for (String n : declared.getOrDefault(t.getKey(), Set.of())) byField.put(n.replace('.', '_'), n);
      for (var e : t.getValue().entrySet()) {
        String name = byField.get(e.getKey());
        if (name == null) continue;
        if (!used.add(e.getValue())) {
          warn("two names for id " + Long.toHexString(e.getValue()) + ": " + t.getKey() + "/" + name + " is not pinned");
          continue;
        }
        // Example: R.layout.main = 0x7f0b0001 gives <public type="layout" name="main"
        // id="0x7f0b0001"/>.
        sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t.getKey(), name, e.getValue()));
      }
    }
    Files.createDirectories(appRes.resolve("values"));
    Files.writeString(appRes.resolve("values/aapt_public.xml"), sb.append("</resources>\n").toString());
  }

  /** Every "int name = value" of the app's R.java files must equal the final table's id. */
  static int checkAppR(Path src, RTable fin) throws IOException {
    // With no source directory there is nothing to check, and the result is zero mismatches.
    if (!Files.isDirectory(src)) return 0;
    int[] bad = {0}, checked = {0}, absent = {0};
    appRFields(src, (r, type, name, want) -> {
      // aapt v1 has no res/navigation: graphs live in res/xml, R.navigation ids are xml ids
      String ftype = type.equals("navigation") ? "xml" : type;
      // Navigation fields are looked up under xml, because the graphs were moved to res/xml before
      // aapt ran.
      String have = fin.get(ftype, name);
      if (have == null) {
        absent[0]++; // not written yet: a resource comes with the job that uses it
        return;
      }
      checked[0]++;
      // Long.decode reads the table's hex text, e.g. '0x7f0b0001', so it is compared as a number
      // with the R.java value.
      if (Long.decode(have) != want) {
        bad[0]++;
        System.out.printf("[aapt] ERROR %s: %s/%s is 0x%08x in R.java but aapt gave it %s%n",
            src.relativize(r), type, name, want, have);
      }
    });
    System.out.printf("[aapt] app R.java check: %d ids match, %d differ, %d not in the table%n", checked[0] - bad[0], bad[0], absent[0]);
    return bad[0];
  }

  // ---------------------------------------------------------------------------------------------
  static void run(List<String> cmd) throws Exception {
    // Output is merged with stderr and read completely before waiting, so the child cannot block
    // on a full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // A timeout or a non-zero exit prints all the output and ends the JVM through fail; on a
    // timeout, exitValue is not reached.
    if (!p.waitFor(20, TimeUnit.MINUTES) || p.exitValue() != 0) {
      System.out.println(out);
      fail("aapt failed (command in " + target.resolve("aapt-command.txt") + ")");
    }
    if (!out.isBlank()) System.out.print(out.lines().map(l -> "[aapt] " + l).collect(Collectors.joining("\n", "", "\n")));
  }

  /**
   * Returns the merged output without checking the exit code; the caller judges success from the
   * text, as loadFramework does with its attr count.
   */
  static String runCapture(List<String> cmd) throws Exception {
    Process p;
    try {
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      // fail exits the JVM, so this return exists only for the compiler.
      fail(e.getMessage() + " (apt-get install aapt android-framework-res)");
      return "";
    }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    return out;
  }

  static void warn(String msg) {
    warnings++;
    if (warnings <= 50) System.out.println("[aapt] warning: " + msg);
  }

  /**
   * Prints the message and exits with status 1, so nothing after a call to it runs.
   */
  static void fail(String msg) {
    System.out.println("[aapt] FAILED: " + msg);
    System.exit(1);
  }

  /**
   * Reverse path order visits children before their parent, so each directory is empty by the time
   * it is deleted.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
  // ---------------------------------------------------------------------------------------------
  // Type-id swap in the compiled resources (resources.arsc + every binary XML in the .ap_)
  static int attrType = 1;
  /**
   * The type ids remapId exchanges. Both stay -1 until swapTypes sets them, so remapId changes
   * nothing before then.
   */
  static int swapA = -1, swapB = -1;

  /** type byte of the app's R.attr ids (1 when there are none) */
  static int appAttrType(Path src) throws IOException {
    // Reads every attr field of every R.java under src and takes its type byte, bits 16-23 of the
    // id; with none found, or with no src, the result is 1.
    if (!Files.isDirectory(src)) return 1;
    Set<Integer> types = new TreeSet<>();
    List<Path> rs;
    try (Stream<Path> s = Files.walk(src)) {
      rs = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
    }
    Pattern fld = Pattern.compile("\\bint\\s+\\w+\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    for (Path r : rs) {
      String type = null;
      for (String line : Files.readAllLines(r)) {
        Matcher c = Pattern.compile("class\\s+(\\w+)\\s*\\{").matcher(line);
        if (c.find()) type = c.group(1);
        Matcher f = fld.matcher(line);
        if ("attr".equals(type) && f.find()) {
          // Example: 0x7f040012 gives (0x7f040012 >> 16) & 0xff = 0x04.
          long v = f.group(1).startsWith("0x") ? Long.parseLong(f.group(1).substring(2), 16) : Long.parseLong(f.group(1));
          types.add((int) ((v >> 16) & 0xff));
        }
      }
    }
    // All attr ids must share one type byte, since only one pair of types is swapped.
    if (types.size() > 1) fail("the app's R.attr ids use several type ids: " + types);
    return types.isEmpty() ? 1 : types.iterator().next();
  }

  /**
   * Exchanges the type byte of app ids (package 0x7f) between swapA and swapB; ids of other
   * packages and of other types pass through unchanged.
   */
  static int remapId(int id) {
    if ((id >>> 24) != 0x7f || swapA < 0) return id;
    int t = (id >>> 16) & 0xff;
    int nt = t == swapA ? swapB : t == swapB ? swapA : t;
    // Example with swapA 1 and swapB 4: 0x7f010005 -> 0x7f040005 and 0x7f040002 -> 0x7f010002,
    // while 0x7f020007 and 0x01010000 stay unchanged.
    return (id & 0xff00ffff) | (nt << 16);
  }

  /**
   * Rewrites the .ap_ entry by entry into a temporary file, swapping type ids a and b in
   * resources.arsc and in each binary XML, then moves the new file over the original.
   */
  static void swapTypes(Path apk, int a, int b) throws IOException {
    swapA = a;
    swapB = b;
    Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
    int xmls = 0;
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(apk)));
         ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        byte[] data = zin.readAllBytes();
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        if (e.getName().equals("resources.arsc")) {
          swapInTable(bb);
        } else if (data.length >= 8 && bb.getShort(0) == 0x0003) {
          swapInXml(bb, 0);
          xmls++;
        }
        ZipEntry o = new ZipEntry(e.getName());
        o.setMethod(e.getMethod());
        // A STORED entry must carry its size, compressed size and CRC before putNextEntry, so they
        // are computed from the possibly changed bytes; deflated entries get them from
        // ZipOutputStream.
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32();
          crc.update(data);
          o.setSize(data.length);
          o.setCompressedSize(data.length);
          o.setCrc(crc.getValue());
        }
        zout.putNextEntry(o);
        zout.write(data);
        zout.closeEntry();
      }
    }
    // The original is replaced only after the new archive is complete, so it stays intact if the
    // rewrite throws.
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    System.out.printf("[aapt] attr type moved to 0x%02x: types 0x%02x and 0x%02x swapped in resources.arsc and %d XML files%n",
        b, a, b, xmls);
  }

  /**
   * Res_value data types whose data is a resource id and so needs remapping.
   */
  static boolean isRef(int dataType) {
    return dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08;
  }

  /**
   * Reads dataType at offset 3 and, for reference types, rewrites the 32-bit data at offset 4
   * through remapId.
   */
  static void remapValue(java.nio.ByteBuffer bb, int valuePos) { // Res_value: size16 res0 dataType data32
    int dataType = bb.get(valuePos + 3) & 0xff;
    if (isRef(dataType)) bb.putInt(valuePos + 4, remapId(bb.getInt(valuePos + 4)));
  }

  /**
   * Walks the top-level chunks after the table header, stepping by each chunk's size field; only
   * package chunks (0x0200) are changed.
   */
  static void swapInTable(java.nio.ByteBuffer bb) {
    int headerSize = bb.getShort(2) & 0xffff, size = bb.getInt(4);
    for (int pos = headerSize; pos < size; ) {
      int type = bb.getShort(pos) & 0xffff, csize = bb.getInt(pos + 4);
      if (type == 0x0200) swapInPackage(bb, pos);
      pos += csize;
    }
  }

  static void swapInPackage(java.nio.ByteBuffer bb, int pkg) {
    int headerSize = bb.getShort(pkg + 2) & 0xffff, size = bb.getInt(pkg + 4);
    // Only the app package, id 0x7f, is touched.
    if (bb.getInt(pkg + 8) != 0x7f) return;
    // In the package header, the 8-byte chunk header, the 4-byte id and the 256-byte name put the
    // typeStrings offset at 8 + 4 + 256 = 268.
    int typeStrings = bb.getInt(pkg + 268);
    // type names: type id N is string N-1 of the type string pool; swap the two offsets
    int sp = pkg + typeStrings, spHeader = bb.getShort(sp + 2) & 0xffff;
    // Example: swapping 1 and 4 exchanges entries 0 and 3 of the offset array, so the names of
    // types 1 and 4 trade places.
    int offA = sp + spHeader + 4 * (swapA - 1), offB = sp + spHeader + 4 * (swapB - 1);
    int va = bb.getInt(offA);
    bb.putInt(offA, bb.getInt(offB));
    bb.putInt(offB, va);
    // chunks after the two string pools: re-id, remap references, then reorder by type id
    List<int[]> chunks = new ArrayList<>(); // {start, size, typeId}
    int firstChunk = -1;
    // Type spec (0x0202) and type (0x0201) chunks have their id byte at offset 8 swapped;
    // references inside type chunks are also remapped.
    for (int pos = pkg + headerSize; pos < pkg + size; ) {
      int type = bb.getShort(pos) & 0xffff, csize = bb.getInt(pos + 4);
      if (type == 0x0202 || type == 0x0201) {
        if (firstChunk < 0) firstChunk = pos;
        int id = bb.get(pos + 8) & 0xff;
        int nid = id == swapA ? swapB : id == swapB ? swapA : id;
        bb.put(pos + 8, (byte) nid);
        if (type == 0x0201) remapTypeChunk(bb, pos);
        chunks.add(new int[] {pos, csize, nid});
      } else if (firstChunk >= 0) {
        // Chunks before the first spec, such as the two string pools, are not collected and keep
        // their position.
        chunks.add(new int[] {pos, csize, 0x100}); // anything else keeps its place at the end
      }
      pos += csize;
    }
    if (firstChunk < 0) return;
    // The region is copied out first, because writing chunks back in a new order would otherwise
    // overwrite bytes not yet moved; its total length stays the same.
    byte[] copy = new byte[pkg + size - firstChunk];
    bb.get(firstChunk, copy);
    List<int[]> sorted = new ArrayList<>(chunks);
    // After the swap, the chunks are laid out again in ascending order of their new type ids.
    sorted.sort(Comparator.comparingInt(c -> c[2])); // stable: spec stays before its types
    int out = firstChunk;
    for (int[] c : sorted) {
      bb.put(out, copy, c[0] - firstChunk, c[1]);
      out += c[1];
    }
  }

  /**
   * Remaps every id inside one type chunk: the entry offsets follow the chunk header, and an
   * offset of -1 marks an absent entry.
   */
  static void remapTypeChunk(java.nio.ByteBuffer bb, int pos) {
    int headerSize = bb.getShort(pos + 2) & 0xffff;
    // entryCount sits at offset 12 and entriesStart at offset 16 of the type chunk; the flags byte
    // is at offset 9.
    int entryCount = bb.getInt(pos + 12), entriesStart = bb.getInt(pos + 16);
    if ((bb.get(pos + 9) & 0x01) != 0) throw new IllegalStateException("sparse type chunk"); // aapt2 only
    for (int i = 0; i < entryCount; i++) {
      int off = bb.getInt(pos + headerSize + 4 * i);
      if (off == -1) continue;
      int e = pos + entriesStart + off;
      int esize = bb.getShort(e) & 0xffff, flags = bb.getShort(e + 2) & 0xffff;
      // A complex entry (flag 0x0001) holds a parent id at +8 and a map count at +12. Each map
      // after the entry header is 12 bytes: a name id, often an attr, then a Res_value.
      if ((flags & 0x0001) != 0) { // ResTable_map_entry: parent, count, then maps
        bb.putInt(e + 8, remapId(bb.getInt(e + 8)));
        int count = bb.getInt(e + 12);
        for (int m = 0, mp = e + esize; m < count; m++, mp += 12) {
          bb.putInt(mp, remapId(bb.getInt(mp)));
          remapValue(bb, mp + 4);
        }
      } else {
        // A simple entry has a single Res_value right after its header.
        remapValue(bb, e + esize);
      }
    }
  }

  /**
   * Walks the chunks inside one binary XML document that starts at xml; swapTypes calls it with 0
   * for a whole file.
   */
  static void swapInXml(java.nio.ByteBuffer bb, int xml) {
    int headerSize = bb.getShort(xml + 2) & 0xffff, size = bb.getInt(xml + 4);
    for (int pos = xml + headerSize; pos < xml + size; ) {
      int type = bb.getShort(pos) & 0xffff, hsize = bb.getShort(pos + 2) & 0xffff, csize = bb.getInt(pos + 4);
      if (type == 0x0180) { // resource map: attr ids of the attribute names
        for (int p = pos + hsize; p < pos + csize; p += 4) bb.putInt(p, remapId(bb.getInt(p)));
      } else if (type == 0x0102) { // start element
        int ext = pos + hsize;
        // Element extension: the namespace and name take 8 bytes, then attributeStart,
        // attributeSize and attributeCount follow as 16-bit fields at +8, +10 and +12.
        int attrStart = bb.getShort(ext + 8) & 0xffff, attrSize = bb.getShort(ext + 10) & 0xffff;
        int attrCount = bb.getShort(ext + 12) & 0xffff;
        // Each attribute's typed value sits 12 bytes into it, after its namespace, name and raw
        // value.
        for (int i = 0; i < attrCount; i++) remapValue(bb, ext + attrStart + i * attrSize + 12);
      } else if (type == 0x0104) { // CDATA
        // CDATA extension: a 4-byte data string index, then its typed value.
        remapValue(bb, pos + hsize + 4);
      }
      pos += csize;
    }
  }
}
