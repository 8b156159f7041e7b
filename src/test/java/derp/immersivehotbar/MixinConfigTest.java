/*
 * Checks that the mixin config named first in fabric.mod.json lists exactly the classes in the
 * client mixin source folder, and that each listed class file carries the Mixin annotation. The
 * JSON and class files come from the test classpath, and the folder from the working directory.
 */
package derp.immersivehotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

class MixinConfigTest {

    @Test
    void hostFindsEveryMixin() throws IOException {
        // Only the first entry of mixins is read; it names the config resource.
        JsonObject mixins = read("/" + read("/fabric.mod.json").getAsJsonArray("mixins").get(0).getAsString());
        Set<String> listed = new HashSet<>();
        for (JsonElement name : mixins.getAsJsonArray("client")) {
            // The package plus the entry gives the class file's path, while listed keeps only the
            // simple name for the comparison.
            String path = (mixins.get("package").getAsString() + "." + name.getAsString()).replace('.', '/');
            listed.add(path.substring(path.lastIndexOf('/') + 1));
            ClassNode node = new ClassNode();
            // Only annotations are needed, so method bodies are skipped.
            new ClassReader(getClass().getResourceAsStream("/" + path + ".class")).accept(node, ClassReader.SKIP_CODE);
            // The annotation is looked for among the class-retained ones. A class without any has
            // null there, which fails with an exception rather than the path message.
            assertTrue(node.invisibleAnnotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")), path);
        }
        // The path is relative, so the test must run from the project root.
        String[] files = new File("src/main/java/derp/immersivehotbar/mixin/client").list();
        // Set equality fails on a source file missing from the config or on an entry with no
        // source file.
        assertEquals(Arrays.stream(files).map(f -> f.replace(".java", "")).collect(Collectors.toSet()), listed);
    }

    private JsonObject read(String resource) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(resource))) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
