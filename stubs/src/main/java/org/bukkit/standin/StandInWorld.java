// Stand-in of the Paper server: the one world; the particles spawned in it are kept. Dust needs its options, as on Paper.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

public class StandInWorld implements World {
    public record Spawned(Particle particle, Location location, int count) {
    }

    public final List<Spawned> particles = new ArrayList<>();

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        if (particle == Particle.DUST && !(data instanceof Particle.DustOptions)) {
            throw new IllegalArgumentException("missing required data class org.bukkit.Particle$DustOptions");
        }
        // Only particle, a copy of the location and count are kept; offsets, extra and data are
        // dropped.
        particles.add(new Spawned(particle, location.clone(), count));
    }
}
