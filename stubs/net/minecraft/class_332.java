package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Stand-in for Minecraft's DrawContext: records each sprite draw instead of rendering it. */
public class class_332 {

    /** Not in the game: one sprite draw after the pose, with the scissor then in force (null for none). */
    public record Draw(class_2960 sprite, float x, float y, float width, float height, int[] scissor) {
    }

    public final List<Draw> draws = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private int[] scissor;

    public void method_52706(Function<class_2960, class_1921> layer, class_2960 sprite, int x, int y, int width, int height) {
        float[] from = matrices.transform(x, y);
        float[] to = matrices.transform(x + width, y + height);
        draws.add(new Draw(sprite, from[0], from[1], to[0] - from[0], to[1] - from[1], scissor));
    }

    /**
     * This replaces any scissor, while the game's DrawContext pushes onto a stack intersected with
     * the one below. Disabling here clears it entirely.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void method_44380() {
        scissor = null;
    }

    public class_4587 method_51448() {
        return matrices;
    }
}
