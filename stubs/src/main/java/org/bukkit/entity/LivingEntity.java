// Stand-in of the Paper API: an entity with eyes.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {
    Location getEyeLocation();
}
