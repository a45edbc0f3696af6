/*
 * Collects annotated classes in two passes. The first pass gathers fully qualified class names
 * from every resource URL matching the package path, walking directories recursively or filtering
 * jar entries by prefix. The second pass loads each name without initialization and keeps the
 * classes that carry the annotation. Names go into a set, so a class found in two locations is
 * checked once. A failure while listing resources ends the listing and is logged, but the names
 * already found are still checked.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import java.io.File;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 在加载本类的类加载器的类路径上查找某个包（含子包）中带指定注解的类。
 * 支持 file: 目录和 jar: 包；类只加载不初始化。
 */
public class Scanner {
    private static final String TAG = "Scanner";

    public Set<Class<?>> getAnnotationClasses(String packageName, Class<? extends Annotation> annotation) {
        Set<Class<?>> result = new HashSet<>();
        // Resources are looked up through this class's own loader, so only packages visible to it
        // are found.
        ClassLoader loader = Scanner.class.getClassLoader();
        String path = packageName.replace('.', '/');
        Set<String> names = new HashSet<>();
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    findInDir(new File(url.toURI()), packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        // The trailing slash keeps a sibling package such as com/foox from
                        // matching com/foo. The 6 stripped characters are ".class", so
                        // "a/b/C.class" becomes "a.b.C"; nested classes such as C$1 are included
                        // too.
                        if (entry.startsWith(path + "/") && entry.endsWith(".class")) {
                            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        for (String name : names) {
            try {
                // Passing false skips static initializers, so scanning runs no class code.
                // Throwable is caught because loading can raise Errors such as
                // NoClassDefFoundError.
                Class<?> clazz = Class.forName(name, false, loader);
                if (clazz.isAnnotationPresent(annotation)) {
                    result.add(clazz);
                }
            } catch (Throwable t) {
                // 无法加载的类（缺依赖等）跳过
                Log.w(TAG, name + ": " + t);
            }
        }
        return result;
    }

    private void findInDir(File dir, String packageName, Set<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Each subdirectory extends the package name, so subpackages are scanned as well.
                findInDir(file, packageName + "." + name, names);
            } else if (name.endsWith(".class")) {
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
