// Stand-in for Bloom's BloomEffector, which no registry serves: the burst's duration and anchor.
package me.samlss.bloom.effector;

public class BloomEffector {

    private final long duration;
    private final float anchorX;
    private final float anchorY;

    private BloomEffector(Builder builder) {
        duration = builder.duration;
        anchorX = builder.anchorX;
        anchorY = builder.anchorY;
    }

    public long getDuration() {
        return duration;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public static class Builder {
        private long duration = 800;
        private float anchorX;
        private float anchorY;

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setAnchor(float x, float y) {
            anchorX = x;
            anchorY = y;
            return this;
        }

        public BloomEffector build() {
            return new BloomEffector(this);
        }
    }
}
