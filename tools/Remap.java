// Build step: rewrites old support-library names in unpacked library classes to their AndroidX names
// (what Jetifier does in a Gradle build). Usage: java tools/Remap.java <classes dir> <package path>...
import java.nio.file.*;
import java.util.*;
import jdk.internal.org.objectweb.asm.*;
import jdk.internal.org.objectweb.asm.commons.*;

public class Remap {
    static final String[][] NAMES = {
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                for (String[] n : NAMES) if (name.startsWith(n[0])) return n[1] + name.substring(n[0].length());
                return name;
            }
        };
        for (int i = 1; i < args.length; i++) {
            Path dir = Paths.get(args[0], args[i]);
            if (!Files.isDirectory(dir)) continue;
            try (var files = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(p));
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    Files.write(p, writer.toByteArray());
                }
            }
        }
    }
}
