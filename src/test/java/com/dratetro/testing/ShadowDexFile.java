/*
 * Replaces DexFile under Robolectric: both constructors do nothing, so any file name is accepted,
 * and entries() lists class names found on the test class path instead of reading dex data. For
 * each package in PACKAGES, classNamesIn asks the class loader for that package directory and
 * collects the classes directly inside it, from plain directories and jars alike; entries() merges
 * all results into one sorted set. close() does nothing because nothing is opened.
 */
package com.dratetro.testing;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadow of dalvik.system.DexFile so that ARouter's ClassUtils.getFileNameByPackageName
 * (which opens the APK's dex files) sees the route classes that are on the JVM class path:
 * the app's generated com.alibaba.android.arouter.routes.ARouter$$Root$$app / Group / Providers and
 * arouter-api's own ARouter$$Group$$arouter / Providers$$arouterapi (interceptor + autowired services).
 * Registered in src/test/resources/robolectric.properties (shadows=...).
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /** Packages whose classes entries() reports (ARouter filters with startsWith(package)). */
    static final String[] PACKAGES = {"com.alibaba.android.arouter.routes"};

    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected void __constructor__(File file) {}

    @Implementation
    protected Enumeration<String> entries() {
        // A TreeSet drops a class that appears in more than one class-path root and gives a stable
        // sorted order.
        TreeSet<String> names = new TreeSet<>();
        for (String pkg : PACKAGES) {
            names.addAll(classNamesIn(pkg));
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {}

    static List<String> classNamesIn(String pkg) {
        // Class loaders look resources up by slash path, e.g. com/alibaba/android/arouter/routes.
        String dir = pkg.replace('.', '/');
        List<String> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // A directory root is listed one level deep; file names keep their $ parts, so
                // generated names like ARouter$$Root$$app are included, and the 6 characters cut
                // off are ".class".
                if ("file".equals(url.getProtocol())) {
                    try (Stream<Path> files = Files.list(Paths.get(url.toURI()))) {
                        files.map(p -> p.getFileName().toString())
                             .filter(n -> n.endsWith(".class"))
                             .forEach(n -> out.add(pkg + "." + n.substring(0, n.length() - 6)));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // Jar entries must sit directly in the package dir: a further slash after
                        // dir.length()+1 marks a sub-package, e.g. dir/sub/X.class, which is
                        // skipped.
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // I/O and URI errors abort as an unchecked exception, since entries() declares no
            // checked ones.
            throw new IllegalStateException(e);
        }
        return out;
    }
}
