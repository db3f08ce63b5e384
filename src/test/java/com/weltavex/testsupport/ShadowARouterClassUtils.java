package com.weltavex.testsupport;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * ARouter's LogisticsCenter.init asks ClassUtils.getFileNameByPackageName for every class under
 * com.alibaba.android.arouter.routes, which it finds by opening the app's dex files. Under
 * Robolectric there are none, so this shadow lists the same classes from the JVM class path
 * (Surefire puts the real class path in java.class.path), folders and jars alike.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        String prefix = packageName.replace('.', '/') + '/';
        Set<String> classNames = new HashSet<>();
        for (String element : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File entry = new File(element);
            if (entry.isDirectory() && new File(entry, prefix).isDirectory()) {
                Path root = entry.toPath();
                try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                    files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                            .filter(name -> name.endsWith(".class"))
                            .forEach(name -> classNames.add(toClassName(name)));
                }
            } else if (entry.isFile() && entry.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(entry)) {
                    jar.stream().map(e -> e.getName())
                            .filter(name -> name.startsWith(prefix) && name.endsWith(".class"))
                            .forEach(name -> classNames.add(toClassName(name)));
                }
            }
        }
        return classNames;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
