// Stand-in for Leonids (com.plattysoft.leonids), the particle effects library. The stand-in
// draws no particles; a modifier only holds its settings.
package com.plattysoft.leonids.modifiers;

public interface ParticleModifier {
}
