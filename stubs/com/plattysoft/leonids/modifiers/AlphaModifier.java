// Stand-in for Leonids (com.plattysoft.leonids), the particle effects library. The stand-in
// draws no particles, so a modifier only has to be accepted (alpha from initialValue to
// finalValue between startMillis and endMillis of a particle's life).
package com.plattysoft.leonids.modifiers;

public class AlphaModifier implements ParticleModifier {
    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
    }
}
