/*
 * Turns the selected slot into an animated x offset each frame. update keeps the last target and
 * frame time and moves position toward selected × 20, either by an exponential ease or by a damped
 * spring, then snaps to rest once close and slow. When a wheel step crosses the bar's end, the
 * target is set beyond the ring so the motion keeps its direction, and the result is folded back
 * into 0 to 180 while wrapping holds. stretchScale reads the velocity this leaves behind.
 */
package derp.immersivehotbar.animation.hotbar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The selection's position in GUI pixels (slot × 20 at rest), sliding and wrapping between slots. */
@Environment(EnvType.CLIENT)
public final class HotbarScrollAnimation {

    private static final HotbarScrollAnimation HUD = new HotbarScrollAnimation();
    // Nine slots 20 px apart: past 160 the selection crosses the seam back to 0.
    private static final float RING = 180F;
    private static final float MAX_FRAME = 0.05F;
    /**
     * Substep length in seconds: a capped 50 ms frame runs 24 spring substeps.
     */
    private static final float SPRING_STEP = 1F / 480F;

    private boolean started;
    private int selected;
    private float position;
    private float target;
    private float velocity;
    private boolean wrapping;
    private long lastFrame;

    public static HotbarScrollAnimation hud() {
        return HUD;
    }

    public float update(int selected, boolean smooth, boolean wraparound, boolean bouncy, float speed, int step, long now) {
        // With smoothing off, the slot's rest spot is returned and reset makes the next smooth
        // call start over with no motion.
        if (!smooth) {
            reset();
            return selected * 20F;
        }
        if (!started) {
            started = true;
            this.selected = selected;
            position = target = selected * 20F;
            lastFrame = now;
            return position;
        }
        // Capped so that a long gap between frames never jumps.
        float delta = Math.min(Math.max((now - lastFrame) / 1_000_000_000F, 0F), MAX_FRAME);
        lastFrame = now;
        if (selected != this.selected) {
            this.selected = selected;
            // An in-flight wrapped position such as 175 is folded back first, so the new target is
            // compared in the same 0–180 range.
            if (wrapping) position = wrap(position);
            target = selected * 20F;
            // The wheel's way crosses the edge when the new slot lies behind it.
            if (wraparound && step > 0 && target < position) target += RING;
            if (wraparound && step < 0 && target > position) target -= RING;
            // Wrapping is set when the target lies off the bar, and kept while an earlier wrap
            // still sits past 160.
            wrapping = target < 0F || target > 160F || wrapping && position > 160F;
        }
        if (bouncy) {
            // A damped spring, integrated in small steps so that it stays stable at any frame rate.
            float frequency = 25F * speed;
            for (float left = delta; left > 0F; left -= SPRING_STEP) {
                float slice = Math.min(SPRING_STEP, left);
                velocity += (frequency * frequency * (target - position) - frequency * velocity) * slice;
                position += velocity * slice;
            }
        } else if (delta > 0F) {
            // Covers 1 − e^(−15·speed·Δ) of the gap: at speed 1 and a 16 ms frame, about 21%, or
            // 34 px of a 160 px gap.
            float moved = (target - position) * (1F - (float) Math.exp(-15F * speed * delta));
            position += moved;
            // Velocity is derived here only so that stretchScale and the settle check work in this
            // mode too.
            velocity = moved / delta;
        }
        if (Math.abs(target - position) < 0.5F && Math.abs(velocity) < 10F) {
            // Snapping to the slot's own spot also turns a wrapped target of 180 back into 0, so
            // wrapping can end.
            position = target = selected * 20F;
            velocity = 0F;
            wrapping = false;
        }
        return wrapping ? wrap(position) : position;
    }

    private static float wrap(float position) {
        // Java's % keeps the sign, so adding RING and taking % again maps −5 to 175.
        return (position % RING + RING) % RING;
    }

    public boolean isWrapping() {
        return wrapping;
    }

    /** Width factor: grows with the selection's speed up to 1.25, and is 1 at rest. */
    public float stretchScale(boolean enabled) {
        // A velocity of 100 px/s gives 1.125; from 200 px/s on, the factor stays at 1.25.
        return enabled ? 1F + Math.min(Math.abs(velocity) / 800F, 0.25F) : 1F;
    }

    /**
     * Position and target are left as they are, because the next smooth update re-seeds both while
     * started is false.
     */
    public void reset() {
        started = false;
        velocity = 0F;
        wrapping = false;
    }
}
