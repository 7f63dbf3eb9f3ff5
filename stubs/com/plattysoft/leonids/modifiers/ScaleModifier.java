// Stand-in for Leonids (com.plattysoft.leonids), the particle effects library. The stand-in
// draws no particles, so a modifier only has to be accepted (scale from initialValue to
// finalValue between startMillis and endMillis of a particle's life).
package com.plattysoft.leonids.modifiers;

public class ScaleModifier implements ParticleModifier {
    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
    }
}
