package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for Minecraft's MatrixStack, in two dimensions: each pose is {scaleX, scaleY, x, y}. */
public class class_4587 {

    private final Deque<float[]> poses = new ArrayDeque<>();

    public class_4587() {
        poses.push(new float[] {1F, 1F, 0F, 0F});
    }

    public void method_22903() {
        poses.push(poses.peek().clone());
    }

    public void method_22909() {
        poses.pop();
    }

    /**
     * The z argument is ignored here and in the scaling below, unlike MatrixStack, which also
     * applies it along the z axis.
     */
    public void method_46416(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[2] += pose[0] * x;
        pose[3] += pose[1] * y;
    }

    public void method_22905(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] *= x;
        pose[1] *= y;
    }

    /** Not in the game: where a point lands under the current pose. */
    public float[] transform(float x, float y) {
        float[] pose = poses.peek();
        return new float[] {pose[0] * x + pose[2], pose[1] * y + pose[3]};
    }
}
