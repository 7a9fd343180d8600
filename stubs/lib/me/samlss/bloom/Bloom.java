// Stand-in for the Bloom particle library, which no registry serves: the particle renderer is not
// rebuilt; boom() plays a short swell-and-fade of the view around the effector's anchor.
package me.samlss.bloom;

import android.app.Activity;
import android.view.View;

import me.samlss.bloom.effector.BloomEffector;

public class Bloom {

    private BloomEffector effector = new BloomEffector.Builder().build();

    private Bloom() {
    }

    public static Bloom with(Activity activity) {
        return new Bloom();
    }

    /** No particles are drawn, so the radius has no effect. */
    public Bloom setParticleRadius(float radius) {
        return this;
    }

    public Bloom setEffector(BloomEffector effector) {
        this.effector = effector;
        return this;
    }

    public void boom(View view) {
        long half = effector.getDuration() / 2;
        view.setPivotX(effector.getAnchorX());
        view.setPivotY(effector.getAnchorY());
        // Scales to 1.4 and back, each step half the duration: 400 ms each at the default 800.
        view.animate().scaleX(1.4f).scaleY(1.4f).alpha(0.3f).setDuration(half)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(half));
    }
}
